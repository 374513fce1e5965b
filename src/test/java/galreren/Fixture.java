/*
 * Builds the shared test world: a server, one world, and an operator player joined through the
 * server's player list, so the mod's tick and damage hooks see that player. Helpers add more
 * players or mobs and put items in the main hand. Other helpers sneak-use the held item, run
 * commands at a chosen permission level, advance the server tick by tick, and read the player's
 * last chat message.
 */
package galreren;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

// A server, a world a day old and an operator player at the origin, on the ground
class Fixture {
    final MinecraftServer server = new MinecraftServer();
    final class_3218 world;
    final class_3222 player;

    Fixture() {
        // Seed 7 is the default; the Host tests depend on what this seed makes the world's random
        // adopt.
        this(7L);
    }

    // The same with the world's random seeded as given
    Fixture(long seed) {
        world = new class_3218(server, seed);
        player = join(2, 0, 0);
        world.time = 24000;
    }

    /**
     * Every joined player stands at height 64, on the ground, and is connected through the player
     * list so that onServerTick iterates it.
     */
    class_3222 join(int permissionLevel, double x, double z) {
        class_3222 joined = new class_3222(world);
        joined.permissionLevel = permissionLevel;
        joined.setPos(x, 64, z);
        joined.setOnGround(true);
        server.method_3760().onPlayerConnect(joined);
        return joined;
    }

    class_1309 mob(double x, double y, double z) {
        class_1309 mob = new class_1309(world);
        mob.setPos(x, y, z);
        world.method_8649(mob);
        return mob;
    }

    /**
     * Returns the command's result, which the tests read as 1 for success and 0 for refusal.
     */
    int run(int level, String command) {
        return server.runCommand(new class_2168(server, level, null), command);
    }

    /**
     * Returns the very stack placed in the hand, so tests can later read its components or move
     * it.
     */
    class_1799 hold(class_1792 item) {
        class_1799 stack = new class_1799(item);
        player.setStackInHand(class_1268.field_5808, stack);
        return stack;
    }

    // The game's sneak-use of the held item
    class_1269 sneakUse() {
        // Sneaking stays on after the call, and the item's use runs at once without a tick.
        player.setSneaking(true);
        return player.method_6047().method_7909().method_7836(world, player, class_1268.field_5808);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    String lastMessage() {
        // An empty string when no message has arrived, so comparisons never hit an empty list.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }
}
