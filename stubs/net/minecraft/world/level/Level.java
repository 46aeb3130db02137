// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, new BlockState(block));
    }

    /** The block the host placed there, else air. */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, new BlockState(Blocks.f_50016_));
    }
}
