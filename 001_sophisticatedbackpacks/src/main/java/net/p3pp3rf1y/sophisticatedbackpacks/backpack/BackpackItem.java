/*
 * A carried backpack. Using it opens its menu for the inventory slot it is in; its block is the one
 * placed when the backpack is set down.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraftforge.items.ItemHandlerHelper;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public class BackpackItem extends Item {
	private final Supplier<BackpackBlock> block;

	public BackpackItem(Supplier<BackpackBlock> block) {
		super(new Item.Properties().m_41487_(1));
		this.block = block;
	}

	public BackpackBlock getBlock() {
		return block.get();
	}

	/**
	 * A single backpack with the same contents and upgrades, for placing as a block.
	 */
	public ItemStack getBackpackCopy(Player player, ItemStack backpack) {
		return ItemHandlerHelper.copyStackWithSize(backpack, 1);
	}

	/**
	 * No upgrade here plays sounds from a backpack, so a placed backpack has none to stop.
	 */
	public static void stopBackpackSounds(ItemStack backpack, Level level, BlockPos pos) {
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (player instanceof ServerPlayer serverPlayer) {
			String inventoryName = hand == InteractionHand.MAIN_HAND ? PlayerInventoryProvider.MAIN_INVENTORY : PlayerInventoryProvider.OFFHAND_INVENTORY;
			int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 0;
			serverPlayer.m_5893_(new SimpleMenuProvider((id, inventory, menuPlayer) -> new BackpackContainer(id, menuPlayer, new BackpackContext.Item(inventoryName, "", slot)),
					Component.m_237115_("item.sophisticatedbackpacks.backpack")));
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}
}
