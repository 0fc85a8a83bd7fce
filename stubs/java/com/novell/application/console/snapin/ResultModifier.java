// Stand-in for the admin console's result modifier of a children listing (the host program can't
// be had). Written from its callers in src/main/java: new ResultModifier(name, 0, 0, filterEntry,
// followReferrals), handed to AdminNamespace.getChildren.
package com.novell.application.console.snapin;

public class ResultModifier {

	private final String name;
	private final int start;
	private final int count;
	private final ResultModifierFilterEntry filterEntry;
	private final boolean followReferrals;

	public ResultModifier(String name, int start, int count, ResultModifierFilterEntry filterEntry, boolean followReferrals) {
		this.name = name;
		this.start = start;
		this.count = count;
		this.filterEntry = filterEntry;
		this.followReferrals = followReferrals;
	}

	public String getName() {
		return name;
	}

	public int getStart() {
		return start;
	}

	public int getCount() {
		return count;
	}

	public ResultModifierFilterEntry getFilterEntry() {
		return filterEntry;
	}

	public boolean getFollowReferrals() {
		return followReferrals;
	}
}
