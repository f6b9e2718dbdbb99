// Stand-in for Minecraft 1.21.1 (see README): a particle that can be sent.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
