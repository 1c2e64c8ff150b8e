/*
 * Contract for a mic control panel: it exposes its view, can be reset, and supplies the listener
 * MicController2 uses for mic mode changes, with optional show and hide hooks.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.meshow.room.mic.MicController2;

public interface MicControlView extends AdapterLifecycle {
    View getView();
    void reset();

    MicController2.MicModeListener getMicToControlCallBack();

    /** 功能表格内容变了，刷新表格。 */
    default void notifyTableChanged() {
    }

    /** 面板显示出来。 */
    default void onShow() {
    }

    /** 面板收起。 */
    default void onHide() {
    }

    /** 面板已显示（动画结束）。 */
    default void onShown() {
    }

    /** 面板已收起（动画结束）。 */
    default void onHidden() {
    }
}
