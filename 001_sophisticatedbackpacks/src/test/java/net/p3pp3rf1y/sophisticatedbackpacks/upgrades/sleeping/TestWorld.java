/*
 * Test fixture: the mod loaded once through the host stand-in, and per test a fresh server with a
 * grass floor at y 63 (x and z from -8 to 8) and a survival player at (0.5, 64, 0.5).
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.ClientEventHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

class TestWorld {
	static {
		try {
			ModLoader.loadMod(SophisticatedBackpacks.class);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	final MinecraftServer server = new MinecraftServer();
	final ServerLevel level;
	final ServerPlayer player;

	TestWorld() {
		this(DimensionType.OVERWORLD);
	}

	TestWorld(DimensionType type) {
		level = new ServerLevel(server, type == DimensionType.OVERWORLD ? Level.f_46428_ : Level.f_46429_, type);
		for (BlockPos pos : BlockPos.m_121925_(new BlockPos(0, 63, 0), 8, 0, 8)) {
			level.m_7731_(pos, Blocks.GRASS_BLOCK.m_49966_(), 16);
		}
		player = new ServerPlayer(level);
		player.m_6034_(0.5D, 64.0D, 0.5D);
		Minecraft.m_91087_().f_91074_ = player;
	}

	static ItemStack backpackWithUpgrade() {
		ItemStack backpack = new ItemStack(ModItems.BACKPACK.get());
		BackpackWrapper.fromStack(backpack).getUpgradeHandler().tryInsertUpgrade(0, new ItemStack(ModItems.SLEEPING_UPGRADE.get()));
		return backpack;
	}

	/** Places a backpack holding the sleeping upgrade and returns its block entity. */
	BackpackBlockEntity placeBackpack(BlockPos pos) {
		level.m_7731_(pos, ModBlocks.BACKPACK.get().m_49966_(), 3);
		BackpackBlockEntity backpack = (BackpackBlockEntity) level.m_7702_(pos);
		backpack.setBackpack(backpackWithUpgrade());
		return backpack;
	}

	static SleepingUpgradeWrapper upgrade(BackpackBlockEntity backpack) {
		return SleepingBagService.getUpgrade(backpack.getStorageWrapper()).orElseThrow();
	}

	/** Right-clicks the block at pos as the player would. */
	void use(BlockPos pos) {
		player.f_8941_.m_7179_(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
	}

	/** The sleeping tab of the backpack menu the player has open, as the client screen makes it. */
	SleepingUpgradeTab tab() {
		return (SleepingUpgradeTab) new StorageScreenBase<>((BackpackContainer) player.f_36096_).getUpgradeSettingsTabs().get(0);
	}

	/** Opens the placed backpack at pos and clicks the tab's deploy / pick-up button. */
	void clickDeploy(BlockPos backpackPos) {
		use(backpackPos);
		tab().getDeployPackButton().m_6375_(0, 0, 0);
	}

	/** Turns the player's eyes to the top face of pos. */
	void lookAt(BlockPos pos) {
		Vec3 eyes = player.m_146892_();
		double dx = pos.m_123341_() + 0.5D - eyes.f_82479_, dy = pos.m_123342_() + 0.99D - eyes.f_82480_, dz = pos.m_123343_() + 0.5D - eyes.f_82481_;
		player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
		player.m_146926_((float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz))));
	}

	/** Presses the inventory-interaction key on the client, then lets the server handle the message. */
	void pressKey() {
		ClientEventHandler.INVENTORY_INTERACTION_KEYBIND.press();
		Minecraft.m_91087_().tick();
		server.tickServer();
	}

	void tick(int times) {
		for (int i = 0; i < times; i++) {
			server.tickServer();
		}
	}

	String lastMessage() {
		Component message = player.getLastMessage();
		return message == null ? null : message.getString();
	}

	static String status(SleepingBagService.Message message) {
		return "gui.sophisticatedbackpacks.status.sleeping_bag_" + message.name().toLowerCase();
	}
}
