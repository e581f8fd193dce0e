/*
 * Base class that every loaded addon extends directly; it keeps the enabled flag, data folder and
 * description, and passes control to the subclass's onEnable and onDisable.
 */
package cloud.quanovik.slipec.citybuild.core.addon;

import java.io.File;

public abstract class CitybuildAddon implements Addon {
    private File addonFolder;
    private boolean enabled = false;

    private AddonDescriptionFile addonDescriptionFile;

    @Override
    public final void enable(AddonDescriptionFile addonDescriptionFile, File addonFolder) {
        this.enabled = true;
        this.addonDescriptionFile = addonDescriptionFile;
        this.addonFolder = addonFolder;
        this.onEnable();
    }

    @Override
    public final void disable() {
        // onDisable runs while the folder is still set; afterwards getAddonFolder returns null but
        // the description stays.
        this.onDisable();
        this.enabled = false;
        this.addonFolder = null;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public final File getAddonFolder() {
        return this.addonFolder;
    }

    public final AddonDescriptionFile getAddonDescriptionFile() {
        return addonDescriptionFile;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
