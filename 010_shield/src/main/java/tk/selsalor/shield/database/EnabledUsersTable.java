/*
 * Tracks which players have the shield switched on, one row per player UUID in shield_users, so
 * the state can be shared through the database. isActive checks for a row and reports the result
 * through a callback. enable and disable run that check first, then insert or delete only when
 * needed.
 */
package tk.selsalor.shield.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import tk.selsalor.shield.utils.Callback;
import tk.selsalor.shield.utils.mysql.MySQL;

public class EnabledUsersTable extends AbstractTable {

    public EnabledUsersTable(MySQL mySQL) {
        super(mySQL);
    }

    @Override
    public void createTable() {
        // UUIDs are stored as their string text in this column. It is also the primary key, so a
        // player has at most one row.
        getMySQL().executeUpdate(prepareStatement("CREATE TABLE IF NOT EXISTS shield_users(uuid CHAR(100) NOT NULL PRIMARY KEY)"));
    }

    public void isActive(final UUID uuid, final Callback<Boolean> callback) {
        try {
            PreparedStatement ps = prepareStatement("SELECT * FROM shield_users WHERE uuid = ?");
            ps.setString(1, uuid.toString());
            getMySQL().executeQuery(ps, new Callback<ResultSet>() {
                @Override
                public void invoke(ResultSet object) {
                    try {
                        // next() is true exactly when at least one row matched, which is the
                        // active flag.
                        callback.invoke(object.next());
                    } catch (SQLException e) {
                        // An SQL error while reading is reported to the caller as not active.
                        callback.invoke(false);
                        e.printStackTrace();
                    }
                }
            });
        } catch (SQLException e) {
            // An SQL error while preparing the query is also reported as not active.
            callback.invoke(false);
            e.printStackTrace();
        }

    }

    public void enable(final UUID uuid) {
        isActive(uuid, new Callback<Boolean>() {
            @Override
            public void invoke(Boolean object) {
                // Inserts only when no row exists, so a second enable does not collide with the
                // primary key.
                if (!object) {
                    try {
                        PreparedStatement ps = prepareStatement("INSERT INTO shield_users(uuid) VALUES(?)");
                        ps.setString(1, uuid.toString());
                        getMySQL().executeUpdate(ps);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void disable(final UUID uuid) {
        isActive(uuid, new Callback<Boolean>() {
            @Override
            public void invoke(Boolean object) {
                // Deletes only when a row was found; for an absent player no statement is run.
                if (object) {
                    try {
                        PreparedStatement ps = prepareStatement("DELETE FROM shield_users WHERE uuid = ?");
                        ps.setString(1, uuid.toString());
                        getMySQL().executeUpdate(ps);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
