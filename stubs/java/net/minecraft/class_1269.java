// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ActionResult.
package net.minecraft;

public enum class_1269 {
    field_5811, // PASS
    field_5812, // SUCCESS
    field_5814, // FAIL
    field_21466 // CONSUME
}
