// Stand-in for DataFixerUpper's Either (data-codec library): plain, terse.
package com.mojang.datafixers.util;

import java.util.Optional;

public record Either<L, R>(Optional<L> left, Optional<R> right) {
	public static <L, R> Either<L, R> left(L v) { return new Either<>(Optional.of(v), Optional.empty()); }
	public static <L, R> Either<L, R> right(R v) { return new Either<>(Optional.empty(), Optional.of(v)); }
}
