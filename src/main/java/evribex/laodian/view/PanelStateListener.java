/*
 * Empty interface with no methods to implement.
 */
package evribex.laodian.view;

public interface PanelStateListener {
}
