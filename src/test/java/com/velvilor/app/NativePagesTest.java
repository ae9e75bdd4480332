/*
 * Drives MainActivity's Tests and Current Affairs tabs against Feed, which serves LIST and DAYS in
 * each test and is shut down after the activity is destroyed. Views are found by their visible
 * text anywhere in activity.overlay, and a click goes to the nearest ancestor that has a listener.
 * Feeds are fetched on a background thread and delivered through a main-looper handler, so waitFor
 * alternates idling the main looper with sleeping until the expected text appears.
 */
package com.velvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Tests and Current Affairs tabs, drawn from the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativePagesTest {
    /**
     * Two categories with Hindi and English names; the first lists two test paths and the second
     * lists one.
     */
    static final String LIST = "[{\"hi\":\"राजव्यवस्था\",\"en\":\"Polity\",\"items\":[\"polity/ch1.html\",\"polity/ch2.html\"]},"
            + "{\"hi\":\"इतिहास\",\"en\":\"History\",\"items\":[\"history/ancient-india.html\"]}]";
    /**
     * Two days with one point each: the first is drawn in full and the second appears under the
     * other days.
     */
    static final String DAYS = "{\"days\":[{\"date\":\"2026-12-23\",\"points\":[{\"hi\":\"नया बिंदु\",\"en\":\"New point\"}]},"
            + "{\"date\":\"2026-12-22\",\"points\":[{\"hi\":\"पुराना बिंदु\",\"en\":\"Old point\"}]}]}";

    Feed feed;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before public void setUp() throws Exception {
        feed = new Feed();
        feed.put("tests/list.json", LIST);
        feed.put("ca/daily.json", DAYS);
        feed.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        feed.close();
    }

    /**
     * Up to 200 rounds of 50 ms, about ten seconds, after which the assertion reports a timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Collects visible TextViews depth first and skips the children of hidden groups, so a
     * collapsed category's items, kept GONE until opened, are never matched.
     */
    static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add((TextView) view);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** The view whose text is exactly text, else the first that contains it. */
    TextView find(String text) {
        // An exact match wins even after a partial one was seen; with no match at all the result
        // is null.
        TextView partial = null;
        for (TextView t : texts(activity.overlay, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) return t;
            if (partial == null && t.getText().toString().contains(text)) partial = t;
        }
        return partial;
    }

    /** Clicks the nearest clickable view around the text. */
    void click(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idles the looper so work posted by the click runs before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void testsTabShowsTilesAndCategoriesAndOpensATest() throws Exception {
        // navItems[1] opens Tests. Seeing the second category's name means the whole list has been
        // drawn. The tiles checked next come from the page itself, not from the feed.
        activity.navItems[1].performClick();
        waitFor(() -> find("इतिहास") != null);
        for (String tile : new String[]{"UPPCS प्रारंभिक PYQ", "UPPCS 2026 मॉक", "राजव्यवस्था PYQ", "CSAT", "डेली 5 क्विज़", "TGT / PGT / GIC"})
            assertTrue(tile, find(tile) != null);
        // Opening the category fills its items, shown by the partial match on ch2. Tapping ch1
        // leaves the native pages, so currentNav becomes -1, and the WebView loads the item path
        // under the site root.
        click("राजव्यवस्था");
        assertTrue(find("ch2") != null);
        click("ch1");
        assertEquals(-1, activity.currentNav);
        assertEquals("https://examprep.example/polity/ch1.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.navItems[1].performClick();
        waitFor(() -> find("इतिहास") != null);
        click("UPPCS 2026 मॉक");
        assertEquals("https://examprep.example/uppcs-2026-mock/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test public void currentAffairsShowsDaysInChosenLanguageAndSwitchesDay() throws Exception {
        // The language is set before the tab opens so the page draws English points, and only the
        // first day's English point shows. After the second day's date is tapped, its point
        // appears and the first day's point is gone, because the first day now sits among the
        // other days.
        activity.setLanguage("en");
        activity.navItems[3].performClick();
        waitFor(() -> find("New point") != null);
        assertTrue(find("नया बिंदु") == null);
        assertTrue(find("Old point") == null);
        click("2026-12-22");
        assertTrue(find("Old point") != null);
        assertTrue(find("New point") == null);
        // The UP Current Affairs link card opens its path in the WebView.
        click("UP Current Affairs");
        assertEquals("https://examprep.example/up-ca/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test public void withTheFeedStoppedEachPageShowsItsErrorAndRetryLoadsIt() throws Exception {
        // With the server down and nothing cached yet in this test, the Tests fetch fails and the
        // error shows with its retry button; retry reloads once the server is back. The order
        // matters for the second half: by then only the tests key has been cached, so Current
        // Affairs, never fetched, still has nothing cached and shows its own error.
        feed.stop();
        activity.navItems[1].performClick();
        waitFor(() -> find("टेस्ट-सूची नहीं आ पाई") != null);
        feed.start();
        click("फिर से कोशिश करें");
        waitFor(() -> find("इतिहास") != null);

        feed.stop();
        activity.navItems[3].performClick();
        waitFor(() -> find("करंट अफेयर्स नहीं आ पाया") != null);
        feed.start();
        click("फिर से कोशिश करें");
        waitFor(() -> find("नया बिंदु") != null);
    }
}
