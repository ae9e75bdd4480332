/*
 * Registers MainBackCallback at PRIORITY_DEFAULT, so back gestures reach MainActivity.handleBack
 * while it stays registered.
 */
package app.ui;

import android.window.OnBackInvokedDispatcher;

/** back callback को default priority पर register करता है। */
public abstract class BackCallbackHelper {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, MainBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
