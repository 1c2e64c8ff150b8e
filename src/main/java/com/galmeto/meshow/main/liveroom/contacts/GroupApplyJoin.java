/*
 * Shows a form for asking to join a group. The group id comes from the "id" intent extra, and a
 * reminder line shows the user's pending request count and joined group count. The input, clear
 * and submit controls get their listeners in initViews.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public class GroupApplyJoin extends BaseActivity
{

    private final String TAG;
    TextView numberText;
    EditText inputEdit;
    ImageView clearButton;
    Button applyButton;
    private TextView reminderText;
    private long groupId;
    private android.view.View.OnClickListener applyClickListener;

    public GroupApplyJoin()
    {
        TAG = GroupApplyJoin.class.getSimpleName();
        // Built in the constructor, so the listener instance already exists when onCreate attaches
        // it to the apply button.
        applyClickListener = new ApplyJoinSubmitListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.kk_im_group_applyjoin);
        // If the extra is missing, groupId stays at -1.
        groupId = getIntent().getLongExtra("id", -1L);
        initViews();
    }

    protected void onResume()
    {
        // Set before super.onResume, so the base class resumes with this page's value already in
        // place.
        BaseActivityCallback.pendingPage = "152";
        super.onResume();
    }

    private void initViews()
    {
        LogUtils2.verbose(TAG, "initViews");
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_group_apply_in_group);
        ((ImageView)findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ApplyJoinCancelListener(this));
        // The right title-bar button has no use on this screen and is hidden.
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        inputEdit = (EditText)findViewById(com.galmeto.kkplugin.R.id.edit);
        clearButton = (ImageView)findViewById(R.id.clear);
        numberText = (TextView)findViewById(com.galmeto.bangim.R.id.num);
        reminderText = (TextView)findViewById(R.id.reminder);
        applyButton = (Button)findViewById(R.id.apply_btn);
        String s = String.valueOf(GroupChatManager.getInstance().getJoinedGroupCount());
        String s1 = String.valueOf(GroupChatManager.getInstance().getPendingApplyCount());
        TextView textview = reminderText;
        // The format string takes the pending apply count as its first argument and the joined
        // group count as its second.
        String s2 = getString(R.string.kk_apply_tips, new Object[] {
            s1, s
        });
        textview.setText(s2);
        applyButton.setOnClickListener(applyClickListener);
        clearButton.setOnClickListener(new ApplyReasonClearListener(this));
        inputEdit.addTextChangedListener(new ApplyReasonTextWatcher(this));
    }

    public void onBack(View view)
    {
        finish();
    }



}
