/*
 * Closes the result screen by finishing that activity when its close control is tapped.
 */
package com.galmeto.meshow.userreport;

import android.view.View;

class ResultCloseClickListener implements View.OnClickListener {
    final UserReportResult result;

	ResultCloseClickListener(UserReportResult userReportResult)
	{
		result = userReportResult;
	}

	public void onClick(View v) {
		result.finish();

	}

}
