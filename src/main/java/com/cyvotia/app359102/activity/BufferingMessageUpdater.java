/*
 * Sets the buffering dialog text on the UI thread, using the activity's bufferFormat.
 * VideoBufferListener creates it with a percentage it has already scaled.
 */
package com.cyvotia.app359102.activity;

final class BufferingMessageUpdater implements Runnable
{
    private VideoBufferListener owner;
    private float percent;

    BufferingMessageUpdater( VideoBufferListener owner, float percent )
    {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run()
    {
        owner.outer.progressDialog.setMessage( "Buffering... " + owner.outer.activity.bufferFormat.format( this.percent ) + "%" );
    }
}
