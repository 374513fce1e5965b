/*
 * Registers the eighteen mace items and hooks two server events that enforce the mod's rules and
 * drive the maces' timed effects. At the end of each server tick, every player's ender chest and
 * inventory are checked against the echesting and mace-cap rules, and then each custom mace in the
 * inventory gets its per-tick call. Before damage lands on a player, the damage hook lets an
 * active Ward or a Host carrying Ward data cancel the hit. Otherwise the hit goes through and
 * every Sentry or Host stack hears of it. Both per-mace calls go through the one registered Ward
 * and Sentry instances, so their state must live in each stack rather than in the item.
 */
package galreren;

import java.util.function.Function;

import galreren.item.BoltMaceItem;
import galreren.item.CoastMaceItem;
import galreren.item.DuneMaceItem;
import galreren.item.EyeMaceItem;
import galreren.item.FlowMaceItem;
import galreren.item.HostMaceItem;
import galreren.item.RaiserMaceItem;
import galreren.item.RibMaceItem;
import galreren.item.SentryMaceItem;
import galreren.item.ShaperMaceItem;
import galreren.item.SilenceMaceItem;
import galreren.item.SnoutMaceItem;
import galreren.item.SpireMaceItem;
import galreren.item.TideMaceItem;
import galreren.item.TrimMaceItem;
import galreren.item.VexMaceItem;
import galreren.item.WardMaceItem;
import galreren.item.WayfinderMaceItem;
import galreren.item.WildMaceItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1676;
import net.minecraft.class_1730;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class MaceTrims implements ModInitializer {
    /**
     * Namespace of every item id below, so every mace's id reads as this value, a colon and its
     * path.
     */
    public static final String MOD_ID = "mace-trims-gpvmk2us";

    // The Raiser Mace keeps the mod's first id
    public static final class_1792 RAISER_MACE_ITEM = register("galreren", RaiserMaceItem::new);
    /**
     * Static initialisers run in source order on class load, so every item is in the registry
     * before onInitialize hooks anything that reads these fields.
     */
    public static final class_1792 TIDE_MACE_ITEM = register("tide_mace", TideMaceItem::new);
    public static final class_1792 SHAPER_MACE_ITEM = register("shaper_mace", ShaperMaceItem::new);
    public static final class_1792 SILENCE_MACE_ITEM = register("silence_mace", SilenceMaceItem::new);
    public static final class_1792 EYE_MACE_ITEM = register("eye_mace", EyeMaceItem::new);
    public static final class_1792 BOLT_MACE_ITEM = register("bolt_mace", BoltMaceItem::new);
    public static final class_1792 RIB_MACE_ITEM = register("rib_mace", RibMaceItem::new);
    public static final class_1792 COAST_MACE_ITEM = register("coast_mace", CoastMaceItem::new);
    public static final class_1792 WILD_MACE_ITEM = register("wild_mace", WildMaceItem::new);
    public static final class_1792 WARD_MACE_ITEM = register("ward_mace", WardMaceItem::new);
    public static final class_1792 WAYFINDER_MACE_ITEM = register("wayfinder_mace", WayfinderMaceItem::new);
    public static final class_1792 SPIRE_MACE_ITEM = register("spire_mace", SpireMaceItem::new);
    public static final class_1792 DUNE_MACE_ITEM = register("dune_mace", DuneMaceItem::new);
    public static final class_1792 SNOUT_MACE_ITEM = register("snout_mace", SnoutMaceItem::new);
    public static final class_1792 SENTRY_MACE_ITEM = register("sentry_mace", SentryMaceItem::new);
    public static final class_1792 VEX_MACE_ITEM = register("vex_mace", VexMaceItem::new);
    public static final class_1792 FLOW_MACE_ITEM = register("flow_mace", FlowMaceItem::new);
    public static final class_1792 HOST_MACE_ITEM = register("host_mace", HostMaceItem::new);

    /**
     * Builds the id from MOD_ID and path, then builds settings whose registry key uses the same id
     * as the entry the item is registered under. The factory receives those settings, so each item
     * class adds only its behaviour. The return value is the registered item, which the static
     * fields keep.
     */
    private static class_1792 register(String path, Function<class_1792.class_1793, class_1792> factory) {
        class_2960 id = class_2960.method_60655(MOD_ID, path);
        class_1792.class_1793 settings = new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, id))
                .method_7889(1)
                .method_61649(15);
        return class_2378.method_10230(class_7923.field_41178, id, factory.apply(settings));
    }

    @Override
    public void onInitialize() {
        // Settings are registered before either hook, since both hooks read them on every call.
        MaceTrimsSettings.register();
        ServerTickEvents.END_SERVER_TICK.register(MaceTrims::onServerTick);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(MaceTrims::allowDamage);
    }

    /**
     * Both rules are read once per tick and shared by all players. For each player the order
     * matters: maces brought back from the ender chest land in the inventory first, so they count
     * toward the cap in the same tick, and any mace dropped over the cap is gone before tickMaces
     * runs.
     */
    private static void onServerTick(MinecraftServer server) {
        int maceCap = MaceTrimsSettings.getMaceCap(server);
        boolean allowEchesting = MaceTrimsSettings.isAllowEchesting(server);
        for (class_1657 player : server.method_3760().method_14571()) {
            if (!allowEchesting) {
                returnEchestedMaces(player);
            }
            // A cap of 0 means no cap; 0 is the default and never drops anything.
            if (maceCap > 0) {
                dropMacesOverCap(player, maceCap);
            }
            tickMaces(player);
        }
    }

    // Ticks each custom mace in the inventory the way HostMaceItem ticks an adopted power
    private static void tickMaces(class_1657 player) {
        class_1937 world = player.method_37908();
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Held is decided by identity with the main-hand or off-hand stack, so an equal stack
            // in another slot does not count as held.
            boolean held = stack == player.method_6047() || stack == player.method_6079();
            class_1792 item = stack.method_7909();
            // Only the first matching branch runs for each stack, and items with no branch here
            // get no per-tick call.
            if (item instanceof ShaperMaceItem shaperMace) {
                shaperMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof RibMaceItem ribMace) {
                ribMace.tickActiveEffect(world, player, stack);
                if (held) {
                    ribMace.tickHoldingEffect(world, player, stack);
                }
            } else if (item instanceof CoastMaceItem coastMace) {
                coastMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof WardMaceItem wardMace) {
                wardMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof WayfinderMaceItem wayfinderMace) {
                wayfinderMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof DuneMaceItem duneMace) {
                duneMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof SnoutMaceItem snoutMace) {
                snoutMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof SentryMaceItem sentryMace) {
                sentryMace.tickActiveEffect(world, player, stack);
            } else if (item instanceof FlowMaceItem flowMace) {
                flowMace.tickPassiveEffect(world, player, stack);
                if (held) {
                    flowMace.tickHoldingEffect(world, player, stack);
                }
            } else if (item instanceof SilenceMaceItem silenceMace) {
                if (held) {
                    silenceMace.tickHoldingEffect(world, player, stack);
                }
            } else if (item instanceof HostMaceItem hostMace) {
                // The Host gets the held flag instead of a branch on it, so its adopted power can
                // tick either way.
                hostMace.tickHostState(world, player, stack, held);
            }
        }
    }

    // Custom maces beyond the cap are dropped at the player; the vanilla mace is not counted
    private static void dropMacesOverCap(class_1657 player, int maceCap) {
        class_1661 inventory = player.method_31548();
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Short-circuit evaluation means count only grows on custom maces, so the first
            // maceCap of them in slot order stay. With the vanilla mace in slot 0 and custom maces
            // in slots 1 to 3 under a cap of 2, only slot 3 is dropped.
            if (stack.method_7909() instanceof TrimMaceItem && ++count > maceCap) {
                // The slot is cleared before the drop, so the stack never sits in the inventory
                // and on the ground at once.
                inventory.method_5447(i, class_1799.field_8037);
                player.method_7328(stack, false);
            }
        }
    }

    // Custom maces go back from the ender chest to the inventory, or to the ground when it is full
    private static void returnEchestedMaces(class_1657 player) {
        class_1730 enderChest = player.method_7274();
        for (int i = 0; i < enderChest.method_5439(); i++) {
            class_1799 stack = enderChest.method_5438(i);
            if (stack.method_7909() instanceof TrimMaceItem) {
                // Emptying the ender slot first keeps the stack in one place whether the insert
                // succeeds or the stack is dropped.
                enderChest.method_5447(i, class_1799.field_8037);
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false);
                }
            }
        }
    }

    // An active ward stops the damage and sends a projectile back; otherwise Sentry charges break, adopted ones too
    private static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        // Non-players always pass through unchanged.
        if (!(entity instanceof class_1657 player)) {
            return true;
        }
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // A Host that adopted the Ward keeps the Ward's data in its own stack
            class_1792 item = stack.method_7909();
            // isWardActive reads the stack it is given, so calling it on the registered Ward works
            // for every Ward or Host stack found.
            if ((item instanceof WardMaceItem || item instanceof HostMaceItem) && ((WardMaceItem) WARD_MACE_ITEM).isWardActive(stack)) {
                if (source.method_5526() instanceof class_1676 projectile) {
                    // Reversing the velocity sends the projectile straight back: a z speed of -2
                    // becomes 2.
                    projectile.method_18799(projectile.method_18798().method_1021(-1.0));
                    projectile.field_6037 = true;
                }
                // Returning false cancels the damage and ends the hook before the Sentry loop, so
                // a warded hit never breaks a Sentry charge.
                return false;
            }
        }
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Every Sentry or Host stack is told of the hit, not just the first, and the damage
            // still lands.
            if (stack.method_7909() instanceof SentryMaceItem || stack.method_7909() instanceof HostMaceItem) {
                ((SentryMaceItem) SENTRY_MACE_ITEM).onPlayerDamaged(player, stack);
            }
        }
        return true;
    }

    // The vanilla mace or any of the mod's
    public static boolean isAnyMace(class_1792 item) {
        return item == class_1802.field_49814 || item instanceof TrimMaceItem;
    }

    /**
     * Compares items by identity and stops at the first slot that matches; an empty inventory
     * gives false.
     */
    public static boolean hasSpecificMaceInInventory(class_1657 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909() == item) {
                return true;
            }
        }
        return false;
    }
}
