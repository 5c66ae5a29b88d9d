// Stand-in for Forge's SleepingLocationCheckEvent (host): each sleeping tick; DENY wakes the sleeper.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class SleepingLocationCheckEvent extends Event {
	private final LivingEntity entity;
	private final BlockPos sleepingLocation;

	public SleepingLocationCheckEvent(LivingEntity entity, BlockPos sleepingLocation) { this.entity = entity; this.sleepingLocation = sleepingLocation; }
	public LivingEntity getEntity() { return entity; }
	public BlockPos getSleepingLocation() { return sleepingLocation; }
}
