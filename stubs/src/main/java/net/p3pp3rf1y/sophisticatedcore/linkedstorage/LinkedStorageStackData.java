// Stand-in for the core library's linked-storage data on a stack: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class LinkedStorageStackData {
	public static final String ENDPOINT_TAG = "linkedStorageEndpoint";

	/** Null unless the endpoint tag holds both ids. */
	@Nullable
	public static LinkedStorageEndpointData getEndpoint(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		if (tag == null || !tag.m_128425_(ENDPOINT_TAG, 10)) {
			return null;
		}
		CompoundTag endpoint = tag.m_128469_(ENDPOINT_TAG);
		return endpoint.m_128403_("group") && endpoint.m_128403_("endpoint") ? new LinkedStorageEndpointData(endpoint.m_128342_("group"), endpoint.m_128342_("endpoint")) : null;
	}

	public static void setEndpoint(ItemStack stack, LinkedStorageEndpointData data) {
		CompoundTag endpoint = new CompoundTag();
		endpoint.m_128362_("group", data.groupId());
		endpoint.m_128362_("endpoint", data.endpointId());
		stack.m_41700_(ENDPOINT_TAG, endpoint);
	}
}
