/*
 * Shows the full gift ranking of one MediaInfo passed in the intent under "GiftRankInfo", with
 * records of nonzero actorTag expected before those with actorTag 0. onCreate closes the activity
 * when the intent or extra is missing, then counts the leading nonzero-tag records into topCount
 * before building the title bar and the list. The inner adapter draws each GiftRecord, using
 * topCount to restart numbering for the user section and the neighbours' actorTag to place section
 * headers and divider lines.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.GiftRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.struct.MediaInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 礼物总榜单
 */
public class RankGiftDetailActivity extends FromWhereActivity {

    /**
     * Ranking payload from the intent; its giftName titles the page and its rankList feeds the
     * adapter.
     */
    private MediaInfo rankInfo;
    private ListView listView;
    private RankGiftAdapter adapter;
    /**
     * Shared with the inner adapter; set in onCreate and not null once onCreate has passed the
     * checks.
     */
    ArrayList<GiftRecord> giftList;
    /**
     * Length of the leading run of nonzero actorTag records; realPos subtracts it so the next
     * section restarts at 1.
     */
    private int topCount;//榜单中的主播数目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }

        // Without the extra there is nothing to show, so the activity closes before any layout is
        // inflated.
        rankInfo = (MediaInfo)intent.getSerializableExtra("GiftRankInfo");
        if (rankInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.kk_rank_gift_detail_list);

        // The empty list is kept when rankInfo.rankList is null, so getCount always has a list.
        giftList = new ArrayList<GiftRecord>();
        if (rankInfo.rankList != null) {
            giftList = rankInfo.rankList;
        }
        // Must run before initRankList, because getView reads topCount to number the rows.
        countTopRanks();

