package galreren.item;

import net.minecraft.class_1792;
import net.minecraft.class_9362;

// Base class of the 18 trim maces
public class TrimMaceItem extends class_9362 {

    public TrimMaceItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
