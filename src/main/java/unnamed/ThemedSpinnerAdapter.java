/*
 * Supplies spinner rows and paints the row whose text equals the host's current text with the
 * host's selected color, layered under a press ripple and possibly a focus ring. The constructor
 * calls updateColors, which derives two color lists from host fields and caches them; getView only
 * reads them. So after the host's colors change, updateColors must run again before rows are
 * redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.focus.FocusRingDrawable;

public final class ThemedSpinnerAdapter extends ArrayAdapter {

  @NonNull public final TintAnchorView host;
  @Nullable public ColorStateList tintColors;
  @Nullable public ColorStateList rippleColors;

  public ThemedSpinnerAdapter(
      @NonNull TintAnchorView host,
      @NonNull Context context,
      int textViewResId,
      @NonNull String[] objects) {

    super(context, textViewResId, objects);
    this.host = host;
    updateColors();
  }

  public final void updateColors() {

    ColorStateList localColorStateList = null;
    // Only the host's pressed color is kept; every other state maps to 0, so the ripple shows only
    // while pressed. When the host has no ripple colors this stays null and getView adds no
    // ripple.
    this.rippleColors =
        host.itemRippleColors == null
            ? null
            : new ColorStateList(
                new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}},
                new int[]{
                    host.itemRippleColors
                        .getColorForState(new int[]{android.R.attr.state_pressed}, 0),
                    0});

    // Selected and hovered rows get their ripple color composited over the selected item color.
    if (host.selectedItemColor != 0 && host.itemRippleColors != null) {
      // ColorStateList uses the first spec that matches, so a selected row takes the first color
      // even when it is also hovered. The empty spec at the end is the fallback, giving the plain
      // selected color.
      localColorStateList = new ColorStateList(
          new int[][]{
              new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed},
              new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed},
              new int[]{}},
          new int[]{
              ColorBlend.composite(host.itemRippleColors
                      .getColorForState(
                          new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed},
                          0),
                  host.selectedItemColor),
              ColorBlend.composite(host.itemRippleColors
                      .getColorForState(
                          new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed},
                          0),
                  host.selectedItemColor),
              host.selectedItemColor});
    }

    // Stays null unless both a selected color and ripple colors exist, and setTintList(null) then
    // leaves the color drawable untinted.
    this.tintColors = localColorStateList;
  }

  @Override
  @NonNull
  public final View getView(
      int index,
      @Nullable View convertView,
      @NonNull ViewGroup parent) {

    TextView textView;
    View view = super.getView(index, convertView, parent);
    if (view instanceof TextView) {
      textView = (TextView) view;
      Drawable background = null;
      // Rows are matched by text, so every row whose label equals the host text is highlighted. A
      // selected color of 0 turns highlighting off.
      if (host
          .getText()
          .toString()
          .contentEquals(textView.getText())
          && host.selectedItemColor != 0) {

        background = new ColorDrawable(host.selectedItemColor);
        if (rippleColors != null) {
          background.setTintList(tintColors);
          background = new RippleDrawable(
              rippleColors,
              background,
              null);

          FocusRingDrawable focusDrawable = FocusRingDrawable.f(
              getContext(),
              background,
              null);

          // When the call returns null, the ripple drawable stays as the background.
          if (focusDrawable != null) {
            focusDrawable.o.x = host.focusRingState;
            background = focusDrawable;
          }
        }
      }
      // Non-matching rows get a null background, which clears a highlight left on a recycled
      // convertView.
      textView.setBackground(background);
    }
    return view;
  }
}
