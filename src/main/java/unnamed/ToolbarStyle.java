/*
 * Supplies fifteen shared function objects, numbered 0 to 14, whose apply method switches on that
 * number. Variants 0 through 12 take an Android Resources object, read pixel sizes, colours and
 * drawables from it, pass them to a StyleBuilder obtained from StyleDefaults.newBuilder() and
 * return that builder. Several of them read the static flags StyleDefaults.useNewStyle and
 * StyleDefaults.useCustomColor on every call, so one instance can give different settings as those
 * flags change. Variant 13 returns what a StyleProvider's provide() gives, and variant 14 wraps a
 * byte array in a ByteBuffer. Callers must pass the input type their variant expects, or the cast
 * in apply throws ClassCastException.
 */
package unnamed;

import static androidx.appcompat.R.dimen.abc_action_bar_default_height_material;
import static androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material;
import static androidx.appcompat.R.dimen.abc_action_bar_elevation_material;
import static androidx.appcompat.R.dimen.abc_action_bar_icon_vertical_padding_material;
import static androidx.appcompat.R.dimen.abc_action_bar_overflow_padding_start_material;
import static androidx.appcompat.R.dimen.abc_action_bar_subtitle_bottom_margin_material;
import static androidx.constraintlayout.widget.R.dimen.abc_action_bar_stacked_tab_max_width;

import android.content.res.Resources;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.util.function.Function;

/**
 * Implements the raw Function type, so apply takes and returns Object with no compile-time check:
 * the result is a StyleBuilder for variants 0 to 12, whatever provide() returns for 13, and a
 * ByteBuffer for 14.
 */
public final class ToolbarStyle implements Function {

  /**
   * Variant 14 is the only instance that reaches the default branch of apply, because the
   * constructor is private and every other constant uses a number from 0 to 13.
   */
  public static final ToolbarStyle WRAP_BYTES = new ToolbarStyle(14);
  /**
   * Variant 13 expects a StyleProvider as input rather than Resources.
   */
  public static final ToolbarStyle PROVIDER_RESULT = new ToolbarStyle(13);
  /**
   * Variants 12 down to 0 each expect a Resources input; the constants are created once when the
   * class initialises and hold no state besides the final variant, so the same instance can be
   * reused for any number of calls.
   */
  public static final ToolbarStyle STYLE_12 = new ToolbarStyle(12);
  public static final ToolbarStyle STYLE_11 = new ToolbarStyle(11);
  public static final ToolbarStyle STYLE_10 = new ToolbarStyle(10);
  public static final ToolbarStyle STYLE_9 = new ToolbarStyle(9);
  public static final ToolbarStyle STYLE_8 = new ToolbarStyle(8);
  public static final ToolbarStyle STYLE_7 = new ToolbarStyle(7);
  public static final ToolbarStyle STYLE_6 = new ToolbarStyle(6);
  public static final ToolbarStyle STYLE_5 = new ToolbarStyle(5);
  public static final ToolbarStyle STYLE_4 = new ToolbarStyle(4);
  public static final ToolbarStyle STYLE_3 = new ToolbarStyle(3);
  public static final ToolbarStyle STYLE_2 = new ToolbarStyle(2);
  public static final ToolbarStyle STYLE_1 = new ToolbarStyle(1);
  public static final ToolbarStyle STYLE_0 = new ToolbarStyle(0);

  // Selects which of the functions above this instance performs
  private final int variant;

  /**
   * Private, so the fifteen constants above are the only instances and variant is always one of 0
   * to 14.
   */
  private ToolbarStyle(int variant) {
    this.variant = variant;
  }

