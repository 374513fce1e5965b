package galreren.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * SilenceMaceItem - Sonic Beam ability similar to Warden's sonic boom
 * 
 * Passive Effect: tickHoldingEffect applies a hidden status effect to the player
 * 
 * Active Effect: Sneak and right-click fires a sonic beam that:
 * - Can travel up to 20 blocks, stopping at the first block hit
 * - Deals 6 damage once to every living entity along its path
 * - Applies a status effect to damaged entities
 * - Cooldown: 45 seconds (900 ticks)
 */
public class SilenceMaceItem extends TrimMaceItem {
    
    /**
     * The time is stamped before the beam fires, so a beam that hits nothing still starts the full
     * 900 ticks.
     */
    private static final int COOLDOWN_TICKS = 900; // 45 seconds cooldown
    private static final String COOLDOWN_KEY = "SilenceCooldown";
    private static final double BEAM_RANGE = 20.0; // 20 blocks
    private static final float BEAM_DAMAGE = 6.0F; // 6 damage per entity hit
    private static final double BEAM_RADIUS = 2.25; // How wide the beam hits (2.25 blocks radius)
    
    public SilenceMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }
    
    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }
    
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Check if player is sneaking
        if (user.method_5715()) {
            return activateWardenBeam(world, user, stack);
        }
        
        // Fall back to normal behavior
        return class_1269.field_5811;
    }
    
    private class_1269 activateWardenBeam(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return class_1269.field_5812; // Client side - let server handle it
        }
        
        // Check cooldown
        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // With no stored time, any current time of 0 or more is at least 900 past this default, so
        // the first use passes.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }
        
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            // Integer division truncates, so 45 ticks left shows 2 seconds and the last 19 ticks
            // show 0.
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§7Silence Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Set cooldown
        class_2487 nbt = new class_2487();
        if (customData != null) {
            nbt = customData.method_57461();
        }
        // Keeps any other keys read above and adds this one before the data is written back.
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // Fire the beam
        fireWardenBeam(world, player);
        
        // Send activation message
        player.method_7353(class_2561.method_43470("§8Warden Beam fired!"), true);
        
        return class_1269.field_5812;
    }
    
    /**
     * Fires a sonic beam in the direction the player is looking
     */
    private void fireWardenBeam(class_1937 world, class_1657 player) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5720(); // Get look direction
        // This end point only caps the raycast. The beam used for particles and damage is cut
        // where the raycast reports its hit, so it can be shorter than 20 blocks.
        class_243 end = start.method_1019(direction.method_1021(BEAM_RANGE));
        
        // Use ray tracing to find what we hit
        class_239 hitResult = world.method_17742(new class_3959(
            start,
            end,
            class_3959.class_3960.field_17559,
            class_3959.class_242.field_1348,
            player
        ));
        
        // The beam ends where the raycast stops
        class_243 beamEnd = hitResult.method_17784();
        
        // Play beam sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_38830, class_3419.field_15248,
            1.0F, 1.0F);
        
        // Create particle beam and damage entities
        if (world instanceof class_3218 serverWorld) {
            // Spawn beam particles
            createBeamParticles(serverWorld, start, beamEnd);
            
            // Damage entities in the beam path
            damageEntitiesInBeam(serverWorld, player, start, beamEnd);
        }
    }
    
    /**
     * Creates particle beam from start to end
     */
    private void createBeamParticles(class_3218 world, class_243 start, class_243 end) {
        class_243 direction = end.method_1020(start);
        double distance = direction.method_1033();
        // The length is taken before normalizing, because the positions below scale the normalized
        // direction by it.
        direction = direction.method_1029();
        
        // Spawn particles along the beam path
        int particleCount = Math.max(1, (int) (distance * 2)); // 2 particles per block
        // max(1, …) keeps the divisor above 0 for beams shorter than half a block. The inclusive
        // loop gives count + 1 points, so a 20-block beam gets 41 points, one every 0.5 block.
        for (int i = 0; i <= particleCount; i++) {
            double t = (double) i / particleCount;
            class_243 pos = start.method_1019(direction.method_1021(distance * t));
            
            // Spawn sonic boom particle
            world.method_65096(class_2398.field_38908,
                pos.field_1352, pos.field_1351, pos.field_1350,
                1, 0, 0, 0, 0);
            
            // Spawn additional beam particles
            world.method_65096(class_2398.field_11233,
                pos.field_1352, pos.field_1351, pos.field_1350,
                2, 0.1, 0.1, 0.1, 0.02);
        }
    }
    
    /**
     * Damages every living entity near the beam path once
     */
    private void damageEntitiesInBeam(class_3218 world, class_1657 player, class_243 start, class_243 end) {
        class_243 direction = end.method_1020(start);
        double distance = direction.method_1033();
        direction = direction.method_1029();
        
        // Boxes 2 blocks wide are checked every 0.5 block, so one entity can turn up at about 5
        // consecutive checks. The set limits damage and the status effect to one hit per entity
        // per beam.
        Set<Integer> hitEntities = new HashSet<>();
        
        // Check each step along the beam
        for (double d = 0; d <= distance; d += 0.5) {
            // A 20-block beam is checked at d = 0, 0.5, ..., 20, which is 41 positions. Steps of
            // 0.5 add without rounding error, so the last position is reached exactly.
            class_243 checkPos = start.method_1019(direction.method_1021(d));
            
            // Check for entities in this position (but don't stop - piercing mode)
            class_238 checkBox = new class_238(
                checkPos.method_1023(1, 1, 1),
                checkPos.method_1031(1, 1, 1)
            );
            
            // Only entities found in the 2 × 2 × 2 box are tested, so the 2.25 radius, compared as
            // squares (5.0625), can only narrow that result.
            List<class_1297> entities = world.method_8335(player, checkBox);
            for (class_1297 entity : entities) {
                if (entity instanceof class_1309 livingEntity) {
                    // Check if entity is within beam radius
                    double entityDistance = entity.method_5707(checkPos);
                    if (entityDistance <= BEAM_RADIUS * BEAM_RADIUS) {
                        if (!hitEntities.contains(entity.method_5628())) {
                            hitEntities.add(entity.method_5628());
                            
                            // Damage the entity
                            livingEntity.method_64397(world, world.method_48963().method_48821(player), BEAM_DAMAGE);
                            
                            // Apply status effect (5 seconds)
                            livingEntity.method_6092(new class_1293(class_1294.field_38092, 100, 0));
                            
                            // Visual feedback
                            world.method_65096(class_2398.field_38908,
                                entity.method_23317(), entity.method_23318() + entity.method_17682() / 2.0f, entity.method_23321(),
                                5, 0.5, 0.5, 0.5, 0.1);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies the passive holding effect to the player
     */
    public void tickHoldingEffect(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return; // Client side - server handles it
        }
        
        // Apply a 6 second ambient effect without particles, refreshed on each call
        player.method_6092(new class_1293(class_1294.field_5905, 120, 0, true, false));
    }
    
    /**
     * Gets the remaining cooldown time in ticks
     */
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        if (world == null) {
            return 0;
        }
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return 0;
        }
        
        class_2487 nbt = customData.method_57461();
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();
        // Used at tick 1000 and asked at 1450, this gives 900 - 450 = 450 ticks. With no stored
        // time, the default leaves nothing to wait.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        
        return Math.max(0, remaining);
    }
}
