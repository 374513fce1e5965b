/*
 * Gives a mace a two-step landing ability whose state lives in the stack's custom data. On the
 * server, a sneaking use while airborne primes it by setting an active flag and recording the
 * height. tickActiveEffect, called with the same stack, refreshes that height on each airborne
 * call. On the first call that finds the player on the ground, it fires triggerShockwave, clears
 * the flag and stores the landing tick as the start of the cooldown. The cooldown therefore runs
 * from landing, not from priming, and a primed mace cannot be primed again until it lands.
 * isDuneActive and getRemainingCooldown read the same keys without changing them.
 */
package galreren.item;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class DuneMaceItem extends TrimMaceItem {
    /**
     * Counted in world ticks at 20 per second; activation and getRemainingCooldown both compare it
     * with the ticks elapsed since the stored landing tick.
     */
    private static final int COOLDOWN_TICKS = 1200; // 60 seconds
    /**
     * COOLDOWN_KEY holds the landing tick as a long, ACTIVE_KEY the primed flag as a boolean, and
     * LAST_Y_KEY the player's height as a double.
     */
    private static final String COOLDOWN_KEY = "DuneCooldown";
    private static final String ACTIVE_KEY = "DuneActive";
    private static final String LAST_Y_KEY = "DuneLastY";
    /**
     * Half-width of the horizontal search box and the largest distance at which an entity is hit;
     * it is also the outer radius of the sand particle rings.
     */
    private static final double SHOCKWAVE_RADIUS = 4.0;
    private static final float SHOCKWAVE_DAMAGE = 6.0f;
    private static final double KNOCKBACK_STRENGTH = 1.5;

    public DuneMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    /**
     * Only a sneaking use reaches the ability; any other use falls through to the pass result
     * below.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (user.method_5715()) {
            return activateDuneAbility(world, user, stack);
        }

        // Passing instead of consuming the use leaves other handling of the item free to run.
        return class_1269.field_5811;
    }

    /**
     * Returns fail when the player is on the ground or on cooldown, and success when the mace is
     * primed or already primed; the fail cases send a status message and do nothing else.
     */
    private class_1269 activateDuneAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client reports success without touching the stack, so the flag, cooldown, sounds and
        // particles are all handled on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // Check if player is in air (required to activate)
        if (player.method_24828()) {
            player.method_7353(class_2561.method_43470("§cDune Mace can only be activated while in the air!"), true);
            return class_1269.field_5814;
        }

        // With the default lastUsed of -1200, a fresh stack at tick 0 has 0 - (-1200) = 1200
        // elapsed ticks, which is not below COOLDOWN_TICKS, so it counts as ready.
        long currentTime = world.method_8510();
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isActive = false;

        // With no custom data, or with data that lacks these keys, the orElse defaults apply:
        // never used and not active.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        }

        // Check if already active
        if (isActive) {
            player.method_7353(class_2561.method_43470("§6Dune Mace is already primed for landing!"), true);
            return class_1269.field_5812;
        }

        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            // Example: landed at tick 400, now tick 1000, so 600 ticks have elapsed and 600
            // remain, shown as 30 seconds; integer division drops partial seconds, so 619 ticks
            // also shows 30.
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§6Dune Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        // Activate the mace
        class_2487 newNbt = new class_2487();
        // Starting from the existing data keeps the stack's other keys, including the earlier
        // cooldown tick; a stack without custom data starts from an empty compound.
        if (customData != null) {
            newNbt = customData.method_57461();
        }
        newNbt.method_10556(ACTIVE_KEY, true);
        // This height is stored at priming and then overwritten on every airborne call to
        // tickActiveEffect.
        newNbt.method_10549(LAST_Y_KEY, player.method_23318());

        // Changes to the compound take effect only once it is stored back on the stack as a new
        // custom data component.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(newNbt));

        player.method_7353(class_2561.method_43470("§6Dune Mace primed! Next landing will create a sandy shockwave!"), true);

        // Activation sound effects
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15074, class_3419.field_15248, 1.0f, 0.6f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14556, class_3419.field_15248, 0.8f, 0.8f);

        // Activation particles around player
        if (world instanceof class_3218 serverWorld) {
            // Particles are spawned through the server world so clients see them; the first call
            // uses the sand block's default state as block particles.
            serverWorld.method_65096(new class_2388(class_2398.field_11217, class_2246.field_10102.method_9564()),
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    20, 1.0, 1.0, 1.0, 0.1);
            serverWorld.method_65096(class_2398.field_11204,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    10, 0.8, 0.5, 0.8, 0.05);
        }

        return class_1269.field_5812;
    }

    // Releases the primed shockwave on landing, otherwise tracks the height in the air
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Returns early on the client, when there is no custom data or when the flag is off, so it
        // can be called on every tick with any stack.
        if (world.field_9236) {
            return;
        }

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return;
        }

        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);

        if (!isActive) {
            return;
        }

        // Check if player has landed
        if (player.method_24828()) {
            // Trigger sandy shockwave!
            triggerShockwave(world, player, stack);

            // Deactivate and set cooldown
            long currentTime = world.method_8510();
            // The shockwave runs before the flag is cleared; the landing tick stored next is the
            // cooldown start that activateDuneAbility and getRemainingCooldown measure from.
            nbt.method_10556(ACTIVE_KEY, false);
            nbt.method_10544(COOLDOWN_KEY, currentTime);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        } else {
            // Update last Y position while in air
            nbt.method_10549(LAST_Y_KEY, player.method_23318());
            // While the player is airborne and the mace is primed, the stack is rewritten on each
            // call to hold the current height.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        }
    }

    /**
     * Damages and launches every living entity other than the player within SHOCKWAVE_RADIUS,
     * reports how many were hit, then plays sounds and draws the sand rings around the player's
     * feet.
     */
    private void triggerShockwave(class_1937 world, class_1657 player, class_1799 stack) {
        // Create sandy shockwave with knockback
        class_238 searchBox = new class_238(
                player.method_23317() - SHOCKWAVE_RADIUS, player.method_23318() - 2.0, player.method_23321() - SHOCKWAVE_RADIUS,
                player.method_23317() + SHOCKWAVE_RADIUS, player.method_23318() + 3.0, player.method_23321() + SHOCKWAVE_RADIUS
        );

        // The box spans 8 blocks on x and z and runs from 2 below to 3 above the player's feet.
        // The distance check below trims it to a sphere, so an entity at a box corner, 4 blocks
        // along both x and z (about 5.66 away), is skipped.
        List<class_1297> entities = world.method_8335(player, searchBox);
        int affectedCount = 0;

        for (class_1297 entity : entities) {
            if (entity instanceof class_1309 livingEntity) {
                double distance = player.method_5739(livingEntity);
                if (distance <= SHOCKWAVE_RADIUS) {
                    // Deal damage
                    if (world instanceof class_3218 serverWorld) {
                        // The damage is attributed to the player, and it is applied only when the
                        // world is a server world.
                        livingEntity.method_64397(serverWorld, world.method_48963().method_48802(player), SHOCKWAVE_DAMAGE);
                    }

                    // Apply knockback away from the player
                    class_243 direction = livingEntity.method_19538()
                            .method_1020(player.method_19538()).method_1029();

                    // Add strong knockback upward and outward
                    class_243 knockback = direction.method_1021(KNOCKBACK_STRENGTH)
                            .method_1031(0, 0.8, 0);

                    // Example: a target 2 blocks due east gives direction (1, 0, 0) and knockback
                    // (1.5, 0.8, 0), which is added to its current velocity instead of replacing
                    // it.
                    livingEntity.method_18799(livingEntity.method_18798().method_1019(knockback));
                    // Marks the velocity as changed so the new motion is sent out to clients.
                    livingEntity.field_6037 = true;

                    affectedCount++;
                }
            }
        }

        // The count covers every living entity within range, whatever its kind.
        player.method_7353(class_2561.method_43470("§6Dune Mace shockwave hit " + affectedCount + " enemies!"), true);

        // Shockwave sound
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15152, class_3419.field_15248, 1.0f, 0.6f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15211, class_3419.field_15248, 1.2f, 0.8f);

        // Sandy shockwave particles
        if (world instanceof class_3218 serverWorld) {
            // Create expanding sand wave
            for (int i = 0; i < 360; i += 10) {
                // 36 angles, 10 degrees apart, combined with radii 0.5, 0.8, up to 3.8 (12 steps;
                // 4.1 ends the loop) give 432 spawn points of 2 sand particles each.
                double angle = Math.toRadians(i);
                for (double r = 0.5; r <= SHOCKWAVE_RADIUS; r += 0.3) {
                    double x = player.method_23317() + Math.cos(angle) * r;
                    double z = player.method_23321() + Math.sin(angle) * r;
                    double y = player.method_23318() + 0.1;

                    serverWorld.method_65096(new class_2388(class_2398.field_11217, class_2246.field_10102.method_9564()),
                            x, y, z, 2, 0.1, 0.1, 0.1, 0.1);

                    // Add some dust particles roughly once per block of radius
                    if (r % 1.0 < 0.3) {
                        // For example, r = 1.1 leaves a remainder of about 0.1 and adds dust,
                        // while r = 1.4 leaves 0.4 and adds none.
                        serverWorld.method_65096(class_2398.field_11203,
                                x, y + 0.5, z, 1, 0.2, 0.2, 0.2, 0.05);
                    }
                }
            }

            // Central impact effect
            serverWorld.method_65096(class_2398.field_11236,
                    player.method_23317(), player.method_23318() + 0.5, player.method_23321(),
                    5, 1.0, 0.5, 1.0, 0.1);

            // Wider burst around the player
            serverWorld.method_65096(class_2398.field_11237,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    15, 1.5, 1.0, 1.5, 0.1);
        }
    }

    // Utility method to check if Dune ability is currently active
    public boolean isDuneActive(class_1799 stack) {
        // Reads without changing the stack; missing data and a missing key both count as inactive.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return false;
        }

        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
    }

    // Utility method to get remaining cooldown
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // A null world or a stack without custom data reports 0, meaning ready.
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
        // The result is in ticks and clamped at zero; for example, landing at tick 100 and asking
        // at tick 2000 gives 1200 - 1900 = -700, which becomes 0.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        return Math.max(0, remaining);
    }
}
