/*
 * Turns emoticon tags of the form [x_code] into image spans, using the images in one assets
 * folder. Each instance lists its folder once to build a regex of all known tags. That regex
 * drives both chat-display spans and edit-box spans. The static folder yields EmoticonStaticSpan
 * and the animated folder yields EmoticonSpan. Alias replacement and stripping use string-array
 * resources as regexes.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds emoticon spans for text from the emoticon images in an assets folder.
 */
public class EmoManager {
    final private String logTag = "EmoManager";

    private Context appContext;

    /**
     * One instance per asset folder, static and animated, each created on first request.
     */
    private static EmoManager staticInstance;
    private static EmoManager dynamicInstance;

    private String assetPath;
    private Pattern emoPattern;


    private EmoManager(Context context, String dirName) {
        this.appContext = context.getApplicationContext();
        this.assetPath = dirName;
        initPattern();
    }

    /**
     * Only the first caller's context is used; it is reduced to the application context. Later
     * contexts are ignored.
     */
    public static EmoManager getStaticInstance(Context context) {
        if (staticInstance == null){
            staticInstance = new EmoManager(context, "kktv/emo_static");
        }
        return staticInstance;
    }

    public static EmoManager getDynamicInstance(Context context) {
        if (dynamicInstance == null){
            dynamicInstance = new EmoManager(context, "kktv/emo");
        }
        return dynamicInstance;
    }

