/*
 * The mod loading, deploying and packing the bag from the tab of a placed or carried
 * backpack, the key-interaction button and the inventory-interaction key, with the rules they rest on.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingLocationCheckEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.ClientEventHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedbackpacks.network.InventoryInteractionMessage;
import net.p3pp3rf1y.sophisticatedbackpacks.network.SBPPacketHandler;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;

/**
 * Each test builds a fresh TestWorld and drives the mod the way a player would: using backpacks,
 * clicking the sleeping tab's buttons and pressing the inventory-interaction key. It then checks
 * blocks, block entities, the deployment record and the status message shown. Shared helpers carry
 * a backpack in the hotbar, open and click its tab, read the deployment from a placed backpack and
 * check that a bag stands exactly as its record says. Two static flags switch bus listeners on
 * only inside try/finally blocks, so a cancelled break or placement cannot spill into later tests.
 */
class DeployAndKeyTest {
	/**
	 * While true, every BreakEvent is cancelled, so removing the bag's blocks is refused.
	 */
	private static boolean refuseBreaks;
	/**
	 * While true, every EntityMultiPlaceEvent is cancelled, refusing the multi-block placement of
	 * a carried deploy.
	 */
	private static boolean cancelPlacing;

	static {
		// Listeners stay on the bus for every later test, so they act only while their flag is set.
		MinecraftForge.EVENT_BUS.addListener(DeployAndKeyTest::refuseBreak);
		MinecraftForge.EVENT_BUS.addListener(DeployAndKeyTest::cancelPlace);
	}

	private static void refuseBreak(BlockEvent.BreakEvent event) {
		if (refuseBreaks) {
			event.setCanceled(true);
		}
	}

	private static void cancelPlace(BlockEvent.EntityMultiPlaceEvent event) {
		if (cancelPlacing) {
			event.setCanceled(true);
		}
	}

	/** Puts a backpack holding the sleeping upgrade into the player's first hotbar slot. */
	private static ItemStack carry(TestWorld w, boolean keyInteraction) {
		ItemStack stack = TestWorld.backpackWithUpgrade();
		// Set on the stack's wrapper before the stack goes into the inventory; wrappers are kept
		// per stack instance, so later lookups of this stack see the same setting.
		upgrade(stack).setKeyInteractionEnabled(keyInteraction);
		// clickCarriedDeploy uses the main hand, so the carried tests rely on slot zero being the
		// held slot.
		w.player.m_150109_().f_35974_.set(0, stack);
		return stack;
	}

	private static SleepingUpgradeWrapper upgrade(ItemStack backpack) {
		// Throws, failing the test, when the backpack has no sleeping upgrade.
		return SleepingBagService.getUpgrade(BackpackWrapper.fromStack(backpack)).orElseThrow();
	}

	/** Uses the carried backpack, which opens its menu, and clicks the tab's deploy button. */
	private static void clickCarriedDeploy(TestWorld w, ItemStack stack) {
		// Using the held backpack opens its menu, which w.tab() needs before a button can be
		// clicked.
		w.player.f_8941_.m_6261_(w.player, w.level, stack, InteractionHand.MAIN_HAND);
		w.tab().getDeployPackButton().m_6375_(0, 0, 0);
	}

	private static SleepingBagDeployment deployment(TestWorld w, BlockPos backpackPos) {
		// Throws when the placed backpack's upgrade has no deployment, so each call also asserts
		// that one exists.
		return TestWorld.upgrade((BackpackBlockEntity) w.level.m_7702_(backpackPos)).getDeployment().orElseThrow();
	}

	/** Both halves stand where the record says, facing its way, and hold the same record. */
	private static void assertBag(TestWorld w, SleepingBagDeployment d) {
		BlockState head = w.level.m_8055_(d.head()), foot = w.level.m_8055_(d.foot());
		assertSame(ModBlocks.SLEEPING_BAG.get(), head.m_60734_());
		assertSame(ModBlocks.SLEEPING_BAG.get(), foot.m_60734_());
		assertEquals(BedPart.HEAD, head.m_61143_(BedBlock.f_49440_));
		assertEquals(BedPart.FOOT, foot.m_61143_(BedBlock.f_49440_));
		assertEquals(d.facing(), head.m_61143_(BedBlock.f_54117_));
		assertEquals(d.facing(), foot.m_61143_(BedBlock.f_54117_));
		assertEquals(d, ((SleepingBagBlockEntity) w.level.m_7702_(d.head())).getDeployment().orElseThrow());
		assertEquals(d, ((SleepingBagBlockEntity) w.level.m_7702_(d.foot())).getDeployment().orElseThrow());
	}

