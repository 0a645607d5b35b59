/*
 * Wraps one JDBC connection to a MySQL database for a plugin and runs statements on a thread pool
 * so callers do not wait. connect opens the shared connection with up to three attempts through
 * executeConnect, and isConnected decides when it must be reopened. Each executeUpdate and
 * executeQuery task checks the connection first, calls connect if it is not valid, then runs its
 * statement; query results reach a callback on the pool thread. The connection field is read and
 * replaced by the caller's thread and every pool task, and only connect is synchronized.
 */
package tk.selsalor.shield.utils.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.bukkit.plugin.Plugin;

import tk.selsalor.shield.utils.Callback;

public class MySQL
{
	private String user, password, host, port, database;
	/**
	 * Null until the first successful executeConnect, replaced on each reconnect.
	 */
	private Connection connection = null;

	private Plugin connectionOwner;

	/**
	 * Cached pool: threads are created on demand and idle ones reused, so several queued
	 * statements can run at once on the same connection.
	 */
	private ExecutorService executorService;

	public MySQL(Plugin plugin, String adress, String port, String database, String user, String password)
	{
		this.host = adress;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;

		connectionOwner = plugin;

		executorService = Executors.newCachedThreadPool(new BasicThreadFactory.Builder().namingPattern(plugin.getName() + "-MySQL-%d").build());
	}

	/**
	 * True only when this call opened a new connection; false if a valid one already exists or
	 * after the third failed attempt. Synchronized so pool tasks that all find the connection
	 * invalid do not reconnect at the same time.
	 */
	public synchronized boolean connect()
	{
		if(!isConnected())
		{
			connectionOwner.getLogger().info("Connecting to database: " + database);
			// A false result and an SQLException both count as a failed attempt: attempts 1 and 2
			// log a retry, attempt 3 gives up, with no delay between tries.
			for(int i = 1; true; i++)
			{
				try
				{
					if(executeConnect())
						break;

					if(i != 3)
						connectionOwner.getLogger().warning("Failed to connect to database, retrying " + i + "/3");
					else
					{
						connectionOwner.getLogger().severe("Failed to connect to the Database 3 times!");
						connectionOwner.getLogger().severe("Stop trying to connect to the database...");
						return false;
					}
				}
				catch(SQLException exc)
				{
					exc.printStackTrace();

					if(i != 3)
						connectionOwner.getLogger().warning("Failed to connect to database, retrying " + i + "/3");
					else
					{
						connectionOwner.getLogger().severe("Failed to connect to the Database 3 times!");
						connectionOwner.getLogger().severe("Stop trying to connect to the database...");
						return false;
					}
				}
			}

			connectionOwner.getLogger().info("Successfully connected to the Database: " + database);

			return true;
		}

		return false;
	}

	private boolean executeConnect() throws SQLException
	{
		// A connection that is no longer valid is closed before it is replaced.
		if(this.connection != null)
			this.connection.close();
		// The result is whether the new connection passes isValid, not merely that the driver
		// returned one.
		this.connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.database, this.user, this.password);
		return this.isConnected();
	}

	/**
	 * False when the connection was already null or invalid, or closing failed; the thread pool
	 * keeps running either way.
	 */
	public boolean disconnect()
	{
		if(this.isConnected())
		{
			try
			{
				connectionOwner.getLogger().info("Disconnecting from Database: " + database + "...");
				this.connection.close();
				connectionOwner.getLogger().info("Successfully closed database connection!");

				return true;
			}
			catch(SQLException exc)
			{
				exc.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * The isValid timeout is in seconds, so the driver may spend up to 100 seconds on the check; a
	 * null connection or an SQLException counts as not connected.
	 */
	public boolean isConnected()
	{
		try
		{
			if(this.connection == null)
				return false;
			else
				return this.connection.isValid(100);

		}
		catch(SQLException exc)
		{
			exc.printStackTrace();
		}

		return false;
	}

	public Connection getConnection()
	{
		return this.connection;
	}

	/**
	 * Returns at once; errors are only printed, so the caller never learns the outcome. The
	 * statement is neither closed nor re-prepared here.
	 */
	public void executeUpdate(PreparedStatement preparedStatement)
	{
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isConnected())
				{
					connectionOwner.getLogger().warning("The connection has closed, and the plugin tries to execute a MySQL query!");
					connectionOwner.getLogger().warning("Try to reconnect 3 times!");
					connect();
				}

				try
				{
					preparedStatement.executeUpdate();
				}
				catch(SQLException exc)
				{
					exc.printStackTrace();
				}
			}
		});
	}

	public void executeUpdate(String qry)
	{
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isConnected())
				{
					connectionOwner.getLogger().warning("The connection has closed, and the plugin tries to execute a MySQL query!");
					connectionOwner.getLogger().warning("Try to reconnect 3 times!");
					connect();
				}

				try(PreparedStatement statement = connection.prepareStatement(qry))
				{
					statement.executeUpdate();
				}
				catch(SQLException exc)
				{
					exc.printStackTrace();
				}
			}
		});
	}

	/**
	 * On SQLException the callback gets null, so it must handle that case; the result set it gets
	 * is not closed here.
	 */
	public void executeQuery(PreparedStatement preparedStatement, Callback<ResultSet> callback)
	{
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isConnected())
				{
					connectionOwner.getLogger().warning("The connection has closed, and the plugin tries to execute a MySQL query!");
					connectionOwner.getLogger().warning("Try to reconnect 3 times!");
					connect();
				}

				try
				{
					callback.invoke(preparedStatement.executeQuery());
				}
				catch(SQLException exc)
				{
					exc.printStackTrace();
					callback.invoke(null);
				}
			}
		});
	}

	public void executeQuery(String qry, Callback<ResultSet> callback)
	{
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isConnected())
				{
					connectionOwner.getLogger().warning("The connection has closed, and the plugin tries to execute a MySQL query!");
					connectionOwner.getLogger().warning("Try to reconnect 3 times!");
					connect();
				}

				// The statement, and with it the result, is closed once the callback returns.
				try(PreparedStatement statement = connection.prepareStatement(qry))
				{
					// The callback must finish reading the result before it returns; keeping the
					// ResultSet for later does not work.
					callback.invoke(statement.executeQuery());
				}
				catch(SQLException exc)
				{
					exc.printStackTrace();
					callback.invoke(null);
				}
			}
		});
	}

	/**
	 * Prepares on the current connection without checking it first; gives null if preparation
	 * fails.
	 */
	public PreparedStatement getPreparedStatement(String qry)
	{
		try
		{
			return getConnection().prepareStatement(qry);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
