/*
 * Builds a fresh world and player for a test, loads the mod as the host would, and offers helpers
 * that set the player's state and post one END-phase tick or a Space press, or read layer 0.
 * Construction replaces the global Forge bus and the mod loading context, so handlers from an
 * earlier Game stop firing. The mod must then be constructed and setup called, in that order,
 * before ticks do anything.
 */
package com.obrito.jumpanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.lwjgl.glfw.GLFW;

/** The host's part for the tests: a new game with the mod loaded as Forge loads it, and its events. */
class Game {

    /**
     * Tests move the player here for the hay cases.
     */
    static final BlockPos ABOVE_HAY = new BlockPos(10, 64, 0);

    final ClientLevel level = new ClientLevel();
    final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    final LocalPlayer player = new LocalPlayer(level, UUID.randomUUID());

    Game(Dist dist) {
        // Fresh buses per Game; without this, an earlier test's mod instance would handle events
        // too.
        MinecraftForge.EVENT_BUS = new EventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext();
        FMLEnvironment.dist = dist;
        Minecraft minecraft = new Minecraft();
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = player;
        minecraft.f_91072_ = gameMode;
        // Shares the player's UUID, so relayed start packets come back onto this player.
        minecraft.serverPlayer = new ServerPlayer(level, player.m_20148_());
        level.m_6907_().add(player);
        // RulesTest swaps this block for a plain Block to show the hay rule then no longer
        // applies.
        level.setBlock(ABOVE_HAY.m_7495_(), Blocks.f_50335_);
    }

    /** Loads the mod on the client and plays the two ticks of its start-up ladder cooldown. */
    static Game started() {
        Game game = new Game(Dist.CLIENT);
        new Jumpanimation();
        game.setup();
        // Without these, the first jump in a test would fall inside the cooldown and play nothing.
        game.ground();
        game.ground();
        return game;
    }

    /** The setup events the host posts on the mod bus once the mod is constructed. */
    void setup() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        // A dedicated server gets only the common setup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
        }
    }

    void tick(boolean onGround, double speedX, double speedY, float fallDistance) {
        player.onGround = onGround;
        player.f_19789_ = fallDistance;
        player.m_20334_(speedX, speedY, 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    void ground() {
        tick(true, 0, 0, 0);
    }

    void jump(double speedX) {
        // Off the ground and rising at 0.42, the takeoff case; speedX together with sprinting
        // chooses the variant.
        tick(false, speedX, 0.42, 0);
    }

    /** One falling tick per fall distance. */
    void fall(float... distances) {
        for (float distance : distances) {
            // Vertical speed stays at -0.5 each tick; only the fall distance varies.
            tick(false, 0, -0.5, distance);
        }
    }

    void space() {
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_SPACE, GLFW.GLFW_PRESS));
    }

    static List<String> layer0(AbstractClientPlayer player) {
        return PlayerAnimationAccess.getPlayerAnimLayer(player).getLayers(0).stream()
                .map(KeyframeAnimationPlayer::getData).map(data -> data.name).toList();
    }

    /** Played by the player: added at layer 0, then added again by the server's relay of its start packet. */
    void assertPlays(String name) {
        // Also checks the registry loaded a file whose name matches the id, so a misnamed
        // animation file fails here.
        assertEquals(name, PlayerAnimationRegistry.getAnimation(new ResourceLocation(Jumpanimation.MODID, name)).name);
        assertEquals(List.of(name, name), layer0(player));
    }

    void assertPlaysNothing() {
        assertEquals(List.of(), layer0(player));
    }
}
