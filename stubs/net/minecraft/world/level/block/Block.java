// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.world.level.block;

public class Block {
}
