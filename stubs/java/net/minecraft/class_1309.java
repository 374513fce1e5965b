// Stand-in for Minecraft 1.21.5 (host, not rebuilt): LivingEntity, with health, status effects, hands and item use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public final Map<class_1291, class_1293> effects = new HashMap<>();
    private float health = 20.0f;
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    private class_1268 activeHand;
    private long useStart;
    public float field_6253;

    public class_1309(class_1937 world) {
        super(world);
    }

    public float getHealth() {
        return health;
    }

    // Fabric API asks ALLOW_DAMAGE first, as it does in the game; within a landed hit's immunity
    // (timeUntilRegen above 10) only the part above that hit's damage is dealt
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (field_6008 > 10) {
            if (amount <= field_6253) return false;
            health = Math.max(0.0f, health - (amount - field_6253));
            field_6253 = amount;
            return true;
        }
        field_6253 = amount;
        field_6008 = 20;
        // The full amount is taken here. Minecraft first lowers it by armor and effects.
        health = Math.max(0.0f, health - amount);
        return true;
    }

    public boolean method_6092(class_1293 effect) {
        // This replaces any present effect. Minecraft instead keeps the stronger or longer one.
        effects.put(effect.effect, effect);
        return true;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public void method_6019(class_1268 hand) {
        activeHand = hand;
        useStart = world.method_8510();
    }

    public boolean method_6115() {
        return activeHand != null;
    }

    public class_1799 method_6030() {
        return method_6115() ? method_5998(activeHand) : class_1799.field_8037;
    }

    public void method_6075() {
        activeHand = null;
    }

    // Host side: the player lets go of the use key; the item learns how many use ticks were left
    public void stopUsingItem() {
        class_1799 stack = method_6030();
        if (stack.method_7960()) return;
        int remaining = stack.method_7909().method_7881(stack, this) - (int) (world.method_8510() - useStart);
        method_6075();
        stack.method_7909().method_7840(stack, world, this, remaining);
    }
}
