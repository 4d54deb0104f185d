package crashlytics;

import R9.m_2;

import ia.b_2;

/**
 * Registers a rollouts subscriber once the rollouts provider is available.
 *
 */
public class RolloutsRegistrar {
    private final ia.a_2<ta.a_2> rolloutsProvider;

    public RolloutsRegistrar(ia.a_2<ta.a_2> rolloutsProvider) {
        this.rolloutsProvider = rolloutsProvider;
    }

    /** Registers a {@link SyncLogger} for the given user metadata with the rollouts provider. */
    public void register(final m_2 userMetadata) {
        // A null userMetadata only logs a warning, and no subscriber is registered.
        if (userMetadata != null) {
            // Created once before deferring, so the callback uses this same instance.
            final SyncLogger syncLogger = new SyncLogger(userMetadata);
            rolloutsProvider.a(
                    deferred -> subscribeRollouts(syncLogger, deferred));
        } else {
            Logger.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
        }
    }

    private static void subscribeRollouts(
            SyncLogger syncLogger, b_2 deferred) {
        final ta.a_2 rolloutsClient = (ta.a_2) deferred.get();
        rolloutsClient.a("firebase", syncLogger);
        // Logged after the call, so it appears only if the call returns normally.
        Logger.getLogger().debug("Registering RemoteConfig Rollouts subscriber");
    }
}
