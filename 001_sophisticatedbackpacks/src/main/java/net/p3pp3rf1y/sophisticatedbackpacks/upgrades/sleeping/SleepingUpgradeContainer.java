/*
 * Server half of the upgrade's settings screen: client buttons send single boolean messages, and
 * handleMessage turns them into a key-interaction change or a deploy/pick-up action.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public class SleepingUpgradeContainer extends UpgradeContainerBase<SleepingUpgradeWrapper, SleepingUpgradeContainer> {
	public SleepingUpgradeContainer(Player player, int containerId, SleepingUpgradeWrapper wrapper, UpgradeContainerType<SleepingUpgradeWrapper, SleepingUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
	}

	@Override
	public void handleMessage(CompoundTag data) {
		if (data.m_128441_("keyInteraction")) {
			// Vanilla serializes Java booleans as NBT bytes (tag type 1), not BooleanTags.
			if (data.m_128425_("keyInteraction", 1)) {
				byte enabled = data.m_128445_("keyInteraction");
				// Byte values other than 0 and 1 are ignored rather than treated as true.
				if (enabled == 0 || enabled == 1) {
					upgradeWrapper.setKeyInteractionEnabled(enabled == 1);
				}
			}
			// A message carrying the key-interaction key never also runs the action, even if it
			// holds one.
			return;
		}
		if (data.m_128425_("action", 1) && data.m_128445_("action") == 1) {
			SleepingBagService.handleGuiAction(player, upgradeWrapper);
		}
	}

	public void performAction() {
		sendBooleanToServer("action", true);
	}

	public void toggleKeyInteraction() {
		// Sends the inverse of the current client-side value; the server applies the value as
		// given rather than toggling again.
		sendBooleanToServer("keyInteraction", !upgradeWrapper.isKeyInteractionEnabled());
	}
}
