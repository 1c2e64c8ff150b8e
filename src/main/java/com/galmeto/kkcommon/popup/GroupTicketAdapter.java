/*
 * List adapter that shows the logged-in user's chat groups, each with a send button that posts a
 * ticket message for the current room to that group. The constructor reads the group cache once
 * and sizes the given ListView to fit at most four rows. setRoomInfo must be called before a send,
 * or sendTicket returns without doing anything. A click on a row's button adds the group to
 * sentGroupList, switches the button to its sent look and starts a background thread. getView
 * checks sentGroupList, so recycled rows keep that state. When hasGroups is false, the caller can
 * call showNoGroupDialog instead.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupTicketAdapter extends BaseAdapter {

	static final String TAG = GroupTicketAdapter.class.getSimpleName();
	static class ViewHolder {
		public TextView groupNameView;
		public TextView sendButton;
	}


	Context context;
	/**
	 * Starts empty so getCount returns 0 when the user is not logged in; it may be replaced by a
	 * copy of the group cache list.
	 */
	private List<GroupInfo> groupList = new ArrayList<>();
	/**
	 * Groups sent to through this adapter. Lookups use contains, so matching depends on GroupInfo
	 * equality.
	 */
	List<GroupInfo> sentGroupList = new ArrayList<>();

	/**
	 * Set only by the constructor. It stays false both when the user is not logged in and when the
	 * cache has no groups.
	 */
	private boolean hasGroups;

	public boolean hasGroups() {
		return hasGroups;
	}

	public GroupTicketAdapter(Context context, ListView listView) {
		this.context = context;
		if (GroupChatManager.getInstance().isLogined()) {
			// The list is taken from the group cache once, at construction, and is not read again
			// here.
			groupList = GroupChatManager.getInstance().getGroupManager().getGroupCache().getGroups();
			if(groupList == null || groupList.size() == 0) {
				//没有群
				hasGroups = false;
			}else {
				hasGroups = true;
				int groupSize = groupList.size();

				//自适应高度
				int itemHeight = CommonUtils.dpToPx(context, 41);//41dp
				int headerHeight = CommonUtils.dpToPx(context, 2);
				// With 6 groups k is 4, so the list is 4 rows plus the header tall and scrolls.
				// With 2 groups it is exactly 2 rows plus the header.
				int k = groupSize < 4 ? groupSize : 4;//最多显示4个
				int parentHeight = itemHeight * k + headerHeight;
				// The ListView must already have layout params here, such as those it gets from
				// being inflated or added to a parent.
				ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
				layoutParams.height = parentHeight;
				listView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Shows a non-cancelable alert. The positive button opens the group search screen and the
	 * negative button only closes the dialog. Back press does not close it.
	 */
	public void showNoGroupDialog() {
		CustomDialog.AlertDialogBuilder alertDialogBuilder = new CustomDialog.AlertDialogBuilder(context);
		alertDialogBuilder.setMessage(R.string.kk_no_group_tip);
		alertDialogBuilder.setPositiveButton(R.string.kk_go_see, new GroupSearchClickListener(this));
		alertDialogBuilder.setNegativeButton(R.string.kk_cancel, new DismissClickListener(this));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.create().show();
	}

	UserProfile roomInfo;
	public void setRoomInfo(UserProfile roomInfo){
		this.roomInfo = roomInfo;
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// View-holder reuse: the first time, inflate the row and cache its two TextViews in the
		// tag; after that, read them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_airticket_item, parent, false);
			holder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
			holder.sendButton = (TextView) convertView.findViewById(R.id.send_ticket);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupInfo group = groupList.get(position);
		if (group != null) {
			holder.groupNameView.setText(group.getName());
			// Sent rows get a null listener because a recycled row can still carry the send
			// listener of another group.
			if (sentGroupList.contains(group)) {
				//已发送
				setSendButtonState(holder.sendButton, true);
				holder.sendButton.setOnClickListener(null);
			}else {
				setSendButtonState(holder.sendButton, false);
				// A new listener on each bind ties the click to this position's group and to this
				// holder.
				holder.sendButton.setOnClickListener(new SendTicketClickListener(this, group, holder));
			}
		}
		return convertView;
	}

	/**
	 * Changes only the text and color; the caller sets or clears the click listener.
	 */
	final void setSendButtonState(TextView sendButton, boolean sent){
		if(sent){
			sendButton.setText(context.getText(R.string.kk_have_send));
			sendButton.setTextColor(context.getResources().getColor(R.color.kk_text_white));
		}else{
			sendButton.setText(context.getText(R.string.kk_send));
			sendButton.setTextColor(context.getResources().getColor(R.color.kk_standard_pink));
		}
	}

	/**
	 * Runs after the click has already marked the row as sent, so an early return here still
	 * leaves the button in its sent state.
	 */
	void sendTicket(GroupInfo group) {
		if (roomInfo == null) {
			return;
		}
		// A fan count of 0 or an age value of 4 shows a share tip toast instead of sending.
		if(roomInfo.getFansCount() == 0 || roomInfo.getAge() == 4){
			CommonUtils.showShortToastRes(context, R.string.kk_share_app_tip);
			return;
		}

		// The message is built and sent on a new thread. The report below runs right away and does
		// not wait for that thread.
		Thread t = new Thread(new SendTicketRunnable(this, group));
		t.start();
		RemarkReporter.insertNormalPage(context, "21", "2102");
	}
}
