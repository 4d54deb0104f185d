package crashlytics;

import S9.G_2;

/**
 * Represents an object capable of reading/writing native session information.
 *
 */
public interface NativeComponent {
    /**
     * Implementations look up files, report availability, and open or check sessions by id.
     */
    NativeSessionFiles getSessionFiles(String sessionId);

    boolean isAvailable();

    /**
     * The session id given here is the one later passed to getSessionFiles and hasSession.
     */
    void openSession(final String sessionId, String reportsEndpoint, long startTimeMillis, G_2 nativeSessionSettings);

    boolean hasSession(String sessionId);
}
