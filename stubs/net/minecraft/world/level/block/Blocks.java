// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.world.level.block;

public class Blocks {

    public static final Block f_50016_ = new Block(); // air
    public static final Block f_50335_ = new Block(); // hay block
}
