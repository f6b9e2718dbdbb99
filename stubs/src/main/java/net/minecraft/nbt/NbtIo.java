// Stand-in for Minecraft 1.21.1 (see README): reads gzip-compressed NBT as the game writes it
// (structure-block .nbt files).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

public class NbtIo {
    private static final int TAG_END = 0;
    private static final int TAG_COMPOUND = 10;

    /**
     * The accounter is ignored, so no size budget and no nesting depth limit apply, and deep
     * nesting recurses until the stack overflows; Minecraft throws once its limits are passed.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != TAG_COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return (CompoundTag) readPayload(in, TAG_COMPOUND);
        }
    }

    private static Object readPayload(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                int length = in.readInt();
                ListTag list = new ListTag(elementType);
                for (int i = 0; i < length; i++) {
                    list.add(readPayload(in, elementType));
                }
                return list;
            }
            case TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (int tagType = in.readByte(); tagType != TAG_END; tagType = in.readByte()) {
                    String name = in.readUTF();
                    compound.put(name, readPayload(in, tagType));
                }
                return compound;
            }
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
            }
            case 12: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return longs;
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
