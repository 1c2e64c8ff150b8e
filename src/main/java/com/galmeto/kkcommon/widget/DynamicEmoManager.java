/*
 * Turns bracketed emoticon names in text into inline images. At construction it lists the files
 * under kktv/emo_static in the assets, maps each file name without its two-character prefix to
 * that prefix, and compiles one alternation regex that matches [name] for each file. toSpannable
 * scans text with that regex and loads each matching asset through the prefix map. It scales the
 * image to a square slightly smaller than the given height and lays it as an ImageSpan over the
 * bracketed text.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicEmoManager {

    private static final String TAG = DynamicEmoManager.class.getSimpleName();

    private Context context;

    private Pattern emoPattern;
    //key: asset file name without its prefix //value: the two-character prefix
    private HashMap<String, String> emoPrefixes = new HashMap<String, String>();

    public DynamicEmoManager(Context context) {
        this.context = context;
        loadEmos();
    }

    private void loadEmos() {
        LogUtils2.verbose(TAG, "inits DynamicEmoManager");
        // If listing fails, files stays null and emoPattern stays null, so toSpannable later
        // retries the loading.
        String[] files = null;
        try {
            files = context.getResources().getAssets().list("kktv/emo_static");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (files == null)
            return;

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String transStr;

        for (String file : files) {
            transStr = buildEmoRegex(file);

            LogUtils2.info(TAG, "emo file:" + file + "   transStr:" + transStr);

            sb.append(transStr + "|");
        }

        // Replaces the last character, the trailing '|', with the closing parenthesis. Example:
        // files 01smile.gif and 02cry.gif give the pattern (\[smile\]|\[cry\]).
        sb.replace(sb.length() - 1, sb.length(), ")");

        LogUtils2.info(TAG, "mTxtsString=" + sb);

        emoPattern = Pattern.compile(sb.toString());
    }

    private String buildEmoRegex(String file) {
        String s;

        if (file == null)
            s = null;
        else {
            // Expects every asset name to have at least two characters. The first two are the
            // prefix, and the rest, including .gif, is the map key.
            String prefix = file.substring(0, 2);

            String key = file.substring(2, file.length());
            emoPrefixes.put(key, prefix);

            LogUtils2.info(TAG, "key=" + key + ",value=" + prefix);
            // The brackets are escaped so the pattern matches the literal text [smile] for the key
            // smile.gif.
            s = "\\[" + key.replace(".gif", "") + "\\]";
        }

        return s;
    }

    /**
     * 获取带有动态表情符的spannstring，用于表情输框中
     *
     * @param height
     * @param text
     * @return
     */
    public CharSequence toSpannable(int height, String text) {
        LogUtils2.info(TAG, "getEditString,height=" + height + "," + text);

        // Retries asset loading when the constructor could not build the pattern.
        if (emoPattern == null)
            loadEmos();

        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        Matcher m = emoPattern.matcher(text);
        String txt;

        Bitmap bmp;
        ImageSpan span;
        int newBitwidth;
        Bitmap newbmp;

        // Each match is replaced only visually: the span covers the bracketed text, which stays in
        // the string.
        while (m.find()) {
            // found emo
            txt = text.substring(m.start(), m.end());

            LogUtils2.verbose(TAG, "find txt->" + txt);

            // 取得动态表情资
            bmp = loadEmoBitmap(stripBrackets(txt));
            if (bmp != null) {

                // The side length is the height minus 10 times scaleFactor. Example: height 60 at
                // factor 2.0 gives 40 pixels, while height 20 at that factor gives 0, so that
                // emoticon stays as text.
                newBitwidth = (int) (height - 10 * AppStorage.scaleFactor);

                if (newBitwidth > 0) {
                    // Width and height are equal, so each image is scaled into a square.
                    newbmp = zoomBitmap(bmp, newBitwidth, newBitwidth);

                    span = new ImageSpan(context, newbmp);
                    ss.setSpan(span, m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                    LogUtils2.error(TAG, "height error= " + height);

            } else
                LogUtils2.error(TAG, "emo bmp == null");

        }

        return ss;
    }

    /**
     * 从资源文件获取图片
     *
     * @param key
     * @return
     */
    private Bitmap loadEmoBitmap(String key) {

        Bitmap bmp = null;
        LogUtils2.info(TAG, "getEmoBmp->" + key);
        LogUtils2.info(TAG, "key->" + emoPrefixes.get(key + ".gif"));
        if (key != null) {
            try {
                // Rebuilds the asset path from the prefix map: the key smile looks up smile.gif,
                // finds prefix 01 and opens kktv/emo_static/01smile.gif.
                InputStream is = context.getAssets().open("kktv/emo_static/" + emoPrefixes.get(key + ".gif") + key + ".gif");
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                // Any failure leaves bmp null, which toSpannable logs before skipping that match.
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    /**
     * 图片缩放
     *
     * @param oldbmp
     * @param w
     * @param h
     * @return
     */
    private Bitmap zoomBitmap(Bitmap oldbmp, float w, float h) {

        LogUtils2.info(TAG, "zoomBitmap->w=" + w + ",h=" + h);

        int width = oldbmp.getWidth();
        int height = oldbmp.getHeight();

        LogUtils2.info(TAG, "before bitmap->width=" + width + ",h=" + height);

        Bitmap bmp = null;

        Matrix matrix = new Matrix();
        // Scale factors map the original size onto w by h; for example, a 120 by 80 image scaled
        // to 40 by 40 uses 1/3 and 1/2.
        float scaleWidth = w / width;
        float scaleHeight = h / height;

        matrix.postScale(scaleWidth, scaleHeight);

        try {
            // Filtering is enabled for smoother scaling. If memory runs out, the unscaled bitmap
            // is returned instead.
            bmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return oldbmp;
        }

        LogUtils2.info(TAG, "newbmp w=" + bmp.getWidth() + ",h=" + bmp.getHeight());
        return bmp;
    }

    //去除标签符号
    private String stripBrackets(String text) {
        // Removes every bracket character, not only the outer pair.
        if (text == null)
            return null;
        text = text.replace("[", "");
        text = text.replace("]", "");
        return text;
    }
}
