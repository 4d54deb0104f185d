/*
 * Activity base that subscribes to the shared EventCenter for its whole created lifetime. A single
 * weak observer wrapping the activity is created lazily, registered after BaseActivity's onCreate
 * has set the layout and run the init hooks, and unregistered after the base onDestroy.
 */
package com.zaldadex.workout.base;

import android.os.Bundle;

import unnamed.EventCenter;
import unnamed.EventObserver;
import unnamed.EventWeakObserver;
import unnamed.Function0;
import unnamed.KProperty;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.LazyKt;
import unnamed.PropertyReference1Impl;
import unnamed.Reflection;

public abstract class BaseObserverActivity extends BaseActivity implements EventObserver {
    static final KProperty[] $$delegatedProperties;
    private final Lazy eventWeakObserver$delegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseObserverActivity.class), "eventWeakObserver", "getEventWeakObserver()Lcom/zaldadex/workout/base/event/EventWeakObserver;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
    }

    public BaseObserverActivity() {
        // Creates the weak observer for this activity on first access
        final class EventWeakObserverInitializer extends Lambda<EventWeakObserver> implements Function0<EventWeakObserver> {
            EventWeakObserverInitializer() {
                super(0);
            }

            @Override
            public final EventWeakObserver invoke() {
                return new EventWeakObserver(BaseObserverActivity.this);
            }
        }
        // The lazy delegate builds one EventWeakObserver on first access, so register and
        // unregister always receive the same instance.
        this.eventWeakObserver$delegate = LazyKt.lazy(new EventWeakObserverInitializer());
    }

    protected final EventWeakObserver getEventObserver() {
        Lazy lazy = this.eventWeakObserver$delegate;
        KProperty property = $$delegatedProperties[0];
        return (EventWeakObserver) lazy.getValue();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration follows super.onCreate, so no events reach this observer while initViews,
        // initData or initListeners are running.
        EventCenter.Companion.getInstance().register(getEventObserver());
    }

    protected void onDestroy() {
        super.onDestroy();
        EventCenter.Companion.getInstance().unregister(getEventObserver());
    }
}
