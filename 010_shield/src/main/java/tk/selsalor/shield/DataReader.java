/*
 * Copies the plugin's settings from its FileConfiguration into typed fields, which the rest of the
 * plugin then reads through getters. The constructor calls setValues once. getConfig asks Main for
 * the current configuration on every call, so a later setValues call reloads every field from
 * whatever configuration Main holds at that moment. Named settings are turned into enum values
 * with valueOf, and sound names pass through parseSound, which renames two older sound names on
 * servers whose implementation package marks version 1.9. A name with no matching constant throws,
 * and the load stops at that setting.
 */
package tk.selsalor.shield;

import java.util.List;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

import tk.selsalor.shield.utils.particel.ParticleEffect;

public class DataReader {

	// UpdateChecker
	private boolean checkForUpdates = false;
	private boolean notifyJoin = false;

	// General
	private Material itemType;
	/**
	 * Item settings below are stored exactly as read; nothing here checks the slot range or the
	 * length of the lore.
	 */
	private String itemName;
	private List<String> itemLore;
	private int hotbarslot;
	private boolean onJoin;

	// MySQL
	private boolean enableMySQLConnection;
	private String hostMySQL;
	private int portMySQL;
	private String databaseMySQL;
	private String usernameMySQL;
	private String passwordMySQL;
	
	// Cross-Server-Enabling-System
	private boolean cross_server_enabled;

	// Advanced
	private int radius;
	/**
	 * Push sound and toggle sound, both resolved through parseSound when setValues runs.
	 */
	private Sound sound;
	private Sound toggleSound;
	/**
	 * Filled by name from the config; values must match EffectType or EffectMode constants
	 * exactly.
	 */
	private EffectType effectType;
	private Effect effect;
	private String prefix;
	private String activated;
	private String deactivated;
	private String toggle;
	private String noperms;
	private String cmdGet;
	private String illegalLength;
	private boolean blockInvMovement;
	private boolean blockDropping;
	private EffectMode effectMode;
	private ParticleEffect particleEffect;
	/**
	 * Particle offsets and speed are read as doubles and narrowed to float.
	 */
	private float particle_offsetX;
	private float particle_offsetY;
	private float particle_offsetZ;
	private float particle_speed;
	private int particle_amount;
	private boolean isHollow;
	private double circleDistance;
	private int particleProcessSpeed;
	private boolean useCustomRadius;
	private double customRadius;
	private boolean enableMultiWorld;
	private List<String> disabledWorlds;
	private String worldDisabledMsg;
	private boolean disable_cmdGet;
	private boolean disable_cmdToggle;
	private boolean disable_clickToggle;
	private boolean disable_giveJoin;
	private boolean disable_Particles;
	private boolean disable_pushback;
	private double multiply_push;
	private double grow_y;
	private boolean enableWorldGuard;
	private List<String> disabledRegions;
	private String regionDisabledMessage;
	private boolean dropOnDeath;
	private boolean giveOnRespawn;
	/**
	 * Double offset read from Advanced.baseParticleLocation; it is stored here and only returned
	 * by its getter.
	 */
	private double baseParticleLocation;

	// Compatibility
	private boolean enableCompatibilityMode;
	private boolean autoDetectCompatibles;
	private List<String> makeCompatiblePlugins;

	// PushSound
	private int pushSoundPitch;

	// ToggleSound
	private int toggleSoundPitch;

	// Title
	private boolean enablePushBackTitle;
	private String pushBackTitle;
	private String pushBackSubTitle;
	/**
	 * Title timings are plain ints taken from the config with no range check.
	 */
	private int pushBackTitleFadeIn;
	private int pushBackTitleStay;
	private int pushBackTitleFadeOut;

	private boolean enableToggleTitle;
	private String toggleTitle;
	private String toggleSubTitle;
	private int toggleTitleFadeIn;
	private int toggleTitleStay;
	private int toggleTitleFadeOut;


	/**
	 * Calling setValues here means every getter returns a loaded value as soon as the object
	 * exists.
	 */
	public DataReader() {
		setValues();
	}

