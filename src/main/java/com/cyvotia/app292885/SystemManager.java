package com.cyvotia.app292885;

import android.content.Context;

import com.cyvotia.app292885.components.AdsComponent;
import com.cyvotia.app292885.components.CompatComponent;
import com.cyvotia.app292885.components.ConfigComponent;
import com.cyvotia.app292885.components.ConnectivityComponent;
import com.cyvotia.app292885.components.DatabaseComponent;
import com.cyvotia.app292885.components.FeedComponent;
import com.cyvotia.app292885.components.FlurryComponent;
import com.cyvotia.app292885.components.ImageComponent;
import com.cyvotia.app292885.components.Lifecycle;
import com.cyvotia.app292885.components.MessageRouter;
import com.cyvotia.app292885.components.NavigationComponent;
import com.cyvotia.app292885.components.ScreenInfo;
import com.cyvotia.app292885.components.SessionComponent;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.components.ViewSwitcherComponent;
import com.cyvotia.app292885.error.ErrorHandler;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton registry of the app's components, looked up by int key. It starts them in registration
 * order and stops them in reverse order. It is itself a Lifecycle, so it can be driven like any
 * component.
 */
public final class SystemManager
	implements
		Lifecycle
{
	@Override
	public final boolean isEnabled() {
		// Always enabled, so a caller that checks isEnabled never skips the manager.
		return true;
	}

	/**
	 * Created when the class loads, but it holds no components until getInstance registers them.
	 */
	private static SystemManager		INSTANCE		= new SystemManager();

	// Lookup keys of the managed components
	public static int					LOGGER_KEY		= 10;
	/**
	 * Keys step by 10: DISPLAY_KEY is 20, CACHE_KEY 30, and so on up to FEED_KEY at 140. Keys
	 * must stay distinct, because a repeated key replaces the map entry while initOrder keeps both
	 * items.
	 */
	private static int					DISPLAY_KEY		= LOGGER_KEY + 10;
	private static int					CACHE_KEY		= DISPLAY_KEY + 10;
	private static int					SETTINGS_KEY	= CACHE_KEY + 10;
	private static int					MEDIA_KEY		= SETTINGS_KEY + 10;
	private static int					NOTIFICATIONS_KEY = MEDIA_KEY + 10;
	private static int                  NAVIGATION_KEY  = NOTIFICATIONS_KEY + 10;
	private static int                  ADS_KEY         = NAVIGATION_KEY + 10;
	private static int                  ANALYTICS_KEY   = ADS_KEY + 10;
	private static int                  VIEW_SWITCHER_KEY = ANALYTICS_KEY + 10;
	private static int                  TRACKER_KEY     = VIEW_SWITCHER_KEY + 10;
	private static int                  CONNECTIVITY_KEY = TRACKER_KEY + 10;
	private static int                  DATABASE_KEY    = CONNECTIVITY_KEY + 10;
	private static int                  FEED_KEY        = DATABASE_KEY + 10;
	
	// List of all lifecycle classes within the application
    // which have been registered within SystemManager
    private Map components =
							new TreeMap();
	// The order of initialization
	private List initOrder =
							Collections.synchronizedList(
										new LinkedList());
	// The destruction order should be the reverse of creation order
	private List destroyOrder =
							Collections.synchronizedList(
										new LinkedList());

	private boolean	initialized	= false;

	/**
	 * Private Constructor
	 */
	private SystemManager() {
	}

	/**
	 * Get the instance of the system manager, registering the components
	 * first if that has not been done yet
	 * 
	 * @return instance
	 */
	public static SystemManager getInstance() {

		// Registration runs once per cycle. stop() clears the flag, so the next call registers new
		// component instances.
		if (!INSTANCE.initialized) {
			// Components start in this registration order and stop in reverse order
			INSTANCE.register(LOGGER_KEY, new StatsComponent());
			INSTANCE.register(DISPLAY_KEY, new ScreenInfo());
			INSTANCE.register(CACHE_KEY, new ConfigComponent());
			INSTANCE.register(SETTINGS_KEY, new CompatComponent());
			INSTANCE.register(MEDIA_KEY, new ImageComponent());
			// DATABASE_KEY is registered out of key order. Start order follows this call order
			// through initOrder, not the TreeMap's key order.
			INSTANCE.register(DATABASE_KEY, new DatabaseComponent());
            INSTANCE.register(NOTIFICATIONS_KEY, new MessageRouter());
            INSTANCE.register(NAVIGATION_KEY, new NavigationComponent());
            INSTANCE.register(ADS_KEY, new AdsComponent());
            INSTANCE.register(ANALYTICS_KEY, new FlurryComponent());
            INSTANCE.register(VIEW_SWITCHER_KEY, new ViewSwitcherComponent());
            INSTANCE.register(TRACKER_KEY, new SessionComponent());
            INSTANCE.register(CONNECTIVITY_KEY, new ConnectivityComponent());
            INSTANCE.register(FEED_KEY, new FeedComponent());
			

			// Set only after every component is registered.
			INSTANCE.initialized = true;
		}
		return INSTANCE;
	}

	/**
	 * The map gives lookup by key and the list keeps call order. Registering the same key twice
	 * appends a second list entry.
	 */
	private void register(int key, Lifecycle item) {
		components.put(key, item);
		initOrder.add(item);
	}

	/**
	 * Returns null for an unknown key, and for every key after stop() has cleared the map.
	 */
	public Lifecycle getComponent(int key) {
		return (Lifecycle)components.get(key);
	}

	/**
	 * Each typed getter casts, so putting a component of a different type under the key causes a
	 * ClassCastException here.
	 */
	public StatsComponent getLogger() {
		return (StatsComponent)getComponent(LOGGER_KEY);
	}

	public ScreenInfo getDisplay() {
		return (ScreenInfo)getComponent(DISPLAY_KEY);
	}

	public ConfigComponent getCache() {
		return (ConfigComponent)getComponent(CACHE_KEY);
	}

	public CompatComponent getSettings() {
		return (CompatComponent)getComponent(SETTINGS_KEY);
	}

	public ImageComponent getMedia() {
		return (ImageComponent)getComponent(MEDIA_KEY);
	}

	public MessageRouter getNotifications() {
	    return (MessageRouter)getComponent(NOTIFICATIONS_KEY);
	}
	
	public NavigationComponent getNavigation() {
	    return (NavigationComponent)getComponent(NAVIGATION_KEY);
	}

	public AdsComponent getAds() {
	    return (AdsComponent)getComponent(ADS_KEY);
	}
	
	public FlurryComponent getAnalytics() {
	    return (FlurryComponent)getComponent(ANALYTICS_KEY);
	}
	
	public ViewSwitcherComponent getViewSwitcher() {
	    return (ViewSwitcherComponent)getComponent(VIEW_SWITCHER_KEY);
	}
	
	public ConnectivityComponent getConnectivity() {
	    return (ConnectivityComponent)getComponent(CONNECTIVITY_KEY);
	}
	
	public DatabaseComponent getDatabase() {
	    return (DatabaseComponent)getComponent(DATABASE_KEY);
	}
	
	public FeedComponent getFeeds() {
	    return (FeedComponent)getComponent(FEED_KEY);
	}
	
	/**
	 * Start all managed components
	 * 
	 */
	@Override
	public synchronized void start(Context context) {
		// Initialize the destroyOrder queue to the reverse order of initOrder
		// This queue will get run when we call stop later
		destroyOrder.clear();
		// The stop order is taken from initOrder at start time, so stop() handles exactly the
		// components that were started.
		destroyOrder.addAll(initOrder);
		// Reversed so that components started later are stopped before the ones they were started
		// after.
		Collections.reverse(destroyOrder);
		for (Lifecycle item : (List<Lifecycle>)initOrder) {
			// Each component gets its own try, so one failing start does not keep the rest from
			// starting. Errors are reported, not rethrown.
			try {
		    // Disabled components are skipped in every lifecycle call.
		    if(item.isEnabled() ) {
		            StatsComponent.getLogger().info("Creating " +
				    item.getClass().getSimpleName());
				    item.start(context);		
		    }}
			catch (Exception e) {
				ErrorHandler.report(e);
			}
		}
	StatsComponent.getLogger().info("System Manager Created");
	}

	/**
	 * Destroy all managed components
	 * 
	 */
	@Override
	public synchronized void stop(Context context) {
		// Walks destroyOrder, which only start() fills; calling stop() before any start() stops
		// nothing.
		for (Lifecycle item : (List<Lifecycle>)destroyOrder) {
		    try {
		        if(item.isEnabled()) {
    		        StatsComponent.getLogger().info("Destroying " +
    				        item.getClass().getSimpleName());
    		        item.stop(context);
		        }
		    }
			catch (Exception e) {
				ErrorHandler.report(e);
			}
		}
		// Emptied so that getInstance builds a fresh set of components.
		components.clear();
		initOrder.clear();
		destroyOrder.clear();
		// Unset the initialized flag so that the components
		// get registered again on the next getInstance call
		initialized = false;
		StatsComponent.getLogger().info("System Manager Destroyed");
	}

	/**
	 * Pass onResume to all enabled components
	 * 
	 */
	@Override
	public synchronized void onResume(Context context) {
       // Resume runs in start order.
       for (Lifecycle item : (List<Lifecycle>)initOrder) {
            try {
		if(item.isEnabled())
                    item.onResume(context);
            }
            catch (Exception e) {
                ErrorHandler.report(e);
            }
        }
	}
	
	/**
	 * Pass onPause to all enabled components
	 * 
	 */
	@Override
	public synchronized void onPause(Context context) {
        // Pause also runs in start order, not in reverse.
        for (Lifecycle item : (List<Lifecycle>)initOrder) {
            try {
		        if(item.isEnabled())
                    item.onPause(context);
            }
            catch (Exception e) {
                ErrorHandler.report(e);
            }
        }
	}
	
	/**
	 * Pass onRetain to all enabled components
	 * 
	 */
	@Override
	public synchronized void onRetain(Context context) {
	    // Each failure is reported and the loop continues with the next component.
	    for (Lifecycle item : (List<Lifecycle>)initOrder) {
	        try {
		        if(item.isEnabled())
		            item.onRetain(context);
	        }
	        catch (Exception e) {
	            ErrorHandler.report(e);
	        }
	    }
	}
	
	/**
	 * Pass onRelease to all enabled components
	 * 
	 */
	@Override
	public synchronized void onRelease(Context context) {
        // Same pattern as onRetain: start order, with errors reported per component.
        for (Lifecycle item : (List<Lifecycle>)initOrder) {
            try {
		        if(item.isEnabled())
                    item.onRelease(context);
            }
            catch (Exception e) {
                ErrorHandler.report(e);
            }
        }

	}
}
