/*
 * Holds the console's shared configuration and run-time state, mostly as static fields and nested
 * static classes that other classes read and write directly: protocol byte codes, size limits,
 * paths, layout sizes, feature flags and license, PBX, camera and voice-mail settings. Start-up
 * runs through getConsoleCoreEnvironment, which first loads the user preferences file through
 * getUserPreferences and setParametersFromPreferences, then hands off to ConsoleManager, and last
 * reads the extensions file through CorePropsConfig.readProps into Elementos. Saving runs the same
 * mappings in reverse, through getPreferencesFromParameters with setUserPreferences and through
 * CorePropsConfig.updateProps. Failures go to showErrorDialog, which shows an HTML dialog and, for
 * a fixed set of codes, ends the process. The other methods build HTML texts, Swing option dialogs
 * and small modeless info windows, and convert between signed bytes and 0..255 values.
 */
package core2;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *
 * <p>Core class of the console application<br>
 *<br>
 * Contains initialization, setting &amp; getting functions<br>
 * for configuration parameters<br>
 *<br>
 *</p>
 *
 */

public class ConsoleCore {

//-------- static constants & variables

	public static boolean configMode = false;
	/**
	 * Set to true by showConfigDialog when the user picks the configure option, together with
	 * configMode.
	 */
	public static boolean DEBUG_CONFIG = false;

	public static final int debugLevel = 1;

	public static boolean validLicenseInfo = false;

	public static boolean enableWarnings = false;
	//---- warnings & debug info features

	public static boolean enableSocketLayer = true;
	public static boolean enableSkinLayer = true;

	public static boolean enableOnOffLineWarnings = true;

	public static boolean commandInProcess = false;

	public static boolean recoveryMode = false;
	public static boolean unrecoverableError = true;

	public static boolean viewEnabled = false;
	public static boolean requestExtInfoFlag = false;


//-------- layout parameters on device change

    	public static int ConsoleGUI_PREFERRED_WIDTH = 258;
    	/**
    	 * These are plain statics, not constants, so they can be reassigned at run time; the
    	 * values are pixel sizes for the main window, the trace and device panes and the modeless
    	 * dialog.
    	 */
    	public static int ConsoleGUI_PREFERRED_HEIGHT = 435;
    	public static int ConsoleTracePane_WIDTH = 295;
    	public static int ConsoleTracePane_HEIGHT = 405;
    	public static int ConsoleDevicePane_WIDTH = 258;
    	public static int ConsoleDevicePane_HEIGHT = 70;
    	public static int ConsoleModelessDialog_WIDTH = 258;
    	public static int ConsoleModelessDialog_HEIGHT = 140;


//-------- pbx & user feature constants

	public static final int TEKNA_PBX = 0;
	/**
	 * PBX model codes 0 to 4. They select the name in getPBXName and are the values readProps
	 * passes to ConsoleManager.setCoreParameters. The code stored in the extensions file differs:
	 * a stored 0 selects SELENIA_PBX (1) and a stored 1 selects TEKNA_PBX (0).
	 */
	public static final int SELENIA_PBX = 1;
	public static final int NEXO412_PBX = 2;
	public static final int NEXOTKX_PBX = 3;
	public static final int NEXOSLX_PBX = 4;
	/**
	 * Not final; estado_ext takes its length from this when each ConsoleCore instance is created.
	 */
	public static int EXTERNOS_MAX = 16;
	public static final int DEVICES_MAX = 4;
	/**
	 * Not final. The static arrays Elementos and infoCore were sized with its starting value of
	 * 144 when the class was loaded, so a later change here does not resize them.
	 */
	public static int INTERNOS_MAX = 144;
	/**
	 * Loop bound that readProps and updateProps use to walk Elementos. readProps raises it to
	 * INTERNOS_MAX when that has grown past it and never lowers it.
	 */
	public static int INTERNOS_MAX_UPPER = 144;
	public static final int FLEXIBLES_MAX = 999;
	public static final int TOOLS_MAX = 4;
	public static final int PREFERENCES_MAX = 20;
	/**
	 * Sentinel that reuses the flexible-number limit, 999, to mark a disabled flexible number.
	 */
	public static final int FLEXIBLE_DISABLED = FLEXIBLES_MAX;

	public static final int CALLREGISTERS_MAX = 4096;
	/**
	 * Alert level set 80 below CALLREGISTERS_MAX (4096 - 80 = 4016).
	 */
	public static final int CALLREGISTERS_ALERT = 4016;
	public static final int MESSAGE_TEXT_MAX = 249;
	public static final int AGENDA_MAX = 500;
	public static final int AGENDA_INDIVIDUAL = 500;
	/**
	 * Length of the BufSalida byte buffer held by each instance.
	 */
	private static final int BUFSALIDA_MAX = 256;

	public static final int INTERNO_BASE = 100;
	/**
	 * Copied once from INTERNOS_MAX at class load (144); a later change to INTERNOS_MAX does not
	 * reach it.
	 */
	public static int guiInternosEnabled = INTERNOS_MAX;
	public static final int TIMESLOTS_MAX = 150;
	public static final int TIMESLOTS_LICENSEINFO = 20;
	public static final int LICENSERETRIES_MAX = 250;
	public static final int PARAMETERS_MAX = 40;
	public static final int TIMEOUT_ONREPLY = 7000;
	public static final int TIMEOUT_LICENSEINFO = 60000;
	public static boolean replyFromLAN = false;
	public static boolean lastReplyFromLAN = false;
		
//--------------------

    	public static final String RESOURCEBUNDLE_BASENAME =
    			new String ("resources.bundle.console");

    	/**
    	 * The missed-call, call-history and phonebook paths start with '/', while
    	 * BACKHISTORY_PATHNAME and PHONEBOOK_URLPATH are written without it.
    	 */
    	public static final String MISSEDCALLS_PATHNAME =
    			new String ("/user/missedcalls.txt");
    	public static final String CALLHISTORY_PATHNAME =
    			new String ("/user/callhistory.txt");
    	public static final String BACKHISTORY_PATHNAME =
    			new String ("user/bh");
    	public static final String PHONEBOOK_PATHNAME =
    			new String ("/user/phonebook.txt");
    	public static final String PHONEBOOK_URLPATH =
    			new String ("user/phonebook.txt");
    	public static final String VOICEMAIL_PATH =
    			new String ("vmail/");

    	public static final String UPDATE_LOCALADDRESS =
    			new String ("file:\\\\fileserver.example\\Publico\\soft\\CNX\\update\\update.zip");
    	public static final String UPDATE_REMOTEADDRESS =
    			new String ("http://www.pbx-vendor.example/soporte/cnx/update8/update.zip");
    	public static final String UPDATE_LOCALPATHNAME =
    			new String ("update.zip");

//-------- request header and command codes
//-------- request HACIA_NEXO
    	public static final byte REQUEST_HEADER = (byte) 0xFC;
    	/**
    	 * Request codes are bytes. Values above 0x7F, such as 0xFC, 0xFE, 0x99, 0xA0, 0xA1 and
    	 * 0xA2, need an explicit (byte) cast because Java bytes are signed, so they are stored as
    	 * negative numbers (0xFC is held as -4).
    	 */
    	public static final byte REQUEST_HEADER_EXT = (byte) 0xFE;

	/**
	 * Single-byte command codes sent after a request header: the 0x0n group, the 0x2n group, and
	 * the separate 0x55, 0x99 and 0xAn codes.
	 */
	public static final byte REQ_LLAMA_INTERNO = 0x01;
	public static final byte REQ_TOMA_LINEA = 0x02;
	public static final byte REQ_TOMA_PORTERO = 0x03;
	public static final byte REQ_DIURNO_NOCTURNO = 0x04;
	public static final byte REQ_ABRE_CERRADURA = 0x05;
	public static final byte REQ_ESTACIONAR = 0x06;
	public static final byte REQ_DESESTACIONAR = 0x07;
	public static final byte REQ_LLAMA_GRUPO = 0x08;
	public static final byte REQ_BASE_FLEXIBLES = 0x20;
	public static final byte REQ_AGENDA_GENERAL = 0x21;
	public static final byte REQ_AGENDA_INDIVIDUAL = 0x22;
	public static final byte REQ_PROG_DND_DESVIOS = 0x25;
	public static final byte REQ_DND_DESVIOS = 0x26;
	public static final byte REQ_LLAMA_NRO_AGENDA = 0x27;
	public static final byte REQ_CAPTURAR_INTERNO = 0x28;
	public static final byte REQ_LLAMA_NRO_AGENDA_PC = 0x29;
	public static final byte REQ_BLOQUEOS_LU = 0x2A;
	public static final byte REQ_CHECK_IN_OUT = 0x2B;
	public static final byte REQ_DESPERTADORES = 0x2C;
	public static final byte REQ_PROG_DESPERTADOR = 0x2D;
	public static final byte REQ_CHECK_IN_OUT_VALID = 0x55;
	public static final byte REQ_LICENSE_INFO = (byte) 0x99;
	public static final byte REQ_PROG_DESPERTADOR_VALID = (byte) 0xA0;

	public static final byte REQ_ENVIA_MENSAJE = (byte) 0xA1;
	public static final byte REQ_CONFIRMA_MENSAJE = (byte) 0xA2;

//-------- response header and items
//-------- response DESDE_NEXO
	public static final int RESPONSE_PAYLOAD_START = 3;

	/**
	 * Response codes are ints in 0..255, not bytes. A received byte equals one of them only after
	 * it is widened without sign, as toUbyte does: (byte) 0xFB is -5, and 0x100 + (-5) = 251 =
	 * 0xFB.
	 */
	public static final int RESPONSE_HEADER = 0xFB;
	public static final int RESPONSE_HEADER_EXT = 0xFE;

	public static final int RSP_ACTUALIZA_ESTADO = 0x80;
	public static final int RSP_BASE_FLEXIBLES = 0x81;
	public static final int RSP_CALLERID_INTERNO = 0x82;
	public static final int RSP_AGENDA_GRAL1 = 0x83;
	public static final int RSP_AGENDA_GRAL2 = 0x84;
	public static final int RSP_MODIFICA_AGENDA1 = 0x85;
	public static final int RSP_AGENDA_GENERAL1 = 0x86;
	public static final int RSP_AGENDA_GENERAL2 = 0x87;
	public static final int RSP_MODIFICA_AGENDA2 = 0x88;
	public static final int RSP_DND_DESVIOS = 0x89;
	public static final int RSP_DND_DESVIOS2 = 0x8A;
	public static final int RSP_NUMERO_DESVIO = 0x8B;
	public static final int RSP_NUMERO_DESVIO2 = 0x8C;
	public static final int RSP_BASE_FLEXIBLES2 = 0x8D;
	public static final int RSP_CALLERID_EXTERNO = 0x90;
	public static final int RSP_LINEA_ESTACIONADA = 0x91;
	public static final int RSP_HOTEL_ROOM_STATUS = 0x94;
	public static final int RSP_BLOQUEOS_LU = 0x95;
	public static final int RSP_DESPERTADORES = 0x96;
	public static final int RSP_CENTRAL_INFO = 0x97;
	/**
	 * Same numeric value as REQ_LICENSE_INFO, so a license request and its reply carry the same
	 * code.
	 */
	public static final int RSP_LICENSE_INFO = 0x99;
	public static final int RSP_DESPERTADORES2 = 0x9A;
	public static final int RSP_TEXTO_AGENDA = 0xA0;

