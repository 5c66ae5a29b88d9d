// Stand-in for Minecraft 1.20.1's Player with Forge's reach (host): inventory, open menu, game-mode
// rules, sleeping ticks (SleepingLocationCheckEvent) and waking (PlayerWakeUpEvent).
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingLocationCheckEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
	public final InventoryMenu f_36095_ = new InventoryMenu();
	public AbstractContainerMenu f_36096_ = f_36095_;
	private final Inventory inventory = new Inventory(this);

	protected Player(Level level) { super(EntityType.f_20532_, level); }
	public Inventory m_150109_() { return inventory; }
	public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0); }
	public abstract boolean m_7500_();
	public abstract void m_5661_(Component message, boolean actionBar);
	protected abstract GameType gameType();
	public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return !gameType().m_46407_(); }
	public boolean m_36187_(Level level, BlockPos pos, GameType gameType) { return gameType.m_46407_(); }
	public void m_6915_() { f_36096_.m_6877_(this); f_36096_ = f_36095_; }
	public double getBlockReach() { return m_7500_() ? 5.0D : 4.5D; }
	public boolean canReach(BlockPos pos, double padding) { double reach = getBlockReach() + padding; return m_146892_().m_82557_(Vec3.m_82512_(pos)) < reach * reach; }

	public Either<BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
		m_5802_(pos);
		return Either.right(Unit.INSTANCE);
	}

	@Override
	public void m_5796_() {
		MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, true, true));
		super.m_5796_();
	}

	@Override
	public void tick() {
		// Wakes only on a failed location check, where Minecraft's player also counts sleep ticks
		// and wakes in daytime unless SleepingTimeCheckEvent allows sleeping.
		if (m_5803_() && !m_9236_().f_46443_) {
			BlockPos bed = m_21257_().get();
			SleepingLocationCheckEvent event = new SleepingLocationCheckEvent(this, bed);
			MinecraftForge.EVENT_BUS.post(event);
			if (event.getResult() == Event.Result.DENY || event.getResult() == Event.Result.DEFAULT && !(m_9236_().m_8055_(bed).m_60734_() instanceof BedBlock)) {
				m_5796_();
			}
		}
		super.tick();
	}

	/**
	 * Has three values, where Minecraft also has NOT_POSSIBLE_NOW, OBSTRUCTED and NOT_SAFE.
	 */
	public enum BedSleepingProblem {
		/**
		 * Carries the no_sleep key here, where Minecraft gives this value no message and puts that
		 * key on NOT_POSSIBLE_NOW.
		 */
		NOT_POSSIBLE_HERE(Component.m_237115_("block.minecraft.bed.no_sleep")),
		TOO_FAR_AWAY(Component.m_237115_("block.minecraft.bed.too_far_away")),
		OTHER_PROBLEM(null);

		@Nullable private final Component message;

		BedSleepingProblem(@Nullable Component message) { this.message = message; }
		@Nullable public Component m_36423_() { return message; }
	}
}
