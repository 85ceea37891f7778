/*
 * Checks PriceListMainAdapter, which flattens named sections of PricesListAdapter into one list
 * with a header row ahead of each section. Also checks ErrorResponse, which turns a nested
 * back-end error object into "field: message" lines. Each Price is built from JSON carrying a
 * nested category with an id, title and description.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import nl.bratatix.app.adapters.PriceListMainAdapter;
import nl.bratatix.app.adapters.PricesListAdapter;
import nl.bratatix.app.model.Price;
import nl.bratatix.app.networking.response.ErrorResponse;
import nl.bratatix.app.networking.response.PricesResponse;

import org.json.JSONObject;
import org.junit.Test;

import start.Host;

/** Rules under the prices screen and the error texts: sections, positions, view types, errors. */
public class PriceListRulesTest extends AppTestBase {

	/**
	 * The category title and description are derived from the id, so a header's texts show which
	 * section it heads.
	 */
	private static Price price(String title, String cat, double amount) throws Exception {
		return new Price(new JSONObject().put("title", title).put("price", amount)
				.put("category", new JSONObject().put("id", cat).put("title", "Cat " + cat).put("description", "About " + cat)));
	}

	private PricesListAdapter section(Price... prices) {
		return new PricesListAdapter(app, new ArrayList<>(Arrays.asList(prices)));
	}

	@Test
	public void sectionsOfDifferentSizesMapPositionsHeadersAndViewTypes() throws Exception {
		PriceListMainAdapter main = new PriceListMainAdapter(app);
		main.addSection("a", section(price("a1", "a", 1), price("a2", "a", 2)));
		main.addSection("b", section(price("b1", "b", 3), price("b2", "b", 4), price("b3", "b", 5)));
		main.addSection("c", section());
		FrameLayout parent = new FrameLayout(app);

		// Section a (2 prices) and section b (3 prices) give 1+2 + 1+3 = 7 rows. The empty section
		// c adds no header.
		assertEquals(7, main.getCount());
		// Type 0 is for headers, then 1 and 2 are for the rows of a and b, in the order the
		// sections were added.
		assertEquals(3, main.getViewTypeCount());
		Object[] items = {"a", "a1", "a2", "b", "b1", "b2", "b3"};
		int[] types = {0, 1, 1, 0, 2, 2, 2};
		for (int i = 0; i < 7; i++) {
			Object item = main.getItem(i);
			assertEquals(items[i], item instanceof Price ? ((Price) item).getTitle() : item);
			assertEquals(types[i], main.getItemViewType(i));
			// Headers are not enabled; price rows are.
			assertEquals(types[i] != 0, main.isEnabled(i));
		}
		// Past the last row, getItem gives null rather than throwing.
		assertNull(main.getItem(7));
		assertEquals(Arrays.asList("Cat b", "About b"), Host.visibleTexts(main.getView(3, null, parent)));
		// A price row shows its title, then the amount with a currency sign: 5 shows as the sign
		// followed by 5.
		assertEquals(Arrays.asList("b3", "\u20ac5"), Host.visibleTexts(main.getView(6, null, parent)));

		// Adding under an existing name grows that section: a3 takes position 3 and pushes b's
		// header from 3 to 4.
		main.addSection("a", section(price("a3", "a", 6)));
		assertEquals(8, main.getCount());
		assertEquals("a3", ((Price) main.getItem(3)).getTitle());
		assertEquals("b", main.getItem(4));
		assertEquals(Arrays.asList("Cat b", "About b"), Host.visibleTexts(main.getView(4, null, parent)));

		// Position 8 is the header of the new section, whose Price came from null JSON; that
		// header shows no text.
		main.addSection("none", section(new Price(null)));
		assertTrue(Host.visibleTexts(main.getView(8, null, parent)).isEmpty());
	}

	@Test
	public void nestedBackEndErrorsFlattenToFieldMessages() throws Exception {
		// Messages are prefixed with the innermost key (email, not guest_user). The plain string
		// under detail yields no line.
		JSONObject body = new JSONObject("{\"error\": {\"guest_user\": {\"email\": [\"Enter a valid email.\", \"Too long.\"]},"
				+ " \"address\": [\"This field is required.\"], \"detail\": \"plain\"}}");
		assertEquals(Arrays.asList("email: Enter a valid email.", "email: Too long.", "address: This field is required."),
				new ErrorResponse(body).getErrors());
		// A null body gives null errors rather than an empty list.
		assertNull(new ErrorResponse(null).getErrors());

		// A body holding only an error leaves the prices null and exposes the error through
		// getError.
		PricesResponse failed = new PricesResponse(new JSONObject("{\"error\": {\"limit\": [\"Too big.\"]}}"));
		assertNull(failed.getPrices());
		assertEquals(Arrays.asList("limit: Too big."), failed.getError().getErrors());
	}
}
