// Stand-in for outside code: the OUYA console SDK (tv.ouya.console.api.OuyaFacade).
// Written from the project's call sites; it keeps no game data.
package tv.ouya.console.api;

public class OuyaFacade
{
	private static final OuyaFacade instance = new OuyaFacade();

	public static OuyaFacade getInstance()
	{
		return instance;
	}

	// Called on every platform when the activity stops, so it must do nothing.
	public void shutdown()
	{
	}

	// No console storage here: callers treat null as "not stored".
	public String getGameData(String key)
	{
		return null;
	}

	public void putGameData(String key, String value)
	{
	}
}
