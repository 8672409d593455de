// Stand-in for the UC game SDK (sign-in and billing service), not the real SDK: see README.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean payHistory;
	private final boolean logout;

	public FeatureSwitch(boolean payHistory, boolean logout) {
		this.payHistory = payHistory;
		this.logout = logout;
	}

	public String toString() {
		return "FeatureSwitch(" + payHistory + ", " + logout + ")";
	}
}
