package galreren.mixin;

import galreren.MaceTrims;

import net.minecraft.class_1657;
import net.minecraft.class_3414;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to prevent players from making sounds when they have the Silence Mace
 */
@Mixin(class_1657.class)
public class PlayerSoundMixin {
    
    /**
     * Checked on every call. While the Silence Mace is in the player's inventory, cancelling at
     * the head drops every sound passed through this method.
     */
    @Inject(method = "playSound", at = @At("HEAD"), cancellable = true)
    private void macetrims$preventPlayerSounds(class_3414 sound, float volume, float pitch, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        
        // Check if player has the Silence Mace
        if (MaceTrims.hasSpecificMaceInInventory(player, MaceTrims.SILENCE_MACE_ITEM)) {
            ci.cancel(); // Prevent the sound from playing
        }
    }
}
