// Stand-in for a host camera app type (the host app can not be had here): it is told which
// action-menu item accessibility focus is on.
package unnamed;

public class AccessibilityController {
    public int focused = -1;

    public void notifyFocus(int item) {
        focused = item;
    }
}
