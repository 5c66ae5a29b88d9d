// Stand-in for DataFixerUpper's RecordCodecBuilder (data-codec library): plain, terse.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Fields of a record O (one, for of(); all of them, after apply) that build an F. */
public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;
	private final List<RecordCodecBuilder<O, ?>> parts;
	private final Function<List<Object>, F> make;

	private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter, List<RecordCodecBuilder<O, ?>> parts, Function<List<Object>, F> make) {
		this.field = field;
		this.getter = getter;
		this.parts = parts == null ? List.of(this) : parts;
		this.make = make;
	}

	@SuppressWarnings("unchecked")
	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) { return new RecordCodecBuilder<>(field, getter, null, v -> (F) v.get(0)); }

	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O o) {
				DataResult<T> r = DataResult.success(ops.emptyMap());
				for (RecordCodecBuilder<O, ?> p : b.parts) r = r.flatMap(map -> p.put(ops, map, o));
				return r;
			}
			public <T> DataResult<O> parse(DynamicOps<T> ops, T map) {
				DataResult<List<Object>> r = DataResult.success(new ArrayList<>());
				// Decoding stops at the first field that is missing or fails and returns that
				// message alone. DataFixerUpper's record codec tries every field and joins all
				// their messages.
				for (RecordCodecBuilder<O, ?> p : b.parts) r = r.flatMap(v -> p.field.decode(ops, map).map(x -> { v.add(x); return v; }));
				return r.map(b.make);
			}
		};
	}

	private <T> DataResult<T> put(DynamicOps<T> ops, T map, O o) { return field.encode(ops, map, getter.apply(o)); }

	/**
	 * Only two-field and four-field groups exist here. DataFixerUpper's Instance has group
	 * overloads from one field up to sixteen.
	 */
	public static final class Instance<O> {
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
		public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return new P4<>(a, b, c, d); }
	}

	public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) { return new RecordCodecBuilder<>(null, null, List.of(a, b), v -> f.apply((A) v.get(0), (B) v.get(1))); }
	}

	public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<A, B, C, D, O> f) { return new RecordCodecBuilder<>(null, null, List.of(a, b, c, d), v -> f.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3))); }
	}
}