  @Override
  public final Function andThen(Function function) {
    // Every case falls through to default, so the variant has no effect here: the result is
    // Function's default andThen, which applies this instance and then passes its output to the
    // given function. A null argument makes that default method throw NullPointerException.
    switch (this.variant) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      default:
        return Function.super.andThen(function);
    }
  }

  @Override
  public final Object apply(Object input) {
    // Casts the input by variant before any other work, so a wrong input type fails at the first
    // cast. In variants 0 to 12 the lookups use the shown resource ids, and any id that does not
    // resolve makes Resources throw Resources.NotFoundException before the builder is returned.
    switch (this.variant) {
      case 0: {
        Resources resources = (Resources) input;
        // Each builder variant obtains its builder from StyleDefaults.newBuilder() and returns it
        // right after its setters run, so the caller receives the configured builder, not a
        // finished style object.
        StyleBuilder builder = StyleDefaults.newBuilder();
        // getDimensionPixelSize converts the dimension to whole pixels; sizes come either from the
        // appcompat dimensions imported above or from the app's own numeric dimension ids.
        builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
        // getColor with a null theme resolves the colour without theme attributes; every variant
        // that sets an accent colour reads it from this same colour id.
        builder.setAccentColor(resources.getColor(2131099729, null));
        builder.setBackgroundAlpha(255);
        // When StyleDefaults.useCustomColor is true the background is StyleDefaults.customColor as
        // stored; otherwise it is read from a colour resource. Both the flag and the custom colour
        // are read at the moment apply runs.
        builder.setBackgroundColor(StyleDefaults.useCustomColor ? StyleDefaults.customColor : resources.getColor(2131101266, null));
        builder.setBorderWidth(0);
        int borderColorRes;
        // The same flag picks one of two border colour resources, so background and border switch
        // together. Variants 3, 8 and 9, and the useNewStyle branches of 2, 5, 6 and 7, pick the
        // border colour the same way.
        if(StyleDefaults.useCustomColor) {
          borderColorRes = 2131101755;
        } else {
          borderColorRes = 2131101756;
        }

        builder.setBorderColor(resources.getColor(borderColorRes, null));
        builder.setCornerRadius(0);
        builder.setShadowEnabled(true);
        // Shadow alpha 61 appears only here and in variant 9; the other variants that set shadow
        // alpha use 255.
        builder.setShadowAlpha(61);
        builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_padding_start_material));
        builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        // Margin is read from dimension 2131166375 in every branch of every builder variant.
        builder.setMargin(resources.getDimensionPixelSize(2131166375));
        builder.setIconRes(2131232089);
        // The icon offset is half the drawable's intrinsic width with integer division, e.g. a 25
        // px wide drawable gives 12. A drawable with no intrinsic width reports -1, which gives 0.
        // The drawable is loaded only to measure it; the builder keeps the resource id set on the
        // line above.
        builder.setIconOffset(resources.getDrawable(2131232089, null).getIntrinsicWidth() / 2);
        return builder;
      }
      case 1: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        // useNewStyle is read on each call: the true branch takes size, padding and elevation from
        // the appcompat dimensions, the false branch from the app's own dimension ids.
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(0);
          // Opaque white, but background alpha is 0 just above.
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderWidth(0);
          // A colour int of 0 has every ARGB channel at zero, so the border colour is fully
          // transparent.
          builder.setBorderColor(0);
          builder.setCornerRadius(0);
          builder.setShadowEnabled(true);
          builder.setShadowAlpha(255);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_padding_start_material));
          // Top and bottom padding reuse the same height dimension as the size.
          builder.setPaddingTop(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setPaddingBottom(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          // This branch sets no accent colour and no top or bottom padding, so those keep whatever
          // the builder from newBuilder() already holds.
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166374));
          builder.setBackgroundAlpha(0);
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderWidth(0);
          builder.setBorderColor(resources.getColor(2131101754, null));
          builder.setCornerRadius(0);
          builder.setShadowEnabled(true);
          builder.setShadowAlpha(255);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 2: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        // As in variant 1, the flag splits the settings; here the true branch also chooses the
        // border colour by useCustomColor.
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(0);
          // Background colour 0 and background alpha 0 are both zero, so the fill is fully
          // transparent.
          builder.setBackgroundColor(0);
          int borderColorRes;
          if(StyleDefaults.useCustomColor) {
            borderColorRes = 2131101755;
          } else {
            borderColorRes = 2131101756;
          }

          builder.setBorderColor(resources.getColor(borderColorRes, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131231962);
          builder.setIconOffset(resources.getDrawable(2131231962, null).getIntrinsicWidth() / 2);
          // Start padding is 0 in this branch, while the false branch reads it from dimension
          // 2131166374.
          builder.setPaddingStart(0);
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          // The false branch has an opaque background from a colour resource and takes the border
          // colour from a single resource without reading useCustomColor.
          builder.setSize(resources.getDimensionPixelSize(2131166376));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(resources.getColor(2131099724, null));
          builder.setBorderColor(resources.getColor(2131101754, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131231962);
          builder.setIconOffset(resources.getDrawable(2131231962, null).getIntrinsicWidth() / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      // Variant 3 has no useNewStyle branch and calls the same setters with the same values in the
      // same order as variant 8, so both return equal settings for the same Resources and flags.
      case 3: {
        Resources resources = (Resources) input;
        StyleBuilder builder = StyleDefaults.newBuilder();
        builder.setSize(resources.getDimensionPixelSize(2131166376));
        builder.setAccentColor(resources.getColor(2131099729, null));
        builder.setBackgroundAlpha(0);
        builder.setBackgroundColor(resources.getColor(2131099733, null));
        int borderColorRes;
        if(StyleDefaults.useCustomColor) {
          borderColorRes = 2131101755;
        } else {
          borderColorRes = 2131101756;
        }

        builder.setBorderColor(resources.getColor(borderColorRes, null));
        // The border width reuses the elevation dimension, so border width and elevation are
        // always equal here.
        builder.setBorderWidth(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setCornerRadius(0);
        builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
        builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setMargin(resources.getDimensionPixelSize(2131166375));
        builder.setIconRes(2131231974);
        builder.setIconOffset(resources.getDrawable(2131231974, null).getIntrinsicWidth() / 2);
        return builder;
      }
      case 4: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          // Size comes from the stacked-tab maximum width dimension imported from the
          // constraintlayout R class; no other variant reads it.
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_stacked_tab_max_width));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(255);
          // Background and border read the same colour resource, and the background alpha is 255.
          builder.setBackgroundColor(resources.getColor(2131099733, null));
          builder.setBorderColor(resources.getColor(2131099733, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setPaddingTop(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setPaddingBottom(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          builder.setIconRes(2131231973);
          builder.setIconOffset(resources.getDrawable(2131231973, null).getIntrinsicWidth() / 2);
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166376));
          builder.setBackgroundAlpha(0);
          builder.setBackgroundColor(resources.getColor(2131099732, null));
          builder.setBorderColor(resources.getColor(2131101754, null));
          // This is the only border width read from dimension 2131166634; every other variant's
          // border width is 0 or the elevation dimension.
          builder.setBorderWidth(resources.getDimensionPixelSize(2131166634));
          builder.setCornerRadius(0);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 5: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        int borderColorRes;
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          // Size comes from the icon vertical padding dimension in the true branch and from
          // 2131166406 in the false branch, which also supplies the start padding.
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_icon_vertical_padding_material));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(0);
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderWidth(0);
          if(StyleDefaults.useCustomColor) {
            borderColorRes = 2131101755;
          } else {
            borderColorRes = 2131101756;
          }

          builder.setBorderColor(resources.getColor(borderColorRes, null));
          builder.setCornerRadius(0);
          builder.setShadowEnabled(true);
          builder.setShadowAlpha(255);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_padding_start_material));
          // Top and bottom padding are halves of two different dimensions with integer division,
          // e.g. 9 px gives 4; top uses the overflow padding dimension and bottom the default
          // height.
          builder.setPaddingTop(resources.getDimensionPixelSize(abc_action_bar_overflow_padding_start_material) / 2);
          builder.setPaddingBottom(resources.getDimensionPixelSize(abc_action_bar_default_height_material) / 2);
          // Both branches read elevation from 2131166409, while the true branches of the other
          // variants use the appcompat elevation dimension.
          builder.setElevation(resources.getDimensionPixelSize(2131166409));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166406));
          builder.setBackgroundAlpha(0);
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderWidth(0);
          builder.setBorderColor(resources.getColor(2131101754, null));
          builder.setCornerRadius(0);
          builder.setShadowEnabled(true);
          builder.setShadowAlpha(255);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166406));
          // The false branch halves dimensions 2131166408 and 2131166410 the same way, rounding
          // down.
          builder.setPaddingTop(resources.getDimensionPixelSize(2131166408) / 2);
          builder.setPaddingBottom(resources.getDimensionPixelSize(2131166410) / 2);
          builder.setElevation(resources.getDimensionPixelSize(2131166409));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 6: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        int borderColorRes;
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(0);
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderWidth(0);
          if(StyleDefaults.useCustomColor) {
            borderColorRes = 2131101755;
          } else {
            borderColorRes = 2131101756;
          }

          builder.setBorderColor(resources.getColor(borderColorRes, null));
          // Corner radius is half the subtitle bottom margin dimension, rounded down; this is the
          // only non-zero corner radius in any variant.
          builder.setCornerRadius(resources.getDimensionPixelSize(abc_action_bar_subtitle_bottom_margin_material) / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          builder.setIconRes(2131231975);
          builder.setIconOffset(resources.getDrawable(2131231975, null).getIntrinsicWidth() / 2);
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166376));
          builder.setBackgroundAlpha(255);
          // Background and border share colour resource 2131099730, with an opaque background.
          builder.setBackgroundColor(resources.getColor(2131099730, null));
          builder.setBorderColor(resources.getColor(2131099730, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          // The false branch uses a different icon from the true branch; variant 10's false branch
          // uses the same drawable as this one.
          builder.setIconRes(2131231977);
          builder.setIconOffset(resources.getDrawable(2131231977, null).getIntrinsicWidth() / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 7: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        int borderColorRes;
        // Both branches use the same icon and an opaque white background; they differ in the
        // border colour source, size, start padding and elevation, and only the true branch sets
        // an accent colour.
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(Color.WHITE);
          builder.setAccentColor(resources.getColor(2131099729, null));
          if(StyleDefaults.useCustomColor) {
            borderColorRes = 2131101755;
          } else {
            borderColorRes = 2131101756;
          }

          builder.setBorderColor(resources.getColor(borderColorRes, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131231950);
          builder.setIconOffset(resources.getDrawable(2131231950, null).getIntrinsicWidth() / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166376));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(Color.WHITE);
          builder.setBorderColor(resources.getColor(2131101754, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131231950);
          builder.setIconOffset(resources.getDrawable(2131231950, null).getIntrinsicWidth() / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 8: {
        Resources resources = (Resources) input;
        StyleBuilder builder = StyleDefaults.newBuilder();
        builder.setSize(resources.getDimensionPixelSize(2131166376));
        builder.setAccentColor(resources.getColor(2131099729, null));
        builder.setBackgroundAlpha(0);
        builder.setBackgroundColor(resources.getColor(2131099733, null));
        int borderColorRes;
        if(StyleDefaults.useCustomColor) {
          borderColorRes = 2131101755;
        } else {
          borderColorRes = 2131101756;
        }

        builder.setBorderColor(resources.getColor(borderColorRes, null));
        builder.setBorderWidth(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setCornerRadius(0);
        builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
        builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setMargin(resources.getDimensionPixelSize(2131166375));
        builder.setIconRes(2131231974);
        builder.setIconOffset(resources.getDrawable(2131231974, null).getIntrinsicWidth() / 2);
        return builder;
      }
      // Variant 9 calls the same setters with the same values as variant 0, differing only in the
      // icon resource and the offset measured from it.
      case 9: {
        Resources resources = (Resources) input;
        StyleBuilder builder = StyleDefaults.newBuilder();
        builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
        builder.setAccentColor(resources.getColor(2131099729, null));
        builder.setBackgroundAlpha(255);
        builder.setBackgroundColor(StyleDefaults.useCustomColor ? StyleDefaults.customColor : resources.getColor(2131101266, null));
        builder.setBorderWidth(0);
        int borderColorRes;
        if(StyleDefaults.useCustomColor) {
          borderColorRes = 2131101755;
        } else {
          borderColorRes = 2131101756;
        }

        builder.setBorderColor(resources.getColor(borderColorRes, null));
        builder.setCornerRadius(0);
        builder.setShadowEnabled(true);
        builder.setShadowAlpha(61);
        builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_padding_start_material));
        builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setMargin(resources.getDimensionPixelSize(2131166375));
        builder.setIconRes(2131231955);
        builder.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
        return builder;
      }
      case 10: {
        Resources resources = (Resources) input;
        int scaledWidth;
        StyleBuilder builder;
        // In both branches background and border read the same colour resource, so they always
        // match.
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(resources.getColor(2131099733, null));
          builder.setBorderColor(resources.getColor(2131099733, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131232247);
          // The offset here is half of 1.75 times the intrinsic width, truncated to int before
          // halving: a 24 px drawable gives 42 then 21, a 25 px drawable gives 43 from 43.75, then
          // 21.
          scaledWidth = (int)((float)resources.getDrawable(2131232247, null).getIntrinsicWidth() * 1.75F);
          builder.setIconOffset(scaledWidth / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(2131166374));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(resources.getColor(2131099732, null));
          builder.setBorderColor(resources.getColor(2131099732, null));
          builder.setBorderWidth(0);
          builder.setCornerRadius(0);
          builder.setIconRes(2131231977);
          scaledWidth = (int)((float)resources.getDrawable(2131231977, null).getIntrinsicWidth() * 1.75F);
          builder.setIconOffset(scaledWidth / 2);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 11: {
        Resources resources = (Resources) input;
        StyleBuilder builder;
        if(StyleDefaults.useNewStyle) {
          builder = StyleDefaults.newBuilder();
          builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setBackgroundAlpha(255);
          builder.setAccentColor(resources.getColor(2131099729, null));
          builder.setBackgroundColor(resources.getColor(2131099733, null));
          builder.setBorderWidth(0);
          // Border colour comes from 2131100833, which no other variant reads, and does not depend
          // on useCustomColor.
          builder.setBorderColor(resources.getColor(2131100833, null));
          builder.setCornerRadius(0);
          builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setPaddingTop(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setPaddingBottom(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
          builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        } else {
          builder = StyleDefaults.newBuilder();
          // The false branch uses dimension 2131166374 for the size and for all three paddings.
          builder.setSize(resources.getDimensionPixelSize(2131166374));
          builder.setBackgroundAlpha(255);
          builder.setBackgroundColor(resources.getColor(2131099732, null));
          builder.setBorderWidth(0);
          builder.setBorderColor(resources.getColor(2131101754, null));
          builder.setCornerRadius(0);
          builder.setPaddingStart(resources.getDimensionPixelSize(2131166374));
          builder.setPaddingTop(resources.getDimensionPixelSize(2131166374));
          builder.setPaddingBottom(resources.getDimensionPixelSize(2131166374));
          builder.setElevation(resources.getDimensionPixelSize(2131166376));
          builder.setMargin(resources.getDimensionPixelSize(2131166375));
          return builder;
        }
      }
      case 12: {
        Resources resources = (Resources) input;
        StyleBuilder builder = StyleDefaults.newBuilder();
        // Variant 12 has no useNewStyle branch, and its size comes from the default start-padding
        // dimension rather than a height dimension.
        builder.setSize(resources.getDimensionPixelSize(abc_action_bar_default_padding_start_material));
        builder.setBackgroundAlpha(255);
        builder.setAccentColor(resources.getColor(2131099729, null));
        builder.setBackgroundColor(resources.getColor(2131099733, null));
        builder.setBorderWidth(0);
        builder.setBorderColor(0);
        builder.setCornerRadius(0);
        builder.setShadowAlpha(255);
        builder.setPaddingStart(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
        builder.setPaddingTop(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
        builder.setPaddingBottom(resources.getDimensionPixelSize(abc_action_bar_default_height_material));
        // Tint is switched on before its colour is given.
        builder.enableIconTint();
        builder.setIconTint(Color.WHITE);
        builder.setElevation(resources.getDimensionPixelSize(abc_action_bar_elevation_material));
        builder.setMargin(resources.getDimensionPixelSize(2131166375));
        // The icon resource is set without an icon offset, unlike the other variants that set an
        // icon.
        builder.setIconRes(2131232000);
        return builder;
      }
      case 13:
        // The provider's result is returned as is; a null input passes the cast and then throws
        // NullPointerException when provide() is called.
        return ((StyleProvider) input).provide();
      default:
        // ByteBuffer.wrap does not copy: the array backs the buffer, so later writes through
        // either one show in the other. Position starts at 0 and limit and capacity equal the
        // array length, e.g. a 16-byte array gives limit 16; a null array throws
        // NullPointerException.
        return ByteBuffer.wrap((byte[]) input);
    }
  }

  @Override
  public final Function compose(Function function) {
    // As in andThen, all cases fall through, so this is Function's default compose: the given
    // function runs first and its result becomes this instance's input, e.g. composing variant 14
    // with a function that returns a byte array yields a function that returns a ByteBuffer.
    switch (this.variant) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      default:
        return Function.super.compose(function);
    }
  }
}
