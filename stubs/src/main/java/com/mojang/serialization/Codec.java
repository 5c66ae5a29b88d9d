// Stand-in for DataFixerUpper's Codec (data-codec library): plain, terse.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Integer> INT = new Codec<>() {
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer a) { return DataResult.success(ops.createInt(a)); }
		public <T> DataResult<Integer> parse(DynamicOps<T> ops, T t) { return ops.getNumberValue(t).map(Number::intValue); }
	};
	Codec<Long> LONG = new Codec<>() {
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long a) { return DataResult.success(ops.createLong(a)); }
		public <T> DataResult<Long> parse(DynamicOps<T> ops, T t) { return ops.getNumberValue(t).map(Number::longValue); }
	};
	Codec<String> STRING = new Codec<>() {
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String a) { return DataResult.success(ops.createString(a)); }
		public <T> DataResult<String> parse(DynamicOps<T> ops, T t) { return ops.getStringValue(t); }
	};

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) { return flatXmap(to, s -> DataResult.success(from.apply(s))); }
	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S s) { return from.apply(s).flatMap(a -> Codec.this.encodeStart(ops, a)); }
			public <T> DataResult<S> parse(DynamicOps<T> ops, T t) { return Codec.this.parse(ops, t).flatMap(a -> to.apply(a).map(s -> s)); }
		};
	}
	/**
	 * Here a list stops at the first element that fails to encode or parse and returns only that
	 * error. DataFixerUpper's list codec goes through every element, joins the messages and keeps
	 * the good elements as a partial result.
	 */
	default Codec<List<A>> listOf() {
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
				DataResult<List<T>> r = DataResult.success(new ArrayList<>());
				for (A a : list) r = r.flatMap(l -> Codec.this.encodeStart(ops, a).map(t -> { l.add(t); return l; }));
				return r.map(l -> ops.createList(l.stream()));
			}
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(s -> {
					DataResult<List<A>> r = DataResult.success(new ArrayList<>());
					for (T t : s.toList()) r = r.flatMap(l -> Codec.this.parse(ops, t).map(a -> { l.add(a); return l; }));
					return r;
				});
			}
		};
	}
}
