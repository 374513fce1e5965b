/*
 * Registers four world gamerules for the mace features and an op-only /macetrims command tree that
 * lists or sets them. Every setter writes the gamerule on the server and then calls refreshCached
 * so the static volatile mirror matches. Getters that take a server reread all four rules before
 * returning. areMacesEnchantableCached returns whatever the last refresh stored, for callers
 * without a server reference. The gamerules hold the real values; the cached fields only hold
 * copies.
 */
package galreren;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class MaceTrimsSettings {
    // Custom gamerule for damage cap (0 = no cap, in hearts)
    public static final class_1928.class_4313<class_1928.class_4312> DAMAGE_CAP_HEARTS_RULE = GameRuleRegistry.register(
            "maceTrimsDamageCapHearts",
            class_1928.class_5198.field_24094,
            GameRuleFactory.createIntRule(0) // 0 = no cap
    );

    // Custom gamerule for whether maces are enchantable
    public static final class_1928.class_4313<class_1928.class_4310> MACES_ENCHANTABLE_RULE = GameRuleRegistry.register(
            "maceTrimsMacesEnchantable",
            class_1928.class_5198.field_24094,
            GameRuleFactory.createBooleanRule(true)
    );

    // Custom gamerule for mace count cap (0 = no cap, otherwise max number of maces allowed)
    public static final class_1928.class_4313<class_1928.class_4312> MACE_CAP_RULE = GameRuleRegistry.register(
            "maceTrimsMaceCap",
            class_1928.class_5198.field_24094,
            GameRuleFactory.createIntRule(0) // 0 = no cap
    );

    // Custom gamerule for whether modded maces can be stored in ender chests
    public static final class_1928.class_4313<class_1928.class_4310> ALLOW_ECHEST_RULE = GameRuleRegistry.register(
            "maceTrimsAllowEchesting",
            class_1928.class_5198.field_24094,
            GameRuleFactory.createBooleanRule(true) // true = allow in echests (default)
    );

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private MaceTrimsSettings() {}

    // Cached mirror of the server's gamerule values.
    private static volatile int cachedDamageCapHearts = 0; // 0 = no cap
    /**
     * Each default matches its rule's default value, so reads before any refresh agree with a
     * fresh world. Because the fields are volatile, a refresh on one thread is visible to readers
     * on other threads.
     */
    private static volatile boolean cachedMacesEnchantable = true;
    private static volatile int cachedMaceCap = 0; // 0 = no cap
    private static volatile boolean cachedAllowEchesting = true;

    /**
     * Hooks the command tree into Fabric's command registration event; the tree itself is built
     * inside the callback.
     */
    public static void register() {
        // Register a simple command family: /macetrims set <key> <value> and /macetrims settings
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                class_2170.method_9247("macetrims")
                    .requires(source -> source.method_9259(2)) // require op level 2
                    .then(class_2170.method_9247("settings")
                        .executes(ctx -> {
                            sendSettings(ctx.getSource());
                            // Brigadier takes the returned int as the command result; 1 marks one
                            // successful run.
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9247("damage_cap_hearts")
                            .then(class_2170.method_9244("hearts", IntegerArgumentType.integer(0))
                                .executes(ctx -> {
                                    // IntegerArgumentType.integer(0) makes Brigadier reject
                                    // negative input before this handler runs, so hearts is always
                                    // 0 or more; there is no upper bound.
                                    int hearts = IntegerArgumentType.getInteger(ctx, "hearts");
                                    // set gamerule value into server gamerules
                                    ctx.getSource().method_9211()
                                        .method_3767().method_20746(DAMAGE_CAP_HEARTS_RULE)
                                        .method_35236(hearts, ctx.getSource().method_9211());
                                    // Runs after the gamerule write so the mirror picks up the new
                                    // value. It copies all four rules, not just this one.
                                    refreshCached(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Mace damage cap set to " + hearts + " hearts (0 = no cap)."), true);
                                    return 1;
                                })
                            )
                        )
                        .then(class_2170.method_9247("maces_enchantable")
                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // Follows the same write-then-refresh order as the integer
                                    // setters; refreshing first would leave the mirror holding the
                                    // old value.
                                    ctx.getSource().method_9211()
                                        .method_3767().method_20746(MACES_ENCHANTABLE_RULE)
                                        .method_20758(enabled, ctx.getSource().method_9211());
                                    refreshCached(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Mace enchanting set to " + enabled + "."), true);
                                    return 1;
                                })
                            )
                        )
                        .then(class_2170.method_9247("mace_cap")
                            .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                                .executes(ctx -> {
                                    int count = IntegerArgumentType.getInteger(ctx, "count");
                                    // Count 0 passes the integer(0) bound and, per the rule's
                                    // comment, means no cap.
                                    ctx.getSource().method_9211()
                                        .method_3767().method_20746(MACE_CAP_RULE)
                                        .method_35236(count, ctx.getSource().method_9211());
                                    refreshCached(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Custom mace cap set to " + count + " (0 = no cap)."), true);
                                    return 1;
                                })
                            )
                        )
                        .then(class_2170.method_9247("allow_echesting")
                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // Mirrors the maces_enchantable branch but writes the
                                    // ender-chest rule.
                                    ctx.getSource().method_9211()
                                        .method_3767().method_20746(ALLOW_ECHEST_RULE)
                                        .method_20758(enabled, ctx.getSource().method_9211());
                                    refreshCached(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Modded mace ender chest usage set to " + enabled + "."), true);
                                    return 1;
                                })
                            )
                        )
                    )
            );
        });
    }

    /**
     * Refreshes before printing, so the listing shows current gamerule values even when they were
     * changed with the vanilla /gamerule command instead of these subcommands.
     */
    private static void sendSettings(class_2168 source) {
        var server = source.method_9211();
        refreshCached(server);
        source.method_9226(() -> class_2561.method_43470("--- Mace Trims Settings ---"), false);
        source.method_9226(() -> class_2561.method_43470("Damage cap (hearts): " + cachedDamageCapHearts), false);
        source.method_9226(() -> class_2561.method_43470("Maces enchantable: " + cachedMacesEnchantable), false);
        source.method_9226(() -> class_2561.method_43470("Custom mace cap: " + cachedMaceCap), false);
        source.method_9226(() -> class_2561.method_43470("Allow e-chesting modded maces: " + cachedAllowEchesting), false);
    }

    /**
     * Reads all four rules even when a getter needs only one. With a null server it returns
     * without touching the mirror, so each getter then falls back to the last stored value, or to
     * the defaults if nothing was ever stored.
     */
    public static void refreshCached(net.minecraft.server.MinecraftServer server) {
        if (server == null) return;
        cachedDamageCapHearts = server.method_3767().method_20746(DAMAGE_CAP_HEARTS_RULE).method_20763();
        cachedMacesEnchantable = server.method_3767().method_20746(MACES_ENCHANTABLE_RULE).method_20753();
        cachedMaceCap = server.method_3767().method_20746(MACE_CAP_RULE).method_20763();
        cachedAllowEchesting = server.method_3767().method_20746(ALLOW_ECHEST_RULE).method_20753();
    }

    /**
     * Example: after /macetrims set damage_cap_hearts 5 this returns 5. With a null server it
     * returns the previously cached value instead.
     */
    public static int getDamageCapHearts(net.minecraft.server.MinecraftServer server) {
        refreshCached(server);
        return cachedDamageCapHearts;
    }

    public static boolean areMacesEnchantable(net.minecraft.server.MinecraftServer server) {
        refreshCached(server);
        return cachedMacesEnchantable;
    }

    public static int getMaceCap(net.minecraft.server.MinecraftServer server) {
        refreshCached(server);
        return cachedMaceCap;
    }

    public static boolean isAllowEchesting(net.minecraft.server.MinecraftServer server) {
        refreshCached(server);
        return cachedAllowEchesting;
    }
    
    // Cached enchantable state (use when server reference not available)
    public static boolean areMacesEnchantableCached() {
        // Never refreshes, so until some call reaches refreshCached with a server this returns the
        // default true.
        return cachedMacesEnchantable;
    }
}
