// Stand-in for DataFixerUpper's Unit (data-codec library): plain, terse.
package com.mojang.datafixers.util;

public enum Unit {
	INSTANCE
}
