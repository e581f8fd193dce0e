// Stand-in for the Minecraft server: a chat text.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {
    String getString();
}
