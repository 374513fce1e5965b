// Stand-in for Minecraft 1.21.5 (host, not rebuilt): BlockStateParticleEffect.
package net.minecraft;

public class class_2388 implements class_2394 {
    /**
     * The type and state are dropped here; Minecraft keeps both.
     */
    public class_2388(class_2396<class_2388> type, class_2680 state) {
    }
}
