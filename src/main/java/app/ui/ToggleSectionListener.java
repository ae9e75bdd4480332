/*
 * Expands or collapses a section body when its header is clicked. It creates the link rows from
 * the item paths the first time the body opens and reuses them afterwards, and the arrow TextView
 * shows which state the body is in.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.app.MainActivity;

import java.util.List;

public final class ToggleSectionListener implements View.OnClickListener {
    public final PageRenderer renderer;
    public final LinearLayout body;
    public final List<String> items;
    public final TextView arrow;

    public ToggleSectionListener(PageRenderer renderer, LinearLayout body, List<String> items, TextView arrow) {
        this.renderer = renderer;
        this.body = body;
        this.items = items;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View v) {
        PageRenderer r = this.renderer;
        // Any visibility other than VISIBLE counts as closed, so this click opens the body.
        boolean opening = (body.getVisibility() != View.VISIBLE);
        // Rows are built only once; a body that already has children is simply shown again.
        if (opening && body.getChildCount() == 0) {
            for (String path : items) {
                // file name without ".html" → readable label
                String label = path.substring(path.lastIndexOf('/') + 1).replace(".html", "").replace('-', ' ').replace('_', ' ').trim();
                MainActivity act = r.activity;
                LinearLayout row = new LinearLayout(act);
                row.setOrientation(LinearLayout.VERTICAL);
                View divider = new View(act);
                divider.setBackgroundColor(r.dividerColor);
                row.addView(divider, new LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(act, 1.0f)));
                TextView item = r.createText(label, 14.5f, r.textColor, false);
                item.setPadding(UiUtils.dpToPx(act, 14.0f), UiUtils.dpToPx(act, 12.0f), UiUtils.dpToPx(act, 14.0f), UiUtils.dpToPx(act, 12.0f));
                item.setBackground(UiUtils.createRippleDrawable(null, true));
                // Kind 2 opens the path under the site root, with spaces and other characters
                // percent-encoded.
                item.setOnClickListener(new LinkClickListener(r, path, 2));
                row.addView(item, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                body.addView(row);
            }
        }
        body.setVisibility(opening ? View.VISIBLE : View.GONE);
        this.arrow.setText(opening ? "\u25b4" : "\u25be");
    }
}
