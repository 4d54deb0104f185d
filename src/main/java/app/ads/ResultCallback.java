/*
 * Single-method callback that receives a result as an untyped Object.
 */
package app.ads;

public interface ResultCallback {

    void onResult(Object result);
}
