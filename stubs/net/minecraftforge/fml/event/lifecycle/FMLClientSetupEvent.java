// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
