/*
 * Keeps the room's chat transcript as a capped list of spannable lines, shown in list rows whose
 * member names can be tapped. The add methods build styled text here or through RoomDialogUtil,
 * wrap it in a ChatText and post it to the main-looper handler. Appends therefore reach
 * addChatText on the main thread, whatever thread called them. ChatScrollListener uses the handler
 * and list view kept here to pause and restore auto-scroll.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.CenteredImageSpan;
import com.galmeto.game.room.widget.LTRTextView;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

public class ChatAdapter extends ArrayAdapter {
	
	/**
	 * Checked before each append: one entry is removed only when the count already exceeds 100, so
	 * the list settles at 101 entries.
	 */
	private int maxMessages = 100;
	private final int messageTextSize = 5000;
	long roomId;
	BaseRoomFragment.ClickCallback roomData;
	Handler handler;
	ListView listView;
	Context context;
	boolean isAdminMode;
	RoomMemberInfoDialog.OnMemberActionListener messageListener;
	private RoomDialogUtil.OnUserClickListener linkResolver = new MemberClickHandler(this);

	public ChatAdapter(Context context, ListView listView, int textViewResourceId, int queueId) {
		super(context, textViewResourceId);
		// Uses the main looper, so posted appends change the adapter on the ListView's thread
		// whichever thread builds the message.
		handler = new Handler(context.getMainLooper());
		this.listView = listView;
		this.context = context;
		this.listView.setOnScrollListener(new ChatScrollListener(this));
	}
	
	public void setRoomAdmin(boolean isAdminMode) {
		this.isAdminMode = isAdminMode;
	}

	public void setTapListener(BaseRoomFragment.ClickCallback roomData) {
		this.roomData = roomData;
	}

	public void setActionListener(RoomMemberInfoDialog.OnMemberActionListener listener) {
		this.messageListener = listener;
	}
	
	public void setRoomId(long roomId){
		this.roomId = roomId;
	}
	
	public void addColorMessage(String messageContent, int color, int level, RoomMember user) {
		SpannableStringBuilder msg = new SpannableStringBuilder();
        // The 8-character placeholder "[level] " carries the badge image over its first 7
        // characters.
        msg.append("[level] ");
        msg.setSpan(new CenteredImageSpan(context, RoomDialogUtil.createLevelBadge(context, level)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int uidLen = 0;
        // Position 1 appends "admin " at offset 8, with its icon over offsets 8 to 13, and uidLen
        // becomes 6.
        if(user.position == 1) {
            int pos = msg.length();
            msg.append("admin ");
            Bitmap ab = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.bang_room_admin_msg_icon)).getBitmap();
            msg.setSpan(new CenteredImageSpan(context,ab),pos,pos + 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            uidLen = 6;
        }

        msg.append(messageContent);
        // uidLen is now where messageContent starts: 8, or 14 after the admin icon.
        uidLen += 8;
		// The name color and the clickable span cover the first getName().length() characters of
		// messageContent, so the content must begin with the name; the given color runs from there
		// to the end. A 4-character name at offset 8 spans 8 to 12.
		msg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other)), uidLen, user.getName().length() + uidLen, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.setSpan(new ForegroundColorSpan(color), user.getName().length() + uidLen, 
				messageContent.length() + uidLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		NameClickSpan nameSpan = new NameClickSpan(user, linkResolver);
		msg.setSpan(nameSpan, uidLen, user.getName().length() + uidLen, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		postText(msg);
	}
	
	public void addUserNotice(String lead, int leadColor, int level, 
			RoomMember user) {
		postText(RoomDialogUtil.buildLevelMessage(context, leadColor, user, level, lead, linkResolver));
	}
	
	public void addOperateMessage(String lead, int leadColor, int level, 
			RoomMember lhs, RoomMember rhs, String follow) {
		postText(RoomDialogUtil.buildPairMessage(context, leadColor, lhs, rhs, level, lead, follow, linkResolver));
	}

	public void postPairAdminMessage(String lead, int leadColor, int level,
			RoomMember lhs, RoomMember rhs, String follow) {
		postText(RoomDialogUtil.buildPairAdminMessage(context, leadColor, lhs, rhs, level, lead, follow, linkResolver));
	}

	private void postText(SpannableStringBuilder msg) {
        // ChatText is the type addChatText expects; the post moves the append to the main thread.
        ChatText ct = new ChatText(msg);
		handler.post(new AddChatMessageRunnable(this, ct));
	}
	
	public void addTextMessage(String message, int color) {
		ChatText ct = new ChatText(message);
		ct.setSpan(new ForegroundColorSpan(color), 0, message.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		handler.post(new AddColoredMessageRunnable(this, ct));
	}
	
	public void addUserMessage(RoomMember op, RoomMember target, String action) {
		SpannableStringBuilder ssb = RoomDialogUtil.buildAdminMessage(context, op, target, action, linkResolver);
		if (ssb != null) {
			postText(ssb);
		}
	}

	@Override
	public void add(Object o) {
		// Routes generic adds through the cap; anything but a ChatText throws ClassCastException
		// at the cast.
		addChatText((ChatText) o);
	}
	
	public void addChatText(ChatText chatText) {
		LogUtils2.info("ChatAdapter", "112 " + getCount());
		if (getCount() > maxMessages) {
			removeOldest((ChatText) getItem(0));
		}
		
		super.add(chatText);
	}
	
	private void removeOldest(ChatText toBeRemoved) {
		// Notification is off during the removal so the list is not redrawn for it alone; the
		// following super.add then notifies once for both changes.
		setNotifyOnChange(false);
		
		remove(toBeRemoved);
		
		setNotifyOnChange(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kk_vert_full_chat_item, null);
			holder = new ChatViewHolder();
			holder.textView = (LTRTextView) convertView.findViewById(R.id.chat_view);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		// Lets the clickable name spans in the text receive taps.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.textView.setLTRText((SpannableStringBuilder) getItem(position));
		return convertView;
	}
	
	static class ChatViewHolder {
		LTRTextView textView;
	}

	private static class NameClickSpan extends ClickableNameSpan {
		private RoomMember user;
		private RoomDialogUtil.OnUserClickListener listener;
		private int normalColor;
		private int ownColor;
		/**
		 * This instance initializer runs before the constructor body, so both colors are loaded
		 * before one is picked.
		 */
		Context context = GamePreferences.getInstance().getContext();{
			normalColor = context.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other);
			ownColor = context.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_own);
		}

		NameClickSpan(RoomMember user, RoomDialogUtil.OnUserClickListener listener) {
			// The signed-in user's own name, matched by user id, gets the own color.
			if (user.getUserId() == GamePreferences.getInstance().getUserId()) {
				setColor(ownColor);
			} else {
				setColor(normalColor);
			}
			this.user = user;
			this.listener = listener;
		}
		
		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onUserClick(user);
			}

		}
	}
}
