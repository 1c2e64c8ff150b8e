/*
 * Drives a WeChat authorization or web-page share through the SDK, chosen by the "loginType" extra
 * read in onCreate. After creating and registering the IWXAPI, onCreate calls weChatLogin or
 * shareToWeChat to send the request. WeChat's reply relaunches this activity and reaches onResp
 * through onNewIntent and handleIntent. Authorization replies go to MessageCenter. Share replies
 * show a toast and, on success, start a CheckShareTask built from the shareInfo and shareScene
 * fields. Each handled reply closes the screen, as does any resume after the first one.
 */
package com.galmeto.meshow.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.CheckShareTask;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;

public class WXEntryActivity_old extends FromWhereActivity implements IWXAPIEventHandler {
    private String tag = WXEntryActivity_old.class.getSimpleName();
    private IWXAPI wxApi;
    /**
     * Scope placed on each authorization request.
     */
    private final String authScope = "snsapi_userinfo";

    // 分享到微信
    private final int thumbSize = 320;
    /**
     * Receives the decoded share image or, when that yields nothing, the bundled fallback
     * drawable.
     */
    private Bitmap thumbnail;
    /**
     * Filled by shareToWeChat; onResp reads its roomId when the share succeeds.
     */
    private ShareInfo shareInfo;
    /**
     * Either "circle" or "weixin", derived from the "isToCircle" extra and sent with
     * CheckShareTask.
     */
    private String shareScene;

