// Stand-in for Minecraft 1.21.5 (host, not rebuilt): MaceItem.
package net.minecraft;

public class class_9362 extends class_1792 {
    public class_9362(class_1792.class_1793 settings) {
        super(settings);
    }
}
