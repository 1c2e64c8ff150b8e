/*
 * HTTP task submitted by PropsListPresenter.fetchProps. It targets the account info URL, is marked
 * as needing login, reports request code 10005057 and yields a plain TagCodeParser. The callback
 * that fetchProps passes in is a ToggleCallback.
 */
package com.galmeto.meshow.main;

import android.content.Context;

import com.galmeto.kkcommon.callback.SimpleHttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

class FetchPropsTask extends SimpleHttpTask {

    final PropsListPresenter owner;

    FetchPropsTask(PropsListPresenter owner, Context context, TaskCallback callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public BaseParser createResult() {
        // Both createResult and createParser build a new TagCodeParser on each call.
        return createParser();
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getAccountInfoUrl();
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    public TagCodeParser createParser() {
        return new TagCodeParser();
    }

    @Override
    public int getRequestCode() {
        return 10005057;
    }
}
