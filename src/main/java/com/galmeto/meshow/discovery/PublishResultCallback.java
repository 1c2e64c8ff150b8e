/*
 * Receives the AddNewsRequest result for one item. On success it saves the server news id against
 * the local id and reports the item done, otherwise failed; it then signals the publish loop.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.discovery.DynamicPublishManager.PublishItem;
import com.galmeto.meshow.room.sns.httpparser.AddNewsParser;

class PublishResultCallback implements TaskCallback<AddNewsParser> {

	final DynamicPublishManager manager;
	final PublishItem item;

	PublishResultCallback(DynamicPublishManager manager, PublishItem item) {
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void onResult(AddNewsParser parser) {
		LogUtils2.debug("hsw", "uploadfile publish " + parser.isSuccess() + "," + parser.getResultCode() + ","
				+ parser.newsId);
		if (parser.isSuccess()) {
			LogUtils2.debug("hsw",
					"upload + save to db =" + manager.db.updateNewsId(item.dynamicId, parser.newsId));
			manager.dispatcher.onItemDone(item.dynamicId);
		} else
			manager.dispatcher.onItemFailed(item.dynamicId);

		// The loop is signalled on both paths, after the dispatcher has removed the item.
		manager.signalWork();
	}
}
