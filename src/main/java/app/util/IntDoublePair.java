package app.util;

import android.util.Pair;

/**
 * A pair of two values, in UnitConverter.splitFeetInches whole feet (first) and the remaining
 * inches (second).
 */
public class IntDoublePair<F, S> extends Pair<F, S> {
    public IntDoublePair(F first, S second) {
        super(first, second);
    }
}
