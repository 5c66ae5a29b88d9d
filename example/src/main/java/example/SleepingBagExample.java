/*
 * Plays the host's part, and no more: loads the mod through the host stand-in, makes a flat world
 * with a survival player carrying a backpack that holds the sleeping upgrade, then deploys the bag
 * from the tab, sleeps in it, wakes up, turns key interaction on and packs the bag with the key.
 * After each step it prints what the world now holds.
 */
package example;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagDeployment;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeTab;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

/**
 * Runs the whole scenario once, from main, in one thread. The server, level and player stay in
 * static fields so that openTab and findBackpack can reach them. Each step reads the world as the
 * step before it left it.
 */
public final class SleepingBagExample {
	private static MinecraftServer server;
	private static ServerLevel level;
	private static ServerPlayer player;

	private SleepingBagExample() {
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		// Runs first, ahead of any use of the mod's items, blocks or key binding further down.
		ModLoader.loadMod(SophisticatedBackpacks.class);
		server = new MinecraftServer();
		level = new ServerLevel(server, Level.f_46428_, DimensionType.OVERWORLD);
		// With center (0, 63, 0) and reaches 8, 0, 8 this covers a 17 by 1 by 17 box, which is 289
		// grass blocks at y 63 with x and z from -8 to 8.
		for (BlockPos pos : BlockPos.m_121925_(new BlockPos(0, 63, 0), 8, 0, 8)) {
			level.m_7731_(pos, Blocks.GRASS_BLOCK.m_49966_(), 16);
		}
		player = new ServerPlayer(level);
		// The player stands on the grass layer, in block (0, 64, 0).
		player.m_6034_(0.5D, 64.0D, 0.5D);
		// The client's player is this same server player. Minecraft.tick later ray-casts from this
		// player's eyes to find what the key press points at.
		Minecraft.m_91087_().f_91074_ = player;
		ItemStack backpack = new ItemStack(ModItems.BACKPACK.get());
		// The upgrade goes into upgrade slot 0, and it is the only one inserted. That is why
		// openTab can take settings tab 0 as the sleeping tab.
		BackpackWrapper.fromStack(backpack).getUpgradeHandler().tryInsertUpgrade(0, new ItemStack(ModItems.SLEEPING_UPGRADE.get()));
		// Puts the backpack at index 0 of the player's f_35974_ list. The deploy step reads that
		// index again to print how many items are left there.
		player.m_150109_().f_35974_.set(0, backpack);
		print("Start", "player at " + player.m_20182_() + " carrying " + backpack);

		// Look at the ground two blocks north, open the carried backpack and click the tab's deploy button.
		player.m_146922_(180.0F);
		// Yaw 180 was set just above. Direction.m_122364_ turns it into floor(180 / 90 + 0.5) & 3
		// = 2, which is NORTH. Pitch 50 tilts the view down toward the ground in front.
		player.m_146926_(50.0F);
		// Using the carried stack has to leave a BackpackContainer in f_36096_. If it doesn't, the
		// cast in openTab throws ClassCastException.
		player.f_8941_.m_6261_(player, level, backpack, InteractionHand.MAIN_HAND);
		SleepingUpgradeTab tab = openTab();
		// Calls the button's m_6375_ handler directly with (0, 0, 0). No screen is laid out or
		// drawn first.
		tab.getDeployPackButton().m_6375_(0, 0, 0);
		// The deploy code chooses where the backpack lands, so the position is found by scanning.
		// If no backpack block entity turns up, the scan throws.
		BlockPos backpackPos = findBackpack();
		// This cast cannot fail, because findBackpack only returns positions whose block entity is
		// a BackpackBlockEntity.
		BackpackBlockEntity placed = (BackpackBlockEntity) level.m_7702_(backpackPos);
		// The result is empty when the placed backpack has no sleeping upgrade or when the upgrade
		// reports no deployment.
		Optional<SleepingBagDeployment> deployed = SleepingBagService.getUpgrade(placed.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment);
		// If nothing was deployed, this prints the player's last chat message as the reason.
		deployed.ifPresentOrElse(deployment -> print("Deploy",
				"backpack placed at " + backpackPos + ", bag head " + deployment.head() + " (" + level.m_8055_(deployment.head()) + "), foot " + deployment.foot()
						+ " (" + level.m_8055_(deployment.foot()) + "), carried stack now " + player.m_150109_().f_35974_.get(0).m_41613_()),
				() -> print("Deploy", "nothing deployed: " + player.getLastMessage()));
		// If nothing was deployed, this throws NoSuchElementException, right after the reason was
		// printed, and main ends there.
		BlockPos head = deployed.orElseThrow().head();

		// Right-click the bag and sleep through a few ticks.
		BlockPos spawn = player.m_8963_();
		// Clicks the top face of the bag's head with an empty hand, aiming at the centre of that
		// block. The respawn point taken just above is compared after the tick.
		player.f_8941_.m_7179_(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(head), Direction.UP, head, false));
		server.tickServer();
		// Objects.equals treats two nulls as equal, so a respawn point that is still unset prints
		// as unchanged. The sleeping position prints null when there is none.
		print("Sleep", "asleep " + player.m_5803_() + " at " + player.m_21257_().orElse(null) + ", respawn point "
				+ (Objects.equals(spawn, player.m_8963_()) ? "unchanged" : "moved to " + player.m_8963_()));

