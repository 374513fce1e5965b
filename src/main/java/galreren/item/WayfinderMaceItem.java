/*
 * Gives a mace a mark on sneak-use. It picks the nearest living entity in front of the player
 * within 10 blocks and stores its UUID with an active flag and start tick. For the next 200 ticks,
 * each melee hit on that entity adds 3.0 extra damage. activateWayfinderAbility refuses while a
 * mark is active or within 1500 ticks of the last use. It runs findTargetEntity before writing
 * anything, so a failed search costs no cooldown. method_7873 reads the same custom data to decide
 * the bonus. tickActiveEffect, called repeatedly from outside, ends the mark after 200 ticks and
 * drops the UUID.
 */
package galreren.item;

import java.util.UUID;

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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class WayfinderMaceItem extends TrimMaceItem {
    /**
     * 1500 / 20 = 75 seconds between activations, counted from the activation tick.
     */
    private static final int COOLDOWN_TICKS = 1500; // 1 minute 15 seconds
    /**
     * Sets the mark window, both status effect lengths, the hit-bonus window and the expiry in
     * tickActiveEffect, so changing it moves all of them together.
     */
    private static final int EFFECT_DURATION_TICKS = 200; // 10 seconds
    private static final String COOLDOWN_KEY = "WayfinderCooldown";
    private static final String ACTIVE_KEY = "WayfinderActive";
    private static final String ACTIVE_START_KEY = "WayfinderActiveStart";
    /**
     * Holds the target's UUID as a string. method_7873 parses it with UUID.fromString, and
     * tickActiveEffect removes it on expiry.
     */
    private static final String TARGET_UUID_KEY = "WayfinderTargetUUID";
    /**
     * Used both to grow the search box and as the distance cutoff in findTargetEntity.
     */
    private static final double TARGET_RANGE = 10.0;
    
    public WayfinderMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }
    
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Only activate the ability if sneaking
        if (user.method_5715()) {
            return activateWayfinderAbility(world, user, stack);
        }
        
        return class_1269.field_5811;
    }
    
    private class_1269 activateWayfinderAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client side returns before searching or writing, so the target is chosen and stored
        // only on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        
        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isActive = false;
        long activeStart = 0;
        
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
            activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        }
        
        // Check if already active (target is still tracked)
        if (isActive && (currentTime - activeStart) < EFFECT_DURATION_TICKS) {
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§6Wayfinder Mace is active: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }
        
        // Check if on cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§6Wayfinder Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Find target entity in view and range
        class_1309 target = findTargetEntity(world, player);
        // Because the search runs before any write, a miss returns field_5814 with the stack data
        // untouched and the cooldown not started.
        if (target == null) {
            player.method_7353(class_2561.method_43470("§cWayfinder Mace: No valid target within range!"), true);
            return class_1269.field_5814;
        }
        
        // Activate the wayfinder ability
        class_2487 nbt = new class_2487();
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        // Overwrites any earlier target, so a stack marks at most one entity at a time.
        nbt.method_10582(TARGET_UUID_KEY, target.method_5845());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // Apply an effect to the player and make the target glow
        player.method_6092(new class_1293(class_1294.field_5904, EFFECT_DURATION_TICKS, 0));
        // Both effects last EFFECT_DURATION_TICKS at amplifier 0, matching the 200-tick window
        // method_7873 checks.
        target.method_6092(new class_1293(class_1294.field_5912, EFFECT_DURATION_TICKS, 0));
        
        // Send activation message
        player.method_7353(class_2561.method_43470("§6Wayfinder Mace activated! Target marked for 10 seconds - you deal 50% extra damage!"), true);
        // Only a player target receives the warning message.
        if (target instanceof class_1657 targetPlayer) {
            targetPlayer.method_7353(class_2561.method_43470("§cYou have been marked by a Wayfinder Mace!"), true);
        }
        
        // Play activation sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                       class_3417.field_14703, class_3419.field_15248, 1.0f, 1.5f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                       class_3417.field_14627, class_3419.field_15248, 0.8f, 0.6f);
        
        // Visual effect - create tracking line
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11207, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                20, 1.0, 1.0, 1.0, 0.1);
            
            // Create a visual connection to target
            class_243 playerPos = player.method_33571();
            // Eye positions at both ends, so the particle line runs eye to eye rather than feet to
            // feet.
            class_243 targetPos = target.method_33571();
            class_243 delta = targetPos.method_1020(playerPos);
            // Three particles per block of eye-to-eye distance, truncated. At 6.5 blocks this
            // gives 19 steps and 20 particles, from i = 0 at the player's eyes to i = 19 at the
            // target's eyes.
            int steps = (int) (playerPos.method_1022(targetPos) * 3);
            
            for (int i = 0; i <= steps; i++) {
                // The fraction of the way along delta. Scaling delta by it places each particle on
                // the straight line between the two eye positions.
                double progress = (double) i / steps;
                class_243 particlePos = playerPos.method_1019(delta.method_1021(progress));
                
                serverWorld.method_65096(class_2398.field_11208, 
                    particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 
                    1, 0.1, 0.1, 0.1, 0.02);
            }
            
            // Target marking effect
            serverWorld.method_65096(class_2398.field_11205, 
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                15, 0.5, 0.8, 0.5, 0.1);
        }
        
        return class_1269.field_5812;
    }
    
    /**
     * Looks through entities in the player's box grown by 10 on every side. It keeps living ones
     * within 10 blocks whose direction from the eye lies ahead of the look vector and returns the
     * closest, or null when none qualify.
     */
    private class_1309 findTargetEntity(class_1937 world, class_1657 player) {
        class_243 playerPos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0F);
        class_1309 closestTarget = null;
        // Starting at the range with a strict < test means an entity at exactly 10.0 is never
        // picked. Of two entities at equal distance, the first one found stays.
        double closestDistance = TARGET_RANGE;
        
        // Get all living entities within range
        for (class_1297 entity : world.method_8335(player, player.method_5829().method_1014(TARGET_RANGE))) {
            if (entity instanceof class_1309 livingEntity) {
                double distance = player.method_5739(livingEntity);
                
                if (distance <= TARGET_RANGE) {
                    // Check if entity is roughly in front of the player
                    class_243 entityPos = livingEntity.method_19538().method_1020(playerPos).method_1029();
                    double dot = entityPos.method_1026(lookVec);
                    
                    // If dot product > 0.5, entity is in forward cone of vision
                    if (dot > 0.5 && distance < closestDistance) {
                        closestTarget = livingEntity;
                        closestDistance = distance;
                    }
                }
            }
        }
        
        return closestTarget;
    }
    
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);
        
        // Check if this target is marked by our active Wayfinder
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // Only server-side hits by a player reach this check. The bonus needs the flag set,
            // fewer than 200 ticks since activation and a stored UUID that is not empty.
            class_9279 customData = stack.method_58694(class_9334.field_49628);
            if (customData != null) {
                class_2487 nbt = customData.method_57461();
                boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
                String targetUUIDString = nbt.method_10558(TARGET_UUID_KEY).orElse("");
                long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
                long currentTime = attacker.method_37908().method_8510();
                
                // Checking elapsed time as well as the flag means a hit after 200 ticks gets no
                // bonus, even before tickActiveEffect clears the flag.
                if (isActive && (currentTime - activeStart) < EFFECT_DURATION_TICKS && !targetUUIDString.isEmpty()) {
                    try {
                        // A malformed string throws IllegalArgumentException. It is caught below,
                        // so the hit goes on without the bonus.
                        UUID expectedTargetUUID = UUID.fromString(targetUUIDString);
                        
                        // Check if this is our marked target
                        if (target.method_5667().equals(expectedTargetUUID)) {
                            // Apply bonus damage
                            if (attacker.method_37908() instanceof class_3218 serverWorld) {
                                target.field_6008 = 0; // past the hit's own immunity
                                // Adds a flat 3.0 damage from a source built from the player,
                                // after super.method_7873, however much the hit itself dealt.
                                target.method_64397(serverWorld, attacker.method_37908().method_48963().method_48802(player), 3.0f);
                            }
                            
                            // Visual feedback for bonus damage
                            if (attacker.method_37908() instanceof class_3218 serverWorld) {
                                // Feedback particles appear only when the hit entity matched the
                                // stored UUID.
                                serverWorld.method_65096(class_2398.field_11208, 
                                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                                    15, 0.3, 0.5, 0.3, 0.1);
                                serverWorld.method_65096(class_2398.field_11205, 
                                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                                    8, 0.2, 0.3, 0.2, 0.08);
                            }
                            
                            // Send feedback to player
                            player.method_7353(class_2561.method_43470("§6Wayfinder bonus damage applied!"), true);
                        }
                    } catch (IllegalArgumentException e) {
                        // Invalid UUID string, ignore
                    }
                }
            }
        }
    }
    
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Client calls return at once, so expiry is written only on the server.
        if (world.field_9236) return;
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return;
        
        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();
        
        // An inactive stack returns here and is never rewritten.
        if (!isActive) return;
        
        // Check if effect has expired
        if (currentTime - activeStart >= EFFECT_DURATION_TICKS) {
            // Deactivate the wayfinder
            nbt.method_10556(ACTIVE_KEY, false);
            // Removing the UUID as well as clearing the flag means method_7873's empty-string
            // check also blocks the bonus after expiry.
            nbt.method_10551(TARGET_UUID_KEY);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            
            player.method_7353(class_2561.method_43470("§7Wayfinder Mace tracking ended."), true);
            return;
        }
        
        // Continuous tracking particle effect while active
        if ((currentTime - activeStart) % 10 == 0 && world instanceof class_3218 serverWorld) {
            // Show pulsing effect around the player to indicate active mace
            serverWorld.method_65096(class_2398.field_11207, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                2, 0.5, 0.5, 0.5, 0.02);
        }
    }
    
    /**
     * Reads only the flag, so it can return true after 200 ticks until tickActiveEffect clears it.
     * method_7873, in contrast, also checks the time.
     */
    public boolean isWayfinderActive(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;
        
        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
    }
    
    // Method to check cooldown status
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Same clamp as the other maces, with 1500 ticks. Used at 3000 and queried at 3900 gives
        // 600 ticks. A missing world or missing data gives 0.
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
