// Stand-in for Minecraft 1.20.1's MenuType (host).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