		// Wakes the player. The tick after it lets the server settle before the player's position
		// is read.
		player.m_5796_();
		server.tickServer();
		print("Wake", "asleep " + player.m_5803_() + ", standing at " + player.m_20182_());

		// Open the placed backpack and turn key interaction on.
		player.f_8941_.m_7179_(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(backpackPos), Direction.UP, backpackPos, false));
		// openTab builds a new screen from the menu the right-click just opened. The printed flag
		// is then read back from the placed backpack's upgrade, not from the tab.
		openTab().getKeyInteractionButton().m_6375_(0, 0, 0);
		print("Key button", "key interaction " + SleepingBagService.getUpgrade(placed.getStorageWrapper()).orElseThrow().isKeyInteractionEnabled());
		player.m_6915_();

		// Look at the bag's head and press the inventory-interaction key.
		Vec3 eyes = player.m_146892_();
		Vec3 target = Vec3.m_82514_(head, 0.1D);
		// For a target straight north with dx 0 and dz -2, atan2(-0.0, -2) gives -180 degrees.
		// Direction.m_122364_ turns that into floor(-2 + 0.5) & 3 = 2, which is NORTH. A target
		// one block below and one block away gives a pitch of atan2(1, 1) = 45 degrees, looking
		// down.
		double dx = target.f_82479_ - eyes.f_82479_, dy = target.f_82480_ - eyes.f_82480_, dz = target.f_82481_ - eyes.f_82481_;
		player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
		player.m_146926_((float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz))));
		// The stub KeyMapping counts this press until m_90859_ consumes it. Minecraft.tick first
		// ray-casts along the look set above to fill the crosshair result, then posts
		// ClientTickEvent START and END. The server tick after that handles what the client sent.
		ClientEventHandler.INVENTORY_INTERACTION_KEYBIND.press();
		Minecraft.m_91087_().tick();
		server.tickServer();
		print("Key press", "bag head now " + level.m_8055_(head) + ", deployed " + SleepingBagService.getUpgrade(placed.getStorageWrapper()).orElseThrow().isDeployed()
				+ ", arm swung " + player.f_20911_);
	}

	/**
	 * Builds a fresh screen from the player's current menu on every call. It throws
	 * ClassCastException if that menu is not a BackpackContainer or if tab 0 is not a
	 * SleepingUpgradeTab.
	 */
	private static SleepingUpgradeTab openTab() {
		return (SleepingUpgradeTab) new StorageScreenBase<>((BackpackContainer) player.f_36096_).getUpgradeSettingsTabs().get(0);
	}

	private static BlockPos findBackpack() {
		// Scans a 13 by 3 by 13 box around (0, 64, 0), which is 507 positions at y 63 to 65.
		// Positions come nearest first by Manhattan distance, so the closest backpack block entity
		// wins.
		for (BlockPos pos : BlockPos.m_121925_(new BlockPos(0, 64, 0), 6, 1, 6)) {
			if (level.m_7702_(pos) instanceof BackpackBlockEntity) {
				return pos;
			}
		}
		throw new IllegalStateException("No backpack was placed: " + player.getLastMessage());
	}

	/**
	 * Prints one line in the form "Step: details".
	 */
	private static void print(String step, String what) {
		System.out.println(step + ": " + what);
	}
}
