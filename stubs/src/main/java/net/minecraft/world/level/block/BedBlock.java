// Stand-in for Minecraft 1.20.1's BedBlock (host): the bed states and the search for a spot to stand up.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

public class BedBlock extends HorizontalDirectionalBlock implements EntityBlock {
	public static final EnumProperty<BedPart> f_49440_ = EnumProperty.m_61587_("part", BedPart.class);
	public static final BooleanProperty f_49441_ = BooleanProperty.m_61465_("occupied");

	public BedBlock(DyeColor color, Properties properties) {
		super(properties);
		m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_49440_, BedPart.FOOT).m_61124_(f_49441_, false));
	}

	@Nullable @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }

	/** The first spot beside either half (head first, the bed itself left out), then above the head, where the entity can stand. */
	public static Optional<Vec3> m_260958_(EntityType<?> type, Level level, BlockPos head, Direction facing, float yRot) {
		BlockPos foot = head.m_121945_(facing.m_122424_());
		for (BlockPos half : List.of(head, foot)) {
			for (Direction side : Direction.Plane.HORIZONTAL) {
				BlockPos beside = half.m_121945_(side);
				Vec3 spot = beside.equals(head) || beside.equals(foot) ? null : DismountHelper.m_38441_(type, level, beside, true);
				if (spot != null) {
					return Optional.of(spot);
				}
			}
		}
		return Optional.ofNullable(DismountHelper.m_38441_(type, level, head.m_7494_(), true));
	}
}
