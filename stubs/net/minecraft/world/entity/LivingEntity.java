// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    public boolean onClimbable;

    public LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public boolean m_6147_() {
        return onClimbable;
    }
}
