// Stand-in for Minecraft 1.21.5 (host, not rebuilt): RegistryKey, a value's id within a registry.
package net.minecraft;

public class class_5321<T> {
    private final class_2960 registry, value;

    public class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        // New key each call; Minecraft interns keys into one shared instance.
        return new class_5321<>(registry.value, value);
    }

    public class_2960 getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + value.hashCode();
    }
}