	private static void assertEmpty(TestWorld w, BlockPos pos) {
		// Air and no block entity: packing must remove each half together with its block entity.
		assertTrue(w.level.m_46859_(pos), pos::toString);
		assertNull(w.level.m_7702_(pos), pos::toString);
	}

	@Test
	void modLoadRegistersEverythingOnce() {
		TestWorld w = new TestWorld();
		assertSame(ModBlocks.BACKPACK.get(), ForgeRegistries.BLOCKS.getValue(SophisticatedBackpacks.getRL("backpack")));
		assertSame(ModBlocks.SLEEPING_BAG.get(), ForgeRegistries.BLOCKS.getValue(SophisticatedBackpacks.getRL("sleeping_bag")));
		assertSame(ModItems.BACKPACK.get(), ForgeRegistries.ITEMS.getValue(SophisticatedBackpacks.getRL("backpack")));
		assertSame(ModItems.SLEEPING_UPGRADE.get(), ForgeRegistries.ITEMS.getValue(SophisticatedBackpacks.getRL("sleeping_upgrade")));
		assertSame(ModBlocks.BACKPACK_BLOCK_ENTITY.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(SophisticatedBackpacks.getRL("backpack")));
		assertSame(ModBlocks.SLEEPING_BAG_BLOCK_ENTITY.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(SophisticatedBackpacks.getRL("sleeping_bag")));
		BlockPos bp = new BlockPos(0, 64, 2);
		w.placeBackpack(bp);
		w.use(bp);
		BackpackContainer menu = (BackpackContainer) w.player.f_36096_;
		assertInstanceOf(SleepingUpgradeContainer.class, menu.getUpgradeContainers().get(0));
		assertInstanceOf(SleepingUpgradeTab.class, new StorageScreenBase<>(menu).getUpgradeSettingsTabs().get(0));
		// Exactly one key mapping, so registering the key twice would be caught here.
		assertEquals(1, Collections.frequency(Minecraft.m_91087_().keyMappings, ClientEventHandler.INVENTORY_INTERACTION_KEYBIND));
		assertTrue(SBPPacketHandler.INSTANCE.isRegistered(InventoryInteractionMessage.class));
		// BreakEvent and ExplosionEvent.Detonate are left out: tests add their own listeners for them.
		for (Class<?> type : List.of(PlayerSetSpawnEvent.class, SleepingLocationCheckEvent.class, PlayerWakeUpEvent.class, ChunkEvent.Load.class,
				LevelEvent.Unload.class, TickEvent.ClientTickEvent.class)) {
			// Exactly one listener per type shows that each of the mod's listeners was added once.
			assertEquals(1, MinecraftForge.EVENT_BUS.listenerCount(type), type::getName);
		}
	}

