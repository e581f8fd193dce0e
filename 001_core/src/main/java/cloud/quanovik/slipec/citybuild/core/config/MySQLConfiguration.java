/*
 * Loads mysql.yml from the core directory, creating it if absent, adds connection defaults for any
 * missing key, saves the file and reads the five values into a flat map. The defaults point at a
 * local server on port 3306 with database Citybuild and user root, and keys already present are
 * left as written. ConfigurationManager loads this file last, after the core and addon manager
 * files.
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

public class MySQLConfiguration implements CitybuildConfiguration {

    /**
     * Holds the keys host, port, database, user and password. Each load replaces it with a new
     * map, so getData is null before the first load.
     */
    private Map<String, Object> data;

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

            if(!yamlConfiguration.contains("mysql.host"))
                yamlConfiguration.set("mysql.host", "localhost");

            if(!yamlConfiguration.contains("mysql.port"))
                yamlConfiguration.set("mysql.port", "3306");

            if(!yamlConfiguration.contains("mysql.database"))
                yamlConfiguration.set("mysql.database", "Citybuild");

            if(!yamlConfiguration.contains("mysql.user"))
                yamlConfiguration.set("mysql.user", "root");

            if(!yamlConfiguration.contains("mysql.password"))
                yamlConfiguration.set("mysql.password", "password");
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
        // The mysql. prefix is dropped from each key, so mysql.host is stored as host.
        getData().put("host", config.getString("mysql.host"));
        getData().put("port", config.getString("mysql.port"));
        getData().put("database", config.getString("mysql.database"));
        getData().put("user", config.getString("mysql.user"));
        getData().put("password", config.getString("mysql.password"));
    }

    @Override
    public String getName() {
        return "MySQLConfiguration";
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
    public File getFile() {
        return new File(CitybuildAPI.getInstance().getConfigurationManager().getCorePath() + "/mysql.yml");
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }
}
