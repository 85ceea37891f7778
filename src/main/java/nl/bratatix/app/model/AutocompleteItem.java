/*
 * Pairs a recent address with a flag that says whether the entry is a recent address. Both values
 * are set through the constructor or the setters and are read back unchanged.
 */
package nl.bratatix.app.model;

public class AutocompleteItem{
	
	private boolean isRecentAddress = false;
	private RecentAddress address;
	
	public AutocompleteItem(){}
	
	public AutocompleteItem(boolean isRecentAddress, RecentAddress address){
		this.isRecentAddress = isRecentAddress;
		this.address = address;
	}

	public boolean isRecentAddress() {
		return this.isRecentAddress;
	}

	public void setRecentAddress(boolean isRecentAddress) {
		this.isRecentAddress = isRecentAddress;
	}

	public RecentAddress getAddress() {
		return this.address;
	}

	public void setAddress(RecentAddress address) {
		this.address = address;
	}
}
