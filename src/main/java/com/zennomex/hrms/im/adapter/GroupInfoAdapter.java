/*
 * Adapter over the caller's list for the member grid. Each cell is a plain centred single-line
 * TextView, reused through convertView. Entries whose user name is "create" or "delete" are drawn
 * as tiles.
 */
package com.zennomex.hrms.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.utils.Utils;

import java.util.ArrayList;

/** The member grid: one cell per member, "create" and "delete" drawn as the add and remove tiles. */
public class GroupInfoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's own list, not a copy, so the caller's edits appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<StaffInfo> staffInfos;

    public GroupInfoAdapter(Context context, ArrayList<StaffInfo> staffInfos) {
        this.context = context;
        this.staffInfos = staffInfos;
    }

    @Override
    public int getCount() {
        return staffInfos.size();
    }

    @Override
    public StaffInfo getItem(int position) {
        return staffInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only this adapter's TextViews come back as convertView, so the cast holds. A new cell is
        // styled only once, when it is first made.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine();
            // The padding is in raw pixels, not dp.
            cell.setPadding(0, 24, 0, 24);
            cell.setTextColor(Utils.getColor(R.color.text_dark));
        }
        String name = getItem(position).getUserName();
        // For example, "create" shows "＋" and "delete" shows "－". Any other name, including an
        // empty one, is shown as it is.
        cell.setText("create".equals(name) ? "＋" : "delete".equals(name) ? "－" : name);
        return cell;
    }
}
