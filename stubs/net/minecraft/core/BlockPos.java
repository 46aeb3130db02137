// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public BlockPos m_7495_() {
        return new BlockPos(x, y - 1, z);
    }
}
