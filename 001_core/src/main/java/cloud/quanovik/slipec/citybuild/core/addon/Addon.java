/*
 * Contract for a loadable addon: enable with its description and data folder, then disable.
 */
package cloud.quanovik.slipec.citybuild.core.addon;

import java.io.File;

public interface Addon {

    void enable(AddonDescriptionFile addonDescriptionFile, File addonFolder);

    void disable();
}
