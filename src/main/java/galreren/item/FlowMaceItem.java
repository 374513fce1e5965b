/*
 * Builds a chained-hit combo for a mace and keeps it in the stack's custom data. Each server-side
 * hit by a player raises the chain count, unless the combo cooldown is running, and from the
 * second hit on it also deals extra damage. tickHoldingEffect, called with the held stack, ends
 * the chain when it finds the player on the ground. It then starts a 400-tick cooldown, stored as
 * an absolute end tick, and clears the end message later. Each method edits the data it reads and
 * writes it back onto the stack to keep the changes. tickPassiveEffect separately keeps Speed on
 * the player.
 */
package galreren.item;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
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

public class FlowMaceItem extends TrimMaceItem {
    /**
     * The keys hold the chain count (int), the tick when the cooldown ends (long), the tick the
     * last chain ended, with 0 meaning none (long), and the landing-notified flag (boolean).
     */
    private static final String CHAIN_HITS_KEY = "FlowChainHits";
    private static final String COMBO_COOLDOWN_KEY = "FlowComboCooldown";
    private static final String COMBO_END_TIME_KEY = "FlowComboEndTime";
    private static final String CHAIN_ENDED_NOTIFIED_KEY = "FlowChainEndedNotified";
    private static final double DAMAGE_BONUS_PER_HIT = 0.1; // 10% damage bonus per chain hit
    /**
     * Unlike the last-used ticks the other maces store, COMBO_COOLDOWN_KEY holds the end of the
     * cooldown: the landing tick plus this value.
     */
    private static final int COMBO_COOLDOWN_TICKS = 400; // 20 seconds cooldown after chain ends
    private static final int MESSAGE_CLEAR_DELAY = 60; // 3 seconds before clearing chain end message

