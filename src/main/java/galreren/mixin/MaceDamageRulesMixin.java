package galreren.mixin;

import galreren.MaceTrims;
import galreren.MaceTrimsSettings;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * This mixin applies various damage-related rules to Mace items:
 * 1. Prevents fall damage for players with the Raiser Mace in their inventory
 * 2. Caps damage that Maces can deal to configured maximum
 */
@Mixin(class_1309.class)
public class MaceDamageRulesMixin {

    /**
     * Setting the return value at the head cancels the rest of damage. The player takes no damage
     * and false is reported.
     */
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void macetrims$preventRaiserFallDamage(
        class_3218 world,
        class_1282 source,
        float amount,
        CallbackInfoReturnable<Boolean> cir
    ) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657 player) {
            if (source.method_49708(class_8111.field_42345) &&
                MaceTrims.hasSpecificMaceInInventory(player, MaceTrims.RAISER_MACE_ITEM)) {
                cir.setReturnValue(false);
            }
            // This return only ends this handler. macetrims$capMaceDamage is a separate injection
            // and still runs for players.
            return; // Don't continue to other conditions if we're already processing player damage
        }
    }

    /**
     * Rewrites the amount argument on entry, so everything later in damage sees the capped value.
     */
    @ModifyVariable(
        method = "damage",
        at = @At("HEAD"),
        argsOnly = true
    )
    private float macetrims$capMaceDamage(
        float amount,
        class_3218 world,
        class_1282 source,
        float originalAmount
    ) {
        // Get the damage cap from configuration
        int heartsCap = MaceTrimsSettings.getDamageCapHearts(world.method_8503());
        // A cap of zero or less turns capping off.
        if (heartsCap <= 0) {
            return amount;
        }

        // Check if the damage source comes from a mace
        if (!isMaceDamage(source)) {
            return amount;
        }

        // Convert hearts to health points (1 heart = 2 health points)
        float capDamage = heartsCap * 2.0f;
        // For example, a 5 heart cap gives 10.0, so a 25 point hit becomes 10 and an 8 point hit
        // stays 8.
        return Math.min(amount, capDamage);
    }

    private boolean isMaceDamage(class_1282 source) {
        // Check if the weapon used is a mace
        class_1799 weaponStack = source.method_60948();
        // The weapon stack is checked first. Failing that, the attacker's main hand is checked, so
        // non-player attackers are capped only through the weapon stack.
        if (weaponStack != null && !weaponStack.method_7960() && 
            MaceTrims.isAnyMace(weaponStack.method_7909())) {
            return true;
        }

        // Check if the attacker entity is holding a mace
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1657 player) {
            class_1799 mainHand = player.method_6047();
            return !mainHand.method_7960() && MaceTrims.isAnyMace(mainHand.method_7909());
        }

        return false;
    }
}
