// Stand-in for Minecraft 1.21.5 (host, not rebuilt): EnderChestInventory, 27 slots.
package net.minecraft;

import java.util.Arrays;

public class class_1730 {
    private final class_1799[] slots = new class_1799[27];

    public class_1730() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
