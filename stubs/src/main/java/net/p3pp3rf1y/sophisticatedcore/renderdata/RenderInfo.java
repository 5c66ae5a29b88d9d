// Stand-in for the core library's render info: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.renderdata;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class RenderInfo {
	private final Runnable onChange;
	private List<ItemStack> upgradeItems = List.of();

	public RenderInfo() { this(() -> {}); }
	public RenderInfo(Runnable onChange) { this.onChange = onChange; }
	public List<ItemStack> getUpgradeItems() { return upgradeItems; }

	public void setUpgradeItems(List<ItemStack> upgradeItems) {
		this.upgradeItems = List.copyOf(upgradeItems);
		onChange.run();
	}
}
