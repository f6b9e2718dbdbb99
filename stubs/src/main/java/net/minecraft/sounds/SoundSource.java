// Stand-in for Minecraft 1.21.1 (see README): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
