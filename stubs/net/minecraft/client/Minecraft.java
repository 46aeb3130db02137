// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    /** This client's player on the server it is connected to; null when there is no connection. */
    public ServerPlayer serverPlayer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }
}
