/*
 * PopupContent that shows a list of ticket groups for a given UserProfile. getView inflates the
 * layout, attaches a GroupTicketAdapter to the list and shows the view only when the adapter has
 * groups; otherwise the view stays hidden and the adapter shows its no-group dialog. The close
 * button forwards its click to the listener stored by setClickListener, so the caller decides what
 * closing does. The popup sits at 0,0, 195 dp wide and wrap-content high, on a transparent
 * background, and touches outside it are allowed.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;

public class FlyTicketPopup implements PopupContent {
    private Context context;
    private ListView listView;
    private LayoutInflater inflater;
    private View contentView, closeView;
    private GroupTicketAdapter adapter;
    private UserProfile flyTicketGroup;
    /**
     * Package-visible so that ForwardClickListener can read it at click time; while it is null, a
     * close click does nothing.
     */
    View.OnClickListener clickListener;// 转发监听
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FlyTicketPopup(Context context, UserProfile userProfile) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.flyTicketGroup = userProfile;
    }

    @Override
    public View getView() {
        // Each call inflates a new view and builds a new adapter, because nothing is cached
        // between calls.
        contentView = inflater.inflate(R.layout.kk_fly_ticket_group, null);
        contentView.setFocusable(true);
        // Hidden until the adapter's hasGroups result decides the visibility below.
        contentView.setVisibility(View.GONE);
        listView = (ListView) contentView.findViewById(R.id.fly_listview);
        adapter = new GroupTicketAdapter(context, listView);
        adapter.setRoomInfo(flyTicketGroup);
        listView.setAdapter(adapter);
        if (adapter.hasGroups()) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            adapter.showNoGroupDialog();
        }

        closeView = contentView.findViewById(R.id.close_ticket);
        // The listener is read on each click, so setClickListener may also be called after
        // getView.
        closeView.setOnClickListener(new ForwardClickListener(this));
        return contentView;
    }

    @Override
    public void release() {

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
        return CommonUtils.dpToPx(context, 195.0F);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }
}
