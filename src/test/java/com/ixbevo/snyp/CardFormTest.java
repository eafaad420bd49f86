/*
 * Robolectric tests that walk the card application through its three screens against the test web
 * service. Step one loads counties and localities, validates fields and the personal numeric code,
 * and passes the form on as a HashMap extra. Step two adds the student status and terms acceptance
 * and asks the service to check for duplicates. The confirmation screen previews the card, and
 * submitting it leads to the final page. The last test then logs in with the new account, ties it
 * to MyCard, and checks that the same card number appears there.
 */
package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CardFormTest extends AppTest {

	/** A Romanian CNP for that birth date, with its check digit right or wrong. */
	static String cnp(LocalDate birth, boolean rightCheck) {
		// Builds 12 digits: 5 for births from 2000 on, 1 otherwise, then YYMMDD, then fixed 12000.
		// A birth on 2004-01-01 gives 504010112000.
		String s = (birth.getYear() >= 2000 ? "5" : "1")
				+ String.format("%02d%02d%02d", birth.getYear() % 100, birth.getMonthValue(), birth.getDayOfMonth()) + "12000";
		int sum = 0;
		// Multiplies each digit by the weight at the same index. For 504010112000 that is
		// 10+0+36+0+4+0+3+5+16+0+0+0 = 74.
		for (int i = 0; i < 12; i++)
			sum += ("279146358279".charAt(i) - '0') * (s.charAt(i) - '0');
		// A remainder of 10 becomes 1; 74 % 11 = 8, so the check digit is 8.
		int check = sum % 11 == 10 ? 1 : sum % 11;
		// (check+1)%10 always differs from check, so the wrong variant ends in 9 here, and a check
		// of 9 wraps to 0.
		return s + (rightCheck ? check : (check + 1) % 10);
	}

	private static void type(GetCardP1Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Opens step one, waits for the county list to fill beyond its placeholder, and expects 4
	 * entries. It then picks county 1 and waits for that county's 4 localities to load.
	 */
	private static GetCardP1Activity stepOneWithCounty() {
		GetCardP1Activity a = start(GetCardP1Activity.class);
		Spinner judet = (Spinner) a.findViewById(R.id.judet);
		Spinner localitate = (Spinner) a.findViewById(R.id.localitate);
		waitFor(() -> judet.getAdapter().getCount() > 1);
		assertEquals(4, judet.getAdapter().getCount());
		judet.setSelection(1);
		waitFor(() -> localitate.getAdapter() != null && localitate.getAdapter().getCount() == 4);
		assertEquals("Turda", localitate.getAdapter().getItem(2));
		return a;
	}

	@Test
	public void stepOneLoadsLocalitiesAndShowsTheEmptyFormsErrors() {
		GetCardP1Activity a = stepOneWithCounty();
		// Clicking next on an empty form opens CustomDialog instead of step two.
		click(a, R.id.next);
		assertEquals(CustomDialog.class.getName(), started(a));
		// Each failed rule adds one line ending in a newline, in this fixed order.
		String error = "Completeaza toate campurile cu rosu\nCNP incorect\nAdresa de email invalida\n"
				+ "Parola introdusa nu este aceeasi cu confirmarea parolei\n";
		assertEquals(error, last.getStringExtra("error"));
		CustomDialog d = start(CustomDialog.class, last);
		assertEquals("Eroare", text(d, R.id.dialog_title));
		assertEquals(error, text(d, R.id.dialog_msg));
	}

	@Test
	public void failedCountyAndLocalityRepliesLeaveThePlaceholdersMarkedRed() {
		// Held requests never reach the server, so the spinners keep only their placeholders.
		holdRequests();
		GetCardP1Activity a = start(GetCardP1Activity.class);
		// Feeds each screen the empty reply of a failed request, which must not crash the handler.
		failedReply(a, "judet");
		failedReply(a, "localitati");
		click(a, R.id.next);
		assertEquals(CustomDialog.class.getName(), started(a));
		// The unanswered spinners still count as unfilled and get the red background.
		for (int id : new int[] {R.id.judet, R.id.localitate})
			assertEquals(R.drawable.footer_contact_red, shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId());
	}

	@Test
	public void stepOneChecksARomaniansCnpAndHandsTheFormOn() {
		GetCardP1Activity a = stepOneWithCounty();
		((Spinner) a.findViewById(R.id.localitate)).setSelection(1);
		for (int id : new int[] {R.id.bday_zi, R.id.bday_luna, R.id.bday_an})
			((Spinner) a.findViewById(id)).setSelection(1);
		type(a, R.id.fname, "Ioana");
		type(a, R.id.lname, "Pop");
		type(a, R.id.strada, "Str. Lunga");
		type(a, R.id.nr, "3");
		type(a, R.id.email, "ioana@example.com");
		type(a, R.id.phone, "0700000003");
		type(a, R.id.pass, "p");
		type(a, R.id.pass_c, "p");
		// An age of 20 is within range, so the wrong check digit alone produces the error.
		String wrong = cnp(LocalDate.now().minusYears(20), false);
		type(a, R.id.cnp, wrong);
		click(a, R.id.next);
		assertEquals(CustomDialog.class.getName(), started(a));
		assertTrue(last.getStringExtra("error").contains("CNP invalid"));

		((RadioButton) a.findViewById(R.id.alt)).setChecked(true);
		click(a, R.id.next);
		assertEquals(GetCardP2Activity.class.getName(), started(a));
		assertEquals("alta", ((HashMap<?, ?>) last.getSerializableExtra("form")).get("cetatenia"));

		((RadioButton) a.findViewById(R.id.ro)).setChecked(true);
		// Back to Romanian with a correct check digit, the form passes as well.
		type(a, R.id.cnp, cnp(LocalDate.now().minusYears(20), true));
		click(a, R.id.next);
		assertEquals(GetCardP2Activity.class.getName(), started(a));
		HashMap<?, ?> form = (HashMap<?, ?>) last.getSerializableExtra("form");
		assertEquals("romana", form.get("cetatenia"));
		assertEquals("Cluj-Napoca", form.get("city"));
		assertEquals("Cluj", form.get("judet"));
		// Index 1 of the day, month and year spinners gives 1/1 and the year 31 years back,
		// unpadded as d/m/yyyy.
		assertEquals("1/1/" + (LocalDate.now().getYear() - 31), form.get("birthday"));
	}

	@Test
	public void cnpRules() {
		GetCardP1Activity a = start(GetCardP1Activity.class);
		// Cases cover a valid code, a wrong check digit, a wrong length, an age of 31 years and 2
		// months, and an age of 13. The expected error is empty only for the valid code.
		Object[][] cases = {
				{cnp(LocalDate.now().minusYears(20), true), ""},
				{cnp(LocalDate.now().minusYears(20), false), "CNP invalid\n"},
				{"123", "CNP incorect\n"},
				{cnp(LocalDate.now().minusYears(31).minusMonths(2), true), "Varsta maxima este 30 de ani\n"},
				{cnp(LocalDate.now().minusYears(13), true), "Varsta minima este 14 de ani\n"}};
		for (Object[] c : cases) {
			// checkCNP adds to error rather than replacing it, so it is reset before each case.
			a.error = "";
			// The CNP is the assertion message; checkCNP must return true exactly when no error is
			// expected.
			assertEquals(c[0].toString(), ((String) c[1]).isEmpty(), a.checkCNP((String) c[0]));
			assertEquals(c[1], a.error);
		}
	}

	/**
	 * The fields array alternates key and value, so i steps by 2, and bloc, scara and apartament
	 * are empty.
	 */
	static HashMap<String, String> form(String email, String cnp, String city) {
		HashMap<String, String> form = new HashMap<String, String>();
		String[] fields = {"cnp", cnp, "firstname", "Ioana", "lastname", "Test", "email", email, "password1", "parola789",
				"birthday", "1/1/2004", "strada", "Str. Lunga", "numar", "3", "bloc", "", "scara", "", "apartament", "",
				"telefon", "0700000009", "judet", "Cluj", "city", city, "codpostal", "400000", "cetatenia", "romana"};
		for (int i = 0; i < fields.length; i += 2)
			form.put(fields[i], fields[i + 1]);
		return form;
	}

	private static Intent intent(Class<?> cls, HashMap<String, String> form) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("form", form);
	}

	/**
	 * Starts step two with the given form and waits for the university list; 4 entries are
	 * expected.
	 */
	private static GetCardP2Activity stepTwo(HashMap<String, String> form) {
		GetCardP2Activity a = start(GetCardP2Activity.class, intent(GetCardP2Activity.class, form));
		Spinner universitate = (Spinner) a.findViewById(R.id.universitate);
		waitFor(() -> universitate.getAdapter() != null);
		assertEquals(4, universitate.getAdapter().getCount());
		return a;
	}

	/**
	 * The outcome of next can wait on a service reply, so the test waits for any started activity
	 * before reading it.
	 */
	private static String errorAfterNext(GetCardP2Activity a) {
		click(a, R.id.next);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(CustomDialog.class.getName(), started(a));
		return last.getStringExtra("error");
	}

	@Test
	public void stepTwoRefusesWithoutTermsOrForATakenEmail() {
		// This email already belongs to fixture account uid 1, so the duplicate check is expected
		// to fail once the terms are accepted.
		GetCardP2Activity a = stepTwo(form("ana.pop@example.com", "", "Cluj-Napoca"));
		// a student with a university who then says no is no longer sent as one
		((RadioButton) a.findViewById(R.id.y_student)).setChecked(true);
		((Spinner) a.findViewById(R.id.universitate)).setSelection(1);
		((RadioButton) a.findViewById(R.id.n_student)).setChecked(true);
		assertEquals("Trebuie sa fiti de acord cu termenii si conditiile euro26 pentru a obtine un card", errorAfterNext(a));
		// Switching back to not-student removes both student keys from the form, not just the
		// visible choice.
		assertNull(a.form.get("student"));
		assertNull(a.form.get("universitate"));
		((CheckBox) a.findViewById(R.id.terms)).setChecked(true);
		// The terms check runs first; the duplicate error appears only after the box is ticked.
		assertEquals("Exista deja un cont cu aceasta adresa de email sau cu acelasi CNP", errorAfterNext(a));
	}

	@Test
	public void cardAppliedForIsPreviewedSubmittedAndShownOnMyCardAfterLogin() {
		// An age of 22 keeps the generated CNP within the allowed range.
		String cnp = cnp(LocalDate.now().minusYears(22), true);
		GetCardP2Activity a = stepTwo(form("ioana.test@example.com", cnp, "Dej"));
		((RadioButton) a.findViewById(R.id.y_student)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.universitate).getVisibility());
		((Spinner) a.findViewById(R.id.universitate)).setSelection(1);
		((CheckBox) a.findViewById(R.id.terms)).setChecked(true);
		click(a, R.id.next);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(GetCardConfirm.class.getName(), started(a));
		HashMap<?, ?> form = (HashMap<?, ?>) last.getSerializableExtra("form");
		// The university picked at index 1 determines the card type passed on.
		assertEquals("CJ-UBB", form.get("cardtype"));
		assertEquals("Da", form.get("student"));

		GetCardConfirm c = start(GetCardConfirm.class, last);
		waitFor(() -> text(c, R.id.card_no).length() > 0);
		String cardNo = text(c, R.id.card_no);
		// That card type selects the card_cj image in the preview.
		assertEquals(R.drawable.card_cj, shadowOf(((ImageView) c.findViewById(R.id.card)).getDrawable()).getCreatedFromResId());
		assertEquals("Ioana Test", text(c, R.id.card_nume));
		assertEquals("Date of birth: 1/1/2004", text(c, R.id.card_data));
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, so 1 is added; the expiry is this month four years ahead.
		assertEquals("Valid thru: " + (now.get(Calendar.MONTH) + 1) + "/" + (now.get(Calendar.YEAR) + 4), text(c, R.id.card_valid));
		// No office address appears for this card type.
		assertEquals(View.GONE, c.findViewById(R.id.card_adresa).getVisibility());
		assertEquals("ioana.test@example.com", text(c, R.id.card_email));
		assertEquals("0700000009", text(c, R.id.card_telefon));

		// Back passes the same form to step two, so nothing entered is lost.
		c.onBackPressed();
		assertEquals(GetCardP2Activity.class.getName(), started(c));
		assertEquals(form, last.getSerializableExtra("form"));
		// Submitting the card request opens the final page, which repeats the email.
		click(c, R.id.get_card_submit);
		assertEquals(GetCardEndActivity.class.getName(), started(c));
		GetCardEndActivity end = start(GetCardEndActivity.class, last);
		assertTrue(text(end, R.id.terms).contains("ioana.test@example.com"));
		assertTrue(text(end, R.id.terms).contains("10 zile lucratoare"));

		// Logs in with the new email and its form password, then opens MyCard with the uid saved
		// by that login.
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.user)).setText("ioana.test@example.com");
		((EditText) login.findViewById(R.id.pass)).setText("parola789");
		click(login, R.id.send);
		waitFor(login::isFinishing);
		MyCard card = start(MyCard.class);
		waitFor(() -> text(card, R.id.card_no).length() > 0);
		// The submitted account must show the number shown in the preview.
		assertEquals(cardNo, text(card, R.id.card_no));
		assertEquals("Ioana Test", text(card, R.id.card_nume));
	}

	@Test
	public void cardPreviewPicksImageByTypeAndShowsTheOfficeAddress() {
		HashMap<String, String> tm = form("x@example.com", "", "Timisoara");
		tm.put("cardtype", "TM-UVT");
		// A TM-UVT card type selects card_tm and one office address, while no card type selects
		// card_gen and another. Each card number comes from the service reply.
		Object[][] cases = {{tm, "E26-000002", R.drawable.card_tm, "Bd. Exemplu 2, Timisoara"},
				{form("x@example.com", "", "Cluj-Napoca"), "E26-000001", R.drawable.card_gen, "Str. Exemplu 1, Cluj-Napoca"}};
		for (Object[] k : cases) {
			GetCardConfirm c = start(GetCardConfirm.class, intent(GetCardConfirm.class, (HashMap<String, String>) k[0]));
			waitFor(() -> text(c, R.id.card_no).length() > 0);
			assertEquals(k[1], text(c, R.id.card_no));
			assertEquals(k[2], shadowOf(((ImageView) c.findViewById(R.id.card)).getDrawable()).getCreatedFromResId());
			assertEquals(k[3], text(c, R.id.card_adresa));
			// In both cases the address row is shown.
			assertFalse(c.findViewById(R.id.card_adresa).getVisibility() == View.GONE);
		}
	}
}
