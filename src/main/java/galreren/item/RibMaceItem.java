/*
 * Gives a mace a sneak-activated ability that lasts 100 ticks, with its state stored as NBT in the
 * stack's data under class_9334.field_49628: a last-use tick, an active flag and an activation
 * tick, all in world time. method_7836 sends sneaking uses to activateRibAbility. On the server,
 * that method rejects the use if the ability is still active or cooling down, then writes all
 * three keys and applies the effect, sounds and particles. tickActiveEffect and isRibActive read
 * that data back, and tickActiveEffect clears the active flag once the 100 ticks have passed.
 * Timing inside tickActiveEffect uses elapsed-tick modulo checks, so it depends on being run every
 * tick.
 */
package galreren.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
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

public class RibMaceItem extends TrimMaceItem {
    // Rib ability settings
    private static final int COOLDOWN_TICKS = 1200; // 60 seconds
    /**
     * Shared by the status effect and the active window. The 60-tick cooldown remark on the line
     * above holds at 20 ticks per second, the same rate the messages use to turn ticks into
     * seconds.
     */
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds

    // Special NBT keys for Rib ability
    private static final String COOLDOWN_KEY = "RibCooldown";
    /**
     * Cleared by tickActiveEffect after the window ends. The start and cooldown keys are left in
     * place.
     */
    private static final String ACTIVE_KEY = "RibActive";
    private static final String ACTIVE_START_KEY = "RibActiveStart";

    // Radius for liquid clearing
    private static final int CLEAR_RADIUS = 3;

    public RibMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    /**
     * Passes through unchanged. It adds no behavior of its own.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only sneaking uses reach the ability. Any other use returns field_5811 without touching
        // the stack's data.
        class_1799 stack = user.method_5998(hand);

        // Shift-right-click activates Rib ability
        if (user.method_5715()) {
            return activateRibAbility(world, user, stack);
        }

        // Default trim mace behavior
        return class_1269.field_5811;
    }

    private class_1269 activateRibAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // Client-side calls return field_5812 without reading or writing state. All cooldown and
        // activation bookkeeping happens on the server.
        if (world.field_9236) return class_1269.field_5812;

        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // With a default of -1200, currentTime - lastUsed is at least 1200 for any non-negative
        // world time, so a stack that has never been used passes the cooldown check.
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
        if (isActive && currentTime - activeStart < EFFECT_DURATION_TICKS) {
            // Example: activeStart 1000 and currentTime 1030 give 70 ticks left, and integer
            // division by 20 reports 3 seconds. A flag still set after 100 ticks fails this test
            // and falls through to the cooldown check.
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cRib Mace is active: " +
                    remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }

        // Check if on cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cRib Mace on cooldown: " +
                    remainingSeconds + " seconds remaining"), true);
            // This branch returns field_5814, while the still-active branch above returns
            // field_5812.
            return class_1269.field_5814;
        }

        // Activate Rib ability
        class_2487 nbt = new class_2487();
        // Starting from the stored compound keeps any other keys in the stack's data alongside the
        // three written below.
        if (customData != null) {
            nbt = customData.method_57461();
        }

        // The cooldown is stamped at activation, not at the end of the effect. Of the 1200
        // cooldown ticks, 1100 remain when the 100-tick effect runs out.
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        // Writes the updated compound back onto the stack. tickActiveEffect, isRibActive and
        // getRemainingCooldown read from this stored data.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Apply ONLY fire resistance effect
        player.method_6092(new class_1293(class_1294.field_5918, EFFECT_DURATION_TICKS, 0));

        // Initial effect message
        player.method_7353(class_2561.method_43470("§cRib Mace activated! Fire resistance and clearing liquids for 5 seconds..."), true);

        // Initial sound effect
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15102, class_3419.field_15248, 1.0F, 0.8F);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15013, class_3419.field_15248, 0.8F, 1.2F);

        // Initial particle effect around player
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(
                    class_2398.field_11240,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    25, // More particles for activation
                    1.5, 1.0, 1.5, // Spread radius
                    0.1 // Speed
            );

            serverWorld.method_65096(
                    class_2398.field_11237,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    15,
                    1.0, 0.5, 1.0,
                    0.05
            );
        }

        // Success is reported only after the state has been written, so a second sneaking use
        // within 100 ticks takes the still-active branch.
        return class_1269.field_5812;
    }

    /**
     * Passive effect when holding the mace (always active when in hand)
     */
    public void tickHoldingEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // The 120-tick effect is reapplied on every call. Called each tick, its remaining duration
        // never drops much below 120 ticks.
        if (world.field_9236) return;

