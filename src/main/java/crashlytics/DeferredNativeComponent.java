/*
 * Wraps a NativeComponent that a provider delivers later, so callers can use this object before
 * the real one exists. The constructor gives the provider a callback that stores the delivered
 * component in an AtomicReference. While that reference is still null, getSessionFiles,
 * isAvailable and hasSession return a no-op files object or false. openSession never reads the
 * reference: it gives the provider a second callback that takes the component from its own handle
 * and opens the session there.
 */
package crashlytics;

import S9.F_2;
import S9.G_2;

import ia.a_2;
import ia.b_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards to the native component once it is available; opening a session is deferred until then.
 *
 */
public final class DeferredNativeComponent implements NativeComponent {
    private final AtomicReference<NativeComponent> nativeRef;
    private final a_2<NativeComponent> nativeProvider;

    /**
     * One instance is shared because it holds no state. Every getter returns null, so callers of
     * getSessionFiles get null paths until a component is stored.
     */
    private static final NativeSessionFiles NO_OP_FILES = new NoOpSessionFiles();

    public DeferredNativeComponent(a_2<NativeComponent> nativeProvider) {
        this.nativeRef = new AtomicReference<>(null);
        this.nativeProvider = nativeProvider;

        this.nativeProvider.a(deferred -> onNativeAvailable(deferred));
    }

    private void onNativeAvailable(final b_2 handle) {
        Logger.getLogger().debug("Crashlytics native component now available.");

        // The cast throws ClassCastException if the handle yields something other than a
        // NativeComponent. A later call replaces any value stored earlier.
        nativeRef.set((NativeComponent) handle.get());
    }

    @Override
    public NativeSessionFiles getSessionFiles(String sessionId) {
        final NativeComponent nativeComponent = nativeRef.get();
        // Reads the reference once into a local, so the null check and the call use the same
        // component even if another thread stores one in between.
        return nativeComponent == null ? NO_OP_FILES : nativeComponent.getSessionFiles(sessionId);
    }

    @Override
    public boolean isAvailable() {
        final NativeComponent nativeComponent = nativeRef.get();
        return nativeComponent != null && nativeComponent.isAvailable();
    }

    @Override
    public void openSession(
            final String sessionId,
            String reportsEndpoint,
            final long startTimeMillis,
            final G_2 nativeSessionSettings) {
        Logger.getLogger().verbose("Deferring native open session: " + sessionId);
        nativeProvider.a(
                deferred ->
                        openSessionDeferred(
                                sessionId,
                                reportsEndpoint,
                                startTimeMillis,
                                nativeSessionSettings,
                                deferred));
    }

    @Override
    public boolean hasSession(final String sessionId) {
        final NativeComponent nativeComponent = nativeRef.get();
        return nativeComponent != null && nativeComponent.hasSession(sessionId);
    }

    private static void openSessionDeferred(
            final String sessionId,
            String reportsEndpoint,
            final long startTimeMillis,
            final G_2 nativeSessionSettings,
            final b_2 nativeHandle) {
        // Takes the component from this handle rather than from nativeRef, so opening a session
        // does not depend on onNativeAvailable having run first.
        final NativeComponent nativeComponent = (NativeComponent) nativeHandle.get();
        nativeComponent.openSession(sessionId, reportsEndpoint, startTimeMillis, nativeSessionSettings);
    }

    // Returned while no native component is available.
    private static final class NoOpSessionFiles implements NativeSessionFiles {
        @Override
        public File getAppDir() {
            return null;
        }

        @Override
        public F_2.a_2 getStore() {

            return null;
        }

        @Override
        public File getCrashDir() {
            return null;
        }

        @Override
        public File getMetaDir() {
            return null;
        }

        @Override
        public File getNativeDir() {
            return null;
        }

        @Override
        public File getCacheDir() {
            return null;
        }

        @Override
        public File getSessionDir() {
            return null;
        }
    }
}
