package app.pages;

/**
 * One page held by the fragment-state components (ItemList, Wrapper).
 */
public interface Page {
}