	/**
	 * The message codes 0xA1 and 0xA2 match REQ_ENVIA_MENSAJE and REQ_CONFIRMA_MENSAJE in value.
	 */
	public static final int RSP_RECIBE_MENSAJE = 0xA1;
	public static final int RSP_RECIBE_CONFIRMACION = 0xA2;

    	/**
    	 * Set by getResURL. In the applet branch appURL is assigned only when resURL contains a
    	 * jar separator '!'.
    	 */
    	public static String appURL;
    	public static String resURL;
    	/**
    	 * Built by getPathNames from resURL; getUserPreferences calls getPathNames when this is
    	 * still null.
    	 */
    	public static String preferencesFilename;

	public int miInternoReducido;
	public int miInternoFlexible;
	public int miInternoBase;
	public int miInternoPosicion;
	public int miInternoAtendidos;
	public int miInternoUpdated;
	public int myParking;
	public int Operadora;
	public int sortedInternos;
	public int nInternosEquipados = 0;
 	public int counterWFC = 0;
 	public int limitWFC = 6;
 	public int lastWFC = 0;
	public boolean bEnableWFC = false;
	public boolean flagCallerID;
	public boolean unknownCallerID;
	public boolean autoGetUp;
	public boolean bCalling;
	public boolean bClosed;
	public boolean bGap;
	public int nPendientes;
	public int nRegistroLLamadas;
	public String sPendientes;
	public boolean bMustRequestAgenda;
	public boolean bAgendaGeneralNotFound;
	public boolean bAgendaIndividualNotFound;
	public boolean bToggleVisiblePane;
	public boolean bAgendaGeneralUpdated;
	public boolean bHistoryOverflowAlert;
	public String sHistoryOverflowAlert;
	public boolean bProcessResponseAG = false;

	/**
	 * Static copies of the own-extension settings, read by readProps from the MiInterno.* keys and
	 * written back by updateProps. They are separate from the per-instance miInterno* fields
	 * above.
	 */
	public static int MyInternoFlexible = 0;
	public static int MyInternoAtendidos = 0;
	public static int MyInternoUpdated = 0;

//-------- variables usadas en la gestion de tiempo TraceInfo e init.
	public static long ConsoleStartTime = 0;
	public static long ConsoleElapsedTime = 0;

//-------- PBX identification
	public static boolean bIsNexoTKX = false;
	public static boolean bIsNexoSLX = false;
	public static boolean bIsTekna = false;
	public static boolean bIsSelenia = false;
	public static boolean bIsNexo412 = false;

//-------- management
	public static boolean bTomaPortero ;

//-------- exit code & description
	public static int errorCode = 1;
	/**
	 * The errorCode above starts at 1 and is overwritten by getUserPreferences and
	 * setUserPreferences when they fail. CorePropsConfig keeps its own private errorCode instead.
	 */
	public static String errorExt = "";

//-------- GUI features
	public static boolean bScreenVisible;
	public static boolean bCameraOnScreen;

//-------- GUI operation
	public static boolean bPlatformDialogVisible;
	public static boolean bParametersDialogVisible;

//-------- socket layer features
	public static int ConsoleSocketPort = 0x077F;
	/**
	 * getResURL compares this with Platform.LINUX to decide whether the computed paths need a
	 * leading '/'.
	 */
	public static int ConsolePlatform = Platform.UNSUPPORTED;

//-------- PBX Configuration on start-up & change
       	public static boolean bErrorPbxConfiguration = false;
	public static int errorPbxCode = 0;

//-------- start-up mode
	public static boolean bStartup = false;
	/**
	 * When true, getResURL takes its resources location from the applet, unrecoverable codes in
	 * showErrorDialog and a declined mandatory update do not call System.exit, and modeless
	 * dialogs are not set always-on-top.
	 */
	public static boolean bStartupAsApplet = false;

//-------- PANEL variables
	public static boolean bHotelReportedStatus = false;
	
	/**
	 * HTML shown in the update dialog. coreUpdateApplicationSoftware first sets it to a searching
	 * placeholder, and coreUpdateApplicationSoftwareInformation rebuilds it from the remote
	 * version and build.
	 */
	public static String coreRemoteUpdateInfo = null;
	public static String[] groupNames;

//-------- Parameters
	public int tableViewLeadSelectionRowIndex;
	public int tableViewLeadSelectionColumnIndex;
	public int[] tableViewSelectedRows;
	public int[] tableViewSelectedColumns;

	/**
	 * Entries stay null until readProps creates a coreElements for each index below
	 * INTERNOS_MAX_UPPER; updateProps reads them back, so it needs readProps to have run first.
	 */
	public static coreElements Elementos[] = new coreElements[INTERNOS_MAX];

//-------- trace info types
	public static final int T_BREAKPOINT = 1;
	public static final int T_PROCESS = 2;
	public static final int T_METHOD = 3;
	public static final int T_PARAMETER = 4;
	public static final int T_CONFIG = 5;
	public static final int T_NETWORK = 6;
	public static final int T_PLATFORM = 7;
	public static final int T_LICENSE = 8;
	public static final int T_VERSION = 9;
	public static final int T_REFERENCE = 10;
	public static final int T_REQUEST = 11;
	public static final int T_RESPONSE = 12;
	public static final int T_DATASET = 13;
	public static final int T_STATUS = 14;
	public static final int T_TRAFFIC = 15;
	public static final int T_USERINTERFACE = 16;
	public static final int T_NOTIFICATION = 17;
	public static final int T_DEVELOPMENT = 18;

//-------- core data sets
	public static String parametersUpdated = new String();
	/**
	 * Key/value slots, up to 40, of the static parameters class.
	 */
	public static parameters paramCore[] = new parameters[PARAMETERS_MAX];
	/**
	 * elements is an inner, non-static class, so entries can only be created through a ConsoleCore
	 * instance; the array starts with every entry null.
	 */
	public static elements infoCore[] = new elements[INTERNOS_MAX];
	/**
	 * Both phonebook arrays hold up to 500 entries and start empty, with every slot null.
	 */
	public address_book agenda_completa[] = new address_book[AGENDA_MAX];
	public address_book Agenda[] = new address_book[AGENDA_MAX];
	public int libre_agenda;
	public String nro_callerid;
	public String quien_callerid;
	public int total_agenda;
	/**
	 * Instance arrays are sized when the ConsoleCore is constructed, so they pick up the
	 * INTERNOS_MAX and EXTERNOS_MAX values current at that moment, unlike the static arrays above.
	 */
	public int estado_int[] = new int[INTERNOS_MAX];
	public int estado_ext[] = new int[EXTERNOS_MAX];
	public byte BufSalida[] = new byte[BUFSALIDA_MAX];

//-------- table & trace view columns
	public static int TRACEVIEW_COLUMN_MAX = 6;
	/**
	 * Index of the number column in the trace view; the table view uses index 2 for the same
	 * column.
	 */
	public static final int TRACEVIEW_NUMBER_COLUMN_INDEX = 2;
	public static int TABLEVIEW_COLUMN_MAX = 6;
	public static final int TABLEVIEW_ELEMENT_COLUMN_INDEX = 0;
	public static final int TABLEVIEW_STATUS_COLUMN_INDEX = 1;
	public static final int TABLEVIEW_NUMBER_COLUMN_INDEX = 2;
	public static final int TABLEVIEW_NAME_COLUMN_INDEX = 3;
	public static final int TABLEVIEW_AREA_COLUMN_INDEX = 4;
	public static final int TABLEVIEW_CONTROL_COLUMN_INDEX = 5;

//-------- process states
	public static final int PROCESS_IDLE = 0;
	/**
	 * Progress values for long request sequences; the two status fields below start at
	 * PROCESS_IDLE.
	 */
	public static final int PROCESS_STARTED = 1;
	public static final int PROCESS_IN_PROGRESS = 2;
	public static final int PROCESS_STOPPED = 3;
	public static final int PROCESS_COMPLETED = 4;
	public int processLicenseInfoStatus = PROCESS_IDLE;
	public int processBaseFlexiblesStatus = PROCESS_IDLE;

//-------- console start-up status
	public static final int STATUS_IDLE = 0;
	/**
	 * Start-up milestones in ascending order, tracked through consoleStatus. The thresholds below
	 * are not final; STATUS_PARSERTHRESHOLD starts equal to STATUS_PROPERTIESADDED (60).
	 */
	public static final int STATUS_READINGPARAMETERS = 1;
	public static final int STATUS_NATIVESPLASHSCREEN = 4;
	public static final int STATUS_TABLEPANEADDED = 16;
	public static final int STATUS_GETPBXCONFIGURED = 18;
	public static final int STATUS_LINEBARUPDATED = 20;
	public static final int STATUS_SYSTEMTRAYADDED = 40;
	public static final int STATUS_CREATINGTRAYICON = 44;
	public static final int STATUS_READINGPROPERTIES = 50;
	public static final int STATUS_PROPERTIESADDED = 60;
	public static final int STATUS_UPDATETABLEPANEVIEWDONE = 80;
	public static final int STATUS_PROPERTIESSAVED = 160;
	public static final int STATUS_PROPERTIESCREATED = 180;
	public static int STATUS_PARSERTHRESHOLD = 60;
	public static int STATUS_SYSTEMTHRESHOLD = 255;
	public static int consoleStatus = STATUS_IDLE;

//-------- hash resourcebundle
	private static Hashtable<String,String> hashResourceBundle;


//-------- static console features

	public static String getNetworkInfo() {
		// Builds three lines, each starting with a newline: the license server address tagged
		// local or remote (from setProxyServerOnStartup) and static or auto (from
		// LicenseServerIPStatic), the console network interface, and the PBX name. With the
		// default flags the first tag reads "(remote|auto)".
		String sNetworkInfo = "";
		sNetworkInfo += "\n NLS: " + License.LicenseServerAddress + " (";
		sNetworkInfo += (ui_behaviour.setProxyServerOnStartup ? "local" : "remote");
		sNetworkInfo += "|" + (License.LicenseServerIPStatic ? "static" : "auto");
		sNetworkInfo += ")";
		sNetworkInfo += "\n CNI: " + License.ConsoleNetworkInterface;
		sNetworkInfo += "\n PBX: " + PBX.pbxName;
		return sNetworkInfo;
	}

//-------- console features

