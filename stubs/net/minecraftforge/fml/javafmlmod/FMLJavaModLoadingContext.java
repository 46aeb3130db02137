// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {

    /** The context of the mod being loaded; the host sets a new one for each load. */
    public static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
