package nl.bratatix.app.model;

import nl.bratatix.app.data.JsonParam;

import org.json.JSONObject;

/**
 * A price category as the back-end lists it; also the section header of the price list.
 */
public class PriceCategory {

	private String id;
	private String title;
	private String description;
	private String price_range;
	private int sort_order;

	public PriceCategory() {
	}

	/**
	 * A null object leaves every field unset.
	 */
	public PriceCategory(JSONObject jObj) {
		if (jObj != null) {
			this.id = jObj.optString(JsonParam.ID);
			this.title = jObj.optString(JsonParam.TITLE);
			this.description = jObj.optString(JsonParam.DESCRIPTION);
			this.price_range = jObj.optString(JsonParam.PRICE_RANGE);
			this.sort_order = jObj.optInt(JsonParam.SORT_ORDER);
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice_range() {
		return price_range;
	}

	public int getSort_order() {
		return sort_order;
	}
}
