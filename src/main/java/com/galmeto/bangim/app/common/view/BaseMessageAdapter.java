/*
 * Backs a chat list. It keeps its own ordered list of Message2 items, maps each one to one of five
 * row types, and binds it through a per-type view holder stored in the row's tag. Adding or
 * prepending messages walks a chain of time-reference messages through checkExpired, and the
 * holders read isExpired to show or hide each row's time header. Image rows on the sending side
 * poll upload progress through uploadHandler, keyed by the message's unique id, until the status
 * turns to success or failure. Subclasses supply default avatars and the delete text colour, and
 * the listener classes reach back through each holder's adapter field.
 */
package com.galmeto.bangim.app.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.app.common.gift.IMGiftMessage;
import com.galmeto.bangim.app.common.popup.PopMenuDialog;
import com.galmeto.bangim.message.CustomMessage;
import com.galmeto.bangim.message.ImageMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.TextMessage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter showing either left bubble or right bubble for a message.
 */
public abstract class BaseMessageAdapter extends ArrayAdapter {
    /**
     * Log tag, also used by UploadProgressHandler for its progress log.
     */
    final String tag = BaseMessageAdapter.class.getSimpleName();

    private final int accentColor = Color.parseColor("#ff8582");

    /**
     * Used for inflating, string lookup and dp conversion, and by the copy, delete and profile
     * listeners.
     */
    Context	context;


    private LayoutInflater inflater;


    /**
     * Serves rows from the adapter's own messages list rather than ArrayAdapter's storage,
     * matching getCount.
     */
    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    /**
     * Layout for type 0 rows; an override must keep the ids TextSendHolder looks up: time, head,
     * content, state, sending, rlImageLayer, ivImage, rlLoadingMask and tvProgress.
     */
    public int getSendItemLayout() {
        return R.layout.kk_base_im_detail_send_item;
    }

    ;

    /**
     * Layout for type 1 rows; a replacement must still hold time, head, content and ivImage, plus
     * an rlImageLayer whose parent gives RelativeLayout params.
     */
    public int getRecItemLayout() {
        return R.layout.kk_base_im_detail_rec_item;
    }

    ;

    /**
     * Layout for type 2 rows; it needs a TextView with id time.
     */
    public int getTimeItemLayout() {
        return R.layout.kk_base_im_detail_time_item;
    }

    ;

    /**
     * Backing list in display order; the mutating methods are synchronized on the adapter, while
     * getMessages hands out this live list itself.
     */
    private ArrayList<Message2> messages = new ArrayList<Message2>();
    /**
     * Current time reference: the first message, or the latest message whose checkExpired returned
     * true. It stays null until a full pass sets it.
     */
    private Message2 lastTimeMessage;
    /**
     * Read by ProfileClickListener; while false, tapping a received-gift avatar does nothing.
     */
    boolean profileEnabled = false;

    /**
     * Drives upload-progress polling for image messages being sent, with the message's unique id
     * narrowed to int as the Handler what. Its implicit no-argument Handler constructor binds it
     * to the Looper of the thread that builds the adapter.
     */
    Handler uploadHandler = new UploadProgressHandler(this);

