package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of the home game grid and of the add-game list: an installed app's package, its label
 * and its icon. The home grid also holds two pseudo entries, "reflex_rush" and "no_package".
 */
public class GameItem {
    public String packageName;
    public String title;
    public Drawable icon;
}
