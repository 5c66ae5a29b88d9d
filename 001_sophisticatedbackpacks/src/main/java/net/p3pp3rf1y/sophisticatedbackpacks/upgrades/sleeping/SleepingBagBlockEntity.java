/*
 * Stores, on the bag block, which deployment it belongs to and its fabric colour, saving both to
 * NBT and sending them to clients through the update tag and packet. On server load it raises a
 * one-shot flag and schedules a block tick; consumeLoadCheck reads and clears that flag, so the
 * tick can tell a load check from other causes.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;

public class SleepingBagBlockEntity extends BlockEntity {
	/**
	 * Empty until initialize runs or a saved tag decodes successfully.
	 */
	private Optional<SleepingBagDeployment> deployment = Optional.empty();
	private int color = SleepingUpgradeItem.DEFAULT_COLOR;
	private boolean pendingLoadCheck;

	public SleepingBagBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlocks.SLEEPING_BAG_BLOCK_ENTITY.get(), pos, state);
	}

	public Optional<SleepingBagDeployment> getDeployment() {
		return deployment;
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onLoad() {
		super.onLoad();
		if (f_58857_ != null && !f_58857_.f_46443_) {
			pendingLoadCheck = true;
			f_58857_.m_186460_(f_58858_, ModBlocks.SLEEPING_BAG.get(), 1);
		}
	}

	boolean consumeLoadCheck() {
		boolean pending = pendingLoadCheck;
		pendingLoadCheck = false;
		return pending;
	}

	public void initialize(SleepingBagDeployment value, int fabricColor) {
		deployment = Optional.of(value);
		color = fabricColor;
		m_6596_();
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		// A deployment that fails to encode, for example one rejected by the codec's validation,
		// is left out of the tag.
		deployment.flatMap(value -> SleepingBagDeployment.CODEC.encodeStart(NbtOps.f_128958_, value).result()).ifPresent(encoded -> tag.m_128365_("deployment", encoded));
		tag.m_128405_("color", color);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// A missing or invalid deployment tag loads as empty, and a missing colour falls back to
		// the default.
		deployment = Optional.ofNullable(tag.m_128423_("deployment")).flatMap(value -> SleepingBagDeployment.CODEC.parse(NbtOps.f_128958_, value).result());
		color = tag.m_128441_("color") ? tag.m_128451_("color") : SleepingUpgradeItem.DEFAULT_COLOR;
	}

	@Override
	public CompoundTag m_5995_() {
		// The update tag reuses the full save data, so clients receive the same deployment and
		// colour.
		return m_187482_();
	}

	@Nullable
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Nullable
	public Packet m_58483_() {
		return getUpdatePacket();
	}
}
