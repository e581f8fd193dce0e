// Stand-in for the Minecraft server: a translatable text; a key that names no translation is shown as itself, with %% as %.
package net.minecraft.server.v1_16_R3;

public class ChatMessage implements IChatBaseComponent {
    private final String text;

    public ChatMessage(String key, Object... args) {
        text = key.replace("%%", "%");
    }

    @Override
    public String getString() {
        return text;
    }
}
