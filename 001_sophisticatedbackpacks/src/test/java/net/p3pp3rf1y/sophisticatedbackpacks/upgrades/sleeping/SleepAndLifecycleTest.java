/*
 * Sleeping, waking, breaking, bag integrity, explosions, saving and loading, the
 * upgrade's rules, render helpers and tier-upgrade bookkeeping, then the rules they rest on. Each
 * world has a backpack at (-1, 64, -1) whose bag is deployed through the tab; a stone at
 * (-1, 64, 1) turns the bag east, so backpack, head and foot lie in three chunks.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService.Message;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts from a fresh world built by setUp: a backpack is placed, its sleeping upgrade
 * is coloured COLOR, the bag is deployed through the tab and the world ticks once; tests that need
 * a clean world or another dimension call setUp again, which replaces w, backpack and bag. Two
 * event-bus listeners, registered once for the class, are steered through static fields:
 * protectedPos makes protect cancel one break, and probe is evaluated during an explosion with its
 * result left in probed. Tests that set these fields clear them in finally blocks, so a failed
 * assertion cannot leak a cancelled break or a probe into later tests. The helpers walls and fill
 * build an enclosure around the bag, and record, encode and parse drive the deployment codec
 * directly.
 */
class SleepAndLifecycleTest {
	private static final BlockPos BACKPACK = new BlockPos(-1, 64, -1);
	/**
	 * Written onto the upgrade before deploying and expected back from the reloaded bag and the
	 * render helper; it already fits in 24 bits, so the colour mask leaves it unchanged.
	 */
	private static final int COLOR = 0x123456;
	/** A break at this position is cancelled by another listener. */
	private static BlockPos protectedPos;
	/** Evaluated once every listener has seen an explosion, before the host breaks its blocks. */
	private static BooleanSupplier probe;
	/**
	 * Holds the last probe result; only the explosion test reads it, right after setting probe.
	 */
	private static boolean probed;
	/**
	 * These three are replaced whenever setUp runs again, so helpers such as walls and assertGone
	 * always read the current world.
	 */
	private TestWorld w;
	private BackpackBlockEntity backpack;
	private SleepingBagDeployment bag;

	@BeforeAll
	static void listen() {
		// Loading the mod first puts these listeners after its own of the same priority.
		TestWorld.status(Message.OCCUPIED);
		MinecraftForge.EVENT_BUS.addListener(SleepAndLifecycleTest::protect);
		// LOWEST priority makes this listener run after the mod's own Detonate handling, so the
		// probe sees what that handling has already done.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, SleepAndLifecycleTest::probe);
	}

	private static void protect(BlockEvent.BreakEvent event) {
		// Outside the protection test protectedPos is null, the comparison is false and no break
		// is cancelled.
		if (event.getPos().equals(protectedPos)) {
			event.setCanceled(true);
		}
	}

	private static void probe(ExplosionEvent.Detonate event) {
		// With no probe set, other tests' explosions leave probed untouched.
		if (probe != null) {
			probed = probe.getAsBoolean();
		}
	}

	@BeforeEach
	void setUp() {
		setUp(DimensionType.OVERWORLD);
	}

	/**
	 * Calling this again mid-test discards the previous world and everything placed in it.
	 */
	private void setUp(DimensionType type) {
		w = new TestWorld(type);
		w.player.m_6034_(0.5D, 64.0D, 2.5D);
		w.level.m_46597_(new BlockPos(-1, 64, 1), Blocks.STONE.m_49966_());
		backpack = w.placeBackpack(BACKPACK);
		// The colour is set before deploying so the bag's block entity picks it up, which the
		// save-and-load test checks.
		SleepingUpgradeItem.setColor(upgrade().getUpgradeStack(), COLOR);
		bag = deploy(BACKPACK, backpack);
		// Lets the halves' first load checks pass, so later ticks have other causes.
		w.tick(1);
	}

	private SleepingBagDeployment deploy(BlockPos pos, BackpackBlockEntity at) {
		w.clickDeploy(pos);
		// orElseThrow fails the test at once if the click did not produce a deployment on the
		// given backpack.
		return TestWorld.upgrade(at).getDeployment().orElseThrow();
	}

	private SleepingUpgradeWrapper upgrade() {
		return TestWorld.upgrade(backpack);
	}

	private boolean isBag(BlockPos pos) {
		return w.level.m_8055_(pos).m_60734_() instanceof SleepingBagBlock;
	}

	private void assertGone() {
		// Both halves must be gone and the upgrade must report no deployment; one half left over
		// fails the check.
		assertFalse(isBag(bag.head()) || isBag(bag.foot()));
		assertFalse(upgrade().isDeployed());
	}

