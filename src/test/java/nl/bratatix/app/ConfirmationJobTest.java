/*
 * Runs the whole confirmation flow against the replacement back-end. ConfirmationActivity sends
 * the user in turn to ContactActivity and BookingActivity, driven through the helpers of
 * ContactJobTest and BookingJobTest, and then posts the booking. Results are checked on the
 * server's recorded bookings and on the dialog shown afterwards. Each booking is found by a name
 * made unique with a random UUID, so no earlier record on the server can match. The remaining
 * tests cover dropped empty fields, re-asking for blank contact details, and how DataCache writes
 * recent addresses and reads them back.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.fragments.StaticMapFragment;
import nl.bratatix.app.model.Installation;
import nl.bratatix.app.model.RecentAddress;
import nl.bratatix.app.networking.ApiExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

public class ConfirmationJobTest extends AppTestBase {

	/**
	 * Only the address line and coordinates are set; every other Address field stays empty.
	 */
	static Address address(String line, double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/** The confirmation screen as the main screen opens it. */
	static ConfirmationActivity open(String line, double lat, double lng) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class)
				.putExtra("address", address(line, lat, lng)).putExtra("location", new LatLng(lat, lng));
		return Robolectric.buildActivity(ConfirmationActivity.class, i).setup().get();
	}

	private Map<String, String> booking(String name) {
		for (Map<String, String> b : server.bookings()) {
			// Server records are flat maps, with dotted keys for nested fields such as the guest
			// user's name.
			if (name.equals(b.get("guest_user.name"))) {
				return b;
			}
		}
		// Stays null until the server has stored the booking, which callers poll for.
		return null;
	}

	/** Confirms, then enters what the screen asks for in turn: contact, then service; confirms again. */
	private ConfirmationActivity book(String line, String name, int row, String comments, Uri photo, String availability) {
		ConfirmationActivity conf = open(line, 52.0932, 5.1183);
		// The first confirm, with no contact yet, opens ContactActivity, and enterContact takes
		// that intent.
		conf.findViewById(R.id.confirmButton).performClick();
		ContactJobTest.enterContact(conf, name, "0612345678", "anna@example.nl");
		// The second confirm has contact details but no service, so it opens BookingActivity.
		conf.findViewById(R.id.confirmButton).performClick();
		BookingJobTest.pick(conf, BookingJobTest.openBooking(conf), row, comments, photo, availability);
		// The third confirm has everything filled in and sends the booking.
		conf.findViewById(R.id.confirmButton).performClick();
		return conf;
	}

	private static Dialog waitForDialog() {
		// Waits for a dialog that is showing, since it appears only after the server answers.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmingSendsTheBookingAndRemembersTheAddress() throws Exception {
		Installation inst = new Installation();
		inst.setApp_identifier("nl.bratatix.app");
		inst.setDevice_token(UUID.randomUUID().toString());
		// Registers an installation and caches its id first, so the booking carries it in its
		// installation field.
		ApiExecutor.executeCreateInstallation(app, inst, r -> DataCache.saveIdentifier(app, r.getInstallation().getId()));
		Host.waitUntil(() -> DataCache.getIdentifier(app) != null);
		File jpeg = new File(app.getCacheDir(), "bike.jpg");
		// A real 40x30 JPEG on disk, so the photo has content to send.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		String name = "Anna " + UUID.randomUUID();

		// Row 1 is the brakes category.
		ConfirmationActivity conf = book("Neude 11, 3512 AE Utrecht", name, 1, "Brakes squeak", Uri.fromFile(jpeg), "Mornings");
		StaticMapFragment map = (StaticMapFragment) conf.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The map fragment's marker sits at the booking's coordinates.
		assertEquals(new LatLng(52.0932, 5.1183), map.getMap().getMarkers().get(0).getPosition());
		Host.waitUntil(() -> booking(name) != null);
		Map<String, String> b = booking(name);
		assertEquals("0612345678", b.get("guest_user.phone"));
		assertEquals("anna@example.nl", b.get("guest_user.email"));
		assertEquals("Neude 11, 3512 AE Utrecht", b.get("address"));
		// The record holds coordinates as strings.
		assertEquals("52.0932", b.get("latitude"));
		assertEquals("5.1183", b.get("longitude"));
		assertEquals("Brakes squeak", b.get("comments"));
		assertEquals("Mornings", b.get("availability"));
		assertEquals("a72e9d14-0c3b-4f68-b5a1-6e2d8c9f0a42", b.get("price_category"));
		assertEquals(DataCache.getIdentifier(app), b.get("installation"));
		// Only presence is checked; the photo's content is not compared.
		assertNotNull(b.get("photo"));

		Dialog d = waitForDialog();
		assertEquals("Booking sent", text(d, R.id.dialogTitle));
		d.findViewById(R.id.button).performClick();
		// OK on the success dialog closes the screen.
		assertTrue(conf.isFinishing());

		DataCache cache = DataCache.getInstance(app);
		// Emptying the in-memory map and reloading shows that the address was written to the file,
		// not just held in memory.
		cache.setAddresses(new HashMap<>());
		cache.loadCachedSettings(app);
		assertEquals("Neude 11, 3512 AE Utrecht", cache.getAddressesArray().get(0).getAddress());
	}

	@Test
	public void aRefusedBookingListsTheServersErrors() {
		// The server does not know this id, so it refuses the booking.
		DataCache.saveIdentifier(app, "unknown-" + UUID.randomUUID());
		ConfirmationActivity conf = book("Neude 11, Utrecht", "Refused " + UUID.randomUUID(), 0, "x", null, "y");

		Dialog d = waitForDialog();
		assertEquals("Booking failed", text(d, R.id.dialogTitle));
		// Each server error becomes one line: a dash, the field, a colon, the message and a CRLF.
		assertEquals("- installation: Unknown installation.\r\n", text(d, R.id.dialogText));
		d.findViewById(R.id.button).performClick();
		// After a failure the screen stays open for another try.
		assertFalse(conf.isFinishing());
	}

	@Test
	public void emptyOptionalFieldsAndOtherAreLeftOut() {
		String name = "Other " + UUID.randomUUID();
		// Row 3 is Other; comments and availability are empty, there is no photo, and no
		// installation is registered in this test.
		book("Neude 11, Utrecht", name, 3, "", null, "");
		Host.waitUntil(() -> booking(name) != null);
		Map<String, String> b = booking(name);
		// Each key must be absent, not merely empty; the assertion message names the key that
		// failed.
		for (String absent : new String[] {"comments", "availability", "price_category", "installation", "photo"}) {
			assertFalse(absent, b.containsKey(absent));
		}
	}

	@Test
	public void blankContactDetailsAreAskedForAgain() {
		ConfirmationActivity conf = open("Neude 11, Utrecht", 52.0932, 5.1183);
		conf.findViewById(R.id.serviceButton).performClick();
		// The service is picked first, so the contact details are the only thing missing.
		BookingJobTest.pick(conf, BookingJobTest.openBooking(conf), 0, "x", null, "y");
		conf.findViewById(R.id.detailsButton).performClick();
		// The name is a single space.
		ContactJobTest.enterContact(conf, " ", "0612345678", "anna@example.nl");

		// Confirm must treat the blank name as missing and open ContactActivity again instead of
		// sending.
		conf.findViewById(R.id.confirmButton).performClick();
		Intent next = shadowOf(conf).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void recentAddressesSurviveTheFileNewestFirstOncePerAddress() {
		DataCache cache = DataCache.getInstance(app);
		// Timestamps 100, 300 and 500; the third entry repeats the first address with a newer
		// time.
		cache.addAddress(new RecentAddress(address("Oudegracht 158, Utrecht", 52.0894, 5.1201), 100));
		cache.addAddress(new RecentAddress(address("Neude 11, Utrecht", 52.0932, 5.1183), 300));
		cache.addAddress(new RecentAddress(address("Oudegracht 158, Utrecht", 52.0894, 5.1201), 500));
		DataCache.writeToFile(app, cache.getAddresses());

		cache.setAddresses(new HashMap<>());
		cache.loadCachedSettings(app);
		List<RecentAddress> list = cache.getAddressesArray();
		// Two entries: the repeat replaced the older one rather than adding a third.
		assertEquals(2, list.size());
		assertEquals("Oudegracht 158, Utrecht", list.get(0).getAddress());
		// Newest first: the entry at 500 leads, ahead of the one at 300.
		assertEquals(500, list.get(0).getTimestamp());
		// Coordinates survive the round trip through the file.
		assertEquals(52.0894, list.get(0).getLatitude(), 1e-9);
		assertEquals("Neude 11, Utrecht", list.get(1).getAddress());
	}
}
