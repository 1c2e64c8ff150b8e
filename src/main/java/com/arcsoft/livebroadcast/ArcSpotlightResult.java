package com.arcsoft.livebroadcast;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 自动打光的结果
 */
public class ArcSpotlightResult
{

	/** 结果图片的各像素值 */
	public byte[] resultImageBytes;

	/** 检测到的人脸数 */
	public int faceCount;

	/** 检测到的人脸各自方向（承接人脸检测的结果）*/
	public int[] faceOrientations;

	/** 检测到的人脸各自位置（承接人脸检测的结果）*/
	public Rect[] faceRects;
	
	/** 人脸的轮廓点 */
	public Point[] faceOutlinePoints;
	
}
