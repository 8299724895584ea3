// Stand-in for Baidu Location (com.baidu.location): no locator here; start() reports a no-fix answer unless a test set a location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    /** For tests: the fix every client reports from now on (null: no fix). */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Gives one report on the main thread per start, whatever setLocOption said; the real client
     * can keep reporting at a set scan span.
     */
    public void start() {
        started = true;
        if (!pending) {
            pending = true;
            handler.post(this::report);
        }
    }

    private void report() {
        pending = false;
        if (!started) {
            return;
        }
        BDLocation location = testLocation != null ? testLocation : new BDLocation();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void restart() {
        start();
    }

    public void stop() {
        started = false;
    }
}
