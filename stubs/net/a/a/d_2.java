/*
 * Stand-in for the popup-menu library's (net.popup.menu, obfuscated net.a.a) popup menu, on
 * android.widget.ListPopupWindow: a(a_2) adds an item, a(g) sets the selection callback,
 * cq(boolean) turns the show animation on or off, ac(View) shows the menu at the view.
 */
package net.a.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private final Context context;
    private final List<a_2> items = new ArrayList<a_2>();
    private g listener;
    private boolean animated;
    private ListPopupWindow popup;

    public d_2(Context context) {
        this(context, false);
    }

    public d_2(Context context, boolean animated) {
        this.context = context;
        this.animated = animated;
    }

    public void a(a_2 item) {
        items.add(item);
    }

    public void a(g listener) {
        this.listener = listener;
    }

    public void cq(boolean animated) {
        this.animated = animated;
    }

    public void ac(View anchor) {
        dismiss();
        popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        if (!animated) {
            popup.setAnimationStyle(0);
        }
        popup.setAdapter(new ArrayAdapter<a_2>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                a_2 item = getItem(position);
                view.setText(item.getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                return view;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.cZ(position);
                }
            }
        });
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
