/*
 * Registers a client keybinding once at startup, then checks it at the end of every client tick.
 * When the key was pressed while a player and world exist and the player passes the
 * permission-level-2 check, it opens MaceSettingsScreen with the current screen as its parent.
 */
package galreren;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class MaceTrimsClient implements ClientModInitializer {
    /**
     * Assigned once in onInitializeClient. onEndTick reads it, and the tick handler is registered
     * only after this assignment.
     */
    private static class_304 OPEN_SETTINGS_KEY;

    @Override
    public void onInitializeClient() {
        OPEN_SETTINGS_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mace-trims-gpvmk2us.open_settings",
                class_3675.class_307.field_1668,
                79,
                "category.mace-trims-gpvmk2us.controls"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    private void onEndTick(class_310 client) {
        // Loops until every queued press is consumed. The continue statements still use up presses
        // made outside a world or without permission, so they do not pile up.
        while (OPEN_SETTINGS_KEY.method_1436()) {
            if (client.field_1724 == null || client.field_1687 == null) continue; // In-game only

            // Only players with permission level 2 may open the settings
            if (!client.field_1724.method_64475(2)) continue;

            MaceSettingsScreen screen = new MaceSettingsScreen(client.field_1755);
            client.method_1507(screen);
        }
    }
}
