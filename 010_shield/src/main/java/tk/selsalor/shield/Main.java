package tk.selsalor.shield;

import java.util.ArrayList;
import java.util.List;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import tk.selsalor.shield.command.cmd_shield;
import tk.selsalor.shield.compatibility.CompatibilityManager;
import tk.selsalor.shield.database.EnabledUsersTable;
import tk.selsalor.shield.effect.EffectManager;
import tk.selsalor.shield.listener.DeathFactory;
import tk.selsalor.shield.listener.InteractFactory;
import tk.selsalor.shield.listener.InventoryFactory;
import tk.selsalor.shield.listener.JoinFactory;
import tk.selsalor.shield.listener.MoveFactory;
import tk.selsalor.shield.listener.QuitFactory;
import tk.selsalor.shield.utils.WorldGuardWrapper;
import tk.selsalor.shield.utils.mysql.MySQL;
import tk.selsalor.shield.utils.update.UpdateChecker;

/**
 * Plugin entry point. It holds the single plugin instance and the shared list of players whose
 * shield is on. Both statics are filled in onEnable, so nothing here is usable before that.
 */
public class Main extends JavaPlugin {
    // Instance
    private static Main instance;

    // Shield user list
    private static List<Player> shieldUsers = new ArrayList<>();

    // Variables
    private boolean isUptodate = true;
    // -> Data reader
    private DataReader dataReader;
    // -> Update checker
    private UpdateChecker updateChecker;

    // WorldGuard hook
    private boolean isWorldGuardHooked = false;

    // WorldGuard wrapper
    private WorldGuardWrapper worldGuardWrapper;

    // Compatibility manager for modules
    private CompatibilityManager compatibilityManager;

    // Move Factory for base values and update of some values
    private MoveFactory moveFactory;

    // Effect Manager for effects
    private EffectManager effectManager;

    // MySQL connectivity
    private MySQL mySQL;

    // Enabled users via cross server enabling
    private EnabledUsersTable enabledUsersTable;

    // Cross server shield enabling
    private boolean useCrossServerEnabling = false;

    /**
     * Returns null until onEnable has assigned it.
     */
    @Getter
    public static Main getInstance() {
        return instance;
    }

    /**
     * Returns the live list, not a copy. Callers add and remove players directly, and membership
     * alone decides whether a player's shield is active. Duplicates are avoided only because
     * callers check contains before add.
     */
    @Getter
    public static List<Player> getShieldUsers() {
        return shieldUsers;
    }

    /**
     * The instance is set first so that anything built below can reach the plugin through
     * getInstance(). The default config is saved before DataReader is created so the reader finds
     * a file on first start. MySQL connects before the cross-server check because that check needs
     * a live connection.
     */
    public void onEnable() {
        // Set instance
        instance = this;

        // Save default config
        saveDefaultConfig();

        // Initialize data reader
        dataReader = new DataReader();

        // Connect to MySQL
        if(dataReader.isEnableMySQLConnection()) {
            // Only created when MySQL is enabled. Otherwise mySQL stays null, and every later use
            // must check for that.
            mySQL = new MySQL(this,
                    dataReader.getHostMySQL(),
                    dataReader.getPortMySQL(),
                    dataReader.getDatabaseMySQL(),
                    dataReader.getUsernameMySQL(),
                    dataReader.getPasswordMySQL());

            mySQL.connect();
        }

        // Set if cross server enabling is enabled
        if(dataReader.isCross_server_enabled()) {
            if(dataReader.isEnableMySQLConnection()) {
                // mySQL is non-null here because the enclosing condition matches the one that
                // created it above.
                if(mySQL.isConnected()) {
                    enabledUsersTable = new EnabledUsersTable(mySQL);
                    // Cross-server enabling turns on only when MySQL is enabled and the connection
                    // succeeded. In every other case the flag stays false and enabledUsersTable
                    // stays null.
                    useCrossServerEnabling = true;
                }else{
                    getLogger().warning("MySQL must be connected to a database to use CrossServerEnabling!");
                }
            }else{
                getLogger().warning("MySQL must be enabled to use CrossServerEnabling!");
            }
        }

        // Compatibility manager
        compatibilityManager = new CompatibilityManager();
        // Auto detect supported plugins
        compatibilityManager.autoDetectCompatibilityPlugins();
        // Load modules from the 'checker list'
        compatibilityManager.loadModulesFromList();
        // Enable all loaded modules
        compatibilityManager.enableAll();

        // Plugin manager
        PluginManager pluginManager = getServer().getPluginManager();

        // Register event classes
        pluginManager.registerEvents(new JoinFactory(), this);
        pluginManager.registerEvents(new QuitFactory(), this);
        pluginManager.registerEvents(new InteractFactory(), this);
        // Kept in a field so reloadConfiguration can call makeUpdate on this same registered
        // listener instead of registering another one.
        moveFactory = new MoveFactory();
        pluginManager.registerEvents(moveFactory, this);
        pluginManager.registerEvents(new InventoryFactory(), this);
        pluginManager.registerEvents(new DeathFactory(), this);

        // Command executor
        getCommand("shield").setExecutor(new cmd_shield());

        // Effect manager
        effectManager = new EffectManager();
        // Started once here. Reload calls restartThread rather than starting a second thread.
        effectManager.startThread();

        // WorldGuard
        prepareWorldGuardHook();


        // Plugin logger informations
        getLogger().info("---------------- YouTuber Shield ----------------");
        getLogger().info("YouTuber Shield has been enabled!");
        getLogger().info("(C) SampleMaker");
        getLogger().info("---------------- YouTuber Shield ----------------");

        // Update checker
        if(dataReader.isCheckForUpdates()) {
            getLogger().info("Checking for updates...");
            updateChecker = new UpdateChecker(getDescription().getVersion());
            // Up to date unless a newer version is available.
            isUptodate = !updateChecker.isAvailable();

            if(!isUptodate) {
                // Outdated
                getLogger().info("---------------- YouTuber Shield Update ----------------");
                getLogger().info("A update is avaible!");
                getLogger().info("Old version -> " + updateChecker.getLocalVersion() + " | Available version: " + updateChecker.getVersion().getVersion());
                getLogger().info("Download at: " + updateChecker.getVersion().getUpdateURL());
                getLogger().info("---------------- YouTuber Shield Update ----------------");
            }else{
                // Not outdated
                getLogger().info("No new version available!");
            }

        }
    }

