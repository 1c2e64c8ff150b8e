/*
 * Base view for one post in a feed. The three-argument constructor inflates the layout through the
 * overridable initView, then finds and wires the children in bindViews. Subclasses replace both
 * and call super.bindViews. refreshData binds a PostDetail together with a sourceType, and sets
 * the avatar, name, time, follow and live buttons, level icons, body text and image frame. The
 * sourceType decides several choices: 2 shows full text and a level icon, 1 and 6 hide the follow
 * button, and 6 blocks opening the profile. onClick routes clicks by view id to room entry, name
 * card, a follow task, the login screen or the detail screen. It also logs report codes derived
 * from sourceType.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.UserInfoTask;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.LoginInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.DynamicDetail;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.ImageInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * 动态模块的base类
 */
public class DynamicContentView extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned before initView and bindViews run, so both can use it.
     */
    Context context;

    public static interface AttentionListener {
        void onAttention(long userID);
    }

    public void setAttentionListener(AttentionListener att) {
        this.attentionListener = att;
    }

    /**
     * Null until the first non-null refreshData. While it is null, onClick ignores every click.
     */
    protected PostDetail dynamicData;
    protected RelativeLayout headLayout;
    protected ImageView avatarView;
    protected TextView nameText;
    protected TextView timeText;
    protected View attentionButton;
    protected View livingButton;
    protected EllipsizingTextView contentText;
    protected ImageView actorLevelView;
    protected ImageView richLevelView;
    public AttentionListener attentionListener;

    protected DynamicImageFrameView imageFrame;
    /**
     * When true, the next background click that would open the detail screen is swallowed, and the
     * flag is cleared.
     */
    boolean suppressClick = false;
    protected int sourceType = 0;

    /**
     * Reused for every bind: it is cleared and refilled, and the same object is handed to
     * imageFrame, which keeps the reference.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();

    public DynamicContentView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so inflation and
        // binding happen once. The repeated context assignment after the chained call changes
        // nothing.
        this(context, null);
        this.context = context;
    }

    public DynamicContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DynamicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // bindViews looks up children that initView has just inflated, so this order is required.
        // In subclasses both overrides run here, before the subclass's own field initializers.
        initView();
        bindViews();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_view, this, true);
    }

    protected void bindViews() {
        // Clicking the root, or any child without its own id case, reaches the default branch of
        // onClick.
        setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(com.galmeto.kkplugin.R.id.head);
        avatarView = (ImageView) findViewById(com.galmeto.bangim.R.id.avatar);
        avatarView.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.name_txt);
        nameText.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.time_txt);

        attentionButton = findViewById(com.galmeto.kkplugin.R.id.attention_btn);
        attentionButton.setOnClickListener(this);

        livingButton = findViewById(R.id.living_btn);
        livingButton.setOnClickListener(this);

        contentText = (EllipsizingTextView) findViewById(R.id.dynamic_content);
        contentText.setOnClickListener(this);

        imageFrame = (DynamicImageFrameView) findViewById(R.id.image_frame_view);
        // Image clicks go to a separate listener object rather than to onClick.
        imageFrame.setDynamicImageListen(new DynamicImageClickListener(this));

        actorLevelView = (ImageView) findViewById(R.id.actor_level);
        richLevelView = (ImageView) findViewById(R.id.rich_level);
    }

    /**
     * A null post is ignored, so the view keeps whatever it showed before.
     */
    public void refreshData(PostDetail dynamicData, int sourceType) {
        if (dynamicData == null) {
            return;
        }
        LogUtils2.info("DynamicContentView", "refreshData from " + sourceType);
        this.dynamicData = dynamicData;
        this.sourceType = sourceType;

        // Placeholder choice by status: 0 uses kk_head_avatar_women, 1 uses kk_head_avatar_men,
        // and any other value uses kk_channel_default.
        int avatarDefaultId = R.drawable.kk_channel_default;
        if (dynamicData.status == 0) {
            avatarDefaultId = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
        } else if (dynamicData.status == 1) {
            avatarDefaultId = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
        }
        // The avatar URL comes from dynamicData.tag and is decoded at 50dp square, with the
        // placeholder shown while it loads.
        Glide.with(context).load(dynamicData.tag).dontAnimate().override(CommonUtils.dpToPx(getContext(),50), CommonUtils.dpToPx(getContext(),50)).placeholder(avatarDefaultId).into(avatarView);

        // Every field is set on both branches, so a recycled view never keeps the previous post's
        // name or time.
        if (dynamicData.title == null) {
            nameText.setText("");
        } else {
            nameText.setText(dynamicData.title);
        }

        if (dynamicData.endTime > 0) {
            timeText.setText(RoomUtils.formatDynamicDateFull(context, dynamicData.endTime));
        } else {
            timeText.setText("");
        }

        // The later checks override this one. A live post hides the follow button, and your own
        // post hides both the follow and live buttons. For example, your own live post shows
        // neither.
        if (sourceType == 1 || sourceType == 6) {

                attentionButton.setVisibility(View.GONE);

        } else {

            if (dynamicData.sortOrder == 1) {
                attentionButton.setVisibility(View.GONE);
            } else {
                attentionButton.setVisibility(View.VISIBLE);
            }
        }

        // 直播中
        if (dynamicData.visibility == 1) {
            livingButton.setVisibility(View.VISIBLE);
            // 直播中，关注按钮消失
            attentionButton.setVisibility(View.GONE);
        } else {
            livingButton.setVisibility(View.GONE);
        }

        // 当是我自己的动态，关注按钮和直播中按钮不显示
        if (dynamicData.itemId == UserSettings.getInstance().getUserId()) {
            attentionButton.setVisibility(View.GONE);
            livingButton.setVisibility(View.GONE);

        }
        // For source 2 exactly one level icon is shown. kind 1 takes its resource id from flags
        // and shows the actor icon, and any other kind takes it from count and shows the rich
        // icon. Sources 0 and 1 leave both icons as the layout or the previous bind left them.
        // Every other source hides both.
        switch (this.sourceType) {
            case 2:
                if (this.dynamicData.kind == 1) {
                    int levelId = CommonUtils.spToPxInt(dynamicData.flags);
                    actorLevelView.setVisibility(View.VISIBLE);
                    richLevelView.setVisibility(View.GONE);
                    actorLevelView.setImageResource(levelId);
                } else {
                    int richId = CommonUtils.dpToPxInt(dynamicData.count);
                    richLevelView.setVisibility(View.VISIBLE);
                    actorLevelView.setVisibility(View.GONE);
                    richLevelView.setImageResource(richId);
                }
                break;
            case 0:
            case 1:
                break;
            default:
                actorLevelView.setVisibility(View.GONE);
                richLevelView.setVisibility(View.GONE);
        }

        // Source 2 shows the whole text. Other sources cut it at 7 lines, and setMaxLines also
        // forces EllipsizingTextView to truncate again on the next draw.
        if (sourceType == 2) {
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setMaxLines(7);
        }

        String contentTextText = "";
        if (dynamicData.getContentWithLineBreaks() != null) {
            contentTextText = dynamicData.getContentWithLineBreaks();
        }
        // With a description, its nickname-formatted form becomes a clickable orange prefix. The
        // movement method is what lets that span receive taps.
        if (!TextUtils.isEmpty(dynamicData.getDescriptionOneLine())) {
            StringBuilder prefixContentBuilder = new StringBuilder();
            String contentPretext = dynamicData.getDescriptionOneLine();
            contentPretext = RoomUtils.formatNickname(contentPretext);
            prefixContentBuilder.append(contentPretext).append(" ").append(contentTextText);
            ClickableNameSpan prefixSpan = new TopicClickListener(this, dynamicData);
            prefixSpan.setColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));
            contentText.setVisibility(View.VISIBLE);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // The displayed text is the prefix followed directly by the body. The prefix span
            // covers the prefix's length.
            contentText.setEllipsizedText(contentTextText, contentPretext, prefixSpan);

        } else if (TextUtils.isEmpty(contentTextText)) {
            // No prefix and no body hides the text view entirely.
            contentText.setVisibility(View.GONE);
        } else {
            // Visibility is reset here, so a recycled view hidden by an empty post is shown again.
            contentText.setVisibility(View.VISIBLE);
            contentText.setEllipsizedText(contentTextText, null, null);
        }

        // A shared room takes precedence over photos. It becomes one ImageInfo marked selected,
        // which makes the image frame show its play icon.
        if (dynamicData.room != null) {
            imageFrame.setVisibility(View.VISIBLE);
            imageList.clear();
            ShareInfo3 shareInfo = dynamicData.room;
            ImageInfo imageInfo = new ImageInfo(shareInfo.content, shareInfo.target, 0, 0);
            imageInfo.setType(shareInfo.type);
            imageInfo.setName(shareInfo.name);
            imageInfo.setSelected(true);
            imageList.add(imageInfo);
            imageFrame.setData(imageList);
        }
        else if (dynamicData.photos != null && dynamicData.photos.size() > 0) {
            imageFrame.setVisibility(View.VISIBLE);
            imageList.clear();
            // A single photo uses its avatarUrl. With several photos, each entry's nickname and
            // region fields are used, and the frame then shows its grid.
            if (dynamicData.photos.size() == 1) {
                ImageInfo imageInfo = new ImageInfo(dynamicData.photos.get(0).avatarUrl, dynamicData.photos.get(0).region, 0, 0);
                imageInfo.setSelected(false);
                imageList.add(imageInfo);
            } else {

                for (LoginInfo info : dynamicData.photos) {
                    ImageInfo imageInfo = new ImageInfo(info.nickname, info.region, 0, 0);
                    imageInfo.setSelected(false);
                    imageList.add(imageInfo);
                }

            }
            imageFrame.setData(imageList);

        } else {
            // 纯文字动态
            imageFrame.setVisibility(View.GONE);

        }
    }

    /**
     * Maps sourceType 0 to 5 to a report code; for example, 3 gives "83". Any other value,
     * including 6, keeps "80".
     */
    String getStatCode(int sourceType) {
        String code = "80";
        switch (sourceType) {
            case 0:
                code = "81";
                break;
            case 1:
                code = "82";
                break;
            case 2:
                code = "84";
                break;
            case 3:
                code = "83";
                break;
            case 4:
                code = "85";
                break;
            case 5:
                code = "89";
                break;
        }
        return code;

    }

    /**
     * Live, name and avatar clicks read the list position the host stored in this view's tag. When
     * no tag was set, the report receives null.
     */
    @Override
    public void onClick(View v) {
        if (dynamicData != null) {
            if (v.getId() == R.id.living_btn || v.getId() == R.id.name_txt || v.getId() == com.galmeto.bangim.R.id.avatar) {
                Integer position = (Integer) getTag(R.string.meshow_room_pos_tag);
                switch (v.getId()) {
                    case R.id.living_btn:
                        RemarkReporter.insert2RoomRemark(context, getStatCode(sourceType), "8010", dynamicData.itemId, null, position == null ? null : "" + position);
                        AppStorage.retryCount = 9;
                        CommonUtils.enterRoom(getContext(), dynamicData.itemId, dynamicData.maxCount, dynamicData.likeCount);
                        break;
                    case com.galmeto.bangim.R.id.avatar:
                    case R.id.name_txt:
                        // Source 6 makes name and avatar clicks do nothing.
                        if (sourceType != 6) {
                            CommonUtils.openNameCard(context, dynamicData.itemId, false, false);
                            RemarkReporter.insertProfileRemark(context, getStatCode(sourceType), "8013", dynamicData.itemId);
                        }
                        break;
                }

            } else {
                switch (v.getId()) {
                    case com.galmeto.kkplugin.R.id.attention_btn:
                        // Without a login the login screen opens. Otherwise a UserInfoTask for the
                        // poster is submitted with a FollowResultCallback.
                        if (AppSettings.getInstance().needsLogin()) {
                            Intent intent = new Intent(getContext(),
                                    UserLogin.class);
                            getContext().startActivity(intent);
                        } else {
                            TaskManager.getInstance().submit(new UserInfoTask(getContext(), dynamicData.itemId, new FollowResultCallback(this)));
                        }
                        break;
                    default:
                        // For source 2, or while suppressClick is set, no screen opens. That
                        // branch also clears suppressClick, so only one click is swallowed.
                        if (sourceType != 2 && !suppressClick) {
                            Intent intent = new Intent(getContext(), DynamicDetail.class);
                            // This putExtra call compiles only if PostDetail is Serializable or
                            // Parcelable.
                            intent.putExtra("usernews", dynamicData);
                            getContext().startActivity(intent);
                            RemarkReporter.insertDynamicRemark(context, "81", "8004", dynamicData.timestamp, null, null);
                        } else {
                            //重置
                            suppressClick = false;
                        }
                        break;
                }
            }
        }
    }

}
