// Stand-in for Minecraft 1.21.5 (host, not rebuilt): BlockState.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Only field_10124 counts here, whereas Minecraft's isAir is also true for cave and void air.
     */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }
}
