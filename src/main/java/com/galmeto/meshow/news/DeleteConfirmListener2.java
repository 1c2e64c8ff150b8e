/*
 * Handles the confirm button for deleting one news record. It stores the single-item delete mode
 * on the screen reached through owner.owner, closes the dialog, sends a delete for the record id
 * to the manager for the current news type, and removes the row at once. The delete result arrives
 * later and is dispatched according to that stored mode.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class DeleteConfirmListener2 implements View.OnClickListener{

	/**
	 * Reached through owner.owner for the dialog, adapters, managers and delete state, and read
	 * for the row position and record tag.
	 */
	final NewsMenuClickListener mItem;

	DeleteConfirmListener2(NewsMenuClickListener menuClickListener) {
		mItem = menuClickListener;
	}

	@Override
	public void onClick(View v) {
		
		// remembered so the delete result can be dispatched for a single item
		mItem.owner.owner.spareCounter = 8;
		
		mItem.owner.owner.alertDialog.dismiss();
		
		// Types 2 and 3 use the primary adapter and type 4 the secondary one; any other type only
		// closes the dialog.
		switch (mItem.owner.owner.newsType) {
		case 2:
			// When the first row is deleted, the row after it becomes currentItem; for any other
			// position currentItem keeps its earlier value.
			if (mItem.position == 0) {
				mItem.owner.owner.currentItem = mItem.owner.owner.primaryAdapter.getNews(mItem.position+1);
			}
			mItem.owner.owner.secretaryManager.deleteMessage(mItem.owner.owner, AppSettings.getInstance().getUserId(),
					mItem.tag.recordId);
			mItem.owner.owner.primaryAdapter.removeNews(mItem.position);
			break;
		case 3:
			if (mItem.position == 0) {
				mItem.owner.owner.currentItem = mItem.owner.owner.primaryAdapter.getNews(mItem.position+1);
			}
			mItem.owner.owner.dynamicManager.deleteMessage(mItem.owner.owner, AppSettings.getInstance().getUserId(),
					mItem.tag.recordId);
			mItem.owner.owner.primaryAdapter.removeNews(mItem.position);
			break;
		case 4:
			if (mItem.position == 0) {
				mItem.owner.owner.currentItem = mItem.owner.owner.secondaryAdapter.getNewsItem(mItem.position+1);
			}
			mItem.owner.owner.sysMsgManager.deleteMessage(mItem.owner.owner, AppSettings.getInstance().getUserId(), mItem.tag.recordId);
			mItem.owner.owner.secondaryAdapter.removeItem(mItem.position);
			break;
		default:
			break;
		}
	}
	
}
