// Stand-in for Minecraft 1.21.1 (see README): a netty ByteBuf that works on the buffer it wraps
// and adds the game's encodings (VarInt, UTF strings, enums, block positions).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.ByteProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf extends ByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new RuntimeException("VarInt too big");
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /**
     * Only the byte count is checked here, against 3 × 32767, and the error is a RuntimeException;
     * Minecraft throws netty's DecoderException and also rejects a length beyond the readable
     * bytes and a decoded string over 32767 characters.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length > MAX_STRING_LENGTH * 3 || length < 0) {
            throw new RuntimeException("String too long: " + length + " bytes");
        }
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        return text;
    }

    /**
     * This throws RuntimeException, where Minecraft throws netty's EncoderException. Because a
     * char never takes more than 3 UTF-8 bytes, the character check alone keeps the byte length
     * within 3 × 32767.
     */
    public FriendlyByteBuf writeUtf(String text) {
        if (text.length() > MAX_STRING_LENGTH) {
            throw new RuntimeException("String too long: " + text.length() + " characters");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    /**
     * Reads three big-endian ints (12 bytes), while Minecraft reads the position packed into one
     * long (8 bytes), so the two formats cannot read each other's data.
     */
    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    /**
     * Writes x, y and z as three ints (12 bytes), where Minecraft writes the packed long from
     * BlockPos.asLong, so the bytes on the wire differ from the game's.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
        return this;
    }

    // Everything below hands the call on to the wrapped buffer.
    @Override public ByteBufAllocator alloc() { return source.alloc(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public byte[] array() { return source.array(); }
    @Override public ByteBuf asReadOnly() { return source.asReadOnly(); }
    @Override public int bytesBefore(byte a) { return source.bytesBefore(a); }
    @Override public int bytesBefore(int a, byte b) { return source.bytesBefore(a, b); }
    @Override public int bytesBefore(int a, int b, byte c) { return source.bytesBefore(a, b, c); }
    @Override public int capacity() { return source.capacity(); }
    @Override public ByteBuf capacity(int a) { source.capacity(a); return this; }
    @Override public ByteBuf clear() { source.clear(); return this; }
    @Override public int compareTo(ByteBuf a) { return source.compareTo(a); }
    @Override public ByteBuf copy() { return source.copy(); }
    @Override public ByteBuf copy(int a, int b) { return source.copy(a, b); }
    @Override public ByteBuf discardReadBytes() { source.discardReadBytes(); return this; }
    @Override public ByteBuf discardSomeReadBytes() { source.discardSomeReadBytes(); return this; }
    @Override public ByteBuf duplicate() { return source.duplicate(); }
    @Override public int ensureWritable(int a, boolean b) { return source.ensureWritable(a, b); }
    @Override public ByteBuf ensureWritable(int a) { source.ensureWritable(a); return this; }
    @Override public boolean equals(Object a) { return source.equals(a); }
    @Override public int forEachByteDesc(int a, int b, ByteProcessor c) { return source.forEachByteDesc(a, b, c); }
    @Override public int forEachByteDesc(ByteProcessor a) { return source.forEachByteDesc(a); }
    @Override public int forEachByte(int a, int b, ByteProcessor c) { return source.forEachByte(a, b, c); }
    @Override public int forEachByte(ByteProcessor a) { return source.forEachByte(a); }
    @Override public boolean getBoolean(int a) { return source.getBoolean(a); }
    @Override public byte getByte(int a) { return source.getByte(a); }
    @Override public ByteBuf getBytes(int a, byte[] b, int c, int d) { source.getBytes(a, b, c, d); return this; }
    @Override public ByteBuf getBytes(int a, byte[] b) { source.getBytes(a, b); return this; }
    @Override public ByteBuf getBytes(int a, ByteBuf b, int c, int d) { source.getBytes(a, b, c, d); return this; }
    @Override public ByteBuf getBytes(int a, ByteBuf b, int c) { source.getBytes(a, b, c); return this; }
    @Override public ByteBuf getBytes(int a, ByteBuf b) { source.getBytes(a, b); return this; }
    @Override public ByteBuf getBytes(int a, OutputStream b, int c) throws IOException { source.getBytes(a, b, c); return this; }
    @Override public ByteBuf getBytes(int a, ByteBuffer b) { source.getBytes(a, b); return this; }
    @Override public int getBytes(int a, FileChannel b, long c, int d) throws IOException { return source.getBytes(a, b, c, d); }
    @Override public int getBytes(int a, GatheringByteChannel b, int c) throws IOException { return source.getBytes(a, b, c); }
    @Override public CharSequence getCharSequence(int a, int b, Charset c) { return source.getCharSequence(a, b, c); }
    @Override public char getChar(int a) { return source.getChar(a); }
    @Override public double getDouble(int a) { return source.getDouble(a); }
    @Override public float getFloat(int a) { return source.getFloat(a); }
    @Override public int getIntLE(int a) { return source.getIntLE(a); }
    @Override public int getInt(int a) { return source.getInt(a); }
    @Override public long getLongLE(int a) { return source.getLongLE(a); }
    @Override public long getLong(int a) { return source.getLong(a); }
    @Override public int getMediumLE(int a) { return source.getMediumLE(a); }
    @Override public int getMedium(int a) { return source.getMedium(a); }
    @Override public short getShortLE(int a) { return source.getShortLE(a); }
    @Override public short getShort(int a) { return source.getShort(a); }
    @Override public short getUnsignedByte(int a) { return source.getUnsignedByte(a); }
    @Override public long getUnsignedIntLE(int a) { return source.getUnsignedIntLE(a); }
    @Override public long getUnsignedInt(int a) { return source.getUnsignedInt(a); }
    @Override public int getUnsignedMediumLE(int a) { return source.getUnsignedMediumLE(a); }
    @Override public int getUnsignedMedium(int a) { return source.getUnsignedMedium(a); }
    @Override public int getUnsignedShortLE(int a) { return source.getUnsignedShortLE(a); }
    @Override public int getUnsignedShort(int a) { return source.getUnsignedShort(a); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public int indexOf(int a, int b, byte c) { return source.indexOf(a, b, c); }
    @Override public ByteBuffer internalNioBuffer(int a, int b) { return source.internalNioBuffer(a, b); }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int a) { return source.isReadable(a); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int a) { return source.isWritable(a); }
    @Override public ByteBuf markReaderIndex() { source.markReaderIndex(); return this; }
    @Override public ByteBuf markWriterIndex() { source.markWriterIndex(); return this; }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public ByteBuffer nioBuffer(int a, int b) { return source.nioBuffer(a, b); }
    @Override public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public ByteBuffer[] nioBuffers(int a, int b) { return source.nioBuffers(a, b); }
    @Override public ByteOrder order() { return source.order(); }
    @Override public ByteBuf order(ByteOrder a) { return source.order(a); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public ByteBuf readBytes(byte[] a, int b, int c) { source.readBytes(a, b, c); return this; }
    @Override public ByteBuf readBytes(byte[] a) { source.readBytes(a); return this; }
    @Override public ByteBuf readBytes(ByteBuf a, int b, int c) { source.readBytes(a, b, c); return this; }
    @Override public ByteBuf readBytes(ByteBuf a, int b) { source.readBytes(a, b); return this; }
    @Override public ByteBuf readBytes(ByteBuf a) { source.readBytes(a); return this; }
    @Override public ByteBuf readBytes(OutputStream a, int b) throws IOException { source.readBytes(a, b); return this; }
    @Override public ByteBuf readBytes(ByteBuffer a) { source.readBytes(a); return this; }
    @Override public int readBytes(FileChannel a, long b, int c) throws IOException { return source.readBytes(a, b, c); }
    @Override public ByteBuf readBytes(int a) { return source.readBytes(a); }
    @Override public int readBytes(GatheringByteChannel a, int b) throws IOException { return source.readBytes(a, b); }
    @Override public CharSequence readCharSequence(int a, Charset b) { return source.readCharSequence(a, b); }
    @Override public char readChar() { return source.readChar(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public ByteBuf readRetainedSlice(int a) { return source.readRetainedSlice(a); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public ByteBuf readSlice(int a) { return source.readSlice(a); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a) { source.readerIndex(a); return this; }
    @Override public int refCnt() { return source.refCnt(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int a) { return source.release(a); }
    @Override public ByteBuf resetReaderIndex() { source.resetReaderIndex(); return this; }
    @Override public ByteBuf resetWriterIndex() { source.resetWriterIndex(); return this; }
    @Override public ByteBuf retain() { source.retain(); return this; }
    @Override public ByteBuf retain(int a) { source.retain(a); return this; }
    @Override public ByteBuf retainedDuplicate() { return source.retainedDuplicate(); }
    @Override public ByteBuf retainedSlice() { return source.retainedSlice(); }
    @Override public ByteBuf retainedSlice(int a, int b) { return source.retainedSlice(a, b); }
    @Override public ByteBuf setBoolean(int a, boolean b) { source.setBoolean(a, b); return this; }
    @Override public ByteBuf setByte(int a, int b) { source.setByte(a, b); return this; }
    @Override public ByteBuf setBytes(int a, byte[] b, int c, int d) { source.setBytes(a, b, c, d); return this; }
    @Override public ByteBuf setBytes(int a, byte[] b) { source.setBytes(a, b); return this; }
    @Override public ByteBuf setBytes(int a, ByteBuf b, int c, int d) { source.setBytes(a, b, c, d); return this; }
    @Override public ByteBuf setBytes(int a, ByteBuf b, int c) { source.setBytes(a, b, c); return this; }
    @Override public ByteBuf setBytes(int a, ByteBuf b) { source.setBytes(a, b); return this; }
    @Override public int setBytes(int a, InputStream b, int c) throws IOException { return source.setBytes(a, b, c); }
    @Override public ByteBuf setBytes(int a, ByteBuffer b) { source.setBytes(a, b); return this; }
    @Override public int setBytes(int a, FileChannel b, long c, int d) throws IOException { return source.setBytes(a, b, c, d); }
    @Override public int setBytes(int a, ScatteringByteChannel b, int c) throws IOException { return source.setBytes(a, b, c); }
    @Override public int setCharSequence(int a, CharSequence b, Charset c) { return source.setCharSequence(a, b, c); }
    @Override public ByteBuf setChar(int a, int b) { source.setChar(a, b); return this; }
    @Override public ByteBuf setDouble(int a, double b) { source.setDouble(a, b); return this; }
    @Override public ByteBuf setFloat(int a, float b) { source.setFloat(a, b); return this; }
    @Override public ByteBuf setIndex(int a, int b) { source.setIndex(a, b); return this; }
    @Override public ByteBuf setIntLE(int a, int b) { source.setIntLE(a, b); return this; }
    @Override public ByteBuf setInt(int a, int b) { source.setInt(a, b); return this; }
    @Override public ByteBuf setLongLE(int a, long b) { source.setLongLE(a, b); return this; }
    @Override public ByteBuf setLong(int a, long b) { source.setLong(a, b); return this; }
    @Override public ByteBuf setMediumLE(int a, int b) { source.setMediumLE(a, b); return this; }
    @Override public ByteBuf setMedium(int a, int b) { source.setMedium(a, b); return this; }
    @Override public ByteBuf setShortLE(int a, int b) { source.setShortLE(a, b); return this; }
    @Override public ByteBuf setShort(int a, int b) { source.setShort(a, b); return this; }
    @Override public ByteBuf setZero(int a, int b) { source.setZero(a, b); return this; }
    @Override public ByteBuf skipBytes(int a) { source.skipBytes(a); return this; }
    @Override public ByteBuf slice() { return source.slice(); }
    @Override public ByteBuf slice(int a, int b) { return source.slice(a, b); }
    @Override public String toString() { return source.toString(); }
    @Override public String toString(Charset a) { return source.toString(a); }
    @Override public String toString(int a, int b, Charset c) { return source.toString(a, b, c); }
    @Override public ByteBuf touch() { source.touch(); return this; }
    @Override public ByteBuf touch(Object a) { source.touch(a); return this; }
    @Override public ByteBuf unwrap() { return source.unwrap(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public ByteBuf writeBoolean(boolean a) { source.writeBoolean(a); return this; }
    @Override public ByteBuf writeByte(int a) { source.writeByte(a); return this; }
    @Override public ByteBuf writeBytes(byte[] a, int b, int c) { source.writeBytes(a, b, c); return this; }
    @Override public ByteBuf writeBytes(byte[] a) { source.writeBytes(a); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a, int b, int c) { source.writeBytes(a, b, c); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a, int b) { source.writeBytes(a, b); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a) { source.writeBytes(a); return this; }
    @Override public int writeBytes(InputStream a, int b) throws IOException { return source.writeBytes(a, b); }
    @Override public ByteBuf writeBytes(ByteBuffer a) { source.writeBytes(a); return this; }
    @Override public int writeBytes(FileChannel a, long b, int c) throws IOException { return source.writeBytes(a, b, c); }
    @Override public int writeBytes(ScatteringByteChannel a, int b) throws IOException { return source.writeBytes(a, b); }
    @Override public int writeCharSequence(CharSequence a, Charset b) { return source.writeCharSequence(a, b); }
    @Override public ByteBuf writeChar(int a) { source.writeChar(a); return this; }
    @Override public ByteBuf writeDouble(double a) { source.writeDouble(a); return this; }
    @Override public ByteBuf writeFloat(float a) { source.writeFloat(a); return this; }
    @Override public ByteBuf writeIntLE(int a) { source.writeIntLE(a); return this; }
    @Override public ByteBuf writeInt(int a) { source.writeInt(a); return this; }
    @Override public ByteBuf writeLongLE(long a) { source.writeLongLE(a); return this; }
    @Override public ByteBuf writeLong(long a) { source.writeLong(a); return this; }
    @Override public ByteBuf writeMediumLE(int a) { source.writeMediumLE(a); return this; }
    @Override public ByteBuf writeMedium(int a) { source.writeMedium(a); return this; }
    @Override public ByteBuf writeShortLE(int a) { source.writeShortLE(a); return this; }
    @Override public ByteBuf writeShort(int a) { source.writeShort(a); return this; }
    @Override public ByteBuf writeZero(int a) { source.writeZero(a); return this; }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a) { source.writerIndex(a); return this; }
}
