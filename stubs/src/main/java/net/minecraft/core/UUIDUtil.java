// Stand-in for Minecraft 1.20.1's UUIDUtil (host): the UUID codec, four ints as the host writes it.
package net.minecraft.core;

import java.util.Arrays;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class UUIDUtil {
	/**
	 * Encodes an int list; the game's codec uses an int stream, an int array in NBT.
	 */
	public static final Codec<UUID> f_235867_ = Codec.INT.listOf().comapFlatMap(
			ints -> ints.size() == 4 ? DataResult.success(m_235885_(ints.stream().mapToInt(Integer::intValue).toArray()))
					: DataResult.error(() -> "Not a UUID: " + ints),
			uuid -> Arrays.stream(m_235881_(uuid)).boxed().toList());

	private UUIDUtil() {
	}

	public static UUID m_235885_(int[] ints) {
		return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
	}

	public static int[] m_235881_(UUID uuid) {
		long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
		return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
	}
}
