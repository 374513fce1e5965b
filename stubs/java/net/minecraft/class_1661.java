// Stand-in for Minecraft 1.21.5 (host, not rebuilt): PlayerInventory, 36 main slots, 4 armor and the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int OFF_HAND_SLOT = 40;
    private final class_1799[] slots = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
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

    // Into the first empty main slot
    public boolean method_7394(class_1799 stack) {
        // This never merges into a matching stack, unlike Minecraft, which fills those first.
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
