/*
 * Shows the subscription start screen: a scrolling body, a top app bar, a start button and
 * underlined privacy policy and terms of use links. The content is drawn edge to edge. Insets
 * listeners add the status bar height to the top of the app bar and the navigation bar height to
 * the bottom of the scroll view. The button and both links share SubscriptionClickListener, each
 * built with a different integer. openUrl opens a link in an external app and falls back to a
 * toast when none can handle it.
 */
package com.eltevel.gamebooster.ui.billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.eltevel.gamebooster.R;

import unnamed.NavigationClickListener;
import unnamed.SubscriptionClickListener;

public class SubscriptionStartActivity extends AppCompatActivity {

    public NestedScrollView scrollView;
    public View rootLayout;

    /**
     * Used as both the span start index and the span flags value.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subscription_start);


    scrollView = findViewById(R.id.nested_scroll);
    rootLayout = findViewById(R.id.root_layout);

        Window window = getWindow();

        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat styleController = new WindowInsetsControllerCompat(window, window.getDecorView());

        styleController.setAppearanceLightStatusBars(false);
        styleController.setAppearanceLightNavigationBars(false);

    // The scroll view takes the navigation bar's bottom inset.
    ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
        // Only the bottom padding is replaced, so the left, top and right padding from the layout
        // are kept.
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return insets;
    });
        // With clipping off, content scrolls through the bottom padding area and stays visible
        // behind the navigation bar instead of being cut off above it.
        scrollView.setClipToPadding(false);
        rootLayout.requestApplyInsets();

    Toolbar topAppBar = (MaterialToolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new NavigationClickListener(this, 5));
        // The app bar takes the status bar's top inset.
        ViewCompat.setOnApplyWindowInsetsListener(
        (AppBarLayout) findViewById(R.id.topbar), (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });

    Button startWith = findViewById(R.id.done_substart);

        // The button uses 0, and the two links below use 1 and 2.
        startWith.setOnClickListener(new SubscriptionClickListener(this, 0));
    
    TextView term = findViewById(R.id.terms);
    TextView pol = findViewById(R.id.priv);

    SpannableString pril = new SpannableString(this.getString(R.string.privacy_policy));
        // The underline covers the whole string, from 0 to its length.
        pril.setSpan(new UnderlineSpan(), DEFAULT_VALUE, pril.length(), DEFAULT_VALUE);
        pol.setText(pril);
        pol.setOnClickListener(new SubscriptionClickListener(this, 1));
        
	SpannableString term_s = new SpannableString(this.getString(R.string.terms_of_use));
        term_s.setSpan(new UnderlineSpan(), DEFAULT_VALUE, term_s.length(), DEFAULT_VALUE);
        term.setText(term_s);
        term.setOnClickListener(new SubscriptionClickListener(this, 2));
    }
    
    /**
     * Builds a VIEW intent for the parsed URL. If no installed app can handle it, the
     * ActivityNotFoundException is caught and a short toast is shown instead of crashing.
     */
    public final void openUrl(String url) {
    try {
    Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(url));
        startActivity(i);
    } catch (ActivityNotFoundException e) {
    Toast.makeText(this, R.string.link_handler_not_found,
        Toast.LENGTH_SHORT).show();
    }
    }


}
