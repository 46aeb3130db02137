/*
 * Runs each of the mod's jobs once, end to end, on a fresh started Game that JUnit builds for
 * every test through the field initialiser. Each test drives ticks and key presses through Game,
 * then checks layer 0 or the player's motion. The last two tests cover the server side: a
 * dedicated-server start and the relay of start and stop packets.
 */
package com.obrito.jumpanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.network.NetworkDirection;

import org.junit.jupiter.api.Test;

/** One test a job; mod start and the config file have their own classes. */
class JobsTest {

    private final Game game = Game.started();

    @Test
    void jumpTakeoffWhileStandingPlaysStoppedJump() {
        game.jump(0);
        game.assertPlays("stoppedjump");
    }

    @Test
    void longFallPlaysFallingOnceTheEarlierTicksReachedSix() {
        // After 5 then 7 nothing plays; the tick at 9 starts falling, and the tick at 12 keeps
        // that same player object instead of replacing it.
        game.fall(2, 5, 7);
        game.assertPlaysNothing();
        game.fall(9);
        KeyframeAnimationPlayer falling = PlayerAnimationAccess.getPlayerAnimLayer(game.player).getLayers(0).get(0);
        game.fall(12);
        game.assertPlays("falling");
        assertSame(falling, PlayerAnimationAccess.getPlayerAnimLayer(game.player).getLayers(0).get(0));
    }

    @Test
    void spaceWhileFallingPlaysDiving() {
        game.fall(1);
        game.space();
        game.assertPlays("diving");
    }

    @Test
    void landingFromThreePlaysFallAndSlowsDown() {
        game.fall(4);
        // Landing tick at speed 1; the next tick shows it cut to 0.8.
        game.tick(true, 1, 0, 0);
        game.assertPlays("fall");
        game.tick(true, 1, 0, 0);
        assertEquals(0.8, game.player.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void waterEntryAfterDivePlaysSwimUp() {
        game.fall(1);
        game.space();
        game.player.inWater = true;
        game.fall(2);
        game.assertPlays("swimup");
    }

    @Test
    void ladderKeepsJumpsOffWhileClimbingAndForTwoTicksAfter() {
        // Climbing and the two ticks after it block jumps; the third jump after leaving plays.
        game.player.onClimbable = true;
        game.jump(0);
        game.player.onClimbable = false;
        game.jump(0);
        game.jump(0);
        game.assertPlaysNothing();
        game.jump(0);
        game.assertPlays("stoppedjump");
    }

    @Test
    void dedicatedServerCancelsFallDamageOnHayFromThree() {
        Game server = new Game(Dist.DEDICATED_SERVER);
        new Jumpanimation();
        server.setup();
        // A plain LivingEntity, not a player, and the event is still cancelled at a fall of 3.
        LivingEntity entity = new LivingEntity(server.level, UUID.randomUUID());
        entity.blockPosition = Game.ABOVE_HAY;
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(entity, 3)));

        server.ground();
        server.ground();
        server.jump(0);
        // Only the common setup ran on this dist, so ticks play nothing.
        server.assertPlaysNothing();
    }

    @Test
    void serverRelaysUnderTheSendersOwnUuid() {
        AbstractClientPlayer other = new AbstractClientPlayer(game.level, UUID.randomUUID());
        game.level.m_6907_().add(other);
        ServerPlayer sender = new ServerPlayer(game.level, other.m_20148_());
        // The packet claims the local player's UUID while the sender is other.
        String claimed = game.player.m_20148_().toString();

        JumpAnimationNetworking.CHANNEL.receive(new JumpAnimationNetworking.StartJumpPacket(claimed,
                new ResourceLocation("jumpanimation:roll")), NetworkDirection.PLAY_TO_SERVER, sender);
        // Played on the sender, not on the claimed player.
        assertEquals(List.of("roll"), Game.layer0(other));
        game.assertPlaysNothing();

        JumpAnimationNetworking.CHANNEL.receive(new JumpAnimationNetworking.StopJumpPacket(claimed),
                NetworkDirection.PLAY_TO_SERVER, sender);
        // Stop also goes by the sender, clearing other's layer.
        assertEquals(List.of(), Game.layer0(other));
    }
}
