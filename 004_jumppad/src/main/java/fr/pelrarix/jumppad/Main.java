/*
 * Loads the plugin's settings and messages at startup and answers the /jumppad command. On enable
 * it registers the PlayerMove listener, starts an update check, replaces config.yml when its
 * version_config is not 0.2, and then calls loadLang. loadLang fills lang.yml and hands it to the
 * nested Lang enum, whose constants turn keys into coloured chat text. onCommand reads config
 * values live from getConfig() to show the help, info and reload replies, and Lang.toString
 * depends on loadLang having already run.
 */
package fr.pelrarix.jumppad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Set only in loadLang after the missing keys are filled; getLang and getLangFile return
     * these, and the save at the end of loadLang goes through getLangFile, so LANG_FILE must be
     * assigned before that save.
     */
    public static YamlConfiguration LANG;
    public static File LANG_FILE;

    //Messages stored in lang.yml
    public enum Lang {
        /**
         * Each constant pairs a lang.yml key with a fallback text; loadLang writes the fallback
         * into the file for any key that is absent.
         */
        TITLE("prefix", "&4--- [&bJumpPad&4] ---"),
        NO_PERMS("no-permissions", "&cYou don't have permission for that!"),
        Should_be_player("should_be_player", "&cYou should be a player!");

        private String path;
        private String def;
        /**
         * Separate from Main.LANG and filled only through setFile; toString reads it, so calling
         * toString before loadLang has run would dereference null.
         */
        private static YamlConfiguration LANG;

        /**
         * Lang enum constructor.
         *
         * @param path The string path.
         * @param def The default string.
         */
        Lang(String path, String def) {
            this.path = path;
            this.def = def;
        }

        /**
         * Set the {@code YamlConfiguration} to use.
         *
         * @param config The config to set.
         */
        public static void setFile(YamlConfiguration config) {
            LANG = config;
        }

        @Override
        public String toString() {
            // Looks up the key and falls back to def, then turns '&' codes into colour codes, so
            // "&cYou should be a player!" comes out in red.
            return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path, def));
        }

        /**
         * Get the default value of the path.
         *
         * @return The default value of the path.
         */
        public String getDefault() {
            return this.def;
        }

        /**
         * Get the path to the string.
         *
         * @return The path to the string.
         */
        public String getPath() {
            return this.path;
        }
    }

    private Logger log = Logger.getLogger("Minecraft");

    public void onEnable() {
        System.out.println("[JumpPad] Plugin load");
        System.out.println("[JumpPad] By Tollerby");

        PluginManager pm = getServer().getPluginManager();
        // The listener gets this instance so that it reads getConfig() on every event.
        pm.registerEvents(new PlayerMove(this), this);

        //                          idPlugin  To check plugin update
        new Updater(this, 93625, this.getFile(), Updater.UpdateType.DEFAULT, false);

        //Replace an outdated config with the default one
        File configFile = new File(getDataFolder(), "config.yml");
        // getDouble yields 0 for a missing key, so a config without version_config is also
        // deleted; reloadConfig is needed so getConfig() reflects the freshly written defaults
        // instead of the old in-memory values.
        if (getConfig().getDouble("version_config") != 0.2) {
            configFile.delete();
            saveDefaultConfig();
            this.reloadConfig();
        }

        // Writes the bundled config.yml only when no file exists yet, which covers a first start.
        saveDefaultConfig();
        this.loadLang();
    }

    public void onDisable() {
        this.reloadConfig();
        System.out.println("[JumpPad] Plugin unload");
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { //All commands
        // Console and other non-player senders get the replies in the server log instead of in
        // chat.
        if (!(sender instanceof Player)) {
            log.log(Level.SEVERE, Lang.TITLE.toString());
            log.log(Level.SEVERE, Lang.Should_be_player.toString());
            return false;
        }

        Player p = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("jumppad")) {

            // With no arguments the help lines are sent; returning false also lets Bukkit print
            // the command's usage text.
            if (args.length < 1) {
                p.sendMessage(Lang.TITLE.toString());
                p.sendMessage(ChatColor.RED + "Plugin by Tollerby");
                p.sendMessage(ChatColor.GOLD + "Commands:");
                p.sendMessage(ChatColor.RED + "/jumppad reload");
                p.sendMessage(ChatColor.RED + "/jumppad info");
                p.sendMessage(ChatColor.GOLD + "Version " + this.getDescription().getVersion());
                return false;
            }

            if (args[0].equalsIgnoreCase("info")) {

                if (p.hasPermission("jumppad.info")) {
                    // Values are read as raw strings, so a missing key is printed as "null".
                    String structureFirstMaterial = getConfig().getString("Structure.First.Material");
                    String structureSecondMaterial = getConfig().getString("Structure.Second.Material");
                    String structureThirdMaterial = getConfig().getString("Structure.Third.Material");
                    String effect = getConfig().getString("Effect");
                    String powerMultiply = getConfig().getString("Power.Multiply");
                    String powerLocY = getConfig().getString("Power.LocY");
                    String soundSound = getConfig().getString("Sound.Sound");
                    String soundVolume = getConfig().getString("Sound.Volume");
                    String soundPitch = getConfig().getString("Sound.Pitch");
                    Boolean noFallDamage = getConfig().getBoolean("No_Fall_Damage");

                    p.sendMessage(Lang.TITLE.toString());

                    p.sendMessage(ChatColor.GREEN + "First block: " + structureFirstMaterial);
                    p.sendMessage(ChatColor.GOLD + "Second block: " + structureSecondMaterial);
                    p.sendMessage(ChatColor.GREEN + "Third block: " + structureThirdMaterial);
                    p.sendMessage("");

                    p.sendMessage(ChatColor.GOLD + "Effect: " + effect);
                    p.sendMessage("");

                    p.sendMessage(ChatColor.GREEN + "Power Multiply: " + powerMultiply);
                    p.sendMessage(ChatColor.GOLD + "Power LocY: " + powerLocY);
                    p.sendMessage("");

                    p.sendMessage(ChatColor.GREEN + "Sound: " + soundSound);
                    p.sendMessage(ChatColor.GOLD + "Volume: " + soundVolume);
                    p.sendMessage(ChatColor.GREEN + "Pitch: " + soundPitch);
                    p.sendMessage("");
                    p.sendMessage(ChatColor.GOLD + "No Fall Damage: " + noFallDamage);
                    return true;

                } else {
                    p.sendMessage(Lang.TITLE.toString());
                    p.sendMessage(Lang.NO_PERMS.toString());
                    return false;
                }
            }

            if (args[0].equalsIgnoreCase("reload")) {

                if (p.hasPermission("jumppad.reload")) {
                    // PlayerMove reads the config on each event, so reloaded values take effect at
                    // once; lang.yml is not read again here.
                    this.reloadConfig();
                    p.sendMessage(Lang.TITLE.toString());
                    p.sendMessage(ChatColor.GREEN + "Config reloaded !");
                    return true;

                } else {
                    p.sendMessage(Lang.TITLE.toString());
                    p.sendMessage(Lang.NO_PERMS.toString());
                    return false;
                }
            }

        } else {
            return false;
        }
        // An unknown sub-command such as "/jumppad foo" reaches this point and sends nothing of
        // its own.
        return false;
    }

    /**
     * Load the language file.
     * <p>
     * Create the file with default values if it doesn't exist.
     */
    public void loadLang() {
        // Either copies the bundled lang.yml into the data folder, or loads the existing file and
        // adds any keys the Lang enum lacks there.
        File lang = new File(getDataFolder(), "lang.yml");
        if (!lang.exists()) {
            try {
                getDataFolder().mkdir();
                lang.createNewFile();
                InputStream defConfigStream = this.getResource("lang.yml");
                // On this path the method returns early, so the missing-key fill below and the
                // assignments of LANG and LANG_FILE are skipped; if the bundled resource is absent
                // it falls through and the empty new file gets every default.
                if (defConfigStream != null) {
                    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                    defConfig.save(lang);
                    Lang.setFile(defConfig);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                log.log(Level.INFO, "[JumpPad] EN:");
                log.severe("[JumpPad] Couldn't create language file.");
                log.severe("[JumpPad] This is a fatal error. Now disabling");

                log.log(Level.INFO, "[JumpPad] FR:");
                log.severe("[JumpPad] Erreur a la creation du fichier de langue.");
                log.severe("[JumpPad] Erreur fatal. Desactivation");
                // Execution carries on after disabling and still tries to load and save the file
                // below.
                this.setEnabled(false);
            }
        }
        YamlConfiguration conf = YamlConfiguration.loadConfiguration(lang);

        // Only absent keys are written, so texts already edited in lang.yml are kept.
        for (Lang item : Lang.values()) {
            if (conf.getString(item.getPath()) == null) {
                conf.set(item.getPath(), item.getDefault());
            }
        }

        Lang.setFile(conf);
        LANG = conf;
        LANG_FILE = lang;
        try {
            // Saving writes the added defaults back, so the file on disk lists every key after the
            // first load.
            conf.save(getLangFile());
        } catch (IOException e) {
            log.log(Level.INFO, "[JumpPad] EN:");
            log.log(Level.WARNING, "[JumpPad] Failed to save lang.yml.");
            log.log(Level.WARNING, "[JumpPad] Report this stack trace to Tollerby.");

            log.log(Level.INFO, "[JumpPad] FR:");
            log.log(Level.WARNING, "[JumpPad] Impossible de sauvegarder lang.yml.");
            log.log(Level.WARNING, "[JumpPad] Merci de report ce bug a Tollerby.");
            e.printStackTrace();
        }
    }

    public YamlConfiguration getLang() {
        return LANG;
    }

    public File getLangFile() {
        return LANG_FILE;
    }
}
