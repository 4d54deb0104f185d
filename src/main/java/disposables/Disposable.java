/*
 * Declares the single dispose method that CompositeDisposable and ReferenceDisposable implement.
 */
package disposables;

public interface Disposable {
    void dispose();
}
