package syrinor.ranktime;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

/**
 * The MySQL connection that keeps the ranktime table: one row per server and player with the
 * expiry time in milliseconds and the command to run then.
 */
public class MySQLDatabase {
    private Connection connection;

    public MySQLDatabase(ConfigurationSection config) {
        try {
            // Host, port and database come from the config section; user and password go to the
            // driver apart from the URL.
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("host") + ":" + config.getInt("port") + "/" + config.getString("database"),
                    config.getString("user"), config.getString("password"));
            update("CREATE TABLE IF NOT EXISTS ranktime (server VARCHAR(64) NOT NULL, name VARCHAR(32) NOT NULL, expire BIGINT NOT NULL, command VARCHAR(255) NOT NULL)");
        } catch (SQLException e) {
            // A failed connection is only logged; the constructor still returns and the table is
            // not created.
            Bukkit.getServer().getLogger().severe("[RankTime] Could not connect to the database: " + e.getMessage());
        }
    }

    // The result can be moved in both directions, so first() works on it. Closing it closes its
    // statement.
    public ResultSet query(String sql) throws SQLException {
        Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // The caller must close the result set, or this statement stays open.
        statement.closeOnCompletion();
        return statement.executeQuery(sql);
    }

    public void update(String sql) {
        // Errors are printed, not thrown, so a caller cannot tell that a write failed.
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
