// Stand-in for Minecraft 1.21.5 (host, not rebuilt): StatusEffectInstance.
package net.minecraft;

public class class_1293 {
    public final class_1291 effect;
    public final int duration, amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    /**
     * ambient and showParticles are ignored here; Minecraft keeps both on the instance.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}
