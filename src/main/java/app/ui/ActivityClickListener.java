/*
 * Click handler whose target type depends on kind. Kinds 0 and 1 expect a MyPdfsActivity: 0 just
 * closes it, and 1 leaves it for the website's downloads page. Any other kind runs target as a
 * Runnable.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvilor.app.MainActivity;
import com.velvilor.app.MyPdfsActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                Activity a2 = (MyPdfsActivity) target;
                // open the website's downloads page in MainActivity
                Intent hub = new Intent(a2, MainActivity.class);
                hub.setData(Uri.parse("https://examprep.example/downloads/"));
                hub.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // fold into the existing MainActivity
                a2.startActivity(hub);
                // Finishing after the start keeps the PDF list off the back stack, so Back from
                // the downloads page does not return to it.
                a2.finish();
                return;
            case 0:
                Activity a = (MyPdfsActivity) target;
                a.finish();
                return;
            default:
                ((Runnable) target).run();
        }
    }
}
