/*
 * Gives a mace a timed ability that starts when the player sneaks and uses it. The ability's state
 * lives in the stack's custom data under three keys: the last activation tick, an active flag and
 * the activation start tick. On the server, activateSnoutAbility refuses while the active window
 * or the cooldown is running. Otherwise it stamps all three keys with the current world time,
 * grants two status effects, and plays sounds and particles. While the flag is set and fewer than
 * 100 ticks have passed, method_7873 adds a bonus hit and tickActiveEffect disarms nearby shields.
 * The flag is cleared only by tickActiveEffect, on a call made after the window has passed.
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
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class SnoutMaceItem extends TrimMaceItem {

    /**
     * The cooldown runs from the activation tick, so the 100-tick active window sits inside it.
     * Activation is blocked for 1200 ticks in total, not 1200 ticks after the rage ends.
     */
    private static final int COOLDOWN_TICKS = 1200; // 1 minute cooldown (20 ticks per second)
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds of active effect
    /**
     * The window checks always read ACTIVE_KEY and ACTIVE_START_KEY together, because the stored
     * flag alone stays true until tickActiveEffect clears it.
     */
    private static final String COOLDOWN_KEY = "SnoutCooldown";
    private static final String ACTIVE_KEY = "SnoutActive";
    private static final String ACTIVE_START_KEY = "SnoutActiveStart";

    /**
     * This value is both the half-width of the search cube and the distance cutoff, so the area
     * that counts is a sphere of radius 3 blocks.
     */
    private static final double SHIELD_BREAK_RADIUS = 3.0;

    public SnoutMaceItem(class_1792.class_1793 settings) {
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
            return activateSnoutAbility(world, user, stack);
        }

        return class_1269.field_5811;
    }

    private class_1269 activateSnoutAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client returns at once without reading or writing data. Only the server runs the
        // checks and writes the stack, so the stored ticks always come from the server clock.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);

        // The default of -1200 makes a fresh stack ready at any non-negative time. At tick 0, 0 -
        // (-1200) = 1200, which is not below 1200.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isActive = false;
        long activeStart = 0;

        if (nbtComponent != null) {
            class_2487 nbt = nbtComponent.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
            activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        }

        // Check if currently active
        if (isActive && currentTime - activeStart < EFFECT_DURATION_TICKS) {
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cBrutal Rage is active: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }

        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cSnout Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        // Activate Brutal Rage
        class_2487 nbt = new class_2487();
        // Starting from the existing compound keeps any other keys in the custom data. The three
        // puts below overwrite only this item's keys.
        if (nbtComponent != null) {
            nbt = nbtComponent.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        // The rebuilt component is set back on the stack, so later reads by method_7873,
        // tickActiveEffect and the getters see the new ticks.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Apply effects
        player.method_6092(new class_1293(class_1294.field_5910, EFFECT_DURATION_TICKS, 0));
        player.method_6092(new class_1293(class_1294.field_5908, EFFECT_DURATION_TICKS, 2));

        // Effects notification
        player.method_7353(class_2561.method_43470("§cBrutal Rage activated! +25% damage dealt, +30% damage taken, shields broken!"), true);

        // Sound effects
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_22265, class_3419.field_15248, 1.0F, 0.8F);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_22257, class_3419.field_15248, 0.8F, 1.2F);

        // Enhanced particle effects
        if (world instanceof class_3218 serverWorld) {
            // Particles around player
            serverWorld.method_65096(class_2398.field_11231,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    20, 1.0, 1.0, 1.0, 0.1);
            // Particles for intensity
            serverWorld.method_65096(class_2398.field_11239,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    15, 1.5, 1.0, 1.5, 0.05);
            // Particles for impact
            serverWorld.method_65096(class_2398.field_11237,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    10, 0.8, 0.5, 0.8, 0.02);
        }

        return class_1269.field_5812;
    }

    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);

        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // Check if Brutal Rage is active
            class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
            if (nbtComponent != null) {
                class_2487 nbt = nbtComponent.method_57461();
                boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
                long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
                long currentTime = attacker.method_37908().method_8510();

                // This is the same window test as activation. A start tick that is 100 or more
                // ticks old blocks the bonus, even if tickActiveEffect has not yet cleared the
                // flag.
                if (isActive && currentTime - activeStart < EFFECT_DURATION_TICKS) {
                    // Add extra hit effects and particles for Brutal Rage

                    if (attacker.method_37908() instanceof class_3218 serverWorld) {
                        target.field_6008 = 0; // past the hit's own immunity
                        // The bonus damage call needs the server world, so on any other world type
                        // neither the extra hit nor the particles occur.
                        target.method_64397(serverWorld, attacker.method_37908().method_48963().method_48802(player), 1.5f);
                        // Additional hit particles
                        serverWorld.method_65096(class_2398.field_11231,
                                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                                8, 0.3, 0.5, 0.3, 0.1);
                    }
                }
            }
        }
    }

    /**
     * Per-call driver for the active window. It does nothing on the client, on a stack without
     * custom data, or when the flag is false. On the first call at or after 100 elapsed ticks, it
     * clears the flag, writes the stack back and tells the player. Otherwise it breaks shields and
     * spawns periodic particles.
     */
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return;
        }

        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        if (nbtComponent == null) {
            return;
        }

        class_2487 nbt = nbtComponent.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();

        if (!isActive) {
            return;
        }

        // Check if active effect expired
        if (currentTime - activeStart >= EFFECT_DURATION_TICKS) {
            nbt.method_10556(ACTIVE_KEY, false);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            player.method_7353(class_2561.method_43470("§7Brutal Rage ended."), true);
            return;
        }

        // Break shields in radius during Brutal Rage
        breakShieldsAroundPlayer(world, player);

        // Continuous particle effects during Brutal Rage
        if ((currentTime - activeStart) % 10 == 0) { // Every 0.5 seconds
            if (world instanceof class_3218 serverWorld) {
                // Particles around player
                serverWorld.method_65096(class_2398.field_11231,
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                        3, 0.8, 0.5, 0.8, 0.02);

                if ((currentTime - activeStart) % 20 == 0) { // Every second
                    // Particles for intensity
                    serverWorld.method_65096(class_2398.field_11239,
                            player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                            2, 0.5, 0.3, 0.5, 0.02);
                }
            }
        }
    }

    /**
     * Scans a cube of side 6 centred on the player, with the player left out of the query. It then
     * keeps living entities at most 3 blocks away, which turns the cube into a sphere.
     */
    private void breakShieldsAroundPlayer(class_1937 world, class_1657 player) {
        // Find entities within radius
        class_238 searchBox = new class_238(
                player.method_23317() - SHIELD_BREAK_RADIUS, player.method_23318() - SHIELD_BREAK_RADIUS, player.method_23321() - SHIELD_BREAK_RADIUS,
                player.method_23317() + SHIELD_BREAK_RADIUS, player.method_23318() + SHIELD_BREAK_RADIUS, player.method_23321() + SHIELD_BREAK_RADIUS
        );

        List<class_1297> entities = world.method_8335(player, searchBox);

        for (class_1297 entity : entities) {
            if (entity instanceof class_1309 livingEntity) {
                double distance = player.method_5739(livingEntity);

                if (distance <= SHIELD_BREAK_RADIUS) {
                    // Check if entity is using a shield
                    if (livingEntity.method_6115() &&
                            livingEntity.method_6030().method_7909().toString().contains("shield")) {

                        // Keep the shield stack, clearing the active item empties it
                        class_1799 shieldStack = livingEntity.method_6030();

                        // Break the shield
                        livingEntity.method_6075();

                        // Apply shield disable mechanics
                        if (livingEntity instanceof class_1657 targetPlayer) {
                            // Disable shield cooldown
                            targetPlayer.method_7357().method_62835(shieldStack, 100); // 5 seconds = 100 ticks
                        }

                        // Effects when shield is broken
                        if (world instanceof class_3218 serverWorld) {
                            // Shield break particles
                            serverWorld.method_65096(new class_2392(class_2398.field_11218, shieldStack),
                                    livingEntity.method_23317(), livingEntity.method_23318() + 1.0, livingEntity.method_23321(),
                                    8, 0.3, 0.3, 0.3, 0.1);
                        }

                        // Sound effect - always play, no need for ServerWorld check
                        world.method_60511(null, livingEntity.method_23317(), livingEntity.method_23318(), livingEntity.method_23321(),
                                class_3417.field_15239, class_3419.field_15248, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    // Method to check if ability is currently active
    public boolean isSnoutActive(class_1799 stack) {
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        if (nbtComponent == null) {
            return false;
        }
        class_2487 nbt = nbtComponent.method_57461();
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
    }

    // Method to get remaining cooldown (for tooltips or display)
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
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
