/*
 * Gives code access to the app's resources: fixed ids copied from R into nested classes, and
 * lookups by resource name through the application context. Name lookups return 0, "", an empty
 * array or null for missing resources rather than throwing. Every name lookup reads
 * Globals.getAppContext() at call time, so that context must be set before any such call.
 */
package com.lanlaren;

import android.content.Context;
import android.content.res.Resources;

import com.Globals;

import java.io.InputStream;
import java.util.Scanner;

/** The app's resources, looked up by name. */
public class Res {
    /**
     * Each nested class copies R constants of one resource type under the same field name, so
     * callers can write Res.layout.x where they would write R.layout.x.
     */
    public static class style {
        /**
         * Like every field here, this is read from R when the nested class is initialised.
         */
        public static final int dialog_style = R.style.dialog_style;
    }

    /**
     * Layout ids, for inflating the mod's dialogs, windows and list items.
     */
    public static class layout {
        public static final int activity_about_watermark = R.layout.activity_about_watermark;
        public static final int activity_custom_watermark = R.layout.activity_custom_watermark;
        public static final int agc_activity_default_error = R.layout.agc_activity_default_error;
        public static final int agc_asv_pop_list_item = R.layout.agc_asv_pop_list_item;
        public static final int agc_asv_shadow_list_item = R.layout.agc_asv_shadow_list_item;
        public static final int agc_config_load_dialog = R.layout.agc_config_load_dialog;
        public static final int agc_cure_dialog = R.layout.agc_cure_dialog;
        public static final int agc_dialog_color_mix = R.layout.agc_dialog_color_mix;
        public static final int agc_dialog_layout = R.layout.agc_dialog_layout;
        public static final int agc_first_run_education_view_layout = R.layout.agc_first_run_education_view_layout;
        public static final int agc_focal_control = R.layout.agc_focal_control;
        public static final int agc_fw_dialog_layout = R.layout.agc_fw_dialog_layout;
        public static final int agc_fw_list_item = R.layout.agc_fw_list_item;
        public static final int agc_fw_log_overlay = R.layout.agc_fw_log_overlay;
        public static final int agc_input_dialog = R.layout.agc_input_dialog;
        public static final int agc_item_style_image = R.layout.agc_item_style_image;
        public static final int agc_item_style_text = R.layout.agc_item_style_text;
        public static final int agc_input_dialog_item = R.layout.agc_input_dialog_item;
        public static final int agc_input_dialog_title = R.layout.agc_input_dialog_title;
        public static final int agc_layout_color_mix = R.layout.agc_layout_color_mix;
        public static final int agc_library_preference_dialog = R.layout.agc_library_preference_dialog;
        public static final int agc_layout_watermark_item = R.layout.agc_layout_watermark_item;
        public static final int agc_lut_btn_guide_dialog = R.layout.agc_lut_btn_guide_dialog;
        public static final int agc_lut_header_text = R.layout.agc_lut_header_text;
        public static final int agc_lut_item_layout = R.layout.agc_lut_item_layout;
        public static final int agc_lut_selecotr_layout = R.layout.agc_lut_selecotr_layout;
        public static final int agc_mutiple_window = R.layout.agc_mutiple_window;
        public static final int agc_ruler_window = R.layout.agc_ruler_window;
        public static final int agc_seekbar_dialog = R.layout.agc_seekbar_dialog;
        public static final int agc_watermark_dialog = R.layout.agc_watermark_dialog;
        public static final int agc_wb_pop_window = R.layout.agc_wb_pop_window;
        public static final int hide = R.layout.hide;
        public static final int preference_with_margin = R.layout.preference_with_margin;
    }

