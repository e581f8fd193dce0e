/*
 * Sends requests and receives replies on the BungeeCord plugin channel, keeping the latest answers
 * in the static fields Server and Amount for other code to read. sendRequest writes the subchannel
 * name and, for PlayerCount, the target "ALL" so the proxy counts players on every server. Replies
 * arrive later through onPluginMessageReceived, so the fields hold whatever reply came last.
 */
package me.quavoza.Management;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import me.quavoza.Main.QuavoZaMain;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class BungeeManagement implements PluginMessageListener {
  public static long Amount;
  public static String Server;
  public void onPluginMessageReceived (String channel, Player player, byte[] message) {
    if (!channel.equals("BungeeCord")) {
      return;
    }
    DataInputStream di = new DataInputStream(new ByteArrayInputStream(message));
    // A short or malformed message throws and is ignored, leaving the fields as they were last
    // set.
    try {
      switch (di.readUTF()) {
      case "GetServer":
        Server = di.readUTF();
        break;
      case "PlayerCount":
        // The reply echoes the requested server name first; it is read and discarded so the
        // following int lands in Amount.
        di.readUTF();     
        Amount = di.readInt();
        Server = di.readUTF();
        break;
      }
    } catch (Exception E) {}
  }
  public static void sendRequest (Player P, String SubChannel) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(b);
    try {
      out.writeUTF(SubChannel);
      switch (SubChannel) {
        case "PlayerCount":
          out.writeUTF("ALL");
          break;
      }
      P.sendPluginMessage(QuavoZaMain.instance(), "BungeeCord", b.toByteArray());
    } catch (Exception E) {}
  }
}
