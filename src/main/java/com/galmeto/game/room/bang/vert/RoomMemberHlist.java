/*
 * Horizontal strip of room members backed by a RankAdapter. Each mutator only posts a task to the
 * view's message queue, after checking that the adapter exists and the argument is usable. List
 * changes therefore run on the UI thread in the order they were posted. In edit mode no adapter is
 * created, so all of these calls do nothing.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.util.AttributeSet;

import com.galmeto.game.room.widget.HorizontalListView;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

public class RoomMemberHlist extends HorizontalListView {
    RankAdapter adapter;
    private long roomId;
    /**
     * The id is forwarded to the adapter as its current user id. If no adapter exists yet, the id
     * is stored but never forwarded.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        if (adapter != null) {
            adapter.setCurrentUserId(this.roomId);
        }
    }
    Context context;
    ViewMoreListener viewMoreListener;
    public void setViewMoreListener(ViewMoreListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }

    public RoomMemberHlist(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initList();
    }

    private void initList() {
        if (!isInEditMode()) {
            adapter = new RankAdapter(context);
            setAdapter(adapter);
            setOnItemClickListener(new MemberItemClickListener(this));
        }
    }


    public void setMembers(ArrayList<RoomMember> memberList) {
        if (adapter != null && memberList != null) {
            post(new SetMembersTask(this, memberList));
        }
    }

    public void addMembers(ArrayList<RoomMember> memberList) {
        if (adapter != null && memberList != null) {
            post(new AppendMembersTask(this, memberList));
        }
    }

    /**
     * Posts InsertMemberTask with the given position; the position is not checked here.
     */
    public void updateMember(RoomMember member, int position) {
        if (adapter != null && member != null) {
            post(new InsertMemberTask(this, member, position));
        }
    }

    public void refreshMember(RoomMember member) {
        if (adapter != null && member != null) {
            post(new AddMemberTask(this, member));
        }
    }

    public void updateMemberState(long memberId, boolean onLine) {
        // Ids of zero or below are ignored.
        if (adapter != null && memberId > 0) {
            post(new UpdateMemberTask(this, memberId, onLine));
        }
    }

    /**
     * Clears and redraws the old adapter, then builds a fresh one and reattaches it with a new
     * click listener. roomId is not passed to the new adapter.
     */
    public void reset() {
        if (context != null) {
            refreshAdapter();
            initList();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike refreshAdapter, no change notification is sent, so the list can show old rows until
     * the next notify.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public interface ViewMoreListener {
        void onViewMore();

        void onMemberClick(RoomMember member);
    }
}
