/*
 * Runs a full-screen dialog for composing a post in two steps: a first step offering album, camera
 * and video buttons, and a second step with text, topic and an image grid or video preview. Photos
 * arrive through the album component, the camera fragment or the edit component and are stored in
 * imageAdapter, whose listener calls back into this class to add, remove or edit images. The
 * chosen topic lives in publishInfo.description and is drawn as an image span at the start of the
 * content text. Call createDialog before setTopic or show, because both touch views that initViews
 * creates; dismiss ends the session by unregistering the callback key.
 */
package com.galmeto.meshow.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.game.room.widget.XEditText;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.filter.CameraOptionConfigurer;
import com.galmeto.meshow.filter.PublishImageAdapter;
import com.galmeto.meshow.filter.SkinFilterGroup;
import com.galmeto.meshow.room.sns.request.TopicListRequest;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.BitmapSpan;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;

import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Acts at once as the dialog's key listener, the task callback for network results, the image
 * adapter's action listener and the camera fragment's delegate.
 */
public class PublishDialog implements DialogInterface.OnKeyListener, TaskCallback, PublishImageAdapter.PublishImageListener, TuCameraFragment.TuCameraFragmentDelegate {

    private static final String TAG = PublishDialog.class.getSimpleName();

    /**
     * Key returned by CallbackRegistry at construction; dismiss passes it to unregister.
     */
    private final String registrationKey;

    Dialog dialog;
    /**
     * Hosts the dialog, supplies the main looper and receives the video picker result through
     * startActivityForResult.
     */
    Activity activity;
    /**
     * Bound to the main looper so work posted from callbacks updates views on the UI thread.
     */
    Handler handler;

    /**
     * Post being composed: description holds the topic text and content holds the body text.
     */
    PostDetail publishInfo;
    String statCode;
    /**
     * Selects the reported page id, "90" when empty and "88" otherwise; when set, a description
     * equal to it does not count as unsaved content.
     */
    String defaultTopic;
    private View rootView;
    private View secondStepView;
    private View firstStepView;
    TextView topicTextView;
    GridView imageGrid;
    TextView submitButton;
    EditText contentEdit;
    View hintView;

    private View videoLayout;
    private View deleteVideoButton;
    ImageView videoImage;

    private KeyboardLayout keyboardLayout;
    /**
     * Built on the first showTopicPopup call and reused afterwards, together with keyboardLayout,
     * topicInput, secondLayout and hotTopicFlow.
     */
    PopupWindow topicPopup;
    XEditText topicInput;
    /**
     * Hot topic labels; the popup shows its hot-topic section only while this list holds at least
     * one label.
     */
    public List<String> topicLabels;
    private CommentaryFlowNoAddLayout hotTopicFlow;

    private View secondLayout;

    PublishImageAdapter imageAdapter;

    /**
     * Only the value 2 matters: show then opens the second step directly instead of the first.
     */
    private int step = 0;

    /**
     * Drawables of topicInput taken before all but the left one are cleared, so the full set stays
     * available.
     */
    Drawable[] compoundDrawables;

    boolean topicChanged = false;
    boolean popupDismissed = false;
    public TuSdkHelperComponent helperComponent;

    /**
     * Upper bound on grid images; openAlbum asks the album component for only the slots still free
     * under it.
     */
    public static int maxPhotoCount = com.galmeto.kkcommon.config.AppSettings.appType;

    /**
     * Content counts as empty only when there are no images and publishInfo.room.name (the media address) is empty.
     * A null room throws, is caught, and leaves the result true.
     */
    final boolean isContentEmpty() {
        boolean isEmpty = false;
        if (imageAdapter.getImageCount() == 0) {
            isEmpty = true;
            try {
                isEmpty = TextUtils.isEmpty(publishInfo.room.name);
            } catch (Exception e) {
            }
        }
        return isEmpty;
    }

    /**
     * Registers with CallbackRegistry and prepares a fresh PostDetail whose itemId is the current
     * user id; no views exist yet, so createDialog must follow.
     */
    public PublishDialog(Activity activity) {
        this.activity = activity;
        registrationKey = CallbackRegistry.getInstance().registerTagged(this, "PublishDialog");
        handler = new Handler(activity.getMainLooper());
        this.publishInfo = new PostDetail();
        publishInfo.pageNo = 8;
        publishInfo.itemId = com.galmeto.meshow.AppSettings.getInstance().getUserId();
        statCode = RemarkReporter.resolvePageId("80");
    }

