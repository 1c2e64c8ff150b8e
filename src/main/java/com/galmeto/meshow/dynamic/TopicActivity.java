/*
 * Topic screen built on BaseTopicCommentActivity. The topic arrives as a UserBrief "key_data"
 * extra, and each page request submits a TopicRequest for its serverId. A non-append response also
 * rebuilds the header through showTopic, which fills the TopicTopAdapter and reveals the join
 * button. Page "85" reports go out as "99" on resume and "97" on a hardware back, and the
 * title-bar back skips the "97" report.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.SectionAdapter;
import com.galmeto.meshow.dynamic.adapter.TopicTopAdapter;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 话题
 */
public class TopicActivity extends BaseTopicCommentActivity {

    /**
     * Only nickName and serverId are read from the passed topic.
     */
    UserBrief topicData;
    View joinButton;
    int pageSize;
    int currentPage;
    PublishDialog publishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listView is used right after super.onCreate, so the base onCreate must already have
        // created it.
        listView.setOnScrollListener(new TopicScrollListener(this));

        // Without the extra, no title is set and requestComments sends nothing.
        topicData = (UserBrief) getIntent().getSerializableExtra("key_data");
        if (topicData != null) {
            initTitleBar(RoomUtils.formatTopic(topicData.nickName), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.super.onBackPressed();
                }
            }, null);
        }

        loadFirstPage();
    }

    /** The title-bar back of the split-out listener: back without the "97" report. */
    void goBack() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(this, "85", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "85", "97");
    }

    @Override
    protected void initViews() {
        super.initViews();
        joinButton = findViewById(R.id.join_topic);
        // Join taps go to TopicPublishClickListener. showTopic makes the button visible once a
        // non-append page arrives.
        joinButton.setOnClickListener(new TopicPublishClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_topic_activity;
    }

    @Override
    protected void requestComments(int pageIndex, final int startIndex, final int pageSize, final boolean isAppend) {
        if (topicData != null) {
            page = pageIndex;
            TaskManager.getInstance().submit(
                    new TopicRequest(this, this, pageIndex, topicData.serverId, startIndex, pageSize, new TaskCallback<NewsListParser>() {
                        @Override
                        public void onResult(NewsListParser parser) {
                            dataLoaded(isAppend, parser.countTotal, startIndex, pageSize, parser.newsList);
                            // The flag fills the same dataLoaded slot that ShortCommentActivity
                            // fills with isRefresh. The header is rebuilt only when it is false.
                            if (!isAppend) {
                                showTopic(parser);
                            }
                        }
                    })
            );
        }
    }

    void showTopic(NewsListParser parser) {
        List<DynamicItem> list = new ArrayList<>();
        UserBrief topic = new UserBrief();
        topic.nickName = topicData.nickName;
        topic.serverId = topicData.serverId;
        // The header reuses UserBrief fields: level holds the response's total count, avatarUrl
        // its introduction and location its image URL.
        topic.level = parser.countTotal;
        topic.avatarUrl = parser.introduction;
        topic.location = parser.imageUrl;
        // The header is a type-4 item holding the built UserBrief, followed by a type-0 item with
        // no data.
        list.add(new DynamicItem(topic, 4));
        list.add(new DynamicItem(null, 0));

        // The two header items go to the adapter with LoadMoreAdapter.maxTotal and a start of 0.
        adapter.setDataWithStart(list, LoadMoreAdapter.maxTotal, 0);

        joinButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected SectionAdapter createAdapter() {
        return new TopicTopAdapter(this);
    }

    @Override
    protected SectionAdapter.SectionListener createItemListener() {
        return new TopicTabListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed along with the activity.
        if (publishDialog != null) {
            publishDialog.dismiss();
        }
    }
}
