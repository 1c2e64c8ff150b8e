/*
 * Popup panel listing a room's admins, built lazily when the popup asks for its view. Admin lists
 * arrive through setAdmins, are posted to the panel view, and replace the adapter's contents
 * there, switching an empty-state view on or off. Each row shows an avatar and nickname,
 * highlights the signed-in user, and has a revoke button. That button leads through a confirmation
 * dialog to the panel listener. The listener also hears when the panel is shown or closed.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.SwipeGestureListener;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;

public class AdminListPanel implements SwipeGestureListener.SwipeListener, PopupContent {
    private String TAG = AdminListPanel.class.getSimpleName();

    View panelView;
    private TextView titleText;
    private View noDataView;
    private ListView listView;

    private Context context;

    /**
     * Created in the constructor, so it exists before the view; both the rows and the empty-state
     * view are driven from it.
     */
    AdminListAdapter adapter;

    AdminPanelListener listener;

    public AdminListPanel(Context context) {
        this.adapter = new AdminListAdapter(context);
        this.context = context;
    }

    public void setListener(AdminPanelListener l) {
        listener = l;
    }

    /**
     * The list is posted to panelView, so getView must have built the panel before this is called.
     */
    public void setAdmins(ArrayList<RoomMember> l) {
        if (adapter != null) {
            panelView.post(new AppendAdminsTask(this, l));
        }
    }

    /**
     * Adds show and hide notifications to the member actions used by the revoke flow.
     */
    public interface AdminPanelListener extends RoomMemberInfoDialog.OnMemberActionListener {
        void onShown();
        void onHidden();
    }

    /**
     * Called from the close button; it only reports onHidden and does not close anything itself.
     */
    public synchronized void notifyClose() {
        if (listener != null) {
            listener.onHidden();
        }
    }

    private void createView() {
        panelView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_adminlist_panel, null);
        listView = (ListView) panelView.findViewById(R.id.list);
        titleText = (TextView) panelView.findViewById(R.id.kk_title_text);
        noDataView = panelView.findViewById(R.id.no_data);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            params.height = AppStorage.baseWidth;
            noDataView.setLayoutParams(params);
        }
        titleText.setText(R.string.kk_vert_adminlist_str);

        listView.setAdapter(adapter);

        // The detector is built with this panel as its SwipeListener, and RoomTouchListener feeds
        // it the list's touches.
        SwipeGestureListener popup = new SwipeGestureListener(context, this);
        // A clickable view consumes touches on its own area instead of letting them pass through.
        panelView.setClickable(true);

        listView.setOnTouchListener(new RoomTouchListener(this, popup));
        panelView.findViewById(R.id.left_bt).setOnClickListener(new AdminCloseClickListener(this));

    }


    /**
     * Builds the view on first use only, but tells the listener it was shown on every call.
     */
    @Override
    public View getView() {
        if (panelView == null) {
            createView();
        }
        if (listener != null) {
            listener.onShown();
        }
        return panelView;
    }

    /**
     * Empties the adapter and its image cache; the list is not notified here.
     */
    @Override
    public void release() {
        if (adapter != null) {
            adapter.clearAdmins();
        }
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return AppStorage.screenWidth - AppStorage.deviceType;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKvertfullUserlistAnim;
    }

    /**
     * Single taps are not consumed, and the swipe methods below do nothing.
     */
    @Override
    public boolean onSingleTap() {
        return false;
    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }

    /**
     * Transparent background; outside touches are not enabled for the popup.
     */
    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    /**
     * Adapter for the admin rows; most of its methods synchronize on the adapter, so list
     * replacement and row binding do not interleave.
     */
    class AdminListAdapter extends BaseAdapter {

        // outer panel, reached by the revoke confirmation listener
        final AdminListPanel panel = AdminListPanel.this;

        private ImageCache imageLoader;

        /**
         * Row count reported to the ListView, kept equal to admins.size() by setAdmins and
         * clearAdmins.
         */
        private int count;

        private ArrayList<RoomMember> admins = new ArrayList<>();

        private int highlightColor = Color.parseColor("#f27979");
        private int normalColor = Color.parseColor("#474747");

        Context context;

        AdminListAdapter(Context context) {
            this.context = context;
            // Avatar loader sized to 38 dp, with no fade-in and the default head image shown while
            // an avatar loads.
            imageLoader = new ImageCache(context, CommonUtils.dpToPx(context, 38.0F));
            imageLoader.setImageFadeIn(false);
            imageLoader.setLoadingImage(R.drawable.kk_me_default_head_sculpture);
        }

        /**
         * Also resets the count and drops the cached avatar images.
         */
        synchronized void clearAdmins() {
            admins.clear();
            count = 0;
            imageLoader.getImageCache().clearCache();
        }

        /**
         * Replaces rather than appends: 4 admins followed by a list of 2 leaves 2 rows. It touches
         * noDataView, so the panel view must already exist.
         */
        public synchronized void setAdmins(ArrayList<RoomMember> l, boolean notifyDataSetChanged) {

            LogUtils2.verbose(TAG, "append " + l.size() + " and now has " + admins.size());

            admins.clear();
            admins.addAll(l);

            if (admins.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }

            refresh();

            // count changes only after the list is filled, and the list is redrawn only when the
            // caller asks.
            count = admins.size();
            LogUtils2.info(TAG, "count = " + count);
            if (notifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }

        @Override
        public synchronized int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getAdminAt(position);
        }

        /**
         * An out-of-range position gives null instead of throwing.
         */
        public synchronized RoomMember getAdminAt(int position) {
            RoomMember admin = null;
            if (position >= 0 && position < admins.size()) {
                admin = admins.get(position);
            }

            return admin;
        }

        /**
         * Every row shares id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public synchronized View getView(int position, View convertView, ViewGroup parent) {
            AdminItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_vert_full_adminlist_panel_item, null);
                holder = new AdminItemHolder();

                holder.itemView = convertView.findViewById(R.id.item_member);
                holder.avatar = (ImageView) holder.itemView.findViewById(R.id.avatar);
                holder.nameView = (TextView) holder.itemView.findViewById(R.id.name);
                holder.revokeView = (TextView) holder.itemView.findViewById(R.id.revoke_admin);
                // One listener per inflated row. It reads the admin from the button tag set below,
                // so it stays correct when the row is recycled.
                holder.revokeView.setOnClickListener(new RevokeAdminClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (AdminItemHolder) convertView.getTag();
            }

            RoomMember admin = null;
            int count = admins.size();


            // An out-of-range position leaves the row as it was inflated or last bound.
            if (position >= 0 && position < count) {
                admin = admins.get(position);
            }

            LogUtils2.verbose(TAG, "getview " + position + "/" + getCount() + " , " + admin);
            if (admin != null) {

                imageLoader.loadImage(admin.getAvatarUrl(), holder.avatar);
                holder.nameView.setText(admin.getNickName());
                // The row whose id matches the user id stored in GamePreferences gets the
                // highlight color; every other row gets the normal one.
                if (admin.getUserId() == GamePreferences.getInstance().getUserId()) {
                    holder.nameView.setTextColor(highlightColor);
                } else {
                    holder.nameView.setTextColor(normalColor);
                }
                holder.itemView.setVisibility(View.VISIBLE);
                holder.revokeView.setTag(admin);
            }

            return convertView;
        }

        private synchronized void refresh() {

        }
        
        class AdminItemHolder {
            View itemView;
            ImageView avatar;
            TextView nameView;
            TextView revokeView;
        }
        
    }
}
