package cloud.quanovik.slipec.citybuild.core.database;

import cloud.quanovik.slipec.citybuild.core.api.CitybuildAPI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

/**
 * One JDBC connection to the MySQL/MariaDB server named in mysql.yml. The driver comes with the
 * server.
 */
public class Database {

    private Connection connection;

    public Database() {
        Map<String, Object> data = CitybuildAPI.getInstance().getConfigurationManager().getCitybuildConfiguration("MySQLConfiguration").getData();
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + data.get("host") + ":" + data.get("port") + "/" + data.get("database"), String.valueOf(data.get("user")), String.valueOf(data.get("password")));
        } catch (SQLException e) {
            // The plugin goes on without a database; getConnection then returns null.
            CitybuildAPI.getInstance().getCitybuildLogger().logError(e, "Can't connect to the database " + data.get("database") + " on " + data.get("host") + ":" + data.get("port"));
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
