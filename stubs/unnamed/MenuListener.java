// Stand-in for a host camera app type (the host app can not be had here): the action mode's menu
// callback, with the host that owns it.
package unnamed;

public class MenuListener {
    public final ActionModeHost host;

    public MenuListener(ActionModeHost host) {
        this.host = host;
    }
}
