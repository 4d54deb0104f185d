/*
 * Component with a method-less Parent type, plus an Entry whose title, subtitle and count start as
 * empty strings and 0.
 */
package app.fragmentstate;

public final class Record extends Component {
    public Parent getParent() { return null; }

    public interface Parent {
    }

    public static class Entry {
        public String title = "";
        public String subtitle = "";
        public int count = 0;
    }
}
