/*
 * Declares screen-lifecycle hooks whose defaults do nothing, so an adapter overrides only what it
 * uses. The onActivity hooks and reload forward to other hooks, so overriding the target hook also
 * covers the entry point that forwards to it.
 */
package com.galmeto.kkcommon.lifecycle;

/**
 * An adapter or panel that follows the lifecycle of the screen that shows it. Each step does
 * nothing unless the implementer needs it.
 */
public interface AdapterLifecycle {

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void resume() {
    }

    default void pause() {
    }

    default void destroy() {
    }

    /** The panel has been shown. */
    default void onShow() {
    }

    /** The panel has been hidden. */
    default void onHide() {
    }

    /**
     * Overriding onResume alone is enough to react here; overriding this method instead bypasses
     * that forwarding.
     */
    default void onActivityResume() {
        onResume();
    }

    default void onActivityPaused() {
        onPause();
    }

    default void onActivityDestroy() {
        onDestroy();
    }

    /** Shows the data again. */
    default void refresh() {
    }

    /** Loads the data again. */
    default void reload() {
        // Overriding refresh covers reload as well.
        refresh();
    }

    /** Lets go of the data and views; the adapter is not used after this. */
    default void release() {
    }

    /** Enters the edit mode of a list that has one. */
    default void enterEditMode() {
    }

    /** Leaves the edit mode. */
    default void exitEditMode() {
    }
}
