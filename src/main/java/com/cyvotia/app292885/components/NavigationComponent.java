/*
 * Moves between the app's sections and keeps a back stack of visited entries. A recorded
 * navigation pushes the target onto the history stack, then loads a feed or album, launches an
 * activity for message posting (-101) or HTML (-100), or switches the main view to the given id.
 * goBack pops the stack and replays that entry without recording it again, while restoreEntry only
 * pops it into the current entry. The last activity navigated from is kept so an error dialog can
 * be shown on it from any thread.
 */
package com.cyvotia.app292885.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.feed.FeedManager;
import com.cyvotia.app292885.history.HistoryEntry;
import com.cyvotia.app292885.history.HistoryStack;
import com.cyvotia.app292885.messagepostage.MessagePostageActivity;
import com.cyvotia.app292885.phonegap.PhoneGapTabActivity;
import com.cyvotia.app292885.util.Dialogs;

public final class NavigationComponent extends LifecycleComponent
{
	/**
	 * Null until onStart; goBack and restoreEntry return false until then.
	 */
	private HistoryStack historyStack;
	/**
	 * Updated by a recorded navigate, by goBack and by restoreEntry.
	 */
	private HistoryEntry currentEntry=null;
	/**
	 * Kept so showErrorDialog can reach the activity used last.
	 */
	private BaseActivity currentActivity=null;
	
	@Override
    protected final boolean onStart( final Context context )
    {
		this.historyStack=new HistoryStack();
        return true;
    }
	
	public boolean goBack(final BaseActivity activity) {
		if(this.historyStack != null) {
			HistoryEntry prev = this.historyStack.pop();
			if(prev != null) {
				currentEntry = prev;
				// Replays with history false, so the popped entry is not pushed back on.
				navigate(activity, prev.url, prev.flagged, prev.title, prev.position, false);
				return true;
			}
		}
		return false;
	}
	
	public boolean restoreEntry() {
		if(this.historyStack != null) {
			HistoryEntry prev = this.historyStack.pop();
			if(prev != null) {
				currentEntry = prev;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The public form always asks for the navigation to be recorded.
	 */
	public void navigate(final BaseActivity activity, final String url, final boolean anySslCertificateAccepted, final String title, int position) {
		navigate(activity, url, anySslCertificateAccepted, title, position, true);
	}
	
	private void navigate(final BaseActivity activity, final String url, final boolean anySslCertificateAccepted, final String title, int position, boolean history) {
        currentActivity = activity;
        // The two activity-launch codes are never recorded; e.g. position R.id.feedview with
        // history true is pushed and becomes the current entry, but -101 is not.
        if(history && position != -101 && position != -100) {
            currentEntry = historyStack.push(url, anySslCertificateAccepted, title, position);
        }
        switch ( position )
        {
            case R.id.feedview  :
            	// The history flag is passed on to the feed load.
            	FeedManager.getInstance().loadFeed( activity, url, title, history);
                break;

            case R.id.albumview :
            	FeedManager.loadAlbum( activity, url, title, history );
                break;
                
            case -101 :
                final Intent msgIntent = new Intent( activity, MessagePostageActivity.class );
                msgIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
                msgIntent.putExtra( "com.cyvotia.app292885.UiExtra.URL", url );
                // The message activity receives the URL and the SSL flag but not the title.
                msgIntent.putExtra( "com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", anySslCertificateAccepted);
                activity.startActivity( msgIntent );
                break;

            case -100 :
                final Intent htmlIntent = new Intent( activity, PhoneGapTabActivity.class );
                htmlIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
                final Bundle bundle = new Bundle();
                // The HTML activity receives only the title, under "section"; it is started for a
                // result with request code 0.
                bundle.putString( "section", title );
                htmlIntent.putExtras( bundle );
                activity.startActivityForResult( htmlIntent, 0 );
                break;

            default :
            	// Any other position is treated as a view id inside the main flipper.
            	SystemManager.getInstance().getViewSwitcher().showView( position );
        }
    }
	
	public HistoryEntry getCurrentEntry() {
		return currentEntry;
	}

	public void showErrorDialog() {
		// Copied to a local, so the runnable uses the activity current at call time even if the
		// field changes before it runs.
		final BaseActivity activity = currentActivity;
		if(activity != null) {
			// Posted with runOnUiThread, so this can be called from a background thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Dialogs.showError(activity, activity.getString(R.string.net_error));
				}
			});
		}
	}
}
