/*
 * Handles the fetched test-list text. Null means the fetch failed; otherwise the text must parse
 * as a JSON array for renderTestList. Each failure shows a message chosen by english along with
 * a ReloadListTask retry on the same body.
 */
package app.ui;

import android.widget.LinearLayout;

import org.json.JSONArray;

public final class TestListCallback implements ResultCallback {
    public final PageRenderer renderer;
    public final LinearLayout body;

    public TestListCallback(PageRenderer renderer, LinearLayout body) {
        this.renderer = renderer;
        this.body = body;
    }

    @Override
    public void onResult(String result) {
        if (result == null) {
            renderer.showError(body, renderer.english ? "Could not load the test list. Check your internet." : "टेस्ट-सूची नहीं आ पाई। इंटरनेट जाँचें।", new ReloadListTask(renderer, body, 1));
            return;
        }
        try {
            // A body that is not a JSON array, or an exception inside renderTestList, ends in the
            // read-error branch with retry kind 2.
            renderer.renderTestList(body, new JSONArray(result));
        } catch (Exception e) {
            renderer.showError(body, renderer.english ? "Could not read the test list." : "\u091f\u0947\u0938\u094d\u091f-\u0938\u0942\u091a\u0940 \u092a\u0922\u093c\u0940 \u0928\u0939\u0940\u0902 \u091c\u093e \u0938\u0915\u0940\u0964", new ReloadListTask(renderer, body, 2));
        }
    }
}
