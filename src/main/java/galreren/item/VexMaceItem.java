/*
 * Gives a mace two abilities: a forward dash on sneak-use, limited by a 600-tick cooldown, and a
 * chance on each melee hit to summon a line of fangs toward the target. method_7836 sends sneaking
 * uses to activateVexDash. That method checks the last-use tick in the stack's custom data, stamps
 * a new one and then calls performVexDash. method_7873 rolls FANG_CHANCE and calls
 * spawnEvokerFangs. The only state is the tick stored under COOLDOWN_KEY on the item stack, and
 * getRemainingCooldown reads that same key, so other code sees the same countdown.
 */
package galreren.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1669;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class VexMaceItem extends TrimMaceItem {
    /**
     * Compared with differences of world.method_8510(), so the cooldown follows that world's tick
     * counter. The messages divide remaining ticks by 20 to show seconds.
     */
    private static final int COOLDOWN_TICKS = 600; // 30 seconds (at 20 ticks per second)
    private static final double DASH_DISTANCE = 15.0;
    /**
     * Checked once per melee hit against a fresh random draw.
     */
    private static final float FANG_CHANCE = 0.10f; // 10% chance per hit
    /**
     * Key inside the stack's custom data compound. activateVexDash and getRemainingCooldown must
     * use the same key, and other keys in that compound are carried along when it is written back.
     */
    private static final String COOLDOWN_KEY = "VexCooldown";
    
    public VexMaceItem(class_1792.class_1793 settings) {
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
            return activateVexDash(world, user, stack);
        }
        
        // If not sneaking, do nothing
        return class_1269.field_5811;
    }
    
    private class_1269 activateVexDash(class_1937 world, class_1657 player, class_1799 stack) {
        // The client side returns field_5812 at once, so the cooldown stamp, the dash and the
        // messages all happen only in the server pass.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        
        // Check cooldown
        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // An unused stack is ready because of this default: at tick 0, 0 - (-600) = 600, which is
        // not below 600.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }
        
        // Example: used at tick 1000, now 1300. Then 300 < 600, so 300 ticks remain and the
        // message shows 15 seconds. Integer division truncates, so the last 19 ticks show 0
        // seconds.
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§dVex Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }
        
        // Update cooldown
        class_2487 nbt = new class_2487();
        // Starting from the existing compound keeps any other keys the stack carries. A new empty
        // compound is used only when the stack has no custom data.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        // Setting the component back on the stack is what stores the new timestamp. It happens
        // before the dash, so the cooldown starts with the dash.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        
        // Perform the dash
        performVexDash(world, player);
        
        // Send activation message
        player.method_7353(class_2561.method_43470("§dVex Wings activated! Dashing forward..."), true);
        
        return class_1269.field_5812;
    }
    
    private void performVexDash(class_1937 world, class_1657 player) {
        // Get player's facing direction
        class_243 direction = player.method_5720();
        
        // Calculate dash velocity
        double dashSpeed = 1.8;
        // The look direction is scaled by 1.8, then 0.1 is added upward. Looking straight along +x
        // gives a motion of (1.8, 0.1, 0).
        class_243 dashVelocity = direction.method_1021(dashSpeed);
        
        // Add slight upward momentum for smoother dash
        dashVelocity = dashVelocity.method_1031(0, 0.1, 0);
        
        // Apply velocity to player
        player.method_18799(dashVelocity);
        player.field_6037 = true;
        
        // Play dash sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                       class_3417.field_14898, class_3419.field_15248, 1.0f, 1.2f);
        
        // Spawn dash particles
        if (world instanceof class_3218 serverWorld) {
            // Burst of particles around the player
            serverWorld.method_65096(class_2398.field_11249, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                15, 0.5, 0.8, 0.5, 0.2);
            
            // Add a trail of particles behind the player
            class_243 playerPos = player.method_19538();
            // Eight trail particles sit at 0, 0.5, ... 3.5 blocks behind the player's feet along
            // the look direction, each raised by 1. The particle for i = 0 sits on the player.
            for (int i = 0; i < 8; i++) {
                double offset = i * 0.5;
                class_243 trailPos = playerPos.method_1020(direction.method_1021(offset));
                serverWorld.method_65096(class_2398.field_11214, 
                    trailPos.field_1352, trailPos.field_1351 + 1.0, trailPos.field_1350, 
                    1, 0.1, 0.1, 0.1, 0.01);
            }
        }
        
        // Grant a short protective effect during the dash
        player.method_6092(new class_1293(class_1294.field_5907, 40, 2, true, false)); // 2 seconds, level III
    }
    
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);
        
        // Runs only on the server and only for player attackers. Mobs using this item never roll,
        // and the player pattern variable is available for the fangs and the message.
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // 10% chance to spawn Evoker Fangs
            if (attacker.method_37908().method_8409().method_43057() < FANG_CHANCE) {
                spawnEvokerFangs(attacker.method_37908(), player, target);
                
                // Send proc message
                player.method_7353(class_2561.method_43470("§dEvoker Fangs summoned!"), true);
            }
        }
    }
    
    private void spawnEvokerFangs(class_1937 world, class_1657 player, class_1309 target) {
        // Without a server world nothing spawns and no sound plays, but method_7873 still sends
        // its message afterwards.
        if (world instanceof class_3218 serverWorld) {
            // Get the direction from player to target
            class_243 playerPos = player.method_19538();
            class_243 targetPos = target.method_19538();
            // Normalized vector from the attacker's feet to the target's feet, so the fangs line
            // up toward the target at any distance.
            class_243 direction = targetPos.method_1020(playerPos).method_1029();
            
            // Spawn fangs in a line toward the target
            int fangCount = 3 + world.method_8409().method_43048(3); // 3-5 fangs
            
            for (int i = 1; i <= fangCount; i++) {
                double distance = i * 1.5; // Space them out
                class_243 fangPos = playerPos.method_1019(direction.method_1021(distance));
                
                // Find the ground level at that position
                class_2338 groundPos = class_2338.method_49637(fangPos.field_1352, fangPos.field_1351, fangPos.field_1350);
                
                // Move down to find ground
                while (groundPos.method_10264() > world.method_31607() && world.method_8320(groundPos).method_26215()) {
                    // The search steps down while the block passes method_26215 and is above
                    // method_31607. It stops at the first block that fails the test or at the
                    // bottom limit.
                    groundPos = groundPos.method_10074();
                }
                
                // Move up one block to spawn fangs on ground surface
                if (!world.method_8320(groundPos).method_26215()) {
                    // If the stopping block fails the test it counts as ground, so the fang goes
                    // one block above it. If the bottom limit ended the search, the position stays
                    // there.
                    groundPos = groundPos.method_10084();
                }
                
                // Spawn the fangs
                class_1669 fangs = new class_1669(world, 
                    groundPos.method_10263() + 0.5, groundPos.method_10264(), groundPos.method_10260() + 0.5, 
                    0.0f, i * 2, player);
                
                world.method_8649(fangs);
            }
            
            // Play fangs summoning sound
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                           class_3417.field_14858, class_3419.field_15248, 1.0f, 1.0f);
            
            // Add some particle effects
            serverWorld.method_65096(class_2398.field_11249, 
                target.method_23317(), target.method_23318(), target.method_23321(), 
                10, 1.0, 0.5, 1.0, 0.1);
        }
    }
    
    // Method to check cooldown status for tooltips or client-side display
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Returns 0 for a null world or a stack without custom data. Data without the key falls
        // back to -600, which also clamps to 0 once the world time is at least 0.
        if (world == null) return 0;
        
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return 0;
        
        class_2487 nbt = customData.method_57461();
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        
        // Example: used at tick 1000 and queried at 1450 gives 600 - 450 = 150 ticks. At 1700 the
        // raw value is -100, which clamps to 0.
        return Math.max(0, remaining);
    }
}
