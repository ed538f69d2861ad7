/*
 * Keeps a library entry (title, address and value) in shared preferences under keys built from the
 * preference key plus a suffix, and shows it as a preference row with an on/off switch. The stored
 * values fill the row when it is attached. An empty title falls back to the XML title, and the XML
 * summary acts as a template with three placeholders. Clicking the row opens the dialog that
 * NearDialog builds, and its OK and Delete buttons report back through CallBack. The callback then
 * stores all four keys, syncs the switch and rewrites the title and summary, while toggling the
 * switch writes only the enabled key.
 */
package android.preference;

import agc.Agc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanlaren.Res;

/**
 * Acts as its own click, preference-click and switch listener, so every entry point leads into
 * show() or persistString().
 */
public class LibraryPreference extends Preference implements View.OnClickListener, Preference.OnPreferenceClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Hints for the dialog's title, address and value fields, in that order; they are read from
     * unprefixed XML attributes and are null when such an attribute is absent.
     */
    public String hint = "";
    public String hint1 = "";
    public String hint2 = "";
    /**
     * Copies of the XML title and summary taken in init(), before stored values overwrite them;
     * defaultSummary is the template holding %1$s (address), %2$s (value) and %3$s (extracted
     * value).
     */
    public String defaultTitle = "";
    public String defaultSummary = "";

    public LibraryPreference(Context context) {
        this(context, null);
    }

    public LibraryPreference(Context context, AttributeSet attrs) {
        // Passes -1 for defStyleAttr and defStyleRes down the chain to the four-argument
        // constructor.
        this(context, attrs, -1);
    }

    public LibraryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public LibraryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Attributes are looked up with a null namespace, so only unprefixed names such as hint
        // are found.
        if (attrs != null) {
            hint = attrs.getAttributeValue(null, "hint");
            hint1 = attrs.getAttributeValue(null, "hint1");
            hint2 = attrs.getAttributeValue(null, "hint2");
        }

        // init() runs after super, so getTitle() and getSummary() already hold the XML values.
        init(context);
    }

    public LibraryPreference(Context context, String hint, String hint1, String hint2) {
        // The hints are set after the chain ran with no attributes, so they replace the empty
        // defaults; init() has already run by this point.
        this(context, null);

        this.hint = hint;
        this.hint1 = hint1;
        this.hint2 = hint2;
    }

    /**
     * Formats the result of Agc.extractValue with %g in parentheses, e.g. 1.5 becomes "(1.50000)";
     * a result of exactly 0 gives an empty string, so nothing is shown.
     */
    private static String formatExtractedValue(String value) {
        double v = Agc.extractValue(value);
        return v != 0 ? String.format("(%g)", v) : "";
    }

    /**
     * Reads one field of this entry, stored under the preference key plus "_" plus the field name,
     * e.g. key "lib1" and "title" read "lib1_title"; a missing entry reads as empty, which the
     * callers treat as unset.
     */
    private String getString(String key) {
        return getSharedPreferences().getString(getKey() + "_" + key, "");
    }

    public void init(Context context) {
        // The null checks leave the defaults as empty strings when the XML gives no title or
        // summary.
        defaultTitle = getTitle() != null ? getTitle().toString() : "";
        defaultSummary = getSummary() != null ? getSummary().toString() : "";

        setOnPreferenceClickListener(this);
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);

        // Stored values are applied here rather than in the constructor because shared preferences
        // can only be reached once a PreferenceManager is attached.
        setTitleSummary(getString("title"), getString("address"), getString("value"));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // The row's own click listener opens the dialog with the row view, so the callback can
        // update this row's switch.
        view.setOnClickListener(this);

        Switch s = view.findViewWithTag("agc_library_switch");
        if (s != null) {
            // Detaches the listener while the stored state is restored, so setting a recycled view
            // to match storage does not write enabled back through onCheckedChanged.
            s.setOnCheckedChangeListener(null);
            s.setChecked(getString("enabled").equals("1"));
            s.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the enabled key changes; title, address and value stay as stored.
        persistString("enabled", isChecked ? "1" : "0");
    }

    @Override
    public void onClick(View v) {
        show(v);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The cast assumes the root of the base row layout is a LinearLayout.
        LinearLayout ll = (LinearLayout) super.onCreateView(parent);

        View spacer = new View(getContext());
        Switch s = new Switch(getContext());
        s.setTag("agc_library_switch");
        s.setChecked(getString("enabled").equals("1"));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The switch goes into the last child of the row, centered; that container is forced
        // visible so the switch can be seen.
        LinearLayout inner = (LinearLayout) ll.getChildAt(ll.getChildCount() - 1);
        inner.addView(s, params);
        inner.setVisibility(View.VISIBLE);

        // Filled-in summaries are capped at two lines, so the row keeps a bounded height.
        TextView tv = ll.findViewById(android.R.id.summary);
        if (tv != null) {
            tv.setMaxLines(2);
        }

        return ll;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // No row view is available here, so the callback leaves the switch alone; returning false
        // leaves the click unconsumed.
        show(null);
        return false;
    }

    public void persistString(String key, String value) {
        // commit() writes before it returns, so a getString call that follows sees the new value.
        getEditor().putString(getKey() + "_" + key, value).commit();
    }

    public void setTitleSummary(String title, String address, String value) {
        // An empty stored title falls back to the XML title.
        setTitle(title.isEmpty() ? defaultTitle : title);
        // The summary is blank only when both address and value are empty; otherwise each
        // placeholder is replaced, e.g. template "%1$s: %2$s %3$s" with address "A", value "v" and
        // an extracted 2 gives "A: v (2.00000)".
        setSummary((address.isEmpty() && value.isEmpty()) ? "" : defaultSummary.replace("%1$s", address).replace("%2$s", value).replace("%3$s", formatExtractedValue(value)));
    }

    public void show(final View view) {
        // The stored fields prefill the dialog and the XML title heads it; the Delete button is
        // always offered.
        NearDialog.show(getContext(), defaultTitle, getString("title"), hint, getString("address"), hint1, getString("value"), hint2, true, new CallBack() {
            @Override
            public void onSubmit(String title, String address, String value) {
                persistString("title", title);
                persistString("address", address);
                persistString("value", value);
                // Enabled follows the address: an empty address, as Delete sends, switches the
                // entry off.
                persistString("enabled", address.isEmpty() ? "0" : "1");

                // The switch is updated only when the dialog was opened from the row view; with a
                // null view, the switch picks up the stored state the next time the row is bound.
                if (view != null) {
                    Switch s = view.findViewWithTag("agc_library_switch");
                    if (s != null) {
                        s.setChecked(!address.isEmpty());
                    }
                }

                setTitleSummary(title, address, value);
            }
        }, null);
    }

    public interface CallBack {
        void onSubmit(String title, String address, String value);
    }

    /**
     * Builds and shows the dialog for editing an entry; it holds no state and reports results only
     * through the CallBack.
     */
    public static class NearDialog {
        public static void show(final Context ctx, final String title, final String titleValue, String titleHint, final String addressValue, String addressHint, final String value, String valueHint, boolean showDelete, final CallBack confirmListener, final DialogInterface.OnClickListener listener) {
            // Each field is looked up by id name through Res; the TextView beside the value field
            // shows formatExtractedValue of the current value.
            View v = LayoutInflater.from(ctx).inflate(Res.layout.agc_library_preference_dialog, null);
            final EditText titleText = v.findViewById(Res.getIdID("et_library_title"));
            final EditText addressText = v.findViewById(Res.getIdID("et_library_address"));
            final EditText valueText = v.findViewById(Res.getIdID("et_library_value"));
            final TextView extractValueTv = v.findViewById(Res.getIdID("et_library_extract_value"));

            titleText.setHint(titleHint);
            titleText.setText(titleValue);
            addressText.setHint(addressHint);
            addressText.setText(addressValue);
            valueText.setHint(valueHint);
            valueText.setText(value);
            extractValueTv.setText(formatExtractedValue(value));
            // Keeps that preview in step with every edit of the value field.
            valueText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (extractValueTv != null) {
                        extractValueTv.setText(formatExtractedValue(s.toString()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setView(v)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK passes the raw, untrimmed text of all three fields to the
                            // callback.
                            confirmListener.onSubmit(titleText.getText().toString(), addressText.getText().toString(), valueText.getText().toString());
                        }
                    })
                    .setNegativeButton("Cancel", null);
            // Delete submits three empty strings, which the LibraryPreference callback turns into
            // a disabled entry with the default title and a blank summary.
            if (showDelete) {
                builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmListener.onSubmit("", "", "");
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();

            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is set to 85% of the display width after show(), e.g. a display 1080
            // pixels wide gives 918.
            params.width = (int) (display.getWidth() * 0.85);
            window.setAttributes(params);

            // On Android 12 and later, focusing the title field asks for the soft keyboard; the
            // request is posted so it runs after the current focus change has finished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        titleText.post(new Runnable() {
                            @Override
                            public void run() {
                                ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(titleText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                    }
                });
                // Moving focus here fires the listener above, so the keyboard opens together with
                // the dialog.
                titleText.requestFocus();
            }
        }
    }
}
