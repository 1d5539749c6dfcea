/*
 * Sets up the feedback screen: it draws behind the system bars, pads the scroll content and app
 * bar for their insets, and wires the toolbar's navigation button and the send button. Input
 * handling sits in the FeedbackSubmitListener built at the end of onCreate. That listener receives
 * the message field and the six category radio buttons, while the activity only finds those views
 * and creates an FpsPrefs instance.
 */
package com.eltevel.gamebooster.ui.set.feedback;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.eltevel.gamebooster.R;

import unnamed.DismissDialogClickListener;
import unnamed.FeedbackSubmitListener;
import unnamed.FpsPrefs;
import unnamed.InsetsPaddingListener;

@SuppressWarnings("deprecation")
public class FeedbackActivity extends AppCompatActivity {

    public static final int DEFAULT_FEEDBACK_VALUE = 0;

    public FpsPrefs feedbackHelper;
    public String feedbackMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        NestedScrollView scrollView = findViewById(R.id.nested_scroll);
        Window window = getWindow();
        EdgeToEdge.enable(this);
        final View rootLayout = findViewById(R.id.root_layout);
        View windowRoot = window.getDecorView();
        // Passing false to both appearance setters asks for light icons in the status and
        // navigation bars, which suits a dark screen drawn behind them.
        final WindowInsetsControllerCompat statusStyleController = new WindowInsetsControllerCompat(window, windowRoot);
        statusStyleController.setAppearanceLightStatusBars(false);
        statusStyleController.setAppearanceLightNavigationBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(scrollView, 0));
        // With clipping off, scroll content still draws inside the inset padding, so it can scroll
        // under the system bars instead of being cut off at the padding edge.
        scrollView.setClipToPadding(false);
        // Asks for a fresh insets dispatch so the listeners just installed run now rather than
        // waiting for the next layout change.
        rootLayout.requestApplyInsets();
        Toolbar topAppBar = findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new DismissDialogClickListener(this, 3));

        AppBarLayout topAppBarLayout = findViewById(R.id.topbar);
        // The app bar takes the status bar's top inset.
        ViewCompat.setOnApplyWindowInsetsListener(topAppBarLayout, (v, insets) -> {
            // Only the top padding is replaced, while left, right and bottom keep their current
            // values, and the insets are returned unchanged so other views still receive them.
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        feedbackHelper = new FpsPrefs(getApplicationContext(), 13);
        RadioButton bugBtn = findViewById(R.id.radioBug);
        RadioButton improveBtn = findViewById(R.id.radioOther);
        RadioButton languageBtn = findViewById(R.id.radioLanguage);
        RadioButton performanceBtn = findViewById(R.id.radioPerformance);
        RadioButton suggestionBtn = findViewById(R.id.radioSuggestion);
        RadioButton subsBtn = findViewById(R.id.radioSubs);
        TextInputEditText feedbackInput = findViewById(R.id.feedback_text);
        MaterialButton sendBtn = findViewById(R.id.button_feed);
        // The listener receives only the views passed here, so a new category button in the layout
        // must also be added to this argument list.
        sendBtn.setOnClickListener(new FeedbackSubmitListener(this, feedbackInput, bugBtn, improveBtn, languageBtn, performanceBtn, suggestionBtn, subsBtn));
    }
}
