/*
 * Integer identifiers for three close-button styles; as static final constants they are copied
 * into callers at compile time.
 */
package unnamed;

public abstract class AdMobCloseButtonIds {
   public static final int admob_close_button_black_circle_white_cross = 2131230843;
   public static final int admob_close_button_white_circle_black_cross = 2131230844;
   public static final int admob_close_button_white_cross = 2131230845;
}
