/*
 * Opens the video player for a URL tap. It passes the entity's playable video URL as the "url"
 * extra rather than the tapped URL. The given context builds the intent and the web activity
 * starts it.
 */
package com.cyvotia.app359102.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.web.UrlHandler;

final class VideoLaunchHandler implements UrlHandler
{
    private WebViewActivity activity;
    private Entity
            entity;
    private Context context;

    public VideoLaunchHandler( WebViewActivity activity, Context context, Entity entity )
    {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle( String url )
    {
        Intent intent = new Intent( context, VideoViewActivityNew.class );
        intent.putExtra( "url", entity.getPlayableVideoUrl() );
        activity.startActivity( intent );
    }
}
