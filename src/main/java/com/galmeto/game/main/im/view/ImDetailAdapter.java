/*
 * Backs the chat detail list: it keeps the conversation's Message2 objects in its own list, marks
 * which messages show a time header, and maps each message to one of five row layouts. getView
 * picks the layout from getItemViewType, reuses a recycled row only when its holder reports the
 * same view type, and then calls the holder's bind to fill it. Holders hand clicks and avatar
 * loading to separate listener and callback classes, which read the adapter's context, TAG and
 * enableProfileClick. While an image is still sending, uploadHandler keeps refreshing its percent
 * text until a bind sees the send finished or failed.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.message.CustomMessage;
import com.galmeto.bangim.message.ImageMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.TextMessage;
import com.galmeto.game.main.im.view.messages.GiftMessage;
import com.galmeto.game.main.im.view.messages.SystemMessage;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImDetailAdapter extends ArrayAdapter {
    /**
     * Package-visible so the spans and the upload handler log under the adapter's tag.
     */
    final String TAG = ImDetailAdapter.class.getSimpleName();
    /**
     * These ids also identify holders, since each holder's getViewType returns one of them.
     * ListView requires them to lie between 0 and getViewTypeCount() - 1, so a new type also means
     * raising getViewTypeCount.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_REC = 1;
    private static final int TYPE_GIFT_TIP = 2;
    private static final int TYPE_SEND_GIFT = 3;
    private static final int TYPE_REC_GIFT = 4;
    private final int linkColor = Color.parseColor("#ff8582");
    /**
     * Package-visible because the spans and ProfileClickListener start activities through it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Backing list for every row, kept in display order; the adapter's mutators and readers lock
     * on the adapter itself.
     */
    private ArrayList<Message2> messages = new ArrayList<Message2>();
    /**
     * The latest message whose checkExpired call returned true; later messages are checked against
     * it to decide whether they get a time header.
     */
    private Message2 timeFlagMessage;
    /**
     * Read by ProfileClickListener; while false, avatar taps on received gift rows do nothing.
     */
    boolean enableProfileClick = false;
    /**
     * Carries one repeating progress message per uploading image, keyed by the message's unique id
     * cast to int.
     */
    Handler uploadHandler = new UploadProgressHandler(this);

    public ImDetailAdapter(Context context) {
        // The resource id -1 is never inflated because getView inflates each layout itself;
        // ArrayAdapter's internal list stays empty, and getCount and getItem read messages
        // instead.
        super(context, -1);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        messages.clear();
        notifyDataSetChanged();
    }

    public synchronized void addMessages(List<Message2> messages) {
        // The batch is prepended at index 0, which shifts every existing message, so time flags
        // are rebuilt with a full scan rather than incrementally.
        this.messages.addAll(0, messages);
        updateTimeFlags();
        notifyDataSetChanged();
    }

    public synchronized void addMessage(Message2 message) {
        // Appending only needs the new message compared with the current flag holder; the full
        // scan runs when no flag exists yet, as for the very first message.
        messages.add(message);
        if (timeFlagMessage == null) {
            updateTimeFlags();
        } else if (message.checkExpired(timeFlagMessage.getTimMessage())) {
            timeFlagMessage = message;
        }
        notifyDataSetChanged();
    }

    public synchronized void sortMessages() {
        // Reorders the list in place by ascending timestamp, then redraws.
        Collections.sort(messages, new MessageTimeComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Walks messages in order: the first always gets checkExpired(null) and becomes the flag, and
     * each later one is checked against the current flag and replaces it when checkExpired returns
     * true. Example: for A, B, C, D where only D passes against A, B and C are checked against A,
     * then E is checked against D.
     */
    private void updateTimeFlags() {
        LogUtils2.debug(TAG, "setTimeFlag");
        timeFlagMessage = null;
        for (Message2 message: messages) {
            if (timeFlagMessage == null) {
                message.checkExpired(null);
                timeFlagMessage = message;
            } else if (message.checkExpired(timeFlagMessage.getTimMessage())) {
                timeFlagMessage = message;
            }
        }
    }

    /**
     * Returns the live backing list itself, without locking; callers that change it bypass the
     * adapter's synchronization and must trigger a redraw themselves.
     */
    public List<Message2> getMessages() {
        return messages;
    }

    @Override
    public synchronized int getCount() {
        return messages.size();
    }
    
    @Override
    public synchronized int getItemViewType(int position) {
        // Custom messages with sub type 2 get the gift layouts, split by whether the user sent
        // them; GiftTipMessage gets the tip row; everything else, including other custom sub
        // types, uses the plain send or receive rows.
        Message2 message = messages.get(position);
        if (message instanceof CustomMessage //礼物
                && ((CustomMessage) message).getSubType() == 2) {
            return message.isSelf() ? TYPE_SEND_GIFT : TYPE_REC_GIFT;
        } else if (message instanceof GiftTipMessage) {
            return TYPE_GIFT_TIP;
        } else {
            return message.isSelf() ? TYPE_SEND : TYPE_REC;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }
    
    public synchronized Message2 getMessage(int pos) {
        return messages.get(pos);
    }

    @Override
    public synchronized void remove(Object object) {
        // Removes by equality from the backing list only; no redraw is issued from here.
        messages.remove(object);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        MessageHolder holder = null;
        switch (getItemViewType(position)) {
            case TYPE_SEND:
                if (convertView == null || !isViewTypeMatch(convertView.getTag(), TYPE_SEND)) {
                    view = inflater.inflate(R.layout.kk_bang_im_detail_send_item, null);
                    holder = new SendItemHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (SendItemHolder) view.getTag();
                }
                break;
            case TYPE_REC:
                if (convertView == null || !isViewTypeMatch(convertView.getTag(), TYPE_REC)) {
                    view = inflater.inflate(R.layout.kk_bang_im_detail_rec_item, null);
                    holder = new ReceiveItemHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ReceiveItemHolder) view.getTag();
                }
                break;
            case TYPE_GIFT_TIP:
                if (convertView == null || !isViewTypeMatch(convertView.getTag(), TYPE_GIFT_TIP)) {
                    view = inflater.inflate(R.layout.kk_bang_im_detail_gift_tip, null);
                    holder = new GiftTipHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (GiftTipHolder) view.getTag();
                }
                break;
            case TYPE_SEND_GIFT:
                if (convertView == null || !isViewTypeMatch(convertView.getTag(), TYPE_SEND_GIFT)) {
                    view = inflater.inflate(R.layout.kk_bang_im_detail_send_gift, null);
                    holder = new GiftSendHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (GiftSendHolder) view.getTag();
                }
                break;
            case TYPE_REC_GIFT:
                if (convertView == null || !isViewTypeMatch(convertView.getTag(), TYPE_REC_GIFT)) {
                    view = inflater.inflate(R.layout.kk_bang_im_detail_rec_gift, null);
                    holder = new GiftReceiveHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (GiftReceiveHolder) view.getTag();
                }
                break;
        }
        // Reused and new rows are bound alike, so every bind must reset any state a previous
        // message may have left on the holder.
        if (view.getTag() instanceof MessageHolder) {
            holder = (MessageHolder)view.getTag();
            holder.bind(getMessage(position));
        }
        return view;
    }

    /**
     * A null tag, or a tag that is not a MessageHolder, never matches; otherwise the holder's own
     * getViewType decides.
     */
    private boolean isViewTypeMatch(Object tag, int viewType) {
        boolean isMatch = false;
        if (tag != null) {
            switch (viewType) {
                case TYPE_SEND:
                case TYPE_REC:
                case TYPE_GIFT_TIP:
                case TYPE_SEND_GIFT:
                case TYPE_REC_GIFT:
                    isMatch = (tag instanceof MessageHolder && ((MessageHolder) tag).getViewType() == viewType);
                    break;

            }
        }
        return isMatch;
    }

    public void setEnableProfileClick(boolean enable) {
        this.enableProfileClick = enable;
    }

    /**
     * Appends a link label to the view's current text and makes that label clickable. The label is
     * the item's highlighter, or the view-more string when that is empty. Example: text "Hello"
     * plus label "More" gives a span over indices 5 to 9. Type 1 opens WebLinkSpan, type 2
     * AppLinkSpan, and any other type leaves the text unchanged. The view is updated in place and
     * the method always returns null.
     */
    private CharSequence appendLinkText(TextView textView, SystemMessage linkItem) {
        SpannableStringBuilder content = new SpannableStringBuilder(textView.getText().toString());
        String text = linkItem.getHighlighter();
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.kk_bang_im_msg_viewmore);
        }
        switch (linkItem.getType()) {
            case 1:
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                ClickableNameSpan clickSpan = new WebLinkSpan(this, linkItem);
                clickSpan.setColor(linkColor);
                int curIndex = textView.getText().length();
                content.append(text);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted
                // at either edge.
                content.setSpan(clickSpan, curIndex, curIndex + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(content);
                break;
            case 2:
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                clickSpan = new AppLinkSpan(this, linkItem);
                curIndex = textView.getText().length();
                content.append(text);
                clickSpan.setColor(linkColor);
                content.setSpan(clickSpan, curIndex, curIndex + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(content);
                break;
        }
        return null;
    }

    /**
     * Shows the copy menu anchored at the given view for the given id; a null view is ignored.
     */
    void showPopup(View view, String id) {
        if (view != null) {
            CopyMenuDialog menu = new CopyMenuDialog(context);
            menu.showAt(view, id);
        }
    }

    /**
     * Holder for the user's own text and image rows. It shows a time header for flagged messages
     * and a state icon or spinner, and for images it sizes the preview box and shows upload
     * progress.
     */
    @SuppressWarnings("FieldCanBeLocal")
    class SendItemHolder implements MessageHolder {
        /** The enclosing instance, read by the split-out listeners. */
        final ImDetailAdapter adapter = ImDetailAdapter.this;

        private TextView timeView;
        TextView contentView;
        CircleImageView avatarView;
        private ImageView stateView;
        private ProgressBar progressBar;

        private RelativeLayout imageLayer;
        private ImageView imageView;
        private RelativeLayout loadingMask;
        private TextView progressText;

        public SendItemHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time);
            avatarView = (CircleImageView) view.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            contentView = (TextView) view.findViewById(R.id.content);
            stateView = (ImageView) view.findViewById(R.id.state);
            progressBar = (ProgressBar) view.findViewById(R.id.sending);
            imageLayer = (RelativeLayout) view.findViewById(R.id.rlImageLayer);
            imageView = (ImageView) view.findViewById(R.id.ivImage);
            loadingMask = (RelativeLayout) view.findViewById(R.id.rlLoadingMask);
            progressText = (TextView) view.findViewById(R.id.tvProgress);
        }

        @Override
        public int getViewType() {
            return TYPE_SEND;
        }

        @Override
        public void bind(Message2 message) {
            // Visibility and text are both set on every bind because the recycled row may have
            // come from a flagged message.
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));
            if (message instanceof ImageMessage) {
                showImage(message);
            } else {
                contentView.setVisibility(View.VISIBLE);
                imageLayer.setVisibility(View.GONE);
                contentView.setText(message.getSummary());
                contentView.setOnLongClickListener(new ConvLongClickListenerB(this, message));
                // Invalid, HasDeleted and SendFail show the state icon, Sending shows the spinner,
                // and SendSucc hides both.
                switch (message.getTimMessage().status()) {
                    case Invalid:
                    case HasDeleted:
                    case SendFail:
                        stateView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    case Sending:
                        stateView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case SendSucc:
                        stateView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                }
            }
            // The avatar is set by ConvAvatarLoadCallbackC when UserInfoCache delivers the
            // sender's info.
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new ConvAvatarLoadCallbackC(this));
            avatarView.setOnClickListener(new ConvIdentifierClickListenerB(this, message));
        }

        /**
         * Hides the text and status views first. It then sizes and loads the image from the
         * element's local path when there is one, or, after a successful send with no local path,
         * from the server thumbnail.
         */
        private void showImage(Message2 message) {
            contentView.setVisibility(View.GONE);
            imageLayer.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);

            // Element 0 must be a TIMImageElem, or this cast throws.
            TIMImageElem imageElem = (TIMImageElem) message.getTimMessage().getElement(0);
            String imageUrl = "";
            if (imageElem.getPath() != null && !imageElem.getPath().isEmpty()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating a bitmap, so
                // only the file's dimensions are read.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageElem.getPath(), options);

                // Example: a 600x800 file is taller than wide and gets a 104x140 dp box, while
                // square or wider images get 137x105 dp. If decoding fails, both sizes are -1 and
                // the landscape box is used. The cast needs the image layer's parent in the send
                // layout to be a FrameLayout.
                if (options.outHeight > options.outWidth) {//竖图
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageLayer.getLayoutParams();
                    layoutParams.height = CommonUtils.dpToPx(context, 140);
                    layoutParams.width = CommonUtils.dpToPx(context,104);
                    imageLayer.setLayoutParams(layoutParams);
                }
                else{//横图
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageLayer.getLayoutParams();
                    layoutParams.height = CommonUtils.dpToPx(context, 105);
                    layoutParams.width = CommonUtils.dpToPx(context, 137);
                    imageLayer.setLayoutParams(layoutParams);
                }

                Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(imageElem.getPath()).asBitmap().placeholder(R.drawable.kk_default_img).into(imageView);
                // The preview URL is the local path only while that file still exists; otherwise
                // it stays empty.
                imageUrl = (new File(imageElem.getPath())).exists() ? imageElem.getPath() : "";
            }

            switch (message.getTimMessage().status()) {
                case Invalid:
                    break;
                case HasDeleted:
                    break;
                case Sending:
                    loadingMask.setVisibility(View.VISIBLE);
                    // The hasMessages check starts at most one polling loop per message id, so
                    // rebinding the row while it is sending does not stack loops.
                    if (imageElem.getUploadingProgress() <= 100 && !uploadHandler.hasMessages((int) message.getTimMessage().getMsgUniqueId())) {
                        UploadProgressInfo pInfo = new UploadProgressInfo();
                        pInfo.textView = progressText;
                        pInfo.imageElem = imageElem;
                        android.os.Message pMsg = new android.os.Message();
                        pMsg.what = (int) message.getTimMessage().getMsgUniqueId();
                        pMsg.obj = pInfo;
                        uploadHandler.sendMessage(pMsg);
                    }
                    // At 100 percent the text is not touched here and keeps whatever it last
                    // showed.
                    if (imageElem.getUploadingProgress() < 100) {
                        progressText.setText(imageElem.getUploadingProgress() + "%");
                    }
                    break;
                case SendFail:
                    // Removing messages with this id ends that image's polling loop; a failed send
                    // also shows the state icon.
                    uploadHandler.removeMessages((int) message.getTimMessage().getMsgUniqueId());
                    stateView.setVisibility(View.VISIBLE);
                    break;
                case SendSucc:
                    uploadHandler.removeMessages((int) message.getTimMessage().getMsgUniqueId());
                    // Only when there is no local path: the Thumb entry sizes the box and is
                    // loaded, and the first Original entry becomes the preview URL.
                    if (imageElem.getPath()==null||imageElem.getPath().isEmpty()) {
                        for (TIMImage timImage : imageElem.getImageList()) {
                            if (timImage.getType() == TIMImageType.Thumb) {
                                if (timImage.getHeight() > timImage.getWidth()) {//竖图
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageLayer.getLayoutParams();
                                    layoutParams.height = CommonUtils.dpToPx(context, 140);
                                    layoutParams.width = CommonUtils.dpToPx(context,104);
                                    imageLayer.setLayoutParams(layoutParams);
                                }
                                else{//横图
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageLayer.getLayoutParams();
                                    layoutParams.height = CommonUtils.dpToPx(context, 105);
                                    layoutParams.width = CommonUtils.dpToPx(context, 137);
                                    imageLayer.setLayoutParams(layoutParams);
                                }
                                Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(timImage.getUrl()).asBitmap().placeholder(R.drawable.kk_bang_im_default_image).into(imageView);
                            }
                            // The isEmpty test keeps the first Original URL when the list holds
                            // several.
                            imageUrl = timImage.getType() == TIMImageType.Original && imageUrl.isEmpty() ? timImage.getUrl() : imageUrl;
                        }
                    }

                    break;
            }
            // Set on every bind so a recycled row never previews the previous message's image.
            imageView.setOnClickListener(new ImagePreviewClickListenerB(this, imageUrl));
        }
    }

    /**
     * Holder for messages from the peer: plain text, system messages carrying a link, images, or a
     * fallback notice for unsupported types.
     */
    @SuppressWarnings("FieldCanBeLocal")
    class ReceiveItemHolder implements MessageHolder {
        /** The enclosing instance, read by the split-out listeners. */
        final ImDetailAdapter adapter = ImDetailAdapter.this;

        private TextView timeView;
        CircleImageView avatarView;
        TextView contentView;

        private RelativeLayout imageLayer;
        private ImageView imageView;

        public ReceiveItemHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time);
            avatarView = (CircleImageView) view.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            contentView = (TextView) view.findViewById(R.id.content);
            imageView = (ImageView) view.findViewById(R.id.ivImage);
            imageLayer = (RelativeLayout) view.findViewById(R.id.rlImageLayer);
        }

        @Override
        public int getViewType() {
            return TYPE_REC;
        }

        @Override
        public void bind(Message2 message) {
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            // Text and visibility are reset first; the branches below replace the text for link
            // and unsupported messages and hide it for images.
            contentView.setText(message.getSummary());
            contentView.setVisibility(View.VISIBLE);
            imageLayer.setVisibility(View.GONE);
            if (message instanceof CustomMessage) {
                // Only sub type 1 is parsed as a SystemMessage and given a link; other custom sub
                // types keep their getSummary text.
                if (((CustomMessage) message).getSubType() == 1) {
                    SystemMessage msgLinkItem = new SystemMessage(message.getTimMessage());
                    contentView.setText(msgLinkItem.getSummary());
                    // appendLinkText reads the text just set, so setText has to come first.
                    appendLinkText(contentView, msgLinkItem);
                }
            } else if (message instanceof ImageMessage) {
                showImage(message);
            } else if (message instanceof TextMessage) {
                // Only plain text rows get the long-click listener.
                contentView.setOnLongClickListener(new ConvLongClickListenerA(this, message));
            } else {
                contentView.setText(context.getString(R.string.kk_bang_im_not_support));
            }
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new ConvAvatarLoadCallbackB(this));
            avatarView.setOnClickListener(new ConvPeerClickListenerB(this, message));
        }

        /**
         * Unlike the send side there is no local file here: box size and bitmap come from the
         * Thumb entry, and the preview URL comes from the Original entry.
         */
        private void showImage(Message2 message) {
            contentView.setVisibility(View.GONE);
            imageLayer.setVisibility(View.VISIBLE);

            TIMImageElem imageElem = (TIMImageElem) message.getTimMessage().getElement(0);
            String imageUrl = "";
            for (TIMImage timImage : imageElem.getImageList()) {
                if (timImage.getType() == TIMImageType.Thumb) {
                    if (timImage.getHeight() > timImage.getWidth()) {//竖图
                        // This cast needs the image layer's parent in the receive layout to be a
                        // RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageLayer.getLayoutParams();
                        layoutParams.height = CommonUtils.dpToPx(context, 140);
                        layoutParams.width = CommonUtils.dpToPx(context,104);
                        imageLayer.setLayoutParams(layoutParams);
                    }
                    else{//横图
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageLayer.getLayoutParams();
                        layoutParams.height = CommonUtils.dpToPx(context, 105);
                        layoutParams.width = CommonUtils.dpToPx(context, 137);
                        imageLayer.setLayoutParams(layoutParams);
                    }
                    Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(timImage.getUrl()).asBitmap().placeholder(R.drawable.kk_bang_im_default_image).into(imageView);
                }
                // With several Original entries the last one wins, whereas the send side keeps the
                // first.
                imageUrl = timImage.getType() == TIMImageType.Original ? timImage.getUrl() : imageUrl;
            }
            imageView.setOnClickListener(new ImagePreviewClickListenerA(this, imageUrl));
        }
    }

    /**
     * Single text row for GiftTipMessage items; because of the instanceof check, any other message
     * leaves the text untouched.
     */
    private class GiftTipHolder implements MessageHolder {
        private TextView tipView;

        public GiftTipHolder(View view) {
            tipView = (TextView) view.findViewById(R.id.tip);
        }

        @Override
        public int getViewType() {
            return TYPE_GIFT_TIP;
        }

        @Override
        public void bind(Message2 message) {
            if (message instanceof GiftTipMessage) {
                tipView.setText(((GiftTipMessage)message).getTipText());
            }
        }
    }

    /**
     * Row for gifts the user sent: alongside time and avatar, it shows the gift's image, name and
     * amount read from a GiftMessage.
     */
    @SuppressWarnings("FieldCanBeLocal")
    class GiftSendHolder implements MessageHolder {
        /** The enclosing instance, read by the split-out listeners. */
        final ImDetailAdapter adapter = ImDetailAdapter.this;

        private TextView timeView;
        CircleImageView avatarView;
        private ImageView stateView;

        private ImageView giftImageView;
        private TextView giftNameView;
        private TextView giftMoneyView;

        public GiftSendHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time);
            avatarView = (CircleImageView) view.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            stateView = (ImageView) view.findViewById(R.id.state);

            giftImageView = (ImageView) view.findViewById(R.id.ivGift);
            giftNameView = (TextView) view.findViewById(R.id.tvGiftName);
            giftMoneyView = (TextView) view.findViewById(R.id.tvGiftMoney);
        }

        @Override
        public int getViewType() {
            return TYPE_SEND_GIFT;
        }

        @Override
        public void bind(Message2 message) {
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new ConvAvatarLoadCallbackA(this));
            avatarView.setOnClickListener(new ConvIdentifierClickListenerA(this, message));

            // A new GiftMessage is parsed from the TIM message on every bind; nothing is cached on
            // the holder.
            GiftMessage giftItem = new GiftMessage(message.getTimMessage());
            Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(giftItem.getGiftImg()).asBitmap().into(giftImageView);
            giftNameView.setText(context.getString(R.string.kk_bang_im_gift_send) + giftItem.getGiftName());
            // The amount is followed by a space and the send-money label.
            giftMoneyView.setText(giftItem.getConsumeMoney() + " " + context.getString(R.string.kk_bang_send_money));
        }
    }

    /**
     * Mirror of GiftSendHolder for received gifts, using the receive and income labels, with
     * HeadImageCallback for the avatar and ProfileClickListener for taps on it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    class GiftReceiveHolder implements MessageHolder {
        // enclosing adapter, read by the avatar click listener
        final ImDetailAdapter adapter = ImDetailAdapter.this;
        private TextView timeView;
        CircleImageView avatarView;

        private ImageView giftImageView;
        private TextView giftNameView;
        private TextView giftMoneyView;

        public GiftReceiveHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time);
            avatarView = (CircleImageView) view.findViewById(R.id.head);
            avatarView.setDrawBackground(false);
            giftImageView = (ImageView) view.findViewById(R.id.ivGift);
            giftNameView = (TextView) view.findViewById(R.id.tvGiftName);
            giftMoneyView = (TextView) view.findViewById(R.id.tvGiftMoney);
        }

        @Override
        public int getViewType() {
            return TYPE_REC_GIFT;
        }

        @Override
        public void bind(Message2 message) {
            timeView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
            timeView.setText(ImUtils.formatTime(context, message.getTimMessage().timestamp()));
            UserInfoCache.getInstance().getUserInfo(message.getSender(), new HeadImageCallback(this));
            avatarView.setOnClickListener(new ProfileClickListener(this, message));

            GiftMessage giftItem = new GiftMessage(message.getTimMessage());
            Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(giftItem.getGiftImg()).asBitmap().into(giftImageView);
            giftNameView.setText(context.getString(R.string.kk_bang_im_gift_receive) + giftItem.getGiftName());
            giftMoneyView.setText(giftItem.getConsumeMoney() + " " + context.getString(R.string.kk_bang_income_money));
        }
    }

    /**
     * Every row holder implements this. getViewType must return the same TYPE_ constant getView
     * used to create the holder, because isViewTypeMatch relies on it for reuse.
     */
    interface MessageHolder {
        int getViewType();
        void bind(Message2 message);
    }

    /**
     * Payload for uploadHandler messages: the text view that receives the percent and the image
     * element whose progress is read. Java lets the enclosing adapter call the private
     * constructor.
     */
    static class UploadProgressInfo {
        public TextView textView;
        public TIMImageElem imageElem;

        private UploadProgressInfo() {}
    }
}