	private void assertRefused(Message message) {
		assertFalse(w.player.m_5803_());
		// The refusal must come with exactly the status text for that message.
		assertEquals(TestWorld.status(message), w.lastMessage());
	}

	/** Another player already sleeps in the bag. */
	private ServerPlayer sleepOther() {
		ServerPlayer other = new ServerPlayer(w.level);
		other.m_6034_(0.5D, 64.0D, 2.5D);
		other.m_7720_(bag.head());
		return other;
	}

	/** Every spot beside the bag and above its head and the backpack: no way to stand up. */
	private List<BlockPos> walls() {
		// Spots beside a half that are the other half or the backpack are skipped, since filling
		// those would replace the deployment itself.
		List<BlockPos> walls = new ArrayList<>(List.of(bag.head().m_7494_(), BACKPACK.m_7494_()));
		for (BlockPos half : List.of(bag.head(), bag.foot())) {
			for (Direction side : Direction.Plane.HORIZONTAL) {
				BlockPos pos = half.m_121945_(side);
				if (!pos.equals(bag.head()) && !pos.equals(bag.foot()) && !pos.equals(BACKPACK)) {
					walls.add(pos);
				}
			}
		}
		return walls;
	}

	private void fill(List<BlockPos> positions, Block block) {
		positions.forEach(pos -> w.level.m_46597_(pos, block.m_49966_()));
	}

	@Test
	void rightClickingEitherHalfSleepsAtTheHeadWithoutMovingSpawn() {
		// The foot is tried first and the head second; both must put the sleeper at the head, and
		// the wake call at the end of each pass lets the head click start from the same state.
		for (BlockPos half : List.of(bag.foot(), bag.head())) {
			w.use(half);
			assertEquals(Optional.of(bag.head()), w.player.m_21257_());
			assertNull(w.player.m_8963_());
			w.player.m_5796_();
		}
	}

	@Test
	void sleepingTicksEndSleepOnBrokenDeploymentOrUnsafeSpaceAndWakeInASafeSpot() {
		w.use(bag.head());
		w.tick(20);
		assertTrue(w.player.m_5803_());
		// Giving the backpack another stack makes the bag's record stale, so the next sleeping
		// ticks end the sleep.
		backpack.setBackpack(TestWorld.backpackWithUpgrade());
		w.tick(20);
		assertFalse(w.player.m_5803_());

		setUp(DimensionType.OVERWORLD);
		w.use(bag.head());
		// The walls go up after the player lies down, so only the sleeping-tick check, not the use
		// check, can end this sleep.
		fill(walls(), Blocks.STONE);
		w.tick(20);
		assertFalse(w.player.m_5803_());
		assertTrue(w.level.m_45756_(w.player, w.player.m_20191_()));
	}

	@Test
	void breakingTheBackpackOrEitherHalfRemovesTheWholeDeployment() {
		// Part 0 breaks the backpack, 1 the head and 2 the foot; parts 1 and 2 need a fresh world
		// because the previous break took the whole deployment away.
		for (int part = 0; part < 3; part++) {
			if (part > 0) {
				setUp(DimensionType.OVERWORLD);
			}
			assertTrue(w.player.f_8941_.m_214168_(List.of(BACKPACK, bag.head(), bag.foot()).get(part)));
			assertGone();
		}
	}

	@Test
	void lostSupportOrPartnerRemovesTheDeploymentAndAnOrphanHalfRemovesItself() {
		// Taking away what the foot rests on removes the whole deployment immediately, with no
		// tick needed.
		w.level.m_46597_(bag.foot().m_7495_(), Blocks.AIR.m_49966_());
		assertGone();

		setUp(DimensionType.OVERWORLD);
		// Turning the foot so it no longer pairs with the head leaves the head in place until the
		// next tick's check removes everything.
		w.level.m_46597_(bag.foot(), w.level.m_8055_(bag.foot()).m_61124_(BedBlock.f_54117_, bag.facing().m_122424_()));
		assertTrue(isBag(bag.head()));
		w.tick(1);
		assertGone();

		// A bag block placed with no deployment behind it has nothing to pair with and is gone
		// after one tick.
		BlockPos orphan = new BlockPos(4, 64, 4);
		w.level.m_46597_(orphan, ModBlocks.SLEEPING_BAG.get().m_49966_());
		assertTrue(isBag(orphan));
		w.tick(1);
		assertFalse(isBag(orphan));
	}

