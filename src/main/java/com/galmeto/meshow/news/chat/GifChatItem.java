/*
 * Shows a received animated GIF message. Binding looks up decoded frames in the shared "chat_gif"
 * cache, keyed by the message's original URL. On a miss, it shows a loading drawable and starts a
 * thread that downloads, decodes and caches the frames. The GifView pulls frames through getFrame,
 * which cycles frameIndex over the current list. The view's tag holds the bound message, so a
 * finished decode can confirm a reused row still shows the same URL before animating.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.room.chat.EmoCacheManager;
import com.galmeto.kkcommon.room.gif.GifDecodeThread;
import com.galmeto.kkcommon.room.gif.GifFrame;
import com.galmeto.kkcommon.room.gif.GifParseListener;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.FacePack;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GifChatItem extends ChatMessageItem implements GifView.GifFrameProvider {

    protected String logTag = GifChatItem.class.getSimpleName();

    protected GifView gifView;

    protected View.OnClickListener clickListener3;
    /**
     * Holds the frames being animated. It is null while loading or after a parse failure, in which
     * case getFrame returns null.
     */
    private List<GifFrame> frames;
    private int frameIndex = 0;
    protected GifChatItem(Context context, long selfId, ImageCache iCache, ContactManager.ContactLoadListener loader,
                          View.OnClickListener cl) {
        super(context, selfId, iCache, loader);
        clickListener3 = cl;
    }

    @Override
    protected void bindMessage(final ChatMessage msg) {

        LogUtils2.info(logTag, "apply msg:" + msg.getMsgId());
        if (!(msg instanceof LocalPictureMessage)) {
            LogUtils2.error(logTag, "illegal msg:" + msg.getMsgId());
            return;
        }
        
        super.bindMessage(msg);

        LocalPictureMessage cm = (LocalPictureMessage) msg;
        // A reused view that already shows the same original URL keeps its size and running
        // animation untouched.
        if (gifView.getTag() != null && gifView.getTag() instanceof LocalPictureMessage
                && ((LocalPictureMessage) gifView.getTag()).getOriginalUrl() != null
                && ((LocalPictureMessage) gifView.getTag()).getOriginalUrl().equals(cm.getOriginalUrl())) {
            return;
        }
        gifView.setTag(msg);
        ViewGroup.LayoutParams lp = gifView.getLayoutParams();
        // The view is sized from the message's own width and height before any frame is available.
        lp.width = cm.getWidth();
        lp.height = cm.getHeight();
        gifView.setLayoutParams(lp);
        frameIndex = 0;
        // The cache entry is shared by all rows, so frames decoded for one row are reused by any
        // row with the same URL.
        List<GifFrame> tmpFrames = EmoCacheManager.getInstance().getEntry("chat_gif").getList(cm.getOriginalUrl());
        if (tmpFrames != null) {
            this.frames = tmpFrames;
            // An empty frame list still starts the animation; getFrame then returns null.
            if (frames.size() > 0) {
                gifView.setImageBitmap(frames.get(0).bitmap);
            }
            gifView.startGif();
        } else {
            this.frames = null;
            // hasSendState picks the right- or left-side placeholder; RightGifChatItem returns
            // true.
            int failedId = this.hasSendState() ? R.drawable.kk_im_right_thumb_loading : R.drawable.kk_im_left_thumb_loading;
            gifView.setImageResource(failedId);
            GifDownloadThread gifThread = new GifDownloadThread(cm.getOriginalUrl());
            gifThread.startDownload();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView() {

        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_pic_left, null);

        nameView = (TextView) item.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) item.findViewById(R.id.time);
        avatarView = (ImageView) item.findViewById(R.id.portital);
        avatarView.setOnClickListener(this.clickListener);
        gifView = (GifView) item.findViewById(R.id.imgview);
        gifView.setGifGetListener(this);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

    class GifDownloadThread extends Thread implements GifParseListener{
        private String gifUrl;

        GifDownloadThread(String sendId) {
            gifUrl = sendId;
        }

        @Override
        public void run(){

            if(TextUtils.isEmpty(gifUrl))
                return;
            // By default, the local file is named by the URL's hashCode under emoDir.
            String gifFile = AppStorage.emoDir + gifUrl.hashCode();
            List<FacePack> emotionFacePacks = AppSettings.getInstance().getEmoticonTabs();
            // If the URL starts with the first emoticon pack's prefix, the rest of the URL names a
            // file under emoDir. That name is used only when its canonical path stays inside
            // emoDir; otherwise the hash name is kept.
            if (emotionFacePacks != null && emotionFacePacks.size() > 0) {
                String emotionPrefix = emotionFacePacks.get(0).getUrlPrefix();
                if (gifUrl.startsWith(emotionPrefix)) {
                    String emotionFile = AppStorage.emoDir + gifUrl.substring(emotionPrefix.length(), gifUrl.length());
                    if (isInDir(AppStorage.emoDir, emotionFile)) {
                        gifFile = emotionFile;
                    }
                }
            }

            File downFile = new File(gifFile);
            int ret = 0;
            // An existing file skips the download, leaving ret at 0. A nonzero ret from
            // downloadFile is only logged, and the row keeps its placeholder.
            if(!downFile.exists()){
                ret = CommonUtils.downloadFile(gifUrl, gifFile);
            }
            if(ret == 0){
                InputStream is = null;
                try {
                    is = new FileInputStream(downFile);
                    // Decoding runs on a further thread, which reports back through
                    // onParseComplete or onParseFailed on this object.
                    new GifDecodeThread(is, this).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                LogUtils2.verbose(logTag , "downloadFile:" + gifUrl +" failed:"+ ret);
            }
        }

        void startDownload(){
            start();
        }

        /**
         * Compares canonical paths, so ".." segments are resolved. A separator is appended to the
         * base, so "/emo2/x" is not taken as inside "/emo". An IOException yields false.
         */
        private boolean isInDir(String dir, String path) {
            try {
                String base = new File(dir).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.startsWith(basePrefix);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onParseComplete(List<GifFrame> frames) {
            LogUtils2.info(logTag,"onParseComplete = "+frames);
            EmoCacheManager.getInstance().getEntry("chat_gif").putList(gifUrl,frames);

                LogUtils2.info(logTag,"img.getTag()  = "+gifView.getTag());
                if (gifView.getTag() != null && gifView.getTag() instanceof LocalPictureMessage) {
                    LocalPictureMessage cm = (LocalPictureMessage) gifView.getTag();
                    LogUtils2.info(logTag,"cm.getOriginalUrl() = "+cm.getOriginalUrl());
                    LogUtils2.info(logTag,"key = "+gifUrl);
                    if (gifUrl != null && gifUrl.equals(cm.getOriginalUrl())) {
                        GifChatItem.this.frames = frames;
                        frameIndex = 0;
                        gifView.startGif();
                    }
                }
        }

        @Override
        public void onParseFailed(int errorCode) {
            LogUtils2.error(logTag,"onParseFailed = "+errorCode);
            GifChatItem.this.frames = null;
            frameIndex = 0;
        }
    }

    @Override
    public GifFrame getFrame() {
        if (frames == null || frames.isEmpty())
            return null;
        frameIndex++;
        if (frameIndex >= frames.size())
            frameIndex = 0;
        return frames.get(frameIndex);
    }
}
