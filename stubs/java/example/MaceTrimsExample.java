// The example, the host's part of the stand-in: started through the Fabric Loader agent, it makes a server, a world
// and an operator player, runs /macetrims settings and one set command, sneak-uses a Raiser Mace and prints what came back.
package example;

import galreren.MaceTrims;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class MaceTrimsExample {
    private MaceTrimsExample() {}

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, 42L);
        world.time = 24000; // a day in
        class_3222 player = new class_3222(world);
        player.permissionLevel = 2;
        server.method_3760().onPlayerConnect(player);

        class_2168 source = new class_2168(server, player.permissionLevel, player);
        server.runCommand(source, "macetrims settings");
        server.runCommand(source, "macetrims set damage_cap_hearts 3");
        source.feedback.forEach(text -> System.out.println("feedback: " + text));
        player.messages.clear();

        player.setStackInHand(class_1268.field_5808, new class_1799(MaceTrims.RAISER_MACE_ITEM));
        player.setSneaking(true);
        System.out.println("use: " + player.method_6047().method_7909().method_7836(world, player, class_1268.field_5808));
        player.messages.forEach(text -> System.out.println("message: " + text));
        class_1293 levitation = player.effects.get(class_1294.field_5902);
        System.out.println("levitation: amplifier " + levitation.amplifier + ", " + levitation.duration + " ticks");
        System.out.println("sounds: " + world.sounds);
        System.out.println("particles: " + world.particles.size());
    }
}