	@Test
	void blockBreakingExplosionPacksEveryBackpackFirst() {
		// A second backpack three blocks east, within reach of the same explosion.
		BlockPos otherPos = new BlockPos(2, 64, -1);
		BackpackBlockEntity other = w.placeBackpack(otherPos);
		SleepingBagDeployment otherBag = deploy(otherPos, other);
		// An explosion that breaks no blocks must leave both deployments standing, as the next
		// line checks.
		w.level.explode(0.5D, 64.5D, -0.5D, 2.5F, false);
		assertTrue(upgrade().isDeployed() && TestWorld.upgrade(other).isDeployed());
		ServerPlayer sleeper = sleepOther();
		// At Detonate time both backpack blocks must still stand while both deployments are packed
		// and all four halves are gone, so packing has to finish before any block is broken.
		probe = () -> w.level.m_8055_(BACKPACK).m_60734_() instanceof BackpackBlock && w.level.m_8055_(otherPos).m_60734_() instanceof BackpackBlock
				&& !upgrade().isDeployed() && !TestWorld.upgrade(other).isDeployed()
				&& List.of(bag.head(), bag.foot(), otherBag.head(), otherBag.foot()).stream().noneMatch(this::isBag);
		try {
			w.level.explode(0.5D, 64.5D, -0.5D, 2.5F, true);
		} finally {
			probe = null;
		}
		assertTrue(probed);
		// The explosion also wakes the other player who was sleeping in the first bag.
		assertFalse(sleeper.m_5803_());
		assertTrue(w.level.m_46859_(BACKPACK) && w.level.m_46859_(otherPos));
	}

	@Test
	void bagKeepsDeploymentAndColourThroughSaveAndLoadAndAStaleOccupiedIsCleared() {
		w.use(bag.head());
		ChunkPos chunk = new ChunkPos(bag.head());
		// Only the head's chunk is unloaded, so the foot and the backpack stay loaded while the
		// player is woken.
		w.level.unloadChunk(chunk);
		// Woken while the bag's chunk is away, the head keeps its OCCUPIED state.
		w.player.m_5796_();
		w.level.loadChunk(chunk);
		assertTrue(w.level.m_8055_(bag.head()).m_61143_(BedBlock.f_49441_));
		// Two ticks let the reloaded head's load check run; it restores the deployment and colour
		// and clears the stale OCCUPIED flag.
		w.tick(2);
		SleepingBagBlockEntity loaded = (SleepingBagBlockEntity) w.level.m_7702_(bag.head());
		assertEquals(Optional.of(bag), loaded.getDeployment());
		assertEquals(COLOR, loaded.getColor());
		assertFalse(w.level.m_8055_(bag.head()).m_61143_(BedBlock.f_49441_));
		assertTrue(isBag(bag.foot()) && upgrade().isDeployed());
	}

	@Test
	void onlyOnePerBackpackNoRemovalOrSwapWhileDeployedColourIn24Bits() {
		ItemStack fresh = new ItemStack(ModItems.SLEEPING_UPGRADE.get());
		// A fresh stack reports the default colour; setting -1 (0xFFFFFFFF) keeps only the low 24
		// bits and reads back as 0xFFFFFF.
		assertEquals(0x6F8598, SleepingUpgradeItem.getColor(fresh));
		SleepingUpgradeItem.setColor(fresh, -1);
		assertEquals(0xFFFFFF, SleepingUpgradeItem.getColor(fresh));
		IStorageWrapper chest = new IStorageWrapper() {
			private final RenderInfo info = new RenderInfo();
			private final UpgradeHandler handler = new UpgradeHandler(2, this, new CompoundTag(), () -> {});
			@Override public UpgradeHandler getUpgradeHandler() { return handler; }
			@Override public InventoryHandler getInventoryHandler() { return null; }
			@Override public RenderInfo getRenderInfo() { return info; }
			@Override public String getStorageType() { return "chest"; }
		};
		// A two-slot storage of type chest refuses the upgrade outright.
		assertFalse(chest.getUpgradeHandler().tryInsertUpgrade(0, fresh).isSuccessful());
		UpgradeHandler handler = backpack.getStorageWrapper().getUpgradeHandler();
		// Slot 0 already holds the deployed upgrade, so a second copy in slot 1 is refused.
		assertFalse(handler.tryInsertUpgrade(1, fresh).isSuccessful());
		// Removing or swapping slot 0 while the bag is out fails with the remove_deployed message.
		for (UpgradeSlotChangeResult result : List.of(handler.tryRemoveUpgrade(0), handler.trySwapUpgrade(0, fresh))) {
			assertEquals("sleeping.sophisticatedbackpacks.remove_deployed", ((UpgradeSlotChangeResult.Fail) result).errorMessage().getString());
		}
		assertTrue(upgrade().isDeployed());
		// Clicking the tab again packs the bag, after which removing the upgrade succeeds.
		w.clickDeploy(BACKPACK);
		assertTrue(handler.tryRemoveUpgrade(0).isSuccessful());
	}