    public PublishDialog createDialog() {
        // Back presses are routed to onKey and outside touches cannot close the dialog, so a back
        // press goes through cancelPublish.
        dialog = new Dialog(activity, R.style.Theme_PublishDialog);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        View layout = LayoutInflater.from(activity).inflate(com.tencent.tmgp.meshow.R.layout.kk_publish, null);
        // -1 is MATCH_PARENT for both width and height, filling the dialog window.
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        initViews(layout);
        fetchTopics();
        dialog.setContentView(layout);
        return this;
    }

    private void fetchTopics() {
        requestTopicList();
    }

    private void requestTopicList() {
        // Sends the topic list request through TaskManager with a ResponseCallback bound to this
        // dialog.
        TaskManager.getInstance().submit(new TopicListRequest(1, 3, new ResponseCallback(this)));
    }

    /**
     * Needs createDialog to have run first, since refreshTopic writes to topicTextView and
     * contentEdit; it also makes show open the second step.
     */
    public PublishDialog setTopic(String topic) {
        publishInfo.description = topic;
        refreshTopic();
        return setSecondStepMode();
    }

    public PublishDialog setSecondStepMode() {
        step = 2;
        return this;
    }

    /**
     * Only returns this when createDialog has not run; otherwise picks the step view from step,
     * shows the dialog and reports the page view.
     */
    public PublishDialog show() {
        if (dialog != null) {
            if (step == 2) {
                showSecondStepView();
                showImageGrid();
            } else {
                showFirstStepView();
            }
            dialog.show();
            if (TextUtils.isEmpty(defaultTopic)) {
                RemarkReporter.insertNormalPage(activity, "90", "99");
            } else {
                RemarkReporter.insertNormalPage(activity, "88", "99");
            }
        }
        return this;
    }

    /**
     * Cancels the dialog, unbinds the activity from DynamicPublishManager and unregisters the
     * callback key.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
        DynamicPublishManager.unbindContext(activity);
        CallbackRegistry.getInstance().unregister(registrationKey);
    }

    /**
     * The grid and the video preview are mutually exclusive; each of these two methods shows one
     * and hides the other.
     */
    final void showImageGrid() {
        videoLayout.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
    }

    final void showVideoView() {
        videoLayout.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
    }