	@Test
	void deployButtonOfPlacedBackpackLaysBagOnFirstFreeLayout() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(0, 64, 2);
		BackpackBlockEntity be = w.placeBackpack(bp);
		// The player faces south; the first layout's foot (straight on south) is taken.
		w.level.m_7731_(bp.m_121945_(Direction.SOUTH).m_121945_(Direction.SOUTH), Blocks.STONE.m_49966_(), 3);
		// Worked example: the backpack is at (0,64,2), so the first layout's head is (0,64,3) with
		// its foot on the stone at (0,64,4). The next layout keeps that head and faces west, which
		// puts the foot east at (1,64,3).
		w.clickDeploy(bp);
		SleepingBagDeployment d = deployment(w, bp);
		// The record keeps the level key together with the backpack's position.
		assertEquals(GlobalPos.m_122643_(Level.f_46428_, bp), d.backpack());
		assertEquals(bp.m_121945_(Direction.SOUTH), d.head());
		assertEquals(Direction.WEST, d.facing());
		assertEquals(d.head().m_121945_(Direction.EAST), d.foot());
		assertBag(w, d);
		assertTrue(TestWorld.upgrade(be).isDeployed());
	}

	@Test
	void sameButtonAgainPacksPlacedDeployment() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(0, 64, 2);
		BackpackBlockEntity be = w.placeBackpack(bp);
		w.clickDeploy(bp);
		SleepingBagDeployment d = deployment(w, bp);
		// The second click on the same button packs rather than deploying again.
		w.clickDeploy(bp);
		assertEmpty(w, d.head());
		assertEmpty(w, d.foot());
		assertFalse(TestWorld.upgrade(be).isDeployed());
		// Packing leaves the backpack's block entity in place, the same instance as before.
		assertSame(be, w.level.m_7702_(bp));
	}

	@Test
	void deployButtonOfCarriedBackpackPlacesBackpackAndBag() {
		TestWorld w = new TestWorld();
		ItemStack stack = carry(w, false);
		BlockPos bp = new BlockPos(0, 64, -2);
		// Looking at the block under the target makes the backpack land on the target itself.
		w.lookAt(bp.m_7495_());
		clickCarriedDeploy(w, stack);
		SleepingBagDeployment d = deployment(w, bp);
		// The head lies north of the placed backpack and faces south, back toward it.
		assertEquals(bp.m_121945_(Direction.NORTH), d.head());
		assertEquals(Direction.SOUTH, d.facing());
		assertBag(w, d);
		// The carried stack is used up, since it now stands as the block.
		assertEquals(0, stack.m_41613_());
		assertSame(w.player.f_36095_, w.player.f_36096_);
	}

	@Test
	void keyButtonFlipsKeyInteractionAndItIsSaved() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(0, 64, 2);
		ChunkPos chunk = new ChunkPos(bp);
		w.placeBackpack(bp);
		// The flag starts off, so the first click turns it on and the second turns it off.
		for (boolean expected : new boolean[] {true, false}) {
			w.use(bp);
			w.tab().getKeyInteractionButton().m_6375_(0, 0, 0);
			// Unloading and loading the chunk puts the block entity through save and load, so the
			// value read next comes from the saved data.
			w.level.unloadChunk(chunk);
			w.level.loadChunk(chunk);
			assertEquals(expected, TestWorld.upgrade((BackpackBlockEntity) w.level.m_7702_(bp)).isKeyInteractionEnabled());
		}
	}

	@Test
	void keyOnSimpleGroundPlacesCarriedBackpackAndBag() {
		TestWorld w = new TestWorld();
		// Key interaction is on here; with it off, the same press places nothing, as the last test
		// shows.
		ItemStack stack = carry(w, true);
		BlockPos bp = new BlockPos(0, 64, -2);
		w.lookAt(bp.m_7495_());
		w.pressKey();
		SleepingBagDeployment d = deployment(w, bp);
		assertBag(w, d);
		assertEquals(0, stack.m_41613_());
		// This player flag is set by a successful key action and stays unset when the key does
		// nothing.
		assertTrue(w.player.f_20911_);
	}

	@Test
	void nothingFitsGivesNoSpace() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(0, 64, 2);
		BackpackBlockEntity be = w.placeBackpack(bp);
		// Every layout puts the head next to the backpack, so stone on all four sides leaves no
		// layout.
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			w.level.m_7731_(bp.m_121945_(direction), Blocks.STONE.m_49966_(), 3);
		}
		w.clickDeploy(bp);
		assertEquals(TestWorld.status(SleepingBagService.Message.NO_SPACE), w.lastMessage());
		assertFalse(TestWorld.upgrade(be).isDeployed());
	}

	@Test
	void onlyPrimaryLinkedBackpackDeploys() {
		TestWorld w = new TestWorld();
		UUID group = UUID.randomUUID(), primary = UUID.randomUUID(), secondary = UUID.randomUUID();
		// The primary endpoint joins the group first and the secondary second.
		LinkedStorageGroupsSavedData.get(w.level).manager().addEndpoint(group, primary);
		LinkedStorageGroupsSavedData.get(w.level).manager().addEndpoint(group, secondary);
		BlockPos second = new BlockPos(-2, 64, 0), first = new BlockPos(2, 64, 0);
		BackpackBlockEntity be = w.placeBackpack(second);
		LinkedStorageStackData.setEndpoint(be.getBackpackWrapper().getBackpack(), new LinkedStorageEndpointData(group, secondary));
		w.clickDeploy(second);
		// A backpack linked as a secondary endpoint is refused, and nothing is deployed.
		assertEquals(TestWorld.status(SleepingBagService.Message.PRIMARY_BACKPACK_REQUIRED), w.lastMessage());
		assertFalse(TestWorld.upgrade(be).isDeployed());
		be = w.placeBackpack(first);
		LinkedStorageStackData.setEndpoint(be.getBackpackWrapper().getBackpack(), new LinkedStorageEndpointData(group, primary));
		w.clickDeploy(first);
		assertBag(w, deployment(w, first));
	}

	@Test
	void packRefusedWhileOccupiedOrProtected() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(2, 64, 0);
		w.placeBackpack(bp);
		w.clickDeploy(bp);
		SleepingBagDeployment d = deployment(w, bp);
		ServerPlayer other = new ServerPlayer(w.level);
		// The other player stands beside the bag and uses its head block with an empty hand.
		other.m_6034_(3.5D, 64.0D, 1.5D);
		other.f_8941_.m_7179_(other, w.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(d.head()), Direction.UP, d.head(), false));
		// The other player is now in the bag, so packing must be refused as occupied.
		assertTrue(other.m_5803_());
		w.clickDeploy(bp);
		assertEquals(TestWorld.status(SleepingBagService.Message.OCCUPIED), w.lastMessage());
		assertBag(w, deployment(w, bp));
		// The occupant leaves, so the next refusal can come only from the cancelled break.
		other.m_5796_();
		refuseBreaks = true;
		try {
			w.clickDeploy(bp);
		} finally {
			refuseBreaks = false;
		}
		assertEquals(TestWorld.status(SleepingBagService.Message.PROTECTED), w.lastMessage());
		// The refused pack keeps the same record and both halves.
		assertEquals(d, deployment(w, bp));
		assertBag(w, d);
	}

	@Test
	void carriedDeployNeedsGroundAndAnUndeployedBackpack() {
		TestWorld w = new TestWorld();
		ItemStack stack = carry(w, false);
		// At this pitch the crosshair meets no ground, so the deploy is refused with
		// LOOK_AT_GROUND.
		w.player.m_146926_(-90.0F);
		clickCarriedDeploy(w, stack);
		assertEquals(TestWorld.status(SleepingBagService.Message.LOOK_AT_GROUND), w.lastMessage());
		assertEquals(1, stack.m_41613_());
		// A copy of a placed backpack whose bag is out still carries the record.
		BlockPos placed = new BlockPos(0, 64, 2), target = new BlockPos(0, 64, -2);
		BackpackBlockEntity be = w.placeBackpack(placed);
		w.clickDeploy(placed);
		// The copy carries the deployment record in its tag, so its upgrade counts as already
		// deployed and a second deploy from it is refused.
		ItemStack copy = be.getBackpackWrapper().getBackpack().m_41777_();
		w.player.m_150109_().f_35974_.set(0, copy);
		w.lookAt(target.m_7495_());
		clickCarriedDeploy(w, copy);
		// The copy stays in the slot, and no backpack or bag appears anywhere around the target.
		assertEquals(1, copy.m_41613_());
		for (BlockPos pos : BlockPos.m_121925_(target, 3, 0, 2)) {
			assertEmpty(w, pos);
		}
	}

	@Test
	void layoutsStartWithPreferredSideAndPointHeadToBackpack() {
		BlockPos bp = new BlockPos(5, 64, 5);
		List<SleepingBagService.Layout> layouts = SleepingBagService.layouts(bp, Direction.WEST);
		// Four heads, one beside each side of the backpack, times three facings each; of the four
		// facings, the one that would put the foot on the backpack itself is left out.
		assertEquals(12, layouts.size());
		assertEquals(12, Set.copyOf(layouts).size());
		// The preferred side comes first: head west of the backpack, foot one further west, facing
		// east toward it.
		assertEquals(new SleepingBagService.Layout(bp.m_121945_(Direction.WEST).m_121945_(Direction.WEST), bp.m_121945_(Direction.WEST), Direction.EAST), layouts.get(0));
		for (int i = 0; i < 12; i++) {
			SleepingBagService.Layout layout = layouts.get(i);
			// Layouts come in runs of three that share one head: indices 0 to 2 share the first
			// head, 3 to 5 the next, and so on.
			assertEquals(layouts.get(i / 3 * 3).head(), layout.head());
			assertEquals(layout.head().m_121945_(layout.facing().m_122424_()), layout.foot());
			assertFalse(layout.foot().equals(bp));
		}
		Set<BlockPos> heads = layouts.stream().map(SleepingBagService.Layout::head).collect(Collectors.toSet());
		assertEquals(Set.of(bp.m_121945_(Direction.NORTH), bp.m_121945_(Direction.EAST), bp.m_121945_(Direction.SOUTH), bp.m_121945_(Direction.WEST)), heads);
	}

	@Test
	void cancelledMultiPlaceRollsEveryBlockBack() {
		TestWorld w = new TestWorld();
		ItemStack stack = carry(w, false);
		BlockPos target = new BlockPos(0, 64, -2);
		w.lookAt(target.m_7495_());
		// Cancelling the multi-place event must undo every block the carried deploy set, the
		// backpack included.
		cancelPlacing = true;
		try {
			clickCarriedDeploy(w, stack);
		} finally {
			cancelPlacing = false;
		}
		// The whole area around the target is empty, and the stack is still whole and undeployed.
		for (BlockPos pos : BlockPos.m_121925_(target, 3, 0, 3)) {
			assertEmpty(w, pos);
		}
		assertEquals(1, stack.m_41613_());
		assertFalse(upgrade(stack).isDeployed());
	}

	@Test
	void keyInteractionBytesOtherThanZeroAndOneAreIgnored() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(0, 64, 2);
		BackpackBlockEntity be = w.placeBackpack(bp);
		w.use(bp);
		SleepingUpgradeContainer container = (SleepingUpgradeContainer) ((BackpackContainer) w.player.f_36096_).getUpgradeContainers().get(0);
		// Byte 2 is ignored, so the flag stays off; 1 turns it on; -1 is ignored, so it stays on.
		byte[] sent = {2, 1, -1};
		boolean[] expected = {false, true, true};
		for (int i = 0; i < sent.length; i++) {
			CompoundTag data = new CompoundTag();
			data.m_128344_("keyInteraction", sent[i]);
			container.handleMessage(data);
			assertEquals(expected[i], TestWorld.upgrade(be).isKeyInteractionEnabled(), "byte " + sent[i]);
		}
	}

	@Test
	void keyOnContainerMovesCarriedItemsIntoIt() {
		TestWorld w = new TestWorld();
		// Key interaction is off, yet the items still move: the flag gates only the bag, not the
		// transfer.
		ItemStack stack = carry(w, false);
		BackpackWrapper.fromStack(stack).getInventoryHandler().setStackInSlot(0, new ItemStack(Items.STICK, 5));
		BlockPos barrel = new BlockPos(0, 64, -2);
		w.level.m_7731_(barrel, Blocks.BARREL.m_49966_(), 3);
		w.lookAt(barrel);
		w.pressKey();
		// All 5 sticks from backpack slot zero end up in barrel slot zero.
		ItemStack moved = ((BarrelBlockEntity) w.level.m_7702_(barrel)).getItems().getStackInSlot(0);
		assertSame(Items.STICK, moved.m_41720_());
		assertEquals(5, moved.m_41613_());
		assertTrue(BackpackWrapper.fromStack(stack).getInventoryHandler().getStackInSlot(0).m_41619_());
		assertTrue(w.player.f_20911_);
	}

	@Test
	void keyPacksDeploymentWithoutCarriedBackpack() {
		TestWorld w = new TestWorld();
		BlockPos bp = new BlockPos(2, 64, 0);
		BackpackBlockEntity be = w.placeBackpack(bp);
		w.clickDeploy(bp);
		w.player.m_6915_();
		SleepingBagDeployment d = deployment(w, bp);
		TestWorld.upgrade(be).setKeyInteractionEnabled(true);
		// With no backpack carried, looking at the block under the foot is enough for the key to
		// pack the placed backpack's bag once its key interaction is on.
		w.lookAt(d.foot().m_7495_());
		w.pressKey();
		assertFalse(TestWorld.upgrade(be).isDeployed());
		assertEmpty(w, d.head());
		assertEmpty(w, d.foot());
		assertTrue(w.player.f_20911_);
	}

	@Test
	void keyDoesNothingWithKeyInteractionOffOrOutOfReach() {
		TestWorld w = new TestWorld();
		ItemStack stack = carry(w, false);
		BackpackWrapper.fromStack(stack).getInventoryHandler().setStackInSlot(0, new ItemStack(Items.STICK, 5));
		BlockPos ground = new BlockPos(0, 63, -2);
		w.lookAt(ground);
		w.pressKey();
		// With key interaction off, looking at the ground places nothing on it.
		assertEmpty(w, ground.m_7494_());
		// The barrel's top is under the crosshair, but its centre is beyond the player's reach.
		BlockPos barrel = new BlockPos(0, 63, -4);
		w.level.m_7731_(barrel, Blocks.BARREL.m_49966_(), 3);
		w.lookAt(barrel);
		w.pressKey();
		// The hit result still names the barrel, so only the reach check stops the transfer.
		assertEquals(barrel, ((BlockHitResult) Minecraft.m_91087_().f_91077_).m_82425_());
		assertTrue(((BarrelBlockEntity) w.level.m_7702_(barrel)).getItems().getStackInSlot(0).m_41619_());
		assertEquals(5, BackpackWrapper.fromStack(stack).getInventoryHandler().getStackInSlot(0).m_41613_());
		// Nothing moved, nothing was placed, and the success flag stays unset.
		assertEquals(1, stack.m_41613_());
		assertFalse(w.player.f_20911_);
	}
}
