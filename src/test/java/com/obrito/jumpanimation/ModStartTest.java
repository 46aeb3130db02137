/*
 * Checks what mod construction and setup register, in a JVM where no earlier setup has touched the
 * channel. Sending before setup throws; after setup a start packet plays and a stop clears it.
 * Ticks then play jumps, and the hay rule cancels fall events on the client too.
 */
package com.obrito.jumpanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrito.jumpanimation.networking.JumpAnimationNetworking;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import org.junit.jupiter.api.Test;

/** Its own class, so its JVM has a channel that no earlier setup has registered messages on. */
class ModStartTest {

    @Test
    void clientStartRegistersTheChannelMessagesTheClientHandlerAndTheHayRule() {
        Game game = new Game(Dist.CLIENT);
        String me = game.player.m_20148_().toString();
        JumpAnimationNetworking.StartJumpPacket start =
                new JumpAnimationNetworking.StartJumpPacket(me, new ResourceLocation("jumpanimation:jump"));

        new Jumpanimation();
        // Constructing alone registers no messages on the channel.
        assertThrows(IllegalArgumentException.class, () -> JumpAnimationNetworking.CHANNEL.sendToServer(start));

        game.setup();
        JumpAnimationNetworking.CHANNEL.sendToServer(start);
        // One entry here, unlike the two that assertPlays expects after a tick.
        assertEquals(List.of("jump"), Game.layer0(game.player));
        JumpAnimationNetworking.CHANNEL.sendToServer(new JumpAnimationNetworking.StopJumpPacket(me));
        game.assertPlaysNothing();

        game.ground();
        game.ground();
        game.jump(0);
        game.assertPlays("stoppedjump");

        game.player.blockPosition = Game.ABOVE_HAY;
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(game.player, 3)));
    }
}
