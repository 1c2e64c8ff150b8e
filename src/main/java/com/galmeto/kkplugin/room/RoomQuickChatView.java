/*
 * Shows a list of quick chat phrases read from the string resources kk_room_quickchat_text1, 2 and
 * so on, stopping at the first missing number. The adapter builds chatTexts once, when the view is
 * created, and shows each entry as a text row. Item clicks go to QuickChatItemClickListener, and
 * clickListener holds the QuickChatClickListener set by the host.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkplugin.R;

import java.util.ArrayList;

public class RoomQuickChatView extends LinearLayout {

	private ListView listView;
	QuickChatClickListener clickListener;
	/**
	 * Created and filled by the adapter's constructor, which runs inside initView during
	 * construction.
	 */
	ArrayList<String> chatTexts;
	private QuickChatAdapter adapter;
	private Context context;
	
	public RoomQuickChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public void hide(){
		setVisibility(View.GONE);
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
	}
	
	public void setQuickChatClickListener(QuickChatClickListener listener){
		clickListener = listener;
	}
	
	private void initView(){
		View view = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_quickchat_view, this, true);
		listView = (ListView)view.findViewById(R.id.textList);
		adapter = new QuickChatAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new QuickChatItemClickListener(this));
	}
	
	private class QuickChatAdapter extends BaseAdapter{

		private Context context;
		private int itemCount;
		
		QuickChatAdapter(Context context){
			this.context = context;
			chatTexts = new ArrayList<String>();
			loadChatTexts();
		}
		
		/**
		 * Looks up names in order from 1 and stops at the first id of 0; e.g. with text1, text2
		 * and text4 defined, only two phrases load. Any exception ends loading and keeps what was
		 * already read.
		 */
		private void loadChatTexts(){
			int index = 1;
			try {
				while(true){
					int id = context.getResources().getIdentifier("kk_room_quickchat_text" + index, "string", context.getPackageName());
					if(id == 0)
						break;
					index++;
					chatTexts.add(context.getResources().getString(id));
				}
			}catch(Exception ex){
			}
			// The count is fixed here, so later changes to chatTexts do not change what getCount
			// returns.
			itemCount = chatTexts.size();
		}
		
		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through the ViewHolder stored as the view's tag, which avoids a
			// findViewById call on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_quickchat_item, null);
				holder = new ViewHolder();
				holder.contentView = (TextView) convertView.findViewById(R.id.kk_quickchat_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.contentView.setText(chatTexts.get(position));
			return convertView;
		}
		
		class ViewHolder {
			TextView contentView;
		}
	}
	
	public interface QuickChatClickListener{
		/**
		 * 选择了某个聊天文本
		 * @param text 选中的文本
		 */
		void onQuickChatSelected(String text);
	}
}
