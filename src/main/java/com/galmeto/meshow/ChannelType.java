/*
 * Maps each channel to a numeric code, the string channel code used for lookup, and an optional
 * ChannelAdStyle that decorates an Activity. fromCode turns a channel string into a constant and
 * falls back to NONE; callers then read adStyle, which is null for most constants.
 */
package com.galmeto.meshow;

import android.app.Activity;

public enum ChannelType {
	// 0 未指定渠道
	NONE(0, "0", null),

	// 1 内部测试
	CHANNEL_INTERNAL_TEST(1, "108", new NoopChannelAdStyle()),

	// 2 自动化测试
	CHANNEL_INTERNAL_AUTOTEST(2, "109", null),

	// 3 安智
	CHANNEL_ANZHI(3, "211", new AnzhiChannelAdStyle()),

	// 4 联想
	CHANNEL_LENOVO(4, "239", null),

	// 5 aoratec
	CHANNEL_AORATEC(5, "240", null),

	// 6 vivo
	CHANNEL_VIVO(6, "263", null),

	// 7 百度
	CHANNEL_BAIDU(7, "225", new BaiduChannelAdStyle()),

	// 8 安卓
	CHANNEL_ANZHUO(8, "202", null),

	// 9 91
	CHANNEL_91(9, "207", null),

	// 10 小米
	CHANNEL_XIAOMI_222(10, "222", null),

	// 11 360手机助手
	CHANNEL_291_360(11, "291", new Channel360AdStyle()),

	// 12 应用宝
	CHANNEL_YINGYONGBAO_302(12, "302", null),

	// 13 腾讯应用宝
	CHANNEL_TENCENT(13, "209", new YingyongbaoChannelAdStyle());


	/**
	 * Implementations find the ImageView with id ad and change its image and layout; several
	 * constants hold null instead, so callers must check before calling decorate.
	 */
	public static interface ChannelAdStyle {
		void decorate(Activity act);
	}

	public int code;

	public String channelCode;

	public ChannelAdStyle adStyle;

	ChannelType(int code, String channelCode, ChannelAdStyle adStyle) {
		this.code = code;
		this.channelCode = channelCode;
		this.adStyle = adStyle;
	}

	public boolean matchesCode(String channelCode) {
		return this.channelCode.equals(channelCode);
	}

	/**
	 * Scans in declaration order and returns the first match, so "225" gives CHANNEL_BAIDU; null
	 * or an unknown code gives NONE, because equals on a constant's non-null code returns false.
	 */
	public static ChannelType fromCode(String channelCode) {
		ChannelType[] types = ChannelType.values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].matchesCode(channelCode)) {
				return types[i];
			}
		}
		return ChannelType.NONE;
	}
}
