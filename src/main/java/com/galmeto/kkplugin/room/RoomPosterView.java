/*
 * Drives the screen from which a live session is started. It inflates its layout, builds roomInfo
 * from GamePreferences, loads the user's avatar and registers with MessageCenter so that onMsg can
 * react to share, room info, theme and topic replies. startLive runs the start checks, saves the
 * typed theme and then calls the RoomPosterListener; a deferred start is finished in onResume. To
 * change the image, pickImage leads to onActivityResult: request 2 crops into a fixed path, and
 * request 1 shows a preview and uploads the result.
 */
package com.galmeto.kkplugin.room;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.ApplyManager;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.http.PluginErrorMapper;
import com.galmeto.kkplugin.http.parse.CataListParser;
import com.galmeto.kkplugin.model.CheckItem;
import com.galmeto.kkplugin.room.panel.TopicPopup;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkplugin.widget.CdnChangeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomPosterView extends RelativeLayout implements MessageCenter.MessageListener2{
	/**
	 * Shown only when AppSettings.environment is 10; otherwise the portrait/landscape switch
	 * layout is shown in its place.
	 */
	TextView addTopicButton;
	private ImageView loadingAnim;
	private TextView loadingProgress;
	private View switchHvLayout;
	private ImageView switchPortButton;
	private ImageView switchLandButton;
	private TextView switchPortLabel;
	private TextView switchLandLabel;
	private ImageView changePosterButton;
	private ImageView changeCdnButton;
	private ImageView posterImage;
	/**
	 * May stay null; every caller of onStartLive checks it first, so without a listener a start
	 * request is dropped.
	 */
	RoomPosterListener posterClickListener;
	private KKPluginShareView shareView;
	private TextView topApplyTips;
	private Button startLiveButton;
	/**
	 * Id returned by MessageCenter.addListener in initData; unregisterListener passes it back to
	 * remove this view and does nothing while it is null.
	 */
	private String registrationId;
	/**
	 * Seeded from GamePreferences in initData and replaced by the payload of a successful 10005002
	 * message; on failure only its thumbnail is reset from preferences.
	 */
	UserProfile roomInfo;
	private View chartletLoadingLayout;
	EditText themeEdit;
	
	ProgressDialog progressDialog;
	private File imageFile;
	private Animation myRotation;
	/**
	 * Both fields point at PathConstants.POSTER_FROM_ALBUM, the same path ensureImageFile uses;
	 * fileUri is where the crop writes and where the preview bitmap is read from.
	 */
	private String fileUrl = "file://" + PathConstants.POSTER_FROM_ALBUM;
	private Uri fileUri = Uri.parse(fileUrl);
	CdnChangeView cdnChangeView;
	TopicPopup chartletView;
	
	/**
	 * onStartLive is called from startLive and onResume, each time after
	 * AccountManager.setLiveLandscape has stored the current orientation.
	 */
	public interface RoomPosterListener{
		void onPosterClick();
		void onStartLive();
	}

	Context context;
	boolean landscape;
	/**
	 * Set by startLive when prepareStart returns true; onResume then calls onStartLive and clears
	 * it.
	 */
	boolean pendingStartLive = false;
	
	/**
	 * Each constructor starts in portrait and runs initViews before initData, because initData
	 * loads the avatar into posterImage, which initViews looks up.
	 */
	public RoomPosterView(Context context) {
		super(context);
		this.context = context;
		landscape = false;
		initViews();
		initData();
	}
	
	public RoomPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		landscape = false;
		initViews();
		initData();
	}
	
	public RoomPosterView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		landscape = false;
		initViews();
		initData();
	}
	
	public void setRoomPosterClickListener(RoomPosterListener listener){
		posterClickListener = listener;
	}
	
    /**
     * 初始化UI
     */ 
	private void initViews(){
		View view = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_poster_layout, this, true);
		posterImage = (ImageView) view.findViewById(R.id.room_poster);
		
		changePosterButton = (ImageView) view.findViewById(R.id.change_poster_btn);
		
		view.findViewById(R.id.close_btn).setOnClickListener(new PosterViewBackClickListener(this));
		
		changeCdnButton = (ImageView) view.findViewById(R.id.change_cdn_btn);
		cdnChangeView = (CdnChangeView) view.findViewById(R.id.cdn_change_view);
		
		shareView = (KKPluginShareView) view.findViewById(R.id.kk_plugin_share_view);
		startLiveButton = (Button) view.findViewById(R.id.kk_plugin_start_live_btn);
		topApplyTips = (TextView) view.findViewById(R.id.top_apply_tips);
		
		view.findViewById(R.id.room_poster_camera_switch_btn).setOnClickListener(new PosterViewConfirmClickListener(this));
		changeCdnButton.setOnClickListener(new PosterViewCdnClickListener(this));
		startLiveButton.setOnClickListener(new PosterViewSendClickListener(this));
		changePosterButton.setOnClickListener(new PosterViewClickListener(this));
		view.findViewById(R.id.room_poster_root).setOnTouchListener(new PosterViewVisibilityTouchListener(this));
		
		themeEdit = (EditText) view.findViewById(R.id.room_poster_theme_edit);
		themeEdit.setInputType(659457);
		themeEdit.addTextChangedListener(new PosterViewTextWatcher(this));
		switchHvLayout = view.findViewById(R.id.room_poster_switch_hv_layout);
		addTopicButton = (TextView) view.findViewById(R.id.room_poster_add_topic_btn);
		addTopicButton.setOnClickListener(new PosterViewTopicClickListener(this));

		addTopicButton.setOnTouchListener(new PosterViewTouchListener(this));
		// Environment 10 swaps the orientation switch for the add-topic button; onResume and
		// startLive test the same value for the apply checks.
		if(AppSettings.environment == 10){
			switchHvLayout.setVisibility(View.GONE);
			addTopicButton.setVisibility(View.VISIBLE);
		}
		else{
			addTopicButton.setVisibility(View.GONE);
			switchHvLayout.setVisibility(View.VISIBLE);
		}
		switchPortButton = (ImageView) view.findViewById(R.id.switch_port_btn);
		switchLandButton = (ImageView) view.findViewById(R.id.switch_land_btn);
		switchPortLabel = (TextView) view.findViewById(R.id.switch_port_label);
		switchLandLabel = (TextView) view.findViewById(R.id.switch_land_lable);
		view.findViewById(R.id.switch_port_layout).setOnClickListener(new PosterViewHideClickListener(this));
		view.findViewById(R.id.switch_land_layout).setOnClickListener(new PosterViewShowClickListener(this));
		// Must run after the four switch views above are found, since setOrientation updates all
		// of them.
		setOrientation(AccountManager.getInstance().isLandscape());
		
		chartletView = new TopicPopup(context);
		chartletView.setListener(new PosterViewTopicCallback(this));
		
		chartletLoadingLayout = view.findViewById(R.id.chartlet_loading_layout);
		loadingAnim = (ImageView) view.findViewById(R.id.chartlet_loading_anim);
		loadingProgress = (TextView) view.findViewById(R.id.chartlet_loading_progress);

		// A linear interpolator turns the loading spinner at a constant rate instead of easing in
		// and out on each cycle.
		myRotation = AnimationUtils.loadAnimation(context, R.anim.kk_plugin_chartlet_loading_anim);	        
		LinearInterpolator interpolator = new LinearInterpolator();
		myRotation.setInterpolator(interpolator);
	}
	
	/**
	 * Registers this view for MessageCenter messages, then builds roomInfo from the values saved
	 * in GamePreferences.
	 */
	private void initData(){
		registrationId = MessageCenter.getInstance().addListener(this);
		roomInfo = new UserProfile();
		roomInfo.setRoomLogo(GamePreferences.getInstance().getRoomLogo());
		roomInfo.setThumbnail(GamePreferences.getInstance().getThumbnail());
		roomInfo.setRank(GamePreferences.getInstance().getRank());
		roomInfo.setRoomMode(GamePreferences.getInstance().getRoomMode());
		roomInfo.gender = GamePreferences.getInstance().getGender();
		roomInfo.setFollowIds(GamePreferences.getInstance().getFollowIds());
		roomInfo.setAvatar(GamePreferences.getInstance().getAvatar());
		// The avatar is loaded only for a non-empty URL, as a bitmap sized to 110 by 110 dp, with
		// the default avatar shown while it loads.
		if(!TextUtils.isEmpty(UserSettings.getInstance().getAvatarUrl())){
			Glide.with(context).load(UserSettings.getInstance().getAvatarUrl()).asBitmap().placeholder(R.drawable.kk_plugin_default_avatar_big_men).
			override(PluginUtil.dpToPx(context, 110.0F), PluginUtil.dpToPx(context, 110.0F)).into(posterImage);
		}
	}
	

	/**
	 * Stores the choice in AccountManager and selects exactly one of the two switch buttons,
	 * enabling only its label; e.g. true selects the landscape button and disables the portrait
	 * label.
	 */
	void setOrientation(boolean landscape){
		this.landscape = landscape;
		AccountManager.getInstance().setLandscape(this.landscape);
		if(landscape){
			switchPortButton.setSelected(false);
			switchPortLabel.setEnabled(false);
			switchLandButton.setSelected(true);
			switchLandLabel.setEnabled(true);
		}
		else{
			switchLandButton.setSelected(false);
			switchLandLabel.setEnabled(false);
			switchPortButton.setSelected(true);
			switchPortLabel.setEnabled(true);
		}
	}
	
	/**
	 * Makes sure the loading layout is showing, then puts the percent sign before the number, so
	 * 42 displays as %42.
	 */
	public void showLoadingProgress(int progress){
		showLoading();
		loadingProgress.setText("%"+progress);
	}
	
	public void showLoading(){
		// The visibility test keeps repeated progress updates from restarting the rotation
		// animation on every call.
		if(chartletLoadingLayout.getVisibility() != VISIBLE){
			chartletLoadingLayout.setVisibility(VISIBLE);
			loadingAnim.startAnimation(myRotation);
		}
	}
	
	public void hideLoading(){
		loadingAnim.clearAnimation();
		chartletLoadingLayout.setVisibility(GONE);
	}
	
	/**
	 * In environment 10 with applyState 0, the start button is enabled only when applyFlag is 0,
	 * and the apply tip is shown; any other state enables the button and hides the tip.
	 */
	public void onResume(){
		if(AppSettings.environment == 10){
			if(ApplyManager.getInstance().applyState == 0){
				if(ApplyManager.getInstance().applyFlag != 0)				
					startLiveButton.setEnabled(false);
				else
					startLiveButton.setEnabled(true);
				topApplyTips.setVisibility(View.VISIBLE);
			}else{
				startLiveButton.setEnabled(true);
				topApplyTips.setVisibility(View.GONE);
			}
		}
		// A deferred start is completed here with the current orientation; the flag is cleared
		// even when there is no listener, so in that case the start is dropped.
		if(pendingStartLive){
			if(posterClickListener != null){
				AccountManager.getInstance().setLiveLandscape(landscape);
				posterClickListener.onStartLive();
			}
			pendingStartLive = false;
		}
	}
	
	
	public void unregisterListener(){
		if(registrationId != null){
			MessageCenter.getInstance().removeListener(registrationId);
		}
	}
	
	/**
	 * Checks run in this order: network type 0 shows a toast and stops; environment 10 stops if
	 * ApplyManager refuses; network type 2 asks for confirmation through PosterViewOkListener;
	 * otherwise a missing avatar shows a dialog and stops.
	 */
	public void startLive(){
		if(PluginUtil.getNetworkType(context) == 0){
			PluginUtil.showShortToast(context, R.string.kk_plugin_start_live_no_network);
			return;
		}
		if(AppSettings.environment == 10 && !ApplyManager.getInstance().canGoToLive(context))
			return;
		if(PluginUtil.getNetworkType(context) == 2){
			RoomDialogUtil.showTwoButtonDialog(context, null, context.getResources().getString(R.string.kk_plugin_start_live_mobile_network),
				context.getResources().getString(R.string.kk_plugin_start_continue_live), new PosterViewOkListener(this), 
					context.getString(R.string.kk_cancel), null, true);
		}
		else{
			if(UserSettings.getInstance().getAvatar() == null){
	    		CommonUtils.showDialogRes(context, R.string.kk_plugin_no_avatar_tip);
	    		return;
	    	}
	    	// When prepareStart returns false, these steps run in order: the recent topic is sent,
	    	// the theme is saved, the orientation is stored and onStartLive is called.
	    	if(!prepareStart()){
	    		if(posterClickListener != null){
					removeRecentTopic();
					saveTheme();
					AccountManager.getInstance().setLiveLandscape(landscape);
					posterClickListener.onStartLive();
				}
	    	}
	    	else
	    		pendingStartLive = true;
		}
    }
	 
    /**
     * With a topic selected, the label length plus one character is cut from the front and the
     * rest is trimmed; e.g. label Music and text 'Music hello ' give 'hello'. Text no longer than
     * the label plus one is kept whole.
     */
    final void saveTheme(){
    	String roomName;
    	if(topic != null && topic.label != null){
	    	if(themeEdit.getText().toString().length() > topic.label.length() + 1)
	    		roomName = themeEdit.getText().toString().substring(topic.label.length() + 1).trim();
	    	else
	    		roomName = themeEdit.getText().toString();
    	}else
    		roomName = themeEdit.getText().toString();
    	// An empty result is neither sent to HttpManager nor stored, so clearing the field leaves
    	// the saved theme unchanged.
    	if(roomName != null && roomName.length() > 0){
    		HttpManager.getInstance().changeRoomTheme(roomName);
	    	AccountManager.getInstance().setRoomTheme(roomName);
	    	GamePreferences.getInstance().setRoomName(roomName);
    	}
    }
	
	CheckItem topic;
    /**
     * Sends the selected topic's index as a string to HttpManager.addLiveTopic; does nothing when
     * no topic is set.
     */
    final void removeRecentTopic(){
		if(topic != null)
			HttpManager.getInstance().addLiveTopic(String.valueOf(topic.index));
	}
	
	/**
	 * Saves the theme and returns false, so startLive calls onStartLive at once.
	 */
	final boolean prepareStart(){
		saveTheme();
		return false;
	}
	
	public void onChangeCdnClick(){
		if(cdnChangeView.getVisibility() != VISIBLE)
			cdnChangeView.setVisibility(VISIBLE);
		else
			cdnChangeView.setVisibility(GONE);
	}
	
	/**
	 * Receives what 1 messages from case 206 and what 2 messages from case 10005002 of onMsg.
	 */
	public Handler handler = new PosterViewHandler(this);
	@Override
	public void onMsg(AppMessage msg) {
		int result = msg.getResultCode();
		switch(msg.getMessageType()){
			case 206:
				// Only messages whose int param is 0 are forwarded, with the data in obj and the
				// result code in arg1.
				if(msg.getIntParam() == 0){
					Message m = new Message();
					m.what = 1;
					m.obj = msg.getData();
					m.arg1 = msg.getResultCode();
					handler.sendMessage(m);
				}
				break;
			case 10082:
				// Success and failure use the same weibo share prefix and differ only in the
				// result string appended to it.
				if(result == 0){
					PluginUtil.showShortToast(context, context.getString(R.string.kk_room_share_weibo)+context.getString(R.string.kk_room_share_success));
				}else{
					PluginUtil.showShortToast(context, context.getString(R.string.kk_room_share_weibo)+context.getString(R.string.kk_room_share_failed));
				}
				break;
			case 10005002:
				int errorCode = msg.getResultCode();
				// On success the payload replaces roomInfo and its thumbnail is saved before the
				// handler gets what 2; on failure the mapped error is shown and roomInfo's
				// thumbnail is reset from preferences.
				if(errorCode == 0){
					roomInfo = (UserProfile)msg.getData();
					GamePreferences.getInstance().setThumbnail(roomInfo.getThumbnail());
	        		Message roomMsg = new Message();
	        		roomMsg.what = 2;
	        		handler.sendMessage(roomMsg);
				}else{
					PluginUtil.showShortToast(context, PluginErrorMapper.getErrorStringRes(errorCode));
					roomInfo.setThumbnail(GamePreferences.getInstance().getThumbnail());
				}
				break;
			case 10005055:
				Map<String,String> values = new HashMap<String, String>();
				values.put("TagCode", String.valueOf(result));
				com.e.a.f.a(context, "FunctionTag_10005055", values);
				// Only a successful result with a non-null string param updates the stored theme,
				// in both AccountManager and GamePreferences.
				if(result == 0) {
					String roomName = msg.getStringHParam();
					if(roomName != null){
						AccountManager.getInstance().setRoomTheme(roomName);
						GamePreferences.getInstance().setRoomName(roomName);
					}
				}
				break;

			case 80010017:
				if(msg.getResultCode() == 0){
					CataListParser parser = (CataListParser) msg.getData();
					if(parser != null && chartletView != null){
						// The shallow copy is handed to the popup before parser.reset(), so the
						// popup does not share the parser's list object; a null parser or popup
						// skips this step.
						ArrayList list = (ArrayList) parser.getCatalogs().clone();
						chartletView.showTopics(list);
						parser.reset();
					}
				}
				else 
					PluginUtil.showShortToast(context, PluginErrorMapper.getErrorStringRes(msg.getResultCode()));
				break;
			case 80010018:
				// Success needs no action; only a failure code shows a toast.
				if(msg.getResultCode() != 0)
					PluginUtil.showShortToast(context, PluginErrorMapper.getErrorStringRes(msg.getResultCode()));
				break;
		}
	}
	
	/**
	 * Request 2 comes from pickImage and request 1 from the crop started here; for either, only
	 * resultCode -1, Activity.RESULT_OK, is handled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == 2){
            if(resultCode == -1) {
            	ensureImageFile();
        		// The crop asks for a square 4:4 JPEG written to fileUri rather than returned in
        		// the intent, which is why ensureImageFile creates the parent folder first.
        		Intent intent = new Intent("com.android.camera.action.CROP");
        		intent.setDataAndType(data.getData(), "image/*");
        		intent.putExtra("crop", "true");
        		intent.putExtra("aspectX", 4);
        		intent.putExtra("aspectY", 4);
        		intent.putExtra("scale", true);
        		intent.putExtra("return-data", false);
        		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        		intent.putExtra("noFaceDetection", true); //用否识别关闭人脸框
        		// This cast needs context to be the ChatRoom activity; if no crop activity exists,
        		// the exception is only printed.
        		try {
        			((ChatRoom)context).startActivityForResult(intent, 1);
        		} catch (ActivityNotFoundException e) {
        			e.printStackTrace();
        		}
            }
		}
		else if (requestCode == 1){		
            if(resultCode == -1){
   			 	String filePath;
   			 	ensureImageFile();
            	// The dialog can be cancelled with back but not by touching outside it; its cancel
            	// listener receives the upload task.
            	progressDialog = new ProgressDialog(context);
	    		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
            	// Below API 19 the fixed crop file is uploaded; from 19 the path is resolved from
            	// the result's data URI when there is one, else the crop file is used.
            	if(Build.VERSION.SDK_INT < 19)
            		filePath = imageFile.getAbsolutePath();
            				   
   			 	else{
   			 		@SuppressWarnings("unused")
					Uri outputFileUri = Uri.parse("");
   			 		if(data != null && data.getData() != null)
   			 		{
   			 			Uri _uri = data.getData();
   			 			filePath = PluginUtil.getFilePathFromUri(context, _uri);
   			 		}else
   			 			filePath = imageFile.getAbsolutePath();
   			 	}
   			 	// A null path skips both the preview and the upload, so no dialog is shown.
   			 	if(filePath != null){
   			 	// The preview is read from fileUri, the crop output, even when filePath came from
   			 	// the result URI.
   			 	Bitmap bitmap = decodeBitmap(fileUri);
	            if (bitmap != null){
	                posterImage.setImageBitmap(bitmap);
	                posterImage.invalidate();
	            }
	            // The upload is queued in UploadManager with the dialog attached; the dialog is
	            // shown only after the task is queued.
	            UploadTask postSimpleJPGTask = new UploadTask(filePath, 0);
	            progressDialog.setMessage(getResources().getString(R.string.kk_plugin_uploading));
	            progressDialog.setOnCancelListener(new PosterViewCancelListener(this, postSimpleJPGTask));
	            postSimpleJPGTask.setContext(context);
	    		postSimpleJPGTask.setProgressDialog(progressDialog);
	    		UploadManager.getInstance().addTask(postSimpleJPGTask);
	    		progressDialog.show();
   			 	}
            }
		}
	}
	
	/**
	 * Creates the File for the crop path and its parent directories on first use; later calls
	 * reuse it.
	 */
	private void ensureImageFile(){
		if(imageFile == null){
			imageFile = new File(PathConstants.POSTER_FROM_ALBUM);
			if(!imageFile.getParentFile().exists())
				imageFile.getParentFile().mkdirs();
		}
	}
	
	/**
	 * Both branches open a chooser with request code 2, so the chosen image reaches the crop
	 * branch of onActivityResult; below API 19 it uses ACTION_GET_CONTENT, and from 19 ACTION_PICK
	 * on external images.
	 */
	final void pickImage(){
		if(Build.VERSION.SDK_INT < 19){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*") ;
				((ChatRoom)context).startActivityForResult(Intent.createChooser(intent, "选择图片"),2);

			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				((ChatRoom)context).startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
			}	
	}
	
	/**
	 * Returns null when the URI cannot be opened or BitmapFactory cannot decode the stream.
	 */
	private Bitmap decodeBitmap(final Uri imageUri) {
        Bitmap bitmap = null;
        try {  
            InputStream is = context.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    } 
	
	
}
