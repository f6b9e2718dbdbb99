// Stand-in for Minecraft 1.21.1 (see README): the particle types the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType FIREWORK = new SimpleParticleType();
    public static final SimpleParticleType WAX_ON = new SimpleParticleType();
}
