/*
 * Turns speech-recognizer callbacks into actions on a VRHoriFragment. onCommandCode maps command
 * codes to room switching, danmaku toggling, following, the gift and recharge guide dialogs and
 * the payment screen, and reports most of them through RemarkReporter. On command 0, speakState
 * moves from GUIDE_CMD to GUIDE_CONTENT or from CMD to CONTENT; onFinalResult moves it back to
 * IDLE. Delayed handler messages act as timers: command 0 schedules 38 during the guide, a gift
 * command schedules 40 for 10 s, and later callbacks cancel them.
 */
package com.galmeto.game.room.vr;

import android.content.Intent;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.voice.VoiceRecognizer;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

class VRHoriAsrListener implements VoiceRecognizer.RecognizerCallback {
    final VRHoriFragment fragment;

    VRHoriAsrListener(VRHoriFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandCode(int command) {
        switch (command) {
            case 11:
                // 下一个
                LogUtils2.error(VRHoriFragment.TAG8, "ASR-->下一个");
                // The guide, danmaku and recognizer are torn down before slipTo moves to the next
                // room id.
                fragment.floatingGuide.dismissAll();
                fragment.danmaku.clearMessages();
                fragment.destroyRecognizer();
                fragment.slipView.slipTo(fragment.getNextRoomId());
                RemarkReporter.insertVRActionRemark(this.fragment.getActivity(), "200", "20018", fragment.roomId);
                break;
            case 10:
                // 充值
                LogUtils2.verbose(VRHoriFragment.TAG8, "充值");
                // hasMessages is read before removeMessages, so the flag is true only while a
                // message 40 is pending, such as during the 10000 ms after command 8; read
                // afterwards it would always be false.
                fragment.floatingGuide.setGuideEnabled(fragment.handler.hasMessages(40));
                fragment.floatingGuide.showDialog(104);
                fragment.handler.removeMessages(40);
                if (fragment.floatingGuide.isGuideEnabled()) {
                    RemarkReporter.insertVRActionRemark(null, "200", "20013", fragment.roomId);
                } else {
                    RemarkReporter.insertVRActionRemark(null, "200", "20016", fragment.roomId);
                }
                break;
            case 5:
                // 打开弹幕
                if (fragment.danmaOn) {
                    return;
                }
                // A command that finds danmaku already on returns above, which also skips
                // hideRadioWave at the end; case 4 does the same when danmaku is already off.
                fragment.danmaOn = true;
                fragment.toggleDanma();
                RemarkReporter.insertVRActionRemark(null, "200", "20006", fragment.roomId);
                break;
            case 4:
                // 关闭弹幕
                if (!fragment.danmaOn) {
                    return;
                }
                fragment.danmaOn = false;
                fragment.toggleDanma();
                RemarkReporter.insertVRActionRemark(null, "200", "20005", fragment.roomId);
                break;

            case 6:
                // Command 6 is the one code that leaves the radio wave showing, since the check
                // after the switch excludes it.
                fragment.floatingGuide.setRadioWaveState(103);
                break;

            case 3:
                fragment.floatingGuide.dismissSpeakDialogs();
                fragment.handler.removeMessages(36);
                fragment.markFollowTipShown();

                // onFollowClick runs, and is reported, only when GamePreferences says the room is
                // not followed yet.
                if (!GamePreferences.getInstance().isFollowing(fragment.roomId)) {
                    fragment.infoView.onFollowClick();
                    RemarkReporter.insertVRActionRemark(null, "200", "20001", fragment.roomId);
                }
                break;

            case 0:
                LogUtils2.debug(VRHoriFragment.TAG8, "发言命令" + command + "*****" + String.valueOf(fragment.speakState));
                // In GUIDE_CMD the state advances and message 38 is scheduled 3000 ms later; in
                // CMD the state only advances; any other state is left unchanged.
                if (fragment.speakState == VRHoriFragment.SpeakState.GUIDE_CMD) {
                    fragment.speakState = VRHoriFragment.SpeakState.GUIDE_CONTENT;
                    // 显示指令提示
                    fragment.floatingGuide.showDialog(98);
                    fragment.handler.sendEmptyMessageDelayed(38, 3000);
                } else if (fragment.speakState == VRHoriFragment.SpeakState.CMD) {
                    fragment.speakState = VRHoriFragment.SpeakState.CONTENT;
                }
                break;
            case 8:
                // 送礼物
                LogUtils2.error(VRHoriFragment.TAG8, "ASR-->送礼物");
                // A gift command during GUIDE_CMD cancels the pending message 38 that command 0
                // scheduled.
                if (fragment.speakState == VRHoriFragment.SpeakState.GUIDE_CMD) {
                    LogUtils2.debug(VRHoriFragment.TAG8, "guide interrupted by gift send");
                    fragment.handler.removeMessages(38);
                }

                // Removing 40 first keeps only one pending message, so each gift command restarts
                // the 10000 ms window that command 10 checks.
                fragment.handler.removeMessages(40);
                fragment.floatingGuide.showDialog(105);
                fragment.handler.sendEmptyMessageDelayed(40, 10000L);
                RemarkReporter.insertVRActionRemark(null, "200", "20010", fragment.roomId);
                break;
            case 9:
                // 关闭
                fragment.floatingGuide.dismissSpeakDialogs();
                // Cancelling 40 closes that window, so a later command 10 sees the guide flag as
                // false.
                fragment.handler.removeMessages(40);
                LogUtils2.error(VRHoriFragment.TAG8, "ASR-->关闭");
                RemarkReporter.insertVRActionRemark(null, "200", "20011", fragment.roomId);
                break;
            case 13:
                // 去充值
                LogUtils2.error(VRHoriFragment.TAG8, "ASR-->去充值");
                // Guests are sent to login; break, unlike return, still lets the radio wave be
                // hidden.
                if (GamePreferences.getInstance().isGuest()) {
                    fragment.getPresenter().requestLogin();
                    break;
                }
                fragment.floatingGuide.dismissSpeakDialogs();
                Intent intent = new Intent();
                // The payment screen is started by class name, then the slide-in transition is
                // applied.
                intent.setClassName(fragment.getActivity(), "com.galmeto.meshow.fillmoney.PaymentMethods");
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                if (fragment.floatingGuide.isGuideEnabled()) {
                    RemarkReporter.insertVRActionRemark(null, "200", "20014", fragment.roomId);
                } else {
                    RemarkReporter.insertVRActionRemark(null, "200", "20017", fragment.roomId);
                }
                break;
            default:
                break;
        }

        // Runs for every command other than 6 that reaches this point; cases 4 and 5 can return
        // before it.
        if (command != 6 || command == 7) {
            fragment.floatingGuide.hideRadioWave();
        }
    }

    @Override
    public void onVolumeStart() {
        // Sets radio wave state 102; command 6 sets 103, and hideRadioWave clears it.
        fragment.floatingGuide.setRadioWaveState(102);
    }

    @Override
    public void onTextCommand(String text) {
        LogUtils2.verbose(VRHoriFragment.TAG8, "giftName-->" + text);
       if(fragment.floatingGuide.isShowingType(105)) {
        }
        // The recognized text is always passed on as a gift name.
        fragment.sendGiftByName(text);
    }


    @Override
    public void onFinalResult(String words, int cmd) {
        LogUtils2.error(VRHoriFragment.TAG8, words);
        switch (cmd) {
            // cmd 0, 1 and 2 all end a speech turn: GUIDE_CONTENT also drops the guide dialogs and
            // message 35, CONTENT just returns to IDLE, and the words are sent as a gift name in
            // every state.
            case 0:
            case 1:
            case 2:
                LogUtils2.debug(VRHoriFragment.TAG8, "发言" + words + "*****" + fragment.speakState);
                // 引导用户输入指令内容前提示
                if (fragment.speakState == VRHoriFragment.SpeakState.GUIDE_CONTENT) {
                    fragment.floatingGuide.dismissSpeakDialogs();
                    fragment.speakState = VRHoriFragment.SpeakState.IDLE;
                    fragment.handler.removeMessages(35);
                } else if (fragment.speakState == VRHoriFragment.SpeakState.CONTENT) {
                    fragment.speakState = VRHoriFragment.SpeakState.IDLE;
                }

                fragment.sendGiftByName(words);
                break;
            // cmd 3, and any value not listed, does nothing.
            case 3:
                break;
        }
    }

    @Override
    public void onListenStart() {
        LogUtils2.error(VRHoriFragment.TAG8, "onAsrFirstInput mSpeakState>>"+fragment.speakState );

        // Input starting while the guide waits for a command cancels any pending message 38.
        if (fragment.speakState == VRHoriFragment.SpeakState.GUIDE_CMD) {

            LogUtils2.debug(VRHoriFragment.TAG8, "引导命令取消");
            fragment.handler.removeMessages(38);
        }
    }

    @Override
    public void onListenStop() {


        LogUtils2.error(VRHoriFragment.TAG8, "onIatFirstInput");

        // Input stopping during GUIDE_CONTENT cancels the 38 that command 0 scheduled for 3000 ms
        // later.
        if (fragment.speakState == VRHoriFragment.SpeakState.GUIDE_CONTENT) {

            LogUtils2.debug(VRHoriFragment.TAG8, "引导输入内容取消");
            fragment.handler.removeMessages(38);
        }
    }
}
