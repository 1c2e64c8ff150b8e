/*
 * Builds and runs the dialog for buying a family medal. show2 inflates the layout, binds the views
 * and creates a MedalAdapter over the member's price list, and the adapter's selected index drives
 * both the price text and the values BuyClickListener sends. Small listener classes use this
 * object's package-private fields to act on it: buying or cancelling closes the dialog, a short
 * balance triggers a recharge prompt, and each dismissal is relayed through DismissForwarder to
 * the listener given to setOnDismissListener. show2 must run before anything that uses dialog or
 * adapter, since both are created there.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.httpparser.MedalPrice;
import com.galmeto.meshow.room.widget.FirstRechargeDialog;
import com.galmeto.meshow.struct.FamilyInfo;

import java.util.ArrayList;

/**
 * 购买勋章
 */
public class MedalPurchaseDialog {

	private GridView gridView;
	private TextView medalIconView;
	private TextView priceView;
	private Button cancelButton;
	/**
	 * Package-private so MedalItemClickListener can tag it with the chosen period.
	 */
	Button nextButton;

	/**
	 * Created in show2 and null until then, so the listeners' dismiss calls rely on show2 having
	 * run first.
	 */
	Dialog dialog;
    Context context;
    /**
     * Receives setBuying(true) from BuyClickListener just before the purchase request is sent.
     */
    FamilyInfoAdapter callback;
	MedalAdapter adapter;
	int familyId;
	FamilyInfo memberInfo;
	

	/**
	 * Only stores its arguments; no views exist until show2 runs.
	 */
	public MedalPurchaseDialog(Context context, FamilyInfoAdapter callback, int familyId, FamilyInfo memberInfo) {
		this.context = context;
		this.callback = callback;
		this.familyId = familyId;
		this.memberInfo = memberInfo;
	}

	@SuppressLint("InflateParams")
	public void show2() {
		// The dialog must exist before bindViews, which attaches the dismiss forwarder to it.
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_family_buy_medal, null);
		bindViews(dialogView);
		dialog.setContentView(dialogView);
		dialog.show();
	}
	
	private void bindViews(View view) {
		medalIconView = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.my_medal_icon);
		gridView = (GridView) view.findViewById(com.tencent.tmgp.meshow.R.id.gridview);
		priceView = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.price);
		nextButton = (Button) view.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
		cancelButton = (Button) view.findViewById(com.galmeto.bangim.R.id.cancel_btn);
		gridView.setVisibility(View.VISIBLE);

		// The adapter's constructor immediately writes the first item's price into priceView, or 0
		// for an empty or null list.
		adapter = new MedalAdapter(memberInfo.getAdmins(), priceView);
		// The medal text is set only when getExtra is non-empty; otherwise the layout's own text
		// remains.
		if (!TextUtils.isEmpty(memberInfo.getExtra())) {
			medalIconView.setText(memberInfo.getExtra());
		}
		gridView.setAdapter(adapter);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		nextButton.setOnClickListener(new BuyClickListener(this));
		
		dialog.setOnDismissListener(dismissForwarder);
	}

	/**
	 * A null value means dismissals are not forwarded anywhere.
	 */
	DialogInterface.OnDismissListener dismissListener;

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * Grid adapter over MedalPrice entries. selectedIndex starts at 0, so the first entry counts
	 * as selected until a cell is clicked.
	 */
	class MedalAdapter extends BaseAdapter {
		// lets the item click listener reach the enclosing dialog
		final MedalPurchaseDialog owner = MedalPurchaseDialog.this;
		ArrayList<MedalPrice> items;
		int selectedIndex;
		TextView priceText;

		public MedalAdapter(ArrayList<MedalPrice> items, TextView priceText) {
			this.items = items;
			this.priceText = priceText;
			String price = "0";
			if (items != null && items.size() > 0) {
				price = CommonUtils.formatNumber(items.get(0).price);
			}
			priceText.setText(context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_price, price));
            notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid.
			return items == null ? 0 : items.size();
		}

		/**
		 * Example: with prices 100 and 300 and selectedIndex 1, this returns 300; a null list
		 * returns 0.
		 */
		public long getSelectedPrice() {
			return items == null ? 0 : items.get(selectedIndex).price;
		}

		public int getSelectedMonths() {
			return items == null ? 0 : items.get(selectedIndex).period;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_family_buymedal_item, parent, false);
				holder.label = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.numberitem);
				holder.label.setText(items.get(position).period + context.getString(R.string.kk_buy_vip_month));
				holder.label.setOnClickListener(new MedalItemClickListener(this, position));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Colors and background are reapplied on every call, so notifyDataSetChanged moves the
			// highlight to the new selectedIndex.
			if (position == selectedIndex) {
				holder.label.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
				holder.label.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_room_guard_level_bg_p);
			} else {
				holder.label.setBackgroundResource(com.tencent.tmgp.meshow.R.drawable.kk_room_guard_level_bg_n);
				holder.label.setTextColor(context.getResources().getColor(R.color.kk_828282));
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView label;
		}
		
	}
	
	final void showNotEnoughMoneyDialog() {
			// When the recharge offer is shown instead, the standard not-enough-money alert is
			// skipped.
			if (handleInsufficientBalance())
				return;
		DialogInterface.OnClickListener paymentListener = new PaymentClickListener(this);
		AlertDialog.Builder notEnoughMoneyDialogBuilder = new AlertDialog.Builder(context);
		
		notEnoughMoneyDialogBuilder.setTitle(context.getString(com.tencent.tmgp.meshow.R.string.app_name))
			.setMessage(context.getString(com.tencent.tmgp.meshow.R.string.kk_not_enough_money))
			.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_give_money, paymentListener)
			.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
		// The alert cannot be closed with the back key or an outside touch, only through its
		// buttons.
		notEnoughMoneyDialogBuilder.setCancelable(false);
		notEnoughMoneyDialogBuilder.setOnCancelListener(new CancelListener(this));
		AlertDialog dialog = notEnoughMoneyDialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Returns true after showing a FirstRechargeDialog only when both the first-recharge package
	 * id and status are 0; otherwise the caller builds its own alert.
	 */
	private boolean handleInsufficientBalance() {
		//万能Dialog首冲
		if (AppSettings.getInstance().getFirstRechargePackageId() == 0 &&
				AppSettings.getInstance().getFirstRechargeStatus() == 0) {
			new FirstRechargeDialog(context, -1, AppSettings.getInstance().getUserId()).show();
			return true;
		} 
		return false;
	}

	/**
	 * Field initializers run before the constructor body, so this forwarder exists by the time
	 * bindViews registers it.
	 */
	private DialogInterface.OnDismissListener dismissForwarder = new DismissForwarder(this);
	
}
