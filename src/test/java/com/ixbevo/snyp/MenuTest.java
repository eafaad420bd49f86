/*
 * Checks the shared menu bar, drop-down and footer from two base screens, TermsActivity and
 * DiscountsMapActivity. Every entry in TARGETS must open its screen, and the footer must show on
 * an xxhdpi screen. The euro26 button toggles the drop-down, and back closes the drop-down before
 * it finishes the activity. When logged in, the account button reads CONT and opens settings, and
 * a partner logo opens its web page.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixbevo.events.EventsFilterActivity;
import com.ixbevo.news.NewsScreen;
import com.ixbevo.projects.ProjectsScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MenuTest extends AppTest {

	/**
	 * Pairs a clickable view id with the activity it must start; the dd_ ids are drop-down
	 * entries.
	 */
	private static final Object[][] TARGETS = {
			{R.id.rewards_menu_button, RewardsActivity.class}, {R.id.get_card_menu_button, GetCardP1Activity.class},
			{R.id.discounts_menu_button, DiscountsActivity.class}, {R.id.cont_menu_buttton, LoginActivity.class},
			{R.id.contact, ContactActivity.class}, {R.id.dd_home, MainActivity.class},
			{R.id.dd_events, EventsFilterActivity.class}, {R.id.dd_projects, ProjectsScreen.class},
			{R.id.dd_terms, TermsActivity.class}, {R.id.dd_news, NewsScreen.class},
			{R.id.dd_who_is_euro26, WhoIsEuro26.class}, {R.id.dd_who_is_eyca, WhoIsEyca.class}};

	@Test
	public void menuBarDropDownAndFooterOpenTheirScreensFromBothBases() {
		// All clicks go to the same activity without restarting it, and each must start the listed
		// class.
		for (Activity a : new Activity[] {start(TermsActivity.class), start(DiscountsMapActivity.class)}) {
			for (Object[] t : TARGETS) {
				click(a, (Integer) t[0]);
				assertEquals(((Class<?>) t[1]).getName(), started(a));
			}
		}
	}

	/**
	 * Runs with xxhdpi resources, where the footer must still be visible.
	 */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void footerShowsOnADenseScreenWithTheKeyboardClosed() {
		for (Activity a : new Activity[] {start(TermsActivity.class), start(DiscountsMapActivity.class)})
			assertEquals(View.VISIBLE, a.findViewById(R.id.footer01).getVisibility());
	}

	@Test
	public void euro26ButtonTogglesDropDownAndBackClosesItFirst() {
		TermsActivity a = start(TermsActivity.class);
		View menu = a.findViewById(R.id.menu);
		assertEquals(View.GONE, menu.getVisibility());
		click(a, R.id.euro26_menu_button);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(a, R.id.euro26_menu_button);
		assertEquals(View.GONE, menu.getVisibility());
		click(a, R.id.euro26_menu_button);
		// Back with the drop-down open only hides it; the second back finishes the activity.
		a.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(!a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void contButtonOpensAccountWhenLoggedIn() {
		// Logs in before the screen starts, so the base reads CONT.
		login(1);
		TermsActivity a = start(TermsActivity.class);
		assertEquals("CONT", text(a, R.id.base_login));
		click(a, R.id.cont_menu_buttton);
		assertEquals(ContSettings.class.getName(), started(a));
	}

	@Test
	public void partnerLogoOpensItsPage() {
		TermsActivity a = start(TermsActivity.class);
		click(a, R.id.main_eyca);
		// The logo sends an ACTION_VIEW intent with the partner's URL.
		Intent i = next(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.eyca.org/", i.getDataString());
	}
}
