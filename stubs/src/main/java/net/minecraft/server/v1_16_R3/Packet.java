// Stand-in for the Minecraft server: a packet to the client; applying it changes what the client knows.
package net.minecraft.server.v1_16_R3;

public interface Packet<T> {
    void a(PlayerConnection connection);
}
