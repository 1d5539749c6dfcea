/*
 * Drives the device-check screen through a scan. onStart shows the progress layout, sets the
 * scanning flag and starts the visual effects, and onStatusMessage updates the single progress
 * line. onAnalysisReady ends the scan, fills every result field and then reveals the result panel,
 * either directly or after an interstitial. hitem holds the ScanActivity that each callback casts,
 * and firstItem decides whether an interstitial may be offered.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

/** The device check's analysis listener: the app part of ScanPresenter, moved here. */
public class ScanAnalysisListener implements MenuCloseListener {
    /**
     * This field is typed as Object but cast to ScanActivity in every callback, so it must hold
     * that activity or each call throws ClassCastException.
     */
    public Object hitem;
    public boolean firstItem;

    public ScanAnalysisListener(Object source, boolean first) {
        hitem = source;
        firstItem = first;
    }

    @Override
    public void onStatusMessage(String errorMessage) {
        ScanActivity scanActivity = (ScanActivity) hitem;
        scanActivity.cleaningAppText.setText(errorMessage);
    }

    @Override
    public void onAnalysisReady(String storage, String ram, ReadinessReport result) {
        ScanActivity activity = (ScanActivity) hitem;

        // The scanning flag, the analysis container and the animators are reset before the
        // finishing check, so a screen that is closing still stops its effects.
        activity.isScanning = false;
        activity.analyseContainer.setVisibility(View.GONE);
        activity.rootLayout.setBackgroundColor(Color.TRANSPARENT);

        if (activity.visualEffects != null) {
            activity.visualEffects.stopAnimators();
        }

        if (activity.isFinishing()) {
            return;
        }

        activity.freeMemoryText.setText(ram);
        activity.pingText.setText(storage);

        ScanActivity.setTextOrPlaceholder(activity.deviceText, result.deviceModel);
        ScanActivity.setTextOrPlaceholder(activity.systemText, result.systemProfile);
        ScanActivity.setTextOrPlaceholder(activity.displayText, result.displayProfile);
        ScanActivity.setTextOrPlaceholder(activity.cpuText, result.cpuProfile);
        ScanActivity.setTextOrPlaceholder(activity.thermalText, result.thermalStatus);
        ScanActivity.setTextOrPlaceholder(activity.powerText, result.powerStatus);
        ScanActivity.setTextOrPlaceholder(activity.memoryText, result.memoryStatus);
        ScanActivity.setTextOrPlaceholder(activity.storageText, result.storageStatus);
        ScanActivity.setTextOrPlaceholder(activity.networkText, result.networkStatus);
        ScanActivity.setTextOrPlaceholder(activity.dnsText, result.dnsServers);
        ScanActivity.setTextOrPlaceholder(activity.stabilityText, result.pingStability);
        ScanActivity.setTextOrPlaceholder(activity.hudText, result.overlayStatus);
        ScanActivity.setTextOrPlaceholder(activity.notificationText, result.notificationStatus);

        activity.boostScreenLayout.setVisibility(View.GONE);
        // adLoaded is set on every completed analysis, whether or not an ad is shown afterwards.
        activity.adLoaded = true;

        // When firstItem is false, the interstitial is shown only if it is ready and the activity
        // is active, and in that case successLayout is left hidden here. Otherwise, and always for
        // a first item, the panel appears at once.
        if (!firstItem) {
            if (activity.interstitialAd != null && activity.interstitialAd.isAdReady() && activity.isActive) {
                Analytics.logEvent("", "", "");

                activity.interstitialAd.showAd(activity);
            } else {
                activity.successLayout.setVisibility(View.VISIBLE);
                Analytics.logEvent("", "", "");
            }
        } else {
            activity.successLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        ScanActivity scanActivity = (ScanActivity) hitem;
        scanActivity.boostScreenLayout.setVisibility(View.VISIBLE);
        scanActivity.isScanning = true;
        scanActivity.cleaningAppText.setSingleLine(true);
        scanActivity.cleaningAppText.setMaxLines(1);
        scanActivity.cleaningAppText.setEllipsize(TextUtils.TruncateAt.END);
        // The progress line is forced to one ellipsized line, so long messages from
        // onStatusMessage cannot make the layout grow.
        scanActivity.cleaningAppText.setText(R.string.analyze_progress_device_check);
        if (scanActivity.visualEffects != null) {
            scanActivity.visualEffects.start();
        }
    }
}
