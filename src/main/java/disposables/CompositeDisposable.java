/*
 * Gathers disposables in a lazily created OpenHashSet so they can be disposed together. add,
 * remove and dispose first read the volatile disposed flag without locking, then check it again
 * under this object's monitor before touching the set. dispose detaches the set under the lock and
 * disposes its members after the lock is released. disposeAll tries every member and rethrows the
 * collected failures only at the end.
 */
package disposables;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import internal.DisposableHolder;
import io.reactivex.internal.util.OpenHashSet;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableHolder {
  OpenHashSet<Disposable> disposables;
  volatile boolean disposed;

  @Override
  public boolean add(Disposable disposable) {
    ObjectHelper.requireNonNull(disposable, "disposable is null");
    if (!disposed) {
      synchronized (this) {
        // The second check covers a dispose on another thread between the unlocked read and
        // entering the monitor.
        if (!disposed) {
          OpenHashSet<Disposable> set = disposables;
          if (set == null) {
            set = new OpenHashSet<Disposable>();
            disposables = set;
          }
          set.add(disposable);
          return true;
        }
      }
    }
    // Already disposed: the new disposable is disposed right away.
    disposable.dispose();
    return false;
  }

  @Override
  public boolean remove(Disposable disposable) {
    ObjectHelper.requireNonNull(disposable, "disposables is null");
    if (disposed) {
      return false;
    }
    synchronized (this) {
      if (disposed) {
        return false;
      }
      OpenHashSet<Disposable> set = disposables;
      // False when the set was never created or lacked the item; remove never disposes the item
      // itself.
      if (set == null || !set.remove(disposable)) {
        return false;
      }
      return true;
    }
  }

  @Override
  public boolean delete(Disposable disposable) {
    // Only an item that was actually removed gets disposed, so a disposable not held here is left
    // alone.
    if (remove(disposable)) {
      disposable.dispose();
      return true;
    }
    return false;
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    OpenHashSet<Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }

      disposed = true;
      set = disposables;
      // Once the field is cleared under the lock, a concurrent add sees disposed and cannot reach
      // this set.
      disposables = null;
    }
    disposeAll(set);
  }

  void disposeAll(OpenHashSet<Disposable> set) {
    if (set == null) {
      return;
    }
    List<Throwable> list = null;
    // Entries that are not Disposable, null slots included, fail the instanceof test and are
    // skipped.
    for (Object o : set.keys()) {
      if (o instanceof Disposable) {
        try {
          ((Disposable) o).dispose();
        } catch (Throwable ex) {
          // Fatal errors escape at once; other failures are kept so the remaining members are
          // still disposed.
          Exceptions.throwIfFatal(ex);
          if (list == null) {
            list = new ArrayList<Throwable>();
          }
          list.add(ex);
        }
      }
    }
    if (list != null) {
      // A single failure goes through ExceptionHelper.wrapOrThrow; two or more become one
      // CompositeException.
      if (list.size() == 1) {
        throw ExceptionHelper.wrapOrThrow(list.get(0));
      }
      throw new CompositeException(list);
    }
  }

  public boolean isDisposed() {
    return disposed;
  }
}
