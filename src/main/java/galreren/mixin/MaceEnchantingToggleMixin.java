/*
 * Hooks the start of the stack's isEnchantable check. Stacks whose item MaceTrims.isAnyMace
 * accepts are forced to report false when the cached enchantability setting is off; other stacks,
 * and maces while that setting is on, keep the normal result.
 */
package galreren.mixin;

import galreren.MaceTrims;
import galreren.MaceTrimsSettings;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public class MaceEnchantingToggleMixin {

    @Inject(method = "isEnchantable", at = @At("HEAD"), cancellable = true)
    private void macetrims$toggleMaceEnchanting(CallbackInfoReturnable<Boolean> cir) {
        class_1799 stack = (class_1799) (Object) this;
        if (!MaceTrims.isAnyMace(stack.method_7909())) {
            return;
        }
        if (!MaceTrimsSettings.areMacesEnchantableCached()) {
            cir.setReturnValue(false);
        }
    }
}
