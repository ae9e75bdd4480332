/*
 * Handles the fetched current-affairs text. Null signals a failed fetch; otherwise the text is
 * parsed as a JSON object whose days array is rendered from index 0. Both failures show a message
 * chosen by the renderer's english along with a RenderSectionTask retry.
 */
package app.ui;

import android.widget.LinearLayout;

import org.json.JSONObject;

public final class CurrentAffairsCallback implements ResultCallback {
    public final PageRenderer renderer;
    public final LinearLayout body;
    public final boolean english;

    public CurrentAffairsCallback(PageRenderer renderer, LinearLayout body, boolean english) {
        this.renderer = renderer;
        this.body = body;
        this.english = english;
    }

    @Override
    public void onResult(String result) {
        if (result == null) {
            renderer.showError(body, renderer.english ? "Could not load current affairs. Check your internet." : "करंट अफेयर्स नहीं आ पाया। इंटरनेट जाँचें।", new RenderSectionTask(renderer, body, english, 1));
            return;
        }
        try {
            // A malformed body or a missing days key throws JSONException and lands in the
            // read-error branch with retry kind 2.
            renderer.renderDays(body, new JSONObject(result).getJSONArray("days"), english, 0);
        } catch (Exception e) {
            renderer.showError(body, renderer.english ? "Could not read current affairs." : "\u0915\u0930\u0902\u091f \u0905\u092b\u0947\u092f\u0930\u094d\u0938 \u092a\u0922\u093c\u093e \u0928\u0939\u0940\u0902 \u091c\u093e \u0938\u0915\u093e\u0964", new RenderSectionTask(renderer, body, english, 2));
        }
    }
}
