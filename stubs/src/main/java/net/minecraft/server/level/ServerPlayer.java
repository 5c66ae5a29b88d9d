// Stand-in for Minecraft 1.20.1's ServerPlayer (host): game mode, respawn point (set through
// PlayerSetSpawnEvent), bed checks, opened menus and the last message shown to the player.
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraftforge.event.ForgeEventFactory;

public class ServerPlayer extends Player {
	public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
	private ResourceKey<Level> respawnDimension = Level.f_46428_;
	@Nullable private BlockPos respawnPosition;
	@Nullable private Component lastMessage;
	private int containerCounter;

	public ServerPlayer(ServerLevel level) {
		super(level);
		level.m_7967_(this);
	}

	public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
	@Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
	@Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
	@Override protected GameType gameType() { return f_8941_.m_9290_(); }
	/**
	 * Only records the message, where Minecraft sends it to the client.
	 */
	@Override public void m_5661_(Component message, boolean actionBar) { lastMessage = message; }
	@Nullable public Component getLastMessage() { return lastMessage; }
	@Nullable public BlockPos m_8963_() { return respawnPosition; }

	public void m_9158_(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
		if (!ForgeEventFactory.onPlayerSpawnSet(this, dimension, pos, forced)) {
			respawnDimension = dimension;
			respawnPosition = pos;
		}
	}

	public OptionalInt m_5893_(@Nullable MenuProvider provider) {
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider == null ? null : provider.m_7208_(containerCounter, m_150109_(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		// Replaces the open menu without closing it, where Minecraft first closes any menu other
		// than the inventory.
		f_36096_ = menu;
		return OptionalInt.of(containerCounter);
	}

	/**
	 * Checks only distance, where Minecraft also refuses by day, near monsters, with an obstructed
	 * bed or where beds do not work.
	 */
	@Override
	public Either<BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
		Direction facing = m_9236_().m_8055_(pos).m_61143_(BedBlock.f_54117_);
		if (!bedInRange(pos) && !bedInRange(pos.m_121945_(facing.m_122424_()))) {
			return Either.left(BedSleepingProblem.TOO_FAR_AWAY);
		}
		m_9158_(m_9236_().m_46472_(), pos, m_146908_(), false, true);
		return super.m_7720_(pos);
	}

	private boolean bedInRange(BlockPos pos) {
		return Math.abs(m_20182_().f_82479_ - (pos.m_123341_() + 0.5D)) <= 3.0D && Math.abs(m_20182_().f_82480_ - pos.m_123342_()) <= 2.0D
				&& Math.abs(m_20182_().f_82481_ - (pos.m_123343_() + 0.5D)) <= 3.0D;
	}
}
