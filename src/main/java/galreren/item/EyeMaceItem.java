/*
 * Gives a mace a sneaking-use area ability that runs on the server once its cooldown has passed.
 * It stores the current tick in the stack's custom data, then gives blindness and glowing to every
 * other living entity within 10 blocks and plays sounds and particles. The cooldown is a last-used
 * tick compared with the elapsed world time, and getRemainingCooldown reads the same key to report
 * the ticks left.
 */
package galreren.item;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class EyeMaceItem extends TrimMaceItem {
    private static final int COOLDOWN_TICKS = 900; // 45 seconds
    private static final int BLINDNESS_DURATION_TICKS = 100; // 5 seconds
    private static final int GLOWING_DURATION_TICKS = 200; // 10 seconds
    private static final double EFFECT_RADIUS = 10.0;
    /**
     * Holds the tick of the last activation as a long in the stack's custom data.
     */
    private static final String COOLDOWN_KEY = "EyeCooldown";

    public EyeMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    /**
     * Only a sneaking use triggers the ability; any other use returns the pass result.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (user.method_5715()) {
            return activateEyeAbility(world, user, stack);
        }

        return class_1269.field_5811;
    }

    private class_1269 activateEyeAbility(class_1937 world, class_1657 player, class_1799 stack) {
        // The client reports success with no changes; the cooldown and effects are handled only on
        // the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();
        // A default of -900 means a fresh stack at tick 0 has 900 elapsed ticks, which is not
        // below COOLDOWN_TICKS, so it is ready.
        long lastUsed = -COOLDOWN_TICKS; // never used: ready

        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }

        // Example: used at tick 5000, now tick 5300, so 300 ticks have elapsed and 600 remain,
        // shown as 30 seconds.
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§5Eye Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            return class_1269.field_5814;
        }

        class_2487 newNbt = new class_2487();
        if (customData != null) {
            newNbt = customData.method_57461();
        }
        // The tick is stored before the search, so the cooldown starts even when no entity is in
        // range.
        newNbt.method_10544(COOLDOWN_KEY, currentTime);

        stack.method_57379(class_9334.field_49628, class_9279.method_57456(newNbt));

        // The box is centred on the player with full widths of 20, which reach 10 blocks each way.
        // The filter keeps entities whose squared distance is at most 100, giving a sphere of
        // radius 10, and leaves out the user.
        class_238 searchBox = class_238.method_30048(player.method_19538(), EFFECT_RADIUS * 2, EFFECT_RADIUS * 2, EFFECT_RADIUS * 2);
        List<class_1309> nearbyEntities = world.method_8390(class_1309.class, searchBox,
                entity -> entity != player && entity.method_5858(player) <= EFFECT_RADIUS * EFFECT_RADIUS);

        int affectedCount = 0;
        for (class_1309 entity : nearbyEntities) {
            // Every entity that passes the filter gets both effects at amplifier 0 and is counted
            // once, whatever its kind.
            entity.method_6092(new class_1293(class_1294.field_5919, BLINDNESS_DURATION_TICKS, 0));
            entity.method_6092(new class_1293(class_1294.field_5912, GLOWING_DURATION_TICKS, 0));
            affectedCount++;
        }

        // The radius in the message is written as a literal, so it has to be updated by hand if
        // EFFECT_RADIUS changes.
        player.method_7353(class_2561.method_43470("§5Eye Mace activated! Affected " + affectedCount + " entities within 10 blocks."), true);

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15155, class_3419.field_15248, 1.0f, 0.8f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14703, class_3419.field_15248, 0.8f, 1.2f);

        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11214,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    30, 2.0, 1.0, 2.0, 0.1);

            for (int i = 0; i < 20; i++) {
                // Twenty points spaced 18 degrees apart on a 2-block ring; for example, i = 5
                // gives an angle of pi/2, placing that point 2 blocks along +z.
                double angle = (i / 20.0) * 2 * Math.PI;
                double x = player.method_23317() + Math.cos(angle) * 2;
                double z = player.method_23321() + Math.sin(angle) * 2;
                serverWorld.method_65096(class_2398.field_11207,
                        x, player.method_23318() + 1, z, 1, 0.1, 0.1, 0.1, 0.05);
            }

            serverWorld.method_65096(class_2398.field_11208,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    25, 0.5, 0.5, 0.5, 0.1);
        }

        return class_1269.field_5812;
    }

    /**
     * Returns the ticks left, or 0 for a null world, a stack without data or an elapsed cooldown;
     * for example, use at tick 5000 and a query at tick 5300 give 600.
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
        long remaining = COOLDOWN_TICKS - (currentTime - lastUsed);
        return Math.max(0, remaining);
    }
}