	/**
	 * Public so the configuration can be read again at runtime. Fields are assigned one by one in
	 * this order, so if one read throws, the fields before it already hold new values and the
	 * fields after it keep their old ones (or Java defaults on the first run).
	 */
	public void setValues() {

		// UpdateChecker
		this.checkForUpdates = getConfig().getBoolean("UpdateChecker.checkForUpdates");
		this.notifyJoin = getConfig().getBoolean("UpdateChecker.notifyJoin");

		// General
		setMaterial();
		this.itemName = getConfig().getString("General.itemname");
		this.itemLore = getConfig().getStringList("General.itemlore");
		this.hotbarslot = getConfig().getInt("General.hotbarslot");
		this.onJoin = getConfig().getBoolean("General.onJoin");

		// Advanced
		this.radius = getConfig().getInt("Advanced.radius");
		// The push sound name is upper-cased before parsing, so "note_pling" and "NOTE_PLING" both
		// work. A null value from the config would throw NullPointerException here.
		this.sound = parseSound(getConfig().getString("Advanced.pushSound").toUpperCase());
		// Enum valueOf is case-sensitive and throws IllegalArgumentException for an unknown name,
		// so these three keys must match constant names exactly.
		this.effectType = EffectType.valueOf(getConfig().getString("Advanced.effectType"));
		this.effect = Effect.valueOf(getConfig().getString("Advanced.effect"));
		// A space is appended so messages can follow the prefix directly: "[Shield]" becomes
		// "[Shield] ". If getString returns null, concatenation yields "null ".
		this.prefix = getConfig().getString("Messages.Prefix") + " ";
		this.activated = getConfig().getString("Messages.activated");
		this.deactivated = getConfig().getString("Messages.deactivated");
		this.toggle = getConfig().getString("Messages.toggled");
		// Unlike the push sound, this name is not upper-cased, so outside the two renamed 1.9
		// sounds it must match a Sound constant's case exactly.
		this.toggleSound = parseSound(getConfig().getString("Advanced.ToggleSound"));
		this.noperms = getConfig().getString("Messages.noperms");
		this.cmdGet = getConfig().getString("Messages.cmdGet");
		this.illegalLength = getConfig().getString("Messages.cmdArgs");
		this.blockInvMovement = getConfig().getBoolean("Advanced.blockInvMovement");
		this.blockDropping = getConfig().getBoolean("Advanced.blockDropping");
		this.effectMode = EffectMode.valueOf(getConfig().getString("Advanced.particleMode"));
		// ParticleEffect is resolved by name as well, with the same exact-match rule.
		this.particleEffect = ParticleEffect.valueOf(getConfig().getString("Particle.particleEffect"));
		// The cast narrows the configured double, so extra precision is lost but the stored value
		// stays usable as a particle argument.
		this.particle_offsetX = (float) getConfig().getDouble("Particle.offsetX");
		this.particle_offsetY = (float) getConfig().getDouble("Particle.offsetY");
		this.particle_offsetZ = (float) getConfig().getDouble("Particle.offsetZ");
		this.particle_speed = (float) getConfig().getDouble("Particle.speed");
		this.particle_amount = getConfig().getInt("Particle.amount");
		this.isHollow = getConfig().getBoolean("Advanced.isHollow");
		this.circleDistance = getConfig().getDouble("Advanced.particleDistance");
		this.particleProcessSpeed = getConfig().getInt("Advanced.particleProcessSpeed");
		this.useCustomRadius = getConfig().getBoolean("Particle.useCustomRaduis");
		this.customRadius = getConfig().getDouble("Particle.customRadius");
		this.enableMultiWorld = getConfig().getBoolean("MultiWorld.enable");
		// Disabled worlds are the names listed under MultiWorld.worlds; the flags that follow
		// choose which features those worlds switch off.
		this.disabledWorlds = getConfig().getStringList("MultiWorld.worlds");
		this.worldDisabledMsg = getConfig().getString("Messages.worldDisabledMsg");
		this.disable_cmdGet = getConfig().getBoolean("MultiWorld.disable.cmdGet");
		this.disable_cmdToggle = getConfig().getBoolean("MultiWorld.disable.cmdToggle");
		this.disable_clickToggle = getConfig().getBoolean("MultiWorld.disable.clickToggle");
		this.disable_giveJoin = getConfig().getBoolean("MultiWorld.disable.giveJoin");
		this.disable_Particles = getConfig().getBoolean("MultiWorld.disable.disableParticles");
		this.disable_pushback = getConfig().getBoolean("MultiWorld.disable.disablePushback");
		this.multiply_push = getConfig().getDouble("Advanced.multiply");
		this.grow_y = getConfig().getDouble("Advanced.push_y");
		this.enableWorldGuard = getConfig().getBoolean("WorldGuard.enable");
		// Region names come from WorldGuard.regions as plain strings; this class does not check
		// them against any region.
		this.disabledRegions = getConfig().getStringList("WorldGuard.regions");
		this.regionDisabledMessage = getConfig().getString("Messages.regionDisabledMsg");
		this.dropOnDeath = getConfig().getBoolean("Advanced.dropOnDeath");
		this.giveOnRespawn = getConfig().getBoolean("Advanced.giveOnRespawn");
		this.baseParticleLocation = getConfig().getDouble("Advanced.baseParticleLocation");

		// Getting Compatibility Mode
		this.enableCompatibilityMode = getConfig().getBoolean("Compatibility.enableCompatibilityMode");
		this.autoDetectCompatibles = getConfig().getBoolean("Compatibility.autoDetect");
		// Plugin names are stored as written; autoDetect is a separate flag read on the line
		// above.
		this.makeCompatiblePlugins = getConfig().getStringList("Compatibility.makeCompatible");
		
		// Push Sound Pitch
		this.pushSoundPitch = getConfig().getInt("Advanced.pushSoundPitch");
		
		// Toggle Sound Pitch
		this.toggleSoundPitch = getConfig().getInt("Advanced.ToggleSoundPitch");
		
		// PushBack Title
		this.enablePushBackTitle = getConfig().getBoolean("Title.PushBack.enable");
		this.pushBackTitle = getConfig().getString("Title.PushBack.title");
		this.pushBackSubTitle = getConfig().getString("Title.PushBack.subtitle");
		this.pushBackTitleFadeIn = getConfig().getInt("Title.PushBack.fadeIn");
		this.pushBackTitleStay = getConfig().getInt("Title.PushBack.stay");
		this.pushBackTitleFadeOut = getConfig().getInt("Title.PushBack.fadeOut");
		
		// Toggle Title
		this.enableToggleTitle = getConfig().getBoolean("Title.Toggle.enable");
		this.toggleTitle = getConfig().getString("Title.Toggle.title");
		this.toggleSubTitle = getConfig().getString("Title.Toggle.subtitle");
		this.toggleTitleFadeIn = getConfig().getInt("Title.Toggle.fadeIn");
		this.toggleTitleStay = getConfig().getInt("Title.Toggle.stay");
		this.toggleTitleFadeOut = getConfig().getInt("Title.Toggle.fadeOut");

		// MySQL
		this.enableMySQLConnection = getConfig().getBoolean("MySQL.enable");
		// Connection details are stored here even when MySQL.enable is false; the port is kept as
		// an int and only converted in getPortMySQL.
		this.hostMySQL = getConfig().getString("MySQL.host");
		this.portMySQL = getConfig().getInt("MySQL.port");
		this.databaseMySQL = getConfig().getString("MySQL.database");
		this.usernameMySQL = getConfig().getString("MySQL.username");
		this.passwordMySQL = getConfig().getString("MySQL.password");
		
		// Cross-Server-Enabling
		this.cross_server_enabled = getConfig().getBoolean("CrossServerEnabling.enable");
		
	}

