// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ParticleType.
package net.minecraft;

public class class_2396<T extends class_2394> {
}
