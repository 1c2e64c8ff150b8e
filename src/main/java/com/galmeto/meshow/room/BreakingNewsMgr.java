/*
 * Keeps a ranked queue of breaking-news items and shows them one at a time through a
 * BreakingNewsLayout. add inserts each item by compareWith, so type 1 (gift) items go ahead of
 * type 2 (text) items and higher order values go first within a type, then wakes the QueueWorker
 * thread started in the constructor. That thread shows the queue head, sleeps for its show time,
 * then dismisses and removes it. Gift items build their headline in load and their subline in
 * prepare, fetching the gift icon through Glide; text items expand '#'-delimited tags in onShow.
 * destroy stops the worker loop and releases the layout.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.room.widget.BreakingNewsLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BreakingNewsMgr {
    /**
     * Default and upper bound for an item's display time in milliseconds; QueueWorker replaces any
     * showTime under 3000 or above this value with it.
     */
    int delay = 20000;//ms 默认20s
    /**
     * Started in the constructor, so the worker thread runs as soon as a manager exists and blocks
     * in await until the first item is added.
     */
    private Thread worker = new Thread(new QueueWorker(this));
    /**
     * Monitor used only for the worker's wait/notify handshake; queue edits in add and remove lock
     * on the BreakingNewsMgr class instead.
     */
    Object lock = new Object();
    LinkedList<NewsItem> queue = new LinkedList<>();
    /**
     * The worker reads this as soon as an item is at the queue head, so setLayout needs to come
     * before the first add.
     */
    BreakingNewsLayout layout;
    boolean running = true;

    public BreakingNewsMgr() {
        worker.start();
    }

    public BreakingNewsMgr setLayout(BreakingNewsLayout layout) {
        this.layout = layout;
        return this;
    }

    /**
     * Example: with queue [gift order 5, gift order 2, text order 9], a new gift with order 3 gets
     * -1 against 5 and 1 against 2, so it lands at index 1; a new text item with order 0 gets -1
     * against both gifts and against order 9, so it goes to the end. A tie (>= 0) puts the
     * newcomer ahead of older equals.
     */
    public BreakingNewsMgr add(NewsItem news) {
        synchronized (BreakingNewsMgr.class) {
            // 根据news消息的优先级，找到插入队列的位置
            int i = 0;
            for (; i < queue.size(); i++) {
                if (news.compareWith(queue.get(i)) >= 0) {
                    break;
                }
            }
            queue.add(i, news);
            // Needed because an idle worker sits in lock.wait and does not poll the queue.
            wakeUp();
        }
        return this;
    }

    /**
     * NewsItem does not override equals, so this removes the exact instance the worker showed,
     * even when newer items were inserted ahead of it.
     */
    public BreakingNewsMgr remove(NewsItem news) {
        synchronized (BreakingNewsMgr.class) {
            queue.remove(news);
        }
        return this;
    }


    /**
     * Blocks the calling worker thread until wakeUp notifies; an interrupt is printed and the
     * method returns, so the caller's loop checks again.
     */
    public void await() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void wakeUp() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Clearing running alone would leave an idle worker blocked in await, hence the wakeUp; a
     * worker that is in the middle of an item exits only after that item's sleep, dismiss and
     * pause.
     */
    public void destroy() {
        LogUtils2.debug("xyz", "BreakingNewsMgr destroy");
        this.running = false;
        wakeUp();
        if (queue != null) {
            queue.clear();
        }
        if (layout != null) {
            layout.release();
        }
        worker = null;
    }

    public interface NewsListener {
        void onNews(NewsPayload newsPayload);

        public static class NewsPayload {
            /**
             * Copies studio id, room source and screen type out of member, so member must not be
             * null; name and link are stored as given.
             */
            public NewsPayload(RoomMember member, String link, String name) {
                super();
                this.name = name;
                this.link = link;
                studioId = member.getStudioId();
                roomSource = member.getRoomSource();
                screenType = member.getScreenType();
            }

            public String name;
            public String link;
            public long studioId;
            public int roomSource;
            public int screenType;

            public boolean hasName() {
                return !TextUtils.isEmpty(name);
            }

            /**
             * Zero or negative ids count as no studio.
             */
            public boolean hasStudio() {
                return studioId > 0;
            }
        }
    }

    /**
     * Base queue entry whose hooks do nothing until GiftNewsItem or TextNewsItem override them.
     * type picks the queue tier, order ranks items within a tier, and showTime is the requested
     * display time in ms, which the worker may overwrite.
     */
    public static class NewsItem implements Comparable {
        public NewsItem(int type) {
            this.type = type;
        }

        public int type;
        public int order;
        public int showTime;
        public String backgroundPic;
        public SpannableStringBuilder headline = new SpannableStringBuilder();
        public SpannableStringBuilder subline = new SpannableStringBuilder();
        public SpannableStringBuilder content = new SpannableStringBuilder();
        public BreakingNewsMgr.NewsListener listener;

        /**
         * Returns null here; the subclasses build the payload handed to a NewsListener.
         */
        public BreakingNewsMgr.NewsListener.NewsPayload toNewsInfo() {
            return null;
        }

        public void load(Context context, GiftNewsItem.BuildCallback builder) {
        }

        public void prepare(Context ctx) {
        }

        public void onShow(Context ctx) {
        }

        /**
         * Same type: the sign of the order difference. Different types: 1 when this item is type
         * 1, otherwise -1, so a gift item outranks a text item from either side and orders are not
         * compared.
         */
        public int compareWith(BreakingNewsMgr.NewsItem other) {
            if (type == other.type) {
                if (order - other.order > 0) {
                    return 1;
                } else if (order - other.order < 0) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                if (type == 1) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }

        @Override
        public int compareTo(Object another) {
            return compareWith((NewsItem) another);
        }
    }

    public static class GiftNewsItem extends NewsItem {
        public GiftNewsItem() {
            super(1);
        }

        public RoomMember sender;
        public RoomMember gift;

        public String giftImageUrl;
        public int amount;
        public int count;
        public String unit;
        public String suffix;
        public long time;
        /**
         * Placeholder text carrying the gift image span; null until GiftIconTarget fills it.
         */
        SpannableStringBuilder giftIcon;
        /**
         * Guards headline rebuilding in load; GiftIconTarget's call back into load takes the same
         * lock.
         */
        Object lock = new Object();
        /**
         * Set by GiftLoadListener: true when Glide served the bitmap from its memory cache, which
         * tells GiftIconTarget not to call load again.
         */
        boolean iconLoaded = false;

        public interface BuildCallback {
            void onBuilt(SpannableStringBuilder head);
        }

        @Override
        public BreakingNewsMgr.NewsListener.NewsPayload toNewsInfo() {
            // The payload carries only the gift member's studio, room source and screen type; name
            // and link are null.
            return new NewsListener.NewsPayload(gift, null, null);
        }

        @Override
        public void prepare(Context context) {
            // Cleared first so a repeated call does not append a second copy.
            subline.clear();

            subline.append(context.getString(R.string.kk_help));

            String giftName = ChatItemListener.TextTruncator.ellipsize(gift.getName());
            subline.append(giftName);
            // The range length - giftName.length() to length covers only the text just appended;
            // the action text below is marked the same way.
            subline.setSpan(new ForegroundColorSpan(Color.parseColor("#faff00")), subline.length() - giftName.length(), subline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            subline.append(context.getString(R.string.kk_to_top));

            // 空格
            subline.append(" ");

            // 进场
            String action = context.getString(R.string.kk_click_into);
            subline.append(action);
            // Makes the action text clickable; TitleClickSpan forwards the click to this item's
            // listener.
            subline.setSpan(new TitleClickSpan(this, Color.parseColor("#faff00")), subline.length() - action.length(), subline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public void load(Context context, BuildCallback callback) {
            synchronized (lock) {
                headline.clear();

                String senderName = ChatItemListener.TextTruncator.ellipsize(sender.getName());
                headline.append(senderName);
                headline.setSpan(new ForegroundColorSpan(Color.parseColor("#faff00")), headline.length() - senderName.length(), headline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.kk_send_out));

                if (count > 1) {
                    builder.append(count + context.getString(R.string.kk_group));
                }
                builder.append(amount + unit);

                final String amountString = builder.toString();
                headline.append(amountString);
                // A Glide request starts only while giftIcon is still null; once GiftIconTarget
                // has set it, later calls reuse it.
                if (null == giftIcon) {
                    loadIcon(context, callback);
                }
                if (null != giftIcon) headline.append(giftIcon);
                headline.append(suffix);

                callback.onBuilt(headline);
            }
        }

        private void loadIcon(Context context, final GiftNewsItem.BuildCallback callback) {
            // GiftLoadListener runs before the target and records the memory-cache flag;
            // GiftIconTarget then builds giftIcon and, unless that flag is set, runs load again.
            Glide.with(context).load(giftImageUrl).asBitmap().listener(new GiftLoadListener(this)).into(new GiftIconTarget(this, context, callback));
        }
    }

    /**
     * Type 2 item filled from server JSON by NewsJsonParser; its content is built in onShow from
     * rawContent, and the alv and rlv parts registered here turn tag values into level icons.
     */
    public static class TextNewsItem extends NewsItem {
        public TextNewsItem() {
            super(2);
            parts.add(new AlvIconPart(this, "alv"));
            parts.add(new RlvIconPart(this, "rlv"));
        }

        /**
         * Tried in list order in onShow; the first part whose tag equals the key wins.
         */
        public List<TextPart> parts = new ArrayList<>();
        public String rawContent;
        public String title;
        public long studioId;
        public int screenType;
        public int roomSource;
        public String url;

        @Override
        public BreakingNewsMgr.NewsListener.NewsPayload toNewsInfo() {
            RoomMember member = new RoomMember();
            member.setRoomSource(roomSource);
            member.setStudioId(studioId);
            member.setScreenType(screenType);
            return new NewsListener.NewsPayload(member, title, url);
        }

        @Override
        public void onShow(Context ctx) {
            // Cleared first so showing the item again rebuilds the text instead of appending to
            // it.
            content.clear();
            String[] splits = rawContent.split("#");
            for (int i = 0; i < splits.length; i++) {
                final String splitItem = splits[i];
                LogUtils2.debug("xyz", "breakingnews +" + splitItem);
                if ((i < splits.length - 1 || rawContent.endsWith("#")) && (i & 1) == 1) {
                    String[] kv = splitItem.split("=");
                    if (kv.length == 1) {
                        content.append(splitItem);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#faff00"));

                        content.setSpan(span, content.length() - splitItem.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;
                    }
                    // Only the first two '='-separated pieces are used.
                    String key = kv[0];
                    String value = kv[1];
                    for (int j = 0; j < parts.size(); j++) {
                        TextPart tp = parts.get(j);
                        if (tp.matchesTag(key)) {
                            SpannableStringBuilder sb = tp.toSpan(value);
                            content.append(sb);
                            break;
                        }
                    }
                } else {
                    content.append(splits[i]);
                }
            }
        }

        /**
         * Copies one news JSON object into a new TextNewsItem. The opt getters give "" or 0 for
         * missing keys, so a missing showTime becomes 0, which the worker replaces with the
         * default delay.
         */
        public static class NewsJsonParser {
            JSONObject json;

            public NewsJsonParser(JSONObject json) {
                this.json = json;
            }

            public BreakingNewsMgr.TextNewsItem parse() {

                final BreakingNewsMgr.TextNewsItem news = new BreakingNewsMgr.TextNewsItem();

                // title 不支持标签
                news.title = json.optString("title");

                // roomSource,screenType,studioId,url
                news.roomSource = json.optInt("roomSource");
                // The ranking among text items in the queue comes from the "background" field.
                news.order = json.optInt("background");
                news.rawContent = json.optString("content");
                news.studioId = json.optLong("studioId");
                news.screenType = json.optInt("screenType");
                news.url = json.optString("url");
                news.showTime = json.optInt("showTime");

                // backgroundPic stays null unless the JSON has a backgroundPic object; only its
                // "a" string is taken.
                final JSONObject picObject = json.optJSONObject("backgroundPic");
                if (null != picObject) {
                    news.backgroundPic = picObject.optString("a");
                }

                // content 支持有限的标签

                return news;
            }
        }

        /**
         * Inner (non-static) class, so each part belongs to one TextNewsItem instance and
         * subclasses must be built through owner.super(tag).
         */
        public abstract class TextPart {
            public String tag;

            public TextPart(String tag) {
                this.tag = tag;
            }

            /**
             * Exact, case-sensitive match.
             */
            public boolean matchesTag(String t) {
                return this.tag.equals(t);
            }

            public abstract SpannableStringBuilder toSpan(String value);
        }

        public abstract class IconPart extends TextPart {
            public IconPart(String tag) {
                super(tag);
            }

            public abstract int iconResId(int level);

            @Override
            public SpannableStringBuilder toSpan(String cl) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                int lv = Integer.parseInt(cl);
                int lookup = iconResId(lv);
                if (lookup > 0) {
                    builder.append(tag);
                    // The cast requires the level resource to be a bitmap drawable.
                    BitmapDrawable drawable = (BitmapDrawable) ResourceUtils.getDrawable3(lookup);
                    int w = drawable.getBitmap().getWidth();
                    drawable.setGravity(Gravity.CENTER);
                    drawable.setBounds(0, 0, w, CommonUtils.dpToPx(KKCommonApplication.getInstance(), 14));
                    BitmapImageSpan span = new BitmapImageSpan(drawable);
                    builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return builder;
            }
        }
    }
}
