package cloud.quanovik.slipec.citybuild.core.addon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The version text from addon.properties. A version written as a URL stands for the first line
 * read from that URL.
 */
public class AddonVersion {

    private final String version;

    public AddonVersion(String version) {
        this.version = version;
    }

    public boolean isURL() {
        try {
            new URL(version);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * If the URL cannot be read, the text is kept as written.
     */
    public String byURL() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(version).openStream(), StandardCharsets.UTF_8))) {
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return version;
        }
    }

    public String raw() {
        return version;
    }
}
