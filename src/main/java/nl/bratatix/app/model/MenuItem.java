package nl.bratatix.app.model;

/**
 * One row of the sliding menu: its name and the drawable shown beside it.
 */
public class MenuItem {

	private String name;
	private int imageResourceId;

	public MenuItem(String name, int imageResourceId) {
		this.name = name;
		this.imageResourceId = imageResourceId;
	}

	public String getName() {
		return name;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}
}
