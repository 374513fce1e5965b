/*
 * Drives each mace's sneak-use and on-hit through a test fixture, then checks the effects, health,
 * velocities, spawned entities, sounds and chat messages that result. Each test puts one mace in
 * the fixture player's hand and sets up mobs, blocks, flags or world time. It then calls sneakUse
 * or the item's on-hit hook and reads back the state. Cooldowns are checked by advancing the
 * world's time in ticks and reading the remaining seconds from the player's last message. The two
 * tests that depend on random draws build their own fixture from a seed found by searching for one
 * whose generator draws as needed.
 */
package galreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;

import galreren.item.HostMaceItem;

import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1669;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

// Each mace's sneak-use and on-hit as the game calls them
class MaceUseTest {
    /**
     * JUnit makes a new test instance for each test method by default, so each test starts from
     * its own fixture, world time and message list.
     */
    final Fixture f = new Fixture();

    /**
     * Fails with the effect type as its message when the entity lacks that effect; otherwise
     * amplifier and duration, in ticks, must match exactly.
     */
    static void assertEffect(class_1309 entity, class_1291 type, int amplifier, int duration) {
        class_1293 effect = entity.effects.get(type);
        assertNotNull(effect, type.toString());
        assertEquals(amplifier, effect.amplifier, type.toString());
        assertEquals(duration, effect.duration, type.toString());
    }

    /**
     * Each component is compared within 1e-6, which leaves room for the cosine and normalised
     * vectors the vex and wild tests expect.
     */
    static void assertVelocity(class_1297 entity, double x, double y, double z) {
        class_243 v = entity.method_18798();
        assertEquals(x, v.field_1352, 1e-6);
        assertEquals(y, v.field_1351, 1e-6);
        assertEquals(z, v.field_1350, 1e-6);
    }

    // The player's last message without its formatting codes
    static String said(class_1657 player) {
        // Strips each "§" together with the one character after it. With no messages it gives "",
        // so a message check fails instead of throwing.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString().replaceAll("§.", "");
    }

    // The first world seed whose random draws as asked
    static long seed(Predicate<class_5819> draws) {
        // Tries seeds 0, 1, 2 and so on, each with a new generator, so the predicate sees that
        // seed's first draws in order; the search goes on until some seed matches.
        return LongStream.iterate(0, s -> s + 1).filter(s -> draws.test(new class_5819(s))).findFirst().getAsLong();
    }

    static void hit(class_1799 stack, class_1309 target, class_1657 attacker) {
        // Runs only the item's on-hit hook, with no damage from the hit itself, so any health lost
        // here comes from the mace alone.
        stack.method_7909().method_7873(stack, target, attacker);
    }

    // The game's attack: the hit's own damage lands, then the item's on-hit
    void attack(class_1799 stack, class_1309 target, float damage) {
        // Base damage lands before the hook, so a mace's bonus adds on top: 6 damage takes 20
        // health to 14, and anything below 14 is the bonus.
        target.method_64397(f.world, f.world.method_48963().method_48802(f.player), damage);
        hit(stack, target, f.player);
    }

    void sand(int x, int y, int z) {
        f.world.method_8501(new class_2338(x, y, z), class_2246.field_10102.method_9564());
    }

    @Test
    void boltStunsOnlyOnAFallingHitAndCoolsDown() {
        class_1799 stack = f.hold(MaceTrims.BOLT_MACE_ITEM);
        class_3222 target = f.join(0, 1, 0);
        // A hit while grounded with no fall distance neither stuns nor sends any message.
        hit(stack, target, f.player);
        assertTrue(target.effects.isEmpty());
        assertTrue(f.player.messages.isEmpty());

        f.player.setOnGround(false);
        // Leaving the ground with a fall distance of 2 makes the next hit a falling hit.
        f.player.field_6017 = 2;
        hit(stack, target, f.player);
        // All three effects last 60 ticks, the 3 seconds the message states.
        assertEffect(target, class_1294.field_5909, 255, 60);
        assertEffect(target, class_1294.field_5913, -10, 60);
        assertEffect(target, class_1294.field_5901, 5, 60);
        assertEquals("Bolt Mace activated! Target stunned for 3 seconds!", said(f.player));
        assertEquals("You have been stunned by a Bolt Mace!", said(target));

        // 100 ticks is 5 seconds, and 15 remain, so the Bolt cooldown is 20 seconds; a hit during
        // it applies nothing, even to a new mob.
        f.world.time += 100;
        class_1309 mob = f.mob(1, 64, 1);
        hit(stack, mob, f.player);
        assertTrue(mob.effects.isEmpty());
        assertEquals("Bolt Mace on cooldown: 15 seconds remaining", said(f.player));
    }

