package internal;

import disposables.Disposable;

/**
 * The shared disposable that holds nothing: disposing it does nothing.
 */
public enum NoOpDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
