/*
 * Supplies one grid page. Each cell shows an EmojiEntry's drawable and, when tapped, reports that
 * entry to the selection listener. The vector is read directly on each call, with one view type
 * and positions as ids.
 */
package com.evralin.emoticonskeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.evralin.utils.device.AppContextHolder;

import java.util.Vector;

/*This is the adapter of GridView widget used by EmojiPagerAdapter class to display emoticons
 In this class, emoticons are inflated to every cell of every page of ViewPager*/

public class EmojiGridAdapter implements ListAdapter {
    /**
     * Elements must be EmojiEntry objects, since getView casts them.
     */
    Vector emojis;
    FragmentActivity activity;
    EmojiSelectionListener listener;

    public EmojiGridAdapter(FragmentActivity activity, Vector category, EmojiSelectionListener listener) {
        this.emojis = category;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.emojis.size();
    }

    @Override
    public Object getItem(int item) {
        return this.emojis.elementAt(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public int getItemViewType(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // A recycled cell is reused as it is; only a missing one is inflated.
        if (convertView == null) {
            //LAYOUT_INFLATER_SERVICE: access the LayoutInflater instance from context
            LayoutInflater layout = (LayoutInflater) this.activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layout.inflate(EmoticonLayoutIds.emoticons_item, null);
        }

        EmojiEntry emoji = (EmojiEntry) this.emojis.get(position);
        ImageView ivItem = (ImageView) convertView.findViewById(EmoticonViewIds.item);
        // Loads through the application context, and the entry's weak cache avoids reloading an
        // image still held elsewhere. A fresh click listener is set on each bind, so a recycled
        // cell never reports its previous emoji.
        ivItem.setImageDrawable(emoji.getDrawable2(AppContextHolder.getContext()));
        //notify the listener when the emoji is clicked
        ivItem.setOnClickListener(new EmojiClickListener(this, emoji));

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return this.emojis.size() == 0;
    }

    /**
     * Observers are not kept, so this adapter sends no change notifications.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int arg0) {
        return true;
    }
}