    @Test
    void duneIsPrimedOnlyInTheAir() {
        f.hold(MaceTrims.DUNE_MACE_ITEM);
        // On the ground the use fails and plays no sound.
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Dune Mace can only be activated while in the air!", said(f.player));
        assertTrue(f.world.sounds.isEmpty());

        f.player.setOnGround(false);
        assertEquals(class_1269.field_5812, f.sneakUse());
        assertEquals("Dune Mace primed! Next landing will create a sandy shockwave!", said(f.player));
        f.sneakUse();
        assertEquals("Dune Mace is already primed for landing!", said(f.player));
        // The two uses in the air leave two sounds in all.
        assertEquals(2, f.world.sounds.size());
    }

    @Test
    void eyeBlindsAndRevealsMobsWithinTenBlocks() {
        f.hold(MaceTrims.EYE_MACE_ITEM);
        // Distances from the player are about 6 for near, 9.2 for below (2 down, 9 back) and 15
        // for far; only the first two are within 10.
        class_1309 near = f.mob(6, 64, 0), below = f.mob(0, 62, -9), far = f.mob(15, 64, 0);
        assertEquals(class_1269.field_5812, f.sneakUse());
        for (class_1309 mob : List.of(near, below)) {
            assertEffect(mob, class_1294.field_5919, 0, 100);
            assertEffect(mob, class_1294.field_5912, 0, 200);
        }
        assertTrue(far.effects.isEmpty());
        // The user is not among the entities affected.
        assertTrue(f.player.effects.isEmpty());
        assertEquals("Eye Mace activated! Affected 2 entities within 10 blocks.", said(f.player));
    }

    @Test
    void flowChainAddsDamageFromTheSecondHit() {
        class_1799 stack = f.hold(MaceTrims.FLOW_MACE_ITEM);
        class_1309 mob = f.mob(1, 64, 0);
        // The first hit only starts the chain and deals no damage.
        hit(stack, mob, f.player);
        assertEquals(20, mob.getHealth());
        assertEquals("Flow Chain started! Stay airborne for more hits.", said(f.player));
        attack(stack, mob, 6);
        // 6 base damage takes health to 14, and the second link adds 10% of 6, which is 0.6,
        // leaving 13.4.
        assertEquals(13.4f, mob.getHealth(), 1e-5);
        assertEquals("Flow Chain x2 (+10%)", said(f.player));
    }

    @Test
    void hostAdoptsARandomPowerFiresItOnceThenCoolsDown() {
        // Uses the first seed whose first draw with bound 17 is 0; the note says this picks
        // Raiser.
        Fixture g = new Fixture(seed(r -> r.method_43048(17) == 0)); // the first power listed, Raiser
        class_1799 stack = g.hold(MaceTrims.HOST_MACE_ITEM);
        HostMaceItem host = (HostMaceItem) MaceTrims.HOST_MACE_ITEM;
        // The first use only adopts a power, with no effect; the message and the tooltip show
        // which power.
        assertEquals(class_1269.field_5812, g.sneakUse());
        assertEquals("Host Mace adopted power: Raiser", said(g.player));
        List<String> tooltip = new ArrayList<>();
        // The other arguments are passed as null; each tooltip line is collected as text with its
        // § codes kept.
        host.method_67187(stack, null, null, text -> tooltip.add(text.getString()), null);
        assertEquals(List.of("§bAdopted Power: §fRaiser"), tooltip);
        assertTrue(g.player.effects.isEmpty());

        // The second use fires the adopted power, gives the same effect as the Raiser Mace and
        // marks the power as used.
        assertEquals(class_1269.field_5812, g.sneakUse());
        assertEffect(g.player, class_1294.field_5902, 27, 20);
        assertTrue(host.isPowerUsed(stack));

        g.player.effects.clear();
        // 200 ticks is 10 seconds, and 20 seconds remain, which matches the Raiser Mace's
        // 30-second cooldown.
        g.world.time += 200;
        g.sneakUse();
        assertEquals("Raiser power cooling down: 20 seconds", said(g.player));
        assertTrue(g.player.effects.isEmpty());
    }

    @Test
    void raiserLevitatesThenCoolsDownForThirtySeconds() {
        f.hold(MaceTrims.RAISER_MACE_ITEM);
        assertEquals(class_1269.field_5812, f.sneakUse());
        assertEffect(f.player, class_1294.field_5902, 27, 20);
        assertEquals("Raiser Mace activated! Launching upward...", said(f.player));

        f.player.effects.clear();
        // 100 ticks (5 seconds) later, 25 seconds remain, so the cooldown is 30 seconds; the
        // refused use returns failure and gives no effect.
        f.world.time += 100;
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Raiser Mace on cooldown: 25 seconds remaining", said(f.player));
        assertTrue(f.player.effects.isEmpty());
        assertEquals(2, f.world.sounds.size());
    }

