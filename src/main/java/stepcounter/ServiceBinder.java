package stepcounter;

import android.app.Service;
import android.os.Binder;

/**
 * A local binder that hands the bound service itself to the client.
 */
public class ServiceBinder<T extends Service> extends Binder {
    private final T service;

    public ServiceBinder(T service) {
        this.service = service;
    }

    public T getService() {
        return service;
    }
}
