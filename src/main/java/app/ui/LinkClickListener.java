/*
 * Navigates on click according to kind: 0 appends path unchanged to the site root, 1 hands path to
 * the activity as an external URI, and any other kind appends it percent-encoded.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final PageRenderer renderer;
    public final String path;
    public final int kind;

    public LinkClickListener(PageRenderer renderer, String path, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        if (kind != 0) {
            if (kind != 1) {
                // Encoding keeps slashes, so a path like notes/my file.html becomes
                // notes/my%20file.html.
                renderer.activity.navigateTo("https://examprep.example/" + Uri.encode(path, "/"));
                return;
            } else {
                renderer.activity.viewExternal(Uri.parse(path));
                return;
            }
        }
        renderer.activity.navigateTo("https://examprep.example/" + path);
    }
}
