/*
 * Animation listener for a fade-in that only reacts when the animation begins, since a view that
 * is gone or invisible would not show the fade at all.
 */
package com.cyvotia.app359102.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener
{
    private VideoViewActivityNew videoActivity;
    private View view;

    FadeInListener( VideoViewActivityNew videoActivity, View view )
    {
        this.videoActivity = videoActivity;
        this.view = view;
    }

    /**
     * Nothing to undo at the end: the view simply stays visible once the fade-in finishes.
     */
    @Override
    public final void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public final void onAnimationStart( Animation animation )
    {
        // Shown as the animation starts so the view is visible while it animates; the end and
        // repeat callbacks do nothing.
        this.view.setVisibility( View.VISIBLE );
    }
}
