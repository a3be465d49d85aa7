/*
 * Shows one feed entry in a WebView, using HTML assembled here. onCreate looks up the feed and
 * entry from the intent's url and entry_url extras. YouTube links and map-only entries are handed
 * to other activities. All other entries get a header, media buttons, linkified content, and CSS
 * from the main.css asset and the module snippets. The audio bar runs on package-visible fields
 * shared with the listener classes (audioVisible, seekingInProgress, seekBar and audioPlayer). Any
 * setup failure, or a missing url or entry, sends the user back to MainActivity.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.components.AdsComponent;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.config.ModuleInfo;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.data.FeedLoader;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.links.IntentUtil;
import com.cyvotia.app292885.links.WebLinkClient;
import com.cyvotia.app292885.media.audio.AudioClient;
import com.cyvotia.app292885.util.DateFormats;
import com.cyvotia.app292885.util.Dialogs;
import com.cyvotia.app292885.util.Streams;
import com.cyvotia.app292885.util.Strings;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
    private final FeedLoader feedLoader = new FeedLoader(this);
    private WebView webView;
    private String url;
    private String entryUrl;
    private IntentUtil youtubeHelper;
    /**
     * The entry being shown. It stays null if the lookup fails, which the options menu checks for.
     */
    Entity entry;
    /**
     * Created only when the entry has a playable audio URL, and null otherwise.
     */
    AudioClient audioPlayer;

    /**
     * Set only when ads are enabled; destroyed and cleared in onDestroy.
     */
    View adView;
    /**
     * True while the audio bar is shown. It is set by WebViewAudioStarter and cleared by
     * hideAudioPlayer.
     */
    boolean audioVisible = false;
    /**
     * True while the user drags the audio seek bar, so playback progress does not overwrite the
     * thumb position.
     */
    boolean seekingInProgress = false;

    /**
     * Null until setupAudioPlayer runs, which is why handleMessage checks it.
     */
    SeekBar seekBar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.feed_web_view);

            // The system manager and its database are both started before any lookup, because the
            // feed service and config cache are reached through it.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            webView = (WebView) findViewById(R.id.feed_entry_webview);
            youtubeHelper = new IntentUtil();

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);

            // A missing extras bundle throws here. The catch at the end reports it and returns to
            // MainActivity.
            url = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            StatsComponent.getLogger().info("Loading entry for URL " + entryUrl);

            Feed feed = SystemManager.getInstance().getFeeds().getFeedService().getFeed(url);

            if (url != null) {
                // Entries are looked up by the feed's own URL together with the entry URL.
                entry = SystemManager.getInstance().getFeeds().getFeedService().findEntity(feed.getUrl(), entryUrl);
                if (entry != null) {
                    boolean canProceed = true;
                    // YouTube entries are handed to an external viewer instead of being rendered here
                    if (!Strings.isNullString(entry.getLink()) &&
                            entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                        Intent intent = IntentUtil.buildViewIntent(this, entry.getLink());
                        if (intent != null) {
                            // Request code 9000 makes onActivityResult finish this activity when
                            // the viewer returns. If no intent can be built, nothing opens, but
                            // canProceed still becomes false.
                            startActivityForResult(intent, 9000);
                        }
                        canProceed = false;
                    }

                    // Entries with only a location and no content go straight to the map
                    if(canProceed && !Strings.isNullString(entry.getGeoPointLat()) && Strings.isNullString(entry.getContent())){
                        // The map receives the entry's latitude and longitude strings, with the
                        // entry title as its caption.
                        Intent intent = new Intent(this , MapViewActivity.class);
                        intent.putExtra("lat", entry.getGeoPointLat());
                        intent.putExtra("long", entry.getGeoPointLong());
                        intent.putExtra("caption", entry.getTitle());


                        canProceed = false;
                        startActivityForResult(intent, 9000);
                    }
                            
                    if (canProceed) {
                        // The audio player is set up in advance only for entries that have audio,
                        // so audioPlayer exists before the audio link can be tapped.
                        if (!Strings.isNullString(entry.getPlayableAudioUrl())) {
                            setupAudioPlayer(entryUrl);
                        }

                        // sb collects the page body in order: header styles, title, author and
                        // date, media buttons, then the content.
                        StringBuilder sb = new StringBuilder();

                        sb.append("<style>");
                        // All three header lines use the configured row title color; only the font
                        // size differs.
                        sb.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getCache().getConfig().getHeaderStyle().getRowTitleColorString()).append("}");
                        sb.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getCache().getConfig().getHeaderStyle().getRowTitleColorString()).append("}");
                        sb.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getCache().getConfig().getHeaderStyle().getRowTitleColorString()).append("}");
                        sb.append("</style>");

                        if (!Strings.isNullString(entry.getTitle())) {
                            // Title and author are HTML-escaped, so any markup in them shows as
                            // text. The content below is not escaped.
                            sb.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
                        }
                        if (!Strings.isNullString(entry.getAuthorName())) {
                            sb.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
                        }
                        if (entry.getPubdate() != null) {
                            sb.append("<p id='cyvotia-header-date'>").append(DateFormats.DATE_TIME_FORMAT.format(entry.getPubdate())).append("</p>");
                        }

                        if (!Strings.isNullString(entry.getPlayableAudioUrl())) {
                            // The media buttons use made-up schemes (playaudio, playvideo and
                            // showmap) with fixed host text. The WebLinkClient set on the view
                            // below is built with one handler for each of these plus one for plain
                            // URLs.
                            sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
                        }

                        if (!Strings.isNullString(entry.getPlayableVideoUrl())) {
                            sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
                        }

                        if (!Strings.isNullString(entry.getGeoPointLat())) {
                            sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
                        }

                        // Newlines become spaces before parsing. With no content, an empty string
                        // goes through the same steps.
                        String clean = Strings.isNullString(entry.getContent()) ? "" : entry.getContent().replaceAll("\n", " ");
                        String linkify = clean;
                        Spanned html = Html.fromHtml(clean);
                        // The content's own markup stays; Linkify drops the links already there,
                        // so a copy keeps where they were and they are set again.
                        SpannableString spannable = new SpannableString(html);
                        SpannableString anchors = new SpannableString(html);
                        // addLinks returns false when it finds nothing to link. In that case
                        // linkify keeps the unparsed clean text instead of going through
                        // Html.toHtml.
                        boolean matched = Linkify.addLinks(spannable, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                        if (matched) {
                            for (URLSpan anchor : anchors.getSpans(0, anchors.length(), URLSpan.class)) {
                                // Each link from the copy is set again at its old start and end,
                                // with no span flags.
                                spannable.setSpan(anchor, anchors.getSpanStart(anchor), anchors.getSpanEnd(anchor), 0);
                            }
                            linkify = Html.toHtml(spannable);
                        }
                        sb.append(linkify);

                        // css holds everything placed before the body: the asset stylesheet and
                        // any module snippets.
                        StringBuilder css = new StringBuilder();
                        InputStream input = null;
                        try {
                            // The link client is set only when main.css is read without error. An
                            // IOException leaves the view without this client and without the
                            // stylesheet.
                            input = getAssets().open("main.css");
                            css.append("<style>")
                                    .append(Streams.readText(input))
                                    .append("</style>");

                            WebViewAudioStarter audioStarter = new WebViewAudioStarter(this);
                            VideoLinkListener videoStarter = new VideoLinkListener(this, this, entry);
                            MapLinkListener mapStarter = new MapLinkListener(this, this, entry);
                            UrlLinkListener urlStarter = new UrlLinkListener(this);

                            WebLinkClient client = new WebLinkClient(audioStarter, videoStarter, mapStarter, urlStarter);
                            webView.setWebViewClient(client);
                        } catch (IOException e) {
                            ErrorHandler.report(e);
                        } finally {
                            // The stream is closed on every path, and a failure while closing is
                            // only reported.
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    ErrorHandler.report(e);
                                }
                            }
                        }


                        // Module settings are keyed by the feed URL taken from the intent.
                        ModuleInfo moduleInfo = (ModuleInfo) SystemManager.getInstance().getCache().getConfig().getModules().get(url);
                        if (moduleInfo != null) {
                            if (!Strings.isBlank(moduleInfo.getCssSnippet())) {
                                css.append(moduleInfo.getCssSnippet());
                            }
                            if (!Strings.isBlank(moduleInfo.getJsSnippet())) {
                                // The JavaScript snippet goes into the same prefix as the CSS, so
                                // it also comes before the body.
                                css.append(moduleInfo.getJsSnippet());
                            }
                        }


                        // Order in the page: main.css style, module CSS, module JS, then the
                        // header, buttons and content.
                        String content = css.toString() + sb.toString();

                        LinearLayout adLayout = (LinearLayout) findViewById(R.id.web_ad_marker);
                        if (SystemManager.getInstance().getAds().areAdsEnabled()) {
                            adView = SystemManager.getInstance().getAds().createView(this);
                            AdViewCallback callback = new AdViewCallback(this, adLayout);
                            // The ad view is created now, but it is only added to web_ad_marker
                            // and made visible when AdViewCallback.onDone runs.
                            SystemManager.getInstance().getAds().bindListener(adView, callback);
                        }

                        // The feed's base URL lets relative links and images in the content
                        // resolve; no history URL is given.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), content, "text/html", "utf-8", null);
                    }
                } else {
                    // No entry matched this URL, so go back to MainActivity.
                    returnToMain();
                }
            } else {
                returnToMain();
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a section extra, back goes to MainActivity instead of the previous screen.
        if (Strings.isBlank(getIntent().getExtras().getString("section"))) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    private final void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // The no-animation flag and the 0,0 pending transition together keep the switch
        // unanimated. finish then removes this screen from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    /**
     * Expects audioPlayer to be set, and throws if the entry had no playable audio.
     */
    static void startAudioPlayback(WebViewActivity activity) {
        activity.audioPlayer.play();
    }

    final void hideAudioPlayer() {
        if (audioVisible) {
            View audiobar = findViewById(R.id.audio_player);
            Animation close = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            close.setAnimationListener(new AudioHideListener(this, audiobar));
            // fillAfter keeps the bar at the animation's final position after the animation ends.
            close.setFillAfter(true);
            audiobar.startAnimation(close);
            // The flag drops at once, before the animation finishes, so the seek and close
            // handlers stop reacting right away.
            audioVisible = false;
            // Tracking is turned off here and turned back on by WebViewAudioStarter when the bar
            // is shown again.
            audioPlayer.stopTracking();
        }
    }

    /**
     * The url parameter is the entry URL, while this.url is the feed URL; both are passed to the
     * player. Any exception is reported and makes the result false.
     */
    private final boolean setupAudioPlayer(String url) {
        boolean success = true;
        try {

            audioPlayer = new AudioClient();

            View audiobar = findViewById(R.id.audio_player);
            final ImageView playImage = (ImageView) audiobar.findViewById(R.id.audiobar_play);
            final ImageView pauseImage = (ImageView) audiobar.findViewById(R.id.audiobar_pause);
            final ImageView closeImage = (ImageView) audiobar.findViewById(R.id.audiobar_close);
            final ProgressBar progressBar = (ProgressBar) audiobar.findViewById(R.id.audiobar_spinner);
            seekBar = (SeekBar) audiobar.findViewById(R.id.audiobar_progress);

            // The spinner shows and both buttons hide until the playback listener changes them.
            progressBar.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
            pauseImage.setVisibility(View.GONE);
            // Arguments in order: this activity, the feed URL, the entry title, the entry URL, the
            // audio URL, and the listener that drives the bar.
            audioPlayer.start(this, this.url, entry.getTitle(), url, entry.getPlayableAudioUrl(), new WebAudioListener(this, progressBar, playImage, pauseImage));


            seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));

            playImage.setOnClickListener(new WebRefreshClickListener(this));
            pauseImage.setOnClickListener(new WebStopClickListener(this));
            closeImage.setOnClickListener(new WebCloseClickListener(this));

        } catch (Exception e) {
            success = false;
            ErrorHandler.report(e);
        }
        return success;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // With no entry or no link, the first two items of entry_context_menu are disabled.
        if (entry == null || Strings.isNullString(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            case R.id.mnu_share:
                // The shared text fills share_content with the entry title, the link and the app's
                // display name.
                String appTitle = SystemManager.getInstance().getCache().getConfig().getDisplayName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String title = getString(R.string.share_title);


                String content = getString(R.string.share_content, entry.getTitle(), entry.getLink(), appTitle);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                
                // A chooser titled Share is shown every time.
                startActivity(Intent.createChooser(intent, "Share"));
                
                handled = true;
                break;
            case R.id.mnu_link:
                // If the link cannot be opened, an error dialog showing the link appears and the
                // item counts as not handled.
                if (IntentUtil.openUrl(this, entry.getLink())) {
                    handled = true;
                } else {
                    Dialogs.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getLink());
                }
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9000 is the code used when starting the YouTube and map viewers, so coming back from
        // either one closes this screen too.
        if (requestCode == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The bar is hidden first, because hideAudioPlayer calls stopTracking on audioPlayer,
        // which is cleared just below.
        if (audioVisible) {
            hideAudioPlayer();
        }

        if (audioPlayer != null) {
            audioPlayer.stopIfIdle();
            audioPlayer = null;
        }


        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (adView != null) {
            AdsComponent.destroyView(adView);
            adView = null;
        }
        
        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        // 10001 and 10002 come from WebAudioListener and carry a progress value already scaled to
        // the seek bar's max.
        switch (msg.what) {
            case 10001:
                if (seekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    seekBar.setProgress(progress);
                }
                break;
            case 10002:
                StatsComponent.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
                if (seekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    seekBar.setSecondaryProgress(progress);
                }
                break;
        }
    }
}
