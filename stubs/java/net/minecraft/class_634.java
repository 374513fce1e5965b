// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ClientPlayNetworkHandler, sending commands to the server as its player.
package net.minecraft;

public class class_634 {
    private final class_3222 serverPlayer;

    public class_634(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    // The command goes to the server as a packet; on its next tick it runs the line as the player,
    // with the player's permission level
    public void method_45730(String command) {
        var server = serverPlayer.method_37908().method_8503();
        server.execute(() -> server.runCommand(new class_2168(server, serverPlayer.permissionLevel, serverPlayer), command));
    }
}
