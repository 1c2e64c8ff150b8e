/*
 * Shows the report rules: it sets the rule layout, titles the bar, hides the right button, wires
 * the left button to finish the screen, and fills the text view with text read from a rule file.
 */
package com.galmeto.meshow.userreport;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

public class UserReportRule extends FromWhereActivity {
    private TextView ruleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_report_rule);
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(com.tencent.tmgp.meshow.R.string.kk_user_report_rule_title);
		View rightBt = findViewById(R.id.right_bt);
		rightBt.setVisibility(View.INVISIBLE);
		ImageView leftBt = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		leftBt.setOnClickListener(new RuleCloseClickListener(UserReportRule.this));
        ruleText = (TextView) this.findViewById(R.id.report_rule);
        // The file text is parsed as HTML, so its markup is rendered as styled text rather than
        // shown raw.
        ruleText.setText(Html.fromHtml(RoomUtils.readRuleFile(this)));
	}
}
