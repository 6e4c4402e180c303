/*
 * Stand-in for Baidu location's LocationClient (com.baidu.location): there is no location service
 * here. start() (and requestLocation() while started) posts one report to the registered listener
 * on the main thread; with a scan span of 1000 ms or more the report repeats at that interval until
 * stop(). The location's city and address are the system properties dqzb.location.city and
 * dqzb.location.address (when the option asks for the address); without dqzb.location.city the
 * location is a failed one, with no city and no address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        reportNow();
    }

    public void requestLocation() {
        if (started) {
            reportNow();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void reportNow() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private BDLocation locate() {
        String city = System.getProperty("dqzb.location.city");
        if (city == null || city.isEmpty() || !option.isNeedAddress) {
            return new BDLocation(null, null);
        }
        return new BDLocation(city, System.getProperty("dqzb.location.address"));
    }
}