	@Test
	void renderHelpersFollowTheUpgradeInTheRenderInfo() {
		RenderInfo info = backpack.getStorageWrapper().getRenderInfo();
		// The bag is deployed from setUp, so nothing is rolled on the backpack yet while the
		// colour already follows the upgrade.
		assertFalse(SleepingBagService.hasRolledBag(info));
		assertEquals(COLOR, SleepingBagService.getRenderColor(info));
		w.clickDeploy(BACKPACK);
		assertTrue(SleepingBagService.hasRolledBag(info));
		backpack.getStorageWrapper().getUpgradeHandler().tryRemoveUpgrade(0);
		assertFalse(SleepingBagService.hasRolledBag(info));
		// With the upgrade removed, the colour falls back to DEFAULT_COLOR.
		assertEquals(SleepingUpgradeItem.DEFAULT_COLOR, SleepingBagService.getRenderColor(info));
	}

	@Test
	void tierUpgradeBookkeepingRoundTripsOnTheStackTag() {
		ItemStack stack = new ItemStack(ModItems.BACKPACK.get());
		assertNull(ModDataComponents.getOperationId(stack));
		// An unrelated entry that clearTierUpgrade must leave in place, as the last assertion
		// checks.
		stack.m_41784_().m_128405_("kept", 7);
		UUID id = UUID.randomUUID();
		ModDataComponents.setSourceColumns(stack, 9);
		ModDataComponents.setSourceInventorySlots(stack, 27);
		ModDataComponents.setSourceUpgradeSlots(stack, 2);
		ModDataComponents.setOperationId(stack, id);
		assertEquals(9, ModDataComponents.getSourceColumns(stack));
		assertEquals(27, ModDataComponents.getSourceInventorySlots(stack));
		assertEquals(2, ModDataComponents.getSourceUpgradeSlots(stack));
		assertEquals(id, ModDataComponents.getOperationId(stack));
		ModDataComponents.clearTierUpgrade(stack);
		assertNull(ModDataComponents.getSourceColumns(stack));
		assertNull(ModDataComponents.getSourceInventorySlots(stack));
		assertNull(ModDataComponents.getSourceUpgradeSlots(stack));
		assertNull(ModDataComponents.getOperationId(stack));
		assertEquals(7, stack.m_41783_().m_128451_("kept"));
	}

	@Test
	void sleepIsRefusedWhenTakenCrampedStaleOrInTheNether() {
		ServerPlayer sleeper = sleepOther();
		// Clicking the foot is refused while another player sleeps in the bag, since both halves
		// lead to the head.
		w.use(bag.foot());
		assertRefused(Message.OCCUPIED);
		sleeper.m_5796_();
		fill(walls(), Blocks.STONE);
		w.use(bag.head());
		assertRefused(Message.UNSAFE_SPACE);
		fill(walls(), Blocks.AIR);
		// The backpack now holds another stack, so the bag's record is stale.
		backpack.setBackpack(TestWorld.backpackWithUpgrade());
		w.use(bag.head());
		// Even with the walls cleared, a stale record is refused with the same UNSAFE_SPACE
		// message.
		assertRefused(Message.UNSAFE_SPACE);

		setUp(DimensionType.NETHER);
		w.use(bag.head());
		assertRefused(Message.UNSAFE_DIMENSION);
	}

	@Test
	void breakIsRefusedWhileOccupiedOrWhenAnotherPartIsProtected() {
		ServerPlayer sleeper = sleepOther();
		assertFalse(w.player.f_8941_.m_214168_(bag.foot()));
		assertEquals(TestWorld.status(Message.OCCUPIED), w.lastMessage());
		sleeper.m_5796_();
		// Breaking the foot also breaks the backpack, so a cancelled break of the backpack must
		// refuse the whole break and keep every part.
		protectedPos = BACKPACK;
		try {
			assertFalse(w.player.f_8941_.m_214168_(bag.foot()));
		} finally {
			protectedPos = null;
		}
		assertEquals(TestWorld.status(Message.PROTECTED), w.lastMessage());
		assertTrue(isBag(bag.head()) && isBag(bag.foot()) && upgrade().isDeployed());
	}

