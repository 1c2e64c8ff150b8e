/*
 * Serves as the abstract base for gift animation players: subclasses implement playGift and
 * release, and both play overloads forward to playGift with a null md5 and either taskId 0 or the
 * given taskId. It implements the Cocos2dx helper and renderer listener interfaces, so
 * GiftPlayerManager can pass engine callbacks on to each player.
 */
package com.galmeto.kkcommon.room.gift;

import android.view.View;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public abstract class GiftPlayer implements Cocos2dxHelper.Cocos2dxHelperListener, Cocos2dxRenderer.Cocos2dxRendererEventListener{

	public static class PlayTask {
		public int type;
		public int count;
		public int taskId;
		public String zipUrl;
		public String name;
		public long size;
		public int status;
		// zip MD5
		public String md5;
		/**
		 * Two tasks are equal when type, count and a non-null zipUrl match; name, size, status,
		 * md5 and taskId are ignored.
		 */
		@Override
		public boolean equals(Object o) {
			boolean res = false;
			if(o != null && o instanceof PlayTask) {
				PlayTask t = (PlayTask)o;
				if(t.type == this.type && t.count == this.count
						&& t.zipUrl != null && t.zipUrl.equals(this.zipUrl)) {
					res = true;
				}
			}

			return res;
		}

		@Override
		public String toString() {
			return "[PlayTask:type = " + type + ", count = " + count + ", zipUrl = " + zipUrl + " , " + name + "]";
		}
	}
	
	public abstract void playGift(int type, int count, long size, String zipUrl, String name, String md5, int taskId);
	
	public void play(int type, int count, long size, String zipUrl, String name) {
		playGift(type, count, size, zipUrl, name, null, 0);
	}

	public abstract void release();

	public void play(int type, int count, long size, String zipUrl, String name, int taskId) {
		playGift(type, count, size, zipUrl, name, null, taskId);
	}
	
	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void setClickListener(View.OnClickListener listener) {
		
	}
	
	/**
	 * 判断 gid 是否是游戏礼物
	 * @param gid
	 * @return
	 */
	public static boolean canPlay(int gid) {
		return false;
	}

	
}
