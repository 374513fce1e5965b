// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Hand.
package net.minecraft;

public enum class_1268 {
    field_5808, // MAIN_HAND
    field_5810  // OFF_HAND
}
