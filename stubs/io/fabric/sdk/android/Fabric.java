/*
 * Stand-in for the Fabric SDK library, which no registry serves: it is not the library. It only
 * keeps the kits handed to it; no kit talks to any remote service.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private static volatile Fabric instance;

    private final Context context;
    private final Crashlytics[] kits;
    private final boolean debuggable;

    private Fabric(Context context, Crashlytics[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /**
     * Makes the given instance the process-wide one and returns it.
     */
    public static Fabric with(Fabric fabric) {
        instance = fabric;
        return fabric;
    }

    public static class Builder {

        private final Context context;
        private Crashlytics[] kits = new Crashlytics[0];
        private boolean debuggable;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public Builder kits(Crashlytics... kits) {
            this.kits = kits.clone();
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
