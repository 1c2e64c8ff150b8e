/*
 * An activity that lists the cars owned by the user whose id comes from the "userId" intent extra.
 * onCreate builds the views and registers with MessageCenter. If a network is present, it shows
 * the loading state through the handler and asks PropsAdapter.loadCar to run a request through
 * SnsManager. The reply reaches onMsg as message type 10005013: a non-empty list fills the
 * adapter, an empty list shows a no-car text, and failures post handler message 3. CarsHandler
 * holds the activity weakly and switches the list, progress bar and error text. onDestroy
 * unregisters and tears down the adapter, handler and SnsManager.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseListActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserCars extends BaseListActivity implements MessageCenter.MessageListener2 {

    PropsAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView errorInfo;
    private CarsHandler handler;
    /**
     * Read with getIntExtra, so -1 means the extra was absent or was not stored as an int.
     */
    long userId;
    private String listenerKey;

    /**
     * Static so the static CarsHandler can log with it.
     */
    static final String TAG = UserCars.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_my_props);
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_room_grab_park_view_cars);
        ImageView leftButton = (ImageView) findViewById(R.id.left_bt);
        leftButton.setOnClickListener(new CloseClickListener(this));
        View view = findViewById(R.id.right_bt);
        view.setVisibility(View.INVISIBLE);
        userId = getIntent().getIntExtra("userId", -1);
        // A missing id shows the retry dialog, but onCreate continues and still requests with -1
        // when a network is present.
        if (userId == -1) {
            CommonUtils.showRetryDialogRes(this, R.string.kk_no_data);
        }
        // The listener is registered before the request is sent below, so the reply cannot arrive
        // before onMsg is hooked up.
        listenerKey = MessageCenter.getInstance().addListener(this);
        handler = new CarsHandler(this);
        initViews();
        AppSettings appSettings = AppSettings.getInstance();
        // Without a network no request is made, and the error text takes the place of the
        // list.
        if (CommonUtils.getNetworkType(this) == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText(R.string.kk_error_no_network);
        } else {
            // Message 1 hides the list and shows the progress bar with the loading text until the
            // reply arrives.
            handler.sendEmptyMessage(1);
            adapter.loadCar(userId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that is not the activity finishing posts message 2000 to MessageCenter;
        // leaving the screen for good posts nothing.
        if (!isFinishing()) {
            AppMessage msg = new AppMessage(2000,
                    0, 0, null, null, null);
            MessageCenter.getInstance().postMessage(msg);
        }
    }

    private void initViews() {
        listView = getListView();
        adapter = new PropsAdapter(this);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorInfo = (TextView) findViewById(R.id.error_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps onMsg from running against the views and adapter that are
        // nulled and cleared below.
        MessageCenter.getInstance().removeListener(listenerKey);
        listenerKey = null;
        // The adapter is detached before clearCars nulls its context and list, so the ListView
        // cannot call getView on it afterward.
        listView.setAdapter(null);
        progressBar = null;
        errorInfo = null;
        adapter.clearCars();
        // Queued loading and failure messages are dropped because their handling reads progressBar
        // and errorInfo, which are now null.
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler = null;
        snsManager.release();
    }

    private SnsManager snsManager = new SnsManager();

    @Override
    public void onMsg(AppMessage msg) {
        // A result code of 30001005 ends handling before the message type is checked, whatever the
        // type is.
        switch (msg.getResultCode()) {
            case 30001005:
                if (!isFinishing()) {
                }
                return;
        }
        switch (msg.getMessageType()) {
            case 10005013:
                int result = msg.getResultCode();
                if (result == 0) {
                    // A success result whose data is missing or not an ArrayList is shown as a
                    // load failure.
                    if (msg.getData() == null || !(msg.getData() instanceof ArrayList<?>)) {
                        Message message = handler.obtainMessage(3);
                        message.arg1 = R.string.kk_load_failed;
                        handler.sendMessage(message);
                    } else {
                        ArrayList<Car> carsList = (ArrayList<Car>) msg.getData();
                        if (carsList.size() == 0) {
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            errorInfo.setVisibility(View.VISIBLE);
                            errorInfo.setText(R.string.kk_room_grab_park_view_cars_no_car);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            errorInfo.setVisibility(View.GONE);
                            // setCars copies the entries with addAll, so clearing the message's
                            // list afterward leaves the adapter's data intact.
                            adapter.setCars(carsList);
                            carsList.clear();
                        }
                    }
                } else {
                    // A non-zero result is logged and shown as a load failure with a tappable
                    // retry.
                    LogUtils2.error(TAG, "get my props failed->" + result);
                    Message message = handler.obtainMessage(3);
                    message.arg1 = R.string.kk_load_failed;
                    handler.sendMessage(message);
                }
                break;
        }
    }

    /**
     * 座驾列表
     */
    class PropsAdapter extends BaseAdapter {
        private final String logTag = "PropsAdapter";
        private Context context;
        /**
         * Mirrors cars.size() after each setCars; getCount reports it, so it stays 0 until data
         * arrives.
         */
        private int count;
        private ArrayList<Car> cars;

        PropsAdapter(Context context) {
            this.context = context;
            cars = new ArrayList<Car>();
        }

        void setCars(ArrayList<Car> list) {
            // Null or empty input leaves the adapter unchanged. Other input is appended rather
            // than replacing the list, so repeated calls accumulate entries.
            if (list == null || list.size() == 0 || cars.contains(list)) {
                return;
            }
            cars.addAll(list);
            count = cars.size();
            this.notifyDataSetChanged();
            LogUtils2.info(logTag, "mCount=" + count);
        }

        void clearCars() {
            // Nulls context and the list, so no getView call may follow; onDestroy detaches the
            // adapter before calling this.
            context = null;
            cars.clear();
            cars = null;
        }

        void loadCar(long userId) {
            // A null request means nothing is sent and the loading state stays on screen.
            PageResult result = HttpManager.getInstance().createCancelRequest(userId, -1);
            if (result != null) {
                // snsManager is the activity's field, reachable because PropsAdapter is an inner
                // class; the activity releases it in onDestroy.
                snsManager.execute(result);
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Rows are drawn directly from the cars list, so getItem and getItemId return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils2.info(logTag, "getView->" + position);
            ViewHolder item = null;
            // Row views are looked up only when a new row is inflated; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                item = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_props_item, parent, false);
                item.leftTimeView = (TextView) convertView.findViewById(R.id.prop_lefttime);
                item.thumb = (ImageView) convertView.findViewById(R.id.prop_thumb);
                item.nameView = (TextView) convertView.findViewById(R.id.prop_name);
                item.priceView = (TextView) convertView.findViewById(R.id.prop_price);
                convertView.setTag(item);
            } else {
                item = (ViewHolder) convertView.getTag();
            }
            Car car = cars.get(position);
            LogUtils2.info(logTag, "item.name=" + item.nameView);
            LogUtils2.info(logTag, "prop.getName()=" + car.name);
            item.nameView.setText(car.name);
            // A price of 0 hides the price text for that row.
            if (car.price != 0) {
                item.priceView.setVisibility(View.VISIBLE);
                item.priceView.setText(getString(R.string.kk_prop_price, car.price));
            } else {
                item.priceView.setVisibility(View.GONE);
            }
            item.leftTimeView.setText(formatLeftTime(car.leftTime));
            // The thumbnail is decoded as a bitmap at 87 by 64 scaled units; with scaleFactor 2
            // that is 174 by 128 px.
            Glide.with(context)
                    .load(car.photoUrl)
                    .asBitmap()
                    .override((int) (87 * AppStorage.scaleFactor), (int) (64 * AppStorage.scaleFactor))
                    .into(item.thumb);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView leftTimeView;
            TextView priceView;
            ImageView thumb;
        }

        /**
         * -1 shows the forever text and 0 the none text. Any other value is truncated to whole
         * days with a minimum of 1: 129,600,000 ms (36 hours) shows 1 day and 2.5 days shows 2.
         * Negative values other than -1 also show 1.
         */
        private String formatLeftTime(long leftTime) {
            String result = "";
            if (leftTime == -1) {
                result = getString(R.string.kk_prop_lefttime_forever);
            } else if (leftTime == 0) {
                result = getString(R.string.kk_prop_lefttime_none);
            } else {
                // 说明可用,还有多少天
                long milsOfOneDay = 1 * 24 * 3600 * 1000;
                int day = (int) (leftTime / milsOfOneDay);
                LogUtils2.info(logTag, "day=" + day);
                if (day > 0) {
                    result = context.getString(R.string.kk_prop_lefttime_day, day);
                } else {
                    // 小于1天的设置为1天
                    result = context.getString(R.string.kk_prop_lefttime_day, 1);
                }
            }
            return result;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive. It
     * overrides dispatchMessage, so it handles only what codes, and Runnables posted to it are not
     * run.
     */
    static class CarsHandler extends Handler {

        private WeakReference<UserCars> activityRef;

        public CarsHandler(UserCars activity) {
            activityRef = new WeakReference<UserCars>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            UserCars activity = activityRef.get();
            // Once the activity is collected, every message is ignored.
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.errorInfo.setVisibility(View.VISIBLE);
                    activity.errorInfo.setText(R.string.kk_loading);
                    break;
                // arg1 carries the string resource id of the failure text, and the retry text is
                // appended after it.
                case 3:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.errorInfo.setVisibility(View.VISIBLE);
                    String retry = activity.getString(R.string.kk_please_retry);
                    SpannableString ss = new SpannableString(activity.getString(msg.arg1) + retry);
                    int l = ss.length();
                    LogUtils2.info(TAG, "length=" + l);
                    // The clickable span covers from the index CommonUtils.adjustForLanguage
                    // computes from the full length up to the end of the text.
                    ss.setSpan(new CarSpan(this, activity), CommonUtils.adjustForLanguage(ss.length()), ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.errorInfo.setText(ss);
                    // Without LinkMovementMethod the span would not receive taps.
                    activity.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                default:
                    LogUtils2.error(TAG, "undefine msg type->" + msg.what);
                    break;
            }
        }
    }
}
