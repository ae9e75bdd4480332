/*
 * Carries out the main screen's deferred and menu actions, chosen by the index given at
 * construction. Most indexes open a site path in the host or hand a URI to viewExternal, while 1
 * and 2 make the page report its colour and language back through the GenApp bridge.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velvilor.app.MainActivity;
import com.velvilor.app.MyPdfsActivity;

/** Runs one of the main screen's deferred or menu actions, picked by index. */
public final class ActionRunnable implements Runnable {
    public final int index;
    public final MainActivity activity;

    public ActionRunnable(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity host = activity;
        switch (index) {
            case 0 -> host.hideSplash();
            // Reads the body's background colour, falling back to the html element's when the body
            // is transparent, and passes it to GenApp.barColor. It then passes the stored
            // gen_lang, or else the document's lang, to GenApp.lang. Any script error is
            // swallowed, so a page without the bridge does nothing.
            case 1, 2 -> host.webView.evaluateJavascript(
                "(function(){try{var c=getComputedStyle(document.body).backgroundColor;"
                + "if(!c||c==='rgba(0, 0, 0, 0)')c=getComputedStyle(document.documentElement)"
                + ".backgroundColor;GenApp.barColor(c||'');var L='';"
                + "try{L=localStorage.getItem('gen_lang')||''}catch(e){}"
                + "GenApp.lang(L||document.documentElement.lang||'')}catch(e){}})()", null);
            case 3 -> host.startActivity(new Intent(host, MyPdfsActivity.class));
            case 4 -> host.openPath("up-tgt-pgt-gic-mock/");
            case 5 -> host.openPath("ro-aro/drafting/");
            case 6 -> host.openPath("up-ca/");
            case 7 -> {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT,
                    "UPSC / UPPCS की तैयारी के लिए StudyHub का मुफ़्त ऐप: टेस्ट, PDF, रोज़ का करंट अफेयर्स।\n"
                        + "डाउनलोड करें: https://studyhub.example/app/");
                // When no app can share plain text, the exception is ignored and nothing happens.
                try { host.startActivity(Intent.createChooser(send, "ऐप शेयर करें")); }
                catch (ActivityNotFoundException ignored) { }
            }
            case 8 -> { host.closeOverlay(); host.webView.reload(); }
            case 9 -> host.viewExternal(Uri.parse("https://t.me/studyhub_official"));
            case 10 -> host.viewExternal(Uri.parse("https://t.me/studyhub_support"));
            case 11 -> host.viewExternal(Uri.parse("https://wa.me/915550100200"));
            case 12 -> host.viewExternal(Uri.parse("https://www.instagram.com/studyhub"));
            case 13 -> host.openPath("syllabus/");
            case 14 -> host.viewExternal(Uri.parse("mailto:support@studyhub.example"));
            case 15 -> host.openPath("ncert/");
            case 16 -> host.openPath("learn/");
            case 17 -> host.openPath("flashcards/");
            case 18 -> host.openPath("uppcs-prelims-pyq/");
            case 19 -> host.openPath("uppcs-2026-mock/");
            case 20 -> host.openPath("polity/");
            case 21 -> host.openPath("csat/");
            // Index 22 lands here, as does any index without its own case.
            default -> host.openPath("daily/");
        }
    }
}
