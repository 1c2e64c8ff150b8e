/*
 * Shows report results as a paged list: loadNextPage sends the number of records already loaded
 * and a page size of 10, and onMsg appends each reply to results and refreshes the adapter. The
 * adapter puts a header row first, then the records, then a footer that requests the next page
 * whenever it is drawn. loadingMore stops the footer from firing a second request before a reply
 * arrives, and noMoreData, set by any page shorter than 10, removes the footer.
 */
package com.galmeto.meshow.userreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class UserReportResult extends FromWhereActivity implements MessageListener2 
{
	private static final String TAG = UserReportResult.class.getSimpleName();
	private ListView resultList;
	private ResultAdapter adapter;
	private AnimProgressBar progressBar;	
	private SnsManager requestManager = new SnsManager();	
	private String listenerKey;	
	/**
	 * Records accumulate across pages, and the list size is passed as the first argument of the
	 * next request.
	 */
	private List<ReportDetail> results = new ArrayList<ReportDetail>();
	private boolean noMoreData = false;  //刷新列表是否加载完数据的标志
	private boolean loadingMore = false; //刷新列表是否正在加载更多状态的标志

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_report_result);
		initViews();
		listenerKey = MessageCenter.getInstance().addListener(this);
		loadNextPage();
	}
	
	private void initViews()
	{
		TextView titleView = (TextView) findViewById(R.id.kk_title_text);
		titleView.setText(com.tencent.tmgp.meshow.R.string.kk_user_report_result);
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		ImageView backView = (ImageView)findViewById(com.galmeto.bangim.R.id.left_bt);
		backView.setOnClickListener(new ResultCloseClickListener(this));
		
		resultList = (ListView) findViewById(R.id.result_list);
		adapter = new ResultAdapter();
		resultList.setAdapter(adapter);
		progressBar = (AnimProgressBar) findViewById(R.id.result_progressbar);
		// The list stays hidden behind the progress bar until the first successful page arrives.
		resultList.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	private void showLoadError()
	{
		// On failure the progress bar turns into a retry view, and its listener receives this
		// activity.
		progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
		progressBar.setRetryClickListener(new ResultRetryClickListener(this));
	}
	 
	final void loadNextPage() 
	{
		PageResult pageResult = HttpManager.getInstance().createFansRequest(results.size(), 10);
		if (pageResult != null) 
		{
			requestManager.execute(pageResult);
		}
	}
	
	public void onMsg(AppMessage msg) 
	{
		switch (msg.getMessageType()) 
		{
			case 20000009:
				if (msg.getResultCode() == 0) 
				{
					// Clearing loadingMore lets the footer request the next page the next time it
					// is drawn.
					loadingMore = false;
					List<ReportDetail> rst = (List<ReportDetail>) msg.getData();
					if (rst == null) 
					{
						showLoadError();
						break;
					}
					resultList.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					results.addAll(rst);
					// A short page ends paging: a page of 7 records sets noMoreData, while exactly
					// 10 keeps the footer, so a later shorter or empty page is what stops it.
					if (rst.size() < 10) 
					{
						noMoreData = true;
					}
					adapter.notifyDataSetChanged();
				} else 
				{
					showLoadError();
				}
			break;
	
			default:
			break;
		}
	}

	protected void onDestroy() 
	{
		super.onDestroy();
		if (listenerKey != null) 
		{
			MessageCenter.getInstance().removeListener(listenerKey);
			listenerKey = null;
		}
		requestManager.release();
		requestManager = null;
		if (results != null) 
		{
			results.clear();
			results = null;
		}
	}
	
	private class ResultHolder 
	{
		View rootView;
		TextView nameText; 
		TextView resultText;
		TextView startText;
		TextView endText;
		TextView loadingInfo;
		ProgressBar loadingBar;	
    }

	private class ResultAdapter extends BaseAdapter 
	{
		public int getCount() 
		{		
			// The row count is header plus records plus footer: 10 records with more data give 12
			// rows, and 10 with no more data give 11, which leaves out the footer position. An
			// empty list gives 0 rows.
			return results.size() > 0 ? (noMoreData ? (results.size() + 1) : (results.size() + 2)) : 0;
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		public int getItemViewType(int position) 
		{
			// Position 0 is the header (type 0) and results.size()+1 is the footer (type 2); every
			// position in between is a record (type 1).
			return position == 0 ? 0 : (position == results.size() + 1 ? 2 : 1);
		}

		public int getViewTypeCount()
		{
			return 3;
		}
		
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			int type = getItemViewType(pos);
			ResultHolder holder;
			// Views are recycled per type, since getViewTypeCount returns 3, so a reused view
			// carries the holder built for that same type.
			if (convertView == null) 
			{
				holder = new ResultHolder();
				switch (type) 
				{
					case 0:
						convertView = LayoutInflater.from(UserReportResult.this).inflate(R.layout.kk_user_report_result_item_top, parent, false);
					break;
					
					case 1:
						convertView = LayoutInflater.from(UserReportResult.this).inflate(R.layout.kk_user_report_result_item_normal, parent, false);
						holder.nameText = (TextView) convertView.findViewById(R.id.name_id);
						holder.resultText = (TextView) convertView.findViewById(R.id.result);
						holder.startText = (TextView) convertView.findViewById(R.id.start);
						holder.endText = (TextView) convertView.findViewById(R.id.end);
					break;
					
					case 2:
						convertView = LayoutInflater.from(UserReportResult.this).inflate(com.galmeto.bangim.R.layout.kk_room_list_loadmore, parent, false);
						holder.loadingInfo = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_info);
						holder.loadingBar = (ProgressBar) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
						holder.rootView = convertView;
						break;
					
					default:
					break;
				}
				convertView.setTag(holder);
			}
			else 
			{
				holder = (ResultHolder) convertView.getTag();
			}
			
			switch (type) 
			{
				case 1:
					if(results.size() > 0 && pos < (results.size() + 1) && pos > 0)
					{
						// Row 1 shows the first record, hence pos-1.
						ReportDetail result = results.get(pos-1);
						holder.nameText.setText(result.getTitle() + "(" + result.getId() + ")");
						
						// Each optional field is hidden when empty, so a recycled row never keeps
						// text from a previous record.
						if(TextUtils.isEmpty(result.getContent()))
						{
							holder.resultText.setVisibility(View.GONE);
						}else 
						{
							holder.resultText.setVisibility(View.VISIBLE);
							holder.resultText.setText(result.getContent());
						}
						
						if(TextUtils.isEmpty(result.getImageUrl()))
						{
							holder.startText.setVisibility(View.GONE);
						}else 
						{
							holder.startText.setVisibility(View.VISIBLE);
							holder.startText.setText(result.getImageUrl());
						}
						
						
						if(TextUtils.isEmpty(result.getRemark()))
						{
							holder.endText.setVisibility(View.GONE);
						}else 
						{
							holder.endText.setVisibility(View.VISIBLE);
							holder.endText.setText(result.getRemark());
						}
					}
					break;
				case 2:
					LogUtils2.info(TAG, "position = " + pos);
					// Drawing the footer triggers the next page; while a request is pending,
					// repeated draws only show the loading text and spinner.
					if (!loadingMore) 
					{
						if (noMoreData) 
						{
							holder.rootView.setVisibility(View.GONE);
						} 
						else 
						{
							loadingMore = true;
							loadNextPage();
							holder.loadingInfo.setText(com.galmeto.bangim.R.string.kk_load_more);
							holder.loadingBar.setVisibility(View.VISIBLE);
						}
					}
					else 
					{
						holder.loadingInfo.setText(com.galmeto.bangim.R.string.kk_load_more);
						holder.loadingBar.setVisibility(View.VISIBLE);
					}
					break;
			}
			return convertView;
		}
	}
}