	public ConsoleCore () {
		// Inicializacion de resourcebundle
		loadHashResourceBundle ();
	}

	/**
	 * Replaces the table with a new one holding ten fixed Spanish texts on every call, so each new
	 * ConsoleCore rebuilds it. It must run, directly or through the constructor, before
	 * getHashResourceBundle, whose table is otherwise still null.
	 */
	public static void loadHashResourceBundle () {

		hashResourceBundle = new Hashtable<String, String>(10);

		hashResourceBundle.put (
				"ConsoleConfig.Parameter.36", "Mostrar ventana de procesos");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.35", "Mostrar cámara con la toma de portero");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.34", "Cerrar cámara automáticamente (~20 seg)");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.33", "Mostrar cámara con el timbre de llamada");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.32", "Mostrar cámara con el timbre de portero");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.31", "Habilitar cámara de video");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.30", "Mostrar estados de conexión");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.29", "Mantener el modo visual al descolgar");
		hashResourceBundle.put (
				"ConsoleConfig.Parameter.28", "Activar Proxy Server en el inicio");
		hashResourceBundle.put (
				"ConsoleOptionPaneOffLine.name", "Config off-line");

	}

	/**
	 * Hashtable lookup: an unknown key returns null, and a null key throws NullPointerException.
	 */
	public static String getHashResourceBundle (String key) {
		return (hashResourceBundle.get(key));
	}

	/**
	 * Stores the current parameters through a ConsoleManager.ParamConfig built with a null
	 * argument.
	 */
	public static void setConfigParameters () {

		//-------- initialize file & store

			new ConsoleManager.ParamConfig (null).updateParam ();

	}
	
	/**
	 * Each call builds a new CorePropsConfig, so the file path comes from ConsoleManager.resURL as
	 * it stands at that moment.
	 */
	public static void getConfigInternos () {

		new CorePropsConfig ().readProps ();

	}

	public static void setConfigInternos () {

			new CorePropsConfig ().updateProps ();

	}

	/**
	 * The order matters. Preferences load first, which also resolves the paths file through
	 * getPathNames if needed. ConsoleManager then initialises paths and parameters, reads the
	 * parameter file and applies it. The extensions file is read last, since readProps selects the
	 * PBX core parameters and sizes its loop after that.
	 */
	public static void getConsoleCoreEnvironment () {

		System.out.println ("#getCCE:|applet:" + bStartupAsApplet + "|");

		getUserPreferences ();
		ConsoleManager.initializePaths ();
		ConsoleManager.initializeParameters ();
		new ConsoleManager.ParamConfig (null).readParam ();
		ConsoleManager.updateConfigFromParameters ();
		getConfigInternos ();

	}

	public static void setWorkingEnvironment () {

		// getResource("/") yields a URL such as "file:/C:/app/classes/". Cutting the first 6
		// characters drops "file:/", and the slashes are turned into backslashes, giving
		// "C:\app\classes\".
		String app_var_nps_path = ConsoleCore.class.getResource("/").toString().substring(6)
				.replace('/','\\');
		String nps_path = ""; nps_path += app_var_nps_path;

		System.out.println ("nps_path:" + nps_path);

		String class_path_key = "java.class.path";
		String class_path = System.getProperty (class_path_key);
		// Appends the proxy-server jar with ';', the Windows path separator, then reads the
		// property back so the printed value includes it.
		System.setProperty (class_path_key, class_path + ";NexoProxyServer.jar");
		class_path = System.getProperty (class_path_key);

		String library_path_key = "java.library.path";
		System.setProperty (library_path_key, System.getProperty (
				library_path_key));
		String library_path = System.getProperty (library_path_key);
		System.out.println ("library.path:" + library_path);
		System.out.println ("class.path:" + class_path);

	}

	/**
	 * The trace goes out under T_METHOD, which TraceInfo prints by default.
	 */
	public static void activateProcessViewer () {

		TraceInfo.trace (T_METHOD,
				"#actPVW:|" + ui_behaviour.setProcessViewer + "|");

		if (ui_behaviour.setProcessViewer)
				new ConsoleProcessTracer (true);

	}

	/**
	 * invokeLater only queues ProxyServer.main on the Swing event thread and returns at once. The
	 * catch covers scheduling only; anything main throws later happens on that thread, outside
	 * this try.
	 */
	public static void activateProxyServer () {

		try {

			TraceInfo.trace (T_METHOD,
					"#actNPS:|" + ui_behaviour.setProxyServerOnStartup + "|");

			if (ui_behaviour.setProxyServerOnStartup)

			SwingUtilities.invokeLater (new Runnable () { @Override
							public void run () {
								ProxyServer.main (null);
							}
			});

		} catch (Exception e) {

			System.out.println ("e[activateProxyServer]:" + e.getMessage ());

		}

	}

	/**
	 * Maps the five PBX model codes to display names; any other value, such as -1 or 5, falls to
	 * the default generic name.
	 */
	public static String getPBXName (int PBX_SELECTED) {

			String pbxName = "";

			switch (PBX_SELECTED) {
				case ConsoleCore.TEKNA_PBX:
					pbxName = ("Acme Tekna");
					break;
				case ConsoleCore.SELENIA_PBX:
					pbxName = ("Acme SLX|Selenia");
					break;
				case ConsoleCore.NEXO412_PBX:
					pbxName = ("Acme AVIU 412");
					break;
				case ConsoleCore.NEXOTKX_PBX:
					pbxName = ("Acme CIO 144");
					break;
				case ConsoleCore.NEXOSLX_PBX:
					pbxName = ("Acme SLX 24");
					break;
				default:
					pbxName = ("AcmePBX");
					break;
			}

			return pbxName;

		}

	/**
	 * Without hotel mode the result is "E: " plus the number, so status 3 gives "E:  (3)". In
	 * hotel mode the raw status 0 to 5 picks a room-status text, and the result becomes "H: " plus
	 * that text plus the number. Status 2 becomes 13 (OCCUPIED_DIRTY), giving "H: " plus the
	 * Element.12 text, then " (2)".
	 */
	public static String getStatusText (int status) {

			String sStatus = "";
			sStatus += "E: ";

			String sAbreviacion = "H: ";
			String sNoMolestar = ConsoleManager.getResourceString
				("ConsoleTablePane.Element.0");
			if (ui_behaviour.setHotelOperationMode) {
					// Shifting by ROOMSTATUS_BASE (11) lets the raw 0-based status match the named
					// room constants. Values outside 0 to 5 keep the Element.0 text.
					status += ConsoleCore.HotelParameters.ROOMSTATUS_BASE;
					switch (status) {
						// hotel room status mapping
						case ConsoleCore.HotelParameters.ROOMSTATUS_FREE_CLEAN: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.10");
							break;
						case ConsoleCore.HotelParameters.ROOMSTATUS_FREE_DIRTY: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.11");
							break;
						case ConsoleCore.HotelParameters.ROOMSTATUS_OCCUPIED_DIRTY: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.12");
							break;
						case ConsoleCore.HotelParameters.ROOMSTATUS_OCCUPIED_CLEAN: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.13");
							break;
						case ConsoleCore.HotelParameters.ROOMSTATUS_REVISED_CLEAN: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.14");
							break;
						case ConsoleCore.HotelParameters.ROOMSTATUS_OUT_OF_SERVICE: sNoMolestar = ConsoleManager.getResourceString
								("ConsoleTablePane.Element.15");
							break;
						default:
							break;
					}
					// Undoes the shift so the number in parentheses is the raw status again.
					status -= ConsoleCore.HotelParameters.ROOMSTATUS_BASE;
					sStatus = sAbreviacion + sNoMolestar;
				}
			sStatus += " (" + String.valueOf (status) + ")";

			return sStatus;

		}

	/**
	 * StringTokenizer drops empty tokens, so "a,,b" split on "," gives ["a","b"]. Any character in
	 * delim acts as a separator. When no token is found, the result is null rather than an empty
	 * array, and callers that index it must allow for that.
	 */
	public static String[] tokenize (String chain, String delim) {

		Vector<String> tokenVector = new Vector<String>();

		StringTokenizer t = new StringTokenizer(chain, delim);
		String tokens[] = null;
		while (t.hasMoreTokens()) {
			tokenVector.addElement(t.nextToken());
		}

		int size = tokenVector.size();
		if (size > 0) {
			tokens = new String[size];
			tokenVector.copyInto(tokens);
		}

		return tokens;
	}

	/**
	 * Values below 0x80 are cast unchanged. From 0x80 up, 0x81 is subtracted first: 0x81 gives 0,
	 * 0x90 gives 15 and 0x80 gives -1. This is not the inverse of toUbyte: toUbyte(toByte(0x90))
	 * is 15.
	 */
	public byte toByte (int cpos) {

		byte bpos = (byte) 0x00;

		if (cpos < 0x80)
			bpos = (byte) cpos;
		else
			bpos = (byte) (cpos - 0x81);

		return bpos;

	}

	/**
	 * Reads a signed byte as unsigned, giving 0..255, the same result as bpos & 0xFF. -1 gives
	 * 0x100 - 1 = 255, -128 gives 128, and values 0 to 127 are unchanged.
	 */
	public int toUbyte (byte bpos) {

		int cpos = 0x00;

		if (bpos < 0x00)
			cpos = 0x100 + (int) bpos;
		else
			cpos = (int) bpos;

		return cpos;

	}

	/**
	 * Builds the support page in order: a large heading with the application name, the help text
	 * with the on-line information link, then the Java runtime check link, closed by the font and
	 * body tags.
	 */
	public static String getHTMLSupportInfo () {

		String html = "";

		String appURLlink =
			"<br/><a href='" + AppInfo.appURL + "'>" + AppInfo.appURLtext + "</a><br/>";
		String appJRElink =
			"<br/><a href='" + AppInfo.appJRE + "'>" + AppInfo.appJREtext + "</a><br/>";

		final String appURLhead =
			"<html><body><font face='verdana' size='6' color='#000066'>"
			+ "<br/>"
			+ "<i><b>" + AppInfo.appName + " </b></i></font>" + "<br/>"
			+ "<font face='verdana' size='3'>";

		final String appURLbody1 =
			"<br/>Instalación, configuración y operación<br/>(funciones avanzadas):";
		final String appJREbody =
			"<br/>Plataforma Java (JRE):";
		final String appFooter = "</font>";
		final String appURLfooter = "<br/></body></html>";

		html = appURLhead;

		html += appURLbody1;
		html += appURLlink;

		html += "<br/><br/>";

		html += appJREbody;
		html += appJRElink;

		html += "<br/>";

		html += appFooter;
		html += appURLfooter;

		return html;

	}

	/**
	 * Wraps textMessage as it is, without escaping, between the HTML header and a link to the
	 * support page whose anchor carries textID. textID 127 ends the link in "#tsh_info=127".
	 * Callers must already have turned newlines into <br/>, as showErrorDialog does.
	 */
	public static String textToHTML (String textMessage, int textID) {

		String html = "";

		String appURLhead =
			"<html><body><font face='verdana' size='3'>" + "<br/>";

		String appTSHtoken;
		
		appTSHtoken = "<br/><a href='" + AppInfo.appTSH + "?#tsh_info=" + String.valueOf (textID) + "'>" + AppInfo.appTSHtext + "</a><br/>";

		String appFooter = "<br/></font>";
		final String appURLfooter = "</body></html>";

		html += appURLhead;
		html += textMessage;
		html += appTSHtoken;
		html += appFooter;
		html += appURLfooter;

		return html;

	}

	public static void showErrorDialog (int errorCode) {

		showErrorDialog (errorCode, null);

	}

	/**
	 * Composes the error text with the code and optional source, hides modeless dialog 0, shows
	 * the message as HTML, and then decides by code whether the process ends. Everything runs
	 * inside one try, so if any earlier step throws, the catch only prints and the exit switch is
	 * never reached.
	 */
	public static void showErrorDialog (int errorCode, String source) {

		final int errorDelta = 100;
		final String errorStaticSymbol = "\n[ErrorCode:";

		String errorSupport = "";

		try {

			// Sets the system look and feel on every call, before the dialog is built.
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());

			String fullmessage = ConsoleManager.getErrorText (errorCode);
			fullmessage += errorStaticSymbol + errorCode + "]";
			if (source != null)
				fullmessage += "\n\n" + "(" + source + ")" + "\n";
			// Offsets the code by 100 for the support-link anchor, so code 22 links with 122.
			int errorID = errorCode + errorDelta;

			// The HTML dialog ignores plain newlines, so each one becomes <br/>.
			String htmlfullmessage = fullmessage.replace ("\n","<br/>");

			destroyInfoModelessDialog (0);

			System.out.println ("#error_code:" + "|" + errorCode + "|\n<" + fullmessage + ">");

			ConsoleWebManager.showURLInfoDialog
				(textToHTML (htmlfullmessage, errorID),
					AppInfo.appName, 0);

			// Codes 22, 27 and 35 to 39 end the process with the code itself as exit status,
			// except in applet mode, where they only print. Codes 40 and 46 and every other code
			// return normally.
			switch (errorCode) {

				case 27:
				case 22:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:

					System.out.println ("#unrecoverable error" + " <asApplet:" + bStartupAsApplet + ">");
					if (bStartupAsApplet) {
						System.out.println ("##applet stopped");
						break;
					}
					System.exit (errorCode);
					break;

				// -------- non-recoverable errors, but DO NOT stop the system
				case 46:
				case 40:
					break;

				// -------- other recoverable errors
				default:
					System.out.println ("#recoverable error");
					break;
			}

			System.out.println ("##error_control_1");

		} catch (Exception e) {

			System.out.println ("e(cc.sED):" + e.getMessage ());

		}

	}


	/**
	 * Action on errorCode<br>
	 */

		public static void actionOnErrorCode (int errorInfo,
				ConsoleManager mgr) {

			System.out.println ("#actionOnErrorCode:" + "|" + errorInfo + "|");

			switch (errorInfo) {

				default:

				break;

			}

		}

	/**
	 * coreUpdateApplicationSoftwareInformation<br>
	 * builds the update information from the authorization manager<br>
	 */

		public static void coreUpdateApplicationSoftwareInformation
			(ConsoleAuthorizationManager slm) {

			// The text is built from slm's remote version and build in every case; the Version
			// fields are updated only when slm reports remote information as available.
			coreRemoteUpdateInfo =
				"<html>" +
				"<hr>" + "Actualización disponible" + " (AcmeServer)" +
				"<br>" + "Versión: " + slm.remoteVersion +
				"<br>" + "Build: " + slm.remoteBuild +
				"<br><br><br><br>" +
				"Pulse <b>Aceptar</b> para comenzar el proceso.<br>";

			if (slm.remoteInfoAvailable) {
				System.out.println ("remoteInfoAvailable");
				Version.RemoteVersion = slm.remoteVersion;
				Version.RemoteBuild = slm.remoteBuild;
			}

		}

	/**
	 * coreUpdateApplicationSoftware<br>
	 */

		public static void coreUpdateApplicationSoftware
			(boolean mandatoryUpdate) {

			// Shows a two-part dialog, installed version above and remote update information
			// below, and starts a ConsoleWorker if the user accepts. With mandatoryUpdate set,
			// having no remote information ends the process with status 5, and declining ends it
			// with status 4, the latter only outside applet mode.
			final String coreInstalledVersion =
				"<hr>" + "Software actual" +
				"<br>" + "Versión: " + Version.ConsoleManager +
				"<br>" + "Build: " + Version.ConsoleBuild;
			String coreOffLineInfo;

			coreOffLineInfo =
					"Operación en modo" + " " + "<b>off-line</b> (CNX inactiva)" +
					"<br><br>" + coreInstalledVersion;

			coreOffLineInfo =
					"<html>" + coreOffLineInfo + "</html>";

			final String coreStatusInfo =
				"<i>" + "Buscando actualización..." + "</i>";
	    	JPanel dialogPane = null;
	        JPanel textPane = null;
	        JPanel dialogPaneInfo = null;

			// Placeholder shown until coreUpdateApplicationSoftwareInformation replaces it. The
			// label below reads this field after the ConsoleAuthorizationManager has been built.
			coreRemoteUpdateInfo =
				"<html>" + "<center>" + coreStatusInfo + "</center>" + "</html>";

			Object[] message = new Object [1];
			String[] options;
			int UpdateInfo;

			ConsoleAuthorizationManager slm = new ConsoleAuthorizationManager (null);

			System.out.println ("coreRemoteInfoAvailable:" + slm.remoteInfoAvailable);

			// The else belongs to the inner if: without remote information, a mandatory update
			// exits with 5 and an optional one returns without showing anything.
			if (!slm.remoteInfoAvailable)
				if (mandatoryUpdate) {
					System.out.println ("exit_5");
					System.exit (5);
				}
				else
					return;

			// Two rows: the installed and off-line text on top, the remote update text below.
			dialogPane = new JPanel
				(new GridLayout (2,1));

                        String isoMessage = "Actualización de software";
			dialogPane.setBorder (BorderFactory.createTitledBorder
				(isoMessage));

			textPane = new JPanel
				(new GridLayout (1,2));
			dialogPaneInfo = new JPanel
				(new GridLayout (1,1));

			JLabel jLabel = new JLabel
				(coreOffLineInfo);
			textPane.add (jLabel);

			JLabel jLabel2 = new JLabel
				(coreRemoteUpdateInfo);
			dialogPaneInfo.add (jLabel2);

			dialogPane.add (textPane);
			dialogPane.add (dialogPaneInfo);

			message[0] = dialogPane;

				options = new String[] {
					"Aceptar",
					"Cancelar"
				};

				// showOptionDialog returns the index of the chosen button, 0 for accept and 1 for
				// cancel, or -1 when the window is closed, which reaches the default branch and
				// does nothing.
				UpdateInfo = JOptionPane.showOptionDialog (null,
					message,
					isoMessage,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options,
					options[0]);

				switch (UpdateInfo) {
					case 0:
							new ConsoleWorker (mandatoryUpdate);
						break;
					case 1:
						// Both ifs must hold: cancelling exits with 4 only for a mandatory update
						// outside applet mode.
						if (!ConsoleCore.bStartupAsApplet)
						if (mandatoryUpdate) {
							System.out.println ("exit_4");
							System.exit (4);
						}
						break;
					default:
						break;
				}

		}

	/**
	 * showConfigDialog (offlineMode)<br>
	 */

		public static void showConfigDialog (boolean offlineMode) {

			// Offers configure, update or cancel for off-line mode, after hiding modeless dialog
			// 0. offlineMode is passed on as the mandatory flag of the update, so in off-line mode
			// both a missing update and a declined update end the process.
			Object[] message = new Object [1];
			String[] options;
			int ConfigAppInfo;

			destroyInfoModelessDialog (0);

				message[0] =
					"Este modo de operación: <b><font color=\"red\">config off-line</font></b>"
					+ "<br/>permite reconfigurar los <b>parámetros</b>"
					+ "<br/>y <b>preferencias</b> para modificar"
					+ "<br/>el comportamiento de la consola virtual."
					+ "<br/><br/>Además, se puede <b>actualizar</b> el software,"
					+ "<br/>para operar con la versión más reciente."
					+ "<br/><br/>Para realizar esta configuración o actualización"
					+ "<br/>el sistema opera en modo <b>off-line</b> y luego debe"
					+ "<br/>reiniciarlo para que los cambios surtan efecto."
					+ "<br/><br/>";
				// The <html> wrapper makes JOptionPane render the bold and coloured markup.
				message[0] =
					"<html>" + (String) message[0] + "</html>";
				String messageHeader =
					"ConsoleManager"
					+ " "
					+ "Config off-line";
				
				options = new String[] {
					"Configurar",
					"Actualizar",
					"Cancelar"
				};

				ConfigAppInfo = JOptionPane.showOptionDialog (null,
					message,
					messageHeader,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[0]);

				// Configure switches to config mode with the socket layer off and DEBUG_CONFIG on
				// before starting ConsoleOptionPane. Cancel exits with 1 only in off-line mode,
				// and closing the window (-1) does nothing.
				switch (ConfigAppInfo) {
					case 0:
							configMode = true;
							enableSocketLayer = false;

							ConsoleCore.DEBUG_CONFIG = true;
							ConsoleOptionPane.main (null);

						break;
					case 1:
						coreUpdateApplicationSoftware (offlineMode);
						break;
					case 2:
						if (offlineMode)
							System.exit (1);
						break;
					default:
						break;
				}

		}

	/**
	 * Cancel is the preselected button. Only the OK button, index 0, returns true; cancel (1) and
	 * closing the window (-1) both return false. instruction is used as the title.
	 */
	public static boolean showConfirmWarningDialog (String offlineInfo, String instruction) {

		Object[] message = new Object [1];
		String[] options;

		message[0] = offlineInfo;

		options = new String[] {
				"OK",
			    "Cancelar"
				};

		int instructionAppWarning = JOptionPane.showOptionDialog (null,
				message[0],
				instruction,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[1]);

		if (instructionAppWarning == 0)
			return true;
		else
			return false;

	}

	/**
	 * Applies the values read from the preferences file<br>
	 * to the core parameters.
	 */

		public static void setParametersFromPreferences (String text[]) {

			// text must hold at least 20 entries. Entry 0 is read without a null check, so a
			// preferences file lacking Preference.0 throws here, and getUserPreferences reports
			// that as preferences not found. For the other entries, null keeps the current value.
			// Entry 0 equal to "0" turns the transparent mask off; any other value turns it on.
			if (text[0].equals("0"))
				ui_behaviour.setTransparentMask = false;
			else
				ui_behaviour.setTransparentMask = true;
			// The order matters: LicenseCode is derived from the new PublicKey before
			// AuthorizationCode is derived from LicenseCode. With the License methods shown, all
			// three end up as the same string.
			if (text[1] != null) {

				License.PublicKey = text[1];
				License.LicenseCode = License.getLicenseCodeFromPublicKey ();

				License.AuthorizationCode =
					License.getAuthorizationCodeFromLicenseCode ();

			}
			if (text[2] != null) {

				License.PrivateKey = text[2];

			}
			if (text[3] != null) {

				License.AuthorizationKey = text[3];

			}
			if (text[4] != null) {

				Version.ConsoleManager = text[4];

			}
			if (text[5] != null) {

				Version.ConsoleBuild = text[5];

			}
			if (text[6] != null) {

				ui_preferences.tablePaneColumnOrder = text[6];

			}
			if (text[7] != null) {

				ui_preferences.widthTablePane = text[7];

			}
			if (text[8] != null) {

				ui_preferences.heightTablePane = text[8];

			}
			if (text[9] != null) {

				ui_preferences.xTablePane = text[9];

			}
			if (text[10] != null) {

				ui_preferences.yTablePane = text[10];

			}
			if (text[11] != null) {

				ui_preferences.pLookAndFeel = text[11];

			}
			if (text[12] != null) {

				VoiceMail.vmPass = text[12];

			}
			if (text[13] != null) {

				VoiceMail.vmIP = text[13];

			}
			if (text[14] != null) {

				ui_preferences.bExceptionManager = text[14];
				// Only "0" turns the exception manager off; an empty string turns it on. For
				// entries 15 and 17 both "0" and "" mean off.
				if (text[14].equals("0"))
					ui_behaviour.setExceptionManager = false;
				else
					ui_behaviour.setExceptionManager = true;

			}
			if (text[15] != null) {

				ui_preferences.bProxyServerOnStartup = text[15];
				if (text[15].equals("0") || text[15].equals(""))
					ui_behaviour.setProxyServerOnStartup = false;
				else
					ui_behaviour.setProxyServerOnStartup = true;

			}
			if (text[16] != null) {

				Camera.cmIP = text[16];

			}

			// Runs whether or not entry 16 was present, so an absent or empty camera address falls
			// back to the fixed local page.
			Camera.updateCameraInfo ();
			
			if (text[17] != null) {

				ui_preferences.bProcessViewer = text[17];
				if (text[17].equals("0") || text[17].equals(""))
					ui_behaviour.setProcessViewer = false;
				else
					ui_behaviour.setProcessViewer = true;

			}

			//-------- a non-empty license server address makes it static

			if (text[18] != null) {

				// An empty value leaves both the address and its auto mode untouched. A non-empty
				// value fixes the address and marks it static, which getPreferencesFromParameters
				// later writes back as the same value.
				if (!text[18].isEmpty()) {

					License.LicenseServerAddress = text[18];
					License.LicenseServerIPStatic = true;

				}

			}

			// The last slot, 19. When it is missing only a note is printed and the current row
			// height stays.
			if (text[19] != null) {

				ui_preferences.heightTableRow = text[19];

			} else
				System.out.println ("#heightTableRow: null");

		}

	/**
	 * Inverse mapping Parameters/UserPreferences<br>
	 * (fills the preferences array from the core parameters)
	 */

		public static void getPreferencesFromParameters (String text[]) {

			// Fills the same 20 slots that setParametersFromPreferences reads. The booleans are
			// always written as "0" or "1". For string settings that are null the slot is left as
			// passed, which in setUserPreferences is null and so is not stored.
			if (!ui_behaviour.setTransparentMask)
				text[0] = "0";
			else
				text[0] = "1";
			if (License.PublicKey != null) {
				text[1] = License.PublicKey;
			}
			if (License.PrivateKey != null)
				text[2] = License.PrivateKey;
			if (License.AuthorizationKey != null)
				text[3] = License.AuthorizationKey;
			if (Version.ConsoleManager != null)
				text[4] = Version.ConsoleManager;
			if (Version.ConsoleBuild != null)
				text[5] = Version.ConsoleBuild;
			if (ui_preferences.tablePaneColumnOrder != null)
				text[6] = ui_preferences.tablePaneColumnOrder;
			if (ui_preferences.widthTablePane != null)
				text[7] = ui_preferences.widthTablePane;
			if (ui_preferences.heightTablePane != null)
				text[8] = ui_preferences.heightTablePane;
			if (ui_preferences.xTablePane  != null)
				text[9] = ui_preferences.xTablePane;
			if (ui_preferences.yTablePane != null)
				text[10] = ui_preferences.yTablePane;
			if (ui_preferences.pLookAndFeel != null)
				text[11] = ui_preferences.pLookAndFeel;
			if (VoiceMail.vmPass != null)
				text[12] = VoiceMail.vmPass;
			if (VoiceMail.vmIP != null)
				text[13] = VoiceMail.vmIP;
			if (!ui_behaviour.setExceptionManager)
				text[14] = "0";
			else
				text[14] = "1";
			if (!ui_behaviour.setProxyServerOnStartup)
				text[15] = "0";
			else
				text[15] = "1";
			if (Camera.cmIP != null)
				text[16] = Camera.cmIP;
			if (!ui_behaviour.setProcessViewer)
				text[17] = "0";
			else
				text[17] = "1";
			// A non-static address is saved as "", which setParametersFromPreferences skips on the
			// next read, so the server stays in auto mode across a save and load. When the address
			// is null, slot 18 is left as passed.
			if (License.LicenseServerAddress != null) {
				if (License.LicenseServerIPStatic)
					text[18] = License.LicenseServerAddress;
				else
					text[18] = "";
			}
			
			if (ui_preferences.heightTableRow != null)
				text[19] = ui_preferences.heightTableRow;

		}

	/**
	 * A char followed by a String concatenates as text, so abc becomes "abc" with the quotes
	 * included; a null text gives "null" between quotes.
	 */
	public static String setQuotes (String text) {

		return '"' + text + '"';

	}

	public static void getPathNames () {

				getResURL ();
				// The preferences file sits in the user folder under the resources location that
				// getResURL has just set.
				preferencesFilename = resURL + "user/preferences.props";

	}

	/**
	 *	Resolves the application and resources locations.
	 */

	public static void getResURL () {

		// For a folder URL "file:/C:/app/resources/", cutting after the first '/' gives
		// "C:/app/resources/", and dropping the last 10 characters ("resources/") gives appURL
		// "C:/app/". Inside a jar the URL reads "jar:file:/C:/app/x.jar!/resources/"; the '!'
		// branch below then moves both paths beside the jar: appURL "C:/app/" and resURL
		// "C:/app/resources/".
		try {

			if (!bStartupAsApplet) {

				resURL = ConsoleCore.class.getResource("/resources/").toString();
				resURL = resURL.substring (resURL.indexOf('/') + 1);
				appURL = resURL.substring (0, resURL.length() - 10);

			} else {

				resURL = ConsoleManagerApplet.appletResource;

			}

			// Cutting at the first '/' also removed the root of a Linux path, as in
			// "home/u/app/resources/", so it is put back before the jar check and survives into
			// it.
			if (ConsolePlatform == Platform.LINUX) {
				resURL = "/" + resURL;
				appURL = "/" + appURL;
			}

			// inside a jar: resources are taken from beside the jar
			int jarSeparator = resURL.lastIndexOf('!');
			if (jarSeparator >= 0) {
				
				appURL = resURL.substring (0, jarSeparator);
				appURL = appURL.substring (0, appURL.lastIndexOf('/')+1);
				resURL = appURL + "resources/";

			}

			System.out.println ("#appURL:" + "|" + appURL + "|" + "\n" +
				"#resURL:" + "|" + resURL + "|");

		} catch (Exception e) {

			// On any failure the message is printed and appURL and resURL keep whatever they held
			// before.
			System.err.println ("e(gRURL):" + e.getMessage ());

		}

	}

		/**
		 * getUserPreferences From Properties file
		 */

			public static synchronized void getUserPreferences () {

				// Static synchronized, like setUserPreferences, so both lock the class and a read
				// and a write of the file never interleave within this JVM. It reads the keys
				// ConsoleConfig.Preference.N.Value for N from 0 to 19; a missing key gives null in
				// that slot.
				int indexParam = 0;
				String key = new String();

				String[] param = new String[PREFERENCES_MAX];

				if (preferencesFilename == null) getPathNames ();

				ConsoleCore.TraceInfo.trace
					(T_CONFIG, "#getPRF:|" + preferencesFilename + "|");

				try {

					Properties props = new Properties ();

					FileInputStream in = new FileInputStream (preferencesFilename);

					props.load (in);
					in.close();

					for (; indexParam < PREFERENCES_MAX; indexParam++) {

						key = "ConsoleConfig.Preference." + String.valueOf (indexParam) + '.' + "Value";
						param[indexParam] = props.getProperty (key);

					}

					ConsoleCore.setParametersFromPreferences (param);

				} catch (Exception e) {

					// Every failure is reported as preferences not found: a missing file, a read
					// error, or an exception thrown while applying the values. Whether the dialog
					// then ends the process depends on how showErrorDialog classes that code.
					errorCode = ConsoleManager.ERROR_PREFERENCES_NOT_FOUND;
					System.err.println (ConsoleManager.getErrorText (errorCode));
					ConsoleCore.showErrorDialog (errorCode, "getUserPreferences");

				}

			}

		/**
		 * setUserPreferences to Properties file<br>
		 *<br>
		 */

			public static synchronized void setUserPreferences () {

				// Writes the current settings back under the same keys that getUserPreferences
				// reads. Null slots are skipped because Properties, being a Hashtable, throws on a
				// null value. FileOutputStream truncates the file, so a key left out here
				// disappears from it.
				int indexParam = 0;
				String key = new String();

				String[] param = new String[PREFERENCES_MAX];

				System.out.println ("#setPRF:|" + preferencesFilename + "|");

				try {

					Properties props = new ConsoleManager.SortedProperties ();

					ConsoleCore.getPreferencesFromParameters (param);

					for (; indexParam < PREFERENCES_MAX; indexParam++) {

						key = "ConsoleConfig.Preference." + String.valueOf (indexParam) + '.' + "Value";
						if (param[indexParam] != null)
							props.put (key, param[indexParam]);

					}

					FileOutputStream out = new FileOutputStream (preferencesFilename);
					props.store (out, "ConsoleManager.Preferences");
					out.close ();

				} catch (Exception e) {

					// Any failure while collecting or writing is reported with the
					// preferences-writing error code and source "setUserPreferences".
					errorCode = ConsoleManager.ERROR_PREFERENCES_WRITING;
					System.err.println (ConsoleManager.getErrorText (errorCode));
					ConsoleCore.showErrorDialog (errorCode, "setUserPreferences");

				}

			}

	/**
	 * modeless info dialog<br>
	 */

	public static JTextArea modelessTextField[] = new JTextArea [4];
	/**
	 * Four slots, selected by the modeless index 0 to 3; each text area is paired with the dialog
	 * of the same index. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static JDialog modelessDialog[] = new JDialog [4];

	/**
	 * Creates and shows a dialog at a fixed position and size (200, 200, 250 by 110) around the
	 * slot's text area. Closing it always hides slot 0, clears that slot and reopens the
	 * configuration dialog in off-line mode, whichever slot was closed; since slot 0 is cleared,
	 * the next createInfoModelessDialog(0) builds a new window.
	 */
	public static JDialog createModelessDialog (JFrame parent, String title, int modeless) {

		JDialog dialog = new JDialog (parent, title);
		dialog.setBounds (200, 200, 250, 110);
		dialog.addWindowListener (new WindowAdapter() {
			@Override
			public void windowClosing (WindowEvent we) {
				destroyInfoModelessDialog (0);
				modelessDialog[0] = null;
				System.out.println ("#closingModelessDialog");
				showConfigDialog (true);
			}
		});

		// The text area must already be in modelessTextField[modeless]; createInfoModelessDialog
		// stores it before calling here.
		dialog.add (modelessTextField[modeless]);

		dialog.setVisible (true);

		return dialog;

	}

	/**
	 * Reuses the slot's dialog when there is one, only changing its text and showing it again, and
	 * otherwise builds a read-only text area and a new dialog. Always-on-top is set in both cases,
	 * except in applet mode.
	 */
	public static void createInfoModelessDialog (int modeless, String text) {

		if (modelessDialog[modeless] != null) {

			modelessDialog[modeless].setVisible (true);
			updateInfoModelessDialog (modeless, text);

		} else {

			modelessTextField[modeless] = new JTextArea (text);
			modelessTextField[modeless].setEditable (false);
			modelessDialog[modeless] = createModelessDialog (null, AppInfo.appName, modeless);

			modelessDialog[modeless].setVisible (true);

		}

		if (!ConsoleCore.bStartupAsApplet)
			modelessDialog[modeless].setAlwaysOnTop (true);

	}

	/**
	 * Does nothing when the slot has no dialog yet. Any exception, such as one from an index
	 * outside 0 to 3, is printed, not thrown.
	 */
	public static void updateInfoModelessDialog (int modeless, String text) {

		try {

			if (modelessDialog[modeless] != null) {

				modelessTextField[modeless].setText (text);
				modelessDialog[modeless].setVisible (true);

			}

		} catch (Exception e) {

			System.out.println ("#e(updateInfoModelessDialog):|" + e.getMessage () + "|");

		}

	}

	/**
	 * Only hides the window, keeping it in its slot, so createInfoModelessDialog can show the same
	 * dialog again.
	 */
	public static void destroyInfoModelessDialog (int modeless) {

		if (modelessDialog[modeless] != null) {

			modelessDialog[modeless].setVisible (false);

		}

	}

	public static void delay (long time) {

		// An interruption ends the wait early; the message is printed and the method returns
		// normally.
		try { Thread.sleep (time);
		} catch (InterruptedException ie) {
			System.out.println ("#ERROR(delay):" + ie.getMessage ());
		}

	}

