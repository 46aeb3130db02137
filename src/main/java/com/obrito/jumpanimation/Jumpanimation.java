/*
 * Serves as the mod's entry point: the constructor wires common setup to register networking,
 * registers the client logic only on a physical client, and subscribes this instance to the Forge
 * bus. onLivingFall cancels the fall event for a living entity landing on Blocks.f_50335_ from 3
 * or more when noFallDamageOnHay is set.
 */
package com.obrito.jumpanimation;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(Jumpanimation.MODID)
public class Jumpanimation {

    public static final String MODID = "jumpanimation";

    public Jumpanimation() {
        // Get the mod event bus
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register common setup listeners
        modBus.addListener(this::setup);

        // Register client-only stuff only on client side
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Guarded by the dist check so client-only classes are not touched on a dedicated
            // server.
            JumpAnimationClient.registerClient();
        }

        // Register this instance on the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);
    }

    // Setup event
    private void setup(final FMLCommonSetupEvent event) {
        // Networking is registered during common setup, before any packets from
        // JumpAnimationClient are sent.
        JumpAnimationNetworking.register(); // Register the networking
    }

    /**
     * Runs for every living entity, not only players, and reads the same singleton config as the
     * client.
     */
    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        JumpAnimationConfig config = JumpAnimationConfig.getConfig();

        if (!config.noFallDamageOnHay) {
            return;
        }

        LivingEntity entity = event.getEntity();
        BlockPos posBelow = entity.m_20183_().m_7495_();
        boolean landedOnHay = entity.m_9236_().m_8055_(posBelow).m_60734_() == Blocks.f_50335_;

        // Uses the same 3.0 threshold as the client's haystack landing animation.
        boolean highFall = event.getDistance() >= 3.0f;

        if (landedOnHay && highFall) {
            // Cancelling the event drops the fall handling entirely for this landing.
            event.setCanceled(true);
        }
    }

}
