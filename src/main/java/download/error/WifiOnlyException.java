/*
 * Carries a fixed message saying this task may download only over Wi-Fi.
 */
package download.error;

import java.io.IOException;

public class WifiOnlyException extends IOException {
    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type!");
    }
}
