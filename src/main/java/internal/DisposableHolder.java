package internal;

import disposables.Disposable;

/**
 * A container of disposables: add, remove (without disposing) and delete (remove, then dispose).
 */
public interface DisposableHolder {
    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);
}