//-------- inner classes

	/**
	 * <p>Core configuration parameters contained<br>
	 * in file 'internos.props'.<br>
	 *<br>
	 */

		public static class CorePropsConfig {

			/**
			 * Captured when the object is built and taken from ConsoleManager.resURL, not from
			 * ConsoleCore.resURL.
			 */
			String propFilename = ConsoleManager.resURL + "user/internos.props";
			private int errorCode;

			/**
			 * True when the file can be opened. A FileInputStream constructor never returns null,
			 * so once it succeeds the flag is set; when the open fails, the exception is printed
			 * and false is returned.
			 */
			public boolean existProps () {

				boolean propExist = false;

				try {

					FileInputStream property = new FileInputStream (propFilename);
					if (property != null)
						propExist = true;
					property.close ();

				} catch (Exception e) {

					System.out.println (e);

				}

				return propExist;

			}

		public void readProps () {

//		-------- Properties (with IOException)

			int indexInternos = 0;
			// Loads the extensions file: the own extension number and two config values, then the
			// PBX model from the Updated value, then a name and area for each index below
			// INTERNOS_MAX_UPPER. A missing file shows the error and ends the process, even in
			// applet mode. A bad or missing number stops reading at that point.
			String tempString = new String();

			try {

				Properties props = new Properties ();

				System.out.println ("#getPRP:|" + propFilename + "|");
				FileInputStream in = new FileInputStream (propFilename);
				props.load (in);
				in.close ();

				// Integer.valueOf throws NumberFormatException for a missing key as well as for
				// non-numeric text. The handler below then sets MyInternoFlexible to 100 and skips
				// the PBX selection and the Elementos loop.
				MyInternoFlexible = Integer.valueOf (props.getProperty
					("MiInterno.Numero"));

				tempString = props.getProperty ("MiInterno.Config.Atendidos");
				MyInternoAtendidos = Integer.valueOf (tempString);
				tempString = props.getProperty ("MiInterno.Config.Updated");
				MyInternoUpdated = Integer.valueOf (tempString);
				// A stored 0 selects SELENIA_PBX and 1 selects TEKNA_PBX, while 2 to 4 match their
				// constants. Any other value also selects TEKNA_PBX.
				switch (MyInternoUpdated) {
					case 0: ConsoleManager.setCoreParameters (SELENIA_PBX); break;
					case 1: ConsoleManager.setCoreParameters (TEKNA_PBX); break;
					case 2: ConsoleManager.setCoreParameters (NEXO412_PBX); break;
					case 3: ConsoleManager.setCoreParameters (NEXOTKX_PBX); break;
					case 4: ConsoleManager.setCoreParameters (NEXOSLX_PBX); break;
					default: ConsoleManager.setCoreParameters (TEKNA_PBX); break; }

				// Keeps the loop bound at least as large as the extension count the chosen PBX
				// settings left in INTERNOS_MAX.
				if (INTERNOS_MAX > INTERNOS_MAX_UPPER) {

						INTERNOS_MAX_UPPER = INTERNOS_MAX;

				}

				System.out.println ("#getCRP:|ints:" + INTERNOS_MAX + "|");
				// Every index gets a new coreElements, replacing earlier ones. Missing keys give
				// defaults: index 7 without a name becomes "Usuario7", and any index without an
				// area gets "1".
				for (indexInternos = 0; indexInternos < INTERNOS_MAX_UPPER; indexInternos++) {

					Elementos[indexInternos] = new coreElements ();

					tempString = "Interno." + String.valueOf (indexInternos) + '.' + "Nombre";
					if (props.getProperty (tempString) != null)
						Elementos[indexInternos].labelText = props.getProperty (tempString);
					else
						Elementos[indexInternos].labelText = "Usuario" + String.valueOf (indexInternos);

					tempString = "Interno." + String.valueOf (indexInternos) + '.' + "Area";
					if (props.getProperty (tempString) != null)
						Elementos[indexInternos].areaText = props.getProperty (tempString);
					else
						Elementos[indexInternos].areaText = "1";

				}

			} catch (FileNotFoundException fnfe) {

					errorCode = ConsoleManager.ERROR_PROPERTIES_NOT_FOUND;
					System.err.println (ConsoleManager.getErrorText (errorCode));
					ConsoleCore.showErrorDialog (errorCode, fnfe.getMessage ());
					System.exit (errorCode);

			} catch (NumberFormatException nfe) {

					System.err.println ("readProps(NumberFormatException):" + nfe.getMessage ());
					MyInternoFlexible = 100;

			} catch (Exception e) {

					System.err.println ("readProps(ExceptionCC):" + "|" + e.getMessage () + "|");

			}

		}

		public void writeProps () {

//		-------- Properties (with IOException)

			int indexInternos = 0;
			// Writes a starter file: own extension "515", Atendidos "1", Updated "1" (which
			// readProps reads as TEKNA_PBX), and empty names for indices 0 to 95, with no area
			// keys.
			String tempString = new String();
			FileOutputStream out = null;
			try {

				Properties props = new ConsoleManager.SortedProperties ();

				props.put ("MiInterno.Numero", "515");
				props.put ("MiInterno.Config.Atendidos", "1");
				props.put ("MiInterno.Config.Updated", "1");

				for (indexInternos = 0; indexInternos < 96; indexInternos++) {

					props.put ("Interno." + String.valueOf (indexInternos) + '.' + "Nombre", tempString);

				}

				out = new FileOutputStream (propFilename);
				props.store (out, "ConsoleManager.Properties");
				out.close ();

			} catch (Exception e) {

					System.out.println (e);

			}

		}

		public void updateProps () {

//		-------- Properties (with IOException)

			String tempString = new String();
			// Mirrors readProps, writing the three MiInterno values and each name and area below
			// INTERNOS_MAX_UPPER. Elementos must be filled up to that bound. The file is opened
			// only after the loop, so an exception while collecting, such as a null entry or name,
			// is printed and leaves the existing file untouched.
			int indexInternos;
			FileOutputStream out = null;
			try {

				Properties props = new ConsoleManager.SortedProperties ();

				props.put ("MiInterno.Numero", String.valueOf (MyInternoFlexible));
				props.put ("MiInterno.Config.Atendidos", String.valueOf (MyInternoAtendidos));
				props.put ("MiInterno.Config.Updated", String.valueOf (MyInternoUpdated));

				System.out.println ("#setPRP:|" + "ints:" + INTERNOS_MAX + "|");
				for (indexInternos = 0; indexInternos < INTERNOS_MAX_UPPER; indexInternos++) {

					props.put ("Interno." + String.valueOf (indexInternos) + '.' + "Nombre", Elementos[indexInternos].labelText);
					tempString = "Interno." + String.valueOf (indexInternos) + '.' + "Area";
					// A null area is left out because Properties rejects null values; readProps
					// then falls back to "1" for it.
					if (Elementos[indexInternos].areaText != null)
						props.put (tempString, Elementos[indexInternos].areaText);

				}

				out = new FileOutputStream (propFilename);
				props.store (out, "ConsoleManager.Properties");
				out.close ();

			} catch (Exception e) {

					System.out.println (e);

			}

		}

	}

		/**
		 * Every field is static, so all instances share one state; the constructor resets that
		 * shared content, flag and token array. setRemoteContent splits the text into lines, the
		 * first taken as the version and the second as the build: "2.9.0\n1234\n" gives version
		 * "2.9.0" and build "1234".
		 */
		public static class RemoteUpdateInformation {

			public static final String remoteURL =
				new String ("http://www.pbx-vendor.example/soporte/cnx/update8/update.txt");
			public static String remoteContent;
			public static boolean updated;
			public static String[] token;
			public static final String localPath =
				new String ("/resources/html/index.htm");
			public static final int REMOTEVERSION_INDEX = 0;
			public static final int REMOTEBUILD_INDEX = 1;

			public RemoteUpdateInformation () {

				remoteContent = new String();
				updated = false;
				token = null;

			}

			public static void setRemoteContent (String content) {

				remoteContent = content;
				// Blank lines are dropped by tokenize, so the first two non-empty lines become
				// version and build; text without any line leaves token null.
				token = ConsoleCore.tokenize (remoteContent, "\n");
				updated = true;

			}

			public void setUpdated (boolean update) {

				updated = update;

			}

			public static String getLocalPath () {

				return localPath;

			}

			public static String getRemoteURL () {

				return remoteURL;

			}

			public static String getRemoteContent () {

				return remoteContent;

			}

			public boolean getUpdated () {

				return updated;

			}

			/**
			 * Needs setRemoteContent to have stored at least one line, and getRemoteBuild needs
			 * two; otherwise these getters throw.
			 */
			public static String getRemoteVersion () {

				return token[REMOTEVERSION_INDEX];

			}

			public static String getRemoteBuild () {

				return token[REMOTEBUILD_INDEX];

			}

		}

	/**
	 * Room states in hotel mode. getStatusText maps raw states 0 to 5 onto 11 to 16 through
	 * ROOMSTATUS_BASE; codes 17 to 22 have no text of their own there.
	 */
	public static class HotelParameters {

	//-------- room status codes in hotel mode
		public static final int ROOMSTATUS_BASE = 11;
		public static final int ROOMSTATUS_FREE_CLEAN =			11;
		public static final int ROOMSTATUS_FREE_DIRTY =			12;
		public static final int ROOMSTATUS_OCCUPIED_DIRTY =		13;
		public static final int ROOMSTATUS_OCCUPIED_CLEAN =		14;
		public static final int ROOMSTATUS_REVISED_CLEAN =		15;
		public static final int ROOMSTATUS_OUT_OF_SERVICE =		16;
		public static final int ROOMSTATUS_H017 =				17;
		public static final int ROOMSTATUS_H018 =				18;
		public static final int ROOMSTATUS_H019 =				19;
		public static final int ROOMSTATUS_H020 =				20;
		public static final int ROOMSTATUS_H021 =				21;
		public static final int ROOMSTATUS_H022 =				22;

	}

		/**
		 * Inner class, so each instance needs an enclosing ConsoleCore; these are the entries of
		 * infoCore. The three row indices start at -1.
		 */
		public class elements {

			public String toolTipText = "";
			public String service1TipText = "L:--";
			public String service2TipText = "M:-";
			public String service3TipText = "D:--:--";
			public String statusText = "H:----";
			public String labelText = "";
			public String areaText = "";

			public int realRowIndex = -1;
			public int tableRowIndex = -1;
			public int rootRowIndex = -1;

		}

		public class gui_core {

			public boolean enableMissedCalls = false;
			public boolean enableRecentCalls = true;
			public boolean enableVoiceMail = true;
			public boolean enableAlwaysOnTop = true;

		}

		/**
		 * Static, so paramCore entries can be created without a ConsoleCore instance.
		 */
		public static class parameters {

			public String keyText = "";
			public String valueText = "";

		}

	/**
	 * Objeto Call Register
	 */
		public class call_register {

			/**
			 * A single comma-separated call record, along with whether it was missed.
			 */
			public String register = "";
			public boolean missed = false;
			public String[] token = null;

			public void setRegister (String regstr) {

				register = regstr;

			}

			public void setMissed (boolean b) {

				missed = b;

			}

			public String getRegister () {

				return register;

			}

			public boolean getMissed () {

				return missed;

			}

			/**
			 * Splits the record on commas and returns the third field, keeping the split in token:
			 * "a,b,123,c" gives "123". Because empty fields are dropped, "a,,123" yields only two
			 * tokens and index 2 throws.
			 */
			public String getNumber () {

				token = ConsoleCore.tokenize (register, ",");

				return token[2];

			}

		}

		/**
		 * Per-extension state: divert and do-not-disturb flags, the divert target, the current and
		 * previous info values, and two program bytes.
		 */
		public class estados {

			public boolean desviado;
			public boolean dnd;
			public boolean en_ocupado;
			public boolean tono_aviso;
			public String desviado_a;
			public boolean disa;
			public boolean no_atendida;
			public boolean inmediato;
			public int prevInfoInterno;
			public int infoInterno;
			public boolean checkOut;
			public int progLSB;
			public int progMSB;
			public int status;

			/**
			 * Matches Java's defaults except desviado_a, which starts as an empty string instead
			 * of null.
			 */
			public estados () {

				desviado = false;
				dnd = false;
				en_ocupado = false;
				tono_aviso = false;
				desviado_a = new String();
				disa = false;
				no_atendida = false;
				inmediato = false;
				prevInfoInterno = 0;
				infoInterno = 0;
				checkOut = false;
				progLSB = 0;
				progMSB = 0;
				status = 0;

			}

		}

		/**
		 * Objetos Agenda
		 */
		public class address_book {

			/**
			 * All three fields start null until filled.
			 */
			public String posicion;
			public String nombre;
			public String numero;

		}

		/**
		 * Objetos Base Flexibles
		 */
		public class base_flexibles {

			/**
			 * A flexible number paired with its base number, both starting at 0.
			 */
			public int flexible = 0;
			public int base = 0;

			public void setFlexible (int flx) {

				flexible = flx;

			}

			public void setBase (int bs) {

				base = bs;

			}

			public int getFlexible () {

				return flexible;

			}

			public int getBase () {

				return base;

			}

		}

