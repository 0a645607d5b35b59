/*
 * Formats chat, tab-list names, nicknames and join, leave and death broadcasts for a Bukkit server
 * from two YAML stores: config.yml, reached through getConfig, holds the message texts, while
 * players.yml, held in playerConfig, maps groups to prefix and colors and players to group and
 * nickname. onEnable creates and seeds both files before it registers this class for events. Login
 * and join fill in player entries and names, chat applies group formatting, and death and quit
 * replace the broadcast text. Commands edit both stores in memory; config.yml edits are saved at
 * once, while players.yml is written by onEnable, join, the nick command and disable.
 */
package me.SelroNix.SimplePlayDisplay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin main class and its own listener; onEnable passes this instance as both
 * arguments to registerEvents, so the handler methods here receive the server's events.
 */
public class Display extends JavaPlugin implements Listener {

	/**
	 * Writes to the logger named Minecraft rather than the plugin's own getLogger, so the enable
	 * and disable lines carry the hand-written [SP Display] tag.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	public static Display plugin;
	/**
	 * Points at players.yml inside the plugin data folder; set once in onEnable and reused by
	 * every save and by the reload command.
	 */
	File playerYml;
	/**
	 * In-memory view of players.yml shared by all handlers and commands. Keys used are
	 * groups.<group>.prefix, .defaultchatcolor and .defaulttabcolor, and players.<name>.group and
	 * .nick. Changes made here reach disk only when playerConfig.save is called.
	 */
	FileConfiguration playerConfig;
	/**
	 * Prefixed with DARK_AQUA so the same text can go to the log, to one sender or to a broadcast
	 * whenever a save of players.yml fails.
	 */
	private String saveError = ChatColor.DARK_AQUA + "Could not save the file players.yml";

