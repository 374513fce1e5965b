/*
 * Implements a mace whose sneak-use grapples. A use while sneaking runs activateWildAbility, which
 * enforces a cooldown stored as a time value in the stack's custom data. It then looks for the
 * nearest living entity in a cone along the look direction and, failing that, ray-casts for a
 * block up to MAX_RANGE away. An entity target gets a velocity toward the player, while a block
 * target gives the player a velocity toward the block. Both paths draw a particle line and play
 * two sounds, and getRemainingCooldown reads the same stored time for other callers.
 */
package galreren.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Wild Mace - Grappling hook mace that pulls targets towards the player.
 * Sneak to access, has 30 second cooldown.
 */
public class WildMaceItem extends TrimMaceItem {
    // Configuration constants
    private static final int COOLDOWN_TICKS = 600; // 30 seconds at 20 TPS
    /**
     * The last activation time, as read from world.method_8510, is kept under this key in the
     * stack's custom data component; activateWildAbility writes it and getRemainingCooldown reads
     * it.
     */
    private static final String COOLDOWN_KEY = "WildCooldown";
    /**
     * Serves both as the ray length for block targeting and as a strict upper bound on entity
     * distance, so an entity exactly 35 blocks away is never picked.
     */
    private static final double MAX_RANGE = 35.0;
    /**
     * Multiplies a normalised direction, so the applied velocity has length 2.2 however far away
     * the target is.
     */
    private static final double GRAPPLE_STRENGTH = 2.2;
    
