package core2;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

public class ConsoleManager extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public static ConsoleManager consoleManager;

	public static boolean isExe = true;

	public boolean responseRequested = false;
	/**
	 * rsp is sized with a literal 16 that matches RSP_MAX. Only indices 0 to 5 have named
	 * constants.
	 */
	public final int RSP_MAX             =  16;
	public final int RSP_REQUESTED       =   0;
	public final int RSP_LICENSEINFO     =   1;
	public final int RSP_DNDDESVIOS      =   2;
	public final int RSP_BLOQUEOSLU      =   3;
	public final int RSP_DESPERTADORES   =   4;
	public final int RSP_BASEFLEXIBLES   =   5;
	// Response flags, indexed by the RSP_* constants
	public boolean [] rsp = new boolean[16];

	private ConsoleModule currentDemo = null;

	public boolean passThroughData = false;
	public int passThroughDataCounter = 0;
	public int     counterCamera     = 0;

	public ConsoleCore consoleCore = new ConsoleCore();
	/**
	 * Each of these arrays starts with every slot null. They are sized by
	 * ConsoleCore.INTERNOS_MAX, except call_reg, which holds 4096 entries.
	 */
	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.estados[] prog_internos = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.call_register[] call_reg = new ConsoleCore.call_register[4096];
	/**
	 * Created through consoleCore.new, so this gui_core is bound to this manager's consoleCore
	 * instance.
	 */
	public ConsoleCore.gui_core guiCore = consoleCore.new gui_core();
	public PropsConfig propsConfig;

	private ConsoleTracePane consoleTracePane = null;
	private ConsoleVoiceMailManager consoleVoiceMailManager = null;
	private ConsoleWebBrowser consoleWebBrowser = null;
	private ConsoleWebViewStage consoleWebViewStage = null;

	public static boolean ignoreSocket = false;
	public static boolean ignoreUpdate = true;

	/**
	 * Copied once when the class is initialised. Later assignments to
	 * ConsoleCore.ConsoleSocketPort are not seen by getConsoleSocketPort.
	 */
	private static int ConsoleSocketPort = ConsoleCore.ConsoleSocketPort;

	public Timer timer1;
	public boolean notifyOnceOnLine = false;
	public boolean notifyOnceOffLine = false;
	public boolean notifyVoiceMail = true;
	public boolean voicemailNotified = false;
	public boolean allowMissedCalls = false;
	public boolean allowRecentCalls = true;
	public boolean bRequestAgendaIndividual = true;
	
	public int consoleStatus = 0;
	public int errorCode     = 1;

	public static int loadingCounter = 1;
	public String  frameRootTitle = "";
	public String  remoteUpdateInfo = null;
	public JDialog modelessDialog = null;
	public static ConsoleTrayContext appTray;
	private JPopupMenu popup;
	private JPopupMenu popupTray;
    private boolean consoleShowMenuBar        = ConsoleCore.ui_behaviour.showMenuBar;
    private boolean consoleShowLineBar        = ConsoleCore.ui_behaviour.showLineBar;
    private boolean consoleShowToolBar        = ConsoleCore.ui_behaviour.showToolBar;
    private boolean consoleShowStatusBar      = ConsoleCore.ui_behaviour.showStatusBar;
    private boolean consolePreloadFirstPane   = true;
    private boolean consoleSplashScreen       = false;
    private boolean consoleNativeSplashScreen = true;
    // Tab placement value: 2 when showTabPlacement is set, 0 otherwise
    private int     consoleTabPlacement       = ConsoleCore.ui_behaviour.showTabPlacement?2:0;

	/**
	 * Starts as an empty string, never null.
	 */
	public static String appURL = new String();
	public static String resURL = new String();

	private ConsoleGlassPane glassPane;

	public int getConsoleSocketPort() {
		return ConsoleSocketPort;
	}

	/**
	 * The display flags are snapshots of ConsoleCore.ui_behaviour, so they must be refreshed here
	 * after the preferences change. consolePreloadFirstPane and consoleNativeSplashScreen are not
	 * touched.
	 */
	public void updateInnerParameters() {
		consoleShowMenuBar    = ConsoleCore.ui_behaviour.showMenuBar;
		consoleShowLineBar    = ConsoleCore.ui_behaviour.showLineBar;
		consoleShowStatusBar  = ConsoleCore.ui_behaviour.showStatusBar;
		consoleSplashScreen   = ConsoleCore.ui_behaviour.showSplashScreen;
		consoleShowToolBar    = ConsoleCore.ui_behaviour.showToolBar;
		consoleTabPlacement   = ConsoleCore.ui_behaviour.showTabPlacement?2:0;
	}

	public void setConsoleOperationMode() {
		// 0: normal mode, 1: hotel mode
		int mode = 0;
		if ( ConsoleCore.ui_behaviour.setHotelOperationMode ) mode = 1;
		// The global mode is stored before the tray message, status text and element switch run.
		// Mode 1 is chosen only when setHotelOperationMode is set; otherwise it stays 0.
		ConsoleCore.OperationMode.Actual = mode;
		switch (mode) {
			case 0:
				showMessageOnSystemTray("El sistema est\u00e1 operando en modo normal");
				setStatus("Consola en modo normal");
				showDefaultElements();
				break;
			case 1:
				showMessageOnSystemTray("El sistema est\u00e1 operando en modo hotelero");
				setStatus("Consola en modo hotelero");
				showHotelElements();
				break;
			default:
				break;
		}
		requestDndDesvios();
		responseRequested = false;
		// waitResponse receives the boolean by value, so the callee sees false at the moment of
		// the call and not any later change to the field; the field is cleared just before the
		// call.
		waitResponse(responseRequested, 12);
		System.out.println("#setMOD:|mode:" + ConsoleCore.OperationMode.Actual + "|"
				+ ConsoleCore.ui_behaviour.showAreaColumn + "|");
	}

	public void setShowMenuBar() {
		consoleShowMenuBar = ConsoleCore.ui_behaviour.showMenuBar;
		System.out.println("#ConsoleManager.setShowMenuBar:" + consoleShowMenuBar);
	}

	public void setShowLineBar() {
		consoleShowLineBar = ConsoleCore.ui_behaviour.showLineBar;
		System.out.println("#ConsoleManager.setShowLineBar:" + consoleShowLineBar);
	}

	/**
	 * Unlike setShowMenuBar and setShowLineBar, this takes the value from the argument and not
	 * from ConsoleCore.ui_behaviour.
	 */
	public void setShowToolBar(boolean consoleShowToolBar) {
		this.consoleShowToolBar = consoleShowToolBar;
		System.out.println("#ConsoleManager.setShowToolBar:" + this.consoleShowToolBar);
	}

	public void setShowStatusBar(boolean consoleShowStatusBar) {
		this.consoleShowStatusBar = consoleShowStatusBar;
		System.out.println("#ConsoleManager.setShowStatusBar:" + this.consoleShowStatusBar);
	}

	public void setShowToolTipMenu(boolean enabled) {
		System.out.println("#ConsoleManager.setShowToolTipMenu:" + enabled);
		// ToolTipManager.sharedInstance() is shared by the whole JVM, so this turns tooltips on or
		// off for every component, not just this panel.
		new ToolTipAction(this, enabled).setStatus();
	}

	public void setShowAllRegisters() {
		System.out.println("#ConsoleManager.setShowAllRegisters:" + ConsoleCore.ui_behaviour.showAllRegisters);
	}

	public void setShowUnnamedRegisters() {
		updateTablePaneView();
		// This also re-runs setConsoleOperationMode, which shows a tray message and waits for the
		// diversion request again.
		setConsoleOperationMode();
		System.out.println("#ConsoleManager.setShowUnnamedRegisters:" + ConsoleCore.ui_behaviour.showUnnamedRegisters);
	}

	public void setShowControlColumn() {
		updateTablePaneView();
		System.out.println("#ConsoleManager.setShowControlColumn:" + ConsoleCore.ui_behaviour.showControlColumn);
		// The table view is refreshed before the view tab is added or removed.
		if ( ConsoleCore.ui_behaviour.showControlColumn ) addViewPaneTab();
		else removeViewPaneTab();
	}

	public void showRequiredRestartMessage() {
		// The dialog is modal and blocks the calling thread until the user dismisses it.
		JOptionPane.showMessageDialog(getDemoPanel(),
				"Esta acci\u00f3n requiere reiniciar la consola,\npara que los cambios surtan efecto.\n\n(Agrega/quita columna de servicios)\n\n",
				"REINICIO REQUERIDO", JOptionPane.WARNING_MESSAGE);
	}

	public void setShowAreaColumn() {
		updateTablePaneView();
		System.out.println("#ConsoleManager.setShowAreaColumn:" + ConsoleCore.ui_behaviour.showAreaColumn);
	}

	public void setShowNotificationWindow() {
		System.out.println("#ConsoleManager.setShowNotificationWindow:"
				+ ConsoleCore.ui_behaviour.showNotificationWindow);
		if ( ConsoleCore.ui_behaviour.showNotificationWindow ) {
			// The same id 1 is used to create and to destroy the notification dialog, so the two
			// calls must keep matching.
			ConsoleCore.createInfoModelessDialog(1, " Ventana de notificaci\u00f3n: activada");
		}
		else {
			ConsoleCore.destroyInfoModelessDialog(1);
		}
	}

	public void setTabPlacement(int consoleTabPlacement) {
		this.consoleTabPlacement = consoleTabPlacement;
		System.out.println("#ConsoleManager.setTabPlacement:" + this.consoleTabPlacement);
	}

	 public void _debugMessage(String message) {
		JOptionPane.showMessageDialog(getDemoPanel(), message);
	 }
	public void showMessage(String message) {
		JOptionPane.showMessageDialog(getDemoPanel(), message);
	 }

	class ToolTipAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		ConsoleManager consoleManager;
		boolean status;

		protected ToolTipAction(ConsoleManager consoleManager, boolean status) {
			super("ToolTipMenu Control");
			this.consoleManager = consoleManager;
			this.status = status;
		}

		/**
		 * Both entry points apply the status fixed at construction, so this action always sets the
		 * same state no matter how often it fires.
		 */
		public void actionPerformed(ActionEvent e) {
			ToolTipManager.sharedInstance().setEnabled(status);
		}

		public void setStatus() {
			ToolTipManager.sharedInstance().setEnabled(status);
		}
	}

	class LineBarPanel extends JPanel implements ContainerListener {
		private static final long serialVersionUID = 1L;
		
		/**
		 * The hit test checks the point against the parent's width and height, not this panel's
		 * own size. A point counts as inside anywhere within the parent's extent, measured from
		 * this panel's origin.
		 */
		public boolean contains(int x, int y) {
			 Component comp = getParent();
			 if (comp!=null) {
				 Rectangle r = comp.getBounds();
				 return x >=0 && x < r.width && y >= 0 && y < r.height;
			 }
			 else {
				 return super.contains(x,y);
			 }
		}

		public void componentAdded(ContainerEvent e) {
			 // The event container is the one this listener watches. Validation and repaint go to
			 // its grandparent, so a button added or removed here re-lays out the enclosing area.
			 Container parent = e.getContainer().getParent();
			 if(parent != null)
			 {
				 parent.getParent().validate();
				 parent.getParent().repaint();
			 }
		}
		
		public void componentRemoved(ContainerEvent e) {
			 Container parent = e.getContainer().getParent();
			 if(parent != null)
			 {
				 parent.getParent().validate();
				 parent.getParent().repaint();
			 }
		}
	}

	class ToolBarPanel extends JPanel implements ContainerListener {
		private static final long serialVersionUID = 1L;
		
		public boolean contains(int x, int y) {
			 Component comp = getParent();
			 if (comp!=null) {
				 Rectangle r = comp.getBounds();
				 return x >=0 && x < r.width && y >= 0 && y < r.height;
			 }
			 else {
				 return super.contains(x,y);
			 }
		}

		public void componentAdded(ContainerEvent e) {
			 Container parent = e.getContainer().getParent();
			 if(parent != null)
			 {
				 parent.getParent().validate();
				 parent.getParent().repaint();
			 }
		}
		
		public void componentRemoved(ContainerEvent e) {
			 Container parent = e.getContainer().getParent();
			 if(parent != null)
			 {
				 parent.getParent().validate();
				 parent.getParent().repaint();
			 }
		}
	}

	protected class ToggleButtonLineBar extends JToolBar {
		private static final long serialVersionUID = 1L;
		
		public ToggleButtonLineBar() {
			super("Nexo (L\u00edneas externas)");
		}

	    JToggleButton addToggleLineButton(Action a) {
	    	// A JRadioButton is a JToggleButton, so it satisfies the return type. Line buttons
	    	// look like radio buttons while tool buttons are plain toggles.
	    	JRadioButton jtb = new JRadioButton();
	    	jtb.setMargin(zeroInsets);
			jtb.setAction(a);
			add(jtb);
			return jtb;
	    }
	}

	protected class ToggleButtonToolBar extends JToolBar {
		private static final long serialVersionUID = 1L;
		
		public ToggleButtonToolBar() {
			super("Nexo (Ds)");
		}

	    JToggleButton addToggleToolButton(Action a) {
	    	JToggleButton jtb = new JToggleButton();
	    	jtb.setMargin(zeroInsets);
			jtb.setAction(a);
			add(jtb);
			return jtb;
	    }
	}

    String demos[] = { 
    		 "ConsoleTablePane"
    		,"ConsoleTreePane"
    		,"ConsoleOptionPane"
    		,"ConsoleViewerPane"
    		,"ConsoleLoggerPane"
	};

    ConsoleModule demo0;
    ConsoleModule demo1;
    ConsoleModule demo2;
    ConsoleModule demo3;
    ConsoleModule demo4;

	private static final String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
	public static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
	private static final String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	public static final String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String gtk = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
	public static final String substance = "org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel";
	public static String currentLookAndFeel = null;


	private ConsoleSocketClient socketClient;

	private Vector<Object> demosVector = new Vector<Object>();

    private ResourceBundle bundle = null;

    private JPanel  consolePanel = null;
    private JPanel  cnxViewPane2 = null;
    private JPanel  cnxViewPane3 = null;
    private JPanel  cnxViewPane4 = null;
    private JPanel  cnxViewPane5 = null;
    private JDialog aboutBox     = null;

    private JTextField statusBarField    = null;

    private LineBarPanel     linebarPanel = null;
    private JToggleButton [] tblineButton = new JToggleButton[ConsoleCore.EXTERNOS_MAX];
    private ToggleButtonLineBar linebar = null;
    private ButtonGroup linebarGroup = new ButtonGroup();

    private ToolBarPanel     toolbarPanel  = null;
    /**
     * Holds up to four tool buttons, while line buttons are sized by ConsoleCore.EXTERNOS_MAX.
     */
    private JToggleButton [] tbtoolButton  = new JToggleButton[4];
    private ToggleButtonToolBar toolbar = null;
    private ButtonGroup toolbarGroup = new ButtonGroup();

    private JPanel   top         = null;

    private JMenuBar   menuBar     = null;
    private JMenu      infoMenu    = null;
    private JMenu      groupMenu   = null;
    private JMenu      lafMenu     = null;
    private JMenu      themesMenu  = null;
    private JMenu      modeMenu    = null;
	JMenuItem []       infoMenuItem   = new JMenuItem[6];
	JMenuItem []       controlMenuItem = new JMenuItem[ 6];
	JMenuItem []       groupMenuItem  = new JMenuItem[10];
	JMenuItem []       trayMenuItem   = new JMenuItem[10];
	public JMenuItem [] miMode         = new JMenuItem[ 6];
    private ButtonGroup lafMenuGroup = new ButtonGroup();
    private ButtonGroup themesMenuGroup = new ButtonGroup();
    private ButtonGroup modeMenuGroup = new ButtonGroup();
    private ButtonGroup toolTipMenuGroup = new ButtonGroup();

    private JPopupMenu popupMenu = null;
    private ButtonGroup popupMenuGroup = new ButtonGroup();

    private JFrame     frame     = null;
    private JWindow    splashScreen = null;
    private ConsoleManagerApplet  applet    = null;


    private boolean DEBUG = true;
    private int debugCounter = 0;

    private JTabbedPane tabbedPane        = null;

    public String htmlReportText = "";

    private JLabel splashLabel = null;

    Container contentPane = null;

    private static int numSSs = 0;
    private static Vector<Object> screenSets = new Vector<Object>();

	/**********************
	*                     *
	*      ERRORES GENERALES
	*                     *
	**********************/
	public static final int ERROR_UNSPECIFIED           =   1;
	// Se agotaron los manejadores
	public static final int ERROR_NO_HANDLES            =   2;
	public static final int ERROR_NO_MORE_CALLBACKS     =   3;
	// NULL argument supplied
	public static final int ERROR_NULL_ARGUMENT    = 4;
	// Argument is not valid
	public static final int ERROR_INVALID_ARGUMENT = 5;
	public static final int ERROR_INVALID_RANGE         =   6;
	public static final int ERROR_CANNOT_BE_ZERO        =   7;
	public static final int ERROR_CANNOT_GET_ITEM       =   8;
	public static final int ERROR_CANNOT_GET_SELECTION  =   9;
	public static final int ERROR_CANNOT_CREATE_SOCKET  =  10;
	public static final int ERROR_CANNOT_GET_ITEM_HEIGHT =  11;
	public static final int ERROR_CANNOT_GET_TEXT       =  12;
	public static final int ERROR_CANNOT_SET_TEXT       =  13;
	public static final int ERROR_ITEM_NOT_ADDED        =  14;
	public static final int ERROR_ITEM_NOT_REMOVED      =  15;
	public static final int ERROR_HOST_UNKNOWN          =  16;
	public static final int ERROR_SOCKET_SENDING        =  17;
	public static final int ERROR_FILE_NOT_FOUND        =  18;
	public static final int ERROR_PROPERTIES_NOT_FOUND  =  19;
	public static final int ERROR_PARAMETERS_NOT_FOUND  =  20;
	public static final int ERROR_PHONEBOOK_NOT_FOUND   =  21;
	public static final int ERROR_RESOURCES_NOT_FOUND   =  22;
	public static final int ERROR_MYNUMBER_NOT_FOUND    =  23;
	public static final int ERROR_REMOTE_CONNECTION_ABORTED    =   24;
	public static final int ERROR_REMOTE_CONNECTION_INVALID_URL =  25;
	public static final int ERROR_REMOTE_CONNECTION_READING     =  26;
	public static final int ERROR_PREFERENCES_NOT_FOUND =  27;
	public static final int ERROR_PREFERENCES_WRITING   =  28;
	public static final int ERROR_FAILED_LOAD_LIBRARY   =  29;
	public static final int ERROR_CANNOT_SET_ENABLED    =  30;
	public static final int ERROR_CANNOT_GET_ENABLED    =  31;
	public static final int ERROR_NOT_IMPLEMENTED       =  32;
	public static final int ERROR_FAILED_EXEC           =  33;
	public static final int ERROR_NETWORK_NOT_FOUND     =  34;
	public static final int ERROR_NETCARD_NOT_FOUND     =  35;
	public static final int ERROR_LICENSE_NOT_FOUND     =  36;
	public static final int ERROR_LICENSESERVER_NOT_FOUND   = 37;
	public static final int ERROR_CANNOT_BIND_SOCKET    = 38;
	public static final int ERROR_PBX_CONFIGURATION1    = 39;
	public static final int ERROR_PBX_CONFIGURATION2    = 40;
	public static final int ERROR_NETAUDIO_HARDEXCEPTION = 41;
	public static final int ERROR_NETWORK_SERVICES_UNAVAILABLE = 42;
	public static final int ERROR_PBX_CONFIGURATION3          = 43;
	public static final int ERROR_PBX_CONFIGURATION_UNKNOWN   = 44;
	public static final int ERROR_CONFIGURATION_NOT_ALLOWED   = 45;
	public static final int ERROR_PBX_CONFIGURATION4          = 46;
	public static final int ERROR_RESOURCE_NOT_FOUND    =  50;
	public static final int ERROR_UNKNOWN = 99;

	/**********************
	*                     *
	*      ERRORES HTML
	*                     *
	**********************/

	public static final int  EHTML_MYNUMBER_NOT_FOUND        = 123;
	public static final int  EHTML_CANNOT_BIND_SOCKET        = 138;
	
	ConsoleModule currentTabDemo = null;

    int []         progRCV = new int[2];
    int []         progREQ = new int[2];

    /**
     * One pixel on each side, not zero. This single static Insets is passed to every line and tool
     * button as its margin, so changing the object changes all of them.
     */
    static Insets  zeroInsets     = new Insets(1, 1, 1, 1);

	public ConsoleManager(ConsoleManagerApplet applet) {
		// Delegates to the two-argument constructor with null as the second argument.
		this(applet,null);
	}
	
	public void setCurrentLookAndFeel() {
		try { 
			 // A null preference is first replaced with an empty string, so the isEmpty test below
			 // cannot throw. Null and empty both fall through to the Substance default.
			 if ( ConsoleCore.ui_preferences.pLookAndFeel == null ) ConsoleCore.ui_preferences.pLookAndFeel = new String();
			 if ( ConsoleCore.ui_preferences.pLookAndFeel.isEmpty() ) {
				 // The default is written back into the preferences as well as into
				 // currentLookAndFeel. It is the same class name as the substance constant.
				 ConsoleCore.ui_preferences.pLookAndFeel = "org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel";
				 currentLookAndFeel = ConsoleCore.ui_preferences.pLookAndFeel;
			 }
			 else currentLookAndFeel = ConsoleCore.ui_preferences.pLookAndFeel;
			 setLookAndFeel(currentLookAndFeel);
		}
		catch(Exception ex) { System.out.println("#ex[setCurrentLookAndFeel]:"+ex.getMessage()); }
	}

}
