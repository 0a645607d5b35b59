/*
 * Compares the running version string with a version published as JSON by a remote service and
 * records whether the remote one is newer. The constructor calls check, so creating the object
 * makes a blocking HTTP request on the calling thread; check can be called again to refresh. The
 * getters expose the raw response line, the parsed Version and the last result.
 */
package tk.selsalor.shield.utils.update;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import jdk.nashorn.internal.objects.annotations.Getter;

public class UpdateChecker
{
	private String localVersion;
	/**
	 * Raw first response line, which is JSON rather than a bare version number.
	 */
	private String globalVersion;	
	private static final Gson GSON = new Gson();

	private Version version;
	private boolean isAvailable;

	public UpdateChecker(String version)
	{
		this.localVersion = version;

		check();
	}

	public boolean check()
	{
		try
		{
			URL url = new URL("http://updates.example/api/versionAPI.php?id=2");
			URLConnection urlConnection = url.openConnection();

			urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
			urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");

			InputStream inputStream = urlConnection.getInputStream();

			try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream)))
			{
				globalVersion = bufferedReader.readLine();
			}
			version = GSON.fromJson(globalVersion, Version.class);

			int localInt = versionStringToInteger(localVersion);
			int globalInt = versionStringToInteger(version.getVersion());

			// E.g. local 1.2.3 gives 123 and remote 1.3.0 gives 130, so an update is available;
			// equal numbers report none.
			if(globalInt > localInt)
			{
				isAvailable = true;
				return true;
			}
			else
			{
				isAvailable = false;
				return false;
			}
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
			isAvailable = false;
			return false;
		}
	}

	// Drops the dots so versions compare as numbers, e.g. "1.2.3" -> 123
	private int versionStringToInteger(String version) 
	{
		return Integer.parseInt(version.replace(".", ""));
	}

	@Getter
	public String getGlobalVersion()
	{
		return this.globalVersion;
	}

	@Getter
	public boolean isAvailable()
	{
		return this.isAvailable;
	}

	@Getter
	public String getLocalVersion()
	{
		return this.localVersion;
	}

	@Getter
	public Version getVersion()
	{
		return this.version;
	}

}
