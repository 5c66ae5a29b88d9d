// Stand-in for the core library's storage inventory: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.items.ItemStackHandler;

/** Keeps its items under "inventory" in the storage's contents tag and saves after every change. */
public class InventoryHandler extends ItemStackHandler {
	private final CompoundTag contentsNbt;
	private final Runnable saveHandler;

	public InventoryHandler(int slots, CompoundTag contentsNbt, Runnable saveHandler) {
		super(slots);
		this.contentsNbt = contentsNbt;
		this.saveHandler = saveHandler;
		if (contentsNbt.m_128425_("inventory", 10)) {
			deserializeNBT(contentsNbt.m_128469_("inventory"));
		}
	}

	@Override
	protected void onContentsChanged(int slot) {
		contentsNbt.m_128365_("inventory", serializeNBT());
		saveHandler.run();
	}
}
