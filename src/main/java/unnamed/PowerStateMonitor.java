/*
 * Reports a night mode state for a theme host from one of two sources, chosen by which constructor
 * is used. Type 0 returns 2 when the PowerManager reports power save mode and 1 otherwise. Type 1
 * returns 2 at night and decides night from cached twilight data, from fresh sunrise and sunset
 * for the last known location, or from the clock. getFilter lists the broadcasts after which the
 * state should be rechecked, and refresh asks the host to reapply its theme.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import java.util.Calendar;

public final class PowerStateMonitor extends NightModeObserver {
    // 0 watches the power save mode, 1 watches the time of day.
    public final int type;
    public final ThemeDelegate host;
    public final Object source;

    public PowerStateMonitor(ThemeDelegate durationListener, Context applicationContext) {
        super(durationListener);
        this.type = 0;
        this.host = durationListener;
        // Stores only the power service obtained through the application context, not the passed
        // context itself.
        this.source = (PowerManager) applicationContext.getApplicationContext().getSystemService("power");
    }

    public PowerStateMonitor(ThemeDelegate durationListener, MemoryReader memoryReader) {
        super(durationListener);
        this.type = 1;
        this.host = durationListener;
        this.source = memoryReader;
    }

    @Override
    public final IntentFilter getFilter() {
        switch (this.type) {
            case 0:
                IntentFilter intentFilter = new IntentFilter();
                // Power save toggles are the only broadcast this type listens for.
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                IntentFilter intentFilter2 = new IntentFilter();
                // Clock changes, zone changes and minute ticks can each move the current time
                // across a day-night boundary.
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final int getState() {
        boolean isNight;
        switch (this.type) {
            case 0:
                if (!PowerHelper.isPowerSaveMode((PowerManager) this.source)) {
                    return 1;
                }
                return 2;
            default:
                MemoryReader memoryReader = (MemoryReader) this.source;
                LocationManager locationManager = (LocationManager) memoryReader.locationManager;
                TwilightState twilightState = (TwilightState) memoryReader.twilightState;
                // Reuses the cached answer until its nextUpdate time passes, so minute ticks
                // usually skip the location lookup and sun calculation.
                if (twilightState.nextUpdate > System.currentTimeMillis()) {
                    isNight = twilightState.isNight;
                } else {
                    Context context = (Context) memoryReader.context;
                    Location lastLocation = null;
                    // Network location is read only when coarse permission is granted; provider
                    // errors are swallowed and leave it null.
                    if (PermissionHelper.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastLocation = locationManager.getLastKnownLocation("network");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    Location gpsLocation = null;
                    // GPS location is read only when fine permission is granted, with errors
                    // handled the same way.
                    if (PermissionHelper.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLocation = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Prefers the newer fix when both exist, and otherwise whichever one is
                    // present.
                    if (gpsLocation != null && lastLocation != null) {
                        if (gpsLocation.getTime() > lastLocation.getTime()) {
                            lastLocation = gpsLocation;
                        }
                    } else if (gpsLocation != null) {
                        lastLocation = gpsLocation;
                    }
                    if (lastLocation != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        TwilightCalculator calculator = TwilightCalculator.instance;
                        if (calculator == null) {
                            calculator = new TwilightCalculator();
                            TwilightCalculator.instance = calculator;
                        }
                        calculator.calculate(lastLocation.getLatitude(), lastLocation.getLongitude(), currentTimeMillis - 86400000L);
                        calculator.calculate(lastLocation.getLatitude(), lastLocation.getLongitude(), currentTimeMillis);
                        // State 1 from today's calculation counts as night; today's sunrise and
                        // sunset are saved before the next run overwrites them.
                        isNight = calculator.state == 1;
                        long sunrise = calculator.sunrise;
                        long sunset = calculator.sunset;
                        // Tomorrow's sunrise is needed when the current time is already past
                        // today's sunset.
                        calculator.calculate(lastLocation.getLatitude(), lastLocation.getLongitude(), currentTimeMillis + 86400000L);
                        long nextSunrise = calculator.sunrise;
                        // Without sunrise or sunset, check again in twelve hours.
                        long nextUpdate = (sunrise == -1L || sunset == -1L) ? currentTimeMillis + 43200000L : (currentTimeMillis > sunset ? nextSunrise : currentTimeMillis > sunrise ? sunset : sunrise) + 60000L;
                        // Example: at 14:00 with sunrise 06:00 and sunset 20:00, nextUpdate is
                        // 20:01; after 20:00 it becomes tomorrow's sunrise plus one minute.
                        twilightState.isNight = isNight;
                        twilightState.nextUpdate = nextUpdate;
                    } else {
                        // With no location at all, Calendar field 11 (HOUR_OF_DAY) treats 22:00
                        // through 05:59 as night.
                        int hour = Calendar.getInstance().get(11);
                        isNight = hour < 6 || hour >= 22;
                    }
                }
                // 2 means night and 1 means day, matching type 0, where 2 means power save.
                if (isNight) {
                    return 2;
                }
                return 1;
        }
    }

    @Override
    public final void refresh() {
        switch (this.type) {
            case 0:
                // Both types reapply the theme with the same arguments.
                this.host.applyTheme(true, true);
                return;
            default:
                this.host.applyTheme(true, true);
                return;
        }
    }
}
