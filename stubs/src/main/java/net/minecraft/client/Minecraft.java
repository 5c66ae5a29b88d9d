// Stand-in for Minecraft 1.20.1's client (host): its player, what the crosshair points at, the
// registered key mappings, and a client tick that updates the crosshair and posts ClientTickEvent.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	@Nullable public Player f_91074_;
	@Nullable public HitResult f_91077_;

	public static Minecraft m_91087_() { return INSTANCE; }

	public void tick() {
		f_91077_ = f_91074_ == null ? null : f_91074_.m_19907_(f_91074_.getBlockReach(), 1.0F, false);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
