/*
 * Fixed integer identifiers for close-button, alert, calendar, picture, native-view and test
 * labels, held only as constants. Being static final ints, they are copied into reading classes at
 * compile time, so changing a value requires recompiling those callers.
 */
package unnamed;

public abstract class AdViewResourceIds {
   public static final int close_button = 2131951830;
   public static final int mraid_alert_accept = 2131952477;
   public static final int mraid_alert_decline = 2131952478;
   public static final int mraid_allow_calendar_event = 2131952479;
   public static final int mraid_allow_store_picture = 2131952480;
   public static final int mraid_create_calendar_event = 2131952481;
   public static final int mraid_save_image = 2131952482;
   public static final int native_body = 2131952555;
   public static final int native_headline = 2131952556;
   public static final int native_media_view = 2131952557;
   public static final int test_ad = 2131952907;
}
