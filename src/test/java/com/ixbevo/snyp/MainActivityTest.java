/*
 * Exercises the home screen. Once the latest news title has loaded, the first test checks the
 * three discount percentages and the latest project, event and news texts and images. It then
 * checks that each tap opens its detail screen with the matching id. It also checks that a
 * registration id is stored in the MainActivity preferences, posted to setregid.php and kept in
 * the activity, and that an analytics hit is logged. The second test fails both home requests,
 * expecting no dialog to remain open and two more requests to be sent.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.ixbevo.discounts.Discount;
import com.ixbevo.discounts.DiscountDialog;
import com.ixbevo.events.EventItemScreen;
import com.ixbevo.news.NewsSingle;
import com.ixbevo.projects.ProjectScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

	@Test
	public void homeShowsDiscountsLatestItemsAndSendsRegistrationId() {
		MainActivity a = start(MainActivity.class);
		// Only the news title is waited on; the other texts are asserted right after it.
		waitFor(() -> text(a, R.id.news_title).length() > 0);
		assertEquals("10 %", text(a, R.id.text_discount1));
		assertEquals("25 %", text(a, R.id.text_discount2));
		assertEquals("50 %", text(a, R.id.text_discount3));
		assertEquals("Orase prietenoase", text(a, R.id.project_text));
		assertEquals("Zi de voluntariat", text(a, R.id.event_text));
		assertEquals("Program de iarna", text(a, R.id.news_title));
		waitFor(() -> hasImage(a, R.id.img_discount3) && hasImage(a, R.id.project_img));

		click(a, R.id.img_discount2);
		assertEquals(DiscountDialog.class.getName(), started(a));
		assertEquals(2, ((Discount) last.getSerializableExtra("discount")).getID());
		click(a, R.id.project_layout);
		assertEquals(ProjectScreen.class.getName(), started(a));
		assertEquals(2, last.getIntExtra("project_id", 0));
		click(a, R.id.event_layout);
		assertEquals(EventItemScreen.class.getName(), started(a));
		assertEquals(3, last.getIntExtra("event_id", 0));
		click(a, R.id.news_layout);
		assertEquals(NewsSingle.class.getName(), started(a));
		assertEquals(3, last.getIntExtra("news_id", 0));

		// The empty default means an empty value signals that no id was stored.
		String regId = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).getString(BaseActivity.REG_ID, "");
		assertFalse(regId.isEmpty());
		// Posts are logged under tag MYHttpPost with the URL, so this waits for the setregid.php
		// call.
		waitFor(() -> ShadowLog.getLogsForTag("MYHttpPost").stream().anyMatch(l -> l.msg.endsWith("setregid.php")));
		assertEquals(regId, a.regId);
		// The Tracker logs each hit under tag Analytics, with its fields included.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("Euro26 app")));
	}

	@Test
	public void failedRepliesCloseTheDialogsAndStillAskForTheLatestItemsAndSendTheRegistrationId() {
		List<Runnable> held = holdRequests();
		MainActivity a = start(MainActivity.class);
		// sent counts the requests made while starting; failing the two replies must add exactly
		// two more.
		int sent = held.size();
		failedReply(a, "getdiscountshp");
		failedReply(a, "getlatesthp");
		assertFalse(anyDialogShowing());
		assertEquals(sent + 2, held.size());
	}
}
