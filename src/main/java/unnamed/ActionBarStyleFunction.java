/*
 * Maps an Android Resources object to a configured StyleBuilder, with one preset per shared
 * instance. Twenty-one static constants each carry a private variant number. apply switches on
 * that number to pick a block of setter calls, whose values come from dimension, color and
 * drawable resource ids, fixed alpha numbers and a few Color constants. Many blocks also branch on
 * the static flags StyleDefaults.isWide, isCollapsed and isCompact, and some read
 * StyleDefaults.accentColor, so one constant can give different results if those flags change
 * between calls. andThen and compose only forward to the java.util.function.Function defaults.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.function.Function;

/**
 * Builds a style description from {@link Resources}; each instance produces one fixed variant.
 */
public final class ActionBarStyleFunction implements Function {

    /**
     * Each constant fixes the variant that the three switches test. STYLE_20 matches no case in
     * any switch, so it always takes the default branch. For example, STYLE_20.apply(res) runs the
     * same block that any unlisted variant number would. The constants are shared, so callers
     * reuse one instance per preset.
     */
    public static final ActionBarStyleFunction STYLE_20 = new ActionBarStyleFunction(20);
    public static final ActionBarStyleFunction STYLE_19 = new ActionBarStyleFunction(19);
    public static final ActionBarStyleFunction STYLE_18 = new ActionBarStyleFunction(18);
    public static final ActionBarStyleFunction STYLE_17 = new ActionBarStyleFunction(17);
    public static final ActionBarStyleFunction STYLE_16 = new ActionBarStyleFunction(16);
    public static final ActionBarStyleFunction STYLE_15 = new ActionBarStyleFunction(15);
    public static final ActionBarStyleFunction STYLE_14 = new ActionBarStyleFunction(14);
    public static final ActionBarStyleFunction STYLE_13 = new ActionBarStyleFunction(13);
    public static final ActionBarStyleFunction STYLE_12 = new ActionBarStyleFunction(12);
    public static final ActionBarStyleFunction STYLE_11 = new ActionBarStyleFunction(11);
    public static final ActionBarStyleFunction STYLE_10 = new ActionBarStyleFunction(10);
    public static final ActionBarStyleFunction STYLE_9 = new ActionBarStyleFunction(9);
    public static final ActionBarStyleFunction STYLE_8 = new ActionBarStyleFunction(8);
    public static final ActionBarStyleFunction STYLE_7 = new ActionBarStyleFunction(7);
    public static final ActionBarStyleFunction STYLE_6 = new ActionBarStyleFunction(6);
    public static final ActionBarStyleFunction STYLE_5 = new ActionBarStyleFunction(5);
    public static final ActionBarStyleFunction STYLE_4 = new ActionBarStyleFunction(4);
    public static final ActionBarStyleFunction STYLE_3 = new ActionBarStyleFunction(3);
    public static final ActionBarStyleFunction STYLE_2 = new ActionBarStyleFunction(2);
    public static final ActionBarStyleFunction STYLE_1 = new ActionBarStyleFunction(1);
    public static final ActionBarStyleFunction STYLE_0 = new ActionBarStyleFunction(0);
    /**
     * Selects the case in each switch. It is final and set only by the private constructor, so an
     * instance's preset never changes. Values 0 to 19 have their own cases; everything else, here
     * only 20, falls to default.
     */
    private final int variant;

    /**
     * Private, so the 21 constants above are the only instances. A new preset needs a new constant
     * and, unless it should share the default block, a new case in apply.
     */
    private ActionBarStyleFunction(int variant) {
        this.variant = variant;
    }

