/*
 * Detail screen for a single award record passed in as a Serializable extra named
 * "redPacketDetail"; without that extra the activity finishes at once. The record goes to a
 * RedPacketDetailAdapter that backs the list, and the list's scroll listener is set up in
 * initViews. A static DetailHandler keeps only a weak reference to the activity and, for message
 * 1, sets the title bar background to the resource in arg1. onDestroy drops pending messages and
 * releases the adapter.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.lang.ref.WeakReference;

public class RedPacketDetailsActivity extends FromWhereActivity {

    private static final String TAG = RedPacketDetailsActivity.class.getSimpleName();
    private RedPacketDetailAdapter adapter;
    private AwardInfo detail;
    ListView listView;
    private RelativeLayout titleBar;
    /**
     * Static, so each new instance of this screen replaces it with a handler for itself; the weak
     * reference keeps it from holding a destroyed activity.
     */
    static DetailHandler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_detail_acty);
        if (getIntent().getSerializableExtra("redPacketDetail") != null) {
            detail = (AwardInfo) getIntent().getSerializableExtra("redPacketDetail");
            initViews();
        } else {
            finish();
        }
    }


    /**
     * 初始化界面控件
     */
    private void initViews() {
        // 设置标题
        initTitleBar(R.string.kk_redpacket_details);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter = new RedPacketDetailAdapter(this, listView);
        adapter.setAwardInfo(detail);
        listView.setAdapter(adapter);
        // The handler is created last, after titleBar is found, so message 1 can safely set its
        // background.
        handler = new DetailHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        clearData();
    }

    public void clearData() {
        LogUtils2.info(TAG, "RedPacket clearData");
    }

    static class DetailHandler extends Handler {
        private WeakReference<RedPacketDetailsActivity> activityRef;

        public DetailHandler(RedPacketDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages that arrive after the activity has been collected are ignored.
            RedPacketDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 设置标题栏背景
                    case 1:
                        activity.titleBar.setBackgroundResource(msg.arg1);
                        break;
                }
            }
        }
    }

}
