/*
 * Shows a screen that checks whether the app may draw over other apps and read usage statistics,
 * and closes itself once both are available. onCreate inflates the layout, looks up its views
 * through findViews and wires each card and button to the matching system settings page. Each
 * onResume checks again through hasAllPermissions, which also repaints both status rows. On SDK 26
 * that check is delayed by PermissionCheckTask, which shows a loading frame first. When the check
 * passes, a toast is shown and the activity finishes.
 */
package com.eltevel.gamebooster.permission;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.eltevel.gamebooster.R;

import java.util.List;

public class Permission extends AppCompatActivity
{
	/**
	 * These view fields are assigned in findViews and stay null until onCreate has called it, so
	 * hasAllPermissions must not run before that.
	 */
	AppCompatButton overlayButton;
	AppCompatButton usageStatsButton;
	TextView overlayStatusText;
	TextView usageStatusText;
	CardView drawCard;
	CardView packageCard;
	FrameLayout loadingFrame;
	
	/**
	 * Sleeps about 500 ms on a background thread, then runs the permission check on the main
	 * thread in onPostExecute. onPreExecute shows loadingFrame and onPostExecute hides it again
	 * before checking.
	 */
	private class PermissionCheckTask extends AsyncTask
	{			
		@Override
		protected Object doInBackground(Object[] params)
		{		
			try
			{
				Thread.sleep(500);
				this.isCancelled();
			}
			catch (Exception e){}
					
			return null;
		}
		@Override
		protected void onCancelled()
		{		
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(Object result)
		{		
			super.onPostExecute(result);
			
			loadingFrame.setVisibility(View.GONE);
			
			if (hasAllPermissions())
			{
				Toast.makeText(Permission.this.getApplicationContext(), getString(R.string.perm_grant), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		@Override
		protected void onPreExecute()
		{		
			super.onPreExecute();
			
			loadingFrame.setVisibility(View.VISIBLE);		
		}			
	}
	
	/**
	 * Returns true only when both checks pass, and as a side effect sets each card's status text,
	 * colour and button visibility. A check the SDK level cannot perform counts as passed and its
	 * card is hidden: below 23 for overlays, below LOLLIPOP for usage stats.
	 */
	boolean hasAllPermissions()
	{
		boolean overlay = false;
		boolean usage = false;
		
		if (Build.VERSION.SDK_INT >= 23)
		{
			drawCard.setVisibility(View.VISIBLE);				

			if (!Settings.canDrawOverlays(this))
			{
				overlay = false;
				overlayStatusText.setText(getString(R.string.permission2_denied1));
				overlayStatusText.setTextColor (Color.parseColor("#FF3636"));
				overlayButton.setVisibility(View.VISIBLE);
			}
			else
			{
				overlay = true;
				overlayStatusText.setText(getString(R.string.perm_grant));
				overlayStatusText.setTextColor (Color.parseColor("#00FF0A"));
				overlayButton.setVisibility(View.GONE);
			}
		}
		else
		{
			drawCard.setVisibility(View.GONE);
			overlay = true;
		}

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
        	UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
			// Queries usage stats from time 0 to now. An empty list is taken to mean usage access
			// is missing, so the denied text and the settings button are shown.
			List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
			if (stats.isEmpty())
			{
				usage = false;
				usageStatsButton.setVisibility(View.VISIBLE);
				usageStatusText.setText(getString(R.string.permission2_denied1));
				usageStatusText.setTextColor (Color.parseColor("#FF3636"));
			}
			else
			{
				usage = true;
				usageStatsButton.setVisibility(View.GONE);
				usageStatusText.setText(getString(R.string.perm_grant));
				usageStatusText.setTextColor (Color.parseColor("#00FF0A"));
			}
		}
		else
		{
			packageCard.setVisibility(View.GONE);
			usage = true;
		}
		
		// The non-short-circuit & is harmless here because both flags are already computed plain
		// booleans.
		if (overlay & usage)
			return true;

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);

		// Must run before the listeners below, which dereference the fields it assigns.
		findViews();

		overlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the overlay permission page for this package. When the user comes back,
				// onResume repeats the check.
				Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.eltevel.gamebooster"));
				startActivityForResult(intent, 1234);
			}
		});
		drawCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.eltevel.gamebooster"));
				startActivityForResult(intent, 1234);	
			}
			
		});	
		packageCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both packageCard and usageStatsButton open the same usage access settings page.
				startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));	
			}
			
		});	
		usageStatsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));	
			}
			
		});	
	}

	void findViews()
	{	

		usageStatsButton = (AppCompatButton) findViewById(R.id.button_permission_package_usage_stats);
		overlayButton = (AppCompatButton) findViewById(R.id.button_permission_draw_other_screens);
		packageCard = (CardView) findViewById(R.id.package_card);
		drawCard = (CardView) findViewById(R.id.draw_card);
		overlayStatusText = (TextView) findViewById(R.id.status_text_draw_other_screens);
		usageStatusText = (TextView) findViewById(R.id.status_text_package_usage_stats);
		loadingFrame = (FrameLayout) findViewById(R.id.frame_android_o);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// On SDK 26 the check goes through PermissionCheckTask, which adds a half-second delay;
		// every other level checks immediately on the main thread.
		if (Build.VERSION.SDK_INT == 26)
		{
			new PermissionCheckTask().execute();
		}
		else
		{	
			if (hasAllPermissions())
			{
				Toast.makeText(this.getApplicationContext(), getString(R.string.perm_grant), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	

}
