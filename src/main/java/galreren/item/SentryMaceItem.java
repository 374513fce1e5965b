/*
 * Gives a mace a sneak-started charge, stored as NBT in the stack's data under
 * class_9334.field_49628 as a charging flag, a start tick, a stack count and a last-use tick.
 * Charge level is always derived from elapsed world time: one stack per 100 ticks, capped at 10.
 * activateSentryAbility starts a charge or, if one is running, reports progress. tickActiveEffect
 * shows progress, plays effects and stores the count. A hit through method_7873 adds 0.6 damage
 * per stack, then cancelCharging ends the charge. onPlayerDamaged ends it the same way, and the
 * 1200-tick cooldown counts from the moment the charge ends.
 */
package galreren.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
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

public class SentryMaceItem extends TrimMaceItem {
    // Sentry ability settings
    private static final int COOLDOWN_TICKS = 1200; // 60 seconds
    /**
     * Divides elapsed ticks into stacks. For example, 350 elapsed ticks give 3 stacks.
     */
    private static final int CHARGE_INTERVAL_TICKS = 100; // 5 seconds per charge stack
    /**
     * Caps the stacks, so the charge tops out at 1000 elapsed ticks. The shown code sets no time
     * limit on how long it can stay charged after that.
     */
    private static final int MAX_CHARGE_STACKS = 10; // 0-10 charge stacks

    // Special NBT keys for Sentry ability
    private static final String COOLDOWN_KEY = "SentryCooldown";
    private static final String CHARGING_KEY = "SentryCharging";
    private static final String CHARGE_START_KEY = "SentryChargeStart";
    /**
     * Rewritten with the derived count on every tick and reset to 0 when charging starts or ends.
     */
    private static final String CHARGE_STACKS_KEY = "SentryChargeStacks";

    public SentryMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    /**
     * Only sneaking uses reach the ability. Other uses return field_5811 without touching the
     * stack's data.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Shift-right-click activates Sentry ability
        if (user.method_5715()) {
            return activateSentryAbility(world, user, stack);
        }

        // Default trim mace behavior
        return class_1269.field_5811;
    }

    private class_1269 activateSentryAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // Client-side calls return field_5812 without reading or changing the charge.
        if (world.field_9236) return class_1269.field_5812;

        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // With a default of -1200, a stack that has never been used always passes the cooldown
        // check at non-negative world times.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isCharging = false;
        long chargeStart = 0;

        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isCharging = nbt.method_10577(CHARGING_KEY).orElse(false);
            chargeStart = nbt.method_10537(CHARGE_START_KEY).orElse(0L);
        }

        // Check if already charging
        if (isCharging) {
            // Calculate current charge level
            long chargingTime = currentTime - chargeStart;
            // Example: chargeStart 1000 and currentTime 1350 give 350 / 100 = 3 stacks. At 3000
            // elapsed ticks, 30 stacks are capped to 10.
            int totalChargeStacks = (int) Math.min(chargingTime / CHARGE_INTERVAL_TICKS, MAX_CHARGE_STACKS);
            // Ten percent per stack, so 10 stacks show 100%.
            int chargePercent = totalChargeStacks * 10;

            // Create progress bar visualization
            StringBuilder progressBar = new StringBuilder("§6[");
            // Draws one yellow block per stack and grey blocks for the rest, always 10 blocks in
            // total.
            for (int i = 0; i < MAX_CHARGE_STACKS; i++) {
                if (i < totalChargeStacks) {
                    progressBar.append("§e█");
                } else {
                    progressBar.append("§7█");
                }
            }
            progressBar.append("§6] ").append(chargePercent).append("%");

            player.method_7353(class_2561.method_43470("§6Sentry Charge: " + progressBar.toString()), true);
            // While charging, a sneaking use only reports progress. It neither restarts the charge
            // nor checks the cooldown.
            return class_1269.field_5812;
        }

        // Check if on cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            // Reached only when not charging. Since only cancelCharging writes COOLDOWN_KEY, the
            // 1200 ticks count from the end of the last charge.
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cSentry Mace on cooldown: " +
                    remainingSeconds + " seconds remaining"), true);
            // Returns field_5814 here, unlike the field_5812 returned by the progress branch.
            return class_1269.field_5814;
        }

        // Start charging
        class_2487 nbt = new class_2487();
        // Starting from the stored compound keeps the cooldown key and any other existing keys.
        if (customData != null) {
            nbt = customData.method_57461();
        }

        // CHARGE_START_KEY becomes the origin for every later stack calculation in this class.
        nbt.method_10556(CHARGING_KEY, true);
        nbt.method_10544(CHARGE_START_KEY, currentTime);
        nbt.method_10569(CHARGE_STACKS_KEY, 0);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Initial message
        player.method_7353(class_2561.method_43470("§6Sentry Activated! §7[§7██████████§7] 0% (Gains level every 5s)"), true);

        // Initial sound effect
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_19150, class_3419.field_15248, 1.0F, 1.2F);

        // Initial particle effect
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(
                    class_2398.field_11208,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    15,
                    0.8, 0.8, 0.8,
                    0.1
            );
        }

        // Success means a charge has started. The next sneaking use takes the progress branch.
        return class_1269.field_5812;
    }

    /**
     * Override attack method to handle charged attacks
     */
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The inherited hit handling runs first, whether or not a charge exists.
        super.method_7873(stack, target, attacker);

