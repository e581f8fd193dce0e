/*
 * Holds the metadata read from an addon's addon.properties: name, author, website, version, main
 * class and auth code, plus a derived official flag. Every field is filled once in the
 * constructor. A missing key leaves its string null and leaves the auth code at 0.
 */
package cloud.quanovik.slipec.citybuild.core.addon;

import java.util.Properties;

public class AddonDescriptionFile {

    private String addonName, addonDeveloper, addonWebsite, addonVersion, addonMain;
    private int authCode;
    private boolean officialAddon;

    public AddonDescriptionFile(Properties properties) {
        addonName = properties.getProperty("name");
        addonDeveloper = properties.getProperty("author");
        if (properties.getProperty("website") != null) {
            addonWebsite = properties.getProperty("website");
        }
        // The stored version is AddonVersion.byURL when isURL holds, otherwise its raw value.
        AddonVersion addonVersion = new AddonVersion(properties.getProperty("version"));

        if (addonVersion.isURL()) {
            this.addonVersion = addonVersion.byURL();
        } else {
            this.addonVersion = addonVersion.raw();
        }

        if (properties.getProperty("authcode") != null) {
            // A non-numeric authcode throws NumberFormatException out of the constructor, which
            // AddonManager.loadAddon catches and prints.
            authCode = Integer.valueOf(properties.getProperty("authcode"));
        }
        addonMain = properties.getProperty("main");
        // The same rule as AddonManager.isOfficialAddon.
        officialAddon = "exampledev".equalsIgnoreCase(addonDeveloper) && String.valueOf(addonMain).contains("exampledev");
    }

    public String getAddonName() {
        return addonName;
    }

    public String getAddonDeveloper() {
        return addonDeveloper;
    }

    public String getAddonWebsite() {
        return addonWebsite;
    }

    public String getAddonVersion() {
        return addonVersion;
    }

    public String getAddonMain() {
        return addonMain;
    }

    public int getAuthCode() {
        return authCode;
    }

    public boolean isOfficialAddon() {
        return officialAddon;
    }

}
