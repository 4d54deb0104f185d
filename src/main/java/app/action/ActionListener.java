/*
 * Callback fired after an action's stored version JSON has been rewritten.
 */
package app.action;

public interface ActionListener {

    void onActionChanged(int actionId, boolean needReinit);

}
