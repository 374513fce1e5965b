// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Identifier, a namespace:path id.
package net.minecraft;

public class class_2960 {
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // Takes any strings; Minecraft's Identifier rejects invalid namespace or path characters.
        return new class_2960(namespace, path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
