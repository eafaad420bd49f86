/*
 * Robolectric tests of login, password reset, the account screen, notifications and the card view,
 * run against the test web service set up by AppTest. A test puts data in the Views and clicks as
 * a user would. It then runs the looper until the reply lands and checks the screen, the started
 * intents and the local notification store. Fixture account uid 1 has three unread notifications
 * waiting on the server.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbevo.notification.NotificationItem;
import com.ixbevo.notification.Notifications;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {

	/**
	 * Fills in the login fields, sends, and returns the resulting alert as "title: message", for
	 * example "Eroare: Datele sunt incorecte".
	 */
	private static String alertAfterSend(LoginActivity a, String user, String pass) {
		((EditText) a.findViewById(R.id.user)).setText(user);
		((EditText) a.findViewById(R.id.pass)).setText(pass);
		// Clears earlier dialogs so that the wait below only stops for the alert that this send
		// produces.
		ShadowAlertDialog.reset();
		click(a, R.id.send);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	@Test
	public void loginStoresUidAndOpensAccount() {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.user)).setText("ana.pop@example.com");
		((EditText) a.findViewById(R.id.pass)).setText("parola123");
		click(a, R.id.send);
		// The login reply arrives asynchronously, and the activity finishes once it has been
		// handled.
		waitFor(a::isFinishing);
		// Each started() call takes the next queued intent, so the order matters: the account
		// screen with uid 1 first, then the main screen.
		assertEquals(ContSettings.class.getName(), started(a));
		assertEquals(1, last.getIntExtra("uid", 0));
		assertEquals(MainActivity.class.getName(), started(a));
		// The uid must also be saved in AppSharedPref, because screens such as MyCard read it from
		// there.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedPref", 0).getInt("uid", 0));
	}

	@Test
	public void wrongLoginShowsError() {
		assertEquals("Eroare: Datele sunt incorecte", alertAfterSend(start(LoginActivity.class), "ana.pop@example.com", "gresit"));
	}

	@Test
	public void forgottenPasswordHidesPasswordAndResetsKnownEmailOnly() {
		LoginActivity a = start(LoginActivity.class);
		((CheckBox) a.findViewById(R.id.forgot_check)).setChecked(true);
		// Ticking forgotten-password hides the password field, so the reset sends the email with
		// an empty password.
		assertEquals(View.GONE, a.findViewById(R.id.pass).getVisibility());
		assertEquals("Succes: Parola a fost trimisa pe mail", alertAfterSend(a, "mihai.ionescu@example.com", ""));
		// An email the service doesn't know gets the reset error, not a success.
		assertEquals("Eroare: Parola nu s-a putut reseta", alertAfterSend(a, "nimeni@example.com", ""));
	}

	@Test
	public void accountStoresNewNotificationsCountsUnreadAndOpensItsLinks() {
		login(1);
		ContSettings a = start(ContSettings.class);
		// The badge becomes visible only once the fetched notifications have been stored and
		// counted.
		waitFor(() -> a.findViewById(R.id.unread).getVisibility() == View.VISIBLE);
		assertEquals("3", text(a, R.id.unread));
		// Confirms that the three server notifications were written to the local database, not
		// only counted.
		assertEquals(3, a.mDbHelper.getNotifications().size());

		click(a, R.id.cont_settings);
		assertEquals(ContActivity.class.getName(), started(a));
		assertEquals(1, last.getIntExtra("uid", 0));
		click(a, R.id.my_card);
		assertEquals(MyCard.class.getName(), started(a));
		click(a, R.id.my_notification);
		assertEquals(Notifications.class.getName(), started(a));
	}

	@Test
	public void notificationCountRules() {
		login(1);
		ContSettings first = start(ContSettings.class);
		waitFor(() -> first.findViewById(R.id.unread).getVisibility() == View.VISIBLE);
		// Marks the first stored notification read (status 1) before the next account screen
		// opens.
		first.mDbHelper.updateNotification(first.mDbHelper.getNotifications().get(0).getId(), 1);
		// entries already stored are not stored again; read ones leave the badge
		ContSettings again = start(ContSettings.class);
		// Waits for the progress dialog to close, which means the second fetch has been handled.
		waitFor(() -> again.Dialog != null && !again.Dialog.isShowing());
		// Still 3 rows: the same three entries fetched again are not inserted twice.
		assertEquals(3, again.mDbHelper.getNotificationsCount());
		// 3 stored minus 1 read gives a badge of 2.
		assertEquals("2", text(again, R.id.unread));
		// nothing unread: no badge
		for (int i = 0; i < 3; i++)
			again.mDbHelper.updateNotification(again.mDbHelper.getNotifications().get(i).getId(), 1);
		// With all three read the badge is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, start(ContSettings.class).findViewById(R.id.unread).getVisibility());
	}

	@Test
	public void accountDetailsShowTheAccount() {
		// ContActivity takes the uid from its intent extra rather than from the stored login.
		ContActivity a = start(ContActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), ContActivity.class).putExtra("uid", 1));
		// City is the last field checked, so waiting on it shows the reply has been applied.
		waitFor(() -> text(a, R.id.city).length() > 0);
		assertEquals("Ana Pop", text(a, R.id.name));
		assertEquals("ana.pop@example.com", text(a, R.id.email));
		assertEquals("0700000001", text(a, R.id.phone));
		assertEquals("12/5/2001", text(a, R.id.bday));
		assertEquals("Cluj-Napoca", text(a, R.id.city));
	}

	/**
	 * Builds the row at pos through the adapter and returns the resource id its circle background
	 * was created from.
	 */
	private static int circle(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		return shadowOf(row.findViewById(R.id.circle).getBackground()).getCreatedFromResId();
	}

	@Test
	public void notificationsListMarksTappedOneRead() {
		login(1);
		Notifications a = start(Notifications.class);
		ListView list = (ListView) a.findViewById(R.id.notifications_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Unread notifications are drawn with the red circle.
		assertEquals(R.drawable.circle_red, circle(list, 0));

		// Tapping a row opens the detail screen and marks that notification read.
		shadowOf(list).performItemClick(0);
		assertEquals(NotificationItem.class.getName(), started(a));
		assertEquals("Bine ai venit", last.getStringExtra("title"));
		NotificationItem item = start(NotificationItem.class, last);
		assertEquals("Bine ai venit", text(item, R.id.dialog_title));
		assertEquals("Aplicatia Euro26 iti arata reducerile din apropiere.", text(item, R.id.dialog_msg));
		// The same list redraws the row green straight away, without being reloaded.
		assertEquals(R.drawable.circle_green, circle(list, 0));

		// A fresh screen reloads from the database: row 0 stays green while row 1, never tapped,
		// stays red.
		Notifications again = start(Notifications.class);
		ListView list2 = (ListView) again.findViewById(R.id.notifications_list);
		waitFor(() -> list2.getAdapter() != null);
		assertEquals(3, list2.getAdapter().getCount());
		assertEquals(R.drawable.circle_green, circle(list2, 0));
		assertEquals(R.drawable.circle_red, circle(list2, 1));
	}

	@Test
	public void myCardShowsTheLoggedInHoldersCard() {
		login(1);
		MyCard a = start(MyCard.class);
		// Card fields stay empty until the user reply has been handled.
		waitFor(() -> text(a, R.id.card_no).length() > 0);
		assertEquals("E26-000001", text(a, R.id.card_no));
		assertEquals("Ana Pop", text(a, R.id.card_nume));
		// MyCard adds the "Date of birth: " prefix to the raw bday value from the reply.
		assertEquals("Date of birth: 12/5/2001", text(a, R.id.card_data));
		assertEquals("ana.pop@example.com", text(a, R.id.card_email));
		assertEquals("0700000001", text(a, R.id.card_telefon));
		// The card image view comes from the reused confirmation layout.
		assertNotNull(a.findViewById(R.id.card));
	}
}
