// Stand-in for a host camera app type (the host app can not be had here): a style made on demand.
package unnamed;

public interface StyleProvider {
    Object provide();
}
