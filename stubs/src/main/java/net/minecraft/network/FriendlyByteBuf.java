// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (host): a growable byte buffer with the reads and writes the mod uses.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
	private ByteBuffer buffer = ByteBuffer.allocate(64);
	private int readerIndex;

	public FriendlyByteBuf writeLong(long value) { ensure(8); buffer.putLong(value); return this; }
	public long readLong() { long value = buffer.getLong(readerIndex); readerIndex += 8; return value; }
	public FriendlyByteBuf writeInt(int value) { ensure(4); buffer.putInt(value); return this; }
	/**
	 * Reading past the written bytes gives zeros until capacity runs out, where Netty's buffer
	 * throws IndexOutOfBoundsException.
	 */
	public int readInt() { int value = buffer.getInt(readerIndex); readerIndex += 4; return value; }
	public FriendlyByteBuf m_130068_(Enum<?> value) { return writeInt(value.ordinal()); }
	public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; }

	private void ensure(int bytes) {
		if (buffer.remaining() < bytes) {
			buffer = ByteBuffer.allocate(buffer.capacity() * 2).put(buffer.flip());
		}
	}
}
