/*
 * Applies loading and delete results to the news screen on the handler's thread, keyed by
 * msg.what. Pages arrive as message 5 and go to the primary adapter for types 2 and 3, or to the
 * secondary adapter for types 4 to 6. Messages 12 and 13 request the next page by count or by
 * cursor, the codes NewsAdapter.loadMore posts. Message 6 reports a delete and reads the mode the
 * delete listeners stored in spareCounter. Message 7 schedules message 8, which hides the header
 * view.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

class NewsHandler2 extends Handler {
	
	final NewsNotification mNotification;

	NewsHandler2(NewsNotification notification) {
		mNotification = notification;
	}

    @Override
    public void handleMessage(Message msg) {

    	switch (msg.what) {
		case 1:
			mNotification.titleText.setText(R.string.kk_news_loading);
			break;
		case 2:

			mNotification.titleText.setText(mNotification.title);
			break;

		case 3:
			
			mNotification.titleText.setText(mNotification.title);
			// msg.obj must be a String here; it is shown as a toast.
			CommonUtils.showShortToast(mNotification, (String) msg.obj);
			break;

		case 5:
			
			@SuppressWarnings("unchecked")
			ArrayList<BaseRecord> morelist = (ArrayList<BaseRecord>) msg.obj;
			
			// loadedCount adds up across pages, so the empty image shows only when no page has
			// returned a record.
			mNotification.loadedCount += morelist.size();
			
			boolean moreFlag;
			
			switch (mNotification.newsType) {
			
			case 2:
				moreFlag = mNotification.canLoadMore();
				
				// On the first page the adapter is emptied before appending, so a reload replaces
				// the list instead of extending it.
				if (mNotification.pageIndex == 1) {
					mNotification.primaryAdapter.clear();
				}
				
				mNotification.emptyImage.setVisibility(View.INVISIBLE);
				if (mNotification.loadedCount == 0) {
					mNotification.emptyImage.setVisibility(View.VISIBLE);
				}
				
				mNotification.primaryAdapter.appendNews(morelist, mNotification.loadState, moreFlag);
				break;
			case 3:
				moreFlag = mNotification.canLoadMore();
				
				if (mNotification.pageIndex == 1) {
					mNotification.primaryAdapter.clear();
				}
				
				mNotification.emptyImage.setVisibility(View.INVISIBLE);
				if (mNotification.loadedCount == 0) {
					mNotification.emptyImage.setVisibility(View.VISIBLE);
				}
				
				mNotification.primaryAdapter.appendNews(morelist, mNotification.loadState, moreFlag);
				break;
			case 4:
				moreFlag = mNotification.canLoadMore();
				
				if (mNotification.pageIndex == 1) {
					mNotification.secondaryAdapter.clear();
				}
				
				mNotification.emptyImage.setVisibility(View.INVISIBLE);
				if (mNotification.loadedCount == 0) {
					mNotification.emptyImage.setVisibility(View.VISIBLE);
				}
				
				mNotification.secondaryAdapter.appendNews(morelist, mNotification.loadState, moreFlag);
				break;
			case 5:
				// Types 5 and 6 take their paging decision from hasRemainingItems instead of
				// canLoadMore.
				moreFlag = mNotification.hasRemainingItems();
				
				if (mNotification.pageIndex == 1) {
					mNotification.secondaryAdapter.clear();
				}
				mNotification.emptyImage.setVisibility(View.INVISIBLE);
				if (mNotification.loadedCount == 0) {
					mNotification.emptyImage.setVisibility(View.VISIBLE);
					// For types 5 and 6 an empty result also dispatches action 7 with no item, the
					// action code used after a successful delete-all.
					mNotification.dispatchAction(mNotification.newsType, 7, null);
				}
				
				mNotification.secondaryAdapter.appendNews(morelist, mNotification.loadState, moreFlag);
				break;
			case 6:
				moreFlag = mNotification.hasRemainingItems();
				
				if (mNotification.pageIndex == 1) {
					mNotification.secondaryAdapter.clear();
				}
				mNotification.emptyImage.setVisibility(View.INVISIBLE);
				if (mNotification.loadedCount == 0) {
					mNotification.emptyImage.setVisibility(View.VISIBLE);
					mNotification.dispatchAction(mNotification.newsType, 7, null);
				}
				
				mNotification.secondaryAdapter.appendNews(morelist, mNotification.loadState, moreFlag);
				break;

			default:
				break;
			}
			
			// The load state is passed to appendNews first and reset only afterwards.
			mNotification.loadState = 0;
			
			mNotification.titleText.setText(mNotification.title);
			
			// Only on the first page, with new items pending and a type other than 5, are another
			// 20 records requested; clearing isFirstPage stops this on later pages.
			if (mNotification.isFirstPage) {
				
				if (mNotification.newCount > 0 && mNotification.newsType != 5) {
					
					mNotification.requestNews(20);
					
					mNotification.isFirstPage = false;
				}
			}
			
			// The page list is emptied only after the adapter has taken its records.
			morelist.clear();
			break;
		case 6:
			if (msg.obj != null) {
				// msg.obj must be a Boolean; a null result is ignored.
				boolean isDeleteSuccessful = (Boolean) msg.obj;
				
				if (isDeleteSuccessful) {
					Toast.makeText(mNotification, R.string.kk_news_delete_success, Toast.LENGTH_SHORT).show();
					
					// spareCounter 8 dispatches action 8 with the saved currentItem, while 7
					// dispatches action 7 without an item.
					if (mNotification.spareCounter == 8) {
						mNotification.dispatchAction(mNotification.newsType, 8, mNotification.currentItem);
					} else if (mNotification.spareCounter == 7) {
						mNotification.dispatchAction(mNotification.newsType, 7, null);
					}
					
					
					switch (mNotification.newsType) {
					case 2:
						if (mNotification.primaryAdapter.getNewsCount() <= 0) {
							mNotification.emptyImage.setVisibility(View.VISIBLE);
						}
						break;
					case 3:
						if (mNotification.primaryAdapter.getNewsCount() <= 0) {
							mNotification.emptyImage.setVisibility(View.VISIBLE);
						}
						break;
					case 4:
						if (mNotification.secondaryAdapter.getNewsCount() <= 0) {
							mNotification.emptyImage.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
					// Reset only after a success, so the next result is not dispatched with a
					// stale mode or item.
					mNotification.currentItem = null;
					mNotification.spareCounter = 0;
					
				} else {
					Toast.makeText(mNotification, R.string.kk_news_deltet_fail, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 7:
			Message msg2 = mNotification.handler.obtainMessage(8);
			
			// Delays message 8 by 1000 ms on the screen's handler.
			mNotification.handler.sendMessageDelayed(msg2, 1000);
			break;
		case 8:
			if (mNotification.headerView != null) {
				mNotification.headerView.setVisibility(View.INVISIBLE);
				// Nulled so later 8 messages do nothing.
				mNotification.headerView = null;
			}
			break;
		case 12:
			mNotification.titleText.setText(R.string.kk_news_loading);
			
			mNotification.lastRequestType = mNotification.nextPageType;
			
			// pageIndex rises before the request, so that request's result sees a value above 1
			// and appends instead of clearing.
			mNotification.pageIndex++;
			
			// Requests at most 20: remainingCount 7 gives requestNews(7), while 35 gives
			// requestNews(20).
			if (mNotification.remainingCount < 20) {
				mNotification.requestNews(mNotification.remainingCount);
			} else {
				mNotification.requestNews(20);
			}
			
			break;
		case 13:
			mNotification.titleText.setText(R.string.kk_news_loading);
			
			mNotification.pageIndex++;
			
			mNotification.fetchList(mNotification.cursorId);
			
			break;
		default:
			break;
		}
    }
}
