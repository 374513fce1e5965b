// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ItemStackParticleEffect.
package net.minecraft;

public class class_2392 implements class_2394 {
    /**
     * The type and stack are dropped here; Minecraft keeps both.
     */
    public class_2392(class_2396<class_2392> type, class_1799 stack) {
    }
}
