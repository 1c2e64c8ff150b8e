/*
 * Callback contract for resetting a preview and passing it a photo's labeled info.
 */
package com.galmeto.meshow.imageviewer;

import com.galmeto.meshow.struct.LabeledValue;

public interface PreviewListener {
	public void reset();

	public void setPhotoInfo(LabeledValue photoInfo);
}
