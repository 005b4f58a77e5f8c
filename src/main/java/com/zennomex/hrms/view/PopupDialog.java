/*
 * Builds a drop-down list of menu entries below an anchor view. Callers fill getMenu() first;
 * showAsDropdown then lays the entries out in a popup and, on a tap, closes it and hands the
 * tapped entry to the listener. The menu lives as long as this object, so entries added before
 * each show accumulate.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：列出 Menu 中添加的项，点击后关闭并回调。
 */
public class PopupDialog {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public static class MenuItem {
        private final int itemId;
        private final String title;

        MenuItem(int itemId, String title) {
            this.itemId = itemId;
            this.title = title;
        }

        public int getItemId() {
            return itemId;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    public static class Menu {
        private final List<MenuItem> items = new ArrayList<>();

        /**
         * The group argument is ignored; entries keep insertion order, which is also their row
         * position.
         */
        public MenuItem add(int group, int itemId, String title) {
            MenuItem item = new MenuItem(itemId, title);
            items.add(item);
            return item;
        }
    }

    private final Context context;
    private final Menu menu = new Menu();

    public PopupDialog(Context context) {
        this.context = context;
    }

    public Menu getMenu() {
        return menu;
    }

    public void showAsDropdown(View anchor, final OnMenuItemClickListener listener) {
        ListView list = new ListView(context);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menu.items));
        // The width is 140 dp in pixels, for example 420 at density 3, while the height fits the
        // rows.
        final PopupWindow window = new PopupWindow(list, (int) (140 * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // position indexes menu.items directly because the adapter wraps that same list;
                // the window is closed before the callback runs.
                if (listener != null) listener.onMenuItemClick(menu.items.get(position));
            }
        });
        window.showAsDropDown(anchor);
    }
}
