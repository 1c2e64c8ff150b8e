/*
 * Shows a red packet's details as a popup. getView inflates a portrait or landscape layout
 * according to the current orientation, then initViews binds the title, the close button and a
 * list whose adapter renders one header row plus one row per receiver. Scrolling the list posts a
 * message to a main-looper handler, which switches the title bar background between a top-of-list
 * drawable and a solid color. In landscape the popup uses a fixed scaled size, and the close
 * button asks the popup manager passed in to dismiss.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.TimedEntry;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class BangRedPacketDetailPopup extends BasePopup {

    private Context context;
    private View contentView;
    private RedPacketDetailAdapter adapter;
    ListView listView;
    RelativeLayout titleBar;
    private AwardInfo redPacket;
    /**
     * Set on every getView call and read by the size getters and the adapter to pick landscape
     * resources, so getView has to run before them.
     */
    boolean landscape;

    PopupManager actionListener;

    public BangRedPacketDetailPopup(Context context, AwardInfo redPacket, PopupManager actionListener) {
        super(context);
        this.context = context;
        this.redPacket = redPacket;
        this.actionListener = actionListener;
    }

    @Override
    public View getView() {
        // Orientation is read again on each getView, so a freshly inflated layout matches the
        // current rotation.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        contentView = LayoutInflater.from(context).inflate(
                landscape ? R.layout.kk_redpacket_detail_acty_hori : R.layout.kk_redpacket_detail_acty, null);
        initViews();
        return contentView;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    private void initViews() {
        titleBar = (RelativeLayout) contentView.findViewById(R.id.title_bar);

        TextView titleView = (TextView) contentView.findViewById(R.id.kk_title_text);
        titleView.setText(R.string.kk_redpacket_details);

        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.left_bt);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manager may be null, in which case the close button does nothing.
                if(actionListener!=null)
                    actionListener.dismiss();
            }
        });

        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only scroll state changes are watched, so the background updates when a scroll
                // starts or stops. With the first visible row at 0 the title gets the
                // orientation's background drawable; otherwise it gets the solid red color.
                if(listView.getFirstVisiblePosition() == 0){
                    if(handler!=null){
                        // Despite the variable name, this is a drawable resource id. arg1 carries
                        // either a drawable or a color id, and setBackgroundResource accepts both.
                        int color = landscape ? R.drawable.kk_redpacket_detail_title_hori_bg_01 : R.drawable.kk_redpacket_detail_title_bg_01;
                        Message msg = handler.obtainMessage(1);
                        msg.arg1 = color;
                        handler.sendMessage(msg);
                    }
                }else{
                    Message msg1 = handler.obtainMessage(1);
                    msg1.arg1 = R.color.kk_redpacket_title_red;
                    handler.sendMessage(msg1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter receives the packet before it is attached, so the first layout already has
        // the header and receiver rows.
        adapter = new RedPacketDetailAdapter(context, listView);
        adapter.setRedPacket(redPacket);
        listView.setAdapter(adapter);

    }

    @Override
    public int getWidth() {
        // In landscape the size is 260 by 322 units scaled by the app's scale factor; a factor of
        // 2.0 gives 520 by 644 pixels. Portrait uses the base popup size.
        return landscape ? (int)(260.0F*AppStorage.scaleFactor) : super.getWidth();
    }

    @Override
    public int getHeight() {
        return landscape ? (int)(322.0F*AppStorage.scaleFactor) : super.getHeight();
    }

    /**
     * Runs on the main looper, so the title bar is changed on the UI thread. Message 1 applies the
     * resource id in arg1 as the title bar background, and any other message is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    titleBar.setBackgroundResource(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Row 0 is a header for the whole packet; rows 1 to n show the n receivers in list order.
     */
    private class RedPacketDetailAdapter extends BaseAdapter{

        private ArrayList<TimedEntry> items;
        private AwardInfo redPacket;
        private Context context;
        private ListView listView;

        /**
         * Always the number of receivers plus one for the header, so an empty or missing receiver
         * list still shows the header.
         */
        private int count = 1;// 第一个是领取红包个数和时间，总共
        private final int viewTypeTop = 0;
        private final int viewTypeItem = 1;

        public RedPacketDetailAdapter(Context context, ListView listView){
            this.context = context;
            this.listView = listView;
            items = new ArrayList<TimedEntry>();
        }

        public void setRedPacket(AwardInfo redPacket){
            if(null == redPacket) {
                // A null packet becomes an empty AwardInfo, so getView never reads fields from
                // null.
                this.redPacket = new AwardInfo();
             } else {
                this.redPacket = redPacket;
            }
            // Receivers are copied into the adapter's own list. The list is cleared first, so
            // repeated calls do not append duplicates.
            items.clear();
            if(this.redPacket.receivers != null)
                items.addAll(this.redPacket.receivers);
            count = items.size()+1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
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
        public int getViewTypeCount() {
            // Two view types let the ListView recycle header and receiver rows separately, which
            // keeps the holder cast from the tag below matched to the row type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? viewTypeTop : viewTypeItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderItem itemViewHolder = null;
            ViewHolderTop topViewHolder = null;
            int viewType = getItemViewType(position);
            // A new view is inflated with the holder for its type and tagged with it; a recycled
            // view reuses the holder stored in its tag.
            if(null == convertView){
                if(viewType == viewTypeTop){
                    topViewHolder = new ViewHolderTop();
                    convertView = LayoutInflater.from(context).inflate(landscape ? R.layout.kk_redpacket_detail_item_top_hori : R.layout.kk_redpacket_detail_item_top, parent, false);
                    topViewHolder.headView = (CircleImageView) convertView.findViewById(R.id.head);
                    topViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                    topViewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
                    topViewHolder.stateView = (TextView) convertView.findViewById(R.id.state);
                    topViewHolder.totalMoneyView = (TextView) convertView.findViewById(R.id.total_money);

                    convertView.setTag(topViewHolder);
                }else{
                    itemViewHolder = new ViewHolderItem();
                    convertView = LayoutInflater.from(context).inflate(landscape ? R.layout.kk_redpacket_details_item_hori : R.layout.kk_redpacket_details_item, parent, false);
                    itemViewHolder.rankView = (TextView) convertView.findViewById(R.id.rank);
                    itemViewHolder.getNameView = (TextView) convertView.findViewById(R.id.get_name);
                    itemViewHolder.getMoneyView = (TextView) convertView.findViewById(R.id.get_money);

                    convertView.setTag(itemViewHolder);
                }
            }else{
                if(viewType == viewTypeTop){
                    topViewHolder = (ViewHolderTop)convertView.getTag();
                }else{
                    itemViewHolder = (ViewHolderItem)convertView.getTag();
                }
            }
            if(redPacket != null){
                if(viewType == viewTypeTop){
                    // Gender 1 selects the men's default avatar and any other value selects the
                    // women's; it is shown as the placeholder while the portrait loads.
                    int defaultHeadId = redPacket.gender == 1 ? ResourceUtils.getDrawableResId("kk_head_avatar_men") : ResourceUtils
                            .getDrawableResId("kk_head_avatar_women"); // 默认头像资源Id
                    Glide.with(context).load(redPacket.portraitSmallUrl)
                            .asBitmap()
                            .placeholder(defaultHeadId)
                            .into(topViewHolder.headView);
                    topViewHolder.nameView.setText(context.getResources().getString(R.string.kk_whos_redpacket, redPacket.nickname));
                    // Landscape shows the formatted count and amount as plain text, while portrait
                    // parses the string as HTML so markup in the resource is rendered. Both append
                    // the currency word.
                    if (landscape) {
                        topViewHolder.totalMoneyView.setText(context.getResources().getString(R.string.kk_bang_red_package_detail_total_money_hori, String.valueOf(redPacket.totalCount), CommonUtils.formatNumber(redPacket.totalAmount)) + ResourceUtils.getString("kk_money"));
                    } else {
                        Spanned span = Html.fromHtml(context.getResources().getString(R.string.kk_bang_red_package_detail_total_money, String.valueOf(redPacket.totalCount), CommonUtils.formatNumber(redPacket.totalAmount)) + ResourceUtils.getString("kk_money"));
                        topViewHolder.totalMoneyView.setText(span);
                    }
                    topViewHolder.timeView.setText(CommonUtils.formatTimestamp(Long.valueOf(redPacket.sendTime)));

                    int state = redPacket.state;

                    // Becomes 1 when the current user is among the receivers; that receiver's
                    // amount then replaces the packet state text.
                    int isAlreadyGet = 0;
                    if (null != items && items.size() > 0) {
                        for(TimedEntry obj : items) {
                            // Entries are matched by id against the logged-in user id. The amount
                            // shown comes from the entry's startTime field, the same field the
                            // receiver rows display as money.
                            if (null != obj && obj.id == UserSettings.getInstance().getUserId()) {
                                String alrendyGetStr = new StringBuilder()
                                        .append(context.getResources().getString(landscape ? R.string.kk_bang_red_package_get_money_hori : R.string.kk_bang_red_package_get_money, CommonUtils.formatNumber(obj.startTime)))
                                        .append(ResourceUtils.getString("kk_money")).toString();
                                Spanned span = Html.fromHtml(alrendyGetStr);
                                topViewHolder.stateView.setText(span);
                                isAlreadyGet = 1;
                                break;
                            }
                        }
                    }
                    if (isAlreadyGet == 0) {//如果用户没有领到红包，则按红包状态显示
                        // State 1 and state 2 each have their own string; any other value,
                        // including 0, falls through to the third.
                        if(state == 1){
                            topViewHolder.stateView.setText(context.getResources().getString(R.string.kk_bang_red_package_speaker_grab_not));
                        }else if(state == 2){
                            topViewHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_get_none));
                        }else {
                            topViewHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_time_none));
                        }
                    }
                } else {
                    // Shifts past the header: list position 3 gives receiver index 2, which is
                    // displayed as "3.".
                    int correctPosition = --position ;
                    if (correctPosition < items.size()) {
                        // The first receiver gets the first-rank badge drawable and no text.
                        // Others get a numbered label on a white background, which also clears any
                        // badge left on a recycled row.
                        if(correctPosition == 0){
                            itemViewHolder.rankView.setText("");
                            itemViewHolder.rankView.setBackgroundResource(R.drawable.kk_rank1);
                        }else{
                            itemViewHolder.rankView.setText(String.valueOf(correctPosition + 1) +".");
                            itemViewHolder.rankView.setBackgroundResource(R.color.kk_background_white);
                        }
                        itemViewHolder.getNameView.setText(items.get(correctPosition).name);
                        itemViewHolder.getMoneyView.setText(CommonUtils.formatNumber(items.get(correctPosition).startTime)+ResourceUtils.getString("kk_money"));
                    } else {
                        itemViewHolder.rankView.setText("");
                        itemViewHolder.rankView.setBackgroundResource(R.color.kk_background_white);
                        itemViewHolder.getNameView.setText("");
                        itemViewHolder.getMoneyView.setText("");
                    }

                }
            }

            return convertView;
        }

        /**
         * Caches the header row's views, so a recycled header skips the findViewById lookups.
         */
        private class ViewHolderTop {
            CircleImageView headView;
            TextView nameView;
            TextView timeView;
            TextView stateView;
            TextView totalMoneyView;
        }

        private class ViewHolderItem {
            TextView rankView;
            TextView getNameView;
            TextView getMoneyView;
        }
    }

    @Override
    public void release() {

    }

}
