/*
 * Lets a backpack's sleeping upgrade lay out a two-block sleeping bag beside a placed or carried
 * backpack, pack it away again, and keep the backpack's upgrade record and both bag block entities
 * agreeing on one SleepingBagDeployment. Placement runs from togglePlaced or deployCarried through
 * orderedLayouts to tryDeploy, which stages blocks, re-validates, posts a multi-block place event
 * and then either attaches the deployment to all three blocks or rolls back from snapshots.
 * Packing runs through packBackpack and mayPack to removeDeployment. Forge listeners, registered
 * by registerEvents, veto breaks, deny unsafe sleep, block the bag's spawn change, move woken
 * players out of tight spots and pack before explosions. Deployments touching chunks that fail
 * m_46805_ wait in the static PENDING_DEPLOYMENTS map until a chunk load reconciles them.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingLocationCheckEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackPickupSlot;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.SBPTranslationHelper;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointStackState;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackLifecycle;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

public final class SleepingBagService {
	/**
	 * Flags used for every staging write and every rollback write in tryDeploy; the full neighbour
	 * notification happens only once, in notifyDeploymentPlaced with flags 3, after the deployment
	 * has been committed.
	 */
	private static final int STAGING_FLAGS = 16;
	/**
	 * Ids of deployments currently inside removeDeployment. Re-entrant calls for the same id
	 * return at once, and onPlayerWakeUp ignores wake-ups on bags in this set because wakeSafely
	 * already handles those sleepers.
	 */
	private static final Set<UUID> REMOVING = new HashSet<>();
	/**
	 * Ids whose break permissions mayPack is probing. The BreakEvents it posts reach
	 * preventOccupiedBreak, which returns early for these ids instead of recursing into mayPack
	 * again.
	 */
	private static final Set<UUID> CHECKING_BREAKS = new HashSet<>();
	/**
	 * Per level, then per chunk, the deployments waiting for that chunk and the action to run when
	 * it loads. Entries are merged so TEARDOWN is never replaced by CHECK, and a level's whole map
	 * is dropped on unload.
	 */
	private static final Map<ServerLevel, Map<ChunkPos, Map<SleepingBagDeployment, PendingDeploymentAction>>> PENDING_DEPLOYMENTS = new HashMap<>();
	/**
	 * Set only while startSleeping runs the sleep call, so preventSpawnChange can recognise the
	 * spawn change that call triggers; the previous value is put back afterwards.
	 */
	@Nullable
	private static SleepAttempt activeSleepAttempt;

	private SleepingBagService() {
	}

	/**
	 * Each call adds the listeners again, so it must run once. The LOWEST-priority listeners see
	 * results left by other listeners; checkSleepingSafety, for example, skips events already
	 * denied.
	 */
	public static void registerEvents() {
		MinecraftForge.EVENT_BUS.addListener(SleepingBagService::preventSpawnChange);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, SleepingBagService::checkSleepingSafety);
		MinecraftForge.EVENT_BUS.addListener(SleepingBagService::onPlayerWakeUp);
		MinecraftForge.EVENT_BUS.addListener(SleepingBagService::onChunkLoad);
		MinecraftForge.EVENT_BUS.addListener(SleepingBagService::onLevelUnload);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, SleepingBagService::preventOccupiedBreak);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, SleepingBagService::packBeforeExplosionDrops);
	}

	/**
	 * Only runs on a server level when the explosion's m_254884_ check passes. Packing every
	 * affected backpack block first clears the bag halves and the upgrade record before the
	 * explosion turns the blocks into drops.
	 */
	private static void packBeforeExplosionDrops(ExplosionEvent.Detonate event) {
		if (!(event.getLevel() instanceof ServerLevel level) || !event.getExplosion().m_254884_()) {
			return;
		}
		for (BlockPos pos : event.getAffectedBlocks()) {
			if (level.m_8055_(pos).m_60734_() instanceof BackpackBlock) {
				forcePack(level, pos);
			}
		}
	}

	/**
	 * Only bag heads that still exist and are not being torn down are handled; removals in
	 * progress are left to wakeSafely. The exit check is deferred with afterCurrentTask so it sees
	 * the player where the wake-up left them.
	 */
	private static void onPlayerWakeUp(PlayerWakeUpEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		ServerLevel level = player.m_284548_();
		player.m_21257_()
				.filter(head -> level.m_46805_(head) && level.m_8055_(head).m_60734_() instanceof SleepingBagBlock)
				.filter(head -> deploymentAt(level, head).filter(value -> REMOVING.contains(value.id())).isEmpty())
				.ifPresent(head -> afterCurrentTask(level, () -> checkWakeExit(level, player, head)));
	}

	/**
	 * Does nothing if the player has changed level, fails m_6084_, passes m_5803_, is beyond the
	 * 16.0 distance threshold from the head block's centre, or already stands somewhere
	 * isSafeStandingPosition accepts; otherwise the player is moved to the first spot
	 * findNearbyWakeExit finds.
	 */
	static void checkWakeExit(ServerLevel level, ServerPlayer player, BlockPos head) {
		if (player.m_284548_() != level || !player.m_6084_() || player.m_5803_()
				|| player.m_20182_().m_82557_(Vec3.m_82512_(head)) > 16.0D
				|| isSafeStandingPosition(level, player, player.m_20182_())) {
			return;
		}
		findNearbyWakeExit(level, player, head).ifPresent(position -> player.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_));
	}

	/**
	 * Wraps the runnable in a TickTask stamped with the server's current tick value and queues it,
	 * so it runs later from the server's task queue rather than inside the caller's stack.
	 */
	private static void afterCurrentTask(ServerLevel level, Runnable task) {
		MinecraftServer server = level.m_7654_();
		server.m_6937_(new TickTask(server.m_129921_(), task));
	}

	/**
	 * Checks only when f_19797_ is a multiple of 20, limiting the cost of the collision tests.
	 * Locations that do not resolve to a deployment, such as ordinary beds, are left untouched; a
	 * broken deployment or unsafe space denies the sleep.
	 */
	private static void checkSleepingSafety(SleepingLocationCheckEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || event.getResult() == Event.Result.DENY || player.f_19797_ % 20 != 0) {
			return;
		}
		deploymentAt(player.m_9236_(), event.getSleepingLocation()).ifPresent(deployment -> {
			if (!hasValidDeployment(player.m_9236_(), deployment) || !hasSafeSleepingSpace(player, deployment.head(), deployment.facing())) {
				event.setResult(Event.Result.DENY);
			}
		});
	}

	/**
	 * Cancels only a non-forced spawn change whose player (compared by identity), dimension and
	 * position all match the active attempt, so other spawn changes pass through.
	 */
	private static void preventSpawnChange(PlayerSetSpawnEvent event) {
		SleepAttempt attempt = activeSleepAttempt;
		if (attempt != null && attempt.player() == event.getEntity()
				&& attempt.head().m_122640_().equals(event.getSpawnLevel())
				&& attempt.head().m_122646_().equals(event.getNewSpawn())
				&& !event.isForced()) {
			event.setCanceled(true);
		}
	}

	/**
	 * The attempt is recorded before m_7720_ and restored right after, so spawn events posted
	 * during that call are matched by preventSpawnChange. The left side of the returned value
	 * holds the sleep problem; problems whose message is null are dropped silently.
	 */
	static void startSleeping(Player player, BlockPos head) {
		SleepAttempt previous = activeSleepAttempt;
		activeSleepAttempt = new SleepAttempt(player, GlobalPos.m_122643_(player.m_9236_().m_46472_(), head));
		Optional<Player.BedSleepingProblem> sleepProblem = player.m_7720_(head).left();
		activeSleepAttempt = previous;
		sleepProblem.ifPresent(problem -> {
			if (problem.m_36423_() != null) {
				player.m_5661_(problem.m_36423_(), true);
			}
		});
	}

	/**
	 * Handles breaks of the backpack or either half. An occupied bag cancels with a message;
	 * otherwise mayPack must allow breaking the other two blocks as well, with this position
	 * passed as already checked so its event is not posted a second time.
	 */
	private static void preventOccupiedBreak(BlockEvent.BreakEvent event) {
		if (!(event.getLevel() instanceof Level level)) {
			return;
		}
		Optional<SleepingBagDeployment> deployment = deploymentAt(level, event.getPos());
		if (deployment.isEmpty() || CHECKING_BREAKS.contains(deployment.get().id())) {
			return;
		}
		if (isOccupied(level, deployment.get())) {
			message(event.getPlayer(), Message.OCCUPIED);
			event.setCanceled(true);
		} else if (!mayPack(event.getPlayer(), deployment.get(), Optional.of(event.getPos()))) {
			event.setCanceled(true);
		}
	}

	/**
	 * A bag half resolves only if its record is valid, lives in this dimension and names this
	 * position as head or foot. A backpack resolves only if its upgrade record names this exact
	 * position, so a copied backpack elsewhere yields empty. The other blocks are not checked
	 * here; hasValidDeployment does that.
	 */
	static Optional<SleepingBagDeployment> deploymentAt(Level level, BlockPos pos) {
		if (level.m_7702_(pos) instanceof SleepingBagBlockEntity bag) {
			return bag.getDeployment().filter(value -> value.isValid()
					&& value.backpack().m_122640_().equals(level.m_46472_())
					&& (pos.equals(value.head()) || pos.equals(value.foot())));
		}
		if (level.m_7702_(pos) instanceof BackpackBlockEntity backpack) {
			return getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment)
					.filter(value -> value.backpack().equals(GlobalPos.m_122643_(level.m_46472_(), pos)));
		}
		return Optional.empty();
	}

	/**
	 * Takes the first sleeping upgrade wrapper in the handler's list; any further ones are ignored
	 * by every caller here.
	 */
	public static Optional<SleepingUpgradeWrapper> getUpgrade(IStorageWrapper wrapper) {
		return wrapper.getUpgradeHandler().getTypeWrappers(SleepingUpgradeItem.TYPE).stream().findFirst();
	}

	public static Optional<ItemStack> getRenderUpgrade(RenderInfo info) {
		return info.getUpgradeItems().stream().filter(stack -> stack.m_41720_() instanceof SleepingUpgradeItem).findFirst();
	}

	/**
	 * True only when a sleeping upgrade is in the render info and that stack is not marked as
	 * deployed.
	 */
	public static boolean hasRolledBag(RenderInfo info) {
		return getRenderUpgrade(info).filter(stack -> !SleepingUpgradeItem.isDeployed(stack)).isPresent();
	}

	/**
	 * Falls back to the upgrade's default colour when the render info carries no sleeping upgrade.
	 */
	public static int getRenderColor(RenderInfo info) {
		return getRenderUpgrade(info).map(SleepingUpgradeItem::getColor).orElse(SleepingUpgradeItem.DEFAULT_COLOR);
	}

	public static void message(Player player, Message message) {
		player.m_5661_(SBPTranslationHelper.INSTANCE.translStatusMessage(message.statusKey), true);
	}

	/**
	 * A stale record never counts as occupied: it returns false when the head fails m_46805_ or no
	 * longer resolves to this same deployment. Otherwise the head's BedBlock f_49441_ property or
	 * any entity sleeping on the head makes it occupied.
	 */
	static boolean isOccupied(Level level, SleepingBagDeployment deployment) {
		BlockPos head = deployment.head();
		if (!level.m_46805_(head) || deploymentAt(level, head).filter(deployment::equals).isEmpty()) {
			return false;
		}
		BlockState state = level.m_8055_(head);
		return state.m_60734_() instanceof SleepingBagBlock && state.m_61143_(BedBlock.f_49441_)
				|| !sleepers(level, head).isEmpty();
	}

	/**
	 * Searches the head block's box grown by 3 in every direction and keeps living entities whose
	 * sleeping position equals the head exactly.
	 */
	private static List<LivingEntity> sleepers(Level level, BlockPos head) {
		return level.m_6443_(LivingEntity.class, new AABB(head).m_82400_(3.0D),
				entity -> entity.m_21257_().filter(head::equals).isPresent());
	}

	/**
	 * The foot is derived from the head and facing the same way Layout builds it, so both halves
	 * are checked. Both must be sleeping bag blocks with a block below passing m_60783_ for its
	 * upward face, and hasSafeSleepingSpace must then pass.
	 */
	public static boolean canSleepHere(Player player, BlockPos head, Direction facing) {
		Level level = player.m_9236_();
		BlockPos foot = head.m_121945_(facing.m_122424_());
		return level.m_46805_(head) && level.m_46805_(foot)
				&& level.m_8055_(head).m_60713_(ModBlocks.SLEEPING_BAG.get())
				&& level.m_8055_(foot).m_60713_(ModBlocks.SLEEPING_BAG.get())
				&& level.m_8055_(head.m_7495_()).m_60783_(level, head.m_7495_(), Direction.UP)
				&& level.m_8055_(foot.m_7495_()).m_60783_(level, foot.m_7495_(), Direction.UP)
				&& hasSafeSleepingSpace(player, head, facing);
	}

	/**
	 * Tests the sleeping-pose box twice, once at 0.6875 above the head block and once 7/16 lower
	 * (at 0.25), then requires a bed exit from BedBlock.m_260958_ that isSafeStandingPosition
	 * accepts, so a sleeper can always get up again.
	 */
	private static boolean hasSafeSleepingSpace(Player player, BlockPos head, Direction facing) {
		Level level = player.m_9236_();
		Vec3 sleeping = Vec3.m_82514_(head, 0.6875D);
		return level.m_45756_(player, player.m_6972_(Pose.SLEEPING).m_20393_(sleeping))
				&& level.m_45756_(player, player.m_6972_(Pose.SLEEPING).m_20393_(sleeping.m_82520_(0.0D, -7.0D / 16.0D, 0.0D)))
				&& BedBlock.m_260958_(player.m_6095_(), level, head, facing, player.m_146908_())
				.filter(position -> isSafeStandingPosition(level, player, position))
				.isPresent();
	}

	/**
	 * Beyond resolving the deployment, the block state must match the record: same facing, a
	 * HEAD-part state only at the record's head and a FOOT-part state only at its foot. Non-bag
	 * states give empty.
	 */
	static Optional<SleepingBagDeployment> deploymentAtHalf(Level level, BlockPos pos, BlockState state) {
		if (!(state.m_60734_() instanceof SleepingBagBlock)) {
			return Optional.empty();
		}
		return deploymentAt(level, pos).filter(value -> state.m_61143_(BedBlock.f_54117_) == value.facing()
				&& (state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD ? pos.equals(value.head()) : pos.equals(value.foot())));
	}

	/**
	 * Strict check: every position must pass m_46805_, both halves must match and the backpack
	 * must hold an equal record. Unlike missingHalf, a half that fails m_46805_ makes this false.
	 */
	static boolean hasValidDeployment(Level level, SleepingBagDeployment deployment) {
		return deployment.backpack().m_122640_().equals(level.m_46472_())
				&& level.m_46805_(deployment.backpack().m_122646_())
				&& level.m_46805_(deployment.head())
				&& level.m_46805_(deployment.foot())
				&& !missingHalf(level, deployment.head(), deployment)
				&& !missingHalf(level, deployment.foot(), deployment)
				&& hasMatchingBackpack(level, deployment);
	}

	/**
	 * Record equality includes the random UUID, so a backpack whose bag was packed and placed
	 * again does not match leftover halves from the older deployment.
	 */
	private static boolean hasMatchingBackpack(Level level, SleepingBagDeployment deployment) {
		return level.m_7702_(deployment.backpack().m_122646_()) instanceof BackpackBlockEntity backpack
				&& getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment)
				.filter(deployment::equals).isPresent();
	}

	/**
	 * The menu is re-validated before anything is done. A placed backpack toggles; an undeployed
	 * carried backpack ray-traces within block reach and, on success, saves the stack and closes
	 * the menu. Any other case, including a carried backpack already deployed, gets
	 * PHYSICAL_BACKPACK_REQUIRED.
	 */
	public static void handleGuiAction(Player player, SleepingUpgradeWrapper upgrade) {
		Optional<BackpackContext> liveContext = getLiveMenuContext(player, upgrade);
		if (liveContext.isEmpty()) {
			return;
		}
		BackpackContext context = liveContext.get();
		if (context.getType() == BackpackContext.ContextType.BLOCK_BACKPACK) {
			togglePlaced(player, context.getBackpackPosition(player), null);
			return;
		}
		if (context.getType() == BackpackContext.ContextType.ITEM_BACKPACK
				&& context instanceof BackpackContext.Item itemContext && !upgrade.isDeployed()) {
			HitResult hit = player.m_19907_(player.getBlockReach(), 1.0F, false);
			if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
				if (deployCarried(player, itemContext.getPickupSlot(player), blockHit)) {
					context.saveBackpackStack();
					player.m_6915_();
				}
			} else {
				message(player, Message.LOOK_AT_GROUND);
			}
			return;
		}
		message(player, Message.PHYSICAL_BACKPACK_REQUIRED);
	}

	/**
	 * The upgrade must be the very same wrapper instance (==) both from the menu's storage and
	 * from re-resolving the context, so an upgrade object held from an outdated menu is rejected.
	 */
	static Optional<BackpackContext> getLiveMenuContext(Player player, SleepingUpgradeWrapper upgrade) {
		if (!(player instanceof ServerPlayer) || !player.m_6084_() || player.m_5833_()
				|| !(player.f_36096_ instanceof BackpackContainer menu)) {
			return Optional.empty();
		}
		BackpackContext context = menu.getBackpackContext();
		return context.canInteractWith(player)
				&& getUpgrade(menu.getStorageWrapper()).filter(value -> value == upgrade).isPresent()
				&& getUpgrade(context.getBackpackWrapper(player)).filter(value -> value == upgrade).isPresent()
				? Optional.of(context) : Optional.empty();
	}

	/**
	 * Returns true only when something was deployed, or when packBackpack reports success. Layouts
	 * are tried starting from the clicked side; NO_SPACE is shown only after every layout fails.
	 */
	public static boolean togglePlaced(Player player, BlockPos backpackPos, @Nullable Direction clickedFace) {
		if (!(player.m_9236_() instanceof ServerLevel level) || !player.m_6084_() || player.m_5833_()
				|| !level.m_46805_(backpackPos) || !player.canReach(backpackPos, 0.0D)
				|| !WorldHelper.playerMayInteract(player, backpackPos)
				|| !(level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		Optional<SleepingUpgradeWrapper> foundUpgrade = getUpgrade(backpack.getStorageWrapper());
		if (foundUpgrade.isEmpty()) {
			return false;
		}
		if (!canDeployFrom(level, backpack.getBackpackWrapper().getBackpack(), false)) {
			message(player, Message.PRIMARY_BACKPACK_REQUIRED);
			return false;
		}
		SleepingUpgradeWrapper upgrade = foundUpgrade.get();
		if (upgrade.isDeployed()) {
			return packBackpack(player, backpackPos);
		}
		for (Layout layout : orderedLayouts(level, backpackPos, preferredPlacementDirection(clickedFace, player.m_6350_()))) {
			if (tryDeploy(player, backpackPos, null, layout)) {
				return true;
			}
		}
		message(player, Message.NO_SPACE);
		return false;
	}

	/**
	 * Only a face on a horizontal axis counts, and the bag then goes opposite it; a null or
	 * vertical face falls back to the given direction.
	 */
	static Direction preferredPlacementDirection(@Nullable Direction clickedFace, Direction fallback) {
		return clickedFace != null && clickedFace.m_122434_().m_122479_() ? clickedFace.m_122424_() : fallback;
	}

	/**
	 * The origin is the clicked block if its state passes m_247087_, else the neighbour on the
	 * clicked face; the four horizontal neighbours follow it. m_7500_ is passed as copiesBackpack
	 * because in that case the carried stack is not consumed, so a linked endpoint would end up
	 * duplicated.
	 */
	public static boolean deployCarried(Player player, BackpackPickupSlot source, BlockHitResult hit) {
		if (!(player.m_9236_() instanceof ServerLevel level) || !player.m_6084_() || player.m_5833_()
				|| !player.canReach(hit.m_82425_(), 0.0D)) {
			return false;
		}
		ItemStack backpack = source.getStack(player);
		if (!(backpack.m_41720_() instanceof BackpackItem item)) {
			return false;
		}
		if (!canDeployFrom(level, backpack, player.m_7500_())) {
			message(player, Message.PRIMARY_BACKPACK_REQUIRED);
			return false;
		}
		IStorageWrapper wrapper = BackpackLinkedStorageResolver.resolveForGlobalUpgradeProcessing(player.m_9236_(), backpack);
		if (getUpgrade(wrapper).filter(value -> !value.isDeployed()).isEmpty()) {
			return false;
		}
		BlockState backpackState = BackpackBlock.withTankAndBatteryState(
				item.getBlock().m_49966_().m_61124_(BackpackBlock.FACING, player.m_6350_().m_122424_()),
				wrapper.getRenderInfo());
		CarriedPlacement carried = new CarriedPlacement(backpack, item, backpackState, source);
		BlockPos origin = player.m_9236_().m_8055_(hit.m_82425_()).m_247087_() ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
		List<BlockPos> positions = new ArrayList<>();
		positions.add(origin);
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			positions.add(origin.m_121945_(direction));
		}
		// The first pass accepts only layouts with clear space above at any candidate, so a roomy
		// spot next to the origin beats a cramped one at the origin itself.
		if (tryCarriedLayouts(player, carried, positions, true) || tryCarriedLayouts(player, carried, positions, false)) {
			return true;
		}
		message(player, Message.NO_SPACE);
		return false;
	}

	private static boolean tryCarriedLayouts(Player player, CarriedPlacement carried, List<BlockPos> positions, boolean clearSpaceAbove) {
		for (BlockPos pos : positions) {
			for (Layout layout : orderedLayouts(player.m_9236_(), pos, player.m_6350_())) {
				if (hasClearSpaceAbove(player.m_9236_(), layout) == clearSpaceAbove
						&& tryDeploy(player, pos, carried, layout)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stacks that are not linked endpoints are always allowed. An endpoint needs endpoint data,
	 * must not be copied and must be the group's primary endpoint in the saved group data.
	 */
	static boolean canDeployFrom(ServerLevel level, ItemStack backpack, boolean copiesBackpack) {
		if (LinkedStorageStackLifecycle.classifyEndpoint(backpack) != LinkedStorageEndpointStackState.ENDPOINT) {
			return true;
		}
		LinkedStorageEndpointData endpoint = LinkedStorageStackData.getEndpoint(backpack);
		return endpoint != null && !copiesBackpack && LinkedStorageGroupsSavedData.get(level).manager()
				.isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId());
	}

	private static List<Layout> orderedLayouts(Level level, BlockPos backpack, Direction direction) {
		List<Layout> result = layouts(backpack, direction);
		// List.sort is stable, so after moving clear layouts ahead (false sorts before true, hence
		// the negation) the direction order from layouts is kept inside each group.
		result.sort(Comparator.comparing(layout -> !hasClearSpaceAbove(level, layout)));
		return result;
	}

	/**
	 * The head sits one step from the backpack in each direction, preferred first, and the foot
	 * one more step outward. The single outward step per head that lands back on the backpack is
	 * skipped, giving 4 × 3 = 12 layouts.
	 */
	static List<Layout> layouts(BlockPos backpack, Direction preferred) {
		List<Layout> result = new ArrayList<>();
		List<Direction> directions = new ArrayList<>();
		directions.add(preferred);
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			if (direction != preferred) {
				directions.add(direction);
			}
		}
		for (Direction adjacent : directions) {
			BlockPos head = backpack.m_121945_(adjacent);
			for (Direction outward : directions) {
				BlockPos foot = head.m_121945_(outward);
				if (!foot.equals(backpack)) {
					result.add(new Layout(foot, head, outward.m_122424_()));
				}
			}
		}
		return result;
	}

	/**
	 * Both blocks directly above the position must pass m_46859_, and the position itself
	 * m_46805_.
	 */
	private static boolean clearAbove(Level level, BlockPos pos) {
		return level.m_46805_(pos) && level.m_46859_(pos.m_7494_()) && level.m_46859_(pos.m_6630_(2));
	}

	private static boolean hasClearSpaceAbove(Level level, Layout layout) {
		return clearAbove(level, layout.head()) && clearAbove(level, layout.foot());
	}

	/**
	 * Each of these must hold for every block the deployment will occupy: inside the world border,
	 * buildable for this player, no block entity, a state passing m_247087_, an empty fluid state
	 * and a supporting block below.
	 */
	private static boolean replaceable(Player player, BlockPos pos) {
		Level level = player.m_9236_();
		return level.m_46805_(pos) && level.m_6857_().m_61937_(pos) && !level.m_151570_(pos)
				&& player.canReach(pos, 0.0D)
				&& WorldHelper.playerMayInteract(player, pos)
				&& player.m_36204_(pos, Direction.UP, ItemStack.f_41583_)
				&& level.m_7702_(pos) == null
				&& level.m_8055_(pos).m_247087_()
				&& level.m_6425_(pos).m_76178_()
				&& level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
	}

	/**
	 * canSleepHere needs the bag blocks to exist, so it runs after staging; it is repeated after
	 * the place event because listeners may change blocks. Any false return or exception leaves
	 * committed false, and the finally block restores snapshots in reverse staging order.
	 */
	private static boolean tryDeploy(Player player, BlockPos backpackPos, @Nullable CarriedPlacement carried, Layout layout) {
		ServerLevel level = (ServerLevel) player.m_9236_();
		if (!replaceable(player, layout.foot())
				|| !replaceable(player, layout.head())
				|| (carried != null && !replaceable(player, backpackPos))) {
			return false;
		}
		List<BlockSnapshot> snapshots = snapshotDeploymentBlocks(level, backpackPos, layout, carried != null);
		BlockState bagState = ModBlocks.SLEEPING_BAG.get().m_49966_().m_61124_(BedBlock.f_54117_, layout.facing());
		boolean committed = false;
		try {
			if (!stageDeploymentBlocks(level, backpackPos, carried, layout, bagState)
					|| !canSleepHere(player, layout.head(), layout.facing())
					|| ForgeEventFactory.onMultiBlockPlace(player, snapshots, Direction.UP)) {
				return false;
			}
			if (!stagedBlocksStillMatch(level, backpackPos, carried, layout, bagState)
					|| !canSleepHere(player, layout.head(), layout.facing())
					|| !attachDeployment(player, level, backpackPos, carried, layout)) {
				return false;
			}
			committed = true;
		} finally {
			if (!committed) {
				for (int index = snapshots.size() - 1; index >= 0; --index) {
					BlockSnapshot snapshot = snapshots.get(index);
					level.m_7731_(snapshot.getPos(), snapshot.getReplacedBlock(), STAGING_FLAGS);
				}
			}
		}
		notifyDeploymentPlaced(level, backpackPos, snapshots);
		return true;
	}

	/**
	 * The order here (backpack, foot, head) matches the staging order, which lets tryDeploy undo
	 * writes in reverse.
	 */
	private static List<BlockSnapshot> snapshotDeploymentBlocks(ServerLevel level, BlockPos backpackPos, Layout layout,
			boolean placeBackpack) {
		List<BlockSnapshot> snapshots = new ArrayList<>();
		if (placeBackpack) {
			snapshots.add(BlockSnapshot.create(level.m_46472_(), level, backpackPos));
		}
		snapshots.add(BlockSnapshot.create(level.m_46472_(), level, layout.foot()));
		snapshots.add(BlockSnapshot.create(level.m_46472_(), level, layout.head()));
		return snapshots;
	}

	/**
	 * Each write is followed by a check that the placed state fits at its position with an empty
	 * collision context. The first failure returns false, leaving earlier writes for the caller's
	 * rollback.
	 */
	private static boolean stageDeploymentBlocks(ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried,
			Layout layout, BlockState bagState) {
		if (carried != null && (!level.m_7731_(backpackPos, carried.state(), STAGING_FLAGS)
				|| !level.m_45752_(carried.state(), backpackPos, CollisionContext.m_82749_()))) {
			return false;
		}
		return level.m_7731_(layout.foot(), bagState.m_61124_(BedBlock.f_49440_, BedPart.FOOT), STAGING_FLAGS)
				&& level.m_7731_(layout.head(), bagState.m_61124_(BedBlock.f_49440_, BedPart.HEAD), STAGING_FLAGS)
				&& level.m_45752_(bagState, layout.foot(), CollisionContext.m_82749_())
				&& level.m_45752_(bagState, layout.head(), CollisionContext.m_82749_());
	}

	/**
	 * Exact state equality catches any listener that rotated, split or replaced a staged block
	 * between staging and commit.
	 */
	private static boolean stagedBlocksStillMatch(ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried,
			Layout layout, BlockState bagState) {
		if (carried != null && (!level.m_8055_(backpackPos).equals(carried.state())
				|| !level.m_45752_(carried.state(), backpackPos, CollisionContext.m_82749_()))) {
			return false;
		}
		return level.m_8055_(layout.head()).equals(bagState.m_61124_(BedBlock.f_49440_, BedPart.HEAD))
				&& level.m_8055_(layout.foot()).equals(bagState.m_61124_(BedBlock.f_49440_, BedPart.FOOT));
	}

	/**
	 * For a carried backpack the slot must still hold the very same, non-empty stack instance,
	 * otherwise it was moved meanwhile. A fresh random UUID ties both halves and the upgrade
	 * record together; the halves are initialised before the record is set.
	 */
	private static boolean attachDeployment(Player player, ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried,
			Layout layout) {
		if (!(level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack)
				|| !(level.m_7702_(layout.head()) instanceof SleepingBagBlockEntity head)
				|| !(level.m_7702_(layout.foot()) instanceof SleepingBagBlockEntity foot)) {
			return false;
		}
		if (carried != null) {
			if (carried.source().getStack(player) != carried.stack() || carried.stack().m_41619_()) {
				return false;
			}
			backpack.setBackpack(carried.item().getBackpackCopy(player, carried.stack()));
		}
		Optional<SleepingUpgradeWrapper> foundUpgrade = getUpgrade(backpack.getStorageWrapper()).filter(upgrade -> !upgrade.isDeployed());
		if (foundUpgrade.isEmpty()) {
			return false;
		}
		SleepingUpgradeWrapper upgrade = foundUpgrade.get();
		SleepingBagDeployment deployment = new SleepingBagDeployment(
				GlobalPos.m_122643_(level.m_46472_(), backpackPos), layout.head(), layout.facing(), UUID.randomUUID());
		int color = SleepingUpgradeItem.getColor(upgrade.getUpgradeStack());
		head.initialize(deployment, color);
		foot.initialize(deployment, color);
		upgrade.setDeployment(Optional.of(deployment));
		backpack.refreshRenderState();
		if (carried != null) {
			backpack.tryToAddToController();
			BackpackItem.stopBackpackSounds(backpack.getBackpackWrapper().getBackpack(), level, backpackPos);
			if (!player.m_7500_()) {
				// Outside the m_7500_ case the carried stack shrinks by one and the backpack
				// remembers the pickup slot to return to.
				carried.stack().m_41774_(1);
				backpack.setPickupReturnSlot(carried.source());
			}
		}
		return true;
	}

	/**
	 * Staging used STAGING_FLAGS, so neighbour updates are replayed here with flags 3, going from
	 * each snapshot's replaced state to the current one, before the sound is played at the
	 * backpack.
	 */
	private static void notifyDeploymentPlaced(ServerLevel level, BlockPos backpackPos, List<BlockSnapshot> snapshots) {
		for (BlockSnapshot snapshot : snapshots) {
			BlockPos pos = snapshot.getPos();
			level.markAndNotifyBlock(pos, level.m_46745_(pos), snapshot.getReplacedBlock(), level.m_8055_(pos), 3, 512);
		}
		level.m_5594_(null, backpackPos, SoundEvents.f_12642_, SoundSource.BLOCKS, 1.0F, 1.0F);
	}

	/**
	 * Packing from any deployment block works only with a fully valid deployment, the backpack in
	 * reach and key interaction enabled on the upgrade.
	 */
	public static boolean tryPackDeploymentAt(Player player, BlockPos pos) {
		Level level = player.m_9236_();
		if (!(player instanceof ServerPlayer) || !player.m_6084_() || player.m_5833_()) {
			return false;
		}
		Optional<SleepingBagDeployment> deployment = deploymentAt(level, pos);
		if (deployment.isEmpty()) {
			return false;
		}
		SleepingBagDeployment value = deployment.get();
		BlockPos backpackPos = value.backpack().m_122646_();
		if (!hasValidDeployment(level, value) || !player.canReach(backpackPos, 0.0D)
				|| !(level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		boolean keyEnabled = getUpgrade(backpack.getStorageWrapper())
				.filter(SleepingUpgradeWrapper::isKeyInteractionEnabled)
				.isPresent();
		return keyEnabled && packBackpack(player, backpackPos);
	}

	/**
	 * A true result also covers doing nothing: a non-primary linked endpoint or a backpack without
	 * a deployment returns true untouched. A record naming another location, as in a copied
	 * backpack, is refused.
	 */
	public static boolean packBackpack(Player player, BlockPos backpackPos) {
		Level level = player.m_9236_();
		if (!(level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		if (level instanceof ServerLevel serverLevel && !canDeployFrom(serverLevel, backpack.getBackpackWrapper().getBackpack(), false)) {
			return true;
		}
		Optional<SleepingBagDeployment> deployment = getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment);
		if (deployment.isEmpty()) {
			return true;
		}
		SleepingBagDeployment value = deployment.get();
		if (!value.backpack().equals(GlobalPos.m_122643_(level.m_46472_(), backpackPos))) {
			message(player, Message.PHYSICAL_BACKPACK_REQUIRED);
			return false;
		}
		if (isOccupied(level, value)) {
			message(player, Message.OCCUPIED);
			return false;
		}
		if (!mayPack(player, value, Optional.empty())) {
			return false;
		}
		removeDeployment(level, value, false);
		return true;
	}

	/**
	 * Adding the id fails if it is already being checked, so a nested call for the same deployment
	 * returns false. The loop stops at the first refused block, the id is released, and PROTECTED
	 * is shown on refusal.
	 */
	private static boolean mayPack(Player player, SleepingBagDeployment deployment, Optional<BlockPos> alreadyChecked) {
		Level level = player.m_9236_();
		if (!deployment.backpack().m_122640_().equals(level.m_46472_()) || !CHECKING_BREAKS.add(deployment.id())) {
			return false;
		}
		boolean allowed = true;
		for (BlockPos pos : List.of(deployment.backpack().m_122646_(), deployment.head(), deployment.foot())) {
			if (!mayBreakDeploymentBlock(level, player, pos, alreadyChecked)) {
				allowed = false;
				break;
			}
		}
		CHECKING_BREAKS.remove(deployment.id());
		if (!allowed) {
			message(player, Message.PROTECTED);
		}
		return allowed;
	}

	/**
	 * A block failing m_46805_ or interaction rules is refused, as is a server player for whom
	 * m_36187_ holds under the current game mode. The position already covered by an in-flight
	 * break event is not posted again; otherwise posting returns true when a listener cancels.
	 */
	private static boolean mayBreakDeploymentBlock(Level level, Player player, BlockPos pos, Optional<BlockPos> alreadyChecked) {
		if (!level.m_46805_(pos) || !WorldHelper.playerMayInteract(player, pos)
				|| player instanceof ServerPlayer serverPlayer
				&& serverPlayer.m_36187_(level, pos, serverPlayer.f_8941_.m_9290_())) {
			return false;
		}
		return alreadyChecked.filter(pos::equals).isPresent()
				|| !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
	}

	/**
	 * Skipped when f_46443_ is set. Only a record naming this exact position is removed, forcibly,
	 * so sleepers are woken first.
	 */
	public static void forcePack(Level level, BlockPos backpackPos) {
		if (level.f_46443_ || !(level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return;
		}
		getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment)
				.filter(value -> value.backpack().equals(GlobalPos.m_122643_(level.m_46472_(), backpackPos)))
				.ifPresent(value -> removeDeployment(level, value, true));
	}

	/**
	 * REMOVING stops re-entry, since removing bag blocks can lead back here for the same id. The
	 * upgrade record and each half are cleared only while they still hold this same deployment, so
	 * blocks reused by a newer one survive. Parts failing m_46805_ are queued for TEARDOWN.
	 */
	public static void removeDeployment(Level level, SleepingBagDeployment deployment, boolean force) {
		if (level.f_46443_ || !deployment.isValid() || !deployment.backpack().m_122640_().equals(level.m_46472_()) || !REMOVING.add(deployment.id())) {
			return;
		}
		if (force && level.m_46805_(deployment.head()) && level.m_7702_(deployment.head()) instanceof SleepingBagBlockEntity head
				&& head.getDeployment().filter(deployment::equals).isPresent()) {
			wakeSafely(level, deployment);
		}
		BlockPos backpackPos = deployment.backpack().m_122646_();
		if (level.m_46805_(backpackPos) && level.m_7702_(backpackPos) instanceof BackpackBlockEntity backpack) {
			getUpgrade(backpack.getStorageWrapper())
					.filter(value -> value.getDeployment().filter(deployment::equals).isPresent())
					.ifPresent(value -> value.setDeployment(Optional.empty()));
			backpack.refreshRenderState();
		}
		for (BlockPos pos : List.of(deployment.head(), deployment.foot())) {
			if (level.m_46805_(pos) && level.m_7702_(pos) instanceof SleepingBagBlockEntity bag
					&& bag.getDeployment().filter(deployment::equals).isPresent()) {
				level.m_7471_(pos, false);
			}
		}
		if (level instanceof ServerLevel serverLevel) {
			waitForMissingChunks(serverLevel, deployment, PendingDeploymentAction.TEARDOWN);
		}
		REMOVING.remove(deployment.id());
	}

	/**
	 * The bed exit is computed before the sleeper is woken. If there is none and the current spot
	 * is unsafe, a nearby search runs; if the current spot is safe the sleeper simply stays there.
	 */
	private static void wakeSafely(Level level, SleepingBagDeployment deployment) {
		for (LivingEntity sleeper : sleepers(level, deployment.head())) {
			Optional<Vec3> exit = BedBlock.m_260958_(sleeper.m_6095_(), level, deployment.head(), deployment.facing(), sleeper.m_146908_())
					.filter(position -> isSafeStandingPosition(level, sleeper, position));
			sleeper.m_5796_();
			if (exit.isEmpty() && !isSafeStandingPosition(level, sleeper, sleeper.m_20182_())) {
				exit = findNearbyWakeExit(level, sleeper, deployment.head());
			}
			exit.ifPresent(position -> sleeper.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_));
		}
	}

	/**
	 * The first pass scans the 9 × 9 × 9 cube around the head in BlockPos.m_121925_ order,
	 * skipping positions that pass m_151570_ or fail m_46805_.
	 */
	private static Optional<Vec3> findNearbyWakeExit(Level level, LivingEntity sleeper, BlockPos head) {
		for (BlockPos candidate : BlockPos.m_121925_(head, 4, 4, 4)) {
			if (!level.m_151570_(candidate) && level.m_46805_(candidate)) {
				Optional<Vec3> exit = findSafeWakeExitAt(level, sleeper, candidate);
				if (exit.isPresent()) {
					return exit;
				}
			}
		}
		// Fall back to the surface of the surrounding columns.
		for (BlockPos column : BlockPos.m_121925_(head, 4, 0, 4)) {
			if (!level.m_46805_(column)) {
				continue;
			}
			BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
			if (level.m_151570_(surface)) {
				continue;
			}
			Optional<Vec3> exit = findSafeWakeExitAt(level, sleeper, surface);
			if (exit.isPresent()) {
				return exit;
			}
		}
		return Optional.empty();
	}

	private static Optional<Vec3> findSafeWakeExitAt(Level level, LivingEntity sleeper, BlockPos pos) {
		// DismountHelper can return null when no dismount spot exists, which maps to empty.
		Vec3 exit = DismountHelper.m_38441_(sleeper.m_6095_(), level, pos, true);
		return exit != null && isSafeStandingPosition(level, sleeper, exit) ? Optional.of(exit) : Optional.empty();
	}

	/**
	 * The standing-pose box must lie within the level's build height range, its whole block area
	 * must pass m_46832_, it must fit inside the world border and collide with nothing.
	 */
	private static boolean isSafeStandingPosition(Level level, LivingEntity sleeper, Vec3 position) {
		AABB box = sleeper.m_6972_(Pose.STANDING).m_20393_(position);
		return box.f_82289_ >= level.m_141937_() && box.f_82292_ <= level.m_151558_()
				&& level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
						BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
				&& level.m_6857_().m_61935_(box)
				&& level.m_45756_(sleeper, box);
	}

	/**
	 * Deferred so the check runs after the load completes; it then proceeds only if the same block
	 * entity instance is still at the position and its record still matches.
	 */
	public static void onBackpackLoad(ServerLevel level, BackpackBlockEntity backpack) {
		BlockPos pos = backpack.m_58899_();
		getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment)
				.filter(value -> value.backpack().equals(GlobalPos.m_122643_(level.m_46472_(), pos)))
				.ifPresent(value -> afterCurrentTask(level, () -> {
					if (level.m_46805_(pos) && level.m_7702_(pos) == backpack && hasMatchingBackpack(level, value)) {
						reconcileDeployment(level, value);
					}
				}));
	}

	/**
	 * Only chunks with pending entries are handled, and reconciliation is deferred until after the
	 * current task.
	 */
	private static void onChunkLoad(ChunkEvent.Load event) {
		if (!(event.getLevel() instanceof ServerLevel level)) {
			return;
		}
		ChunkPos chunk = event.getChunk().m_7697_();
		if (PENDING_DEPLOYMENTS.getOrDefault(level, Map.of()).containsKey(chunk)) {
			afterCurrentTask(level, () -> reconcileLoadedChunk(level, chunk));
		}
	}

	private static void onLevelUnload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel level) {
			PENDING_DEPLOYMENTS.remove(level);
		}
	}

	static void reconcileLoadedChunk(ServerLevel level, ChunkPos chunk) {
		Map<ChunkPos, Map<SleepingBagDeployment, PendingDeploymentAction>> pending = PENDING_DEPLOYMENTS.get(level);
		if (pending == null || !level.m_7232_(chunk.f_45578_, chunk.f_45579_)) {
			return;
		}
		// The chunk's bucket is taken out before its entries are processed.
		Map<SleepingBagDeployment, PendingDeploymentAction> ready = pending.remove(chunk);
		if (pending.isEmpty()) {
			PENDING_DEPLOYMENTS.remove(level);
		}
		if (ready == null) {
			return;
		}
		// Processing can add new entries through waitForMissingChunks, which is why the bucket was
		// detached first: the map being iterated is never modified.
		ready.forEach((deployment, action) -> {
			if (action == PendingDeploymentAction.TEARDOWN) {
				removeDeployment(level, deployment, true);
			} else {
				reconcileDeployment(level, deployment);
			}
		});
	}

	/**
	 * Tears down when a loaded backpack no longer matches or a loaded half is missing. Halves that
	 * fail m_46805_ never count as missing, so the deployment is kept and a CHECK is queued for
	 * them instead.
	 */
	private static void reconcileDeployment(ServerLevel level, SleepingBagDeployment deployment) {
		BlockPos owner = deployment.backpack().m_122646_();
		if ((level.m_46805_(owner) && !hasMatchingBackpack(level, deployment))
				|| missingHalf(level, deployment.head(), deployment)
				|| missingHalf(level, deployment.foot(), deployment)) {
			removeDeployment(level, deployment, true);
		} else {
			waitForMissingChunks(level, deployment, PendingDeploymentAction.CHECK);
		}
	}

	/**
	 * Several positions in one chunk collapse into a single entry. If CHECK is queued and then
	 * TEARDOWN, or TEARDOWN and then CHECK, the entry ends as TEARDOWN.
	 */
	private static void waitForMissingChunks(ServerLevel level, SleepingBagDeployment deployment, PendingDeploymentAction action) {
		for (BlockPos pos : List.of(deployment.backpack().m_122646_(), deployment.head(), deployment.foot())) {
			if (!level.m_46805_(pos)) {
				PENDING_DEPLOYMENTS.computeIfAbsent(level, key -> new HashMap<>())
						.computeIfAbsent(new ChunkPos(pos), key -> new HashMap<>())
						.merge(deployment, action, (previous, next) -> previous == PendingDeploymentAction.TEARDOWN ? previous : next);
			}
		}
	}

	/**
	 * A position failing m_46805_ is never reported missing.
	 */
	private static boolean missingHalf(Level level, BlockPos pos, SleepingBagDeployment deployment) {
		return level.m_46805_(pos) && deploymentAtHalf(level, pos, level.m_8055_(pos)).filter(deployment::equals).isEmpty();
	}

	/**
	 * A bag block whose block below fails the upward-face m_60783_ check removes its whole
	 * deployment forcibly.
	 */
	static void checkSupport(Level level, BlockPos pos) {
		if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
			deploymentAt(level, pos).ifPresent(value -> removeDeployment(level, value, true));
		}
	}

	/**
	 * A bag block that no longer resolves to any deployment removes itself. checkSupport may
	 * already have removed the block, hence the instance check right after it.
	 */
	static void reconcileBag(ServerLevel level, BlockPos pos) {
		if (!(level.m_7702_(pos) instanceof SleepingBagBlockEntity bag)) {
			return;
		}
		deploymentAt(level, pos).ifPresentOrElse(value -> {
			checkSupport(level, pos);
			if (level.m_7702_(pos) != bag) {
				return;
			}
			// consumeLoadCheck is evaluated first, so the flag is used up even when the other
			// conditions fail. It then clears a leftover f_49441_ on the head when nobody is
			// sleeping there.
			if (bag.consumeLoadCheck() && pos.equals(value.head())
					&& bag.m_58900_().m_61143_(BedBlock.f_49441_) && sleepers(level, pos).isEmpty()) {
				level.m_7731_(pos, bag.m_58900_().m_61124_(BedBlock.f_49441_, false), 3);
			}
			reconcileDeployment(level, value);
		}, () -> level.m_7471_(pos, false));
	}

	/**
	 * Besides the configured block list, the state must fail m_155947_ and have no m_60750_
	 * result, and its block class must be exactly Block or a GrassBlock; other Block subclasses
	 * are excluded.
	 */
	public static boolean isSimpleTerrain(Level level, BlockPos pos) {
		BlockState state = level.m_8055_(pos);
		return !Config.SERVER.noInteractionBlocks.isBlockInteractionDisallowed(state.m_60734_())
				&& !state.m_155947_()
				&& state.m_60750_(level, pos) == null
				&& (state.m_60734_().getClass() == Block.class || state.m_60734_() instanceof GrassBlock);
	}

	/**
	 * Each constant maps to a translation key built from a fixed prefix, for example NO_SPACE
	 * gives "sleeping_bag_no_space", which message passes to translStatusMessage.
	 */
	public enum Message {
		OCCUPIED("occupied"),
		UNSAFE_DIMENSION("unsafe_dimension"),
		UNSAFE_SPACE("unsafe_space"),
		LOOK_AT_GROUND("look_at_ground"),
		PHYSICAL_BACKPACK_REQUIRED("physical_backpack_required"),
		PRIMARY_BACKPACK_REQUIRED("primary_backpack_required"),
		NO_SPACE("no_space"),
		PROTECTED("protected");

		private final String statusKey;

		Message(String keySuffix) {
			statusKey = "sleeping_bag_" + keySuffix;
		}
	}

	/**
	 * facing points back from the foot toward the head, opposite the outward step used in layouts.
	 */
	record Layout(BlockPos foot, BlockPos head, Direction facing) {}

	private record CarriedPlacement(ItemStack stack, BackpackItem item, BlockState state, BackpackPickupSlot source) {}

	private record SleepAttempt(Player player, GlobalPos head) {}

	/**
	 * CHECK re-runs reconcileDeployment once the chunk loads; TEARDOWN forces removeDeployment
	 * and, through the merge rule, is never downgraded to CHECK.
	 */
	private enum PendingDeploymentAction {
		CHECK,
		TEARDOWN
	}
}
