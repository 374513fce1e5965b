// Stand-in for Minecraft 1.21.5 (host, not rebuilt): SoundEvents, the ones the mod plays, each its own instance.
package net.minecraft;

/**
 * Each event here is only an object whose name string is its field name, and nothing registers it
 * anywhere, unlike the game's SoundEvents, which registers every event in the sound event registry
 * under its identifier.
 */
public final class class_3417 {
    public static final class_3414 field_14550 = new class_3414("field_14550");
    public static final class_3414 field_14556 = new class_3414("field_14556");
    public static final class_3414 field_14606 = new class_3414("field_14606");
    public static final class_3414 field_14627 = new class_3414("field_14627");
    public static final class_3414 field_14702 = new class_3414("field_14702");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_14717 = new class_3414("field_14717");
    public static final class_3414 field_14740 = new class_3414("field_14740");
    public static final class_3414 field_14858 = new class_3414("field_14858");
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_14879 = new class_3414("field_14879");
    public static final class_3414 field_14898 = new class_3414("field_14898");
    public static final class_3414 field_14956 = new class_3414("field_14956");
    public static final class_3414 field_15013 = new class_3414("field_15013");
    public static final class_3414 field_15074 = new class_3414("field_15074");
    public static final class_3414 field_15102 = new class_3414("field_15102");
    public static final class_3414 field_15119 = new class_3414("field_15119");
    public static final class_3414 field_15152 = new class_3414("field_15152");
    public static final class_3414 field_15155 = new class_3414("field_15155");
    public static final class_3414 field_15159 = new class_3414("field_15159");
    public static final class_3414 field_15187 = new class_3414("field_15187");
    public static final class_3414 field_15211 = new class_3414("field_15211");
    public static final class_3414 field_15237 = new class_3414("field_15237");
    public static final class_3414 field_15239 = new class_3414("field_15239");
    public static final class_3414 field_19150 = new class_3414("field_19150");
    public static final class_3414 field_19197 = new class_3414("field_19197");
    public static final class_3414 field_19344 = new class_3414("field_19344");
    public static final class_3414 field_21891 = new class_3414("field_21891");
    public static final class_3414 field_22257 = new class_3414("field_22257");
    public static final class_3414 field_22265 = new class_3414("field_22265");
    public static final class_3414 field_28081 = new class_3414("field_28081");
    public static final class_3414 field_38078 = new class_3414("field_38078");
    public static final class_3414 field_38830 = new class_3414("field_38830");
    public static final class_3414 field_38831 = new class_3414("field_38831");
    public static final class_3414 field_47194 = new class_3414("field_47194");

    private class_3417() {}
}
