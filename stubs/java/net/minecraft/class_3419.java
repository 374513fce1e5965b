// Stand-in for Minecraft 1.21.5 (host, not rebuilt): SoundCategory.
package net.minecraft;

public enum class_3419 {
    /**
     * Only the players category exists here, unlike the game, whose enum has several more.
     */
    field_15248 // PLAYERS
}