/**
 * Feature: Camera
 *
 */

	public static class Camera {

		/**
		 * Camera settings. cmIP comes from preference slot 16 and is filled in by updateCameraInfo
		 * when it is absent.
		 */
		public static String cmHost = "camera.example";
		public static String cmIP = null;
		public static String cmPort = "80";
		public static String cmBox = "100";
		public static String cmPass = "<CAMERA_PASSWORD>";
		public static String cmVersion = null;
		public static String cmBuild = null;
		public static String cmPrivateKey = "<CAMERA_PRIVATE_KEY>";
		public static boolean cmEnable = false;

		/**
		 * A null or empty address is replaced by a fixed local page; any other value is kept.
		 */
		public static void updateCameraInfo () {

			if (cmIP == null || cmIP.isEmpty())
				cmIP = "file:/C:/NexoCNX/resources/rtsp/index01.htm";

		}

	}

/**
 * Feature: Voice Mail
 *
 */

	public static class VoiceMail {

		/**
		 * vmPass and vmIP are replaced by preference slots 12 and 13 when those are present.
		 */
		public static String vmHost = "voicemail.example";
		public static String vmIP = "192.168.255.210";
		public static String vmPort = "9888";
		public static String vmBox = "100";
		public static String vmPass = "<VOICEMAIL_PASSWORD>";
		public static String vmVersion = null;
		public static String vmBuild = null;
		public static String vmPrivateKey = "<VOICEMAIL_PRIVATE_KEY>";

		public static void updateVoiceMailInformation () {
		}

	}

