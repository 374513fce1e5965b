// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ParticleEffect.
package net.minecraft;

public interface class_2394 {
}
