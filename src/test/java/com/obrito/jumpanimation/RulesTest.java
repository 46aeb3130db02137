/*
 * Pins the thresholds and edge rules behind the mod's jobs on a fresh started Game per test. land
 * gives one fall tick and one ground tick. speedAfterTick reads the motion after a ground tick at
 * speed 1, so 1 means no slowdown. The test that changes the shared config restores it in a
 * finally block, since the config is read once a process and later tests in the JVM see the same
 * object.
 */
package com.obrito.jumpanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.network.NetworkDirection;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: thresholds, alternation, slowdowns, the haystack window, switches and the relay. */
class RulesTest {

    private final Game game = Game.started();

    private double speedAfterTick() {
        game.tick(true, 1, 0, 0);
        // 0.8 or 0.6 show a slowdown in force, 0 a hold, 1 none.
        return game.player.m_20184_().f_82479_;
    }

    private void land(float fallDistance) {
        game.fall(fallDistance);
        game.ground();
    }

    @Test
    void plainAndFlipAlternateAcrossStoppedWalkingAndRunningJumps() {
        List<String> played = new ArrayList<>();
        // Jumps at 0, 0.1, 0, 0.1 without sprinting, each followed by a landing from 0.5 that
        // plays nothing.
        for (double speed : new double[] {0, 0.1, 0, 0.1}) {
            game.jump(speed);
            played.add(Game.layer0(game.player).get(0));
            land(0.5f);
        }
        game.player.sprinting = true;
        for (int i = 0; i < 2; i++) {
            game.jump(0.3);
            played.add(Game.layer0(game.player).get(0));
            land(0.5f);
        }
        // Plain and flip swap on each jump; speed 0 gives stoppedjump and sprinting the running
        // pair.
        assertEquals(List.of("stoppedjump", "jumpflip", "stoppedjump", "jumpflip", "runningjump", "runningjumpflip"), played);
    }

    @Test
    void outsideSurvivalNothingPlays() {
        // In creative every job stays off: jumps, falls, Space and landings alike.
        game.gameMode.gameType = GameType.CREATIVE;
        game.jump(0);
        game.fall(1, 7);
        game.space();
        land(7);
        game.assertPlaysNothing();
    }

    @Test
    void midAirMoveNeedsAFallOfPointThreeSixForACannonballAndComesOncePerFall() {
        // 0.2 is too short a fall for a mid-air move; 0.3 is enough.
        game.fall(0.2f);
        game.space();
        game.assertPlaysNothing();
        game.fall(0.3f);
        game.space();
        game.assertPlays("diving");
        // A second Space in the same fall keeps the dive rather than turning it into a cannonball.
        game.fall(7, 8);
        game.space();
        game.assertPlays("diving");
        land(8);

        // Two ticks at 6 before Space give the cannonball.
        game.fall(6, 6);
        game.space();
        game.assertPlays("cannonball");
        land(6);

        // Rising at 0.1, or once in water, Space plays nothing.
        game.tick(false, 0, 0.1, 1);
        game.space();
        game.fall(1);
        game.player.inWater = true;
        game.space();
        game.fall(1);
        game.assertPlaysNothing();
    }

    @Test
    void landingPlaysByFallDistanceAndMidAirMove() {
        // 2.9 plays nothing, 3 plays fall, 6 highfall; after a dive from 0.5 the landing is a
        // roll, but after a fall through 6 and 7 it stays highfall.
        land(2.9f);
        game.assertPlaysNothing();
        land(3);
        game.assertPlays("fall");
        land(6);
        game.assertPlays("highfall");

        game.fall(0.5f);
        game.space();
        game.ground();
        game.assertPlays("roll");
        game.fall(6, 7);
        game.space();
        game.ground();
        game.assertPlays("highfall");
    }

    @Test
    void highFallSlowdownRunsFirstThenAPendingFallSlowdown() {
        // High fall, then a fall of 4 while its slowdown runs: 18 ticks at 0.6, then the pending
        // fall slowdown for 10 ticks at 0.8, then full speed.
        land(6);
        land(4);
        List<Double> speeds = new ArrayList<>();
        for (int tick = 0; tick < 29; tick++) {
            speeds.add(speedAfterTick());
        }
        List<Double> expected = new ArrayList<>(Collections.nCopies(18, 0.6));
        expected.addAll(Collections.nCopies(10, 0.8));
        expected.add(1.0);
        assertEquals(expected, speeds);
    }

