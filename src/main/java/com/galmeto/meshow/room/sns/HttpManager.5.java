package com.galmeto.meshow.room.sns;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.parser.AccountListParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.QWalletOrderParser;
import com.galmeto.kkcommon.net.parser.ShowMoneyParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.net.parser.WxPayParser;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.httpparser.CurrentPriceParser;
import com.galmeto.meshow.room.sns.httpparser.FamilyInfoParser2;
import com.galmeto.meshow.room.sns.httpparser.MoneyParser;
import com.galmeto.meshow.room.sns.httpparser.PayOrderParser;
import com.galmeto.meshow.room.sns.httpparser.PayOrderParser2;
import com.galmeto.meshow.room.sns.httpparser.PayResultParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser;
import com.galmeto.meshow.room.sns.httpparser.StatusMoneyParser;
import com.galmeto.meshow.room.sns.httpparser.UserReportListParser;
import com.galmeto.meshow.room.sns.login.LoginState;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class HttpManager implements TaskCallback {

	private static HttpManager instance = null;
	final Object lock;
	private Object lock2;

	private class ConnectionHolder {
		InputStream stream;
		HttpURLConnection connection;

		public ConnectionHolder(InputStream is, HttpURLConnection conn) {
			stream = is;
			connection = conn;
		}
		
		public InputStream getStream() {
			return stream;
		}
		
		public HttpURLConnection getConnection() {
			return connection;
		}
		
	}

	
	private void buyMucEmoPackage(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		long familyId = request.getId();
		int packageId = request.getIntParam();
		String packageName = request.getStrParam();
		String url = SnsUrlBuilder.getFacePurchaseUrl(familyId, packageId);
		LogUtils2.info("HttpManager", "buyMucEmoPackage url==" + url);

		// Connect timeout is 30000 ms and read timeout 60000 ms; openConnectionForRequest is used
		// where no explicit timeouts are given.
		ConnectionHolder holder = openConnection(url, request.getTag(), null, 30000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			CurrentPriceParser currentPriceParser = new CurrentPriceParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), currentPriceParser);
			currentPriceParser.release();
			// The message carries the package id, the current price as text, the family id as text
			// and the package name, so the listener can show the price without keeping the
			// request.
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, packageId, String.valueOf(currentPriceParser.nowPrice),
							String.valueOf(familyId), packageName));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void getReportResult(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		// The id and second int parameter of the request are passed as the paging arguments of the
		// list URL.
		String url = SnsUrlBuilder.getPagedListUrl(request.getId(), request.getIntParam2());
		LogUtils2.info("HttpManager", "getReportResult url==" + url);

		ConnectionHolder holder = openConnection(url, request.getTag(), null, 30000, 60000);
		// Same re-check as before the connection: a cancelled request leaves the holder untouched,
		// so its stream and connection are not closed here.
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			UserReportListParser userReportListParser = new UserReportListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), userReportListParser);
			userReportListParser.release();
			MessageCenter.getInstance()
					.addListener(
							new AppMessage(request.getTag(), ret, -1, null, null, userReportListParser.reports));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void logout(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getAccountUrl();
		LogUtils2.info("HttpManager", "logout url==" + url);
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			tagCodeParser.clear();
			// Local login state is reset whatever ret the server returned; ret only decides the
			// argument passed to the session clear.
			AppSettings.getInstance().setLoginType(0);
			AppSettings.getInstance().setLoginFlag(0, false);
			AppSettings.getInstance().setAutoFlag(true);

			LogUtils2.debug("HttpManager", "==============logout_111111");
			RoomModeManager.getInstance().clear();
			RoomModeManager.getInstance().reset();
			AppSettings.getInstance().clearUserData();
			AppSettings.getInstance().resetState();
			
			// Cleanup and the follow-up message only run when clear returns false; when it returns
			// true, nothing posts a message and this method leaves the connection and stream open.
			if(!LoginState.getInstance().getSession().clear(ret == 0)){
				MessageCenter.getInstance().addListener(new AppMessage(request.getTag(), 0, 0, null, null, null));
				LogoutTask logoutTask = new LogoutTask(this);
				CallbackRegistry.getInstance().register(logoutTask);
				if (holder.getConnection() != null)
					holder.getConnection().disconnect();
				try {
					if (holder.getStream() != null)
						holder.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		}
	}

	private void getFamilyInfoList(PageResult request) {
		// This is the only handler here that also accepts a null request and returns without doing
		// anything.
		if (request == null || request.getStatus() != PageResult.STATUS_ACTIVE) {
			return;
		}
		String url = SnsUrlBuilder.getFamilyDetailUrl(request.getIntParam());
		LogUtils2.info("HttpManager", "get familyInfo list url=" + url);

		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			FamilyInfoParser2 familyInfoParser2 = new FamilyInfoParser2();
			int ret = JsonResponseParser.parseStream(holder.getStream(), familyInfoParser2);
			// The int parameter is echoed back as the message arg so the listener can match the
			// family detail to the request.
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, request.getIntParam(), null, null, familyInfoParser2.family));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getFamilyRoomListEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int index = request.getIntParam();
		int pageSize = request.getIntParam2();
		int familyId = -1;
		if (request.getStrParam() != null) {
			// A non-null string that is not a number throws NumberFormatException here; only a
			// null string falls back to familyId -1.
			familyId = Integer.parseInt(request.getStrParam());
		}
		String url = SnsUrlBuilder.getFamilyListUrl(familyId, index, pageSize);
		LogUtils2.info("HttpManager", "getFamilyRoomListEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			RoomListParser roomListParser = new RoomListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), roomListParser);
			// The room list is copied before reset() so the list posted in the message keeps its
			// contents after the parser is reset.
			ArrayList roomList = new ArrayList<>(roomListParser.roomList);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, roomListParser.roomTotal, "" + familyId,
							"" + index, roomList));
			roomListParser.reset();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void applyJoinFamilyEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		String url = SnsUrlBuilder.getFamilyTokenUrl(familyId);
		LogUtils2.info("HttpManager", "applyJoinFamilyEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().addListener(new AppMessage(request.getTag(), ret, 0, null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void applyQuitFamilyEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		String url = SnsUrlBuilder.getFamilyStatusUrl(familyId);
		LogUtils2.info("HttpManager", "applyQuitFamilyEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);	
			MessageCenter.getInstance().addListener(new AppMessage(request.getTag(), ret, 0, null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void buyFamilyMedalEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		int medalId = request.getIntParam();
		// Data must be a non-null Long; any other type throws ClassCastException, and null throws
		// NullPointerException when unboxed.
		long timestamp = ((Long) request.getData()).longValue();
		String url = SnsUrlBuilder.getFamilyMedalUrl(familyId, medalId, timestamp);
		LogUtils2.info("HttpManager", "buyFamilyMedalEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			ShowMoneyParser showMoneyParser = new ShowMoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), showMoneyParser);
			MessageCenter.getInstance().addListener(new AppMessage(request.getTag(), ret, 0, null, null, showMoneyParser.showMoney));
			showMoneyParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void queryOrder(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		// The order id comes from the string parameter; the second argument is fixed at 50 for
		// every query.
		String url = SnsUrlBuilder.getPayQueryUrl(request.getStrParam(),
				50L);
		LogUtils2.info("HttpManager", "queryOrder url==" + url);

		// Connect timeout is 20000 ms here, shorter than the 30000 ms used by the other
		// openConnection calls; the read timeout stays 60000 ms.
		ConnectionHolder holder = openConnection(url, request.getTag(), null, 20000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			StatusMoneyParser statusParser = new StatusMoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), statusParser);
			statusParser.release();
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, statusParser.status, Long
							.toString(statusParser.money), null, null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void queryUnionPayMoney(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getOrderStatusUrl(request.getStrParam());
		LogUtils2.info("HttpManager", "queryUnionPayMoney url==" + url);

		ConnectionHolder holder = openConnection(url, request
				.getTag(), null, 30000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			MoneyParser moneyParser = new MoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), moneyParser);
			moneyParser.release();
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, -1,
								moneyParser.money, null, null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void getPayecoInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		// The long parameter is narrowed to int; values above Integer.MAX_VALUE wrap, so amounts
		// must fit in an int.
		int money = (int) request.getLongParam2();
		// Channel type 43 is passed here; the other payment methods pass 42, 22, 39, 9 and 29, and
		// the server response differs per channel.
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 43, money);
		LogUtils2.info("HttpManager", "getPayecoInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayResultParser payResultParser = new PayResultParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payResultParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, payResultParser.maxAmount, null, null,
								payResultParser.resultJson));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getTencentPayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		// The amount arrives as a decimal string; null or non-numeric text throws
		// NumberFormatException before any request is made.
		int money = Integer.parseInt(request.getStrParam());
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 42, money);
		LogUtils2.info("HttpManager", "getTencentPayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			QWalletOrderParser qWalletOrderParser = new QWalletOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), qWalletOrderParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, 0, qWalletOrderParser.getOrderId(), qWalletOrderParser.getCallback(), null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getWeChatInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = Integer.parseInt(request.getStrParam());
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 22, money);
		LogUtils2.info("HttpManager", "getWeChatInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			WxPayParser wxPayParser = new WxPayParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), wxPayParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, wxPayParser.maxAmount, null, null,
							wxPayParser.payReq));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void getQQWalletPayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = Integer.parseInt(request.getStrParam());
		// The return value of getExtra is discarded, and the data string read below is never used
		// in the URL.
		request.getExtra();
		int payCannelType = 39;
		String data = (String) request.getData();
		
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, payCannelType, money);
		LogUtils2.info("HttpManager", "getQQWalletpayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			QWalletOrderParser tokenParser = new QWalletOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tokenParser);
			// The parsed order id and callback are not forwarded; the message carries only the tag
			// and ret.
			MessageCenter.getInstance().addListener(new AppMessage(request.getTag(), ret, 0, null, null,
									null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getUnicomInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		// Data must be a String array of at least six entries in this order: product id, product
		// name, operator id, password, card number, card password; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String[] data = (String[]) request.getData();
		String productId = data[0];
		String productName = data[1];
		String operatorId = data[2];
		String passwd1 = data[3];
		String cardNumber = data[4];
		String cardPwd = data[5];
		int money = Integer.parseInt(request.getStrParam());
		int payCannelType = 9;
		
		String url = SnsUrlBuilder.getChargeCardUrl(accountType, accountId, payCannelType, productId, productName,
							operatorId, passwd1, money, cardNumber, cardPwd);
		LogUtils2.info("HttpManager", "getUnicomInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayOrderParser2 payOrderParser2 = new PayOrderParser2();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payOrderParser2);
			payOrderParser2.reset();
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, payOrderParser2.maxAmount, payOrderParser2.orderId,
							payOrderParser2.callback, accountType));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getMipayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int payCannelType = 29;
		
		String url = SnsUrlBuilder.getMiPayUrl(accountType, accountId, payCannelType);
		LogUtils2.info("HttpManager", "getMipayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayOrderParser payOrderParser = new PayOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payOrderParser);
			payOrderParser.release();
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, payOrderParser.maxAmount,
							payOrderParser.orderId, payOrderParser.callback, accountType));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void qqBindEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String qqName = request.getStrParam();
		String url = SnsUrlBuilder.getQqNameUrl(qqName);
		LogUtils2.info("HttpManager", "qqBindEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, -1, request.getStrParam(),  null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void weiboBindEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String weiboName = request.getStrParam();
		String url = SnsUrlBuilder.getWeiboNameUrl(weiboName);
		LogUtils2.info("HttpManager", "weiboBindEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, -1, request.getStrParam(), null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void bindAccountAll(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String openId = request.getStrParam();
		int platform = request.getIntParam();
		String url = SnsUrlBuilder.getLoginUrl(openId, platform);
		LogUtils2.info("HttpManager", "bindAccountAll url = " + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			// The platform and open id from the request are echoed back so the listener knows
			// which binding this result answers.
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, request.getIntParam(),
							request.getStrParam(), null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void unBindAccountAll(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int platform = request.getIntParam();
		String url = SnsUrlBuilder.getOpenPlatformUrl(platform);
		LogUtils2.info("HttpManager", "unBindAccountAll url = " + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, request.getIntParam(), null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void getBindAccountEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String url = SnsUrlBuilder.getUserSettingUrl();
		LogUtils2.info("HttpManager", "getBindAccountEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			AccountListParser parser = new AccountListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
			// The map is read right after parsing; a null accounts field would make the toString
			// call below throw.
			SparseArray<String> map = parser.accounts;
			LogUtils2.info("HttpManager", "getBindAccountEx map = " + map.toString());
			// The connection and stream are closed before the settings are updated, since the
			// parsed map is all that is used after this point.
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The settings are changed only on ret 0; on any other result the stored binding flags
			// stay as they were.
			if (ret == 0) {
				// All flags are cleared first so a platform that is no longer listed by the server
				// reads as unbound after the loop.
				AppSettings.getInstance().setMarketBound(false);
				AppSettings.getInstance().setQqBound(false);
				AppSettings.getInstance().setWeiboBound(false);
				AppSettings.getInstance().setWechatBound(false);
				for (int i = 0; i < map.size(); i++) {
					int key = map.keyAt(i);
					// Keys 1, 20 and 2 set the QQ, WeChat and Weibo flags and open ids; any other
					// key except -4 is ignored.
					if (key == 1) {
						AppSettings.getInstance().setQqBound(true);
						AppSettings.getInstance().setQqOpenId(map.get(1));
					}
					if (key == 20) {
						AppSettings.getInstance().setWechatBound(true);
						AppSettings.getInstance().setWechatOpenId(map.get(20));
					}
					if (key == 2) {
						AppSettings.getInstance().setWeiboBound(true);
						AppSettings.getInstance().setWeiboOpenId(map.get(2));
					}
					// Key -4 stores the market account only when its value is non-null, and never
					// sets the market-bound flag back to true.
					if (key == -4) {
						if (map.get(key) != null) {
							AppSettings.getInstance().setMarketAccount(map.get(-4));
						}
					}
				}
			}
			// The message is posted on every result, success or not, with no payload; listeners
			// read the updated settings instead.
			MessageCenter.getInstance().addListener(
					new AppMessage(request.getTag(), ret, -1, null, null, null));
			parser.clear();
		}
	}
	
}