    public WildMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }
    
    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }
    
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Only handle sneak usage
        if (user.method_5715()) {
            return activateWildAbility(world, user, stack);
        }
        
        return class_1269.field_5811;
    }
    
    private class_1269 activateWildAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // Returns field_5812 at once when field_9236 is set, so cooldown, targeting and motion are
        // handled only when that flag is clear.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        
        // Check cooldown using custom data component
        long currentTime = world.method_8510();
        
        // Get custom data component
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // Defaulting to minus the cooldown makes an unused stack ready from time zero on: at time
        // 0, 0 - (-600) = 600, which is not below 600.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }
        
        // Example: last used at tick 1000 and now 1250 gives 250 elapsed, which is below 600, so
        // 350 ticks remain and integer division reports 17 seconds; with under 20 ticks left the
        // message reads 0 seconds.
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§aWild Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Find target within 35 blocks
        class_243 startPos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0F);
        class_243 endPos = startPos.method_1019(lookVec.method_1021(MAX_RANGE));
        
        // First try to find an entity
        class_3966 entityHit = null;
        // Starting at MAX_RANGE keeps only candidates closer than 35, and lowering it on each
        // match leaves the nearest entity that also passes the cone test.
        double closestDistance = MAX_RANGE;
        
        for (class_1297 entity : world.method_8335(player, 
                player.method_5829().method_18804(lookVec.method_1021(MAX_RANGE)).method_1014(1.0))) {
            // Only class_1309 instances are considered, which is what makes the cast in the entity
            // grapple call valid.
            if (entity instanceof class_1309) {
                double distance = player.method_5739(entity);
                if (distance < closestDistance) {
                    class_243 toEntity = entity.method_19538().method_1031(0, entity.method_17682() / 2, 0).method_1020(startPos);
                    // The unit direction to the entity's mid-height is dotted with the look
                    // vector; for a unit look vector, 0.65 admits targets within about 49 degrees
                    // of the aim line.
                    if (toEntity.method_1029().method_1026(lookVec) > 0.65) {
                        entityHit = new class_3966(entity);
                        closestDistance = distance;
                    }
                }
            }
        }
        
        class_3965 blockHit = null;
        
        // The block ray is cast only when no entity qualified, so an entity target wins even when
        // a block lies nearer.
        if (entityHit == null) {
            // Only check for blocks if no entity was hit
            blockHit = world.method_17742(new class_3959(
                startPos, endPos, class_3959.class_3960.field_17559, 
                class_3959.class_242.field_1348, player
            ));
            
            // Check if we hit a valid target
            if (blockHit.method_17783() == class_239.class_240.field_1333) {
                // A miss returns field_5814 before the cooldown is written, so a failed attempt
                // does not start the cooldown.
                player.method_7353(class_2561.method_43470("§cWild Mace: No valid target in range!"), true);
                return class_1269.field_5814;
            }
        }
        
        // Update cooldown
        class_2487 nbt = new class_2487();
        // Starting from the existing compound carries any other entries in the custom data into
        // the rebuilt component alongside the new time.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // blockHit stays null whenever an entity was found, so at most one of the two grapples
        // runs.
        if (entityHit != null) {
            // Entity grappling: pull entity towards player
            grappleEntityToPlayer(world, player, (class_1309) entityHit.method_17782());
        } else if (blockHit != null) {
            // Block grappling: pull player towards block
            grapplePlayerToBlock(world, player, blockHit.method_17777());
        }
        
        // Grappling sound effects
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14740, class_3419.field_15248, 1.0f, 0.8f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15187, class_3419.field_15248, 0.8f, 1.2f);
        
        return class_1269.field_5812;
    }
    
    private void grappleEntityToPlayer(class_1937 world, class_1657 player, class_1309 target) {
        // Calculate pull vector from mob towards player
        class_243 pullVector = player.method_19538().method_1020(target.method_19538()).method_1029();
        // The direction between the two positions is normalised before scaling, so the target
        // moves at the same speed from near or far.
        class_243 velocity = pullVector.method_1021(GRAPPLE_STRENGTH);
        
        // Apply velocity to pull mob towards player
        target.method_18799(velocity);
        target.field_6037 = true;
        
        player.method_7353(class_2561.method_43470("§aWild Mace: Grappling target to you!"), true);
        
        // Send message to target if it's a player
        if (target instanceof class_1657 targetPlayer) {
            // A grappled player is also told, in addition to the message sent to the user.
            targetPlayer.method_7353(class_2561.method_43470("§cYou are being grappled by a Wild Mace!"), true);
        }
        
        // Create particle effect along the path with mechanical/magical effect
        if (world instanceof class_3218 serverWorld) {
            // Magical grappling line effect
            class_243 start = target.method_33571();
            class_243 end = player.method_33571();
            class_243 delta = end.method_1020(start);
            // Two steps per block of distance, truncated, with a floor of 1 so the division below
            // never divides by zero; for example, 10.3 blocks gives 20 steps, and the inclusive
            // loop places 21 particles about 0.52 blocks apart, covering both ends.
            int particleCount = Math.max(1, (int) (start.method_1022(end) * 2));
            
            for (int i = 0; i <= particleCount; i++) {
                double factor = (double) i / particleCount;
                class_243 particlePos = start.method_1019(delta.method_1021(factor));
                serverWorld.method_65096(class_2398.field_17741,
                    particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                    1, 0.1, 0.1, 0.1, 0.02);
            }
            
            // Impact effect on target
            serverWorld.method_65096(class_2398.field_11205,
                target.method_23317(), target.method_23318() + 1, target.method_23321(),
                10, 0.5, 0.5, 0.5, 0.1);
        }
    }
    
    private void grapplePlayerToBlock(class_1937 world, class_1657 player, class_2338 targetPos) {
        // Calculate pull vector from player towards block
        class_243 blockCenter = class_243.method_24953(targetPos);
        // The pull runs from the player's position to the block centre, so the player is launched
        // toward the middle of the hit block rather than the hit point on its face.
        class_243 pullVector = blockCenter.method_1020(player.method_19538()).method_1029();
        class_243 velocity = pullVector.method_1021(GRAPPLE_STRENGTH);
        
        // Apply velocity to pull player towards block
        player.method_18799(velocity);
        player.field_6037 = true;
        
        player.method_7353(class_2561.method_43470("§aWild Mace: Grappling to block!"), true);
        
        // Create particle effect along the path with block impact
        if (world instanceof class_3218 serverWorld) {
            // Magical grappling line effect
            class_243 start = player.method_33571();
            class_243 end = blockCenter;
            class_243 delta = end.method_1020(start);
            // Uses the same spacing rule as the entity line, drawn from the player's start point
            // to the block centre.
            int particleCount = Math.max(1, (int) (start.method_1022(end) * 2));
            
            for (int i = 0; i <= particleCount; i++) {
                double factor = (double) i / particleCount;
                class_243 particlePos = start.method_1019(delta.method_1021(factor));
                serverWorld.method_65096(class_2398.field_17741,
                    particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                    1, 0.1, 0.1, 0.1, 0.02);
            }
            
            // Impact effect on block
            serverWorld.method_65096(class_2398.field_11203,
                blockCenter.field_1352, blockCenter.field_1351, blockCenter.field_1350,
                15, 0.5, 0.5, 0.5, 0.1);
        }
    }
    
    // Method to check remaining cooldown
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Return 0 if world is null
        if (world == null) {
            // Without a world there is no clock to compare against, so the stack reports ready.
            return 0;
        }
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return 0; // No cooldown data, ready to use
        }
        
        class_2487 nbt = customData.method_57461();
        // A missing key falls back to minus the cooldown, giving remaining = -currentTime, which
        // the clamp turns into 0 for any non-negative time.
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        
        // The result is in ticks, not seconds, and is clamped so that an expired cooldown reads 0
        // rather than a negative value.
        return Math.max(0, remaining);
    }
}
