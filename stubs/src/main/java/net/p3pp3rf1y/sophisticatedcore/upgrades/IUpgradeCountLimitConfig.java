// Stand-in for the core library's upgrade count limits: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IUpgradeCountLimitConfig {
	int getMaxUpgradesPerStorage(String storageType, @Nullable ResourceLocation upgradeName);
	int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup group);
}
