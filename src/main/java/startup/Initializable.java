/*
 * Declares a component that has a name and settings and can be initialized.
 */
package startup;

import settings.Settings;

public interface Initializable {
    String getName();

    Settings getSettings();

    void initialize();
}
