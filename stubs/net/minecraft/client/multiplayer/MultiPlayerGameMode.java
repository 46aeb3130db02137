// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {

    public GameType gameType = GameType.SURVIVAL;

    public GameType m_105295_() {
        return gameType;
    }
}
