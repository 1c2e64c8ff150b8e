/*
 * Tracks one file of a multi-file dynamic while it uploads. It records per-file byte progress in
 * the manager's shared arrays, stores each returned URL on the dynamic and in the database, and
 * counts finished files in the manager's successCount and failCount, which PublishLoop zeroes
 * before each item. When a count reaches the number of files, it either submits the publish or
 * reports the item as failed.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.LoginInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.discovery.DynamicPublishManager.PublishItem;
import com.galmeto.upload.UploadListener;

import java.util.ArrayList;

import org.json.JSONObject;

class ChunkUploadListener implements UploadListener {
	final UploadTask chunk;
	final int chunkIndex;
	final int chunkCount;
	final PublishItem item;
	final PublishLoop loop;

	ChunkUploadListener(PublishLoop loop, int i, int count, PublishItem item, UploadTask uploadTask) {
		this.chunkIndex = i;
		this.chunkCount = count;
		this.item = item;
		this.chunk = uploadTask;
		this.loop = loop;
	}

	@Override
	public void onProgress(int current, int count, JSONObject result) {
		// Slots are indexed by chunkIndex, and the arrays have nine slots, so a file index of nine
		// or more throws ArrayIndexOutOfBoundsException.
		loop.manager.totalBytes[chunkIndex] = count;
		loop.manager.uploadedBytes[chunkIndex] = current;
		// The sum covers slots 0 to chunkCount-1. For example, three files at 100, 40 and 0 bytes
		// give 140, which is reported against item.totalSize.
		int total = 0;
		for (int j = 0; j < chunkCount; j++) {
			total += loop.manager.uploadedBytes[j];
		}
		if (loop.manager.dispatcher != null)
			loop.manager.dispatcher.onProgress(Long.valueOf(total), Long.valueOf(item.totalSize), item.dynamicId);
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (loop.manager.dispatcher != null) {
			loop.manager.dispatcher.onUploadSuccess(result);
		}
		LoginInfo photoInfo = new LoginInfo();
		photoInfo.expiresIn = result.optString("shortUrl");
		LogUtils2.debug("hsw", "upload success url =" + photoInfo.expiresIn);
		loop.manager.db.updatePicUrl(chunk.getId(), photoInfo.expiresIn);
		if (item.dynamic.photos == null)
			item.dynamic.photos = new ArrayList<LoginInfo>();
		// Inserting at index 0 puts each newly uploaded file ahead of entries already in the list,
		// including URLs added by enqueueFiles.
		item.dynamic.photos.add(0, photoInfo);
		loop.manager.successCount++;
		loop.manager.failCount++;
		LogUtils2.debug("hsw", "uploadfile publish successcout" + loop.manager.successCount + ",count" + chunkCount);
		// Publishing starts only once the success count equals the number of files being uploaded
		// for this item.
		if (loop.manager.successCount == chunkCount) {
			loop.manager.sendPublish(loop.manager.getCurrentContext(), item);
		} else if (loop.manager.failCount == chunkCount) {// 如果有一个失败了，就直接card掉
			if (loop.manager.dispatcher != null)
				loop.manager.dispatcher.onItemFailed(item.dynamicId);
		}

	}

	@Override
	public void onFailure(Throwable error, JSONObject payload) {
		if (loop.manager.dispatcher != null)
			loop.manager.dispatcher.onError(error, payload);
		loop.manager.failCount++;
		if (loop.manager.failCount == chunkCount) {
			// The dispatcher is null-checked here, as on the line above.
			if (loop.manager.dispatcher != null)
				loop.manager.dispatcher.onItemFailed(item.dynamicId);
		}

	}
}
