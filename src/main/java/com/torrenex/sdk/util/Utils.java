/*
 * Static helpers with no shared state: number-to-text conversion, URL query building, camera
 * lookup, size selection, coordinate mapping for a 270-degree orientation and byte-array copying.
 */
package com.torrenex.sdk.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Utils {
    /**
     * Gives the same text as Integer.toString for every int; 0 to 10 and 99 just come from
     * literals.
     */
    public static String int2String(int i) {
        String s;

        switch(i) {
            case 0:
                s = "0";
                break;
            case 1:
                s = "1";
                break;
            case 2:
                s = "2";
                break;
            case 3:
                s = "3";
                break;
            case 4:
                s = "4";
                break;
            case 5:
                s = "5";
                break;
            case 6:
                s = "6";
                break;
            case 7:
                s = "7";
                break;
            case 8:
                s = "8";
                break;
            case 9:
                s = "9";
                break;
            case 10:
                s = "10";
                break;
            case 99:
                s = "99";
                break;
            default:
                s = Integer.toString(i);
                break;
        }

        return s;
    }

    /**
     * Joins entries as key=value with '&', adding '?' unless url already ends with one; values are
     * URL-encoded and keys are not. E.g. "host/p" with {q: "a b"} in UTF-8 gives "host/p?q=a+b". A
     * null or empty map returns url unchanged.
     */
    public static String urlBuildQuery(String url, Map<String, String> queries, String encoding) {
        if (queries != null && !queries.isEmpty()) {
            boolean bHasQuery = false;
            StringBuilder sb = new StringBuilder(url);

            if (!url.endsWith("?"))
                sb.append('?');

            // An unsupported encoding name ends the loop, and the text built so far is returned,
            // which may end in a bare key=.
            try {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    if (bHasQuery)
                        sb.append('&');
                    else
                        bHasQuery = true;

                    sb.append(query.getKey());
                    sb.append('=');
                    sb.append(URLEncoder.encode(query.getValue(), encoding));
                }
            } catch (UnsupportedEncodingException e) {

            }

            url = sb.toString();
        }

        return url;
    }

    /**
     * Returns the first camera index whose facing matches, or -1 if none does; cameraInfo is
     * filled as a side effect and ends up holding the last camera queried.
     */
    public static int getCameraID(boolean isFront, Camera.CameraInfo cameraInfo) {
        int numberOfCameras = Camera.getNumberOfCameras();
        int facing;

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (isFront)
                facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            else
                facing = Camera.CameraInfo.CAMERA_FACING_BACK;

            if (cameraInfo.facing == facing)
                return i;
        }

        return -1;
    }

    /**
     * Sorts the supported list in place by width, then takes the first non-square size with a side
     * of at least length. E.g. 640x480, 1280x720 and 1920x1080 with length 1000 gives 1280x720.
     * With no match the last, widest entry is returned even if it is square, and an empty list
     * makes get(-1) throw.
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, int length) {
        Camera.Size preview = null;

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return o1.width - o2.width;
            }
        });
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size size = it.next();
            if (size.width == size.height)
                continue;
            else if (size.width >= length || size.height >= length) {
                preview = size;
                break;
            }
        }
        if (preview == null)
            preview = supportedPreviewSizes.get(supportedPreviewSizes.size() - 1);

        return preview;
    }

    /**
     * Same selection as getPreviewSize, over the supported picture sizes.
     */
    public static Camera.Size getPictureSize(Camera.Parameters parameters, int length) {
        Camera.Size picture = null;

        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return o1.width - o2.width;
            }
        });
        Iterator<Camera.Size> it = supportedPictureSizes.iterator();
        while (it.hasNext()) {
            Camera.Size size = it.next();
            if (size.width == size.height)
                continue;
            else if (size.width >= length || size.height >= length) {
                picture = size;
                break;
            }
        }
        if (picture == null)
            picture = supportedPictureSizes.get(supportedPictureSizes.size() - 1);

        return picture;
    }

    /**
     * Only orientation 270 maps the rect into a size.height by size.width frame, swapping the axes
     * and mirroring each; other values return the same Rect object. E.g. rect (100,50,200,150) in
     * a 640x480 frame gives (330,440,430,540).
     */
    public static Rect rotateRect(Rect rect, Camera.Size size, int orientation) {
        Rect outRect;

        switch (orientation) {
            case 270:
                outRect = new Rect(
                        size.height - rect.bottom,
                        size.width - rect.right,
                        size.height - rect.top,
                        size.width - rect.left
                );
                break;
            default:
                outRect = rect;
        }

        return outRect;
    }

    /**
     * For 270, (x, y) becomes (size.height - y, size.width - x), so (100,50) in a 640x480 frame
     * gives (430,540); other values return the same Point.
     */
    public static Point rotatePoint(Point point, Camera.Size size, int orientation) {
        Point outPnt;

        switch (orientation) {
            case 270:
                outPnt = new Point(size.height - point.y, size.width - point.x);
                break;
            default:
                outPnt = point;
        }

        return outPnt;
    }

    /**
     * Returns a new array with the same bytes; a null array throws on the length read.
     */
    public static byte[] copyOf(byte[] original) {
        byte[] copy = new byte[original.length];

        for (int i = 0; i < original.length; i++) {
            copy[i] = original[i];
        }

        return copy;
    }
}
