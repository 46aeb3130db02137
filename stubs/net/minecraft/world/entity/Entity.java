// Stand-in for Minecraft 1.20.1 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private final Level level;
    private final UUID uuid;
    private Vec3 deltaMovement = Vec3.f_82478_;

    // Set by the host each tick.
    public boolean onGround = true;
    public boolean inWater;
    public boolean sprinting;
    public float f_19789_;
    public BlockPos blockPosition = new BlockPos(0, 64, 0);

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 movement) {
        deltaMovement = movement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public BlockPos m_20183_() {
        return blockPosition;
    }

    public Level m_9236_() {
        return level;
    }
}