	/**
	 * Accepts either a numeric item id or a material name.
	 */
	private void setMaterial() {
		try{
			// A numeric string such as "276" is parsed and looked up by id. Any non-numeric text,
			// including a null value, makes Integer.valueOf throw, and the catch below falls back
			// to a name lookup.
			int mat = Integer.valueOf(getConfig().getString("General.itemtype"));
			this.itemType = Material.getMaterial(mat);
		}catch(Exception e){
			// Name lookup, for example "DIAMOND_SWORD". An unknown name throws here, and nothing
			// in this method catches that second exception.
			this.itemType = Material.valueOf(getConfig().getString("General.itemtype"));
		}
	}

	/**
	 * Each method carrying this annotation is written out by hand and simply returns its field.
	 */
	@Getter
	public FileConfiguration getConfig() {
		// Fetched fresh on every call and not cached, so setValues always reads the instance Main
		// currently holds.
		return Main.getInstance().getConfig();
	}

	@Getter
	public boolean isCheckForUpdates() {
		return checkForUpdates;
	}

	@Getter
	public boolean isNotifyJoin() {
		return notifyJoin;
	}

	@Getter
	public Material getItemType() {
		return itemType;
	}

	@Getter
	public String getItemName() {
		return itemName;
	}

	/**
	 * Returns the stored list itself, so a caller that changes the list also changes this object's
	 * state until the next setValues.
	 */
	@Getter
	public List<String> getItemLore() {
		return itemLore;
	}

