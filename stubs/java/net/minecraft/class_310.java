// Stand-in for Minecraft 1.21.5 (host, not rebuilt): MinecraftClient, with its player, world and current screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    public class_746 field_1724;
    public class_1937 field_1687;
    public class_437 field_1755;
    private final MinecraftServer integratedServer;

    // integratedServer is null when playing on a remote server
    public class_310(MinecraftServer integratedServer) {
        this.integratedServer = integratedServer;
    }

    public MinecraftServer method_1576() {
        return integratedServer;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 854, 480);
    }

    // One client tick: the end-of-tick listeners run
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
