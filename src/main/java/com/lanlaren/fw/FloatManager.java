/*
 * Keeps one draggable floating log window per activity and a full-screen popup that lists
 * timestamped log entries. showFloat defers to the activity's decor view, then calls initView,
 * which builds the window once per context, and show, which displays it. onDestroy removes the
 * window again. log runs on the main thread and rewrites the text of every window. It either
 * prepends plain text or renders colored HTML, and in append mode it also puts a timestamped entry
 * at the front of the shared logs list behind the popup's adapter. defaultState is shared by all
 * windows and picks whether the text or the image is shown; a long press flips it for every
 * window.
 */
package com.lanlaren.fw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Globals;
import com.Utils.Pref;
import com.lanlaren.Res;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FloatManager {

    /**
     * key names the preference that getOverlayState reads and setOverlayState writes.
     */
    public String key = "";
    /**
     * 0 shows the overlay image and hides the text, and any other value shows the text; a long
     * press sets it to 0 or 1.
     */
    public int defaultState = 1;
    /**
     * true means new text is prepended as plain text, the popup list is filled and the window
     * starts low; false means each call replaces the text with colored HTML and the popup never
     * opens.
     */
    public boolean append = true;

    /**
     * Keyed by the Activity passed to initView, and entries leave only through onDestroy.
     */
    public HashMap<Context, FloatWindow> floatWindowHashMap = new HashMap<Context, FloatWindow>();

    /**
     * Backing list of the adapter, with the newest entry at index 0.
     */
    public List<String> logs = new ArrayList<String>();
    /**
     * Both adapter and popupWindow are replaced on every initPopupWindow call, so they belong to
     * the most recently initialized activity.
     */
    public ArrayAdapter<String> adapter;
    public PopupWindow popupWindow;

    /**
     * Only used inside the Runnable that log posts to the main looper, so it is never used from
     * two threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public FloatManager(String key, int defaultState, boolean append) {
        this.key = key;
        this.defaultState = defaultState;
        this.append = append;
    }

    /**
     * showFloat treats values above 0 as enabled.
     */
    private int getOverlayState() {
        return Pref.MenuValue(key);
    }

    private void initPopupWindow(final Context context) {

        // The adapter wraps logs itself, so changes to logs appear after notifyDataSetChanged, and
        // adapter.clear also empties logs.
        adapter = new ArrayAdapter<String>(context, Res.layout.agc_fw_list_item, logs);

        View view = LayoutInflater.from(context).inflate(Res.layout.agc_fw_dialog_layout, null, false);
        // Tapping the popup's root background dismisses it.
        view.findViewWithTag("agc_root").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        final ListView listView = view.findViewById(Res.id.agc_fw_list_view);

        view.findViewById(Res.id.agc_fw_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLog();
            }
        });

        view.findViewWithTag("agc_fw_btn_debug").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDebugBtnClick(context);
            }
        });

        listView.setAdapter(adapter);
        // A long press copies the row's text to the clipboard and shows a toast; returning false
        // leaves the event unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", adapter.getItem(position));
                cmb.setPrimaryClip(clip);
                Toast.makeText(context, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // The popup fills the screen, and a background drawable is set alongside outside-touchable
        // so a touch outside can dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * Tests the debuggable bit in the application's flags.
     */
    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * An "I ", "W " or "E " prefix is stripped and colors the line green, yellow or red; any other
     * line stays whole and white. For example, "W low" becomes a yellow span holding "low".
     */
    public static String logFormat(String log) {

        String color = "white";

        if (log.startsWith("I ")) {
            log = log.substring(2);
            color = "green";
        } else if (log.startsWith("W ")) {
            log = log.substring(2);
            color = "yellow";
        } else if (log.startsWith("E ")) {
            log = log.substring(2);
            color = "red";
        }

        return "<span style=\"color:" + color + "\";>" + log + "</span>";
    }

    /**
     * Refills the dialog with the last submitted text.
     */
    public String lastDebugText = "";

    private void onDebugBtnClick(final Context context) {

        final EditText input = new EditText(context);
        // Only hex digits can be typed. "0x" is just a hint and never becomes part of the text.
        // (setInputType replaces the key listener, so it comes first)
        input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        input.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefABCDEF"));
        input.setHint("0x");

        input.setText(lastDebugText);

        AlertDialog.Builder builder = new AlertDialog
                .Builder(context)
                .setTitle("\u8bf7\u8f93\u5165 Patch \u5730\u5740")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On OK the text is remembered, passed to Globals.debug, and the popup
                        // list is refreshed.
                        String text = input.getText().toString();
                        lastDebugText = text;
                        Globals.debug(text);
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", null);

        builder.show();
    }

    private void setOverlayState(int state) {
        Pref.setMenuValue(key, state);
    }

    /**
     * Needs adapter, so initView must have run first; after clearing, the list holds only the
     * "clear log." entry.
     */
    public void clearLog() {
        logs.clear();
        adapter.clear();
        adapter.add("clear log.");
    }

    /**
     * Only the display height is returned; in append mode a 2000 px height places the window at y
     * 1400.
     */
    public int getScreenHeight(Context context) {
        Point p = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
        return p.y;
    }

    public void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Does nothing when this context has no window.
     */
    public void hideView(Context context) {
        FloatWindow window = floatWindowHashMap.get(context);
        if (window != null) {
            window.hidden();
        }
    }

    /**
     * The early return keeps repeated showFloat calls from building a second window for the same
     * activity.
     */
    public void initView(final Activity context) {
        if (floatWindowHashMap.containsKey(context)) {
            return;
        }
        // Rebinds the shared adapter and popup to this activity, while logs keeps the existing
        // history.
        initPopupWindow(context);
        View view = LayoutInflater.from(context).inflate(Res.layout.agc_fw_log_overlay, null, false);
        final TextView logTextView = view.findViewWithTag("agc_tv_log");
        final View overlayImage = view.findViewWithTag("agc_iv_overlay");
        boolean showOverlay = defaultState == 0;
        logTextView.setVisibility(showOverlay ? View.GONE : View.VISIBLE);
        overlayImage.setVisibility(showOverlay ? View.VISIBLE : View.GONE);

        // Seeds the new window with the text of whichever window the map yields first; log writes
        // the same text to every window, so any of them will do.
        if (!floatWindowHashMap.isEmpty()) {
            FloatWindow floatWindow = (FloatWindow) floatWindowHashMap.values().toArray()[0];
            TextView textView = (TextView) floatWindow.getContentView().findViewWithTag("agc_tv_log");
            CharSequence charSequence = textView.getText();
            logTextView.setText(charSequence);
        }

        // A tap opens the popup, but only in append mode.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(context);
            }
        });

        // When defaultState is 0 it becomes 1 and the text shows; otherwise it becomes 0 and the
        // image shows, on every window. Returning true consumes the press so no click follows.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean showLogText = defaultState == 0;
                boolean showOverlay2 = defaultState != 0;
                defaultState = showLogText ? 1 : 0;
                for (FloatWindow window : floatWindowHashMap.values()) {
                    final View overlayImage = window.getContentView().findViewWithTag("agc_iv_overlay");
                    final View logTextView = window.getContentView().findViewWithTag("agc_tv_log");
                    logTextView.setVisibility(showLogText ? View.VISIBLE : View.GONE);
                    overlayImage.setVisibility(showOverlay2 ? View.VISIBLE : View.GONE);
                }
                return true;
            }
        });

        // Starts at x 0, with y at 70% of the screen height in append mode and 60 otherwise.
        FloatWindow window = new FloatWindow.With(context, view)
                .setAutoAlign(true)
                .setModality(false)
                .setMoveAble(true)
                .setDeskTopWindow(false)
                .setStartLocation(0, append ? (int) (getScreenHeight(context) * 0.7) : 60)
                .create();

        // In non-append mode, line and width limits are lifted and the text is shrunk so the whole
        // colored block fits.
        if (!append) {
            final TextView logView = (TextView) window.getContentView().findViewWithTag("agc_tv_log");
            logView.setMaxLines(Integer.MAX_VALUE);
            logView.setMaxWidth(Integer.MAX_VALUE);
            logView.setTextSize(8F);
        }

        floatWindowHashMap.put(context, window);
    }

    /**
     * Safe to call from any thread, because all view and list work is posted to the main looper.
     */
    public void log(final String tag, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FloatWindow window : floatWindowHashMap.values()) {
                    TextView logView = (TextView) window.getContentView().findViewWithTag("agc_tv_log");
                    CharSequence charSequence;
                    if (append) {
                        // The new text goes on top and all earlier text stays below it.
                        charSequence = text + "\n" + logView.getText();
                    } else {
                        String[] lines = text.trim().split("\n");
                        String result = "";
                        for (String log : lines) {
                            // The separator goes only between lines, never before the first one.
                            if (!result.equals("")) {
                                result += "<br/>";
                            }
                            result += logFormat(log);
                        }
                        charSequence = Html.fromHtml(result);
                    }
                    logView.setText(charSequence);
                }

                // Entries logged before any initView are left out of the list, since adapter is
                // still null. Example entry: "14:03:22 NET connected" for the tag "net".
                if (append && adapter != null) {
                    String tip = dateFormat.format(new Date()) + " " + tag.toUpperCase() + " " + text;
                    logs.add(0, tip);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Calls the window's remove and drops the map entry so the map no longer holds the activity.
     */
    public void onDestroy(Context context) {
        if (floatWindowHashMap.containsKey(context)) {
            floatWindowHashMap.get(context).remove();
            floatWindowHashMap.remove(context);
        }
    }

    public void show(Context context) {
        FloatWindow window = floatWindowHashMap.get(context);
        if (window != null) {
            window.show();
        }
    }

    /**
     * Does nothing unless the preference value is above 0; the post runs the setup on the UI
     * thread after the decor view is attached.
     */
    public void showFloat(final Activity activity) {
        if (getOverlayState() > 0) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    initView(activity);
                    show(activity);
                }
            });
        }
    }

    /**
     * Relies on initView having created popupWindow, and anchors it at the bottom of the
     * activity's decor view.
     */
    public void showPopWindow(Activity context) {
        if (append) {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * toggleSoftInput flips the keyboard, so it hides the keyboard if it is already open.
     */
    public void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
