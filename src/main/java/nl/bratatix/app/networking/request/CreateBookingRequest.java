/*
 * Turns a Booking into a multipart form body for the bookings endpoint. The body holds an optional
 * photo capped at 960 pixels per side and sent as an image/jpeg file part, guest contact fields,
 * non-empty text fields, coordinates, the cached installation identifier and, for a real category,
 * the price category. It is built once in the constructor and read through getMultipart.
 */
package nl.bratatix.app.networking.request;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.charset.Charset;

import nl.bratatix.app.R;
import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.GuestUser;
import nl.bratatix.app.utils.BitmapUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Request holder for create booking requests to the back-end
 */
public class CreateBookingRequest {

    private MultipartEntity multipart;
    /**
     * Builds the multipart body. For a null booking, multipart stays null. An IOException, such as
     * a photo that can't be read, is thrown on, so no partial booking is sent.
     */
    public CreateBookingRequest(Context context, Booking booking)
    {
        if (booking != null) {

            multipart = new MultipartEntity();
            try {
                if (booking.getPhoto() != null) {
                    // Decodes the photo with 960 passed as the size bound; the check below still
                    // resizes if the decoder returns a larger bitmap.
                    Bitmap bmp = BitmapUtils.getBitmapByUri(context, booking.getPhoto(), 960);
                    Logger.info("Bitmap width", bmp.getWidth() + "");
                    Logger.info("Bitmap height", bmp.getHeight() + "");
                    // Example: a 1280 by 720 bitmap exceeds 960 in width, so it is resized with
                    // 960 as the bound; a 900 by 600 one is sent as is.
                    if (bmp.getHeight() > 960 || bmp.getWidth() > 960)
                    {
                        bmp = BitmapUtils.getResizedBitmap(bmp, 960);
                        Logger.info("Bitmap width scaled", bmp.getWidth() + "");
                        Logger.info("Bitmap height scaled", bmp.getHeight() + "");
                    }

                    multipart.addPart("photo", new FileBody(BitmapUtils.bitmapToFile(bmp, context), "image/jpeg"));
                }
                // UTF-8 is given only for the free-text parts (name, address, availability,
                // comments); phone, email, coordinates and ids use StringBody's default charset.
                Charset chars = Charset.forName("UTF-8");

                GuestUser gu = booking.getGuest_user();
                if (gu != null)
                {
                    multipart.addPart("guest_user.name", new StringBody(gu.getName(), chars));
                    multipart.addPart("guest_user.phone", new StringBody(gu.getPhone()));
                    multipart.addPart("guest_user.email", new StringBody(gu.getEmail()));
                }

                // add address
                if (booking.getAddress() != null && booking.getAddress().length() > 0)
                    multipart.addPart("address", new StringBody(booking.getAddress(), chars));
                // Null or empty text fields are left out of the form rather than sent as empty
                // parts.
                if (booking.getAvailability() != null && booking.getAvailability().length() > 0)
                    multipart.addPart("availability", new StringBody(booking.getAvailability(), chars));
                if (booking.getComments() != null && booking.getComments().length() > 0)
                    multipart.addPart("comments", new StringBody(booking.getComments(), chars));
                // Coordinates are sent on every booking, as Double.toString text such as "52.37".
                double lat = booking.getLatitude();
                multipart.addPart("latitude", new StringBody(Double.toString(lat)));
                double lon = booking.getLongitude();
                multipart.addPart("longitude", new StringBody(Double.toString(lon)));

                // The installation part is added only when DataCache returns an identifier.
                if (DataCache.getIdentifier(context) != null)
                    multipart.addPart("installation", new StringBody(DataCache.getIdentifier(context)));
                // price_category is sent only for a non-empty category name that differs from the
                // localized general_other string; choosing that entry sends no category.
                if (booking.getCategory_name() != null && booking.getCategory_name().length() > 0
                        && !booking.getCategory_name().equals(context.getString(R.string.general_other)))
                    multipart.addPart("price_category", new StringBody(booking.getPrice_category()));
            }
            catch (IOException iex)
            {
                iex.printStackTrace();
                // Wrapping in an unchecked exception keeps the constructor free of a throws
                // clause; executeCreateBooking catches it and reports a null result.
                throw new IllegalStateException(iex);
            }
        }
    }

	public MultipartEntity getMultipart() {
		return multipart;
	}

	public void setMultipart(MultipartEntity multipart) {
		this.multipart = multipart;
	}

}
