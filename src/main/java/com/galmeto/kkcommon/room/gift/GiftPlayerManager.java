/*
 * Keeps one process-wide manager that caches gift players by string key and passes Cocos2dx
 * callbacks on to them. init must run first, because it builds the instance and starts
 * Cocos2dxHelper with this manager as the listener; until then getInstance returns null. Each
 * get*Player method returns the cached player for its key, creating one only the first time that
 * key is used. The three getters share one map, so a key first used by one getter returns that
 * same player from another. releasePlayer takes a player out of the map and releases it. Every
 * listener callback loops over the cached players and calls the same method on each.
 */
package com.galmeto.kkcommon.room.gift;

import android.app.Application;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GiftPlayerManager implements Cocos2dxHelper.Cocos2dxHelperListener, Cocos2dxRenderer.Cocos2dxRendererEventListener {

	private final String TAG = GiftPlayerManager.class.getSimpleName();
	
	/**
	 * Holds one player per key. The map itself is not synchronized.
	 */
	private HashMap<String, GiftPlayer> players = new HashMap<String, GiftPlayer>();
	
	private static GiftPlayerManager instance;
	
	private Application application;
	
	/**
	 * Each call replaces the instance and calls Cocos2dxHelper.init again.
	 */
	public static void init(Application application) {
		instance = new GiftPlayerManager(application);
	}
	
	public static GiftPlayerManager getInstance() {
		return instance;
	}
	
	private GiftPlayerManager(Application application) {
		this.application = application;
		Cocos2dxHelper.init(application, this);
	}

	public GiftPlayer getMeshowGiftPlayer(String key, RelativeLayout container,
			int topMargin,  int width) {
		LogUtils2.verbose(TAG, ">>getMeshowGiftPlayer");
		// A cached player is returned as it is, even when container, topMargin or width differ
		// from the first call.
		GiftPlayer player = players.get(key);
		if (player == null) {
			player = new GiftPlayer2(application, container, topMargin,  width);
			players.put(key, player);
		}
		return player;
	}
	
	public GiftPlayer getMeshowGiftPlayerWithType(String key, RelativeLayout container,
			int topMargin,  int width, int type) {
		LogUtils2.verbose(TAG, ">>getMeshowGiftPlayer");
		GiftPlayer player = players.get(key);
		// The type is applied only on creation; for example, if key "a" was first created with
		// type 1, a later call with type 2 returns the type-1 player.
		if (player == null) {
			player = new GiftPlayer2(application, container, topMargin,  width);
			GiftPlayer2 gp = (GiftPlayer2) player;
			gp.setType(type);
			players.put(key, player);
		}
		return player;
	}
	
	/**
	 * 增加一个游戏礼物view
	 * @param key 标记
	 * @param container
	 * @return
	 */
	public GiftPlayer getGameGiftPlayer(String key, RelativeLayout container) {
		LogUtils2.verbose(TAG, ">>getGameGiftPlayer");
		// If the key already holds a player from another getter, that player is returned rather
		// than a new CocosGiftPlayer.
		GiftPlayer player = players.get(key);
		if (player == null) {
			player = new CocosGiftPlayer(application, container);
			players.put(key, player);
		}
		return player;
	}
	
	/**
	 * 释放当前player
	 */
	public void releasePlayer(String key) {
		LogUtils2.verbose(TAG, ">>releasePlayer");
		// The player is removed before release, so later callbacks no longer reach it; an unknown
		// key does nothing.
		GiftPlayer player = players.remove(key);
		if (player != null) {
			player.release();
		}
	}
	
	public void destroy() {
		LogUtils2.verbose(TAG, ">>destroy");
		Cocos2dxHelper.end();
	}
	
	@Override
	public void drawBoardSaveDraw(String characterName, int boardCount, String file) {
		LogUtils2.verbose(TAG, ">>drawBoardSaveDraw");
		// Every cached player gets the call, in HashMap iteration order, which is not specified.
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.drawBoardSaveDraw(characterName, boardCount, file);
		}
	}

	@Override
	public void giftPlayEnded() {
		LogUtils2.verbose(TAG, ">>giftPlayEnded");
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.giftPlayEnded();
		}
	}

	@Override
	public void runOnGLThread(Runnable r) {
		LogUtils2.verbose(TAG, ">>runOnGLThread");
		// The same Runnable is handed to each player, so with two cached players it is passed on
		// twice.
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.runOnGLThread(r);
		}
	}

	@Override
	public void showDialog(String pTitle, String pMessage) {
		LogUtils2.verbose(TAG, ">>showDialog");
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.showDialog(pTitle, pMessage);
		}
	}

	@Override
	public void showEditTextDialog(String pTitle, String pContent,
			int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
		LogUtils2.verbose(TAG, ">>showEditTextDialog");
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.showEditTextDialog(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
		}
	}

	@Override
	public void renderEnded() {
		LogUtils2.verbose(TAG, ">>renderEnded");
		Iterator<GiftPlayer> iter = players.values().iterator();
		while (iter.hasNext()) {
			GiftPlayer player = iter.next();
			player.renderEnded();
		}
	}
}
