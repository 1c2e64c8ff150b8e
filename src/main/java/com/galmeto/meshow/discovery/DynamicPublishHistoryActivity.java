/*
 * Shows the user's pending dynamic publishes in a list, each with its files and upload progress,
 * and keeps the rows current while uploads run. onCreate registers the activity with
 * DynamicPublishManager as a listener and context, then initViews loads the pending requests, maps
 * each request's files by dynamicId, fills share info for some items and asks the server for the
 * status of items that already have a server id. Upload callbacks may arrive off the UI thread, so
 * each is posted to the handler as a runnable. onDestroy unregisters the activity and drops any
 * queued runnables.
 */
package com.galmeto.meshow.discovery;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.room.sns.request.DynamicStatusTask;
import com.tencent.tmgp.meshow.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DynamicPublishHistoryActivity extends BaseActivity implements DynamicPublishManager.PublishListener {

    private ListView listView;
    private View emptyView;
    /**
     * The list returned by getPendingPublishes; it is only assigned in initViews, so findItemById
     * and refreshEmptyView must not run before it.
     */
    List<PublishRequest> publishItems;
    /**
     * File lists keyed by dynamicId; a value is whatever getPublishFiles returned, which may be
     * null.
     */
    HashMap<Long, List<PublishFile>> publishImages = new HashMap<>();
    HashMap<Long, Float> publishProgress = new HashMap<>();
    /**
     * A no-argument Handler binds to the Looper of the thread creating the activity, which is the
     * main thread, so posted runnables touch views safely.
     */
    Handler handler = new Handler();
    public int selectedPosition;
    BaseAdapter adapter = new DynamicPublishAdapter(this);
    ContextMenuDialog dialog;

    /**
     * Linear scan that returns the first request with a matching dynamicId, or null when none
     * matches.
     */
    public PublishRequest findItemById(long dynamicId) {
        PublishRequest publishRequest = null;
        for (int i = 0; i < publishItems.size(); i++) {
            if (publishItems.get(i).dynamicId == dynamicId) {
                publishRequest = publishItems.get(i);
                break;
            }
        }
        return publishRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_dynamic_publish_history);
        // The listener is registered before the list is read; callbacks arriving meanwhile are
        // posted to the handler and run only after onCreate returns.
        DynamicPublishManager.getInstance().addListener(this);
        DynamicPublishManager.getInstance().pushContext(this);
        initViews();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_my_publish), new ClearClickListener(this), null);
        initDeleteDialog();
        listView = (ListView) findViewById(R.id.dynamic_history_list);
        emptyView = findViewById(R.id.dynamic_no_data);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        publishItems = DynamicPublishManager.getInstance().getPendingPublishes();
        refreshEmptyView();
        for (int i = 0; i < publishItems.size(); i++) {
            PublishRequest item = publishItems.get(i);
            List<PublishFile> images = DynamicPublishManager.getInstance().getPublishFiles(item.dynamicId);
            publishImages.put(publishItems.get(i).dynamicId, images);
            // 用第一个文件填充分享信息
            if (item.dynamic.mediaType == 3 && images != null && images.size() != 0) {
                if (item.dynamic.room == null) {
                    item.dynamic.room = new ShareInfo3();
                }
                PublishFile first = images.get(0);
                item.dynamic.room.name = first.uploaded ? first.url : first.path;
                item.dynamic.room.count = first.fileSize;
                item.dynamic.room.enabled = first.uploaded;
            }
        }
        // The adapter is attached only after the file map and share info are filled, so the first
        // bind sees complete data.
        listView.setAdapter(adapter);
        loadPublishStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(this, "83", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "83", "97");
    }

    /**
     * Creates the delete menu only once; later calls keep the existing dialog.
     */
    private void initDeleteDialog() {
        if (dialog == null) {
            dialog = new ContextMenuDialog(this);
            dialog.addItem(R.string.kk_dynamic_del, com.galmeto.bangim.R.color.kk_ff8400, new DeleteClickListener(this));
            dialog.prepare();
        }
    }

    final void refreshEmptyView() {
        if (publishItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the serverId of each item with sortIndex 3 and a positive serverId, for example 12
     * and 40 give "12,40,", which is trimmed to "12,40". If no item qualifies, no task is
     * submitted.
     */
    private void loadPublishStatus() {
        // 以逗号分隔拼接需要查询的 id
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < publishItems.size(); i++) {
            PublishRequest item = publishItems.get(i);
            if (item.sortIndex == 3 && item.dynamic.serverId > 0) {
                sb.append(item.dynamic.serverId).append(",");
            }
        }
        if (sb.length() != 0) {
            String ids = sb.substring(0, sb.length() - 1);
            DynamicStatusTask statusTask = new DynamicStatusTask(this, ids, new PublishStatusCallback(this));
            TaskManager.getInstance().submit(statusTask);
        }
    }

    @Override
    public void onProgress(Long dynamicId, Long total, Long uploaded) {
        // The runnable takes uploaded first, then dynamicId and total, unlike this method's
        // parameter order.
        handler.post(new ProgressUpdateRunnable(this, uploaded, dynamicId, total));
    }

    @Override
    public void onUploadSuccess(JSONObject response) {

    }

    @Override
    public void onError(Throwable e, JSONObject response) {

    }

    @Override
    public void onItemDone(Long dynamicId) {
        handler.post(new StartUploadRunnable(this, dynamicId));
    }

    @Override
    public void onItemFailed(Long dynamicId) {
        handler.post(new ResetUploadRunnable(this, dynamicId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and queued runnables keeps later callbacks from reaching a
        // destroyed activity.
        DynamicPublishManager.removeListener(this);
        DynamicPublishManager.unbindContext(this);
        handler.removeCallbacksAndMessages(null);
    }
}
