/*
 * Empty abstract base of the state holders; only subclasses can construct it.
 */
package app.fragmentstate;

public abstract class Component {
    protected Component() {}
}
