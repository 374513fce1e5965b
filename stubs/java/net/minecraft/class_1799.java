// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ItemStack, an item with a count and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    /**
     * Only a null item is empty here; Minecraft also counts air or a count below one as empty.
     */
    public boolean method_7960() {
        return item == null;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    public boolean method_7923() {
        return !method_7960() && item.enchantability > 0;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : "1 " + item;
    }
}
