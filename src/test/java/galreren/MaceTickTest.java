/*
 * Checks the per-tick behaviour of each mace by sneak-using it, ticking the server a known number
 * of times, and asserting on blocks, mob health and velocity, status effects, and chat messages.
 * It also checks the damage hook's Ward and Sentry paths, including a Host seeded to adopt each of
 * them, and the tick hook's cap and ender-chest rules. Each test gets a fresh Fixture with the
 * player at the origin.
 */
package galreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

class MaceTickTest {
    final Fixture f = new Fixture();

    /**
     * Searches every message, for cases where a later message would hide the one sought from
     * lastMessage.
     */
    boolean said(String text) {
        return f.player.messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    /**
     * Entities of class_1542 in the world, whose stack field tests compare to what was dropped.
     */
    List<class_1542> drops() {
        return f.world.entities.stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).toList();
    }

    @Test
    void shaperClearsPlantsNearbyForFiveSeconds() {
        class_2338 plant = new class_2338(2, 64, 1), sand = new class_2338(1, 64, 1), farPlant = new class_2338(4, 64, 0);
        f.world.method_8501(plant, class_2246.field_10479.method_9564());
        f.world.method_8501(farPlant, class_2246.field_10479.method_9564());
        f.world.method_8501(sand, class_2246.field_10102.method_9564());
        f.hold(MaceTrims.SHAPER_MACE_ITEM);
        f.sneakUse();
        // After 5 ticks only the plant within range is cleared: the sand stays, and so does the
        // plant 4 blocks away. The effect ends after 100 ticks in total.
        f.tick(5);
        assertTrue(f.world.method_8320(plant).method_26215());
        assertTrue(f.world.method_8320(sand).method_27852(class_2246.field_10102));
        assertTrue(f.world.method_8320(farPlant).method_27852(class_2246.field_10479));
        f.tick(95);
        assertEquals("§7Shaper Mace effect ended.", f.lastMessage());
    }

    @Test
    void ribDrainsLiquidsAndGuardsItsHolderFromFire() {
        class_2338 water = new class_2338(1, 64, 0), lava = new class_2338(0, 63, -3);
        f.world.method_8501(water, class_2246.field_10382.method_9564());
        f.world.method_8501(lava, class_2246.field_10164.method_9564());
        f.hold(MaceTrims.RIB_MACE_ITEM);
        f.sneakUse();
        f.tick(5);
        assertTrue(f.world.method_8320(water).method_26215());
        assertTrue(f.world.method_8320(lava).method_26215());
        // Both liquids are gone within 5 ticks, and holding the mace keeps the effect read here at
        // a 120-tick duration.
        assertEquals(120, f.player.effects.get(class_1294.field_5918).duration);
    }

    @Test
    void coastPullsNearbyMobsUntilItDissipates() {
        class_1309 near = f.mob(2, 64, 0), far = f.mob(5, 64, 0);
        f.hold(MaceTrims.COAST_MACE_ITEM);
        f.sneakUse();
        f.tick(1);
        // The mob 2 blocks east is pulled west at 0.15 in one tick, while the mob 5 blocks away
        // and the user stay still. The whirlpool ends after 100 ticks.
        assertEquals(-0.15, near.method_18798().field_1352, 1e-9);
        assertEquals(0, far.method_18798().field_1352);
        assertEquals(0, f.player.method_18798().field_1352);
        f.tick(99);
        assertEquals("§7Coast Mace whirlpool dissipated.", f.lastMessage());
    }

    @Test
    void dunePrimedInTheAirStrikesOnLanding() {
        class_1309 mob = f.mob(2, 64, 0);
        f.hold(MaceTrims.DUNE_MACE_ITEM);
        f.player.setOnGround(false);
        f.sneakUse();
        // While the player stays airborne, three ticks do nothing. The first grounded tick
        // strikes: health goes from 20 to 14 and the mob is thrown away from the player along x.
        f.tick(3);
        assertEquals(20, mob.getHealth());
        f.player.setOnGround(true);
        f.tick(1);
        assertEquals(14, mob.getHealth());
        assertTrue(mob.method_18798().field_1352 > 1);
        assertEquals("§6Dune Mace shockwave hit 1 enemies!", f.lastMessage());
        f.player.setOnGround(false);
        f.sneakUse();
        assertEquals("§6Dune Mace on cooldown: 60 seconds remaining", f.lastMessage());
    }

