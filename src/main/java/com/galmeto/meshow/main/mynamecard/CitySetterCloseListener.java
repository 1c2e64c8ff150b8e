/*
 * Click handler that finishes the CitySetter, then records the close through RemarkReporter with
 * fixed codes.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class CitySetterCloseListener implements View.OnClickListener {

	final CitySetter setter;

	CitySetterCloseListener(CitySetter setter) {
		super();
		this.setter = setter;
	}

	@Override
	public void onClick(View arg0) {
		setter.finish();
		RemarkReporter.insertNormalPage(setter, "117", "98");
	}

}
