/*
 * Drives the events, news and projects screens end to end. Each test starts a screen, waits until
 * its list adapter or detail page has been filled, checks the row views the adapter builds, and
 * follows a row tap to the detail screen, whose WebView HTML is then read. The helpers share one
 * pattern: find a view, wait until asynchronous loading has filled it, then inspect it. One test
 * holds outgoing requests and fails each by name, expecting closed dialogs and one held request
 * per name. The last test checks the static text pages.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.discounts.DiscountsFilter;
import com.ixbevo.events.EventItemScreen;
import com.ixbevo.events.EventsFilterActivity;
import com.ixbevo.events.EventsScreen;
import com.ixbevo.news.NewsScreen;
import com.ixbevo.news.NewsSingle;
import com.ixbevo.notification.Notifications;
import com.ixbevo.projects.ProjectScreen;
import com.ixbevo.projects.ProjectsScreen;

import java.util.List;

import org.junit.Test;

public class ContentTest extends AppTest {

	/**
	 * The adapter is set asynchronously, so the wait comes first; reading it sooner would give a
	 * null adapter.
	 */
	private static ListView loadedList(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Builds a fresh row with no recycled view, so the row shows the item at pos even though the
	 * list is never laid out.
	 */
	private static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	private static String rowText(ListView list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}

	/**
	 * Both detail screens use the project_screen_webview id. The wait ends once HTML has been
	 * loaded with a base URL, and the method returns that HTML.
	 */
	private static String page(Activity a) {
		waitFor(() -> shadowOf((WebView) a.findViewById(R.id.project_screen_webview)).getLastLoadDataWithBaseURL() != null);
		return shadowOf((WebView) a.findViewById(R.id.project_screen_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void eventsFilterListsAllOrMatchingEventsAndARowOpensItsPage() {
		EventsFilterActivity a = start(EventsFilterActivity.class);
		ViewGroup types = (ViewGroup) a.findViewById(R.id.valabilitate_layout);
		// Only the type group is waited on; the country and city groups are asserted right after
		// it.
		waitFor(() -> types.getChildCount() == 3);
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.tari_layout)).getChildCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.orase_layout)).getChildCount());

		// With nothing ticked, the search lists all four events, and the fourth row holds the
		// main_eyca view.
		click(a, R.id.cauta);
		assertEquals(EventsScreen.class.getName(), started(a));
		ListView all = loadedList(start(EventsScreen.class, last), R.id.events_list);
		assertEquals(4, all.getAdapter().getCount());
		assertNotNull(row(all, 3).findViewById(R.id.main_eyca));

		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tari_layout)).getChildAt(1)).getChildAt(1).performClick();
		// Ticking the checkbox of the second country (child 1 of its row) narrows the search. The
		// intent then carries type 1 and tara "2", and the list drops to two events.
		click(a, R.id.cauta);
		assertEquals(EventsScreen.class.getName(), started(a));
		assertEquals(1, last.getIntExtra("type", 0));
		assertEquals("2", last.getStringExtra("tara"));
		EventsScreen s = start(EventsScreen.class, last);
		ListView some = loadedList(s, R.id.events_list);
		assertEquals(2, some.getAdapter().getCount());
		assertEquals("Zi de voluntariat", rowText(some, 0, R.id.item_text));

		// Tapping the first filtered row opens event id 3, whose page text is checked next.
		shadowOf(some).performItemClick(0);
		assertEquals(EventItemScreen.class.getName(), started(s));
		assertEquals(3, last.getIntExtra("event_id", 0));
		assertTrue(page(start(EventItemScreen.class, last)).contains("Voluntariat la biblioteca orasului."));
	}

	@Test
	public void newsListStylesFeaturedAndImagelessItemsAndARowOpensItsPage() {
		NewsScreen a = start(NewsScreen.class);
		ListView list = loadedList(a, R.id.news_list);
		assertEquals(4, list.getAdapter().getCount());
		// Row 0 has no image, so its image view is gone. Row 1 is featured: it shows the second
		// title and a yellow background. Row 2 keeps the default background.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_image).getVisibility());
		View featured = row(list, 1);
		assertEquals(View.VISIBLE, featured.findViewById(R.id.item_title2).getVisibility());
		assertEquals(View.GONE, featured.findViewById(R.id.item_title1).getVisibility());
		assertEquals(R.drawable.yellow_background, shadowOf(featured.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.footer_contact_white_transparent, shadowOf(row(list, 2).findViewById(R.id.layout).getBackground()).getCreatedFromResId());

		// Row 3 opens nothing, so next gives null, while row 1 opens news id 2.
		shadowOf(list).performItemClick(3);
		assertNull(next(a));
		shadowOf(list).performItemClick(1);
		assertEquals(NewsSingle.class.getName(), started(a));
		assertEquals(2, last.getIntExtra("news_id", 0));
		assertTrue(page(start(NewsSingle.class, last)).contains("Studentii pot cere cardul Euro26 Student."));
	}

	@Test
	public void projectsListMarksFinishedOnesAndARowOpensItsPage() {
		ProjectsScreen a = start(ProjectsScreen.class);
		ListView list = loadedList(a, R.id.projects_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Orase prietenoase", rowText(list, 0, R.id.item_text));
		// item_finished shows only on finished projects: row 1 here, not row 0.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_finished).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_finished).getVisibility());
		assertNotNull(row(list, 2).findViewById(R.id.main_coe));

		shadowOf(list).performItemClick(1);
		assertEquals(ProjectScreen.class.getName(), started(a));
		assertEquals(1, last.getIntExtra("project_id", 0));
		assertTrue(page(start(ProjectScreen.class, last)).contains("Schimburi de tineri in tarile retelei."));
	}

	@Test
	public void failedRepliesCloseTheProgressDialogAndTheFiltersStillAskForTheirNextGroup() {
		// Requests are held rather than answered, so each one can be failed by name. held is
		// cleared per screen, so the count covers only that screen's requests.
		List<Runnable> held = holdRequests();
		Object[][] screens = {{EventsScreen.class, "getevents"}, {NewsScreen.class, "getallnews"}, {ProjectsScreen.class, "getprojects"},
				{DiscountsFilter.class, "filterdiscounts"}, {Notifications.class, "getnotifications"},
				{EventsFilterActivity.class, "gettarievents", "getoraseevents", "getevenimenteevents"},
				{DiscountsFilterActivity.class, "getcategoriesdiscounts", "gettaridiscounts", "getorasediscounts",
						"getpercentdiscounts", "getvalabilitatediscounts"}};
		for (Object[] s : screens) {
			held.clear();
			// The cast is unchecked because the table holds plain Objects.
			BaseActivity a = start((Class<? extends BaseActivity>) s[0]);
			for (int i = 1; i < s.length; i++)
				failedReply(a, (String) s[i]);
			assertFalse(s[0].toString(), anyDialogShowing());
			// Expects as many held requests as request names listed for the screen, e.g. three for
			// EventsFilterActivity after its three groups fail.
			assertEquals(s[0].toString(), s.length - 1, held.size());
		}
	}

	@Test
	public void textPagesShowTheirText() {
		Object[][] pages = {{TermsActivity.class, "Euro26 este un card destinat tinerilor pana in 30 de ani"},
				{WhoIsEuro26.class, "emis de Asociatia Euro26 Romania"}, {WhoIsEyca.class, "EYCA, European Youth Card Association"},
				{RewardsActivity.class, "peste 60.000 in toata Europa"}, {ContactActivity.class, "000.555.01.23"}};
		for (Object[] p : pages) {
			Activity a = start((Class<? extends Activity>) p[0]);
			// Each page shows its text in the view with id terms; the class name labels a failing
			// assert.
			assertTrue(p[0].toString(), text(a, R.id.terms).contains((String) p[1]));
		}
	}
}
