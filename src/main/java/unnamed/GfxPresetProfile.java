package unnamed;

import java.util.List;

/**
 * The preset recommended by the GFX analysis: its name, graphics quality, FPS target, battery
 * mode, thermal risk, score out of ten and the in-game setting rows to apply by hand.
 */
public final class GfxPresetProfile {
    public final String presetId;
    public final String presetName;
    public final float score;
    public final String summary;
    public final String graphicsQuality;
    public final String fpsTarget;
    public final String batteryMode;
    public final String thermalRisk;
    public final String manualTitle;
    public final String manualSubtitle;
    public final List<SettingRow> settings;

    public GfxPresetProfile(String presetId, String presetName, float score, String summary, String graphicsQuality,
            String fpsTarget, String batteryMode, String thermalRisk, String manualTitle, String manualSubtitle,
            List<SettingRow> settings) {
        this.presetId = presetId;
        this.presetName = presetName;
        this.score = score;
        this.summary = summary;
        this.graphicsQuality = graphicsQuality;
        this.fpsTarget = fpsTarget;
        this.batteryMode = batteryMode;
        this.thermalRisk = thermalRisk;
        this.manualTitle = manualTitle;
        this.manualSubtitle = manualSubtitle;
        this.settings = settings;
    }
}
