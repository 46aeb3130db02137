// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
