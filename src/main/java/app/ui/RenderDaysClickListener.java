/*
 * Click handler that calls renderDays with the stored body, days array, language and index. Any
 * exception renderDays throws is swallowed, so a malformed entry cannot escape the click.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;

public final class RenderDaysClickListener implements View.OnClickListener {
    public final PageRenderer renderer;
    public final LinearLayout body;
    public final JSONArray days;
    public final boolean english;
    public final int index;

    public RenderDaysClickListener(PageRenderer renderer, LinearLayout body, JSONArray days, boolean english, int index) {
        this.renderer = renderer;
        this.body = body;
        this.days = days;
        this.english = english;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            // CurrentAffairsCallback starts the list at index 0; this listener carries whatever
            // index it was built with.
            renderer.renderDays(body, days, english, index);
        } catch (Exception ignored) {
        }
    }
}
