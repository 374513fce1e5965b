// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Item, with the default behaviour the mod overrides.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 {
    private final class_2960 id;
    final int enchantability;

    public class_1792(class_1793 settings) {
        // A null key is accepted here; Minecraft's Item fails when the settings carry no registry
        // key.
        this.id = settings.key == null ? null : settings.key.getValue();
        this.enchantability = settings.enchantability;
    }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
    }

    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return stack;
    }

    public boolean method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    // Item.Settings
    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;
        private int enchantability;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        /**
         * Stored but never read here; Minecraft makes it the item's max stack size.
         */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_61649(int enchantability) {
            this.enchantability = enchantability;
            return this;
        }
    }

    // Item.TooltipContext
    public interface class_9635 {
    }
}
