/*
 * Passes each publish event to every listener in the manager's list, reading the live list by
 * index. The done and failed events first update the manager, removing the item and clearing
 * publishing, before the listeners see them.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.meshow.discovery.DynamicPublishManager.PublishListener;

import org.json.JSONObject;

class ListenerDispatcher implements PublishListener {

	final DynamicPublishManager manager;

	ListenerDispatcher(DynamicPublishManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(Long current, Long count, Long id) {
		for (int j = 0; j < manager.listeners.size(); j++) {
			manager.listeners.get(j).onProgress(current, count, id);
		}
	}

	@Override
	public void onUploadSuccess(JSONObject jobj) {
		for (int k = 0; k < manager.listeners.size(); k++) {
			manager.listeners.get(k).onUploadSuccess(jobj);
		}
	}

	@Override
	public void onError(Throwable error, JSONObject detail) {
		for (int k = 0; k < manager.listeners.size(); k++) {
			manager.listeners.get(k).onError(error, detail);
		}
	}

	@Override
	public void onItemDone(Long id) {
		manager.removeItem(id);
		manager.publishing = false;
		for (int i = 0; i < manager.listeners.size(); i++) {
			manager.listeners.get(i).onItemDone(id);
		}
	}

	@Override
	public void onItemFailed(Long id) {
		manager.publishing = false;
		if (id != null) {
			// Only non-null ids have their status updated in the database; a null id still removes
			// the queue head through removeItem.
			manager.db.updateStatus(id, 5);
		}
		manager.removeItem(id);
		for (int i = 0; i < manager.listeners.size(); i++) {
			manager.listeners.get(i).onItemFailed(id);
		}
	}
}
