/*
 * Retry handler for ContactsListPage that shows the loading indicator, then reloads the list
 * starting from page 1.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 重新加载点击监听器
 */
class PopupClickListener implements View.OnClickListener {

	private final ContactsListPage owner;

	PopupClickListener(ContactsListPage owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.progressBar.showLoading();
		owner.adapter.loadPage(1);
	}
}
