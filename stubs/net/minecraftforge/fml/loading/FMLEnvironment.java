// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {

    /** The side this game runs as; the host sets it before loading the mod. */
    public static Dist dist;
}
