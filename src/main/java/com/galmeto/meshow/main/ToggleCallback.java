/*
 * Callback for fetchProps. On success it reads the stored stealth flag from UserSettings, writes
 * its opposite and then calls onInvisibleToggle; on failure the flag and the view are left as they
 * were.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;

class ToggleCallback implements TaskCallback<TagCodeParser> {

    final PropsListPresenter presenter;

    ToggleCallback(PropsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(TagCodeParser parser) throws Exception {
        if (parser.isSuccess()) {
            boolean newValue = !UserSettings.getInstance().isStealth();
            UserSettings.getInstance().setStealth(newValue);
            presenter.getTarget().onInvisibleToggle();
        }
    }
}
