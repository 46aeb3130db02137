/*
 * Relays a player's jump animation start and stop across a Forge SimpleChannel. A client sends a
 * packet to the server, the server sends a copy to every client carrying the sender's own id, and
 * each client finds that player and adds or removes the layer at priority 0 of their animation
 * stack. register() must run before any packet is sent so that ids 0 and 1 are bound to the two
 * packet classes. Both packet types share the same relay-then-enqueue handling and carry the
 * player id as text.
 */
package com.obrito.jumpanimation.networking;

import com.obrito.jumpanimation.Jumpanimation;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class JumpAnimationNetworking {

    /**
     * Both acceptance predicates require this exact string, so a peer with a different value will
     * refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1.0";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Jumpanimation.MODID, "network"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // These discriminators must match on client and server; renumbering or reordering them
        // breaks compatibility between builds.
        CHANNEL.registerMessage(0, StartJumpPacket.class, StartJumpPacket::encode, StartJumpPacket::decode, StartJumpPacket::handle);
        CHANNEL.registerMessage(1, StopJumpPacket.class, StopJumpPacket::encode, StopJumpPacket::decode, StopJumpPacket::handle);
    }

    public static class StartJumpPacket {
        /**
         * Holds the text of the player's m_20148_() value, which the client compares as a string
         * rather than parsing it.
         */
        private final String playerId;
        private final ResourceLocation animationId;

        public StartJumpPacket(String playerId, ResourceLocation animationId) {
            this.playerId = playerId;
            this.animationId = animationId;
        }

        public static void encode(StartJumpPacket packet, FriendlyByteBuf buf) {

            // The write order must match the read order in decode: player id first, then the
            // animation id as text.
            buf.m_130070_(packet.playerId);
            buf.m_130070_(packet.animationId.toString());

        }

        public static StartJumpPacket decode(FriendlyByteBuf buf) {

            String playerId = buf.m_130277_();
            // Text that is not a valid resource location makes this constructor throw while
            // decoding.
            ResourceLocation animId = new ResourceLocation(buf.m_130277_());

            return new StartJumpPacket(playerId, animId);

        }

        // On the server the packet is relayed to all clients; on a client the animation is played.
        public static void handle(StartJumpPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {

            NetworkEvent.Context ctx = ctxSupplier.get();
            if(ctx.getDirection().getReceptionSide().isServer()) {

                // The client-supplied playerId is ignored here, and the relayed packet uses the
                // sender's own id, so a client can only animate its own player.
                ServerPlayer sender = ctx.getSender();
                if (sender != null) {

                    // ALL includes the original sender, so the sender's client also plays its own
                    // animation through the client branch.
                    CHANNEL.send(PacketDistributor.ALL.noArg(), new StartJumpPacket(sender.m_20148_().toString(), packet.animationId));

                }

            }
            else {

                // The handler runs on a network thread, so the world lookup is deferred to the
                // main client thread.
                ctx.enqueueWork(() -> JumpAnimationNetworking.StartJumpPacket.runClientHandle(packet));

            }

            // The packet is marked handled in both branches, even when it is dropped because the
            // sender is null.
            ctx.setPacketHandled(true);

        }

        @OnlyIn(Dist.CLIENT)
        private static void runClientHandle(StartJumpPacket packet) {

            Minecraft mc = Minecraft.m_91087_();
            // Only the first player whose id text equals playerId is used; if no loaded player
            // matches, nothing happens.
            mc.f_91073_.m_6907_().stream()
                    .filter(player -> player.m_20148_().toString().equals(packet.playerId) && player instanceof AbstractClientPlayer)
                    .findFirst()
                    .ifPresent(player -> {

                        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);

                        // A player with no animation layer, or an id missing from the registry, is
                        // skipped silently.
                        if (stack != null) {

                            KeyframeAnimation animationData = PlayerAnimationRegistry.getAnimation(packet.animationId);

                            if (animationData != null) {

                                // Priority 0 is the level that StopJumpPacket later removes.
                                stack.addAnimLayer(0, new KeyframeAnimationPlayer(animationData));

                            }

                        }

                    });

        }
    }

    public static class StopJumpPacket {

        private final String playerId;

        public StopJumpPacket(String playerId) {

            this.playerId = playerId;

        }

        public static void encode(StopJumpPacket packet, FriendlyByteBuf buf) {

            buf.m_130070_(packet.playerId);

        }

        public static StopJumpPacket decode(FriendlyByteBuf buf) {

            String playerId = buf.m_130277_();

            return new StopJumpPacket(playerId);

        }

        // On the server the packet is relayed to all clients; on a client the animation layer is removed.
        public static void handle(StopJumpPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {

            NetworkEvent.Context ctx = ctxSupplier.get();
            if(ctx.getDirection().getReceptionSide().isServer()) {

                ServerPlayer sender = ctx.getSender();
                if (sender != null) {

                    // As in StartJumpPacket, the sender's id replaces whatever id the client sent.
                    CHANNEL.send(PacketDistributor.ALL.noArg(), new StopJumpPacket(sender.m_20148_().toString()));

                }

            }
            else {

                // Deferred to the main client thread for the same reason as the start packet.
                ctx.enqueueWork(() -> JumpAnimationNetworking.StopJumpPacket.runClientHandle(packet));

            }

            ctx.setPacketHandled(true);

        }

        @OnlyIn(Dist.CLIENT)
        private static void runClientHandle(StopJumpPacket packet) {

            Minecraft mc = Minecraft.m_91087_();
            mc.f_91073_.m_6907_().stream()
                    .filter(player -> player.m_20148_().toString().equals(packet.playerId) && player instanceof AbstractClientPlayer)
                    .findFirst()
                    .ifPresent(player -> {

                        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);

                        if (stack != null) {

                            // Removes the priority-0 level that StartJumpPacket added to; if no
                            // layer is present, there is nothing to stop.
                            stack.removeLayer(0);

                        }

                    });

        }
    }
}
