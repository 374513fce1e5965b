// Stand-in for Minecraft 1.21.5 (host, not rebuilt): PlayerEntity, with inventories, messages, sounds and a permission level.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public final List<class_2561> messages = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    public int permissionLevel;
    private final class_1661 inventory = new class_1661();
    private final class_1730 enderChest = new class_1730();
    private final class_1796 cooldowns = new class_1796();

    protected class_1657(class_1937 world) {
        super(world);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public class_1796 method_7357() {
        return cooldowns;
    }

    public boolean method_64475(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    // The main hand is the selected hotbar slot, the off hand slot 40
    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selectedSlot);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }

    /**
     * Drops at the feet with no motion and spawns even an empty stack; Minecraft drops from near
     * eye height with a throw and gives null for an empty stack.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 drop = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        world.method_8649(drop);
        return drop;
    }
}
