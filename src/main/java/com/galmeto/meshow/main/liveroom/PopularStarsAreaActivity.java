/*
 * Shows the list of popular hosts' rooms for room type 17, with pull-to-refresh and a retry view.
 * onCreate builds the views, creates the adapter over an empty list, and calls reload on it. It
 * registers with MessageCenter after initViews. onMsg handles message type 10002002: a success
 * whose L param parses to 20 is appended to the adapter and updates the refresh time, and a
 * failure or null data shows the retry view. onDestroy unregisters and releases the SNS helper and
 * the adapter's image cache.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.main.liveroom.section.SectionRoomAdapter;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PopularStarsAreaActivity extends FromWhereActivity implements
		MessageListener2 {

	private PullToRefresh pullToRefresh;
	private ListView listView;
	/**
	 * Empty list handed to the adapter when it is created.
	 */
	private List<RoomNode> rooms;
	SectionRoomAdapter adapter;
	private AnimProgressBar progressBar;
	private SnsManager snsHelper = new SnsManager();
	private int roomType = 17;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_liveroom_acty);
		initViews();
		// Key kept in msgToken and handed back to removeListener in onDestroy.
		msgToken = MessageCenter.getInstance().addListener(this);
	}

	private String msgToken;

	private void initViews() {
		/* 显示标题 */
		((TextView) this.findViewById(R.id.kk_title_text))
				.setText(R.string.tab_pop_zhubo);
		ImageView backView = ((ImageView) findViewById(R.id.left_bt));
		backView.setOnClickListener(new BackClickListener(this));

		pullToRefresh = (PullToRefresh) this.findViewById(R.id.pulltotefresh);
		progressBar = (AnimProgressBar) this.findViewById(R.id.progress);

		listView = (ListView) findViewById(R.id.listview);

		rooms = new ArrayList<RoomNode>();
		adapter = new SectionRoomAdapter(this, rooms, roomType,
				CataCdnType.CdnState.CDN_NEED_GET, true,0);
		listView.setAdapter(adapter);
		// Reload runs before the click, retry and refresh listeners are attached.
		adapter.reload();
		adapter.setOnRoomClickListener(new PopularStarsRoomListener(this));
		progressBar
				.setRetryClickListener(new PopularStarsRefreshClickListener(
						PopularStarsAreaActivity.this));
		pullToRefresh.setUpdateHandle(new PopularStarsRefreshListener(PopularStarsAreaActivity.this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageCenter.getInstance().removeListener(msgToken);
		msgToken = null;

		if (snsHelper != null) {
			snsHelper.release();
		}
		if (adapter != null) {
			adapter.destroyImageCache();
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 10002002: { // hot rooms list
			if (msg.getResultCode() == 0) {
				// Page size comes from the L param as a string. Null or empty leaves limit at 0,
				// so the reply is ignored, and a non-number is caught and logged. For example,
				// "20" is accepted and "10" does nothing.
				String pageSize = msg.getStringLParam();
				int limit = 0;
				try {
					if (!TextUtils.isEmpty(pageSize)) {
						limit = Integer.valueOf(pageSize);
					}
					if (limit == 20) {
						@SuppressWarnings("unchecked")
						List<RoomNode> result = (List<RoomNode>) msg.getData();
						// Null data counts as a failed load and shows the retry view.
						if (result != null) {
							adapter.appendItems(result);
							progressBar.setVisibility(View.GONE);
							String format = "HH:mm";
							// Locale.US keeps "HH:mm" output in ASCII digits, for example "09:30".
							SimpleDateFormat sdf = new SimpleDateFormat(format,
									Locale.US);
							String freshTime = sdf.format(System
									.currentTimeMillis());
							pullToRefresh.setDateAndReset(getString(R.string.last_update, freshTime));
						} else {
							progressBar.setRetryView(R.string.kk_load_failed);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			} else {
				// A non-zero result code also shows the retry view.
				progressBar.setRetryView(R.string.kk_load_failed);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
