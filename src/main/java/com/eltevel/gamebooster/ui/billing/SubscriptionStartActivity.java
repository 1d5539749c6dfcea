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
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.eltevel.gamebooster.R;

import unnamed.Api26WindowStyleController;
import unnamed.Api30WindowStyleController;
import unnamed.Api35WindowStyleController;
import unnamed.EdgeToEdgeUtils;
import unnamed.LegacyWindowStyleController;
import unnamed.NavigationClickListener;
import unnamed.PaddingInsetsListener;
import unnamed.SubscriptionClickListener;
import unnamed.ValueCallback;
import unnamed.ViewInsetsApplier;
import unnamed.WindowInsetsHelper;
import unnamed.WindowStyleController;

/**
 * Subscription start screen with a start button and underlined privacy policy and terms links,
 * each handled by a SubscriptionClickListener.
 */
public class SubscriptionStartActivity extends AppCompatActivity {

    public NestedScrollView scrollView;
    public View rootLayout;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subscription_start);


    scrollView = findViewById(R.id.nested_scroll);
    rootLayout = findViewById(R.id.root_layout);

        Window window = getWindow();

        EdgeToEdgeUtils.enable(this);
        WindowInsetsHelper insetsHelper = new WindowInsetsHelper(window.getDecorView());
        WindowStyleController styleController;

        // Newest API level first. Each device gets the highest controller its level allows, and
        // both bars are then set non-light.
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

    View listView = rootLayout;
    ValueCallback paddingListener =
    new ValueCallback(this, 26);

    ViewInsetsApplier.apply(listView, paddingListener);
        // The scroll content draws into the scroll view's padding instead of being clipped at it.
        scrollView.setClipToPadding(false);
        // Called after the listener is attached, so it runs with the current insets right away.
        rootLayout.requestApplyInsets();

    Toolbar topAppBar = (MaterialToolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new NavigationClickListener(this, 5));
        ViewInsetsApplier.apply(
        (AppBarLayout) findViewById(R.id.topbar), new PaddingInsetsListener(21));

    Button startWith = findViewById(R.id.done_substart);

        startWith.setOnClickListener(new SubscriptionClickListener(this, 0));
    
    TextView term = findViewById(R.id.terms);
    TextView pol = findViewById(R.id.priv);

    SpannableString pril = new SpannableString(this.getString(R.string.privacy_policy));
        // DEFAULT_VALUE is used as both the span start and the span flags. Changing the constant
        // changes both. The underline covers the whole string.
        pril.setSpan(new UnderlineSpan(), DEFAULT_VALUE, pril.length(), DEFAULT_VALUE);
        pol.setText(pril);
        pol.setOnClickListener(new SubscriptionClickListener(this, 1));
        
	SpannableString term_s = new SpannableString(this.getString(R.string.terms_of_use));
        term_s.setSpan(new UnderlineSpan(), DEFAULT_VALUE, term_s.length(), DEFAULT_VALUE);
        term.setText(term_s);
        term.setOnClickListener(new SubscriptionClickListener(this, 2));
    }
    
    /**
     * Opens the url with any handler for the view action. Only ActivityNotFoundException is
     * caught, which shows a short toast when nothing can open the link. Other exceptions
     * propagate.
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
