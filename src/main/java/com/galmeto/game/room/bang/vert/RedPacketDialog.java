/*
 * Builds a dialog for choosing a coin amount and sending it, with a switch that adds unitAmount to
 * the shown total and changes the send button's text. The constructor inflates the views and reads
 * the coin array from resources, then takes the config from GamePreferences. When no config is
 * stored, it builds one from integer resources, shows it and requests a fresh one for the room.
 * Listener classes in this package hold the dialog and use its package-private fields and methods.
 * Coin picks and switch changes refresh the labels, and the send button hands the selection and
 * config to SendListener before dismissing.
 */
package com.galmeto.game.room.bang.vert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.RoomInfoTask;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDialog extends Dialog {

	private static final String TAG = RedPacketDialog.class.getSimpleName();
	/**
	 * Package-private so the listener classes can read it when they handle clicks.
	 */
	Context context;

	/**
	 * Holds one of three configs: the stored one, the one built from resources, or the one set by
	 * RedPacketLoadCallback after a successful request; the send listener passes whichever is
	 * current.
	 */
	RedPacketConfig config;

	private ImageView closeButton;

	private GridView coinGrid;

	RedPacketCoinAdapter coinAdapter;

	private TextView totalText;

	SwitchButton redPacketSwitch;

	private Button sendButton;

	private long roomId;

	/**
	 * Filled from config.coinList by applyConfig; field initializers run before the constructor
	 * body, so the list is non-null when initViews hands it to the adapter.
	 */
	private List<Integer> selectedCoins = new ArrayList<>();

	/**
	 * Added to the selected coins in the shown total only while the switch is on, but always sent
	 * as the amount argument of onSend.
	 */
	int unitAmount = 10000;

	/**
	 * Raw values from the coinsList array resource, used only as the coin list of the
	 * resource-built config.
	 */
	private List<Integer> coinList = new ArrayList<>();

	SendListener sendListener;

	/**
	 * Created by a field initializer, so it already exists when the constructor calls initViews,
	 * which attaches it to the switch.
	 */
	private CompoundButton.OnCheckedChangeListener switchListener = new SwitchCheckListener(this);

	/**
	 * roomId is unboxed into a long field, so passing null throws NullPointerException. initViews
	 * must run before applyConfig, which uses coinAdapter, and loadCoinList must run before
	 * loadConfigFromResources, which reads coinList.
	 */
	public RedPacketDialog(Context context, Long roomId, SendListener listener) {
		super(context, R.style.Theme_KKDialog);
		this.context = context;
		this.sendListener = listener;
		this.roomId = roomId;
		initViews();
		loadCoinList();
		config = GamePreferences.getInstance().getSelection();
		if (config == null) {
			loadConfigFromResources();
			applyConfig();
			requestConfig();
		} else {
			applyConfig();
		}
	}

	private void initViews() {
		// Inflated with no parent; the view becomes the dialog's content only at the end of this
		// method, after every listener is attached.
		View view = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_dialog, null);
		closeButton = (ImageView) view.findViewById(R.id.iv_close_redpacket);
		coinGrid = (GridView) view.findViewById(R.id.gv_redpacket_coins);
		coinAdapter = new RedPacketCoinAdapter(context, selectedCoins,
				new CoinSelectHandler(this));
		coinGrid.setAdapter(coinAdapter);
		totalText = (TextView) view.findViewById(R.id.tv_red_package_coins_total);
		redPacketSwitch = (SwitchButton) view.findViewById(R.id.redpacket_switch);
		sendButton = (Button) view.findViewById(R.id.btn_send_packet);

		redPacketSwitch.setOnCheckedChangeListener(switchListener);
		sendButton.setOnClickListener(new SendClickListener2(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		setContentView(view);

	}

	private void loadCoinList() {
		int[] coinArray = context.getResources().getIntArray(R.array.coinsList);
		for (int coin : coinArray) {
			coinList.add(coin);
		}
	}

	private void loadConfigFromResources() {
		int amount = context.getResources().getInteger(R.integer.amount);
		int minCount = context.getResources().getInteger(R.integer.minCount);
		int maxCount = context.getResources().getInteger(R.integer.maxCount);
		int maxMoney = context.getResources().getInteger(R.integer.maxMoney);
		int validTime = context.getResources().getInteger(R.integer.validTime);
		int timelag = context.getResources().getInteger(R.integer.timelag);
		int minRichLevel = context.getResources().getInteger(R.integer.minRichLevel);
		int maxCoffers = context.getResources().getInteger(R.integer.maxCoffers);

		// Each config field comes from the integer resource of the same name.
		config = new RedPacketConfig(amount, minCount, maxCount, maxMoney,
				validTime, timelag, minRichLevel, maxCoffers, coinList);
	}

	// The callback requests again when the response is not successful.
	final void requestConfig() {
		// A room id of 0 sends no request, so the resource-built config stays in use.
		if (roomId != 0L) {
			TaskManager.getInstance()
					.submit(new RoomInfoTask(roomId, new RedPacketLoadCallback(this)));
		}
	}

	/**
	 * Does nothing when the config has no coins. Coins replace those in selectedCoins, so a second
	 * call after a network result adds no duplicates; the first coin becomes the
	 * selection.
	 */
	final void applyConfig() {
		if (config != null && config.coinList != null && !config.coinList.isEmpty()) {
			selectedCoins.clear();
			selectedCoins.addAll(config.coinList);
			coinAdapter.setSelectedCoins(selectedCoins.get(0));
			coinAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Example: with 500 coins selected, checked true and unitAmount at its initial 10000, total is
	 * 10500, and the string that CommonUtils.mapSubtypeToNetType returns for it fills the
	 * placeholder of kk_bang_red_package_money.
	 */
	final void updateTotalText(boolean checked) {
		int total = coinAdapter.getSelectedCoins();
		if (checked) {
			total += unitAmount;
		}
		String typeString = CommonUtils.mapSubtypeToNetType(total);
		totalText.setText(String.format(context.getString(R.string.kk_bang_red_package_money),
				typeString));
	}

	/**
	 * When checked, the plain title is inserted into the send-tips format string and the result
	 * becomes the button text; otherwise the plain title is shown.
	 */
	final void updateSendButtonText(boolean checked) {
		String title = context.getString(R.string.kk_bang_red_package_title);
		String title2 = String.format(context.getString(R.string.kk_bang_red_package_send_tips),
				title);
		sendButton.setText(checked ? title2 : title);
	}

	/**
	 * Receives the selected coins, unitAmount as amount, the switch state as toFriends and the
	 * current config, which is still the resource-built one if no request has succeeded yet.
	 */
	public interface SendListener {
		void onSend(int coins, long amount, boolean toFriends, RedPacketConfig config);
	}

}
