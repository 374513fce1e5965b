// Stand-in for Minecraft 1.21.5 (host, not rebuilt): TooltipDisplayComponent.
package net.minecraft;

public class class_10712 {
}
