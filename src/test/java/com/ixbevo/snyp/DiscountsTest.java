/*
 * Checks the discounts section: the landing buttons, the list that shows two discounts per row,
 * its detail dialog, the filter's checkbox groups and the intent they build, and the map screen.
 * The map tests grant location permissions and either seed a last known GPS fix or leave it out.
 * They then wait for six markers in the GoogleMap and read its public camera, marker list and
 * marker listener. The last test drives the activity lifecycle to check that location listeners
 * are removed on close.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ixbevo.discounts.Discount;
import com.ixbevo.discounts.DiscountDialog;
import com.ixbevo.discounts.DiscountsFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DiscountsTest extends AppTest {

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * discount_list is the list id in both DiscountsAllActivity and DiscountsFilter; the adapter
	 * is set asynchronously, hence the wait.
	 */
	private static ListView loadedList(android.app.Activity a) {
		ListView list = (ListView) a.findViewById(R.id.discount_list);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void landingOpensMapListAndFilter() {
		DiscountsActivity a = start(DiscountsActivity.class);
		click(a, R.id.discount_near);
		assertEquals(DiscountsMapActivity.class.getName(), started(a));
		click(a, R.id.discount_all);
		assertEquals(DiscountsAllActivity.class.getName(), started(a));
		click(a, R.id.discount_filter);
		assertEquals(DiscountsFilterActivity.class.getName(), started(a));
	}

	@Test
	public void allDiscountsTwoARowThenPartnersAndATapShowsTheDiscount() {
		DiscountsAllActivity a = start(DiscountsAllActivity.class);
		ListView list = loadedList(a);
		// Four rows, two discounts each; row 3 holds the main_osut view. Row 0 is built once and
		// reused for the image wait and the click.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10%", rowText(row, R.id.discount_discount1));
		assertEquals("Sala de sport Vest", rowText(row, R.id.discount_title2));
		assertNotNull(list.getAdapter().getView(3, null, list).findViewById(R.id.main_osut));
		// Images arrive after the row is built, so the test waits for the second image's drawable.
		waitFor(() -> ((ImageView) row.findViewById(R.id.discount_image2)).getDrawable() != null);

		// The second half of row 0 opens the dialog for the 25% discount, titled like row 0's
		// second title.
		row.findViewById(R.id.discount2).performClick();
		assertEquals(DiscountDialog.class.getName(), started(a));
		DiscountDialog d = start(DiscountDialog.class, last);
		assertEquals("25%", text(d, R.id.discount_discount1));
		assertEquals("Sala de sport Vest", text(d, R.id.discount_title1));
		assertEquals("<p>25% la abonamentul lunar.</p>", shadowOf((WebView) d.findViewById(R.id.discount_webview)).getLastLoadDataWithBaseURL().data);
		waitFor(() -> hasImage(d, R.id.discount_logo1) && hasImage(d, R.id.discount_image1));
	}

	/**
	 * Each group child is a row whose first child is the label TextView; labels are read in
	 * display order.
	 */
	private static List<String> names(DiscountsFilterActivity a, int layout) {
		ViewGroup group = (ViewGroup) a.findViewById(layout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			names.add(((TextView) ((ViewGroup) group.getChildAt(i)).getChildAt(0)).getText().toString());
		return names;
	}

	/**
	 * Clicks the row's second child, the checkbox beside the label.
	 */
	private static void check(DiscountsFilterActivity a, int layout, int row) {
		((ViewGroup) ((ViewGroup) a.findViewById(layout)).getChildAt(row)).getChildAt(1).performClick();
	}

	@Test
	public void filterLoadsItsGroupsAndShowsOnlyMatchingDiscounts() {
		DiscountsFilterActivity a = start(DiscountsFilterActivity.class);
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.valabilitate_layout)).getChildCount() == 2);
		assertEquals(Arrays.asList("Cazare", "Cultura", "Magazine", "Sport", "Transport"), names(a, R.id.categories_layout));
		assertEquals(Arrays.asList("Romania", "Ungaria"), names(a, R.id.tari_layout));
		assertEquals(Arrays.asList("0-5%", "6-10%", "11-25%", "26-50%", "51-100%"), names(a, R.id.percent_layout));

		// Ticking category 1 twice unticks it, so category is sent as an empty string. Country row
		// 0 sends "1", and percent row 2 (11-25%) sends "25", the range's upper bound.
		check(a, R.id.categories_layout, 1);
		check(a, R.id.categories_layout, 1);
		check(a, R.id.tari_layout, 0);
		check(a, R.id.percent_layout, 2);
		click(a, R.id.cauta);
		assertEquals(DiscountsFilter.class.getName(), started(a));
		assertEquals("", last.getStringExtra("category"));
		assertEquals("1", last.getStringExtra("tara"));
		assertEquals("25", last.getStringExtra("percent"));

		DiscountsFilter f = start(DiscountsFilter.class, last);
		ListView list = loadedList(f);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 shows two matching discounts side by side.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Sala de sport Vest", rowText(row, R.id.discount_title1));
		assertEquals("Transport Regional", rowText(row, R.id.discount_title2));
	}

	/**
	 * Grants both location permissions before returning the service, so the activity can read
	 * fixes and register for updates.
	 */
	private static LocationManager locationManager() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION);
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static GoogleMap map(android.app.Activity a) {
		GoogleMap map = ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// The wait ends once six markers have been added to the map.
		waitFor(() -> map.markers.size() == 6);
		return map;
	}

	@Test
	public void mapShowsMarkersFramesDeviceWithNearestDiscountAndOpensATappedOne() {
		LocationManager lm = locationManager();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(46.7700);
		here.setLongitude(23.5800);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		DiscountsMapActivity a = start(DiscountsMapActivity.class);
		GoogleMap map = map(a);
		// The device is at 46.7700, 23.5800. The framed box spans latitude 46.7690 to 46.7700 and
		// longitude 23.5800 to 23.5900, so the device is its north-west corner and the nearest
		// discount lies at the south-east corner.
		LatLngBounds box = map.camera.bounds;
		assertEquals(46.7690, box.southwest.latitude, 1e-9);
		assertEquals(23.5800, box.southwest.longitude, 1e-9);
		assertEquals(46.7700, box.northeast.latitude, 1e-9);
		assertEquals(23.5900, box.northeast.longitude, 1e-9);

		// framed once: a later fix leaves the camera where the user moved it
		CameraUpdate moved = CameraUpdateFactory.newLatLngZoom(new LatLng(47.5, 19.0), 12);
		map.animateCamera(moved);
		here.setLatitude(45.7500);
		shadowOf(lm).simulateLocation(here);
		// Idling the main looper delivers the simulated fix before the camera is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(moved, map.camera);

		// The fifth marker opens discount id 5.
		map.onMarkerClickListener.onMarkerClick(map.markers.get(4));
		assertEquals(DiscountDialog.class.getName(), started(a));
		assertEquals(5, ((Discount) last.getSerializableExtra("discount")).getID());
	}

	@Test
	public void mapWithoutAFixStopsLocationUpdatesWhenClosed() {
		LocationManager lm = locationManager();
		// setup runs create through resume, and no fix is seeded, so the activity keeps listening
		// for location updates.
		ActivityController<DiscountsMapActivity> c = Robolectric.buildActivity(DiscountsMapActivity.class).setup();
		map(c.get());
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Pausing, stopping and destroying the activity must remove its listener.
		c.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
