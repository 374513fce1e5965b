// Stand-in for Minecraft 1.21.5 (host, not rebuilt): DamageSources, the world's damage source factory.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(class_8111.key("player_attack"), attacker, attacker);
    }

    public class_1282 method_48821(class_1297 attacker) {
        return new class_1282(class_8111.key("sonic_boom"), attacker, attacker);
    }
}
