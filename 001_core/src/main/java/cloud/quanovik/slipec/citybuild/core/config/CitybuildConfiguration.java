package cloud.quanovik.slipec.citybuild.core.config;

import java.io.File;
import java.util.Map;

import net.md_5.bungee.config.Configuration;

/**
 * One file per configuration; callers read its settings through getData after load.
 */
public interface CitybuildConfiguration {

    File getFile();

    void load();

    void read(Configuration configuration);

    String getName();

    /* Translates placeholders in configured strings into their display characters */
    String translate(String data);

    boolean isDefault();

    Map<String,Object> getData();
}
