package app.ads;

/**
 * Two-argument callback that merges a state object with a source object into one result.
 */
public interface Combiner {

    Object combine(Object state, Object source);
}
