/*
 * Shows a titled list screen backed by a NobleChargeAdapter. onCreate inflates the layout before
 * initViews looks up its views, and initViews wires the close button and the adapter's item clicks
 * to listeners that each hold this activity.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.tencent.tmgp.meshow.R;

public class ChargeNobleActivity extends BaseActivity{

    ListView nobleListView;
    NobleChargeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_noble);
        initViews();
    }

    private void initViews(){
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_noble_title);
        findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new ChargeNobleCloseListener(this));
        nobleListView = (ListView) findViewById(R.id.nobleList);
        adapter = new NobleChargeAdapter(this);
        nobleListView.setAdapter(adapter);
        // Row clicks go through the adapter's own click listener, not the ListView's item click
        // listener.
        adapter.setClickListener(new ChargeNobleMoneyListener(this));
    }
}
