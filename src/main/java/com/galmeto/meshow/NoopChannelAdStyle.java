/*
 * ChannelAdStyle whose decorate does nothing, so an ad view stays exactly as its layout defines
 * it.
 */
package com.galmeto.meshow;

import android.app.Activity;

final class NoopChannelAdStyle implements ChannelType.ChannelAdStyle {
    @Override
    public void decorate(Activity act) {
        
    }
}
