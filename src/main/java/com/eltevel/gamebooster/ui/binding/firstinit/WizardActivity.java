/*
 * Runs a two-page first-run wizard from a shared-preferences flag. onCreate reads the flag and
 * either forwards to SwitcherActivity at once or shows the wizard layout and its current page.
 * showPage swaps the page fragment into the container and colours the two indicator views. The
 * page index survives recreation through the saved instance state. finish() writes the flag only
 * when it is called on the second page.
 */
package com.eltevel.gamebooster.ui.binding.firstinit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import unnamed.CheckFragment;
import unnamed.SwitchDispatcher;
import unnamed.WelcomeFragment;

/**
 * First-run wizard with two pages. When the welcome flag is already set, it goes straight to
 * SwitcherActivity. Leaving from the last page sets it.
 */
public class WizardActivity extends AppCompatActivity {
	
	public View indicatorFirst;
	public View indicatorSecond;
	
	/**
	 * Index of the page on screen: 0 for the welcome page, 1 for the check page. finish() reads it
	 * to decide whether onboarding is complete.
	 */
	public int currentPosition = 0;
	
	public final static int DEFAULT_POSITION = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// This is the same preferences file that finish() writes the flag to.
	SharedPreferences prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    prefs.edit();
        
	// A missing key means onboarding is not done, so a fresh install shows the wizard. Only a
	// stored true skips it.
	boolean firstrun = !prefs.getBoolean("WELCOME_NEW_KEY_24", false);
	if (!firstrun) {
	// This finish() runs with currentPosition still 0, so it does not write the flag again.
	startActivity(new Intent(getApplicationContext(), SwitcherActivity.class));
	finish();
	} else {
	setContentView(R.layout.activity_wizard);
	
        Window window = getWindow();
        
	EdgeToEdge.enable(this);
	
	View rootLayout = findViewById(R.id.root_layout);
	LinearLayout indicator = findViewById(R.id.wizard_indicator);
	
        WindowInsetsControllerCompat styleController = new WindowInsetsControllerCompat(window, window.getDecorView());

        styleController.setAppearanceLightStatusBars(false);
        styleController.setAppearanceLightNavigationBars(false);
	
            
	    ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new SwitchDispatcher(indicator, 7));
            rootLayout.requestApplyInsets();
	   indicatorFirst = findViewById(R.id.view_0);
	   indicatorSecond = findViewById(R.id.view_1);
	   
            // After recreation, the saved page is restored. A fresh start keeps page 0.
            if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_position", DEFAULT_POSITION);
            }
            
           showPage(currentPosition);
	  }
	}
    
    /**
     * Any position other than 0 or 1 falls back to the welcome page and resets the index. For
     * example, showPage(5) shows WelcomeFragment and leaves currentPosition at 0. The indicator
     * check below uses the corrected index.
     */
    public final void showPage(int position) {
       currentPosition = position;
       Fragment fragment;
       if (position == DEFAULT_POSITION) {
       fragment =  new WelcomeFragment();
      } else if (position == 1) {
       fragment =  new CheckFragment();
      } else  {
       fragment =  new WelcomeFragment();
       currentPosition = 0;
       }
       FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = 
            fragmentManager.beginTransaction();
       fragmentTransaction.setReorderingAllowed(true);
       // Replace swaps out whatever page is in the container, and no back-stack entry is added, so
       // Back does not step between pages.
       fragmentTransaction.replace(R.id.wizard_container, fragment, null);
       fragmentTransaction.commit();
       if (currentPosition == DEFAULT_POSITION) {
       // On page 0 only the first indicator is filled. On page 1 both are filled.
       indicatorFirst.setBackgroundResource(R.drawable.wizard_indicator_background);
       indicatorSecond.setBackgroundResource(R.drawable.wizard_indicator_background_negative);
      } else if (currentPosition == 1) {
       indicatorFirst.setBackgroundResource(R.drawable.wizard_indicator_background);
       indicatorSecond.setBackgroundResource(R.drawable.wizard_indicator_background);
      }
    }
    
     
    @Override
    public final void onSaveInstanceState(Bundle outState) {
     // The index is stored before super so it is saved with the rest of the state.
     outState.putInt("current_position", currentPosition);
     super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // The check page ends the wizard by finishing it: onboarding is then done, and the
        // Switcher routes past it from now on.
        if (currentPosition == 1) {
            getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("WELCOME_NEW_KEY_24", true).apply();
        }
        super.finish();
    }
   
}
