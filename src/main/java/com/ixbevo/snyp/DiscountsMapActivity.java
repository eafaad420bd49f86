/*
 * Shows discounts as markers on a Google map and, once both the discount list and a location fix
 * exist, moves the camera to frame the user and the nearest discount. onCreate checks Play
 * Services, sets up the map and location updates (GPS, with network as fallback), then posts a
 * "getdiscounts" request and shows a progress dialog. handlePostResponse parses the reply into
 * discounts, draws the markers and dismisses the dialog. makeZoom is reached both from putMarkers
 * and from each location update, and it removes the updates after zooming. A marker click looks up
 * its discount in discountMarkerMap and opens DiscountDialog.
 */
package com.ixbevo.snyp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixbevo.discounts.Discount;
import com.ixbevo.discounts.DiscountDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiscountsMapActivity extends BaseFragmentActivity implements LocationListener{
    /**
     * Progress dialog created after the request is sent; handlePostResponse dismisses it on
     * success and on parse failure, so it must be assigned before a response is handled.
     */
    ProgressDialog Dialog;
    private GoogleMap googleMap;
    /**
     * Lets the click listener find the discount behind a marker; putMarkers builds a new map on
     * each call.
     */
    private HashMap<Marker, Discount> discountMarkerMap;
    /**
     * Stays null until the first response is parsed, and makeZoom returns early while it is null
     * or empty.
     */
    List<Discount> discounts=null;
	Location location=null;
    /**
     * Stays null when Play Services are missing, which is why onDestroy checks it.
     */
    private LocationManager locationManager = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
        ViewGroup.inflate(this, R.layout.activity_discounts_map, vg);
		RelativeLayout menu_dis = (RelativeLayout)findViewById(R.id.discounts_menu_button);
    	menu_dis.setBackgroundResource(R.drawable.menu_selected);
		
    	// Getting status
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
         
        // Showing status
        if(status!=ConnectionResult.SUCCESS){ // Google Play Services are not available
             
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
             
        }else { // Google Play Services are available
             
            // Getting reference to the MapFragment of the layout
            MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
             
            // Getting GoogleMap object from the fragment
            googleMap = fm.getMap();
             
            // Enabling zoom controls of Google Map
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            float zoom=5;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(45.792771, 24.682587), zoom);
    		googleMap.animateCamera(cameraUpdate);
            // makeZoom reads the position from this my-location layer, not from the fixes the
            // LocationManager delivers.
            googleMap.setMyLocationEnabled(true);
            locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
            // If either GPS call throws, the exception is dropped; if the last-fix lookup was what
            // failed, location is still null and the network fallback runs.
            try{
            	location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            	// The arguments are 10000 ms and 0 m, so updates may come every 10 s even without
            	// movement, and each one calls makeZoom.
            	locationManager.requestLocationUpdates(
            			LocationManager.GPS_PROVIDER, 
                        10000,
                        0,
                        this);
            }catch(Exception e){}
            // discounts is still null at this point, so this call returns at makeZoom's first
            // check; the zoom comes later from putMarkers or a location update.
            if(location!=null){
    			onLocationChanged(location);
    		}else{
    			// Runs only when GPS gave no last fix, and unlike the GPS calls it is not inside a
    			// try block.
    			location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    			locationManager.requestLocationUpdates(
    					LocationManager.NETWORK_PROVIDER, 
    	                10000,
    	                0,
    	                this);
    			if(location!=null){
    				onLocationChanged(location);
    			}}
        }
      // Sent whether or not the map was set up. The progress dialog is dismissed in
      // handlePostResponse, whether or not the response parses.
      new PostTask(this).execute("getdiscounts","filter","0");
      Dialog = new ProgressDialog(this);
      Dialog.setMessage("Te rog sa astepti...");
      Dialog.show();
	}
	@Override
	protected void handlePostResponse(String method, String value){
		Log.e("handle",method+"---"+value);
		Log.i("method", method);
		try {
			// Every response is parsed as discounts, whatever method it answers, and it must be an
			// array of rows; row 0 is skipped. For example, an array of length 3 yields two
			// discounts, built from rows 1 and 2.
			JSONArray jarr = new JSONArray(value);
			// A fresh list replaces the old one; if a row fails to parse partway through, the rows
			// read so far stay in discounts but no markers are drawn.
			discounts = new ArrayList<Discount>();
		for (int i=1;i<jarr.length();i++){
				discounts.add(
						new Discount(jarr.getJSONArray(i).getInt(0), //id
								jarr.getJSONArray(i).getString(1), //name
								jarr.getJSONArray(i).getString(2), //nameFull
								jarr.getJSONArray(i).getString(3), //lat
								jarr.getJSONArray(i).getString(4), //lon
								jarr.getJSONArray(i).getString(5), //procent
								jarr.getJSONArray(i).getString(6), //img
								jarr.getJSONArray(i).getString(7) //descr
								));
		}
		// Markers are drawn before makeZoom runs, so the camera move follows a full redraw. Without
		// a map (no Play Services) there is nothing to draw on.
		if(googleMap!=null)
			putMarkers();
		Dialog.dismiss();
		} catch (JSONException e1) {
			e1.printStackTrace();
			Dialog.dismiss();
		}

	}
	/**
	 * Each coordinate is divided by pk before cos and sin, and t1+t2+t3 is the cosine of the angle
	 * between the two points on a sphere; acos gives that angle and 6366000 turns it into metres.
	 * Example: (0,0) to (0,1) gives t1 = cos(0.017454) ≈ 0.99985, t2 = t3 = 0, acos ≈ 0.01745, so
	 * about 111,000 m.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		float pk = 57.294003F;
		float a1 = (float) (lat_a / pk);
		float a2 = (float) (lng_a / pk);
		float b1 = (float) (lat_b / pk);
		float b2 = (float) (lng_b / pk);
		float t1 = FloatMath.cos(a1)*FloatMath.cos(a2)*FloatMath.cos(b1)*FloatMath.cos(b2);
		float t2 = FloatMath.cos(a1)*FloatMath.sin(a2)*FloatMath.cos(b1)*FloatMath.sin(b2);
		float t3 = FloatMath.sin(a1)*FloatMath.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);
		return 6366000*tt;
}
	/**
	 * Called from putMarkers and from every location update. Whichever of the two arrives last
	 * does the zoom, once: the updates are then removed, so later fixes leave the camera where the
	 * user moved it.
	 */
	private void makeZoom(){
		if(discounts==null || discounts.size()==0)
			return;
		// This is null until the map's location layer has a fix. In that case nothing is zoomed
		// and the updates stay registered, so a later update tries again.
		Location loc=googleMap.getMyLocation();
		if(loc==null)
			return;
		Log.i("location",String.valueOf(loc.getLatitude())+" "+String.valueOf(loc.getLongitude()));
		// Linear scan starting from the first discount. The lat and lon strings are parsed on
		// every comparison, so a non-numeric value throws NumberFormatException.
		double dist =gps2m(loc.getLatitude(),loc.getLongitude(),Double.parseDouble(discounts.get(0).getLat()),Double.parseDouble(discounts.get(0).getLon()));
		Discount nearestDiscount=discounts.get(0);
		for (int i=1;i<discounts.size();i++){
			// The strict comparison keeps the earlier discount when two are at the same distance.
			if(dist>gps2m(loc.getLatitude(),loc.getLongitude(),Double.parseDouble(discounts.get(i).getLat()),Double.parseDouble(discounts.get(i).getLon()))){
				dist=gps2m(loc.getLatitude(),loc.getLongitude(),Double.parseDouble(discounts.get(i).getLat()),Double.parseDouble(discounts.get(i).getLon()));
				nearestDiscount=discounts.get(i);
				}
		}
		// The bounds hold only the user's position and the nearest discount, and the padding keeps
		// both 50 px inside the map edges.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    builder.include(new LatLng(loc.getLatitude(), loc.getLongitude()));
	    builder.include(new LatLng(Double.parseDouble(nearestDiscount.getLat()),Double.parseDouble(nearestDiscount.getLon())));
	    LatLngBounds bounds = builder.build();
	    int padding = 50; // offset from edges of the map in pixels
	    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
	    googleMap.animateCamera(cu);
	    // After the first successful zoom no further fixes arrive, so the camera is not moved
	    // again.
	    locationManager.removeUpdates(this);
	}
    private void putMarkers(){
		discountMarkerMap = new HashMap<Marker, Discount>();
		discountMarkerMap.clear();
		for (int i=0;i<discounts.size();i++)
	    	drawMarker(discounts.get(i));
		// The zoom happens after all markers are drawn; it does nothing until the map knows its
		// own location.
		makeZoom();
    }
    private void drawMarker(Discount discount) {//Draw markers on the Google Map
		Log.i("coord",String.valueOf(discount.getLat())+" "+String.valueOf(discount.getLon()));
        LatLng point = new LatLng(Double.parseDouble(discount.getLat()),Double.parseDouble(discount.getLon()));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point); 
        Marker marker = googleMap.addMarker(markerOptions);
        discountMarkerMap.put(marker, discount);
        // The listener is set again for each marker, and each one replaces the last. All of them
        // behave the same, since they read the discountMarkerMap field at click time.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
    		public boolean onMarkerClick(Marker marker) {
    			// look up the discount for the clicked marker
    			Log.i("marker",marker.toString());
    			// This is null for a marker that is not in the map, and a null extra is then
    			// passed on.
    			Discount discount = discountMarkerMap.get(marker);
    			Intent intent = new Intent(DiscountsMapActivity.this,DiscountDialog.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.putExtra("discount",discount);
    			startActivity(intent);
    			// Returning false lets the map's default marker handling run as well.
    			return false;
    		}
    	});
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(locationManager!=null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
		// The passed fix is ignored; makeZoom reads the map's own location instead.
		makeZoom();
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
