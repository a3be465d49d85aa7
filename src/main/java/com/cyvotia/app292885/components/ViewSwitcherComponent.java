/*
 * Switches which child of the main ViewFlipper is shown, by view id, and maps content-type names
 * to those ids. Start succeeds only when given an Activity whose layout has the flipper, and
 * ensureFlipper retries the lookup later if it was missing. viewIdFor turns a type string into an
 * id, including the -101 and -100 codes that NavigationComponent treats as activity launches.
 */
package com.cyvotia.app292885.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherComponent extends LifecycleComponent
{
    /**
     * Raw map of type names to boxed ids, filled once when the class loads.
     */
    private static final Map     VIEW_IDS   = new TreeMap();
    static
    {
        ViewSwitcherComponent.VIEW_IDS.put( "album",   R.id.albumview );
        ViewSwitcherComponent.VIEW_IDS.put( "rss",     R.id.feedview );
        ViewSwitcherComponent.VIEW_IDS.put( "message", -101 );
        ViewSwitcherComponent.VIEW_IDS.put( "html",    -100 );
    }
    
    private Activity     activity;
    private ViewFlipper  flipper;

    @Override
    protected final boolean onStart( Context context )
    {
        boolean success = false;
        
        // A non-Activity context makes start fail, so the component stays unstarted.
        if ( context instanceof Activity )
        {
            this.activity = (Activity) context;
            this.flipper  = (ViewFlipper) this.activity.findViewById( R.id.main_content_flipper );
            if(this.flipper != null)
            {
                // Every switch fades the old child out and the new one in.
                this.flipper.setInAnimation(context,android.R.anim.fade_in);
                this.flipper.setOutAnimation(context,android.R.anim.fade_out);
            }
            success = this.activity != null && this.flipper != null;
        }
        
        return success;
    }
    public final View showView( final int id )
    {
        // Passing null leaves the view's existing tag unchanged.
        return this.showView( id, null );
    }
    
    public final View showView( final int id, Object... parms )
    {
        this.ensureFlipper();
        View view = this.flipper.findViewById( id );
        
        if ( parms != null )
        {
            // Extra arguments are stored as the view's tag, as an Object array.
            view.setTag( parms );
        }
        
        // The child's index, not its id, is what the flipper displays.
        final int index = this.flipper.indexOfChild( view );
        StatsComponent.getLogger().info( "Showing view " + id + " at index " + index );
        
        this.flipper.setDisplayedChild( index );
        
        return view;
    }
    
    public static int viewIdFor( final String type )
    {
        // Null or unknown types fall back to the feed view; e.g. "album" gives R.id.albumview,
        // while "video" gives R.id.feedview.
        int ret = R.id.feedview;
        if ( type != null && ViewSwitcherComponent.VIEW_IDS.containsKey( type ) )
        {
            ret = ((Integer)ViewSwitcherComponent.VIEW_IDS.get( type ));
        }
        return ret;
    }

    private final void ensureFlipper()
    {
        // Looks again only when the flipper was not found at start and an activity was kept.
        if ( this.flipper == null && this.activity != null )
        {
            this.flipper = (ViewFlipper) this.activity.findViewById( R.id.main_content_flipper );
        }
    }
}
