/*
 * Prompts the user about one newly installed package, whose name NewAppInstallReceiver passes in
 * the "send_string" extra. The screen shows that app's icon and label. The boost button stores the
 * package in prefs and opens BoostToStartGameActivity. The switch writes "NEW_APP_BOOST_SWITCH",
 * the pref the receiver checks before showing this screen at all.
 */
package com.eltevel.gamebooster.newapp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.prefs.AppPrefs;
import com.eltevel.gamebooster.boost.BoostToStartGameActivity;

public class NewAppBoostActivity extends AppCompatActivity {
    private SwitchCompat autoOpenSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app_boost);

        ImageView cancelIcon = findViewById(R.id.receiver_cancel);
        ImageView iconNewGame = findViewById(R.id.receiver_icon_new_game);
        TextView textNewGame = findViewById(R.id.receiver_game_name);
        Button btnBoostNewGame = findViewById(R.id.receiver_game_start);

        // The launching intent must carry extras holding "send_string"; otherwise bundle or
        // gamePackage is null and the calls below fail.
        final Bundle bundle = getIntent().getExtras();
        final String gamePackage = bundle.getString("send_string");

        btnBoostNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs prefs1 = new AppPrefs(getApplicationContext());
                // The key is spelled exactly as written, so any reader of this pref must use the
                // same spelling.
                prefs1.putString("CURENT_GAME", gamePackage);
                startActivity(new Intent(getApplicationContext(), BoostToStartGameActivity.class));
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Drawable icon;
        // If the package is no longer installed, the lookup throws, and the icon and name keep
        // their layout defaults; the error is only logged.
        try {
            icon = getPackageManager().getApplicationIcon(gamePackage);
            iconNewGame.setImageDrawable(icon);
            ApplicationInfo address = getPackageManager().getApplicationInfo(gamePackage, PackageManager.GET_META_DATA);
            textNewGame.setText(getPackageManager().getApplicationLabel(address));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final AppPrefs prefs = new AppPrefs(getApplicationContext());

        autoOpenSwitch = findViewById(R.id.switch_auto_open);
        // The default of true matches the receiver's default, so prompts stay on until the user
        // turns this off.
        autoOpenSwitch.setChecked(prefs.getBoolean("NEW_APP_BOOST_SWITCH", true));
        autoOpenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the switch has already toggled. Turning it
                // off gives isChecked false, stores false, and the re-read sets the switch to
                // false again.
                if (autoOpenSwitch.isChecked()) {
                    prefs.putBoolean("NEW_APP_BOOST_SWITCH", true);
                    autoOpenSwitch.setChecked(prefs.getBoolean("NEW_APP_BOOST_SWITCH", true));
                } else {
                    prefs.putBoolean("NEW_APP_BOOST_SWITCH", false);
                    autoOpenSwitch.setChecked(prefs.getBoolean("NEW_APP_BOOST_SWITCH", true));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
