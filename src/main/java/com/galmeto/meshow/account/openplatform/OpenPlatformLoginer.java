/*
 * Serializable so that an implementation can travel to OpenPlatformRegiste as an intent extra,
 * which then drives the login through these calls.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import java.io.Serializable;

public interface OpenPlatformLoginer extends Serializable{

	/**
	 * 取消拉取用户信息和注册
	 */
	public void cancel();
	/**
	 * 拉取用户信息
	 * @param msgHandler
	 */
	public void fetchUserInfo(Context msgHandler);
	/**
	 * 平台登录并注册
	 * @param msgHandler
	 */
	public void register(Context msgHandler);
	/**
	 * 释放登录时所用的临时资源
	 */
	public void release();
	/**
	 * OpenPlatformRegiste reads this value to choose its loading logo.
	 */
	public int getPlatformType();
	
}
