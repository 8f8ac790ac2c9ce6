// Stand-in for the popup-menu library net.popup.menu: a list of titled items shown in a popup
// under an anchor view. It hands the work on to the platform's ListPopupWindow; picking an item
// closes the popup and reports the item's position.
package net.popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu2 {

    private final Context context;
    private final boolean showIcons;
    private final List<PopupItem> items = new ArrayList<PopupItem>();
    private OnPopupItemClickListener listener;
    private ListPopupWindow window;

    public PopupMenu2(Context context, boolean showIcons) {
        this.context = context;
        this.showIcons = showIcons;
    }

    public void addItem(PopupItem item) {
        items.add(item);
    }

    public void setOnItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        dismiss();
        window = new ListPopupWindow(context);
        window.setAnchorView(anchor);
        window.setModal(true);
        window.setAdapter(new ArrayAdapter<PopupItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                PopupItem item = getItem(position);
                view.setText(item.getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(showIcons ? item.getIcon() : null, null, null, null);
                return view;
            }
        });
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        window.show();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
