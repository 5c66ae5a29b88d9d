/*
 * Immutable record of one deployed sleeping bag: the backpack's global position, the head block,
 * the facing and an id, with a codec that runs the same validation when reading and when writing.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;

public record SleepingBagDeployment(GlobalPos backpack, BlockPos head, Direction facing, UUID id) {
	public static final Codec<SleepingBagDeployment> CODEC = RecordCodecBuilder.<SleepingBagDeployment>create(i -> i.group(
			GlobalPos.f_122633_.fieldOf("backpack").forGetter(SleepingBagDeployment::backpack),
			BlockPos.f_121852_.fieldOf("head").forGetter(SleepingBagDeployment::head),
			Direction.f_175356_.fieldOf("facing").forGetter(SleepingBagDeployment::facing),
			UUIDUtil.f_235867_.fieldOf("id").forGetter(SleepingBagDeployment::id)
	).apply(i, SleepingBagDeployment::new)).flatXmap(SleepingBagDeployment::validate, SleepingBagDeployment::validate);

	private static DataResult<SleepingBagDeployment> validate(SleepingBagDeployment deployment) {
		return deployment.isValid() ? DataResult.success(deployment) : DataResult.error(() -> "Invalid sleeping bag deployment");
	}

	/**
	 * The foot is one block behind the head, against the facing; e.g. head (5, 64, 5) facing north
	 * gives foot (5, 64, 6).
	 */
	public BlockPos foot() {
		return head.m_121945_(facing.m_122424_());
	}

	boolean isValid() {
		BlockPos owner = backpack.m_122646_();
		// Facing must be horizontal and the backpack must sit on the head's Y level.
		if (!facing.m_122434_().m_122479_() || owner.m_123342_() != head.m_123342_()) {
			return false;
		}
		BlockPos foot = foot();
		// The backpack may occupy neither half and must touch one of them side by side; long
		// arithmetic keeps the distance from overflowing at extreme coordinates.
		return !owner.equals(head) && !owner.equals(foot) && (adjacent(owner, head) || adjacent(owner, foot));
	}

	private static boolean adjacent(BlockPos first, BlockPos second) {
		return Math.abs((long) first.m_123341_() - second.m_123341_()) + Math.abs((long) first.m_123343_() - second.m_123343_()) == 1L;
	}
}
