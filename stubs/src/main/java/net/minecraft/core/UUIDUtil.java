// Stand-in for Minecraft 1.20.1's UUIDUtil (host): the UUID codec, four ints as the host writes it.
package net.minecraft.core;

import java.util.List;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class UUIDUtil {
	public static final Codec<UUID> f_235867_ = Codec.INT.listOf().comapFlatMap(
			ints -> ints.size() == 4 ? DataResult.success(new UUID((long) ints.get(0) << 32 | ints.get(1) & 0xFFFFFFFFL, (long) ints.get(2) << 32 | ints.get(3) & 0xFFFFFFFFL))
					: DataResult.error(() -> "Not a UUID: " + ints),
			uuid -> List.of((int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(), (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()));

	private UUIDUtil() {
	}
}
