/*
 * Base class for the service's Binder. Clients also use it to turn that Binder back into the
 * service interface.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * The audio service's binder.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

	/**
	 * The service runs in the app's own process, so the binder handed to onServiceConnected is the
	 * service's own stub and is used as it is.
	 */
	public static IAudioService asInterface(IBinder binder) {
		// A binder from another process would not be an IAudioService, and this cast would then
		// throw ClassCastException.
		return (IAudioService) binder;
	}
}