        initTitleBar4();
        initRankList();
    }

    /**
     * 榜单中主播的数量
     */
    private void countTopRanks() {
        topCount = 0;
        if (giftList == null || giftList.size() == 0)
            return;
        // Stops at the first record with actorTag 0, so only the leading run counts: tags
        // 1,1,1,0,0 give 3, tags 0,1 give 0.
        Iterator<GiftRecord> iterator = giftList.iterator();
        while (iterator.hasNext()) {
            GiftRecord record = iterator.next();
            if (record.actorTag == 0) {
                break;
            }
            topCount++;
        }
    }

    /**
     * 标题栏样式4
     */
    private void initTitleBar4() {
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        // An empty or null giftName keeps the title text from the layout.
        if (!TextUtils.isEmpty(rankInfo.giftName)) {
            titleText.setText(rankInfo.giftName);
        }

        ImageView backBtn = (ImageView) this.findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new BackClickListener(this));

        /** 下划线 */
        ImageView lineImage = (ImageView) findViewById(R.id.kk_title_bar_separate_line);
        lineImage.setVisibility(View.GONE);

        View title_bar = findViewById(R.id.title_bar);
        title_bar.setBackgroundResource(R.color.kk_background_white);
    }

    private void initRankList() {
        listView = (ListView) findViewById(R.id.rank_list);
        adapter = new RankGiftAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Adapter over giftList; each row's child views are looked up once and kept in a ViewHolder
     * stored as the row's tag.
     */
    public class RankGiftAdapter extends BaseAdapter {
        final RankGiftDetailActivity activity = RankGiftDetailActivity.this;

        Context context;

        public RankGiftAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return giftList.size();
        }

        @Override
        public Object getItem(int position) {
            return giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 在listview中显示数据，优化adapter生成view的方法
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled view is offered, so setup done here, such as
            // the click listener, happens once per row view.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_star_item, parent, false);

                holder.playIcon = convertView.findViewById(R.id.room_play_icon);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.levelIcon = (ImageView) convertView.findViewById(R.id.lv_icon);
                holder.itemBg = convertView.findViewById(R.id.item_bg);
                holder.rankIndexIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
                holder.rankText = (TextView) convertView.findViewById(R.id.txt_rank);
                holder.titleBg = (LinearLayout) convertView.findViewById(R.id.title_bg);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_text);

                holder.avatarBigLayout = (RelativeLayout) convertView.findViewById(R.id.avator_big_rl);
                holder.avatarBig = (CircleImageView) convertView.findViewById(R.id.avatar_big);
                holder.rankBigImage = (ImageView) convertView.findViewById(R.id.rank_big_img);
                holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.avatar_rl);
                holder.rankImage = (ImageView) convertView.findViewById(R.id.rank_img);
                holder.getSunText = (TextView) convertView.findViewById(R.id.get_sun);
                holder.sunNumText = (TextView) convertView.findViewById(R.id.sun_num);
                holder.lineImage = (ImageView) convertView.findViewById(R.id.line_layout);
                holder.rankIndexLayout = (FrameLayout) convertView.findViewById(R.id.rank_idx_layout);
                holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_rl);

                // Bound once per inflated row, so the clicked position has to come from the itemBg
                // tag set on every bind below.
                holder.itemBg.setOnClickListener(new GiftItemClickListener(this));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind because a recycled row may still show the play icon; only
            // playing host rows turn it back on.
            holder.playIcon.setVisibility(View.GONE);

            // Refreshed on every bind so a recycled row reports its new position when clicked.
            holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);

            GiftRecord record = giftList.get(position);

            if (record != null) {
                // The host header shows only on row 0 when it is a host; the user header shows on
                // the first actorTag 0 row right after a host row, e.g. tags 1,1,0 put headers on
                // rows 0 and 2.
                if (position == 0 && record.actorTag == 1) {
                    holder.titleBg.setVisibility(View.VISIBLE);
                    holder.titleText.setText(context.getString(R.string.rank_anchor_top_3));
                } else if (position > 0 && giftList.get(position - 1) != null && giftList.get(position - 1).actorTag == 1 && record.actorTag == 0) {
                    holder.titleBg.setVisibility(View.VISIBLE);
                    holder.titleText.setText(context.getString(R.string.rank_user_top_3));
                } else {
                    holder.titleBg.setVisibility(View.GONE);
                }

                // The big-avatar layout is hidden on every bind; rows always use the small avatar
                // layout.
                holder.avatarBigLayout.setVisibility(View.GONE);
                holder.avatarLayout.setVisibility(View.VISIBLE);

                // The divider is hidden on the last row and on the host row just before the first
                // user, e.g. tags 1,1,0,0 hide it on rows 1 and 3.
                if (position == (getCount() - 1) //最后一个 || 下一个不为空 && 下一个为普通用户 && 自己是主播 || 除去主播榜里最后一个
                        || (position + 1 < getCount()) && giftList.get(position + 1) != null && giftList.get(position + 1).actorTag == 0 && record.actorTag == 1) {
                    holder.lineImage.setVisibility(View.GONE);
                } else {
                    ((RelativeLayout.LayoutParams) holder.lineImage.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.left_rl);
                    holder.lineImage.setVisibility(View.VISIBLE);
                }

                //设置头像
                int defalutAvatarResId;
                // sex 1 picks the men placeholder; any other value picks the women one.
                if (record.sex == 1) {
                    defalutAvatarResId = R.drawable.kk_head_avatar_men;
                } else {
                    defalutAvatarResId = R.drawable.kk_head_avatar_women;
                }
                holder.avatar.setDrawBackground(false);
                // The placeholder is set first so a recycled row never keeps the previous row's
                // photo while loading or when the URL is empty.
                holder.avatar.setImageResource(defalutAvatarResId);
                if (!TextUtils.isEmpty(record.avatar)) {
                    CircleImageView avatarImg = holder.avatar;
                    // Requests a square of 40 times AppStorage.scaleFactor, e.g. 80 by 80 px at
                    // 2.0, with the no-sex drawable on error; GiftAvatarTarget receives the bitmap
                    // for this row's avatar view.
                    Glide.with(context).load(record.avatar)
                            .asBitmap()
                            .placeholder(defalutAvatarResId)
                            .override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
                            .error(R.drawable.kk_head_avatar_nosex)
                            .into(new GiftAvatarTarget(this, avatarImg));
                }

                holder.nameText.setText(" " + record.roomName);


                // Host rows take their level icon from actorLevel, other rows from richLevel; a
                // result of -1 hides the icon.
                if (record.actorTag == 1) {
                    //设置主播等级图标
                    int lvRes = CommonUtils.spToPxInt(record.actorLevel);

                    if (lvRes != -1) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(lvRes);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }

                    if (record.playState == 0) {
                        //隐藏播放按钮
                        holder.playIcon.setVisibility(View.GONE);
                    } else {
                        //显示播放按钮
                        holder.playIcon.setVisibility(View.VISIBLE);

                        // A fresh AnimationDrawable is fetched and started each time a playing
                        // host row is bound.
                        AnimationDrawable playImgAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.kk_rank_play_img);
                        holder.playIcon.setBackground(playImgAnim);
                        playImgAnim.start();
                    }
                } else {
                    //设置用户等级图标
                    int lvRes = CommonUtils.dpToPxInt(record.richLevel);

                    if (lvRes != -1) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(lvRes);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }
                }
                holder.rankIndexLayout.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                //在榜单的第几位
                int realPos = 0;
                if (position < topCount) {
                    realPos = position + 1;
                } else {
                    realPos = position - topCount + 1;
                }

                //设置主播和用户的序号
                int btnRes = R.drawable.kk_rank_three_img;
                // Only ranks 1 to 3 keep a medal image; the default branch hides rankImage, and
                // the VISIBLE reset above restores it on the next bind.
                switch (realPos) {
                    case 1:
                        btnRes = R.drawable.kk_rank_one_img;
                        break;
                    case 2:
                        btnRes = R.drawable.kk_rank_two_img;
                        break;
                    case 3:
                        btnRes = R.drawable.kk_rank_three_img;
                        break;
                    default:
                        btnRes = R.drawable.kk_rank_three_img;
                        holder.rankImage.setVisibility(View.GONE);
                }
                holder.rankImage.setImageResource(btnRes);

                holder.getSunText.setVisibility(View.VISIBLE);
                // The label is rank_get for host rows and rank_give for all others.
                if (record.actorTag == 1) {
                    holder.getSunText.setText(context.getString(R.string.rank_get));
                } else {
                    holder.getSunText.setText(context.getString(R.string.rank_give));
                }

                //記錄的是景氣數量
                holder.sunNumText.setVisibility(View.VISIBLE);
                // The amount shown is the record's contribution.
                holder.sunNumText.setText(context.getString(R.string.rank_sun_num, CommonUtils.formatNumber(record.contribution)));
            }
            return convertView;
        }

        /**
         * Child views of one row, filled on inflation and reused while the row is recycled.
         */
        class ViewHolder {
            View playIcon;//播放直播状态
            CircleImageView avatar;//头像
            TextView nameText;//主播名字
            ImageView levelIcon;//等级图标
            View itemBg; //点击背景
            ImageView rankIndexIcon; //第一二三名的图标
            TextView rankText;//排行字符
            LinearLayout titleBg;//主播／用户标题
            TextView titleText;
            RelativeLayout avatarBigLayout; //主播排行的头像
            CircleImageView avatarBig;
            ImageView rankBigImage;
            RelativeLayout avatarLayout; //用户头像
            ImageView rankImage; //第一二三名的图标
            TextView getSunText;//排名下方的文字描述
            TextView sunNumText;//位置下方的景气数量
            ImageView lineImage; //竖线
            FrameLayout rankIndexLayout;//图标和数字的layout
            RelativeLayout leftLayout;//竖线，图标等
        }
    }
}
