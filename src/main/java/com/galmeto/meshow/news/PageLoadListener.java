/*
 * Turns a load-more request into the next page number: with 20 rows and a page size of 10, page 3
 * is loaded.
 */
package com.galmeto.meshow.news;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class PageLoadListener implements LoadMoreAdapter.LoadMoreListener {

	final MessageNotification activity;
	
	PageLoadListener(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore(int size, int pageSize) {
		int pageNum = size / pageSize;
		activity.loadPage(pageNum + 1, pageSize);
	}

}