    /**
     * Runs on enable and on every reload. The hook flag is set only when WorldGuard support is
     * configured, the WorldGuard plugin is enabled and hooking succeeds.
     */
    private void prepareWorldGuardHook() {
        isWorldGuardHooked = false;
        // WorldGuard hooking
        if(dataReader.isEnableWorldGuard()) {
            getLogger().info("WorldGuard support is enabled, hooking!");

            // Check if the WorldGuard plugin is enabled otherwise warn the server admin
            if (getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
                // WorldGuard is available, hook into it
                worldGuardWrapper = new WorldGuardWrapper();

                // Retrieve return value
                isWorldGuardHooked = worldGuardWrapper.hook();

                // Should return true
                if(!isWorldGuardHooked) {
                    // Not enabled
                    getLogger().info("Failed to hook into WorldGuard!");
                }else{
                    // Yes enabled
                    getLogger().info("Successfully hooked into WorldGuard");
                }
            }else{
                getLogger().info("Can't hook into WorldGuard! WorldGuard is not installed!");
            }
        }
    }

    /**
     * Order matters here. The Bukkit config is reloaded before DataReader is rebuilt so the reader
     * sees the new file. The old connection is closed before a new MySQL object replaces the
     * field. Compatibility modules are disabled and the list is reset before detection, so no
     * module is loaded twice.
     */
    public void reloadConfiguration() {
        // Reload bukkit config
        this.reloadConfig();

        // Disconnect old connection
        if(mySQL != null && mySQL.isConnected()) {
            // Disconnect before the field is overwritten, because the old connection is
            // unreachable once it is replaced.
            mySQL.disconnect();
        }

        // Recreate data reader
        dataReader = new DataReader();

        // Connect to MySQL
        if(dataReader.isEnableMySQLConnection()) {
            mySQL = new MySQL(this,
                    dataReader.getHostMySQL(),
                    dataReader.getPortMySQL(),
                    dataReader.getDatabaseMySQL(),
                    dataReader.getUsernameMySQL(),
                    dataReader.getPasswordMySQL());

            mySQL.connect();
        }

        // Set if cross server enabling is enabled
        if(dataReader.isCross_server_enabled()) {
            // Unlike onEnable, every branch assigns useCrossServerEnabling, so a reload can switch
            // it off. enabledUsersTable is not cleared, so callers must test the flag, not the
            // table reference.
            if(dataReader.isEnableMySQLConnection()) {
                if(mySQL.isConnected()) {
                    enabledUsersTable = new EnabledUsersTable(mySQL);
                    useCrossServerEnabling = true;
                }else{
                    getLogger().warning("MySQL must be connected to a database to use CrossServerEnabling!");
                    useCrossServerEnabling = false;
                }
            }else{
                getLogger().warning("MySQL must be enabled to use CrossServerEnabling!");
                useCrossServerEnabling = false;
            }
        }else{
            useCrossServerEnabling = false;
        }

        // WorldGuard
        prepareWorldGuardHook();

        // Compatibility manager
        // -> Disable all modules
        compatibilityManager.disableAll();
        // -> Clear list
        compatibilityManager.reset();
        // -> Auto detect
        compatibilityManager.autoDetectCompatibilityPlugins();
        // -> Load list
        compatibilityManager.loadModulesFromList();
        // -> Activate modules
        compatibilityManager.enableAll();

        // Lets the already registered move listener pick up values from the new config.
        moveFactory.makeUpdate();

        effectManager.restartThread();
    }

    public void onDisable() {
        // Disconnect from MySQL connections
            if(mySQL != null && mySQL.isConnected()) {
                // mySQL is null when MySQL was never enabled, hence the check.
                mySQL.disconnect();
            }

        // Disabling...
        getLogger().info("---------------- YouTuber Shield ----------------");
        getLogger().info("YouTuber Shield has been disabled!");
        getLogger().info("(C) SampleMaker");
        getLogger().info("---------------- YouTuber Shield ----------------");
    }