    /**
     * View ids, for findViewById on views inflated from the layouts above.
     */
    public static class id {
        public static final int agc_color_checked = R.id.agc_color_checked;
        public static final int agc_color_mix_layout = R.id.agc_color_mix_layout;
        public static final int agc_color_mix_tv_done = R.id.agc_color_mix_tv_done;
        public static final int agc_color_reset = R.id.agc_color_reset;
        public static final int agc_color_slider_bar = R.id.agc_color_slider_bar;
        public static final int color_mix_ll_overried = R.id.color_mix_ll_overried;
        public static final int agc_fw_btn_clear = R.id.agc_fw_btn_clear;
        public static final int agc_fw_list_view = R.id.agc_fw_list_view;
        public static final int agc_tips = R.id.agc_tips;
        public static final int agc_iv_refresh = R.id.agc_iv_refresh;
        public static final int agc_iv_reset = R.id.agc_iv_reset;
        public static final int agc_iv_selected = R.id.agc_iv_selected;
        public static final int agc_lut_selector = R.id.agc_lut_selector;
        public static final int agc_process_bar = R.id.agc_process_bar;
        public static final int agc_seek_bar = R.id.agc_seek_bar;
        public static final int agc_tv_process = R.id.agc_tv_process;
        public static final int agc_view_pager = R.id.agc_view_pager;
        public static final int cure_grid_view = R.id.cure_grid_view;
        public static final int iv_guide = R.id.iv_guide;
        public static final int llt_title = R.id.llt_title;
        public static final int lut_header_list = R.id.lut_header_list;
        public static final int tv_cure_pre = R.id.tv_cure_pre;
        public static final int tv_gamma = R.id.tv_gamma;
        public static final int tv_tap = R.id.tv_tap;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_tone = R.id.tv_tone;
        public static final int agc_agc_ruler = R.id.agc_agc_ruler;
        public static final int agc_cancel = R.id.agc_cancel;
        public static final int agc_csb = R.id.agc_csb;
        public static final int agc_iv_thumb = R.id.agc_iv_thumb;
        public static final int agc_list_view = R.id.agc_list_view;
        public static final int agc_root = R.id.agc_root;
        public static final int agc_save = R.id.agc_save;
        public static final int agc_tv_thumb = R.id.agc_tv_thumb;
        public static final int circle_view = R.id.circle_view;
        public static final int ll_content = R.id.ll_content;
        public static final int rv_list = R.id.rv_list;
        public static final int tv_thumb_hint = R.id.tv_thumb_hint;
        public static final int tv_value = R.id.tv_value;
        public static final int tv_value_hint = R.id.tv_value_hint;
        public static final int cb_model = R.id.cb_model;
        public static final int cb_time = R.id.cb_time;
        public static final int et_watermark = R.id.et_watermark;
        public static final int item_art = R.id.item_art;
        public static final int item_hasselblad = R.id.item_hasselblad;
        public static final int item_leica = R.id.item_leica;
        public static final int item_time = R.id.item_time;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_confirm = R.id.iv_confirm;
        public static final int iv_info = R.id.iv_info;
        public static final int rb_spring01 = R.id.rb_spring01;
        public static final int rb_spring02 = R.id.rb_spring02;
        public static final int rb_spring03 = R.id.rb_spring03;
        public static final int rb_spring_black = R.id.rb_spring_black;
        public static final int rb_spring_white = R.id.rb_spring_white;
        public static final int rg_spring = R.id.rg_spring;
        public static final int rl_custom = R.id.rl_custom;
        public static final int rl_model = R.id.rl_model;
        public static final int rl_spring = R.id.rl_spring;
        public static final int rl_time = R.id.rl_time;
        public static final int tv_art = R.id.tv_art;
        public static final int tv_custom = R.id.tv_custom;
        public static final int tv_hasselblad = R.id.tv_hasselblad;
        public static final int tv_leica = R.id.tv_leica;
        public static final int tv_time = R.id.tv_time;
    }

    /**
     * Read on each call rather than cached, so a lookup always sees the current Globals context.
     */
    private static Context context() { return Globals.getAppContext(); }

    /** 0 for an empty or unknown name. */
    private static int getID(String name, String type) {
        // A null or empty name returns 0 before the context is touched.
        if (name == null || name.isEmpty()) return 0;
        Context context = context();
        // getIdentifier searches the app's own package and returns 0 when no resource of that name
        // and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Each getter fixes the resource type, so the same name can resolve under one type and give 0
     * under another.
     */
    public static int getStringID(String name) { return getID(name, "string"); }

    public static int getArrayID(String name) { return getID(name, "array"); }

    public static int getIdID(String name) { return getID(name, "id"); }

    public static int getDrawableID(String name) { return getID(name, "drawable"); }

    public static int getColorID(String name) { return getID(name, "color"); }

    public static int getLayoutID(String name) { return getID(name, "layout"); }

    /**
     * The live Resources of the app context, for the calls that the name lookups do not wrap.
     */
    public static Resources getResources() { return context().getResources(); }

    public static String getString(String name) {
        int id = getStringID(name);
        // An unknown name gives "" instead of throwing Resources.NotFoundException.
        return id == 0 ? "" : context().getString(id);
    }

    public static String[] getArray(String name) {
        int id = getArrayID(name);
        // An unknown name gives an empty array, so callers can loop over the result without a
        // check.
        return id == 0 ? new String[0] : context().getResources().getStringArray(id);
    }

    /** The entry whose value is the given one; "" when there is none. */
    public static String getArrayResourceValue(String entries, String values, String value) {
        // entries holds the labels and values the stored keys, matched by index. With entries
        // {"Off","On"} and values {"0","1"}, the value "1" gives "On".
        String[] labels = getArray(entries), keys = getArray(values);
        // The loop stops at the shorter array, so keys without a label are never matched. With
        // duplicate keys, the first one wins.
        for (int i = 0; i < keys.length && i < labels.length; i++) if (keys[i].equals(value)) return labels[i];
        return "";
    }

    /** A raw resource; null when there is none. */
    public static InputStream openRawRes(String name) {
        int id = getID(name, "raw");
        // The caller owns the returned stream and must close it.
        return id == 0 ? null : context().getResources().openRawResource(id);
    }

    /** The text of a raw resource; null when there is none. */
    public static String openRawStr(String name) {
        InputStream raw = openRawRes(name);
        if (raw == null) return null;
        // Closing in try-with-resources releases both the Scanner and the raw stream, on success
        // or failure.
        try (InputStream in = raw;
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty resource has no token, so it gives "" rather than null.
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            // A read failure returns null, the same as a missing resource, so callers cannot tell
            // the two apart.
            return null;
        }
    }
}
