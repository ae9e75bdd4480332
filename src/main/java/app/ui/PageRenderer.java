/*
 * Draws MainActivity's native Tests and Current Affairs pages into the overlay, in colours that
 * follow the background as applyTheme picks them. The test list and the current-affairs days come
 * from the feed host (CaJob.feed): the copy cached in preferences shows at once, then ResolveTask
 * fetches the feed on a background thread and posts the result through the static main-looper
 * handler to TestListCallback or CurrentAffairsCallback, which call back into renderTestList,
 * renderDays or showError.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvilor.app.CaJob;
import com.velvilor.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** टेस्ट और करंट अफेयर्स के नेटिव पेज बनाने वाला renderer। */
public final class PageRenderer {
    /** Main-looper handler through which ResolveTask delivers fetched feeds. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final MainActivity activity;
    public final int bgColor;
    public final int textColor;
    public final int dimColor;
    public final int dividerColor;
    public final int cardColor;
    /** English labels when true, Hindi otherwise; MainActivity sets it before drawing. */
    public boolean english;

    public PageRenderer(MainActivity activity, int bg) {
        this.activity = activity;
        this.bgColor = bg;
        // Same brightness rule as MainActivity.applyTheme.
        boolean bright = (Color.red(bg) * 299 + Color.green(bg) * 587 + Color.blue(bg) * 114) / 1000 > 140;
        textColor = bright ? UiUtils.PRIMARY_COLOR : Color.parseColor("#F2EBDA");
        dimColor = bright ? UiUtils.SECONDARY_COLOR : Color.parseColor("#98A6BE");
        dividerColor = bright ? Color.parseColor("#1F000000") : Color.parseColor("#26FFFFFF");
        cardColor = bright ? Color.WHITE : Color.parseColor("#1AFFFFFF");
    }

    private int dp(float value) {
        return UiUtils.dpToPx(activity, value);
    }

