/*
 * Tests ContactActivity: entering name, phone and email, validation that keeps the screen open,
 * and prefilling from the user saved in DataCache. ConfirmationJobTest also uses enterContact and
 * fill. enterContact builds the activity from the intent its caller started and feeds the result
 * code back, so the caller's onActivityResult runs as it would on a device.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.GuestUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactJobTest extends AppTestBase {

	/** Takes the ContactActivity the caller opened, fills it in, confirms and hands the result back. */
	static ContactActivity enterContact(Activity from, String name, String phone, String email) {
		// Fails unless the caller's next started activity is ContactActivity.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
		ContactActivity c = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
		fill(c, name, phone, email);
		shadowOf(c).clickMenuItem(R.id.action_confirm);
		// Only the result code goes back, with no data Intent, so the caller must read the details
		// from shared state.
		shadowOf(from).receiveResult(next, shadowOf(c).getResultCode(), null);
		return c;
	}

	static void fill(ContactActivity c, String name, String phone, String email) {
		((EditText) c.findViewById(R.id.nameValue)).setText(name);
		((EditText) c.findViewById(R.id.phoneValue)).setText(phone);
		((EditText) c.findViewById(R.id.emailValue)).setText(email);
	}

	@Test
	public void contactDetailsAreStoredAndShownOnConfirmation() {
		ConfirmationActivity conf = ConfirmationJobTest.open("Neude 11, Utrecht", 52.0932, 5.1183);
		conf.findViewById(R.id.detailsButton).performClick();
		ContactActivity c = enterContact(conf, "Anna", "0612345678", "anna@example.nl");

		// A valid confirm finishes the screen with RESULT_OK.
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Confirm writes the contact into the Booking singleton and also saves it in DataCache.
		assertEquals("anna@example.nl", Booking.getInstance().getGuest_user().getEmail());
		GuestUser saved = DataCache.getUser(app);
		assertEquals("Anna", saved.getName());
		assertEquals("0612345678", saved.getPhone());
		// The details button shows the name, a CRLF, then the phone in parentheses.
		assertEquals("Anna\r\n(0612345678)", ((TextView) conf.findViewById(R.id.detailsButton)).getText().toString());
	}

	@Test
	public void emptyFieldThenBadEmailKeepTheScreenOpen() {
		ContactActivity c = Robolectric.buildActivity(ContactActivity.class).setup().get();
		// An empty email trips the all-fields check before its format is looked at.
		fill(c, "Anna", "0612345678", "");
		shadowOf(c).clickMenuItem(R.id.action_confirm);
		assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());

		((EditText) c.findViewById(R.id.emailValue)).setText("anna@");
		shadowOf(c).clickMenuItem(R.id.action_confirm);
		// A value with nothing after the at sign fails the email pattern.
		assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());

		assertFalse(c.isFinishing());
		// Neither failed attempt stored anything, in Booking or in DataCache.
		assertNull(Booking.getInstance().getGuest_user());
		assertNull(DataCache.getUser(app));
	}

	@Test
	public void prefillsFromTheSavedUser() {
		GuestUser gu = new GuestUser();
		gu.setName("Bram");
		gu.setEmail("bram@example.nl");
		// No phone is saved, so that field must prefill empty.
		DataCache.saveUser(app, gu);

		ContactActivity c = Robolectric.buildActivity(ContactActivity.class).setup().get();
		assertEquals("Bram", ((EditText) c.findViewById(R.id.nameValue)).getText().toString());
		assertEquals("", ((EditText) c.findViewById(R.id.phoneValue)).getText().toString());
		assertEquals("bram@example.nl", ((EditText) c.findViewById(R.id.emailValue)).getText().toString());
	}
}
