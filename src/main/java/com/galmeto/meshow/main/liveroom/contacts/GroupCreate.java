/*
 * Runs the group creation form: the user enters a name and description, may pick an avatar, and
 * submits a create request. An avatar comes from the camera under request code 3 or from the
 * gallery under request code 4. A camera shot is sent through a crop intent under code 4, so each
 * avatar reaches the code 4 branch, which uploads the file. The upload callbacks turn the server
 * reply into avatarUrl and show the image. onCreateGroup later sends that URL with the trimmed
 * name and description, and the result returns in onResult, which forwards it as a message to
 * GroupCreateHandler.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.upload.UploadListener;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreate extends BaseActivity
    implements UploadListener, GroupManager.GroupCallback
{

    static final String TAG = GroupCreate.class.getSimpleName();
    /**
     * Built once at class load from the external storage root; camera shots are written here under
     * names from createAvatarFileName.
     */
    private static final File cameraDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/DCIM/Camera").toString());
    private ImageView avatarView;
    EditText nameEdit;
    EditText descEdit;
    Button createButton;
    TextView lengthLimitText;
    /**
     * Stays null until an upload succeeds, so a group created without picking an avatar is sent
     * with a null icon URL.
     */
    private String avatarUrl;
    /**
     * tempAvatarUri and tempAvatarFile name the same file under AppStorage.avatarDir, once as a
     * file URI for the crop intents and once as a File for reading the path back; initTempAvatar
     * sets both.
     */
    private Uri tempAvatarUri;
    private File tempAvatarFile;
    /**
     * Set only when a camera capture starts; the code 3 result reads it to find the shot.
     */
    private File cameraFile;
    private LoadingDialog uploadDialog;
    private LoadingDialog createDialog;
    CustomDialog.AlertDialogBuilder loadingHelper;
    Dialog dialog;
    private GroupInfo groupInfo;
    /**
     * Gets what 1 on success and what 2 on failure from onResult. It is created in the
     * constructor, so it exists before any callback.
     */
    private Handler handler;

    public GroupCreate()
    {
        groupInfo = new GroupInfo();
        handler = new GroupCreateHandler(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.kk_im_create_group);
        initViews();
        initTempAvatar();
    }

    protected void onResume()
    {
        BaseActivityCallback.pendingPage = "150";
        super.onResume();
    }

    private void initViews()
    {
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_contacts_group_create);
        ((ImageView)findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        avatarView = (ImageView)findViewById(com.galmeto.bangim.R.id.avatar);
        nameEdit = (EditText)findViewById(R.id.group_name_edit);
        descEdit = (EditText)findViewById(R.id.group_des_edit);
        createButton = (Button)findViewById(R.id.create_group_bt);
        lengthLimitText = (TextView)findViewById(R.id.length_limit);
        ImageView imageview = (ImageView)findViewById(R.id.clear);
        ImageView imageview1 = (ImageView)findViewById(R.id.clearName);
        createButton.setEnabled(false);
        ((TextView)findViewById(R.id.group_limit_text)).setText(getString(R.string.kk_contacts_group_create_num_limit, new Object[] {
            String.valueOf(GroupChatManager.getInstance().getUnreadCount()), String.valueOf(GroupChatManager.getInstance().getCreatedGroupCount())
        }));
        descEdit.setOnEditorActionListener(new EnterKeyListener(this));
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this, imageview1));
        descEdit.setOnFocusChangeListener(new DescFocusListener(this, imageview));
        nameEdit.addTextChangedListener(new NameTextWatcher(this, imageview1));
        descEdit.addTextChangedListener(new DescTextWatcher(this, imageview));
        imageview.setOnClickListener(new ClearDescClickListener(this));
        imageview1.setOnClickListener(new ClearNameClickListener(this));
        loadingHelper = new CustomDialog.AlertDialogBuilder(this);
        createDialog = new LoadingDialog(this);
        // The back key may cancel the create dialog but a touch outside may not; a cancel triggers
        // GroupCreateCancelListener.
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setCancelable(true);
        createDialog.setMessage(getResources().getString(R.string.kk_contacts_group_creating));
        createDialog.setOnCancelListener(new GroupCreateCancelListener(this));
    }

    private void initTempAvatar()
    {
        String s = (new StringBuilder()).append(AppStorage.avatarDir).append("tempAvatar.png").toString();
        tempAvatarUri = Uri.parse((new StringBuilder()).append("file:///").append(s).toString());
        tempAvatarFile = new File(s);
        // The avatar directory is created on first use, so the crop output has a place to go.
        if(!tempAvatarFile.getParentFile().exists())
            tempAvatarFile.getParentFile().mkdirs();
    }

    public void onCreateGroup(View view)
    {
        // Trimmed text is written back into the fields, so both the length checks and the values
        // sent ignore outer whitespace; "  ab " becomes "ab" and fails the three-character
        // minimum.
        nameEdit.setText(nameEdit.getText().toString().trim());
        descEdit.setText(descEdit.getText().toString().trim());
        if(nameEdit.length() < 3)
        {
            CommonUtils.showToast(this, R.string.kk_group_name_limit3);
            EditText edittext = nameEdit;
            int i = nameEdit.length();
            // Moving the cursor to the end of the text points the user at the field that failed.
            edittext.setSelection(i);
            return;
        }
        if(descEdit.length() < 3)
        {
            CommonUtils.showToast(this, R.string.kk_group_desc_limit3);
            EditText edittext1 = descEdit;
            int j = descEdit.length();
            edittext1.setSelection(j);
            return;
        }
        // Without a logged-in group chat connection, nothing is sent and the creating dialog never
        // appears.
        if(!GroupChatManager.getInstance().isLogined())
        {
            CommonUtils.showToast(this, R.string.payment_get_order_failed_network);
            return;
        } else
        {
            CommonUtils.hideSoftInput(this, nameEdit);
            String s = nameEdit.getText().toString();
            String s1 = descEdit.getText().toString();
            groupInfo.setName(s);
            groupInfo.setDesc(s1);
            groupInfo.setIconUrl(avatarUrl);
            // Shown before the request is sent; onResult dismisses it for the createGroup action
            // whatever the result code.
            createDialog.show();
            // This activity is passed as the GroupCallback, so the reply arrives in onResult.
            GroupChatManager.getInstance().getGroupManager().createGroup(s, s1, avatarUrl, this);
            return;
        }
    }

    public void onChangeGroupIcon(View view)
    {
        ContextMenuDialog contextmenudialog = new ContextMenuDialog(this);
        contextmenudialog.setStyle(1);
        // Two menu items are added, labeled for camera and for gallery, each with its own listener
        // that holds this menu dialog.
        contextmenudialog.addItem(com.galmeto.bangim.R.string.kk_take_photo_camera, com.galmeto.kkplugin.R.color.kk_standard_pink, new GroupCreateSubmitListener(this, contextmenudialog), com.galmeto.kkplugin.R.id.group_take_photo).addItem(com.galmeto.bangim.R.string.kk_take_photo_grallery, com.galmeto.kkplugin.R.color.kk_standard_pink, new GroupCreateConfirmListener(this, contextmenudialog), com.galmeto.kkplugin.R.id.group_photos).show();
    }

    final boolean checkPickAvatarPreconditions()
    {
        boolean flag;
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // storage first, then the login token, then the network, where a network type of 0 counts
        // as no connection.
        if(!CommonUtils.isSdcardAvailable())
        {
            CommonUtils.showToast(this, R.string.kk_no_sdcard);
            flag = false;
        } else
        if(AppSettings.getInstance().getToken() == null)
        {
            CommonUtils.showToast(this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
            flag = false;
        } else
        if(CommonUtils.getNetworkType(this) == 0)
        {
            CommonUtils.showToast(this, R.string.kk_error_no_network);
            flag = false;
        } else
        {
            flag = true;
        }
        return flag;
    }

    final void pickCameraAvatar()
    {
        LogUtils2.info(TAG, "pickCameraAvatar");
        try
        {
            String s = createAvatarFileName();
            // The file is kept in cameraFile so the code 3 result can crop it.
            cameraFile = new File(cameraDir, s);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = Uri.fromFile(cameraFile);
            intent.putExtra("output", uri);
            intent.putExtra("return-data", true);
            // Request code 3 sends the result to the crop step in onActivityResult.
            startActivityForResult(intent, 3);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            // If no camera app can take the intent, the error is only printed, no toast is shown
            // and no result arrives.
            activitynotfoundexception.printStackTrace();
        }
    }

    final void pickGalleryAvatar()
    {
        LogUtils2.info(TAG, "pickGalleryAvatar");
        Intent intent;
        try
        {
            // The action is chosen from Build.BRAND: one brand value gets ACTION_PICK, and every
            // other brand gets ACTION_GET_CONTENT.
            if("Xiaomi".equals(Build.BRAND))
            {
                String s = "android.intent.action.PICK";
                intent = new Intent(s, null);
            } else
            {
                String s1 = "android.intent.action.GET_CONTENT";
                intent = new Intent(s1, null);
            }
            intent.setType("image/*");
            // The crop extras ask for a square 4 by 4 image written to tempAvatarUri, so the
            // gallery result goes straight to the upload branch under code 4.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra("output", tempAvatarUri);
            String s2 = android.graphics.Bitmap.CompressFormat.JPEG.toString();
            intent.putExtra("outputFormat", s2);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 4);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private String createAvatarFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        StringBuilder stringbuilder = new StringBuilder();
        // Names follow "IMG_" plus yyyy_MM_dd_HH_mm_ss plus ".jpg", formatted in the default
        // locale at one-second resolution, so two shots in the same second get the same name.
        String s = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())).format(date);
        return (new StringBuilder()).append(stringbuilder.append("IMG_").append(s).toString()).append(".jpg").toString();
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // -1 is Activity.RESULT_OK; cancelled results are ignored without any message.
        if(j == -1)
        {
            switch(i)
            {
            case 3:
                // camera photo taken: crop it into the temporary avatar file
                if(cameraFile != null && cameraFile.exists())
                    try
                    {
                        // The camera shot goes to a crop activity that writes a square JPEG into
                        // tempAvatarUri and returns under code 4, where it joins the gallery path.
                        Intent intent1 = new Intent("com.android.camera.action.CROP");
                        Uri uri = Uri.fromFile(cameraFile);
                        String s = "image/*";
                        intent1.setDataAndType(uri, s);
                        intent1.putExtra("crop", "true");
                        intent1.putExtra("aspectX", 4);
                        intent1.putExtra("aspectY", 4);
                        intent1.putExtra("scale", true);
                        intent1.putExtra("return-data", false);
                        intent1.putExtra("output", tempAvatarUri);
                        String s1 = android.graphics.Bitmap.CompressFormat.JPEG.toString();
                        intent1.putExtra("outputFormat", s1);
                        intent1.putExtra("noFaceDetection", true);
                        startActivityForResult(intent1, 4);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                else
                    CommonUtils.showToast(this, R.string.kk_error_file_not_found);
                break;

            case 4:
                // cropped image ready: upload it
                String s2;
                // The upload dialog is built once and reused for later uploads; onDestroy clears
                // it.
                if(uploadDialog == null)
                {
                    uploadDialog = new LoadingDialog(this);
                    uploadDialog.setCanceledOnTouchOutside(false);
                    uploadDialog.setCancelable(true);
                    String s3 = getString(com.galmeto.bangim.R.string.kk_uploading);
                    uploadDialog.setMessage(s3);
                }
                uploadDialog.show();
                // Below API 19 the cropped file is read from tempAvatarFile. From API 19 on, a
                // returned data URI is resolved to a path, with the temp file used when the intent
                // or its data is null.
                if(android.os.Build.VERSION.SDK_INT < 19)
                {
                    s2 = tempAvatarFile.getAbsolutePath();
                } else
                {
                    Uri uri1 = null;
                    if(intent != null)
                        uri1 = intent.getData();
                    if(uri1 == null)
                        s2 = tempAvatarFile.getAbsolutePath();
                    else
                        s2 = CommonUtils.getPathFromUri((Context)this, uri1);
                }
                UploadTask uploadtask = new UploadTask(s2, 0);
                // This activity is the UploadListener, so progress and outcome come back through
                // onProgress, onSuccess and onFailure.
                UploadManager.getInstance().upload(uploadtask, this, System.currentTimeMillis());
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onProgress(int i, int j, JSONObject jsonobject)
    {
        LogUtils2.verbose(TAG, (new StringBuilder()).append("News onProgress ").append(i).append(" , length = ").append(j).toString());
        // A report of 0 is skipped; later reports show a percentage, e.g. 512 of 2048 gives (512 /
        // 2048) * 100 = 25 and the text kk_uploading followed by "25%".
        if(i != 0)
        {
            StringBuilder stringbuilder = (new StringBuilder()).append(getString(com.galmeto.bangim.R.string.kk_uploading));
            int k = (int)(((float)i / (float)j) * 100F);
            String s = stringbuilder.append(k).append("%").toString();
            uploadDialog.setMessage(s);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        // With a null reply, nothing is updated and the upload dialog is left as it is.
        if(jsonobject != null)
        {
            LogUtils2.verbose(TAG, (new StringBuilder()).append("News onProgress onSuccess:").append(jsonobject.toString()).toString());
            // If domain or url is absent, getJsonString returns null and StringBuilder appends it
            // as the text "null".
            String s = getJsonString(jsonobject, "domain");
            String s1 = getJsonString(jsonobject, "url");
            // "!128" requests the 128px thumbnail
            String s2 = (new StringBuilder()).append(s).append(s1).append("!128").toString();
            LogUtils2.verbose(TAG, (new StringBuilder()).append("News onProgress onSuccess thumbUrl = ").append(s2).toString());
            avatarUrl = s2;
            ImageView imageview = avatarView;
            // The thumbnail is decoded at 50 scaled units square, 100 by 100 pixels when
            // scaleFactor is 2, and the default group head shows until it loads.
            Glide.with(this).load(avatarUrl).asBitmap().placeholder(com.galmeto.bangim.R.drawable.kk_group_head).override((int)(AppStorage.scaleFactor * 50F), (int)(AppStorage.scaleFactor * 50F)).into(new GroupCreateImageTarget(this, imageview));
            uploadDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonobject)
    {
        if(throwable != null)
            LogUtils2.verbose(TAG, (new StringBuilder()).append("News onProgress onFailure:").append(throwable.getMessage()).toString());
        // Both logs are optional; the toast and the guarded dismiss run on every failure.
        if(jsonobject != null)
            LogUtils2.verbose(TAG, (new StringBuilder()).append("News onProgress onFailure:").append(jsonobject.toString()).toString());
        CommonUtils.showToast(this, com.galmeto.bangim.R.string.kk_upload_failed);
        if(uploadDialog != null && uploadDialog.isShowing())
            uploadDialog.dismiss();
    }

    private String getJsonString(JSONObject jsonobject, String s)
    {
        String s1;
        s1 = null;
        // Returns null when the object is null, when the key is absent, or when reading the key as
        // a string throws.
        if(jsonobject != null && jsonobject.has(s))
            try
            {
                s1 = jsonobject.getString(s);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        return s1;
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping pending messages keeps GroupCreateHandler from acting on this activity after it
        // is destroyed.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if(uploadDialog != null && uploadDialog.isShowing())
            uploadDialog.dismiss();
        uploadDialog = null;
        loadingHelper = null;
    }

    public void onBack(View view)
    {
        finish();
    }

    @Override
    public void onResult(GroupAction groupaction, int i, Object... aobj)
    {
        LogUtils2.verbose(TAG, (new StringBuilder()).append("onResult:msgType=").append(groupaction).append(",rc=").append(i).toString());
        // Only the createGroup action is handled; any other action is only logged.
        if(groupaction == GroupAction.createGroup)
        {
            createDialog.dismiss();
            if(i == 0)
            {
                LogUtils2.verbose(TAG, "onResult rc == 0");
                Message message = handler.obtainMessage(1);
                // On result code 0, the first extra argument becomes the message object for the
                // handler.
                message.obj = aobj[0];
                handler.sendMessage(message);
            } else
            {
                Message message1 = handler.obtainMessage(2);
                // A non-zero result code travels in arg1 of a what 2 message.
                message1.arg1 = i;
                handler.sendMessage(message1);
            }
        }
    }

}
