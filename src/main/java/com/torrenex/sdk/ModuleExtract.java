/*
 * Crops a face portrait either from an NV21 camera frame or from a Bitmap. The instance path keeps
 * one FaceGrabber and ImageBuffer for repeated frames: it attaches the frame without copying,
 * detects a single face, pads its rectangle through getPortraitRect and JPEG-encodes only that
 * region back to a Bitmap. The static path builds a grabber and I420 buffer per call, retries
 * detection and crops with rotation through Bitmap.createBitmap. Both paths return null on any
 * failure.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

import java.io.ByteArrayOutputStream;

/**
 * 抠图
 */
class ModuleExtract {

    /**
     * Shared by every execute call and freed only by release(), which leaves both fields null.
     */
    private FaceGrabber grabber;
    private ImageBuffer imageBuffer;

    ModuleExtract() {
        grabber = getFaceGrabber();
        imageBuffer = new ImageBuffer();
    }

    void release() {
        if (grabber != null) {
            grabber.Release();
        }
        if (imageBuffer != null) {
            imageBuffer.Release();
        }
        grabber = null;
        imageBuffer = null;
    }

    Bitmap execute(byte[] data, Size size, int imageRotate, int quality) {
        try {
            // 使用AttachByteArray接口数据会attach到imageBuffer上, 数据可以跳过copy阶段.
            imageBuffer.AttachByteArray(data, ImageBuffer.HVII_NV21, size.width, size.height, 0);

            // Room for two results is allocated, but the last argument caps detection at one face.
            FaceEyesFeature[] faceFeats = new FaceEyesFeature[2];
            for (int i = 0; i < faceFeats.length; i++) {
                faceFeats[i] = new FaceEyesFeature();
            }

            int detected = grabber.FaceDetection(imageBuffer, faceFeats, 1);

            // No face, or any count other than exactly one, gives null.
            if (detected != 1) {
                return null;
            }

            Rect faceArea = faceFeats[0].facert;
            // Faces 100 pixels wide or less are rejected as too small.
            if (faceArea.isEmpty() || faceArea.width() <= 100) {
                return null;
            }

            Matrix matrix = new Matrix();
            Rect portraitArea = getPortraitRect(faceArea, faceFeats[0].faceorient, size, matrix);

            // 对数据进行宽高处理后, 转成Bitmap
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Only the portrait rectangle of the NV21 frame is encoded, so decoding yields just
            // the crop and quality sets its fidelity.
            image.compressToJpeg(portraitArea, quality, stream);
            byte[] dst = stream.toByteArray();

            Bitmap portraitMap = BitmapFactory.decodeByteArray(dst, 0, dst.length);

            return portraitMap;

        } catch (Exception e) {
        } finally {
            // Detaching in finally undoes the attach on every path, including the early null
            // returns.
            if (imageBuffer != null) {
                imageBuffer.DetachByteArray(data);
            }
        }
        return null;
    }

    private static FaceGrabber getFaceGrabber() {
        FaceGrabber grabber = new FaceGrabber();
        // Both the instance and static paths use these grabber settings, so a change here affects
        // both.
        grabber.Create(0, "");
        grabber.SetGrabberParam(8, 2, 3);
        return grabber;
    }

    static Bitmap extractPortrait(Bitmap bitmap) {
        FaceGrabber grabber = getFaceGrabber();
        ImageBuffer imageBuffer = ImageBuffer.FromBitmap(bitmap, ImageBuffer.HVII_I420);
        Bitmap portrait = null;
        try {
            portrait = doExtract(grabber, imageBuffer, bitmap);
        } catch (Exception ignore) {
        } finally {
            grabber.Release();
            imageBuffer.Release();
        }
        return portrait;
    }

    private static Bitmap doExtract(FaceGrabber grabber, ImageBuffer imageBuffer, Bitmap bitmap) {
        FaceEyesFeature[] faceFeats = new FaceEyesFeature[2];
        for (int i = 0; i < faceFeats.length; i++) {
            faceFeats[i] = new FaceEyesFeature();
        }

        // 对一幅图像可以检测多次, 在一定范围内可以提高成功率
        int detected = 0;
        // At most 20 attempts; the loop stops at the first call that reports a face, so detected
        // stays 0 only when all 20 fail.
        for (int i = 0; i < 20; i++) {
            detected = grabber.FaceDetection(imageBuffer, faceFeats, 1);
            if (detected > 0) {
                break;
            }
        }

        // The buffer is released as soon as detection is over, before cropping from the original
        // bitmap.
        imageBuffer.Release();

        if (detected < 1) {
            return null;
        }

        // 计算出要抠图的区域
        Matrix matrix = new Matrix();
        Rect portraitArea = getPortraitRect(faceFeats[0].facert, faceFeats[0].faceorient,
                new Size(bitmap.getWidth(), bitmap.getHeight()), matrix);
        return Bitmap.createBitmap(bitmap, portraitArea.left, portraitArea.top, portraitArea.width(), portraitArea.height(), matrix, true);
    }

