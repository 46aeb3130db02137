// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client and server run in this one process: each message is encoded, decoded and handled on the other side. */
public class SimpleChannel {

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Integer, Message<?>> messages = new HashMap<>();
    private final Map<Class<?>, Integer> indexes = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(encoder, decoder, handler));
        indexes.put(type, index);
    }

    public <M> void sendToServer(M message) {
        receive(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        receive(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** A message arriving over a connection; on the server, sender is that connection's player. */
    @SuppressWarnings("unchecked")
    public <M> void receive(M message, NetworkDirection direction, ServerPlayer sender) {
        Integer index = indexes.get(message.getClass());
        if (index == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(index);
        ((Message<M>) messages.get(index)).encoder().accept(message, buf);

        Message<Object> received = (Message<Object>) messages.get((int) buf.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(received.decoder().apply(buf), () -> context);
    }
}
