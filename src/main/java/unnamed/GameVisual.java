package unnamed;

import android.graphics.drawable.Icon;

/** A widget tile's label and icon, cached per package in GameLauncherWidget.appVisualCache. */
public final class GameVisual {
    public final String label;
    public final Icon icon;

    public GameVisual(String label, Icon icon) {
        this.label = label;
        this.icon = icon;
    }
}
