/*
 * Defines the integer codes that pick a preview colour effect, from 0 for no processing to 11,
 * which PreviewEngine maps to filter instances. A nested subclass carries the three float
 * strengths used by the beauty effect.
 */
package com.galmeto.engine.live;

public class EffectParam {

	/*
	 * 无任何处理效果
	 */
	public static final int PREVIEW_EFFECT_NORMAL = 0;

	/*
	 * 美肌效果类
	 */
	public static final int PREVIEW_EFFECT_BEAUTY = 1;

	/*
	 * 老电影效果类
	 */
	public static final int PREVIEW_EFFECT_OLDMOVIE = 2;

	/*
	 * 多汁效果类
	 */
	public static final int PREVIEW_EFFECT_JUICY = 3;

	/*
	 * 忧郁蓝效果类
	 */
	public static final int PREVIEW_EFFECT_BLUE = 4;

	/*
	 * 交叉处理效果类
	 */
	public static final int PREVIEW_EFFECT_CROSSPROCESS = 5;

	/*
	 * 清新效果类
	 */
	public static final int PREVIEW_EFFECT_FRESH = 6;

	/*
	 * Lomo效果类
	 */
	public static final int PREVIEW_EFFECT_LOMO = 7;

	/*
	 * 复古效果类
	 */
	public static final int PREVIEW_EFFECT_RETRO = 8;

	/*
	 * 鲜活效果类
	 */
	public static final int PREVIEW_EFFECT_VIVID = 9;

	/*
	 * 紫罗兰色效果类
	 */
	public static final int PREVIEW_EFFECT_VIOLET = 10;

	/*
	 * 暖色效果类
	 */
	public static final int PREVIEW_EFFECT_WARM = 11;

	/**
	 * setParameter in PreviewEngine uses this only when the stored effect type is beauty, and then
	 * copies bright, red and strength to the contrast filter's setters.
	 */
	public static class BeautyParam extends EffectParam {
		/**
		 * 磨皮强度
		 */
		public float strength;

		/**
		 * 美白强度
		 */
		public float bright;

		/**
		 * 红润强度
		 */
		public float red;
	}
}
