/*
 * These tests check the settings screen's action bar and action-mode bar. Style functions turn
 * Resources into StyleBuilder values under the StyleDefaults flags. The tests also cover where the
 * bar and list are placed in the window, how the action-mode bar handles window insets with a
 * status guard, and accessibility focus reporting. The StyleDefaults flags are static and shared,
 * so resetDefaults clears them after every test; accentColor and customColor keep whatever a test
 * last set. Style tests call apply directly on Resources, while layout tests open
 * CameraSettingsActivity after starting the camera.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;
import com.lanlaren.HostTest;
import com.lanlaren.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActionBarTest extends HostTest {
    /**
     * These are the application's resources, used both for the style functions and for the
     * expected pixel sizes.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @After
    public void resetDefaults() {
        // Only the five boolean flags are reset after each test.
        StyleDefaults.isWide = StyleDefaults.isCollapsed = StyleDefaults.isCompact = false;
        StyleDefaults.useNewStyle = StyleDefaults.useCustomColor = false;
    }

    private CameraSettingsActivity openSettings() {
        startCamera();
        // The activity is set up and made visible, so its decor view is attached and laid out
        // before heights and locations are read.
        return Robolectric.buildActivity(CameraSettingsActivity.class).setup().visible().get();
    }

    private int px(int id) {
        // getDimensionPixelSize turns the dimension into whole pixels to match the builders' int
        // fields.
        return res.getDimensionPixelSize(id);
    }

    @Test
    public void theSettingsBarsAreStyledFromTheAppsResources() {
        CameraSettingsActivity activity = openSettings();
        // The bar container is looked up by its framework id name through getIdentifier, since
        // that id is not in the app's R.
        View bar = activity.getWindow().getDecorView().findViewById(res.getIdentifier("action_bar_container", "id", "android"));
        // narrow screen: the narrow branch's elevation
        assertEquals(px(R.dimen.bar_elevation), bar.getElevation(), 0);
        // the settings lie below the bar
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationInWindow(barAt);
        activity.findViewById(android.R.id.list).getLocationInWindow(listAt);
        assertTrue(bar.getHeight() > 0);
        // The list's top must be at or below the bar's bottom edge.
        assertTrue(listAt[1] >= barAt[1] + bar.getHeight());
        View mode = activity.actionMode.actionModeView;
        // The action-mode bar uses the default appcompat height and the bar_split colour as its
        // background.
        assertEquals(px(androidx.appcompat.R.dimen.abc_action_bar_default_height_material), mode.getLayoutParams().height);
        assertEquals(res.getColor(R.color.bar_split, null), ((ColorDrawable) mode.getBackground()).getColor());
    }

    @Test
    public void eachVariantReadsItsOwnDimensions() {
        StyleBuilder narrow = (StyleBuilder) ActionBarStyleFunction.STYLE_15.apply(res);
        // On a narrow screen the height field holds the bar_elevation pixel size.
        assertEquals(px(R.dimen.bar_elevation), narrow.height);
        // Halving uses integer division, so an odd pixel count rounds down: 9 px gives 4.
        assertEquals(px(R.dimen.bar_subtitle_margin) / 2, narrow.bottomMargin);
        assertEquals(px(R.dimen.bar_inset_end), narrow.insetEnd);
        assertEquals(px(R.dimen.bar_max_height), narrow.maxHeight);
        // A wide screen gives height 0, half the appcompat subtitle margin, the action_bar_4e7
        // background, and an icon offset of half that drawable's intrinsic width.
        StyleDefaults.isWide = true;
        StyleBuilder wide = (StyleBuilder) ActionBarStyleFunction.STYLE_15.apply(res);
        assertEquals(0, wide.height);
        assertEquals(px(androidx.appcompat.R.dimen.abc_action_bar_subtitle_bottom_margin_material) / 2, wide.bottomMargin);
        assertEquals(R.drawable.action_bar_4e7, wide.backgroundDrawable);
        assertEquals(res.getDrawable(R.drawable.action_bar_4e7, null).getIntrinsicWidth() / 2, wide.iconOffset);
        // isWide is still on here, so STYLE_17 is checked with both flags set.
        StyleDefaults.isCollapsed = true;
        StyleBuilder collapsed = (StyleBuilder) ActionBarStyleFunction.STYLE_17.apply(res);
        assertTrue(collapsed.bordered);
        assertEquals(0, collapsed.endPadding);
        StyleBuilder toolbar = (StyleBuilder) ToolbarStyle.STYLE_0.apply(res);
        assertEquals(px(R.dimen.bar_max_height), toolbar.margin);
        // PROVIDER_RESULT, applied to a provider returning toolbar, must yield a builder of the
        // same size.
        assertEquals(toolbar.size, ((StyleBuilder) ToolbarStyle.PROVIDER_RESULT.apply((StyleProvider) () -> toolbar)).size);
    }

    @Test
    public void compactAndCustomColoursReplaceTheColourResources() {
        // With compact on, the split background takes the accent colour and the text takes
        // bar_text_compact.
        StyleDefaults.isCompact = true;
        StyleDefaults.accentColor = 0xff00ff00;
        StyleBuilder style = (StyleBuilder) ActionBarStyleFunction.STYLE_19.apply(res);
        assertEquals(0xff00ff00, style.splitBackgroundColor);
        assertEquals(res.getColor(R.color.bar_text_compact, null), style.textColor);
        // With the custom colour on, the toolbar background takes it. isCompact is still on, and
        // the border takes the compact text colour.
        StyleDefaults.useCustomColor = true;
        StyleDefaults.customColor = 0xff0000ff;
        StyleBuilder toolbar = (StyleBuilder) ToolbarStyle.STYLE_0.apply(res);
        assertEquals(0xff0000ff, toolbar.backgroundColor);
        assertEquals(res.getColor(R.color.bar_text_compact, null), toolbar.borderColor);
    }

    @Test
    public void theShadowAlphaSetBeforeTheClearIsDroppedAndTheColourSetAfterItKept() {
        // STYLE_12 ends with a shadow alpha of 0 and an opaque black shadow colour.
        StyleBuilder style = (StyleBuilder) ActionBarStyleFunction.STYLE_12.apply(res);
        assertEquals(0, style.shadowAlpha);
        assertEquals(0xff000000, style.shadowColor);
    }

    private WindowInsets insets(int left, int top, int right) {
        // Only the system window insets are set, with the bottom at 0.
        return new WindowInsets.Builder().setSystemWindowInsets(Insets.of(left, top, right, 0)).build();
    }

    @Test
    public void theActionModeBarFollowsTheWindowInsetsUnderAStatusGuard() {
        CameraSettingsActivity activity = openSettings();
        ActionModeHost host = activity.actionMode;
        // The action mode is shown before any insets are sent.
        host.show(true);
        // Insets of 10, 50 and 20 become the left, top and right margins, and the guard is made
        // visible and 50 px tall.
        WindowInsets left = host.subDecor.dispatchApplyWindowInsets(insets(10, 50, 20));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) host.actionModeView.getLayoutParams();
        assertEquals(50, params.topMargin);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.rightMargin);
        assertNotNull(host.statusGuard);
        assertEquals(View.VISIBLE, host.statusGuard.getVisibility());
        assertEquals(50, host.statusGuard.getLayoutParams().height);
        // the guard takes the top inset
        assertEquals(0, left.getSystemWindowInsetTop());

        // A smaller top inset of 30 resizes the existing guard.
        host.subDecor.dispatchApplyWindowInsets(insets(10, 30, 20));
        assertEquals(30, host.statusGuard.getLayoutParams().height);
        // With keepsTopInset set, the returned insets keep the top 30 instead of the guard taking
        // it.
        host.keepsTopInset = true;
        assertEquals(30, host.subDecor.dispatchApplyWindowInsets(insets(10, 30, 20)).getSystemWindowInsetTop());

        // Once hidden, the same params object reads a top margin of 0 and the guard is GONE.
        host.show(false);
        host.subDecor.dispatchApplyWindowInsets(insets(10, 30, 20));
        assertEquals(0, params.topMargin);
        assertEquals(View.GONE, host.statusGuard.getVisibility());
    }

    @Test
    public void noGuardIsMadeWithoutATopInset() {
        ActionModeHost host = openSettings().actionMode;
        host.show(true);
        // With every inset at 0, no guard is created, so statusGuard stays null.
        host.subDecor.dispatchApplyWindowInsets(insets(0, 0, 0));
        assertNull(host.statusGuard);
    }

    @Test
    public void focusOnAMenuItemNotifiesTheAccessibilityController() {
        ActionModeHost host = openSettings().actionMode;
        View item = host.actionModeView.getChildAt(0);
        // A click event leaves focused at -1, its starting value.
        item.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
        assertEquals(-1, host.controller.focused);
        // Hover enter sets focused to the integer read from the abc_action_menu_item_layout id.
        item.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));
        assertEquals(res.getInteger(R.layout.abc_action_menu_item_layout), host.controller.focused);
        // focused is reset to -1 between events, so each check sees only the latest event's
        // effect.
        host.controller.focused = -1;
        item.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
        assertEquals(1, host.controller.focused);
        // With the menu's listener removed, hover enter no longer reaches the controller.
        host.menu.listener = null;
        host.controller.focused = -1;
        item.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));
        assertEquals(-1, host.controller.focused);
    }
}
