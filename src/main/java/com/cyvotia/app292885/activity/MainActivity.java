/*
 * Main screen with the app's header, a sliding drawer of sections with a refresh icon, album and
 * feed views, and an optional ad view. onCreate starts the shared system and database, wires the
 * listeners and shows progress. It then navigates to the current history entry, or to the config's
 * primary module when there is none. Lifecycle callbacks forward to SystemManager and its
 * database, and errors there are only reported. handleMessage sets the drawer title for code 10099
 * and hands every other code to the notification component. refreshFeed reloads the current url,
 * and back first closes the drawer, then asks navigation to step back.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.Dialogs;
import com.cyvotia.app292885.util.HttpUtils;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.components.AdsComponent;
import com.cyvotia.app292885.components.NavigationComponent;
import com.cyvotia.app292885.components.ViewSwitcherComponent;
import com.cyvotia.app292885.album.listener.AlbumItemClickListener;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.FeedManager;
import com.cyvotia.app292885.feed.callback.FeedLoadCallback;
import com.cyvotia.app292885.feed.listener.FeedItemClickListener;
import com.cyvotia.app292885.history.HistoryEntry;
import com.cyvotia.app292885.config.AppConfig;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.section.SectionListBinder;
import com.cyvotia.app292885.section.SectionSelectListener;
import com.cyvotia.app292885.ui.CustomImageView;

public class MainActivity extends BaseActivity
{
  /**
   * Null unless ads were enabled during onCreate; set back to null once destroyed.
   */
  View adView;
  private TextView titleView;

  // Visible area of the refresh icon, enlarged by a few pixels on each side
  static void computeHitRect(CustomImageView view, Rect rect)
  {
    view.getGlobalVisibleRect(rect);
    // Negative insets grow the rect: a 20x20 area at (100,100) becomes 28x28 at (96,96).
    rect.inset(-4, -4);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try {
      setContentView(R.layout.main);
      SystemManager.getInstance().start(this);
      SystemManager.getInstance().getDatabase().start(this);
      AppConfig config = SystemManager.getInstance().getCache().getConfig();
      config.getHeaderStyle().applyTo(this, config.getDisplayName());
      LinearLayout container = (LinearLayout)findViewById(R.id.ad_marker);
      CustomImageView refresh = (CustomImageView)findViewById(R.id.slider_refresh);
      SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.slider);
      // One Rect is shared by the layout, touch, open and close listeners, so all four work on the
      // same bounds object.
      Rect refreshSize = new Rect();
      refresh.setOnLayoutListener(new ImageLayoutSync(this, refresh, refreshSize));
      drawer.setOnTouchListener(new SliderTouchListener(this, refreshSize));
      drawer.setOnDrawerOpenListener(new DrawerOpenedLayoutSync(this, refresh, refreshSize));
      drawer.setOnDrawerCloseListener(new DrawerClosedLayoutSync(this, refresh, refreshSize));

      this.titleView = (TextView)findViewById(R.id.slider_text);
      // The ad view is created only when ads are enabled. Otherwise adView stays null,
      // which later code checks.
      if (SystemManager.getInstance().getAds().areAdsEnabled()) {
        adView = SystemManager.getInstance().getAds().createView(this);
        SliderLayoutCallback callback = new SliderLayoutCallback(this, container);
        SystemManager.getInstance().getAds().bindListener(adView, callback);
      }

      ((GridView)findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
      ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
      // adView is passed here even when it is null because ads are disabled.
      SectionListBinder.setup(this, new SectionSelectListener(this, this.adView));
      showProgress();
      // A saved history entry wins, so the screen reopens where navigation last was. Otherwise the
      // primary module is opened, with its view picked from the module type.
      if (SystemManager.getInstance().getNavigation().getCurrentEntry() != null) {
        NavigationComponent navigation = SystemManager.getInstance().getNavigation();
        HistoryEntry historyEntry = SystemManager.getInstance().getNavigation().getCurrentEntry();
        navigation.navigate(this, historyEntry.url, historyEntry.flagged, historyEntry.title, historyEntry.position);
      }
      else {
        ModuleInfo rss = SystemManager.getInstance().getCache().getConfig().getPrimaryModule();

        int viewId = ViewSwitcherComponent.viewIdFor(rss.getType());
        SystemManager.getInstance().getNavigation().navigate(this, rss.getUrl(), rss.getSslAccepted().booleanValue(), rss.getName(), viewId);
      }
    } catch (Exception ex) {
      // A failure anywhere in setup is only reported, which leaves the screen partly wired.
      ErrorHandler.report(ex);
    }
  }

  protected final void handleMessage(Message msg)
  {
    // Code 10099 carries the new drawer title under the text key; a blank title leaves the old one
    // in place.
    if (msg.what == 10099) {
      Bundle bundle = msg.getData();
      String title = bundle.getString("text");
      if (!Strings.isBlank(title)) {
        titleView.setText(title);
      }
    } else {
      SystemManager.getInstance().getNotifications().handleMessage(this, msg);
    }
  }

  protected void onDestroy()
  {
    try {
      // The database stops before the manager itself. Errors are only reported, so the ad view below
      // is still torn down.
      SystemManager.getInstance().getDatabase().stop(this);
      SystemManager.getInstance().stop(this);
    } catch (Exception ex) {
      ErrorHandler.report(ex);
    }
    // The null check covers the ads-disabled case and a view already destroyed.
    if (adView != null) {
      AdsComponent.destroyView(adView);
      adView = null;
    }
    super.onDestroy();
  }

  protected void onPause()
  {
    // The manager's hooks differ from Android's names: onPause calls onRetain, onResume calls
    // onRelease, onStart calls onResume and onStop calls onPause. Each time the manager runs
    // before its database.
    try {
      SystemManager.getInstance().onRetain(this);
      SystemManager.getInstance().getDatabase().onRetain(this);
    } catch (Exception ex) {
      ErrorHandler.report(ex);
    }
    super.onPause();
  }

  protected void onResume()
  {
    try {
      SystemManager.getInstance().onRelease(this);
      SystemManager.getInstance().getDatabase().onRelease(this);
    } catch (Exception ex) {
      ErrorHandler.report(ex);
    }
    super.onResume();
  }

  protected void onStart()
  {
    try {
      SystemManager.getInstance().onResume(this);
      SystemManager.getInstance().getDatabase().onResume(this);
    } catch (Exception ex) {
      ErrorHandler.report(ex);
    }
    super.onStart();
  }

  protected void onStop()
  {
    try {
      SystemManager.getInstance().onPause(this);
      SystemManager.getInstance().getDatabase().onPause(this);
    } catch (Exception ex) {
      ErrorHandler.report(ex);
    }
    super.onStop();
  }

  public void onBackPressed()
  {
    SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.slider);
    // Closing an open drawer does not end handling: navigation still gets the back press, so one
    // press can both close the drawer and step back.
    if ((drawer != null) && (drawer.isOpened())) {
      drawer.animateClose();
    }
    // The default back behaviour runs only when goBack returns false.
    if (!SystemManager.getInstance().getNavigation().goBack(this))
      super.onBackPressed();
  }

  /**
   * The html screen's section list returns the tapped position past RESULT_FIRST_USER; it is
   * opened as a tap in this screen's own list. Back returns RESULT_CANCELED and changes nothing.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode >= RESULT_FIRST_USER) {
      ListView sections = (ListView)findViewById(R.id.section_list);
      // With RESULT_FIRST_USER equal to 1, a result of 4 clicks position 3; a null view and id 0
      // are passed.
      sections.performItemClick(null, resultCode - RESULT_FIRST_USER, 0);
    }
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.context_menu, menu);
    return true;
  }

  public void overridePendingTransition(int enterAnim, int exitAnim)
  {
    // Whatever animations are asked for, this screen always applies none.
    super.overridePendingTransition(0, 0);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // Both handled items return true; any other item returns false so the default handling runs.
    case R.id.mnu_refresh:
      refreshFeed();
      return true;
    case R.id.mnu_sections:
      SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.slider);
      if (drawer != null) {
        drawer.animateOpen();
      }
      return true;
    }return false;
  }

  final void refreshFeed()
  {
    // Without a network no progress is shown and no reload starts; only an error dialog appears.
    if (HttpUtils.isNetworkAvailable(this)) {
      showProgress();
      String url;
      String name;
      // The reload targets the current history entry when there is one, else the primary module,
      // the same choice onCreate makes.
      if (SystemManager.getInstance().getNavigation().getCurrentEntry() != null) {
        url = SystemManager.getInstance().getNavigation().getCurrentEntry().url;
        name = SystemManager.getInstance().getNavigation().getCurrentEntry().title;
      }
      else
      {
        ModuleInfo rss = SystemManager.getInstance().getCache().getConfig().getPrimaryModule();
        url = rss.getUrl();
        name = rss.getName();
      }
      
      // The callback targets the feed list view.
      FeedLoadCallback callback = new FeedLoadCallback(this, url, name, R.id.feedview, 10001, 10007, false);
      FeedManager.getInstance().refreshFeed(this, url, callback);
      // After a refresh the ad view, when present, is bound with a null listener in place of the
      // slider callback set in onCreate.
      if (this.adView != null)
        SystemManager.getInstance().getAds().bindListener(this.adView, null);
    }
    else {
      Dialogs.showError(this, "No Internet Connection");
    }
  }

  private final void showProgress() {
    View refresh = findViewById(R.id.slider_refresh);
    // Called before each load in onCreate and refreshFeed; nothing in this screen restores the
    // icon.
    findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
    // The progress indicator takes the refresh icon's place.
    refresh.setVisibility(View.GONE);
  }
}
