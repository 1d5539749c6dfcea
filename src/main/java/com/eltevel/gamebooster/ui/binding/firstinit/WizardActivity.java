package com.eltevel.gamebooster.ui.binding.firstinit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import unnamed.Api26WindowStyleController;
import unnamed.Api30WindowStyleController;
import unnamed.Api35WindowStyleController;
import unnamed.BaseFragment;
import unnamed.CheckFragment;
import unnamed.EdgeToEdgeUtils;
import unnamed.LegacyWindowStyleController;
import unnamed.RootViewInsetListener;
import unnamed.ViewInsetsApplier;
import unnamed.WelcomeFragment;
import unnamed.WindowInsetsHelper;
import unnamed.WindowStyleController;
import unnamed.ou0;
import unnamed.qm;

/**
 * First-run wizard with two pages. When the welcome flag is already false, it goes straight to
 * SwitcherActivity.
 */
public class WizardActivity extends AppCompatActivity {
	
	public View indicatorFirst;
	public View indicatorSecond;
	
	public int currentPosition = 0;
	
	public final static int DEFAULT_POSITION = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// Same file name that the default shared preferences use, so values stored there are read
	// here.
	SharedPreferences _sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    _sharedPreferences.edit();
        
	// A missing key reads as true, so a fresh install shows the wizard. Only a stored false skips
	// it.
	boolean firstrun = _sharedPreferences.getBoolean("WELCOME_NEW_KEY_24", true);
	if (!firstrun) {
	startActivity(new Intent(getApplicationContext(), SwitcherActivity.class));
	// Finished so back does not return here. setContentView is never called on this path.
	finish();
	} else {
	setContentView(R.layout.activity_wizard);
	
        Window window = getWindow();
        
	EdgeToEdgeUtils.enable(this);
	
	View rootLayout = findViewById(R.id.root_layout);
	LinearLayout view = findViewById(R.id.wizard_indicator);
	
	WindowInsetsHelper insetsHelper = new WindowInsetsHelper(window.getDecorView());
        WindowStyleController styleController;

        if (Build.VERSION.SDK_INT >= 35) {
            styleController = new Api35WindowStyleController(window, insetsHelper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            styleController = new Api30WindowStyleController(window, insetsHelper);
        } else if (Build.VERSION.SDK_INT >= 26) {
            styleController = new Api26WindowStyleController(window, insetsHelper);
        } else {
            styleController = new LegacyWindowStyleController(window, insetsHelper);
        }

        styleController.setLightStatusBars(false);
        styleController.setLightNavigationBars(false);
	
	RootViewInsetListener root_base = new RootViewInsetListener(view, 7);
            
	    ViewInsetsApplier.apply(rootLayout, root_base);
            rootLayout.requestApplyInsets();
	   indicatorFirst = findViewById(R.id.view_0);
	   indicatorSecond = findViewById(R.id.view_1);
	   
            // Restores the page after recreation, using the same key that onSaveInstanceState
            // writes.
            if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_position", DEFAULT_POSITION);
            }
            
           showPage(currentPosition);
	  }
	}
    
    /**
     * Position 0 shows WelcomeFragment and 1 shows CheckFragment. Any other value falls back to
     * the welcome page and resets currentPosition to 0. Each call replaces the wizard container's
     * content.
     */
    public final void showPage(int position) {
       currentPosition = position;
       BaseFragment fragmentId;
       if (position == DEFAULT_POSITION) {
       fragmentId =  new WelcomeFragment();
      } else if (position == 1) {
       fragmentId =  new CheckFragment();
      } else  {
       fragmentId =  new WelcomeFragment();
       currentPosition = 0;
       }
       ou0 fragmentManager = g();
            qm fragmentTransaction = 
            new qm(fragmentManager);
       fragmentTransaction.o = true;
       fragmentTransaction.c(R.id.wizard_container, fragmentId, null, 2);
       fragmentTransaction.e(false);
       // Reads currentPosition rather than position, so an out-of-range request shows page 0's
       // indicators. Page 1 fills both indicators.
       if (currentPosition == DEFAULT_POSITION) {
       indicatorFirst.setBackgroundResource(R.drawable.wizard_indicator_background);
       indicatorSecond.setBackgroundResource(R.drawable.wizard_indicator_background_negative);
      } else if (currentPosition == 1) {
       indicatorFirst.setBackgroundResource(R.drawable.wizard_indicator_background);
       indicatorSecond.setBackgroundResource(R.drawable.wizard_indicator_background);
      }
    }
    
     
    @Override
    public final void onSaveInstanceState(Bundle outState) {
     outState.putInt("current_position", currentPosition);
     super.onSaveInstanceState(outState);
    }
   
}
