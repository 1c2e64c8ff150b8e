/*
 * Comment list screen for one record passed as the "key_data" extra. onCreate titles the screen
 * with the record's name and loads the first page. The requestComments override submits a
 * ShortCommentRequest for that name and passes the parsed page to dataLoaded. Items show in a
 * SectionAdapter, with ShortCommentTabListener handling item events. Page "89" reports go out as
 * "99" on each resume and "97" on a hardware back.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.adapter.SectionAdapter;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;
import com.tencent.tmgp.meshow.R;

public class ShortCommentActivity extends BaseTopicCommentActivity {

    private RecordInfo commentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra, commentData stays null: no title is set and requestComments sends
        // nothing, though loadFirstPage still runs.
        commentData = (RecordInfo) getIntent().getSerializableExtra("key_data");
        if (commentData != null) {
            setTitle(commentData.name);
            initTitleBar(commentData.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title-bar back calls the base onBackPressed directly, bypassing this
                    // class's override.
                    ShortCommentActivity.super.onBackPressed();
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
        RemarkReporter.insertNormalPage(this, "89", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The "97" report is sent after the base back handling has run.
        RemarkReporter.insertNormalPage(this, "89", "97");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_duanping_activity;
    }

    @Override
    protected void requestComments(int pageIndex, final int startIndex, final int pageSize, final boolean isRefresh) {
        if (commentData != null) {
            // pageIndex is stored in the inherited page field before the request goes out.
            page = pageIndex;
            TaskManager.getInstance().submit(
                    new ShortCommentRequest(this, this, page, commentData.name, startIndex, pageSize, new TaskCallback<NewsListParser>() {
                        @Override
                        public void onResult(NewsListParser parser) {
                            // The callback uses the startIndex, pageSize and isRefresh of this
                            // call, captured as finals, with the server's total count and news
                            // list.
                            dataLoaded(isRefresh, parser.countTotal, startIndex, pageSize, parser.newsList);
                        }
                    })
            );
        }
    }

    @Override
    protected SectionAdapter createAdapter() {
        return new SectionAdapter(this);
    }

    @Override
    protected SectionAdapter.SectionListener createItemListener() {
        return new ShortCommentTabListener(this);
    }
}
