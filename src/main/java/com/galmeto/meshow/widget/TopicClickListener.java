/*
 * Clickable span for a post's topic. On click it sets the view's suppressClick flag and posts
 * ResetClickFlagRunnable to clear it 100 ms later. It then opens TopicActivity with a UserBrief
 * built from the post and reports statistic 8102 with the brief's id and name.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.struct.UserBrief;

class TopicClickListener extends ClickableNameSpan {
    final DynamicContentView view;
    final PostDetail userNews;

    TopicClickListener(DynamicContentView view, PostDetail userNews) {
        this.view = view;
        this.userNews = userNews;
    }

    @Override
    public void onClick(View widget) {
        view.suppressClick = true;
        // A handler on the main looper is used so the reset runs on the UI thread.
        new Handler(view.context.getMainLooper()).postDelayed(new ResetClickFlagRunnable(this), 100);

        Intent intent = new Intent(view.context, TopicActivity.class);
        UserBrief brief = new UserBrief();
        // The brief carries the post's startTime as serverId and its one-line description as
        // nickName, and it is sent under the key_data extra.
        brief.serverId = userNews.startTime;
        brief.nickName = userNews.getDescriptionOneLine();
        intent.putExtra("key_data", brief);
        view.context.startActivity(intent);

        RemarkReporter.insertDynamicRemark(view.context, view.getStatCode(view.sourceType),
                "8102", brief.serverId, brief.nickName, null);
    }
}
