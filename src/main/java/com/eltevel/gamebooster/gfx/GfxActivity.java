package com.eltevel.gamebooster.gfx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.eltevel.gamebooster.R;

import subscription.SubscriptionPrefs;
import strings.StringTable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Screen for picking a game platform and graphics options, then patching that platform's config
 * file under external storage. The first accept tap writes the settings; the second launches the
 * game.
 */
public class GfxActivity extends AppCompatActivity {

    /**
     * Selected platform: 1 Google Play, 2 China, 3 Korea, 4 Vietnam, 5 Lite, 6 Beta. Only the
     * radio listeners change it, and it starts at 1.
     */
    public int platformMode = 1;
    /**
     * These three suffixes are set only by the platform radio listeners, so they are null until
     * the first pick.
     */
    public String presetPathSuffix;
    public String configPathSuffix;
    public String backupPathSuffix;
    /**
     * 0 until the first accept tap has written the settings, then 1 for the rest of this
     * activity's life. Picking another platform afterwards only changes which package gets
     * launched.
     */
    public int appliedState = 0;
    public Spinner graphicsSpinner;
    private Spinner fpsSpinner;
    public Spinner shadowsSpinner;
    public Spinner presetsSpinner;
    private SharedPreferences prefs;
    public Spinner stylesSpinner;
    public Spinner msaaSpinner;
    public Spinner blurSpinner;
    public Spinner reflectionSpinner;
    public Spinner gpuSpinner;
    public Spinner controlsSpinner;
    /**
     * Gates the accept button. It is false from onCreate until a platform radio is clicked.
     */
    public Boolean platformSelected;
    /**
     * Read by applyFpsConfig to decide whether to copy the backup asset. updateTouchControlsFlag
     * must run first so it matches the controls spinner.
     */
    private Boolean useTouchControls;
    public AppCompatButton acceptButton;
    public RadioButton googlePlayRadio;
    public RadioButton chinaRadio;
    public RadioButton koreaRadio;
    public RadioButton vietnamRadio;
    public RadioButton liteRadio;
    public RadioButton betaRadio;
    FrameLayout adContainer;
    private InterstitialAd interstitialAd;
    SubscriptionPrefs subscriptionPrefs;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the preset position and platformMode to a profile string and hands it to
     * writeProfileHeader. Positions above 6 write nothing. The accept handler only calls this for
     * modes 1, 2, 3, 4 and 6, so the default branches serve mode 2.
     */
    @SuppressLint("ResourceType")
    private void applyPresetConfig() throws Resources.NotFoundException {
        String profileNum;
        switch (presetsSpinner.getSelectedItemPosition()) {
            case 0:
                // Presets 0 and 1 force shadows to position 0. applyShadowsConfig runs after this
                // method and writes only for position 1, so no shadow keys are written for these
                // presets.
                shadowsSpinner.setSelection(0);

                // Modes 1, 3 and 4 share one StringTable entry per preset, at 20 + preset (0..6).
                // Mode 6 uses the beta resources, and every other mode uses the china ones.
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(20);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s00_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed resource lookup still writes a profile, falling back to
                            // "s00".
                            profileNum = "s00";
                        }
                        break;
                    default:
                        try {
                            profileNum = getResources().getString(R.string.perf_s00_china);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                }
                // This replaces the whole config file with the header plus one section, so it must
                // run before the per-key writes that follow it in the accept handler.
                writeProfileHeader(profileNum);
                break;

            case 1:
                shadowsSpinner.setSelection(0);

                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(21);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s01_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        try {
                            profileNum = getResources().getString(R.string.perf_s01_china);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;

            case 2:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(22);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s02_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        try {
                            profileNum = getResources().getString(R.string.perf_s02_china);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;

            case 3:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(23);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s03_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        try {
                            profileNum = getResources().getString(R.string.perf_s03_china);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;

            case 4:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(24);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s04_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        try {
                            profileNum = getResources().getString(R.string.perf_s04_china);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;

            case 5:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        profileNum = StringTable.get(25);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s05_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        // Unlike presets 0 to 4, this branch falls back to "none" and logs
                        // nothing.
                        profileNum = "none";
                        try {
                            profileNum = getResources().getString(R.string.perf_s05_china);
                        } catch (Exception e) {
                            // keeps "none" on failure
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;

            case 6:
                // same strings as preset 5
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        // Only modes 1, 3 and 4 get a string for preset 6 that differs from preset
                        // 5.
                        profileNum = StringTable.get(26);
                        break;
                    case 6:
                        try {
                            profileNum = getResources().getString(R.string.perf_s05_beta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            profileNum = "s00";
                        }
                        break;
                    default:
                        profileNum = "none";
                        try {
                            profileNum = getResources().getString(R.string.perf_s05_china);
                        } catch (Exception e) {
                            // keeps "none" on failure
                        }
                        break;
                }
                writeProfileHeader(profileNum);
                break;
        }
    }

    /**
     * Writes five FPS keys for spinner positions 1 to 3. Position 0 and any other position write
     * nothing.
     */
    private void applyFpsConfig() {
        String firstFpsKey = StringTable.get(124);
        String secondFpsKey = StringTable.get(125);
        String thirdFpsKey = StringTable.get(126);
        String fourthFpsKey = StringTable.get(127);
        String fifthFpsKey = StringTable.get(128);

        // Value indices come in blocks of 23 starting at 129 + 23 × (position − 1). Within a
        // block, modes 1/3/4 use +0..+5, mode 6 +6..+11, mode 2 +12..+17 and mode 5 +18..+22.
        switch (fpsSpinner.getSelectedItemPosition()) {
            case 1:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        // In every block the fifth key takes +0, the first to fourth keys take
                        // +1..+4, and the backup asset name takes +5. Example: position 2, mode 6
                        // gives base 158, keys 158..162, asset 163.
                        writeConfigValue(fifthFpsKey, StringTable.get(129));
                        writeConfigValue(firstFpsKey, StringTable.get(130));
                        writeConfigValue(secondFpsKey, StringTable.get(131));
                        writeConfigValue(thirdFpsKey, StringTable.get(132));
                        writeConfigValue(fourthFpsKey, StringTable.get(133));
                        // The backup asset is copied only when touch controls are off.
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(134));
                        return;
                    case 2:
                        writeConfigValue(fifthFpsKey, StringTable.get(141));
                        writeConfigValue(firstFpsKey, StringTable.get(142));
                        writeConfigValue(secondFpsKey, StringTable.get(143));
                        writeConfigValue(thirdFpsKey, StringTable.get(144));
                        writeConfigValue(fourthFpsKey, StringTable.get(145));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(146));
                        return;
                    // Mode 5 never copies a backup asset.
                    case 5:
                        writeConfigValue(fifthFpsKey, StringTable.get(147));
                        writeConfigValue(firstFpsKey, StringTable.get(148));
                        writeConfigValue(secondFpsKey, StringTable.get(149));
                        writeConfigValue(thirdFpsKey, StringTable.get(150));
                        writeConfigValue(fourthFpsKey, StringTable.get(151));
                        return;
                    case 6:
                        writeConfigValue(fifthFpsKey, StringTable.get(135));
                        writeConfigValue(firstFpsKey, StringTable.get(136));
                        writeConfigValue(secondFpsKey, StringTable.get(137));
                        writeConfigValue(thirdFpsKey, StringTable.get(138));
                        writeConfigValue(fourthFpsKey, StringTable.get(139));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(140));
                        return;
                    // Any other mode writes nothing.
                    default:
                        return;
                }

            case 2:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        writeConfigValue(fifthFpsKey, StringTable.get(152));
                        writeConfigValue(firstFpsKey, StringTable.get(153));
                        writeConfigValue(secondFpsKey, StringTable.get(154));
                        writeConfigValue(thirdFpsKey, StringTable.get(155));
                        writeConfigValue(fourthFpsKey, StringTable.get(156));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(157));
                        return;
                    case 2:
                        writeConfigValue(fifthFpsKey, StringTable.get(164));
                        writeConfigValue(firstFpsKey, StringTable.get(165));
                        writeConfigValue(secondFpsKey, StringTable.get(166));
                        writeConfigValue(thirdFpsKey, StringTable.get(167));
                        writeConfigValue(fourthFpsKey, StringTable.get(168));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(169));
                        return;
                    case 5:
                        writeConfigValue(fifthFpsKey, StringTable.get(170));
                        writeConfigValue(firstFpsKey, StringTable.get(171));
                        writeConfigValue(secondFpsKey, StringTable.get(172));
                        writeConfigValue(thirdFpsKey, StringTable.get(173));
                        writeConfigValue(fourthFpsKey, StringTable.get(174));
                        return;
                    case 6:
                        writeConfigValue(fifthFpsKey, StringTable.get(158));
                        writeConfigValue(firstFpsKey, StringTable.get(159));
                        writeConfigValue(secondFpsKey, StringTable.get(160));
                        writeConfigValue(thirdFpsKey, StringTable.get(161));
                        writeConfigValue(fourthFpsKey, StringTable.get(162));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(163));
                        return;
                    default:
                        return;
                }

            case 3:
                switch (platformMode) {
                    case 1:
                    case 3:
                    case 4:
                        writeConfigValue(fifthFpsKey, StringTable.get(175));
                        writeConfigValue(firstFpsKey, StringTable.get(176));
                        writeConfigValue(secondFpsKey, StringTable.get(177));
                        writeConfigValue(thirdFpsKey, StringTable.get(178));
                        writeConfigValue(fourthFpsKey, StringTable.get(179));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(180));
                        return;
                    case 2:
                        writeConfigValue(fifthFpsKey, StringTable.get(187));
                        writeConfigValue(firstFpsKey, StringTable.get(188));
                        writeConfigValue(secondFpsKey, StringTable.get(189));
                        writeConfigValue(thirdFpsKey, StringTable.get(190));
                        writeConfigValue(fourthFpsKey, StringTable.get(191));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(192));
                        return;
                    case 5:
                        writeConfigValue(fifthFpsKey, StringTable.get(193));
                        writeConfigValue(firstFpsKey, StringTable.get(194));
                        writeConfigValue(secondFpsKey, StringTable.get(195));
                        writeConfigValue(thirdFpsKey, StringTable.get(196));
                        writeConfigValue(fourthFpsKey, StringTable.get(197));
                        return;
                    case 6:
                        writeConfigValue(fifthFpsKey, StringTable.get(181));
                        writeConfigValue(firstFpsKey, StringTable.get(182));
                        writeConfigValue(secondFpsKey, StringTable.get(183));
                        writeConfigValue(thirdFpsKey, StringTable.get(184));
                        writeConfigValue(fourthFpsKey, StringTable.get(185));
                        if (useTouchControls) {
                            return;
                        }
                        copyAssetToBackup(StringTable.get(186));
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * External storage root plus the platform's suffix. A null suffix becomes the text "null"
     * through string concatenation.
     */
    private String getConfigPath() {
        return Environment.getExternalStorageDirectory().getPath() + configPathSuffix;
    }

    private String getBackupPath() {
        return Environment.getExternalStorageDirectory().getPath() + backupPathSuffix;
    }

    private String getPresetPath() {
        return Environment.getExternalStorageDirectory().getPath() + presetPathSuffix;
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Positions other than 0 and 1 leave the flag as it was.
     */
    public void updateTouchControlsFlag() {
        switch (controlsSpinner.getSelectedItemPosition()) {
            case 0:
                useTouchControls = false;
                return;
            case 1:
                useTouchControls = true;
                return;
            default:
                return;
        }
    }

    /**
     * Writes only for shadows position 1. Other positions leave the shadow keys untouched.
     */
    public void applyShadowsConfig() {
        String firstShadowKey = StringTable.get(27);
        String secondShadowKey = StringTable.get(28);
        String thirdShadowKey = StringTable.get(29);
        String fourthShadowKey = StringTable.get(30);
        String fifthShadowKey = StringTable.get(31);
        String sixthShadowKey = StringTable.get(32);
        String seventhShadowKey = StringTable.get(33);

        switch (shadowsSpinner.getSelectedItemPosition()) {
            case 1:
                writeConfigValue(firstShadowKey, StringTable.get(34));
                writeConfigValue(secondShadowKey, StringTable.get(35));
                writeConfigValue(thirdShadowKey, StringTable.get(36));
                writeConfigValue(fourthShadowKey, StringTable.get(37));
                writeConfigValue(fifthShadowKey, StringTable.get(38));
                // The sixth and seventh shadow keys exist only for mode 2.
                if (platformMode == 2) {
                    writeConfigValue(sixthShadowKey, StringTable.get(39));
                    writeConfigValue(seventhShadowKey, StringTable.get(40));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Position n (0..5) writes StringTable.get(55 + n). For example, position 3 writes entry 58.
     */
    public void applyGraphicsConfig() {
        String graphicsKey = StringTable.get(54);

        switch (graphicsSpinner.getSelectedItemPosition()) {
            case 0:
                writeConfigValue(graphicsKey, StringTable.get(55));
                return;
            case 1:
                writeConfigValue(graphicsKey, StringTable.get(56));
                return;
            case 2:
                writeConfigValue(graphicsKey, StringTable.get(57));
                return;
            case 3:
                writeConfigValue(graphicsKey, StringTable.get(58));
                return;
            case 4:
                writeConfigValue(graphicsKey, StringTable.get(59));
                return;
            case 5:
                writeConfigValue(graphicsKey, StringTable.get(60));
                return;
            default:
                return;
        }
    }

    /**
     * Position n (0..4) writes StringTable.get(62 + n).
     */
    public void applyStylesConfig() {
        String styleKey = StringTable.get(61);

        switch (stylesSpinner.getSelectedItemPosition()) {
            case 0:
                writeConfigValue(styleKey, StringTable.get(62));
                return;
            case 1:
                writeConfigValue(styleKey, StringTable.get(63));
                return;
            case 2:
                writeConfigValue(styleKey, StringTable.get(64));
                return;
            case 3:
                writeConfigValue(styleKey, StringTable.get(65));
                return;
            case 4:
                writeConfigValue(styleKey, StringTable.get(66));
                return;
            default:
                return;
        }
    }

    /**
     * Position n (0..3) writes StringTable.get(68 + n).
     */
    public void applyBlurConfig() {
        String blurKey = StringTable.get(67);

        switch (blurSpinner.getSelectedItemPosition()) {
            case 0:
                writeConfigValue(blurKey, StringTable.get(68));
                return;
            case 1:
                writeConfigValue(blurKey, StringTable.get(69));
                return;
            case 2:
                writeConfigValue(blurKey, StringTable.get(70));
                return;
            case 3:
                writeConfigValue(blurKey, StringTable.get(71));
                return;
            default:
                return;
        }
    }

    /**
     * Position n (0..2) writes StringTable.get(89 + n).
     */
    public void applyReflectionConfig() {
        String reflectionKey = StringTable.get(88);
        switch (reflectionSpinner.getSelectedItemPosition()) {
            case 0:
                writeConfigValue(reflectionKey, StringTable.get(89));
                return;
            case 1:
                writeConfigValue(reflectionKey, StringTable.get(90));
                return;
            case 2:
                writeConfigValue(reflectionKey, StringTable.get(91));
                return;
            default:
                return;
        }
    }

    /**
     * Position p (0..2) writes entries 96 + 4p through 99 + 4p to the four keys in order. For
     * example, p = 2 writes 104..107.
     */
    public void applyFpsConfigMsaa() {
        String firstMsaaKey = StringTable.get(92);
        String secondMsaaKey = StringTable.get(93);
        String thirdMsaaKey = StringTable.get(94);
        String fourthMsaaKey = StringTable.get(95);

        switch (msaaSpinner.getSelectedItemPosition()) {
            case 0:
                writeConfigValue(firstMsaaKey, StringTable.get(96));
                writeConfigValue(secondMsaaKey, StringTable.get(97));
                writeConfigValue(thirdMsaaKey, StringTable.get(98));
                writeConfigValue(fourthMsaaKey, StringTable.get(99));
                return;
            case 1:
                writeConfigValue(firstMsaaKey, StringTable.get(100));
                writeConfigValue(secondMsaaKey, StringTable.get(101));
                writeConfigValue(thirdMsaaKey, StringTable.get(102));
                writeConfigValue(fourthMsaaKey, StringTable.get(103));
                return;
            case 2:
                writeConfigValue(firstMsaaKey, StringTable.get(104));
                writeConfigValue(secondMsaaKey, StringTable.get(105));
                writeConfigValue(thirdMsaaKey, StringTable.get(106));
                writeConfigValue(fourthMsaaKey, StringTable.get(107));
                return;
            default:
                return;
        }
    }

    /**
     * Copies asset StringTable.get(198) to the preset path in 1 KB chunks. It runs from onCreate
     * and after every apply.
     */
    public void copyDefaultAsset() {
        try {
            InputStream open = getAssets().open(StringTable.get(198));
            // Opening the stream truncates any existing file at that path before copying.
            FileOutputStream fileOutputStream = new FileOutputStream(getPresetPath());
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read != -1) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    fileOutputStream.flush();
                    open.close();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tintAcceptButton() {
        AppCompatButton acceptBtn =  acceptButton;
        acceptBtn.setBackgroundColor(Color.parseColor("#00e676"));
    }

    /**
     * Rewrites one setting in place. The marker is StringTable.get(206) + key. The text from the
     * marker up to the last StringTable.get(207) within the next 80 chars is replaced by marker +
     * value + StringTable.get(208), and the rest is kept.
     */
    public void writeConfigValue(String str, String str2) {
        try {
            FileInputStream fileInputStream = new FileInputStream(getConfigPath());
            // Reads the whole file in one go, sized by available().
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            String asciiBytesToString = new String(bArr);
            String str3 = StringTable.get(206) + str;
            // If the marker is absent, the file is never opened for writing and stays as it was.
            if (asciiBytesToString.contains(str3)) {
                int indexOf = asciiBytesToString.indexOf(str3);
                // Example: marker at 100, terminator last seen 30 chars into the window, so the
                // end is 130. text[100,130) is swapped and text[130..] is appended unchanged. If
                // the 80-char window runs past the end of the file, or holds no terminator,
                // substring throws and nothing is written.
                int lastIndexOf = asciiBytesToString.substring(indexOf, indexOf + 80).lastIndexOf(StringTable.get(207)) + indexOf;
                String substring = asciiBytesToString.substring(indexOf, lastIndexOf);
                String substring2 = asciiBytesToString.substring(0, lastIndexOf);
                String substring3 = asciiBytesToString.substring(lastIndexOf);
                // replace() swaps every copy of the old span inside text[0,end), not only the one
                // at indexOf.
                String replace = substring2.replace(substring, str3 + str2 + StringTable.get(208));
                // Opening the stream truncates the file, so every slice is computed before this
                // point. Any throw above leaves the file intact.
                FileOutputStream fileOutputStream = new FileOutputStream(getConfigPath());
                fileOutputStream.write((replace + substring3).getBytes());
                fileInputStream.close();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chunked copy as copyDefaultAsset, but takes the asset name from the caller and writes
     * to the backup path.
     */
    public void copyAssetToBackup(String str) {
        try {
            InputStream open = getAssets().open(str);
            FileOutputStream fileOutputStream = new FileOutputStream(getBackupPath());
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read != -1) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    fileOutputStream.flush();
                    open.close();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the text from the first StringTable.get(200) up to the first StringTable.get(201)
     * and writes replacement + StringTable.get(202) + that section. Everything before and after
     * the section is dropped. This only happens when the file contains StringTable.get(199).
     */
    public void writeProfileHeader(String replacement) {
        try {
            FileInputStream fileInputStream = new FileInputStream(getConfigPath());
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            String asciiBytesToString = new String(bArr);
            if (asciiBytesToString.contains(StringTable.get(199))) {
                int indexOf = asciiBytesToString.indexOf(StringTable.get(200));
                String section = asciiBytesToString.substring(indexOf, asciiBytesToString.indexOf(StringTable.get(201)));
                section.trim();
                // The file is truncated only after the slice succeeded. A missing start marker
                // makes substring throw first, so the file is left untouched.
                FileOutputStream fileOutputStream = new FileOutputStream(getConfigPath());
                fileOutputStream.write((replacement + StringTable.get(202) + section).getBytes());
                fileInputStream.close();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether the header step wrote, found nothing or threw. It rereads the file, so it
        // sees the header's output.
        writeProfileTail(replacement);
    }

    /**
     * Keeps the text from the first StringTable.get(204) to the end and writes replacement +
     * StringTable.get(205) + that text, but only when StringTable.get(203) is present.
     */
    public void writeProfileTail(String replacement) {
        try {
            FileInputStream fileInputStream = new FileInputStream(getConfigPath());
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            String asciiBytesToString = new String(bArr);
            if (asciiBytesToString.contains(StringTable.get(203))) {
                String section = asciiBytesToString.substring(asciiBytesToString.indexOf(StringTable.get(204)));
                section.trim();
                FileOutputStream fileOutputStream = new FileOutputStream(getConfigPath());
                fileOutputStream.write((replacement + StringTable.get(205) + section).getBytes());
                fileInputStream.close();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gfx);

        adContainer = findViewById(R.id.gfx_ad_template_framelayout);

        final ProgressBar progressBar = findViewById(R.id.ad_progress_boost_to_start2);

        // The two subscriber flags turn off both the native ad and the interstitial.
        subscriptionPrefs = new SubscriptionPrefs(getApplicationContext());

             // For subscribers neither ad loads, so interstitialAd stays null and the accept
             // handler shows nothing.
             if (subscriptionPrefs.getFlag("SUBSCRIBER_YM", false) ||
                subscriptionPrefs.getFlag("SUBSCRIBER_YM_YEAR", false)) {
            adContainer.setVisibility(View.GONE);

        }
        else
        {
            AdLoader adLoader =
                    new AdLoader.Builder(getApplicationContext(), "YOUR_NATIVE_AD_UNIT_ID")
                            .forNativeAd(

                                    new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd nativeAd) {
                                        NativeTemplateStyle styles = new
                                                NativeTemplateStyle.Builder()

                                                .build();

                                        TemplateView template = findViewById(R.id.template_gfx_nv);

                                        template.setStyles(styles);

                                        template.setNativeAd(nativeAd);


                                        template.setVisibility(View.VISIBLE);

                                        // The progress bar is hidden only when a native ad
                                        // arrives. On a failed load it stays visible.
                                        progressBar.setVisibility(View.GONE);

                                    }
                                    })
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                            .setRequestCustomMuteThisAd(true)
                                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                            .build())
                            .build();

            adLoader.loadAd(new AdRequest.Builder().build());

            InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID",
                    buildAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd Ad) {
                            interstitialAd = Ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Cleared on failure so the accept handler skips showing it.
                            interstitialAd = null;
                        }
                    });

        }
        try {
            // prefs must be set here because onPause and onResume use it unconditionally.
            prefs = getSharedPreferences(StringTable.get(15), 0);
            acceptButton = findViewById(R.id.accept);
            // The button is re-enabled below only after every view lookup succeeds. An exception
            // in between leaves it disabled.
            acceptButton.setEnabled(false);

            graphicsSpinner = findViewById(R.id.spinnerGraphics);
            fpsSpinner = findViewById(R.id.spinnerFps);
            msaaSpinner = findViewById(R.id.spinnerMSAA);
            blurSpinner = findViewById(R.id.spinnerBl);
            reflectionSpinner = findViewById(R.id.spinnerRe);
            shadowsSpinner = findViewById(R.id.spinnerShadows);
            presetsSpinner = findViewById(R.id.spinnerPresets);
            stylesSpinner = findViewById(R.id.spinnerStyles);
            controlsSpinner = findViewById(R.id.spinnerControls);
            gpuSpinner = findViewById(R.id.spinnerGPU);

            googlePlayRadio = findViewById(R.id.google_play);
            chinaRadio = findViewById(R.id.china);
            koreaRadio = findViewById(R.id.kr);
            vietnamRadio = findViewById(R.id.vn);
            liteRadio =  findViewById(R.id.lite);
            betaRadio = findViewById(R.id.beta);

            // Accept refuses to apply until a platform radio sets this.
            platformSelected = false;
            useTouchControls = false;
            acceptButton.setEnabled(true);

            acceptButton.setOnClickListener(new AcceptClickListener());
            presetsSpinner.setOnItemSelectedListener(new PresetSelectedListener());

            googlePlayRadio.setOnClickListener(new GooglePlaySelectListener());
            chinaRadio.setOnClickListener(new ChinaSelectListener());
            koreaRadio.setOnClickListener(new KoreaSelectListener());
            vietnamRadio.setOnClickListener(new VietnamSelectListener());
            liteRadio.setOnClickListener(new LiteSelectListener());
            betaRadio.setOnClickListener(new BetaSelectListener());

            copyDefaultAsset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accept has three outcomes: no platform gives a toast only, first tap applies the settings,
     * and a later tap launches the game.
     */
    class AcceptClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            String packageName = StringTable.get(2);
            if (!platformSelected) {
                Toast.makeText(getApplicationContext(),StringTable.get(10), Toast.LENGTH_SHORT).show();
            } else if (appliedState == 1) {
                if (platformMode == 2) {
                    packageName = StringTable.get(3);
                }
                if (platformMode == 3) {
                    packageName = StringTable.get(4);
                }
                if (platformMode == 4) {
                    packageName = StringTable.get(5);
                }
                if (platformMode == 5) {
                    packageName = StringTable.get(6);
                }
                if (platformMode == 6) {
                    packageName = StringTable.get(7);
                }
                // Mode 1 keeps StringTable.get(2), and modes 2 to 6 use entries 3 to 7.
                Intent launchIntentForPackage = GfxActivity.this.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    GfxActivity.this.startActivity(launchIntentForPackage);
                }
                // The activity finishes even if the package has no launch intent.
                GfxActivity.this.finish();
            } else {
                // The interstitial shows only for non-subscribers and only once it has loaded.
                if (!(subscriptionPrefs.getFlag("SUBSCRIBER_YM", false) ||
                        subscriptionPrefs.getFlag("SUBSCRIBER_YM_YEAR", false))) {
                    if (interstitialAd != null) {
                        interstitialAd.show(GfxActivity.this);
                    }
                }

                if (platformMode == 1 || platformMode == 2 || platformMode == 3 || platformMode == 4 || platformMode == 6) {
                    // Must come before applyFpsConfig, which reads the flag.
                    updateTouchControlsFlag();
                    // Runs first because it rewrites the whole file and resets shadows for presets
                    // 0 and 1 before applyShadowsConfig reads them.
                    applyPresetConfig();
                    applyFpsConfig();
                    applyGraphicsConfig();
                    applyShadowsConfig();
                    applyFpsConfigMsaa();
                    applyStylesConfig();
                    applyBlurConfig();
                    applyReflectionConfig();
                } else {
                    // Lite (mode 5) applies FPS only, matching the spinners its listener locks.
                    applyFpsConfig();
                }
                copyDefaultAsset();
                // From here on, the next tap launches the game instead of reapplying.
                appliedState = 1;
                acceptButton.setText(StringTable.get(9));
                GfxActivity.this.tintAcceptButton();
            }
        }
    }

    /**
     * Locks or unlocks the shadows, MSAA and styles spinners per preset and forces reflection and
     * blur positions. This overrides whatever those two spinners held before.
     */
    class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            switch (presetsSpinner.getSelectedItemPosition()) {
                // Preset 0 locks shadows and MSAA and resets shadows, MSAA, reflection and blur to
                // 0.
                case 0:
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    msaaSpinner.setEnabled(false);
                    msaaSpinner.setClickable(false);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    shadowsSpinner.setSelection(0);
                    msaaSpinner.setSelection(0);
                    reflectionSpinner.setSelection(0);
                    blurSpinner.setSelection(0);
                    return;
                // Presets 1 and 3 fall through to the shared block below, which sets reflection to
                // 1 and blur to 0.
                case 1:
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    break;
                case 2:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    reflectionSpinner.setSelection(0);
                    blurSpinner.setSelection(0);
                    return;
                case 3:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    break;
                case 4:
                case 5:
                case 6:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    reflectionSpinner.setSelection(2);
                    blurSpinner.setSelection(1);
                    return;
                default:
                    return;
            }
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            reflectionSpinner.setSelection(1);
            blurSpinner.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor edit = prefs.edit();
        // Saves the ten spinner positions. apply() writes in the background.
        edit.putInt(StringTable.get(209), graphicsSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(210), presetsSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(211), fpsSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(212), msaaSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(213), blurSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(214), reflectionSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(215), stylesSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(216), shadowsSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(217), controlsSpinner.getSelectedItemPosition());
        edit.putInt(StringTable.get(218), gpuSpinner.getSelectedItemPosition());
        edit.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only when StringTable.get(219) exists. Each missing key falls back to position
        // 0.
        if (prefs.contains(StringTable.get(219))) {
            graphicsSpinner.setSelection(prefs.getInt(StringTable.get(220), 0));
            presetsSpinner.setSelection(prefs.getInt(StringTable.get(221), 0));
            fpsSpinner.setSelection(prefs.getInt(StringTable.get(222), 0));
            msaaSpinner.setSelection(prefs.getInt(StringTable.get(223), 0));
            blurSpinner.setSelection(prefs.getInt(StringTable.get(224), 0));
            reflectionSpinner.setSelection(prefs.getInt(StringTable.get(225), 0));
            shadowsSpinner.setSelection(prefs.getInt(StringTable.get(226), 0));
            stylesSpinner.setSelection(prefs.getInt(StringTable.get(227), 0));
            controlsSpinner.setSelection(prefs.getInt(StringTable.get(228), 0));
            gpuSpinner.setSelection(prefs.getInt(StringTable.get(229), 0));
        }
    }

    /**
     * The six platform listeners differ only in suffix entries, mode and which spinners they
     * enable. Each one unchecks the other five radios by hand so only one stays checked.
     */
    class GooglePlaySelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(true);
            chinaRadio.setChecked(false);
            koreaRadio.setChecked(false);
            vietnamRadio.setChecked(false);
            liteRadio.setChecked(false);
            betaRadio.setChecked(false);
            configPathSuffix = StringTable.get(270);
            backupPathSuffix = StringTable.get(271);
            presetPathSuffix = StringTable.get(272);
            platformMode = 1;

            // Re-enables every spinner, including shadows and MSAA that preset 0 or 1 had locked.
            presetsSpinner.setEnabled(true);
            presetsSpinner.setClickable(true);
            graphicsSpinner.setEnabled(true);
            graphicsSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            shadowsSpinner.setEnabled(true);
            shadowsSpinner.setClickable(true);
            controlsSpinner.setEnabled(true);
            controlsSpinner.setClickable(true);
            gpuSpinner.setEnabled(true);
            gpuSpinner.setClickable(true);

            platformSelected = true;
        }
    }

    class ChinaSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(false);
            chinaRadio.setChecked(true);
            koreaRadio.setChecked(false);
            vietnamRadio.setChecked(false);
            liteRadio.setChecked(false);
            betaRadio.setChecked(false);
            configPathSuffix = StringTable.get(261);
            backupPathSuffix = StringTable.get(262);
            presetPathSuffix = StringTable.get(263);
            platformMode = 2;

            presetsSpinner.setEnabled(true);
            presetsSpinner.setClickable(true);
            graphicsSpinner.setEnabled(true);
            graphicsSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            shadowsSpinner.setEnabled(true);
            shadowsSpinner.setClickable(true);
            controlsSpinner.setEnabled(true);
            controlsSpinner.setClickable(true);
            gpuSpinner.setEnabled(true);
            gpuSpinner.setClickable(true);

            platformSelected = true;
        }
    }

    class KoreaSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(false);
            chinaRadio.setChecked(false);
            koreaRadio.setChecked(true);
            vietnamRadio.setChecked(false);
            liteRadio.setChecked(false);
            betaRadio.setChecked(false);
            configPathSuffix = StringTable.get(264);
            backupPathSuffix = StringTable.get(265);
            presetPathSuffix = StringTable.get(266);
            platformMode = 3;
            presetsSpinner.setEnabled(true);
            presetsSpinner.setClickable(true);
            graphicsSpinner.setEnabled(true);
            graphicsSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            shadowsSpinner.setEnabled(true);
            shadowsSpinner.setClickable(true);
            controlsSpinner.setEnabled(true);
            controlsSpinner.setClickable(true);
            gpuSpinner.setEnabled(true);
            gpuSpinner.setClickable(true);
            platformSelected = true;
        }
    }

    class VietnamSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(false);
            chinaRadio.setChecked(false);
            koreaRadio.setChecked(false);
            vietnamRadio.setChecked(true);
            liteRadio.setChecked(false);
            betaRadio.setChecked(false);
            configPathSuffix = StringTable.get(258);
            backupPathSuffix = StringTable.get(259);
            presetPathSuffix = StringTable.get(260);
            platformMode = 4;
            presetsSpinner.setEnabled(true);
            presetsSpinner.setClickable(true);
            graphicsSpinner.setEnabled(true);
            graphicsSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            shadowsSpinner.setEnabled(true);
            shadowsSpinner.setClickable(true);
            controlsSpinner.setEnabled(true);
            controlsSpinner.setClickable(true);
            gpuSpinner.setEnabled(true);
            gpuSpinner.setClickable(true);
            platformSelected = true;
        }
    }

    class LiteSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(false);
            chinaRadio.setChecked(false);
            koreaRadio.setChecked(false);
            vietnamRadio.setChecked(false);
            liteRadio.setChecked(true);
            betaRadio.setChecked(false);
            configPathSuffix = StringTable.get(267);
            backupPathSuffix = StringTable.get(268);
            presetPathSuffix = StringTable.get(269);
            platformMode = 5;
            // Lite locks every spinner except FPS, reflection and blur. Accept applies only FPS
            // for this mode.
            presetsSpinner.setEnabled(false);
            presetsSpinner.setClickable(false);
            graphicsSpinner.setEnabled(false);
            graphicsSpinner.setClickable(false);
            stylesSpinner.setEnabled(false);
            stylesSpinner.setClickable(false);
            msaaSpinner.setEnabled(false);
            msaaSpinner.setClickable(false);
            shadowsSpinner.setEnabled(false);
            shadowsSpinner.setClickable(false);
            controlsSpinner.setEnabled(false);
            controlsSpinner.setClickable(false);
            gpuSpinner.setEnabled(false);
            gpuSpinner.setClickable(false);
            platformSelected = true;
        }
    }

    class BetaSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            googlePlayRadio.setChecked(false);
            chinaRadio.setChecked(false);
            koreaRadio.setChecked(false);
            vietnamRadio.setChecked(false);
            liteRadio.setChecked(false);
            betaRadio.setChecked(true);
            configPathSuffix = StringTable.get(255);
            backupPathSuffix = StringTable.get(256);
            presetPathSuffix = StringTable.get(257);
            platformMode = 6;
            presetsSpinner.setEnabled(true);
            presetsSpinner.setClickable(true);
            graphicsSpinner.setEnabled(true);
            graphicsSpinner.setClickable(true);
            stylesSpinner.setEnabled(true);
            stylesSpinner.setClickable(true);
            msaaSpinner.setEnabled(true);
            msaaSpinner.setClickable(true);
            shadowsSpinner.setEnabled(true);
            shadowsSpinner.setClickable(true);
            controlsSpinner.setEnabled(true);
            controlsSpinner.setClickable(true);
            gpuSpinner.setEnabled(true);
            gpuSpinner.setClickable(true);
            platformSelected = true;
        }
    }
}
