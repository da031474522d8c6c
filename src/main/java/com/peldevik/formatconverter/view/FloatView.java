/*
 * Builds the overlay's window params once in the constructor; show and hide add or remove the view
 * through WindowManager, guarded by getParent so repeated calls do nothing.
 */
package com.peldevik.formatconverter.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalrotia.adcommon.util.DensityUtils;

/**
 * The float window: a 16:9 frame, 250 dp wide, shown over other apps at x, y of the screen's top
 * left. It needs the overlay permission.
 */
public class FloatView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public FloatView(Context context, int x, int y) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Android 8 and later require the overlay type; older versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable keeps key input with the app underneath; no limits lets x and y place it
        // partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = x;
        params.y = y;
        params.width = DensityUtils.dp2px(context, 250);
        // Integer 16:9: 750 px wide gives 421.
        params.height = params.width * 9 / 16;
    }

    public void show() {
        if (getParent() == null) {
            windowManager.addView(this, params);
        }
    }

    public void hide() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }
}
