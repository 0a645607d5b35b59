/*
 * Base for database tables: it keeps the MySQL handle and creates the table as soon as an instance
 * is built.
 */
package tk.selsalor.shield.database;

import java.sql.PreparedStatement;

import tk.selsalor.shield.utils.mysql.MySQL;

public abstract class AbstractTable {

    private MySQL mySQL;

    public AbstractTable(MySQL mySQL) {
        this.mySQL = mySQL;
        // This runs before the subclass constructor body, so createTable must not rely on subclass
        // fields.
        createTable();
    }

    public abstract void createTable();

    public PreparedStatement prepareStatement(String ps) {
        return mySQL.getPreparedStatement(ps);
    }

    public MySQL getMySQL() {
        return mySQL;
    }
}
