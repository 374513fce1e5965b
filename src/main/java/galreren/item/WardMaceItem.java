/*
 * Gives a mace a ward on sneak-use that is marked active for 100 ticks and then cools down until
 * 1200 ticks after activation; both periods count from the same tick. activateWardAbility writes
 * the cooldown tick, an active flag and the start tick into the stack's custom data.
 * tickActiveEffect has to be called repeatedly from outside; it draws the aura and clears the flag
 * once 100 ticks have passed. isWardActive and getRemainingCooldown only read that data, so other
 * code can check the ward or show the countdown.
 */
package galreren.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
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

public class WardMaceItem extends TrimMaceItem {
    private static final int COOLDOWN_TICKS = 1200; // 60 seconds
    /**
     * Shorter than the cooldown, so each activation is active for its first 100 ticks and then
     * cools down for the remaining 1100.
     */
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds
    private static final String COOLDOWN_KEY = "WardCooldown";
    private static final String ACTIVE_KEY = "WardActive";
    /**
     * Holds the tick of the latest activation. The activation and expiry checks measure elapsed
     * time from it, not from COOLDOWN_KEY, although both get the same value.
     */
    private static final String ACTIVE_START_KEY = "WardActiveStart";
    
    public WardMaceItem(class_1792.class_1793 settings) {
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
            return activateWardAbility(world, user, stack);
        }
        
        return class_1269.field_5811;
    }
    
    private class_1269 activateWardAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client side returns before any data is read or written, so the flag and timestamps
        // change only on the server.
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
        
        // Check if already active
        if (isActive && (currentTime - activeStart) < EFFECT_DURATION_TICKS) {
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§dWard Mace is active: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }
        
        // Check if on cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§dWard Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Activate the ward ability
        class_2487 nbt = new class_2487();
        // Starting from the existing compound keeps unrelated keys. All three ward keys are then
        // set and written in one component update.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // Send activation message
        player.method_7353(class_2561.method_43470("§dWard Mace activated! Protected from damage and reflecting projectiles for 5 seconds..."), true);
        
        // Play activation sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                       class_3417.field_28081, class_3419.field_15248, 1.0f, 0.8f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                       class_3417.field_38831, class_3419.field_15248, 0.8f, 1.2f);
        
        // Visual effect
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_23114, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                30, 1.5, 1.5, 1.5, 0.1);
            
            // Add some defensive particles
            serverWorld.method_65096(class_2398.field_38002, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                20, 1.0, 1.0, 1.0, 0.05);
        }
        
        return class_1269.field_5812;
    }
    
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Client calls return before reading the stack, so expiry is decided and written only on
        // the server.
        if (world.field_9236) return;
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return;
        
        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();
        
        // Returning here means an inactive stack is never rewritten and the end message is not
        // repeated.
        if (!isActive) return;
        
        // Check if effect has expired
        if (currentTime - activeStart >= EFFECT_DURATION_TICKS) {
            // Deactivate the ward
            nbt.method_10556(ACTIVE_KEY, false);
            // Writing the cleared flag back makes this branch run only once per activation. The
            // start and cooldown ticks stay, so the cooldown keeps counting.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            
            player.method_7353(class_2561.method_43470("§7Ward Mace protection ended."), true);
            
            return;
        }
        
        // Continuous visual effect while active
        if ((currentTime - activeStart) % 5 == 0 && world instanceof class_3218 serverWorld) {
            // Create protective aura particles
            for (int i = 0; i < 8; i++) {
                // Every 5 ticks (elapsed 0, 5, ... 95), 8 particles go at 45-degree steps on a
                // circle of radius 1.5. For i = 2 the angle is pi/2, so x equals the player's and
                // z is 1.5 further.
                double angle = (i / 8.0) * 2 * Math.PI;
                double x = player.method_23317() + Math.cos(angle) * 1.5;
                double z = player.method_23321() + Math.sin(angle) * 1.5;
                // The height bobs by up to 0.3 with time and index. At elapsed 10 and i = 0,
                // sin(2.0) ≈ 0.91, so y is about 0.27 above the base offset of 1.0.
                double y = player.method_23318() + 1.0 + Math.sin((currentTime - activeStart) * 0.2 + i) * 0.3;
                
                serverWorld.method_65096(class_2398.field_23114, 
                    x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
            }
        }
    }
    
    /**
     * Between the 100th tick and the next tickActiveEffect call this can still return true,
     * because expiry is only written there.
     */
    public boolean isWardActive(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;
        
        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        
        if (!isActive) return false;
        
        // Only the stored flag is checked, not the elapsed duration
        return isActive;
    }
    
    // Method to check cooldown status
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Same calculation as the other maces, with 1200 ticks. Used at 500 and queried at 1100
        // gives 600 ticks. A missing world or missing data gives 0.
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
