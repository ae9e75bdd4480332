/*
 * Runs the site inside a WebView, framed by a native header, a five-tab bottom bar, a thin
 * progress bar, a floating PDF button and a native overlay that draws the Tests and Current
 * Affairs tabs on top of the web content. onCreate builds the whole view tree in code, configures
 * the WebView, and then either restores saved state or loads a start URL. The public static
 * helpers handleNavigation, isAppHost, isTestPage and urlSection decide from a URI alone whether a
 * link stays in the WebView, leaves the app, becomes a download, or which tab it highlights.
 * currentNav and navSelected are kept in step by showNavPage, closeOverlay and onPageChanged,
 * while applyTheme and setLanguage rebuild the overlay when it is showing. Downloads go through
 * DownloadManager; on API 23–28 they may wait for a storage permission result, holding the URL in
 * pendingDownloadUrl until then.
 */
package com.velvilor.app;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.support.DownloadUtils;
import app.permissions.PermissionHelper;
import app.notifications.NotificationHelper;
import scripts.ScriptInjector;
import app.ui.ActionRunnable;
import app.ui.ActivityWebChromeClient;
import app.ui.ActivityWebViewClient;
import app.ui.BackCallbackHelper;
import app.ui.BackgroundTaskRunnable;
import app.ui.PdfMenuClickListener;
import app.ui.DownloadCompleteReceiver;
import app.ui.DownloadRecord;
import app.ui.DownloadStartListener;
import app.ui.ItemClickListener;
import app.ui.MainBackCallback;
import app.ui.MenuClickListener;
import app.ui.PageRenderer;
import app.ui.SystemBarsHelper;
import app.ui.ActionClickListener;
import app.ui.UiUtils;
import app.ui.WebBridge;
import app.ui.WebSettingsHelper;
import app.ui.WindowInsetsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/** The whole app: the site in a WebView.
 *
 * Behaviour notes:
 * - Only the site's own hosts navigate inside the app; anything else opens
 *   in an external app.
 * - Navigation bar: Home / Tests / PDF / Current / Telegram; tapping the tab
 *   of the page already shown scrolls it to top instead of reloading.
 * - Native tabs: Tests (6 series tiles) and Current Affairs are drawn with
 *   [PageRenderer] over the WebView.
 * - The PDF button floats over the site on /downloads.
 * - Leaving a test page mid-way asks for confirmation. */
public class MainActivity extends Activity {

    // -------------------------------------------------------- constants ----

    public static final HashSet<String> ALLOWED_HOSTS = new HashSet<>(Arrays.asList(
            "examprep.example", "www.examprep.example",
            "pages.examprep.example", "support.examprep.example"));

    /**
     * onActivityResult passes a result to filePathCallback only when the request code equals this
     * value.
     */
    public static final int REQ_FILE_CHOOSER = 12;
    /**
     * onRequestPermissionsResult tells the storage and notification results apart by these two
     * codes, so requests must use the same values.
     */
    public static final int REQ_STORAGE_PERMISSION = 11;
    public static final int REQ_NOTIFICATION_PERMISSION = 13;

    /**
     * Runs on the main thread and holds the delayed splash runnables; onDestroy removes every
     * callback it still has pending.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds at which the splash was added; hideSplash measures the splash's
     * minimum display time from it.
     */
    public long splashStart;

    // ------------------------------------------------------------- views ---

    public FrameLayout rootLayout;
    /**
     * Hidden while a custom view is shown; hideCustomView makes it visible again.
     */
    public LinearLayout topBar;
    /**
     * hideCustomView brings this back only when keyboardVisible is false.
     */
    public LinearLayout bottomNav;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Holds the native Tests / Current Affairs page; it is visible only while currentNav is not
     * -1.
     */
    public FrameLayout overlay;
    public TextView pdfFab;
    public LinearLayout splash;
    public TextView titleView;
    /**
     * Translate, theme and menu buttons in that order; applyTheme tints every slot, so all three
     * must be filled before the first applyTheme call.
     */
    public final ImageView[] topIcons = new ImageView[3];
    /**
     * In each tab, child 0 is the ImageView and child 1 the TextView; updateLabels and
     * refreshNavTint cast by these positions.
     */
    public final LinearLayout[] navItems = new LinearLayout[5];

    /**
     * Non-null only while a custom view is attached to rootLayout; handleBack checks it first.
     */
    public View customView;
    /**
     * Given the hidden notice once, then cleared, by hideCustomView.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The pending file-chooser callback; onActivityResult answers it exactly once and then sets it
     * to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public String pendingUrl;
    /**
     * URL held while the storage permission request is pending; a second request made before the
     * answer replaces it.
     */
    public String pendingDownloadUrl;
    /**
     * Time of the back press that showed the exit toast; another press within 2000 ms finishes the
     * activity.
     */
    public long lastBackPress;
    /**
     * True while the keyboard is open; hideCustomView then leaves the bottom bar GONE.
     */
    public boolean keyboardVisible = false;
    /**
     * Set only if the document-start script call in onCreate returns without throwing.
     */
    public boolean scriptInjected;

    // -------------------- runtime state --------------------
    /** Tab whose native overlay is showing, or -1 when the site content is shown. */
    public int currentNav = -1;
    /**
     * "en" selects English in localize; any other value selects Hindi. onCreate reloads it from
     * the "app" preferences.
     */
    public String lang = "hi";
    /**
     * Last colour passed to applyTheme; showNavPage builds its renderer with this colour.
     */
    public int bgColor = UiUtils.BACKGROUND_COLOR;

