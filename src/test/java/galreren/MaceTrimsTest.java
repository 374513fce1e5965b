/*
 * Checks item registration, the settings command and each rule it controls, the Raiser and Silence
 * effects from any slot, and the client settings key and screen. Rule values are cached
 * statically, so after each test the cache is refreshed from a brand-new server. This keeps one
 * test's set commands from leaking into the next.
 */
package galreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

class MaceTrimsTest {
    final Fixture f = new Fixture();

    @AfterEach
    void resetCachedRules() {
        MaceTrimsSettings.refreshCached(new Fixture().server);
    }

    @Test
    void loaderRegistersTheEighteenMaces() {
        List<String> ids = List.of("galreren", "tide_mace", "shaper_mace", "silence_mace", "eye_mace", "bolt_mace", "rib_mace",
                "coast_mace", "wild_mace", "ward_mace", "wayfinder_mace", "spire_mace", "dune_mace", "snout_mace", "sentry_mace",
                "vex_mace", "flow_mace", "host_mace");
        for (String id : ids) {
            // Each id resolves in the item registry, counts as a mace, and prints as the mod id, a
            // colon and the path.
            class_1792 item = class_7923.field_41178.get(class_2960.method_60655(MaceTrims.MOD_ID, id));
            assertTrue(MaceTrims.isAnyMace(item), id);
            assertEquals(MaceTrims.MOD_ID + ":" + id, item.toString());
        }
        assertSame(MaceTrims.HOST_MACE_ITEM, class_7923.field_41178.get(class_2960.method_60655(MaceTrims.MOD_ID, "host_mace")));
    }

    @Test
    void settingsCommandNeedsLevelTwo() {
        class_2168 op = new class_2168(f.server, 2, null);
        assertEquals(1, f.server.runCommand(op, "macetrims settings"));
        // Level 2 succeeds with the four defaults: a cap of 0 hearts, enchanting on, a mace cap of
        // 0, and echesting allowed. Level 1 is refused with 0.
        assertEquals(List.of("--- Mace Trims Settings ---", "Damage cap (hearts): 0", "Maces enchantable: true",
                "Custom mace cap: 0", "Allow e-chesting modded maces: true"), op.feedback.stream().map(Object::toString).toList());
        assertEquals(0, f.run(1, "macetrims settings"));
    }

    @Test
    void setCommandsChangeTheirRulesAndRefuseBadValues() {
        assertEquals(1, f.run(2, "macetrims set damage_cap_hearts 4"));
        assertEquals(1, f.run(2, "macetrims set maces_enchantable false"));
        assertEquals(1, f.run(2, "macetrims set mace_cap 2"));
        assertEquals(1, f.run(2, "macetrims set allow_echesting false"));
        // Negative counts and a non-boolean are refused with 0, and the earlier values stay, as
        // the reads below show.
        assertEquals(0, f.run(2, "macetrims set damage_cap_hearts -1"));
        assertEquals(0, f.run(2, "macetrims set mace_cap -1"));
        assertEquals(0, f.run(2, "macetrims set allow_echesting maybe"));
        assertEquals(4, MaceTrimsSettings.getDamageCapHearts(f.server));
        assertFalse(MaceTrimsSettings.areMacesEnchantable(f.server));
        assertEquals(2, MaceTrimsSettings.getMaceCap(f.server));
        assertFalse(MaceTrimsSettings.isAllowEchesting(f.server));
    }

    @Test
    void damageCapCutsOnlyMaceDamage() {
        f.run(2, "macetrims set damage_cap_hearts 3");
        class_3222 attacker = f.join(2, 1, 0);
        attacker.setStackInHand(class_1268.field_5808, new class_1799(MaceTrims.BOLT_MACE_ITEM));
        f.player.method_64397(f.world, f.world.method_48963().method_48802(attacker), 15);
        // With a cap of 3 hearts, a 15-damage Bolt-mace hit takes 6, so health goes from 20 to 14.
        assertEquals(14, f.player.getHealth());
        f.tick(10); // past the hit's immunity

        // A projectile without a mace as its weapon, shot by a player holding the vanilla mace
        attacker.setStackInHand(class_1268.field_5808, new class_1799(class_1802.field_49814));
        class_1676 arrow = new class_1676(f.world);
        f.player.method_64397(f.world, new class_1282(class_8111.field_42345, arrow, attacker), 10);
        // Even though the arrow is no mace, 10 damage is cut to 6 because the attacker holds the
        // vanilla mace, so health goes from 14 to 8.
        assertEquals(8, f.player.getHealth());
        f.tick(10);

        attacker.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        f.player.method_64397(f.world, f.world.method_48963().method_48802(attacker), 7);
        // An empty-handed hit is not capped: 7 damage takes health from 8 to 1.
        assertEquals(1, f.player.getHealth());

        f.run(2, "macetrims set damage_cap_hearts 0");
        class_3222 other = f.join(2, 2, 0);
        attacker.setStackInHand(class_1268.field_5808, new class_1799(MaceTrims.BOLT_MACE_ITEM));
        other.method_64397(f.world, f.world.method_48963().method_48802(attacker), 15);
        // A cap of 0 means no cap, so the same 15-damage Bolt hit takes a fresh player from 20 to
        // 5.
        assertEquals(5, other.getHealth());
    }

