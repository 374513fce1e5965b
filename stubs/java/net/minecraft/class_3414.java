// Stand-in for Minecraft 1.21.5 (host, not rebuilt): SoundEvent, named after its SoundEvents field.
package net.minecraft;

public class class_3414 {
    private final String name;

    public class_3414(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
