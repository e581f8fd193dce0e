/*
 * Loads addonManager.yml from the core directory, creating the file if it is absent, fills in
 * defaults for missing keys, writes the result back and copies the values into a flat map. The
 * defaults disallow foreign addons, set auth code 200 and turn auth code use off. An existing key
 * is never overwritten, so edits in the file survive. ConfigurationManager calls load at startup,
 * and getData returns null until then.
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

public class AddonManagerConfiguration implements CitybuildConfiguration {

    /**
     * Holds the flat keys allowforeign, useauthcode and authcode; load replaces it with a new map
     * each time.
     */
    private Map<String, Object> data;

    @Override
    public File getFile() {
        return new File(CitybuildAPI.getInstance().getConfigurationManager().getCorePath() + "/addonManager.yml");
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

            if(!yamlConfiguration.contains("manager.allowforeign"))
                yamlConfiguration.set("manager.allowforeign", false);

            if(!yamlConfiguration.contains("manager.addon.authcode"))
                yamlConfiguration.set("manager.addon.authcode", 200);

            if(!yamlConfiguration.contains("manager.addon.useauthcode"))
                yamlConfiguration.set("manager.addon.useauthcode", false);
        }

        try {
            // Saving after the defaults are set writes any newly added keys into the file, where
            // admins can see and edit them.
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(yamlConfiguration, getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }

        read(yamlConfiguration);
    }

    @Override
    public void read(Configuration config) {
        // The map keys drop the YAML path prefix, so manager.addon.authcode is stored as authcode.
        getData().put("allowforeign", config.getBoolean("manager.allowforeign"));
        getData().put("useauthcode", config.getBoolean("manager.addon.useauthcode"));
        getData().put("authcode", config.getInt("manager.addon.authcode"));
    }

    @Override
    public String getName() {
        return "AddonManagerConfiguration";
    }

    @Override
    public String translate(String data) {
        return "";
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
