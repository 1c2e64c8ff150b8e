package com.galmeto.meshow.account;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

class RoomChoiceClickListener implements View.OnClickListener {
    final RegisterSuccess.RecommendRoomAdapter mAdapterHolder;

    RoomChoiceClickListener(RegisterSuccess.RecommendRoomAdapter mAdapterHolder) {
        this.mAdapterHolder = mAdapterHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is the keyed tag follow_room_pos_tag that getView sets.
        if (v.getTag(R.string.follow_room_pos_tag) != null) {
            int position = ((Integer) v.getTag(R.string.follow_room_pos_tag))
                    .intValue();

            if (position >= 0 && position < mAdapterHolder.owner.recommendRooms.size()) {
                RoomNode rn = mAdapterHolder.owner.recommendRooms.get(position);
                // Each id is stored followed by a comma, for example "12,34,". A plain indexOf on
                // "2," would also match inside "12,", so the search is anchored at the start or
                // after a preceding comma.
                String room = rn.roomId + ",";
                // Toggle the room id in the comma separated selection.
                int index = ("," + mAdapterHolder.selectedIds).indexOf("," + room);
                if (index != -1) {
                    ImageView iv = (ImageView) v.findViewById(R.id.choice);
                    iv.setImageBitmap(null);
                    // Removes exactly the matched id and its comma, leaving the remaining ids
                    // comma terminated.
                    mAdapterHolder.selectedIds = mAdapterHolder.selectedIds.replace(index, index + room.length(), "");
                    LogUtils2.info(RegisterSuccess.TAG, "replace mFollowRooms = "
                            + mAdapterHolder.selectedIds);
                } else {
                    ImageView iv = (ImageView) v.findViewById(R.id.choice);
                    iv.setImageResource(R.drawable.kk_register_success_choice);
                    mAdapterHolder.selectedIds.append(room);
                    LogUtils2.info(RegisterSuccess.TAG, "append mFollowRooms = "
                            + mAdapterHolder.selectedIds);
                }
            }
        }
    }
}
