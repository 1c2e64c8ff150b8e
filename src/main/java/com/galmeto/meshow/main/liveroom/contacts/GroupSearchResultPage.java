/*
 * Shows group search results passed in the launching intent: the "title" extra becomes the heading
 * and the serializable "map" extra fills a GroupListAdapter. If the adapter then reports a single
 * group id above 0, the page opens GroupCard for that id and finishes at once.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

import java.util.HashMap;

public class GroupSearchResultPage extends BaseActivity {
    private final static String TAG = GroupSearchResultPage.class.getSimpleName();
    private GroupListAdapter resultAdapter;
    private TextView titleText;
    private ListView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_group_search_result_page);
        // initViews must run first because loadSearchTitle writes to titleText and resultAdapter,
        // and the adapter must be filled before getSingleGroupId is read.
        initViews();
        loadSearchTitle();
        LogUtils2.info(TAG, "News isOnlyOneResult = " + resultAdapter.getSingleGroupId());
        if (resultAdapter.getSingleGroupId() > 0) {
            Intent cardPage = new Intent(this, GroupCard.class);
            cardPage.putExtra("groupid", resultAdapter.getSingleGroupId());
            startActivity(cardPage);
            finish();
        }
    }

    /**
     * The heading is the search_title text followed by the title extra in double quotes, so a
     * title of abc becomes search_title plus "abc". Any exception logs its trace and finishes the
     * page.
     */
    private void loadSearchTitle() {
        try {
            Intent intent = getIntent();
            String titleStr = getString(R.string.search_title);
            titleStr = titleStr + "\"" + intent.getStringExtra("title") + "\"";
            LogUtils2.info(TAG, "title=" + titleStr);
            titleText.setText(titleStr);
            HashMap map = (HashMap) intent.getSerializableExtra("map");
            if (map == null) {
                finish();
            }
            resultAdapter.setGroupsFromMap(map);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new SearchResultBackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        titleText = ((TextView) findViewById(R.id.kk_title_text));
        resultList = (ListView) findViewById(com.galmeto.kkplugin.R.id.list);
        resultAdapter = new GroupListAdapter(this, 1);
        resultList.setAdapter(resultAdapter);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * The adapter is released and the field nulled, so the release happens only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultAdapter != null) {
            resultAdapter.release();
            resultAdapter = null;
        }
    }
}
