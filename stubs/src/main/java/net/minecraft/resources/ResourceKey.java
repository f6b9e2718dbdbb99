// Stand-in for Minecraft 1.21.1 (see README): a typed key; each key is one constant.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
