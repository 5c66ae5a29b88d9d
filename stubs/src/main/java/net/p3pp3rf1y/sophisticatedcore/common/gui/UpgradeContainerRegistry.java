// Stand-in for the core library's registry of upgrade container types: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public class UpgradeContainerRegistry {
	private static final Map<String, UpgradeContainerType<?, ?>> TYPES = new HashMap<>();

	public static void register(ResourceLocation upgradeItemName, UpgradeContainerType<?, ?> containerType) {
		TYPES.put(upgradeItemName.toString(), containerType);
	}

	public static Optional<UpgradeContainerBase<?, ?>> instantiateContainer(Player player, int containerId, IUpgradeWrapper wrapper) {
		ResourceLocation name = ForgeRegistries.ITEMS.getKey(wrapper.getUpgradeStack().m_41720_());
		UpgradeContainerType<?, ?> type = name == null ? null : TYPES.get(name.toString());
		return type == null ? Optional.empty() : Optional.of(create(type, player, containerId, wrapper));
	}

	@SuppressWarnings("unchecked")
	private static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> C create(UpgradeContainerType<W, C> type, Player player, int containerId, IUpgradeWrapper wrapper) {
		return type.create(player, containerId, (W) wrapper);
	}
}
