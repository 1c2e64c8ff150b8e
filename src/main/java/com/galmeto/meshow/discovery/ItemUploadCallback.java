/*
 * Handles the video upload result for one item. On success it saves the returned key, derives a
 * cover image name and submits the publish. On failure it reports the error, fails the item and
 * signals the publish loop.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.upload.VideoUploader;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.discovery.DynamicPublishManager.PublishItem;

import org.json.JSONObject;

class ItemUploadCallback implements VideoUploader.UploadListener {
	final DynamicPublishManager manager;
	final PublishItem item;

	ItemUploadCallback(DynamicPublishManager manager, PublishItem item) {
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void onSuccess(JSONObject result) {
		try {
			LogUtils2.debug("hsw", "uploadfile videojson=" + result);
			String videoPath = result.optString("key");
			// For example, a key of abc.mp4 gives abc.jpg. A key with no dot makes indexOf return
			// -1, so substring throws and the catch sends the result to onFailure.
			String imagePath = videoPath.substring(0, videoPath.indexOf("."))+".jpg";// cover image shares the video's base name
			PostDetail dynamic = item.dynamic;
			manager.db.updatePicUrl(dynamic.room.count, videoPath);
			if (dynamic.room == null) {
				dynamic.room = new ShareInfo3();
			}
			dynamic.room.name = videoPath;
			dynamic.room.extra = imagePath;
			manager.sendPublish(manager.getCurrentContext(), item);
			if (manager.dispatcher != null)
				manager.dispatcher.onUploadSuccess(result);
		} catch (Exception e) {
			onFailure(result);
		}
	}

	@Override
	public void onFailure(JSONObject result) {
		if (manager.dispatcher != null) {
			manager.dispatcher.onError(null, result);
			manager.dispatcher.onItemFailed(item.dynamicId);
		}
		// The signal lets PublishLoop leave its wait and go on to the next item.
		manager.signalWork();
	}

	@Override
	public void onProgress(int current, int total) {
		if (manager.dispatcher != null)
			manager.dispatcher.onProgress(Long.valueOf(current), Long.valueOf(total), item.dynamicId);
	}
}