	@Getter
	public int getHotbarslot() {
		return hotbarslot;
	}
	
	@Getter
	public boolean isOnJoin() {
		return onJoin;
	}

	@Getter
	public int getRadius() {
		return radius;
	}

	@Getter
	public Sound getSound() {
		return sound;
	}

	@Getter
	public EffectType getEffectType() {
		return effectType;
	}

	@Getter
	public Effect getEffect() {
		return effect;
	}

	@Getter
	public String getPrefix() {
		return prefix;
	}

	@Getter
	public String getActivated() {
		return activated;
	}

	@Getter
	public String getDeactivated() {
		return deactivated;
	}
	
	@Getter
	public String getToggle() {
		return toggle;
	}
	
	@Getter
	public Sound getToggleSound(){
		return toggleSound;
	}
	
	@Getter
	public String getNoperms() {
		return noperms;
	}
	
	@Getter
	public String getCmdGet(){
		return cmdGet;
	}
	
	@Getter
	public String getIllegalLength() {
		return illegalLength;
	}

	@Getter
	public boolean isBlockInvMovement() {
		return blockInvMovement;
	}

	@Getter
	public boolean isBlockDropping() {
		return blockDropping;
	}

	@Getter
	public EffectMode getEffectMode() {
		return effectMode;
	}

	@Getter
	public ParticleEffect getParticleEffect() {
		return particleEffect;
	}

	@Getter
	public int getParticle_amount() {
		return particle_amount;
	}

	@Getter
	public float getParticle_speed() {
		return particle_speed;
	}

	@Getter
	public float getParticle_offsetZ() {
		return particle_offsetZ;
	}

	@Getter
	public float getParticle_offsetY() {
		return particle_offsetY;
	}

	@Getter
	public float getParticle_offsetX() {
		return particle_offsetX;
	}

	@Getter
	public double getCircleDistance() {
		return circleDistance;
	}

	@Getter
	public boolean isHollow() {
		return isHollow;
	}

	@Getter
	public int getParticleProcessSpeed() {
		return particleProcessSpeed;
	}

	@Getter
	public boolean isUseCustomRadius() {
		return useCustomRadius;
	}

	@Getter
	public double getCustomRadius() {
		return customRadius;
	}

	@Getter
	public boolean isEnableMultiWorld() {
		return enableMultiWorld;
	}

	@Getter
	public List<String> getDisabledWorlds() {
		return disabledWorlds;
	}

	@Getter
	public String getWorldDisabledMsg() {
		return worldDisabledMsg;
	}

	@Getter
	public boolean isDisable_cmdGet() {
		return disable_cmdGet;
	}

	@Getter
	public boolean isDisable_Particles() {
		return disable_Particles;
	}
	
	@Getter
	public boolean isDisable_giveJoin() {
		return disable_giveJoin;
	}
	
	@Getter
	public boolean isDisable_clickToggle() {
		return disable_clickToggle;
	}
	
	@Getter
	public boolean isDisable_cmdToggle() {
		return disable_cmdToggle;
	}
	
	@Getter
	public boolean isDisable_pushback() {
		return disable_pushback;
	}

	@Getter
	public double getMultiply_push() {
		return multiply_push;
	}

	@Getter
	public double getGrow_y() {
		return grow_y;
	}

	@Getter
	public boolean isEnableWorldGuard() {
		return enableWorldGuard;
	}

	@Getter
	public String getRegionDisabledMessage() {
		return regionDisabledMessage;
	}

	@Getter
	public List<String> getDisabledRegions() {
		return disabledRegions;
	}

	@Getter
	public boolean isDropOnDeath() {
		return dropOnDeath;
	}

	@Getter
	public boolean isGiveOnRespawn() {
		return giveOnRespawn;
	}
	
	@Getter
	public double getBaseParticleLocation() {
		return baseParticleLocation;
	}
	
	@Getter
	public boolean isEnableCompatibilityMode() {
		return enableCompatibilityMode;
	}

