/*
 * Enum of the five video layouts, each carrying a width, a height and a valid flag that are
 * mutable and shared by the whole app. detectType and applyVideoSize recompute all sizes at once,
 * from an aspect ratio or from a real video size. PlaySurface then reads the constant picked by
 * chooseType.
 */
package com.galmeto.kkcommon.play;

import com.galmeto.kkcommon.AppStorage;

public enum ScreenType {
	/**
	 * The second argument becomes sortOrder; only TYPE_HORI is horizontal.
	 */
	TYPE_VERT_FULL(false, 1), TYPE_VERT_TOP_DOWN(false, 0), TYPE_VERT_LEFT_RIGHT(false, 1), TYPE_VERT_VR(false, 1), TYPE_HORI(true, 0);
	public int width, height;
	public boolean valid = true;
	private boolean horizontal;
	public int sortOrder;

	ScreenType(boolean isHorizontal, int sort) {
		horizontal = isHorizontal;
		sortOrder = sort;
	}

	/**
	 * Maps the room kind to a ratio given as height and width units, e.g. kind 2 is 16 to 9, kind
	 * 12 is 27 to 10 and unknown kinds are 9 to 16. It then sizes every type from that ratio
	 * before choosing one.
	 */
	public static ScreenType detectType(boolean horizontal, int kind, int control) {
		int videoHeight, videoWidth;
		switch (kind) {
			case 1:
				videoHeight = 4;
				videoWidth = 3;
				break;
			case 2:
				videoHeight = 16;
				videoWidth = 9;
				break;
			case 10:
			case 11:
				videoHeight = 9;
				videoWidth = 16;
				break;
			case 12:
				videoHeight = 27;
				videoWidth = 10;
				break;
			default:
				videoHeight = 9;
				videoWidth = 16;
				break;
		}
		applyAspect(videoHeight, videoWidth);
		return chooseType(horizontal, kind, control);
	}

	/**
	 * The tests run in order, so horizontal wins over everything and control 1 forces left-right
	 * before kind 10 is checked: kind 10 with control 1 gives TYPE_VERT_LEFT_RIGHT.
	 */
	public static ScreenType chooseType(boolean horizontal, int kind, int control) {
		return horizontal ? TYPE_HORI :
				kind == 11 ? TYPE_VERT_TOP_DOWN :
						kind == 12 ? TYPE_VERT_VR :
								kind == 2 || kind == 1 || control == 1 ? TYPE_VERT_LEFT_RIGHT :
										kind == 10 ? TYPE_VERT_FULL : TYPE_VERT_LEFT_RIGHT;

	}

	/**
	 * True only for TYPE_HORI, the one constant built with true.
	 */
	public boolean isHorizontal() {
		return horizontal == TYPE_HORI.horizontal;
	}

	public boolean isFullOrTopDown() {
		return equals(TYPE_VERT_FULL) || equals(TYPE_VERT_TOP_DOWN);
	}

	public boolean isLeftRight() {
		return equals(TYPE_VERT_LEFT_RIGHT);
	}


	public boolean isVr() {
		return equals(TYPE_VERT_VR);
	}

	/**
	 * Worked with kind 2 (16, 9), baseWidth 1080 and screenWidth 1920, as width x height: HORI
	 * 1920 x 1080, LEFT_RIGHT 1080 x 607, VR 2160 x 1215, TOP_DOWN 3413 x 1920, FULL 1080 x 1920.
	 * VR's valid flag is left unchanged here and in applyVideoSize.
	 */
	protected static void applyAspect(int videoHeight, int videoWidth) {
		TYPE_HORI.height = AppStorage.baseWidth;
		TYPE_HORI.width = (int) (videoHeight * 1.0f * AppStorage.baseWidth / videoWidth);
		TYPE_VERT_TOP_DOWN.height = AppStorage.screenWidth;
		TYPE_VERT_TOP_DOWN.width = (int) (videoHeight * 1.0f * AppStorage.screenWidth / videoWidth);
		TYPE_VERT_LEFT_RIGHT.width = AppStorage.baseWidth;
		TYPE_VERT_LEFT_RIGHT.height = (int) (videoWidth * 1.0f * AppStorage.baseWidth / videoHeight);
		TYPE_VERT_VR.width = TYPE_VERT_LEFT_RIGHT.width * 2;
		TYPE_VERT_VR.height = (int) (2.0f * videoWidth * AppStorage.baseWidth / videoHeight);

		TYPE_VERT_FULL.width = AppStorage.baseWidth;
		TYPE_VERT_FULL.height = AppStorage.screenWidth;

		TYPE_HORI.valid = true;
		TYPE_VERT_TOP_DOWN.valid = true;
		TYPE_VERT_LEFT_RIGHT.valid = true;
		TYPE_VERT_FULL.valid = true;
	}

	//调整视频的比例
	public static void applyVideoSize(int videoWidth, int videoHeight) {
		TYPE_HORI.valid = false;
		TYPE_VERT_TOP_DOWN.valid = false;
		TYPE_VERT_LEFT_RIGHT.valid = false;
		TYPE_VERT_FULL.valid = false;
		// Only a videoWidth above baseWidth is scaled down to it; otherwise both values are used
		// as they are, with videoWidth as the height.
		if (videoWidth > AppStorage.baseWidth) {
			TYPE_HORI.height = AppStorage.baseWidth;
			TYPE_HORI.width = (int) (1.0f * AppStorage.baseWidth * videoHeight / videoWidth);
		} else {
			TYPE_HORI.height = videoWidth;
			TYPE_HORI.width = videoHeight;
		}

		TYPE_VERT_LEFT_RIGHT.width = AppStorage.baseWidth;
		//one extra pixel on the scaled height
		TYPE_VERT_LEFT_RIGHT.height = (int) (1.0f * AppStorage.baseWidth / videoHeight * videoWidth + 1);

		TYPE_VERT_VR.width = TYPE_VERT_LEFT_RIGHT.width * 2;
		TYPE_VERT_VR.height = (int) (2.0f * AppStorage.baseWidth / videoHeight * videoWidth + 1);
		TYPE_VERT_TOP_DOWN.height = AppStorage.screenWidth;
		TYPE_VERT_TOP_DOWN.width = (AppStorage.screenWidth * 1 * videoHeight / videoWidth);

		TYPE_VERT_FULL.height = TYPE_VERT_LEFT_RIGHT.height;
		TYPE_VERT_FULL.width = TYPE_VERT_LEFT_RIGHT.width;
		// FULL must be at least screenWidth tall; when it is shorter it is rescaled to exactly
		// that height.
		if (TYPE_VERT_FULL.height < AppStorage.screenWidth) {
			TYPE_VERT_FULL.height = AppStorage.screenWidth;
			TYPE_VERT_FULL.width = (AppStorage.screenWidth * 1 * videoHeight / videoWidth);
		}
	}
}
