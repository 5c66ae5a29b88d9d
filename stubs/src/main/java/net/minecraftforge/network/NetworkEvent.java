// Stand-in for Forge's NetworkEvent (host): the context a message handler gets on the server.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
	public static class Context {
		@Nullable private final ServerPlayer sender;

		public Context(@Nullable ServerPlayer sender) { this.sender = sender; }
		@Nullable public ServerPlayer getSender() { return sender; }
		public void setPacketHandled(boolean value) { }

		/** Queues the work on the server thread, to run with the server's tasks. */
		public void enqueueWork(Runnable work) {
			if (sender != null) {
				MinecraftServer server = sender.m_284548_().m_7654_();
				server.m_6937_(new TickTask(server.m_129921_(), work));
			}
		}
	}
}
