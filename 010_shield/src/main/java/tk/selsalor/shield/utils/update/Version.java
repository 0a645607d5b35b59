package tk.selsalor.shield.utils.update;

/**
 * Data holder for one update-service entry; Gson builds it with the empty constructor and fills
 * fields whose names match the JSON keys, and UpdateChecker reads its version.
 */
public class Version
{
	private int programID;

	private String updateURL, updateInfo, name, version;

	public Version(int programID, String updateURL, String updateInfo, String name, String version) 
	{
		this.programID = programID;
		this.updateURL = updateURL;
		this.updateInfo = updateInfo;
		this.name = name;
		this.version = version;
	}

	public Version(){}

	public int getProgramID()
	{
		return this.programID;
	}

	public String getUpdateURL()
	{
		return this.updateURL;
	}

	public String getUpdateInfo()
	{
		return this.updateInfo;
	}

	public String getName()
	{
		return this.name;
	}

	public String getVersion()
	{
		return this.version;
	}
}
