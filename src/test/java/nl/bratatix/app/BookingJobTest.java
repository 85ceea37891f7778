/*
 * Drives BookingActivity under Robolectric: choosing a service category, writing comments, picking
 * or shooting a photo and writing availability. It then checks what lands in the shared Booking
 * singleton and on the confirmation screen. ConfirmationJobTest reuses the static helpers
 * openBooking, waitForList and pick. Each helper waits for the category list, because rows appear
 * only after the replacement server answers. Steps run strictly one at a time, and next idles the
 * main looper around each Next press so fragment transactions have settled.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.PriceCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import start.Host;

public class BookingJobTest extends AppTestBase {

	/** Builds the BookingActivity the caller opened and waits for the categories. */
	static BookingActivity openBooking(Activity from) {
		// The caller must already have started the booking screen; replaying its intent gives the
		// new activity the same extras.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(BookingActivity.class.getName(), next.getComponent().getClassName());
		BookingActivity b = Robolectric.buildActivity(BookingActivity.class, next).setup().get();
		waitForList(b);
		return b;
	}

	static ListView waitForList(BookingActivity b) {
		// Polls until the list view exists and has rows, since the categories arrive from the
		// server after setup.
		Host.waitUntil(() -> b.findViewById(R.id.list) != null && ((ListView) b.findViewById(R.id.list)).getCount() > 0);
		return (ListView) b.findViewById(R.id.list);
	}

	/** Picks a row, writes the comments, picks a photo from the gallery when given, writes the availability, and hands the result back. */
	static void pick(Activity from, BookingActivity b, int row, String comments, Uri photo, String availability) {
		ListView list = waitForList(b);
		// Clicking the row's view, with position and id both set to row, selects that category and
		// moves on to the comments step.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		next(b, comments);
		if (photo != null) {
			b.findViewById(R.id.choosePhoto).performClick();
			Intent gallery = shadowOf(b).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			// Hands the photo back as the gallery's RESULT_OK data, as a real picker would.
			shadowOf(b).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		}
		// Two more Next presses follow: the photo step, which has no text field, and then
		// availability, which ends the activity.
		next(b, null);
		next(b, availability);
		// Feeds the booking screen's result code to the caller's onActivityResult so it can
		// refresh its buttons.
		shadowOf(from).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), null);
	}

	/** Writes the step's text when it has a text field, then presses Next. */
	private static void next(BookingActivity b, String text) {
		// Idling first lets a pending fragment transaction create the step's views before
		// findViewById looks for them.
		shadowOf(Looper.getMainLooper()).idle();
		if (text != null) {
			((EditText) b.findViewById(R.id.textValue)).setText(text);
		}
		shadowOf(b).clickMenuItem(R.id.action_next);
		// Idling after the click runs the transaction that Next commits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choosingAServiceFillsTheBooking() {
		ConfirmationActivity conf = ConfirmationJobTest.open("Neude 11, Utrecht", 52.0932, 5.1183);
		conf.findViewById(R.id.serviceButton).performClick();
		BookingActivity b = openBooking(conf);
		ListView list = (ListView) b.findViewById(R.id.list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((PriceCategory) list.getItemAtPosition(i)).getTitle());
		}
		// The rows hold PriceCategory items, so the titles come straight from the adapter data in
		// the order shown.
		assertEquals(Arrays.asList("Flat tyre", "Brakes", "Gears", "Other"), titles);

		// Row 0 is the first title above; no photo is given.
		pick(conf, b, 0, "Rear wheel flat", null, "Today after 17:00");

		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		Booking booking = Booking.getInstance();
		// The Booking stores the picked category's id as the replacement back-end serves it, not
		// its title.
		assertEquals("3f1c2a8e-5b7d-4e21-9c3a-0d4e5f6a7b81", booking.getPrice_category());
		assertEquals("Rear wheel flat", booking.getComments());
		assertEquals("Today after 17:00", booking.getAvailability());
		// The service button shows the title, a CRLF, then the comments in parentheses.
		assertEquals("Flat tyre\r\n(Rear wheel flat)", ((TextView) conf.findViewById(R.id.serviceButton)).getText().toString());
	}

	@Test
	public void backPopsOneStepAndHomeOnTheFirstStepClearsAndCloses() {
		// Built without an intent, so no caller receives its result.
		BookingActivity b = Robolectric.buildActivity(BookingActivity.class).setup().get();
		ListView list = waitForList(b);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(b.findViewById(R.id.textValue));

		// Back pops the text step off the back stack, so the list returns, the text field is gone
		// and the activity stays open.
		b.onBackPressed();
		waitForList(b);
		assertNull(b.findViewById(R.id.textValue));
		assertFalse(b.isFinishing());

		// Home on the first step cancels and clears the category chosen earlier from Booking.
		shadowOf(b).clickMenuItem(android.R.id.home);
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		assertNull(Booking.getInstance().getPrice_category());
		assertNull(Booking.getInstance().getCategory_name());
	}

	@Test
	public void aCameraPhotoIsKeptAndARemovedOneIsNot() {
		BookingActivity b = Robolectric.buildActivity(BookingActivity.class).setup().get();
		ListView list = waitForList(b);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		next(b, "x");
		b.findViewById(R.id.takePhoto).performClick();
		Intent camera = shadowOf(b).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to the output Uri and returns no data, which is why the result below
		// passes a null Intent.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(shot);
		shadowOf(b).receiveResult(camera, Activity.RESULT_OK, null);
		next(b, null);
		assertEquals(shot, Booking.getInstance().getPhoto());

		// Clearing the photo first shows that the later steps are what set it again.
		Booking.getInstance().setPhoto(null);
		b.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		b.findViewById(R.id.choosePhoto).performClick();
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(shot));
		// Removing a chosen photo must leave none once Next stores the step.
		b.findViewById(R.id.removePhoto).performClick();
		next(b, null);
		assertNull(Booking.getInstance().getPhoto());
	}

	@Test
	public void aCancelledCameraKeepsTheEarlierPhotoAndAShotOutlivesTheScreen() {
		ActivityController<BookingActivity> screen = Robolectric.buildActivity(BookingActivity.class).setup();
		BookingActivity b = screen.get();
		ListView list = waitForList(b);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		next(b, "x");
		// A gallery photo is chosen first so that a cancelled camera afterwards can be shown not
		// to overwrite it.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		b.findViewById(R.id.choosePhoto).performClick();
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		b.findViewById(R.id.takePhoto).performClick();
		// RESULT_CANCELED from the camera must leave the gallery photo in place.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		next(b, null);
		assertEquals(picked, Booking.getInstance().getPhoto());

		b.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		b.findViewById(R.id.takePhoto).performClick();
		Intent camera = shadowOf(b).getNextStartedActivity();
		// recreate rebuilds the activity while the camera is out, as a configuration change would,
		// and the result then reaches the new instance; the pending output Uri must be kept across
		// that.
		BookingActivity again = screen.recreate().get();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		next(again, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Booking.getInstance().getPhoto());
	}
}
