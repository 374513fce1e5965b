// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ComponentType, the key of an item stack component.
package net.minecraft;

public final class class_9331<T> {
}
