/*
 * Screen for two persisted audio settings, a boost in dB (0 to 30) and a detail level (0 to 2),
 * each with its own on/off switch, kept in the preferences held by an FpsPrefs object. onCreate
 * lays the screen out edge to edge and pads it for the system bars. It then reads the stored
 * values, clamped to the slider ranges, and uses them to seed the switches, sliders and labels
 * before attaching change listeners. The menu's restore item writes the defaults back (both off, 6
 * dB, level 1), and it is shown only while a stored value differs from those defaults.
 */
package com.eltevel.gamebooster.ui.set.volume;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.eltevel.gamebooster.R;

import unnamed.VolumeChangeListener;
import unnamed.SliderChangeListener2;
import unnamed.FpsPrefs;
import unnamed.InsetsPaddingListener;
import unnamed.DismissDialogClickListener;

public class VolumeActivity extends AppCompatActivity {
    public static final int ZERO = 0;

    /**
     * Created in onCreate. Reads go straight to its prefs field, while writes go through
     * putBoolean and putInt; putInt takes the value first and the key second.
     */
    public FpsPrefs settings;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateRestoreItemVisibility checks
     * it.
     */
    public MenuItem restoreDefaultsItem;
    public MaterialSwitch boostSwitch;
    public Slider boostSlider;
    public TextView boostDbText;
    public MaterialSwitch detailSwitch;
    public Slider detailSlider;
    public TextView detailLevelText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume);

        var nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll);

        var window = getWindow();
        // Content now draws under the system bars, so the inset listeners below must pad it back
        // into view.
        EdgeToEdge.enable(this);

        var rootView = findViewById(R.id.root_layout);
        WindowInsetsControllerCompat styleController = new WindowInsetsControllerCompat(window, window.getDecorView());

        // With false, the status and navigation bar icons are drawn light, for the dark background
        // behind them.
        styleController.setAppearanceLightStatusBars(false);
        styleController.setAppearanceLightNavigationBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(nestedScrollView, 3));
        // Lets the list scroll into the bottom padding instead of being cut off at its edge.
        nestedScrollView.setClipToPadding(false);

        var topAppBar = (Toolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new DismissDialogClickListener(this, 7));

        var appBarLayout = (AppBarLayout) findViewById(R.id.topbar);
        // The app bar takes the status bar's top inset.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        // Dispatches insets now, so both listeners set above run once at startup.
        rootView.requestApplyInsets();

        settings = new FpsPrefs(getApplicationContext(), 13);

        boostSwitch = findViewById(R.id.volumeSwitch);
        boostSlider = findViewById(R.id.volumeSeekBar);
        boostDbText = findViewById(R.id.volumeDbText);

        detailSwitch = findViewById(R.id.detailSwitch);
        detailSlider = findViewById(R.id.detailSeekBar);
        detailLevelText = findViewById(R.id.detailLevelText);

        boolean boostOn = settings.prefs.getBoolean("VOLUME_BOOST_ENABLED", false);
        // Clamps to the slider range, because a Material Slider rejects out-of-range values: a
        // stored 45 becomes min(30, 45) = 30, and a stored -3 becomes 0.
        int boostDb = Math.max(0, Math.min(30, settings.prefs.getInt("VOLUME_BOOST_DB", 6)));

        boostSwitch.setChecked(boostOn);
        // The range is set before setValue so that a value such as 30 is valid when applied.
        boostSlider.setValueFrom(0);
        boostSlider.setValueTo(30);
        boostSlider.setStepSize(1);
        boostSlider.setValue(boostDb);
        // The label is set by hand because the slider listener is attached only afterwards and so
        // does not fire for this initial value.
        updateVolumeDbText(boostDb);

        // The same listener classes serve both rows, with argument 1 here and 0 for the detail
        // row.
        boostSwitch.setOnCheckedChangeListener(new VolumeChangeListener(this, 1));

        boostSlider.addOnChangeListener(new SliderChangeListener2(this, 1));

        boolean detailOn = settings.prefs.getBoolean("VOLUME_DETAIL_ENABLED", false);
        // Clamped to 0 to 2, so a stored 5 becomes 2.
        int detailLevel = Math.max(0, Math.min(2, settings.prefs.getInt("VOLUME_DETAIL_LEVEL", 1)));

        detailSwitch.setChecked(detailOn);
        detailSlider.setValueFrom(0);
        detailSlider.setValueTo(2);
        detailSlider.setStepSize(1);
        detailSlider.setValue(detailLevel);
        updateDetailLevelText(detailLevel);

        detailSwitch.setOnCheckedChangeListener(new VolumeChangeListener(this, 0));

        detailSlider.addOnChangeListener(new SliderChangeListener2(this, 0));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.volume_settings_menu, menu);
        restoreDefaultsItem = menu.findItem(R.id.action_restore_volume_defaults);
        updateRestoreItemVisibility();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_restore_volume_defaults) {
            // These defaults must match the fallbacks used in onCreate and in
            // updateRestoreItemVisibility.
            settings.putBoolean("VOLUME_BOOST_ENABLED", false);
            settings.putInt(6, "VOLUME_BOOST_DB");
            settings.putBoolean("VOLUME_DETAIL_ENABLED", false);
            settings.putInt(1, "VOLUME_DETAIL_LEVEL");
            boostSwitch.setChecked(false);
            boostSlider.setValue(6);
            detailSwitch.setChecked(false);
            detailSlider.setValue(1);
            updateVolumeDbText(6);
            updateDetailLevelText(1);
            // Recomputed from the values just written; they now equal the defaults, so the item is
            // hidden.
            updateRestoreItemVisibility();
            Toast.makeText(this, R.string.volume_defaults_restored, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void updateVolumeDbText(int db) {
        // Zero has its own string rather than the format; for example, 6 is passed to
        // volume_db_value_format.
        if (db > 0) {
            boostDbText.setText(getString(R.string.volume_db_value_format, db));
        } else {
            boostDbText.setText(R.string.volume_db_zero_value);
        }
    }

    public final void updateDetailLevelText(int level) {
        // The default branch sits between the other cases, and case order does not matter. Level 1
        // and any value other than 0 or 2 show the medium text.
        switch (level) {
            case 0:
                detailLevelText.setText(getString(R.string.volume_detail_low));
                break;
            default:
                detailLevelText.setText(getString(R.string.volume_detail_medium));
                break;
            case 2:
                detailLevelText.setText(getString(R.string.volume_detail_high));
                break;
        }
    }

    public final void updateRestoreItemVisibility() {
        // Either field can still be null if this runs before onCreate or onCreateOptionsMenu.
        if (restoreDefaultsItem != null && settings != null) {
            // Reads the raw stored values without clamping. For example, a stored boost of 45
            // differs from 6, so the item shows even though the slider displays 30.
            boolean shouldShow = settings.prefs.getBoolean("VOLUME_BOOST_ENABLED", false) ||
                    settings.prefs.getInt("VOLUME_BOOST_DB", 6) != 6 ||
                    settings.prefs.getBoolean("VOLUME_DETAIL_ENABLED", false) ||
                    settings.prefs.getInt("VOLUME_DETAIL_LEVEL", 1) != 1;

            restoreDefaultsItem.setVisible(shouldShow);
        }
    }
}
