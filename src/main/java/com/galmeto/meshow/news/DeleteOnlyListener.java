/*
 * Handles the button that deletes every news record of the current type for the current user. It
 * stores the all-items delete mode, closes the dialog and asks the type's manager to delete
 * everything, then empties and redraws the matching adapter without waiting for the result.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class DeleteOnlyListener implements View.OnClickListener{

	final NewsMenuClickListener mItem;

	DeleteOnlyListener(NewsMenuClickListener menuClickListener) {
		mItem = menuClickListener;
	}

	@Override
	public void onClick(View v) {
		
		// remembered so the delete result can be dispatched for all items
		mItem.owner.owner.spareCounter = 7;
		
		mItem.owner.owner.alertDialog.dismiss();
		
		switch (mItem.owner.owner.newsType) {
		case 2:
			
			mItem.owner.owner.secretaryManager.deleteAllMessages(mItem.owner.owner, AppSettings.getInstance().getUserId());
			
			// Both calls are needed so the list shows empty at once.
			mItem.owner.owner.primaryAdapter.clear();
			mItem.owner.owner.primaryAdapter.notifyDataSetChanged();
			break;
		case 3:
			
			mItem.owner.owner.dynamicManager.deleteAllMessages(mItem.owner.owner, AppSettings.getInstance().getUserId());
			
			mItem.owner.owner.primaryAdapter.clear();
			mItem.owner.owner.primaryAdapter.notifyDataSetChanged();
			break;
		case 4:
			
			mItem.owner.owner.sysMsgManager.deleteAllMessages(mItem.owner.owner, AppSettings.getInstance().getUserId());
			
			mItem.owner.owner.secondaryAdapter.clear();
			mItem.owner.owner.secondaryAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
