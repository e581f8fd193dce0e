/*
 * Creates the core plugin directory and loads the core, addon manager and MySQL configurations in
 * that order, then lets callers look one up by name. Each configuration builds its file path from
 * getCorePath through the CitybuildAPI instance, so this manager must already be reachable there
 * before loadConfigurations runs.
 */
package cloud.quanovik.slipec.citybuild.core.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationManager {

    private List<CitybuildConfiguration> configurations;
    private final String corePath = "./plugins/Citybuild-Core";
    private final File coreConfig = new File(corePath + "/config.yml");
    private final File addonManager = new File(corePath + "/addonManager.yml");
    private final File mysqlConfig = new File(corePath + "/mysql.yml");

    public void loadConfigurations() {
        this.configurations = new ArrayList<CitybuildConfiguration>();

        // The directory has to exist before each configuration calls createNewFile on its file.
        new File(corePath).mkdirs();
        configurations.add(new CoreConfiguration());
        configurations.add(new AddonManagerConfiguration());
        configurations.add(new MySQLConfiguration());

        for(CitybuildConfiguration configuration : getConfigurations()) {
            configuration.load();
        }
    }

    public String getCorePath() {
        return corePath;
    }

    public File getCoreConfig() {
        return coreConfig;
    }

    public File getAddonManager() {
        return addonManager;
    }

    public File getMysqlConfig() {
        return mysqlConfig;
    }

    public List<CitybuildConfiguration> getConfigurations() {
        return configurations;
    }

    /**
     * Matches getName without regard to case; the first hit wins and null means no match. Call
     * loadConfigurations first, because the list is null before that.
     */
    public CitybuildConfiguration getCitybuildConfiguration(String name) {
        for(CitybuildConfiguration configuration : getConfigurations()) {
            if(configuration.getName().equalsIgnoreCase(name)) {
                return configuration;
            }
        }

        return null;
    }
}