    /**
     *
     * @param player {@link Player} (to personalize tue item)
     * @return {@link ItemStack}
     */
    public ItemStack getShieldItem(Player player) {
        // Status
        boolean isEnabled = false;
        // Check if user is enabled
        if(Main.getShieldUsers().contains(player)) {
            isEnabled = true;
        }

        // Create item
        ItemStack shieldItem = new ItemStack(getDataReader().getItemType(), 1);

        // Set name
        ItemMeta itemMeta = shieldItem.getItemMeta();
        if(isEnabled) {
            // The status text is colour-converted before it is substituted, and the outer replace
            // then converts '&' codes in the name itself. For example, the name "&6Shield
            // %status%" with activated text "&aOn" becomes "§6Shield §aOn".
            itemMeta.setDisplayName(getInstance().getDataReader().getItemName().replace("%status%", getInstance().getDataReader().getActivated().replace("&", "§")).replace('&', '§'));
        }else{
            itemMeta.setDisplayName(getInstance().getDataReader().getItemName().replace("%status%", getInstance().getDataReader().getDeactivated().replace('&', '§')).replace('&', '§'));
        }

        // Lore definition
        List<String> lore = new ArrayList<>();
        // Lore loading
        for (String loreEntry :
                getInstance().getDataReader().getItemLore()) {
            // Each lore line gets the same status substitution and colour conversion as the
            // display name.
            String statusLine = "";
            if(isEnabled) {
                statusLine = loreEntry.replace("%status%", getInstance().getDataReader().getActivated().replace('&', '§')).replace("&", "§");
            }else{
                statusLine = loreEntry.replace("%status%", getInstance().getDataReader().getDeactivated().replace('&', '§')).replace("&", "§");
            }
            String coloredLine = statusLine.replace('&', '§');
            lore.add(coloredLine);
        }
        // Lore setting
        itemMeta.setLore(lore);

        // Set meta data
        shieldItem.setItemMeta(itemMeta);
        return shieldItem;
    }

    /**
     *
     * @param player The {@link Player} to check
     * @return Returns true if the world is permitted
     */
    public boolean isPermittedByMultiWorld(Player player) {
        // World names are matched exactly against the disabled list. With multi-world off, every
        // world is permitted.
        if(getDataReader().isEnableMultiWorld()) {
            if(getDataReader().getDisabledWorlds().contains(player.getWorld().getName())) {
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     *
     * @param player The {@link Entity} ot check
     * @return Returns trie if the world is permitted
     */
    public boolean isPermittedByMultiWorld(Entity player) {
        // Same rule as the Player overload, for entities that are not players.
        if(getDataReader().isEnableMultiWorld()) {
            if(getDataReader().getDisabledWorlds().contains(player.getWorld().getName())) {
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     *
     * @param player Checks if some conditions are false, then the method will send a message to the player.
     * @return Returns TRUE if the world is permitted. Returns FALSE if the world is not permitted
     */
    public boolean isPermittedByMultiWorldWhenNotShowMessage(Player player) {
        // Messages the player only when returning false. %world% is replaced after the '&'
        // conversion, so any '&' in a world name is shown as typed.
        if(getDataReader().isEnableMultiWorld()) {
            if(getDataReader().getDisabledWorlds().contains(player.getWorld().getName())) {
                player.sendMessage(getDataReader().getPrefix().replace('&', '§') + getDataReader().getWorldDisabledMsg().replace('&', '§').replace("%world%", player.getWorld().getName()));
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Sends the region disabled message to a specified {@link Player}
     * @param player
     */
    public void sendRegionDisabledMessage(Player player) {
        // Reads the dataReader field directly, so after a reload it uses the rebuilt reader.
        player.sendMessage(dataReader.getPrefix().replace('&', '§') + dataReader.getRegionDisabledMessage().replace('&', '§'));
    }

    /**
     *
     * @return {@link DataReader} object
     */
    @Getter
    public DataReader getDataReader() {
        return dataReader;
    }

    /**
     *
     * @return Return if the plugin is up to date
     */
    @Getter
    public boolean isUptodate() {
        return isUptodate;
    }

    /**
     *
     * @return Return the updateChecker support object
     */
    @Getter
    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    /**
     *
     * @return Returns a WorldGuardWrapper object
     */
    @Getter
    public WorldGuardWrapper getWorldGuardWrapper() {
        return worldGuardWrapper;
    }

    /**
     *
     * @return Returns True or False is WorldGuard is hooked
     */
    @Getter
    public boolean isWorldGuardHooked() {
        return isWorldGuardHooked;
    }

    /**
     *
     * @return Return the module manager that is used to load, reset, disable and enable modules
     */
    @Getter
    public CompatibilityManager getCompatibilityManager() {
        return compatibilityManager;
    }

    public MySQL getMySQL() {
        return mySQL;
    }

    public boolean isUseCrossServerEnabling() {
        return useCrossServerEnabling;
    }

    public EnabledUsersTable getEnabledUsersTable() {
        return enabledUsersTable;
    }
}