    @Test
    void enchantingToggleCoversModdedAndVanillaMaces() {
        class_1799 modded = new class_1799(MaceTrims.WILD_MACE_ITEM), vanilla = new class_1799(class_1802.field_49814);
        class_1799 other = new class_1799(new class_1792(new class_1792.class_1793().method_61649(10)));
        f.run(2, "macetrims set maces_enchantable false");
        // With the toggle off, the modded and vanilla maces lose enchantability, while the
        // unrelated item keeps it.
        assertFalse(modded.method_7923());
        assertFalse(vanilla.method_7923());
        assertTrue(other.method_7923());
        f.run(2, "macetrims set maces_enchantable true");
        assertTrue(modded.method_7923());
        assertTrue(vanilla.method_7923());
    }

    @Test
    void raiserMaceAnywhereStopsFallDamageOnly() {
        class_1282 fall = new class_1282(class_8111.field_42345, null, null);
        f.player.method_31548().method_5447(20, new class_1799(MaceTrims.RAISER_MACE_ITEM));
        // The fall source has no entities, and the Raiser mace in slot 20 cancels it, leaving
        // health at 20. A player's 5-damage hit still lands. A player without the mace takes the
        // full 5.
        assertFalse(f.player.method_64397(f.world, fall, 5));
        assertEquals(20, f.player.getHealth());
        f.player.method_64397(f.world, f.world.method_48963().method_48802(f.join(2, 1, 0)), 5);
        assertEquals(15, f.player.getHealth());

        class_3222 without = f.join(2, 2, 0);
        assertTrue(without.method_64397(f.world, fall, 5));
        assertEquals(15, without.getHealth());
    }

    @Test
    void silenceMaceMutesItsCarrier() {
        f.player.method_31548().method_5447(30, new class_1799(MaceTrims.SILENCE_MACE_ITEM));
        f.player.method_5783(class_3417.field_14550, 1, 1);
        // The carrier's sound is not recorded, while another player's same sound is.
        assertTrue(f.player.sounds.isEmpty());
        class_3222 other = f.join(2, 1, 0);
        other.method_5783(class_3417.field_14550, 1, 1);
        assertEquals(List.of(class_3417.field_14550), other.sounds);
    }

    /**
     * Without inWorld the client has no world or player set, which the key test expects to stop
     * the screen from opening.
     */
    class_310 client(int permissionLevel, boolean inWorld) {
        class_3222 serverPlayer = f.join(permissionLevel, 1, 0);
        class_310 client = new class_310(f.server);
        if (inWorld) {
            client.field_1687 = f.world;
            client.field_1724 = new class_746(f.world, new class_634(serverPlayer));
            client.field_1724.permissionLevel = permissionLevel;
        }
        return client;
    }

    class_437 pressSettingsKey(class_310 client) {
        // Presses key code 79, then ticks the client so it handles the press, and returns whatever
        // screen is showing.
        class_304.onKeyPressed(79);
        client.tick();
        return client.field_1755;
    }

    @Test
    void settingsKeyOpensTheScreenForOperatorsInAWorld() {
        class_310 client = client(2, true);
        class_437 parent = new class_437(null) {};
        client.method_1507(parent);
        assertTrue(pressSettingsKey(client) instanceof MaceSettingsScreen);
        // A client with no world, or one at level 1, shows no screen at all.
        assertNull(pressSettingsKey(client(2, false)));
        assertNull(pressSettingsKey(client(1, true)));
    }

    class_4185 button(class_437 screen, String label) {
        // Finds the first widget whose label matches exactly; orElseThrow makes a bare call an
        // assertion that the label is shown.
        return screen.children.stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void settingsScreenChangesRulesThroughTheCommand() {
        class_310 client = client(2, true);
        class_437 parent = new class_437(null) {};
        client.method_1507(parent);
        MaceSettingsScreen screen = new MaceSettingsScreen(parent);
        client.method_1507(screen);

        // Children run minus, label, plus for the damage cap at 0 to 2, then the enchant toggle at
        // 3, so index 4 is the mace cap's minus.
        screen.children.get(2).press(); // + on the damage cap
        screen.children.get(2).press(); // again, before the server has had the first
        f.tick(1);
        // Both pluses reach the server in one tick and give 2, because the screen counts from its
        // sent value.
        assertEquals(2, MaceTrimsSettings.getDamageCapHearts(f.server));
        button(screen, "Damage cap (hearts): 2");
        button(screen, "Maces enchantable: true").press();
        f.tick(1);
        assertFalse(MaceTrimsSettings.areMacesEnchantable(f.server));
        button(screen, "Maces enchantable: false").press();
        f.tick(1);
        assertTrue(MaceTrimsSettings.areMacesEnchantable(f.server));
        screen.children.get(4).press(); // - on the mace cap at 0
        f.tick(1);
        // Minus at 0 sends 0, so the cap stays at 0.
        assertEquals(0, MaceTrimsSettings.getMaceCap(f.server));
        button(screen, "Custom mace cap: 0");
        button(screen, "Done").press();
        assertSame(parent, client.field_1755);
    }
}
