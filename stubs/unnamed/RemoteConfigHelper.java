// Stand-in for Firebase Remote Config (not served): the values come from remote_config.properties, shipped with
// the main code; a key that the file lacks is "".
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class RemoteConfigHelper {
    private static RemoteConfigHelper instance;

    private final Properties values = new Properties();

    private RemoteConfigHelper() {
        try (InputStream in = RemoteConfigHelper.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("remote_config.properties can't be read", e);
        }
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
