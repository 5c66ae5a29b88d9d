// Stand-in for the core library's upgrade group: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public record UpgradeGroup(String name, String translKey) {
	public static final UpgradeGroup NONE = new UpgradeGroup("none", "");
}
