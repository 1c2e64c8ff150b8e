/*
 * Collects a user report. The target comes from the launching intent; the user picks one of four
 * reason types, attaches up to three gallery photos, may type a reason, and submits only when the
 * stored balance is at least 1000. Photos upload as type-7 tasks, and their completion and removal
 * requests reach onMsg as MessageCenter messages. onMsg passes them to ReportHandler, which edits
 * the photo list and redraws the three slots. Submitting builds a request through HttpManager and
 * runs it on the SnsManager; a successful reply deducts 1000 locally and closes the screen.
 */
package com.galmeto.meshow.userreport;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserReport extends FromWhereActivity implements OnClickListener, MessageListener2
{
	static final String TAG  = UserReport.class.getSimpleName();
	
	private TextView reportTypeText;//举报框初始文本显示
	private ImageView redIcon, yellowIcon, greenIcon, otherIcon; // 四个原因前的小图标
	private TextView picTitle;// 图片
	private ImageView pic1,pic2,pic3;// 三个图片的显示
	/**
	 * One params object is shared by all three image views, so the size computed in initViews
	 * applies to each slot.
	 */
	private android.view.ViewGroup.LayoutParams picLayoutParams;// 动态调整布局参数
	private TextView reasonTitle;// 原因
	private EditText reasonEdit;// 输入原因的编辑
	private TextView introduceTitle;// 介绍
	
	ContextMenuDialog listDialog;
	AlertDialogBuilder confirmDialog;//余额不足时的确认对话框
	private LoadingDialog progressDialog;//图片上传进度框
	private String listenerKey;//监听器管理
	/**
	 * Only the most recently loaded thumbnail is kept here; refreshPhotoViews overwrites it for
	 * each slot it fills, and onDestroy recycles whatever it holds last.
	 */
	private Bitmap thumbnail;//当前缩略图
	
	/**
	 * The selected reason is 1 to 4, matching the red, yellow, green and other choices in onClick;
	 * type 4 makes the typed reason mandatory in commitReport.
	 */
	private int reportType = 1;
	/**
	 * Uploaded photos are kept in slot order; the list size decides which slot shows the add
	 * placeholder and whether tapping a slot picks a new photo or opens the viewer.
	 */
	private ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
	private SnsManager reportService = new SnsManager();
	private ReportInfo reportRequest = new ReportInfo();
	/**
	 * The handler holds the activity only weakly, so queued messages do not keep a finished
	 * activity reachable.
	 */
	private ReportHandler handler = new ReportHandler(this);
	
	public void onBackPressed()
	{
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "131", "97");
	}
	
	protected void onResume()
	{
		super.onResume();
		RemarkReporter.insertNormalPage(this, "131", "99");
	}
	
	protected void onStop()
	{
		super.onStop();
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_report);
		// The returned key is kept so onDestroy can remove this listener again.
		listenerKey = MessageCenter.getInstance().addListener(this);
		
		initViews();
		loadReportTarget();
	}
	
	private void loadReportTarget()
	{
		// When the extras are missing, the defaults are user id 0, a null name and type 2.
		reportRequest.setUserId(getIntent().getLongExtra("com.galmeto.meshow.room.UserReport.toUserId", 0));
		reportRequest.setContent(getIntent().getStringExtra("com.galmeto.meshow.room.UserReport.toUserName"));
		reportRequest.setReportType(getIntent().getIntExtra("com.galmeto.meshow.room.UserReport.userType", 2));
	}
		
	protected void onDestroy()
	{
		// Every release step is guarded by a null check and then nulls its field, so the activity
		// drops its references to the service, list, dialog, listener, handler and bitmap.
		super.onDestroy();
		//完全释放后台服务
		if(reportService != null)
		{
			reportService.release();
			reportService = null;
		}
		//释放相关的LIST资源
		if(photos != null)
		{
			photos.clear();
			photos = null;
		}
		//释放相关的对话框资源
		if(confirmDialog != null)
		{
			if (confirmDialog.isShowing())
			{
				confirmDialog.dismiss();
			}
			confirmDialog = null;
		}
		//释放相关的监听器
		if (listenerKey != null)
		{
			MessageCenter.getInstance().removeListener(listenerKey);
			listenerKey = null;
		}
		//释放相关的处理器
		if(handler != null)
		{
			// Passing null removes every pending callback and message posted to this handler, so
			// nothing queued reaches ReportHandler after teardown.
			handler.removeCallbacksAndMessages((Object)null);
			handler = null;
		}
		//释放相关的图片
		if(thumbnail != null)
		{
			if(!thumbnail.isRecycled())
			{
				thumbnail.recycle();
			}
			thumbnail = null;
		}
		reportRequest = null;
	}

	private void initViews()
	{
		((TextView)findViewById(R.id.kk_title_text)).setText(com.tencent.tmgp.meshow.R.string.kk_user_report_title);
		
		ImageView iv = (ImageView)findViewById(R.id.right_bt);
		iv.setImageResource(com.galmeto.kkplugin.R.drawable.kk_dynamic_nav_bar_right_imagebutton);// 最右侧按钮图标
		iv.setOnClickListener(new OnClickListener() {public void onClick(View v) { showOptionsMenu();}});
		iv = (ImageView)findViewById(com.galmeto.bangim.R.id.left_bt);
		iv.setOnClickListener(new OnClickListener() {public void onClick(View v) { finish(); }});
		
		reportTypeText = (TextView) findViewById(R.id.report_type);
		redIcon = (ImageView) findViewById(R.id.report_type_red_iv);
		yellowIcon = (ImageView) findViewById(R.id.report_type_yellow_iv);
		greenIcon = (ImageView) findViewById(R.id.report_type_green_iv);
		otherIcon = (ImageView) findViewById(R.id.report_type_other_iv);
		picTitle = (TextView) findViewById(R.id.report_pic_title);
		pic1 = (ImageView) findViewById(R.id.report_pic_1);
		pic2 = (ImageView) findViewById(R.id.report_pic_2);
		pic3 = (ImageView) findViewById(R.id.report_pic_3);
		
		picLayoutParams = pic1.getLayoutParams();
		// Three slots share the base width minus a 60-unit scaled margin; for example a base width
		// of 1080 and a scale factor of 3 give (1080 - 180) / 3 = 300 pixels wide and 300 high.
		picLayoutParams.width = (int)(AppStorage.baseWidth - (AppStorage.scaleFactor * 60)) / 3;
		picLayoutParams.height = (int)(AppStorage.scaleFactor * 100);
		pic1.setLayoutParams(picLayoutParams);
		pic2.setLayoutParams(picLayoutParams);
		pic3.setLayoutParams(picLayoutParams);
		
		reasonTitle = (TextView) findViewById(R.id.report_reason_title);
		reasonEdit = (EditText) findViewById(R.id.report_reason_edit);
		introduceTitle = (TextView) findViewById(R.id.report_introduce_title);
		
		// These strings are parsed as HTML, so any markup in the resources is rendered rather than
		// shown as text.
		reportTypeText.setText(Html.fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_type)));
		picTitle.setText(Html.fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_pic)));
		introduceTitle.setText(Html.fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_introduce)));
		
		redIcon.setOnClickListener(this);
		findViewById(R.id.report_type_red_tv).setOnClickListener(this);
		yellowIcon.setOnClickListener(this);
		findViewById(R.id.report_type_yellow_tv).setOnClickListener(this);
		greenIcon.setOnClickListener(this);
		findViewById(R.id.report_type_green_tv).setOnClickListener(this);
		otherIcon.setOnClickListener(this);
		findViewById(R.id.report_type_other_tv).setOnClickListener(this);
		
		// Only the first slot starts visible, acting as the add placeholder for the empty photo
		// list.
		pic2.setVisibility(View.INVISIBLE);
		pic3.setVisibility(View.INVISIBLE);
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
	}
	
	/**
	 * 点击右上角显示2个选项的弹出框
	 */
	final void showOptionsMenu()
    {
		// The keyboard over the reason field is hidden before the menu opens, and a fresh dialog
		// is built on every call.
		CommonUtils.hideKeyboard(this, reasonEdit);
		listDialog = new ContextMenuDialog(this);		
		listDialog.addItem(com.tencent.tmgp.meshow.R.string.kk_user_report_rule, com.galmeto.bangim.R.color.kk_custom_black, new OpenRuleClickListener(this), com.galmeto.kkplugin.R.id.report_list_item_rule);
		listDialog.addItem(com.tencent.tmgp.meshow.R.string.kk_user_report_result, com.galmeto.bangim.R.color.kk_custom_black, new OpenResultClickListener(this),com.galmeto.kkplugin.R.id.report_list_item_result);
		listDialog.show();	
	}
	
	/**
	 * 动态加载三张图片的显示
	 */
	private void refreshPhotoViews()
	{	
		// The slot right after the last photo shows the add placeholder and later slots stay
		// invisible; for example two photos fill slots 1 and 2 and put the placeholder in slot 3.
		// Three photos leave no placeholder, and any other size changes nothing.
		switch (photos.size()) 
		{
			case 0:
				pic1.setImageResource(R.drawable.kk_report_add_pic);
				pic1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.INVISIBLE);
				pic3.setVisibility(View.INVISIBLE);
			break;
			
			case 1:
				// Thumbnails are requested at the slot's measured width and height; before layout
				// both of these are 0.
				thumbnail = RoomUtils.loadThumbnail(photos.get(0).path, pic1.getWidth(),pic1.getHeight());
				
				// A null or recycled bitmap leaves the slot's previous image in place, but the
				// scale type and visibility below are still applied.
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic1.setImageBitmap(thumbnail);
				}
				pic1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic1.setVisibility(View.VISIBLE);
				pic2.setVisibility(View.VISIBLE);
				pic2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				pic3.setVisibility(View.INVISIBLE);
				pic2.setImageResource(R.drawable.kk_report_add_pic);
			break;
			
			case 2:
				thumbnail = RoomUtils.loadThumbnail(photos.get(0).path, pic1.getWidth(),pic1.getHeight());
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic1.setImageBitmap(thumbnail);
				}
				thumbnail = RoomUtils.loadThumbnail(photos.get(1).path, pic2.getWidth(),pic2.getHeight());
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic2.setImageBitmap(thumbnail);
				}
				pic1.setVisibility(View.VISIBLE);
				pic1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic2.setVisibility(View.VISIBLE);
				pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic3.setVisibility(View.VISIBLE);
				pic3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				pic3.setImageResource(R.drawable.kk_report_add_pic);
			break;
			
			case 3:
				pic1.setVisibility(View.VISIBLE);
				pic1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic2.setVisibility(View.VISIBLE);
				pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic3.setVisibility(View.VISIBLE);
				pic3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				thumbnail = RoomUtils.loadThumbnail(photos.get(0).path, pic1.getWidth(),pic1.getHeight());
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic1.setImageBitmap(thumbnail);
				}
				thumbnail = RoomUtils.loadThumbnail(photos.get(1).path, pic2.getWidth(),pic2.getHeight());
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic2.setImageBitmap(thumbnail);
				}
				thumbnail = RoomUtils.loadThumbnail(photos.get(2).path, pic3.getWidth(),pic3.getHeight());
				if (thumbnail != null && !thumbnail.isRecycled())
				{
					pic3.setImageBitmap(thumbnail);
				}
			break;
	
			default:
			break;
		}
	}
	
	 public void onMsg(AppMessage msg)
	 {
        switch (msg.getMessageType()) 
        {
        	case 8:
				// For a removal, obj carries the PhotoItem and arg1 its position. dispatchMessage
				// runs the handler code at once on the calling thread instead of queuing the
				// message.
				Message message = handler.obtainMessage(8);
        		message.obj = msg.getData();
				message.arg1 = msg.getIntParam();
        		handler.dispatchMessage(message);
        	break;
        	
        	case 204:
				UploadTask task = (UploadTask)msg.getData();
				if(task != null)
				{
					// Type 7 is the value uploadPhoto receives from onActivityResult, so uploads
					// of other types are ignored here.
					if(task.getType() == 7)
					{
						// The progress dialog is closed first, whatever the result, and only then
						// is success or failure handled.
						if(progressDialog != null && progressDialog.isShowing())
						{
				    		progressDialog.setProgress(0);
						    progressDialog.dismiss();
				    	}
				    	else
				    	{
				    		LogUtils2.info(TAG, "mProgressDialogImage==null");
				    	}
						if(msg.getResultCode() == 0)
						{
							// On success the task result is forwarded as what 4, which
							// ReportHandler casts to PhotoItem and appends to the list.
							message = handler.obtainMessage(4);
							message.obj = task.getResult();
							handler.dispatchMessage(message);
						}
						else {
							CommonUtils.showShortToastRes(UserReport.this, com.galmeto.bangim.R.string.kk_upload_failed);
						}
					}
				}
			break;
			
			case 20000008:
				if(msg.getResultCode() == 0)
				{
					// The local balance drops by the same 1000 that commitReport requires before
					// it sends anything.
					AppSettings.getInstance().setMoney(AppSettings.getInstance().getMoney() - 1000);
					CommonUtils.showShortToastRes(UserReport.this, com.tencent.tmgp.meshow.R.string.kk_user_report_success);
					finish();
					RemarkReporter.insertNormalPage(this,"131","13102");
				}
				else 
				{
					CommonUtils.showShortToastRes(UserReport.this, com.galmeto.bangim.R.string.kk_error_server_rc);
				}
			break;
			
			default:
			break;
        }
	 }
	 	
	public void commitReport(View view)
	{
		// Below 1000 the confirm dialog is shown instead of sending; it is built on the first such
		// tap and reused after that.
		if(AppSettings.getInstance().getMoney() < 1000)
		{
			if(confirmDialog == null)
			{
				confirmDialog = new AlertDialogBuilder(UserReport.this);
				confirmDialog.setTitle(com.tencent.tmgp.meshow.R.string.kk_app_name);
				confirmDialog.setMessage(com.tencent.tmgp.meshow.R.string.kk_not_enough_money_to_report);
				confirmDialog.setPositiveButton(com.galmeto.kkplugin.R.string.kk_go_fill_money,new PaymentDialogClickListener(this));
				confirmDialog.setNegativeButton(R.string.kk_cancel,new ConfirmDialogClickListener(this));
				confirmDialog.create();
				confirmDialog.setCancelable(false);
			}
			confirmDialog.show();
		}
	  else
		{
			// At least one photo is always required, and type 4 also requires non-empty reason
			// text.
			if(photos.size() <= 0)
			{
				CommonUtils.showLongToastRes(UserReport.this, com.tencent.tmgp.meshow.R.string.kk_user_report_pic_limit);
			}
			// 其它原因时必须填写原因
			else if(reportType == 4 && TextUtils.isEmpty(reasonEdit.getText().toString()))
			{
				CommonUtils.showLongToastRes(UserReport.this, com.tencent.tmgp.meshow.R.string.kk_user_report_reason_limit);
			}else
			{
				// The photo URLs are joined with commas and no trailing comma; for URLs a, b and c
				// the loop yields a,b,c, and a single photo yields just its URL.
				String picIndexStr = "";
				for(int i = 0; i < photos.size(); i++)
				{
					picIndexStr += photos.get(i).photoUrl;
					if(i != photos.size() - 1)
					{
						picIndexStr += ",";
					}
				}
				
				// The reason id, the typed text and the joined URLs are stored through
				// setReasonId, setImageUrl and setRemark respectively.
				reportRequest.setReasonId(reportType);
				reportRequest.setImageUrl(reasonEdit.getText().toString());
				reportRequest.setRemark(picIndexStr);
				
		    	PageResult pageResult = HttpManager.getInstance().createUserReportRequest(reportRequest);
		    	// A null request is skipped without any message to the user.
		    	if (pageResult != null)
		    	{
		    		reportService.execute(pageResult);
		    	}	
		    }
		}	
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// The icon and the label of each reason share one handler, and each pair maps to a
			// type from 1 to 4.
			case R.id.report_type_red_iv: case R.id.report_type_red_tv: selectReportType(1);break;
			case R.id.report_type_yellow_iv: case R.id.report_type_yellow_tv: selectReportType(2);break;
			case R.id.report_type_green_iv: case R.id.report_type_green_tv: selectReportType(3);break;
			case R.id.report_type_other_iv: case R.id.report_type_other_tv: selectReportType(4);break;
			// Slot n, counting from 0, picks a new photo when exactly n photos exist, because it
			// then shows the add placeholder; otherwise it opens the viewer at index n.
			case R.id.report_pic_1:
				if(photos.size() == 0)
				{
					pickPhotoFromGallery();
				}else 
				{
					openPhotoViewer(0);
				}
			break;
			
			case R.id.report_pic_2:
				if(photos.size() == 1)
				{
					pickPhotoFromGallery();
				}else 
				{
					openPhotoViewer(1);
				}
			break;
			
			case R.id.report_pic_3:
				if(photos.size() == 2)
				{
					pickPhotoFromGallery();
				}else 
				{
					openPhotoViewer(2);
				}
			break;
		}
	}
	
	private void openPhotoViewer(int index)
	{
		Intent intent = new Intent(this,NewPhotoViewer.class);
        // The whole list is passed, and viewStart selects the index the viewer starts on.
        intent.putExtra("photos", photos);
        intent.putExtra("viewStart", index);
        intent.putExtra("view_image_type", 2);
        intent.putExtra("recycle", false);
        startActivity(intent);
	}
	
	private void pickPhotoFromGallery() 
	{
        LogUtils2.info(TAG, "doPickPhotoFromGallery");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
	    try
	    {
	    	// Request code 1 is the code onActivityResult matches; if no activity can handle the
	    	// intent, the exception is only printed.
	    	startActivityForResult(intent, 1);
	    } catch (ActivityNotFoundException e) 
	    {
	    	e.printStackTrace();
	    } 
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK)) 
        {
            switch (requestCode) 
            {
                case 1: // GET_CONTENT
                {
                	// When getNetworkType returns 0, a no-network toast is shown and the picked
                	// image is dropped before any file work.
                	if (CommonUtils.getNetworkType(this) == 0)
                	{
                		CommonUtils.showShortToastRes(UserReport.this, R.string.kk_error_no_network);
                		return ;
                	}
                	
                	// A missing result intent or a missing content URI is reported as file not
                	// found.
                	if((data == null) || (data != null && data.getData() == null))
                	{
                		CommonUtils.showShortToastRes(UserReport.this, R.string.kk_error_file_not_found);
                		return ;
                	}
                	
                	String imgpath = CommonUtils.getPathFromUri(this, data.getData());
                	LogUtils2.info(TAG, "get gallery imgpath->" + imgpath);
                	if (imgpath != null) 
                	{
                		// Type 7 is the value onMsg checks for when this upload finishes.
                		uploadPhoto(new File(imgpath), 7);
                	} 
                	else 
                	{
                		CommonUtils.showShortToastRes(UserReport.this, R.string.kk_error_file_not_found);
                	}
                }
                break;

                default:
                break;
            }
        }
    }
    
    private void uploadPhoto(File photoFile, int type) 
    {
    	if (photoFile == null || !photoFile.exists()) 
    	{
    		CommonUtils.showShortToastRes(UserReport.this, R.string.kk_error_file_not_found);
    	} else {
    		UploadTask task = new UploadTask(photoFile.getAbsolutePath(), type);
    		// A new dialog is created for each upload and stored in the field so onMsg can dismiss
    		// it; cancelling the dialog hands this task to UploadCancelListener.
    		progressDialog = new LoadingDialog(UserReport.this);
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		progressDialog.setCancelable(true);
    		progressDialog.setOnCancelListener(new UploadCancelListener(this, task));
    		progressDialog.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_uploading));
    		task.setContext(this);
    		// The task receives the dialog before it is queued, and the dialog is shown right
    		// after queuing.
    		task.setProgressDialog(progressDialog);
    		RequestManager.getInstance().addTask(task);
    		progressDialog.show();
    	}
    }
    
	private void selectReportType(int type) 
	{
		// Choosing the current type again does nothing. Otherwise exactly one icon gets the
		// selected background, and only type 4 switches the reason title to its HTML variant.
		if(reportType != type)
		{
			reportType = type;
			switch(type)
			{
				case 1: 
				{
					redIcon.setBackgroundResource(R.drawable.kk_report_type_selected);
					yellowIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					greenIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					otherIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					reasonTitle.setText(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_reason)); 
				}
				break;
				
				case 2:
				{
					redIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					yellowIcon.setBackgroundResource(R.drawable.kk_report_type_selected);
					greenIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					otherIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					reasonTitle.setText(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_reason));
				}
				break;
				
				case 3:
				{
					redIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					yellowIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					greenIcon.setBackgroundResource(R.drawable.kk_report_type_selected);
					otherIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					reasonTitle.setText(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_reason));
				}
				break;
				
				case 4:
				{
					redIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					yellowIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					greenIcon.setBackgroundResource(R.drawable.kk_report_type_none);
					otherIcon.setBackgroundResource(R.drawable.kk_report_type_selected);
					reasonTitle.setText(Html.fromHtml(getString(com.tencent.tmgp.meshow.R.string.kk_user_report_reason_other)));
				}
				break;
				
				default:
			    break;
			}
		}
	}
	
	private static class ReportHandler extends Handler
	{
		private WeakReference<UserReport> activityRef;
		
		public ReportHandler(UserReport activity)
		{
			activityRef = new WeakReference<UserReport>(activity);
		}
		
		public void dispatchMessage(Message msg)
		{
			// Messages are dropped once the activity has been garbage collected.
			UserReport context = activityRef.get();
			
			if(context != null)
			{
				super.handleMessage(msg);
				switch(msg.what)
				{
					case 4:
						PhotoItem item = (PhotoItem)msg.obj;
						// PhotoItem equality decides duplicates, so the same upload result
						// arriving twice adds only one photo.
						if (!context.photos.contains(item))
						{
							context.photos.add(item);
							context.refreshPhotoViews();
						}
					break; 
					case 8:
						item = (PhotoItem)msg.obj;
						int position = msg.arg1;
						if (context.photos.contains(item)) 
						{
							context.photos.remove(item);
							// The position is pulled back when it now points past the end: with
							// three photos, removing at 2 leaves size 2, so the viewer reopens at
							// 1. Removing the only photo leaves position 0, and the viewer reopens
							// before the slots are redrawn.
							if (position == context.photos.size() && position > 0) 
							{
								position -= 1;
							}
							context.openPhotoViewer(position);
							context.refreshPhotoViews();
						}
					break;
				}
	        }
		}
	}
}
