// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ItemCooldownManager, the items on cooldown and their ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    public final Map<class_1792, Integer> cooldowns = new HashMap<>();

    public void method_62835(class_1799 stack, int duration) {
        cooldowns.put(stack.method_7909(), duration);
    }
}