    @Test
    void sentryChargeAddsDamageToTheNextHitOnly() {
        class_1799 stack = f.hold(MaceTrims.SENTRY_MACE_ITEM);
        class_1309 mob = f.mob(1, 64, 0);
        // Before charging, a plain on-hit adds nothing.
        hit(stack, mob, f.player);
        assertEquals(20, mob.getHealth());

        f.sneakUse();
        assertTrue(said(f.player).startsWith("Sentry Activated!"));
        f.world.time += 200;
        attack(stack, mob, 6);
        // 20% of 6 is 1.2, so 20 - 6 - 1.2 = 12.8.
        assertEquals(12.8f, mob.getHealth(), 1e-5);
        assertEquals("Charged attack! +20% damage dealt!", said(f.player));
        // The charge is spent, so a second on-hit takes nothing more.
        hit(stack, mob, f.player);
        assertEquals(12.8f, mob.getHealth(), 1e-5);
        f.sneakUse();
        assertEquals("Sentry Mace on cooldown: 60 seconds remaining", said(f.player));
    }

    @Test
    void silenceBeamHitsMobsAlongTheLookUpToAWall() {
        f.hold(MaceTrims.SILENCE_MACE_ITEM);
        // The beam runs along +z. near is 4 ahead, farther is 9 ahead and 0.5 to the side, and
        // walled is 15 ahead, behind the sand at z 12.
        class_1309 near = f.mob(0, 64, 4), farther = f.mob(0.5, 64, 9), walled = f.mob(0, 64, 15);
        sand(0, 65, 12);
        assertEquals(class_1269.field_5812, f.sneakUse());
        for (class_1309 mob : List.of(near, farther)) {
            // Each mob the beam hits loses 6 health and gets a 100-tick effect.
            assertEquals(14, mob.getHealth());
            assertEffect(mob, class_1294.field_38092, 0, 100);
        }
        assertEquals(20, walled.getHealth());
        assertTrue(walled.effects.isEmpty());
        assertEquals("Warden Beam fired!", said(f.player));
    }

    @Test
    void snoutRageGivesStrengthAndUnluckAndHarderHitsWhileItLasts() {
        class_1799 stack = f.hold(MaceTrims.SNOUT_MACE_ITEM);
        class_1309 mob = f.mob(1, 64, 0);
        f.sneakUse();
        assertEffect(f.player, class_1294.field_5910, 0, 100);
        assertEffect(f.player, class_1294.field_5908, 2, 100);
        attack(stack, mob, 6);
        // 12.5 = 20 - 6 - 1.5, a 25% bonus on 6 base damage.
        assertEquals(12.5f, mob.getHealth());
        // After 100 ticks the rage is over, so a plain on-hit adds nothing.
        f.world.time += 100;
        hit(stack, mob, f.player);
        assertEquals(12.5f, mob.getHealth());
    }

    @Test
    void spireLevitatesMobsWithinThreeBlocks() {
        f.hold(MaceTrims.SPIRE_MACE_ITEM);
        // near is about 2.83 blocks away, within 3; far is about 4.24, outside.
        class_1309 near = f.mob(2, 64, 2), far = f.mob(3, 64, 3);
        assertEquals(class_1269.field_5812, f.sneakUse());
        assertEffect(near, class_1294.field_5902, 0, 100);
        assertTrue(far.effects.isEmpty());
        assertEquals("Spire Mace activated! 1 entities affected with levitation!", said(f.player));
    }

    @Test
    void tideLaunchesAlongTheLookAfterTenTicksOfUseInWater() {
        f.hold(MaceTrims.TIDE_MACE_ITEM);
        f.player.setRotation(-90, 0); // looking along +x
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Tide Mace can only be used in water or rain!", said(f.player));
        // A refused use does not start using the item.
        assertFalse(f.player.method_6115());

        f.player.setTouchingWaterOrRain(true);
        assertEquals(class_1269.field_21466, f.sneakUse());
        assertTrue(f.player.method_6115());
        f.world.time += 9;
        // Releasing after 9 ticks is too short, so there is no launch.
        f.player.stopUsingItem();
        assertVelocity(f.player, 0, 0, 0);

        f.sneakUse();
        f.world.time += 10;
        f.player.stopUsingItem();
        // Releasing after 10 ticks gives speed 3 along the look, which is +x.
        assertVelocity(f.player, 3, 0, 0);
        assertEquals("Tide Mace activated! Surging through the water...", said(f.player));
        // No time passes after the launch, so the 25 seconds shown is the whole cooldown.
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Tide Mace on cooldown: 25 seconds remaining", said(f.player));
    }

