/*
 * Shows a grid of families and a title-bar button whose state depends on the user's family
 * membership. onCreate and onResume queue a list request and a my-family request on one SnsManager
 * task queue. Responses come back through onMsg as AppMessage objects, chosen by message type, and
 * either fill the FamilyListAdapter or store values in AppSettings and update the right button. A
 * loading view, a retry view and a small progress bar swap visibility around those requests.
 * onDestroy unregisters the listener, releases the adapter and calls cancelAll on the queue.
 */
package com.galmeto.meshow.family;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.ShareInfo2;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * 家族列表界面
 */
public class FamilyActivity extends BaseActivity implements MessageCenter.MessageListener2
{
	private static final String TAG = FamilyActivity.class.getSimpleName();
	
	/**监听器id*/
	private String listenerKey;

	PopupManager rootHelper;

	/**标题右侧按钮*/
	TextView rightButton;
	/**加载视图*/
	View loadingView;
	/**加载进度*/
	private AnimProgressBar loadingProgress;

	private FamilyDialog extraState = null;

	/**所有家族列表*/
	GridView familyGrid;
	/**适配器*/
	private FamilyListAdapter adapter;

	/**
	 * Queue for both the list and my-family requests; onDestroy calls cancelAll on it.
	 */
	private SnsManager familyListHandler;
	/**
	 * Cached by refreshUserInfo; userMedal is the type-1 medal looked up in the profile's medals,
	 * and is null when there is no profile.
	 */
	private UserProfile userInfo;
	private UserMedal userMedal;
	/**家族列表*/
	private ArrayList<ShareInfo2> memberList;
	/**
	 * Built from the my-family response and holds only the returned id.
	 */
	ShareInfo2 pendingMember;
	/**
	 * Spinner shown in place of the right button's text while requestMyFamily is outstanding;
	 * updateRightButton and showLoading hide it.
	 */
	ProgressBar myFamilyProgress;

	private OnClickListener leftClickListener = new BackClickListener(this);
	private OnClickListener rightClickListener = new CreateFamilyClickListener(this);

	/**
	 * Creating the queue here means familyListHandler is non-null in every lifecycle method,
	 * onDestroy included.
	 */
	public FamilyActivity() {
		familyListHandler = new SnsManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 注册消息
		listenerKey = MessageCenter.getInstance().addListener(this);

		// The listener key from the line above is kept for removal in onDestroy. initViews must
		// run before any request method, because those methods set visibility on the grid, loading
		// view and progress bar it binds.
		setContentView(R.layout.kk_family_list_fragment);
		initViews();
		//get all families
		requestAllFamilies();
		// User info is read before updateRightButton, whose hide check depends on it.
		refreshUserInfo();

		// Only a logged-in user whose current room id is -1 triggers the my-family request; guests
		// and any other id go straight to updateRightButton with the stored values.
		if(!AppSettings.getInstance().isGuest() && AppSettings.getInstance().getCurrentRoomId() == -1)
			requestMyFamily();
		else
			updateRightButton();
	}

