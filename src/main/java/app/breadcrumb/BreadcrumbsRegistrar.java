/*
 * Handles a failed breadcrumb handler registration by passing a fixed message to f_2.f().b; the
 * argument is ignored.
 */
package app.breadcrumb;

import N9.f_2;

public class BreadcrumbsRegistrar implements RegistrationCallback {
    @Override
    public void onRegisterFailed(BodyStatsFragment onFailListener) {
        f_2.f().b("Could not register handler for breadcrumbs events.");
    }
}
