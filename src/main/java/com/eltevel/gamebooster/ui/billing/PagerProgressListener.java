/*
 * Maps the pager's scroll position onto a 0-to-1 progress value for the benefits background.
 */
package com.eltevel.gamebooster.ui.billing;

import java.util.List;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page change listener that updates the progress indicator.
 */
public final class PagerProgressListener
    extends ViewPager2.OnPageChangeCallback {

  public final UpgradeActivity activity;
  public final List pages;

  public PagerProgressListener(UpgradeActivity activity,  List pages) {
    this.activity = activity;
    this.pages = pages;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The position plus the offset is divided by the last page index. For example, with 3 pages,
    // page 1 halfway to page 2 gives 1.5 / 2 = 0.75. With a single page the divisor is 0.
    float progress = ((float) position + positionOffset) / (float) (pages.size() - 1);
    activity.benefitsBackground.setProgress(progress);
  }
}