        // Apply minimal fire resistance when holding
        player.method_6092(new class_1293(
                class_1294.field_5918,
                120, // 6 seconds
                0,
                true,  // ambient
                false  // no particles
        ));
    }

    /**
     * Management of the active Rib effect
     */
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Does nothing on the client or when the stack has no stored data, so a mace that was
        // never activated costs one lookup per call.
        if (world.field_9236) return;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return;

        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();

        // Checked after the reads. A missing flag defaults to false, so stale start ticks are
        // ignored.
        if (!isActive) return;

        // Check if effect duration has expired
        if (currentTime - activeStart >= EFFECT_DURATION_TICKS) {
            // Deactivate the ability
            nbt.method_10556(ACTIVE_KEY, false);
            // Expiry is decided only here, from elapsed ticks. If this method stops being called,
            // the flag stays set even though activateRibAbility already treats the window as over.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

            // Runs once, because the cleared flag makes later calls return early at the flag
            // check.
            player.method_7353(class_2561.method_43470("§7Rib Mace effect ended."), true);
            return;
        }

        // Clear liquids around player every 5 ticks (0.25 seconds)
        if ((currentTime - activeStart) % 5 == 0) {
            // With elapsed values 0, 5, ..., 95 this gives 20 sweeps per activation. A skipped
            // tick on a multiple of 5 skips that sweep.
            clearLiquidsAroundPlayer(world, player);
        }

        // Add occasional particle trail while ability is active
        if ((currentTime - activeStart) % 10 == 0 && world instanceof class_3218 serverWorld) {
            // Fires at elapsed 0, 10, ..., 90, which is ten bursts of 3 particles.
            serverWorld.method_65096(
                    class_2398.field_11240,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    3,
                    0.8, 0.5, 0.8,
                    0.02
            );
        }
    }

    /**
     * Removes water and lava blocks in a radius around the player
     */
    private void clearLiquidsAroundPlayer(class_1937 world, class_1657 player) {
        // The sweep is centered on this block position. With a radius of 3 it covers 7 positions
        // per axis, or 343 block reads per sweep.
        class_2338 playerPos = player.method_24515();

        for (int x = -CLEAR_RADIUS; x <= CLEAR_RADIUS; x++) {
            for (int y = -CLEAR_RADIUS; y <= CLEAR_RADIUS; y++) {
                for (int z = -CLEAR_RADIUS; z <= CLEAR_RADIUS; z++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);

                    // Check if it's water or lava
                    if (state.method_27852(class_2246.field_10382) || state.method_27852(class_2246.field_10164)) {
                        // Each matching position is set to class_2246.field_10124's default state.
                        // The particle choice below still uses the state read before replacement,
                        // so it reflects the block that was removed.
                        world.method_8501(pos, class_2246.field_10124.method_9564());

                        // Particle effect when clearing
                        if (world instanceof class_3218 serverWorld) {
                            // Water-type hits (field_10382) get 2 field_11204 particles and
                            // lava-type hits (field_10164) get 3 field_11237 particles, both
                            // centered in the cleared block.
                            if (state.method_27852(class_2246.field_10382)) {
                                // Particles when clearing water
                                serverWorld.method_65096(
                                        class_2398.field_11204,
                                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                                        2,
                                        0.2, 0.2, 0.2,
                                        0.02
                                );
                            } else if (state.method_27852(class_2246.field_10164)) {
                                // Particles when clearing lava
                                serverWorld.method_65096(
                                        class_2398.field_11237,
                                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                                        3,
                                        0.3, 0.3, 0.3,
                                        0.05
                                );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets whether the Rib ability is active
     */
    public boolean isRibActive(class_1799 stack) {
        // Returns only the stored flag and never checks elapsed time. It can stay true past 100
        // ticks until tickActiveEffect clears it.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;

        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
    }

    /**
     * Returns the remaining cooldown time in ticks
     */
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
        // Both a missing world and missing data read as "ready" (0).
        if (world == null) return 0;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return 0;

        class_2487 nbt = customData.method_57461();
        // The same -1200 default as activateRibAbility, so a missing key yields 0 or less before
        // clamping.
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();

        // Example: lastUsed 2000 at time 2500 gives 1200 - 500 = 700 ticks. At time 3300 the
        // result would be -100, which Math.max clamps to 0.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        return Math.max(0, remaining);
    }
}
