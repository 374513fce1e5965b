// Stand-in for Minecraft 1.21.5 (host, not rebuilt): GameRules, one value of every registered rule per server.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    public class_1928() {
        TYPES.forEach((key, type) -> rules.put(key, type.factory.get()));
    }

    /**
     * The name and category are dropped, so rules cannot be found or saved by name as in
     * Minecraft.
     */
    public static <T extends class_4315<T>> class_4313<T> register(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>();
        TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.get(key);
    }

    // Key
    public static final class class_4313<T extends class_4315<T>> {
    }

    // Type
    public static class class_4314<T extends class_4315<T>> {
        private final Supplier<T> factory;

        public class_4314(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    // Rule
    public abstract static class class_4315<T extends class_4315<T>> {
    }

    // IntRule
    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        public class_4312(int value) {
            this.value = value;
        }

        public int method_20763() {
            return value;
        }

        /**
         * The server is ignored and no change callback runs, unlike Minecraft.
         */
        public void method_35236(int value, MinecraftServer server) {
            this.value = value;
        }
    }

    // BooleanRule
    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(boolean value) {
            this.value = value;
        }

        public boolean method_20753() {
            return value;
        }

        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }

    // Category
    public enum class_5198 {
        field_24094 // MISC
    }
}
