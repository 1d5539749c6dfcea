/*
 * Checks that the volume screen saves its boost and detail controls to preferences and that its
 * restore-defaults menu item resets them. A boost of 45 is stored before the activity starts, so
 * the test also covers how an out-of-range stored value is shown. After both features are switched
 * on and both sliders moved, the stored keys and label texts are read back. The menu click should
 * then bring back the defaults, hide the menu item and show a toast.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Volume: boost and detail are stored, and the menu restores the defaults. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingsTest {

    @Test
    public void valuesAreStoredAndRestoredToDefaults() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The package name plus "_preferences" is the file name that PreferenceManager's default
        // shared preferences use, so the test seeds and reads that store.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // commit() is synchronous, so the seeded 45 is in place before setup() lets the activity
        // read it.
        prefs.edit().putInt("VOLUME_BOOST_DB", 45).commit();
        VolumeActivity activity = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        // Runs anything the activity posted to the main looper during setup, so the slider check
        // below sees the loaded value.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A stored value beyond the slider is shown at its end.
        assertEquals(30f, activity.boostSlider.getValue(), 0f);

        // Both switches start off (the restore asserts expect false), so one click turns each
        // feature on.
        activity.boostSwitch.performClick();
        activity.boostSlider.setValue(12);
        activity.detailSwitch.performClick();
        activity.detailSlider.setValue(2);
        assertTrue(prefs.getBoolean("VOLUME_BOOST_ENABLED", false));
        assertEquals(12, prefs.getInt("VOLUME_BOOST_DB", 0));
        assertEquals(activity.getString(R.string.volume_db_value_format, 12), activity.boostDbText.getText().toString());
        assertTrue(prefs.getBoolean("VOLUME_DETAIL_ENABLED", false));
        assertEquals(2, prefs.getInt("VOLUME_DETAIL_LEVEL", 0));
        assertEquals(activity.getString(R.string.volume_detail_high), activity.detailLevelText.getText().toString());
        // The restore item is visible only while values differ from the defaults; it is hidden
        // again after the restore.
        assertTrue(activity.restoreDefaultsItem.isVisible());

        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_restore_volume_defaults));
        assertFalse(prefs.getBoolean("VOLUME_BOOST_ENABLED", true));
        assertEquals(6, prefs.getInt("VOLUME_BOOST_DB", 0));
        assertFalse(prefs.getBoolean("VOLUME_DETAIL_ENABLED", true));
        assertEquals(1, prefs.getInt("VOLUME_DETAIL_LEVEL", 0));
        assertFalse(activity.boostSwitch.isChecked());
        // Detail level 2 shows the "high" label and the default level 1 shows "medium".
        assertEquals(activity.getString(R.string.volume_detail_medium), activity.detailLevelText.getText().toString());
        assertFalse(activity.restoreDefaultsItem.isVisible());
        assertEquals(activity.getString(R.string.volume_defaults_restored), ShadowToast.getTextOfLatestToast());
    }
}
