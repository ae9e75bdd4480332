/*
 * Shared palette and view factories: constant colors, dp conversion, rounded and ripple drawables,
 * an icon button and a toolbar row built from them, plus version-dependent system-bar coloring and
 * inset reading. createToolbar builds on createIconButton, which builds on createRippleDrawable.
 * PdfItemViewHolder combines createRoundedBackground with a bounded ripple. Every method is static
 * and keeps no state beyond the color constants.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.app.R;

/**
 * ऐप का साझा UI हेल्पर — रंग, ड्राएबल बिल्डर, टूलबार/आइकन-बटन फैक्ट्री और
 * सिस्टम-बार/insets हेल्पर। एक्टिविटी और एडाप्टर यहीं से रंग और बिल्डर लेते हैं।
 */
public abstract class UiUtils {
    public static final int BACKGROUND_COLOR = Color.parseColor("#F3EDDF");
    public static final int PRIMARY_COLOR = Color.parseColor("#1B2A57");
    public static final int ACCENT_COLOR = Color.parseColor("#F58220");
    public static final int SECONDARY_COLOR = Color.parseColor("#6B7385");

    static {
        // परिणाम कहीं इस्तेमाल नहीं होता
        Color.parseColor("#22000000");
    }

    /**
     * Rounds to the nearest pixel, for example 14dp at density 2.75 is 38.5, which becomes 39px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * API 35 से नीचे status/navigation bar के रंग और light-icon flags सेट करता है;
     * API 35+ पर कुछ नहीं करता।
     */
    public static void applySystemBarColors(Activity activity) {
        Window window = activity.getWindow();
        // From API 23 to 34, the status bar gets BACKGROUND_COLOR with dark icons. The navigation
        // bar gets the same only from API 26, where its light flag exists. Below API 23 there is
        // no light-icon flag, so both bars take PRIMARY_COLOR instead.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        } else if (version >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(BACKGROUND_COLOR);
            View decorView = window.getDecorView();
            // ORing into the current visibility keeps any other flags already set on the decor
            // view.
            int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (version >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(BACKGROUND_COLOR);
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        } else {
            window.setStatusBarColor(PRIMARY_COLOR);
            window.setNavigationBarColor(PRIMARY_COLOR);
        }
    }

    /** ripple बैकग्राउंड वाला आइकन बटन; API 26+ पर tooltip भी। */
    public static ImageView createIconButton(Activity activity, int iconRes, String label, View.OnClickListener clickListener) {
        // The button is 44×48dp with LinearLayout params, so it is meant for a LinearLayout parent
        // such as the toolbar. The label serves as content description and, on API 26+, as
        // tooltip.
        ImageView button = new ImageView(activity);
        button.setImageResource(iconRes);
        button.setImageTintList(ColorStateList.valueOf(PRIMARY_COLOR));
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setContentDescription(label);
        button.setBackground(createRippleDrawable(null, false));
        button.setOnClickListener(clickListener);
        button.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(activity, 44), dpToPx(activity, 48)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.setTooltipText(label);
        }
        return button;
    }

    public static RippleDrawable createRippleDrawable(GradientDrawable content, boolean bounded) {
        ColorStateList rippleColor = ColorStateList.valueOf(Color.parseColor("#33F58220"));
        // With bounded true, a rectangular mask clips the ripple to the view. With no mask and no
        // content, as createIconButton passes, the ripple is unbounded.
        GradientDrawable mask = bounded ? createRoundedBackground(Color.WHITE, 0) : null;
        return new RippleDrawable(rippleColor, content, mask);
    }

    public static GradientDrawable createRoundedBackground(int fillColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static LinearLayout createToolbar(Activity activity, String title, View.OnClickListener backListener) {
        // The row is a back button, then a single-line ellipsized title taking the remaining width
        // via weight 1, with a minimum height of 56dp. backListener goes only to the back button,
        // and the caller places the returned row.
        LinearLayout toolbar = new LinearLayout(activity);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(BACKGROUND_COLOR);
        toolbar.setPadding(dpToPx(activity, 4), 0, dpToPx(activity, 4), 0);
        toolbar.setMinimumHeight(dpToPx(activity, 56));

        ImageView backButton = createIconButton(activity, R.drawable.ic_back, "वापस", backListener);
        toolbar.addView(backButton);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(PRIMARY_COLOR);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dpToPx(activity, 6), 0, dpToPx(activity, 6), 0);
        toolbar.addView(titleView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // टूलबार के नीचे हल्की छाया
        toolbar.setElevation(dpToPx(activity, 3));
        return toolbar;
    }

    /**
     * system bars, IME और display cutout के insets को [left, top, right, bottom] के रूप में
     * लौटाता है; API 30 से पहले system window insets लेता है।
     */
    public static int[] getSystemInsets(WindowInsets insets) {
        // On API 30+ the insets of the combined types take the largest value per side. For
        // example, a 48px navigation bar and a 300px keyboard give a bottom of 300, so padding
        // clears the keyboard too. The array order matches setPadding's parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets i = insets.getInsets(WindowInsets.Type.systemBars()
                    | WindowInsets.Type.ime() | WindowInsets.Type.displayCutout());
            return new int[]{i.left, i.top, i.right, i.bottom};
        }
        return new int[]{
                insets.getSystemWindowInsetLeft(),
                insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom()
        };
    }
}