/**
 * Traceability
 *
 */

	public static class TraceInfo {

		/**
		 * One switch per trace type; trace prints a message only when the switch for its type is
		 * on. breakpoint starts true, so a T_BREAKPOINT trace ends the process.
		 */
		public static boolean breakpoint = true;
		public static boolean process = true;
		public static boolean method = true;
		public static boolean parameter = false;
		public static boolean config = true;
		public static boolean network = true;
		public static boolean platform = false;
		public static boolean license = true;
		public static boolean version = false;
		public static boolean reference = false;
		public static boolean request = false;
		public static boolean response = true;
		public static boolean dataset = false;
		public static boolean status = false;
		public static boolean traffic = false;
		public static boolean userinterface = false;
		public static boolean notification = false;
		public static boolean development = false;

		public static String info_data = "";
		public static String info_text = "";

	//--------

		public static void clearTraceInfo () {

			info_data = "";
			info_text = "";

		}

		public static void trace (int traceInfo, String text) {

			switch (traceInfo) {
				// Prints the text and then ends the JVM with status -1 whenever breakpoint is on.
				case T_BREAKPOINT: if (breakpoint) {
					System.out.println (text);
					System.exit (-1);
				}; break;
				case T_PROCESS: if (process) {
					System.out.println (text);
				}; break;
				case T_METHOD: if (method) {
					System.out.println (text);
				}; break;
				case T_PARAMETER: if (parameter) {
					System.out.println (text);
				}; break;
				case T_CONFIG: if (config) {
					System.out.println (text);
				}; break;
				case T_NETWORK: if (network) {
					System.out.println (text);
				}; break;
				case T_PLATFORM: if (platform) {
					System.out.println (text);
				}; break;
				case T_LICENSE: if (license) {
					System.out.println (text);
				}; break;
				case T_VERSION: if (version) {
					System.out.println (text);
				}; break;
				case T_REFERENCE: if (reference) {
					System.out.println (text);
				}; break;
				case T_REQUEST: if (request) {
					System.out.println (text);
				}; break;
				case T_RESPONSE: if (response) {
					System.out.println (text);
				}; break;
				case T_TRAFFIC: if (traffic) {
					System.out.println (text);
				}; break;
				case T_USERINTERFACE: if (userinterface) {
					System.out.println (text);
				}; break;
				case T_NOTIFICATION: if (notification) {
					System.out.println (text);
				}; break;
				case T_DEVELOPMENT: if (development) {
					System.out.println (text);
				}; break;
				default: break;
			}

		}

	}

