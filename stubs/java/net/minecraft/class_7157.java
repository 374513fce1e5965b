// Stand-in for Minecraft 1.21.5 (host, not rebuilt): CommandRegistryAccess.
package net.minecraft;

public interface class_7157 {
}
