// Stand-in for Minecraft 1.21.5 (host, not rebuilt): DamageSource, its type key, direct entity and attacker.
package net.minecraft;

public class class_1282 {
    private final class_5321<?> type;
    private final class_1297 source, attacker;

    public class_1282(class_5321<?> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public boolean method_49708(class_5321<?> key) {
        return type.equals(key);
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_1297 method_5526() {
        return source;
    }

    // The direct entity's weapon: a living entity's main hand, a projectile's shooting weapon
    public class_1799 method_60948() {
        if (source instanceof class_1309 living) return living.method_6047();
        return source instanceof class_1676 projectile ? projectile.weaponStack : null;
    }
}