        // Only process on server side
        if (attacker.method_37908().field_9236) return;

        // Only players can use this ability
        if (!(attacker instanceof class_1657 player)) return;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        // A stack with no stored data has never charged, so there is no bonus to apply.
        if (customData == null) return;

        class_2487 nbt = customData.method_57461();
        boolean isCharging = nbt.method_10577(CHARGING_KEY).orElse(false);
        long chargeStart = nbt.method_10537(CHARGE_START_KEY).orElse(0L);
        long currentTime = attacker.method_37908().method_8510();

        if (isCharging) {
            // Calculate charge damage bonus
            long chargingTime = currentTime - chargeStart;
            // Uses the same elapsed-ticks formula as the other methods, so the bonus matches the
            // last progress bar shown.
            int totalChargeStacks = (int) Math.min(chargingTime / CHARGE_INTERVAL_TICKS, MAX_CHARGE_STACKS);

            // A hit within the first 100 ticks adds nothing, but the charge is still cancelled
            // below and the cooldown starts.
            if (totalChargeStacks > 0) {
                // Calculate and apply bonus damage (0.6 per charge stack)
                float bonusDamage = totalChargeStacks * 0.6F;

                // The bonus is a second, separate damage call from a source built by method_48802
                // for the player. Ten stacks add 6.0.
                if (attacker.method_37908() instanceof class_3218 serverWorld) {
                    target.field_6008 = 0; // past the hit's own immunity
                    target.method_64397(serverWorld, attacker.method_37908().method_48963().method_48802(player), bonusDamage);
                }

                // Visual effect for charged attack
                if (attacker.method_37908() instanceof class_3218 serverWorld) {
                    // Particle count is twice the stacks, for example 20 at full charge.
                    serverWorld.method_65096(
                            class_2398.field_11205,
                            target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                            totalChargeStacks * 2,
                            0.3, 0.5, 0.3,
                            0.2
                    );
                }

                // The text shows stacks times ten percent, but the damage added is the flat 0.6
                // per stack. For example, 5 stacks print +50% and add 3.0.
                player.method_7353(class_2561.method_43470("§6Charged attack! +" + (totalChargeStacks * 10) + "% damage dealt!"), true);

                // Sound for charged attack
                attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(),
                        class_3417.field_38078, class_3419.field_15248, 1.0F, 1.5F);
            }

