/*
 * Serializable cover picture record holding a file id, a review state and a url. It has a copy
 * constructor and a check that both the id and the path are set.
 */
package com.galmeto.kkplugin.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 封面
 *
 */

public class Poster implements Serializable{
	/**
	 * With an explicit id, instances serialized earlier still load as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 2L;
	private int picId; // 文件id
	private int checkState; // 审核状态
	private String picPath; // 文件url

	/**
	 * For example, id 0 or a null or empty path makes the poster invalid.
	 */
	public boolean isValid() {
		if(!TextUtils.isEmpty(picPath) && picId > 0){
			return true;
		}
		return false;
	}

	public Poster(){};

	/**
	 * Copies all three fields through the getters, so other must not be null.
	 */
	public Poster(Poster other) {
		picId = other.getPicId();
		checkState = other.getCheckState();
		picPath = other.getPicPath();
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getCheckState() {
		return checkState;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	@Override
	public String toString() {
		return "Poster{" +
				"picId=" + picId +
				", checkState=" + checkState +
				", picPath='" + picPath + '\'' +
				'}';
	}
}
