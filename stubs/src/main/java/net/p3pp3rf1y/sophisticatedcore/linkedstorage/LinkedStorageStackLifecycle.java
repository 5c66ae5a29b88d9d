// Stand-in for the core library's linked-storage stack classification: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

public class LinkedStorageStackLifecycle {
	/** ENDPOINT whenever the endpoint tag is there, even if its ids are incomplete. */
	public static LinkedStorageEndpointStackState classifyEndpoint(ItemStack stack) {
		return NBTHelper.getCompound(stack, LinkedStorageStackData.ENDPOINT_TAG).isPresent() ? LinkedStorageEndpointStackState.ENDPOINT : LinkedStorageEndpointStackState.NOT_LINKED;
	}
}