    /**
     * Lets the first onResume, which follows onCreate, pass without closing the screen.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id returned by getAppId depends on AppSettings.environment, and both calls use it.
        wxApi = WXAPIFactory.createWXAPI(this, getAppId(), false);
        wxApi.registerApp(getAppId());
        // A null extra closes the screen. A value other than the two handled ones sends nothing
        // and leaves closing to onResume or onResp.
        String loginType = getIntent().getStringExtra("loginType");
        LogUtils2.info(tag, "WXEntryActivity_old loginType = " + loginType);
        if (null == loginType) {
            onBackPressed();
        } else if (loginType.equals("wechat_login")) {
            weChatLogin();
        } else if (loginType.equals("wechat_share")) {
            shareToWeChat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.info(tag, "onResume");
        // Skipping the first resume keeps the screen alive while the request goes out; any later
        // resume, such as returning without a reply, closes it.
        if (firstResume) {
            firstResume = false;
        } else {
            // close when coming back to this screen
            onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils2.info(tag, "onNewIntent");
        // The new intent replaces the old one before handleIntent, so getIntent afterwards returns
        // WeChat's reply and its callbacks land on this instance.
        wxApi.registerApp(getAppId());
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void weChatLogin() {
        LogUtils2.info(tag, "weChatLogin");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = authScope;
        // Random state such as "kk0.8391..." so two requests do not share a value.
        req.state = "kk" + new SecureRandom().nextDouble();
        wxApi.sendReq(req);
        // Gives the SDK the intent that started the activity, so any reply data in it reaches
        // onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    private void shareToWeChat() {
        LogUtils2.info(tag, "weChatShare");
        // No ShareInfo extra means no share, and the screen is closed.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("share");
        if (null == shareInfo) {
            LogUtils2.info(tag, "weChatShare share is null");
            onBackPressed();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = ShareInfo.shareUrlOf(shareInfo);
            LogUtils2.info("TAG", "url = " + webpage.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpage);

            try {
                // The subtitle field is used as a file path. If it is null, new File throws, the
                // outer catch absorbs it, and the message goes out without a thumb image.
                String imgUrl = shareInfo.subtitle;
                File file = new File(imgUrl);
                if (file.exists())
                    try {
                        // Decoding a large file can throw OutOfMemoryError, which is caught so the
                        // fallback below is still tried.
                        thumbnail = BitmapFactory.decodeFile(imgUrl);
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    }
                if (thumbnail == null) {
                    thumbnail = ((BitmapDrawable) getResources().getDrawable(R.drawable.kk_share_pic_tumb)).getBitmap();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A null or recycled bitmap is skipped; otherwise compressThumbnail may return a
            // smaller copy.
            if (null != thumbnail && !thumbnail.isRecycled()) {
                msg.setThumbImage(compressThumbnail(thumbnail));
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is the current millisecond time as text.
            req.transaction = "" + System.currentTimeMillis();
            req.message = msg;
            shareScene = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";

            // Timeline shares carry the built text as the title. Chat shares carry it as the
            // description, with an environment-specific title that share kind 4 replaces when
            // CommonUtils.isCurrentUser accepts the roomId.
            if (getIntent().getBooleanExtra("isToCircle", false)) {
                msg.title = ShareInfo.buildShareText(this, shareInfo);
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                msg.description = ShareInfo.buildShareText(this, shareInfo);
                // Environment 1 uses shareMessage, or the app name if that is empty. Environment
                // 10 builds the title from roomName. Other environments set no title.
                if (AppSettings.environment == 1) {
                    if (TextUtils.isEmpty(shareInfo.shareMessage)) {
                        msg.title = ResourceUtils.getAppName();
                    } else {
                        msg.title = shareInfo.shareMessage;
                    }
                } else if (AppSettings.environment == 10) {
                    msg.title = getString(R.string.kk_share_bang_title, shareInfo.roomName);
                }

                if (shareInfo.shareKind == 4 && CommonUtils.isCurrentUser(shareInfo.roomId)) {
                    msg.title = getString(R.string.kk_share_bang_host_title);
                }
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            boolean ret = wxApi.sendReq(req);
            LogUtils2.info(tag, "WeChat share send ret = " + ret);
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.info(tag, "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.info(tag, "onResp");
        // Any authorization reply, successful or not, is broadcast as message 2110 with the full
        // response attached; receivers decide from errCode.
        if (baseResp != null && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            LogUtils2.info(tag, "onResp instanceof SendAuth");
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils2.info(tag, "onResp ok");
                    break;
            }

            MessageCenter.getInstance().postMessage(new AppMessage(2110, 0, 0, null, null, baseResp));

            onBackPressed();
        }

        // All outcomes close the screen. ERR_SENT_FAILED, ERR_AUTH_DENIED and ERR_COMM share the
        // failure toast. Success also logs page "84"/"8402" when the resolved page id is "84",
        // then submits CheckShareTask, which relies on shareInfo having been set on this instance.
        if (baseResp != null && baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp authResp = (SendMessageToWX.Resp) baseResp;
            LogUtils2.info(tag, "onResp instanceof SendMessageToWX");
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_COMM:
                    LogUtils2.info(tag, "onResp denied");
                    runOnUiThread(new WXOldShareFailedToast(this));
                    onBackPressed();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtils2.info(tag, "onResp cancel");
                    runOnUiThread(new WXOldShareCancelToast(this));
                    onBackPressed();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    runOnUiThread(new WXOldShareSuccessToast(this));
                    String resolvePageId = RemarkReporter.resolvePageId(null);
                    if ("84".equals(resolvePageId)) {
                        RemarkReporter.insertNormalPage(this, "84", "8402");
                    }
                    TaskManager.getInstance().submit(new CheckShareTask(new WXOldEntryCallback(this), shareInfo.roomId, shareScene,
                            System.currentTimeMillis()));
                    LogUtils2.info(tag, "onResp ok");
                    onBackPressed();
                    break;
                default:
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the API after unregistering leaves no SDK handle on a finished activity.
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }

    }


    /**
     * Measures the JPEG size at quality 100 and, above 32 KB, scales each side by one over the
     * square root of the size ratio. For 66000 bytes: 64 KB after integer division, ratio 2, root
     * 1.414, so 320x320 becomes about 226x226. Exactly 32 KB gives a ratio of 1 and no scaling.
     */
    private Bitmap compressThumbnail(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        double pro = baos.toByteArray().length / 1024 / 32d;
        if (pro > 1) {
            Bitmap compress_bitmap = scaleBitmap(bitmap,
                    bitmap.getWidth() / Math.sqrt(pro),
                    bitmap.getHeight() / Math.sqrt(pro));
            bitmap = compress_bitmap;
        }
        return bitmap;
    }

    /**
     * Each axis gets its own factor, target over current, so e.g. 320 to 226.3 uses about 0.707;
     * the whole source area is copied with filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        Matrix matrix = new Matrix();

        matrix.postScale((float) width / w, (float) height / h); // 长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, matrix, true);
        return resizeBitmap;
    }


    /**
     * Returns an id only for environments 1 and 10; otherwise null.
     */
    private String getAppId() {
        if (AppSettings.environment == 1)
            return "YOUR_WECHAT_APP_ID";
        else if (AppSettings.environment == 10)
            return "YOUR_WECHAT_BANG_APP_ID";

        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
