/*
 * Gives a mace an area ability that starts when the player sneaks and uses it, with a 1200-tick
 * cooldown kept as the last-use tick in the stack's custom data. On the server,
 * activateSpireAbility checks and stamps that tick. It then gives a 100-tick status effect at
 * amplifier 0 to each other living entity within 3 blocks, tells the user how many were affected,
 * and plays sounds and particles. getRemainingCooldown reads the same key to report the ticks
 * left.
 */
package galreren.item;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class SpireMaceItem extends TrimMaceItem {

    private static final int COOLDOWN_TICKS = 1200; // 1 minute cooldown (20 ticks per second)
    private static final int LEVITATION_DURATION_TICKS = 100; // 5 seconds
    private static final String COOLDOWN_KEY = "SpireCooldown";
    /**
     * This value is both the half-width of the search cube and the distance cutoff, so targets lie
     * within a sphere of radius 3 blocks.
     */
    private static final double EFFECT_RADIUS = 3.0;

    public SpireMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Check if player is sneaking (shift right-click to activate)
        if (user.method_5715()) {
            return activateSpireAbility(world, user, stack);
        }

        return class_1269.field_5811;
    }

    private class_1269 activateSpireAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client returns early. The entity search, the effects and the stored tick are handled
        // only on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);

        // With the -1200 default, a stack that was never used passes the check at any non-negative
        // time. For example, 0 - (-1200) = 1200, which is not below 1200.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready

        if (nbtComponent != null) {
            class_2487 nbt = nbtComponent.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }

        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§5Spire Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        // Activate ability - single AOE levitation
        class_2487 nbt = new class_2487();
        if (nbtComponent != null) {
            nbt = nbtComponent.method_57461();
        }
        // The cooldown is stamped before the search, so a use that finds no entities still starts
        // the full cooldown.
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Apply levitation effect to all entities in radius
        class_238 searchBox = new class_238(
                player.method_23317() - EFFECT_RADIUS, player.method_23318() - EFFECT_RADIUS, player.method_23321() - EFFECT_RADIUS,
                player.method_23317() + EFFECT_RADIUS, player.method_23318() + EFFECT_RADIUS, player.method_23321() + EFFECT_RADIUS
        );

        // The query leaves out the user, so the caster never receives the effect and is never
        // counted.
        List<class_1297> entities = world.method_8335(player, searchBox);
        int affectedCount = 0;

        for (class_1297 entity : entities) {
            if (entity instanceof class_1309 livingEntity) {
                double distance = player.method_5739(livingEntity);

                // The cube alone would let in entities near its corners that are more than 3
                // blocks away. This check limits targets to 3.
                if (distance <= EFFECT_RADIUS) {
                    // Apply levitation effect
                    livingEntity.method_6092(new class_1293(class_1294.field_5902, LEVITATION_DURATION_TICKS, 0));
                    affectedCount++;

                    // Individual particle effect on each entity
                    if (world instanceof class_3218 serverWorld) {
                        serverWorld.method_65096(class_2398.field_11207,
                                livingEntity.method_23317(), livingEntity.method_23318() + 1.0, livingEntity.method_23321(),
                                8, 0.5, 1.0, 0.5, 0.1);
                    }
                }
            }
        }

        // Effect notification
        player.method_7353(class_2561.method_43470("§5Spire Mace activated! " + affectedCount + " entities affected with levitation!"), true);

        // Sound effect
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_19197, class_3419.field_15248, 1.0F, 1.2F);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14879, class_3419.field_15248, 0.8F, 0.8F);

        // Massive particle effect at player's location
        if (world instanceof class_3218 serverWorld) {
            // Large burst from player's location
            serverWorld.method_65096(class_2398.field_11214,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    50, 2.0, 1.5, 2.0, 0.3);

            // Circular wave effect to show AOE radius
            for (int i = 0; i < 20; i++) {
                // Twenty points spaced 2π/20 apart (18 degrees) on a circle of radius
                // EFFECT_RADIUS. The height rises 0.3 per point, from 0.5 to 6.2 above the feet,
                // which draws a spiral.
                double angle = (i / 20.0) * 2 * Math.PI;
                double x = player.method_23317() + Math.cos(angle) * EFFECT_RADIUS;
                double z = player.method_23321() + Math.sin(angle) * EFFECT_RADIUS;
                double y = player.method_23318() + 0.5 + (i * 0.3); // Creates upward spiral

                serverWorld.method_65096(class_2398.field_11207,
                        x, y, z, 1, 0.1, 0.1, 0.1, 0.05);
            }

            // Extra particles
            serverWorld.method_65096(class_2398.field_11216,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    25, 1.5, 1.0, 1.5, 0.05);
        }

        return class_1269.field_5812;
    }

    // Method to get remaining cooldown (for tooltips or display)
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Returns ticks, clamped at 0, and 0 for a null world or a stack without custom data.
        // Example: used at 2000, at tick 2600 it gives 600.
        if (world == null) {
            return 0L;
        }
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        if (nbtComponent == null) {
            return 0L;
        }
        class_2487 nbt = nbtComponent.method_57461();
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        return Math.max(0, remaining);
    }
}
