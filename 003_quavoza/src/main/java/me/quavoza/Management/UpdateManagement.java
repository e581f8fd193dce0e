package me.quavoza.Management;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import me.quavoza.Main.QuavoZaMain;

public class UpdateManagement {
  private QuavoZaMain plugin;
  private String SpigotVersion;
  
  /**
   * The newest version is the first line behind Options.update-url, read once. An empty URL or a
   * failed read leaves it null, which counts as newest.
   */
  public UpdateManagement (QuavoZaMain Plugin) {
    plugin = Plugin;
    String url = QuavoZaMain.Config.getString("Options.update-url", "");
    if (!url.isEmpty()) {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
        SpigotVersion = r.readLine().trim();
      } catch (Exception e) {}
    }
  }
  public boolean isNewestVersion () {
    return SpigotVersion == null || SpigotVersion.equals(getPluginVersion());
  }
  public String getSpigotVersion () {
    return SpigotVersion;
  }
  public String getPluginVersion () {
    return plugin.getDescription().getVersion();
  }
}
