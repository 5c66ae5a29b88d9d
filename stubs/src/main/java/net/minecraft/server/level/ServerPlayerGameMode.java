// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (host): the game mode and the player's actions
// on the world: breaking a block (BreakEvent first), right-clicking a block, using the held item.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
	public GameType m_9290_() { return gameType; }

	public boolean m_214168_(BlockPos pos) {
		Level level = player.m_9236_();
		BlockState state = level.m_8055_(pos);
		if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)) || player.m_36187_(level, pos, gameType)) {
			return false;
		}
		state.m_60734_().m_5707_(level, pos, state, player);
		// Removes the block with no drops or tool wear, which Minecraft applies after a successful
		// break.
		return level.m_7471_(pos, false);
	}

	public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		// Asks only the block, where Minecraft also tries the held item when the block passes.
		return level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
	}

	public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		return stack.m_41720_().m_7203_(level, player, hand).m_19089_();
	}
}
