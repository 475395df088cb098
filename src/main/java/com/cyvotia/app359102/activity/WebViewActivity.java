/*
 * Shows one feed entry, chosen by the "url" and "entry_url" intent extras, as a generated HTML
 * page in a WebView. Entries whose link matches a watch-page prefix are handed to an external
 * viewer. Location-only entries open the map activity. Both cases finish this activity when the
 * launched one returns. Otherwise the page is built from header styles, escaped title, author and
 * date, media buttons with custom schemes, linkified content, bundled CSS and per-feed snippets. A
 * UrlDispatchClient then routes taps on those schemes. The activity also hosts the audio bar, and
 * package-level listeners share its audioPlaying, seeking, audioPlayer and audioSeekBar fields.
 */
package com.cyvotia.app359102.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.FeedConstants;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.media.audio.AudioPlayerController;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.web.IntentLauncher;
import com.cyvotia.app359102.web.UrlDispatchClient;
import com.cyvotia.app359102.util.DateFormats;
import com.cyvotia.app359102.util.DialogUtils;
import com.cyvotia.app359102.util.StreamUtils;
import com.cyvotia.app359102.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    private String entryUrl;
    private String feedUrl;
    private WebView webView;

    private IntentLauncher intentLauncher;

    private final FeedConstants feedConstants = new FeedConstants();

    /**
     * Stays null until the entry is found in onCreate; the menu code checks for null because of
     * this.
     */
    Entity entry = null;

    /**
     * True only while the audio bar is shown; the audio click, seek and close listeners do nothing
     * while it is false.
     */
    boolean audioPlaying = false;
    /**
     * True from the start of a user drag on the seek bar until the seek is applied; it suppresses
     * playback progress updates.
     */
    boolean seeking = false;

    AudioPlayerController audioPlayer;

    View adView;

    /**
     * Null unless startAudioPlayer ran, which is why handleMessage checks it before use.
     */
    SeekBar audioSeekBar = null;

    /**
     * Requires audioPlayer to be set by startAudioPlayer, since play() is called on it. The
     * audioPlaying guard makes repeated calls harmless, so the slide-down animation and play() run
     * at most once until the bar is hidden again.
     */
    static void showAudioPlayer(WebViewActivity activity) {
        final View ll = activity.findViewById(R.id.audio_player);

        if (!activity.audioPlaying) {
            // bring the audio player to the front and slide it down
            ll.getParent().bringChildToFront(ll);
            ll.setVisibility(View.VISIBLE);

            Animation a = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            // fillAfter keeps the view at the animation's end position instead of snapping back
            // when it finishes.
            a.setFillAfter(true);
            ll.startAnimation(a);
            activity.audioPlaying = true;

            activity.audioPlayer.play();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any exception in this block, including missing intent extras or lookup failures, is
        // reported and sends the user back to the main activity.
        try {

            setContentView(R.layout.feed_web_view);

            // SystemManager is started, and then its database, before any feed lookup through the
            // same SystemManager.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            webView = (WebView) findViewById(R.id.feed_entry_webview);

            intentLauncher = new IntentLauncher();

            // configure the webview
            WebSettings wvSettings = webView.getSettings();

            wvSettings.setJavaScriptEnabled(true);
            wvSettings.setPluginsEnabled(true);
            wvSettings.setGeolocationEnabled(true);

            // getExtras is dereferenced directly; an intent without extras throws and lands in the
            // outer catch.
            feedUrl = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            LoggerModule.getLogger().info("Loading entry for URL " + entryUrl);

            // look up the feed and its entry
            Feed feed = SystemManager.getInstance().getFeeds().getFeedManager().findFeed(feedUrl);

            // A missing feed or a missing entry both return to the main activity and stop here, so
            // feed is non-null for the rest of the method.
            if (feed != null) {
                entry = SystemManager.getInstance().getFeeds().getFeedManager().findEntry(feed.getUrl(), entryUrl);
            } else {
                returnToMain();
                return;
            }

            if (entry == null) {
                returnToMain();
                return;
            }

            boolean handle = true;

            // The link is lower-cased before the check, so the match ignores case.
            if (!StringUtils.isNullOrEmpty(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                Intent i = IntentLauncher.resolveViewIntent(this, entry.getLink());

                if (i != null) {
                    // Request code 9000 is matched in onActivityResult, which finishes this
                    // activity when the launched one returns.
                    startActivityForResult(i, 9000);
                }

                // handle is cleared even when no intent resolves, so no page is built for such an
                // entry.
                handle = false;
            }

            // The map is used instead of a page only when the entry has a latitude but no content;
            // an entry with both gets a page with a map button.
            if (handle && !StringUtils.isNullOrEmpty(entry.getGeoPointLat()) && StringUtils.isNullOrEmpty(entry.getContent())) {
                Intent i = new Intent(this, MapViewActivity.class);

                i.putExtra("lat", entry.getGeoPointLat());
                i.putExtra("long", entry.getGeoPointLong());
                i.putExtra("caption", entry.getTitle());

                startActivityForResult(i, 9000);

                handle = false;
            }

            if (handle) {

                // now generate the html content
                StringBuilder content = new StringBuilder();

                // The audio player is set up before the page exists; its boolean result is not
                // used, and on failure the page is still built.
                if (!StringUtils.isNullOrEmpty(entry.getPlayableAudioUrl())) startAudioPlayer(entryUrl);

                // All three header styles use the configured row title colour and differ only in
                // font size.
                content
                        .append("<style>")
                        .append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfig().getConfig().getHeader().getRowTitleHex()).append("}")
                        .append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfig().getConfig().getHeader().getRowTitleHex()).append("}")
                        .append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfig().getConfig().getHeader().getRowTitleHex()).append("}")
                        .append("</style>")
                        ;
                // Title and author are HTML-escaped; the date is produced by the shared formatter
                // and added as is.
                if (!StringUtils.isNullOrEmpty(entry.getTitle()))
                    content.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
                if (!StringUtils.isNullOrEmpty(entry.getAuthorName()))
                    content.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
                if (entry.getPubdate() != null)
                    content.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
                if (!StringUtils.isNullOrEmpty(entry.getPlayableAudioUrl())) {
                    // The host part of these custom-scheme links is a placeholder; the dispatcher
                    // acts on the scheme.
                    content.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>")
                            .append(getString(R.string.button_audio))
                            .append("</span></a>");
                }
                if (!StringUtils.isNullOrEmpty(entry.getPlayableVideoUrl())) {
                    content.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>")
                            .append(getString(R.string.button_video))
                            .append("</span></a>");
                }

                if (!StringUtils.isNullOrEmpty(entry.getGeoPointLat())) {
                    content.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>")
                            .append(getString(R.string.button_map))
                            .append("</span></a>");
                }

                // now the content itself
                String tmp = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");

                Spanned span = Html.fromHtml(tmp);  // parse the markup to get the plain text for linkifying
                SpannableString spannableString = new SpannableString(span.toString());

                if (Linkify.addLinks(spannableString, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES))
                    content.append(Html.toHtml(spannableString));
                else
                    content.append(tmp);

                // The entry markup is set aside and the builder restarted so that styles and
                // snippets can be placed before it.
                String finalContent = content.toString();
                content = new StringBuilder();

                // let's load the css
                InputStream is = null;

                try {
                    is = getAssets().open("main.css");

                    // The bundled CSS comes first in the final page, so per-feed snippets appended
                    // after it can override it.
                    String css = StreamUtils.readString(is);

                    content
                            .append("<style>")
                            .append(css)
                            .append("</style>");

                    // handle the custom link schemes of the page
                    AudioPlaybackListener audioPbl = new AudioPlaybackListener(this);
                    VideoLaunchHandler videoPbl = new VideoLaunchHandler(this, this, entry);
                    MapLaunchHandler mapPbl = new MapLaunchHandler(this, this, entry);
                    DefaultUrlHandler uh = new DefaultUrlHandler(this);

                    // The dispatcher is only attached when main.css was read; if opening or
                    // reading it throws, the WebView keeps its default client and the custom
                    // schemes are not dispatched.
                    UrlDispatchClient dispatcher = new UrlDispatchClient(audioPbl, videoPbl, mapPbl, uh);

                    webView.setWebViewClient(dispatcher);
                } catch (IOException ex) {
                    ExceptionLogger.report(ex);
                } finally {

                    // is stays null when open itself failed, so close is attempted only on a
                    // stream that was opened.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ExceptionLogger.report(ex);
                        }
                    }

                }

                // Module settings are looked up by the feed URL, so per-feed CSS and JS apply only
                // to entries of that feed.
                ModuleConfig cfg = SystemManager.getInstance().getConfig().getConfig().getModules().get(feedUrl);

                if (cfg != null) {
                    if (!StringUtils.isEmpty(cfg.getCssSnippet())) {
                        content.append(cfg.getCssSnippet());
                    }

                    if (!StringUtils.isEmpty(cfg.getJsSnippet())) {
                        content.append(cfg.getJsSnippet());
                    }
                }

                content.append(finalContent);

                // add ad support
                LinearLayout ll = (LinearLayout) findViewById(R.id.web_ad_marker);

                // The ad container stays hidden until WebAdListener adds the view after the ad's
                // page loads.
                if (SystemManager.getInstance().getAds().isAdsEnabled()) {
                    adView = SystemManager.getInstance().getAds().createAdView(this);

                    SystemManager.getInstance().getAds().showAd(adView, new WebAdListener(this, ll));
                }

                // Using the feed's base URL lets relative links and images in the entry resolve
                // against the feed's site.
                webView.loadDataWithBaseURL(feed.getBaseUrl(), content.toString(), "text/html", "utf-8", null);
            }

        } catch (Exception e) {
            ExceptionLogger.report(e);
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {

        // without a section, go back to the main view
        if (StringUtils.isEmpty(getIntent().getExtras().getString("section"))) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both the intent flag and overridePendingTransition(0, 0) suppress the transition animation.
     * finish removes this activity so back does not return to it.
     */
    private void returnToMain() {
        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing unless the bar is showing. audioPlaying is cleared before the player is
     * stopped, so the click and seek listeners stop acting at once.
     */
    final void hideAudioPlayer() {

        if (audioPlaying) {
            // the audio player view
            final View ll = findViewById(R.id.audio_player);

            // create animation to slide up the audio player
            Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // The slide-up only moves the view; FadeOutListener receives the view so it can be
            // dealt with when the animation ends.
            a.setAnimationListener(new FadeOutListener(this, ll));
            a.setFillAfter(true);
            ll.startAnimation(a);
            audioPlaying = false;

            audioPlayer.stop();
        }
    }

    /**
     * Builds the player controller and wires the audio bar. The spinner is shown and play and
     * pause are hidden until the player's callbacks switch them. Returns true on success; on any
     * exception it reports it and returns false, and the bar is not shown until showAudioPlayer
     * runs.
     */
    private boolean startAudioPlayer(String entryUrl) {
        try {
            audioPlayer = new AudioPlayerController();

            final View ll = findViewById(R.id.audio_player);

            ImageView play = (ImageView) ll.findViewById(R.id.audiobar_play);
            ImageView pause = (ImageView) ll.findViewById(R.id.audiobar_pause);
            ImageView close = (ImageView) ll.findViewById(R.id.audiobar_close);
            ProgressBar spinner = (ProgressBar) ll.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar) ll.findViewById(R.id.audiobar_progress);

            spinner.setVisibility(ProgressBar.VISIBLE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);

            AudioBarListener pl = new AudioBarListener(this, spinner, play, pause);

            // start the audio player and hook up the controls
            audioPlayer.start(this, feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), pl);

            audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            play.setOnClickListener(new AudioPlayClickListener(this));
            pause.setOnClickListener(new AudioPauseClickListener(this));
            close.setOnClickListener(new AudioCloseClickListener(this));

            return true;
        } catch (Exception ex) {
            ExceptionLogger.report(ex);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // This relies on the menu resource order: the first two items are disabled when there is
        // no entry or no link.
        if (entry == null || StringUtils.isNullOrEmpty(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.mnu_share:
                final String url = SystemManager.getInstance().getConfig().getConfig().getShareUrl();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
                // The share text is built from the share_content format string with the entry
                // title, the entry URL and the configured share URL.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), url));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());

                startActivity(Intent.createChooser(intent, "Share"));

                return true;
            case R.id.mnu_link:
                if (IntentLauncher.launchUrl(this, entry.getUrl())) {
                    return true;
                } else {
                    // On failure the dialog is shown and the switch falls through to return false.
                    DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                }
        }

        return false;
    }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9000 is the code used for both the external viewer and the map; since no page was loaded
        // in those cases, this activity finishes when they return.
        if (requestCode == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and slides the bar away if it is showing, before the controller itself is
        // dropped.
        hideAudioPlayer();

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }

        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (adView != null) {
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            // Only a WebView ad has destroy called; any other view type is just detached.
            if (adView instanceof WebView) ((WebView) adView).destroy();
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            // Progress values arrive already scaled to the seek bar's maximum by AudioBarListener;
            // playback moves the thumb.
            case 10001: // playback progress
                if (audioSeekBar != null) {
                    int pos = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(pos);
                }

                break;
            case 10002: // buffer progress
                LoggerModule.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    int pos = msg.getData().getInt("progress");
                    // Buffer progress goes to the secondary progress, drawn behind the thumb, so
                    // it never moves the user's position.
                    audioSeekBar.setSecondaryProgress(pos);
                }

                break;
            default:
                break;
        }
    }
}