    public BaseMessageAdapter(Context context) {
        // getView is overridden, so the -1 layout id is not used for list rows.
        super(context, -1);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public synchronized void clear() {
        // Empties both ArrayAdapter's own storage and the separate messages list.
        super.clear();
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts older messages at the head. Because the reference chain starts from the first
     * message, every flag is recomputed rather than only the new ones.
     */
    public synchronized void prependMessages(List<Message2> items) {
        messages.addAll(0, items);
        updateTimeFlags();
        notifyDataSetChanged();
    }

    /**
     * Appends one message. With no reference yet, a full pass sets all flags; otherwise only the
     * new message is checked against the current reference, and it becomes the reference for the
     * next append if checkExpired returns true.
     */
    public synchronized void addMessage(Message2 message) {
        messages.add(message);
        if (null == lastTimeMessage) {
            updateTimeFlags();
        } else if (message.checkExpired(lastTimeMessage.getTimMessage())) {
            lastTimeMessage = message;
        }
        notifyDataSetChanged();
    }

    public synchronized void sortMessages() {
        // Orders messages ascending by TIM timestamp.
        Collections.sort(messages, new TimestampComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Walks the list in order to build the reference chain. Example: for A, B, C, A is checked
     * against null and becomes the reference. If B.checkExpired(A's TIM message) is false, B is
     * skipped. If C's check against A is true, C becomes the reference for later messages.
     */
    private void updateTimeFlags() {
        LogUtils2.debug(tag, "setTimeFlag");
        lastTimeMessage = null;
        for (Message2 message : messages) {
            if (null == lastTimeMessage) {
                // The first message has no predecessor, so it is checked against null and always
                // starts the chain.
                message.checkExpired(null);
                lastTimeMessage = message;
            } else {
                if (message.checkExpired(lastTimeMessage.getTimMessage())) {
                    lastTimeMessage = message;
                }
            }
        }
    }

    /**
     * Changes made through this list bypass the synchronized methods, the time flags and
     * notifyDataSetChanged.
     */
    public List<Message2> getMessages() {
        return messages;
    }

    @Override
    public synchronized int getCount() {
        return messages.size();
    }

    /**
     * Row type: 2 for hidden messages; 3 or 4 for a CustomMessage of subtype 2 sent by self or
     * peer; otherwise 0 or 1 for self or peer. These values must match getViewTypeCount and each
     * holder's getViewType.
     */
    @Override
    public synchronized int getItemViewType(int position) {
        Message2 message = messages.get(position);
        // The hidden check comes first, so a hidden gift message still renders as a TimeHolder
        // row.
        if (message.hidden)
            return 2;
        if (message instanceof CustomMessage && ((CustomMessage) message).getSubType() == 2)
            return message.isSelf() ? 3 : 4;
        else
            return message.isSelf() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    public synchronized Message2 getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public synchronized void remove(Object object) {
        messages.remove(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null || !isHolderOfType(convertView.getTag(), 0)) {
                    convertView = inflater.inflate(getSendItemLayout(), null);
                    convertView.setTag(new TextSendHolder(convertView));
                }
                break;
            case 1:
                if (convertView == null || !isHolderOfType(convertView.getTag(), 1)) {
                    convertView = inflater.inflate(getRecItemLayout(), null);
                    convertView.setTag(new TextReceiveHolder(convertView));
                }
                break;
            case 2:
                if (convertView == null || !isHolderOfType(convertView.getTag(), 2)) {
                    convertView = inflater.inflate(getTimeItemLayout(), null);
                    convertView.setTag(new TimeHolder(convertView));
                }
                break;
            case 3:
                if (convertView == null || !isHolderOfType(convertView.getTag(), 3)) {
                    convertView = inflater.inflate(R.layout.kk_base_im_detail_send_gift, null);
                    convertView.setTag(new GiftSendHolder(convertView));
                }
                break;
            case 4:
                if (convertView == null || !isHolderOfType(convertView.getTag(), 4)) {
                    convertView = inflater.inflate(R.layout.kk_base_im_detail_rec_gift, null);
                    convertView.setTag(new GiftReceiveHolder(convertView));
                }
                break;
        }

        // At this point the tag always holds a holder of the row's type, since getItemViewType
        // only yields 0 to 4.
        Object tag = convertView.getTag();
        if (tag instanceof ViewHolder) {
            ((ViewHolder) tag).bind(getMessage(position));
        }

        return convertView;
    }

    /**
     * Tells whether a recycled row's tag holds the holder for the given type. Only types 0, 1, 3
     * and 4 are compared with the holder's own getViewType; any other type yields false, so
     * getView inflates a fresh view for it.
     */
    private boolean isHolderOfType(Object tag, int type) {
        boolean result = false;
        if (tag != null)
            switch (type) {
                case 0:
                case 1:
                case 3:
                case 4:
                    if (tag instanceof ViewHolder && ((ViewHolder) tag).getViewType() == type)
                        result = true;
                    break;
            }
        return result;
    }


    /**
     * Contract between getView and the per-type holders: getViewType must return the number
     * getItemViewType gives for the rows the holder binds, and bind must fill every view from one
     * message because rows are recycled.
     */
    interface ViewHolder {
        int getViewType();

        void bind(Message2 message);

    }


    /**
     * Type 2 row: shows the message content as plain text in its time view.
     */
    private class TimeHolder implements ViewHolder {
        private TextView timeView;

        public TimeHolder(View viewBase) {
            timeView = (TextView) viewBase.findViewById(R.id.time);
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public void bind(Message2 message) {
            timeView.setText(message.getContent());
        }
    }

    /**
     * Type 0 row for the user's own text and image messages. It has a send-state icon, a spinner,
     * and an image panel with an upload progress mask.
     */
    class TextSendHolder implements ViewHolder {

        // outer adapter, reachable from the listeners this holder creates
        final BaseMessageAdapter adapter = BaseMessageAdapter.this;

        private TextView timeView;
        CircleImageView avatarView;
        TextView contentView;
        private ImageView stateView;
        private ProgressBar sendingView;
        private RelativeLayout imageLayer;
        private ImageView imageView;
        private RelativeLayout loadingMask;
        private TextView progressView;

        public TextSendHolder(View viewBase) {
            timeView = (TextView) viewBase.findViewById(R.id.time);
            avatarView = (CircleImageView) viewBase.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            contentView = (TextView) viewBase.findViewById(R.id.content);
            stateView = (ImageView) viewBase.findViewById(R.id.state);
            sendingView = (ProgressBar) viewBase.findViewById(R.id.sending);
            imageLayer = (RelativeLayout) viewBase.findViewById(R.id.rlImageLayer);
            imageView = (ImageView) viewBase.findViewById(R.id.ivImage);
            loadingMask = (RelativeLayout) viewBase.findViewById(R.id.rlLoadingMask);
            progressView = (TextView) viewBase.findViewById(R.id.tvProgress);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public void bind(Message2 message) {
            // Header visibility follows the flag left by updateTimeFlags or addMessage; the time
            // text is set in both cases.
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));

            if (message instanceof ImageMessage) {
                bindImage(message);
            } else {
                // The text path hides the image panel that a recycled image row may have left
                // visible.
                contentView.setVisibility(View.VISIBLE);
                imageLayer.setVisibility(View.GONE);

                contentView.setText(message.getContent());

                contentView.setOnLongClickListener(new MessageLongClickListener(this, message));

                // Failure-like states show the state icon, Sending shows the spinner, and success
                // hides both. Any other status leaves both views as the recycled row had them.
                switch (message.getTimMessage().status()) {
                    case Invalid:
                    case HasDeleted:
                    case SendFail:
                        stateView.setVisibility(View.VISIBLE);
                        sendingView.setVisibility(View.GONE);
                        break;
                    case Sending:
                        stateView.setVisibility(View.GONE);
                        sendingView.setVisibility(View.VISIBLE);
                        break;
                    case SendSucc:
                        stateView.setVisibility(View.GONE);
                        sendingView.setVisibility(View.GONE);
                        break;
                }
            }
            // The avatar and its tap handler are set for both text and image messages.
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new MessageImageLoader(this));
            avatarView.setOnClickListener(new MessageClickListener(this, message));
        }

        /**
         * Lays out an outgoing image. A local file supplies the size and the preview path; without
         * one, once the message is sent, the server thumbnail and original URL are used. The state
         * icon, spinner and mask are hidden first, and the status switch then turns on what
         * applies.
         */
        private void bindImage(Message2 message) {
            contentView.setVisibility(View.GONE);
            imageLayer.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            sendingView.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);

            String previewUrl = "";
            TIMImageElem imageElem = (TIMImageElem) message.getTimMessage().getElement(0);
            // A non-empty local path is read directly; an empty one leaves sizing and loading to
            // the SendSucc thumbnail branch.
            if (imageElem.getPath() != null && !imageElem.getPath().isEmpty()) {
                BitmapFactory.Options info = new BitmapFactory.Options();
                // decodeFile只获取图片尺寸信息
                info.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageElem.getPath(), info);
                // Portrait images (taller than wide) get a 104x140 dp box; anything else,
                // including square, gets 137x105 dp. Example: a 3000x4000 photo has outHeight 4000
                // > outWidth 3000, so it gets 104x140.
                if (info.outHeight > info.outWidth) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) (imageLayer.getLayoutParams());
                    layoutParams.height = CommonUtils.dpToPx(context, 140f);
                    layoutParams.width = CommonUtils.dpToPx(context, 104f);
                    imageLayer.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) (imageLayer.getLayoutParams());
                    layoutParams.height = CommonUtils.dpToPx(context, 105f);
                    layoutParams.width = CommonUtils.dpToPx(context, 137f);
                    imageLayer.setLayoutParams(layoutParams);
                }
                Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                        .load(imageElem.getPath())
                        .asBitmap()
                        .placeholder(R.drawable.kk_base_im_default_image)
                        .into(imageView);

                // The preview uses the local path only if the file still exists; otherwise
                // previewUrl stays empty here.
                File localImage = new File(imageElem.getPath());
                if (localImage.exists()) {
                    previewUrl = imageElem.getPath();
                }
            }
            switch (message.getTimMessage().status()) {
                case SendFail:
                    // Stops polling for this id; a failed upload needs no more progress text.
                    uploadHandler.removeMessages((int) message.getTimMessage().getMsgUniqueId());
                    stateView.setVisibility(View.VISIBLE);
                    break;
                case Sending:
                    loadingMask.setVisibility(View.VISIBLE);
                    // Progress above 100 skips starting a poll and updating the text, leaving only
                    // the mask shown.
                    if (imageElem.getUploadingProgress() > 100)
                        break;
                    // Allows at most one pending poll per message id, so a row rebound while
                    // sending does not stack another. The poll reposts itself until SendFail or
                    // SendSucc removes it by the same id.
                    if (!uploadHandler.hasMessages((int) message.getTimMessage().getMsgUniqueId())) {
                        PendingUploadInfo data = new PendingUploadInfo();
                        data.textView = progressView;
                        data.imageElem = imageElem;
                        Message msg = new Message();
                        msg.what = (int) message.getTimMessage().getMsgUniqueId();
                        msg.obj = data;
                        uploadHandler.sendMessage(msg);
                    }
                    // At exactly 100 the text keeps its last value.
                    if (imageElem.getUploadingProgress() < 100) {
                        progressView.setText(imageElem.getUploadingProgress() + "%");
                    }
                    break;
                case SendSucc:
                    // Ends the polling started during Sending.
                    uploadHandler.removeMessages((int) message.getTimMessage().getMsgUniqueId());
                    // With no local path, sizes and loads from the server Thumb entry using the
                    // same portrait/landscape rule as above, and takes an Original URL as the
                    // preview.
                    if (imageElem.getPath() == null || imageElem.getPath().isEmpty()) {
                        for (TIMImage dstImage : imageElem.getImageList()) {
                            if (dstImage.getType() == TIMImageType.Thumb) {
                                if (dstImage.getHeight() > dstImage.getWidth()) {
                                    FrameLayout.LayoutParams layoutParams =
                                            (FrameLayout.LayoutParams) (imageLayer.getLayoutParams());
                                    layoutParams.height = CommonUtils.dpToPx(context, 140f);
                                    layoutParams.width = CommonUtils.dpToPx(context, 104f);
                                    imageLayer.setLayoutParams(layoutParams);
                                } else {
                                    FrameLayout.LayoutParams layoutParams =
                                            (FrameLayout.LayoutParams) (imageLayer.getLayoutParams());
                                    layoutParams.height = CommonUtils.dpToPx(context, 105f);
                                    layoutParams.width = CommonUtils.dpToPx(context, 137f);
                                    imageLayer.setLayoutParams(layoutParams);
                                }
                                Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                                        .load(dstImage.getUrl())
                                        .asBitmap()
                                        .placeholder(R.drawable.kk_base_im_default_image)
                                        .into(imageView);
                            }
                            // previewUrl is empty in this branch until an Original entry sets it,
                            // so the first Original entry wins.
                            if (dstImage.getType() == TIMImageType.Original && previewUrl.isEmpty())
                                previewUrl = dstImage.getUrl();
                        }
                    }
                    break;
            }
            // An empty previewUrl is passed on unchanged when neither source provided one.
            imageView.setOnClickListener(new ImagePreviewEntryClickListener(this, previewUrl));
        }
    }

    /**
     * Payload of one upload poll: the progress TextView to update and the image element whose
     * progress is read every 100 ms.
     */
    static class PendingUploadInfo {
        public TextView textView;

        public TIMImageElem imageElem;
    }

    /**
     * Type 1 row for peer messages: text, image, or a not-supported notice for any other message
     * class.
     */
    class TextReceiveHolder implements ViewHolder {

        // outer adapter, reachable from the listeners this holder creates
        final BaseMessageAdapter adapter = BaseMessageAdapter.this;
        private TextView timeView;
        CircleImageView avatarView;
        TextView contentView;
        private ImageView imageView;
        private RelativeLayout imageLayer;

        public TextReceiveHolder(View viewBase) {
            timeView = (TextView) viewBase.findViewById(R.id.time);
            avatarView = (CircleImageView) viewBase.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            contentView = (TextView) viewBase.findViewById(R.id.content);
            imageView = (ImageView) viewBase.findViewById(R.id.ivImage);
            imageLayer = (RelativeLayout) viewBase.findViewById(R.id.rlImageLayer);
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public void bind(Message2 message) {
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            // Content is set before the type check and is overwritten below for unsupported types.
            contentView.setText(message.getContent());

            // Resets views a recycled image row may have changed; bindImage flips them back for
            // images.
            contentView.setVisibility(View.VISIBLE);
            imageLayer.setVisibility(View.GONE);

            if (message instanceof ImageMessage) {
                bindImage(message);
            } else if (message instanceof TextMessage) {
                // Only text messages attach a long-press listener here.
                contentView.setOnLongClickListener(new ConversationLongClickListener(this, message));
            } else {
                contentView.setText(context.getString(R.string.kk_im_not_support));
            }
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new PeerImageLoader(this));
            avatarView.setOnClickListener(new PeerClickListener(this, message));
        }

        /**
         * Incoming images have no local file, so size, picture and preview all come from the
         * server image list. The Thumb entry picks the box and is loaded; the Original entry's URL
         * becomes the preview, and the last one wins if there are several.
         */
        private void bindImage(Message2 message) {
            contentView.setVisibility(View.GONE);
            imageLayer.setVisibility(View.VISIBLE);
            String previewUrl = "";
            TIMImageElem imageElem = (TIMImageElem) message.getTimMessage().getElement(0);
            for (TIMImage thumbImage : imageElem.getImageList()) {
                if (thumbImage.getType() == TIMImageType.Thumb) {
                    if (thumbImage.getHeight() > thumbImage.getWidth()) {
                        // The receive layout's image panel takes RelativeLayout params, unlike the
                        // send layout's FrameLayout params. A layout with another parent type
                        // would make this cast throw ClassCastException.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (imageLayer.getLayoutParams());
                        layoutParams.height = CommonUtils.dpToPx(context, 140f);
                        layoutParams.width = CommonUtils.dpToPx(context, 104f);
                        imageLayer.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (imageLayer.getLayoutParams());
                        layoutParams.height = CommonUtils.dpToPx(context, 105f);
                        layoutParams.width = CommonUtils.dpToPx(context, 137f);
                        imageLayer.setLayoutParams(layoutParams);
                    }
                    Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                            .load(thumbImage.getUrl())
                            .asBitmap()
                            .placeholder(R.drawable.kk_base_im_default_image)
                            .into(imageView);
                }
                if (thumbImage.getType() == TIMImageType.Original)
                    previewUrl = thumbImage.getUrl();
            }
            imageView.setOnClickListener(new ImagePreviewClickListener(this, previewUrl));
        }

    }

    /**
     * Type 4 row for a gift received from the peer; the avatar is loaded through
     * AvatarLoadCallback and taps go to ProfileClickListener.
     */
    class GiftReceiveHolder implements ViewHolder {

        // outer adapter, reachable from the listeners this holder creates
        final BaseMessageAdapter adapter = BaseMessageAdapter.this;

        CircleImageView avatarView;
        private TextView timeView;
        private ImageView giftImage;
        private TextView giftNameView;
        private TextView giftMoneyView;

        public GiftReceiveHolder(View viewsTag) {
            timeView = (TextView) viewsTag.findViewById(R.id.time);
            avatarView = (CircleImageView) viewsTag.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            giftImage = (ImageView) viewsTag.findViewById(R.id.ivGift);
            giftNameView = (TextView) viewsTag.findViewById(R.id.tvGiftName);
            giftMoneyView = (TextView) viewsTag.findViewById(R.id.tvGiftMoney);
        }

        @Override
        public int getViewType() {
            return 4;
        }

        @Override
        public void bind(Message2 msg) {
            timeView.setVisibility(msg.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, msg.getTimMessage().timestamp()));
            // AvatarLoadCallback writes into this holder's avatar view and falls back to the
            // gender-0 default when no user info is given.
            UserInfoCache.getInstance().getUserInfo(msg.getSender(), new AvatarLoadCallback(this));
            avatarView.setOnClickListener(new ProfileClickListener(this, msg));

            // Reads the gift image, name and amount from the TIM message.
            IMGiftMessage giftElem = new IMGiftMessage(msg.getTimMessage());
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(giftElem.getGiftImg())
                    .asBitmap()
                    .into(giftImage);
            // The label is the received-gift string followed directly by the gift name; the amount
            // is followed by a space and the kk_money string.
            giftNameView.setText(context.getString(R.string.kk_im_gift_receive) + giftElem.getGiftName());
            giftMoneyView.setText(giftElem.getConsumeMoney() + " " + ResourceUtils.getStringByName("kk_money"));
        }


    }

    /**
     * Type 3 row for a gift the user sent, built like GiftReceiveHolder but with the sent-gift
     * label and its own avatar loader and click listener.
     */
    class GiftSendHolder implements ViewHolder {

        // outer adapter, reachable from the listeners this holder creates
        final BaseMessageAdapter adapter = BaseMessageAdapter.this;

        private TextView timeView;
        CircleImageView avatarView;
        private ImageView stateView;
        private ImageView giftImage;
        private TextView giftNameView;
        private TextView giftMoneyView;

        public GiftSendHolder(View viewsTag) {
            timeView = (TextView) viewsTag.findViewById(R.id.time);
            avatarView = (CircleImageView) viewsTag.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            stateView = (ImageView) viewsTag.findViewById(R.id.state);
            giftImage = (ImageView) viewsTag.findViewById(R.id.ivGift);
            giftNameView = (TextView) viewsTag.findViewById(R.id.tvGiftName);
            giftMoneyView = (TextView) viewsTag.findViewById(R.id.tvGiftMoney);
        }

        @Override
        public int getViewType() {
            return 3;
        }

        @Override
        public void bind(Message2 msg) {
            timeView.setVisibility(msg.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, msg.getTimMessage().timestamp()));
            UserInfoCache.getInstance().getUserInfo(msg.getSender(), new ConversationImageLoader(this));
            avatarView.setOnClickListener(new ConversationClickListener(this, msg));

            IMGiftMessage giftElem = new IMGiftMessage(msg.getTimMessage());
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(giftElem.getGiftImg())
                    .asBitmap()
                    .into(giftImage);
            // Same label layout as the received gift, using the sent-gift prefix.
            giftNameView.setText(context.getString(R.string.kk_im_gift_send) + giftElem.getGiftName());
            giftMoneyView.setText(giftElem.getConsumeMoney() + " " + ResourceUtils.getStringByName("kk_money"));
        }
    }

    /**
     * Returns a drawable id for a default avatar; AvatarLoadCallback calls it with the user's
     * gender, or with 0 when no user info is given.
     */
    public abstract int getDefaultAvatarRes(int gender);

    /**
     * Must be true for ProfileClickListener to open a name card.
     */
    public void setProfileEnabled(boolean profileEnabled) {
        this.profileEnabled = profileEnabled;
    }


    /**
     * Long-press menu for a message: shows a popup above anchor, and its Copy and Delete actions
     * each dismiss the popup when tapped.
     */
    void showMessageMenu(View anchor, Message2 message) {
        final PopMenuDialog popup = new PopMenuDialog(context);
        popup.showAbove(anchor,
                new CopyClickListener(this, message, popup),
                new DeleteClickListener(this, message, popup));
    }

    /**
     * Colour that DeleteClickListener passes to the delete confirmation item.
     */
    public abstract int getDeleteTextColor();

}
