/*
 * Handles a click on a GameProfileActivity in one of two ways chosen by the action code. Action 0
 * builds and shows a custom clear-profile confirmation dialog; any other value finishes the
 * activity. The dialog is assembled in code as a vertical card holding a title, a message and a
 * row with a cancel and a clear button. The dialog object is passed to each button's listener and
 * to its show listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

public final class ClearProfileClickListener implements View.OnClickListener {
    /**
     * 0 selects the dialog; every other value selects finish().
     */
    public final int action;
    public final GameProfileActivity activity;

    public ClearProfileClickListener(GameProfileActivity gameProfileActivity, int action) {
        this.action = action;
        this.activity = gameProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                GameProfileActivity gameProfileActivity = this.activity;
                // Showing a window for an activity that is finishing or destroyed can fail, so in
                // that case the click does nothing.
                if (!gameProfileActivity.isFinishing() && !gameProfileActivity.isDestroyed()) {
                    // Created but not yet shown, so its view and listeners can be set first.
                    final AlertDialog create = new AlertDialog.Builder(gameProfileActivity).create();
                    LinearLayout linearLayout = new LinearLayout(gameProfileActivity);
                    // Title, message and button row stack top to bottom.
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // Padding is given in dp and turned into pixels through the activity, so the
                    // card looks the same across screen densities.
                    linearLayout.setPadding(gameProfileActivity.dpToPx(22), gameProfileActivity.dpToPx(20), gameProfileActivity.dpToPx(22), gameProfileActivity.dpToPx(16));

                    // A rounded dark fill with a thin lighter border, set as the card layout's
                    // background; its radius and stroke also go through dpToPx.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#181818"));
                    gradientDrawable.setCornerRadius(gameProfileActivity.dpToPx(22));
                    gradientDrawable.setStroke(gameProfileActivity.dpToPx(1), Color.parseColor("#2B2B2B"));
                    linearLayout.setBackground(gradientDrawable);
                    TextView textView = new TextView(gameProfileActivity);
                    textView.setText(gameProfileActivity.getString(R.string.game_profile_clear_dialog_title));
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(18.0f);
                    textView.setTypeface(null, Typeface.BOLD);
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    TextView textView2 = new TextView(gameProfileActivity);
                    textView2.setText(gameProfileActivity.getString(R.string.game_profile_clear_dialog_message));
                    textView2.setTextColor(Color.parseColor("#BDBDBD"));
                    textView2.setTextSize(13.0f);
                    // Adds 3 dp of extra space between lines and keeps the multiplier at 1.
                    textView2.setLineSpacing(gameProfileActivity.dpToPx(3), 1.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = gameProfileActivity.dpToPx(10);
                    linearLayout.addView(textView2, layoutParams);
                    LinearLayout linearLayout2 = new LinearLayout(gameProfileActivity);
                    // The two buttons sit side by side.
                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                    // Pushes the buttons to the end edge.
                    linearLayout2.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    // The MATCH_PARENT width gives the row the card's full width, which lets its
                    // END gravity move the buttons.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.topMargin = gameProfileActivity.dpToPx(18);
                    linearLayout.addView(linearLayout2, layoutParams2);
                    Button button = new Button(gameProfileActivity);
                    button.setAllCaps(false);
                    button.setText(gameProfileActivity.getString(R.string.game_profile_action_cancel));
                    button.setTextColor(Color.WHITE);
                    // Only the button text shows.
                    button.setBackgroundColor(Color.TRANSPARENT);
                    Button button2 = new Button(gameProfileActivity);
                    button2.setAllCaps(false);
                    button2.setText(gameProfileActivity.getString(R.string.game_profile_action_clear));
                    button2.setTextColor(Color.parseColor("#FF4D4D"));
                    button2.setBackgroundColor(Color.TRANSPARENT);
                    button2.setTypeface(null, Typeface.BOLD);
                    // The order of the adds sets the visual order: cancel first, then clear at the
                    // end edge.
                    linearLayout2.addView(button);
                    linearLayout2.addView(button2);
                    // Must be called before show() for the custom layout to become the dialog's
                    // content.
                    create.setView(linearLayout);
                    // Cancel gets a DismissDialogClickListener with the dialog and code 4.
                    button.setOnClickListener(new DismissDialogClickListener(create, 4));
                    // Clear gets a ClearConfirmClickListener with code 1, the activity and the
                    // dialog, so it can reach both.
                    button2.setOnClickListener(new ClearConfirmClickListener(1, gameProfileActivity, create));
                    // Registered before show() so it fires for this showing.
                    create.setOnShowListener(new DialogShowListener(create, 0));
                    create.show();
                    return;
                }
                return;
            default:
                // Runs for every action code other than 0, without the isFinishing check.
                this.activity.finish();
                return;
        }
    }
}
