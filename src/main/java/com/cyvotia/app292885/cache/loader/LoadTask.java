package com.cyvotia.app292885.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Runs the actual load operation of a request.
 */
public final class LoadTask extends
		AsyncTask<LoadRequest, Void, Integer> {

	/**
	 * Kept from doInBackground so onPostExecute reports to the same listener. It stays null only
	 * if no request was passed.
	 */
	private LoadRequest request;

	@Override
	protected final Integer doInBackground(LoadRequest...params) {
		return load(params);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// onStart comes after onComplete and gets either the loaded code or the fallback code.
		if(request != null && request.getListener() != null) {
			request.getListener().onStart(request.getLoadable(), result);
		}
	}

	private Integer load(LoadRequest...params) {
		Integer result;
		try {
			//first call loads the item, get a result
			request = params[0];
			int loaded = request.getLoadable().load(request.getContext(), request.getListener());
			request.getLoadable().setResult(loaded);
			
			//second is to complete() the item listener, now that it has a correct result
			if(request.getListener() != null) request.getListener().onComplete(request.getLoadable(), loaded);
			result = loaded;
		}
		catch(Exception e) {
			ErrorHandler.report(e);
			// Any exception becomes this fixed code and is still passed to onStart. onComplete is
			// not called if load itself threw.
			result = 268435712;
		}
		return result;
	}
}