    /**
     * @param faceArea    人脸区域
     * @param faceOrient  人脸方向
     * @param sourceSize  图像长宽
     * @param outMatrix   对图像做旋转变换
     * @return 计算出来的肖像区域
     */
    private static Rect getPortraitRect(Rect faceArea, int faceOrient,
                                        Size sourceSize, Matrix outMatrix) {
        // Pads the face by half its size on each side, but each padding is capped by the face's
        // distance to the nearer edge, keeping the portrait inside the image and centred on the
        // face. Example: face (200,150)-(400,350) in 640x480 gives offsetX min(100,200,240)=100
        // and offsetY min(100,150,130)=100, so the portrait is (100,50)-(500,450).
        int width = sourceSize.width;
        int height = sourceSize.height;
        int offsetX = (int) (faceArea.width() * 1.0f / 2.0f);
        int offsetY = (int) (faceArea.height() * 1.0f / 2.0f);
        // 保证肖像不会超出图像
        offsetX = Math.min(offsetX, faceArea.left);
        offsetX = Math.min(offsetX, width - faceArea.right);
        offsetY = Math.min(offsetY, faceArea.top);
        offsetY = Math.min(offsetY, height - faceArea.bottom);
        int portraitLeft = faceArea.left - offsetX;
        int portraitTop = faceArea.top - offsetY;
        int portraitWidth = faceArea.width() + offsetX * 2;
        int portraitHeight = faceArea.height() + offsetY * 2;
        // 按人脸方向设置旋转角度
        switch (faceOrient) {
            case 2:
                outMatrix.setRotate(90);
                break;
            case 3:
                outMatrix.setRotate(270);
                break;
            case 4:
                outMatrix.setRotate(180);
                break;
            default:
        }

        return new Rect(portraitLeft, portraitTop, portraitLeft + portraitWidth,
                portraitTop + portraitHeight);
    }

    /**
     * Detects like doExtract but finds padding by trial: the step is face size divided by 2, 3, 4
     * and so on until the rectangle fits or the step reaches 0. Example: a face 200 wide at left
     * 60 in a 640-wide image tries steps 100 (left -40), 66 (left -6), then 50, giving left 10 and
     * width 300.
     */
    private static Bitmap doExtract2(FaceGrabber grabber, ImageBuffer imageBuffer, Bitmap bitmap) {
        FaceEyesFeature[] faceFeats = new FaceEyesFeature[2];
        for (int i = 0; i < faceFeats.length; i++) {
            faceFeats[i] = new FaceEyesFeature();
        }

        // 对一幅图像可以检测多次, 在一定范围内可以提高成功率
        int detected = 0;
        for (int i = 0; i < 20; i++) {
            detected = grabber.FaceDetection(imageBuffer, faceFeats, 1);
            if (detected > 0) {
                break;
            }
        }

        imageBuffer.Release();

        if (detected < 1) {
            return null;
        }

        // 肖像框框
        Rect faceArea = faceFeats[0].facert;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float OFFSET = 1f;
        int offsetX = (int) (faceArea.width() * OFFSET);
        int offsetY = (int) (faceArea.height() * OFFSET);
        int portraitLeft = -1;
        int portraitTop = -1;
        int portraitWidth = 0;
        int portraitHeight = 0;
        for (int i = 2; portraitLeft < 0 || portraitWidth > width || portraitLeft + portraitWidth > width; i++) {
            int stepX = offsetX / i;
            portraitLeft = faceArea.left - stepX;
            portraitWidth = faceArea.width() + stepX * 2;
            if (stepX == 0) {
                break;
            }
        }
        for (int i = 2; portraitTop < 0 || portraitHeight > height || portraitTop + portraitHeight > height; i++) {
            int stepY = offsetY / i;
            portraitTop = faceArea.top - stepY;
            portraitHeight = faceArea.height() + stepY * 2;
            if (stepY == 0) {
                break;
            }
        }

        // 用旋转变化, 把抠出来的脸正回来
        Matrix matrix = null;
        switch (faceFeats[0].faceorient) {
            case 2:
                matrix = new Matrix();
                matrix.setRotate(90);
                break;
            case 3:
                matrix = new Matrix();
                matrix.setRotate(270);
                break;
            case 4:
                matrix = new Matrix();
                matrix.setRotate(180);
                break;
            default:
        }

        return Bitmap.createBitmap(bitmap, portraitLeft, portraitTop, portraitWidth, portraitHeight, matrix, matrix != null);
    }
}