    /**
     * Also hides the hint, leaving an empty second step; used at the end of initViews and when a
     * video is picked.
     */
    private void hideAllContent() {
        videoLayout.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    public void initViews(View layout) {
        rootView = layout.findViewById(R.id.root);

        layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_photo_album).setOnClickListener(new ActionClickListener(this));
        layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_take_photo).setOnClickListener(new PublishClickListener(this));
        layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_video).setOnClickListener(new PublishButtonClickListener(this));

        topicTextView = ((TextView) layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_add_topic));
        contentEdit = ((EditText) layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_content));

        contentEdit.setOnClickListener(new ContentViewClickListener(this));

        contentEdit.addTextChangedListener(new TopicTextWatcher(this));

        initVideoViews(layout);

        imageGrid = ((GridView) layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_multi_grid));
        // Four columns stretched to the grid's width.
        imageGrid.setNumColumns(4);
        imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageAdapter = new PublishImageAdapter(activity);
        imageAdapter.setMaxCount(maxPhotoCount);
        // The adapter is capped at maxPhotoCount before it receives any image.
        imageAdapter.setCountListener(new SelectionCountListener(this));

        hintView = layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynmic_hit);

        imageAdapter.setActionListener(new VisibilityListener(this));
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setSkinListener(this);
        imageAdapter.setCameraListener(new ColumnCountListener(this));

        firstStepView = layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_first_step);
        secondStepView = layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_second_step);
        layout.findViewById(R.id.left_bt).setOnClickListener(new ProcessClickListener(this));
        ((TextView) layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text)).setText(com.tencent.tmgp.meshow.R.string.kk_dynamic_send);
        ((TextView) layout.findViewById(R.id.right_bt_text)).setText(com.tencent.tmgp.meshow.R.string.kk_dynamic_news_submit);
        submitButton = ((TextView) layout.findViewById(R.id.right_bt_text));
        submitButton.setTextColor(ResourceUtils.getColor2(com.tencent.tmgp.meshow.R.color.kk_dynamic_publish_btn));
        // The submit button starts disabled.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new PublishSubmitClickListener(this));
        layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_add_topic).setOnClickListener(new FocusClickListener(this));

        // Nothing is shown until media is chosen, so the second step stays empty until
        // showImageGrid or showVideoView runs.
        hideAllContent();
    }


    /**
     * With unsaved content the user must confirm giving up; otherwise the dialog closes at once,
     * the keyboard is hidden and the exit is reported. This path calls Dialog.dismiss directly
     * rather than this.dismiss, so the registry key and the DynamicPublishManager binding are left
     * in place.
     */
    final void cancelPublish() {
        if (hasUnsavedContent()) {
            CommonUtils.showCustomDialog(activity, null, ResourceUtils.getString2(com.tencent.tmgp.meshow.R.string.kk_give_up_publish), ResourceUtils.getString2(com.tencent.tmgp.meshow.R.string.kk_dynamic_news_dialog_true), new ConfirmClickListener(this), ResourceUtils.getString2(com.tencent.tmgp.meshow.R.string.kk_cancel), new DismissDialogListener(this), true);
        } else {
            if (dialog != null) {
                dialog.dismiss();
                CommonUtils.hideKeyboard(activity, contentEdit);
                if (TextUtils.isEmpty(defaultTopic)) {
                    RemarkReporter.insertPageWithFlag(activity, "90", statCode, true, true);
                } else {
                    RemarkReporter.insertPageWithFlag(activity, "88", statCode, true, true);
                }
            }
        }
    }

    /**
     * Counts images, the media name checked by isContentEmpty, the topic and the body text.
     * Example: defaultTopic "A", description "A", no images, empty room name and empty content
     * gives false, while the same with description "B" gives true.
     */
    private boolean hasUnsavedContent() {
        boolean hasContent = false;
        if (TextUtils.isEmpty(defaultTopic)) {
            hasContent = !isContentEmpty() || !TextUtils.isEmpty(publishInfo.description) || !TextUtils.isEmpty(publishInfo.content);
        } else {
            hasContent = !isContentEmpty() || (!TextUtils.isEmpty(publishInfo.description) && !publishInfo.description.equals(defaultTopic)) || !TextUtils.isEmpty(publishInfo.content);
        }
        return hasContent;
    }

    private void initVideoViews(View layout) {
        videoLayout = layout.findViewById(com.tencent.tmgp.meshow.R.id.kk_video);

        videoImage
                = (ImageView) videoLayout.findViewById(com.tencent.tmgp.meshow.R.id.image);
        videoImage.setOnClickListener(new ShareClickListener(this));

        deleteVideoButton = videoLayout.findViewById(com.tencent.tmgp.meshow.R.id.del);
        deleteVideoButton.setOnClickListener(new ClearImageClickListener(this));
    }

    /**
     * Ignored when CommonUtils.isClickAllowed refuses or the popup is already showing. The popup
     * is built once; hot topics and the input text are refreshed on every call.
     */
    final void showTopicPopup() {
        if (!CommonUtils.isClickAllowed())
            return;
        if (topicPopup == null || !topicPopup.isShowing()) {
            CommonUtils.hideKeyboard(activity, contentEdit);
            if (topicPopup == null) {
                keyboardLayout = (KeyboardLayout) LayoutInflater.from(activity).inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_keyboard_pop, null);
                keyboardLayout.setOnSizeChangedListener(new KeyboardVisibilityListener(this));
                keyboardLayout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_add_topic_btn).setOnClickListener(new TopicConfirmClickListener(this));
                // Focusable full-screen popup that resizes with the soft keyboard.
                topicPopup = new PopupWindow(keyboardLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                topicPopup.setOutsideTouchable(true);
                topicPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                keyboardLayout.setOnClickListener(new CancelClickListener2(this));
                topicInput = (XEditText) keyboardLayout.findViewById(com.tencent.tmgp.meshow.R.id.kk_dynamic_add_topic_input);
                compoundDrawables = topicInput.getCompoundDrawables();
                // Only the left drawable stays visible; right, top and bottom are cleared.
                topicInput.setCompoundDrawables(compoundDrawables[0], null, null, null);
                topicInput.addTextChangedListener(new TopicInputWatcher(this));

                if (!TextUtils.isEmpty(publishInfo.description))
                    topicInput.setText("# " + publishInfo.description + " #");

                topicInput.setDrawableRightListener(new ClearTextViewClickListener(this));
                secondLayout = keyboardLayout.findViewById(com.tencent.tmgp.meshow.R.id.second_layout);
                hotTopicFlow = (CommentaryFlowNoAddLayout) keyboardLayout.findViewById(com.tencent.tmgp.meshow.R.id.dynamic_hot);
                hotTopicFlow.setContentModifyListener(new TextTransformer(this));
            }

            // With null or empty labels the hot-topic section is hidden.
            if (topicLabels != null && topicLabels.size() > 0) {
                secondLayout.setVisibility(View.VISIBLE);
                hotTopicFlow.setContentLabelStr(topicLabels);
                hotTopicFlow.setOnFlowClickListener(new PublishTagListener(this));
            } else {
                secondLayout.setVisibility(View.GONE);
            }

            // Sets the input to the plain description each time the popup opens.
            topicInput.setText(publishInfo.description);
            // The offset uses the content view's height, which is 0 before the first layout, so
            // the first show uses an offset of 1.
            topicPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 1 - topicPopup.getContentView().getHeight());
            popupDismissed = false;
            // Marks the popup as open and toggles the soft keyboard; PublishFlagSetter runs 500 ms
            // later on the main handler.
            CommonUtils.toggleKeyboard((Context) activity);
            handler.postDelayed(new PublishFlagSetter(this), 500);
        }
    }

    /**
     * Three cases: no topic and no body clears both views and shows topicTextView; no topic with
     * body text draws the add-topic prompt as the span; a topic resets topicChanged and is drawn
     * both in topicTextView and as the span.
     */
    final void refreshTopic() {
        if (TextUtils.isEmpty(publishInfo.description)) {
            if (TextUtils.isEmpty(publishInfo.content)) {
                topicTextView.setText("");
                contentEdit.setText("");
                topicTextView.setVisibility(View.VISIBLE);
            } else {
                showTopicSpan(ResourceUtils.getString2(com.tencent.tmgp.meshow.R.string.kk_dynamic_add_topic_1), false);
            }
        } else {
            topicChanged = false;
            topicTextView.setText("# " + publishInfo.description + " #");
            showTopicSpan(publishInfo.description, false);
        }
    }

    /**
     * Rebuilds contentEdit so its first character is a comma covered by a topic image. Examples:
     * content "hi" becomes ", hi", whitespace-only content becomes ", ", and content ",x" is kept
     * as it is.
     */
    void showTopicSpan(String topic, boolean cursorInStart) {
        topicTextView.setVisibility(View.GONE);
        // Normalised to an empty string so the startsWith and trim calls below never meet null.
        if (publishInfo.content == null) {
            publishInfo.content = "";
        }
        SpannableString content = null;
        if (!publishInfo.content.startsWith(",")) {
            content = new SpannableString(", " + ((TextUtils.isEmpty(publishInfo.content.trim()) ? "" : publishInfo.content)));
        } else {
            // Content already starting with the comma is reused; a lone "," gets a space so it has
            // length 2 and setSelection(2) below stays in range.
            content = new SpannableString(publishInfo.content.length() < 2 ? (publishInfo.content + " ") : publishInfo.content);
        }
        Bitmap bitmap = null;
        try {
            // Failures leave bitmap null, in which case contentEdit is left unchanged while
            // topicTextView stays hidden.
            bitmap = CommonUtils.createTextBitmap(activity, RoomUtils.wrapTopic(topic), "#ff8400", 14, cursorInStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // All three spans cover only index 0, the comma: it is drawn as the topic image,
            // tapping it opens the topic popup, and the underline a ClickableSpan normally draws
            // is cancelled.
            content.setSpan(new BitmapSpan(activity, bitmap), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new TopicSpanClickListener(this), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new NoUnderlineSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentEdit.setText(content);
            // Index 2 is just after the comma and its space, the start of the body text.
            if (cursorInStart) {
                contentEdit.setSelection(2);
            } else {
                contentEdit.setSelection(contentEdit.length());
            }

            contentEdit.requestFocus();
        }
    }

    /**
     * Requests only the free slots, for example a cap of 9 with 3 images already in the grid
     * allows 6 more; results go to AlbumResultDelegate.
     */
    final void openAlbum() {
        TuAlbumMultipleComponent componentCommponent = TuSdkGeeV1.albumMultipleCommponent(activity, new AlbumResultDelegate(this), maxPhotoCount - imageAdapter.getImageCount());

        TuCameraOption cameraOption = componentCommponent.componentOption().cameraOption();

        cameraOption.setDisplayAlbumPoster(true);
        CameraOptionConfigurer.configure(cameraOption);

        componentCommponent
                .setAutoDismissWhenCompleted(true)
                // 显示组件
                .showComponent();
    }

    /**
     * Shown once: the user setting is cleared before the popup appears, so later calls skip it
     * even if this one fails.
     */
    final void showFirstUsePopup() {
        if (UserSettings.getInstance().isDynamicImgFirst()) {
            UserSettings.getInstance().setDynamicImgFirst(false);
            LayoutInflater inflater = activity.getLayoutInflater();
            final View layout = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_publish_img_first_pop, null);

            PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            // Any tap on the full-screen hint closes it.
            layout.setOnClickListener(new PopupDismissListener(this, popupWindow));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }


    final void showSecondStepView() {
        // Tapping the background no longer cancels once the user is composing.
        rootView.setOnClickListener(null);
        if (!secondStepView.isShown()) {
            firstStepView.setVisibility(View.GONE);
            secondStepView.setVisibility(View.VISIBLE);
        }
    }

    private void showFirstStepView() {
        // In the first step a tap on the background runs cancelPublish.
        rootView.setOnClickListener(new CancelClickListener(this));
        if (!firstStepView.isShown()) {
            firstStepView.setVisibility(View.VISIBLE);
            secondStepView.setVisibility(View.GONE);
        }
    }

    /**
     * Only ResultHolder results with extra code -65520 are handled; the carried name is handed to
     * ImagePreviewUpdater on the main thread, and all other results are ignored.
     */
    @Override
    public void onResult(BaseParser result) {
        if (result instanceof ResultHolder) {
            switch (result.getExtraCode()) {
                case -65520: {
                    final String url = ((ResultHolder) result).getName();
                    handler.post(new ImagePreviewUpdater(this, url));
                }
                break;
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Consumes both the down and up events of the first back press, so the dialog does not
        // cancel itself; the work runs on the up event only. Repeated back events and other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                cancelPublish();
                // cancelPublish may already have reported an exit; this adds a second report with
                // the third argument false.
                if (TextUtils.isEmpty(defaultTopic)) {
                    RemarkReporter.insertPageWithFlag(activity, "90", statCode, false, true);
                } else {
                    RemarkReporter.insertPageWithFlag(activity, "88", statCode, false, true);
                }
            }
            return true;
        }
        return false;
    }

    public boolean isRecordEnabled() {
        return false;
    }

    /**
     * Returns early without an activity or when CameraHelper reports the camera unsupported;
     * captures come back through onTuCameraFragmentCaptured because this class is the fragment's
     * delegate.
     */
    public void openCamera() {
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity))
            return;

        TuCameraOption cameraOption = new TuCameraOption();

        // 创建相机拍摄组件
        TuCameraFragment fragment = CameraOptionConfigurer.configure(cameraOption).fragment();

        fragment.setDelegate(this);

        // helperComponent is created lazily and shared with createEditComponent.
        if (helperComponent == null)
            helperComponent = new TuSdkHelperComponent(activity);

        // 显示组件
        helperComponent.presentModalNavigationActivity(fragment, true);
    }

    /**
     * Edits the image at position; EditResultDelegate later writes the result back to the same
     * position.
     */
    private void editPhoto(int position) {
        ImageSqlInfo imageSqlInfo = imageAdapter.getImage(position);
        createEditComponent(null, new EditResultDelegate(this, position))
                .setImageSqlInfo(imageSqlInfo)

                // 组件完成时，自动关闭组件
                .setAutoDismissWhenCompleted(true)

                // 显示组件
                .showComponent();

    }

    /**
     * Called by AlbumResultDelegate with a decoded bitmap; the editor opens on top of the album
     * fragment and its result goes to ComponentResultHandler.
     */
    final void onPhotoEdited(TuSdkResult result, Error error, TuFragment fragment) {
        if (result != null && error == null) {
            showImageGrid();
            showSecondStepView();
            createEditComponent(fragment, new ComponentResultHandler(this))
                    .setImage(result.image)
                    .setImageSqlInfo(result.imageSqlInfo)

                    // 临时文件
                    .setTempFilePath(result.imageFile)

                    .setAutoDismissWhenCompleted(true)

                    .showComponent();
        }
    }

    /**
     * With no fragment the editor is hosted by helperComponent's activity, otherwise by the given
     * fragment. Nine edit modules are disabled, the skin filter group is used and the cropper
     * ratio type is set to 15.
     */
    private TuEditMultipleComponent createEditComponent(TuFragment fragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuEditMultipleComponent loadSet;
        if (fragment == null) {
            if (helperComponent == null)
                helperComponent = new TuSdkHelperComponent(activity);
            loadSet = TuSdkGeeV1.editMultipleCommponent(helperComponent.activity(), delegate);
        } else {
            loadSet = TuSdkGeeV1.editMultipleCommponent(fragment, delegate);
        }

        TuEditMultipleOption editMultipleOption = loadSet.componentOption().editMultipleOption();
        editMultipleOption.disableModule(TuEditActionType.TypeSticker);
        editMultipleOption.disableModule(TuEditActionType.TypeAperture);
        editMultipleOption.disableModule(TuEditActionType.TypeAdjust);
        editMultipleOption.disableModule(TuEditActionType.TypeHolyLight);
        editMultipleOption.disableModule(TuEditActionType.TypeSharpness);
        editMultipleOption.disableModule(TuEditActionType.TypeSmudge);
        editMultipleOption.disableModule(TuEditActionType.TypeUnknow);
        editMultipleOption.disableModule(TuEditActionType.TypeWipeFilter);
        editMultipleOption.disableModule(TuEditActionType.TypeVignette);

        // 添加滤镜分组
        loadSet.componentOption()
                .editFilterOption()
                .setFilterGroup(SkinFilterGroup.getSkinFilterCodes());

        loadSet.componentOption().editCuterOption().setRatioType(15);
        return loadSet;
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so a failure shows nothing.
     */
    final void showBindPhoneDialog() {
        try {
            Dialog dialog = new Dialog(activity, R.style.Theme_KKDialog);
            View layout = LayoutInflater.from(activity).inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_need_bind_phone, null);
            dialog.setTitle(null);
            layout.findViewById(com.tencent.tmgp.meshow.R.id.bind_phone_btn).setOnClickListener(new ForgotPasswordClickListener(this, dialog));
            layout.findViewById(com.tencent.tmgp.meshow.R.id.close_btn).setOnClickListener(new DismissClickListener(this, dialog));
            dialog.setContentView(layout);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
        return false;
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment tuCameraFragment) {

    }

    /**
     * Adds the captured photo to the grid, then hides the camera's progress hub and closes the
     * camera activity.
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
        showSecondStepView();
        imageAdapter.addImage(tuSdkResult.imageSqlInfo);
        showImageGrid();
        imageAdapter.notifyDataSetChanged();
        tuCameraFragment.hubDismissRightNow();
        tuCameraFragment.dismissActivityWithAnim();
    }

    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

    }

    /**
     * Album and camera clicks switch to the grid straight away, before any result arrives.
     */
    @Override
    public void onAlbumClick() {
        openAlbum();
        showImageGrid();
    }

    @Override
    public void onTakePhotoClick() {
        openCamera();
        showImageGrid();
    }

    @Override
    public void onVideoClick() {
        // Opens the system content picker for any video type with request code 123; the result
        // goes to the hosting activity's onActivityResult, and all content views are hidden
        // meanwhile.
        Intent i = new Intent();
        i.setType("video/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(i, 123);
        hideAllContent();
        showSecondStepView();
    }

    @Override
    public void onRemoveClick(int position) {
        // The adapter is refreshed right after removal so the grid matches its data.
        imageAdapter.removeImage(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddImageClick() {
        openAlbum();
    }

    @Override
    public void onImageClick(int position) {
        editPhoto(position);
    }

    /**
     * Clears the underline flag on the paint; applied to the same character as the click span.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
