/*
 * Lays out an action mode bar and a status guard view whenever window insets are applied. While
 * the bar is shown, the insets are copied into a shared rect and passed through a reflective
 * fitSystemWindows call on the sub-decor. The resulting top, left and right values become the
 * bar's margins, and the guard is created or resized to span that top margin, with its sides taken
 * from the root insets. While the bar is hidden, its top margin is reset to zero. The guard's
 * visibility then follows whether it exists while the bar is shown, and the top inset is consumed
 * unless the host keeps it, before the insets are dispatched onward.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.ActionBarContextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.R;

final class ActionModeInsetsListener implements InsetsListener {
	final ActionModeHost overlay;

	public ActionModeInsetsListener(ActionModeHost overlay) {
		this.overlay = overlay;
	}

	@Override
	public final WindowInsetsValues onApplyWindowInsets(View view, WindowInsetsValues insets) {
		// Whether the status guard view exists while the action mode is shown
		boolean guardShown = false;

		int oldTop = insets.getTop();
		ActionModeHost overlay = this.overlay;

		int updatedTop = insets.getTop();

		ActionBarContextView actionMode = overlay.actionModeView;
		if (actionMode != null && actionMode.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams layoutParams =
					(ViewGroup.MarginLayoutParams) overlay.actionModeView.getLayoutParams();
			boolean marginsResized = false;
			if (overlay.actionModeView.isShown()) {
				// Both rects are created together on first use and kept on the host for later
				// calls.
				if (overlay.insetsRect == null) {
					overlay.insetsRect = new Rect();
					overlay.localInsetsRect = new Rect();
				}
				Rect contentInset = overlay.insetsRect;
				Rect outerInset = overlay.localInsetsRect;
				contentInset.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
				ViewGroup subDecor = overlay.subDecor;
				// If the reflective method is unavailable or throws, contentInset keeps the raw
				// inset values copied just above.
				if (ViewReflection.fitSystemWindowsMethod != null) {
					try {
						ViewReflection.fitSystemWindowsMethod.invoke(subDecor, contentInset, outerInset);
					} catch (Exception e) {
					}
				}
				int top = contentInset.top;
				int left = contentInset.left;
				int right = contentInset.right;

				WindowInsetsValues rootWindowInsets = InsetsCompatUtils.getRootInsets(overlay.subDecor);
				// Without root insets, the guard's side margins fall back to zero.
				int rootLeft = rootWindowInsets == null ? 0 : rootWindowInsets.getLeft();
				int rootRight = rootWindowInsets == null ? 0 : rootWindowInsets.getRight();

				if (layoutParams.topMargin != top || layoutParams.leftMargin != left
						|| layoutParams.rightMargin != right) {
					layoutParams.topMargin = top;
					layoutParams.leftMargin = left;
					layoutParams.rightMargin = right;
					marginsResized = true;

				}

				// A guard is created only when the top margin is positive and none exists yet. An
				// existing guard is resized even when top is zero, so a top of 0 gives it height
				// 0.
				if (top <= 0 || overlay.statusGuard != null) {
					View guard = overlay.statusGuard;
					if (guard != null) {
						ViewGroup.MarginLayoutParams marginLayoutParams =
								(ViewGroup.MarginLayoutParams) guard.getLayoutParams();

						if (marginLayoutParams.height != layoutParams.topMargin
								|| marginLayoutParams.leftMargin != rootLeft
								|| marginLayoutParams.rightMargin != rootRight) {
							marginLayoutParams.height = layoutParams.topMargin;
							marginLayoutParams.leftMargin = rootLeft;
							marginLayoutParams.rightMargin = rootRight;
							overlay.statusGuard.setLayoutParams(marginLayoutParams);
						}
					}
				} else {
					// The new guard starts GONE; its final visibility is set after this block,
					// once guardShown is known.
					overlay.statusGuard = new View(overlay.context);
					overlay.statusGuard.setVisibility(View.GONE);
					FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
					guardParams.leftMargin = rootLeft;
					guardParams.rightMargin = rootRight;
					overlay.subDecor.addView(overlay.statusGuard, -1, guardParams);
				}
				if (overlay.statusGuard != null) {
					guardShown = true;
				}
				// The background is picked only while the guard is not yet visible. The light status
				// bar flag selects the light color.
				if (guardShown && overlay.statusGuard.getVisibility() != View.VISIBLE) {
					View guard = overlay.statusGuard;
					if ((InsetsCompatUtils.getSystemUiVisibility(guard) & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
						guard.setBackgroundColor(ResourceColors.get(overlay.context, R.color.abc_decor_view_status_guard_light));
					} else {
						guard.setBackgroundColor(ResourceColors.get(overlay.context, R.color.abc_decor_view_status_guard));
					}
				}
				// Unless the host keeps the top inset, the guard absorbs it, so a top of 63 is
				// dispatched as 0.
				if (!overlay.keepsTopInset && guardShown) {
					updatedTop = 0;
				}

			} else if (layoutParams.topMargin != 0) {
				// A hidden bar loses its top margin, and guardShown stays false, so any guard is
				// hidden below.
				layoutParams.topMargin = 0;
				marginsResized = true;
			}

			if (marginsResized) {
				overlay.actionModeView.setLayoutParams(layoutParams);
			}
		}
		View guard = overlay.statusGuard;
		if (guard != null) {
			guard.setVisibility(guardShown ? View.VISIBLE : View.GONE);
		}
		// The insets are rebuilt only when the top value actually changed.
		if (oldTop != updatedTop) {
			insets = insets.replace(insets.getLeft(), updatedTop, insets.getRight(), insets.getBottom());
		}
		return InsetsCompatUtils.dispatchInsets(view, insets);


	}
}
