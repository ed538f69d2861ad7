/*
 * Overlays a ruler control, and each change of its value injects one shell tap near the screen
 * centre. execCommands reads the display rotation and real size, shifts the point by the system
 * navigation bar height, and writes an "input tap x y" command to a sh process. The view's
 * visibility follows the manual focus preference, read once in init.
 */
package com.lanlaren.asv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.Log;
import com.lanlaren.Res;

import java.io.DataOutputStream;
import java.io.IOException;

public class FocusView extends FrameLayout {

    public FocusView(final Context context) {
        super(context);

        init(context);
    }

    public FocusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FocusView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public FocusView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context);
    }

    /**
     * Uses the application context, so it can be called without a view.
     */
    public static void execCommands() {
        execCommands(Globals.getAppContext());
    }

    public static void execCommands(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int rotation = display.getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        int width = metrics.widthPixels,
            height = metrics.heightPixels;


        Resources resources = Resources.getSystem();
        int navbarHeightID = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An identifier of 0 means the dimension does not exist, so no offset is applied.
        int navbarHeight = navbarHeightID != 0 ? resources.getDimensionPixelSize(navbarHeightID) : 0;
        int widthDiv = width / 2,
            heightDiv = height / 2;

        int x = widthDiv,
            y = heightDiv;

        StringBuilder commandBulder = new StringBuilder();
        commandBulder.append("input tap ");

        // At rotation 0 the bar height is subtracted from y; at 270 it is added to x; at every
        // other rotation it is subtracted from x. For example, a 1080×2400 screen with a 126px bar
        // at rotation 0 gives "input tap 540 1074".
        if (rotation == Surface.ROTATION_0) {
            commandBulder.append(x).append(" ");
            y -= navbarHeight;
        } else if (Surface.ROTATION_270 == rotation) {
            commandBulder.append(x + navbarHeight).append(" ");
        } else {
            commandBulder.append(x - navbarHeight).append(" ");
        }

        commandBulder.append(y);

        String command = commandBulder.toString();

        Log.d("TouchPoint", command);

        try {
            // The command goes to the shell's stdin. The process is not awaited, so the tap runs
            // asynchronously; closing stdin ends the shell after the command, and the streams that
            // nothing reads are closed at once.
            Process su = Runtime.getRuntime().exec("sh");
            su.getInputStream().close();
            su.getErrorStream().close();
            try (DataOutputStream outputStream = new DataOutputStream(su.getOutputStream())) {
                outputStream.writeBytes(command + "\n");
                outputStream.flush();
            }
        } catch (IOException e) {
            // Failures are only printed, and no tap happens.
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        inflate(getContext(), Res.layout.agc_ruler_window, this);

        ((ShadowRulerView) findViewWithTag("agc_ruler")).setOnValueChangeListener(new ShadowRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float v) {
                // The ruler value v is not used; every change sends the same centre tap again.
                execCommands(getContext());
            }
        });

        boolean isViewVisible = Pref.MenuValue("pref_manual_focus_enabled") > 0;
        // INVISIBLE keeps the view's layout space even when manual focus is off.
        setVisibility(isViewVisible ? VISIBLE : INVISIBLE);
    }
}