    @Test
    void vexDashesAndAnUnluckyHitSummonsFangsTowardsTheTarget() {
        // The seed's first draw is 0.1 or more and its second is below 0.1, so the first hit
        // summons nothing and the second summons fangs.
        Fixture g = new Fixture(seed(r -> r.method_43057() >= 0.1f && r.method_43057() < 0.1f));
        class_1799 stack = g.hold(MaceTrims.VEX_MACE_ITEM);
        g.player.setRotation(0, -30); // 30 degrees up along +z
        g.sneakUse();
        // A dash of speed 1.8 along the look: sin 30° gives 0.9 up plus an extra 0.1, and cos 30°
        // gives about 1.56 along +z.
        assertVelocity(g.player, 0, 1.8 * 0.5 + 0.1, 1.8 * Math.cos(Math.toRadians(30)));
        assertEffect(g.player, class_1294.field_5907, 2, 40);

        class_1309 mob = g.mob(0, 64, 9);
        // Sand at y 63 from z 0 to 8 lies under the path to the mob, and the fangs are then
        // expected at y 64 between player and mob.
        for (int z = 0; z < 9; z++) g.world.method_8501(new class_2338(0, 63, z), class_2246.field_10102.method_9564());
        hit(stack, mob, g.player); // draws 0.1 or more
        // Only the player and the mob exist, so the first hit summoned nothing.
        assertEquals(2, g.world.entities.size());
        hit(stack, mob, g.player);
        // Every entity after the first two is a new fang, and there must be 3 to 5 of them.
        List<class_1297> fangs = g.world.entities.subList(2, g.world.entities.size());
        assertTrue(fangs.size() >= 3 && fangs.size() <= 5, fangs.toString());
        for (class_1297 fang : fangs) {
            assertTrue(fang instanceof class_1669);
            assertEquals(64, fang.method_23318());
            assertTrue(fang.method_23321() > 0 && fang.method_23321() < 9);
        }
        assertEquals("Evoker Fangs summoned!", said(g.player));
    }

    @Test
    void wayfinderMarksTheNearestMobAheadForBonusDamage() {
        class_1799 stack = f.hold(MaceTrims.WAYFINDER_MACE_ITEM);
        class_1309 behind = f.mob(0, 64, -2);
        // The only mob is behind the player, so there is no target.
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Wayfinder Mace: No valid target within range!", said(f.player));

        // marked is about 5.1 ahead and other is 8 ahead; only the nearer one gets marked.
        class_1309 marked = f.mob(1, 64, 5), other = f.mob(0, 64, 8);
        assertEquals(class_1269.field_5812, f.sneakUse());
        assertEffect(marked, class_1294.field_5912, 0, 200);
        assertTrue(other.effects.isEmpty() && behind.effects.isEmpty());
        assertEffect(f.player, class_1294.field_5904, 0, 200);
        hit(stack, other, f.player);
        // A plain hit on an unmarked mob adds nothing.
        assertEquals(20, other.getHealth());
        attack(stack, marked, 6);
        // 20 - 6 base - 3 bonus = 11, a 50% bonus on 6.
        assertEquals(11, marked.getHealth());
        assertEquals("Wayfinder bonus damage applied!", said(f.player));
    }

    @Test
    void wildPullsAMobAheadOrElseThePlayerToABlock() {
        class_1792 wild = MaceTrims.WILD_MACE_ITEM;
        f.hold(wild);
        assertEquals(class_1269.field_5814, f.sneakUse());
        assertEquals("Wild Mace: No valid target in range!", said(f.player));

        sand(0, 65, 20); // the same mace, not cooling down from the miss
        assertEquals(class_1269.field_5812, f.sneakUse());
        // The offset from (0, 64, 0) to the sand block's centre (0.5, 65.5, 20.5), normalised and
        // scaled to speed 2.2.
        class_243 pull = new class_243(0.5, 1.5, 20.5).method_1029().method_1021(2.2);
        assertVelocity(f.player, pull.field_1352, pull.field_1351, pull.field_1350);
        assertEquals("Wild Mace: Grappling to block!", said(f.player));

        class_1309 mob = f.mob(0, 64, 10);
        f.hold(wild);
        f.sneakUse();
        // The mob 10 ahead along +z is pulled straight back toward the player at speed 2.2.
        assertVelocity(mob, 0, 0, -2.2);
        assertEquals("Wild Mace: Grappling target to you!", said(f.player));
    }
}
