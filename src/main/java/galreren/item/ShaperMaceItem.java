package galreren.item;

import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * ShaperMaceItem - Clears vegetation around the player on sneak/crouch right-click
 * 
 * Ability Effect: Shift + Right Click:
 * - Breaks clearable blocks within 3 blocks of the player every 5 ticks
 * - Effect duration: 5 seconds (100 ticks)
 * - Cooldown: 60 seconds (1200 ticks), starting on activation
 */
public class ShaperMaceItem extends TrimMaceItem {
    
    /**
     * Counted from activation, so it includes the 100-tick effect. Used at tick 1000, the effect
     * runs to 1100 and the mace is ready again at 2200.
     */
    private static final int COOLDOWN_TICKS = 1200; // 60 seconds cooldown
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds (for active ability)
    private static final String COOLDOWN_KEY = "ShaperCooldown";
    private static final String ACTIVE_KEY = "ShaperActive";
    private static final String ACTIVE_START_KEY = "ShaperActiveStart";
    private static final int CLEAR_RADIUS = 3; // Radius for clearing vegetation
    
    // Set of blocks that can be cleared by the Shaper Mace
    private static final Set<class_2248> CLEARABLE_BLOCKS = Set.of(
        class_2246.field_10343,
        class_2246.field_10479,
        class_2246.field_10214,
        class_2246.field_10112,
        class_2246.field_10313,
        class_2246.field_10583,
        class_2246.field_10378,
        class_2246.field_10430,
        class_2246.field_10003,
        class_2246.field_10503,
        class_2246.field_9988,
        class_2246.field_10539,
        class_2246.field_10335,
        class_2246.field_10098,
        class_2246.field_10035,
        class_2246.field_37551,
        class_2246.field_42731,
        class_2246.field_28673,
        class_2246.field_28674,
        class_2246.field_10428,
        class_2246.field_10376,
        class_2246.field_10238,
        class_2246.field_9993,
        class_2246.field_10463,
        class_2246.field_16492,
        class_2246.field_55742,
        class_2246.field_55741
    );
    
    public ShaperMaceItem(class_1792.class_1793 settings) {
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
            return activateShaperAbility(world, user, stack);
        }
        
        // Fall back to normal behavior
        return class_1269.field_5811;
    }
    
    private class_1269 activateShaperAbility(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return class_1269.field_5812; // Client side - let server handle it
        }
        
        // Check cooldown
        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // With no stored time, any current time of 0 or more is at least 1200 past this default,
        // so the first use passes the cooldown check.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isActive = false;
        long activeStart = 0;
        
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
            // The 0 default for the start time only matters when the flag is true, since the check
            // below tests the flag first.
            activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        }
        
        // Check if already active
        if (isActive && currentTime - activeStart < EFFECT_DURATION_TICKS) {
            // The active check runs before the cooldown check. Activation stamps both keys with
            // the same tick, so the cooldown check would also reject during the effect, and this
            // order shows the remaining effect time instead. A flag still true past 100 ticks
            // falls through to the cooldown check.
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            // Integer division truncates, so 39 ticks left shows 1 second and the last 19 ticks
            // show 0.
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§eShaper Mace is active: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }
        
        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cShaper Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Mark as active and set cooldown (cooldown starts when ability is activated)
        class_2487 nbt = new class_2487();
        if (customData != null) {
            // Starting from the stored data keeps any other keys in it when the data is set back
            // on the stack.
            nbt = customData.method_57461();
        }
        // Both time keys get the same tick, so cooldown and effect are measured from one point.
        nbt.method_10544(COOLDOWN_KEY, currentTime); // Cooldown starts immediately
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // Send activation message
        player.method_7353(class_2561.method_43470("§eShaper Mace activated! Clearing vegetation for 5 seconds..."), true);
        
        // Play sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_21891, class_3419.field_15248,
            1.0F, 1.2F);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15155, class_3419.field_15248,
            0.8F, 0.8F);
        
        // Spawn activation particles
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11205,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                30, 2.0, 1.0, 2.0, 0.1);
            serverWorld.method_65096(class_2398.field_11203,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                20, 1.5, 0.5, 1.5, 0.05);
        }
        
        return class_1269.field_5812;
    }
    
    /**
     * Handles the active effect duration and vegetation clearing
     */
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Pulses are keyed to exact offsets from the start tick, so this expects a call every
        // tick. A tick without a call loses its pulse rather than catching it up later.
        if (world.field_9236) {
            return; // Client side - server handles it
        }
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return; // No data, ability not active
        }
        
        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();
        
        // Check if ability is active
        if (!isActive) {
            return; // Ability not active, nothing to do
        }
        
        // Check if duration has expired
        if (currentTime - activeStart >= EFFECT_DURATION_TICKS) {
            // Mark as inactive and send message
            nbt.method_10556(ACTIVE_KEY, false);
            // This is the only place the flag is cleared. Once it is false, later calls return
            // early, so the end message goes out once.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            player.method_7353(class_2561.method_43470("§7Shaper Mace effect ended."), true);
            return;
        }
        
        // Clear vegetation in radius every 5 ticks
        if ((currentTime - activeStart) % 5 == 0) {
            // With a call every tick, offsets 0, 5, ..., 95 give at most 20 clearing passes, and
            // particles at 0, 10, ..., 90 give 10.
            clearVegetationAroundPlayer(world, player);
        }
        
        // Spawn particles every 10 ticks while active
        if ((currentTime - activeStart) % 10 == 0 && world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11205,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                5, 1.0, 0.5, 1.0, 0.05);
        }
    }
    
    /**
     * Gets all blocks within the radius of the player and clears vegetation
     */
    private void clearVegetationAroundPlayer(class_1937 world, class_1657 player) {
        // The loops cover a cube, not a sphere: 7 × 7 × 7 = 343 positions per pass, from 3 below
        // the player's position to 3 above, with corners farther than 3 blocks away.
        class_2338 playerPos = player.method_24515();
        
        // Iterate through all blocks within the radius
        for (int x = -CLEAR_RADIUS; x <= CLEAR_RADIUS; x++) {
            for (int y = -CLEAR_RADIUS; y <= CLEAR_RADIUS; y++) {
                for (int z = -CLEAR_RADIUS; z <= CLEAR_RADIUS; z++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    // Membership is tested on the block, so every state of a listed block is
                    // cleared.
                    class_2248 block = state.method_26204();
                    
                    // Check if this block is clearable
                    if (CLEARABLE_BLOCKS.contains(block)) {
                        // Remove the block
                        world.method_22352(pos, true);
                        
                        // Small particle effect for each cleared block
                        if (world instanceof class_3218 serverWorld) {
                            serverWorld.method_65096(class_2398.field_11203,
                                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                                3, 0.2, 0.2, 0.2, 0.02);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Checks if the Shaper Mace ability is currently active
     */
    public boolean isShaperActive(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return false;
        }
        
        class_2487 nbt = customData.method_57461();
        // Reports the stored flag only. It stays true after the 100 ticks until tickActiveEffect
        // clears it.
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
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
        // Used at tick 5000 and asked at 5300, this gives 1200 - 300 = 900. A missing key defaults
        // as on activation, and the result is clamped at 0.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        
        return Math.max(0, remaining);
    }
}
