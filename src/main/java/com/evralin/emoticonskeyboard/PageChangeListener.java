package com.evralin.emoticonskeyboard;

import android.support.v4.view.ViewPager;

/**
 * The pager position is also taken as the tab index and the category index.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final EmoticonsKeyboard keyboard;

    PageChangeListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    // Keeps the tab and the stored category in sync with the pager
    @Override
    public void onPageSelected(int position) {
        keyboard.tabHost.setCurrentTab(position);
        keyboard.categories.setSelectedCategory(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

}
