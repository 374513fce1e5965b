/*
 * A mace item whose sneaking use starts a five-second whirlpool at the user's position, under a
 * 60-second cooldown. Activation writes the cooldown time, an active flag, the start time, the
 * center and the caster UUID into the stack's custom data. tickActiveEffect later reads these to
 * pull nearby living entities toward the center with a sideways swirl and to draw spiral
 * particles, and it clears the flag once the duration has passed. The whirlpool moves entities
 * only while tickActiveEffect keeps being called for the stack. isCoastActive and
 * getRemainingCooldown read the same keys to report status.
 */
package galreren.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class CoastMaceItem extends TrimMaceItem {
    private static final int COOLDOWN_TICKS = 1200; // 60 second cooldown (3x Bolt)
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds of continuous effects
    private static final String COOLDOWN_KEY = "CoastCooldown";
    /**
     * The flag is cleared only by tickActiveEffect. The time elapsed since ACTIVE_START_KEY
     * decides whether the effect is really still running.
     */
    private static final String ACTIVE_KEY = "CoastActive";
    private static final String ACTIVE_START_KEY = "CoastActiveStart";
    private static final String WHIRLPOOL_X_KEY = "WhirlpoolX";
    private static final String WHIRLPOOL_Y_KEY = "WhirlpoolY";
    private static final String WHIRLPOOL_Z_KEY = "WhirlpoolZ";
    private static final String CASTER_UUID_KEY = "CasterUUID";
    /**
     * Used both as the half-width of the search box and as the spherical distance limit.
     */
    private static final double WHIRLPOOL_RADIUS = 3.0; // Radius of effect
    private static final double PULL_STRENGTH = 0.15; // Strength of pull towards center

    public CoastMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Gets the stack from the hand that was used. Only sneaking uses trigger the ability; any
        // other use returns field_5811.
        class_1799 stack = user.method_5998(hand);
        
        // Check if player is crouching (shift)
        if (user.method_5715()) {
            // Activate whirlpool area effect
            return activateCoastAbility(world, user, stack);
        }
        
        // Normal right-click does nothing (attack initiated via swing)
        return class_1269.field_5811;
    }

    private class_1269 activateCoastAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // On the client it returns the same result as a successful activation without doing any
        // work, leaving all state changes to the server.
        if (world.field_9236) return class_1269.field_5812;

        long currentTime = world.method_8510();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        boolean isActive = false;
        // isActive false with activeStart 0 stands for no earlier activation.
        long activeStart = 0;

        // Check cooldown and active status from persistent data
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
            isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
            activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        }

        // Check if still active
        if (isActive && (currentTime - activeStart) < EFFECT_DURATION_TICKS) {
            // The active check comes before the cooldown check because activation sets both
            // timestamps to the same tick, so for the first 100 ticks the active message wins. The
            // time test also lets a stale flag through once 100 ticks have passed. Example: start
            // 2000 and now 2030 leave 70 ticks, shown as 3 seconds.
            long remainingTicks = EFFECT_DURATION_TICKS - (currentTime - activeStart);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§bCoast Mace is active: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5812;
        }

        // Example: lastUsed 2000 and now 2500 leave 1200 - 500 = 700 ticks, shown as 35 seconds.
        // This branch returns a different result from the active branch.
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            // On cooldown, send message to player
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§bCoast Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        // Create whirlpool and save activation state
        class_2487 nbt = new class_2487();
        // Reuses the existing compound when present, then overwrites every activation key. The
        // center is the user's position at this tick, so the whirlpool stays put as the user
        // moves.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        nbt.method_10556(ACTIVE_KEY, true);
        nbt.method_10544(ACTIVE_START_KEY, currentTime);
        nbt.method_10549(WHIRLPOOL_X_KEY, player.method_23317());
        nbt.method_10549(WHIRLPOOL_Y_KEY, player.method_23318());
        nbt.method_10549(WHIRLPOOL_Z_KEY, player.method_23321());
        // Stored as text and parsed back with UUID.fromString when the whirlpool pulls entities.
        nbt.method_10582(CASTER_UUID_KEY, player.method_5845());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        player.method_7353(class_2561.method_43470("§bCoast Mace activated! Creating whirlpool for 5 seconds..."), true);

        // Play activation sounds
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14717, class_3419.field_15248, 1.0f, 0.8f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15237, class_3419.field_15248, 1.2f, 1.0f);

        // Spawn initial activation particles
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11202, 
                player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 
                30, 2.0, 0.5, 2.0, 0.2);
            serverWorld.method_65096(class_2398.field_11247, 
                player.method_23317(), player.method_23318() + 1, player.method_23321(), 
                20, 1.5, 0.5, 1.5, 0.1);
        }

        return class_1269.field_5812;
    }

    /**
     * Server-only. Nothing changes when the stack has no custom data or the active flag is off.
     */
    public void tickActiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) return;

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return;

        class_2487 nbt = customData.method_57461();
        boolean isActive = nbt.method_10577(ACTIVE_KEY).orElse(false);
        long activeStart = nbt.method_10537(ACTIVE_START_KEY).orElse(0L);
        long currentTime = world.method_8510();

        if (!isActive) return;

        // Check if effect has expired
        if ((currentTime - activeStart) >= EFFECT_DURATION_TICKS) {
            // Expiry clears only the flag and writes the compound back. The center, caster and
            // timestamps stay, and the cooldown keeps counting from the activation tick.
            nbt.method_10556(ACTIVE_KEY, false);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            player.method_7353(class_2561.method_43470("§7Coast Mace whirlpool dissipated."), true);
            return;
        }

        // Get whirlpool center
        double centerX = nbt.method_10574(WHIRLPOOL_X_KEY).orElse(player.method_23317());
        // Missing center keys fall back to the holder's current position on each tick, so in that
        // case the whirlpool follows them.
        double centerY = nbt.method_10574(WHIRLPOOL_Y_KEY).orElse(player.method_23318());
        double centerZ = nbt.method_10574(WHIRLPOOL_Z_KEY).orElse(player.method_23321());
        // An empty string turns off the caster skip in pullEntitiesIntoWhirlpool.
        String casterUUIDString = nbt.method_10558(CASTER_UUID_KEY).orElse("");

        // Apply whirlpool effect to nearby entities
        pullEntitiesIntoWhirlpool(world, centerX, centerY, centerZ, casterUUIDString);

        // Spawn whirlpool particles periodically
        if (currentTime % 2 == 0 && world instanceof class_3218 serverWorld) {
            // Particles are drawn on even world ticks only. The elapsed ticks, not the world time,
            // drive the spiral phase, so each whirlpool starts from the same pattern.
            createWhirlpoolParticles(serverWorld, centerX, centerY, centerZ, currentTime - activeStart);
        }
    }

    private void pullEntitiesIntoWhirlpool(class_1937 world, double centerX, double centerY, double centerZ, String casterUUIDString) {
        // Get all living entities within radius
        class_238 searchBox = new class_238(
            centerX - WHIRLPOOL_RADIUS, centerY - WHIRLPOOL_RADIUS, centerZ - WHIRLPOOL_RADIUS,
            centerX + WHIRLPOOL_RADIUS, centerY + WHIRLPOOL_RADIUS, centerZ + WHIRLPOOL_RADIUS
        );

        // Passing null as the excluded entity leaves nobody out of the query, so the caster is
        // removed by UUID below.
        List<class_1297> entities = world.method_8335(null, searchBox);

        for (class_1297 entity : entities) {
            if (!(entity instanceof class_1309 livingEntity)) continue;

            // Skip the caster
            if (!casterUUIDString.isEmpty()) {
                // The string is parsed again for every entity. If it does not parse, the caster is
                // pulled like anyone else.
                try {
                    UUID casterUUID = UUID.fromString(casterUUIDString);
                    if (livingEntity.method_5667().equals(casterUUID)) continue;
                } catch (IllegalArgumentException e) {
                    // Invalid UUID, ignore
                }
            }

            // Calculate direction towards center
            double dx = centerX - livingEntity.method_23317();
            double dy = centerY - livingEntity.method_23318();
            double dz = centerZ - livingEntity.method_23321();
            // Straight-line distance, used next to drop cube corners outside the sphere and
            // entities within 0.1 of the center. At distance 0 the division below would be by
            // zero.
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Only affect entities within the radius
            if (distance > WHIRLPOOL_RADIUS || distance <= 0.1) continue;

            // Apply pull force towards center
            double pullX = (dx / distance) * PULL_STRENGTH;
            // Unit direction times PULL_STRENGTH, at half strength vertically. Example: dx 2, dy
            // 0, dz 0 gives distance 2, pullX 0.15, pullY 0 and pullZ 0 before the swirl is added.
            double pullY = (dy / distance) * PULL_STRENGTH * 0.5; // Less vertical pull
            double pullZ = (dz / distance) * PULL_STRENGTH;

            // Add some circular motion for whirlpool effect
            double angle = Math.atan2(dz, dx);
            // The swirl adds 0.045 at right angles to the radial direction in the horizontal
            // plane. In the example above, the angle is 0, so pullX stays about 0.15 and pullZ
            // becomes 0.045.
            double circularStrength = PULL_STRENGTH * 0.3;
            pullX += Math.cos(angle + Math.PI / 2) * circularStrength;
            pullZ += Math.sin(angle + Math.PI / 2) * circularStrength;

            // Apply velocity to entity
            class_243 currentVel = livingEntity.method_18798();
            // Adds to the existing velocity rather than replacing it, so the pull builds up over
            // repeated ticks.
            livingEntity.method_18800(
                currentVel.field_1352 + pullX,
                currentVel.field_1351 + pullY,
                currentVel.field_1350 + pullZ
            );

            // Make entity aware of the push
            livingEntity.field_6037 = true;
        }
    }

    /**
     * Draws two spirals offset by π, with 14 points each. Along each spiral t runs from 0 to 1,
     * the radius widens from 0.6 to 3.2, the angle sweeps two full turns and the height rises 1.1.
     * Example: point i = 13 sits 3.2 from the center and about 1.3 above it. activeTicks * 0.22
     * rotates the whole pattern over time.
     */
    private void createWhirlpoolParticles(class_3218 world, double centerX, double centerY, double centerZ, long activeTicks) {
        // Whirling vortex with two rising spirals
        double time = activeTicks * 0.22;
        int bands = 2;
        for (int band = 0; band < bands; band++) {
            double bandOffset = band == 0 ? 0 : Math.PI;
            for (int i = 0; i < 14; i++) {
                double t = i / 13.0;
                double radius = 0.6 + 2.6 * t;
                double angle = time * 2.0 + t * Math.PI * 4.0 + bandOffset;
                double x = centerX + Math.cos(angle) * radius;
                double z = centerZ + Math.sin(angle) * radius;
                double y = centerY + 0.2 + t * 1.1 + Math.sin(time + i * 0.25) * 0.08;

                world.method_65096(class_2398.field_11202, x, y, z, 1, 0.03, 0.03, 0.03, 0.02);

                // Even indices add one extra particle (7 per band), and multiples of 3 add another
                // (5 per band).
                if (i % 2 == 0) {
                    world.method_65096(class_2398.field_23956, x, y + 0.05, z, 1, 0.02, 0.02, 0.02, 0.01);
                }
                if (i % 3 == 0) {
                    world.method_65096(class_2398.field_11247, x, y, z, 1, 0.02, 0.04, 0.02, 0.01);
                }
            }
        }

        // Subtle inner swirl
        world.method_65096(class_2398.field_11238, centerX, centerY + 0.7, centerZ, 3, 0.18, 0.3, 0.18, 0.03);
        world.method_65096(class_2398.field_23956, centerX, centerY + 1.0, centerZ, 3, 0.25, 0.1, 0.25, 0.01);
    }

    /**
     * Reads only the flag, not the elapsed time, so it stays true after the five seconds until
     * tickActiveEffect clears it.
     */
    public boolean isCoastActive(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;
        
        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(ACTIVE_KEY).orElse(false);
    }

    /**
     * Uses the same calculation as activation with COOLDOWN_TICKS of 1200. Returns 0 without a
     * world or custom data, and clamps negative results to 0.
     */
    public long getRemainingCooldown(class_1799 stack, class_1937 world) {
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
