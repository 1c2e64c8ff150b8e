/*
 * Builds a bottom-anchored dialog that lists sunshine entries in three grids: a time column, a
 * count column and a claimed-state column, all fed the same list. The nested builder owns the
 * dialog and its data. Its createDialog inflates the layout, wires the close button and the cancel
 * and dismiss forwarders, and fills the header from the two counts. Its update replaces the list
 * and state and, once a dialog exists, pushes them into the state grid only. DetailClickListener
 * drives both calls.
 */
package com.galmeto.meshow.room.sunshine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.RoomState;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class SunshineDetailDialog extends Dialog {

	public SunshineDetailDialog(Context context) {
		super(context, R.style.Theme_KKGiftStarDialog);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Holds the entries, the room state and two counts until createDialog runs, then keeps the
	 * dialog so later calls can show, update or dismiss it.
	 */
	public static class DetailDialogBuilder {
		private Context context;
		private boolean cancelable = true;
		private List<ItemInfo> items;
		private RoomState status;
		/**
		 * count comes from the constructor's fourth argument and total from the fifth. The header
		 * string takes total first, then count. DetailClickListener passes the view's totalCount
		 * and pageNo in that order.
		 */
		private int count, total;
		SunshineDetailDialog dialog;
		DialogInterface.OnDismissListener dismissListener;
		DialogInterface.OnCancelListener cancelListener;
		private GridAdapter stateAdapter;

		public DetailDialogBuilder(Context c, ArrayList<ItemInfo> i,
				RoomState s, int p, int t) {
			context = c;
			items = i;
			status = s;
			count = p;
			total = t;
		}

		public boolean isShowing() {
			return dialog != null && dialog.isShowing();
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		/**
		 * Only the state grid's adapter is kept, so the time grid, the count grid and the header
		 * keep the values from creation. If no dialog exists yet, one is built from the new data.
		 */
		public SunshineDetailDialog update(List<ItemInfo> t, RoomState s) {
			items = t;
			status = s;
			if (dialog != null) {
				if (stateAdapter != null) {
					stateAdapter.setData(items, status);
				}
			} else {
				createDialog();
			}
			return dialog;
		}

		public SunshineDetailDialog createDialog() {
			dialog = new SunshineDetailDialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(
					R.layout.kk_room_sunshine_detail_info, null);
			layout.setFocusable(true);
			layout.findViewById(R.id.btn_close).setOnClickListener(
					new CloseClickListener(this));

			TextView t = (TextView) layout.findViewById(R.id.sunshine_value);
			// The string is parsed as HTML, so the resource can style the two numbers.
			t.setText(Html.fromHtml(layout.getResources().getString(R.string.kk_sunshine_value, total, count)));

			GridAdapter adapter = new GridAdapter(context);
			adapter.setMode(GridAdapter.MODE_TOTAL);
			adapter.setData(items, status);
			GridView gv1 = (GridView) layout.findViewById(R.id.time_list);
			gv1.setAdapter(adapter);

			adapter = new GridAdapter(context);
			adapter.setMode(GridAdapter.MODE_NUM);
			adapter.setData(items, status);
			GridView gv2 = (GridView) layout.findViewById(R.id.num_list);
			gv2.setAdapter(adapter);

			stateAdapter = new GridAdapter(context);
			stateAdapter.setMode(GridAdapter.MODE_STATE);
			stateAdapter.setData(items, status);
			GridView gv3 = (GridView) layout.findViewById(R.id.state_list);
			gv3.setAdapter(stateAdapter);

			// The forwarders read the builder's listener fields when they fire, so listeners set
			// after creation still take effect.
			dialog.setOnCancelListener(new DialogCancelListener(this));
			dialog.setOnDismissListener(new DialogDismissListener(this));

			dialog.setCancelable(cancelable);
			dialog.setContentView(layout);

			applyLayout(dialog);
			return dialog;
		}

		/** 设置对话框显示在底部 **/
		private void applyLayout(Dialog dialog) {
			// The dialog takes the full width and its content's height and is pinned to the bottom
			// of the screen. The changed attributes are written back with setAttributes so the
			// window applies them.
			final Window dialogWindow = dialog.getWindow();
			final WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.width = ViewGroup.LayoutParams.MATCH_PARENT;
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			p.gravity = Gravity.BOTTOM;
			dialogWindow.setAttributes(p);
		}

		/**
		 * Renders one column of cells. The mode set before setData decides whether a cell shows a
		 * duration, a count or a claimed flag.
		 */
		private class GridAdapter extends BaseAdapter {
			private static final int MODE_TOTAL = 0;
			private static final int MODE_NUM = 1;
			private static final int MODE_STATE = 2;
			private List<ItemInfo> items;
			private Context context;
			private int mode = MODE_TOTAL;
			private RoomState status;

			public GridAdapter(Context c) {
				context = c;
			}

			public void setMode(int m) {
				mode = m;
			}

			public void setData(List<ItemInfo> i, RoomState r) {
				items = i;
				status = r;
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				// A null or empty list yields no cells.
				return (items == null ? 0 : items.size());
			}

			@Override
			public Object getItem(int pos) {
				// getView reads the list directly instead of going through getItem, and item ids
				// are simply positions.
				return null;
			}

			@Override
			public long getItemId(int id) {
				return id;
			}

			@Override
			public View getView(int pos, View convert, ViewGroup parent) {
				ViewHolder h = null;
				// A cell is inflated only when no recycled view is offered, and its TextView is
				// cached in the tag so recycled cells skip findViewById.
				if (convert == null) {
					convert = LayoutInflater.from(context).inflate(
							R.layout.kk_sunshine_detail_grid_item, parent,
							false);
					h = new ViewHolder();
					h.text = (TextView) convert.findViewById(R.id.text);
					convert.setTag(h);
				} else {
					h = (ViewHolder) convert.getTag();
				}
				ItemInfo item = items.get(pos);
				// The left padding is converted from 10 dp with the builder's context, so it
				// scales with screen density.
				h.text.setPadding(CommonUtils.dpToPx(DetailDialogBuilder.this.context, 10.0f), 0, 0, 0);
				if (mode == MODE_NUM) {
					h.text.setTextColor(context.getResources().getColor(
							R.color.kk_text_black));
					h.text.setText(item.count
							+ context.getResources().getString(
									R.string.kk_sunshine_number));
				} else if (mode == MODE_STATE) {
					// A null state marks every entry pink. Otherwise entries at or below
					// currentIndex turn grey; for example, with currentIndex 2, indexes 1 and 2
					// are grey and 3 is pink.
					if (status == null || item.index > status.currentIndex) {
						h.text.setTextColor(context.getResources().getColor(
								R.color.kk_standard_pink));
						h.text.setText(R.string.kk_sunshine_state_n);
					} else {
						h.text.setTextColor(context.getResources().getColor(
								R.color.kk_999999));
						h.text.setText(R.string.kk_sunshine_state_y);
					}
				} else {
					h.text.setTextColor(context.getResources().getColor(
							R.color.kk_text_black));
					// Durations of an hour or more show whole hours with the minutes dropped: 5400
					// seconds gives 1 hour. Shorter ones show whole minutes: 2700 seconds gives 45
					// minutes, and anything under 60 seconds shows 0.
					int hours = (int) (item.seconds / 60 / 60);
					if (hours > 0) {
						h.text.setText(hours + context.getResources().getString(R.string.kk_hour));
					} else {
						h.text.setText((item.seconds / 60) + context.getResources().getString(R.string.kk_minute));
					}
				}
				return convert;
			}

			class ViewHolder {
				TextView text;
			}
		}

	}
}