    @Test
    void flowChainEndsOnLandingThenCoolsDown() {
        class_1799 stack = f.hold(MaceTrims.FLOW_MACE_ITEM);
        class_1309 mob = f.mob(1, 64, 0);
        // One held tick gives the effect at amplifier 0 before any hit.
        f.tick(1);
        assertEquals(0, f.player.effects.get(class_1294.field_5904).amplifier);
        f.player.setOnGround(false);
        stack.method_7909().method_7873(stack, mob, f.player);
        stack.method_7909().method_7873(stack, mob, f.player);
        // Two airborne hits build a chain, and touching the ground ends it on the next tick with a
        // 20 s cooldown. Hits during the cooldown only repeat the cooldown message and leave
        // health unchanged.
        f.player.setOnGround(true);
        f.tick(1);
        assertTrue(f.lastMessage().contains("Flow chain ended"));
        assertTrue(f.lastMessage().contains("Cooldown: 20s"));
        float health = mob.getHealth();
        stack.method_7909().method_7873(stack, mob, f.player);
        stack.method_7909().method_7873(stack, mob, f.player);
        assertEquals("§7Flow Combo Cooldown: §c20s", f.lastMessage());
        assertEquals(health, mob.getHealth());
    }

    @Test
    void silenceHiddenOnlyWhileHeld() {
        f.hold(MaceTrims.SILENCE_MACE_ITEM);
        class_3222 carrier = f.join(2, 5, 5);
        // Slot 10 is not a hand slot, so the carrier's mace is ticked but never as held.
        carrier.method_31548().method_5447(10, new class_1799(MaceTrims.SILENCE_MACE_ITEM));
        f.tick(1);
        assertEquals(120, f.player.effects.get(class_1294.field_5905).duration);
        assertNull(carrier.effects.get(class_1294.field_5905));
    }

