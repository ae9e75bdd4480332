/*
 * Turns taps on the main screen's buttons into actions, choosing by the index fixed at
 * construction. Indexes 0 and 1 navigate directly. Indexes 2 and 3 run a script in the host's
 * WebView, then schedule an ActionRunnable 350 ms later to read state back from the page. Every
 * other index builds a bottom-sheet Dialog. Each sheet entry hands a label and a Runnable to the
 * host's addMenuItem, so what an entry does lives in ActionRunnable or NotificationToggleTask
 * rather than here. Labels mostly come as a Hindi and an English form passed to host.localize.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvilor.app.MainActivity;
import com.velvilor.app.MyPdfsActivity;

/**
 * Handles the main screen's button taps: opens My PDFs, goes home, toggles the
 * page language or theme, or shows the app menu sheet.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 3 have their own cases, and any other value, negative
     * ones included, opens the menu sheet.
     */
    public final int index;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity host = activity;
        switch (index) {
            case 0 -> host.startActivity(new Intent(host, MyPdfsActivity.class));
            case 1 -> host.navigate(0);
            case 2 -> {
                // The script tries three ways in order and stops at the first that exists:
                // clicking the page's langBtn, calling setGenLang with the opposite of GEN_LANG
                // (taken as 'en' when reading it throws), or flipping the gen_lang key in
                // localStorage. Only the last path returns 'none', which ToastCallback turns into
                // a one-language notice; the other paths return nothing.
                host.webView.evaluateJavascript(
                    "(function(){var b=document.getElementById('langBtn');if(b){b.click();return}"
                    + "if(typeof setGenLang==='function'){var c='en';try{c=GEN_LANG}catch(e){}"
                    + "setGenLang(c==='en'?'hi':'en');return}"
                    + "try{var L=localStorage.getItem('gen_lang')==='en'?'hi':'en';"
                    + "localStorage.setItem('gen_lang',L)}catch(e){}return 'none'})()",
                    new ToastCallback(host));
                // Deferred by 350 ms so the page has time to apply the switch before
                // ActionRunnable case 2 reads its background colour and language back.
                host.handler.postDelayed(new ActionRunnable(host, 2), 350);
                // Flips the app-side language without waiting for the script: "en" becomes "hi",
                // and any other value, null included, becomes "en".
                host.setLanguage("en".equals(host.lang) ? "hi" : "en");
            }
            case 3 -> {
                // Clicks the page's themeBtn if present; otherwise flips gen_theme (anything other
                // than 'dark' becomes 'dark') and reloads the page. No callback is passed because
                // the result is not used.
                host.webView.evaluateJavascript(
                    "(function(){var b=document.getElementById('themeBtn');if(b){b.click();return}"
                    + "try{var T=localStorage.getItem('gen_theme')==='dark'?'light':'dark';"
                    + "localStorage.setItem('gen_theme',T);location.reload()}catch(e){}})()", null);
                // After 350 ms ActionRunnable case 1 runs the same read-back script as case 2,
                // picking up the page's new background colour.
                host.handler.postDelayed(new ActionRunnable(host, 1), 350);
            }
            default -> showAppMenu(host);
        }
    }

    /** Builds and shows the bottom sheet with the study, test, app and contact entries. */
    private void showAppMenu(MainActivity host) {
        // A fresh Dialog is built on every tap, so the alert state and the version shown in the
        // sheet are read anew each time it opens.
        Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, UiUtils.dpToPx(host, 10), 0, UiUtils.dpToPx(host, 56));

        // Drag handle at the top of the sheet
        View handle = new View(host);
        handle.setBackground(UiUtils.createRoundedBackground(Color.parseColor("#33000000"), UiUtils.dpToPx(host, 3)));
        LinearLayout.LayoutParams handleParams =
            new LinearLayout.LayoutParams(UiUtils.dpToPx(host, 40), UiUtils.dpToPx(host, 5));
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleParams.bottomMargin = UiUtils.dpToPx(host, 6);
        layout.addView(handle, handleParams);

        // Sections and entries appear in the order they are added. Each ActionRunnable index maps
        // to one destination in ActionRunnable.run, so a new entry needs a matching case there.
        host.addMenuSection(layout, host.localize("पढ़ाई", "STUDY"));
        host.addMenuItem(layout, dialog, "\uD83D\uDCC2",
            host.localize("मेरी PDF (बिना इंटरनेट)", "My PDFs (offline)"), new ActionRunnable(host, 3));
        host.addMenuItem(layout, dialog, "\uD83D\uDDFA\uFE0F",
            host.localize("सिलेबस", "Syllabus"), new ActionRunnable(host, 13));
        host.addMenuItem(layout, dialog, "\uD83D\uDCD7",
            host.localize("NCERT किताबें", "NCERT Books"), new ActionRunnable(host, 15));
        host.addMenuItem(layout, dialog, "\uD83C\uDFA8",
            host.localize("विज़ुअल नोट्स", "Visual Notes"), new ActionRunnable(host, 16));
        host.addMenuItem(layout, dialog, "\uD83C\uDCCF",
            host.localize("फ्लैशकार्ड", "Flashcards"), new ActionRunnable(host, 17));

        host.addMenuSection(layout, host.localize("टेस्ट", "TESTS"));
        host.addMenuItem(layout, dialog, "\uD83D\uDCDD",
            host.localize("UPPCS प्रारंभिक PYQ", "UPPCS Prelims PYQ"), new ActionRunnable(host, 18));
        host.addMenuItem(layout, dialog, "\uD83E\uDDEA",
            host.localize("UPPCS 2026 मॉक टेस्ट", "UPPCS 2026 Mock Tests"), new ActionRunnable(host, 19));
        host.addMenuItem(layout, dialog, "\u2696\uFE0F",
            host.localize("राजव्यवस्था PYQ", "Polity PYQ"), new ActionRunnable(host, 20));
        host.addMenuItem(layout, dialog, "\uD83E\uDDEE", "CSAT", new ActionRunnable(host, 21));
        host.addMenuItem(layout, dialog, "\u2705",
            host.localize("डेली 5 क्विज़", "Daily 5 Quiz"), new ActionRunnable(host, 22));
        host.addMenuItem(layout, dialog, "\uD83C\uDFEB",
            host.localize("TGT / PGT / GIC मॉक", "TGT / PGT / GIC Mocks"), new ActionRunnable(host, 4));
        host.addMenuItem(layout, dialog, "\u270D\uFE0F",
            host.localize("RO/ARO हिंदी आलेखन", "RO/ARO Hindi Drafting"), new ActionRunnable(host, 5));
        host.addMenuItem(layout, dialog, "\uD83D\uDDDE\uFE0F",
            host.localize("UP करंट अफेयर्स", "UP Current Affairs"), new ActionRunnable(host, 6));

        host.addMenuSection(layout, host.localize("ऐप", "APP"));
        // Reads the alert flag from the "notify" preferences, defaulting to on when it was never
        // set.
        boolean alertOn = host.getSharedPreferences("notify", Context.MODE_PRIVATE).getBoolean("on", true);
        // The label shows the state as it was when the sheet was built, and NotificationToggleTask
        // receives that same value so it can switch to the opposite.
        host.addMenuItem(layout, dialog, "\uD83D\uDD14",
            host.localize("रोज़ के करंट की सूचना: ".concat(alertOn ? "चालू" : "बंद"),
                "Daily current-affairs alert: ".concat(alertOn ? "ON" : "OFF")),
            new NotificationToggleTask(host, alertOn));
        host.addMenuItem(layout, dialog, "\uD83D\uDCE4",
            host.localize("ऐप दोस्तों से शेयर करें", "Share the app"), new ActionRunnable(host, 7));
        host.addMenuItem(layout, dialog, "\uD83D\uDD04",
            host.localize("पन्ना फिर से लोड करें", "Reload page"), new ActionRunnable(host, 8));

        host.addMenuSection(layout, host.localize("संपर्क", "CONTACT"));
        host.addMenuItem(layout, dialog, "\u2708\uFE0F",
            host.localize("Telegram चैनल", "Telegram channel"), new ActionRunnable(host, 9));
        host.addMenuItem(layout, dialog, "\uD83D\uDCAC",
            host.localize("Telegram पर बात करें", "Chat on Telegram"), new ActionRunnable(host, 10));
        host.addMenuItem(layout, dialog, "\uD83D\uDFE2", "WhatsApp: 5550100200", new ActionRunnable(host, 11));
        host.addMenuItem(layout, dialog, "\uD83D\uDCF8", "Instagram", new ActionRunnable(host, 12));
        host.addMenuItem(layout, dialog, "\u2709\uFE0F",
            host.localize("ईमेल करें", "Send email"), new ActionRunnable(host, 14));

        TextView footer = new TextView(host);
        StringBuilder text = new StringBuilder()
            .append(host.localize("StudyHub ऐप · संस्करण ", "StudyHub app · version "));
        // Starts empty so the footer still shows its prefix when the package lookup throws; in
        // that case nothing follows the prefix.
        String version = "";
        try {
            version = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
        } catch (Exception ignored) { }
        footer.setText(text.append(version).toString());
        footer.setTextColor(UiUtils.SECONDARY_COLOR);
        footer.setTextSize(12);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, UiUtils.dpToPx(host, 14), 0, 0);
        layout.addView(footer);

        ScrollView scroll = new ScrollView(host);
        scroll.addView(layout);
        // Rounded top corners only
        GradientDrawable background = new GradientDrawable();
        background.setColor(UiUtils.BACKGROUND_COLOR);
        float radius = UiUtils.dpToPx(host, 22);
        // Corner radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded.
        background.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
        scroll.setBackground(background);
        dialog.setContentView(scroll);

        // getWindow can return null, in which case the sheet shows with the Dialog's default
        // window settings.
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the ScrollView's own
            // background show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet takes 78% of the screen height; for example, a 2400 px screen gives
            // Math.round(1872.0) = 1872 px. The ScrollView scrolls any entries that do not fit.
            attributes.height = Math.round(host.getResources().getDisplayMetrics().heightPixels * 0.78f);
            window.setAttributes(attributes);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        dialog.show();
    }
}