    /**
     * Null text gives an empty string. Otherwise the whole text is tinted with color, then every
     * tag found by the pattern is covered by an emoticon span of the matching kind.
     */
    public CharSequence applyEmoSpans(String txt, int color) {
        SpannableStringBuilder sb;
        String emoCode;
        CharSequence result;

        if (txt == null) {
            result = "";
        } else {
            sb = new SpannableStringBuilder(txt);
            result = sb;
            sb.setSpan(new ForegroundColorSpan(color), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Matcher m = emoPattern.matcher(txt);
            while (m.find()) {
                emoCode = txt.substring(m.start(), m.end());
                int start = m.start();
                int end = m.end();
                // Rejects empty or out-of-range matches before calling setSpan.
                if (start >= 0 && start <= txt.length() && end >= 0 && end <= txt.length() && end > start) {
                    if (assetPath.equals("kktv/emo_static")) {
                        sb.setSpan((new EmoticonStaticSpan(appContext, emoCode)), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.setSpan((new EmoticonSpan(appContext, emoCode)), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return result;
    }



    /**
     * 获取编辑用的表情
     *
     * @param textSize
     * @return
     */
    public CharSequence getEditString(int textSize,String text) {
        LogUtils2.info(logTag, "getEditString,height=" + textSize + "," + text);

        CharSequence editTxt;

        if (text == null) {
            editTxt = "";
        } else {

            // Builds the pattern again if the constructor could not build it, for example when the
            // asset listing failed.
            if (emoPattern == null) {
                initPattern();
            }

            SpannableStringBuilder spannables = new SpannableStringBuilder(text);
            Matcher m = emoPattern.matcher(text);
            while (m.find()) {
                String txt = text.substring(m.start(), m.end());
                LogUtils2.verbose(logTag, "find txt->" + txt);
                // The tag's code is loaded from this instance's folder. A tag whose image fails to
                // load stays as plain text.
                Bitmap emoBmp = loadEmoBitmap(unwrapTag(txt));
                if (emoBmp != null) {
                    // The emoticon is a square slightly smaller than the text. For example,
                    // textSize 40 with scaleFactor 2 gives 40 - 20 = 20 px.
                    int emojiHeight = (int) (textSize - 10 * AppStorage.scaleFactor);
                    // Text sizes too small for a positive height leave the tag as plain text.
                    if (emojiHeight > 0) {
                        Bitmap b = zoomBitmap(emoBmp, emojiHeight, emojiHeight);
                        spannables.setSpan(new ImageSpan(appContext, b), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        LogUtils2.error(logTag, "editText only height = " + textSize);
                    }
                } else {
                    LogUtils2.error(logTag, "emo bmp == null");
                }
            }
            editTxt = spannables;
        }
        return editTxt;
    }

    /**
     * Scales each axis separately to the target size, ignoring aspect ratio. For example, 60x90 to
     * 20x20 uses factors 1/3 and 2/9.
     */
    private Bitmap zoomBitmap(Bitmap bm, float w, float h) {
        LogUtils2.info(logTag, "zoomBitmap->w=" + w + ",h=" + h);
        int width = bm.getWidth();
        int height = bm.getHeight();
        LogUtils2.info(logTag, "before bitmap->width=" + width + ",h=" + height);
        Matrix matrix = new Matrix();
        float scaleWidht = w / width;
        float scaleHeight = h / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = null;
        try {
            newbmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // When memory runs out, the original bitmap is returned unscaled instead of failing.
            return bm;
        }
        LogUtils2.info(logTag, "newbmp w=" + newbmp.getWidth() + ",h=" + newbmp.getHeight());
        return newbmp;
    }

    /**
     * Reads assetPath/emoCode.gif. It returns null on a null code, a missing file, an undecodable
     * stream or a memory error. The stream is closed in every case.
     */
    public Bitmap loadEmoBitmap(String emoCode) {
        LogUtils2.info(logTag, "getEmoBmp->" + emoCode);
        if (emoCode != null) {
            InputStream is = null;
            Bitmap bmp = null;
            try {
                is = appContext.getAssets().open(assetPath + "/" + emoCode + ".gif");
                bmp = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bmp;
        } else {
            return null;
        }
    }

    /**
     * Builds one alternation with an entry per file name in the folder. For example, files a.gif
     * and b.gif give the regex (\[x_a\]|\[x_b\]).
     */
    private void initPattern() {
        LogUtils2.verbose(logTag, "init");
        String[] emoArray = null;
        try {
            emoArray = appContext.getResources().getAssets().list(assetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (emoArray != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (String emoTxt : emoArray) {
                sb.append(toPatternTag(emoTxt) + "|");
            }
            // Overwrites the trailing "|" with the closing parenthesis.
            sb.replace(sb.length() - 1, sb.length(), ")");
            emoPattern = Pattern.compile(sb.toString());
        }

    }

    public String wrapTag(String code) {
        if (code == null) {
            return null;
        }
        // For example, "smile.gif" becomes "[x_smile]".
        String tag = "[x_" + code.replace(".gif", "") + "]";
        return tag;
    }

    // 正则式需要两个反向斜杠
    public String toPatternTag(String emoCode) {
        if (emoCode == null) {
            return null;
        }
        String tag = "\\" + "[x_" + emoCode.replace(".gif", "") + "\\" + "]";
        return tag;
    }

    private String unwrapTag(String str) {
        if (str == null) {
            return null;
        }
        // For example, "[x_smile]" becomes "smile". Every "]" in the string is removed, not only
        // the last one.
        return str.replace("[x_", "").replace("]", "");
    }

    //替换别名
    public CharSequence replaceEmoAliases(CharSequence src) {
        String result;
        if (src == null) {
            result = "";
        } else {
            result = src.toString();
            // Entries are paired by index: each emoOriginal regex is replaced with the emoNew
            // entry at the same position. emoNew must therefore be at least as long as
            // emoOriginal. Replacements run in order, so an earlier result can be matched by a
            // later pattern.
            String[] sa = appContext.getResources().getStringArray(R.array.emoOriginal);
            String[] na = appContext.getResources().getStringArray(R.array.emoNew);
            for (int i = 0; i < sa.length; i++) {
                result = result.replaceAll(sa[i], na[i]);
            }
        }
        return result;
    }
    public String stripEmo(String src) {
        String result;
        if (src == null) {
            result = "";
        } else {
            result = src;
            String[] sa = appContext.getResources().getStringArray(R.array.emoOriginal);
            // Each emoOriginal entry is treated as a regex and every match is deleted. Null input
            // gives an empty string.
            for (String str : sa) {
                result = result.replaceAll(str, "");
            }
        }
        return result;
    }
}
