// Stand-in for the core library's saved linked-storage groups: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** One per server (per level when there is none). */
public class LinkedStorageGroupsSavedData {
	private static final Map<Object, LinkedStorageGroupsSavedData> BY_SERVER = new WeakHashMap<>();
	private final GroupManager manager = new GroupManager();

	public static LinkedStorageGroupsSavedData get(ServerLevel level) {
		Object server = level.m_7654_();
		return BY_SERVER.computeIfAbsent(server != null ? server : level, key -> new LinkedStorageGroupsSavedData());
	}

	public GroupManager manager() { return manager; }

	/** The first endpoint added to a group is its primary. */
	public static class GroupManager {
		private final Map<UUID, Set<UUID>> groups = new HashMap<>();

		public void addEndpoint(UUID groupId, UUID endpointId) { groups.computeIfAbsent(groupId, id -> new LinkedHashSet<>()).add(endpointId); }
		public boolean isPrimaryEndpoint(UUID groupId, UUID endpointId) { return groups.containsKey(groupId) && groups.get(groupId).iterator().next().equals(endpointId); }
	}
}
