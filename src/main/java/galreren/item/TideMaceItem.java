/*
 * Gives a mace a charged launch that works only while the player touches water or rain. A 500-tick
 * cooldown is kept as the last-use tick in the stack's custom data. method_7836 starts the hold
 * after a cooldown check on the server, and method_7852 draws particles on the client while the
 * item is held. Releasing after at least 10 ticks, or holding for the full 72000, calls
 * activateTideAbility. That method rechecks the cooldown, stamps the tick and pushes the player
 * along the look direction at speed 3.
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
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class TideMaceItem extends TrimMaceItem {

    /**
     * 500 ticks at 20 per second is 25 seconds.
     */
    private static final int COOLDOWN_TICKS = 500; // 25 seconds cooldown (20 ticks per second)
    private static final String COOLDOWN_KEY = "TideCooldown";
    private static final float RIPTIDE_VELOCITY = 3.0F; // Riptide launch velocity

    public TideMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Check if player is in water or rain (Riptide conditions)
        if (canUseRiptide(world, user)) {
            // Check cooldown before allowing the start of use.
            if (!world.field_9236 && !isOffCooldown(stack, world)) {
                long remainingTicks = getRemainingCooldown(stack, world);
                long remainingSeconds = remainingTicks / 20;
                user.method_7353(class_2561.method_43470("§bTide Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
                return class_1269.field_5814;
            }

            // Start riptide charging state
            user.method_6019(hand);
            return class_1269.field_21466;
        }

        // If not in water/rain, show message
        if (!world.field_9236) {
            user.method_7353(class_2561.method_43470("§cTide Mace can only be used in water or rain!"), true);
        }

        return class_1269.field_5814;
    }

    // Show riptide charging particles
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (world.field_9236 && user instanceof class_1657 player) {
            for (int i = 0; i < 2; i++) {
                double offsetX = (world.method_8409().method_43058() - 0.5) * 1.5;
                double offsetY = world.method_8409().method_43058() * 2.0;
                double offsetZ = (world.method_8409().method_43058() - 0.5) * 1.5;

                world.method_8466(class_2398.field_11247, false, false,
                        player.method_23317() + offsetX,
                        player.method_23318() + offsetY,
                        player.method_23321() + offsetZ,
                        0, 0.05, 0); // No x/z velocity
            }
        }
    }

    /**
     * At 72000 ticks, a release through method_7840 normally ends the hold. method_7861 runs only
     * after the full hold.
     */
    public int method_7881(class_1799 stack, class_1309 user) {
        return 72000;
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_1657 player) {
            activateTideAbility(world, player, stack);
        }
        return stack;
    }

    /**
     * The time held is the maximum use time minus the remaining ticks. Example: released with
     * 71995 left means 5 ticks held, which is under 10, so nothing launches and the method returns
     * false. Released with 71990 left means 10 ticks held, and the launch runs.
     */
    public boolean method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (user instanceof class_1657 player) {
            // You need to hold the right-click for at least a fraction of a second to trigger
            if (method_7881(stack, user) - remainingUseTicks >= 10) { // Must charge for at least 0.5 seconds
                activateTideAbility(world, player, stack);
                return true;
            }
        }
        return false;
    }

    // Water or rain is required
    private boolean canUseRiptide(class_1937 world, class_1657 player) {
        // The world parameter is unused; the check looks only at the player.
        return player.method_5721();
    }

    private class_1269 activateTideAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // method_7861 and method_7840 call this on either side. The client returns here, so the
        // stored tick and the new velocity are set only on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);

        // The -500 default makes a stack that was never used ready at any non-negative time.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        if (nbtComponent != null) {
            class_2487 nbt = nbtComponent.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }

        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§bTide Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        // Activate Tsunami Charge (Riptide)
        class_2487 nbt = new class_2487();
        if (nbtComponent != null) {
            nbt = nbtComponent.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // Apply riptide launch effect
        class_243 lookDirection = player.method_5828(1.0F);
        class_243 velocity = lookDirection.method_1021(RIPTIDE_VELOCITY);
        player.method_18799(velocity);
        // Flags the velocity as changed, so the server sends the new motion to the player's
        // client.
        player.field_6037 = true;

        // Effect notification
        player.method_7353(class_2561.method_43470("§bTide Mace activated! Surging through the water..."), true);

        // Sound effect
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14606, class_3419.field_15248, 1.0F, 1.0F);

        // Particle effects during launch
        if (world instanceof class_3218 serverWorld) {
            // Particles scattered around player
            for (int i = 0; i < 30; i++) {
                // Thirty single particles, each offset by a value in [-1, 1) on every axis around
                // a point 1 block above the feet.
                double offsetX = (world.method_8409().method_43058() - 0.5) * 2.0;
                double offsetY = (world.method_8409().method_43058() - 0.5) * 2.0;
                double offsetZ = (world.method_8409().method_43058() - 0.5) * 2.0;

                serverWorld.method_65096(class_2398.field_11202,
                        player.method_23317() + offsetX, player.method_23318() + offsetY + 1.0, player.method_23321() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.1);
            }

            // Burst particles
            serverWorld.method_65096(class_2398.field_11247,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    20, 0.5, 0.5, 0.5, 0.2);

            // Particles above the player for the "riptide effect"
            serverWorld.method_65096(class_2398.field_11232,
                    player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                    15, 0.8, 0.3, 0.8, 0.1);
        }

        return class_1269.field_5812;
    }

    // Check if ability is off cooldown
    private boolean isOffCooldown(class_1799 stack, class_1937 world) {
        // A null world counts as not ready here, while getRemainingCooldown reports 0 for the same
        // input. A stack without custom data counts as ready.
        if (world == null) {
            return false;
        }

        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        if (nbtComponent == null) {
            return true; // No cooldown data = ready to use
        }

        class_2487 nbt = nbtComponent.method_57461();
        long lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse((long) -COOLDOWN_TICKS);
        long currentTime = world.method_8510();

        // The exact opposite of the activation test: the item is ready once the elapsed time
        // reaches 500. Example: used at 1000, it is ready from tick 1500.
        return (currentTime - lastUsed) >= COOLDOWN_TICKS;
    }

    /**
     * Returns ticks left, clamped at 0, and method_7836 uses it for its refusal message. It
     * returns 0 for a null world or a stack without custom data.
     */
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
