/*
 * Checks each network payload's StreamCodec by writing a packet into a fresh buffer and reading it
 * back. The decoded value must equal the original, and no bytes may be left, so every field
 * written is also read.
 */
package com.ao531.easyplatform.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PacketCodecTest {
    /**
     * Negative x and y together with a large z check that signed and distant coordinates survive
     * encoding.
     */
    private static final BlockPos POS = new BlockPos(-30000, -64, 29999);

    @Test
    void everyPayloadCodecReadsBackExactlyWhatItWrote() {
        roundTrip(PlatformGenerationPacket.STREAM_CODEC, new PlatformGenerationPacket(POS, "checker", false, 7, 100, true, false));
        roundTrip(FreePlatformGenerationPacket.STREAM_CODEC,
                new FreePlatformGenerationPacket(POS, "free_builtin_gray", 3, 256, true, 0, 4, false, true));
        roundTrip(SchematicListPacket.STREAM_CODEC, new SchematicListPacket(POS, List.of("builtin_deepslate", "big"),
                Map.of("builtin_deepslate", new SchematicListPacket.SchematicSize(0, 16, 16),
                        "big", new SchematicListPacket.SchematicSize(1, 48, 48))));
        roundTrip(FreeSchematicListPacket.STREAM_CODEC, new FreeSchematicListPacket(POS, List.of("free_builtin_gray", "checker"),
                Map.of("free_builtin_gray", new FreeSchematicListPacket.SchematicSize(17, 17),
                        "checker", new FreeSchematicListPacket.SchematicSize(16, 8))));
        roundTrip(BorderSyncPacket.STREAM_CODEC, BorderSyncPacket.add(POS, 5, 100, 0));
        // The corner lies 255 blocks west of POS, with a width of 256.
        roundTrip(FreeBorderSyncPacket.STREAM_CODEC, FreeBorderSyncPacket.add(POS, POS.offset(-255, 0, 0), 256, 1, 3, 9));
    }

    private static <T> void roundTrip(StreamCodec<? super FriendlyByteBuf, T> codec, T packet) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, packet);
        assertEquals(packet, codec.decode(buffer));
        // Zero leftover bytes means decode consumed exactly what encode wrote.
        assertEquals(0, buffer.readableBytes());
    }
}
