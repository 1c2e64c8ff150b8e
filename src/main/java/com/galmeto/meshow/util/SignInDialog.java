/*
 * Shows the consecutive-login dialog for a logged-in user. show builds a dialog from a layout,
 * highlights one of three day slots from continuousDays, sets the day labels, and wires the
 * confirm button to BindPhoneClickListener, which reads context, dialog and signInClicked. Without
 * a stored phone number, the message and button text switch to phone-binding wording and the
 * continuous-login window flag is cleared. With reward data that is missing or not exactly three
 * entries, or a day count of zero or less, show stops before the dialog is displayed.
 */
package com.galmeto.meshow.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.meshow.AppSettings;

public class SignInDialog {
    Context context;
    Dialog dialog;
    private int continuousDays;
    /**
     * Only the size is read here, and it must be exactly three.
     */
    private SparseIntArray rewardCounts = null;
    /**
     * Reset on each show and set to true by the button listener.
     */
    boolean signInClicked; //是否点击了签到



    public SignInDialog(Context context, int continuousDays, SparseIntArray rewardCounts) {
        this.context = context;
        this.continuousDays = continuousDays;
        this.rewardCounts = rewardCounts;

    }

    @SuppressLint("InflateParams") public void show() {
        // A logged-out user gets no dialog and no state change.
        if (!AppSettings.getInstance().isLoggedOut()) {
            signInClicked = false;
            // The dialog is created and assigned before the validity checks, so an early return
            // leaves a dialog that is never shown.
            dialog = new Dialog(context, R.style.Theme_KKDialog);
            dialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_sign_in_dialog, null);
            TextView titleTxt = (TextView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text);
            ImageView dayOneMoneyImg = (ImageView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_one_money);
            TextView dayOneand = (TextView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_one_text);
            ImageView dayTwoMoneyImg = (ImageView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_two_money);
            TextView dayTwoand = (TextView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_two_text);
            ImageView dayThreeMoneyImg = (ImageView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_three_money);
            TextView dayThreeand = (TextView) contentView.findViewById(com.tencent.tmgp.meshow.R.id.day_three_text);
            TextView signMsg = (TextView)contentView.findViewById(com.tencent.tmgp.meshow.R.id.kk_sign_msg_text);

            // The message is set before the checks, so it appears only if the dialog goes on to
            // show.
            if(TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())){
                signMsg.setText(R.string.kk_task_get_phone_limit);
            }

            // For example, rewardCounts with 2 entries, or continuousDays of 0, returns here with
            // nothing shown.
            if (rewardCounts == null || rewardCounts.size() != 3 || continuousDays <= 0) {
                return;
            }

            titleTxt.setText(context.getString(R.string.kk_task_login_series, continuousDays));
            // Day 1 replaces the plural title with the singular string.
            if (continuousDays == 1) {
                titleTxt.setText(context.getString(R.string.kk_task_login_serie, continuousDays));
            }
            // Counts above 3 are capped, so 7 becomes 3 and highlights the third slot; the field
            // itself is overwritten, so a later show sees the capped value.
            continuousDays = continuousDays > 3 ? 3 : continuousDays;
            switch (continuousDays) {
                // Days before today use the before image, today uses the present image and later
                // days use the after image; only today's label turns pink and bold.
                case 1:
                    dayOneMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_1_present);
                    dayTwoMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_2_after);
                    dayThreeMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_3_after);
                    dayOneand.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                    dayOneand.getPaint().setFakeBoldText(true);
                    break;
                case 2:
                    dayOneMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_1_before);
                    dayTwoMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_2_present);
                    dayThreeMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_3_after);
                    dayTwoand.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                    dayTwoand.getPaint().setFakeBoldText(true);
                    break;
                case 3:
                    dayOneMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_1_before);
                    dayTwoMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_2_before);
                    dayThreeMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_3_present);
                    dayThreeand.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                    dayThreeand.getPaint().setFakeBoldText(true);
                    break;
                default:
                    dayOneMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_1_before);
                    dayTwoMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_2_after);
                    dayThreeMoneyImg.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_task_continues_login_3_after);
                    break;
            }

            // The labels always read day 1, 2 and 3 whatever the real count, with the singular
            // string for day 1.
            dayOneand.setText(context.getString(R.string.kk_task_sign_in_day, 1));

            dayTwoand.setText(context.getString(R.string.kk_task_sign_in_days, 2));


            dayThreeand.setText(context.getString(R.string.kk_task_sign_in_days, 3));


            final Button sure = (Button) contentView.findViewById(com.tencent.tmgp.meshow.R.id.sure_btn);
            // Without a phone number the button becomes the bind-phone action, and the
            // continuous-login window flag is turned off.
            if (TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
                sure.setText(com.tencent.tmgp.meshow.R.string.kk_bindphone_dialog_positive);
                AppSettings.getInstance().setNeedShowContinuousLoginWindow(false);
            }

            // The listener reads the phone number again when clicked to choose between binding and
            // sending the request.
            sure.setOnClickListener(new BindPhoneClickListener(this));

            // Content must be set before show so the dialog displays the inflated layout.
            dialog.setContentView(contentView);
            dialog.show();
        }
    }

}