	/**
	 * Prepares the two files in order, players.yml first and then the config.yml defaults, and
	 * only then registers events, because the handlers read playerConfig and the message texts as
	 * soon as events arrive.
	 */
	@Override
	public void onEnable() {
		logger.info("[SP Display] Has Been Enabled!");
		playerYml = new File(this.getDataFolder(), "players.yml");
		// Loading before the existence check means a first start works on an empty configuration;
		// loadConfiguration returns one rather than failing when the file is absent.
		playerConfig = YamlConfiguration.loadConfiguration(playerYml);
		if (!playerYml.exists()) {
			try {
				// The data folder may not exist on a first start; createNewFile would throw
				// IOException without it, which would land in the outer catch.
				this.getDataFolder().mkdirs();
				playerYml.createNewFile();
				// On a fresh file the loaded configuration is empty, so this seeds the single
				// group player that onJoin assigns to every new player; without it, chat for new
				// players would find no matching group and send the invalid-group notice.
				if (!playerConfig.isSet("groups") ) {
					
					playerConfig.set("groups.player.defaultchatcolor", "&f");
					playerConfig.set("groups.player.defaulttabcolor", "&f");
					playerConfig.set("groups.player.prefix", "[player]");

					try {
						// Nested try so a failed save only logs a warning, while a failure to
						// create the file is reported as severe by the outer catch.
						playerConfig.save(playerYml);
					} catch (IOException e) {
						logger.warning(saveError);
					}
				}
			} catch (IOException e1) {
				Bukkit.getServer()
						.getLogger()
						.severe("Could not make the players.yml in the SiplePlayDisplay folder!");
			}
		}
		// When the checked file is missing, saveDefaultConfig copies the config.yml bundled in the
		// plugin jar; it leaves an existing config.yml untouched.
		File file = new File(this.getDataFolder() + "config.yml");
		if (!file.exists()) {
			this.saveDefaultConfig();
		}
		// DeathMessage.thorns serves as the marker for whether the death defaults were ever
		// written: when it is set, none of the twenty defaults below are added or saved this time,
		// even if other DeathMessage keys are missing.
		if (!getConfig().isSet("DeathMessage.thorns")) {
		// In each text the placeholder [name] is replaced in onDeath with the player's name, and
		// [dname] is also accepted there. These key names must stay identical to the strings
		// onDeath and the spc death subcommand look up.
		getConfig().addDefault("DeathMessage.blockexplosion", "[name] exploded to death");
		getConfig().addDefault("DeathMessage.cactus", "[name] tried to tickle a cactus");
		getConfig().addDefault("DeathMessage.custom", "[name] customed");
		getConfig().addDefault("DeathMessage.drowning", "[name] tried to be a fish, but failed");
		getConfig().addDefault("DeathMessage.mobattack", "[name] was attacked until dead");
		getConfig().addDefault("DeathMessage.mobexplosion", "[name] exploded while trying to flirt with a creeper");
		getConfig().addDefault("DeathMessage.fall", "[name] forgot his parachute");
		getConfig().addDefault("DeathMessage.fallingblock", "[name] got squashed by a cube");
		getConfig().addDefault("DeathMessage.burninginflames", "[name] isn't immune to fire");
		getConfig().addDefault("DeathMessage.burningoutofflames", "[name] caught on fire and decided not to put himself out");
		getConfig().addDefault("DeathMessage.lava", "[name] turned into magma");
		getConfig().addDefault("DeathMessage.lightning", "[name] got Struck by Lightning to death");
		getConfig().addDefault("DeathMessage.potions", "[name] got dead by potions");
		getConfig().addDefault("DeathMessage.projectile", "[name] was brutally executed by arrow");
		getConfig().addDefault("DeathMessage.food", "[name] tried to fast for too long");
		getConfig().addDefault("DeathMessage.suffocation", "[name] tried to become a ghost and live in a wall");
		getConfig().addDefault("DeathMessage.suicide", "[name] was rather depressed anyways");
		getConfig().addDefault("DeathMessage.thorns", "[name] got thorned");
		getConfig().addDefault("DeathMessage.void", "[name] dug a little to deep");
		getConfig().addDefault("DeathMessage.wither", "[name] got pooped on by a wither");
		// copyDefaults(true) makes the defaults added above part of the saved data, so saveConfig
		// writes them into config.yml instead of only using them as in-memory fallbacks.
		getConfig().options().copyDefaults(true);
		this.saveConfig();
		}
		// Registered last, so no login, join, chat or death handler can run before players.yml and
		// config.yml are prepared.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Rereads config.yml from disk, then writes playerConfig to players.yml, so group and nickname
	 * changes still held only in memory, such as those from spp and spg, are kept across restarts.
	 */
	@Override
	public void onDisable() {
		logger.info("[SP Display] Has Been Disabled!!");
		this.reloadConfig();

		try {
			playerConfig.save(playerYml);
		} catch (IOException e) {
			logger.warning(saveError);
		}

	}
	/**
	 * Rewrites the quit broadcast from LeaveMessage in config.yml. HIGH priority runs after
	 * handlers at lower priorities, so this text normally replaces theirs. LeaveMessage must be
	 * set in config.yml, since the chain calls replaceAll on what getString returns.
	 */
	@EventHandler(priority= EventPriority.HIGH)
	public void onLeave(final PlayerQuitEvent leave) {
		// Worked example of the chain below: "Bye & see you &a[name]" first hides "& " as `~``,
		// turns each remaining & into §, then restores "& ", giving "Bye & see you §a" followed by
		// the name. A doubled "&&" with no space after it becomes "§§" and then collapses to one
		// literal &. [dname] is inserted after translation, so & in the display name is not
		// converted, only preceded by RESET.
		Player p = leave.getPlayer();
		// "& " stays a plain ampersand, every other & becomes a color code
		String leaveMessage = this.getConfig()
				.getString("LeaveMessage")
				.replaceAll("& ", "`~``")
				.replaceAll("&", "§")
				.replaceAll("`~``", "& ")
				.replaceAll("§§", "&")
				.replace("[name]", p.getName())
				.replace("[dname]", ChatColor.RESET + p.getDisplayName());
		leave.setQuitMessage(leaveMessage);
	}
	/**
	 * Runs for every chat message, on whichever thread fires AsyncPlayerChatEvent. It looks up the
	 * player's group in players.yml, colors and capitalizes the message, sets the chat format from
	 * the group prefix, and finally refreshes the player's tab-list name with the group tab color.
	 * A player whose group is not recognized gets a private notice, and the message goes out with
	 * the server's unchanged format.
	 */
	@EventHandler(priority= EventPriority.NORMAL)
	public void Chat (final AsyncPlayerChatEvent chat) {
		Player p = chat.getPlayer();
		// The group names become one string such as "[player, admin]"; the check below is a
		// substring search in that text, so group "admin" passes because "admin" occurs in it.
		// getConfigurationSection assumes a groups section exists.
		String groups = playerConfig.getConfigurationSection("groups").getKeys(false).toString();
		String group = playerConfig.getString("players." + p.getName() + ".group");
		// This checks if the player's group is one of the groups from the config
		if (groups.contains(group)) {	
			// This formats the chat if the group has a prefix, else, it sends a little message.
			if (playerConfig.isSet("groups." + group + ".prefix")) {
				// deffinds the chatcolor variable
				String chatColor = playerConfig.getString("groups." + group + ".defaultchatcolor").replaceAll("&", "§");

				// Capitalizes the first character, so "hello" becomes "Hello". This assumes a
				// message of at least one character.
				String upper = chat.getMessage().substring(0, 1).toUpperCase();
				String restOfMessage =chat.getMessage().substring(1);
				String newMessage = upper + restOfMessage;
				// Only players with sp.colors get the capitalized text with & codes translated;
				// others keep their raw, uncapitalized message with just the group chat color in
				// front, so & codes they type stay visible as text.
				if (p.hasPermission("sp.colors")) {
					chat.setMessage(chatColor + newMessage
							.replaceAll("& ", "`~``")
							.replaceAll("&", "§")
							.replaceAll("`~``", "& "));
				// User does not have colors, leave the color codes untranslated
				} else {
					chat.setMessage(chatColor + chat.getMessage());
				}
				// % in the prefix and display name is doubled because setFormat takes a
				// String.format pattern, where a lone % would be read as a format specifier. %2$s
				// is where the server places the message text, and §r stops the prefix colors from
				// spreading into the name. Example: prefix "&c[Admin]" for Steve gives the format
				// "§c[Admin]§r Steve§r: %2$s".
				String prefix = playerConfig.getString("groups." + group + ".prefix").replaceAll("&", "§");
				chat.setFormat(prefix.replace("%", "%%") + "§r " + p.getDisplayName().replace("%", "%%") + "§r: %2$s");
			} else {				
				// A group listed under groups but lacking a prefix key ends here; return skips the
				// tab color update below.
				p.sendMessage(ChatColor.DARK_AQUA + "You are in an invalid group! Contact the owner or somebody with server file access!");
				return;
			}		
		} else {
			// Reached when the player's group is not found among the group names; the chat message
			// itself is still sent, since nothing in the event was changed.
			p.sendMessage(ChatColor.DARK_AQUA + "You are in an invalid group! no formatting is to be applied! contact an admin for help, or ask them to post a comment on This plugins bukkit page.");
			return;
		}
		// This actually sets the tab color of a player in a valid group
		String tabColor = playerConfig.getString("groups." + group + ".defaulttabcolor").replace("&", "§");
		// Keeps color plus name within 16 characters. Example with tabColor "§f" (2 characters): a
		// 15-character name gives 17 > 15, so the name is cut to 16 - 2 = 14 characters and the
		// tab name is 16 long; a 13-character name gives 15, which is not over 15, so it stays
		// whole.
		if (p.getName().length() + tabColor.length() > 15 ){
			String tabName = tabColor + p.getName().substring(0, 16 - tabColor.length());
			p.setPlayerListName(tabName);
		} else {
			String tabName = tabColor + p.getName();
			p.setPlayerListName(tabName);
		}
	}
	/**
	 * Picks the death broadcast from config.yml by the cause of the player's last damage. The
	 * branches differ only in the key they read, and the keys do not always match the enum names,
	 * as CONTACT reads cactus, MAGIC reads potions and STARVATION reads food. A null last damage
	 * cause, or any cause not listed, matches no branch and leaves the server's own message in
	 * place.
	 */
	@EventHandler
	public void onDeath(final PlayerDeathEvent die) {
		Player p = die.getEntity();
		EntityDamageEvent de = p.getLastDamageCause();
		// getLastDamageCause may return null; mapping that to a null cause lets every == test
		// below fail instead of throwing.
		EntityDamageEvent.DamageCause cause = de == null ? null : de.getCause();
		if (cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) {
			// The template gets & turned into §, then any §§ from a doubled && back into one
			// literal &, before names are inserted, so the player name is never run through the
			// translation. Unlike onLeave, "& " gets no special handling. The display name gets
			// its own & translation and is preceded by RESET so the template's colors do not carry
			// into it. Example: "&c[name] died" for Steve becomes "§cSteve died".
			String deathMessage = this.getConfig()
					.getString("DeathMessage.blockexplosion")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.CONTACT) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.cactus")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.CUSTOM) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.custom")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.DROWNING) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.drowning")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.mobattack")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.mobexplosion")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.FALL) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.fall")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.FALLING_BLOCK) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.fallingblock")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.FIRE) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.burninginflames")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.FIRE_TICK) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.burningoutofflames")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.LAVA) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.lava")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.LIGHTNING) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.lightning")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.MAGIC) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.potions")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.PROJECTILE) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.projectile")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.STARVATION) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.food")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.SUFFOCATION) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.suffocation")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.SUICIDE) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.suicide")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.THORNS) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.thorns")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.VOID) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.void")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		} else if (cause == EntityDamageEvent.DamageCause.WITHER) {
			String deathMessage = this.getConfig()
					.getString("DeathMessage.wither")
					.replaceAll("&", "§")
					.replaceAll("§§", "&")
					.replace("[name]", p.getName())
					.replace("[dname]", ChatColor.RESET + p.getDisplayName().replaceAll("&", "§"));
			die.setDeathMessage(deathMessage);
		}
	}
	/**
	 * Handles six command families by testing command.getName() against each name and alias pair
	 * in turn; the tests are separate ifs, but since the names differ only one can match. Every
	 * path returns true except /spc with no arguments, which returns false. Each family checks its
	 * permission before reading any argument.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// spp sets a player's group. It needs exactly two arguments, player then group, and the
		// group name is stored as given, without checking it against groups.
		if (command.getName().equalsIgnoreCase("spp") || command.getName().equalsIgnoreCase("spplayer")) {
			if (sender.hasPermission("sp.player")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Try /spp <player> <new group>");
				} else if (args.length == 1) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Not enough arguments!"
							+ " Try /spp " + args[0] + " <new group>");
				} else if (args.length == 2) {
					// Looks up the target among online players only; t.getName() is then used for
					// the key, so the stored entry uses the player's own name rather than what was
					// typed.
					Player t = this.getServer().getPlayer(args[0]);
					if (t != null && t.isOnline()) {
						sender.sendMessage(ChatColor.DARK_GRAY + t.getName() + "'s group was set to §7" + args[1]);
						// This change stays in memory and reaches players.yml at the next save,
						// such as a nickname command, a new player's join or onDisable.
						playerConfig.set("players." + t.getName() + ".group", args[1]);
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "That player is not online right now! Unfortunatley at this time, you can only change online players groups.");	
					}		
				} else {
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "That is to many argumants! Try /spp <player> <new group>");	
				}
			} else {
				sender.sendMessage(ChatColor.YELLOW
						+ "You do not have the correct permission to set a players group. Ask an admin for the "
						+ ChatColor.WHITE + "sp.player " + ChatColor.YELLOW + "permission.");	
			}
		}
		// spn shows or sets nicknames. Nicknames are stored with & already turned into § and
		// become the display name, which onJoin restores from players.yml each time the player
		// joins.
		if (command.getName().equalsIgnoreCase("spnick") || command.getName().equalsIgnoreCase("spn")) {
			if (sender.hasPermission("sp.nick")) {
				// Two or more arguments pass this test even from the console, since the
				// two-argument form names its target and longer forms only print usage.
				if (args.length <= 1 && !(sender instanceof Player)) {
					// The forms that show or change your own nickname need a player, not the console.
					sender.sendMessage(ChatColor.DARK_AQUA + "Try /spn <nickname> <player>");
				} else if (args.length == 0) {
					// The first test already sent console senders away for zero arguments, so
					// sender is a Player in this branch.
					Player p = (Player) sender;
					sender.sendMessage(ChatColor.DARK_GRAY + "your nickname is: §r" + playerConfig.getString("players." + p.getName() + ".nick"));
				} else if (args.length == 1) {
					Player p = (Player) sender;
					// Example: /spn &bSteve stores "§bSteve"; the display name gets §r appended so
					// text after the name is not colored aqua.
					playerConfig.set("players." + p.getName() + ".nick", args[0].replaceAll("&", "§"));
					p.setDisplayName(playerConfig.getString("players." + p.getName() + ".nick") + "§r");
					sender.sendMessage(ChatColor.DARK_GRAY + "your nickname is now: §r" + playerConfig.getString("players." + p.getName() + ".nick"));
				} else if (args.length == 2) {
					// Setting another player's nickname needs the extra sp.nick.others permission;
					// the nickname comes first and the player name second.
					if (sender.hasPermission("sp.nick.others")) { 
						// The target is looked up by name among online players.
						Player t = this.getServer().getPlayer(args[1]);
						// Returning here skips the save below, which changes nothing since no
						// value was set.
						if (t == null) {
							sender.sendMessage(ChatColor.DARK_AQUA + "That player is not online right now!");
							return true;
						}
						playerConfig.set("players." + t.getName() + ".nick", args[0].replaceAll("&", "§"));
						// Unlike the one-argument form, no §r is appended to the target's display
						// name.
						t.setDisplayName(playerConfig.getString("players." + t.getName() + ".nick"));
						t.sendMessage(ChatColor.DARK_GRAY + "your nickname is now: §r" + playerConfig.getString("players." + t.getName() + ".nick"));
						sender.sendMessage(ChatColor.DARK_GRAY + t.getName() + "'s nickname is now: §r" + playerConfig.getString("players." + t.getName() + ".nick"));
					} else {
						sender.sendMessage(ChatColor.YELLOW
								+ "You do not have the correct permission to set a players nickname. Ask an admin for the "
								+ ChatColor.WHITE + "sp.nick.others " + ChatColor.YELLOW + "permission.");
					}
				} else {
					// The usage hint depends on whether the sender may name other players.
					if (sender.hasPermission("sp.nick.others")) {
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "That is too many arguments! Try /spn [player name] <nickname>");	
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA
								+ "That is too many arguments! Try /spn <nickname>");
					}
				} try {
					// Runs after every branch above once sp.nick is held, including those that
					// only print usage or show the nickname, so players.yml is rewritten on each
					// such command; this also persists any group changes made earlier by spp or
					// spg.
					playerConfig.save(playerYml);
				}
				catch (IOException e) {
					sender.sendMessage(saveError);
				}
			} else {
				sender.sendMessage(ChatColor.YELLOW
						+ "You do not have the correct permission to set a nickname. Ask an admin for the "
						+ ChatColor.WHITE + "sp.nick " + ChatColor.YELLOW + "permission.");
			}
		}
		// spr rereads config.yml, then players.yml, from disk. Changes to playerConfig since its
		// last save are not written before the load, so keys read from disk overwrite their
		// in-memory values.
		if (command.getName().equalsIgnoreCase("spreload") || command.getName().equalsIgnoreCase("spr")) {
			if (sender.hasPermission("sp.reload")) {
				sender.sendMessage(ChatColor.DARK_GRAY + "Reloading Config file...");
				this.reloadConfig();
				sender.sendMessage(ChatColor.DARK_GRAY + "Config reloaded!");
				sender.sendMessage(ChatColor.DARK_GRAY + "Reloading Players.yml");
				
				try {
					// The FileNotFoundException catch must come before the IOException one, as it
					// is a subclass; Java rejects the reverse order. InvalidConfigurationException
					// means the YAML could not be parsed, and both cases report the exception
					// message to the sender.
					playerConfig.load(playerYml);
					sender.sendMessage(ChatColor.DARK_GRAY + "Players.yml reloaded!");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sender.sendMessage(ChatColor.DARK_AQUA + "Could not reload Players.yml: " + e.getMessage());
				} catch (IOException e) {
					// Other read errors reuse the save-error text.
					sender.sendMessage(saveError);
				} catch (InvalidConfigurationException e) {
					e.printStackTrace();
					sender.sendMessage(ChatColor.DARK_AQUA + "Could not reload Players.yml: " + e.getMessage());
				}
			} else {
				sender.sendMessage(ChatColor.YELLOW
						+ "You do not have the correct permission to reload the configs. Ask an admin for the "
						+ ChatColor.WHITE + "sp.reload " + ChatColor.YELLOW + "permission.");
			}
		}
		// spg manages groups through the subcommands add, remove, list and change. None of them
		// saves players.yml, so their edits stay in memory until a later save. The subcommand word
		// is matched without regard to case.
		if (command.getName().equalsIgnoreCase("spgroups") || command.getName().equalsIgnoreCase("spg")) {
			if (sender.hasPermission("sp.groups")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Try /spg <add,remove,change,list>");	
				} else if (args[0].equalsIgnoreCase("add")) {
					if (args.length == 1) {

						sender.sendMessage(ChatColor.DARK_AQUA + "Please specify a group to add! /spg add <group>");
					} else if (args.length == 2){
						// add refuses a name already under groups; a new group gets white (&f) tab
						// and chat colors and a placeholder prefix, so chat can format its members
						// at once.
						String group = args[1];
						if (playerConfig.isSet("groups." + group) ) {
							sender.sendMessage("that group is already set!");
						} else {
							playerConfig.set("groups." + group + ".defaulttabcolor", "&f");
							playerConfig.set("groups." + group + ".defaultchatcolor", "&f");
							playerConfig.set("groups." + group + ".prefix", "[add prefix]");
							sender.sendMessage(ChatColor.DARK_GRAY + "Added group §7" + group);
						}	
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA + "Too many arguments! use /spg add <group>");
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.DARK_AQUA + "Please specify a group to remove! /spg remove <group>");
					} else if (args.length == 2) {
						String group = args[1];
						if (!playerConfig.isSet("groups." + group) ) {
							sender.sendMessage("that group does not exist!");
						} else {
							// Setting the section to null deletes the group with all three
							// settings. Players assigned to it keep that group name in
							// players.yml.
							playerConfig.set("groups." + group, null);
							sender.sendMessage(ChatColor.DARK_GRAY + "Removed group §7" + group);
						}	
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA + "Too many arguments! use /spg remove <group>");
					}
				} else if (args[0].equalsIgnoreCase("list")) {
					if (args.length == 1) {
						// Strips the brackets from the key set's text: "[player, admin]" gives
						// "player, admin", and each ", " is then recolored so the names show in
						// gray between dark-gray commas.
						String groups = playerConfig.getConfigurationSection("groups").getKeys(false).toString();
						String groupList = groups.substring(1, groups.length() - 1);
						sender.sendMessage(ChatColor.DARK_GRAY + "The current groups are: §7" + groupList.replaceAll(", ", ChatColor.DARK_GRAY + ", §7"));	
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA + "Too many arguments! use /spg list");
					}
				} else if (args[0].equalsIgnoreCase("change")) {			
					// change takes group, setting and value: with only a group it prints usage,
					// with a setting it shows the current value, and with a value it stores it.
					if (args.length == 1) {
						sender.sendMessage(ChatColor.DARK_AQUA + "Try /spg change <group> <setting> <new value>");
					} else if (args.length == 2) {
						if (!playerConfig.isSet("groups." + args[1])) {
							sender.sendMessage(ChatColor.DARK_AQUA + "Invalid group! Try /spg change <group> <setting> <new value>");		
						} else {
							sender.sendMessage(ChatColor.DARK_AQUA + "Try /spg change " + args[1] + " <setting> <new value>");
						}

					} else if (args.length == 3) {
						// Shows values with & translated so the sender sees the colors; the two
						// color settings end with the words This color drawn in that color.
						if (playerConfig.isSet("groups." + args[1])) {
							if (args[2].equalsIgnoreCase("prefix")) {
								sender.sendMessage(ChatColor.DARK_GRAY + "The current §7" + args[2] + ChatColor.DARK_GRAY + " setting for group §7" + args[1] + ChatColor.DARK_GRAY + " is: §r" + playerConfig.getString("groups." + args[1] + ".prefix").replaceAll("&", "§"));
								sender.sendMessage(ChatColor.DARK_AQUA + "To change, try /spg change " + args[1] + " " + args[2] + " <new value>");
							} else if (args[2].equalsIgnoreCase("defaultchatcolor")) {
								sender.sendMessage(ChatColor.DARK_GRAY + "The current §7" + args[2] + ChatColor.DARK_GRAY + "setting for group §7" + args[1] + ChatColor.DARK_GRAY + "is: §r" + playerConfig.getString("groups." + args[1] + ".defaultchatcolor").replaceAll("&", "§") + "This color");
								sender.sendMessage(ChatColor.DARK_AQUA + "To change, try /spg change " + args[1] + " " + args[2] + " <new value>");
							} else if (args[2].equalsIgnoreCase("defaulttabcolor")) {
								sender.sendMessage(ChatColor.DARK_GRAY + "The current §7" + args[2] + ChatColor.DARK_GRAY + "setting for group §7" + args[1] + ChatColor.DARK_GRAY + "is: §r" + playerConfig.getString("groups." + args[1] + ".defaulttabcolor").replaceAll("&", "§") + "This color");
								sender.sendMessage(ChatColor.DARK_AQUA + "To change, try /spg change " + args[1] + " " + args[2] + " <new value>");
							} else {
								sender.sendMessage(ChatColor.DARK_AQUA + "Invalid setting: §b" + args[2] + ChatColor.DARK_AQUA + ". Try /spg change " + args[1] + " <setting> <new value>");
							}
						}
					} else if (args.length == 4) {
						// The new value is stored as typed, with & untranslated like the values
						// written by add; chat and login translate it when they use it.
						if (playerConfig.isSet("groups." + args[1])) {
							if (args[2].equalsIgnoreCase("prefix")) {
								playerConfig.set("groups." + args[1] + "." + args[2], args[3]);
								sender.sendMessage(ChatColor.DARK_GRAY + args[2] + " for group §7" + args[1] + ChatColor.DARK_GRAY + " was set to: §r" + args[3].replaceAll("&", "§"));
							} else if (args[2].equalsIgnoreCase("defaulttabcolor")) {
								playerConfig.set("groups." + args[1] + "." + args[2], args[3]);
								sender.sendMessage(ChatColor.DARK_GRAY + args[2] + " for group §7" + args[1] + ChatColor.DARK_GRAY + " was set to: §r" + args[3].replaceAll("&", "§"));
								// After a tab color change, the sender's own list name is
								// refreshed when the sender is a player.
								if (!(sender instanceof Player)) {
									return true;
								}
								// The refresh uses the sender's own group, whichever group was
								// changed, so it shows the new color only when the two are the
								// same.
								Player p = (Player) sender;
								String group = playerConfig.getString("players." + p.getName() + ".group");
								String tabColor = playerConfig.getString("groups." + group + ".defaulttabcolor").replace("&", "§");

								// Here the name alone is cut to 14 characters regardless of the
								// color length: with "§f", a 16-character name gives 2 + 14 = 16
								// characters.
								if (p.getName().length() >= 14) {
									String tabName = tabColor + p.getName().substring(0, 14);
									p.setPlayerListName(tabName);
								} else {
									String tabName = tabColor + p.getName();
									p.setPlayerListName(tabName);
								}


							} else if (args[2].equalsIgnoreCase("defaultchatcolor")) {
								playerConfig.set("groups." + args[1] + "." + args[2], args[3]);
								sender.sendMessage(ChatColor.DARK_GRAY + args[2] + " for group §7" + args[1] + ChatColor.DARK_GRAY + " was set to: §r" + args[3].replaceAll("&", "§"));
							} else {
								sender.sendMessage(ChatColor.DARK_GRAY + "Invalind setting for group: §7" + args[1]);
							}
						} else {
							sender.sendMessage(ChatColor.DARK_GRAY + "Invalid group: §7" + args[1]);
						}
					} else {
						sender.sendMessage(ChatColor.DARK_AQUA + "To many arguments! try /g change <group> <setting> <new value>"); 
					}
				}else {
					sender.sendMessage(ChatColor.DARK_AQUA + "Sorry, but you did something wrong, try /spg <add,remove,change,list>");			
				}
			} else {
				sender.sendMessage(ChatColor.YELLOW
						+ "You do not have the correct permission to change around the groups. Ask an admin for the "
						+ ChatColor.WHITE + "sp.groups " + ChatColor.YELLOW + "permission.");
			}
		}
		// spc edits the join, leave and death texts in config.yml. Setting a text saves config.yml
		// at once, and the event handlers read getConfig on each event, so a change applies to the
		// next join, quit or death without a reload.
		if (command.getName().equalsIgnoreCase("spconfig") || command.getName().equalsIgnoreCase("spc") ) {
			if (sender.hasPermission("sp.config")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.DARK_AQUA + "Not enough arguments! Try: /spc join/leave/death [args]");
					return false;
				}
				else if (!args[0].equalsIgnoreCase("join") && !args[0].equalsIgnoreCase("leave") && !args[0].equalsIgnoreCase("death")) {
					sender.sendMessage(ChatColor.DARK_AQUA + "You did something wrong! Try /spc <join,leave,death>");
				} else if (args.length == 1 && args[0].equalsIgnoreCase("Death")) {
					sender.sendMessage(ChatColor.DARK_GRAY + "These are the ways to die: ");
					sender.sendMessage(ChatColor.GRAY + "blockexplosion" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "cactus" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "custom" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "drowning" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "mobattack" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "mobexplosion" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "fall" + ChatColor.DARK_GRAY + ", "
							+ ChatColor.GRAY + "fallingblock" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "burninginflames" + ChatColor.DARK_GRAY + ", " 
							+ ChatColor.GRAY + "burningoutofflames" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "lava" + ChatColor.DARK_GRAY +", " + ChatColor.GRAY + "lightning" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "potions" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "projectile" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "food" + ChatColor.DARK_GRAY + ", " 
							+ ChatColor.GRAY + "suffocation" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "suicide" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "thorns" + ChatColor.DARK_GRAY + ", " 
							+ ChatColor.GRAY + "void" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "wither" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "all");
				} else if (args[0].equalsIgnoreCase("join")) {
					if (args.length != 1) {
						// Joins the remaining words with spaces. The test inside the loop is
						// always true there, so every word, the last included, is followed by a
						// space: /spc join &aHi [name] stores "&aHi [name] ".
						StringBuilder sb = new StringBuilder();
						for (int i = 1 ; i < args.length ; i++) {
							sb.append(args[i]);
							if (i < args.length)
								sb.append(" ");
						}
						// Stored raw with & codes; onJoin translates them when the message is
						// sent, and the confirmation shows a translated copy.
						this.getConfig().set("JoinMessage", sb.toString());	
						String message = ChatColor.DARK_GRAY + "Join message set to: §r" + sb.toString().replaceAll("&", "§"); 	
						sender.sendMessage(message);
						this.saveConfig();
						return true;
					} else {
						// Prints the current message
						String current = this.getConfig().getString("JoinMessage").replaceAll("&", "§");
						sender.sendMessage(ChatColor.DARK_GRAY + "The current " + ChatColor.GRAY + "JOIN " + ChatColor.DARK_GRAY + "message is: " + ChatColor.RESET + current);
					} 
				} else if (args[0].equalsIgnoreCase("leave")) {
					if (args.length != 1) {
						// Built the same way as the join text, so the stored leave text also ends
						// in a space.
						StringBuilder sb = new StringBuilder();
						for (int i = 1 ; i < args.length ; i++) {
							sb.append(args[i]);
							if (i < args.length)
								sb.append(" ");
						}
						// Stored raw; onLeave applies its own & translation, which also keeps "& "
						// as a literal ampersand.
						this.getConfig().set("LeaveMessage", sb.toString());
						String message = ChatColor.DARK_GRAY + "Leave message set to: §r" + sb.toString().replaceAll("&", "§");
						sender.sendMessage(message);
						this.saveConfig();
						return true;
					} else {
						//prints current leavemessage
						String current = this.getConfig().getString("LeaveMessage").replaceAll("&", "§");	
						sender.sendMessage(ChatColor.DARK_GRAY + "The current " + ChatColor.GRAY + "LEAVE " + ChatColor.DARK_GRAY + " message is: " + ChatColor.RESET + current);
					}
					// Begining of subcommand deathmessage



				} else if(args[0].equalsIgnoreCase("death")) {

					// Cause keys are matched case-sensitively here, unlike the subcommand word.
					// Each of the twenty branches below has the same shape: three or more
					// arguments set DeathMessage.<key> from the words after it and save, while
					// exactly two show the current text.
					if (args[1].equals("blockexplosion")) {

						// Example: /spc death fall [name] hit the ground stores "[name] hit the
						// ground " under DeathMessage.fall, the trailing space coming from the
						// loop.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							// Reads the value back from getConfig rather than reusing sb, then
							// translates & for display.
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							// Assumes the key exists in config.yml; the defaults written in
							// onEnable normally provide it for every cause.
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("cactus")) {

						// cactus is the key onDeath reads for CONTACT deaths.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("custom")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("drowning")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("mobattack")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("mobexplosion")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("fall")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("fallingblock")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("burninginflames")) {

						// burninginflames pairs with FIRE in onDeath.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("burningoutofflames")) {

						// burningoutofflames pairs with FIRE_TICK in onDeath.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("lava")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("lightning")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("potions")) {

						// potions pairs with MAGIC in onDeath.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("food")) {

						// food pairs with STARVATION in onDeath.
						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("suffocation")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("projectile")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("suicide")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("thorns")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("void")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("wither")) {

						if(args.length >= 3) {
							StringBuilder sb = new StringBuilder();
							for (int i = 2 ; i < args.length ; i++) {
								sb.append(args[i]);
								if (i < args.length)
									sb.append(" ");
							}
							this.getConfig().set("DeathMessage." + args[1], sb.toString());
							String message = ChatColor.DARK_GRAY + "Death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " was set to: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§");
							sender.sendMessage(message);
							this.saveConfig();
							return true;
						} else if (args.length == 2) {
							sender.sendMessage(ChatColor.DARK_GRAY + "The current death message for " + ChatColor.GRAY + args[1] + ChatColor.DARK_GRAY + " is: " + ChatColor.RESET + (this.getConfig().getString("DeathMessage." + args[1])).replaceAll("&", "§"));
						}
					} else if (args[1].equals("all")) {
						// all refuses to set a text for every cause at once; with nothing after
						// it, it prints each key with its current text, one line per cause, twenty
						// lines in total.
						if(args.length >= 3) {
							sender.sendMessage(ChatColor.DARK_GRAY + "To prevent mass raging, I have disabled the ability to set all death messages at once.");
						} else if (args.length == 2) {
							// Each line assumes its key exists in config.yml, as the defaults from
							// onEnable provide.
							sender.sendMessage(ChatColor.GRAY + "blockexplosion" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.blockexplosion").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "cactus" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.cactus").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "custom" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.custom").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "drowning" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.drowning").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "mobattack" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.mobattack").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "mobexplosion" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.mobexplosion").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "fall" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.fall").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "fallingblock" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.fallingblock").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "burninginflames" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.burninginflames").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "burningoutofflames" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.burningoutofflames").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "lava" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.lava").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "lightning" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.lightning").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "potions" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.potions").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "projectile" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.projectile").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "food" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.food").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "suffocation" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.suffocation").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "suicide" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.suicide").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "thorns" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.thorns").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "void" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.void").replaceAll("&", "§"));
							sender.sendMessage(ChatColor.GRAY + "wither" + ChatColor.DARK_GRAY + ": " + ChatColor.RESET + this.getConfig().getString("DeathMessage.wither").replaceAll("&", "§"));
						}

					} else {
						// Any other word after death, including a key in different letter case
						// such as Fall, reaches this list.
						sender.sendMessage(ChatColor.DARK_GRAY + "That is not a way to die. These are the ways to die: ");
						sender.sendMessage(ChatColor.GRAY + "blockexplosion" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "cactus" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "custom" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "drowning" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "mobattack" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "mobexplosion" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "fall" + ChatColor.DARK_GRAY + ", "
								+ ChatColor.GRAY + "fallingblock" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "burninginflames" + ChatColor.DARK_GRAY + ", " 
								+ ChatColor.GRAY + "burningoutofflames" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "lava" + ChatColor.DARK_GRAY +", " + ChatColor.GRAY + "lightning" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "potions" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "projectile" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "food" + ChatColor.DARK_GRAY + ", " 
								+ ChatColor.GRAY + "suffocation" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "suicide" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "thorns" + ChatColor.DARK_GRAY + ", " 
								+ ChatColor.GRAY + "void" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "wither" + ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + "all");
					}
				} else {
					sender.sendMessage(ChatColor.DARK_AQUA + "You typed something wrong, try /spc <join/leave/death>");
				}
			} else {
				sender.sendMessage(ChatColor.YELLOW
						+ "You do not have the correct permission to change the config file. Ask an admin for the "
						+ ChatColor.WHITE + "sp.config " + ChatColor.YELLOW + "permission.");
			}
		}


		// Command names that match none of the families above also end here with true.
		return true;
	}
	/**
	 * Makes sure players.yml has an entry for the joining player, sets the display name from the
	 * stored nickname, and replaces the join broadcast. A new player gets group player and their
	 * own name as nickname, and an entry without a nickname gets one. Either change is saved at
	 * once, and a failed save is broadcast to everyone online.
	 */
	@EventHandler(priority= EventPriority.HIGH)
	public void onJoin(final PlayerJoinEvent join) {
		Player p = join.getPlayer();
		// isSet on players.<name> tells whether this player was ever recorded; entries are keyed
		// by the current player name.
		if (!playerConfig.isSet("players." + p.getName()) ) {
			playerConfig.getConfigurationSection("groups").getKeys(true);
			// Matches the group seeded in onEnable, so a new player's chat is formatted as long as
			// that group still exists.
			playerConfig.set("players." + p.getName() + ".group", "player");
			playerConfig.set("players." + p.getName() + ".nick", p.getName());
			try {
				playerConfig.save(playerYml);
			} catch (IOException e) {

				Bukkit.broadcastMessage(saveError);
			}
		} else if (!playerConfig.isSet("players." + p.getName() + ".nick")) {
			playerConfig.set("players." + p.getName() + ".nick", p.getName());
			try {
				playerConfig.save(playerYml);
			} catch (IOException e) {

				Bukkit.broadcastMessage(saveError);
			}
		}
		// One fixed player name gets a notice about the plugin when joining.
		if (p.getName().equals("SampleUser01")) {
			p.sendMessage("§eTHIS SERVER HAS SIMPLEPLAY DISPLAY INSTALLED!!!!!! TALK WITH THE OWNER ABOUT IT");
		}
		// Done before the join message is built so [dname] shows the nickname; the stored nickname
		// already carries § codes from the spn command.
		p.setDisplayName(playerConfig.getString("players." + p.getName() + ".nick"));
		// this gets the join message and formats it
		String joinMessage = this.getConfig()
				.getString("JoinMessage")
				.replaceAll("&", "§")
				.replaceAll("§§", "&")
				.replace("[name]", p.getName())
				.replace("[dname]", ChatColor.RESET + p.getDisplayName());
		// Unlike onLeave, "& " gets no special handling, so every & except a doubled && becomes a
		// color code; example: "&e[name] joined" for Steve gives "§eSteve joined".
		join.setJoinMessage(joinMessage);		
	}

	/**
	 * Runs at login, before the join event, so a player already in players.yml gets a tab name
	 * colored from their group straight away; a first-time player has no entry yet and keeps the
	 * default tab name until their first chat message.
	 */
	@EventHandler(priority= EventPriority.HIGH)
	public void onLogin(final PlayerLoginEvent login) {
		Player p = login.getPlayer();
		String playerGroup = playerConfig.getString("players." + p.getName() + ".group");
		// A player not yet in players.yml has no group, so the tab name is left as it is.
		if (playerGroup == null) {
			return;
		}
		// A group name not under groups leaves the tab name alone and sends the notice instead.
		if (playerConfig.isSet("groups." + playerGroup)) {
			String tabColor = playerConfig.getString("groups." + playerGroup + ".defaulttabcolor").replace("&", "§");
			// Same 16-character rule as in Chat: with "§a" and a 16-character name, 18 > 15, so
			// the name is cut to 14 characters and the tab name is 16 long.
			if (p.getName().length() + tabColor.length() > 15 ){
				String tabName = tabColor + p.getName().substring(0, 16 - tabColor.length());
				p.setPlayerListName(tabName);
			} else {
				String tabName = tabColor + p.getName();
				p.setPlayerListName(tabName);
			}
		} else {
			p.sendMessage(ChatColor.DARK_AQUA + "You are in an invalid group! No formatting is to be applied! Contact an admin for help, or ask them to post a comment on this plugins bukkit page.");
		}
	}


}
