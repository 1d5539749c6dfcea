package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the last GFX preset that an analysis chose, so GfxProfileActivity, the wizard's check,
 * Home's preset card and Settings' GFX card can show it without a new analysis.
 */
public final class GfxProfileManager {
    public final SharedPreferences prefs;
    public final int kind;

    public GfxProfileManager(Context context, int kind) {
        this.kind = kind;
        this.prefs = context.getApplicationContext().getSharedPreferences("gfx_profile_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The saved preset, or null when none has been saved or the stored one cannot be read.
     */
    public final GfxPresetProfile getSavedPreset() {
        String json = prefs.getString("saved_preset", null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, GfxPresetProfile.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public final void savePreset(GfxPresetProfile preset) {
        prefs.edit().putString("saved_preset", new Gson().toJson(preset)).apply();
    }
}
