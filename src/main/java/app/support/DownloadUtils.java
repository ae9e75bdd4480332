/*
 * Static helpers for two areas. One reaches the WebView provider's support-library glue through
 * reflection and checks named WebView features. The other reads DownloadManager to build a
 * newest-first list of PDF downloads, then opens, shares or offers a chooser for one finished
 * download by its id, always resolving the content Uri through DownloadManager rather than through
 * a stored path.
 */
package app.support;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import app.ui.DownloadRecord;
import app.ui.NewestFirstComparator;

import com.velvilor.app.PdfViewerActivity;

import features.FeatureBase;
import features.WebViewFeature;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class DownloadUtils {

    /**
     * Builds a dynamic proxy implementing klass whose every call goes to handler, using this
     * class's loader; a null handler yields null instead of a proxy.
     */
    public static Object createProxy(Class<?> klass, InvocationHandler handler) {
        if (handler == null) return null;
        return klass.cast(Proxy.newProxyInstance(
                DownloadUtils.class.getClassLoader(), new Class[]{klass}, handler));
    }

    public static InvocationHandler getWebViewProviderHandler() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;

        // From Android P the provider's class loader is public API; older releases call the hidden
        // static WebView.getFactory reflectively and use the factory object's own loader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            classLoader = WebView.getWebViewClassLoader();
        } else {
            Object webViewFactory;

            try {
                Method method = WebView.class.getDeclaredMethod("getFactory");
                method.setAccessible(true);
                webViewFactory = method.invoke(null);
            } catch (NoSuchMethodException | InvocationTargetException
                     | IllegalAccessException e) {
                // Reflection failures on the older path surface as an unchecked RuntimeException,
                // while the lookups below throw the declared checked exceptions.
                throw new RuntimeException(e);
            }

            classLoader = webViewFactory.getClass()
                    .getClassLoader();
        }

        // Passing false loads the glue class without running its static initializer; the static
        // factory method invoked next returns the provider's InvocationHandler.
        final Class<?> webViewProviderFactory
                = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false /* do not initialize */,
                classLoader);

        final Method m = webViewProviderFactory.getDeclaredMethod("createWebViewProviderFactory");
        return (InvocationHandler) m.invoke(null /* static method */);
    }

    public static boolean isFeatureEnabled(String feature) {
        // Matching by name over the whole set means several entries can share one name.
        Set allFeatures = Collections.unmodifiableSet(WebViewFeature.features);
        Set<FeatureBase> matches = new HashSet<>();
        for (FeatureBase featureBase : (Set<FeatureBase>) allFeatures) {
            if (((WebViewFeature) featureBase).name.equals(feature)) {
                matches.add(featureBase);
            }
        }
        // An unknown name throws instead of returning false.
        if (matches.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(feature));
        }

        // true if any feature with this name is supported or enabled
        for (FeatureBase featureBase : matches) {
            WebViewFeature matcher = (WebViewFeature) featureBase;
            if (matcher.isSupported()
                    || matcher.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /** DownloadManager से PDF डाउनलोड की सूची (फ़ेल हुए और ग़ायब फ़ाइल वाले छोड़कर)। */
    public static java.util.ArrayList<DownloadRecord> queryPdfDownloads(Context ctx) {
        // Every failure path (missing service, null cursor or an exception while reading) returns
        // what was collected so far, possibly empty but never null.
        java.util.ArrayList<DownloadRecord> out = new java.util.ArrayList<>();
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) return out;
        try {
            // An empty Query matches every download, so PDF filtering happens row by row.
            Cursor c = dm.query(new DownloadManager.Query());
            if (c == null) return out;
            try {
                int iId = c.getColumnIndex(DownloadManager.COLUMN_ID);
                int iTitle = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int iUrl = c.getColumnIndex(DownloadManager.COLUMN_URI);
                int iSize = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int iTime = c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
                int iStatus = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int iMime = c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
                while (c.moveToNext()) {
                    DownloadRecord r = new DownloadRecord();
                    r.id = c.getLong(iId);
                    r.title = c.getString(iTitle);
                    r.url = c.getString(iUrl);
                    r.size = c.getLong(iSize);
                    r.addedTime = c.getLong(iTime);
                    r.status = c.getInt(iStatus);
                    // The media-type column may be absent, leaving mime null so that only the
                    // title decides.
                    String mime = iMime >= 0 ? c.getString(iMime) : null;
                    // A row counts as a PDF if its media type contains "pdf" or its title ends in
                    // .pdf in any case; a title "Notes.PDF" with a null type still passes.
                    boolean isPdf = (mime != null && mime.contains("pdf"))
                            || (r.title != null && r.title.toLowerCase(java.util.Locale.ROOT).endsWith(".pdf"));
                    if (!isPdf) continue;
                    // Failed downloads are dropped, while unfinished ones are kept without any
                    // file check.
                    if (r.status == DownloadManager.STATUS_FAILED) continue;
                    if (r.isComplete()) {
                        // फ़ाइल जवाब दे रही हो तभी दिखाएँ (साफ़ की गई फ़ाइलों के "फ़ैंटम" रिकॉर्ड नहीं)
                        boolean present = false;
                        // Opening a read descriptor proves the file still exists; a null Uri or
                        // any failure leaves present false and hides the row.
                        try {
                            DownloadManager dm2 = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri u = dm2 != null ? dm2.getUriForDownloadedFile(r.id) : null;
                            if (u != null) {
                                android.os.ParcelFileDescriptor fd = ctx.getContentResolver().openFileDescriptor(u, "r");
                                if (fd != null) { fd.close(); present = true; }
                            }
                        } catch (Exception ignored) {}
                        if (!present) continue;
                    }
                    out.add(r);
                }
            } finally {
                c.close();
            }
        } catch (Exception ignored) {}
        // Sorting still runs after a caught exception, over whatever rows were collected.
        java.util.Collections.sort(out, new NewestFirstComparator());
        return out;
    }

    /**
     * Passes only the DownloadManager id and title, as extras "id" and "title", so the viewer
     * receives no file path.
     */
    public static void openPdfViewer(Context ctx, DownloadRecord r) {
        Intent i = new Intent(ctx, PdfViewerActivity.class);
        i.putExtra("id", r.id);
        i.putExtra("title", r.title);
        ctx.startActivity(i);
    }

    public static void openWithChooser(Context ctx, long id) {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing service, or an id with no finished file, makes this return silently.
        Uri uri = dm == null ? null : dm.getUriForDownloadedFile(id);
        if (uri == null) return;
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, "application/pdf");
        // The read grant lets the chosen app open the content Uri.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // ActivityNotFoundException becomes a short toast.
            ctx.startActivity(Intent.createChooser(view, "PDF खोलें"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "फ़ोन में PDF खोलने वाला कोई ऐप नहीं मिला", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sharePdf(Context ctx, long id, String title) {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = dm == null ? null : dm.getUriForDownloadedFile(id);
        if (uri == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The text is the title plus a newline when one exists, then a fixed app line; a null
        // title adds an empty string.
        share.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title.concat("\n"))
                + "StudyHub ऐप: https://studyhub.example/app/");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Unlike openWithChooser, an ActivityNotFoundException here is swallowed without a
            // toast.
            ctx.startActivity(Intent.createChooser(share, "PDF शेयर करें"));
        } catch (ActivityNotFoundException ignored) {}
    }


}
