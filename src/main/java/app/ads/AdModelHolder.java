/*
 * Holds an optional KeyedEntry and answers the two AdModelBase queries from it. The ad count comes
 * from the entry's position and the ad height from its priority, and both return 0 while no entry
 * is set.
 */
package app.ads;

import androidx.annotation.NonNull;

public final class AdModelHolder extends AdModelBase {

   public KeyedEntry model;

    public AdModelHolder() {

    }

    @NonNull
    public static AdModelHolder create() {

        return new AdModelHolder();
    }

    @NonNull
    public static AdModelHolder createDefault() {

            return AdModelHolder.create();
    }

     public void setModel(KeyedEntry model) {

        this.model = model;
    }

    public KeyedEntry getModel() {

        return model;
    }

    @Override
    public int getAdCount() {

            KeyedEntry m = this.model;
            return m != null ? m.getPosition() : 0;
    }

    @Override
    public int getAdHeight() {

            KeyedEntry m = this.model;
            return m != null ? m.getPriority() : 0;
    }
}
