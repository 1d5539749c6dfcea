package unnamed;

/**
 * One in-game setting of a GFX preset: what to change, the value to pick and why.
 */
public final class SettingRow {
    public final String title;
    public final String value;
    public final String description;

    public SettingRow(String title, String value, String description) {
        this.title = title;
        this.value = value;
        this.description = description;
    }
}
