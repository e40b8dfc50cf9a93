package core2;

public class ConsoleAuthorizationManager {
	public String remoteVersion;
	public String remoteBuild;
	public boolean remoteInfoAvailable;
	public ConsoleAuthorizationManager(ConsoleManager consoleManager) { }
}
