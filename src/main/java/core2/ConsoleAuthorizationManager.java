package core2;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads the update information (version and build) published at
 * ConsoleCore.RemoteUpdateInformation.remoteURL and hands it to the console,
 * or to ConsoleCore when there is none (off-line).
 */
public class ConsoleAuthorizationManager {

	public String remoteVersion = "no disponible";
	public String remoteBuild = "no disponible";
	public boolean remoteInfoAvailable = false;

	public ConsoleAuthorizationManager(ConsoleManager consoleManager) {

		try (InputStream in = new URL(ConsoleCore.RemoteUpdateInformation.getRemoteURL()).openStream()) {
			ConsoleCore.RemoteUpdateInformation.setRemoteContent(new String(in.readAllBytes()));
			// build first: a text without a second line changes nothing
			remoteBuild = ConsoleCore.RemoteUpdateInformation.getRemoteBuild();
			remoteVersion = ConsoleCore.RemoteUpdateInformation.getRemoteVersion();
			remoteInfoAvailable = true;
		} catch (Exception e) {
			System.out.println("#e(ConsoleAuthorizationManager):|" + e + "|");
		}

		if (consoleManager != null)
			consoleManager.updateApplicationSoftwareInformation(this);
		else
			ConsoleCore.coreUpdateApplicationSoftwareInformation(this);
	}
}
