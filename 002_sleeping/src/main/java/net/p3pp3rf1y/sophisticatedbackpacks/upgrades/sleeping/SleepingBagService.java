/*
 * Manages a sleeping bag that a backpack's sleeping upgrade unrolls as two bed-like blocks beside
 * the backpack block: finding room, placing it, packing it away, keeping players safe while they
 * sleep in it, and cleaning up stale halves. Deployment goes from togglePlaced or deployCarried
 * through layout search into tryDeploy, which stages the blocks, checks them, attaches a shared
 * deployment record to the backpack upgrade and both bag halves, or rolls everything back. Packing
 * and forced removal both end in removeDeployment. Static sets and a per-level, per-chunk map hold
 * state across calls. Parts of a deployment in unloaded chunks are queued and finished later
 * through chunk-load events.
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
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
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
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointStackState;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackLifecycle;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

public final class SleepingBagService {
	/**
	 * Flag value used both when staging deployment blocks and when restoring their snapshots after
	 * a failed attempt, so the rollback is as quiet as the staging.
	 */
	private static final int STAGING_FLAGS = 16;
	/**
	 * Ids of deployments being removed right now; a nested removeDeployment for the same id
	 * returns at once, and onPlayerWakeUp skips its wake-exit check for them.
	 */
	private static final Set<UUID> REMOVING = new HashSet<>();
	/**
	 * Ids whose pack permission is being checked; mayPack posts synthetic break events, and this
	 * set makes preventOccupiedBreak ignore those events instead of recursing.
	 */
	private static final Set<UUID> CHECKING_BREAKS = new HashSet<>();
	/**
	 * Work waiting on unloaded chunks, keyed by level, then chunk, then deployment; one deployment
	 * can appear under up to three chunks (backpack, head, foot). Cleared per level on unload.
	 */
	private static final Map<ServerLevel, Map<ChunkPos, Map<SleepingBagDeployment, PendingDeploymentAction>>> PENDING_DEPLOYMENTS = new HashMap<>();

	@Nullable
	private static SleepAttempt activeSleepAttempt;

	private SleepingBagService() {}

	/**
	 * Wires all listeners; break handling runs at LOWEST priority so it sees the outcome of other
	 * break listeners.
	 */
	public static void registerEvents() {
		NeoForge.EVENT_BUS.addListener(SleepingBagService::preventSpawnChange);
		NeoForge.EVENT_BUS.addListener(SleepingBagService::checkSleepingSafety);
		NeoForge.EVENT_BUS.addListener(SleepingBagService::onPlayerWakeUp);
		NeoForge.EVENT_BUS.addListener(SleepingBagService::onChunkLoad);
		NeoForge.EVENT_BUS.addListener(SleepingBagService::onLevelUnload);
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, SleepingBagService::preventOccupiedBreak);
	}

	private static void onPlayerWakeUp(PlayerWakeUpEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		ServerLevel level = player.serverLevel();
		// Acts only when the player woke from a loaded bag block whose deployment is not being
		// removed, and defers the exit check so it runs after the wake-up has finished rather than
		// inside the event.
		player.getSleepingPos().filter(head -> level.hasChunkAt(head) && level.getBlockState(head).getBlock() instanceof SleepingBagBlock).filter(head -> deploymentAt(level, head).filter(deployment -> REMOVING.contains(deployment.id())).isEmpty()).ifPresent(head -> afterCurrentTask(level, () -> checkWakeExit(level, player, head)));
	}

	static void checkWakeExit(ServerLevel level, ServerPlayer player, BlockPos head) {
		// Gives up if the player changed level, died, went back to sleep, is more than 4 blocks
		// from the head (squared distance 16), or already stands somewhere safe; only then is a
		// nearby exit searched.
		if (player.serverLevel() != level || !player.isAlive() || player.isSleeping() || player.position().distanceToSqr(Vec3.atCenterOf(head)) > 16 || isSafeStandingPosition(level, player, player.position())) {
			return;
		}
		findNearbyWakeExit(level, player, head).ifPresent(position -> player.teleportTo(position.x, position.y, position.z));
	}

	/**
	 * Queues the task on the server with the current tick count, so it runs after the code now
	 * executing instead of inline.
	 */
	private static void afterCurrentTask(ServerLevel level, Runnable task) {
		MinecraftServer server = level.getServer();
		server.tell(new TickTask(server.getTickCount(), task));
	}

	private static void checkSleepingSafety(CanContinueSleepingEvent event) {
		// Checks at most once a second: only when tickCount is a multiple of 20, e.g. ticks 20,
		// 40, 60.
		if (!(event.getEntity() instanceof Player player) || !event.mayContinueSleeping() || player.tickCount % 20 != 0) {
			return;
		}
		// Sleep stops as soon as the deployment is no longer intact or the space around it turns
		// unsafe.
		player.getSleepingPos().flatMap(head -> deploymentAt(player.level(), head)).ifPresent(deployment -> {
			if (!hasValidDeployment(player.level(), deployment) || !hasSafeSleepingSpace(player, deployment.head(), deployment.facing())) {
				event.setContinueSleeping(false);
			}
		});
	}

	private static void preventSpawnChange(PlayerSetSpawnEvent event) {
		SleepAttempt attempt = activeSleepAttempt;
		// Cancels only a non-forced spawn change to exactly the bag head, in the same dimension,
		// for the player now sleeping through startSleeping, so sleeping in a bag does not move
		// the spawn point.
		if (attempt != null && attempt.player() == event.getEntity() && attempt.head().dimension().equals(event.getSpawnLevel()) && attempt.head().pos().equals(event.getNewSpawn()) && !event.isForced()) {
			event.setCanceled(true);
		}
	}

	static void startSleeping(Player player, BlockPos head) {
		// The previous value is kept and put back afterwards, so a nested call does not clear an
		// outer attempt.
		SleepAttempt previous = activeSleepAttempt;
		activeSleepAttempt = new SleepAttempt(player, GlobalPos.of(player.level().dimension(), head));
		Optional<Player.BedSleepingProblem> problem = player.startSleepInBed(head).left();
		activeSleepAttempt = previous;
		problem.ifPresent(value -> {
			if (value.getMessage() != null) {
				player.displayClientMessage(value.getMessage(), true);
			}
		});
	}

	private static void preventOccupiedBreak(BlockEvent.BreakEvent event) {
		if (!(event.getLevel() instanceof Level level)) {
			return;
		}
		Optional<SleepingBagDeployment> deployment = deploymentAt(level, event.getPos());
		// Events posted by mayPack itself are skipped here via CHECKING_BREAKS.
		if (deployment.isEmpty() || CHECKING_BREAKS.contains(deployment.get().id())) {
			return;
		}
		// An occupied bag cannot be broken; otherwise every block of the deployment must be
		// breakable, and the position already being broken counts as allowed so no second event is
		// posted for it.
		if (isOccupied(level, deployment.get())) {
			message(event.getPlayer(), Message.OCCUPIED);
			event.setCanceled(true);
		} else if (!mayPack(event.getPlayer(), deployment.get(), Optional.of(event.getPos()))) {
			event.setCanceled(true);
		}
	}

	/**
	 * A bag half matches if its record is valid, belongs to this dimension and this position is
	 * its head or foot; a backpack block matches if its upgrade's record names this exact position
	 * as the backpack. Anything else yields empty.
	 */
	static Optional<SleepingBagDeployment> deploymentAt(Level level, BlockPos pos) {
		if (level.getBlockEntity(pos) instanceof SleepingBagBlockEntity bag) {
			return bag.getDeployment().filter(deployment -> deployment.isValid() && deployment.backpack().dimension().equals(level.dimension()) && (pos.equals(deployment.head()) || pos.equals(deployment.foot())));
		}
		if (level.getBlockEntity(pos) instanceof BackpackBlockEntity backpack) {
			return getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment)
					.filter(deployment -> deployment.backpack().equals(GlobalPos.of(level.dimension(), pos)));
		}
		return Optional.empty();
	}

	/**
	 * The first sleeping upgrade on the storage, if any; others of the same type are ignored.
	 */
	public static Optional<SleepingUpgradeWrapper> getUpgrade(IStorageWrapper wrapper) {
		return wrapper.getUpgradeHandler().getTypeWrappers(SleepingUpgradeItem.TYPE).stream().findFirst();
	}

	public static Optional<ItemStack> getRenderUpgrade(RenderInfo renderInfo) {
		return renderInfo.getUpgradeItems().stream().filter(stack -> stack.getItem() instanceof SleepingUpgradeItem).findFirst();
	}

	public static boolean hasRolledBag(RenderInfo renderInfo) {
		// True when the backpack shows a sleeping upgrade whose stack has no deployment component,
		// i.e. the bag is still rolled up on the backpack.
		return getRenderUpgrade(renderInfo).filter(stack -> !stack.has(ModDataComponents.SLEEPING_BAG_DEPLOYMENT)).isPresent();
	}

	public static int getRenderColor(RenderInfo renderInfo) {
		return getRenderUpgrade(renderInfo).map(SleepingUpgradeItem::getColor).orElse(7308696);
	}

	public static void message(Player player, Message message) {
		// The status key is "sleeping_bag_" plus the message suffix, e.g. OCCUPIED gives
		// "sleeping_bag_occupied".
		player.displayClientMessage(SBPTranslationHelper.INSTANCE.translStatusMessage(message.statusKey), true);
	}

	/**
	 * Counts as free when the head chunk is unloaded or the head no longer holds this deployment;
	 * otherwise occupied by the block's OCCUPIED flag or by any sleeper found next to it.
	 */
	static boolean isOccupied(Level level, SleepingBagDeployment deployment) {
		BlockPos head = deployment.head();
		if (!level.hasChunkAt(head) || deploymentAt(level, head).filter(deployment::equals).isEmpty()) {
			return false;
		}
		BlockState state = level.getBlockState(head);
		return (state.getBlock() instanceof SleepingBagBlock && state.getValue(BedBlock.OCCUPIED)) || !sleepers(level, head).isEmpty();
	}

	private static List<LivingEntity> sleepers(Level level, BlockPos head) {
		// Searches a box grown by 3 blocks around the head for living entities whose sleeping
		// position is exactly the head.
		return level.getEntitiesOfClass(LivingEntity.class, new AABB(head).inflate(3), entity -> entity.getSleepingPos().filter(head::equals).isPresent());
	}

	public static boolean canSleepHere(Player player, BlockPos head, Direction facing) {
		Level level = player.level();
		// Facing points from foot to head, so the foot sits one block opposite the facing.
		BlockPos foot = head.relative(facing.getOpposite());
		// Both halves must be loaded, be sleeping bag blocks and stand on blocks with a sturdy top
		// face, and the sleeping space must be safe.
		return level.hasChunkAt(head) && level.hasChunkAt(foot) && level.getBlockState(head).is(ModBlocks.SLEEPING_BAG.get()) && level.getBlockState(foot).is(ModBlocks.SLEEPING_BAG.get()) && level.getBlockState(head.below()).isFaceSturdy(level, head.below(), Direction.UP) && level.getBlockState(foot.below()).isFaceSturdy(level, foot.below(), Direction.UP) && hasSafeSleepingSpace(player, head, facing);
	}

	private static boolean hasSafeSleepingSpace(Player player, BlockPos head, Direction facing) {
		Level level = player.level();

		// The sleeping box is tested at 0.6875 above the block bottom and again at 0.6875 - 0.4375
		// = 0.25, and there must also be a stand-up spot where a standing player fits.
		Vec3 bedTop = Vec3.upFromBottomCenterOf(head, 0.6875);
		return level.noCollision(player, player.getDimensions(Pose.SLEEPING).makeBoundingBox(bedTop)) &&
				level.noCollision(player, player.getDimensions(Pose.SLEEPING).makeBoundingBox(bedTop.add(0, -0.4375, 0))) &&
				BedBlock.findStandUpPosition(player.getType(), level, head, facing, player.getYRot()).filter(pos -> isSafeStandingPosition(level, player, pos)).isPresent();
	}

	static Optional<SleepingBagDeployment> deploymentAtHalf(Level level, BlockPos pos, BlockState state) {
		if (!(state.getBlock() instanceof SleepingBagBlock)) {
			return Optional.empty();
		}
		// Stricter than deploymentAt: the block's facing must match and its HEAD or FOOT part must
		// sit at the matching position of the record.
		return deploymentAt(level, pos).filter(deployment -> state.getValue(BedBlock.FACING) == deployment.facing() && (state.getValue(BedBlock.PART) == BedPart.HEAD ? pos.equals(deployment.head()) : pos.equals(deployment.foot())));
	}

	static boolean hasValidDeployment(Level level, SleepingBagDeployment deployment) {
		// Every position must be loaded, both halves must still carry this record, and the
		// backpack must still hold it; an unloaded part makes the whole check fail.
		return deployment.backpack().dimension().equals(level.dimension()) && level.hasChunkAt(deployment.backpack().pos()) && level.hasChunkAt(deployment.head()) && level.hasChunkAt(deployment.foot()) && !missingHalf(level, deployment.head(), deployment) && !missingHalf(level, deployment.foot(), deployment) && hasMatchingBackpack(level, deployment);
	}

	private static boolean hasMatchingBackpack(Level level, SleepingBagDeployment deployment) {
		// Compared with equals on the whole record, including its id, so a newer deployment from
		// the same backpack does not match an old one.
		return level.getBlockEntity(deployment.backpack().pos()) instanceof BackpackBlockEntity backpack && getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment).filter(deployment::equals).isPresent();
	}

	public static void handleGuiAction(Player player, SleepingUpgradeWrapper upgrade) {
		Optional<BackpackContext> liveContext = getLiveMenuContext(player, upgrade);
		if (liveContext.isEmpty()) {
			return;
		}
		BackpackContext context = liveContext.get();
		// A placed backpack toggles between deployed and packed; a carried backpack can only
		// deploy, aiming at the looked-at block; any other case, including an already deployed
		// carried backpack, gets the physical-backpack message.
		if (context.getType() == BackpackContext.ContextType.BLOCK_BACKPACK) {
			togglePlaced(player, context.getBackpackPosition(player), null);
		} else if (context.getType() == BackpackContext.ContextType.ITEM_BACKPACK && context instanceof BackpackContext.Item itemBackpackContext && !upgrade.isDeployed()) {
			HitResult trace = player.pick(player.blockInteractionRange(), 1, false);
			if (trace instanceof BlockHitResult hit && trace.getType() == HitResult.Type.BLOCK) {
				if (deployCarried(player, itemBackpackContext.getPickupSlot(player), hit)) {
					// The carried stack was changed by deployment, so it is saved back before the
					// menu closes.
					context.saveBackpackStack();
					player.closeContainer();
				}
			} else {
				message(player, Message.LOOK_AT_GROUND);
			}
		} else {
			message(player, Message.PHYSICAL_BACKPACK_REQUIRED);
		}
	}

	static Optional<BackpackContext> getLiveMenuContext(Player player, SleepingUpgradeWrapper upgrade) {
		// Only a live server player, not a spectator, with a backpack menu open can act.
		if (!(player instanceof ServerPlayer) || !player.isAlive() || player.isSpectator() || !(player.containerMenu instanceof BackpackContainer menu)) {
			return Optional.empty();
		}
		BackpackContext context = menu.getBackpackContext();
		// The upgrade the GUI acted on must be the very same instance in both the menu's storage
		// and the context's resolved backpack, so a stale action cannot reach another backpack.
		return context.canInteractWith(player) && getUpgrade(menu.getStorageWrapper()).filter(current -> current == upgrade).isPresent() && getUpgrade(context.getBackpackWrapper(player)).filter(current -> current == upgrade).isPresent() ? Optional.of(context) : Optional.empty();
	}

	public static boolean togglePlaced(Player player, BlockPos backpackPos, @Nullable Direction clickedFace) {
		if (!(player.level() instanceof ServerLevel level) || !player.isAlive() || player.isSpectator() || !level.hasChunkAt(backpackPos) || !player.canInteractWithBlock(backpackPos, 0) || !WorldHelper.playerMayInteract(player, backpackPos) || !(level.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		Optional<SleepingUpgradeWrapper> physicalUpgrade = getUpgrade(backpack.getStorageWrapper());
		if (physicalUpgrade.isEmpty()) {
			return false;
		}
		// A linked-storage endpoint that is not the primary one may not deploy or pack.
		if (!canDeployFrom(level, backpack.getBackpackWrapper().getBackpack(), false)) {
			message(player, Message.PRIMARY_BACKPACK_REQUIRED);
			return false;
		}
		SleepingUpgradeWrapper upgrade = physicalUpgrade.get();
		if (upgrade.isDeployed()) {
			return packBackpack(player, backpackPos);
		}
		// Called from the GUI with a null face, in which case the player's facing picks the
		// preferred direction.
		for (Layout layout : orderedLayouts(level, backpackPos, preferredPlacementDirection(clickedFace, player.getDirection()))) {
			if (tryDeploy(player, backpackPos, null, layout)) {
				return true;
			}
		}
		message(player, Message.NO_SPACE);
		return false;
	}

	static Direction preferredPlacementDirection(@Nullable Direction clickedFace, Direction playerFacing) {
		// A horizontal clicked face is flipped, e.g. clicking a backpack's south face prefers
		// north; vertical faces fall back to the player's facing.
		return clickedFace != null && clickedFace.getAxis().isHorizontal() ? clickedFace.getOpposite() : playerFacing;
	}

	public static boolean deployCarried(Player player, BackpackPickupSlot pickupSlot, BlockHitResult trace) {
		if (!(player.level() instanceof ServerLevel level) || !player.isAlive() || player.isSpectator() || !player.canInteractWithBlock(trace.getBlockPos(), 0)) {
			return false;
		}
		ItemStack stack = pickupSlot.getStack(player);
		if (!(stack.getItem() instanceof BackpackItem item)) {
			return false;
		}
		if (!canDeployFrom(level, stack, player.isCreative())) {
			message(player, Message.PRIMARY_BACKPACK_REQUIRED);
			return false;
		}
		IStorageWrapper wrapper = BackpackLinkedStorageResolver.resolveForGlobalUpgradeProcessing(player.level(), stack);
		// Deploys only when the resolved storage has a sleeping upgrade that is not already
		// deployed.
		if (getUpgrade(wrapper).filter(upgrade -> !upgrade.isDeployed()).isEmpty()) {
			return false;
		}
		// The backpack block that would be placed faces the player, with tank and battery state
		// taken from the stack's render info.
		BlockState state = BackpackBlock.withTankAndBatteryState(item.getBlock().defaultBlockState().setValue(BackpackBlock.FACING, player.getDirection().getOpposite()), wrapper.getRenderInfo());
		CarriedPlacement carried = new CarriedPlacement(stack, item, state, pickupSlot);
		// A replaceable clicked block is used itself, otherwise the block beside the clicked face.
		BlockPos clickedPos = player.level().getBlockState(trace.getBlockPos()).canBeReplaced() ? trace.getBlockPos() : trace.getBlockPos().relative(trace.getDirection());
		// Five backpack positions are tried: the chosen one first, then its four horizontal
		// neighbours.
		List<BlockPos> candidates = new ArrayList<>();
		candidates.add(clickedPos);
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			candidates.add(clickedPos.relative(direction));
		}
		// The first pass only takes layouts with two free blocks above both halves, over all five
		// candidates; the second pass takes the rest.
		if (tryCarriedLayouts(player, carried, candidates, true) || tryCarriedLayouts(player, carried, candidates, false)) {
			return true;
		}
		message(player, Message.NO_SPACE);
		return false;
	}

	private static boolean tryCarriedLayouts(Player player, CarriedPlacement carried, List<BlockPos> candidates, boolean requireClearSpaceAbove) {
		for (BlockPos backpackPos : candidates) {
			for (Layout layout : orderedLayouts(player.level(), backpackPos, player.getDirection())) {
				if (hasClearSpaceAbove(player.level(), layout) == requireClearSpaceAbove && tryDeploy(player, backpackPos, carried, layout)) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean canDeployFrom(ServerLevel level, ItemStack backpack, boolean creativeCopy) {
		// Stacks that are not linked-storage endpoints can always deploy; endpoints only when they
		// are the primary of their group and not a creative copy.
		if (LinkedStorageStackLifecycle.classifyEndpoint(backpack) != LinkedStorageEndpointStackState.ENDPOINT) {
			return true;
		}
		LinkedStorageEndpointData endpoint = backpack.get(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT);
		return !creativeCopy && LinkedStorageGroupsSavedData.get(level).manager().isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId());
	}

	private static List<Layout> orderedLayouts(Level level, BlockPos backpackPos, Direction preferredDirection) {
		List<Layout> layouts = layouts(backpackPos, preferredDirection);
		// The sort is stable, so layouts with clear space above come first and the direction order
		// is kept within each group.
		layouts.sort(Comparator.comparing(layout -> !hasClearSpaceAbove(level, layout)));
		return layouts;
	}

	/**
	 * Each of the four head directions is combined with each of the four foot directions, dropping
	 * the one that would put the foot on the backpack, which gives 12 layouts. Example: preferred
	 * north puts the head north of the backpack and the foot two north, facing south toward the
	 * head.
	 */
	static List<Layout> layouts(BlockPos backpackPos, Direction preferredDirection) {
		List<Layout> layouts = new ArrayList<>();
		List<Direction> directions = new ArrayList<>();
		directions.add(preferredDirection);
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			if (direction != preferredDirection) {
				directions.add(direction);
			}
		}
		for (Direction headDirection : directions) {
			BlockPos head = backpackPos.relative(headDirection);
			for (Direction footDirection : directions) {
				BlockPos foot = head.relative(footDirection);
				if (!foot.equals(backpackPos)) {
					layouts.add(new Layout(foot, head, footDirection.getOpposite()));
				}
			}
		}
		return layouts;
	}

	private static boolean clearAbove(Level level, BlockPos pos) {
		// Unloaded positions never count as clear.
		return level.hasChunkAt(pos) && level.isEmptyBlock(pos.above()) && level.isEmptyBlock(pos.above(2));
	}

	private static boolean hasClearSpaceAbove(Level level, Layout layout) {
		return clearAbove(level, layout.head()) && clearAbove(level, layout.foot());
	}

	private static boolean replaceable(Player player, BlockPos pos) {
		Level level = player.level();
		// A bag or backpack position must be loaded, inside the border and build height, reachable
		// and permitted, empty of block entities and fluid, replaceable, and resting on a sturdy
		// top face.
		return level.hasChunkAt(pos) && level.getWorldBorder().isWithinBounds(pos) && !level.isOutsideBuildHeight(pos) && player.canInteractWithBlock(pos, 0) && WorldHelper.playerMayInteract(player, pos) && player.mayUseItemAt(pos, Direction.UP, ItemStack.EMPTY) && level.getBlockEntity(pos) == null && level.getBlockState(pos).canBeReplaced() && level.getFluidState(pos).isEmpty() && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
	}

	private static boolean tryDeploy(Player player, BlockPos backpackPos, @Nullable CarriedPlacement carried, Layout layout) {
		ServerLevel level = (ServerLevel) player.level();
		// The backpack position is checked only for a carried backpack; a placed one already
		// stands there.
		if (!replaceable(player, layout.foot()) || !replaceable(player, layout.head()) || carried != null && !replaceable(player, backpackPos)) {
			return false;
		}
		// Blocks are staged without neighbor or client updates and restored from the snapshots if placement fails.
		List<BlockSnapshot> snapshots = snapshotDeploymentBlocks(level, backpackPos, layout, carried != null);
		BlockState bagState = ModBlocks.SLEEPING_BAG.get().defaultBlockState().setValue(BedBlock.FACING, layout.facing());
		boolean committed = false;
		try {
			// Staging must succeed, the result must be sleepable, and a multi-block place event is
			// posted; a true result from that hook aborts the attempt.
			if (!stageDeploymentBlocks(level, backpackPos, carried, layout, bagState) || !canSleepHere(player, layout.head(), layout.facing()) || EventHooks.onMultiBlockPlace(player, snapshots, Direction.UP)) {
				return false;
			}
			// Placement event handlers may have changed the world, so the staged blocks are checked again before attaching.
			if (!stagedBlocksStillMatch(level, backpackPos, carried, layout, bagState) || !canSleepHere(player, layout.head(), layout.facing()) || !attachDeployment(player, level, backpackPos, carried, layout)) {
				return false;
			}
			committed = true;
		} finally {
			if (!committed) {
				// Snapshots are restored in reverse of the order they were taken: head, then foot,
				// then the backpack position.
				for (int index = snapshots.size() - 1; index >= 0; index--) {
					snapshots.get(index).restore(STAGING_FLAGS);
				}
			}
		}
		// Only after commit do neighbours and clients hear of the change, going from each
		// snapshot's old state to the current one.
		notifyDeploymentPlaced(level, backpackPos, snapshots);
		return true;
	}

	private static List<BlockSnapshot> snapshotDeploymentBlocks(ServerLevel level, BlockPos backpackPos, Layout layout, boolean carriedPlacement) {
		List<BlockSnapshot> snapshots = new ArrayList<>();
		if (carriedPlacement) {
			// For a carried backpack the list holds backpack, foot, head; for a placed one just
			// foot and head.
			snapshots.add(BlockSnapshot.create(level.dimension(), level, backpackPos));
		}
		snapshots.add(BlockSnapshot.create(level.dimension(), level, layout.foot()));
		snapshots.add(BlockSnapshot.create(level.dimension(), level, layout.head()));
		return snapshots;
	}

	private static boolean stageDeploymentBlocks(ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried, Layout layout, BlockState bagState) {
		// Returns false at the first failed step; blocks set before that stay until the caller
		// restores them.
		if (carried != null && (!level.setBlock(backpackPos, carried.state(), STAGING_FLAGS) || !level.isUnobstructed(carried.state(), backpackPos, CollisionContext.empty()))) {
			return false;
		}
		return level.setBlock(layout.foot(), bagState.setValue(BedBlock.PART, BedPart.FOOT), STAGING_FLAGS) && level.setBlock(layout.head(), bagState.setValue(BedBlock.PART, BedPart.HEAD), STAGING_FLAGS) && level.isUnobstructed(bagState, layout.foot(), CollisionContext.empty()) && level.isUnobstructed(bagState, layout.head(), CollisionContext.empty());
	}

	private static boolean stagedBlocksStillMatch(ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried, Layout layout, BlockState bagState) {
		if (carried != null && (!level.getBlockState(backpackPos).equals(carried.state()) || !level.isUnobstructed(carried.state(), backpackPos, CollisionContext.empty()))) {
			return false;
		}
		// Exact state equality, so any changed property (facing, part, occupied) counts as
		// tampering.
		return level.getBlockState(layout.head()).equals(bagState.setValue(BedBlock.PART, BedPart.HEAD)) && level.getBlockState(layout.foot()).equals(bagState.setValue(BedBlock.PART, BedPart.FOOT));
	}

	private static boolean attachDeployment(Player player, ServerLevel level, BlockPos backpackPos, @Nullable CarriedPlacement carried, Layout layout) {
		if (!(level.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack) || !(level.getBlockEntity(layout.head()) instanceof SleepingBagBlockEntity head) || !(level.getBlockEntity(layout.foot()) instanceof SleepingBagBlockEntity foot)) {
			return false;
		}
		if (carried != null) {
			// The pickup slot must still hold the same stack instance, not just an equal one, and
			// it must be non-empty.
			if (carried.source().getStack(player) != carried.stack() || carried.stack().isEmpty()) {
				return false;
			}
			backpack.setBackpack(carried.item().getBackpackCopy(player, level, carried.stack()));
		}
		Optional<SleepingUpgradeWrapper> physicalUpgrade = getUpgrade(backpack.getStorageWrapper()).filter(upgrade -> !upgrade.isDeployed());
		if (physicalUpgrade.isEmpty()) {
			return false;
		}
		SleepingUpgradeWrapper upgrade = physicalUpgrade.get();
		// A fresh random id makes each deployment distinct, so old records left in the world never
		// equal a new one.
		SleepingBagDeployment deployment = new SleepingBagDeployment(GlobalPos.of(level.dimension(), backpackPos), layout.head(), layout.facing(), UUID.randomUUID());
		int color = SleepingUpgradeItem.getColor(upgrade.getUpgradeStack());
		head.initialize(deployment, color);
		foot.initialize(deployment, color);
		upgrade.setDeployment(Optional.of(deployment));
		backpack.refreshRenderState();
		if (carried != null) {
			backpack.tryToAddToController();
			BackpackItem.stopBackpackSounds(backpack.getBackpackWrapper().getBackpack(), level, backpackPos);
			// In creative the carried stack is kept; otherwise one item is used up and the
			// backpack remembers which slot to return to when picked up.
			if (!player.isCreative()) {
				carried.stack().shrink(1);
				backpack.setPickupReturnSlot(carried.source());
			}
		}
		return true;
	}

	private static void notifyDeploymentPlaced(ServerLevel level, BlockPos backpackPos, List<BlockSnapshot> snapshots) {
		for (BlockSnapshot snapshot : snapshots) {
			BlockPos pos = snapshot.getPos();
			// Uses the snapshot's state as the old state so the full update reflects the change
			// made during staging.
			level.markAndNotifyBlock(pos, level.getChunkAt(pos), snapshot.getState(), level.getBlockState(pos), Block.UPDATE_ALL, Block.UPDATE_LIMIT);
		}
		level.playSound(null, backpackPos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1, 1);
	}

	public static boolean tryPackDeploymentAt(Player player, BlockPos blockPos) {
		Level level = player.level();
		if (!(player instanceof ServerPlayer) || !player.isAlive() || player.isSpectator()) {
			return false;
		}
		Optional<SleepingBagDeployment> deployment = deploymentAt(level, blockPos);
		if (deployment.isEmpty()) {
			return false;
		}
		SleepingBagDeployment value = deployment.get();
		BlockPos backpackPos = value.backpack().pos();
		if (!hasValidDeployment(level, value) || !player.canInteractWithBlock(backpackPos, 0) || !(level.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		Optional<SleepingUpgradeWrapper> upgrade = getUpgrade(backpack.getStorageWrapper());
		// Packing by key needs the upgrade's key interaction setting turned on.
		return upgrade.filter(SleepingUpgradeWrapper::isKeyInteractionEnabled).isPresent() && packBackpack(player, backpackPos);
	}

	public static boolean packBackpack(Player player, BlockPos backpackPos) {
		Level level = player.level();
		if (!(level.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return false;
		}
		// A non-primary endpoint returns true without packing anything.
		if (level instanceof ServerLevel serverLevel && !canDeployFrom(serverLevel, backpack.getBackpackWrapper().getBackpack(), false)) {
			return true;
		}
		Optional<SleepingBagDeployment> deployment = getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment);
		if (deployment.isEmpty()) {
			return true;
		}
		SleepingBagDeployment value = deployment.get();
		// Packing must come from the backpack block named in the record.
		if (!value.backpack().equals(GlobalPos.of(level.dimension(), backpackPos))) {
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
		// Not forced, so sleepers are not woken; occupancy was already refused above.
		removeDeployment(level, value, false);
		return true;
	}

	private static boolean mayPack(Player player, SleepingBagDeployment deployment, Optional<BlockPos> preExpandedPos) {
		Level level = player.level();
		// A second check for the same id while one runs returns false, which also stops recursion
		// through preventOccupiedBreak.
		if (!deployment.backpack().dimension().equals(level.dimension()) || !CHECKING_BREAKS.add(deployment.id())) {
			return false;
		}
		boolean allowed = true;
		// Stops at the first protected block; the id is released in every case before returning.
		for (BlockPos packPos : List.of(deployment.backpack().pos(), deployment.head(), deployment.foot())) {
			if (!mayBreakDeploymentBlock(level, player, packPos, preExpandedPos)) {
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

	@SuppressWarnings("deprecation")
	private static boolean mayBreakDeploymentBlock(Level level, Player player, BlockPos pos, Optional<BlockPos> preExpandedPos) {
		if (!level.hasChunkAt(pos) || !WorldHelper.playerMayInteract(player, pos)) {
			return false;
		}
		// Blocks break actions the player's game mode forbids at this position.
		if (player instanceof ServerPlayer serverPlayer && serverPlayer.blockActionRestricted(level, pos, serverPlayer.gameMode.getGameModeForPlayer())) {
			return false;
		}
		if (preExpandedPos.filter(pos::equals).isPresent()) {
			return true;
		}
		// Asks other mods and protection through a synthetic break event; a cancelled event means
		// the pack is refused.
		return !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player)).isCanceled();
	}

	public static void forcePack(Level level, BlockPos backpackPos) {
		// Server side only; the record must name this backpack position.
		if (level.isClientSide || !(level.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack)) {
			return;
		}
		getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment).filter(deployment -> deployment.backpack().equals(GlobalPos.of(level.dimension(), backpackPos))).ifPresent(deployment -> removeDeployment(level, deployment, true));
	}

	public static void removeDeployment(Level level, SleepingBagDeployment deployment, boolean forced) {
		// Leaves at once on the client, on an invalid or foreign-dimension record, or when this id
		// is already being removed.
		if (level.isClientSide || !deployment.isValid() || !deployment.backpack().dimension().equals(level.dimension()) || !REMOVING.add(deployment.id())) {
			return;
		}
		// Sleepers are woken only for forced removal and only while the head bag still belongs to
		// this deployment.
		if (forced && level.hasChunkAt(deployment.head()) && level.getBlockEntity(deployment.head()) instanceof SleepingBagBlockEntity head && head.getDeployment().filter(deployment::equals).isPresent()) {
			wakeSafely(level, deployment);
		}
		BlockPos packPos = deployment.backpack().pos();
		if (level.hasChunkAt(packPos) && level.getBlockEntity(packPos) instanceof BackpackBlockEntity backpack) {
			getUpgrade(backpack.getStorageWrapper()).filter(upgrade -> upgrade.getDeployment().filter(deployment::equals).isPresent()).ifPresent(upgrade -> upgrade.setDeployment(Optional.empty()));
			backpack.refreshRenderState();
		}
		for (BlockPos pos : List.of(deployment.head(), deployment.foot())) {
			// Only bag blocks that still carry this exact record are removed, so a newer
			// deployment in the same place is left alone.
			if (level.hasChunkAt(pos) && level.getBlockEntity(pos) instanceof SleepingBagBlockEntity bag && bag.getDeployment().filter(deployment::equals).isPresent()) {
				level.removeBlock(pos, false);
			}
		}
		if (level instanceof ServerLevel serverLevel) {
			// Any part in an unloaded chunk is queued for teardown when that chunk loads.
			waitForMissingChunks(serverLevel, deployment, PendingDeploymentAction.TEARDOWN);
		}
		REMOVING.remove(deployment.id());
	}

	private static void wakeSafely(Level level, SleepingBagDeployment deployment) {
		for (LivingEntity sleeper : sleepers(level, deployment.head())) {
			// The stand-up spot is worked out from the bed before sleep is stopped; if there is
			// none and the sleeper's current spot is unsafe, a wider search is made, and with no
			// result the sleeper stays put.
			Optional<Vec3> position = BedBlock.findStandUpPosition(sleeper.getType(), level, deployment.head(), deployment.facing(), sleeper.getYRot()).filter(pos -> isSafeStandingPosition(level, sleeper, pos));
			sleeper.stopSleeping();
			if (position.isEmpty() && !isSafeStandingPosition(level, sleeper, sleeper.position())) {
				position = findNearbyWakeExit(level, sleeper, deployment.head());
			}
			position.ifPresent(pos -> sleeper.teleportTo(pos.x, pos.y, pos.z));
		}
	}

	private static Optional<Vec3> findNearbyWakeExit(Level level, LivingEntity sleeper, BlockPos head) {
		// First pass: every loaded position within Manhattan distance 4 of the head in all three
		// axes.
		for (BlockPos column : BlockPos.withinManhattan(head, 4, 4, 4)) {
			if (level.isOutsideBuildHeight(column) || !level.hasChunkAt(column)) {
				continue;
			}
			Optional<Vec3> position = findSafeWakeExitAt(level, sleeper, column);
			if (position.isPresent()) {
				return position;
			}
		}
		// Second pass: horizontal columns within distance 4, each tried at its heightmap surface
		// ignoring leaves.
		for (BlockPos column : BlockPos.withinManhattan(head, 4, 0, 4)) {
			if (!level.hasChunkAt(column)) {
				continue;
			}
			BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
			if (level.isOutsideBuildHeight(surface)) {
				continue;
			}
			Optional<Vec3> position = findSafeWakeExitAt(level, sleeper, surface);
			if (position.isPresent()) {
				return position;
			}
		}
		return Optional.empty();
	}

	private static Optional<Vec3> findSafeWakeExitAt(Level level, LivingEntity sleeper, BlockPos column) {
		Vec3 position = DismountHelper.findSafeDismountLocation(sleeper.getType(), level, column, true);
		// A dismount spot must also pass the full standing-safety check.
		return position != null && isSafeStandingPosition(level, sleeper, position) ? Optional.of(position) : Optional.empty();
	}

	private static boolean isSafeStandingPosition(Level level, LivingEntity sleeper, Vec3 position) {
		AABB boundingBox = sleeper.getDimensions(Pose.STANDING).makeBoundingBox(position);
		// The standing box must lie within build height, in loaded chunks, inside the world
		// border, and collide with nothing.
		return boundingBox.minY >= level.getMinBuildHeight() && boundingBox.maxY <= level.getMaxBuildHeight() && level.hasChunksAt(BlockPos.containing(boundingBox.minX, boundingBox.minY, boundingBox.minZ), BlockPos.containing(boundingBox.maxX, boundingBox.maxY, boundingBox.maxZ)) && level.getWorldBorder().isWithinBounds(boundingBox) && level.noCollision(sleeper, boundingBox);
	}

	public static void onBackpackLoad(ServerLevel level, BackpackBlockEntity backpack) {
		BlockPos packPos = backpack.getBlockPos();
		getUpgrade(backpack.getStorageWrapper()).flatMap(SleepingUpgradeWrapper::getDeployment).filter(deployment -> deployment.backpack().equals(GlobalPos.of(level.dimension(), packPos))).ifPresent(deployment -> afterCurrentTask(level, () -> {
			// Deferred, then rechecked: the same block entity must still be there and still hold
			// this record before reconciling.
			if (level.hasChunkAt(packPos) && level.getBlockEntity(packPos) == backpack && hasMatchingBackpack(level, deployment)) {
				reconcileDeployment(level, deployment);
			}
		}));
	}

	private static void onChunkLoad(ChunkEvent.Load event) {
		if (!(event.getLevel() instanceof ServerLevel level)) {
			return;
		}
		ChunkPos chunk = event.getChunk().getPos();
		// Reconciliation is only scheduled for chunks with queued work in this level.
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
		Map<ChunkPos, Map<SleepingBagDeployment, PendingDeploymentAction>> pendingDeployments = PENDING_DEPLOYMENTS.get(level);
		// If the chunk unloaded again before the task ran, its entry stays queued.
		if (pendingDeployments == null || !level.hasChunk(chunk.x, chunk.z)) {
			return;
		}
		// The entry is taken out before processing, so a removal that re-queues unloaded parts
		// adds fresh entries instead of changing this one.
		Map<SleepingBagDeployment, PendingDeploymentAction> pending = pendingDeployments.remove(chunk);
		if (pendingDeployments.isEmpty()) {
			PENDING_DEPLOYMENTS.remove(level);
		}
		if (pending != null) {
			pending.forEach((deployment, action) -> {
				if (action == PendingDeploymentAction.TEARDOWN) {
					removeDeployment(level, deployment, true);
				} else {
					reconcileDeployment(level, deployment);
				}
			});
		}
	}

	private static void reconcileDeployment(ServerLevel level, SleepingBagDeployment deployment) {
		BlockPos owner = deployment.backpack().pos();
		// Reads as (backpack chunk loaded and backpack no longer matches) or either half missing;
		// missingHalf is false for unloaded halves, so only loaded parts can force removal, and
		// otherwise unloaded parts are queued for a later check.
		if (level.hasChunkAt(owner) && !hasMatchingBackpack(level, deployment) || missingHalf(level, deployment.head(), deployment) || missingHalf(level, deployment.foot(), deployment)) {
			removeDeployment(level, deployment, true);
		} else {
			waitForMissingChunks(level, deployment, PendingDeploymentAction.CHECK);
		}
	}

	private static void waitForMissingChunks(ServerLevel level, SleepingBagDeployment deployment, PendingDeploymentAction action) {
		for (BlockPos pos : List.of(deployment.backpack().pos(), deployment.head(), deployment.foot())) {
			if (!level.hasChunkAt(pos)) {
				// When several actions meet for one deployment and chunk, TEARDOWN wins: a queued
				// teardown is never replaced by CHECK, while CHECK is replaced by TEARDOWN.
				PENDING_DEPLOYMENTS.computeIfAbsent(level, ignored -> new HashMap<>()).computeIfAbsent(new ChunkPos(pos), ignored -> new HashMap<>()).merge(deployment, action, (previous, next) -> previous == PendingDeploymentAction.TEARDOWN ? previous : next);
			}
		}
	}

	private static boolean missingHalf(Level level, BlockPos pos, SleepingBagDeployment deployment) {
		// Unloaded positions are not reported as missing.
		return level.hasChunkAt(pos) && deploymentAtHalf(level, pos, level.getBlockState(pos)).filter(deployment::equals).isEmpty();
	}

	static void checkSupport(Level level, BlockPos deployedPos) {
		// Removes the whole deployment, forced, when the block below loses its sturdy top face.
		if (!level.getBlockState(deployedPos.below()).isFaceSturdy(level, deployedPos.below(), Direction.UP)) {
			deploymentAt(level, deployedPos).ifPresent(deployment -> removeDeployment(level, deployment, true));
		}
	}

	static void reconcileBag(ServerLevel level, BlockPos deployedPos) {
		if (!(level.getBlockEntity(deployedPos) instanceof SleepingBagBlockEntity bag)) {
			return;
		}
		// A bag block without a matching record is removed by itself.
		deploymentAt(level, deployedPos).ifPresentOrElse(deployment -> {
			checkSupport(level, deployedPos);
			// checkSupport may have removed this block, in which case nothing more is done.
			if (level.getBlockEntity(deployedPos) != bag) {
				return;
			}
			// On the first load check of the head only, a leftover OCCUPIED flag is cleared when
			// nobody sleeps there.
			if (bag.consumeLoadCheck() && deployedPos.equals(deployment.head()) && bag.getBlockState().getValue(BedBlock.OCCUPIED) && sleepers(level, deployedPos).isEmpty()) {
				level.setBlock(deployedPos, bag.getBlockState().setValue(BedBlock.OCCUPIED, false), Block.UPDATE_ALL);
			}
			reconcileDeployment(level, deployment);
		}, () -> level.removeBlock(deployedPos, false));
	}

	public static boolean isSimpleTerrain(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (Config.SERVER.noInteractionBlocks.isBlockInteractionDisallowed(state.getBlock())) {
			return false;
		}
		if (state.hasBlockEntity() || state.getMenuProvider(level, pos) != null) {
			return false;
		}
		// Only plain Block instances or grass blocks pass; any other subclass of Block is
		// rejected.
		if (state.getBlock().getClass() != Block.class && !(state.getBlock() instanceof GrassBlock)) {
			return false;
		}
		if (level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null) != null) {
			return false;
		}
		// An item handler exposed on the null side or any of the six faces rules the block out.
		for (Direction side : Direction.values()) {
			if (level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side) != null) {
				return false;
			}
		}
		return true;
	}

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

		Message(String suffix) {
			statusKey = "sleeping_bag_" + suffix;
		}
	}

	/**
	 * Facing points from foot toward head.
	 */
	record Layout(BlockPos foot, BlockPos head, Direction facing) {}

	private record CarriedPlacement(ItemStack stack, BackpackItem item, BlockState state, BackpackPickupSlot source) {}

	private record SleepAttempt(Player player, GlobalPos head) {}

	/**
	 * CHECK runs reconcileDeployment again once the chunk loads; TEARDOWN forces removal.
	 */
	private enum PendingDeploymentAction {
		CHECK,
		TEARDOWN
	}
}
