/*
 * Builds one page per category, in the manager's list order. Each page's grid gets the category
 * strings resolved to registry entries and a column count from the screen width. Pages are added
 * to and removed from the ViewPager directly, and the page view itself serves as the key object.
 */
package com.evralin.emoticonskeyboard;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.Vector;

//Adapter for EmoticonsKeyboard

//EmojiPagerAdapter.instantiateItem creates an EmojiGridAdapter for each page
//EmojiGridAdapter is responsible for inflating EmoticonLayoutIds.emoticons_item and filling the item with EmojiEntry data
public class EmojiPagerAdapter extends PagerAdapter {
    private FragmentActivity activity;
    private EmoticonsKeyboard listener;

    public EmojiPagerAdapter(FragmentActivity activity, EmoticonsKeyboard anotherListener) {
        this.activity = activity;
        this.listener = anotherListener;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //layout ids are kept in EmoticonLayoutIds
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        View gridPage = layoutInflater.inflate(EmoticonLayoutIds.emoticons_grid, null);
        EmojiCategory category = (EmojiCategory) EmoticonsKeyboard.getCategories().getCategories().get(position);
        GridView emoticonsGrid = (GridView) gridPage.findViewById(EmoticonViewIds.emoticons_grid);

        Vector emoticonsData = new Vector();

        // Only the text before the first "|" is used as the code, and strings without a registry
        // entry are left out of the grid.
        for (String entry : (Vector<String>) category.emojis) {
            String[] parts = entry.split("\\|");
            String key = parts[0];

            EmojiEntry data = EmoticonsKeyboard.getEmoticonIndex().getByCode(key);
            if (data != null) {
                emoticonsData.add(data);
            }
        }

        int screenWidht = ScreenMetrics.getScreenWidth(this.activity.getResources());
        // Screen width in dp divided by 48, truncated: 1080 px at 480 dpi is 360 dp, which gives 7
        // columns.
        emoticonsGrid.setNumColumns((int) (pixelsToDp(this.activity.getResources(), screenWidht) / 48.0F));
        emoticonsGrid.setAdapter(new EmojiGridAdapter(this.activity, emoticonsData, this.listener));
        ((ViewPager) container).addView(gridPage);

        return gridPage;
    }

    public static float pixelsToDp(Resources r, int pixels) {
        // densityDpi over 160 is pixels per dp, so 320 dpi gives 2 and 600 px becomes 300 dp.
        float info = r.getDisplayMetrics().densityDpi / 160.0F;
        return pixels / info;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view as the key.
        return view == o;
    }

    @Override
    public int getCount() {
        return EmoticonsKeyboard.getCategories().getCategories().size();
    }
}