    /**
     * Overridden in the same switch shape as apply, but the result is the standard composition:
     * this function's apply, then the given function on its output.
     */
    @Override
    public final Function andThen(Function function) {
        // Every case, default included, returns the same interface default, so the variant has no
        // effect here. A null argument still fails inside Function.andThen with a
        // NullPointerException, because that default requires a non-null function.
        switch (variant) {
            case 19 -> {
                return Function.super.andThen(function);
            }
            case 18 -> {
                return Function.super.andThen(function);
            }
            case 17 -> {
                return Function.super.andThen(function);
            }
            case 16 -> {
                return Function.super.andThen(function);
            }
            case 15 -> {
                return Function.super.andThen(function);
            }
            case 14 -> {
                return Function.super.andThen(function);
            }
            case 13 -> {
                return Function.super.andThen(function);
            }
            case 12 -> {
                return Function.super.andThen(function);
            }
            case 11 -> {
                return Function.super.andThen(function);
            }
            case 10 -> {
                return Function.super.andThen(function);
            }
            case 9 -> {
                return Function.super.andThen(function);
            }
            case 8 -> {
                return Function.super.andThen(function);
            }
            case 7 -> {
                return Function.super.andThen(function);
            }
            case 6 -> {
                return Function.super.andThen(function);
            }
            case 5 -> {
                return Function.super.andThen(function);
            }
            case 4 -> {
                return Function.super.andThen(function);
            }
            case 3 -> {
                return Function.super.andThen(function);
            }
            case 2 -> {
                return Function.super.andThen(function);
            }
            case 1 -> {
                return Function.super.andThen(function);
            }
            case 0 -> {
                return Function.super.andThen(function);
            }
            // Reached by STYLE_20, whose variant has no case of its own.
            default -> {
                return Function.super.andThen(function);
            }
        }
    }

