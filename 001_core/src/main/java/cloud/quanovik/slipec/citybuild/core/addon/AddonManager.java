/*
 * Finds addon jars in one directory, loads each through its own class loader, enables it and keeps
 * a registry by name. loadAddons hands every plain file to loadAddon, which reads
 * addon.properties, loads the main class, applies the optional auth-code check and, only on
 * success, registers the addon here and in CitybuildAPI. That needs CitybuildAPI to already hold a
 * class loader and a configuration manager. disableAddons disables each registered addon and
 * empties the name map.
 */
package cloud.quanovik.slipec.citybuild.core.addon;

import cloud.quanovik.slipec.citybuild.core.api.CitybuildAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class AddonManager {
    private final File addonDirectory;
    /**
     * Keyed by the name from addon.properties; getAddon looks names up ignoring case.
     */
    private final Map<String, CitybuildAddon> addons = new HashMap<>();
    private final Map<CitybuildAddon, Boolean> official = new HashMap<>();


    /**
     * Reads the description through the addon, which is only set once enable has run. Example:
     * author "ExampleDev" with main "com.exampledev.Main" gives true.
     */
    public boolean isOfficialAddon(CitybuildAddon citybuildAddon){
        return citybuildAddon.getAddonDescriptionFile().getAddonDeveloper().equalsIgnoreCase("exampledev") && citybuildAddon.getAddonDescriptionFile().getAddonMain().contains("exampledev");
    }

    public AddonManager(File addonDirectory) {
        this.addonDirectory = addonDirectory;
        // Creating the directory and its parents here is what lets the single-level mkdir of each
        // addon's data folder succeed.
        this.addonDirectory.mkdirs();
    }

    public void disableAddons() {
        System.out.println("Disabling Addons...");

        for (String name : addons.keySet()) {
            CitybuildAddon citybuildAddon = addons.get(name);
            AddonDescriptionFile description = citybuildAddon.getAddonDescriptionFile();

            System.out.println("Disabling Addon " + description.getAddonName() + " v" + description.getAddonVersion() + " by " + description.getAddonDeveloper() + "...");

            citybuildAddon.disable();
        }

        // Cleared only after every addon is disabled, so getAddon still finds them during their
        // onDisable.
        addons.clear();
    }

    public CitybuildAddon getAddon(String name) {
        // Linear, case-insensitive scan; returns null when no name matches.
        for (String addonName : this.addons.keySet()) {
            if (addonName.equalsIgnoreCase(name)) {
                return this.addons.get(addonName);
            }
        }
        return null;
    }

    public void loadAddon(File file) {
        if (file.getName().endsWith(".jar")) {
            try {
                JarFile jarFile = new JarFile(file);
                JarEntry jarEntry = jarFile.getJarEntry("addon.properties");
                if (jarEntry != null) {
                    try {
                        InputStreamReader isr = new InputStreamReader(jarFile.getInputStream(jarEntry), StandardCharsets.UTF_8);
                        try {
                            Properties properties = new Properties();
                            properties.load(isr);
                            AddonDescriptionFile description = new AddonDescriptionFile(properties);

                            ClassLoader addonClassLoader = CitybuildAPI.getInstance().getClassLoader();

                            // Parenting on the plugin's loader lets addon classes resolve the
                            // core's classes; each jar gets a separate loader.
                            URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, addonClassLoader);

                            Class<?> main = Class.forName(description.getAddonMain(), false, loader);
                            // Only direct subclasses pass; a class extending a subclass of
                            // CitybuildAddon is rejected.
                            if (main.getSuperclass() == CitybuildAddon.class) {
                                try {
                                    // Calls the first declared constructor with no arguments,
                                    // which works when the main class declares just one,
                                    // no-argument constructor.
                                    CitybuildAddon citybuildAddon = (CitybuildAddon) main.getDeclaredConstructors()[0].newInstance();
                                    System.out.println("Enabling Addon " + description.getAddonName() + " v" + description.getAddonVersion() + " by " + description.getAddonDeveloper() + "...");
                                    File dataDir = new File(addonDirectory, description.getAddonName());
                                    dataDir.mkdir();

                                    // Boolean.valueOf(String.valueOf(...)) treats anything other
                                    // than "true" in any case, including a missing key read as
                                    // "null", as off, and then the addon is enabled without a
                                    // check.
                                    if(!Boolean.valueOf(String.valueOf(CitybuildAPI.getInstance().getConfigurationManager().getCitybuildConfiguration("AddonManagerConfiguration").getData().get("useauthcode")))){
                                        citybuildAddon.enable(description, dataDir);
                                    }else if(Boolean.valueOf(String.valueOf(CitybuildAPI.getInstance().getConfigurationManager().getCitybuildConfiguration("AddonManagerConfiguration").getData().get("useauthcode"))) && description.getAuthCode() == Integer.parseInt(String.valueOf(CitybuildAPI.getInstance().getConfigurationManager().getCitybuildConfiguration("AddonManagerConfiguration").getData().get("authcode")))){
                                        // With the check on, the codes must match: configured
                                        // authcode 1234 and addon authcode 1234 enable it, while
                                        // an addon without an authcode (0) is refused.
                                        citybuildAddon.enable(description, dataDir);
                                    }else{
                                        // A refused addon is not registered, though its data
                                        // folder was already created.
                                        System.out.println("Module " + description.getAddonName() + " has the wrong Authcode.");
                                        jarFile.close();
                                        return;
                                    }

                                    jarFile.close();

                                    // Reached only for addons that were enabled, so only these
                                    // are registered, here and in the API. A later addon with the
                                    // same name replaces this entry.
                                    addons.put(description.getAddonName(), citybuildAddon);
                                    CitybuildAPI.getInstance().addCitybuildAddon(citybuildAddon);

                                    official.put(citybuildAddon, isOfficialAddon(citybuildAddon));

                                    if(isOfficialAddon(citybuildAddon)){
                                        System.out.println(citybuildAddon.getAddonDescriptionFile().getAddonName() + " is an official Addon by ExampleDev!");
                                    }
                                } catch (Exception exception) {
                                    // Failures in the constructor, the config lookup or the
                                    // addon's onEnable end here, and the addon is not registered.
                                    jarFile.close();
                                    exception.printStackTrace();
                                }
                            } else {
                                jarFile.close();
                                System.out.println("Class " + properties.getProperty("main") + " in Addon " + file.getName() + " does not extend 'CitybuildAddon'!");
                            }
                        } finally {
                            if (isr != null) {
                                isr.close();
                            }
                        }
                    } catch (Exception e) {
                        // Catches failures before instantiation, such as an unreadable properties
                        // file, a non-numeric authcode or a main class that cannot be found.
                        jarFile.close();
                        e.printStackTrace();
                    }
                } else {
                    jarFile.close();
                    System.out.println("File '" + file.getName() + "' does not contains addon.properties file!");
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public void loadAddons() {
        // Load order follows listFiles, which is unspecified; subdirectories, including addon data
        // folders, are skipped.
        for (File file : addonDirectory.listFiles()) {
            if (!file.isDirectory()) {
                loadAddon(file);
            }
        }
    }
}
