// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {

        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player whose connection the message came over; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the main thread; this one-process host has only that thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Forge reads this to warn of unhandled messages; nothing here warns. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