    /**
     * Expects arg to be a Resources instance; any other type throws ClassCastException at the cast
     * that opens each case. A null arg passes the cast and then throws NullPointerException at the
     * first resources call. The value returned is the StyleBuilder after its setters have run; no
     * separate build call is made before returning it.
     */
    @Override
    public final Object apply(Object arg) {
        // Each case reads its resources at call time. If a resource id is absent,
        // getDimensionPixelSize, getColor or getDrawable throws Resources.NotFoundException and no
        // builder is returned. Variant 20, and any number outside 0 to 19, takes the default
        // block.
        switch (variant) {
            // Identical to case 11 call for call. Editing one without the other makes the two
            // presets differ.
            case 19 -> {
                Resources resources = (Resources)arg;
                // Every branch starts from StyleDefaults.builder(). Fields a branch does not set
                // keep whatever that builder starts with, because this method never resets them.
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(255);
                // When isCompact is set, accentColor is handed over as a ready color value with no
                // resource lookup; otherwise the color comes from a resource id. The same
                // compact-or-not test recurs in many presets below.
                style.setSplitBackgroundColor(StyleDefaults.isCompact ? StyleDefaults.accentColor : resources.getColor(2131101266, null));
                style.setTitleOffset(0);
                // Chooses between two color resource ids by isCompact. The null theme argument
                // means the color is resolved without a Theme.
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setShadowAlpha(61);
                // The only difference from case 18, which passes 0 here. This preset uses the
                // appcompat default height dimension as its end padding.
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setElevation(resources.getDimensionPixelSize(2131166376));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setLevelAlpha(61);
                style.setBackgroundDrawable(2131231955);
                // setBackgroundDrawable receives only the id, so the drawable is loaded here just
                // to read its width; both calls must name the same id or the offset measures a
                // different image. Integer division truncates: an intrinsic width of 48 gives 24,
                // 25 gives 12, and a drawable that reports -1 for no intrinsic width gives 0.
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // Same setters and values as case 19, except that setEndPadding receives 0 instead of
            // a dimension.
            case 18 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(255);
                style.setSplitBackgroundColor(StyleDefaults.isCompact ? StyleDefaults.accentColor : resources.getColor(2131101266, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setShadowAlpha(61);
                style.setEndPadding(0);
                style.setElevation(resources.getDimensionPixelSize(2131166376));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setLevelAlpha(61);
                style.setBackgroundDrawable(2131231955);
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // Three outcomes: wide and collapsed, wide and not collapsed, and not wide.
            // isCollapsed is read only when isWide is set. The not-wide block matches case 2's
            // not-wide block setter for setter.
            case 17 -> {
                Resources resources = (Resources)arg;
                // Starts null, but every path below assigns it, so this case never returns null.
                // The same holds for every other branched case.
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                   if (StyleDefaults.isCollapsed) {
                     // Tints the drawable whose id is later passed to setBackgroundDrawable, using
                     // the compact-or-not color choice that other presets use for text. The
                     // Drawable returned here is not stored, and the tint runs before builder() is
                     // called. This branch's own text and split colors use a different color id.
                     resources.getDrawable(2131231976, null).setTint(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                     style = StyleDefaults.builder();
                     // Height and alpha are both 0 here, while the wide, not-collapsed block below
                     // uses the default height and 255.
                     style.setHeight(0);
                     style.setBackgroundColor(resources.getColor(2131099729, null));
                     style.setAlpha(0);
                     style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                     style.setTitleOffset(0);
                     style.setTextColor(resources.getColor(2131100832, null));
                     style.setBottomMargin(0);
                     style.setBordered(true);
                     style.setEndPadding(0);
                     style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                     style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                     style.setBackgroundDrawable(2131231976);
                   } else {
                     // Unlike the collapsed block, this one sets no bordered flag and no
                     // background drawable, and it sets shadow alpha to 0.
                     style = StyleDefaults.builder();
                     style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                     style.setBackgroundColor(resources.getColor(2131099729, null));
                     style.setAlpha(255);
                     style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                     style.setTitleOffset(0);
                     style.setTextColor(resources.getColor(2131100832, null));
                     style.setBottomMargin(0);
                     style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                     style.setShadowAlpha(0);
                     style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                     style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                   }
                } else {
                  // Like every not-wide block in apply, this one skips setBackgroundColor, so that
                  // value is left as builder() supplies it. One numeric dimension id serves both
                  // height and end padding.
                  style = StyleDefaults.builder();
                  style.setHeight(resources.getDimensionPixelSize(2131166374));
                  style.setAlpha(255);
                  style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                  style.setTitleOffset(0);
                  style.setTextColor(resources.getColor(2131100832, null));
                  style.setBottomMargin(0);
                  style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                  style.setShadowAlpha(0);
                  style.setElevation(resources.getDimensionPixelSize(2131166376));
                  style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Both branches set the bordered flag and a background drawable with its icon offset.
            // The wide branch pairs alpha 255 with shadow alpha 61, and the other branch pairs 0
            // with 255.
            case 16 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    // Matches case 6 setter for setter, except that alpha is 255 here and 0 there.
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(StyleDefaults.isCompact ? StyleDefaults.accentColor : resources.getColor(2131101266, null));
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                    style.setBottomMargin(0);
                    style.setBordered(true);
                    style.setShadowAlpha(61);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                    style.setBackgroundDrawable(2131231955);
                    style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                } else {
                    // Measures a different drawable id than the wide branch, and takes height and
                    // end padding from one shared dimension id.
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166301));
                    style.setAlpha(0);
                    style.setSplitBackgroundColor(resources.getColor(2131101265, null));
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(2131101754, null));
                    style.setBottomMargin(0);
                    style.setBordered(true);
                    style.setShadowAlpha(255);
                    style.setEndPadding(resources.getDimensionPixelSize(2131166301));
                    style.setElevation(resources.getDimensionPixelSize(2131166376));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                    style.setBackgroundDrawable(2131232050);
                    style.setIconOffset(resources.getDrawable(2131232050, null).getIntrinsicWidth() / 2);
                }
                return style;
            }
            // Both branches set three insets and inset alpha 255. Without those setters, each
            // branch equals the same branch of case 8, except that case 8's wide branch also sets
            // start and top padding.
            case 15 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(0);
                    // Background color uses the same compact-or-not ids as the text color two
                    // setters later, so both resolve to the same color.
                    style.setBackgroundColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                    style.setAlpha(0);
                    style.setSplitBackgroundColor(Color.WHITE);
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                    // Half of the subtitle bottom margin, truncated. getDimensionPixelSize first
                    // rounds the dimension to whole pixels, so a size of 9 gives 4.
                    style.setBottomMargin(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_subtitle_bottom_margin_material) / 2);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                    // Inset start, end and bottom come from three separate dimension ids. The
                    // inset setters appear only in case 15.
                    style.setInsetStart(resources.getDimensionPixelSize(2131166593));
                    style.setInsetEnd(resources.getDimensionPixelSize(2131166594));
                    style.setInsetBottom(resources.getDimensionPixelSize(2131166595));
                    style.setInsetAlpha(255);
                    style.setBackgroundDrawable(2131231975);
                    style.setIconOffset(resources.getDrawable(2131231975, null).getIntrinsicWidth() / 2);
                } else {
                   // Height and title offset read the same dimension id, and the bottom margin is
                   // half of another id, as in case 8's not-wide branch.
                   style = StyleDefaults.builder();
                   style.setHeight(resources.getDimensionPixelSize(2131166376));
                   style.setAlpha(255);
                   style.setSplitBackgroundColor(Color.WHITE);
                   style.setTitleOffset(resources.getDimensionPixelSize(2131166376));
                   style.setTextColor(resources.getColor(2131101754, null));
                   style.setBottomMargin(resources.getDimensionPixelSize(2131166636) / 2);
                   style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                   style.setElevation(resources.getDimensionPixelSize(2131166376));
                   style.setInsetStart(resources.getDimensionPixelSize(2131166593));
                   style.setInsetEnd(resources.getDimensionPixelSize(2131166594));
                   style.setInsetBottom(resources.getDimensionPixelSize(2131166595));
                   style.setInsetAlpha(255);
                   style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Equal to the wide branch of case 7 except for the background drawable id. Compared
            // with case 1, it uses another split color and sets no icon offset.
            case 14 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(255);
                style.setSplitBackgroundColor(resources.getColor(2131101265, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                // Start and top padding take the same default height dimension as end padding, so
                // all three sides match.
                style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                // No icon offset is computed for this drawable, so that field keeps the value
                // builder() gave it.
                style.setBackgroundDrawable(2131232090);
                return style;
            }
            // The wide branch equals case 5 without its background drawable and icon offset. The
            // not-wide branch is the only code here that reads its four consecutive dimension ids.
            case 13 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setAlpha(0);
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setSplitBackgroundColor(resources.getColor(2131099733, null));
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                    style.setBottomMargin(0);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_overflow_padding_end_material));
                    style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_overflow_padding_start_material));
                    style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    // The elevation id comes from the constraintlayout library's R class while
                    // nearby ids come from appcompat's. Both resolve through the same Resources.
                    style.setElevation(resources.getDimensionPixelSize(androidx.constraintlayout.widget.R.dimen.abc_action_bar_stacked_max_height));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                } else {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166407));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(Color.WHITE);
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(2131101754, null));
                    style.setBottomMargin(0);
                    // End padding reuses the height dimension id, so the two stay equal.
                    style.setEndPadding(resources.getDimensionPixelSize(2131166407));
                    style.setStartPadding(resources.getDimensionPixelSize(2131166408));
                    style.setTopPadding(resources.getDimensionPixelSize(2131166410));
                    style.setElevation(resources.getDimensionPixelSize(2131166409));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Same as case 3, except that end padding uses the elevation dimension instead of the
            // start padding dimension and that case 3 also sets level alpha 61.
            case 12 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(0);
                // Split background and text color are the literal 0 rather than resource lookups.
                style.setSplitBackgroundColor(0);
                style.setTitleOffset(0);
                style.setTextColor(0);
                style.setBottomMargin(0);
                style.setBordered(true);
                style.setShadowAlpha(127);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setStartPadding(0);
                style.setTopPadding(0);
                // Keep this order when editing: setShadowAlpha comes before clearShadow and
                // setShadowColor after it, the same order case 3 uses.
                style.clearShadow();
                style.setShadowColor(-16777216);
                style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setBackgroundDrawable(2131232000);
                return style;
            }
            // A call-for-call copy of case 19. For the same flags and resources, the two constants
            // set the same values.
            case 11 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(255);
                style.setSplitBackgroundColor(StyleDefaults.isCompact ? StyleDefaults.accentColor : resources.getColor(2131101266, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setShadowAlpha(61);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setElevation(resources.getDimensionPixelSize(2131166376));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setLevelAlpha(61);
                style.setBackgroundDrawable(2131231955);
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // Compared with the default block, the wide branch adds half the subtitle bottom
            // margin and shadow alpha 61 and measures another drawable. The not-wide branch omits
            // level alpha 61 and measures another drawable.
            case 10 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                  style = StyleDefaults.builder();
                  style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setBackgroundColor(resources.getColor(2131099729, null));
                  style.setSplitBackgroundColor(0);
                  style.setAlpha(0);
                  style.setTitleOffset(0);
                  style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                  style.setBottomMargin(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_subtitle_bottom_margin_material) / 2);
                  style.setShadowAlpha(61);
                  style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                  style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  style.setLevelAlpha(61);
                  style.setBackgroundDrawable(2131232093);
                  style.setIconOffset(resources.getDrawable(2131232093, null).getIntrinsicWidth() / 2);
                } else {
                  style = StyleDefaults.builder();
                  style.setHeight(resources.getDimensionPixelSize(2131166301));
                  style.setAlpha(255);
                  style.setSplitBackgroundColor(Color.WHITE);
                  style.setTitleOffset(0);
                  style.setTextColor(resources.getColor(2131101754, null));
                  style.setBottomMargin(0);
                  style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                  // End, start and top padding all read one dimension id.
                  style.setStartPadding(resources.getDimensionPixelSize(2131166374));
                  style.setTopPadding(resources.getDimensionPixelSize(2131166374));
                  style.setElevation(resources.getDimensionPixelSize(2131166376));
                  style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  style.setBackgroundDrawable(2131232094);
                  style.setIconOffset(resources.getDrawable(2131232094, null).getIntrinsicWidth() / 2);
                }
                return style;
            }
            // Neither branch sets a background drawable or icon offset. Both set the bordered
            // flag, shadow alpha 255, alpha 0 and a white split background.
            case 9 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setAlpha(0);
                    style.setSplitBackgroundColor(Color.WHITE);
                    style.setTitleOffset(0);
                    // Text color is the literal 0 in the wide branch, while the not-wide branch
                    // reads a color id.
                    style.setTextColor(0);
                    style.setBottomMargin(0);
                    style.setBordered(true);
                    style.setShadowAlpha(255);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                    style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                } else {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166374));
                    style.setAlpha(0);
                    style.setSplitBackgroundColor(Color.WHITE);
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(2131101754, null));
                    style.setBottomMargin(0);
                    style.setBordered(true);
                    style.setShadowAlpha(255);
                    style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                    style.setElevation(resources.getDimensionPixelSize(2131166376));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // The wide branch has height and alpha 0 and takes its background color from the
            // compact-or-not text ids. Its start and top padding read the same max height
            // dimension id that setMaxHeight uses.
            case 8 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                   style = StyleDefaults.builder();
                   style.setHeight(0);
                   style.setBackgroundColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                   style.setAlpha(0);
                   style.setSplitBackgroundColor(Color.WHITE);
                   style.setTitleOffset(0);
                   style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                   style.setBottomMargin(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_subtitle_bottom_margin_material) / 2);
                   style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                   style.setStartPadding(resources.getDimensionPixelSize(2131166375));
                   style.setTopPadding(resources.getDimensionPixelSize(2131166375));
                   style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                   style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                   style.setBackgroundDrawable(2131231975);
                   style.setIconOffset(resources.getDrawable(2131231975, null).getIntrinsicWidth() / 2);
                } else {
                    // Sets no background drawable, so no icon offset is computed, unlike the wide
                    // branch.
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166376));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(Color.WHITE);
                    style.setTitleOffset(resources.getDimensionPixelSize(2131166376));
                    style.setTextColor(resources.getColor(2131101754, null));
                    style.setBottomMargin(resources.getDimensionPixelSize(2131166636) / 2);
                    style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                    style.setElevation(resources.getDimensionPixelSize(2131166376));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Both branches read the same split color id but differ in height, padding source and
            // drawable. Neither sets an icon offset.
            case 7 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                  style = StyleDefaults.builder();
                  style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setBackgroundColor(resources.getColor(2131099729, null));
                  style.setAlpha(255);
                  style.setSplitBackgroundColor(resources.getColor(2131101265, null));
                  style.setTitleOffset(0);
                  style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                  style.setBottomMargin(0);
                  style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                  style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                  style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  style.setBackgroundDrawable(2131231956);
                } else {
                  style = StyleDefaults.builder();
                  style.setHeight(resources.getDimensionPixelSize(2131166301));
                  style.setAlpha(255);
                  style.setSplitBackgroundColor(resources.getColor(2131101265, null));
                  style.setTitleOffset(0);
                  style.setTextColor(resources.getColor(2131101754, null));
                  style.setBottomMargin(0);
                  style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                  style.setStartPadding(resources.getDimensionPixelSize(2131166374));
                  style.setTopPadding(resources.getDimensionPixelSize(2131166374));
                  style.setElevation(resources.getDimensionPixelSize(2131166376));
                  style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  style.setBackgroundDrawable(2131232050);
                }
                return style;
            }
            // Same as the wide branch of case 16 except that alpha is 0 here.
            case 6 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(0);
                style.setSplitBackgroundColor(StyleDefaults.isCompact ? StyleDefaults.accentColor : resources.getColor(2131101266, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setBordered(true);
                style.setShadowAlpha(61);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setBackgroundDrawable(2131231955);
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // The wide branch of case 13 plus a background drawable and its icon offset.
            case 5 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setAlpha(0);
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setSplitBackgroundColor(resources.getColor(2131099733, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_overflow_padding_end_material));
                style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_overflow_padding_start_material));
                style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setElevation(resources.getDimensionPixelSize(androidx.constraintlayout.widget.R.dimen.abc_action_bar_stacked_max_height));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setBackgroundDrawable(2131231955);
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // Both branches set the drawable and its icon offset before the paddings, and take the
            // title offset from a dimension rather than 0. The wide branch sets text color to the
            // literal 0.
            case 4 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(resources.getColor(2131099772, null));
                    style.setTextColor(0);
                    style.setTitleOffset(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setBottomMargin(0);
                    style.setBackgroundDrawable(2131232247);
                    style.setIconOffset(resources.getDrawable(2131232247, null).getIntrinsicWidth() / 2);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                } else {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166374));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(Color.WHITE);
                    // Reads a color id that no other preset uses.
                    style.setTextColor(resources.getColor(2131099724, null));
                    style.setTitleOffset(resources.getDimensionPixelSize(2131166376));
                    style.setBottomMargin(0);
                    style.setBackgroundDrawable(2131231977);
                    style.setIconOffset(resources.getDrawable(2131231977, null).getIntrinsicWidth() / 2);
                    style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                    style.setElevation(resources.getDimensionPixelSize(2131166376));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Matches case 12 apart from the end padding dimension and the level alpha 61 set near
            // the end.
            case 3 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(0);
                style.setSplitBackgroundColor(0);
                style.setTitleOffset(0);
                style.setTextColor(0);
                style.setBottomMargin(0);
                style.setBordered(true);
                style.setShadowAlpha(127);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_padding_start_material));
                style.setStartPadding(0);
                style.setTopPadding(0);
                style.clearShadow();
                style.setShadowColor(-16777216);
                style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setLevelAlpha(61);
                style.setBackgroundDrawable(2131232000);
                return style;
            }
            // Like case 17, this splits on isWide and then isCollapsed, and its not-wide block is
            // identical to case 17's. Neither wide block sets a background drawable. Both set the
            // bordered flag, shadow alpha 255, and start and top padding from the max height
            // dimension id.
            case 2 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                  if (StyleDefaults.isCollapsed) {
                     style = StyleDefaults.builder();
                     // Height and end padding are 0, but alpha stays 255. Case 17's collapsed
                     // block instead sets alpha 0 and adds a drawable.
                     style.setHeight(0);
                     style.setBackgroundColor(resources.getColor(2131099729, null));
                     style.setAlpha(255);
                     style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                     style.setTitleOffset(0);
                     style.setTextColor(resources.getColor(2131100832, null));
                     style.setBottomMargin(0);
                     style.setBordered(true);
                     style.setEndPadding(0);
                     style.setShadowAlpha(255);
                     style.setStartPadding(resources.getDimensionPixelSize(2131166375));
                     style.setTopPadding(resources.getDimensionPixelSize(2131166375));
                     style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                     style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  } else {
                    // Differs from the collapsed block only in height, which uses the default
                    // height dimension, and end padding, which uses the elevation dimension.
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(2131100832, null));
                    style.setBottomMargin(0);
                    style.setBordered(true);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setShadowAlpha(255);
                    style.setStartPadding(resources.getDimensionPixelSize(2131166375));
                    style.setTopPadding(resources.getDimensionPixelSize(2131166375));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                  }
                } else {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(2131166374));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(resources.getColor(2131100832, null));
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(2131100832, null));
                    style.setBottomMargin(0);
                    style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                    style.setShadowAlpha(0);
                    style.setElevation(resources.getDimensionPixelSize(2131166376));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Same layout as case 14, with the default height on all three paddings, but with
            // another split color and a measured drawable for the icon offset.
            case 1 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = StyleDefaults.builder();
                style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setBackgroundColor(resources.getColor(2131099729, null));
                style.setAlpha(255);
                style.setSplitBackgroundColor(resources.getColor(2131099733, null));
                style.setTitleOffset(0);
                style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                style.setBottomMargin(0);
                style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                style.setBackgroundDrawable(2131231955);
                style.setIconOffset(resources.getDrawable(2131231955, null).getIntrinsicWidth() / 2);
                return style;
            }
            // The wide branch reads its height from a constraintlayout tab width dimension and
            // uses one color id for both split background and text. The not-wide branch sets alpha
            // 0 and takes its title offset from a dimension id used only here.
            case 0 -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.constraintlayout.widget.R.dimen.abc_action_bar_stacked_tab_max_width));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    style.setAlpha(255);
                    style.setSplitBackgroundColor(resources.getColor(2131099733, null));
                    style.setTextColor(resources.getColor(2131099733, null));
                    style.setTitleOffset(0);
                    style.setBottomMargin(0);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setStartPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setTopPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                    style.setBackgroundDrawable(2131231973);
                    style.setIconOffset(resources.getDrawable(2131231973, null).getIntrinsicWidth() / 2);
                } else {
                   style = StyleDefaults.builder();
                   style.setHeight(resources.getDimensionPixelSize(2131166376));
                   style.setAlpha(0);
                   style.setSplitBackgroundColor(resources.getColor(2131099732, null));
                   style.setTextColor(resources.getColor(2131101754, null));
                   style.setTitleOffset(resources.getDimensionPixelSize(2131166634));
                   style.setBottomMargin(0);
                   style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                   style.setElevation(resources.getDimensionPixelSize(2131166376));
                   style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                }
                return style;
            }
            // Taken by STYLE_20 and by any variant outside 0 to 19. Both branches set level alpha
            // 61 and a drawable with its icon offset.
            default -> {
                Resources resources = (Resources)arg;
                StyleBuilder style = null;
                if (StyleDefaults.isWide) {
                    style = StyleDefaults.builder();
                    style.setHeight(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setBackgroundColor(resources.getColor(2131099729, null));
                    // Split background is the literal 0 and alpha is 0, matching the wide branch
                    // of case 10.
                    style.setSplitBackgroundColor(0);
                    style.setAlpha(0);
                    style.setTitleOffset(0);
                    style.setTextColor(resources.getColor(StyleDefaults.isCompact ? 2131101755 : 2131101756, null));
                    style.setBottomMargin(0);
                    style.setEndPadding(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material));
                    style.setElevation(resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_elevation_material));
                    style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                    style.setLevelAlpha(61);
                    style.setBackgroundDrawable(2131231963);
                    style.setIconOffset(resources.getDrawable(2131231963, null).getIntrinsicWidth() / 2);
                } else {
                     // Same height, paddings and colors as case 10's not-wide branch, plus level
                     // alpha 61 and another drawable id.
                     style = StyleDefaults.builder();
                     style.setHeight(resources.getDimensionPixelSize(2131166301));
                     style.setAlpha(255);
                     style.setSplitBackgroundColor(Color.WHITE);
                     style.setTitleOffset(0);
                     style.setTextColor(resources.getColor(2131101754, null));
                     style.setBottomMargin(0);
                     style.setEndPadding(resources.getDimensionPixelSize(2131166374));
                     style.setStartPadding(resources.getDimensionPixelSize(2131166374));
                     style.setTopPadding(resources.getDimensionPixelSize(2131166374));
                     style.setElevation(resources.getDimensionPixelSize(2131166376));
                     style.setMaxHeight(resources.getDimensionPixelSize(2131166375));
                     style.setLevelAlpha(61);
                     style.setBackgroundDrawable(2131232239);
                     style.setIconOffset(resources.getDrawable(2131232239, null).getIntrinsicWidth() / 2);
                }
                return style;
            }
        }
    }

    /**
     * Like andThen, every branch forwards to the interface default. That default runs the given
     * function first and passes its result to this apply, so that result must be a Resources
     * instance.
     */
    @Override
    public final Function compose(Function function) {
        // The variant does not affect composition, and a null argument fails inside
        // Function.compose itself.
        switch (variant) {
            case 19 -> {
                return Function.super.compose(function);
            }
            case 18 -> {
                return Function.super.compose(function);
            }
            case 17 -> {
                return Function.super.compose(function);
            }
            case 16 -> {
                return Function.super.compose(function);
            }
            case 15 -> {
                return Function.super.compose(function);
            }
            case 14 -> {
                return Function.super.compose(function);
            }
            case 13 -> {
                return Function.super.compose(function);
            }
            case 12 -> {
                return Function.super.compose(function);
            }
            case 11 -> {
                return Function.super.compose(function);
            }
            case 10 -> {
                return Function.super.compose(function);
            }
            case 9 -> {
                return Function.super.compose(function);
            }
            case 8 -> {
                return Function.super.compose(function);
            }
            case 7 -> {
                return Function.super.compose(function);
            }
            case 6 -> {
                return Function.super.compose(function);
            }
            case 5 -> {
                return Function.super.compose(function);
            }
            case 4 -> {
                return Function.super.compose(function);
            }
            case 3 -> {
                return Function.super.compose(function);
            }
            case 2 -> {
                return Function.super.compose(function);
            }
            case 1 -> {
                return Function.super.compose(function);
            }
            case 0 -> {
                return Function.super.compose(function);
            }
            // Reached by STYLE_20.
            default -> {
                return Function.super.compose(function);
            }
        }
    }
}
