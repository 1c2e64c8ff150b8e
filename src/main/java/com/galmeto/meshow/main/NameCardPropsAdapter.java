/*
 * Adapts a sorted list of PropItem records to list rows, each inflated from one item layout and
 * filled according to the item's propType. Callers load rows with appendData or refreshData, which
 * sort the shared list and cache its size in itemCount for getCount. The update methods change
 * selection, expiry or ticket counts on items in place, redraw the list and dismiss the progress
 * dialog if it is showing. Whether the given user id matches the logged-in user id is fixed at
 * construction, and it decides whether wear and renew clicks are wired and whether price and time
 * text is shown. Remaining-time text comes from buildLeftTimeText, and remote images are read from
 * a hashed cache file or queued for download.
 */
package com.galmeto.meshow.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.util.ImageUtil;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.PropItem;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NameCardPropsAdapter extends BaseAdapter {
	private final static String TAG = NameCardPropsAdapter.class.getSimpleName();

	/**
	 * Backing list, kept sorted by PropItem's own ordering after each load; getView reads it by
	 * position and the update methods change its elements in place.
	 */
	private List<PropItem> items;
	/**
	 * Size of items as of the last load or clear; getCount reports this value rather than
	 * items.size(), so a list change shows only after one of those methods sets it.
	 */
	private int itemCount;
	/**
	 * Used only by refreshSnsState in this class.
	 */
	SnsManager snsManager = new SnsManager();
	private View.OnClickListener wearClickListener;
	private View.OnClickListener continueClickListener;
	Context context;
	long userId;
	/**
	 * Created with the adapter's context; the update methods and refreshAndDismissDialog close it
	 * if it is showing, but nothing in this class shows it.
	 */
	ProgressDialog progressDialog;
	/**
	 * True when the shown user is the logged-in user; set once in the constructor and read by
	 * every row binding.
	 */
	private boolean isSelf = false;
	/**
	 * Monitor used by appendData, clearData, getCount, getView and the removal pass of
	 * refreshData.
	 */
	private Object lock = new Object();

	public NameCardPropsAdapter(Context context, long id) {

		this.context = context;
		items = new ArrayList<PropItem>();
		this.userId = id;
		progressDialog = new ProgressDialog(context);

		// Self mode compares the given id with the logged-in user id from AppSettings; for example
		// id 1001 while logged in as 1001 wires the wear and renew buttons, and any other id gives
		// a read-only view.
		if (this.userId == AppSettings.getInstance().getUserId()) {
			isSelf = true;
		} else {
			isSelf = false;
		}
	}

	private View.OnClickListener itemClickListener = new DefaultItemClickListener(this);

	/**
	 * The wear or use button of each row gets this listener only in self mode; the row's PropItem
	 * is on that button's tag, so the listener can tell which item was clicked.
	 */
	public void setWearClickListener(View.OnClickListener wearListener) {
		this.wearClickListener = wearListener;
	}

	/**
	 * Attached to the renew text of self-mode rows for propType 1 and 3, and for propType 5 only
	 * when the item is renewable.
	 */
	public void setContinueClickListener(View.OnClickListener renewListener) {
		this.continueClickListener = renewListener;
	}

	public void appendData(List<? extends PropItem> items) {

		LogUtils2.info(TAG, "appendData " + items);

		// A null or empty batch leaves the list, count and views untouched.
		if (items == null || items.size() == 0)
			return;

		synchronized (lock) {
			this.items.addAll(items);
			// Sorting the whole list after adding keeps it in PropItem's natural order, so a later
			// batch can interleave with earlier rows instead of landing at the end.
			Collections.sort(this.items);
			itemCount = this.items.size();
			notifyDataSetChanged();
		}

	}

	/**
	 * Replaces every propType 4 entry with the given batch and leaves other types in place; a null
	 * or empty batch changes nothing, so this cannot remove those entries on its own.
	 */
	public void refreshData(List<? extends PropItem> items) {

		if (items == null || items.size() == 0)
			return;

		synchronized (lock) {

			// Walking backwards means removing index i shifts only elements already visited; a
			// null element ends the method before the new batch is added.
			for (int i = this.items.size() - 1; i >= 0; i--) {
				if (this.items.get(i) == null)
					return;
				if (this.items.get(i).propType == 4) {
					this.items.remove(i);
				}
			}
		}
		// The batch is added after the removal pass, then the combined list is sorted and
		// recounted as in appendData.
		this.items.addAll(items);
		Collections.sort(this.items);
		itemCount = this.items.size();
		notifyDataSetChanged();
	}

	/**
	 * Marks the item whose propId equals id as in use (useState 1) and every other item with a
	 * positive propId as not in use (useState 2); items with propId 0 or less keep their state,
	 * and nothing happens unless godId is 0. Example: propIds 5 and 7 with id 7 give 5 → 2 and 7 →
	 * 1.
	 */
	public void updateSelectionById(int id, int godId) {

		if (godId == 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).propId > 0) {
					if (id == items.get(i).propId) {
						items.get(i).useState = 1;
					} else {
						items.get(i).useState = 2;
					}
				}
			}

			notifyDataSetChanged();

		}
	}

	/**
	 * Same selection pass as updateSelectionById, but keyed on carId; example: carIds 3 and 9 with
	 * id 9 give useState 2 and 1.
	 */
	public void updateSelectionByUser(long id, int godId) {
		if (godId == 0) {
			for (int i = 0; i < items.size(); i++) {
				// Matching here is by carId, and only the user's own cars (a positive ucId) are affected.
				// The progress dialog is closed even when godId skips the update.
				if (items.get(i).ucId > 0) {
					if (id == items.get(i).carId) {
						items.get(i).useState = 1;
					} else {
						items.get(i).useState = 2;
					}
				}
			}

			notifyDataSetChanged();

		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Redraws after callers have changed items directly, then closes the progress dialog if it is
	 * open.
	 */
	public void refreshAndDismissDialog() {
		notifyDataSetChanged();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sets each item whose propId equals propsId to state 1 and stores milliseconds from now until
	 * expireAt as its leftTime, from which buildLeftTimeText derives days; with godId 0 it also
	 * lowers the count of each ticketType 1 item by gId times 4.
	 */
	public void updateUsageTime(int propsId, long expireAt, int gId, int godId) {

		for (int i = 0; i < items.size(); i++) {
			if (propsId == items.get(i).propId) {
				items.get(i).state = 1;
				// leftTime goes negative when expireAt is already past, which buildLeftTimeText
				// then rounds to a day count of 0 or less.
				items.get(i).leftTime = expireAt - System.currentTimeMillis();
			}

		}
		if (godId == 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).ticketType == 1) {
					int count = items.get(i).ticketCount;
					// Example: ticketCount 10 and gId 2 leave 2; no lower bound is applied, so gId
					// 3 leaves -2.
					items.get(i).ticketCount = count - gId * 4;
				}
			}
		}
		notifyDataSetChanged();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns the cached itemCount under the lock, so the count matches the last completed load or
	 * clear.
	 */
	@Override
	public int getCount() {
		synchronized (lock) {
			return itemCount;
		}
	}

	/**
	 * No item object or stable id is provided here; getView binds rows by position straight from
	 * items.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches one row's child views so recycled rows skip the findViewById calls; stored as the row
	 * view's tag.
	 */
	class PropViewHolder {
		ImageView contentImage;
		ImageView uselessImage;
		public TextView wearText;

		/**
		 * Shows the wear button with the given label in the active or inactive color and corner
		 * background; callers that need it hidden set it GONE after calling this.
		 */
		public void setButtonState(int stringId, boolean active) {
			wearText.setVisibility(View.VISIBLE);
			if (active) {
				wearText.setTextColor(ResourceUtils.getColor(com.galmeto.bangim.R.color.kk_ff9b19));
				wearText.setBackgroundDrawable(ResourceUtils.getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_bg_with_corner_ff9b19));
			} else {
				wearText.setTextColor(ResourceUtils.getColor(com.galmeto.bangim.R.color.kk_aaaaaa));
				wearText.setBackgroundDrawable(ResourceUtils.getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_bg_with_corner_aaaaaa));
			}
			wearText.setText(stringId);
		}

		TextView continueText;
		TextView textView;
		TextView luckyIdText;
	}

	/**
	 * Binds one row: reuses or inflates the row view, styles it by propType, then applies the
	 * self-mode rule that hides the in-use badge for the owner and the wear button for others.
	 * Runs under the lock so appendData and clearData cannot change items mid-binding.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		synchronized (lock) {
			int itemType = this.getItemViewType(position);

			LogUtils2.debug(TAG, "getView" + position + " ==>itemType=" + itemType);

			PropViewHolder viewHolder;
			View view = convertView;

			// A recycled view without pro_content was not inflated from this item layout, so its
			// tag would not be a PropViewHolder; a fresh row is inflated instead.
			if (view == null || view.findViewById(R.id.pro_content) == null) {
				view = LayoutInflater.from(context).inflate(R.layout.kk_name_card_props_item, parent, false);

				viewHolder = new PropViewHolder();
				viewHolder.contentImage = (ImageView) view.findViewById(R.id.pro_content);
				viewHolder.uselessImage = (ImageView) view.findViewById(R.id.pro_useless);
				viewHolder.textView = (TextView) view.findViewById(R.id.pro_text);
				viewHolder.luckyIdText = (TextView) view.findViewById(R.id.lucky_id);
				viewHolder.continueText = (TextView) view.findViewById(R.id.pro_continue);
				viewHolder.wearText = (TextView) view.findViewById(R.id.wear);

				view.setTag(viewHolder);

			} else {
				viewHolder = (PropViewHolder) view.getTag();
			}

			// A position at or beyond items.size() leaves the row unbound and returns it as it
			// was.
			if (items != null && items.size() > position) {
				PropItem propItem = items.get(position);

				if (propItem != null) {
					// Both buttons carry the PropItem so the shared click listeners can act on the
					// right item.
					viewHolder.wearText.setTag(propItem);
					viewHolder.continueText.setTag(propItem);

					// Rows are recycled across propTypes, so any view a case leaves untouched
					// keeps the state from the row's previous binding.
					switch (propItem.propType) {

					// propType 1: cached image with wear and renew buttons in self mode; the badge
					// and active button appear only when useState is 1, otherwise the wear button
					// is hidden.
					case 1:

						if (isSelf) {
							viewHolder.wearText.setOnClickListener(wearClickListener);
							viewHolder.continueText.setVisibility(View.VISIBLE);
							viewHolder.continueText.setOnClickListener(continueClickListener);
						} else {
							viewHolder.wearText.setOnClickListener(null);
							viewHolder.continueText.setVisibility(View.GONE);
							viewHolder.continueText.setOnClickListener(null);
						}

						// With an empty imageUrl the image and lucky-id views keep their previous
						// state.
						if (!TextUtils.isEmpty((propItem.imageUrl))) {
							viewHolder.contentImage.setVisibility(View.VISIBLE);
							viewHolder.luckyIdText.setVisibility(View.GONE);
							loadPropImage(propItem, viewHolder.contentImage);
						}

						if (propItem.useState == 1) {
							viewHolder.uselessImage.setVisibility(View.VISIBLE);
							viewHolder.uselessImage.setImageResource(R.drawable.kk_name_card_luckid_use);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_car_in, true);
						} else {
							viewHolder.uselessImage.setVisibility(View.GONE);
							viewHolder.wearText.setVisibility(View.GONE);
						}

						if (isSelf) {
							viewHolder.textView.setVisibility(View.VISIBLE);
							String string = buildLeftTimeText(propItem.leftTime, propItem.state, propItem.propId, propItem.days,
									propItem.idType, propItem.propType);
							// A positive price goes on a line above the remaining-time text;
							// otherwise the time text is followed by a line break.
							if (propItem.price > 0) {
								viewHolder.textView.setText(Html.fromHtml(context.getString(
										R.string.kk_prop_price, propItem.price)
										+ "<br />" + string));
							} else {
								viewHolder.textView.setText(Html.fromHtml(string + "<br /> "));
							}
						} else {
							viewHolder.textView.setVisibility(View.GONE);
						}

						break;

					// propType 2: fixed image whose button label and active style follow the
					// stealth flag in AppSettings rather than the item's useState, so all such
					// rows show the same state; the badge and renew text are hidden.
					case 2:
						{
							viewHolder.wearText.setVisibility(View.VISIBLE);
							if (isSelf) {
								viewHolder.wearText.setOnClickListener(wearClickListener);
							} else {
								viewHolder.wearText.setOnClickListener(null);
							}

							viewHolder.contentImage.setVisibility(View.VISIBLE);
							viewHolder.luckyIdText.setVisibility(View.GONE);
							viewHolder.contentImage.setImageResource(R.drawable.kk_namecard_stealth);
							if (AppSettings.getInstance().isStealth()) {
								viewHolder.uselessImage.setVisibility(View.GONE);
								viewHolder.setButtonState(R.string.kk_me_invisible_ing, true);

							} else {
								viewHolder.uselessImage.setVisibility(View.GONE);
								viewHolder.setButtonState(R.string.kk_me_invisible, false);
							}

							if (isSelf) {
								viewHolder.uselessImage.setVisibility(View.GONE);
								viewHolder.textView.setVisibility(View.VISIBLE);
								String string = buildLeftTimeText(propItem.leftTime, propItem.state, propItem.propId, propItem.days,
										propItem.idType, propItem.propType);
								if (propItem.price > 0) {
									viewHolder.textView.setText(Html.fromHtml(context.getString(
											R.string.kk_prop_price, propItem.price)
											+ "<br />" + string));
								} else {
									viewHolder.textView.setText(Html.fromHtml(string + "<br /> "));
								}
							} else {
								viewHolder.textView.setVisibility(View.GONE);
							}
							viewHolder.continueText.setVisibility(View.GONE);
							viewHolder.continueText.setOnClickListener(null);
						}
						break;

					// propType 3: shows propId as text over a background chosen by idType, with
					// styling picked by wearState and the button by useState.
					case 3:

						if (isSelf) {
							viewHolder.wearText.setOnClickListener(wearClickListener);
							viewHolder.continueText.setVisibility(View.VISIBLE);
							viewHolder.continueText.setOnClickListener(continueClickListener);
						} else {
							viewHolder.wearText.setOnClickListener(null);
							viewHolder.continueText.setVisibility(View.GONE);
							viewHolder.continueText.setOnClickListener(null);
						}

						viewHolder.contentImage.setVisibility(View.GONE);
						viewHolder.luckyIdText.setVisibility(View.VISIBLE);

						// Items with propId 0 or less get no background, text or button update
						// here.
						if (propItem.propId > 0) {
							// For idType 1, 3 and 4 the background starts as the orange drawable,
							// colorType 1, 2 and 3 swap it and colorType 4 keeps orange; the
							// drawable and its resource id are tracked together because the worn
							// branch sets the background by id and the other branch uses the
							// filtered drawable.
							if(propItem.idType == 1 || propItem.idType == 3 ||
									propItem.idType == 4) {
								Drawable usingLuckyBackground = context.getResources().getDrawable(
										com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg);

								int usingLuckyId = com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg;

								if (propItem.colorType == 1) {
									usingLuckyBackground = context.getResources().getDrawable(com.galmeto.bangim.R.drawable.kk_lucky_id_black_bg);
									usingLuckyId = com.galmeto.bangim.R.drawable.kk_lucky_id_black_bg;
								} else if (propItem.colorType == 2) {
									usingLuckyBackground = context.getResources().getDrawable(com.galmeto.bangim.R.drawable.kk_lucky_id_purple_bg);
									usingLuckyId = com.galmeto.bangim.R.drawable.kk_lucky_id_purple_bg;
								} else if (propItem.colorType == 3) {
									usingLuckyBackground = context.getResources().getDrawable(com.galmeto.bangim.R.drawable.kk_lucky_id_red_bg);
									usingLuckyId = com.galmeto.bangim.R.drawable.kk_lucky_id_red_bg;
								} else if (propItem.colorType == 4) {
									usingLuckyBackground = context.getResources().getDrawable(com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg);
									usingLuckyId = com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg;
								}
								if (usingLuckyBackground != null) {
									// A wearState other than 1 gives gray-filtered background and
									// gray text; 1 gives the plain resource and light text.
									if (propItem.wearState != 1) {
										com.galmeto.kkcommon.util.CommonUtils.applyGrayFilter(usingLuckyBackground);
										viewHolder.luckyIdText.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_luckid_darkgraw));
										// setBackground exists only from API 16, so older devices
										// use setBackgroundDrawable.
										if (Build.VERSION.SDK_INT < 16) {
											viewHolder.luckyIdText.setBackgroundDrawable(usingLuckyBackground);
										} else {
											viewHolder.luckyIdText.setBackground(usingLuckyBackground);
										}
									} else {// 是已佩戴的luckid
										viewHolder.luckyIdText.setTextColor(context.getResources().getColor(R.color.kk_fffcf0));
										viewHolder.luckyIdText.setBackgroundResource(usingLuckyId);
									}
								}
							} else if(propItem.idType == 2) {
								Drawable vipLuckyBackground = context.getResources().getDrawable(R.drawable.kk_namecard_zun_id);
								if (vipLuckyBackground != null) {
									// 不是已佩戴的vip靓号
									if (propItem.wearState != 1) {
										com.galmeto.kkcommon.util.CommonUtils.applyGrayFilter(vipLuckyBackground);
										viewHolder.luckyIdText.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_luckid_shallowgraw));
										viewHolder.luckyIdText.setBackgroundDrawable(vipLuckyBackground);
									} else {// 是已佩戴的vip靓号
										viewHolder.luckyIdText.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_luckid_orange));
										viewHolder.luckyIdText.setBackgroundResource(R.drawable.kk_namecard_zun_id);
									}
								}
							} else if(propItem.idType == 40 || propItem.idType == 41 ||
									propItem.idType == 42 || propItem.idType == 43 ||
									propItem.idType == 44 || propItem.idType == 45) {
								Drawable shengBackground = context.getResources().getDrawable(R.drawable.kk_namecard_sheng_id);
								if(shengBackground != null) {
									viewHolder.luckyIdText.setTextColor(context.getResources().getColor(R.color.kk_luckid_sheng_orange));
									viewHolder.luckyIdText.setBackgroundDrawable(shengBackground);
								}
							}

							// The text is the numeric propId, set for every idType, including ones
							// that matched no background branch.
							viewHolder.luckyIdText.setText(String.valueOf(propItem.propId));

							// useState 1 shows the badge with an active button; useState 2
							// together with state 1 shows an inactive use button; any other
							// combination hides both.
							if (propItem.useState == 1) {
								viewHolder.uselessImage.setVisibility(View.VISIBLE);
								viewHolder.uselessImage.setImageResource(R.drawable.kk_name_card_luckid_use);
								viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_props_default_id, true);
							} else if (propItem.useState == 2 &&
									propItem.state == 1) {// 可用时显示空心的
								viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_prop_item_dialog_use, false);
								viewHolder.uselessImage.setVisibility(View.GONE);
							} else {
								viewHolder.wearText.setVisibility(View.GONE);
								viewHolder.uselessImage.setVisibility(View.GONE);
							}

							if (isSelf) {
								viewHolder.textView.setVisibility(View.VISIBLE);
								String string = buildLeftTimeText(propItem.leftTime, propItem.state, propItem.propId, propItem.days,
										propItem.idType, propItem.propType);
								if (propItem.price > 0) {
									viewHolder.textView.setText(Html
											.fromHtml(context.getString(R.string.kk_prop_price,
													propItem.price) + "<br />" + string));
								} else {
									viewHolder.textView.setText(Html.fromHtml(string + "<br /> "));
								}

							} else {
								viewHolder.textView.setVisibility(View.GONE);
							}

						}

						break;

					// propType 5: like propType 1 but with its own in-use badge, an inactive use
					// button for useState 2, and the renew text only for renewable items in self
					// mode.
					case 5:

						// Renew is hidden first so only the self-mode renewable branch below can
						// show it.
						viewHolder.continueText.setVisibility(View.GONE);
						viewHolder.continueText.setOnClickListener(null);

						if (isSelf) {

							viewHolder.wearText.setOnClickListener(wearClickListener);
							if (propItem.renewable) {
								viewHolder.continueText.setVisibility(View.VISIBLE);
								viewHolder.continueText.setOnClickListener(continueClickListener);
							}
						} else {
							viewHolder.wearText.setOnClickListener(null);
						}

						if (!TextUtils.isEmpty((propItem.imageUrl))) {
							viewHolder.contentImage.setVisibility(View.VISIBLE);
							viewHolder.luckyIdText.setVisibility(View.GONE);
							loadPropImage(propItem, viewHolder.contentImage);
						}
						if (propItem.useState == 1) {
							viewHolder.uselessImage.setVisibility(View.VISIBLE);
							viewHolder.uselessImage.setImageResource(R.drawable.kk_name_card_car_in);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_car_in, true);
						} else if (propItem.useState == 2) {
							viewHolder.uselessImage.setVisibility(View.GONE);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_prop_item_dialog_use, false);
						} else {
							viewHolder.wearText.setVisibility(View.GONE);
							viewHolder.uselessImage.setVisibility(View.GONE);
						}

						if (isSelf) {
							viewHolder.textView.setVisibility(View.VISIBLE);
							String string = buildLeftTimeText(propItem.leftTime, propItem.state, propItem.propId, propItem.days,
									propItem.idType, propItem.propType);
							if (propItem.price > 0) {
								viewHolder.textView.setText(Html.fromHtml(context.getString(
										R.string.kk_prop_price, propItem.price)
										+ "<br />" + string));
							} else {
								viewHolder.textView.setText(Html.fromHtml(string + "<br /> "));
							}
						} else {
							viewHolder.textView.setVisibility(View.GONE);
						}

						break;

					// propType 4: state comes from medalState instead of useState, the button
					// shows in both states (active when medalState is 1), and price and time text
					// is set with no self-mode check.
					case 4:

						if (isSelf) {
							viewHolder.wearText.setOnClickListener(wearClickListener);
						} else {
							viewHolder.wearText.setOnClickListener(null);
						}

						if (!TextUtils.isEmpty((propItem.imageUrl))) {
							viewHolder.contentImage.setVisibility(View.VISIBLE);
							viewHolder.luckyIdText.setVisibility(View.GONE);
							loadPropImage(propItem, viewHolder.contentImage);
						}
						if (propItem.medalState == 1) {
							viewHolder.uselessImage.setVisibility(View.VISIBLE);
							viewHolder.uselessImage.setImageResource(R.drawable.kk_name_card_medal_use);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_prop_wearing, true);

						} else {
							viewHolder.uselessImage.setVisibility(View.GONE);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_prop_wear, false);
						}

						{// 徽章有效期
							String string = buildLeftTimeText(propItem.leftTime, propItem.state, propItem.propId, propItem.days,
									propItem.idType, propItem.propType);
							if (propItem.price > 0) {
								viewHolder.textView.setText(Html.fromHtml(context.getString(
										R.string.kk_prop_price, propItem.price)
										+ "<br />" + string));
							} else {
								viewHolder.textView.setText(Html.fromHtml(string + "<br /> "));
							}
							viewHolder.continueText.setVisibility(View.GONE);
							viewHolder.continueText.setOnClickListener(null);

						}

						break;

					// propType 6: a ticket with a fixed image per ticketType and a count line; no
					// click listeners are wired, and only ticketType 1 and 2 set the image, badge,
					// button and text.
					case 6: {
						viewHolder.wearText.setOnClickListener(null);
						viewHolder.continueText.setOnClickListener(null);
						viewHolder.contentImage.setVisibility(View.VISIBLE);
						viewHolder.luckyIdText.setVisibility(View.GONE);
						viewHolder.continueText.setVisibility(View.GONE);

						if (propItem.ticketType == 1) {
							viewHolder.contentImage.setImageResource(R.drawable.kk_namecard_luckyticket);
						}
						else if(propItem.ticketType == 2) {
							viewHolder.contentImage.setImageResource(R.drawable.kk_namecard_goldticket);
						}

						if (propItem.ticketType == 1 || propItem.ticketType == 2) {
							viewHolder.uselessImage.setVisibility(View.GONE);
							viewHolder.wearText.setVisibility(View.GONE);
						}

						if (propItem.ticketType == 1 || propItem.ticketType == 2) {
							// Shows ticketCount as updateUsageTime last left it, which can be
							// negative.
							String num = "" + propItem.ticketCount;
							viewHolder.textView.setText(Html.fromHtml(context.getString(
									com.tencent.tmgp.meshow.R.string.kk_prop_ticket_count, num)
									+ "<br /> "));
						}
					}
					break;
					// propType 7: like propType 5 for image and button state, but with no click
					// listener on either button and a validity window instead of remaining days.
					case 7:{
						viewHolder.wearText.setOnClickListener(null);
						viewHolder.continueText.setVisibility(View.GONE);
						viewHolder.continueText.setOnClickListener(null);
						if (!TextUtils.isEmpty((propItem.imageUrl))) {
							viewHolder.contentImage.setVisibility(View.VISIBLE);
							viewHolder.luckyIdText.setVisibility(View.GONE);
							loadPropImage(propItem, viewHolder.contentImage);
						}
						if (propItem.useState == 1) {
							viewHolder.uselessImage.setVisibility(View.VISIBLE);
							viewHolder.uselessImage.setImageResource(R.drawable.kk_name_card_luckid_use);
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_car_in, true);
						} else if (propItem.useState == 2) {
							viewHolder.setButtonState(com.tencent.tmgp.meshow.R.string.kk_prop_item_dialog_use, false);
							viewHolder.uselessImage.setVisibility(View.GONE);
						} else {
							viewHolder.wearText.setVisibility(View.GONE);
							viewHolder.uselessImage.setVisibility(View.GONE);
						}

						if (isSelf) {
							viewHolder.textView.setVisibility(View.VISIBLE);
							String ticketTime = "";
							// With timeLimit 0 or less the window text is empty and only the
							// price, if any, shows; otherwise startTime and endTime are each
							// formatted with their own resource pattern and joined with no
							// separator.
							if (propItem.timeLimit > 0) {
								final String startTime = new SimpleDateFormat(context.getString(com.galmeto.kkplugin.R.string.kk_ticket_start_time),	Locale.getDefault()).format(propItem.startTime);
								final String endTime = new SimpleDateFormat(context.getString(com.tencent.tmgp.meshow.R.string.kk_ticket_end_time),	Locale.getDefault()).format(propItem.endTime);
								ticketTime = startTime + endTime;
							}
							if (propItem.price > 0) {
								viewHolder.textView.setText(Html.fromHtml(context.getString(R.string.kk_prop_price, propItem.price) + "<br />" + ticketTime));
							} else {
								viewHolder.textView.setText(Html.fromHtml(ticketTime + "<br /> "));
							}
						} else {
							viewHolder.textView.setVisibility(View.GONE);
						}
					}
					break;
					default:
						break;
					}
				}

				// Runs after every case, even for a null item: the owner never sees the in-use
				// badge and other users never see the wear button, whatever the case set.
				if (isSelf) {
					viewHolder.uselessImage.setVisibility(View.GONE);

				} else {
					viewHolder.wearText.setVisibility(View.GONE);
				}

			}

			return view;

		}
	}

	/**
	 * Loads a prop image from the local cache when the file exists, otherwise clears the view and
	 * queues a download to that file; a later bind of the row then finds it.
	 */
	private void loadPropImage(PropItem propItem, ImageView imageView) {
		if (propItem == null || propItem.imageUrl == null || imageView == null) {
			return;
		}
		// The cache file name is pictureDir plus the URL's String.hashCode, so one URL always maps
		// to one file and URLs with equal hash codes share a file.
		String path = AppStorage.pictureDir + propItem.imageUrl.hashCode();
		LogUtils2.debug(TAG, "prop path = " + path);

		final File file = new File(path);

		if (file.exists()) {
			imageView.setImageURI(Uri.parse(path));
		} else {
			// not cached yet: clear the image and queue a download to the cache path
			imageView.setImageDrawable(null);
			ImageDownloadTask imageRequest = new ImageDownloadTask(propItem.imageUrl, path);
			ImageDownloader.getInstance().addTask(imageRequest);
		}

	}

	/**
	 * Calculate time text
	 */
	private String buildLeftTimeText(long expireTime, int type, int id, int days, int isRegtype, int propType) {
		// Picks the remaining-time text, where type is the item's state, id its propId and
		// isRegtype its idType. Milliseconds are rounded up to whole days: 1.5 days (129,600,000
		// ms) gives 2, exactly one day gives 1, and anything from -86,399,999 to 0 gives 0.
		int day = (int) Math.ceil(expireTime / (1000.0 * 60 * 60 * 24));

		LogUtils2.debug(TAG, "day=" + day);
		// Items with a positive propId and state 1, 2 or 3 are decided here; any other state falls
		// through to the propType and expiry rules below.
		if (id > 0) {
			// State 1 uses distinct strings for one day, two to seven days and more than seven
			// days, each with an idType 2 variant; zero or negative days reuse the one-day string.
			// Example: 3.2 days rounds to 4 and takes the two-to-seven branch.
			if (type == 1) {
				if (day > 0) {
					if (day == 1) {
						if (isRegtype == 2) {
							return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_regnalname_tomorrow);
						} else {
							return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_tomorrow);
						}
					} else if (day <= 7) {
						if (isRegtype == 2) {
							return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_day_regnalname_color, day);
						} else {
							return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_day_color, day);
						}
					} else {
						if (isRegtype == 2) {
							return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_day_regnalname, day);
						} else {
							return context.getString(R.string.kk_prop_lefttime_day, day);
						}
					}
				} else {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_tomorrow);
				}
			} else if (type == 2) {
				if (isRegtype == 2) {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_regnalname_none);
				} else {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_luck_remaindays, days);
				}
			} else if (type == 3) {
				if (isRegtype == 1 || isRegtype == 3 || isRegtype == 4) {
					return  ResourceUtils.getString(com.tencent.tmgp.meshow.R.string.kk_luck_savedays, days);
				} else if (isRegtype == 2) {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_regnalname_none_me);
				} else {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_luck_savedays_none);
				}
			}
		}

		// propType 2 uses the same day bands without idType variants, but zero or negative days
		// give the none text instead of the one-day text.
		if(propType == 2) {
			if (day > 0) {
				if (day == 1) {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_tomorrow);
				} else if (day <= 7) {
					return context.getString(com.tencent.tmgp.meshow.R.string.kk_prop_lefttime_day_color, day);
				} else {
					return context.getString(R.string.kk_prop_lefttime_day, day);
				}
			} else {
				return context.getString(R.string.kk_prop_lefttime_none);
			}
		}

		// Otherwise -1 means no expiry and 0 means none left; any other value shows at least one
		// day, so an expiry a few seconds past, such as -5000 ms, rounds to 0 and reads as 1 day.
		if (expireTime == -1) {
			return context.getString(R.string.kk_prop_lefttime_forever);
		} else if (expireTime == 0) {
			return context.getString(R.string.kk_prop_lefttime_none);
		} else {
			if (day > 0) {
				return context.getString(R.string.kk_prop_lefttime_day, day);
			} else {
				return context.getString(R.string.kk_prop_lefttime_day, 1);
			}
		}
	}

	/**
	 * 清空所有元素
	 */
	public void clearData() {
		// Empties the list and zeroes the count in one locked step so getCount and getView agree.
		synchronized (lock) {
			if (items != null) {
				items.clear();
			}
			itemCount = 0;
			notifyDataSetChanged();
		}
	}

	/**
	 * Delegates to SnsManager.refresh; no row state changes here.
	 */
	public void refreshSnsState() {
		snsManager.refresh();
	}

	/**
	 * Same as clearData.
	 */
	public void clear() {
		this.clearData();
	}
}