    /** Highlighted nav tab: -1 none, 0..4 nav tab index. */
    public int navSelected = -1;
    /**
     * Colour for unselected tabs, set by applyTheme according to brightness.
     */
    public int inactiveColor = UiUtils.SECONDARY_COLOR;
    /**
     * True when the background is bright (weighted brightness above 140), so the TEXT/DIM colours
     * and light system-bar styling are used.
     */
    public boolean brightBackground = true;
    // -------------------- download queue mirror --------------------
    public final HashSet<Long> pdfDownloadIds = new HashSet<>();
    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE in onCreate and unregistered in onDestroy.
     */
    public DownloadCompleteReceiver downloadReceiver;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    // ====================== web view clients ===========================

    public static boolean handleNavigation(MainActivity activity, Uri uri) {
        // A missing scheme becomes "", which matches none of the checks below, so such a URI falls
        // through to the external-app branch.
        String uriScheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        String uriString = uri.toString();
        // These schemes always load inside the WebView (return false), even though they are not
        // app hosts.
        if (uriScheme.equals("file") || uriScheme.equals("about") || uriScheme.equals("data") || uriScheme.equals("blob")) return false;

        // Any http(s) URL whose host is outside ALLOWED_HOSTS, and any other scheme such as
        // mailto:, is handled here and returns true, so the WebView never loads it.
        if (!isAppHost(uri)) {
            // intent: URIs become an Intent with the BROWSABLE category and no explicit component
            // or selector, so the system resolves them by action and data only to activities that
            // accept browsable links.
            if (uriScheme.equals("intent")) {
                try {
                    Intent intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null); intent.setSelector(null);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // If parsing or starting the activity throws, the URI is parsed again and its
                    // browser_fallback_url extra is opened if present; otherwise the link is
                    // dropped. Either way the method returns true.
                    try { String fb = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME).getStringExtra("browser_fallback_url");
                          if (fb != null) activity.viewExternal(Uri.parse(fb)); } catch (Exception ignored) {}
                }
                return true;
            }
            activity.viewExternal(uri); return true;
        }
        // Lower-cased so that, for example, /notes/Polity.PDF still counts as a PDF.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        // Own-host .pdf and .apk links are downloaded instead of loaded. Only .pdf gets a MIME
        // type; .apk passes null, so guessFileName works from the URL alone.
        if (path.endsWith(".pdf") || path.endsWith(".apk")) {
            activity.startDownload(uriString, null, path.endsWith(".pdf") ? "application/pdf" : null); return true;
        }
        // false lets the WebView load the URL itself.
        return false; // ordinary in-site navigation
    }

    /** True when a URL is one of our hosts. */
    public static boolean isAppHost(Uri uri) {
        String scheme = uri.getScheme(), host = uri.getHost();
        // Requires an http or https scheme and an exact match of the lower-cased host against
        // ALLOWED_HOSTS; the port and path play no part.
        return ("https".equals(scheme) || "http".equals(scheme)) && host != null && ALLOWED_HOSTS.contains(host.toLowerCase(Locale.ROOT));
    }

    /** True for a per-set test page the user can lose progress from. */
    public static boolean isTestPage(String path) {
        if (path == null) return false;
        String lowerPath = path.toLowerCase(Locale.ROOT);
        // Only .html pages count, and any index.html is excluded; /tests/index.html gives false.
        if (!lowerPath.endsWith(".html") || lowerPath.endsWith("/index.html")) return false;
        // Examples: /uppcs-prelims-pyq/2019.html gives true through "pyq", while /polity/ch3.html
        // gives false because it neither starts with /tests/ nor contains test, mock or pyq.
        return lowerPath.startsWith("/tests/") || lowerPath.contains("mock") || lowerPath.contains("test") || lowerPath.contains("pyq");
    }

    /** Which nav tab (0 Home..4 Telegram) a site page belongs to, or -1. */
    public static int urlSection(String url) {
        if (url == null) return -1;
        Uri uri = Uri.parse(url);
        // A null or empty path is treated as "/", so a bare host maps to Home (0).
        String rawUriPath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath().toLowerCase(Locale.ROOT);
        boolean home = rawUriPath.equals("/") || rawUriPath.equals("/index.html");
        // Order matters: /downloads and /up-ca are checked before the root test, and everything
        // else before the test prefixes. For example, /Downloads/a lowers to /downloads/a and
        // gives 2.
        if (rawUriPath.startsWith("/downloads")) return 2;
        if (rawUriPath.startsWith("/up-ca")) return 3;
        if (home) return 0;
        // Prefix checks, so /daily-quiz also maps to Tests (1). Tab 4 is never returned, and
        // unmatched pages give -1, which highlights no tab.
        if (rawUriPath.startsWith("/tests") || rawUriPath.startsWith("/polity")
                || rawUriPath.startsWith("/uppcs-prelims-pyq") || rawUriPath.startsWith("/uppcs-2026-mock")
                || rawUriPath.startsWith("/up-tgt-pgt-gic-mock") || rawUriPath.startsWith("/daily")
                || rawUriPath.startsWith("/csat") || isTestPage(rawUriPath)) return 1;
        return -1;
    }

    // ====================== theme ======================================

    public final void applyTheme(int backgroundColor) {
        // Computed before bgColor is overwritten, so the overlay is redrawn only when the colour
        // really changes.
        boolean changed = backgroundColor != bgColor;
        bgColor = backgroundColor;
        // Weighted brightness with 0.299/0.587/0.114 weights. White gives 255 > 140, so bright is
        // true; mid-grey 128 gives false.
        boolean bright = (Color.red(backgroundColor) * 299 + Color.green(backgroundColor) * 587 + Color.blue(backgroundColor) * 114) / 1000 > 140;
        int text = bright ? UiUtils.PRIMARY_COLOR : Color.parseColor("#F2EBDA");
        int dim = bright ? UiUtils.SECONDARY_COLOR : Color.parseColor("#98A6BE");
        rootLayout.setBackgroundColor(backgroundColor); topBar.setBackgroundColor(backgroundColor); bottomNav.setBackgroundColor(backgroundColor);
        titleView.setTextColor(text);
        for (ImageView icon : topIcons) icon.setImageTintList(ColorStateList.valueOf(text));
        // refreshNavTint reads inactiveColor and brightBackground, so both are set first.
        inactiveColor = dim; brightBackground = bright; refreshNavTint();
        // showNavPage builds a new renderer from bgColor, which already holds the new value, so
        // the page is redrawn in it.
        if (changed && currentNav != -1) showNavPage(currentNav); // recolor the shown page
        Window window = getWindow();
        int api = Build.VERSION.SDK_INT;
        // Bar colours are set only on API 23–34, and the navigation bar colour only from 26.
        if (api >= Build.VERSION_CODES.M && api < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(backgroundColor);
            if (api >= Build.VERSION_CODES.O) window.setNavigationBarColor(backgroundColor);
        }
        View decor = window.getDecorView();
        // API 30+ sets light system bars through the insets controller, passing both light-bar flags
        // when bright and 0 otherwise.
        if (api >= Build.VERSION_CODES.R && window.getInsetsController() != null)
            SystemBarsHelper.setSystemBarsLight(window.getInsetsController(), bright
                    ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0);
        else if (api >= Build.VERSION_CODES.M) {
            // Older APIs toggle only the light status and navigation bar flags and keep every
            // other visibility flag.
            int flags = decor.getSystemUiVisibility();
            flags = bright ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (api >= Build.VERSION_CODES.O) flags = bright ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    // ====================== language ===================================

    public final void updateLabels() {
        String[] hi = {"होम", "टेस्ट", "PDF", "करंट", "Telegram"};
        String[] en = {"Home", "Tests", "PDF", "Current", "Telegram"};
        // Both arrays follow the tab order 0..4 of navItems. The content description is set too,
        // so accessibility reads the label in the current language.
        for (int i = 0; i < 5; i++) {
            String label = localize(hi[i], en[i]);
            ((TextView) navItems[i].getChildAt(1)).setText(label);
            navItems[i].setContentDescription(label);
        }
        pdfFab.setText(localize("📂  मेरी PDF", "📂  My PDFs"));
    }

    public final void setLanguage(String newLang) {
        // Choosing the current language again writes nothing and redraws nothing.
        if (newLang.equals(lang)) return;
        lang = newLang;
        // apply() saves in the background; onCreate reads this key back on the next start.
        getSharedPreferences("app", MODE_PRIVATE).edit().putString("lang", newLang).apply();
        updateLabels();
        if (currentNav != -1) showNavPage(currentNav); // redraw the shown page in the new language
    }

    public final String localize(String hi, String en) {
        return "en".equals(lang) ? en : hi;
    }

    // ====================== downloads ==================================

    /** Queue a download through DownloadManager (files land in Downloads/ExamPrep). */
    public final void startDownload(String url, String contentDisposition, String mimeType) {
        // blob: / data: URLs can't be handed to the downloader
        if (url == null || url.startsWith("blob:") || url.startsWith("data:")) {
            // Shown for a null URL as well as for blob: and data: URLs; nothing is queued.
            Toast.makeText(this, "यह फ़ाइल ऐप में सहेजी नहीं जा सकती", Toast.LENGTH_SHORT).show();
            return;
        }
        // already downloaded this URL → open it instead of downloading again
        ArrayList<DownloadRecord> downloads = DownloadUtils.queryPdfDownloads(this);
        DownloadRecord record = null;
        for (DownloadRecord d : downloads)
            if (d.isComplete() && url.equals(d.url)) { record = d; break; }
        if (record != null) {
            DownloadUtils.openPdfViewer(this, record);
            return;
        }
        // Only API 23–28 need WRITE_EXTERNAL_STORAGE for the public Downloads folder. Any other
        // result than PERMISSION_GRANTED counts as not granted, and onRequestPermissionsResult
        // resumes from pendingDownloadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionHelper.hasStoragePermission(this) != PackageManager.PERMISSION_GRANTED) {
            pendingDownloadUrl = url;
            PermissionHelper.requestStoragePermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return;
        }
        try {
            String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (mimeType != null) request.setMimeType(mimeType);
            // The WebView's user agent and this URL's cookies are copied, so the server sees the
            // same session as the page that offered the file.
            request.addRequestHeader("User-Agent", webView.getSettings().getUserAgentString());
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) request.addRequestHeader("Cookie", cookies);
            request.setTitle(filename);
            request.setDescription("ExamPrep");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Files go to the public Downloads/ExamPrep folder under the guessed name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ExamPrep/" + filename);
            long id = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            // PDF status comes from the guessed file name, not the MIME type; only PDFs are
            // recorded in pdfDownloadIds.
            boolean pdf = filename.toLowerCase(Locale.ROOT).endsWith(".pdf");
            if (pdf) pdfDownloadIds.add(id);
            Toast.makeText(this, pdf
                    ? "PDF डाउनलोड हो रही है… पूरी होते ही यहीं खुल जाएगी\n(बाद में ☰ › मेरी PDF में भी मिलेगी)"
                    : "डाउनलोड शुरू: " + filename, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // A URI that DownloadManager rejects (for example a non-http scheme), or any other
            // failure while queueing, is handed to an external app.
            viewExternal(Uri.parse(url));
        }
    }

    public final void hideCustomView() {
        // Returns at once when no custom view is attached, so repeated calls do nothing.
        if (customView == null) return;
        rootLayout.removeView(customView); customView = null;
        topBar.setVisibility(View.VISIBLE); bottomNav.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
        // Only the notify call depends on the if; the field is cleared either way.
        if (customViewCallback != null) customViewCallback.onCustomViewHidden(); customViewCallback = null;
        // Clears every system-UI flag, including the light-bar flags, which is why applyTheme runs
        // next to set them again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // requestApplyInsets lets the window-insets listener recompute padding now that the bars
        // are visible again.
        applyTheme(bgColor); rootLayout.requestApplyInsets();
    }

    // ====================== navigation =================================

    public final void navigate(int i) {
        // Tab 4 only opens an external link; the highlight and overlay stay as they were.
        if (i == 4) { viewExternal(Uri.parse("https://t.me/examprepchannel")); return; }
        if (i == 1 || i == 3) { showNavPage(i); return; } // native Tests / Current Affairs
        // Must be read before closeOverlay, which resets currentNav to -1.
        boolean wasOverlay = currentNav != -1;
        closeOverlay();
        // urlSection(null) is -1, so a WebView with no page yet never takes the scroll branch.
        if (urlSection(webView.getUrl()) == i) {
            // The page scrolls to the top only when no overlay was open, or for Home. Tapping PDF
            // over an overlay while already on /downloads just reveals the page where it was.
            if (!wasOverlay || i == 0) webView.evaluateJavascript("window.scrollTo({top:0,behavior:'smooth'})", null); // re-tap scrolls to top
            return;
        }
        // Tab 0 loads the site root and tab 2 the downloads page; other indexes have already
        // returned above.
        navigateTo(i == 0 ? "https://examprep.example/" : "https://examprep.example/downloads/");
    }

    /** Load a URL; leaving a test page mid-way asks first. */
    public final void navigateTo(String url) {
        String current = webView.getUrl();
        Uri uri = current == null ? null : Uri.parse(current);
        // The prompt is based on the page currently shown, so it appears whatever the target URL
        // is.
        if (uri != null && isAppHost(uri) && isTestPage(uri.getPath())) {
            // The dialog's positive button gets the target URL with code 2; the negative button
            // just dismisses it, and nothing is loaded until the user chooses.
            new AlertDialog.Builder(this)
                    .setMessage(localize("टेस्ट बीच में छोड़कर जाना चाहते हैं?", "Leave the test midway?"))
                    .setPositiveButton(localize("हाँ, जाएँ", "Yes, leave"), new PdfMenuClickListener(this, url, 2))
                    .setNegativeButton(localize("टेस्ट जारी रखें", "Continue the test"), null).show();
            return;
        }
        // The overlay is closed before loading so the loaded page is what the user sees.
        closeOverlay();
        webView.loadUrl(url);
    }

    // ====================== back =======================================

    public final void handleBack() {
        if (customView != null) { hideCustomView(); return; }
        if (currentNav != -1) { closeOverlay(); return; }
        // Going back two entries skips both the offline page and the entry that failed; with fewer
        // than two entries it falls through to an ordinary goBack.
        if ("file:///android_asset/offline.html".equals(webView.getUrl()) && webView.canGoBackOrForward(-2)) {
            webView.goBackOrForward(-2); return; // back past the error page to before the failure
        }
        if (webView.canGoBack()) { webView.goBack(); return; }
        long now = System.currentTimeMillis();
        // Example: a press at t=0 shows the toast, one at t=1500 ms finishes, and one at t=2500 ms
        // would show the toast again.
        if (now - lastBackPress < 2000) finish();
        else { lastBackPress = now;
            Toast.makeText(this, localize("बाहर निकलने के लिए दोबारा दबाएँ", "Press back again to exit"), Toast.LENGTH_SHORT).show(); }
    }

    // ====================== menu rows ==================================

    public final void addMenuSection(LinearLayout layout, String title) {
        // Orange bold heading row with no click handling, placed above the items that follow it.
        TextView view = new TextView(this);
        view.setText(title);
        view.setTextColor(UiUtils.ACCENT_COLOR);
        view.setTextSize(13);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(UiUtils.dpToPx(this, 22), UiUtils.dpToPx(this, 14), UiUtils.dpToPx(this, 22), UiUtils.dpToPx(this, 4));
        layout.addView(view);
    }

    /**
     * Text is icon and label separated by three spaces; clicks go to ActionClickListener with the
     * dialog and the action.
     */
    public final void addMenuItem(LinearLayout layout, Dialog dialog, String icon, String label, Runnable action) {
        TextView view = new TextView(this);
        view.setText(icon + "   " + label);
        view.setTextColor(UiUtils.PRIMARY_COLOR);
        view.setTextSize(16);
        // A 48 dp minimum height keeps each row a full-size touch target.
        view.setMinHeight(UiUtils.dpToPx(this, 48));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(UiUtils.dpToPx(this, 22), 0, UiUtils.dpToPx(this, 22), 0);
        view.setBackground(UiUtils.createRippleDrawable(null, true));
        view.setOnClickListener(new ActionClickListener(dialog, action, 0));
        layout.addView(view);
    }

    // ====================== overlay & splash ===========================

    public final void showNavPage(int tab) {
        // Old content is removed first, so redraws from applyTheme or setLanguage replace the page
        // instead of stacking a second one.
        overlay.removeAllViews();
        PageRenderer r = new PageRenderer(this, bgColor);
        // Any tab other than 1 draws Current Affairs; callers pass 3.
        if (tab == 1) {
            // Tests: series tiles + category list
            r.english = "en".equals(lang);
            LinearLayout page = r.createPage(overlay);
            boolean en = r.english;
            r.addHeader(page, en ? "Tests" : "टेस्ट",
                    en ? "Pick a series, or open any test directly below" : "सीरीज़ चुनें या नीचे से कोई भी टेस्ट सीधे खोलें");
            r.addSectionLabel(page, r.english ? "TEST SERIES" : "टेस्ट सीरीज़");
            // Each tile holds icon, title, subtitle and a path relative to the site root. The loop
            // below reads exactly six entries, two per row, so a change in count needs new loop
            // bounds.
            String[][] tiles = {
                    {"📝", en ? "UPPCS Prelims PYQ" : "UPPCS प्रारंभिक PYQ",
                            en ? "2018–2025, topic-wise" : "2018–2025, विषयवार", "uppcs-prelims-pyq/"},
                    {"🧪", en ? "UPPCS 2026 Mocks" : "UPPCS 2026 मॉक",
                            en ? "Full 150-question tests" : "पूरे 150 प्रश्न वाले टेस्ट", "uppcs-2026-mock/"},
                    {"\u2696\ufe0f", en ? "Polity PYQ" : "राजव्यवस्था PYQ",
                            en ? "21 chapter-wise tests" : "अध्यायवार 21 टेस्ट", "polity/"},
                    {"🧮", "CSAT",
                            en ? "Maths, reasoning, Hindi, English" : "गणित, तर्क, हिंदी, अंग्रेज़ी", "csat/"},
                    {"✅", en ? "Daily 5 Quiz" : "डेली 5 क्विज़",
                            en ? "Five new questions a day" : "रोज़ पाँच नए प्रश्न", "daily/"},
                    {"🏫", "TGT / PGT / GIC",
                            en ? "GS-section mock tests" : "GS खंड के मॉक टेस्ट", "up-tgt-pgt-gic-mock/"}};
            // two tiles per row
            for (int rowStart = 0; rowStart < 6; rowStart += 2) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = rowStart; i < rowStart + 2; i++) {
                    String[] tile = tiles[i];
                    LinearLayout card = new LinearLayout(this);
                    card.setOrientation(LinearLayout.VERTICAL);
                    card.setBackground(UiUtils.createRippleDrawable(r.createCardBackground(), true));
                    card.setPadding(UiUtils.dpToPx(this, 14), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 14));
                    int textColor = r.textColor;
                    card.addView(r.createText(tile[0], 24f, textColor, false));
                    TextView title = r.createText(tile[1], 15.5f, textColor, true);
                    title.setPadding(0, UiUtils.dpToPx(this, 4), 0, 0);
                    card.addView(title);
                    card.addView(r.createText(tile[2], 12.5f, r.dimColor, false));
                    // Each tile is passed to ActionClickListener with code 1 along with the renderer.
                    card.setOnClickListener(new ActionClickListener(r, tile, 1));
                    // Zero width with weight 1 makes the two cards share the row equally; height
                    // -1 gives both cards the row's height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f);
                    // Only the left card gets a right margin, so the gap appears once between the
                    // pair.
                    if (i == rowStart) params.rightMargin = UiUtils.dpToPx(this, 10);
                    row.addView(card, params);
                }
                page.addView(row, r.spacedParams(10));
            }
            r.addSectionLabel(page, r.english ? "ALL TESTS (BY CATEGORY)" : "सभी टेस्ट (श्रेणीवार)");
            LinearLayout categories = new LinearLayout(this);
            categories.setOrientation(LinearLayout.VERTICAL);
            // The container is added before it is filled, so the categories sit under their label
            // whenever fillTestCategories finishes.
            page.addView(categories, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            r.fillTestCategories(categories);
        } else {
            // Current Affairs: day list + more links
            boolean en = "en".equals(lang);
            r.english = en;
            LinearLayout page = r.createPage(overlay);
            r.addHeader(page, en ? "Current Affairs" : "करंट अफेयर्स",
                    en ? "Exam-relevant points, day by day" : "रोज़ के परीक्षा-उपयोगी बिंदु, दिनवार");
            LinearLayout days = new LinearLayout(this);
            days.setOrientation(LinearLayout.VERTICAL);
            // The day list is added above the MORE section but filled last, so its place on the
            // page does not depend on fill order.
            page.addView(days, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            r.addSectionLabel(page, en ? "MORE" : "और भी");
            page.addView(r.createLinkCard("\ud83d\uddde\ufe0f", en ? "UP Current Affairs" : "UP करंट अफेयर्स",
                    en ? "Uttar Pradesh special, date-wise" : "उत्तर प्रदेश विशेष, तिथिवार", "up-ca/"), r.spacedParams(10));
            page.addView(r.createLinkCard("📚", en ? "Current Affairs PDFs" : "करंट अफेयर्स की PDF",
                    en ? "Highlight book and one-liners" : "हाइलाइट बुक और वन-लाइनर", "downloads/"), r.spacedParams(10));
            r.fillCurrentAffairs(days, en);
        }
        // pdfFab is hidden while the overlay shows; closeOverlay restores it through
        // onPageChanged.
        overlay.setVisibility(View.VISIBLE);
        pdfFab.setVisibility(View.GONE);
        currentNav = tab;
        // Tint is refreshed only when the highlighted tab changes.
        if (tab != navSelected) { navSelected = tab; refreshNavTint(); }
    }

    public final void closeOverlay() {
        // Returns at once when no overlay is showing, so navigate and navigateTo can call it
        // freely.
        if (currentNav == -1) return;
        // currentNav must be -1 before onPageChanged, which returns early while an overlay is
        // showing.
        currentNav = -1; overlay.setVisibility(View.GONE); overlay.removeAllViews();
        // -2 matches no urlSection result: the tint is cleared here, since onPageChanged returns
        // early for the offline page, and for an http(s) URL onPageChanged always sees a change
        // and reapplies the tint.
        navSelected = -2; refreshNavTint(); onPageChanged(webView.getUrl()); // re-derive tab + PDF button for the site page
    }

    public final void hideSplash() {
        // The null check stops a second call once the fade has begun, whether it comes from the
        // 6-second fallback or elsewhere.
        if (splash == null) return;
        // Example: splash added at t=0 and this called at t=300 gives 600, so ActionRunnable with
        // code 0 is posted 600 ms later and the method returns.
        long remaining = 900 - (System.currentTimeMillis() - splashStart); // always show it >= 0.9s
        if (remaining > 0) { handler.postDelayed(new ActionRunnable(this, 0), remaining); return; }
        // The field is cleared before the 350 ms fade so later calls return early;
        // BackgroundTaskRunnable receives the view when the fade ends.
        View view = splash; splash = null;
        view.animate().alpha(0f).setDuration(350).withEndAction(new BackgroundTaskRunnable(this, view, 1)).start();
    }

    // ====================== helpers ====================================

    public final void onPageChanged(String url) {
        if (url == null || url.startsWith("file:") || currentNav != -1) return; // native error page / overlay owns the header — don't flip the PDF button or tint
        // navSelected mirrors the URL's section; -1 leaves no tab highlighted.
        int section = urlSection(url);
        if (section != navSelected) { navSelected = section; refreshNavTint(); }
        Uri uri = Uri.parse(url);
        // The PDF button shows only while the path starts with /downloads and hides on every other
        // site page.
        boolean onDownloads = uri.getPath() != null && uri.getPath().startsWith("/downloads");
        pdfFab.setVisibility(onDownloads ? View.VISIBLE : View.GONE);
    }

    public final void refreshNavTint() {
        for (int i = 0; i < 5; i++) {
            // With navSelected at -1 or -2, no tab is selected.
            boolean selected = i == navSelected;
            ImageView icon = (ImageView) navItems[i].getChildAt(0);
            TextView label = (TextView) navItems[i].getChildAt(1);
            int color = selected ? UiUtils.ACCENT_COLOR : inactiveColor;
            icon.setImageTintList(ColorStateList.valueOf(color));
            // The selected icon gets a rounded background coloured by brightBackground;
            // unselected icons get none.
            icon.setBackground(selected
                    ? UiUtils.createRoundedBackground(Color.parseColor(brightBackground ? "#26F58220" : "#40F58220"), UiUtils.dpToPx(this, 15))
                    : null);
            label.setTextColor(color);
            label.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Paths have no leading slash (for example "polity/"); going through navigateTo keeps the
     * leave-test prompt.
     */
    public final void openPath(String path) { navigateTo("https://examprep.example/".concat(path)); }

    public final void viewExternal(Uri uri) {
        // NEW_TASK starts the target in its own task. Only ActivityNotFoundException is caught;
        // any other exception propagates.
        try { Intent intent = new Intent(Intent.ACTION_VIEW, uri); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent); }
        catch (ActivityNotFoundException ex) { Toast.makeText(this, "यह लिंक खोलने के लिए कोई ऐप नहीं मिला", Toast.LENGTH_SHORT).show(); }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQ_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null for a cancelled chooser, which tells the WebView the choice
            // was cancelled. The callback is cleared so it is never answered twice.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent)); filePathCallback = null; return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Older back handling; on API 33+ onCreate also registers MainBackCallback through the
     * dispatcher.
     */
    @Override public final void onBackPressed() { handleBack(); }

    // ====================== lifecycle ==================================

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.applySystemBarColors(this);
        // A null bundle means a fresh start; only then is the splash shown and a URL loaded
        // instead of restored state.
        boolean firstLaunch = savedInstanceState == null;

        rootLayout = new FrameLayout(this); rootLayout.setBackgroundColor(UiUtils.BACKGROUND_COLOR);
        // A vertical column of header, content and bottom bar sits inside a FrameLayout, so the
        // splash can later cover all of it.
        LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(layout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // header: logo + title + 3 icon buttons
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL); header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(UiUtils.dpToPx(this, 12), 0, UiUtils.dpToPx(this, 4), 0);

        LinearLayout brand = new LinearLayout(this);
        brand.setOrientation(LinearLayout.HORIZONTAL); brand.setGravity(Gravity.CENTER_VERTICAL);
        brand.setOnClickListener(new MenuClickListener(this, 1));
        ImageView img = new ImageView(this); img.setImageResource(R.drawable.logo);
        brand.addView(img, new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 38), UiUtils.dpToPx(this, 38)));
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL); names.setPadding(UiUtils.dpToPx(this, 10), 0, 0, 0);
        // No colour is set here; applyTheme sets titleView's colour.
        titleView = new TextView(this); titleView.setText("ExamPrep"); titleView.setTextSize(18);
        titleView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        TextView tagline = new TextView(this); tagline.setText("Your goal Our support");
        tagline.setTextSize(10.5f); tagline.setTypeface(Typeface.DEFAULT_BOLD); tagline.setTextColor(UiUtils.ACCENT_COLOR);
        names.addView(titleView); names.addView(tagline); brand.addView(names);
        header.addView(brand, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));

        // MenuClickListener codes 2, 3 and 4 go to the translate, theme and menu buttons in
        // topIcons order.
        topIcons[0] = UiUtils.createIconButton(this, R.drawable.ic_translate, "हिंदी / English", new MenuClickListener(this, 2));
        topIcons[1] = UiUtils.createIconButton(this, R.drawable.ic_moon, "रात / दिन थीम", new MenuClickListener(this, 3));
        topIcons[2] = UiUtils.createIconButton(this, R.drawable.ic_menu, "पूरा मेनू", new MenuClickListener(this, 4));
        for (ImageView icon : topIcons) { header.addView(icon); }
        header.setElevation(UiUtils.dpToPx(this, 2));
        topBar = header;
        layout.addView(header, new LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(this, 56)));

        // content area: WebView + progress bar + PDF FAB + overlay
        FrameLayout content = new FrameLayout(this);
        // Zero height with weight 1 lets the content take all space left between the 56 dp header
        // and the 64 dp bottom bar.
        layout.addView(content, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        webView = new WebView(this); content.addView(webView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Added after the WebView, so the 3 dp bar is drawn over the page's top edge.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100); progressBar.setProgressTintList(ColorStateList.valueOf(UiUtils.ACCENT_COLOR));
        content.addView(progressBar, new FrameLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(this, 3), Gravity.TOP));

        // Starts with the Hindi label and hidden; updateLabels sets the text for the saved
        // language and onPageChanged controls visibility.
        pdfFab = new TextView(this); pdfFab.setText("📂  मेरी PDF"); pdfFab.setTextColor(Color.WHITE);
        pdfFab.setTextSize(15); pdfFab.setTypeface(Typeface.DEFAULT_BOLD);
        pdfFab.setPadding(UiUtils.dpToPx(this, 18), UiUtils.dpToPx(this, 11), UiUtils.dpToPx(this, 20), UiUtils.dpToPx(this, 11));
        pdfFab.setBackground(UiUtils.createRippleDrawable(UiUtils.createRoundedBackground(UiUtils.PRIMARY_COLOR, UiUtils.dpToPx(this, 24)), true));
        pdfFab.setElevation(UiUtils.dpToPx(this, 6)); pdfFab.setVisibility(View.GONE);
        pdfFab.setOnClickListener(new MenuClickListener(this, 0));
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        fabParams.setMargins(0, 0, UiUtils.dpToPx(this, 16), UiUtils.dpToPx(this, 16));
        content.addView(pdfFab, fabParams);

        // Added last to the content frame, so it lies above the WebView, progress bar and PDF
        // button; being clickable keeps its touches from reaching the WebView.
        overlay = new FrameLayout(this); overlay.setClickable(true); overlay.setVisibility(View.GONE);
        content.addView(overlay, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // bottom navigation
        LinearLayout nav = new LinearLayout(this);
        nav.setOrientation(LinearLayout.HORIZONTAL); nav.setElevation(UiUtils.dpToPx(this, 8));
        // Icons and labels follow tab indexes 0..4, the same indexes used by navigate, urlSection
        // and ItemClickListener.
        int[] icons = {R.drawable.ic_home, R.drawable.ic_tests, R.drawable.ic_pdf, R.drawable.ic_news, R.drawable.ic_send};
        String[] tabLabels = {"होम", "टेस्ट", "PDF", "करंट", "Telegram"};
        for (int i = 0; i < 5; i++) {
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL); item.setGravity(Gravity.CENTER);
            item.setBackground(UiUtils.createRippleDrawable(null, false));
            item.setContentDescription(tabLabels[i]); item.setOnClickListener(new ItemClickListener(this, i));
            ImageView iconView = new ImageView(this); iconView.setImageResource(icons[i]);
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            item.addView(iconView, new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 56), UiUtils.dpToPx(this, 30)));
            TextView label = new TextView(this); label.setText(tabLabels[i]); label.setTextSize(11.5f);
            label.setGravity(Gravity.CENTER); label.setPadding(0, UiUtils.dpToPx(this, 2), 0, 0);
            // The icon is added before the label so child 0 and child 1 match what refreshNavTint
            // expects.
            item.addView(label); navItems[i] = item;
            nav.addView(item, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
        }
        bottomNav = nav;
        layout.addView(nav, new LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(this, 64)));

        // splash overlay, shown once: logo + name + tagline + spinner
        if (firstLaunch) {
            LinearLayout sp = new LinearLayout(this);
            sp.setOrientation(LinearLayout.VERTICAL); sp.setGravity(Gravity.CENTER); sp.setBackgroundColor(UiUtils.BACKGROUND_COLOR);
            // Clickable so touches on the splash do not reach the views beneath it.
            sp.setClickable(true);
            ImageView lg = new ImageView(this); lg.setImageResource(R.drawable.logo); lg.setElevation(UiUtils.dpToPx(this, 6));
            GradientDrawable whiteBg = new GradientDrawable(); whiteBg.setShape(GradientDrawable.OVAL); whiteBg.setColor(Color.WHITE);
            lg.setBackground(whiteBg);
            sp.addView(lg, new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 150), UiUtils.dpToPx(this, 150)));
            TextView sn = new TextView(this); sn.setText("ExamPrep"); sn.setTextColor(UiUtils.PRIMARY_COLOR); sn.setTextSize(32);
            sn.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD)); sn.setPadding(0, UiUtils.dpToPx(this, 18), 0, 0); sn.setGravity(Gravity.CENTER);
            sp.addView(sn, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            TextView st = new TextView(this); st.setText("Your goal Our support"); st.setTextColor(UiUtils.ACCENT_COLOR); st.setTextSize(15); st.setTypeface(Typeface.DEFAULT_BOLD); st.setGravity(Gravity.CENTER);
            sp.addView(st, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            TextView ss = new TextView(this); ss.setText("UPSC · UPPCS · RO/ARO · TGT/PGT"); ss.setTextColor(UiUtils.SECONDARY_COLOR); ss.setTextSize(13); ss.setPadding(0, UiUtils.dpToPx(this, 6), 0, UiUtils.dpToPx(this, 26)); ss.setGravity(Gravity.CENTER);
            sp.addView(ss, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            ProgressBar spin = new ProgressBar(this); spin.setIndeterminateTintList(ColorStateList.valueOf(UiUtils.ACCENT_COLOR));
            sp.addView(spin, new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 30), UiUtils.dpToPx(this, 30)));

            // The logo grows from 85% to full size over 500 ms.
            lg.setScaleX(0.85f); lg.setScaleY(0.85f);
            lg.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
            // Added to rootLayout after the main column, so it covers the whole screen.
            splash = sp; rootLayout.addView(sp, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            splashStart = System.currentTimeMillis();
            // 6-second fallback posting the same ActionRunnable code 0 that hideSplash uses;
            // onDestroy removes it if it has not run.
            handler.postDelayed(new ActionRunnable(this, 0), 6000);
        }

        setContentView(rootLayout);

        // apply window insets to the root layout
        rootLayout.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));

        // WebView
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); settings.setDomStorageEnabled(true); settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true); settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true); settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false); settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Other file access settings keep their defaults.
        settings.setAllowFileAccess(false); // never read the app's own files through the WebView
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String versionName = "";
        try { versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; } catch (Exception ignored) {}
        // The device's default user agent is kept and " ExamPrepApp/<versionName>" is appended;
        // startDownload copies this string into download requests.
        settings.setUserAgentString(settings.getUserAgentString() + " ExamPrepApp/" + versionName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) WebSettingsHelper.disableForceDark(settings);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView as well.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Page scripts reach the bridge as the global object GenApp.
        webView.addJavascriptInterface(new WebBridge(this), "GenApp");
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityWebChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));

        // document-start script, limited to our own hosts
        if (DownloadUtils.isFeatureEnabled("DOCUMENT_START_SCRIPT")) {
            try {
                HashSet<String> allowed = new HashSet<>();
                // Allowed origins are built as https only, one per host in ALLOWED_HOSTS.
                for (String h : ALLOWED_HOSTS) allowed.add("https://" + h);
                ScriptInjector.injectScript(webView, allowed);
                scriptInjected = true;
            } catch (Exception ignored) {}
        }

        // The language must be read before updateLabels so the first labels are already in it.
        lang = getSharedPreferences("app", MODE_PRIVATE).getString("lang", "hi");
        updateLabels();
        // bgColor already equals UiUtils.BACKGROUND_COLOR, so changed is false and no overlay redraw happens;
        // the call still tints the views and sets the bars.
        applyTheme(UiUtils.BACKGROUND_COLOR);

        CaJob.createChannel(this); CaJob.schedule(this);
        // On API 33+ back presses also arrive through the dispatcher via MainBackCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) BackCallbackHelper.registerBackCallback(getOnBackInvokedDispatcher(), new MainBackCallback(this));

        downloadReceiver = new DownloadCompleteReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33+ registers through NotificationHelper; older versions use the plain
        // registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            NotificationHelper.registerReceiverCompat(this, downloadReceiver, filter);
        else registerReceiver(downloadReceiver, filter);

        // A recreated activity restores the WebView's history from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState != null) webView.restoreState(savedInstanceState);
        else {
            Uri uri = getIntent() != null ? getIntent().getData() : null;
            boolean caDeepLink = (uri != null) && ("https://examprep.example/#daily-ca".equals(uri.toString()));
            // Only own-host launch URIs are loaded; anything else, or the daily-ca link, loads the
            // site root.
            webView.loadUrl(uri != null && isAppHost(uri) && !caDeepLink ? uri.toString() : "https://examprep.example/");
            // For the daily-ca link, Current Affairs opens over the home page that is loading
            // below.
            if (caDeepLink) showNavPage(3); // "daily-ca" deep-link opens the CA page
        }
    }

    @Override public final void onResume() { super.onResume(); resumed = true; webView.onResume(); }
    /**
     * Cookies are flushed to storage while pausing, before the process can be stopped.
     */
    @Override public final void onPause() { resumed = false; webView.onPause(); CookieManager.getInstance().flush(); super.onPause(); }
    @Override public final void onDestroy() {
        // Unregistering throws if the receiver is not registered; the error is ignored so teardown
        // continues.
        try { unregisterReceiver(downloadReceiver); } catch (Exception ignored) {}
        handler.removeCallbacksAndMessages(null);
        // The WebView is detached from its parent before destroy() is called.
        if (webView != null) { ((ViewGroup) webView.getParent()).removeView(webView); webView.destroy(); }
        super.onDestroy();
    }
    /**
     * Writes the WebView's back/forward list, which onCreate restores when the bundle is not null.
     */
    @Override public final void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); webView.saveState(outState); }
    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Only own-host URIs are handled; others are ignored and the current page stays.
        if (uri != null && isAppHost(uri)) {
            // The daily-ca link shows the native page without loading anything.
            if ("https://examprep.example/#daily-ca".equals(uri.toString())) { showNavPage(3); return; }
            // Loads directly with loadUrl, not through navigateTo, so no leave-test prompt is
            // shown here.
            closeOverlay(); webView.loadUrl(uri.toString());
        }
    }

    // ====================== permissions ================================

    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQ_STORAGE_PERMISSION) {
            // The pending URL is cleared before retrying; if permission is still missing,
            // startDownload sets it again.
            String url = pendingDownloadUrl; pendingDownloadUrl = null;
            // When permission is denied, the URL is handed to an external app instead.
            if (url != null) { if (granted) startDownload(url, null, null); else viewExternal(Uri.parse(url)); }
        } else if (requestCode == REQ_NOTIFICATION_PERMISSION) {
            // CaJob.setEnabled receives the grant result, and the toast text reflects it.
            CaJob.setEnabled(this, granted);
            Toast.makeText(this, granted ? "ठीक है! नया करंट आते ही सूचना मिलेगी" : "सूचना बंद है, ☰ मेनू से कभी भी चालू कर सकते हैं", Toast.LENGTH_SHORT).show();
        }
    }
}
