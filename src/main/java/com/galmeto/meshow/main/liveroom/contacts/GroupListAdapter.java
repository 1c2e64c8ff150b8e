/*
 * ListView adapter that shows two group lists as one: first the groups list, then the myGroups
 * list. Positions past the end of the first list map into the second. Data comes in through
 * setGroups or setGroupsFromMap; each clears and refills the lists, then notifies the list view.
 * getView binds the icon, name and id for each row, and in mode 1 it puts a section header above
 * the first row of each list. Row clicks open GroupCard through GroupItemClickListener.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private static final String LOG_TAG = GroupListAdapter.class.getSimpleName();
    Context context;

    /**
     * First block of rows, at positions 0 to groups.size()-1.
     */
    private List<GroupInfo> groups = new ArrayList<>();
    /**
     * Second block of rows: position i reads myGroups[i - groups.size()]. Only setGroupsFromMap
     * fills or clears it.
     */
    private List<GroupInfo> myGroups = new ArrayList<>();
    /**
     * Any value other than 0 or 1 leaves the title and divider visibility as inflated or recycled.
     */
    private int mode; //0：不显示分组标题，1：显示分组标题
    private final int limit = 50;
    public GroupListAdapter(Context context, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        init();
    }

    private void init() {
    }

    /**
     * Replaces only the groups list; myGroups keeps what setGroupsFromMap last put there, and both
     * still count as rows. A null list is logged and ignored, and the old data stays.
     */
    public void setGroups(List<GroupInfo> l){
        if(l == null){
            LogUtils2.error(LOG_TAG,"set setData list is null");
            return;
        }
        groups.clear();
        groups.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Reads the raw "group" and "mygroup" entries. Both lists are cleared first, so a missing key
     * or null value leaves that block empty rather than stale.
     */
    public void setGroupsFromMap(HashMap map){
        if(map == null){
            LogUtils2.error(LOG_TAG,"set setData map is null");
            return;
        }
        List l = (List)map.get("group");
        List l2 = (List)map.get("mygroup");
        groups.clear();
        myGroups.clear();
        if(l !=null) {
            groups.addAll(l);
            LogUtils2.info(LOG_TAG,"set setData groups size = " + l.size());
        }
        if(l2 !=null) {
            myGroups.addAll(l2);
            LogUtils2.error(LOG_TAG,"set setData myGroups size = " + l2.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the two sizes added; for example, 3 groups and 2 myGroups give 5 rows.
        if(groups!=null && myGroups!=null) {
            return groups.size() + myGroups.size();
        }
        return 0;
    }

    /**
     * Returns the id of the only row when exactly one group exists across both lists, and 0
     * otherwise. For example, empty groups and one myGroups entry return that entry's id, while
     * two rows in total return 0.
     */
    public long getSingleGroupId(){
        if(groups!=null && myGroups!=null) {
            if(groups.size() == 1 && myGroups.size() == 0){
                return groups.get(0).getId();
            }else if(groups.size() == 0 && myGroups.size() == 1){
                return myGroups.get(0).getId();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.title);
            viewHolder.divider = convertView.findViewById(R.id.div);
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
            viewHolder.groupName = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.group_name);
            viewHolder.groupId = (TextView) convertView.findViewById(R.id.group_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupInfo g;
        // For example, with 3 groups, position 2 reads groups[2] and position 4 reads myGroups[1].
        if(i < groups.size()) {
            g = groups.get(i);
        }else{
            g = myGroups.get(i - groups.size());
        }

        // A null entry hides the row instead of binding it.
        if (g == null) {
            convertView.setVisibility(View.GONE);
        } else {
            // Loads the icon as a bitmap scaled to 50 times the app scale factor on each side,
            // with the default head as placeholder. A null or empty URL sets the default head
            // directly.
            if (!TextUtils.isEmpty(g.getIconUrl())) {
                ImageView imageView = viewHolder.groupIcon;
                Glide.with(context)
                        .load(g.getIconUrl())
                        .asBitmap()
                        .placeholder(com.galmeto.bangim.R.drawable.kk_group_head)
                        .override((int) (50 * AppStorage.scaleFactor), (int) (50 * AppStorage.scaleFactor))
                        .into(new GroupIconTarget(this, imageView));
            } else {
                viewHolder.groupIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_group_head);
            }

            // Falls back to the numeric id as the display name when the name is null or empty.
            if (!TextUtils.isEmpty(g.getName())) {
                viewHolder.groupName.setText(g.getName());
            } else {
                String name = String.valueOf(g.getId());
                viewHolder.groupName.setText(name);
            }
            viewHolder.groupId.setText(String.valueOf(g.getId()));

            if (mode == 0) {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            } else if (mode == 1) {
                // With groups present, headers sit on row 0 (kk_contacts_group title) and on row
                // groups.size(), the first myGroups row (kk_group_members_affiliation_owner
                // title). For example, with 3 groups the header rows are 0 and 3.
                if(groups.size() > 0) {
                    if (i == 0) {
                        viewHolder.title.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.title.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_contacts_group));
                    } else if (i == groups.size()) {
                        viewHolder.title.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.title.setText(context.getString(R.string.kk_group_members_affiliation_owner));
                    }else{
                        viewHolder.title.setVisibility(View.GONE);
                        viewHolder.divider.setVisibility(View.GONE);
                    }
                }else{
                    // With no groups, the only header is the owner title on row 0, which is the
                    // first myGroups row.
                    if (i == 0) {
                        viewHolder.title.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.title.setText(context.getString(R.string.kk_group_members_affiliation_owner));
                    } else{
                        viewHolder.title.setVisibility(View.GONE);
                        viewHolder.divider.setVisibility(View.GONE);
                    }
                }
            }

            // A new listener on every bind ties the click to the group now shown in this possibly
            // recycled view.
            convertView.setOnClickListener(new GroupItemClickListener(this, g));
        }
        return convertView;
    }

    public void release() {

    }



    private final class ViewHolder {
        TextView title;
        View divider;
        ImageView groupIcon;
        TextView groupName;
        TextView groupId;
    }



}
