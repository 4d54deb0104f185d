/*
 * Component whose getHandle returns null; its Handle type declares no methods.
 */
package app.fragmentstate;

public final class Link extends Component {
    public Handle getHandle() { return null; }

    public interface Handle {
    }
}
