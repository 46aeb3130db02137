// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {

    /** The game's bus; not final here, so the host can start a new game in the same process. */
    public static IEventBus EVENT_BUS = new EventBus();
}
