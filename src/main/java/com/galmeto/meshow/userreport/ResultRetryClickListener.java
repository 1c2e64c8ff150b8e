/*
 * Retries loading on the result screen by asking it to load its next page when tapped.
 */
package com.galmeto.meshow.userreport;

import android.view.View;

class ResultRetryClickListener implements View.OnClickListener{
    final UserReportResult result;
    ResultRetryClickListener(UserReportResult userReportResult)
    {
        result = userReportResult;
    }
    public void onClick(View arg0) {
        result.loadNextPage();
        
    }

}
