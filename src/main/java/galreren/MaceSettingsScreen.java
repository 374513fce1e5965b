/*
 * A client screen for the mod's four server rules, where every row shows a rule's value and its
 * buttons send a macetrims set command with a new value. method_25426 builds the rows from the
 * sent map first and from the server's values second. sendSetting records each value it sends and
 * then rebuilds the screen, so labels and the next press start from that value even before the
 * server applies it. Closing returns to the screen that opened this one.
 */
package galreren;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

@Environment(EnvType.CLIENT)
public class MaceSettingsScreen extends class_437 {
    private final class_437 parent;
    // What this screen has sent, shown until the screen closes: the server applies it only on its next tick
    private final Map<String, Object> sent = new HashMap<>();

    public MaceSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Mace Trims Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Integrated server values; on a remote server the cached ones
        MinecraftServer server = field_22787.method_1576();
        // Each key must hold the type its cast expects: an Integer for the counters and a Boolean
        // for the toggles, as stored by sendSetting from addButton's value.
        int damageCap = (int) sent.getOrDefault("damage_cap_hearts", MaceTrimsSettings.getDamageCapHearts(server));
        boolean enchantable = (boolean) sent.getOrDefault("maces_enchantable", MaceTrimsSettings.areMacesEnchantable(server));
        int maceCap = (int) sent.getOrDefault("mace_cap", MaceTrimsSettings.getMaceCap(server));
        boolean allowEchesting = (boolean) sent.getOrDefault("allow_echesting", MaceTrimsSettings.isAllowEchesting(server));
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4;

        addCounter(x, y, "Damage cap (hearts): " + damageCap, "damage_cap_hearts", damageCap);
        // A toggle sends the negation of the shown value, so one press flips it.
        addButton(x, y + 24, 200, "Maces enchantable: " + enchantable, "maces_enchantable", !enchantable);
        addCounter(x, y + 48, "Custom mace cap: " + maceCap, "mace_cap", maceCap);
        addButton(x, y + 72, 200, "Allow e-chesting modded maces: " + allowEchesting, "allow_echesting", !allowEchesting);
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(x, y + 104, 200, 20).method_46431());
    }

    /**
     * A row is a 20-wide minus, a 152-wide label whose press does nothing, and a 20-wide plus,
     * with 4 pixels between each, filling the 200 width.
     */
    private void addCounter(int x, int y, String label, String key, int value) {
        addButton(x, y, 20, "-", key, Math.max(0, value - 1)); // the server takes no count below 0
        method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> {})
                .method_46434(x + 24, y, 152, 20).method_46431());
        addButton(x + 180, y, 20, "+", key, value + 1);
    }

    private void addButton(int x, int y, int width, String label, String key, Object value) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> sendSetting(key, value))
                .method_46434(x, y, width, 20).method_46431());
    }

    // The server's command and its level-2 check decide the change
    private void sendSetting(String key, Object value) {
        field_22787.field_1724.field_3944.method_45730("macetrims set " + key + " " + value);
        // This is what makes quick presses add up: with the cap at 0, the first plus sends 1 and
        // the rebuilt plus sends 2, where reading the server's unchanged 0 would send 1 twice.
        sent.put(key, value);
        method_41843();
    }

    @Override
    public void method_25419() {
        // Done also ends here, so both ways out reopen the parent.
        field_22787.method_1507(parent);
    }
}
