/*
 * Loads config.yml from the core directory, creating it if absent. It adds the default prefix and
 * server name when their keys are missing and saves the file back before reading it into a map.
 * The prefix passes through translate, which turns & colour codes and bracket placeholders into
 * display characters, while the server name is kept as written. Existing values in the file are
 * never replaced by defaults.
 */
package cloud.quanovik.slipec.citybuild.core.config;

import cloud.quanovik.slipec.citybuild.core.api.CitybuildAPI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class CoreConfiguration implements CitybuildConfiguration {

    private Map<String, Object> data;

    @Override
    public File getFile() {
        return new File(CitybuildAPI.getInstance().getConfigurationManager().getCorePath() + "/config.yml");
    }

    @Override
    public void load() {
        this.data = new HashMap<String, Object>();

        Configuration yamlConfiguration = null;

        if(!getFile().exists()) {
            try {
                getFile().createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            yamlConfiguration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (yamlConfiguration != null) {

            if(!yamlConfiguration.contains("system.prefix"))
                yamlConfiguration.set("system.prefix", "&8| &cCitybuild &8[>]");

            if(!yamlConfiguration.contains("system.servername"))
                yamlConfiguration.set("system.servername", "DeinServer.de");
        }

        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(yamlConfiguration, getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }

        read(yamlConfiguration);
    }

    @Override
    public void read(Configuration config) {
        // Keys keep their full YAML path. With the default prefix, "&8| &cCitybuild &8[>]" is
        // stored as "§8┃ §cCitybuild §8►".
        getData().put("system.prefix", translate(config.getString("system.prefix")));
        getData().put("system.servername", config.getString("system.servername"));
    }

    @Override
    public String getName() {
        return "CoreConfiguration";
    }

    /**
     * Each replace swaps every occurrence of one pattern, and the patterns are applied one after
     * another; text that matches no pattern is left unchanged.
     */
    @Override
    public String translate(String data) {
        // & becomes the section sign that Minecraft reads as the start of a colour code, so &c
        // turns into §c.
        data = data.replace("&", "§");

        data = data.replace("|", "┃");
        data = data.replace("[<<]", "«");
        data = data.replace("[>>]", "»");

        data = data.replace("[x]", "×");
        data = data.replace("[>]", "►");
        data = data.replace("[o]", "•");
        data = data.replace("[0]", "\ufffd?");
        data = data.replace("[<]", "◀");

        return data;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }
}
