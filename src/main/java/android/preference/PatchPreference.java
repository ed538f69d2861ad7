/*
 * Extends the text-entry preference for a numeric patch value, adding a live preview and a hint
 * line to its edit dialog and showing an HTML summary. Its settings come from unprefixed XML
 * attributes read in init(): valid ranges, recommended and default values, and a flag that turns
 * conversion off. While the user edits, each change runs the text through Agc.patchValueCorrect to
 * refresh the preview. Every stored or entered text passes through setText, which rebuilds the
 * summary from the XML summary template and the default value.
 */
package android.preference;

import agc.Agc;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaren.Res;

public class PatchPreference extends EditTextPreference {
    /**
     * The XML summary, kept as the template for every later summary; it may contain %s for the
     * value.
     */
    private String defaultValueSummary = "";
    /**
     * Comma-separated lists; each comma is shown as " - ", e.g. "0,100" shows as "0 - 100".
     */
    private String validValue;
    private String recommendValue;
    /**
     * Null when the attribute is missing, in which case setSummary fills it in later from
     * Agc.patchDefaultValue.
     */
    private String defaultValue;
    /**
     * When true, the preview repeats the typed text instead of the corrected number.
     */
    private boolean disableConvert = false;

    public PatchPreference(Context context) {
        super(context);

        init(context, null);
    }

    public PatchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PatchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public PatchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context, attrs);
    }

    /**
     * Joins the parts that are set, in the order valid, recommended, default, with ", " between
     * them, each from a Res format string with %1$s filled in; returns null rather than "" when
     * none is set, so the caller can skip the hint view.
     */
    private String getTip() {
        String tip = "";
        if (validValue != null && !validValue.equals("")) {
            tip += Res.getString("patch_valid_value").replace("%1$s", String.join(" - ", validValue.split(",")));
        }
        if (recommendValue != null && !recommendValue.equals("")) {
            if (!tip.equals("")) {
                tip += ", ";
            }
            tip += Res.getString("patch_recommend_value").replace("%1$s", String.join(" - ", recommendValue.split(",")));
        }
        if (defaultValue != null && !defaultValue.equals("")) {
            if (!tip.equals("")) {
                tip += ", ";
            }
            tip += Res.getString("patch_default_value").replace("%1$s", defaultValue);
        }
        return tip.equals("") ? null : tip;
    }

    private void update(TextView tv, String value) {
        if (disableConvert) {
            tv.setText(value);
            return;
        }

        try {
            // Text that is not a number, including empty text, throws here and blanks the preview.
            float v = Agc.patchValueCorrect(getKey(), Float.parseFloat(value));
            // Whole results print without a fraction, e.g. 2.0 as "2" and 2.5 as "2.5".
            tv.setText(v == (long) v ? String.format("%d", (long) v) : String.valueOf(v));
        } catch (Exception e) {
            tv.setText("");
        }
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            validValue = attrs.getAttributeValue(null, "validValue");
            recommendValue = attrs.getAttributeValue(null, "recommendValue");
            defaultValue = attrs.getAttributeValue(null, "defaultValue");
            // Attributes are looked up with a null namespace, so only unprefixed names are seen.
            disableConvert = attrs.getAttributeBooleanValue(null, "disableConvert", false);
        }

        CharSequence summary = getSummary();
        if (summary != null) {
            defaultValueSummary = summary.toString();
        }
    }

    @Override
    public void onAddEditTextToDialogView(View dialogView, EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);

        // Assumes the edit text sits in a LinearLayout; the preview and hint are appended to it
        // below the edit text.
        LinearLayout editTextContainer = (LinearLayout) editText.getParent();

        final TextView tv = new TextView(dialogView.getContext());
        update(tv, editText.getText().toString());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both added views share these params, indented by the edit text's start padding so they
        // line up with its text.
        lp.setMarginStart(editText.getPaddingStart());
        tv.setLayoutParams(lp);
        editTextContainer.addView(tv);

        String tip = getTip();
        if (tip != null) {
            TextView tipTv = new TextView(dialogView.getContext());
            tipTv.setText(tip);
            tipTv.setLayoutParams(lp);
            // Opaque gray sets the hint apart from the preview.
            tipTv.setTextColor(0xff888888);
            editTextContainer.addView(tipTv);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview is recomputed after every edit.
                update(tv, s.toString());
            }
        });
    }

    public void setSummary(String summary, String value) {
        // A null or empty value is shown as the patch_as_library_value string.
        if (value == null || value.equals("")) {
            value = Res.getString("patch_as_library_value");
        }

        if (defaultValue == null) {
            // Only a missing attribute triggers this lookup; an attribute given as empty stays
            // empty and adds nothing.
            defaultValue = Agc.patchDefaultValue(getKey());
        }

        if (defaultValue != null && !defaultValue.equals("")) {
            value += " (<b>" + defaultValue + "</b>)";
        }

        // Example: template "Value: %s", value "5" and default "3" give "Value: 5 (<b>3</b>)",
        // shown with the default in bold; a template without %s shows only the value part.
        super.setSummary(Html.fromHtml(summary.contains("%s") ? summary.replace("%s", value) : value));
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Every text change, whether stored or entered, rebuilds the summary from the XML
        // template.
        setSummary(defaultValueSummary, text);
    }
}
