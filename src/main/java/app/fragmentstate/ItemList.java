/*
 * Holds a list of Page objects, a page size of 4, and a method-less Listener type whose getter
 * returns null.
 */
package app.fragmentstate;

import app.pages.Page;

import java.util.List;

public class ItemList extends Component {
    private int pageSize = 4;

    private List<Page> pages;

    public List<Page> getPages() { return pages; }

    public Listener getListener() { return null; }

    public interface Listener {
    }
}
