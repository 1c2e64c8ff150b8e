/*
 * Ends the rule screen by finishing its activity when the close control registered by that screen
 * is tapped.
 */
package com.galmeto.meshow.userreport;

import android.view.View;

class RuleCloseClickListener implements View.OnClickListener{
    final UserReportRule rule ;
    
    RuleCloseClickListener(UserReportRule userReportRule)
    {
        rule = userReportRule ;
    }

	public void onClick(View v) {
		rule.finish();
		
	}
}
