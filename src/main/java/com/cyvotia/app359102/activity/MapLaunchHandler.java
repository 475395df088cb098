/*
 * Opens the map screen for a URL tap and ignores the URL itself. It passes the entity's
 * coordinates and title as the "lat", "long" and "caption" extras.
 */
package com.cyvotia.app359102.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.web.UrlHandler;

final class MapLaunchHandler implements UrlHandler
{
    private WebViewActivity activity;
    private Entity
            entity;
    private Context context;

    public MapLaunchHandler( WebViewActivity activity, Context context, Entity entity )
    {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle( String url )
    {
        Intent intent = new Intent( this.context, MapViewActivity.class );
        // These extras are the only way the coordinates and the title reach the map screen, so
        // their keys must not change on one side only.
        intent.putExtra( "lat", entity.getGeoPointLat() );
        intent.putExtra( "long", entity.getGeoPointLong() );
        intent.putExtra( "caption", entity.getTitle() );
        activity.startActivity( intent );
    }
}
