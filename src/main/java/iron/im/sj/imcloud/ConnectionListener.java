/*
 * Callbacks for a connection's lifecycle: connected, closed, and stopped events.
 */
package iron.im.sj.imcloud;

public interface ConnectionListener {
    void onConnected();
    void onClosed();
    void onStoped();
}