	@Getter
	public boolean isAutoDetectCompatibles() {
		return autoDetectCompatibles;
	}

	@Getter
	public List<String> getMakeCompatiblePlugins() {
		return makeCompatiblePlugins;
	}
	
	@Getter
	public int getPushSoundPitch(){
		return pushSoundPitch;
	}
	
	@Getter
	public int getToggleSoundPitch(){
		return toggleSoundPitch;
	}
	
	@Getter
	public boolean isEnablePushBackTitle() {
		return enablePushBackTitle;
	}

	@Getter
	public String getPushBackSubTitle() {
		return pushBackSubTitle;
	}

	@Getter
	public String getPushBackTitle() {
		return pushBackTitle;
	}

	@Getter
	public int getPushBackTitleFadeIn() {
		return pushBackTitleFadeIn;
	}

	@Getter
	public int getPushBackTitleStay() {
		return pushBackTitleStay;
	}

	@Getter
	public int getPushBackTitleFadeOut() {
		return pushBackTitleFadeOut;
	}
	
	@Getter
	public boolean isEnableToggleTitle() {
		return enableToggleTitle;
	}

	@Getter
	public String getToggleTitle() {
		return toggleTitle;
	}

	@Getter
	public int getToggleTitleFadeIn() {
		return toggleTitleFadeIn;
	}

	@Getter
	public String getToggleSubTitle() {
		return toggleSubTitle;
	}

	@Getter
	public int getToggleTitleStay() {
		return toggleTitleStay;
	}

	@Getter
	public int getToggleTitleFadeOut() {
		return toggleTitleFadeOut;
	}
	
	public boolean isEnableMySQLConnection() {
		return enableMySQLConnection;
	}
	
	public String getUsernameMySQL() {
		return usernameMySQL;
	}
	
	public String getPasswordMySQL() {
		return passwordMySQL;
	}
	
	public String getDatabaseMySQL() {
		return databaseMySQL;
	}
	
	/**
	 * Converts the stored int on every call, so a port of 3306 comes back as "3306".
	 */
	public String getPortMySQL() {
		return String.valueOf(portMySQL);
	}
	
	public String getHostMySQL() {
		return hostMySQL;
	}
	
	public boolean isCross_server_enabled() {
		return cross_server_enabled;
	}

	/**
	 * Resolves a configured sound name to a Sound constant. Two older names are translated when
	 * the server reports version 1.9.
	 */
	public Sound parseSound(String sound){
		
		String nmsVersion;

		// Takes the last segment of the server implementation's package name. For a package ending
		// in "v1_9_R1" this builds "v1_9_R1.", and the first four characters give "v1_9".
		String className = Bukkit.getServer().getClass().getPackage().getName();
		nmsVersion = className.substring(className.lastIndexOf('.') + 1) + ".";

		// Only the first four characters are compared. "v1_8_R3." gives "v1_8" and "v1_10_R1."
		// gives "v1_1", so only 1.9 packages enter the renaming branch.
		nmsVersion = nmsVersion.substring(0, 4);
		
		Sound enumSound;

		if(nmsVersion.equalsIgnoreCase("v1_9")) {
			// The check ignores case, so "note_pling" also maps to BLOCK_NOTE_PLING on 1.9.
			if(sound.equalsIgnoreCase("NOTE_PLING")) {
				enumSound = Sound.valueOf("BLOCK_NOTE_PLING");
			}
			else if(sound.equalsIgnoreCase("ENDERDRAGON_WINGS")) {
				enumSound = Sound.valueOf("ENTITY_ENDERDRAGON_FLAP");
			}
			else {
				// Any other name on 1.9, like every name on other versions, goes straight to the
				// case-sensitive valueOf and throws IllegalArgumentException if no constant
				// matches.
				enumSound = Sound.valueOf(sound);
			}
		}
		else {
			enumSound = Sound.valueOf(sound);
		}

		return enumSound;

	}

	/**
	 * Shape names accepted in Advanced.effectType; the config text must equal one of these
	 * constants.
	 */
	public enum EffectType {
		CIRCLE, SPHERE, CUBE, POINT, CONE, NOFLEXZONE, HELIX;
	}

	/**
	 * Names accepted in Advanced.particleMode, matched exactly by valueOf in setValues.
	 */
	public enum EffectMode {
		BUKKIT, PACKETS;
	}
}
