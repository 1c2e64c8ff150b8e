/*
 * Fills a TextView from a string that is either JSON or plain text. A JSON object starting with an
 * actor or rich key becomes a label followed by a level icon drawn as an ImageSpan. An object
 * starting with a nickName key becomes the user's thumbnail text, the kk_dynamic_attention string
 * and that nickname. Any other text goes to DynamicEmoManager, which turns bracketed emoticon
 * names into images sized from sizeDp.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 生成有icon和Emotion显示的辅助类
 */
public class RichTextHelper {

    private final static String TAG = RichTextHelper.class.getSimpleName();
    private final String richKey = "rich";
    private final String actorKey = "actor";
    private final String nickNameKey = "nickName";
    /**
     * Icon type codes passed to appendLevelIcon; they are constants so the switch can use them as
     * case labels.
     */
    private final int richType = 0;
    private final int actorType = 1;
    private Context context;
    private UserProfile user;
    // 伸缩图片需要的高度
    private float sizeDp;
    private DynamicEmoManager emoManager;

    public RichTextHelper(Context context, DynamicEmoManager emoManager, float sizeDp, UserProfile user) {
        this.context = context;
        this.emoManager = emoManager;
        this.user = user;
        this.sizeDp = sizeDp;
    }

    /**
     * 设置动态的内容
     *
     * @param tv
     * @param str
     * @return
     */
    public boolean setRichText(TextView tv, String str) {
        String quality_ile = context.getString(R.string.kk_dynamic_defute_ql) + "  ";
        String defute_dw = context.getString(R.string.kk_dynamic_defute_dw) + "  ";
        String newsDef = context.getString(R.string.kk_dynamic_attention);

        try {
            // The regex only checks that the string starts with {"actor" or {"rich" and ends with
            // }; for example, {"rich":5} takes this branch.
            if (Pattern.matches("^\\{(\"" + actorKey + "\"|\"" + richKey + "\").*\\}$",
                    str)) {
                // 靓号或者是富豪等级
                // 解析实例
                JSONObject jsonObject = new JSONObject(str);
                // actor is checked first, so an object holding both keys uses the actor label and
                // type.
                if (jsonObject.has(actorKey)) {
                    // 实例
                    int quality = jsonObject.getInt(actorKey);
                    appendLevelIcon(context, quality, tv, quality_ile,
                            actorType);
                } else if (jsonObject.has(richKey)) {
                    // 财富等级
                    int level = jsonObject.getInt(richKey);
                    appendLevelIcon(context, level, tv, defute_dw, richType);
                    return true;
                }
                // Only the actor and rich branches return true. The nickname and emoticon
                // branches, and any exception, end in false.
                return true;
            } else if (Pattern.matches("^\\{\"" + nickNameKey + "\".*\\}$", str)) {
                // 关注
                JSONObject jsonObject = new JSONObject(str);
                String nickName = jsonObject.getString(nickNameKey);
                tv.setText(user.getThumbnail() + newsDef + nickName);
            } else {
                // 直接生成表情图标
                if (emoManager != null) {
                    LogUtils2.info(TAG, "Global.densit==" + AppStorage.scaleFactor);
                    // sizeDp is multiplied by AppStorage.scaleFactor; for example, 20 at factor
                    // 2.0 passes a height of 40.
                    tv.setText(emoManager.toSpannable(
                            (int) (sizeDp * AppStorage.scaleFactor), str));
                } else {
                    LogUtils2.error(TAG, "please init emomanager please..");
                }
            }

        } catch (Exception e) {
            // JSON parse errors or a missing key are printed and lead to the false return below.
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 生成效果
     *
     * @param context
     * @param level
     * @param tv
     * @param defute_dw
     * @param iconType
     */
    public void appendLevelIcon(Context context, int level, TextView tv,
                                String defute_dw, int iconType) {
        // Only richType and actorType assign d, so callers pass one of these two.
        Drawable d = null;
        switch (iconType) {
            case richType:
                d = context.getResources().getDrawable(
                        CommonUtils.dpToPxInt(level));
                break;
            case actorType:
                d = context.getResources().getDrawable(
                        CommonUtils.spToPxInt(level));
                break;
        }
        // An ImageSpan draws its drawable within its bounds; using the intrinsic size keeps the
        // icon at its natural size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        // The placeholder text pics is fully covered by the span, so only the icon appears after
        // the label.
        SpannableString span = new SpannableString("pics");
        ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        span.setSpan(imageSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content, then the icon is appended after the label.
        tv.setText(defute_dw);
        tv.append(span);
    }
}
