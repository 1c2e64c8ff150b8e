/*
 * Background task that deletes the temporary poster file, ignores the result of the delete, then
 * calls the activity's sendPosterReady.
 */
package com.galmeto.kkplugin.apply;

class DeleteLiveFileRunnable implements Runnable
{
    final ApplyLiveActivity activity;

    DeleteLiveFileRunnable(ApplyLiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.tempPosterFile.delete();
        this.activity.sendPosterReady();
    }
}
