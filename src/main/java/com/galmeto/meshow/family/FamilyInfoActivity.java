/*
 * Shows one family's details, room list and medal purchase, driven by asynchronous replies from
 * MessageCenter. onCreate registers this activity as a listener, reads familyId from the intent
 * and sends requests through roomRequester. Each reply arrives in onMsg, which picks it by message
 * type and family id, feeds the adapter and posts view-state codes to FamilyInfoHandler. Replies
 * also write the user's own family id, membership state and pending values into AppSettings, and
 * the button and menu logic reads them back. onDestroy unregisters the listener, releases the
 * adapter and requester and clears the handler.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.struct.FamilyInfo;
import com.galmeto.meshow.struct.FamilyMemberInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class FamilyInfoActivity extends FromWhereActivity implements MessageCenter.MessageListener2 {
	final String logTag = FamilyInfoActivity.class.getSimpleName();

	/**
	 * showDialog maps these values, in declared order, to FamilyDialog modes 0, 6, 1, 2 and 3.
	 */
	enum DialogType {
		DIALOG_TYPE_QUIT_FAMILY, DIALOG_TYPE_QUIT_FAMILY_WARN, DIALOG_TYPE_APPLY_MULTI_FAMILY, DIALOG_TYPE_APPLY_REPEAT_FAMILY, DIALOG_TYPE_JOINED_FAMILY
	}

	/**
	 * Every request this screen makes goes through this one requester; the replies are read in
	 * onMsg by message type.
	 */
	private SnsManager roomRequester = new SnsManager();
	private FamilyInfo familyInfo;

	View topBar, familyEntrance;
	AnimProgressBar loadingProgress;
	private ImageView retryButton, moreButton;

	PopupManager rootHelper;
	MedalPurchaseDialog dialogHelper;
	UserMedal medal;
	ListView listView;
	FamilyInfoAdapter adapter;

	/**
	 * Filled from the family detail reply; roomCount also decides whether the room entrance banner
	 * is hidden or slid back in.
	 */
	int familyId, memberCount, maxMemberCount, roomCount;

	/**
	 * These are what codes for FamilyInfoHandler, which switches on 1, 2, 3 and 19.
	 */
	private final int msgLoading = 1, msgShowList = 2, msgError = 3, msgRetry = 7, msgApplySuccess = 16,
			msgApplyFailed = 17, msgHideEntrance = 19;
	Handler handler;
	private String msgKey;
	FamilyDialog dialog;
	/**
	 * Read in onMsg so that a medal profile reply arriving while the screen is paused is ignored.
	 */
	private boolean resumed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_info);
		// The returned key is kept because onDestroy needs it to unregister.
		msgKey = MessageCenter.getInstance().addListener(this);
		// The order matters: familyId must be read before initViews builds the adapter with it,
		// and the handler must exist before loadFamilyRooms posts its loading message through it.
		readFamilyIdFromIntent();
		initViews();
		initHandler();
		loadFamilyDetail();
		loadFamilyRooms();
		loadUserMedals();
		updateRightButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Skipped when getNetworkType returns 0, which the click handlers in this package treat as
		// offline.
		if (CommonUtils.getNetworkType(this) != 0) {
			refreshMyRoom();
		}
		if (adapter != null) {
			adapter.onResume();
		}
		RemarkReporter.insertNormalPage(this, "123", "99");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if (adapter != null) {
			adapter.onPause();
		}
		// The type 2000 message is posted only when leaving for another screen, not when this one
		// is finishing.
		if (!isFinishing()) {
			AppMessage msg = new AppMessage(2000, 0, 0, null, null, null);
			MessageCenter.getInstance().postMessage(msg);
		}
	}

	private void initViews() {
		topBar = findViewById(R.id.top_bar);
		retryButton = (ImageView) findViewById(R.id.retry);
		retryButton.setOnClickListener(new InfoButtonListener(this));
		familyEntrance = findViewById(R.id.family_entrance);
		familyEntrance.setOnClickListener(entranceClickListener);
		moreButton = (ImageView) findViewById(R.id.right_more);
		moreButton.setOnClickListener(moreClickListener);
		// MoreClickListener checks whether this popup manager is showing before it opens login for
		// a guest.
		rootHelper = new PopupManager(findViewById(com.galmeto.bangim.R.id.root));
		loadingProgress = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);
		listView = (ListView) findViewById(com.galmeto.bangim.R.id.listview);
		// The adapter receives the familyId read in onCreate; onNewIntent later changes familyId
		// without rebuilding the adapter.
		adapter = new FamilyInfoAdapter(this, familyId, listView);
		adapter.setRoomClickListener(itemClickListener);
		adapter.setMedalClickListener(memberClickListener);
		listView.setAdapter(adapter);
	}

	final void refreshMyRoom() {
		// Guests make no request; as in every loader here, a null request from HttpManager is
		// simply not sent.
		if (!AppSettings.getInstance().isGuest()) {
			PageResult request = HttpManager.getInstance().createWalletRequest();
			if (request != null) {
				roomRequester.send(request);
			}
		}
	}

	final void loadFamilyDetail() {
		PageResult request = HttpManager.getInstance().createCoinRequest(familyId);
		if (request != null) {
			roomRequester.send(request);
		}
	}

	final void loadFamilyRooms() {
		// The loading view is shown before the request goes out, and FamilyInfoHandler reads arg1
		// as the text resource for it.
		Message msg = handler.obtainMessage(msgLoading);
		msg.arg1 = com.galmeto.bangim.R.string.getting_rooms;
		handler.sendMessage(msg);
		PageResult request = HttpManager.getInstance().createExchangeRequest(familyId, 0, 15);
		if (request != null) {
			roomRequester.send(request);
		}
	}

	private void loadUserMedals() {
		PageResult request = HttpManager.getInstance()
				.createPropsUseRequest(AppSettings.getInstance().getUserId());
		if (request != null) {
			roomRequester.send(request);
		}
	}

	public void onBackClick(View v) {
		// This calls the superclass directly and so bypasses this class's onBackPressed; only the
		// 98 event is recorded, not 97.
		super.onBackPressed();
		finish();
		RemarkReporter.insertNormalPage(this, "123", "98");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "123", "97");
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new FamilyInfoHandler(this);
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so this listener
	 * and those declared further down already exist when initViews attaches them.
	 */
	View.OnClickListener itemClickListener = new NodeTagClickListener(this);

	@SuppressLint("HandlerLeak")
	private void updateRightButtons() {
		// The log treats getCurrentRoomId as the membership state, with the legend -1 unknown, 0
		// not applied, 1 applying, 2 rejected and 3 accepted; handleJoinRequest and
		// MoreClickListener branch on these same values.
		LogUtils2.info(logTag, "Family MemberState=" + AppSettings.getInstance().getCurrentRoomId()
				+ "  (-1:未知,0:未申请 ,1:申请中 ,2:被拒绝 ,3:被同意)");
		// Every branch shows the more button and hides retry; retry becomes visible only when the
		// 10008006 reply fails.
		if (AppSettings.getInstance().getActorTag() == 1) {
			moreButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
		} else {
			if (!AppSettings.getInstance().isGuest() && AppSettings.getInstance().getFamilyId() == familyId
					&& AppSettings.getInstance().getCurrentRoomId() == 3) {
				if (AppSettings.getInstance().getPendingGameId() == 2) {
					moreButton.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.GONE);
				} else {
					moreButton.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.GONE);
				}
			} else {
				moreButton.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.GONE);
			}
		}
	}

	View.OnClickListener entranceClickListener = new FamilyRoomEnterListener(this);

	View.OnClickListener memberClickListener = new MedalDialogOpenListener(this);

	final void showMoreMenu() {
		ContextMenuDialog menu = new ContextMenuDialog(this);
		menu.setStyle(1);
		menu.addItem(R.string.kk_family_all, com.galmeto.bangim.R.color.kk_background_black,
				new QuitDialogListener(this, menu), com.galmeto.kkplugin.R.id.out_of_family);
		// The join item appears only when the actor tag is not 1 and the user lacks a positive
		// family id or a positive pending game id; for example, family id 5 with pending game id 0
		// still shows join.
		boolean disjoin = AppSettings.getInstance().getActorTag() == 1;
		if (disjoin) {
			disjoin = false;
		} else {
			disjoin = !(AppSettings.getInstance().getFamilyId() > 0
					&& AppSettings.getInstance().getPendingGameId() > 0);
		}
		if (disjoin) {
			menu.addItem(com.tencent.tmgp.meshow.R.string.kk_family_join, com.galmeto.kkplugin.R.color.kk_standard_pink,
					new JoinClickListener(this, menu), com.galmeto.kkplugin.R.id.out_of_family);
		}
		menu.show();
	}

	/**
	 * The checks run in order. An applyState of 0 or 1 shows a tip and stops. For this family,
	 * state 1 shows the repeat dialog. For another family, state 1 shows the multi-family dialog
	 * and state 3 the joined dialog. State -1 or 0 sends the application in both cases, and any
	 * other state does nothing.
	 */
	final void handleJoinRequest() {
		if (ApplyLiveManager.getInstance().applyState == 0) {
			CommonUtils.showDialogRes(this, R.string.kk_apply_join_family_tip1);
		} else if (ApplyLiveManager.getInstance().applyState == 1) {
			CommonUtils.showDialogRes(this, R.string.kk_apply_join_family_tip2);
		} else if (AppSettings.getInstance().getFamilyId() == familyId) {
			if (AppSettings.getInstance().getCurrentRoomId() == 1) {
				showDialog(DialogType.DIALOG_TYPE_APPLY_REPEAT_FAMILY);
			} else if (AppSettings.getInstance().getCurrentRoomId() == -1
					|| AppSettings.getInstance().getCurrentRoomId() == 0) {
				applyJoinFamily();
			}
		} else {
			if (AppSettings.getInstance().getCurrentRoomId() == 1) {
				showDialog(DialogType.DIALOG_TYPE_APPLY_MULTI_FAMILY);
			} else if (AppSettings.getInstance().getCurrentRoomId() == 3) {
				showDialog(DialogType.DIALOG_TYPE_JOINED_FAMILY);
			} else if (AppSettings.getInstance().getCurrentRoomId() == -1
					|| AppSettings.getInstance().getCurrentRoomId() == 0) {
				applyJoinFamily();
			}
		}
	}

	private View.OnClickListener moreClickListener = new MoreClickListener(this);

	private View.OnClickListener extraClickListener = new JoinFamilyListener(this);

	final void showQuitMenu() {
		ContextMenuDialog menu = new ContextMenuDialog(this);
		menu.setStyle(1);
		menu.addItem(R.string.kk_family_all, com.galmeto.bangim.R.color.kk_background_black,
				new FamilyListClickListener(this, menu), com.galmeto.kkplugin.R.id.out_of_family);
		// Quit is offered unless the user has a positive family id together with actor tag 1 or a
		// positive pending game id; the family-list item is always added first.
		boolean canQuit = true;
		if (AppSettings.getInstance().getFamilyId() > 0 && (AppSettings.getInstance().getActorTag() == 1
				|| AppSettings.getInstance().getPendingGameId() > 0)) {
			canQuit = false;
		}
		if (canQuit) {
			menu.addItem(com.tencent.tmgp.meshow.R.string.kk_family_quit, com.galmeto.kkplugin.R.color.kk_standard_pink,
					new QuitFamilyListener(this, menu), com.galmeto.kkplugin.R.id.out_of_family);
		}
		menu.show();
	}

	final void openFamilyActivity() {
		Intent familyList = new Intent(this, FamilyActivity.class);
		startActivity(familyList);
	}

	final void showDialog(DialogType type) {
		// While a dialog object is held, further calls do nothing, so at most one FamilyDialog is
		// created at a time.
		if (dialog == null) {
			switch (type) {
				case DIALOG_TYPE_QUIT_FAMILY:
					dialog = new FamilyDialog(this, familyId, 0);
					break;
				case DIALOG_TYPE_QUIT_FAMILY_WARN:
					dialog = new FamilyDialog(this, familyId, 6);
					break;
				case DIALOG_TYPE_APPLY_REPEAT_FAMILY:
					dialog = new FamilyDialog(this, familyId, 1);
					break;
				case DIALOG_TYPE_APPLY_MULTI_FAMILY:
					dialog = new FamilyDialog(this, familyId, 2);
					break;
				case DIALOG_TYPE_JOINED_FAMILY:
					dialog = new FamilyDialog(this, familyId, 3);
					break;
				default:
					break;
			}
			dialog.show();
			dialog.setOnDismissListener(new ActivityDismissListener(this));
		}
	}

	final void openLogin() {
		CommonUtils.gotoLogin(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reuses this screen: the list scrolls to the top, and the detail and medals
		// reload whether or not the family changed.
		if (listView != null)
			listView.setSelection(0);
		// Only a different family id flags the adapter to clear and reloads the room list, which
		// shows the loading view again.
		if (intent.getIntExtra("familyId", 0) != familyId) {
			familyId = intent.getIntExtra("familyId", 0);
			if (adapter != null)
				adapter.setClearFlag(true);
			loadFamilyRooms();
		}
		loadFamilyDetail();
		loadUserMedals();
	}

	private void readFamilyIdFromIntent() {
		// A missing extra yields family id 0.
		familyId = Integer.valueOf(getIntent().getIntExtra("familyId", 0));
	}

	@Override
	protected void onDestroy() {
		LogUtils2.verbose(logTag, "onDestroy");
		resumed = false;
		// Unregistering is wrapped so that a failure there still lets the adapter, requester and
		// handler be released afterwards.
		try {
			MessageCenter.getInstance().removeListener(msgKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null) {
			adapter.release();
		}
		if (roomRequester != null) {
			roomRequester.release();
		}
		if (handler != null) {
			// Dropping the queued messages keeps them from changing the views of a destroyed
			// screen.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	/**
	 * 申请加入家族
	 */
	final void applyJoinFamily() {
		// The request is sent only when getNetworkType is non-zero.
		if (CommonUtils.getNetworkType(this) != 0) {
			LogUtils2.verbose(logTag, "apply join family");
			PageResult request = HttpManager.getInstance().createRechargeRecordRequest(familyId);
			if (request != null) {
				roomRequester.send(request);
			}
		}

	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.verbose(logTag, "onMsg->" + msg.getMessageType());
		// Result code 20001006 while this activity is on top shows only the update dialog, and the
		// message type is not handled.
		if (msg.getResultCode() == 20001006 && CommonUtils.isActivityOnTop(this)) {
			CommonUtils.showUpdateDialog(this);
		} else {
			switch (msg.getMessageType()) {
				case 10005017:
				case 10005030: {
					if (AppSettings.getInstance().getFirstRechargeStatus() == 0) {
						AppSettings.getInstance().setSunshineFirstFlag(1);
					}
				} break;
				case 10008002: {
					int result = msg.getResultCode();
					if (result == 0) {
						// Detail replies for other families are ignored, because onNewIntent can
						// switch familyId while an older request is still in flight.
						if (msg.getIntParam() == familyId) {
							familyInfo = new FamilyInfo();
							familyInfo.copyFrom((FamilyInfo) msg.getData());
							if (familyInfo != null) {
								adapter.setSpecificInfo(familyInfo);
								ArrayList<FamilyMemberInfo> members = familyInfo.getMembers();
								roomCount = familyInfo.getCapacity();
								memberCount = familyInfo.getWeekRank();
								maxMemberCount = familyInfo.getMonthRank();
								// A count of 0 or less hides the entrance through the handler;
								// handler case 2 shows it again only when roomCount is positive.
								if (roomCount <= 0) {
									handler.sendEmptyMessage(msgHideEntrance);
								}
								// The owner is inserted at index 0, so the manager list given to
								// the adapter, and later passed to the admin screen, starts with
								// the owner. With no member list the owner is used alone, and with
								// no owner either the list is empty but not null.
								if (members != null) {
									if (familyInfo.getOwner() != null) {
										members.add(0, familyInfo.getOwner());
									}
									adapter.setManagers(members);
								} else {
									ArrayList<FamilyMemberInfo> owner = new ArrayList<FamilyMemberInfo>();
									if (familyInfo.getOwner() != null) {
										owner.add(familyInfo.getOwner());
									}
									adapter.setManagers(owner);
								}
							}

						}
					} else {
						LogUtils2.error(logTag, "get family info error->" + result);
						CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(result));
					}
				} break;
				case 10008004: {
					int result = msg.getResultCode();
					if (result == 0) {
						// Room replies carry the family id as a string. A mismatch skips the reply
						// through break, but an id that fails to parse is only logged, and the
						// rooms are still applied.
						if (msg.getStringHParam() != null) {
							try {
								if (Integer.valueOf(msg.getStringHParam()) != familyId)
									break;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							ArrayList roomList = (ArrayList) msg.getData();
							LogUtils2.info(logTag, "get familyRoom list size = " + roomList.size());
							int familyRooms = msg.getIntParam();
							// The total is set before the page is appended, and then msgShowList
							// reveals the list.
							adapter.setRoomTotal(familyRooms);
							adapter.appendRooms(roomList);
							handler.sendEmptyMessage(msgShowList);
						}
					} else {
						LogUtils2.error(logTag, "load room list error->" + result);
						String content = ErrorMessages.getErrorMessage(result);
						// While the adapter is loading a further page, only that page is marked as
						// failed. Otherwise the full-screen retry view is shown at once through
						// dispatchMessage. In both cases appendRooms receives null.
						if (adapter.isLoading())
							adapter.onLoadFailed();
						else {
							Message msg1 = handler.obtainMessage(msgError);
							msg1.what = msgError;
							msg1.obj = content;
							handler.dispatchMessage(msg1);
						}
						adapter.appendRooms((ArrayList) null);
					}
				} break;
				case 10008005: {
					int result = msg.getResultCode();
					if (result == 0) {
						LogUtils2.info(logTag, "apply join family >>> ok ");
						handler.sendEmptyMessage(msgApplySuccess);
						CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_family_join_wait);
						// After a successful application the same request as refreshMyRoom is sent
						// again, here without the guest check.
						PageResult request = HttpManager.getInstance().createWalletRequest();
						if (request != null) {
							roomRequester.send(request);
						}
					} else {
						LogUtils2.info(logTag, "apply join family >>> error ");
						handler.sendEmptyMessage(msgApplyFailed);
						CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(result));
					}
				} break;
				case 10008007: {
					int result = msg.getResultCode();
					if (result == 0) {
						LogUtils2.info(logTag, "apply quit family >>> ok ");
						handler.sendEmptyMessage(msgApplySuccess);
						CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_family_quit_ok);
						AppSettings.getInstance().setCurrentRoomId(0);
						finish();
					} else {
						LogUtils2.info(logTag, "apply join family >>> error ");
						handler.sendEmptyMessage(msgApplyFailed);
						CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(result));
					}
				} break;
				case 10008006:
					if (msg.getResultCode() == 0) {
						// The reply sets the stored family id, state and pending room code. The
						// pending game id is parsed from the low string parameter only when the
						// new state is 3, so other states keep the old value; parseInt throws on a
						// non-numeric string.
						int id = (Integer) msg.getData();
						AppSettings.getInstance().setCurrentRoomId(msg.getIntParam());
						if (AppSettings.getInstance().getCurrentRoomId() == 3) {
							AppSettings.getInstance().setPendingGameId(Integer.parseInt(msg.getStringLParam()));
						}
						AppSettings.getInstance().setFamilyId(id);
						AppSettings.getInstance().setPendingRoomCode(msg.getStringHParam());
						updateRightButtons();
					} else {
						CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_get_family_my_failed);
						moreButton.setVisibility(View.GONE);
						retryButton.setVisibility(View.VISIBLE);
					}
					break;
				case 80010501:
					// The profile is copied before medal 1 is looked up among its medals, and the
					// result is stored even when the adapter is null.
					if (msg.getResultCode() == 0 && resumed) {
						medal = UserMedal
								.findMedal(((UserProfile) msg.getData()).copyProfile().getMedals(), 1);
						if (adapter != null)
							adapter.setUserMedal(medal);
					}
					break;
				case 10008021: {
					if (adapter != null) {
						// The buying flag is cleared before the result is checked, so it resets on
						// both success and failure.
						adapter.setBuying(false);
					}
					if (msg.getResultCode() == 0) {
						CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_family_medal_buy_ok);
						loadUserMedals();
						if (msg.getData() != null) {
							// On success the reply's Long data becomes the stored money and the
							// medals reload; a result code equal to the message type 10008021 gets
							// its own long toast.
							long data = (Long) msg.getData();
							AppSettings.getInstance().setMoney(data);
						}
					} else {
						if (msg.getResultCode() == 10008021) {
							CommonUtils.showLongToastRes(this,
									com.tencent.tmgp.meshow.R.string.kk_family_medal_buy_failed_5_year);
						} else {
							CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_family_medal_buy_failed);
						}
					}
				}
					break;
				default:
					break;
			}
		}
	}
}
