package unnamed;

/** One launcher app of the add-game list; selected when its package is in game_or_app_table_2. */
public final class AppInfoEntry {
    public String label;
    public String packageName;
    public boolean selected;
}
