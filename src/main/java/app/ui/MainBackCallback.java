/*
 * Bridges the platform back callback to MainActivity.handleBack, holding the activity for as long
 * as the callback stays registered.
 */
package app.ui;

import android.window.OnBackInvokedCallback;

import com.velvilor.app.MainActivity;

/** back gesture को MainActivity.handleBack तक पहुँचाता है। */
public final class MainBackCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public MainBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        activity.handleBack();
    }
}
