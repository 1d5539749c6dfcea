/*
 * Drives one global audio effect on output session 0 that raises loudness and, in boost mode,
 * applies a nine-band EQ preset. The effect is either a LoudnessEnhancer or a DynamicsProcessing
 * (API 28+); audioEffect aliases whichever is live, effectType records the kind, and releaseEffect
 * resets both. Callers use setUserEnabled, setTargetGainDb and setBoostEnabled, which store the
 * flag or value, create or swap the effect as needed, push gain through setGainDb and end with
 * applyEnabledState. Boost prefers DynamicsProcessing because only it carries the EQ, while
 * without boost LoudnessEnhancer is tried first. Most platform calls are wrapped so that failures
 * are logged rather than thrown.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.util.Log;

public final class VolumeBoost {

    /**
     * Upper bound for every gain path: targets, dB values and millibels (3000) are all clamped to
     * it.
     */
    private static final float MAX_BOOST_DB = 30.0f;
    private static final String TAG = "VolumeBoost";

    /**
     * The live effect, the same object as loudnessEnhancer or dynamicsProcessing; null means no
     * effect exists.
     */
    public AudioEffect audioEffect;
    // 1 = no effect, 2 = LoudnessEnhancer, 3 = DynamicsProcessing
    public int effectType;
    public LoudnessEnhancer loudnessEnhancer;

    // Game Detail audio profile
    public DynamicsProcessing dynamicsProcessing;

    /**
     * Requested gain, held in 0..30 dB; it reaches the effect only while userEnabled is true.
     */
    public float targetGainDb = 0f;
    public boolean userEnabled = false;

    /**
     * Selects DynamicsProcessing with the EQ preset instead of LoudnessEnhancer.
     */
    public boolean boostEnabled = false;
    /**
     * True only when the pre-EQ preset reached every channel while boost was on; it lets the
     * effect stay enabled for boost even when the user toggle is off.
     */
    public boolean eqApplied = false;

    /**
     * Nine cutoffs, matching the nine pre-EQ bands requested in createDynamicsEffect.
     */
    public static final float[] BAND_CUTOFFS_HZ = {
        60f, 120f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f
    };

    /**
     * Per-band gains in dB, one row per preset, each the same length as BAND_CUTOFFS_HZ.
     */
    public static final float[][] GAIN_PRESETS = {
        {-1f, -0.5f, 0f, 0.5f, 1f, 2f, 2f, 1f, 0f},
        {-2f, -1f, 0f, 1f, 2f, 4f, 4f, 2f, 0f},
        {-3f, -2f, 0f, 1.5f, 3f, 5f, 5f, 3f, 0f}
    };

    /**
     * Row into GAIN_PRESETS, valid range 0..2; any other value throws inside applyGameDetailEq and
     * leaves eqApplied false.
     */
    public int presetIndex = 0;

    /**
     * Releases any old effect and builds a new one without touching userEnabled or targetGainDb;
     * callers must push gain and enabled state afterwards.
     */
    public final void createEffect() {
        releaseEffect();

        if (boostEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (createDynamicsEffect()) {
                return;
            }
        }

        try {
            loudnessEnhancer = new LoudnessEnhancer(0);
            audioEffect = loudnessEnhancer;
            effectType = 2;

            audioEffect.hasControl();
        } catch (Throwable e) {
            Log.e(TAG, "LoudnessEnhancer CREATE FAILED", e);
            loudnessEnhancer = null;
            audioEffect = null;

            // With boost on, DynamicsProcessing was already tried above, so it is retried here
            // only in non-boost mode.
            if (!boostEnabled && createDynamicsEffect()) {
                return;
            }

            effectType = 1;
            Log.e(TAG, "NO GLOBAL VOLUME EFFECT AVAILABLE");
        }
    }


    public final boolean hasEffect() {
        return audioEffect != null;
    }

    public final boolean isDynamicsEffect() {
        return effectType == 3 && dynamicsProcessing != null;
    }

    public final void releaseEffect() {
        if (audioEffect != null) {
            try { audioEffect.setEnabled(false); } catch (Throwable ignored) {}
            try { audioEffect.release(); } catch (Throwable ignored) {}
        }
        audioEffect = null;
        loudnessEnhancer = null;
        dynamicsProcessing = null;
        effectType = 1;
    }

    /**
     * Pre-EQ and post-EQ with nine bands each, multiband compressor off and limiter on, on two
     * channels; session 0 targets the global output mix.
     */
    public final boolean createDynamicsEffect() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;

        try {
            DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                0,
                2,
                true, 9,
                false, 0,
                true, 9,
                true
            ).build();

            dynamicsProcessing = new DynamicsProcessing(0, 0, config);
            audioEffect = dynamicsProcessing;
            effectType = 3;
            eqApplied = true;

            applyGameDetailEq();
            return true;
        } catch (Throwable e) {
            dynamicsProcessing = null;
            // Leaves an existing effect of another kind in place and clears the state only when
            // nothing else is live or the dynamics effect had been recorded.
            if (audioEffect == null || effectType == 3) {
                audioEffect = null;
                effectType = 1;
            }
            eqApplied = false;
            Log.e(TAG, "Failed to configure Game Detail EQ", e);
            return false;
        }
    }

    /**
     * With boost off the preset is replaced by nine zero gains and pre-EQ is disabled, so the EQ
     * stays flat.
     */
    public final void applyGameDetailEq() {
        if (!isDynamicsEffect()) {
            if (boostEnabled) {
                eqApplied = false;
            }
            return;
        }

        try {
            boolean ok = true;
            float[] gains = boostEnabled ? GAIN_PRESETS[presetIndex] : new float[GAIN_PRESETS[0].length];
            int channelCount = dynamicsProcessing.getChannelCount();
            // A zero channel count skips the loop but still marks the result as failed.
            if (channelCount <= 0) {
                ok = false;
            }

            for (int ch = 0; ch < channelCount; ch++) {
                DynamicsProcessing.Channel channel = dynamicsProcessing.getChannelByChannelIndex(ch);
                if (channel == null) {
                    ok = false;
                    continue;
                }

                DynamicsProcessing.Eq preEq = channel.getPreEq();
                if (!applyBandGains(preEq, gains)) {
                    ok = false;
                    continue;
                }
                // Post-EQ is always switched off; only pre-EQ shapes the sound.
                preEq.setEnabled(boostEnabled);
                channel.setPreEq(preEq);

                DynamicsProcessing.Eq postEq = channel.getPostEq();
                if (postEq != null) {
                    postEq.setEnabled(false);
                    channel.setPostEq(postEq);
                }

                dynamicsProcessing.setChannelTo(ch, channel);
            }

            // Any skipped channel makes ok false, so a partial EQ never counts as applied.
            eqApplied = boostEnabled && ok;
        } catch (Throwable e) {
            eqApplied = false;
            Log.e(TAG, "Failed to configure Game Detail EQ", e);
        }
    }

    /**
     * Returns true if at least one band was accepted; a null EQ or zero bands gives false.
     */
    public static boolean applyBandGains(DynamicsProcessing.Eq eq, float[] gains) {
        if (eq == null) return false;
        int bandCount = eq.getBandCount();
        if (bandCount == 0) return false;
        boolean ok = false;
        for (int b = 0; b < bandCount; b++) {
            DynamicsProcessing.EqBand band = eq.getBand(b);
            if (band == null) continue;

            // Bands past the table reuse the last cutoff and gain
            int index = Math.min(b, BAND_CUTOFFS_HZ.length - 1);

            try {
                band.setCutoffFrequency(BAND_CUTOFFS_HZ[index]);
                band.setGain(gains[index]);
                eq.setBand(b, band);
                ok = true;
            } catch (Throwable e) {
                Log.w(TAG, "EQ band " + b + " was rejected", e);
            }
        }

        return ok;
    }

    public final void setTargetGainDb(float gainDb) {
        // For example, -5 is stored as 0 and 45 as 30.
        targetGainDb = Math.max(0f, Math.min(MAX_BOOST_DB, gainDb));
        if (!hasEffect()) return;

        if (userEnabled) {
            setGainDb(targetGainDb);
        } else {
            // With the user toggle off, the effect is kept at 0 dB rather than at the target.
            setGainDb(0f);
        }
    }

    /**
     * Enabling creates the effect lazily before pushing the stored target; disabling zeroes gain,
     * but the effect can stay enabled for boost EQ.
     */
    public final void setUserEnabled(boolean enabled) {
        userEnabled = enabled;

        if (enabled) {
            userEnabled = true;

            if (!hasEffect()) {
                createEffect();
            }

            setGainDb(targetGainDb);
            applyEnabledState();
        } else {
            userEnabled = false;
            if (hasEffect()) {
                setGainDb(0f);
            }
            applyEnabledState();
        }
    }

    public final void setBoostEnabled(boolean enabled) {
        boostEnabled = enabled;

        // Leaving boost with DynamicsProcessing live rebuilds through createEffect, which now
        // tries LoudnessEnhancer first.
        if (!enabled && isDynamicsEffect()) {
            boolean prevUserEnabled = userEnabled;
            float prevTarget = targetGainDb;

            releaseEffect();
            createEffect();

            userEnabled = prevUserEnabled;
            targetGainDb = prevTarget;

            if (hasEffect()) {
                // The gain set on the released effect does not carry to the new one, so it is
                // pushed again.
                setGainDb(prevUserEnabled ? prevTarget : 0f);
            }
        } else if (enabled && !isDynamicsEffect()) {
            boolean prevUserEnabled = userEnabled;
            float prevTarget = targetGainDb;

            releaseEffect();
            // If DynamicsProcessing fails, boostEnabled is cleared briefly so that createEffect
            // takes the LoudnessEnhancer path, then it is restored.
            if (!createDynamicsEffect()) {
                boostEnabled = false;
                createEffect();
                boostEnabled = enabled;
            }

            userEnabled = prevUserEnabled;
            targetGainDb = prevTarget;

            if (hasEffect()) {
                setGainDb(prevUserEnabled ? targetGainDb : 0f);
            }
        }

        // Runs on every call, including ones that need no rebuild, so the EQ and enabled state
        // always follow the current flags.
        applyGameDetailEq();
        applyEnabledState();
    }

    public final void setGainDb(float db) {
        if (!hasEffect()) {
            Log.e(TAG, "setGainDb(): effect not created");
            return;
        }

        float clampedDb = Math.max(0f, Math.min(db, MAX_BOOST_DB));

        if (effectType == 2 && loudnessEnhancer != null) {
            try {
                // LoudnessEnhancer takes millibels: 12.5 dB gives 1250, and 30 dB gives the 3000
                // cap.
                int millibels = Math.round(clampedDb * 100f);
                millibels = Math.max(0, Math.min(millibels, (int) (MAX_BOOST_DB * 100f)));

                loudnessEnhancer.setTargetGain(millibels);
                loudnessEnhancer.getTargetGain();
            } catch (Throwable e) {
                Log.e(TAG, "LoudnessEnhancer setGain FAILED", e);
            }
        } else if (effectType == 3 && dynamicsProcessing != null) {
            try {
                int channelCount = dynamicsProcessing.getChannelCount();
                for (int ch = 0; ch < channelCount; ch++) {
                    DynamicsProcessing.Channel channel =
                        dynamicsProcessing.getChannelByChannelIndex(ch);
                    if (channel == null) continue;
                    // DynamicsProcessing takes input gain in dB per channel, and channels that
                    // return null are skipped.
                    dynamicsProcessing.setInputGainbyChannel(ch, clampedDb);
                }
            } catch (Throwable e) {
                Log.e(TAG, "DynamicsProcessing setGain FAILED", e);
            }
        }
    }

    public final void applyEnabledState() {
        if (!hasEffect()) {
            return;
        }

        // For example, with the user toggle off, boost on and the EQ applied, the effect keeps
        // running at 0 dB so that only the EQ is heard.
        boolean enabled = userEnabled || (boostEnabled && eqApplied);
        if (hasEffect()) {
            try {
                audioEffect.setEnabled(enabled);
            } catch (Throwable e) {
                Log.e(TAG, "setEnabled FAILED", e);
            }
        } else {
            Log.e(TAG, "setEnabled(): effect not created");
        }
    }
}
