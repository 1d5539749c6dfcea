/*
 * One int constant per permission or setting kind; the values are unrelated and unordered, so code
 * should use them only by name, never by range or arithmetic.
 */
package com.eltevel.gamebooster.ui.set.permission.constants;

public final class PermissionConstants {
    public static final int WRITE_SECURE_SETTINGS = -1735868757;
    public static final int USAGE_STATS = 502199642;
    public static final int NOTIFICATION_SETTINGS = 755508876;
    public static final int NO_ROOT = -101199864;
    public static final int MODIFY_SYSTEM_SETTINGS = -1778480825;
    public static final int OVERLAY_WINDOW = 1412568842;
    public static final int BYPASS_DND = -579560331;
    public static final int IGNORE_BATTERY_OPTIMIZATION = -1027946947;
}
