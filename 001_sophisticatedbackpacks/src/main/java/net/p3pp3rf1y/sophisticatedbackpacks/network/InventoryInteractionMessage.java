/*
 * Carries a block position and face from client to server, where it tries to use the player's
 * carried backpack on that block or to pack or place a sleeping bag there. Handling first drops
 * the message if there is no sender or a position or reach check fails. It then gives a carried
 * backpack an inventory interaction before trying the sleeping-bag path. If no backpack is found,
 * only packing an existing deployment is tried. Any success ends with m_21011_ on the main hand.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.network;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackPickupSlot;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.util.InventoryInteractionHelper;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public class InventoryInteractionMessage {
	private final BlockPos pos;
	private final Direction face;

	public InventoryInteractionMessage(BlockPos pos, Direction face) {
		this.pos = pos;
		this.face = face;
	}

	public static void encode(InventoryInteractionMessage msg, FriendlyByteBuf packetBuffer) {
		// The position is sent as one packed long and the face as an enum, and decode must read
		// them back in exactly this order.
		packetBuffer.writeLong(msg.pos.m_121878_());
		packetBuffer.m_130068_(msg.face);
	}

	public static InventoryInteractionMessage decode(FriendlyByteBuf packetBuffer) {
		return new InventoryInteractionMessage(BlockPos.m_122022_(packetBuffer.readLong()), packetBuffer.m_130066_(Direction.class));
	}

	static void onMessage(InventoryInteractionMessage msg, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The work is queued rather than run directly because Forge runs packet handlers off the
		// main server thread, and world access must happen on that thread.
		context.enqueueWork(() -> handleMessage(msg, context.getSender()));
		context.setPacketHandled(true);
	}

	private static void handleMessage(InventoryInteractionMessage msg, @Nullable ServerPlayer sender) {
		// The client supplies pos, so the server checks it again: m_46805_ on the sender's level
		// and canReach with zero extra distance must both pass, or nothing happens.
		if (sender == null || !sender.m_9236_().m_46805_(msg.pos) || !sender.canReach(msg.pos, 0.0D)) {
			return;
		}

		// The callback returns true whether or not an interaction succeeded, so the backpack it is
		// given always counts as handled. Because of the ||, the sleeping bag is tried only when
		// the inventory interaction fails.
		boolean foundCarriedBackpack = PlayerInventoryProvider.get().runUntilBackpackHandled(sender, (backpack, inventoryName, identifier, slot) -> {
			if (InventoryInteractionHelper.tryInventoryInteraction(msg.pos, sender.m_9236_(), backpack, msg.face, sender)
					|| msg.tryPlaceOrPackSleepingBag(sender, new BackpackPickupSlot(sender.m_20148_(), inventoryName, identifier, slot))) {
				sender.m_21011_(InteractionHand.MAIN_HAND, true);
			}
			return true;
		}, false);
		// without a carried backpack only packing an existing deployment is possible
		if (!foundCarriedBackpack && msg.tryPlaceOrPackSleepingBag(sender, null)) {
			sender.m_21011_(InteractionHand.MAIN_HAND, true);
		}
	}

	private boolean tryPlaceOrPackSleepingBag(ServerPlayer player, @Nullable BackpackPickupSlot source) {
		// The hit result obtained with the player's block reach must be a block hit at the same
		// pos and on the same face as the message. Otherwise the message does nothing, even when
		// it names a reachable block.
		HitResult target = player.m_19907_(player.getBlockReach(), 1.0F, false);
		if (target instanceof BlockHitResult hit
				&& target.m_6662_() == HitResult.Type.BLOCK
				&& hit.m_82425_().equals(pos)
				&& hit.m_82434_() == face) {
			// Packing an existing deployment is tried first, so it takes priority over placing and
			// needs no backpack.
			if (SleepingBagService.tryPackDeploymentAt(player, pos)) {
				return true;
			}
			// Placing needs a carried backpack and isSimpleTerrain at pos. When source is null,
			// meaning no carried backpack, the method stops here.
			if (source == null || !SleepingBagService.isSimpleTerrain(player.m_9236_(), pos)) {
				return false;
			}
			ItemStack backpack = source.getStack(player);
			// These checks short-circuit in order: a non-empty stack, then a sleeping upgrade on
			// the resolved storage with key interaction enabled. Only then is deployCarried
			// called, and its result becomes the return value.
			return !backpack.m_41619_()
					&& SleepingBagService.getUpgrade(BackpackLinkedStorageResolver.resolveForGlobalUpgradeProcessing(player.m_9236_(), backpack))
							.filter(SleepingUpgradeWrapper::isKeyInteractionEnabled)
							.isPresent()
					&& SleepingBagService.deployCarried(player, source, hit);
		}
		return false;
	}
}
