/*
 * Animation listener for a fade-out that takes the view out of the layout once the fade has run.
 */
package com.cyvotia.app359102.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener
{
    private View view;

    FadeOutListener( Activity activity, View view )
    {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
        // Set at the end rather than the start so the view stays drawn while it fades; GONE also
        // frees its layout space.
        this.view.setVisibility( View.GONE );
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public final void onAnimationStart( Animation animation )
    {
    }
}