    @Test
    void snoutRageLowersShieldsWithinThreeBlocks() {
        // The shield is a plain item, so only its minecraft:shield key marks it as a shield here.
        class_1792 shield = new class_1792(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", "shield"))));
        class_3222 near = f.join(2, 2, 0), far = f.join(2, 5, 0);
        for (class_3222 blocker : List.of(near, far)) {
            blocker.setStackInHand(class_1268.field_5808, new class_1799(shield));
            blocker.method_6019(class_1268.field_5808);
        }
        f.hold(MaceTrims.SNOUT_MACE_ITEM);
        f.sneakUse();
        f.tick(1);
        // Within three blocks the blocker is made to stop using the shield, and the shield gets a
        // 100-tick cooldown. The blocker 5 blocks away keeps blocking, with no cooldown.
        assertFalse(near.method_6115());
        assertEquals(100, near.method_7357().cooldowns.get(shield));
        assertTrue(far.method_6115());
        assertTrue(far.method_7357().cooldowns.isEmpty());
    }

    @Test
    void wayfinderMarkEndsAndSentryChargesToReady() {
        f.mob(0, 64, 3);
        f.hold(MaceTrims.WAYFINDER_MACE_ITEM);
        f.sneakUse();
        // Moving the Wayfinder stack into slot 1 keeps it ticking, because tickMaces walks the
        // whole inventory, while the Sentry takes the hand.
        f.player.method_31548().method_5447(1, f.player.method_6047());
        f.hold(MaceTrims.SENTRY_MACE_ITEM);
        f.sneakUse();
        f.tick(100);
        // 100 of the Sentry's 1000 charging ticks read as 10%. The Wayfinder mark ends by tick
        // 200, and the Sentry is ready at tick 1000.
        assertTrue(f.lastMessage().endsWith("§6] 10%"));
        f.tick(100);
        assertTrue(said("§7Wayfinder Mace tracking ended."));
        f.tick(800);
        assertTrue(f.lastMessage().startsWith("§6SENTRY READY!"));
    }

    @Test
    void hostReturnsToHostFormAfterTheUsedPowersCooldown() {
        f.mob(0, 64, 3);
        class_1799 stack = f.hold(MaceTrims.HOST_MACE_ITEM);
        f.sneakUse(); // the world's random adopts the Wayfinder power
        assertEquals(class_2960.method_60655(MaceTrims.MOD_ID, "wayfinder_mace"), stack.method_58694(class_9334.field_54199));
        f.sneakUse();
        // The Wayfinder effect ends within 1499 ticks, but the Host only reverts on tick 1500. At
        // that point its field_54199 component goes back from the Wayfinder id to its own id.
        f.tick(1499);
        assertTrue(said("Wayfinder Mace tracking ended."));
        assertFalse(said("returned to host form"));
        f.tick(1);
        assertEquals("§7Host Mace returned to host form. Ready to adopt a new power.", f.lastMessage());
        assertEquals(class_2960.method_60655(MaceTrims.MOD_ID, "host_mace"), stack.method_58694(class_9334.field_54199));
    }

    @Test
    void wardBlocksDamageAndReflectsArrowsForFiveSeconds() {
        class_1676 arrow = new class_1676(f.world);
        arrow.method_18800(0, 0, -2);
        // The arrow is the direct source, and a mob 10 blocks away is the attacker.
        class_1282 hit = new class_1282(new class_5321<>(class_2960.method_60655("minecraft", "damage_type"),
                class_2960.method_60655("minecraft", "arrow")), arrow, f.mob(0, 64, 10));
        f.hold(MaceTrims.WARD_MACE_ITEM);
        f.sneakUse();
        // While the Ward is active, the hit is refused, health stays at 20, and the arrow's z
        // speed flips from -2 to 2. After 100 ticks the same 4-damage hit lands, and health drops
        // from 20 to 16.
        assertFalse(f.player.method_64397(f.world, hit, 4));
        assertEquals(20, f.player.getHealth());
        assertEquals(2, arrow.method_18798().field_1350);
        f.tick(100);
        assertEquals("§7Ward Mace protection ended.", f.lastMessage());
        assertTrue(f.player.method_64397(f.world, hit, 4));
        assertEquals(16, f.player.getHealth());

        // A Host that adopted and fired the Ward
        Fixture g = new Fixture(MaceUseTest.seed(r -> r.method_43048(17) == 9));
        g.hold(MaceTrims.HOST_MACE_ITEM);
        g.sneakUse();
        g.sneakUse();
        assertFalse(g.player.method_64397(g.world, g.world.method_48963().method_48802(g.join(2, 1, 0)), 3));
        assertEquals(20, g.player.getHealth());
    }

    @Test
    void sentryChargeBreaksOnDamage() {
        f.hold(MaceTrims.SENTRY_MACE_ITEM);
        f.sneakUse();
        f.tick(20);
        // A 2-damage hit 20 ticks into the charge cancels it and still lands, so health goes from
        // 20 to 18. The next use reports a 60-second cooldown.
        f.player.method_64397(f.world, f.world.method_48963().method_48802(f.join(2, 1, 0)), 2);
        assertEquals("§cSENTRY CANCELED - Took damage!", f.lastMessage());
        assertEquals(18, f.player.getHealth());
        f.sneakUse();
        assertEquals("§cSentry Mace on cooldown: 60 seconds remaining", f.lastMessage());

        // A Host that adopted and fired the Sentry
        Fixture g = new Fixture(MaceUseTest.seed(r -> r.method_43048(17) == 14));
        g.hold(MaceTrims.HOST_MACE_ITEM);
        g.sneakUse();
        g.sneakUse();
        g.tick(20);
        g.player.method_64397(g.world, g.world.method_48963().method_48802(g.join(2, 1, 0)), 2);
        assertEquals("§cSENTRY CANCELED - Took damage!", g.lastMessage());
    }

    @Test
    void maceCapDropsCustomMacesBeyondIt() {
        class_1661 inventory = f.player.method_31548();
        inventory.method_5447(0, new class_1799(class_1802.field_49814));
        for (class_1792 mace : List.of(MaceTrims.EYE_MACE_ITEM, MaceTrims.BOLT_MACE_ITEM, MaceTrims.SPIRE_MACE_ITEM)) {
            // Each custom mace goes into the first free slot after the vanilla one, so they fill
            // slots 1 to 3.
            inventory.method_7394(new class_1799(mace));
        }
        f.tick(1);
        // The default cap of 0 drops nothing.
        assertTrue(drops().isEmpty());
        f.run(2, "macetrims set mace_cap 2");
        f.tick(1);
        // Under a cap of 2 the vanilla mace is not counted, so the Eye and Bolt maces stay and the
        // Spire in slot 3 is dropped.
        assertEquals(1, drops().size());
        assertSame(MaceTrims.SPIRE_MACE_ITEM, drops().get(0).stack.method_7909());
        assertTrue(inventory.method_5438(3).method_7960());
        assertSame(class_1802.field_49814, inventory.method_5438(0).method_7909());
    }

    @Test
    void echestedMacesComeBackWhenTheRuleForbidsThem() {
        class_1799 kept = new class_1799(MaceTrims.VEX_MACE_ITEM), overflow = new class_1799(MaceTrims.WILD_MACE_ITEM);
        f.player.method_7274().method_5447(4, kept);
        f.tick(1);
        assertSame(kept, f.player.method_7274().method_5438(4));
        f.run(2, "macetrims set allow_echesting false");
        f.tick(1);
        // Once the rule forbids it, the Vex mace moves into the first free inventory slot, 0, and
        // its ender slot empties.
        assertSame(kept, f.player.method_31548().method_5438(0));
        assertTrue(f.player.method_7274().method_5438(4).method_7960());

        // Slots 1 to 35 get vanilla maces, with slot 0 already holding the Vex, so the 36 main
        // slots are full. The Wild mace then has nowhere to go but the ground.
        for (int i = 1; i < 36; i++) f.player.method_31548().method_5447(i, new class_1799(class_1802.field_49814));
        f.player.method_7274().method_5447(0, overflow);
        f.tick(1);
        assertSame(overflow, drops().get(0).stack);
        assertTrue(f.player.method_7274().method_5438(0).method_7960());
    }
}
