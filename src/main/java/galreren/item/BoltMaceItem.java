/*
 * A mace item that applies a stun on hit when a server-side player attacker has fallen more than
 * 1.5 blocks. The stun puts three status effects on the target and adds messages, sounds and
 * particles. The cooldown is stored in the stack's custom data as the world time of last use, so
 * it travels with the item rather than the player. getRemainingCooldown reads the same key to
 * report the time left.
 */
package galreren.item;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class BoltMaceItem extends TrimMaceItem {
    private static final int COOLDOWN_TICKS = 400; // 20 second cooldown
    private static final int STUN_DURATION_TICKS = 60; // 3 seconds of stun effects
    private static final String COOLDOWN_KEY = "BoltCooldown";

    public BoltMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Only delegates to the parent, so this class adds no behavior here.
        return super.method_7886(stack);
    }

    /**
     * Runs the parent's hit handling first. The stun is skipped on the client and for non-player
     * attackers, and the fall distance is the attacker's value at the moment of the hit.
     */
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Call the parent implementation first
        super.method_7873(stack, target, attacker);

        // Check if player is falling and trigger bolt stun
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            float fallDistance = (float) attacker.field_6017;
            if (fallDistance > 1.5f) { // Minimum fall height for activation
                activateBoltStun(player.method_37908(), player, target, stack);
            }
        }
    }

    private void activateBoltStun(class_1937 world, class_1657 player, class_1309 target, class_1799 stack) {
        // Repeats the client-side guard so the method stays server-only even if it is called from
        // another path.
        if (world.field_9236) return;

        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // The default of -400 makes a never-used stack ready: at world time 0, 0 - (-400) = 400,
        // which is not under COOLDOWN_TICKS.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready

        // Check cooldown from persistent data
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }

        // Example: lastUsed 1000 and now 1150 give 150 elapsed ticks, so 250 remain, and 250 / 20
        // truncates to 12 seconds. Less than one second left shows as 0.
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            // On cooldown, send message to player
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§eBolt Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return;
        }

        // Update cooldown
        class_2487 nbt = new class_2487();
        // Starts from the existing compound when there is one, so other custom-data keys are
        // written back along with the new time. The component is then set on the stack again so
        // the change is kept.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Apply debuff effects to the target the player hit
        target.method_6092(new class_1293(class_1294.field_5909, STUN_DURATION_TICKS, 255));
        // Each of the three effects lasts STUN_DURATION_TICKS (60 ticks) with the amplifier given
        // here. They are applied only after the cooldown time has been written.
        target.method_6092(new class_1293(class_1294.field_5913, STUN_DURATION_TICKS, -10));
        target.method_6092(new class_1293(class_1294.field_5901, STUN_DURATION_TICKS, 5));

        player.method_7353(class_2561.method_43470("§eBolt Mace activated! Target stunned for 3 seconds!"), true);

        // Also notify the stunned player if it's a player
        if (target instanceof class_1657 targetPlayer) {
            targetPlayer.method_7353(class_2561.method_43470("§cYou have been stunned by a Bolt Mace!"), true);
        }

        // Play impact sound
        world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
            class_3417.field_14865, class_3419.field_15248, 0.8f, 1.2f);
        
        // Also play a secondary sound for extra atmosphere
        world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
            class_3417.field_14956, class_3419.field_15248, 0.6f, 1.0f);

        // Spawn particle effects on the target
        if (world instanceof class_3218 serverWorld) {
            // Each burst is centered one block above the target's position; the count and the
            // three spread values set its density and size.
            serverWorld.method_65096(class_2398.field_29644, 
                target.method_23317(), target.method_23318() + 1, target.method_23321(), 
                30, 0.8, 1, 0.8, 0.1);
            serverWorld.method_65096(class_2398.field_11208, 
                target.method_23317(), target.method_23318() + 1, target.method_23321(), 
                20, 0.5, 0.8, 0.5, 0.1);
            serverWorld.method_65096(class_2398.field_11205, 
                target.method_23317(), target.method_23318() + 1, target.method_23321(), 
                15, 0.4, 0.5, 0.4, 0.05);
        }
    }

    /**
     * Returns 0 without a world or custom data, and otherwise clamps at 0. For example, lastUsed
     * 1000 and now 1500 give 400 - 500 = -100, which is returned as 0.
     */
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        if (world == null) return 0;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return 0;

        class_2487 nbt = customData.method_57461();
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);

        return Math.max(0, remaining);
    }
}
