// Stand-in for DataFixerUpper's DynamicOps (data-codec library): plain, terse.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
	T createInt(int v);
	T createLong(long v);
	DataResult<Number> getNumberValue(T t);
	T createString(String v);
	DataResult<String> getStringValue(T t);
	T createList(Stream<T> s);
	DataResult<Stream<T>> getStream(T t);
	T emptyMap();
	/** May modify map (from emptyMap()). */
	T set(T map, String key, T value);
	/** Error "No key <key>" when absent. */
	DataResult<T> get(T map, String key);
}
