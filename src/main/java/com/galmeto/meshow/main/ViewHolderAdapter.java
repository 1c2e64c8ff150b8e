/*
 * Base list adapter that inflates one row layout per new view, caches a ViewHolder in the view's
 * tag, and leaves binding to subclasses through getItemLayoutId and bindView. The ViewHolder keeps
 * the findViewById result for each id, so later binds of a recycled row skip the view-tree search.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Context context;

	public ViewHolderAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		// Positions at or past the end return null instead of throwing.
		if(pos >= items.size()){
			return null;
		}
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, getItemLayoutId(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Whatever bindView returns becomes the row, so a subclass may return a different view.
		convertView = bindView(position, convertView, holder);
		return convertView;
	}

	public abstract int getItemLayoutId();
	public abstract View bindView(int pos, View convertView, ViewHolder holder);

	public class ViewHolder {
		private View itemView;
		private SparseArray<View> views;

		public ViewHolder(View itemView) {
			views = new SparseArray<View>();
			this.itemView = itemView;
		}

		@SuppressWarnings("unchecked")
		public <E extends View> E findView(int id) {
			View view = views.get(id);

			// An id that is not found is stored as null, so it is searched again on every call.
			if (view == null) {
				view = itemView.findViewById(id);
				views.put(id, view);
			}

			return (E) view;
		}
	}
}
