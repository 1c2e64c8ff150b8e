/*
 * Chat message whose content is a styled tip built once in the constructor from a user id and a
 * time in seconds. The formatted id and a day label are placed into a string resource and part of
 * the result is colored. getSummary returns that text as a plain string, and checkExpired always
 * returns false.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galmeto.bangim.message.Message2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.TIMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GiftTipMessage extends Message2{

    private CharSequence tipText;
    private long userId;
    private long timestamp;
    private Context context;

    public GiftTipMessage(Context context, long userId, long timestamp){
        this.userId = userId;
        this.timestamp = timestamp;
        this.context = context;

        tipText = buildTipText(context);
    }

    private CharSequence buildTipText(Context context) {
        String timeString = formatTime(timestamp);

        String userName = CommonUtils.formatNumber(userId);
        // Fixed offsets, independent of the resource text: coloring starts at character 6 and
        // covers the name plus 2 characters, e.g. a 5-character name colors characters 6 to 12
        // (end 13 exclusive).
        int start = 6;
        int length = 2 + userName.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.kk_bang_chat_giftsend_tips,userName,timeString));
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_fd5b43)),start,start+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Called with the field value; scaling the parameter leaves the field in seconds.
     */
    private String formatTime(long timestamp) {
        String time;
        // Zero means no time, so the label is empty.
        if(timestamp == 0){
            time = "";
        }else{
            // seconds to milliseconds
            timestamp *= 1000;
            // Dates are compared in the device's default time zone.
            long nowTime = System.currentTimeMillis();
            long dif = nowTime - timestamp;
            Date nowDate = new Date(nowTime);
            Date targetDate = new Date(timestamp);

            // Today is decided by day of month and month only; the year is not compared.
            if (nowDate.getDate() == targetDate.getDate() && nowDate.getMonth() == targetDate.getMonth()) {
                time = context.getString(R.string.kk_time_today);
            }else if(((nowTime + TimeZone.getDefault().getOffset(nowTime)) / (1000 * 60 * 60 * 24)) - (timestamp + TimeZone.getDefault().getOffset(timestamp)) / (1000 * 60 * 60 * 24) < 2){
                time = context.getString(R.string.kk_time_yesterday);
            }else if(nowDate.getYear() == targetDate.getYear()){
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
                Date date = new Date(timestamp);
                time = sdf.format(date);
            } else{
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                Date date = new Date(timestamp);
                time = sdf.format(date);
            }
        }
        return time;
    }


    public CharSequence getTipText() {
        return tipText;
    }

    @Override
    public boolean checkExpired(TIMMessage message) {
        return false;
    }

    @Override
    public String getSummary() {
        return tipText.toString();
    }
}
