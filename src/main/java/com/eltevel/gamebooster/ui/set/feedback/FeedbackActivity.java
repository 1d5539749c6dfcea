package com.eltevel.gamebooster.ui.set.feedback;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.eltevel.gamebooster.R;

import unnamed.Api26WindowStyleController;
import unnamed.Api30WindowStyleController;
import unnamed.Api35WindowStyleController;
import unnamed.DismissDialogClickListener;
import unnamed.EdgeToEdgeUtils;
import unnamed.FeedbackHelper;
import unnamed.FeedbackSubmitListener;
import unnamed.InsetsAdjustListener;
import unnamed.InsetsPaddingListener;
import unnamed.LegacyWindowStyleController;
import unnamed.ViewInsetsApplier;
import unnamed.WindowInsetsHelper;
import unnamed.WindowStyleController;

/**
 * Feedback form screen: dark system bars, inset-aware scrolling, and one send button that reads
 * the category radios and the text field.
 */
@SuppressWarnings("deprecation")
public class FeedbackActivity extends AppCompatActivity {

    public static final int DEFAULT_FEEDBACK_VALUE = 0;

    public FeedbackHelper feedbackHelper;
    public String feedbackMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        NestedScrollView scrollView = findViewById(R.id.nested_scroll);
        Window window = getWindow();
        EdgeToEdgeUtils.apply(this);
        final View rootLayout = findViewById(R.id.root_layout);
        View windowRoot = window.getDecorView();
        final WindowInsetsHelper windowInsets = new WindowInsetsHelper(windowRoot);
        final WindowStyleController statusStyleController;
        // Branches run from the newest API threshold down, so the first match wins: for example,
        // API 33 gets the 30+ controller.
        if (Build.VERSION.SDK_INT >= 35) {
            statusStyleController = new Api35WindowStyleController(window, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 30) {
            statusStyleController = new Api30WindowStyleController(window, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 26) {
            statusStyleController = new Api26WindowStyleController(window, windowInsets);
        } else {
            statusStyleController = new LegacyWindowStyleController(window, windowInsets);
        }
        statusStyleController.setLightStatusBars(false);
        statusStyleController.setLightNavigationBars(false);
        ViewInsetsApplier.apply(rootLayout, new InsetsPaddingListener(scrollView, 0));
        // Lets content scroll into the inset padding given to scrollView instead of being clipped
        // at its edge.
        scrollView.setClipToPadding(false);
        // Requested after the inset listeners are attached so they get the current insets now, not
        // at the next inset change.
        rootLayout.requestApplyInsets();
        Toolbar topAppBar = findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new DismissDialogClickListener(this, 3));

        AppBarLayout topAppBarLayout = findViewById(R.id.topbar);
        ViewInsetsApplier.apply(topAppBarLayout, new InsetsAdjustListener(13));
        // Built from the application context, not the activity.
        feedbackHelper = new FeedbackHelper(getApplicationContext(), 13);
        RadioButton bugBtn = findViewById(R.id.radioBug);
        RadioButton improveBtn = findViewById(R.id.radioOther);
        RadioButton frpsendBtn = findViewById(R.id.radioLanguage);
        RadioButton languageBtn = findViewById(R.id.radioLanguage);
        RadioButton suggestionBtn = findViewById(R.id.radioSuggestion);
        RadioButton subsBtn = findViewById(R.id.radioSubs);
        TextInputEditText feedbackInput = findViewById(R.id.feedback_text);
        MaterialButton sendBtn = findViewById(R.id.button_feed);
        // The views themselves are passed, not their state, so the listener sees the selection and
        // text as they are when Send is pressed.
        sendBtn.setOnClickListener(new FeedbackSubmitListener(this, feedbackInput, bugBtn, improveBtn, frpsendBtn, languageBtn, suggestionBtn, subsBtn));
    }
}