            // Cancel charging after hit
            cancelCharging(stack, currentTime);
        }
    }

    /**
     * Management of the active sentry charging
     */
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        // Does nothing on the client, without stored data, or when no charge is running.
        if (world.field_9236) return;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return;

        class_2487 nbt = customData.method_57461();
        boolean isCharging = nbt.method_10577(CHARGING_KEY).orElse(false);
        long chargeStart = nbt.method_10537(CHARGE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();

        if (!isCharging) return;

        // Calculate current charge level
        long chargingTime = currentTime - chargeStart;
        // Recomputed each call rather than read from CHARGE_STACKS_KEY.
        int totalChargeStacks = (int) Math.min(chargingTime / CHARGE_INTERVAL_TICKS, MAX_CHARGE_STACKS);

        // Show charge progress every 5 seconds, or every tick once fully charged
        if (chargingTime % CHARGE_INTERVAL_TICKS == 0 || totalChargeStacks >= MAX_CHARGE_STACKS) {
            // Progress shows when elapsed ticks are a multiple of 100 (0, 100, ..., 900), then on
            // every call once elapsed reaches 1000 and the count hits 10.
            int chargePercent = totalChargeStacks * 10;

            // Create progress bar visualization
            StringBuilder progressBar = new StringBuilder("§6[");
            for (int i = 0; i < MAX_CHARGE_STACKS; i++) {
                if (i < totalChargeStacks) {
                    progressBar.append("§e█");
                } else {
                    progressBar.append("§7█");
                }
            }
            progressBar.append("§6] ").append(chargePercent).append("%");

            // The "READY" wording appears only at the cap, which is also when the bar shows 100%.
            if (totalChargeStacks >= MAX_CHARGE_STACKS) {
                player.method_7353(class_2561.method_43470("§6SENTRY READY! " + progressBar.toString()), true);
            } else {
                player.method_7353(class_2561.method_43470("§6Sentry: " + progressBar.toString()), true);
            }
        }

        // Add charge particles every 2 seconds
        if (chargingTime % 40 == 0 && world instanceof class_3218 serverWorld) {
            // Create increasing intensity particles based on charge level
            int particleCount = Math.max(5, totalChargeStacks);
            // Fires every 40 ticks. The count stays at 5 for 0 to 5 stacks, then rises to 6
            // through 10.
            serverWorld.method_65096(
                    class_2398.field_11208,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    particleCount,
                    0.8, 0.5, 0.8,
                    0.05
            );

            // Occasional sound for charging events
            if (chargingTime % CHARGE_INTERVAL_TICKS == 0 && totalChargeStacks < MAX_CHARGE_STACKS) {
                // Because this check sits inside the 40-tick check, the sound plays only at
                // elapsed multiples of 200 below the cap: 0, 200, 400, 600 and 800.
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15119, class_3419.field_15248, 0.5F, 1.5F);
            }
        }

        // Update stored charge stacks
        nbt.method_10569(CHARGE_STACKS_KEY, totalChargeStacks);
        // Writes the derived count back on every call, even when it has not changed.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Handle player taking damage - cancel charging
     */
    public void onPlayerDamaged(class_1657 player, class_1799 stack) {
        // Cancels only an active charge. Without one, taking damage leaves the stack's data
        // unchanged.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            boolean isCharging = nbt.method_10577(CHARGING_KEY).orElse(false);

            if (isCharging) {
                long currentTime = player.method_37908().method_8510();
                // The cooldown starts from the damage tick, so a charge broken this way still
                // costs the full 1200 ticks.
                cancelCharging(stack, currentTime);

                player.method_7353(class_2561.method_43470("§cSENTRY CANCELED - Took damage!"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15159, class_3419.field_15248, 1.0F, 0.8F);

                // Break effect
                if (player.method_37908() instanceof class_3218 serverWorld) {
                    serverWorld.method_65096(
                            class_2398.field_11251,
                            player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                            15,
                            0.8, 0.5, 0.8,
                            0.1
                    );
                }
            }
        }
    }

    /**
     * Helper to cancel charging and start cooldown
     */
    private void cancelCharging(class_1799 stack, long currentTime) {
        // Ends a charge on behalf of method_7873 and onPlayerDamaged. It keeps CHARGE_START_KEY,
        // which is ignored once the flag is false.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        class_2487 nbt = new class_2487();
        if (customData != null) {
            nbt = customData.method_57461();
        }

        nbt.method_10556(CHARGING_KEY, false);
        // This is the only place the cooldown tick is written, so the cooldown always follows the
        // end of a charge.
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10569(CHARGE_STACKS_KEY, 0);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Gets whether the sentry ability is charging
     */
    public boolean isSentryCharging(class_1799 stack) {
        // Reports the stored flag directly. It is true from the start of a charge until
        // cancelCharging runs.
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;

        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(CHARGING_KEY).orElse(false);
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
        // Same -1200 default as activateSentryAbility, so a missing key yields 0 after clamping.
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();

        // Example: a charge ended at 5000, checked at 5300, gives 1200 - 300 = 900 ticks. From
        // 6200 onward the value is clamped to 0.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        return Math.max(0, remaining);
    }
}
