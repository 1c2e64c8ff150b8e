/*
 * Asks for a room's banner data. Both ids from the constructor go straight into
 * SnsUrlBuilder.getRoomFamilyUrl, and the Context and callback go to the HttpTask base. Each
 * response is parsed by a new ActivityParser.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.ActivityParser;

/**
 * 房间里的活动横幅（网页）（FuncTag 50001002）。
 */
public class RoomBannerRequest extends HttpTask<ActivityParser> {

    private final long roomId;

    private final long familyId;

    public RoomBannerRequest(Context context, long roomId, long familyId, TaskCallback<ActivityParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.familyId = familyId;
    }

    @Override
    public String getUrl() {
        // Both ids are always sent together, and a familyId of 0 is passed on as is because
        // nothing here filters it.
        return SnsUrlBuilder.getRoomFamilyUrl(roomId, familyId);
    }

    @Override
    public int getRequestCode() {
        return 50001002;
    }

    @Override
    public ActivityParser createResult() {
        return new ActivityParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
