/*
 * Dispatches CameraPusher's numbered messages on the thread whose Looper was current when it was
 * built, reading and writing the owner's fields directly. Its messages start a push through the
 * task queue, clear the flash flag, move the push into background mode, back off the stats
 * interval, switch cameras, and stop a push with a count of retries. Message 18 carries an
 * ArcSpotlightResult. From two chosen face-outline points it derives the sticker's position, size
 * and rotation angle, and it advances the sticker's animation items over time.
 */
package com.galmeto.kkplugin.room.capture;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.livebroadcast.ArcSpotlightResult;
import com.galmeto.kkcommon.util.LogUtils2;

class PreviewHandler extends Handler  {

    final CameraPusher owner;

    PreviewHandler(CameraPusher host)
    {
        super();
        this.owner = host;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // The push start is deferred to the owner's task queue rather than run inside the
            // handler.
            case 1:
                owner.taskQueue.submit(owner.new StartPushTask());// 发送开始任务
                break;
            case 2:
                owner.hasFlash = false;
                break;
            // Stops the camera preview and puts the push engine into background mode;
            // backgroundPaused records this so surfaceChanged can undo it.
            case 5:
                owner.previewing = false; // 预览状态为false
                try {
                    owner.camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.pushEngine.setRunBackGround(true);
                owner.backgroundPaused = true;
                break;
            case 6:
                // Reschedules itself: a 1000 ms interval becomes 10000 and any other value becomes
                // 60000, so from 1000 the next messages come after 10 s, then 60 s, then 60 s
                // onward.
                if (owner.statsIntervalMs == 1000) {
                    owner.statsIntervalMs = 10000;
                } else {
                    owner.statsIntervalMs = 60000;
                }
                owner.uiHandler.sendEmptyMessageDelayed(6, owner.statsIntervalMs);
                break;
            case 7:
                owner.sendFrames = true;
                break;
            case 9:// 切换摄像头的情况
                owner.switchCamera();
                break;
            // pendingState is tested before the increment, so its values 0, 1 and 2 report true;
            // the fourth stop reports false and resets the count, but only when a listener exists.
            case 16:
            case 17:// 停止任务
                owner.stopPush();
                if (owner.pendingState++ < 3) {
                    if (owner.stateListener != null)
                        owner.stateListener.onPushStateChanged(true);
                } else {
                    if (owner.stateListener != null) {
                        owner.stateListener.onPushStateChanged(false);
                        owner.pendingState = 0;
                    }
                }
                break;
            case 18:// 人脸信息
                // A missing result, missing preview size or empty current item resets the sticker
                // timing and skips placement; the modulo requires a nonzero item count.
                if (msg.obj == null || owner.previewSize == null || owner.chartlet.getItem(owner.chartletIndex % owner.chartlet.getItemCount()) == null) {
                    owner.chartletIndex = 0;
                    owner.chartletTime = 0;
                    break;
                }
                long currentTime0 = System.currentTimeMillis();
                // A zero chartletTime marks the sticker's first frame, so both the current item
                // start and the overall start are set to now.
                if (owner.chartletTime == 0) {
                    owner.chartletTime = currentTime0;
                    owner.chartletDuration = currentTime0;
                }
                LogUtils2.error("TEST", "MESSAGE_FACE_INFO ----> mChartletStartTime = " + owner.chartletDuration + " **** (thisTime - mChartletStartTime) = " + (currentTime0 - owner.chartletDuration) + " **** mCurrentChartletItemIndex = " + owner.chartletIndex);
                // Once more than 10 s have passed since the sticker first appeared, resetChartlet
                // runs and no placement is done for this frame.
                if (currentTime0 - owner.chartletDuration > 10 * 1000) {
                    owner.resetChartlet();
                    break;
                }
                // The sticker moves to its next item once its per-item duration has passed since
                // the current item began; the index wraps by item count.
                if (currentTime0 - owner.chartletTime >= owner.chartlet.getDuration()) {
                    // With a duration of 500 ms and 3 items, the index goes 0 to 1 at 500 ms, to 2
                    // at 1000 ms and to 3 at 1500 ms, and index 3 shows item 0 again.
                    owner.chartletIndex++;
                    owner.applyChartlet(owner.chartlet.getItem(owner.chartletIndex % owner.chartlet.getItemCount()));
                    owner.chartletTime = currentTime0;
                }
                ArcSpotlightResult mArcSpotlightResult = (ArcSpotlightResult) msg.obj;
                if (mArcSpotlightResult.faceCount > 0) {
                    android.graphics.Point[] faceOutlinePoints = mArcSpotlightResult.faceOutlinePoints;
                    // The sticker chooses which two outline points anchor it; if either index is
                    // past the array, the frame is skipped.
                    int firstPointIndex = owner.chartlet.getFirstIndex();
                    int secondPointIndex = owner.chartlet.getSecondIndex();
                    if (firstPointIndex < faceOutlinePoints.length && secondPointIndex < faceOutlinePoints.length) {
                        int[] position = new int[2];
                        int[] size = new int[2];
                        int[] faceRect = new int[2];
                        position[0] = 0;
                        position[1] = 0;
                        size[0] = 0;
                        size[1] = 0;
                        // faceRect holds the preview height first and the width second.
                        faceRect[0] = owner.previewSize.height;
                        faceRect[1] = owner.previewSize.width;
                        Point facePoint1 = faceOutlinePoints[firstPointIndex];
                        Point facePoint2 = faceOutlinePoints[secondPointIndex];
                        int xDistance = facePoint2.x - facePoint1.x;// 两点之间的距离
                        int yDistance = facePoint2.y - facePoint1.y;
                        // For points (100,200) and (160,280), xDistance is 60, yDistance is 80 and
                        // distance is 100.
                        int distance = (int) Math.sqrt(xDistance * xDistance + yDistance * yDistance);

                        // Continuing the example with scale 1.5, ratio 40, offsetRatio 10 and base
                        // 100: stickLen is 150, size becomes 150 by 60, and the anchor width grows
                        // to 60+15 = 75.
                        int stickLen = (int) (distance * owner.chartlet.getScale());// 获取两个点当中的dis的拉伸、
                        int stickWidth = (int)(owner.chartlet.getRatio() * stickLen / (1.0f * owner.chartlet.getBaseValue()));
                        int redOffset = (int)(owner.chartlet.getOffsetRatio() * stickLen / (1.0f * owner.chartlet.getBaseValue()));
                        size[0] = stickLen;
                        size[1] = stickWidth;
                        stickWidth = stickWidth + redOffset;
                        // cosA is |dy|/distance and sinA is |dx|/distance, so the example gives
                        // 0.8 and 0.6; angle2 is asin(0.8), about 53.13 degrees from the
                        // horizontal.
                        float cosA = Math.abs(yDistance) / (float)distance;
                        float sinA = Math.abs(xDistance) / (float)distance;
                        // realLen is how far the sticker exceeds the point span: 150-100 = 50, so
                        // realStickWidth is 25 minus the sticker's offset.
                        int realLen = stickLen - distance ;
                        int realStickWidth = (int) (realLen / 2.0f) - owner.chartlet.getOffset();
                        float angle2 = (float) Math.toDegrees(Math.asin(Math.abs(yDistance) / (float) distance));
                        // With width 75, x1 = 60 and y1 = 45; with offset 0, tmp1 = 15 and tmp2 =
                        // 20.
                        int x1 = (int) (stickWidth * cosA);
                        int y1 = (int) (stickWidth * sinA);
                        int tmp1 = (int) (realStickWidth * sinA);
                        int tmp2 = (int) (realStickWidth * cosA);
                        Point p1 = new Point(0, 0);
                        // The quadrant of (dx, dy) picks the angle and the signs: both
                        // non-negative keep the angle, dy negative gives 360 minus it, dx negative
                        // gives 180 minus it, and both negative give 180 plus it. In the example,
                        // p1 is (160,155) and the position is (145,135).
                        if (xDistance >= 0) {
                            if (yDistance >= 0) {
                                p1.x = facePoint1.x + x1;
                                p1.y = facePoint1.y - y1;
                                position[0] = p1.x - tmp1;
                                position[1] = p1.y - tmp2;
                            } else {
                                angle2 = 360 - angle2; // 逆时针旋转
                                p1.x = facePoint1.x - x1;
                                p1.y = facePoint1.y - y1;
                                position[0] = p1.x - tmp1;
                                position[1] = p1.y + tmp2;
                            }
                        } else {
                            if (yDistance >= 0) {
                                angle2 = 180 - angle2; // 逆时针旋转
                                p1.x = facePoint1.x + x1;
                                p1.y = facePoint1.y + y1;
                                position[0] = p1.x + tmp1;
                                position[1] = p1.y - tmp2;
                            } else {
                                angle2 = 180 + angle2; // 逆时针旋转
                                p1.x = facePoint1.x - x1;
                                p1.y = facePoint1.y + y1;
                                position[0] = p1.x + tmp1;
                                position[1] = p1.y + tmp2;
                            }
                        }
                        // Placement is dropped silently when no preview engine exists.
                        if (owner.previewEngine != null) {
                            owner.previewEngine.setStickData(position, size, faceRect, angle2);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }
}
