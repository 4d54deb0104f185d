/*
 * Component holding a Page read through getPage, plus a method-less Tag type whose getter returns
 * null.
 */
package app.fragmentstate;

import app.pages.Page;

public final class Wrapper extends Component {
    private Page page;

    public Tag getTag() { return null; }

    public Page getPage() { return page; }

    public interface Tag {
    }
}
