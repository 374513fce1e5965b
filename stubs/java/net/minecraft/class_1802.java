// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Items, only the vanilla mace.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_49814 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", "mace"),
            new class_9362(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", "mace"))).method_7889(1).method_61649(15)));

    private class_1802() {}
}