    /** A vertical page inside a ScrollView that fills the overlay. */
    public LinearLayout createPage(FrameLayout overlay) {
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(bgColor);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(16), dp(12), dp(16), dp(24));
        scroll.addView(page, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        overlay.addView(scroll, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return page;
    }

    public void addHeader(LinearLayout page, String title, String subtitle) {
        page.addView(createText(title, 24f, textColor, true));
        TextView sub = createText(subtitle, 13.5f, dimColor, false);
        sub.setPadding(0, dp(2), 0, dp(6));
        page.addView(sub);
    }

    public void addSectionLabel(LinearLayout page, String text) {
        TextView label = createText(text, 12.5f, UiUtils.ACCENT_COLOR, true);
        label.setPadding(0, dp(16), 0, dp(8));
        page.addView(label);
    }

    public GradientDrawable createCardBackground() {
        GradientDrawable card = UiUtils.createRoundedBackground(cardColor, dp(14));
        card.setStroke(dp(1), dividerColor);
        return card;
    }

    public TextView createText(String text, float sizeSp, int color, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    /** Full width, wrapped height, with a bottom margin of the given dp. */
    public LinearLayout.LayoutParams spacedParams(int dp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.bottomMargin = dp(dp);
        return params;
    }

    /** A card that opens path under the site root. */
    public LinearLayout createLinkCard(String icon, String title, String subtitle, String path) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackground(UiUtils.createRippleDrawable(createCardBackground(), true));
        card.setPadding(dp(14), dp(12), dp(14), dp(12));
        TextView iconView = createText(icon, 24f, textColor, false);
        iconView.setPadding(0, 0, dp(12), 0);
        card.addView(iconView);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(createText(title, 15.5f, textColor, true));
        texts.addView(createText(subtitle, 12.5f, dimColor, false));
        card.addView(texts, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        card.addView(createText("›", 22f, dimColor, false));
        card.setOnClickListener(new LinkClickListener(this, path, 0));
        return card;
    }

    // -------------------------------------------------------------- Tests --

    public void fillTestCategories(LinearLayout body) {
        reloadList(body);
    }

    public void reloadList(LinearLayout body) {
        load(body, "tests/list.json", "tests", new TestListCallback(this, body));
    }

    /** One collapsible section per category; ToggleSectionListener fills it on first open. */
    public void renderTestList(LinearLayout body, JSONArray categories) throws JSONException {
        body.removeAllViews();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            List<String> items = new ArrayList<>();
            JSONArray paths = category.optJSONArray("items");
            for (int j = 0; paths != null && j < paths.length(); j++) items.add(paths.getString(j));

            LinearLayout section = new LinearLayout(activity);
            section.setOrientation(LinearLayout.VERTICAL);
            section.setBackground(createCardBackground());
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(dp(14), dp(12), dp(14), dp(12));
            header.setBackground(UiUtils.createRippleDrawable(null, true));
            String name = english ? category.optString("en", category.optString("hi")) : category.optString("hi", category.optString("en"));
            header.addView(createText(name, 15.5f, textColor, true), new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            TextView arrow = createText("\u25be", 16f, dimColor, false);
            header.addView(arrow);
            section.addView(header);
            LinearLayout sectionBody = new LinearLayout(activity);
            sectionBody.setOrientation(LinearLayout.VERTICAL);
            sectionBody.setVisibility(View.GONE);
            section.addView(sectionBody, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            header.setOnClickListener(new ToggleSectionListener(this, sectionBody, items, arrow));
            body.addView(section, spacedParams(10));
        }
    }

    // ---------------------------------------------------- Current Affairs --

    public void fillCurrentAffairs(LinearLayout body, boolean en) {
        renderSection(body, en);
    }

    public void renderSection(LinearLayout body, boolean english) {
        load(body, "ca/daily.json", "ca", new CurrentAffairsCallback(this, body, english));
    }

    /** Day index with its points in English when english is set, else Hindi, then the other days. */
    public void renderDays(LinearLayout body, JSONArray days, boolean english, int index) throws JSONException {
        body.removeAllViews();
        if (days.length() == 0) {
            body.addView(createText(english ? "No points yet." : "अभी कोई बिंदु नहीं।", 14f, dimColor, false));
            return;
        }
        JSONObject day = days.getJSONObject(index);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(createCardBackground());
        card.setPadding(dp(14), dp(12), dp(14), dp(12));
        card.addView(createText("📅  " + day.optString("date"), 15.5f, UiUtils.ACCENT_COLOR, true));
        JSONArray points = day.optJSONArray("points");
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            TextView line = createText("•  " + point.optString(english ? "en" : "hi"), 14.5f, textColor, false);
            line.setPadding(0, dp(8), 0, 0);
            card.addView(line);
        }
        body.addView(card, spacedParams(10));
        if (days.length() < 2) return;
        body.addView(createText(english ? "Other days" : "दूसरे दिन", 12.5f, dimColor, true));
        for (int i = 0; i < days.length(); i++) {
            if (i == index) continue;
            TextView other = createText("📅  " + days.getJSONObject(i).optString("date"), 14.5f, textColor, false);
            other.setPadding(dp(14), dp(10), dp(14), dp(10));
            other.setBackground(UiUtils.createRippleDrawable(createCardBackground(), true));
            other.setOnClickListener(new RenderDaysClickListener(this, body, days, english, i));
            body.addView(other, spacedParams(8));
        }
    }

    // --------------------------------------------------------------- both --

    /** The message and a retry button that runs retry. */
    public void showError(LinearLayout body, String message, Runnable retry) {
        body.removeAllViews();
        body.addView(createText(message, 14f, dimColor, false), spacedParams(10));
        TextView button = createText(english ? "Retry" : "फिर से कोशिश करें", 14.5f, Color.WHITE, true);
        button.setPadding(dp(18), dp(10), dp(18), dp(10));
        button.setBackground(UiUtils.createRippleDrawable(UiUtils.createRoundedBackground(UiUtils.ACCENT_COLOR, dp(20)), true));
        button.setOnClickListener(new ActivityClickListener(retry, 2));
        body.addView(button, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    }

    /**
     * Loading line, then the copy cached under key (if any), then a background fetch of the feed
     * path; ResultDispatchRunnable calls back only when the fetch brings something new, or fails
     * with nothing cached.
     */
    private void load(LinearLayout body, String path, String key, ResultCallback callback) {
        body.removeAllViews();
        body.addView(createText(english ? "Loading…" : "लोड हो रहा है…", 14f, dimColor, false));
        SharedPreferences prefs = activity.getSharedPreferences("feed", Context.MODE_PRIVATE);
        String cached = prefs.getString(key, null);
        if (cached != null) callback.onResult(cached);
        new Thread(new ResolveTask(CaJob.feed() + path, prefs, key, cached, callback)).start();
    }
}
