// Stand-in for Minecraft 1.21.5 (host, not rebuilt): InputUtil.
package net.minecraft;

public class class_3675 {
    // Type
    public enum class_307 {
        /**
         * Only the keysym type exists here; the game also has scancode and mouse types.
         */
        field_1668 // KEYSYM
    }
}
