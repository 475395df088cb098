/*
 * Opens a full-screen map at the "lat" and "long" extras, centred on a single marker labelled with
 * the "caption" extra. The coordinates are kept in fields so the find-address menu item can
 * reverse geocode them. That item opens the first matching address in an external geo: view. A
 * result for request code 9000 closes the screen.
 */
package com.cyvotia.app359102.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.maps.MapItemOverlay;
import com.cyvotia.app359102.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    private double longitude;
    private double latitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.feed_map_view);
        MapView map = (MapView) findViewById(R.id.feed_map_view);


        map.setBuiltInZoomControls(true);


        String slong = this.getIntent().getExtras().getString("long");
        String lat = this.getIntent().getExtras().getString("lat");
        String caption = this.getIntent().getExtras().getString("caption");

        // Extras arrive as strings: a missing value makes parseDouble throw a
        // NullPointerException, and a non-numeric one a NumberFormatException.
        longitude = Double.parseDouble(slong);
        latitude = Double.parseDouble(lat);

        // GeoPoint takes integer microdegrees; for example, latitude 51.5 becomes 51500000.0, and
        // intValue then truncates it toward zero to 51500000.
        Double longitudeE6 = longitude * 1E6;
        Double latitudeE6 = latitude * 1E6;

        GeoPoint point = new GeoPoint(latitudeE6.intValue(), longitudeE6.intValue());

        List<Overlay> mapOverlays = map.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapItemOverlay itemizedoverlay = new MapItemOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);

        MapController mapZoom = map.getController();
        mapZoom.animateTo(point);
        // Asks for a span of 10000 microdegrees (0.01 degrees) in both latitude and longitude.
        mapZoom.zoomToSpan(10000, 10000);
        // The marker goes into the overlay before the overlay is added to the map.
        itemizedoverlay.addItem(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this override; false means the screen shows no route.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;


        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                // Asks for at most one address; a null or empty result does nothing, and an
                // IOException from the lookup is only reported.
                Geocoder gc = new Geocoder(this, Locale.getDefault());

                try {
                    List<Address> addr = gc.getFromLocation(latitude, longitude, 1);


                    if (addr != null && addr.size() > 0) {
                        // The formatted address is URI-encoded, so spaces and commas survive
                        // inside the q parameter.
                        String strUri = "geo:0,0?q=" + Uri.encode(AddressFormatter.formatAddress(addr.get(0)));
                        Uri gmmIntentUri = Uri.parse(strUri);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(mapIntent);
                    }

                } catch (IOException e) {
                    ExceptionLogger.report(e);
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 9000 finishes the map, whatever the resultCode.
        if (requestCode == 9000) {
            finish();
        }
    }
}
