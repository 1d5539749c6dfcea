package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

public final class SystemEventReceiver extends BroadcastReceiver {
    public Object target;
    // Selects which broadcast handling onReceive performs.
    public final int kind;

    public SystemEventReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public SystemEventReceiver() {
        this.kind = 2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((BroadcastCallback) this.target).onBroadcastReceived();
                return;
            case 1:
                int temperature = intent.getIntExtra("temperature", 0);
                final String valueText = Float.toString(temperature / 10.0F) + (char)176;
                ((GameBoosterHomeFragment) this.target).calculatingText = valueText;
                return;
            case 2:
                {
                    HudServiceHolder holder = (HudServiceHolder) this.target;
                    if (intent == null || holder == null) return;
                    Object[] args = new Object[1];
                    final Object temperatureObject = (intent.getIntExtra("temperature", 0) / 10);
                    final HudService service = holder.service;
                    final int handle = HudService.ZERO_VALUE;
                    args[0] = temperatureObject;
                    final String text = service.getString(R.string.launch_temperature_format, args);
                    service.blankText = text;
                    final String string = String.valueOf(temperatureObject);
                    if (string != null) {
                        try {
                            service.recordSample(Double.parseDouble(string.replace("", "").replace("%", "").replace("FPS", "").replace("", "").trim()), "battery_temp");
                        }
                        catch (Exception ex2) {}
                        return;
                    }
                    return;
                }
            case 3:
            {
                context.getClass();
                intent.getClass();
                BroadcastStateTracker holder = (BroadcastStateTracker) this.target;

                switch (holder.state) {
                    default:
                        if (intent.getAction() == null) break;
                        final AppLogger instance = AppLogger.getInstance();
                        int s = StorageTracker.TAG;
                        intent.getAction();
                        instance.getClass();
                        final String action = intent.getAction();
                        if (action != null) {
                            final int hashCode = action.hashCode();
                            if (hashCode != -1181163412) {
                                if (hashCode != -730838620 || !action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                    break;
                                }
                                holder.update(true);
                                break;
                            }
                            else if (!action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                break;
                            }
                            holder.update(false);
                            break;
                        }
                        break;
                    case 1:
                        if (intent.getAction() == null) break;
                        final AppLogger instance2 = AppLogger.getInstance();
                        final String tag = BatteryLevelTracker.TAG;
                        intent.getAction();
                        instance2.getClass();
                        final String action2 = intent.getAction();
                        if (action2 != null) {
                            final int hashCode2 = action2.hashCode();
                            if (hashCode2 != -1980154005) {
                                if (hashCode2 == 490310653 && action2.equals("android.intent.action.BATTERY_LOW")) {
                                    holder.update(false);
                                }
                            }
                            else if (action2.equals("android.intent.action.BATTERY_OKAY")) {
                                holder.update(true);
                            }
                            break;
                        }
                        break;
                    case 0:
                        final String action3 = intent.getAction();
                        if (action3 == null) {
                            break;
                        }
                        final AppLogger instance3 = AppLogger.getInstance();
                        final String chargingTag = ChargingTracker.TAG;
                        instance3.getClass();
                        switch (action3) {
                            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                            case "android.os.action.DISCHARGING":
                                holder.update(false);
                                break;
                            case "android.os.action.CHARGING":
                            case "android.intent.action.ACTION_POWER_CONNECTED":
                                holder.update(true);
                                break;
                            }
                        }
                break;
            }
            default:
                if (intent.getData() != null && "".equals(intent.getData().getSchemeSpecificPart())) {
                    FpsSetupActivity activity = (FpsSetupActivity) this.target;
                    int defaultStep = FpsSetupActivity.DEFAULT_STEP_VALUE;
                    activity.updateSetupState();
                }
                return;
        }
    }
}
