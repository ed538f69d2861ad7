/*
 * Forwards accessibility hover-enter and accessibility-focus events on a view to a controller
 * obtained through the owner's listener, passing it an integer resource value, and then runs the
 * default dispatch.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.constraintlayout.widget.R;

final class ActionMenuAccessibilityDelegate extends View.AccessibilityDelegate {
	final MenuWrapper owner;

	public ActionMenuAccessibilityDelegate(MenuWrapper menuWrapper) {
		this.owner = menuWrapper;
	}

	@Override
	public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		int eventType = event.getEventType();
		if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
				|| eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
			MenuListener listener = this.owner.listener;
			// With no listener set, the notification is skipped, but the event still goes through
			// the default dispatch below.
			if (listener != null) {
				AccessibilityController controller =
						(AccessibilityController) listener.host.controllerProvider.get();
				int integer = listener.host.resources.getInteger(R.layout.abc_action_menu_item_layout);
				controller.notifyFocus(integer);
			}
		}
		return super.dispatchPopulateAccessibilityEvent(host, event);
	}
}