/**
 * Feature: Notifications
 *
 */

	public static class NotificationInfo {

		public static String notification = "";

		public static String text = "";
		public static boolean shown = false;

		/**
		 * Resets the notification and text but leaves shown as it is.
		 */
		public static void clearNotificationInfo () {

			notification = "";
			text = "";

		}

	}

/**
 * Feature: CallerID
 *
 */

	public static class CallerID {

		public static String number = "";
		public static String name = "";

		public static String text = "";
		public static boolean shown = false;

		/**
		 * Resets number, name and text but leaves shown as it is.
		 */
		public static void clearCallerID () {

			number = "";
			name = "";

			text = "";

		}

	}

/**
 *	PBX
 *
 */

	public static class PBX {

		public static int pbxType = 0;
		/**
		 * Shown as the PBX line of getNetworkInfo.
		 */
		public static String pbxName = "desconocida";
		public static String pbxVersion = "no disponible";
		public static String pbxTime = "--:--";
		public static String pbxDate = "--/--/----[-]";

		public static String pbxConfiguration = null;
		public static String pbxMode = null;
		public static boolean pbxDndAltMode = false;
		public static boolean pbxAllowProxyServer = false;
		public static boolean pbxAllowHotelMode = false;
		public static boolean pbxAllowVoiceMail = false;
		public static boolean pbxAllowCamera = false;


		public static void updatePBXInfo () {

		}

	}

