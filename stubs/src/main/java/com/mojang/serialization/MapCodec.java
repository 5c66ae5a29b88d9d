// Stand-in for DataFixerUpper's MapCodec (data-codec library): plain, terse.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/** One named field of a map, read and written with a codec. */
public final class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;

	MapCodec(String name, Codec<A> codec) { this.name = name; this.codec = codec; }
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
	public <T> DataResult<T> encode(DynamicOps<T> ops, T map, A value) { return codec.encodeStart(ops, value).map(v -> ops.set(map, name, v)); }
	public <T> DataResult<A> decode(DynamicOps<T> ops, T map) { return ops.get(map, name).flatMap(v -> codec.parse(ops, v)); }
}
