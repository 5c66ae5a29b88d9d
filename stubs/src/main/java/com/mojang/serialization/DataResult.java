// Stand-in for DataFixerUpper's DataResult (data-codec library): plain, terse.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
	private final R value;
	private final Supplier<String> msg;

	private DataResult(R value, Supplier<String> msg) { this.value = value; this.msg = msg; }
	public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
	/**
	 * Errors here hold only a message. In DataFixerUpper an error may also carry a partial result,
	 * which map passes on.
	 */
	public static <R> DataResult<R> error(Supplier<String> msg) { return new DataResult<>(null, msg); }
	public Optional<R> result() { return msg == null ? Optional.ofNullable(value) : Optional.empty(); }
	public Optional<PartialResult<R>> error() { return msg == null ? Optional.empty() : Optional.of(new PartialResult<>(msg.get())); }
	public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return msg == null ? success(f.apply(value)) : error(msg); }
	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return msg == null ? f.apply(value) : error(msg); }

	public record PartialResult<R>(String message) {}
}
