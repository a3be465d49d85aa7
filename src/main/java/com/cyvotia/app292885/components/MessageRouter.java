/*
 * Dispatches Android Messages to activity handlers chosen by the message's what code. onStart
 * builds the code-to-handler map together with the callbacks and adapters that the handlers need.
 * The feed adapter and the album thumbnail adapter are each shared by a loaded handler and a
 * refresh handler. handleMessage looks up the code and reports whether a handler took the message.
 */
package com.cyvotia.app292885.components;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.album.ThumbnailAdapter;
import com.cyvotia.app292885.album.callback.ResultMessageCallback;
import com.cyvotia.app292885.feed.FeedEntryAdapter;
import com.cyvotia.app292885.feed.handler.ErrorHandler;
import com.cyvotia.app292885.feed.handler.FeedLoadedHandler;
import com.cyvotia.app292885.feed.handler.FeedRefreshHandler;
import com.cyvotia.app292885.feed.handler.NoConnectionHandler;
import com.cyvotia.app292885.feed.handler.ShowTextHandler;
import com.cyvotia.app292885.handler.ActivityMessageHandler;
import com.cyvotia.app292885.image.callback.ImageProviderCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageRouter extends LifecycleComponent
{
    /**
     * Raw map keyed by boxed Integer codes; it is null until onStart, and handleMessage returns
     * false until then.
     */
    private Map handlers;
    
    @Override
    protected final boolean onStart( final Context context )
    {
        this.handlers = new TreeMap();
        
        final ImageProviderCallback     imageCallback = new ImageProviderCallback( context );
        final ResultMessageCallback resultCallback = new ResultMessageCallback( context );
        final FeedEntryAdapter        feedAdapter   = new FeedEntryAdapter( context, imageCallback );
        final ThumbnailAdapter     albumAdapter  = new ThumbnailAdapter( context, resultCallback );
        
        // 10001 and 10003 both use FeedLoadedHandler but target different views and adapters; no
        // handler is registered for 10002.
        this.handlers.put( 10001, 
                           new FeedLoadedHandler( feedAdapter, R.id.feedview ) );
        this.handlers.put( 10003, 
                           new FeedLoadedHandler( albumAdapter,  R.id.albumview ) );
        // The refresh handlers reuse the same adapter instances as the loaded handlers above.
        this.handlers.put( 10004, new FeedRefreshHandler( feedAdapter ) );
        this.handlers.put( 10005,  new FeedRefreshHandler( albumAdapter ) );
        this.handlers.put( 10006, new ErrorHandler() );
        this.handlers.put( 10007, new ShowTextHandler() );
        this.handlers.put( 10008, new NoConnectionHandler() );
        
        return true;
    }
    
    public final boolean handleMessage( final BaseActivity activity, final Message message )
    {
        boolean    handled = false;
        
        if ( this.handlers != null )
        {
            final ActivityMessageHandler handler =
                    (ActivityMessageHandler) this.handlers.get( message.what );
            if ( handler != null )
            {
                handler.onLoaded(activity, message );
                handled = true;
            }
        }
        
        // False when the router has not started or no handler matches the code.
        return handled;
    }
}
