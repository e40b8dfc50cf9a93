package core2;

/**
 * Arranque de escritorio de la <B>Consola</B>.<br>
 * Detecta la plataforma, prepara el entorno del núcleo y abre el ConsoleManager.
 */
public class ConsoleDesktop {

	public static void main(String[] args) {

		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.startsWith("linux"))
			ConsoleCore.ConsolePlatform = ConsoleCore.Platform.LINUX;
		else if (osName.equals("windows xp"))
			ConsoleCore.ConsolePlatform = ConsoleCore.Platform.WINDOWS_XP;
		else if (osName.startsWith("windows"))
			ConsoleCore.ConsolePlatform = ConsoleCore.Platform.WINDOWS_VISTA;
		else
			ConsoleCore.ConsolePlatform = ConsoleCore.Platform.UNSUPPORTED;
		ConsoleCore.Platform.Detected = ConsoleCore.ConsolePlatform;
		ConsoleCore.ConsoleStartTime = System.currentTimeMillis();

		// closing this dialog leads to the off-line configuration
		ConsoleCore.createInfoModelessDialog(0, " Iniciando la consola virtual...");

		ConsoleCore.getConsoleCoreEnvironment();
		ConsoleCore.setWorkingEnvironment();
		ConsoleCore.activateProxyServer();
		ConsoleCore.activateProcessViewer();

		// MAC address for the licence requests
		new ConsoleNetworkInterface();

		ConsoleManager.main(args);
	}
}
