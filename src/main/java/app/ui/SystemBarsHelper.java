/*
 * Uses a mask covering both light-status and light-navigation bits, so only those two change.
 * Passing the mask value makes both bars light, and 0 makes both dark.
 */
package app.ui;

import android.view.WindowInsetsController;

/** status/navigation bar की light appearance सेट करने वाला हेल्पर। */
public abstract class SystemBarsHelper {
    public static void setSystemBarsLight(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
