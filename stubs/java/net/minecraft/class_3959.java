// Stand-in for Minecraft 1.21.5 (host, not rebuilt): RaycastContext, a ray from start to end.
package net.minecraft;

public class class_3959 {
    public final class_243 start, end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public enum class_3960 {
        field_17559 // OUTLINE
    }

    public enum class_242 {
        field_1348 // NONE
    }
}
