/*
 * Component whose getCallback returns null; its Callback type declares no methods.
 */
package app.fragmentstate;

public final class Session extends Component {
    public Callback getCallback() { return null; }

    public interface Callback {}
}
