// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private final List<AbstractClientPlayer> players = new ArrayList<>();

    /** The loaded players; the host adds them. */
    public List<AbstractClientPlayer> m_6907_() {
        return players;
    }
}