	public void onResume()
	{
		super.onResume();
		// loading finish, update layout
		if(adapter != null)
			adapter.refresh();
		
		// Network type 0 is the no-network case here: only a toast is shown and no request is
		// queued.
		if (CommonUtils.getNetworkType(FamilyActivity.this) == 0)
		{// 无网络
			CommonUtils.showShortToastRes(FamilyActivity.this, R.string.kk_error_no_network);

		} else{
			
			// The grid becomes visible only on a successful list response, so this re-requests
			// only after a failed or unfinished first load.
			if(familyGrid.getVisibility() != View.VISIBLE)
				requestAllFamilies();
			
			// Unlike onCreate, this checks only the guest flag, so a logged-in user's family is
			// re-queried on every resume whatever the current room id.
			if(!AppSettings.getInstance().isGuest())
				requestMyFamily();
			
			refreshUserInfo();
			if(adapter!=null)
				adapter.refresh();
			
			RemarkReporter.insertNormalPage(this, "122", "99");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (adapter != null) 
			adapter.pause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		RemarkReporter.insertNormalPage(this, "122", "97");
	}

	private void refreshUserInfo()
	{
		userInfo = AppSettings.getInstance().getProfile();
		userMedal = userInfo == null? null : UserMedal.findByType(userInfo.getMedals(), 1);
	}
	
	private boolean shouldHideCreateButton()
	{
		// True only for a profile with exactly 1 fan and no type-1 medal; with no profile the
		// button is never hidden by this check.
		return userInfo != null && userInfo.getFansCount() == 1 && userMedal == null;
	}

	/**
	 * 获取全部家族
	 */
	final void requestAllFamilies()
	{
		if (CommonUtils.getNetworkType(this) == 0)
		{
			// Hiding the grid first makes showError take its retry-view branch rather than the
			// toast branch.
			familyGrid.setVisibility(View.GONE);
			showError(getString(R.string.kk_error_no_network));
		}
		else
		{
			showLoading();
			// Called with 0 and 20; a null result queues nothing.
			PageResult result = HttpManager.getInstance().getFamilyList(0, 20);
			if (result != null) {
				familyListHandler.addTask(result);
			}
		}
	}

	/**
	 * 获取我的家族
	 */
	final void requestMyFamily()
	{
		// The text is cleared while the spinner shows; updateRightButton later sets the text again
		// or hides the button.
		rightButton.setText("");
		myFamilyProgress.setVisibility(View.VISIBLE);
		PageResult result = HttpManager.getInstance().getMyFamily();
		if(result != null){
			familyListHandler.addTask(result);
		}
	}

	/**
	 * 刷新右侧按钮状态
	 */
	private void updateRightButton()
	{
		if(myFamilyProgress.isShown())
			myFamilyProgress.setVisibility(View.GONE);
		
		// 是否隐藏创建家族
		rightButton.setVisibility(shouldHideCreateButton() ? View.GONE : View.VISIBLE);

		// 有家族
		if(AppSettings.getInstance().getCurrentRoomId() == 3)
		{
			// Only a current room id of 3 (the has-family case) keeps the button, labelled as my
			// family and still subject to the hide check above. Any other id hides it in the else
			// branch, overriding that earlier visibility.
			rightButton.setText(R.string.kk_family_my);
		}
		else
		{
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示loading view，隐藏grid view, 隐藏我的家族进度条
	 */
	private void showLoading()
	{
		loadingView.setVisibility(View.VISIBLE);
		familyGrid.setVisibility(View.GONE);
		myFamilyProgress.setVisibility(View.GONE);
		// The progress widget enters its loading state here; showError later switches it to the
		// retry state.
		loadingProgress.setLoadingView(R.string.kk_loading);
	}

	/**绑定视图*/
	private void initViews()
	{
		// 绑定button
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_family_title);
		findViewById(R.id.kk_title_text).setOnClickListener(new ScrollToTopListener(this));

		// 初始化控件
		familyGrid = (GridView) findViewById(R.id.family_grid);

		// onResume, onPause and onDestroy forward refresh, pause and release to this adapter.
		adapter = new FamilyListAdapter(this);
		familyGrid.setAdapter(adapter);

		// 获取子view
		loadingView = findViewById(R.id.loading_view);
		loadingProgress = (AnimProgressBar) loadingView.findViewById(R.id.loading_progress);
		myFamilyProgress = (ProgressBar)findViewById(R.id.get_my_family_pb);

		rightButton = (TextView) findViewById(R.id.right_bt);
		rightButton.setOnClickListener(rightClickListener);
		findViewById(R.id.left_bt).setOnClickListener(leftClickListener);

		rootHelper = new PopupManager(findViewById(R.id.rootview));
	}

	final void gotoLogin()
	{
		CommonUtils.gotoLogin(FamilyActivity.this);
	}

	/***
	 * 如果已经显示家族列表*就显示错误吐司,否则显示重试TextView
	 * @param errorContent
	 */
	private void showError(String errorContent)
	{
		// 如果已经显示家族列表
		if (familyGrid.isShown())
		{
			// A visible grid means data is already on screen, so the error is only toasted instead
			// of replacing the list with the retry view.
			CommonUtils.showShortToast(this, errorContent);
		} else
		{
			loadingProgress.setRetryView(R.string.kk_load_failed);

			loadingProgress.setRetryClickListener(new RefreshClickListener(this));
		}
		// Runs in both branches, so the my-family spinner is cleared after any failed request.
		updateRightButton();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// onMsg dereferences adapter, so the listener is removed in the same teardown that sets
		// the adapter to null.
		if (listenerKey != null)
		{
			MessageCenter.getInstance().removeListener(listenerKey);
			listenerKey = null;
		}

		if (adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		
		if (memberList != null)
			memberList.clear();

		familyListHandler.cancelAll();
	}

	@Override
	public void onMsg(AppMessage msg)
	{
		// Result code 20001006 on any message type shows the update dialog, but only while this
		// activity is on top; otherwise the message falls through to the type switch.
		if (msg.getResultCode() == 20001006 && CommonUtils.isActivityOnTop(FamilyActivity.this))
		{
			CommonUtils.showUpdateDialog(this);
			return;
		} else
		{
			switch (msg.getMessageType())
			{
				/* 查询家族列表 */
				case 10008001:
				{
					if (msg.getResultCode() == 0)
					{
						// Success reveals the grid and appends the returned list, passing the
						// message's int param; memberList keeps the reference, and onDestroy
						// clears that list.
						familyGrid.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						memberList = (ArrayList<ShareInfo2>) msg.getData();
						adapter.appendList(memberList, msg.getIntParam());
					} else
					{
						// If the adapter was loading a further page, it also shows its own
						// failed-load state.
						showError(ErrorMessages.getErrorMessage(msg.getResultCode()));

						//set retry view if necessary
						if(adapter.isLoadingMore())
							adapter.showLoadFailed();
					}
				}
					break;
				/* 我的家族 */
				case 10008006:
				{
					if (msg.getResultCode() == 0)
					{
						// getData holds the family id as an Integer. getIntParam becomes the
						// stored current room id, so the check against 3 below reads this
						// response's value.
						int id = (Integer) msg.getData();
						pendingMember = new ShareInfo2();
						pendingMember.id = id;

						AppSettings.getInstance().setCurrentRoomId(msg.getIntParam());

						rightButton.setVisibility(View.VISIBLE);
						if(AppSettings.getInstance().getCurrentRoomId() == 3) //有家族
						{
							// When the id is 3, the L string param must parse as an int, or
							// parseInt throws NumberFormatException.
							AppSettings.getInstance().setPendingGameId(Integer.parseInt(msg.getStringLParam()));
							if(userMedal == null)
								rightButton.setVisibility(View.GONE);
						}

						int familyId = (Integer) msg.getData();
						AppSettings.getInstance().setFamilyId(familyId);
						AppSettings.getInstance().setPendingRoomCode(msg.getStringHParam());
						// Sets visibility again from the stored room id and the hide check, after
						// the visibility changes made above.
						updateRightButton();
					} else
					{
						// 加载失败,提示错误
						showError(ErrorMessages.getErrorMessage(msg.getResultCode()));
					}
				}
					break;
				// 未知的msg.type，只记录日志
				default:
				{
					// Any other message type is only logged.
					LogUtils2.info(TAG, "unhandle msg type=" + msg.getMessageType());
				}
					break;
			}
		}
	}
}
