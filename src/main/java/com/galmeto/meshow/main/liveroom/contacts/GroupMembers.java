/*
 * Shows one chat group's members as a list split into owner, admin and member sections, and lets
 * an owner or admin turn on management buttons for each row. On creation it registers with the IM
 * dispatcher, reads the group id and role flags from the intent, shows a loading dialog and asks
 * the group manager for the members. Results come back through onResult, which passes work to the
 * UI thread or to the handler as message codes. Group events arriving in onImEvent update the same
 * adapter, either directly or through the handler. Contact details are fetched lazily for each
 * row, and onLoaded redraws the list when one arrives.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GroupMembers extends BaseActivity implements ContactManager.ContactLoadListener, ImEventListener, GroupManager.GroupCallback {
	final String tag = GroupMembers.class.getSimpleName();

	private String listenerId;
	
	private ListView listView;
	GroupMemberAdapter adapter;

	ContextMenuDialog popup;
	LoadingDialog loadingDialog;
	TextView rightButtonText;
	
	private boolean isAdmin; //当前用户在此群组的身份是不是管理员
	/**
	 * Read from the intent extra "id", which defaults to -1; onImEvent only acts on group state
	 * events whose group id equals this value.
	 */
	long groupId; 
	boolean isOwner;
	/**
	 * Read from the "adminlimit" extra, which defaults to 5; it is only used as the second
	 * argument of the admin section header text.
	 */
	private int adminLimit;
	/**
	 * The fields b to f are handler message codes: 2 carries a string resource in arg1 when
	 * loading fails, 3 carries a user id to remove, 4 signals a nickname change, and 5 and 6 carry
	 * a promoted or demoted admin id.
	 */
	private final int b = 2;
	
	private final int c = 3;
	private final int d = 4;
	private final int e=5;
	private final int f=6;
	/**
	 * onDestroy removes every pending message and callback from this handler, so nothing queued
	 * here runs after the activity is gone.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new MembersHandler(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.kk_im_groupmembers);		
		// The returned id is kept because it is needed to unregister in onDestroy.
		listenerId = ImDispatcher.getInstance().register(this);

		groupId = getIntent().getLongExtra("id", -1);
		isOwner = getIntent().getBooleanExtra("isOwner", false);
		isAdmin=getIntent().getBooleanExtra("isAdmin", false);
		adminLimit = getIntent().getIntExtra("adminlimit", 5);

		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_members_title);
		ImageView backBtn = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		backBtn.setOnClickListener(new FinishClickListener(this));
		//
		rightButtonText = (TextView) findViewById(com.galmeto.bangim.R.id.right_bt_text);
		rightButtonText.setText(R.string.kk_group_members_manager_str);
		// The image button on the right is hidden; the text button beside it acts as the manage
		// toggle instead, and updateManagerVisibility decides whether it shows.
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		//
		listView = (ListView) findViewById(com.galmeto.kkplugin.R.id.list);
		adapter = new GroupMemberAdapter(this);
		// Both listeners must be set before the adapter is attached, because the adapter only
		// hands them to rows when it inflates them.
		adapter.setRootClickListener(new MemberClickListener(this));
		adapter.setManageClickListener(new MemberMenuListener(this));
		listView.setAdapter(adapter);

		//
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_loading));
		loadingDialog.setOnCancelListener(new MembersDismissListener(this));
		// The dialog stays open until onResult, which dismisses it for every action and result
		// code.
		loadingDialog.show();
		GroupChatManager.getInstance().getGroupManager().getGroupMembers(groupId, this);
		LogUtils2.verbose(tag, "GroupMembers getGroupMembers");
		
		// This is called again from onImEvent when the current user gains or loses admin status.
		updateManagerVisibility();
	}
	
	/**
	 * Hides the toggle and clears its listener when the user is neither owner nor admin, so a
	 * demoted admin can no longer tap it.
	 */
	private void updateManagerVisibility(){
		if (isOwner || isAdmin) {
			rightButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setOnClickListener(new MembersToggleListener(this));
		} else {
			rightButtonText.setVisibility(View.GONE);
			rightButtonText.setOnClickListener(null);
		}
	}
	
	public void onBack(View v) {
		finish();
	}   
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.listenerId != null) {
            ImDispatcher.getInstance().unregister(this.listenerId);
        }
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		this.listenerId = null;
		// The adapter is detached before release() nulls its image loader, so the list cannot ask
		// getView for rows that would use the released loader.
		if (this.loadingDialog != null) this.loadingDialog.dismiss();
		listView.setAdapter(null);
		adapter.release();
	}

	/**
	 * Lays out rows as an owner header at 0, the owner row at 1, an admin header at 2, admin rows
	 * from 3 to adminCount+2, a member header at adminCount+3, and then the member rows.
	 */
	class GroupMemberAdapter extends BaseAdapter {		
		private final int b = 0;
		private final int c = 1;
		class ViewHolder {
			ImageView avatarView;
			TextView affiliationView;
			TextView nameView;
			ImageView levelIcon;
			ImageView rankIcon;
			Button manageButton;
		}

		/**
		 * Holds the last value computed by getCount.
		 */
		private int itemCount;
		private Context context;
		private List<UserInfo> members = new ArrayList<UserInfo>();
		private ImageCache imageLoader;
		private View.OnClickListener manageClickListener;
		private View.OnClickListener rootClickListener;
		/**
		 * Only setManageEnabled changes this, and only when the current user is owner or admin.
		 */
		private boolean canManage;
		/**
		 * Every call to sortMembers recomputes these counts. getCount, getItemViewType and getView
		 * rely on them matching the current contents of members.
		 */
		private int ownerCount, adminCount, memberCount;
		
		GroupMemberAdapter(Context context) {
			this.context = context;
			imageLoader = new ImageCache(context, (int) (57 * AppStorage.scaleFactor));
		}
		
		/**
		 * sortMembers clears the list it is given, so callers that start from this.members hand in
		 * a copy.
		 */
		void setMembers(List<UserInfo> members) {
			members = sortMembers(members);
			this.members.clear();
			this.members.addAll(members);
			notifyDataSetChanged();
		}
		/**
		 * 根据权限对members排序
		 * @param members  需要排序的列表
		 * @return 返回排序好的列表
		 */
		private List<UserInfo> sortMembers(List<UserInfo> members) {
			// A null list is returned as null. Otherwise any signature other than "owner" or
			// "admin" counts as a member.
			if (members == null) {
				return null;
			}else {
				ownerCount = 0;
				adminCount = 0;
				memberCount = 0;
				List<UserInfo> members_2 = new ArrayList<UserInfo>();
				UserInfo temp = null;
				// Inserting each entry at the end of its own section keeps the input order within
				// each role. For input [m1, a1, o, m2]: m1 goes to index 0, a1 to 0, o to 0, and
				// m2 to 1+1+1=3, giving [o, a1, m1, m2].
				for (int i = 0; i < members.size(); i++) {
					temp = members.get(i);
					String affiliation = temp.getSignature();
					if (affiliation.equals("owner")) {
					 members_2.add(ownerCount, temp);//群主放到列表首项
					 ownerCount++;
					}else if(affiliation.equals("admin")){
					 members_2.add(ownerCount + adminCount, temp);//管理员放到群主之后
					 adminCount++;
					}else{
					 members_2.add(ownerCount + adminCount + memberCount, temp);//普通成员放到管理员之后
					 memberCount++;
					}
				}	
				
				// This empties the caller's list, not the adapter's own list.
				members.clear();	
				LogUtils2.info(tag, "ownerCount = " + ownerCount + ", adminCount = " + adminCount +", memCount = " +memberCount);
				return members_2;
			}
		}
		/**踢出群组
		 * @param userId 被踢出的群成员id**/
		void removeMember(long userId) {
			// Returns quietly on an empty list, a non-positive id or an id that isn't found. On a
			// match it re-sorts a copy so the section counts and headers update.
			if (members == null || members.size() == 0 || userId<=0 ) {
				return;
			}
			UserInfo temp = null;
			for (int i = 0; i < members.size(); i++) {
				temp = members.get(i);
				if (temp.getUserId() == userId) {
					members.remove(temp);
					List<UserInfo> tempList = new ArrayList<UserInfo>();
					tempList.addAll(members);
					setMembers(tempList);
					return;
				}
			}
		}
		/**将普通群成员提升为管理员
		 * @param userId 被提升的用户id**/
		void promoteToAdmin(long userId){
			if (userId<=0) {
				return;
			}
			UserInfo temp = null;
			for (int i = 0; i < members.size(); i++) {
				temp = members.get(i);
				if (temp.getUserId() == userId) {
					// Changing the role and re-sorting moves the row into the admin section and
					// raises adminCount.
					temp.setSignature("admin");
					List<UserInfo> tempList = new ArrayList<UserInfo>();
					tempList.addAll(members);
					setMembers(tempList);
					return;
				}
			}
		}
		/**解除群管理员身份
		 * @param userId 被解除群管理员身份的用户id**/
		void demoteToMember(long userId){
			if (userId<=0) {
				return;
			}
			UserInfo temp=null;
			for (int i = 0; i < members.size(); i++) {
				temp = members.get(i);
				if (temp.getUserId() == userId) {
					// Setting "member" and re-sorting moves the row back to the end of the member
					// section.
					temp.setSignature("member");
					List<UserInfo> tempList = new ArrayList<UserInfo>();
					tempList.addAll(members);
					setMembers(tempList);
					return;
				}
			}
		}

		/**
		 * Returns the new state when the user is owner or admin. Otherwise it returns false and
		 * leaves canManage unchanged.
		 */
		boolean setManageEnabled(boolean enabled) {
			if(isOwner || isAdmin){
				canManage=enabled;
				return canManage;
			}else
				return false;
		}
		
		boolean isManageEnabled() {			
			return canManage;
		}
		
		void release() {
			if (imageLoader != null) {
				if (imageLoader.getCache() != null) {
					imageLoader.getCache().clear();
				}
				imageLoader = null;
			}
		}

		@Override
		public int getCount() {
			// Adds one header row per section shown. For example, with 1 owner, 2 admins and 4
			// members the count is 3 + 7 = 10. A single member gets only the owner header, and a
			// list with no plain members has no member header.
			if (members == null || members.size() == 0) {
				itemCount = 0;
				return itemCount;
			}else if(members.size() == 1){
				itemCount = 1 + members.size();
			}else if(members.size() >1 && memberCount==0){
				itemCount = 2 + members.size();
			}else{
				itemCount = 3 + members.size();
			}
			return itemCount;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
				
		@Override
		public int getItemViewType(int position) {
			//标题 0、2、adminCount+3，其余为列表内容
			if ((position == 0) || (position == 2) || (position == adminCount+3)) {
				return b;
			}else {
				return c;
			}
		}

		@Override
		public View getView(int position, View r, ViewGroup parent) {
			ViewHolder hd = null;
			int type = getItemViewType(position);
			// Because getViewTypeCount returns 2, a recycled view always has the same type as the
			// position, so its holder has the fields that type needs.
			if (r == null) {
				hd = new ViewHolder();
				switch (type) {
				case b:
					r = LayoutInflater.from(context).inflate(R.layout.kk_im_groupmem_titleitem, parent, false);
					hd.affiliationView = (TextView) r.findViewById(R.id.affiliation);
					break;
				case c:
					r = LayoutInflater.from(context).inflate(R.layout.kk_im_groupmem_listitem, parent, false);
					hd.avatarView = (ImageView) r.findViewById(com.galmeto.bangim.R.id.avatar);
					hd.nameView = (TextView) r.findViewById(com.galmeto.bangim.R.id.name);
					hd.rankIcon = (ImageView) r.findViewById(R.id.rv);
					hd.levelIcon = (ImageView) r.findViewById(R.id.lv);
					hd.manageButton = (Button) r.findViewById(R.id.manager_btn);
					// Listeners are attached only when a row is inflated; rows that already exist
					// keep the listener they were given.
					hd.manageButton.setOnClickListener(manageClickListener);
					r.findViewById(com.galmeto.bangim.R.id.root).setOnClickListener(rootClickListener);
					break;
				}
				r.setTag(hd);
			}else {
				hd = (ViewHolder) r.getTag();
			}
			switch (type) {
			case b:
				if (position == 0) {
					hd.affiliationView.setText(R.string.kk_group_members_affiliation_owner);
				}else if(position == 2){
					hd.affiliationView.setText(context.getString(R.string.kk_group_members_affiliation_admin, adminCount+"", adminLimit+""));
				}else if(position == adminCount+3){
					hd.affiliationView.setText(R.string.kk_group_members_affiliation_member);
				}
				break;
			case c:
				// Maps a list position to an index in members. With 2 admins, positions 3 and 4
				// become 1 and 2, and member positions 6 to 9 become 3 to 6. With no admins,
				// position 4 becomes 1.
				int temp = 0;
				if (position == 1) {
					temp = position-1;
				}else if(adminCount > 0){
					if(position > 2 && position <= adminCount+2){
						temp = position-2;
					}else{
						temp = position-3;
					}
				}else {
					temp = position-3;
				}
					
				//设置可管理对象
				if(isOwner && canManage && temp != 0)
					hd.manageButton.setVisibility(View.VISIBLE);
				else if(isAdmin && canManage && "member".equals(members.get(temp).getSignature())){ //管理员设置管理图标
					hd.manageButton.setVisibility(View.VISIBLE);
				}
				else
					hd.manageButton.setVisibility(View.GONE);
				
				UserInfo member = members.get(temp);
				long userid = member.getUserId();
				//
				UserInfo userInfo = ContactManager.getInstance().getContact(userid, GroupMembers.this);
				if (userInfo != null) {
					userInfo.setSignature(member.getSignature());//此处将role数据放入UserInfo对象
					int defalutAvatarID = userInfo.getGender() == 1 ? com.galmeto.bangim.R.drawable.kk_head_avatar_men : com.galmeto.bangim.R.drawable.kk_head_avatar_women;
					// The current user's own row uses the avatar URL from the app settings
					// whenever that URL isn't empty.
					if(userid == AppSettings.getInstance().getUserId() && !TextUtils.isEmpty(AppSettings.getInstance().getAvatarUrl())){
						imageLoader.loadImage(AppSettings.getInstance().getAvatarUrl(), defalutAvatarID, hd.avatarView);
					}else{
						imageLoader.loadImage(userInfo.avatar, defalutAvatarID, hd.avatarView);
					}
					String roleString = userInfo.getGroupNick(groupId);
					LogUtils2.info(tag, "groupNick = " + roleString);
					hd.nameView.setText(roleString);
					
					// The same variable is reused for the rank icon resource, and a value of -1
					// hides the icon.
					defalutAvatarID = CommonUtils.getRankIconRes(userInfo.getRichLevel());
					if (defalutAvatarID != -1) {
						hd.rankIcon.setVisibility(View.VISIBLE);
						hd.rankIcon.setImageResource(defalutAvatarID);
					}else {
						hd.rankIcon.setVisibility(View.GONE);
					}
					
					defalutAvatarID = CommonUtils.getLevelIconRes(userInfo.actorLevel);
					if (defalutAvatarID != -1) {
						hd.levelIcon.setVisibility(View.VISIBLE);
						hd.levelIcon.setImageResource(defalutAvatarID);
					}else {
						hd.levelIcon.setVisibility(View.GONE);
					}					
				}else {
					hd.avatarView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_nosex);
					hd.nameView.setText(String.valueOf(userid));
					hd.rankIcon.setVisibility(View.GONE);
					hd.levelIcon.setVisibility(View.GONE);
				}
				// The manage button carries the contact, which is null while it is still loading.
				// The row root carries the member entry from the sorted list.
				hd.manageButton.setTag(userInfo);
				r.findViewById(com.galmeto.bangim.R.id.root).setTag(member);
				break;
			}
			return r;
		}
		
		void setManageClickListener(View.OnClickListener manageClickListener) {
			this.manageClickListener = manageClickListener;
		}
		
		void setRootClickListener(View.OnClickListener rootOnClickListener) {
			this.rootClickListener = rootOnClickListener;
		}
	}


	@Override
	public void onResult(GroupAction action, int rc, Object... ret) {
		LogUtils2.verbose(tag, "onResult "+action+" , rc:"+rc+" "+ret);
		loadingDialog.dismiss();
		if (action == GroupAction.getGroupMembers) {
			if (rc == 0) {
				// runOnUiThread runs the task at once on the UI thread, or posts it there when
				// called from another thread.
				runOnUiThread(new MembersLoadTask(this, ret));
			}else {
				Message msg = handler.obtainMessage(b);
				msg.arg1 = R.string.kk_group_get_members_failed;
				handler.sendMessage(msg);
			}
		}else if(action == GroupAction.kickUser){
			// The user id is forwarded only when the kick succeeded.
			if (rc == 0) {
				Message msg = handler.obtainMessage(c);
				msg.obj = ret[0];
				handler.sendMessage(msg);
			}
		}else if(action == GroupAction.setGroupAdmin){
			if (rc == 0) {
				// A successful result is expected to carry the user id as a Long in ret[0]. A
				// non-positive id is logged but not applied.
				Long id = (Long) ret[0];
				LogUtils2.info(tag, "set admin succeed! userId = " + id);
				if(id > 0){
					Message msg = handler.obtainMessage(e);
					msg.obj = id;
					msg.sendToTarget();
				}
			}else if(rc == 10001){
				// Result code 10001 is handled on its own by posting AdminFullToast; any other
				// failure is only logged.
				handler.post(new AdminFullToast(this));
			}else {
				LogUtils2.warn(tag, "set admin failed!");
			}
		}else if (action == GroupAction.removeGroupAdmin) {
			if (rc == 0) {
				Long id = (Long) ret[0];
				LogUtils2.info(tag, "remove admin succeed! userId = " + id);
				if(id > 0){
					Message msg = handler.obtainMessage(f);
					msg.obj = id;
					msg.sendToTarget();
				}
			}else{
				LogUtils2.warn(tag, "remove admin failed!");
			}
		}
	}
	@Override
	public void onLoaded(long userId) {
		LogUtils2.verbose(tag, "onContactPrepared:"+userId);	
		runOnUiThread(new MembersRefreshTask(this));
	}
	
	@Override
	public void onImEvent(final XmppMessage message) {
		LogUtils2.verbose(tag, "onXMPPMsg:"+message);
		switch (message.getTaskType()) {
		case IM_GROUP_STATE_CHANGED://群状态变化
			// The data is expected as [state string, group id, user id]. Wrong types leave 0 or an
			// empty string in place, and those fail the checks below.
			Object data[] = message.getData();
			LogUtils2.info(tag, "data:"+data);
			long gid = 0;
			if (data != null && data.length >= 3) {				
				if (data[1] != null && data[1] instanceof Long) {//群id
					gid = ((Long)data[1]).longValue();	
				}				
				if (groupId == gid) {
					long uid = 0;
					if (data[2] != null && data[2] instanceof Long) {//用户id
						uid = ((Long)data[2]).longValue();
					}
					
					if (uid > 0) {
						String stateString = "";
						if (data[0] != null && data[0] instanceof String) {  //状态：kick：被踢出群组
							stateString = (String)data[0];
						}
						
						if (stateString.equals("kick")) {
							if (AppSettings.getInstance().getUserId() == uid) {//自己被踢
								//弹出被踢dialog
								if(CommonUtils.isActivityOnTop(this)){
									CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
									builder.setMessage(R.string.kk_group_mem_out_kicked_dialog);
									builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
									builder.create().show();
								}
							}
						}else if (stateString.equals("quit")) {//退出群组
							if (AppSettings.getInstance().getUserId() == uid) {//自己退出
								//弹出退出dialog
								CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
								builder.setMessage(R.string.kk_group_me_quit);
								builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
								builder.create().show();
							}else {//别人退出
								// Another user leaving sends the same code 3 used for a successful
								// kick, so both remove the row the same way.
								Message msg = handler.obtainMessage(c);
								msg.obj = uid;
								handler.sendMessage(msg);
							}
						}else if (stateString.equals("destroy")) {//群主解散了群
							//弹出群主解散群dialog
							CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
							builder.setMessage(R.string.kk_group_destroyed_dialog);
							builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
							builder.create().show();
						}else if (stateString.equals("in")) {//其他成员加入群
							
						}
					}
				}
			}
			break;

		case IM_GROUP_NICK_CHANGED:    // 群昵称变化，通知群列表数据刷新
			// Code 4 carries no data and only signals that nicknames changed.
			handler.sendMessage(handler.obtainMessage(d));
			break;
		// The adapter is updated here directly. If the promoted id is the current user, the manage
		// toggle becomes visible.
		case setGroupAdmin:{//设置管理员
			int rc = message.getResultCode();
			if(rc == 0){
				Object[] userId = message.getData();
				if(userId[0] != null && userId[0] instanceof Long){
					Long id = (Long)userId[0];
					adapter.promoteToAdmin(id);
					LogUtils2.info(tag, "set admin id = " + id);
					if(id == AppSettings.getInstance().getUserId()){
						isAdmin = true;
						updateManagerVisibility();
					}
				}
			}
		}
			break;
		// If the demoted id is the current user, isAdmin is cleared and the manage toggle is
		// hidden again.
		case removeGroupAdmin:{//解除群管理员身份
			int rc = message.getResultCode();
			if (rc == 0) {
				Object[] userId = message.getData();
				if(userId[0] != null && userId[0] instanceof Long){
					Long id = (Long)userId[0];
					adapter.demoteToMember(id);
					LogUtils2.info(tag, "remove admin id = " + id);
					if(id == AppSettings.getInstance().getUserId()){
						isAdmin = false;
						updateManagerVisibility();
					}
				}
			}
		}
			break;
		// Forwards data[0] under code 3, the same path that onResult uses for a successful kick.
		case kickUser:{//踢人后回调
			int rc = message.getResultCode();
			if (rc == 0) {
				Message msg = handler.obtainMessage(c);
				msg.obj = message.getData()[0];
				handler.sendMessage(msg);
			}
		}
		break;
		default:
			LogUtils2.verbose(tag, "onXMPPMsg: goto default message type = " + message.getTaskType());
			break;
		}
	}

}
