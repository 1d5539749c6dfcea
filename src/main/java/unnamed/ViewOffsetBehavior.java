/*
 * Places a CoordinatorLayout child and keeps an offset on top of its laid-out position. Each
 * layout lets the parent position the child, records the new top and left on an OffsetHelper
 * created on first use, and reapplies the stored offsets. An offset set in pendingOffset before
 * that first layout is applied once and then cleared.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
  public OffsetHelper viewOffsetHelper;
  public int pendingOffset = 0;

  public ViewOffsetBehavior() {}
  
  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    layoutChild(parent, child, layoutDirection);
    if (this.viewOffsetHelper == null)
      this.viewOffsetHelper = new OffsetHelper(child); 
    OffsetHelper helper = this.viewOffsetHelper;
    View view = helper.view;
    helper.layoutTop = view.getTop();
    helper.layoutLeft = view.getLeft();
    this.viewOffsetHelper.applyOffsets();
    // apply an offset requested before the first layout
    int offset = this.pendingOffset;
    if (offset != 0) {
      this.viewOffsetHelper.setTopAndBottomOffset(offset);
      this.pendingOffset = 0;
    } 
    return true;
  }
  
  /**
   * Reads 0 until the first layout has created the helper.
   */
  public final int getTopAndBottomOffset() {
    OffsetHelper helper = this.viewOffsetHelper;
    return (helper != null) ? helper.topAndBottomOffset : 0;
  }
  
  public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    parent.p(child, layoutDirection);
  }

  public ViewOffsetBehavior(int i) {}
}
