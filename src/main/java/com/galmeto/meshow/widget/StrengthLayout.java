/*
 * Strength meter built from three StrengthView bars and a level label, inflated from
 * kk_strength_layout. setStrength takes -1 to 2: a level n colours bars 1 to n+1 with that level,
 * blanks the rest with -1 and shows a matching label. A value of -1 blanks every bar and hides the
 * label, and any other value leaves the display as it was.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

public class StrengthLayout extends FrameLayout {

	private StrengthView bar1;
	private StrengthView bar2;
	private StrengthView bar3;
	private TextView levelText;


	public StrengthLayout(Context context) {
		this(context, null);
	}

	public StrengthLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrengthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.kk_strength_layout, this, true);
		levelText = (TextView) findViewById(R.id.strength_txt);
		bar1 = (StrengthView) findViewById(R.id.strength1);
		bar2 = (StrengthView) findViewById(R.id.strength2);
		bar3 = (StrengthView) findViewById(R.id.strength3);
		// The meter starts at -1, so it shows blank bars and no label until a level is set.
		setStrength((byte) -1);
	}

	public void setStrength(byte strength) {
		// Example: strength 1 colours bar1 and bar2 with level 1, leaves bar3 at -1 and shows the
		// middle label.
		switch (strength) {
			case 0:
				bar1.setStrength(strength);
				bar2.setStrength((byte) -1);
				bar3.setStrength((byte) -1);
				levelText.setVisibility(VISIBLE);
				levelText.setText(R.string.kk_low);
				levelText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff2f2f));
				break;
			case 1:
				bar1.setStrength(strength);
				bar2.setStrength(strength);
				bar3.setStrength((byte) -1);
				levelText.setVisibility(VISIBLE);
				levelText.setText(R.string.kk_middle);
				levelText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));
				break;
			case 2:
				bar1.setStrength(strength);
				bar2.setStrength(strength);
				bar3.setStrength(strength);
				levelText.setVisibility(VISIBLE);
				levelText.setText(R.string.kk_high);
				// Levels 1 and 2 share this text colour; only level 0 uses a different one.
				levelText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));
				break;
			case -1:
				bar1.setStrength((byte) -1);
				bar2.setStrength((byte) -1);
				bar3.setStrength((byte) -1);
				levelText.setVisibility(GONE);
				break;
		}
	}


}
