/*
 * Implements a mace that changes what it does over time. When used while user.method_5715() is
 * true, it first adopts a power name picked from a fixed list. The next such use runs that power.
 * After that power's cooldown it returns to an empty host form. Its state lives in three keys of
 * the stack's class_9334.field_49628 data: the adopted name, a used flag and the tick the use was
 * recorded. tickHostState is called by outside code; it keeps the model component in step with the
 * adopted name, forwards per-tick effects to the matching mace item and resets the form once the
 * cooldown has passed. Hits are forwarded to the matching item too.
 */
package galreren.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import galreren.MaceTrims;

import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class HostMaceItem extends TrimMaceItem {

    /**
     * An empty string under this key means no power is adopted; that is the host form.
     */
    private static final String ACTIVE_POWER_KEY = "HostActivePower";
    /**
     * Holds the tick at which the power was marked used, not a duration; it is 0 while unused.
     */
    private static final String POWER_COOLDOWN_KEY = "HostPowerCooldown";
    /**
     * Set after a successful use, or when tick or hit checks find the adopted item's own cooldown
     * running; cleared only by resetToHostForm.
     */
    private static final String POWER_USED_KEY = "HostPowerUsed";

    public HostMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return super.method_7886(stack);
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        super.method_67187(stack, context, displayComponent, textConsumer, type);

        // Added after the parent's lines; formatPowerName shows any name outside the known list as
        // Unknown.
        String activePower = getActivePower(stack);
        if (activePower.isEmpty()) {
            textConsumer.accept(class_2561.method_43470("§8Adopted Power: None"));
        } else {
            textConsumer.accept(class_2561.method_43470("§bAdopted Power: §f" + formatPowerName(activePower)));
        }
    }

    /**
     * Only uses with user.method_5715() true reach the ability; any other use returns field_5811
     * and leaves the stack as it is.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (user.method_5715()) {
            return activateHostAbility(world, user, stack, hand);
        }

        return class_1269.field_5811;
    }

    /**
     * Does nothing when world.field_9236 is set. With no power it sets the host_mace model on
     * every call. With a power it reapplies that power's model, runs the adopted item's per-tick
     * work, and checks elapsed ticks once the used flag is set. Example: shaper marked at tick
     * 1000 has a 1200-tick cooldown, so the reset happens on the first call at tick 2200 or later.
     */
    public void tickHostState(class_1937 world, class_1657 player, class_1799 stack, boolean held) {
        if (world.field_9236) return;

        class_2487 nbt = getOrCreateData(stack);
        String activePower = nbt.method_10558(ACTIVE_POWER_KEY).orElse("");
        boolean powerUsed = nbt.method_10577(POWER_USED_KEY).orElse(false);
        long powerCooldownStart = nbt.method_10537(POWER_COOLDOWN_KEY).orElse(0L);

        if (activePower.isEmpty()) {
            clearPowerVisual(stack);
            return;
        }

        applyPowerVisual(stack, activePower);
        tickAdoptedPower(world, player, stack, activePower, held);

        if (powerUsed) {
            long cooldownDuration = getPowerCooldownDuration(activePower);
            long elapsed = world.method_8510() - powerCooldownStart;
            if (elapsed >= cooldownDuration) {
                // held is passed as notify, so the return message and sound play only when the
                // caller reports the stack as held.
                resetToHostForm(world, player, stack, held);
            }
        }
    }

    /**
     * Chooses per-tick work by the type of the item mapped from the power name, always passing the
     * host stack. Items of types not listed here get no per-tick work from this method.
     */
    private void tickAdoptedPower(class_1937 world, class_1657 player, class_1799 stack, String activePower, boolean held) {
        class_1792 targetItem = getMaceItemByPower(activePower);
        // A name outside the list maps to null, and nothing runs.
        if (targetItem == null) return;

        if (targetItem instanceof ShaperMaceItem shaperMace) {
            shaperMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof RibMaceItem ribMace) {
            // Rib runs its holding effect even when held is false.
            ribMace.tickActiveEffect(world, player, stack);
            ribMace.tickHoldingEffect(world, player, stack);
        } else if (targetItem instanceof CoastMaceItem coastMace) {
            coastMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof WardMaceItem wardMace) {
            wardMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof WayfinderMaceItem wayfinderMace) {
            wayfinderMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof DuneMaceItem duneMace) {
            duneMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof SnoutMaceItem snoutMace) {
            snoutMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof SentryMaceItem sentryMace) {
            sentryMace.tickActiveEffect(world, player, stack);
        } else if (targetItem instanceof FlowMaceItem flowMace) {
            flowMace.tickPassiveEffect(world, player, stack);
            // Unlike rib, flow's holding effect runs only while held is true.
            if (held) {
                flowMace.tickHoldingEffect(world, player, stack);
            }
            // Flow's combo cooldown is stored as an end tick. While it lies in the future, the
            // host power is marked used on every tick, which moves the start tick forward each
            // time. So the host's 400-tick flow cooldown counts from the last tick that window was
            // still open.
            class_2487 nbt = getOrCreateData(stack);
            long flowCooldown = nbt.method_10537("FlowComboCooldown").orElse(0L);
            if (flowCooldown > world.method_8510()) {
                markPowerUsed(stack, world.method_8510());
            }
        } else if (targetItem instanceof SilenceMaceItem silenceMace) {
            silenceMace.tickHoldingEffect(world, player, stack);
        }
    }

    /**
     * Picks one of three stages from the stored data. With no power, it adopts one without using
     * it. With a power not yet used, it runs the power and marks it used only on success. With a
     * used power, it either resets once the cooldown is over or reports the time left. When
     * world.field_9236 is set, it returns field_5812 and neither reads nor writes the data.
     */
    private class_1269 activateHostAbility(class_1937 world, class_1657 player, class_1799 stack, class_1268 hand) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        long currentTime = world.method_8510();
        class_2487 nbt = getOrCreateData(stack);

        String activePower = nbt.method_10558(ACTIVE_POWER_KEY).orElse("");
        long powerCooldown = nbt.method_10537(POWER_COOLDOWN_KEY).orElse(0L);
        boolean powerUsed = nbt.method_10577(POWER_USED_KEY).orElse(false);

        if (activePower.isEmpty()) {
            // Adopting clears the used flag and start tick, so old cooldown values cannot carry
            // over to the new power.
            String newPower = rollRandomPower(world);
            nbt.method_10582(ACTIVE_POWER_KEY, newPower);
            nbt.method_10556(POWER_USED_KEY, false);
            nbt.method_10544(POWER_COOLDOWN_KEY, 0L);
            // Every path that changes nbt ends by storing it back into the stack with
            // method_57379, as here.
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            applyPowerVisual(stack, newPower);

            player.method_7353(class_2561.method_43470("§6Host Mace adopted power: §b" + formatPowerName(newPower)), true);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15119, class_3419.field_15248, 1.0f, 1.2f);
            return class_1269.field_5812;
        }

        if (!powerUsed) {
            // A failed use leaves the flag clear so the player can retry, and returns field_5814.
            boolean success = useActivePower(world, player, stack, hand, activePower);
            if (success) {
                markPowerUsed(stack, currentTime);
            }
            return success ? class_1269.field_5812 : class_1269.field_5814;
        }

        long powerCooldownDuration = getPowerCooldownDuration(activePower);
        // Example: wayfinder marked at tick 3000 with a 1500-tick cooldown and tried at tick 3600
        // has 1500 - 600 = 900 ticks left, shown as 45 seconds. Integer division drops partial
        // seconds, so 19 ticks left show as 0.
        long remainingTicks = powerCooldownDuration - (currentTime - powerCooldown);
        if (remainingTicks <= 0) {
            // A use after the cooldown resets at once, even if tickHostState has not done so yet;
            // a new power is adopted only on the following use.
            resetToHostForm(world, player, stack, true);
        } else {
            long remainingSeconds = remainingTicks / 20;
            player.method_7353(class_2561.method_43470("§c" + formatPowerName(activePower) + " power cooling down: " + remainingSeconds + " seconds"), true);
        }
        return class_1269.field_5812;
    }

    /**
     * Tide is handled by this class's own method. Every other power calls the mapped item's
     * method_7836 with the same hand the host stack was taken from, and success means field_5812
     * or field_21466. A null item, or one that is not a TrimMaceItem, counts as failure.
     */
    private boolean useActivePower(class_1937 world, class_1657 player, class_1799 hostStack, class_1268 hand, String power) {
        if ("tide".equals(power)) {
            return useHostTidePower(world, player, hostStack);
        }

        class_1792 targetItem = getMaceItemByPower(power);
        if (targetItem instanceof TrimMaceItem trimMace) {
            class_1269 result = trimMace.method_7836(world, player, hand);
            return result == class_1269.field_5812 || result == class_1269.field_21466;
        }

        return false;
    }

    /**
     * Needs player.method_5721() to be true; the message names water or rain. Keeps its own
     * 500-tick cooldown under TideCooldown, separate from the host cooldown. A missing key
     * defaults to -500, so the first use at tick 0 or later passes.
     */
    private boolean useHostTidePower(class_1937 world, class_1657 player, class_1799 stack) {
        if (!player.method_5721()) {
            player.method_7353(class_2561.method_43470("§cTide power can only be used in water or rain!"), true);
            return false;
        }

        long currentTime = world.method_8510();
        class_2487 nbt = getOrCreateData(stack);
        long cooldownTicks = 500L;
        long lastUsed = nbt.method_10537("TideCooldown").orElse(-cooldownTicks);
        if (currentTime - lastUsed < cooldownTicks) {
            // Example: last used at tick 1000 and tried at 1100 leaves 400 ticks, shown as 20
            // seconds.
            long remainingSeconds = (cooldownTicks - (currentTime - lastUsed)) / 20;
            player.method_7353(class_2561.method_43470("§bTide power on cooldown: " + remainingSeconds + " seconds"), true);
            return false;
        }

        nbt.method_10544("TideCooldown", currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        player.method_18799(player.method_5828(1.0f).method_1021(3.0));
        player.field_6037 = true;

        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14606, class_3419.field_15248, 1.0f, 1.0f);
        player.method_7353(class_2561.method_43470("§bTide power activated!"), true);
        return true;
    }

    /**
     * Picks one of the 17 names by an index drawn from world.method_8409(). The list must stay in
     * step with the three switches below, since an unmatched name maps to null, 600 ticks and
     * Unknown.
     */
    private String rollRandomPower(class_1937 world) {
        List<String> availablePowers = new ArrayList<>();
        availablePowers.add("raiser");
        availablePowers.add("tide");
        availablePowers.add("shaper");
        availablePowers.add("silence");
        availablePowers.add("eye");
        availablePowers.add("bolt");
        availablePowers.add("rib");
        availablePowers.add("coast");
        availablePowers.add("wild");
        availablePowers.add("ward");
        availablePowers.add("wayfinder");
        availablePowers.add("spire");
        availablePowers.add("dune");
        availablePowers.add("snout");
        availablePowers.add("sentry");
        availablePowers.add("vex");
        availablePowers.add("flow");
        return availablePowers.get(world.method_8409().method_43048(availablePowers.size()));
    }

    /**
     * Returns null for any name outside the 17, which callers treat as no item.
     */
    private class_1792 getMaceItemByPower(String power) {
        return switch (power) {
            case "raiser" -> MaceTrims.RAISER_MACE_ITEM;
            case "tide" -> MaceTrims.TIDE_MACE_ITEM;
            case "shaper" -> MaceTrims.SHAPER_MACE_ITEM;
            case "silence" -> MaceTrims.SILENCE_MACE_ITEM;
            case "eye" -> MaceTrims.EYE_MACE_ITEM;
            case "bolt" -> MaceTrims.BOLT_MACE_ITEM;
            case "rib" -> MaceTrims.RIB_MACE_ITEM;
            case "coast" -> MaceTrims.COAST_MACE_ITEM;
            case "wild" -> MaceTrims.WILD_MACE_ITEM;
            case "ward" -> MaceTrims.WARD_MACE_ITEM;
            case "wayfinder" -> MaceTrims.WAYFINDER_MACE_ITEM;
            case "spire" -> MaceTrims.SPIRE_MACE_ITEM;
            case "dune" -> MaceTrims.DUNE_MACE_ITEM;
            case "snout" -> MaceTrims.SNOUT_MACE_ITEM;
            case "sentry" -> MaceTrims.SENTRY_MACE_ITEM;
            case "vex" -> MaceTrims.VEX_MACE_ITEM;
            case "flow" -> MaceTrims.FLOW_MACE_ITEM;
            default -> null;
        };
    }

    /**
     * Values are ticks; callers divide by 20 for seconds, so 1200 shows as 60 seconds. Unmatched
     * names fall back to 600.
     */
    private long getPowerCooldownDuration(String power) {
        return switch (power) {
            case "raiser" -> 600L;
            case "tide" -> 500L;
            case "shaper" -> 1200L;
            case "silence" -> 900L;
            case "eye" -> 900L;
            case "bolt" -> 400L;
            case "rib" -> 1200L;
            case "coast" -> 1200L;
            case "wild" -> 600L;
            case "ward" -> 1200L;
            case "wayfinder" -> 1500L;
            case "spire" -> 1200L;
            case "dune" -> 1200L;
            case "snout" -> 1200L;
            case "sentry" -> 1200L;
            case "vex" -> 600L;
            case "flow" -> 400L;
            default -> 600L;
        };
    }

    private String formatPowerName(String power) {
        return switch (power) {
            case "raiser" -> "Raiser";
            case "tide" -> "Tide";
            case "shaper" -> "Shaper";
            case "silence" -> "Silence";
            case "eye" -> "Eye";
            case "bolt" -> "Bolt";
            case "rib" -> "Rib";
            case "coast" -> "Coast";
            case "wild" -> "Wild";
            case "ward" -> "Ward";
            case "wayfinder" -> "Wayfinder";
            case "spire" -> "Spire";
            case "dune" -> "Dune";
            case "snout" -> "Snout";
            case "sentry" -> "Sentry";
            case "vex" -> "Vex";
            case "flow" -> "Flow";
            default -> "Unknown";
        };
    }

    /**
     * Sets the class_9334.field_54199 component to a MOD_ID identifier. raiser uses the path
     * galreren; every other name uses the name plus _mace, so tide gives tide_mace.
     */
    private void applyPowerVisual(class_1799 stack, String power) {
        String modelPath = switch (power) {
            case "raiser" -> "galreren";
            default -> power + "_mace";
        };
        stack.method_57379(class_9334.field_54199,
                class_2960.method_60655(MaceTrims.MOD_ID, modelPath));
    }

    /**
     * Restores the host_mace identifier; tickHostState calls this on every tick while no power is
     * adopted.
     */
    private void clearPowerVisual(class_1799 stack) {
        stack.method_57379(class_9334.field_54199,
                class_2960.method_60655(MaceTrims.MOD_ID, "host_mace"));
    }

    /**
     * Starts the host cooldown at currentTime; calling it again moves the start forward.
     */
    private void markPowerUsed(class_1799 stack, long currentTime) {
        class_2487 nbt = getOrCreateData(stack);
        nbt.method_10556(POWER_USED_KEY, true);
        nbt.method_10544(POWER_COOLDOWN_KEY, currentTime);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Clears all three keys (empty name, false flag, 0 start) and the model; notify controls only
     * the message and sound.
     */
    private void resetToHostForm(class_1937 world, class_1657 player, class_1799 stack, boolean notify) {
        class_2487 nbt = getOrCreateData(stack);
        nbt.method_10582(ACTIVE_POWER_KEY, "");
        nbt.method_10556(POWER_USED_KEY, false);
        nbt.method_10544(POWER_COOLDOWN_KEY, 0L);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        clearPowerVisual(stack);

        if (notify) {
            player.method_7353(class_2561.method_43470("§7Host Mace returned to host form. Ready to adopt a new power."), true);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_19344, class_3419.field_15248, 0.8f, 0.8f);
        }
    }

    /**
     * Returns the stack's stored compound, or a new empty one when the component is absent. A new
     * compound reaches the stack only once a caller writes it back.
     */
    private class_2487 getOrCreateData(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        return customData != null ? customData.method_57461() : new class_2487();
    }

    /**
     * The parent runs first. Adopted-power effects run only for class_1657 attackers whose world's
     * field_9236 is false, and the mapped item's method_7873 receives the host stack as its stack.
     */
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);
        if (!(attacker instanceof class_1657) || attacker.method_37908().field_9236) {
            return;
        }

        String activePower = getActivePower(stack);
        if (activePower.isEmpty()) return;

        class_1792 targetItem = getMaceItemByPower(activePower);
        if (targetItem instanceof TrimMaceItem maceItem) {
            maceItem.method_7873(stack, target, attacker);
            // Any vex hit marks the power used. Bolt marks it only if BoltCooldown in the host
            // data is above 0 after the bolt item has run, which ties the host cooldown to bolt's
            // own.
            if ("vex".equals(activePower)) {
                markPowerUsed(stack, attacker.method_37908().method_8510());
            } else if ("bolt".equals(activePower)) {
                class_2487 nbt = getOrCreateData(stack);
                if (nbt.method_10537("BoltCooldown").orElse(0L) > 0) {
                    markPowerUsed(stack, attacker.method_37908().method_8510());
                }
            }
        }
    }

    /**
     * Reads without writing; missing data gives an empty string.
     */
    public String getActivePower(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return "";
        class_2487 nbt = customData.method_57461();
        return nbt.method_10558(ACTIVE_POWER_KEY).orElse("");
    }

    /**
     * Reads without writing; missing data or a missing key gives false.
     */
    public boolean isPowerUsed(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt.method_10577(POWER_USED_KEY).orElse(false);
    }
}