    public FlowMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    /**
     * Runs after each hit with the mace; only a player attacker on the server changes the combo.
     */
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);

        if (attacker.method_37908().field_9236) {
            return;
        }

        if (attacker instanceof class_1657 player) {
            long currentTime = attacker.method_37908().method_8510();
            class_2487 nbt = getOrCreateData(stack);

            // Check if we're on cooldown from previous chain
            long comboCooldown = nbt.method_10537(COMBO_COOLDOWN_KEY).orElse(0L);

            // The stored value is an end tick, and its default of 0 means no cooldown. Example:
            // end 2400, now 2000, so 400 / 20 = 20s is shown. The hit keeps its normal damage;
            // only the combo is skipped.
            if (currentTime < comboCooldown) {
                long remaining = (comboCooldown - currentTime) / 20;
                player.method_7353(class_2561.method_43470("§7Flow Combo Cooldown: §c" + remaining + "s"), true);
                return;
            }

            // Increment chain hits regardless of ground state
            int currentChainHits = nbt.method_10550(CHAIN_HITS_KEY).orElse(0) + 1;
            // A hit made on the ground also counts. Because it clears the notified flag, the next
            // tickHoldingEffect call that finds the player on the ground ends the chain and starts
            // the cooldown.
            nbt.method_10569(CHAIN_HITS_KEY, currentChainHits);
            nbt.method_10556(CHAIN_ENDED_NOTIFIED_KEY, false); // Reset landing notification flag
            nbt.method_10544(COMBO_END_TIME_KEY, 0); // Clear any previous end time

            // The count is stored before the bonus damage, so the message and particles below use
            // the new value.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

            // Bonus damage and chain message from the second hit on
            if (currentChainHits > 1) {
                // Example: the 4th hit gives 3 × 0.1 × 6.0 = 1.8 extra damage, shown as +30%; the
                // bonus is a fraction of a fixed 6.0, not of the hit's actual damage.
                float bonusDamage = (float)((currentChainHits - 1) * DAMAGE_BONUS_PER_HIT * 6.0); // 6.0 is base damage

                if (attacker.method_37908() instanceof class_3218 serverWorld) {
                    target.field_6008 = 0; // past the hit's own immunity
                    // The bonus is a separate damage call attributed to the player, applied after
                    // the mace's own hit.
                    target.method_64397(serverWorld, attacker.method_37908().method_48963().method_48802(player), bonusDamage);
                }

                player.method_7353(class_2561.method_43470("§b§lFlow Chain x" + currentChainHits +
                        " §a(+" + ((currentChainHits - 1) * 10) + "%)"), true);
            } else {
                // First hit - just show a starting message
                player.method_7353(class_2561.method_43470("§b§lFlow Chain started! §7Stay airborne for more hits."), true);
            }

            // Visual feedback for chain hits
            if (attacker.method_37908() instanceof class_3218 serverWorld) {
                // The particle count grows with the chain and is capped at 3.
                serverWorld.method_65096(class_2398.field_49139,
                        target.method_23317(), target.method_23318() + 1, target.method_23321(),
                        Math.min(currentChainHits, 3), 0.3, 0.3, 0.3, 0.05);
                serverWorld.method_65096(class_2398.field_23956,
                        target.method_23317(), target.method_23318() + 1, target.method_23321(),
                        2, 0.5, 0.2, 0.5, 0.02);
            }

            // Dynamic pitch based on chain length for satisfying feedback
            float pitch = Math.min(2.0f, 1.0f + (currentChainHits * 0.1f));
            // The pitch is 1.1 at 1 hit and 1.5 at 5 hits, and stays at 2.0 from 10 hits on.
            attacker.method_37908().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_47194, class_3419.field_15248, 0.8f, pitch);
        }
    }

    /**
     * Each server call re-adds Speed at amplifier 0 for 120 ticks, marked ambient and without
     * particles.
     */
    public void tickPassiveEffect(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return;
        }

        player.method_6092(new class_1293(class_1294.field_5904, 120, 0, true, false));
    }

    /**
     * Ends the chain on landing, re-arms that check once the player is airborne, shows the status
     * once per second and clears the end message; the stack is rewritten only when something
     * changed.
     */
    public void tickHoldingEffect(class_1937 world, class_1657 player, class_1799 stack) {
        if (world.field_9236) {
            return;
        }

        long currentTime = world.method_8510();
        class_2487 nbt = getOrCreateData(stack);
        int currentChainHits = nbt.method_10550(CHAIN_HITS_KEY).orElse(0);
        long comboCooldown = nbt.method_10537(COMBO_COOLDOWN_KEY).orElse(0L);
        long comboEndTime = nbt.method_10537(COMBO_END_TIME_KEY).orElse(0L);
        boolean endedNotified = nbt.method_10577(CHAIN_ENDED_NOTIFIED_KEY).orElse(false);

        boolean changed = false;

        // Check if chain ended due to landing (only notify once)
        if (currentChainHits > 0 && player.method_24828() && !endedNotified) {
            // Chain ended due to landing - start cooldown
            nbt.method_10544(COMBO_COOLDOWN_KEY, currentTime + COMBO_COOLDOWN_TICKS);
            // Example: landing at tick 3000 sets the cooldown end to 3400 and the end time to
            // 3000, so the message clears at 3060 and hits count again from 3400.
            nbt.method_10544(COMBO_END_TIME_KEY, currentTime);
            nbt.method_10569(CHAIN_HITS_KEY, 0);
            nbt.method_10556(CHAIN_ENDED_NOTIFIED_KEY, true);
            changed = true;

            // Landing message - only shown once per chain end
            if (currentChainHits > 1) {
                player.method_7353(class_2561.method_43470("§e§lFlow chain ended! §6Chain x" + currentChainHits +
                        " completed. §cCooldown: 20s"), true);
            } else {
                player.method_7353(class_2561.method_43470("§7Flow chain ended. §cCooldown: 20s"), true);
            }
        }

        // Reset landing notification flag when we're back in the air
        if (!player.method_24828() && endedNotified) {
            // Clearing the flag in the air lets the next landing end a new chain.
            nbt.method_10556(CHAIN_ENDED_NOTIFIED_KEY, false);
            changed = true;
        }

        // Show chain status while in air (only once per second to reduce spam)
        if (!player.method_24828() && currentTime % 20 == 0) {
            if (currentChainHits > 0) {
                player.method_7353(class_2561.method_43470("§b§lFlow Combo: §e" + currentChainHits + "x §7(Landing ends combo)"), true);

                // Airborne combo particles
                if (world instanceof class_3218 serverWorld) {
                    serverWorld.method_65096(class_2398.field_23956,
                            player.method_23317(), player.method_23318() + 0.5, player.method_23321(),
                            Math.min(currentChainHits, 5), 0.3, 0.2, 0.3, 0.01);
                }
            } else if (currentTime < comboCooldown) {
                // Integer division drops partial seconds, so 39 ticks left shows 1s.
                long remainingCooldown = ((comboCooldown - currentTime) / 20);
                player.method_7353(class_2561.method_43470("§7Flow Combo Cooldown: §c" + remainingCooldown + "s"), true);
            }
        }

        // Clear chain end message after delay
        if (comboEndTime > 0 && currentTime - comboEndTime >= MESSAGE_CLEAR_DELAY) {
            nbt.method_10544(COMBO_END_TIME_KEY, 0);
            changed = true;

            // An empty overlay message replaces the chain-end message.
            player.method_7353(class_2561.method_43470(""), true);
        }

        if (changed) {
            // Writing back only on change leaves the stack alone on ticks that just show status.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        }
    }

    /**
     * Returns the stored compound, or an empty one when the stack has no custom data; callers
     * store it back on the stack to keep edits.
     */
    private class_2487 getOrCreateData(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        return customData != null ? customData.method_57461() : new class_2487();
    }

    /**
     * Reads the count without changing the stack; it is 0 when there is no data or no key.
     */
    public int getCurrentChainHits(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) {
            return 0;
        }

        class_2487 nbt = customData.method_57461();
        return nbt.method_10550(CHAIN_HITS_KEY).orElse(0);
    }
}
