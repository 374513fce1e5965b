/*
 * Implements a mace that, when used while user.method_5715() is true, applies a
 * class_1294.field_5902 effect at amplifier 27, plays two sounds and spawns three particle bursts.
 * A 600-tick cooldown gates each use. The last use tick is kept under RaiserCooldown in the
 * stack's class_9334.field_49628 data. activateRaiserAbility both checks and stamps it, and
 * getRemainingCooldown reads it for outside callers.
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
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class RaiserMaceItem extends TrimMaceItem {

    private static final int LEVITATION_AMPLIFIER = 27;
    private static final int LEVITATION_DURATION = 20;  // ~1 second
    private static final int COOLDOWN_TICKS = 600;      // 30 seconds cooldown
    private static final String COOLDOWN_KEY = "RaiserCooldown";

    public RaiserMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    @Override
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /**
     * Only uses with user.method_5715() true run the ability; any other use returns field_5811.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (user.method_5715()) {
            return activateRaiserAbility(world, user, stack);
        }

        return class_1269.field_5811;
    }

    /**
     * When world.field_9236 is set, it returns field_5812 without reading or stamping the
     * cooldown, so the check and the stamp happen only in the other branch.
     */
    private class_1269 activateRaiserAbility(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();

        // Read cooldown from NBT
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        long lastUsed = -COOLDOWN_TICKS; // never used: ready
        if (customData != null) {
            class_2487 nbt = customData.method_57461();
            lastUsed = nbt.method_10537(COOLDOWN_KEY).orElse(lastUsed);
        }

        // Check cooldown
        if (currentTime - lastUsed < COOLDOWN_TICKS) {
            // Example: used at tick 2000 and tried at 2300 leaves 300 ticks, shown as 15 seconds;
            // 19 or fewer ticks left show as 0.
            long remainingTicks = COOLDOWN_TICKS - (currentTime - lastUsed);
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§cRaiser Mace on cooldown: " + remainingSeconds + " seconds remaining"), true);
            // A blocked use returns field_5814 and leaves the stored tick unchanged.
            return class_1269.field_5814;
        }

        // Set cooldown by writing directly to NBT
        class_2487 nbt = new class_2487();
        // Starts from the existing compound, so other keys in the data are kept next to
        // RaiserCooldown.
        if (customData != null) {
            nbt = customData.method_57461();
        }
        nbt.method_10544(COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        player.method_6092(new class_1293(
                class_1294.field_5902, // Levitation
                LEVITATION_DURATION,
                LEVITATION_AMPLIFIER
        ));

        player.method_7353(class_2561.method_43470("§6Raiser Mace activated! Launching upward..."), true);

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14550, class_3419.field_15248, 1.0f, 1.2f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14702, class_3419.field_15248, 0.8f, 0.8f);

        // Server-side particles
        if (world instanceof class_3218 serverWorld) {
            // Three bursts, one at the feet and two a block higher, with counts 20, 15 and 25;
            // they run only when world is a class_3218.
            serverWorld.method_65096(class_2398.field_11204,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    20, 0.5, 0.1, 0.5, 0.1);
            serverWorld.method_65096(class_2398.field_11207,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    15, 0.3, 1.0, 0.3, 0.05);
            serverWorld.method_65096(class_2398.field_11208,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    25, 0.8, 0.8, 0.8, 0.1);
        }

        return class_1269.field_5812;
    }

    /**
     * Returns 0 for a null world or missing data, and otherwise the ticks left, clamped at 0. A
     * missing key defaults to -600, which also gives 0 at any tick 0 or later. Example: stamped at
     * 500 and read at 800 gives 300.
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
