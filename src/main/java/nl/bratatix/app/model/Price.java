package nl.bratatix.app.model;

import nl.bratatix.app.data.JsonParam;

import org.json.JSONObject;

/**
 * One price row, with the category it belongs to nested in it.
 */
public class Price {

	private String id;
	private String title;
	private double price;
	private String price_range;
	private int sort_order;
	private PriceCategory category;

	/**
	 * The price may come as a decimal string such as "49.00"; optDouble reads both forms.
	 */
	public Price(JSONObject jObj) {
		if (jObj != null) {
			this.id = jObj.optString(JsonParam.ID);
			this.title = jObj.optString(JsonParam.TITLE);
			this.price = jObj.optDouble(JsonParam.PRICE, 0);
			this.price_range = jObj.optString(JsonParam.PRICE_RANGE);
			this.sort_order = jObj.optInt(JsonParam.SORT_ORDER);
			this.category = new PriceCategory(jObj.optJSONObject(JsonParam.CATEGORY));
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public String getPrice_range() {
		return price_range;
	}

	public int getSort_order() {
		return sort_order;
	}

	public PriceCategory getCategory() {
		return category;
	}
}