    @Test
    void haystackLandingHoldsStillAndBlocksInputAndAnimationsForItsWindow() {
        game.player.blockPosition = Game.ABOVE_HAY;
        game.fall(3);
        game.tick(true, 1, 0, 0);
        game.assertPlays("haysackland");

        // Both input fields set here must be cleared to false and 0 by the next tick inside the
        // window.
        game.player.f_108618_.f_108568_ = true;
        game.player.f_108618_.f_108567_ = 1;
        game.tick(false, 1, -0.5, 1);
        assertFalse(game.player.f_108618_.f_108568_);
        assertEquals(0, game.player.f_108618_.f_108567_);
        // Gravity pulls the player down again before the key press; a dive now would keep the
        // animation through the water entry below.
        game.player.m_20334_(0, -0.5, 0);
        game.space();
        game.player.inWater = true;
        game.fall(1);
        // Space and the water entry play nothing inside the window.
        game.assertPlaysNothing();
        game.player.inWater = false;
        // Labels count on from the tick after landing as tick 1; every tick to 60, including a
        // jump at 30, keeps the component at 0.
        for (int tick = 2; tick <= 60; tick++) {
            if (tick == 30) {
                game.jump(1);
                game.assertPlaysNothing();
            } else {
                game.tick(true, 1, 0, 0);
            }
            assertEquals(0, game.player.m_20184_().f_82479_, "tick " + tick);
        }
        // After the window, speed 1 passes through unchanged.
        assertEquals(1, speedAfterTick());
    }

    @Test
    void hayRuleNeedsHayAFallOfThreeAndItsSwitch() {
        game.player.blockPosition = Game.ABOVE_HAY;
        // 2.9 is below the fall the rule needs; with the block replaced, even 3 is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(game.player, 2.9f)));
        game.level.setBlock(Game.ABOVE_HAY.m_7495_(), new Block());
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(game.player, 3)));
    }

    @Test
    void switchesTurnAnimationsPenaltiesAndTheHayRuleOff() {
        // The instance the mod reads, so changes apply on the next tick.
        JumpAnimationConfig config = JumpAnimationConfig.getConfig();
        config.enableStoppedJumpAnimations = false;
        config.fallSpeedPenalty = false;
        config.noFallDamageOnHay = false;
        try {
            game.jump(0);
            game.assertPlaysNothing();
            land(4);
            // The fall animation has its own switch and still plays; only the stopped jump, the
            // slowdown and the hay rule are off.
            game.assertPlays("fall");
            assertEquals(1, speedAfterTick());
            game.player.blockPosition = Game.ABOVE_HAY;
            assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(game.player, 3)));
        } finally {
            config.enableStoppedJumpAnimations = true;
            config.fallSpeedPenalty = true;
            config.noFallDamageOnHay = true;
        }
    }

    @Test
    void waterEntryPlaysByMidAirMoveAndLeavingTheWaterClearsIt() {
        // Water entry after a plain jump, with no mid-air move, plays nothing.
        game.jump(0);
        game.player.inWater = true;
        game.fall(1);
        game.assertPlaysNothing();
        game.player.inWater = false;
        game.ground();

        game.fall(6, 7);
        game.space();
        game.player.inWater = true;
        game.fall(1);
        // Cannonball then water gives divingcannonball.
        game.assertPlays("divingcannonball");
        game.player.inWater = false;
        // Leaving the water cleared the move, so a new Space in the next fall picks a dive again.
        game.fall(1);
        game.space();
        game.assertPlays("diving");
    }

    @Test
    void relayIgnoresUnknownAnimationsPlayersAndMessagesWithoutASender() {
        AbstractClientPlayer other = new AbstractClientPlayer(game.level, UUID.randomUUID());
        game.level.m_6907_().add(other);
        // Unknown animation id: ignored.
        JumpAnimationNetworking.CHANNEL.receive(new JumpAnimationNetworking.StartJumpPacket(other.m_20148_().toString(),
                new ResourceLocation("jumpanimation:nosuch")), NetworkDirection.PLAY_TO_SERVER, new ServerPlayer(game.level, other.m_20148_()));
        // The sender's UUID matches no loaded player: ignored.
        JumpAnimationNetworking.CHANNEL.receive(new JumpAnimationNetworking.StartJumpPacket(other.m_20148_().toString(),
                new ResourceLocation("jumpanimation:roll")), NetworkDirection.PLAY_TO_SERVER, new ServerPlayer(game.level, UUID.randomUUID()));
        assertEquals(List.of(), Game.layer0(other));
        game.assertPlaysNothing();

        // No server connection: the jump plays once, with no relayed copy.
        Minecraft.m_91087_().serverPlayer = null;
        game.jump(0);
        assertEquals(List.of("stoppedjump"), Game.layer0(game.player));
    }
}