	@Test
	void theCodecRejectsAVerticalFacingABackpackNotBesideTheBagOrOnAnotherY() {
		// Valid case: backpack at (0, 64, 0), head at (1, 64, 0) beside it on the same Y, facing
		// west.
		SleepingBagDeployment valid = record(64, 1, 64, Direction.WEST);
		CompoundTag tag = (CompoundTag) encode(valid).orElseThrow();
		assertEquals(Optional.of(valid), parse(tag));
		// The three invalid records are facing UP, a head at x = 3 that is not beside the
		// backpack, and a backpack at y = 65 over a head at y = 64; none of them encodes.
		for (SleepingBagDeployment invalid : List.of(record(64, 1, 64, Direction.UP), record(64, 3, 64, Direction.WEST), record(65, 1, 64, Direction.WEST))) {
			assertTrue(encode(invalid).isEmpty());
		}
		List<CompoundTag> invalid = List.of(tag.m_6426_(), tag.m_6426_(), tag.m_6426_());
		invalid.get(0).m_128365_("facing", StringTag.m_129297_("up"));
		// The head at (2, 64, 0) is two blocks from the backpack.
		invalid.get(1).m_128365_("head", ((CompoundTag) encode(record(64, 2, 64, Direction.EAST)).orElseThrow()).m_128423_("head"));
		// Only the head (1, 65, 0) is taken, so it sits one Y above the backpack at y = 64.
		invalid.get(2).m_128365_("head", ((CompoundTag) encode(record(65, 1, 65, Direction.WEST)).orElseThrow()).m_128423_("head"));
		invalid.forEach(bad -> assertTrue(parse(bad).isEmpty()));
	}

	/** A backpack at (0, backpackY, 0) and a head at (headX, headY, 0). */
	private static SleepingBagDeployment record(int backpackY, int headX, int headY, Direction facing) {
		return new SleepingBagDeployment(GlobalPos.m_122643_(Level.f_46428_, new BlockPos(0, backpackY, 0)), new BlockPos(headX, headY, 0), facing, UUID.randomUUID());
	}

	private static Optional<Tag> encode(SleepingBagDeployment deployment) {
		return SleepingBagDeployment.CODEC.encodeStart(NbtOps.f_128958_, deployment).result();
	}

	private static Optional<SleepingBagDeployment> parse(Tag tag) {
		return SleepingBagDeployment.CODEC.parse(NbtOps.f_128958_, tag).result();
	}

	@Test
	void teardownOfAnUnloadedHalfWaitsForItsChunkAndLevelUnloadDropsIt() {
		// The first pass lets the foot's chunk reload in the same world; the second pass, on a
		// fresh world, unloads the level before the foot's chunk returns.
		for (boolean unloadLevel : new boolean[] {false, true}) {
			if (unloadLevel) {
				setUp(DimensionType.OVERWORLD);
			}
			ChunkPos foot = new ChunkPos(bag.foot());
			w.level.unloadChunk(foot);
			// With the foot's chunk away, losing the head's support removes the head and the
			// deployment at once, but the foot has to wait for its chunk.
			w.level.m_46597_(bag.head().m_7495_(), Blocks.AIR.m_49966_());
			assertFalse(isBag(bag.head()) || upgrade().isDeployed());
			assertTrue(isBag(bag.foot()));
			if (unloadLevel) {
				w.level.unload();
			}
			w.level.loadChunk(foot);
			// The chunk-load work runs before any block tick of the loaded half could.
			w.server.runAllTasks();
			// When the level is not unloaded, the waiting teardown removes the foot on reload;
			// unloading the level drops that teardown, so the foot survives.
			assertEquals(unloadLevel, isBag(bag.foot()));
		}
	}

	@Test
	void aQueuedTeardownIsNeverDowngradedToACheck() {
		ChunkPos owner = new ChunkPos(BACKPACK), head = new ChunkPos(bag.head()), foot = new ChunkPos(bag.foot());
		// The three parts must sit in distinct chunks, or the staged loading below would not
		// separate them.
		assertEquals(3, Set.of(owner, head, foot).size());
		List.of(owner, head, foot).forEach(w.level::unloadChunk);
		// With every part away, the teardown waits for all three chunks.
		SleepingBagService.removeDeployment(w.level, bag, true);
		w.level.loadChunk(head);
		// The head's load check finds backpack and foot away and queues a check for their chunks.
		w.level.tick();
		// The head leaves again before the check can run, so only the foot's chunk is back when
		// the pending work runs.
		w.level.unloadChunk(head);
		w.level.loadChunk(foot);
		w.server.runAllTasks();
		// The foot is still removed, so the queued teardown was kept rather than replaced by the
		// weaker check.
		assertFalse(isBag(bag.foot()));
	}
}
