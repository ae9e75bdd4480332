/*
 * Opens an options dialog, titled with the record's title, when a row of MyPdfsActivity's list is
 * long-pressed. The chosen index goes to a PdfMenuClickListener in mode 0, which maps it to read,
 * share, open elsewhere or delete.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.velvilor.app.MyPdfsActivity;

/** लंबा दबाने पर (सिर्फ़ पूरी डाउनलोड हुई PDF पर) विकल्पों की सूची। */
public final class PdfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MyPdfsActivity activity;

    public PdfItemLongClickListener(MyPdfsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MyPdfsActivity pdfs = this.activity;
        DownloadRecord record = pdfs.items.get(position);
        // Records still downloading get no dialog, but the press is still consumed below.
        if (record.isComplete()) {
            // Label order must match the which values 0 to 3 that PdfMenuClickListener mode 0
            // switches on; any index past 2 is treated as delete.
            String[] menuItems = {
                    "📖 ऐप में पढ़ें",
                    "📤 शेयर करें",
                    "↗ दूसरे ऐप में खोलें",
                    "🗑 फ़ोन से हटाएँ"
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(pdfs).setTitle(record.title);
            PdfMenuClickListener menuClickListener = new PdfMenuClickListener(pdfs, record, 0);
            builder.setItems(menuItems, menuClickListener).show();
        }
        // Returning true marks the long press as handled, so the list does not also deliver an
        // ordinary item click, even for unfinished records.
        return true;
    }
}