/**
 * Feature: PhoneSet
 *
 */

	public static class PhoneSet {

		public static int callstatus = 0;
		/**
		 * -1 until a destination number is set.
		 */
		public static int destnumber = -1;
		public static int deststatus = 0;

	}

	/**
	 * Static nested, so readProps can fill Elementos without a ConsoleCore instance, unlike the
	 * inner elements class.
	 */
	public static class coreElements {
		public String labelText = "";
		public String areaText = "";
	}

	/**
	 * Global feature switches. setTransparentMask, setExceptionManager, setProxyServerOnStartup
	 * and setProcessViewer follow the preference file, and setHotelOperationMode decides the text
	 * getStatusText builds.
	 */
	public static class ui_behaviour {

		public static boolean showMenuBar = true;
		public static boolean showLineBar = true;
		public static boolean showStatusBar = true;
		public static boolean showToolTips = true;
		public static boolean showFilterArea = true;
		public static boolean showSplashScreen = true;
		public static boolean showToolBar = false;
		public static boolean showTabPlacement = false;
		public static boolean showNotificationWindow = false;

		public static boolean frameAlwaysOnTop = true;
		public static boolean showAllRegisters = false;
		public static boolean showUnnamedRegisters = false;
		public static boolean showControlColumn = false;
		public static boolean showAreaColumn = false;
		public static boolean showColumnNames = true;
		public static boolean showMinRowHeight = false;
		public static boolean showVerticalLines = true;
		public static boolean showHorizontalLines = true;
		public static boolean showTextColorOnly = false;
		public static boolean caretPrefixFilter = false;
		public static boolean caseSensitivePrefixFilter = false;

		public static boolean setHotelOperationMode = false;
		public static boolean setTransparentMask = false;
		public static boolean setVoiceMailAutoDetection = false;
		public static boolean setGetUpOnAnswer = false;
		public static boolean setDragAndDropAgenda = false;
		public static boolean setExceptionManager = false;
		public static boolean setProxyServerOnStartup = false;
		public static boolean setGetUpOnPickUp = false;
		public static boolean setConnectionInfo = false;
		public static boolean setCameraView = false;

		public static boolean showCameraOnDoorRing = false;
		public static boolean showCameraOnRing = false;
		public static boolean closeCameraOnScreen = false;
		public static boolean showCameraOnTake = false;

		public static boolean setProcessViewer = false;

	}

	/**
	 * Raw preference strings, kept as read, for slots 6 to 11, 14, 15, 17 and 19; each stays null
	 * until the preferences are loaded.
	 */
	public static class ui_preferences {

		public static String tablePaneColumnOrder;
		public static String widthTablePane;
		public static String heightTablePane;
		public static String xTablePane;
		public static String yTablePane;
		public static String pLookAndFeel;
		public static String bExceptionManager;
		public static String bProxyServerOnStartup;
		public static String bProcessViewer;
		public static String heightTableRow;

	}

	public static class debugger {

		public static boolean debugReadParam = false;
		public static boolean debugReadingDataPhoneBook = false;

		public static String setCLT = "setSocketClient";
		public static String setCPN = "setPane";
		public static String setCRP = "setCoreParameters";
		public static String setCTB = "setConsoleTrayBase";
		public static String setMGR = "setConsoleManager";
		public static String addCPN = "addPane";
		public static String actMGR = "activateConsoleManager";
		public static String actNPS = "activateProxyServer";
		public static String actPVW = "activateProcessViewer";
		public static String getETM = "getElapsedTime";
		public static String getNET = "getNetworkService";
		public static String getNPS = "getProxyServer";
		public static String updMBR = "updateMenuBar";
		public static String updLBR = "updateLineBar";
		public static String updTBR = "updateToolBar";
		public static String proBFS = "processBaseFlexiblesStatus";
		public static String proDSP = "processDespertadores";
		public static String proDSV = "processDndDesvios";
		public static String proINF = "processCentralInfo";
		public static String proLIC = "processLicenseInfo";
		public static String proNDV = "processNumeroDesvios";
		public static String proSRT = "processSort";

		/**
		 * Shows a modal message with no parent window, blocking the caller until it is dismissed.
		 */
		public static void debuggerMessage (String text) {

			JOptionPane.showMessageDialog (null, text);

		}

	}

	/**
	 * ConsoleManager and ConsoleBuild are overwritten by preference slots 4 and 5 when present.
	 * The remote pair stays null until coreUpdateApplicationSoftwareInformation sets it.
	 */
	public static class Version {

		public static String ConsoleCore = "2.8.0";
		public static String ConsoleManager = "2.8.0";
		public static String ConsoleBuild = "20150626";
		public static String RemoteVersion = null;
		public static String RemoteBuild = null;

		/**
		 * Copies the remote pair over the installed one, and copies null as well when no remote
		 * information has been stored.
		 */
		public static void updateVersionInformation () {

			Version.ConsoleManager = Version.RemoteVersion;
			Version.ConsoleBuild = Version.RemoteBuild;

		}

	}

	public static class AppInfo {

		public static final String appName = "Acme ConsolaVirtual";

		public static final String appURL = "http://www.pbx-vendor.example/soporte/cnx/_index.htm";
		public static final String appURLtext = "Información on-line";
		/**
		 * Same link layout that getHTMLSupportInfo builds locally.
		 */
		public static final String appURLlink =
			"<br/><a href='" + appURL + "'>" + appURLtext + "</a><br/>";

		public static final String appURLbody =
			"<html><body><font face='verdana' size='3'>"
			+ "<br/>"
			+ "<font face='Times New Roman' size='6' color='#000066'><b>Acme ConsolaVirtual</b></font>"
			+ "<br/><br/>"
			+ "Documentación del producto:"
			+ "<br/>"
			+ "<a href='" + appURL + "'>" + appURLtext + "</a>"
			+ "<br/><br/>"
			+ "<font face='tahoma' size='2'>"
			+ "(click sobre el link para conectarse o Aceptar para salir)"
			+ "</font>"
			+ "<br/>"
			+ "</font></body></html>";

		public static final String appExitMessage =
			"Esta operación detiene" + "\n" + "la consola virtual." + "\n" + "Desea continuar?";

	//-------- Proxy Server

		public static final String appNPStext = "Acme Proxy Server";
		public static final String appNPS = "http://www.pbx-vendor.example/soporte/nps";
		public static final String appNPSlink =
			"<br/><a href='" + appNPS + "'>" + appNPStext + "</a><br/>";

	//-------- Help Desk On Line

		public static final String appTSHtext = "Soporte on-line";
		public static final String appTSH = "http://www.pbx-vendor.example/soporte/tsh/tsh01.htm";
		public static final String appTSHlink =
			"<br/><a href='" + appTSH + "'>" + appTSHtext + "</a><br/>";

	//-------- Java Platform

		public static final String appJREtext = "Verificar la versión instalada";
		public static final String appJRE = "http://www.java.com/es/download/installed.jsp";
		public static final String appJRElink =
			"<br/><a href='" + appJRE + "'>" + appJREtext + "</a><br/>";

	}

	public static class License {

		public static String PublicKey = null;
		public static String PrivateKey = null;
		public static String LicenseKey = null;
		public static String EncryptionKey = null;
		public static String AuthorizationKey = null;
		public static String HardwareKey = null;
		public static String LicenseCode = null;
		public static String AuthorizationCode = null;
		public static String LicenseInfo = null;
		/**
		 * Default address used while LicenseServerIPStatic is false; a non-empty preference slot
		 * 18 replaces it and marks it static.
		 */
		public static String LicenseServerAddress = "192.168.1.10";
		public static String LicenseBroadcastAddress = "192.168.1.255";
		public static String ConsoleNetworkInterface = "127.0.0.1";
		public static boolean LicenseServerIPStatic = false;
		/**
		 * Six bytes, the length of a hardware MAC address.
		 */
		public static byte[] MAC = new byte[6];
		public static boolean LicenseMACvalid = false;
		public static String LicenseMACaddress = null;
		public static String LicenseTimeout = null;
		public static String LicenseCoreBuilding = "20141007143432";
		public static String LicenseType = "STD";
		public static String LicensePack = "NEPFMT";

	//-------- Variables de control
		public static String ManagementAuthorizationKey = "<ADMIN_AUTHORIZATION_KEY>";
		public static String ManagementHotelAuthorizationKey = "<HOTEL_ADMIN_AUTHORIZATION_KEY>";
		public static boolean Required = true;
		public static boolean Verified = false;
		public static boolean ManagementAuthorizationMode = false;
		public static boolean EnableHotelOperation = false;

		public static void updateLicenseInformation () {

		}

		/**
		 * Returns PublicKey unchanged, so LicenseCode equals the public key.
		 */
		public static String getLicenseCodeFromPublicKey () {

			return PublicKey;

		}

		/**
		 * Returns LicenseCode unchanged, so AuthorizationCode equals it as well.
		 */
		public static String getAuthorizationCodeFromLicenseCode () {

			return LicenseCode;

		}

	}

	/**
	 * Building an instance resets the shared Last value to Normal.
	 */
	public static class ExitCode {

		public static final int Normal = 0;
		public static final int Exception = -1;
		public static int Last;

		public ExitCode () {
			Last = Normal;
		}

	}

	/**
	 * Building an instance resets the shared Actual value to Normal.
	 */
	public static class OperationMode {

		public static final int Normal = 0;
		public static final int Hotel = 1;
		public static int Actual;

		public OperationMode () {
			Actual = Normal;
		}

	}

	/**
	 * Codes compared with ConsolePlatform; LINUX makes getResURL add a leading '/'. Building an
	 * instance resets Detected to UNSUPPORTED.
	 */
	public static class Platform {

		public static final int UNSUPPORTED = 0;
		public static final int WINDOWS_XP = 1;
		public static final int LINUX = 2;
		public static final int WINDOWS_VISTA = 3;
		public static final int WEB_BROWSER = 4;
		public static int Detected;

		public Platform () {
			Detected = UNSUPPORTED;
		}
		
	}

	public static class Skin {

		public static int topOffset1 = 54;
		public static int topOffset2 = 16;
		public static int leftOffset1 = 18;

	}

}
