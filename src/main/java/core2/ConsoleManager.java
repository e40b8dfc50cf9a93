/*
 * ConsoleManager is the main Swing panel of a telephone-exchange console. It builds the frame,
 * menus, line bar, device tool bar, five tabbed modules and status bar, and it also encodes the
 * request packets sent to the exchange and decodes the datagrams that come back. The constructor
 * drives startup: it reads parameters and properties, starts the socket client, builds the panes,
 * then queues event-thread work that shows the frame, negotiates the license, loads the extension
 * table and asks for extension data. Every request is written into the shared
 * consoleCore.BufSalida from index 0 and passed to socketClient.send. parserDatagramPacket routes
 * each reply on its first and third bytes to a process* method, which updates nro_internos,
 * prog_internos, ConsoleCore.infoCore and the table, and sets an rsp flag that waitRsp polls. A
 * seven-second Swing timer drives the periodic work: extension info, camera auto-close, voicemail
 * and flexible checks, and online/offline warnings.
 */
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
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import netaudio.NetAudio;
import netaudio.NetAudioHardException;
import netaudiogui.MainForm;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.net.URL;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import java.awt.GraphicsDevice;
import java.awt.event.WindowEvent;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.MetalLookAndFeel;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.awt.Image;
import java.net.DatagramPacket;
import java.awt.SystemTray;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowStateListener;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.MissingResourceException;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import java.awt.event.InputEvent;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConsoleManager extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public static ConsoleManager consoleManager;

	public static boolean isExe = true;

	public boolean responseRequested = false;
	/**
	 * Only indices 0 to 5 have named constants.
	 */
	public final int RSP_MAX             =  16;
	/**
	 * These are indices into rsp. waitRsp clears the flag for an index, and the process* method
	 * that handles the matching reply sets it again, e.g. processBloqueosLU sets RSP_BLOQUEOSLU
	 * and processBaseFlexibles sets RSP_BASEFLEXIBLES.
	 */
	public final int RSP_REQUESTED       =   0;
	public final int RSP_LICENSEINFO     =   1;
	public final int RSP_DNDDESVIOS      =   2;
	public final int RSP_BLOQUEOSLU      =   3;
	public final int RSP_DESPERTADORES   =   4;
	public final int RSP_BASEFLEXIBLES   =   5;
	// Response flags, indexed by the RSP_* constants
	public boolean [] rsp = new boolean[RSP_MAX];

	/**
	 * The module last shown through loadPaneN or setPane. setGlassPane moves it under the off-line
	 * overlay, and updateLookAndFeel skips it when it refreshes the other modules later.
	 */
	private ConsoleModule currentDemo = null;

	/**
	 * These two fields control pass-through. parserDatagramPacket forwards license packets
	 * addressed to another reduced id until passThroughDataCounter passes 15, then sets
	 * passThroughData and stops forwarding.
	 */
	public boolean passThroughData = false;
	public int passThroughDataCounter = 0;
	/**
	 * Counts timer ticks in a row with the camera on screen. timerForCamera closes the camera when
	 * the count passes 3, that is on the fourth tick, about 28 seconds at the 7-second period.
	 */
	public int     counterCamera     = 0;

	/**
	 * Core state shared with the other console classes. Its BufSalida is the single outgoing
	 * buffer: every request* method overwrites it from index 0 before sending, so a request must
	 * be fully sent before the next one is built.
	 */
	public ConsoleCore consoleCore = new ConsoleCore();
	/**
	 * These per-extension arrays are sized from ConsoleCore.INTERNOS_MAX when the instance is
	 * created, and initializeArrays fills every slot. elementos holds labels and tooltips,
	 * nro_internos base and flexible numbers, and prog_internos the programming and status state.
	 */
	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.estados[] prog_internos = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];
	/**
	 * Holds lines read from the missed-call or the call-history file. readFromPendientes and
	 * readFromLLamadas both refill it from slot 0, so it holds whichever file was read last.
	 */
	public ConsoleCore.call_register[] call_reg = new ConsoleCore.call_register[ConsoleCore.CALLREGISTERS_MAX];
	/**
	 * Its enableMissedCalls and enableRecentCalls flags set the info-menu items' initial state in
	 * createMenus and are kept in step by enableMissedCallsOnTrayIcon.
	 */
	public ConsoleCore.gui_core guiCore = consoleCore.new gui_core();
	/**
	 * Set by getConfigPBX and getConfigInternos. Each call replaces it with a fresh PropsConfig.
	 */
	public PropsConfig propsConfig;

	/**
	 * These are windows that follow the frame. The move handler installed by setTrackingPane calls
	 * moveTrackingRelativeTo on each one that is not null.
	 */
	private ConsoleTracePane consoleTracePane = null;
	private ConsoleVoiceMailManager consoleVoiceMailManager = null;
	private ConsoleWebBrowser consoleWebBrowser = null;
	private ConsoleWebViewStage consoleWebViewStage = null;

	/**
	 * While true, parserDatagramPacket drops every datagram. It is set together with stopping the
	 * timer after some exchange-configuration errors.
	 */
	public static boolean ignoreSocket = false;
	/**
	 * Starts true, so status and central-info replies are ignored until processBaseFlexibles has
	 * finished a full flexible table and clears it.
	 */
	public static boolean ignoreUpdate = true;

	/**
	 * Copied once from ConsoleCore.ConsoleSocketPort when the class is loaded.
	 */
	private static int ConsoleSocketPort = ConsoleCore.ConsoleSocketPort;

	/**
	 * Created by setTimer with a 7000 ms period. startTimer and stopTimer wrap its start and stop
	 * and only log failures.
	 */
	public Timer timer1;
	/**
	 * These two latches make each offline or online warning fire once per transition. The timer
	 * sets one and clears the other as ConsoleCore.replyFromLAN changes.
	 */
	public boolean notifyOnceOnLine = false;
	public boolean notifyOnceOffLine = false;
	/**
	 * The timer flips this on each tick, so voicemail and flexible checks run on every second
	 * tick, about every 14 seconds.
	 */
	public boolean notifyVoiceMail = true;
	/**
	 * checkVoiceMail sets this after its first notice and skips the notice while it stays true.
	 */
	public boolean voicemailNotified = false;
	/**
	 * Decide which list ShowSidePane opens. enableMissedCallsOnInfoMenu keeps exactly one of the
	 * two true, and disableCallsItemsOnInfoMenu clears both.
	 */
	public boolean allowMissedCalls = false;
	public boolean allowRecentCalls = true;
	/**
	 * Lets getMiInternoBase send requestAgendaIndividual only the first time it finds the own
	 * extension.
	 */
	public boolean bRequestAgendaIndividual = true;
	
	/**
	 * An instance field separate from ConsoleCore.consoleStatus. parserDatagramPacket resets it
	 * from 1 to 0 after each datagram.
	 */
	public int consoleStatus = 0;
	/**
	 * The last error code chosen here, by validateFlexible, processDndDesvios or
	 * getResourceBundle.
	 */
	public int errorCode     = 1;

	public static int loadingCounter = 1;
	/**
	 * The base title from the resource bundle, or a fixed text on Linux. updateFrameTitle appends
	 * the own flexible number in brackets.
	 */
	public String  frameRootTitle = "";
	/**
	 * HTML text built by updateApplicationSoftwareInformation. updateApplicationSoftware stores a
	 * placeholder first and reads this field afterwards for its dialog.
	 */
	public String  remoteUpdateInfo = null;
	/**
	 * The dialog created by startModelessDialog. updateModelessDialog and stopModelessDialog do
	 * nothing while it is null.
	 */
	public JDialog modelessDialog = null;
	/**
	 * Created by initializeAppTray at the start of the constructor. balloonInterface sends every
	 * tray message through it.
	 */
	public static ConsoleTrayContext appTray;
	/**
	 * popup is the test context menu built by loadPopupMenuFrame and shown by showPopupMenu.
	 * popupTray is built by initTrayComponents and opened by TrayMouseListener.
	 */
	private JPopupMenu popup;
	private JPopupMenu popupTray;
    /**
     * Visibility flags captured from ConsoleCore.ui_behaviour when the field is initialised.
     * updateInnerParameters copies them again after the parameter file is read, and the update*
     * methods apply them to the components.
     */
    private boolean consoleShowMenuBar        = ConsoleCore.ui_behaviour.showMenuBar;
    private boolean consoleShowLineBar        = ConsoleCore.ui_behaviour.showLineBar;
    private boolean consoleShowToolBar        = ConsoleCore.ui_behaviour.showToolBar;
    private boolean consoleShowStatusBar      = ConsoleCore.ui_behaviour.showStatusBar;
    /**
     * With consoleSplashScreen and consoleNativeSplashScreen both true, the constructor shows a
     * two-second ConsoleSplashScreen. With the native flag false it uses the JWindow built by
     * createSplashScreen instead.
     */
    private boolean consolePreloadFirstPane   = true;
    private boolean consoleSplashScreen       = false;
    private boolean consoleNativeSplashScreen = true;
    // Tab placement value: 2 when showTabPlacement is set, 0 otherwise
    private int     consoleTabPlacement       = ConsoleCore.ui_behaviour.showTabPlacement?2:0;

	/**
	 * Base paths for resources and user files, set from ConsoleCore in the constructor or by
	 * initializePaths. File names in this class are built by appending relative names, e.g. resURL
	 * + "user/grupos.props".
	 */
	public static String appURL = new String();
	public static String resURL = new String();

	/**
	 * The overlay added while off line. removeGlassPane removes the most recently created one.
	 */
	private ConsoleGlassPane glassPane;

	public int getConsoleSocketPort() {
		return ConsoleSocketPort;
	}

	/**
	 * Re-reads the display flags after getConfigPBX and getConfigParameters have updated
	 * ui_behaviour, so values from the parameter file replace the defaults captured when the
	 * fields were initialised. showTabPlacement true maps to 2, which updateTabbedPane turns into
	 * BOTTOM, and false maps to 0 (TOP).
	 */
	public void updateInnerParameters() {
		consoleShowMenuBar    = ConsoleCore.ui_behaviour.showMenuBar;
		consoleShowLineBar    = ConsoleCore.ui_behaviour.showLineBar;
		consoleShowStatusBar  = ConsoleCore.ui_behaviour.showStatusBar;
		consoleSplashScreen   = ConsoleCore.ui_behaviour.showSplashScreen;
		consoleShowToolBar    = ConsoleCore.ui_behaviour.showToolBar;
		consoleTabPlacement   = ConsoleCore.ui_behaviour.showTabPlacement?2:0;
	}

	/**
	 * Applies setHotelOperationMode. It records the mode in OperationMode.Actual, shows the tray
	 * and status text, resets every row icon to the mode's default, then asks for DND/divert
	 * programming and waits briefly for it.
	 */
	public void setConsoleOperationMode() {
		// 0: normal mode, 1: hotel mode
		int mode = ConsoleCore.OperationMode.Normal;
		if ( ConsoleCore.ui_behaviour.setHotelOperationMode ) mode = ConsoleCore.OperationMode.Hotel;
		ConsoleCore.OperationMode.Actual = mode;
		switch (mode) {
			case ConsoleCore.OperationMode.Normal:
				showMessageOnSystemTray("El sistema est\u00e1 operando en modo normal");
				setStatus("Consola en modo normal");
				showDefaultElements();
				break;
			case ConsoleCore.OperationMode.Hotel:
				showMessageOnSystemTray("El sistema est\u00e1 operando en modo hotelero");
				setStatus("Consola en modo hotelero");
				showHotelElements();
				break;
			default:
				break;
		}
		requestDndDesvios();
		// The flag is cleared after the request is sent. waitResponse then polls it every 100 ms
		// for at most 12 polls (1.2 s) until a reply handler such as processDndDesvios sets it.
		responseRequested = false;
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
	 * Only stores the flag; updateToolBar applies it to the panel.
	 */
	public void setShowToolBar(boolean consoleShowToolBar) {
		this.consoleShowToolBar = consoleShowToolBar;
		System.out.println("#ConsoleManager.setShowToolBar:" + this.consoleShowToolBar);
	}

	/**
	 * Only stores the flag. updateStatusBar applies it, and setStatus writes no text while it is
	 * false.
	 */
	public void setShowStatusBar(boolean consoleShowStatusBar) {
		this.consoleShowStatusBar = consoleShowStatusBar;
		System.out.println("#ConsoleManager.setShowStatusBar:" + this.consoleShowStatusBar);
	}

	/**
	 * Builds a ToolTipAction only to apply the flag to the shared ToolTipManager, which turns
	 * tooltips on or off for the whole application.
	 */
	public void setShowToolTipMenu(boolean enabled) {
		System.out.println("#ConsoleManager.setShowToolTipMenu:" + enabled);
		new ToolTipAction(this, enabled).setStatus();
	}

	/**
	 * Only logs the current flag.
	 */
	public void setShowAllRegisters() {
		System.out.println("#ConsoleManager.setShowAllRegisters:" + ConsoleCore.ui_behaviour.showAllRegisters);
	}

	/**
	 * Rebuilds the table under the new filter, then re-applies the operation mode. That resets all
	 * row icons and requests DND/divert data again.
	 */
	public void setShowUnnamedRegisters() {
		updateTablePaneView();
		setConsoleOperationMode();
		System.out.println("#ConsoleManager.setShowUnnamedRegisters:" + ConsoleCore.ui_behaviour.showUnnamedRegisters);
	}

	/**
	 * After refreshing the table, adds or removes the fifth tab to match showControlColumn.
	 */
	public void setShowControlColumn() {
		updateTablePaneView();
		System.out.println("#ConsoleManager.setShowControlColumn:" + ConsoleCore.ui_behaviour.showControlColumn);
		if ( ConsoleCore.ui_behaviour.showControlColumn ) addViewPaneTab();
		else removeViewPaneTab();
	}

	public void showRequiredRestartMessage() {
		JOptionPane.showMessageDialog(getDemoPanel(),
				"Esta acci\u00f3n requiere reiniciar la consola,\npara que los cambios surtan efecto.\n\n(Agrega/quita columna de servicios)\n\n",
				"REINICIO REQUERIDO", JOptionPane.WARNING_MESSAGE);
	}

	public void setShowAreaColumn() {
		updateTablePaneView();
		System.out.println("#ConsoleManager.setShowAreaColumn:" + ConsoleCore.ui_behaviour.showAreaColumn);
	}

	/**
	 * The notification dialog uses slot 1 of ConsoleCore's modeless dialogs. Slot 0 holds the
	 * startup info that the second startup task destroys.
	 */
	public void setShowNotificationWindow() {
		System.out.println("#ConsoleManager.setShowNotificationWindow:"
				+ ConsoleCore.ui_behaviour.showNotificationWindow);
		if ( ConsoleCore.ui_behaviour.showNotificationWindow ) {
			ConsoleCore.createInfoModelessDialog(1, " Ventana de notificaci\u00f3n: activada");
		}
		else {
			ConsoleCore.destroyInfoModelessDialog(1);
		}
	}

	/**
	 * Values 0 to 3 map to TOP, LEFT, BOTTOM and RIGHT in updateTabbedPane. Other values leave the
	 * placement unchanged.
	 */
	public void setTabPlacement(int consoleTabPlacement) {
		this.consoleTabPlacement = consoleTabPlacement;
		System.out.println("#ConsoleManager.setTabPlacement:" + this.consoleTabPlacement);
	}

	 /**
	  * Both of these show a plain message dialog parented on this panel.
	  */
	 public void _debugMessage(String message) {
		JOptionPane.showMessageDialog(getDemoPanel(), message);
	 }
	public void showMessage(String message) {
		JOptionPane.showMessageDialog(getDemoPanel(), message);
	 }

	/**
	 * An Action wrapper around ToolTipManager's global enable flag. setStatus applies the stored
	 * flag without needing an event.
	 */
	class ToolTipAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		ConsoleManager consoleManager;
		boolean status;

		protected ToolTipAction(ConsoleManager consoleManager, boolean status) {
			super("ToolTipMenu Control");
			this.consoleManager = consoleManager;
			this.status = status;
		}

		public void actionPerformed(ActionEvent e) {
			ToolTipManager.sharedInstance().setEnabled(status);
		}

		public void setStatus() {
			ToolTipManager.sharedInstance().setEnabled(status);
		}
	}

	/**
	 * Holder for the line tool bar. contains() answers for the parent's whole area, and the
	 * container listener revalidates the layout when buttons are added or removed.
	 */
	class LineBarPanel extends JPanel implements ContainerListener {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Tests the point against the parent's width and height from origin 0,0, not against this
		 * panel's own size. With a 400x60 parent, (350, 50) counts as inside even if this panel is
		 * smaller. Without a parent it uses the normal test.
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

		/**
		 * e.getContainer() is this panel, since it listens to itself. Its parent is the top panel,
		 * and top's parent is the ConsoleManager, which is validated and repainted so the new
		 * button gets room.
		 */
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

	/**
	 * Same behaviour as LineBarPanel, for the device tool bar.
	 */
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

	/**
	 * Tool bar for the external lines. Its buttons are JRadioButtons, and addLineBarButton also
	 * places each one in linebarGroup.
	 */
	protected class ToggleButtonLineBar extends JToolBar {
		private static final long serialVersionUID = 1L;
		
		public ToggleButtonLineBar() {
			super("Nexo (L\u00edneas externas)");
		}

	    /**
	     * The shared buttonInsets object is used as the margin for every button, so only one line
	     * button can be selected at a time once the group holds it.
	     */
	    JToggleButton addToggleLineButton(Action a) {
	    	JRadioButton jtb = new JRadioButton();
	    	jtb.setMargin(buttonInsets);
			jtb.setAction(a);
			add(jtb);
			return jtb;
	    }
	}

	/**
	 * Tool bar for the four device buttons; addToolBarButton puts each in toolbarGroup.
	 */
	protected class ToggleButtonToolBar extends JToolBar {
		private static final long serialVersionUID = 1L;
		
		public ToggleButtonToolBar() {
			super("Nexo (Ds)");
		}

	    JToggleButton addToggleToolButton(Action a) {
	    	JToggleButton jtb = new JToggleButton();
	    	jtb.setMargin(buttonInsets);
			jtb.setAction(a);
			add(jtb);
			return jtb;
	    }
	}

    /**
     * Simple class names of the five modules in tab order. setPane matches a module's simple name
     * against these to pick its tab panel, and addPane shows the ready status when the last name
     * is registered.
     */
    String demos[] = { 
    		 "ConsoleTablePane"
    		,"ConsoleTreePane"
    		,"ConsoleOptionPane"
    		,"ConsoleViewerPane"
    		,"ConsoleLoggerPane"
	};

    /**
     * demo0 is the table pane, then come the agenda tree, option, viewer and logger panes, as
     * preloadFirstPane creates them. Several methods cast them back to those classes, so the order
     * must match.
     */
    ConsoleModule demo0;
    ConsoleModule demo1;
    ConsoleModule demo2;
    ConsoleModule demo3;
    ConsoleModule demo4;

	/**
	 * Look-and-feel class names. isAvailableLookAndFeel loads each by reflection, so a class
	 * missing from the runtime only disables its menu item.
	 */
	private static final String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
	public static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
	private static final String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	public static final String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String gtk = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
	public static final String substance = "org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel";
	/**
	 * The class name last chosen. setCurrentLookAndFeel fills it from preferences, and
	 * setLookAndFeel writes it back to ui_preferences.pLookAndFeel.
	 */
	public static String currentLookAndFeel = null;


	/**
	 * Created and started by createSocketClient. Every request* method sends through it, and
	 * requestEnviaMensaje and requestEnviaConfirmacion change its serverAddress.
	 */
	private ConsoleSocketClient socketClient;

	/**
	 * Every module passed to addPane, in order. updateLookAndFeel refreshes each one that is not
	 * currentDemo.
	 */
	private Vector<Object> demosVector = new Vector<Object>();

    /**
     * Loaded on first use by getResourceBundle.
     */
    private ResourceBundle bundle = null;

    /**
     * The tab panels. setPane swaps a module's panel into the one matching its class, and
     * cnxViewPane5 exists only after addViewPaneTab has run.
     */
    private JPanel  consolePanel = null;
    private JPanel  cnxViewPane2 = null;
    private JPanel  cnxViewPane3 = null;
    private JPanel  cnxViewPane4 = null;
    private JPanel  cnxViewPane5 = null;
    /**
     * AboutAction builds the about box only while this is null.
     */
    JDialog aboutBox     = null;

    /**
     * Created in initializePaneComponents; setStatus writes to it on the event thread.
     */
    private JTextField statusBarField    = null;

    /**
     * Has one slot per external line as ConsoleCore.EXTERNOS_MAX stood at construction.
     * createLineBarButtons fills the slots and updateLineBarButtonStatus changes their icons.
     */
    private LineBarPanel     linebarPanel = null;
    private JToggleButton [] tblineButton = new JToggleButton[ConsoleCore.EXTERNOS_MAX];
    private ToggleButtonLineBar linebar = null;
    private ButtonGroup linebarGroup = new ButtonGroup();

    private ToolBarPanel     toolbarPanel  = null;
    /**
     * The four device buttons, named by getDeviceToolBarButtonName as door phone 1, door phone 2,
     * paging and day/night.
     */
    private JToggleButton [] tbtoolButton  = new JToggleButton[4];
    private ToggleButtonToolBar toolbar = null;
    private ButtonGroup toolbarGroup = new ButtonGroup();

    /**
     * Sits in the NORTH of this panel and holds the menu bar (north), the device tool bar (centre)
     * and the line bar (south).
     */
    private JPanel   top         = null;

    private JMenuBar   menuBar     = null;
    private JMenu      infoMenu    = null;
    private JMenu      groupMenu   = null;
    private JMenu      lafMenu     = null;
    private JMenu      themesMenu  = null;
    private JMenu      modeMenu    = null;
	/**
	 * createMenus fills infoMenuItem 1 to 5, controlMenuItem 0 to 4, groupMenuItem 1 to 9 and
	 * miMode 0 to 4. initTrayComponents fills trayMenuItem 0 to 8.
	 */
	JMenuItem []       infoMenuItem   = new JMenuItem[6];
	JMenuItem []       controlMenuItem = new JMenuItem[ 6];
	JMenuItem []       groupMenuItem  = new JMenuItem[10];
	JMenuItem []       trayMenuItem   = new JMenuItem[10];
	public JMenuItem [] miMode         = new JMenuItem[ 6];
    /**
     * Radio groups, so only one look and feel, theme, mode or tooltip item is selected at a time.
     */
    private ButtonGroup lafMenuGroup = new ButtonGroup();
    private ButtonGroup themesMenuGroup = new ButtonGroup();
    private ButtonGroup modeMenuGroup = new ButtonGroup();
    private ButtonGroup toolTipMenuGroup = new ButtonGroup();

    /**
     * The look-and-feel popup opened with Ctrl+Space. updateLookAndFeel refreshes it, so it must
     * exist before the look and feel is changed.
     */
    private JPopupMenu popupMenu = null;
    private ButtonGroup popupMenuGroup = new ButtonGroup();

    /**
     * frame stays null when the console runs as an applet. applet is set from the constructor
     * argument and decides isApplet().
     */
    private JFrame     frame     = null;
    private JWindow    splashScreen = null;
    private ConsoleManagerApplet  applet    = null;


    private boolean DEBUG = true;
    private int debugCounter = 0;

    private JTabbedPane tabbedPane        = null;

    /**
     * HTML built by setHtmlReportText when the fifth tab is selected.
     */
    public String htmlReportText = "";

    private JLabel splashLabel = null;

    /**
     * Cached by getContentPane on first use.
     */
    Container contentPane = null;

    /**
     * numSSs counts shown frames. Zero means the first one, which gets EXIT_ON_CLOSE and the full
     * menu set. screenSets holds every shown ConsoleManager so updateLookAndFeel can refresh them
     * all.
     */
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
	/**
	 * getErrorText maps each of these codes to a message. Codes without a case, such as
	 * ERROR_CANNOT_SET_ENABLED, ERROR_CANNOT_GET_ENABLED and ERROR_UNKNOWN, get the default text.
	 */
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
	/**
	 * The four exchange-configuration codes (39, 40, 43, 46) are recorded by processBaseFlexibles
	 * when a reply's length does not fit the configured type. loadForm then chooses the dialog for
	 * them.
	 */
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
	/**
	 * The EHTML codes repeat the texts of ERROR_MYNUMBER_NOT_FOUND and ERROR_CANNOT_BIND_SOCKET
	 * with <br/> in place of newlines, for HTML labels. Each is 100 plus its plain code: 123 and
	 * 138.
	 */
	public static final int  EHTML_CANNOT_BIND_SOCKET        = 138;
	
	ConsoleModule currentTabDemo = null;

    /**
     * processDndDesvios stores the own extension's two raw programming bytes in progRCV.
     */
    int []         progRCV = new int[2];
    int []         progREQ = new int[2];

    /**
     * One pixel on each side. This single static Insets is passed to every line and tool
     * button as its margin, so changing the object changes all of them.
     */
    static Insets  buttonInsets     = new Insets(1, 1, 1, 1);

	/**
	 * With a non-null applet no frame is created, because isApplet() is then true and the
	 * constructor skips createFrame and initializeApp.
	 */
	public ConsoleManager(ConsoleManagerApplet applet) {
		this(applet,null);
	}
	
	/**
	 * Uses the stored preference, or the Substance Office Silver 2007 class when the preference is
	 * null or empty, and applies it through setLookAndFeel. Exceptions are only logged.
	 */
	public void setCurrentLookAndFeel() {
		try { 
			 if ( ConsoleCore.ui_preferences.pLookAndFeel == null ) ConsoleCore.ui_preferences.pLookAndFeel = new String();
			 if ( ConsoleCore.ui_preferences.pLookAndFeel.isEmpty() ) {
				 ConsoleCore.ui_preferences.pLookAndFeel = "org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel";
				 currentLookAndFeel = ConsoleCore.ui_preferences.pLookAndFeel;
			 }
			 else currentLookAndFeel = ConsoleCore.ui_preferences.pLookAndFeel;
			 setLookAndFeel(currentLookAndFeel);
		}
		catch(Exception ex) { System.out.println("#ex[setCurrentLookAndFeel]:"+ex.getMessage()); }
	}
  
    /****************************************************************************************************************************
     * ConsoleManager
     ****************************************************************************************************************************/
	
    public ConsoleManager(ConsoleManagerApplet argAppletObject, GraphicsConfiguration argGraphicsConfiguration) {
		
        // The whole constructor runs inside one try. An exception skips every later step and is
        // only printed, which can leave the panel partly built.
        try {
        
            // Published first, so static helpers and the socket client's callbacks see this
            // instance while startup is still running.
            consoleManager = this; // singleton sequence
            
            ConsoleCore.TraceInfo.trace(ConsoleCore.T_PROCESS,"#setMGR:<debug:" + ConsoleCore.ui_behaviour.setExceptionManager + ">");
            // The tray context must exist before the first showMessageOnSystemTray, because
            // balloonInterface sends through appTray.
            initializeAppTray();
            // The exception manager is installed only when it is enabled and the console runs as a
            // stand-alone application.
            if (ConsoleCore.ui_behaviour.setExceptionManager && !ConsoleCore.bStartupAsApplet) {
                ConsoleExceptionManager.registerExceptionManager();
            }

            String _L;
            // Version strings may carry a carriage return, and only the text before the first '\r'
            // is traced, so "abc\r\n" becomes "abc".
            int _n = ConsoleCore.Version.ConsoleManager.indexOf('\r');
            if ( _n != -1 ) {
                _L = ConsoleCore.Version.ConsoleManager.substring(0,_n);
            } else {
                _L = ConsoleCore.Version.ConsoleManager;
            }
            String _B;
            _n = ConsoleCore.Version.ConsoleBuild.indexOf('\r');
            if ( _n != -1 ) {
                _B = ConsoleCore.Version.ConsoleBuild.substring(0,_n);
            } else {
                _B = ConsoleCore.Version.ConsoleBuild;
            }
            ConsoleCore.TraceInfo.trace(ConsoleCore.T_VERSION,"<v:" + _L + "|b:" + _B + ">");
            
            /* set Look&Feel */
            setCurrentLookAndFeel();
            
            // Stand-alone mode when no applet is passed. Applet mode starts ConsoleAlphaManager
            // instead.
            if (argAppletObject == null) {
                isExe = true;
            } else {
                isExe = false;
                ConsoleAlphaManager.main(null);
            }
            
            ConsoleCore.consoleStatus = ConsoleCore.STATUS_IDLE;
            showConsoleStatus();
            
            /* warnings */
            if (!ConsoleCore.enableSocketLayer && ConsoleCore.enableWarnings) {
                // When the socket layer is off and warnings are enabled, the call-list flags are
                // shown in a dialog.
                String _T = new String();
                _T = "enableSocketLayer: " + ConsoleCore.enableSocketLayer + "\n";
                _T += "enableMissedCalls: " + guiCore.enableMissedCalls + "\n";
                _T += "enableRecentCalls: " + guiCore.enableRecentCalls + "\n";
                _debugMessage(_T);
            }
            
            /* url(s) */
            appURL = ConsoleCore.appURL;
            resURL = ConsoleCore.resURL;
            
            // Every parameter slot is reset to key ConsoleConfig.Parameter.N.Value with value "0"
            // before getConfigParameters reads the file, so keys missing from the file read as
            // off.
            initializeParameters();
            
            // Cleared so that the first visit to the agenda tab fills the tree (see TabListener).
            consoleCore.bAgendaGeneralUpdated = false;
            
            /* startup configuration */
            getConfigParameters();
            
            /* after configuration */
            updateInnerParameters();

            /* set applet-object pointer */
            applet = argAppletObject;
            
            // The frame is created and the timer started here, before the panes exist.
            // initializeApp reads the missed-call file and starts the 7-second timer.
            if (!isApplet()) { // frame
                frame = createFrame(argGraphicsConfiguration);
                if (ConsoleCore.ui_behaviour.frameAlwaysOnTop) frame.setAlwaysOnTop(true);
                initializeApp();
            }
            
            // Layout plan: top bars in NORTH, tabs in CENTER and the status field in SOUTH, as
            // initializePaneComponents adds them.
            setLayout(new BorderLayout());

            // autoGetUp false lets the first status event restore an iconified frame (see
            // showConsolePaneMaximized).
            consoleCore.autoGetUp = false;
            
            setPreferredSize(new Dimension(ConsoleCore.ConsoleGUI_PREFERRED_WIDTH, ConsoleCore.ConsoleGUI_PREFERRED_HEIGHT));

            /* creates splash screen */
            if (consoleSplashScreen && !consoleNativeSplashScreen) {
                // The JWindow splash is built only when the native splash is off.
                createSplashScreen();
            }
            
            // Must run before getConfigPBX, which writes labels into elementos, and before any
            // reply handler touches nro_internos or prog_internos.
            initializeArrays();
            
            // The first event-thread task only shows the chosen splash. It runs after the
            // constructor has queued it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    /* shows splash screen */
                    if (consoleSplashScreen) {
                        if (consoleNativeSplashScreen) {
                            ConsoleCore.consoleStatus = ConsoleCore.STATUS_NATIVESPLASHSCREEN;
                            showConsoleStatus();
                            // The native splash image stays for 2000 ms.
                            ConsoleSplashScreen sssplash = new ConsoleSplashScreen(new Frame(), new ImageIcon(resURL+"images/splash/splash.gif"), 2000); // 2 sec
                            sssplash.setVisible(true);
                        } else {
                            showSplashScreen();
                        }
                    }
                }
            });
            
            // A table pane is created this early so demo0 exists for the first status handling.
            // preloadFirstPane later replaces demo0 with a new instance.
            demo0 = addPane(new ConsoleTablePane(this)); // adds pane to the group
            ConsoleCore.consoleStatus = ConsoleCore.STATUS_TABLEPANEADDED;
            showConsoleStatus();
            // Reads internos.props: the own number, the exchange type through setCoreParameters,
            // which also sets EXTERNOS_MAX for the line buttons, and the names.
            getConfigPBX();
            /* TCP/IP layer */
            createSocketClient();
            
            /* insert pane */
            initializePaneComponents();
            /* updates ListModel group */
            updateModelessZeroOnActivating();
            /* loads pane in ListModel group */
            preloadFirstPane();
            
            // The second event-thread task runs after the splash task. It shows the frame, reloads
            // the properties, runs the license and flexible exchange, fills the table and asks for
            // extension data.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        /* show manager */
                        showConsoleManager();
                        
                        if (consoleSplashScreen) {
                            if (!consoleNativeSplashScreen) {
                                hideSplash();
                            }
                        }

                        // Reads internos.props again, now that the panes exist.
                        getConfigInternos();
                        
                        // loadForm sends the license request until a valid reply arrives, then
                        // asks for the flexible table and waits for it.
                        if (ConsoleCore.enableSocketLayer) {
                            loadForm();
                        }

                        /* when unnamed registers are hidden, refresh with them shown first and then hidden again */
                        if (ConsoleCore.ui_behaviour.showUnnamedRegisters) {
                            updateTablePaneView();
                        } else {
                            ConsoleCore.ui_behaviour.showUnnamedRegisters = true;
                            updateTablePaneView();
                            ConsoleCore.ui_behaviour.showUnnamedRegisters = false;
                            updateTablePaneView();
                        }
                        updateTablePaneShowVerticalLines();
                        updateTablePaneShowHorizontalLines();
                        
                        // The agenda is requested only when bMustRequestAgenda is set, which
                        // initializeArrays does, and neither the bIsNexo412 nor the bIsNexoTKX
                        // flag is set.
                        if (consoleCore.bMustRequestAgenda && !ConsoleCore.bIsNexo412 && !ConsoleCore.bIsNexoTKX) {
                            openAgenda();
                        }
                        // Reloads the missed-call file and shows its count in the status bar and
                        // the tray.
                        consoleManager.processMissingCalls();

                        // After one completed round, requestExtInfo sets requestExtInfoFlag, so
                        // the timer's later calls return at once.
                        requestExtInfo();

                        /* hide modeless dialog (info) */
                        ConsoleCore.destroyInfoModelessDialog(0); // destroy
                        // From here on the timer calls afterViewEnabled, and setGlassPane may
                        // cover the panel when the console goes off line.
                        ConsoleCore.viewEnabled = true; 
                        
                        /* view ready */
                        System.out.println("#getTMR:<exist:" + (timer1 != null) + "|run:" + timer1.isRunning() + ">");
                        // Starts the timer only if initializeApp has not already done so.
                        if (!timer1.isRunning()) startTimer();
                        
                    } catch (Exception e) {
                        System.out.println("#e(run1):|" + e.getMessage() + "|");
                    }
                }
            });
        
            if (ConsoleCore.bStartupAsApplet) {
                updateAppletLookAndFeel();
            }
            processElapsedTime();
            
            
        } catch (Exception e) {
            System.err.println("#errorCMF:|" + e.getMessage() + "|");
            
        }
		
    } // ConsoleManager 

    /**
     * Sets Metal first and then the Substance skin. The first call makes the second see a value
     * different from currentLookAndFeel, so setLookAndFeel takes its update branch and refreshes
     * the themes menu and the component tree.
     */
    public void updateAppletLookAndFeel() {
        
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    System.out.println("##updateAppletLookAndFeel");
                    setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    setLookAndFeel("org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel");
                }
        });
        
    }
    
    /**
     * Enables agenda reply processing (bProcessResponseAG) and sends both agenda requests. _mode
     * is the literal 0 here, so both are always sent.
     */
    public void openAgenda() {
        int _mode = 0;
        System.out.println("#openAgenda");
        consoleCore.bProcessResponseAG = true;
        if (_mode == 0) {
            requestAgendaGeneral();
            requestAgendaIndividual();
        }
    }

    /**************************************************************************************************** 
     * updateContextMenuStatus-
     ****************************************************************************************************/
    
    public void updateContextMenuStatus() {
        // Records frame visibility, which updateTrayMenuOptions reads to enable Restore or
        // Minimize.
        ConsoleCore.bScreenVisible = getFrame().isVisible();
    }
    
    /**************************************************************************************************** 
     * updateConsolePaneStatus-
     ****************************************************************************************************/

    public void updateConsolePaneStatus() {
        
        // Toggles the frame: a hidden frame is restored and a visible one minimized.
        if (!getFrame().isVisible()) {
            ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"MouseListener:<mousePressed>");
            showConsolePaneMaximized();
            consoleCore.bToggleVisiblePane = false;
        } else {
            showConsolePaneMinimized();
            consoleCore.bToggleVisiblePane = true;
        }
        
        // Clearing autoGetUp after the toggle means showConsolePaneMinimized will not iconify a
        // frame the user just restored, until a later automatic restore sets the flag again.
        consoleCore.autoGetUp = false;
    }
    
    /****************************************************************************************************************************
     * invokeVoiceMail-
     ****************************************************************************************************************************/
            
    public void invokeVoiceMail() {

        // The mailbox is the own flexible number. The voicemail window opens later on the event
        // thread with the decrypted password.
        ConsoleCore.VoiceMail.vmBox = String.valueOf(consoleCore.miInternoFlexible);
        System.out.println("#vmBox:<" + ConsoleCore.VoiceMail.vmBox + ">");
        
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("ConsoleVoiceMailManager");

                String _ip = ConsoleCore.VoiceMail.vmIP;
                // vmPort is parsed inside the Runnable, so a non-numeric value throws there rather
                // than in this method.
                int _port = Integer.valueOf(
                    ConsoleCore.VoiceMail.vmPort);
                int _vmBox = consoleCore.miInternoFlexible;
                String _encryptedText = ConsoleCore.VoiceMail.vmPass;
                String _privateKeyText = ConsoleCore.VoiceMail.vmPrivateKey;
                String _pass = ConsoleCryptoManager.decryptUsingPass(_encryptedText, _privateKeyText);

                // The password is masked in the log line.
                System.out.println("#VM:<" + _ip + "|" + String.valueOf(_port) + "|" + String.valueOf(_vmBox) + "|" + "****" + ">");
                new MainForm(_ip, _port, _vmBox, _pass).setVisible(true);
            }
        });
        
    } // invokeVoiceMail
             
    /****************************************************************************************************************************
     * viewCamera-
     ****************************************************************************************************************************/
    
    public void viewCamera() {
        
        // Shows the camera URL in a ConsoleWebViewStage created on first use and reused
        // afterwards: restored if it is already on view, opened otherwise. The finally block
        // updates the info-menu item even after an exception.
        final String _cmIP = ConsoleCore.Camera.cmIP;
        
        System.out.printf("viewCamera:%s\n", _cmIP);

        try {
            if (consoleWebViewStage == null) {
                consoleWebViewStage = new ConsoleWebViewStage(this);
            }
            consoleWebViewStage.setURL(_cmIP);
            
            if (consoleWebViewStage.isOnView()) {
                consoleWebViewStage.restoreView();
            } else {
                consoleWebViewStage.view();
            }
        } catch (Exception e) {
            System.out.println("viewCameraError:" + e.getMessage());
        } finally {
            System.out.printf("isCameraOnScreen:%b\n", isCameraOnScreen());
            updateCameraItemOnInfoMenu();
        }
    }
    
    /****************************************************************************************************************************
     * viewCamera2-
     ****************************************************************************************************************************/
    
    public void viewCamera2() {
        
        // The same flow as viewCamera, but with the ConsoleWebBrowser window at a fixed 539x476
        // size.
        final String _cmIP = ConsoleCore.Camera.cmIP;
        
        try {
            if (consoleWebBrowser == null) {
                consoleWebBrowser = new ConsoleWebBrowser(this);
            }
            consoleWebBrowser.setURL(_cmIP);
            consoleWebBrowser.setViewSize(539,476);
            
            if (consoleWebBrowser.isOnView()) {
                consoleWebBrowser.restoreView();
            } else {
                System.out.printf("getBrowser:%b\n", (consoleWebBrowser.getBrowser() != null));
                consoleWebBrowser.view();
            }
        } catch (Exception e) {
            System.out.println("viewCameraError:" + e.getMessage());
        } finally {
            System.out.printf("isCameraOnScreen:%b\n", isCameraOnScreen());
            updateCameraItemOnInfoMenu();
        }
    }
    
    /**
     * Checks only the web-view stage; isCameraOnScreen2 checks the browser window.
     */
    public boolean isCameraOnScreen() {
        return ((consoleWebViewStage != null && consoleWebViewStage.isOnScreen()) ? true : false);
    }
    
    public boolean isCameraOnScreen2() {
        return ((consoleWebBrowser != null && consoleWebBrowser.isOnScreen()) ? true : false);
    }
       
    /****************************************************************************************************************************
     * closeCamera-
     ****************************************************************************************************************************/
    
    public void closeCamera() {
       // Closes the stage only if it exists and is on view, then refreshes the menu item.
       if (consoleWebViewStage != null) {
            if (consoleWebViewStage.isOnView()) {
                consoleWebViewStage.closeView();
            }
        }
       updateCameraItemOnInfoMenu();
    }
    
    public void closeCamera2() {
       if (consoleWebBrowser != null) {
            if (consoleWebBrowser.isOnView()) {
                consoleWebBrowser.closeView();
            }
        }
       updateCameraItemOnInfoMenu();
    }
    
    /**
     * Asks the browser window to minimize after msAfter milliseconds instead of closing it. Only
     * the browser variant is handled here.
     */
    public void closeCameraAfter(int msAfter) {
       if (consoleWebBrowser != null) {
            if (consoleWebBrowser.isOnView()) {
                consoleWebBrowser.minimizeViewAfter(msAfter);
            }
        }
       updateCameraItemOnInfoMenu();
    }
    
    /****************************************************************************************************************************
     * checkVoiceMail-
     ****************************************************************************************************************************/
				
    public void checkVoiceMail() {
        
        // Skipped until the table view has been built once, when ConsoleCore.consoleStatus reaches
        // STATUS_UPDATETABLEPANEVIEWDONE.
        if (ConsoleCore.consoleStatus < ConsoleCore.STATUS_UPDATETABLEPANEVIEWDONE) {
            System.out.println("#checkVoiceMail:disabled");
            return;
        }
        
        System.out.println("#checkVoiceMail");

        ConsoleCore.VoiceMail.vmBox = String.valueOf(consoleManager.consoleCore.miInternoFlexible);
        NetAudio na = null;
        try {
         
            int CheckBoxMode      = 0;
            int IsFilterCallerID  = 0;
            
            String _ip = ConsoleCore.VoiceMail.vmIP;
            int _vmBox = consoleManager.consoleCore.miInternoFlexible;
            
            String _encryptedText = ConsoleCore.VoiceMail.vmPass;
            String _privateKeyText = ConsoleCore.VoiceMail.vmPrivateKey;
            String _pass = ConsoleCryptoManager.decryptUsingPass(_encryptedText, _privateKeyText);
            // The decrypted password needs at least six characters. Each of the first six becomes
            // c - '0', so '7' becomes the byte 7; a shorter password throws and is only logged.
            byte[] PassID = new byte[6];
            for (int I=0 ; I < PassID.length ; I++)
               PassID[I] = (byte)(_pass.charAt(I) - '0');
            na = new NetAudio(_ip, _vmBox, PassID);
             // Only the length of the unread-message index array is used, as the message count.
             int msgCount=na.GetUnreadMsgsIndex().length;
             boolean onVacation = na.isOnVacation();
             System.out.println("#msgCount: " + String.valueOf(msgCount) + " (onVacation:"+String.valueOf(onVacation)+")");
             
             // Notifies only on the first check that finds unread messages.
             if (msgCount > 0 && !voicemailNotified) {
                 voicemailNotified = true;
                 showMessageOnSystemTray("Tiene correo de voz: " + String.valueOf(msgCount) + " mensaje(s)");
                 setStatus("Tiene correo de voz: " + String.valueOf(msgCount) + " mensaje(s)");
             }
        } catch (NetAudioHardException e) {
             System.out.println("NetAudioHardException");
             showErrorMessageDialog(ERROR_NETAUDIO_HARDEXCEPTION, e.getMessage());
        } catch (Exception e) {
             System.out.println("ERROR(checkVoiceMail):" + e);
        } finally {
             // The NetAudio connection is closed whether or not the query succeeded.
             if (na != null) na.Close();
        }
    }       
             
    public boolean isMissedCallsAllowed() {
        return allowMissedCalls;
    }
    
    public boolean isRecentCallsAllowed() {
        return allowRecentCalls;
    }

    /**
     * The tracking windows register themselves here so the frame's move handler can reposition
     * them. The argument must be of the cast type or a ClassCastException follows.
     */
    public void setCallbackReferenceTo(JPanel argInstance) {
        consoleTracePane = (ConsoleTracePane) argInstance;
    }
    
    public void setCallbackReferenceToVM(JFrame argInstance) {
        consoleVoiceMailManager = (ConsoleVoiceMailManager) argInstance;
    }
    
    public void setCallbackReferenceToWB(JFrame argInstance) {
        consoleWebBrowser = (ConsoleWebBrowser) argInstance;
    }
    
    /**
     * On move, each tracking window is repositioned and the frame's x and y are stored as strings
     * in ui_preferences. On resize, width and height are stored. updateTablePaneSize reads these
     * back on the next start.
     */
    public void setTrackingPane(JFrame frame) {

        frame.addComponentListener(new ComponentAdapter() {
             public void componentMoved(ComponentEvent e) {

                if (consoleTracePane != null) {
                    consoleTracePane.moveTrackingRelativeTo();
                }
                
                if (consoleVoiceMailManager != null) {
                    consoleVoiceMailManager.moveTrackingRelativeTo();
                }
                
                if (consoleWebBrowser != null) {
                    consoleWebBrowser.moveTrackingRelativeTo();
                }
                
                if (consoleWebViewStage != null) {
                    consoleWebViewStage.moveTrackingRelativeTo();
                }
                
                int _x = ConsoleManager.this.frame.getX();
                int _y = ConsoleManager.this.frame.getY();
                ConsoleCore.ui_preferences.xTablePane = String.valueOf(_x);
                ConsoleCore.ui_preferences.yTablePane = String.valueOf(_y);
                
             }
             public void componentResized(ComponentEvent e) {
                int _height = ConsoleManager.this.frame.getHeight(); // frame
                ConsoleCore.ui_preferences.widthTablePane = String.valueOf(ConsoleManager.this.frame.getWidth());
                ConsoleCore.ui_preferences.heightTablePane = String.valueOf(_height);
             }
         });

    }
	
    public void viewMissedCalls() {

        System.out.println("#viewMissedCalls");

        // readFromPendientes fills call_reg from the missed-call file. Only when it has lines is a
        // ConsoleTracePane opened, after which both call-list menu items are disabled.
        if (consoleManager.readFromPendientes()) {   
            System.out.println("#enableMissedCalls:" + guiCore.enableMissedCalls);

            new ConsoleTracePane(consoleManager).mainImpl();
            disableCallsItemsOnInfoMenu(); // reset info

        } else {
            System.out.println("No tiene llamadas perdidas.\n");
        }
        
    } // viewMissedCalls

    public void viewRecentCalls() {
        
        System.out.println("#viewRecentCalls");

        // Same as viewMissedCalls but for the history file. An empty history shows a message
        // instead.
        if (consoleManager.readFromLLamadas()) {
            new ConsoleTracePane(consoleManager).mainImpl();
            disableCallsItemsOnInfoMenu(); // reset info
        } else {
            showMessage("El Historial no contiene registros.\n");
        }
    
    }
	
    /**
     * Missed calls are preferred; the history opens only when missed calls are not allowed.
     */
    public void ShowSidePane() {

        System.out.println("[SidePane selected].");
        
        boolean allowPane = isMissedCallsAllowed();
        boolean allowHist = isRecentCallsAllowed();
        System.out.println("#allowPane:" + allowPane + "|allowHist:" + allowHist + "|");

        if (allowPane) {
            viewMissedCalls();
        } else if (allowHist) {
            viewRecentCalls();
        }
        
    }
			
    /**************************************************************************************************** 
     * contextualMenu
     ****************************************************************************************************/
    
    class ConsoleContextualMenuFrame extends MouseAdapter {
        private ConsoleManager adaptee;
        ConsoleContextualMenuFrame(ConsoleManager adaptee) {
            this.adaptee = adaptee;
        }
        /**
         * Both press and release are forwarded because, depending on the platform, the popup
         * trigger arrives on one or the other.
         */
        @Override
                public void mousePressed(MouseEvent e) {
            adaptee.this_mousePressed(e);
        }
        @Override
                public void mouseReleased(MouseEvent e)  {
            adaptee.this_mouseReleased(e);
        }
    }
    
    /**
     * Adds a mouse listener to this panel and builds a six-item test menu. ConsoleContextualAction
     * switches on the first character of each label, so every label must keep its leading digit.
     */
    private void loadPopupMenuFrame() throws Exception {
        
            addMouseListener(new ConsoleContextualMenuFrame(this));

            popup = new JPopupMenu();

            JMenuItem menuItem;

            menuItem = new JMenuItem("1 enable");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);
            menuItem = new JMenuItem("2 update");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);        
            menuItem = new JMenuItem("3 disable");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);
            menuItem = new JMenuItem("4 download");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);
            menuItem = new JMenuItem("5 balloon");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);
            menuItem = new JMenuItem("6 test");
            menuItem.addActionListener(new ConsoleContextualAction(this));
            popup.add(menuItem);

    }

    public static void initializePaths() {

        /* initialize paths */
        try {
            if (!ConsoleCore.bStartupAsApplet) {
                // Stand-alone mode takes the classpath root and /resources/ URLs and drops their
                // first six characters, "file:/", so "file:/c:/app/" becomes "c:/app/".
                appURL = ConsoleManager.class.getResource("/").toString();
                appURL = appURL.substring(6); // file:/c:/relative_path... || file:/usr/home/share/...
                resURL = ConsoleManager.class.getResource("/resources/").toString();
                resURL = resURL.substring(6);
            } else {
    	        appURL = ConsoleManagerApplet.appletCodeBase;
                resURL = ConsoleManagerApplet.appletResource;
            }
            // On Linux the leading slash is put back after the cut. Any failure falls back to
            // ConsoleCore's paths.
            if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.LINUX) {
                // file:/ -> /
                appURL = "/" + appURL;
                resURL = "/" + resURL;
            } 
        } catch (Exception e) {
            System.out.println("#e(initPTH):|" + e.getMessage() + "|");
            appURL = ConsoleCore.appURL;
            resURL = ConsoleCore.resURL;
        }

        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD,"#iniPTH:|" + appURL + "|" + resURL + "|");
    }

    /**************************************************************************************************** 
     * <initializeApp>
     ****************************************************************************************************/
		
    public void initializeApp() {
        
        try {
            // openPendientes sets the missed-call menu state before the timer's first tick.
            openPendientes();
            
            setTimer();
            startTimer();

        } catch (Exception e) {
            System.out.println("#e(initializeApp):" + e.getMessage());
        }
        
    }
    
    /**
     * Counts ticks with the camera stage on screen and closes it after the fourth one in a row.
     * Ticks with the camera off screen reset the count.
     */
    public void timerForCamera() {
        
        if (ConsoleCore.ui_behaviour.closeCameraOnScreen) {
            if (isCameraOnScreen()) {
                counterCamera++;
            } else {
                counterCamera = 0;
            } 
            System.out.printf("t%d", counterCamera);
            if (counterCamera > 3) {
                closeCamera();
                counterCamera = 0;
            }            
        }
    }

    public void afterViewEnabled() {
        requestExtInfo();
    } // parent

	/**
	 * Opens ConsoleAppAbout only while aboutBox is null.
	 */
	class AboutAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;

		ConsoleManager cm;

		protected AboutAction(ConsoleManager cm)
		{

			super("AboutAction");
			this.cm = cm;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (aboutBox == null)
			{
				new ConsoleAppAbout(cm);
			}
		}
	}

	/**
	 * Creates the 7-second timer without starting it. The listener runs on the event thread.
	 */
	public void setTimer()
	{
		try
		{
			timer1 = new Timer(7000, new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					System.out.println(":");
					// Extension info is requested on every tick once the view is enabled.
					// requestExtInfo returns at once after its first completed round.
					if ( ConsoleCore.viewEnabled ) {
						afterViewEnabled();
					}
					if ( ConsoleCore.ui_behaviour.setCameraView ) {
						timerForCamera();
					}
					
					// Toggling makes the voicemail and flexible checks run on every second tick.
					// When bIsNexoTKX is set the flag is forced false, so they never run.
					notifyVoiceMail = !notifyVoiceMail;
					if ( ConsoleCore.bIsNexoTKX ) {
						// no chequear el buzón de voz
						notifyVoiceMail = false;
					}
					
					if (notifyVoiceMail)
					{
						if ( ConsoleCore.ui_behaviour.setVoiceMailAutoDetection ) checkVoiceMail();
						checkFlexibles();
					}

					// Every tick clears replyFromLAN at the end, and parserDatagramPacket sets it
					// on each datagram. A tick that finds it still false means no datagram came
					// during the last period, which raises the offline warning once.
					if (ConsoleCore.enableOnOffLineWarnings)
					{
						if ((ConsoleCore.replyFromLAN == false) && (!notifyOnceOffLine))
						{
							notifyOnceOnLine = false;
							notifyOnceOffLine = true;
							ConsoleCore.lastReplyFromLAN = ConsoleCore.replyFromLAN;
							// Icon 3 marks the offline message and icon 1 the online one. The
							// glass pane covers the current module while off line.
							showMessageOnSystemTray("El sistema está operando en modo off-line", 3);
							setGlassPane(consoleManager, consoleManager.currentDemo);
							setStatus( "Consola en modo off-line" );
						}
						else
						if ((ConsoleCore.lastReplyFromLAN == true) && (!notifyOnceOnLine) && (notifyOnceOffLine == true))
						{
							// The online notice needs lastReplyFromLAN true, which
							// parserDatagramPacket copies from replyFromLAN before setting it. So
							// it fires once two datagrams arrive without a tick clearing
							// replyFromLAN between them.
							notifyOnceOnLine = true;
							notifyOnceOffLine = false;
							showMessageOnSystemTray("El sistema está operando en modo on-line", 1);
							removeGlassPane(consoleManager);
							setStatus( "Consola en modo on-line" );
						}
						ConsoleCore.replyFromLAN = false; // espera segundo timer
					}
				}

			});
		}
		catch (Exception e)
		{
			System.out.println("#e(setTimer):" + e.getMessage());
		}
	}

	/**
	 * timer1 is null until setTimer runs; the resulting exception is only logged.
	 */
	public void startTimer()
	{
		try
		{
			timer1.start();
		}
		catch (Exception e)
		{
			System.out.println("#e(startTimer):" + e.getMessage());
		}
	}

	public void stopTimer()
	{
		try
		{
			timer1.stop();
		}
		catch (Exception e)
		{
			System.out.println("#e(stopTimer):" + e.getMessage());
		}
	}

	/**
	 * The loop runs once, testing only slot 0 of nro_internos. When that flexible is 0 and the
	 * socket layer is on, the license and flexible exchange is repeated through loadForm and the
	 * table is rebuilt.
	 */
	public void checkFlexibles()
	{
		int i, iHayFlexibles = 0;
		
		for (i = 0; i < 1; i++)
		{
			if (nro_internos[i].getFlexible() != 0)
			{
				iHayFlexibles = 1;
			}
		}
		if ((iHayFlexibles == 0) && (ConsoleCore.enableSocketLayer))
		{
			System.out.println("#checkFlexibles");
			loadForm();
			updateTablePaneView();
		}
	}

	/**
	 * Builds ConsoleCore.PARAMETERS_MAX slots with keys from ConsoleConfig.Parameter.0.Value on,
	 * all with value "0", and marks the parameters as not updated ("0").
	 */
	public static void initializeParameters()
	{
		int i;
		ConsoleCore.parametersUpdated = "0";
		for (i = 0; i < ConsoleCore.PARAMETERS_MAX; i++)
		{
			ConsoleCore.paramCore[i] = new ConsoleCore.parameters();
			ConsoleCore.paramCore[i].keyText = "ConsoleConfig.Parameter." + String.valueOf(i) + ".Value";
			ConsoleCore.paramCore[i].valueText = "0";
		}
	}

	/**
	 * Creates every per-extension object and clears every rsp flag. It fills the agenda with
	 * placeholder names "Nombre0", "Nombre1" and so on with empty numbers, and zeroes the
	 * missed-call and history counters. Reply handlers and readProps need these objects in place.
	 */
	public void initializeArrays()
	{
		int i;
		consoleCore.nro_callerid = new String("");
		consoleCore.quien_callerid = new String("");

		for (i = 0; i < RSP_MAX; i++)
		{
			rsp[i] = false;
		}
		for (i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
		{
			nro_internos[i] = consoleCore.new base_flexibles();
			elementos[i] = consoleCore.new elements();
			ConsoleCore.infoCore[i] = consoleCore.new elements(); // info core
			prog_internos[i] = consoleCore.new estados();
		}
		for (i = 0; i < ConsoleCore.AGENDA_MAX; i++)
		{
			consoleCore.Agenda[i] = consoleCore.new address_book();
			consoleCore.Agenda[i].nombre = "Nombre" + String.valueOf(i);
			consoleCore.Agenda[i].numero = "";
		}
		
		// Both agendas start as not found. processAgendaGeneral clears these flags when their
		// parts arrive.
		consoleCore.bMustRequestAgenda = true;
		consoleCore.bAgendaGeneralNotFound = true;
		consoleCore.bAgendaIndividualNotFound = true;

		consoleCore.nPendientes = 0; // registro pendientes
		consoleCore.nRegistroLLamadas = 0; // index registro llamadas

		consoleCore.bHistoryOverflowAlert = false; // aviso visual
		consoleCore.nInternosEquipados = 0;
	}

	/**
	 * Starts the socket client thread. bSocketLayer is used only in the trace line.
	 */
	public void createSocketClient()
	{
		boolean bSocketLayer = ConsoleCore.ui_behaviour.setProxyServerOnStartup;
		socketClient = new ConsoleSocketClient(this);
		socketClient.start();
		ConsoleCore.TraceInfo.trace(3, "#setCLT:<started|NPS:"+bSocketLayer+"|NLS:"+ConsoleCore.License.LicenseServerAddress+">");
	}

	/**
	 * Maps an error code to its user text. Unknown codes fall to the default. Texts use \n breaks,
	 * or <br/> for the two EHTML codes.
	 */
	public static String getErrorText(int nroError)
	{
		String errorStr;

		switch (nroError)
		{
		case ERROR_UNSPECIFIED:
			errorStr = "Error no especificado";
			break;
		case ERROR_NO_HANDLES:
			errorStr = "No more handles";
			break;
		case ERROR_NO_MORE_CALLBACKS:
			errorStr = "No more callbacks";
			break;
		case ERROR_NULL_ARGUMENT:
			errorStr = "Argument cannot be null";
			break;
		case ERROR_INVALID_ARGUMENT:
			errorStr = "Argument not valid";
			break;
		case ERROR_INVALID_RANGE:
			errorStr = "Index out of bounds";
			break;
		case ERROR_CANNOT_BE_ZERO:
			errorStr = "Argument cannot be zero";
			break;
		case ERROR_CANNOT_GET_ITEM:
			errorStr = "Cannot get item";
			break;
		case ERROR_CANNOT_GET_SELECTION:
			errorStr = "Cannot get selection";
			break;
		case ERROR_CANNOT_CREATE_SOCKET:
			errorStr = "Imposible crear el socket.\nPuede existir otra instancia\nactiva de esta aplicación o\nestá desconectado de la red.\n";
			break;
		case ERROR_CANNOT_GET_ITEM_HEIGHT:
			errorStr = "Cannot get item height";
			break;
		case ERROR_CANNOT_GET_TEXT:
			errorStr = "Cannot get text";
			break;
		case ERROR_CANNOT_SET_TEXT:
			errorStr = "Cannot set text";
			break;
		case ERROR_ITEM_NOT_ADDED:
			errorStr = "Item not added";
			break;
		case ERROR_ITEM_NOT_REMOVED:
			errorStr = "Item not removed";
			break;
		case ERROR_HOST_UNKNOWN:
			errorStr = "Server IP no reconocido";
			break;
		case ERROR_SOCKET_SENDING:
			errorStr = "Error de comunicación\nError socket transmitiendo datos";
			break;
		case ERROR_FILE_NOT_FOUND:
			errorStr = "No se puede hallar el archivo especificado";
			break;
		case ERROR_PROPERTIES_NOT_FOUND:
			errorStr = "No se puede hallar el archivo de configuración:\ninternos.props\n\n";
			break;
		case ERROR_PARAMETERS_NOT_FOUND:
			errorStr = "No se puede hallar el archivo de parámetros.\nReconfigure sus opciones desde la solapa\n<Config> para esta actualización o ingrese\nal modo config off-line desde el inicio.\n";
			break;
		case ERROR_PHONEBOOK_NOT_FOUND:
			errorStr = "No se puede hallar el archivo de agenda";
			break;
		case ERROR_RESOURCES_NOT_FOUND:
			errorStr = "No se puede hallar el archivo de recursos";
			break;
		case ERROR_MYNUMBER_NOT_FOUND:
			errorStr = "El número o la configuración\ndel interno no es válida.";
			break;
		case ERROR_REMOTE_CONNECTION_ABORTED:
			errorStr = "Imposible establecer la conexión a Internet";
			break;
		case ERROR_REMOTE_CONNECTION_INVALID_URL:
			errorStr = "La dirección URL no es válida";
			break;
		case ERROR_REMOTE_CONNECTION_READING:
			errorStr = "Falla la transferencia de datos a través de Internet";
			break;
		case ERROR_PREFERENCES_NOT_FOUND:
			errorStr = "No se puede hallar el archivo de preferencias";
			break;
		case ERROR_PREFERENCES_WRITING:
			errorStr = "No se puede escribir el archivo de preferencias";
			break;
		case ERROR_FAILED_LOAD_LIBRARY:
			errorStr = "Imposible cargar biblioteca de funciones";
			break;
		case ERROR_NOT_IMPLEMENTED:
			errorStr = "Funcionalidad no implementada en esta plataforma";
			break;
		case ERROR_FAILED_EXEC:
			errorStr = "Falla la ejecución de un proceso (runnable)";
			break;
		case ERROR_NETWORK_NOT_FOUND:
			errorStr = "Imposible acceder a la red de área local (LAN)";
			break;
		case ERROR_NETCARD_NOT_FOUND:
			errorStr = "Imposible acceder a la placa de red\nZentra Ethernet & Publicity (NEP)\nó al servidor interfase de red\nZentra Proxy Server (NPS).\n\nVerificar las conexiones de red\ny la configuración del firewall:\ndebe estar habilitado el puerto 1919\n";
			break;
		case ERROR_LICENSE_NOT_FOUND:
			errorStr = "No hay licencia disponible para esta terminal";
			break;
		case ERROR_LICENSESERVER_NOT_FOUND:
			errorStr = "No hay servidor de licencias disponible";
			break;
		case ERROR_CANNOT_BIND_SOCKET:
			errorStr = "Se detectó otra instancia\nde esta aplicación: Zentra ConsolaVirtual\nu otro componente de software\nque utiliza el mismo socket.\n\nSi el NPS está activo en este equipo\nconfigure su dirección IP como estática,\ningresando en modo off-line.\n\nVerifique los procesos en ejecución\ndesde el Administrador de tareas\ndel sistema operativo.\n";
			break;
		case ERROR_PBX_CONFIGURATION1:
			errorStr = "La central detectada: Zentra Tekna 12.96,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case ERROR_PBX_CONFIGURATION2:
			errorStr = "La central detectada: Zentra SLX 24 | Selenia 8.24,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case ERROR_NETAUDIO_HARDEXCEPTION:
			errorStr = "VoiceMail (hard exception):\n";
			break;
		case ERROR_NETWORK_SERVICES_UNAVAILABLE:
			errorStr = "Imposible acceder a los servicios\nde red en este equipo.\nVerifique el dispositivo de red\ny las conexiones asociadas.";
			break;
		case ERROR_PBX_CONFIGURATION3:
			errorStr = "La central detectada: Zentra AVIU 4.12,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case ERROR_PBX_CONFIGURATION_UNKNOWN:
			errorStr = "La central detectada: desconocida,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case ERROR_CONFIGURATION_NOT_ALLOWED:
			errorStr = "Esta opción de configuración\nestá disponible sólo en línea.\n";
			break;
		case ERROR_PBX_CONFIGURATION4:
			errorStr = "La central detectada: Zentra CIO 144,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case ERROR_RESOURCE_NOT_FOUND:
			errorStr = "No se encuentra el recurso\ncorrespondiente al parámetro\nde configuración indicado.\n\nVerificar la versión del archivo\nde recursos instalado:\nconsole.properties (bundle).\n";
			break;
		case EHTML_MYNUMBER_NOT_FOUND:
			errorStr = "El número o la configuración<br/>del interno no es válida.<br/><br/>";
			break;
		case EHTML_CANNOT_BIND_SOCKET:
			errorStr = "Se detectó otra instancia<br/>de esta aplicación: Zentra ConsolaVirtual<br/>u otro componente de software<br/>que utiliza el mismo socket.<br/><br/>Si el NPS está activo en este equipo<br/>configure su dirección IP como estática,<br/>ingresando en modo off-line.<br/><br/>Verifique los procesos en ejecución<br/>desde el Administrador de tareas<br/>del sistema operativo.<br/>";
			break;
		default:
			errorStr = "Error no reconocido";
		}
		return errorStr;
	}

	/**
	 * Only configuration errors 39 and 43 change state: the parser is muted and the timer stopped,
	 * so no more replies or ticks produce messages.
	 */
	public void actionOnActivity(int errorCode)
	{
		System.out.println("##actionOnActivity");
		switch (errorCode)
		{
		case ERROR_PBX_CONFIGURATION1:
		case ERROR_PBX_CONFIGURATION3:
			// dejar de generar mensajes
			System.out.println("##stop_timers");
			ignoreSocket = true;
			stopTimer();
			break;
		default:
			/*
			 * nothing to do on this event
			 */
			break;
		}
	}

	/**
	 * Switches the global look and feel to the system one before showing the dialog. The text from
	 * ConsoleCore.errorExt is inserted when it is not empty. Afterwards recoveryMode is set to the
	 * opposite of unrecoverableError.
	 */
	public void showErrorDialog(int errorCode)
	{
		String errorStr;
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			actionOnActivity(errorCode);
			errorStr = getErrorText(errorCode) + "\n[ErrorCode:" + errorCode + "]\n";
			if (!ConsoleCore.errorExt.isEmpty()) {
				errorStr = getErrorText(errorCode) + "\n" + ConsoleCore.errorExt + "\n\n[ErrorCode:" + errorCode + "]\n";
			}
			System.out.println("##error_code:|" + errorCode + "|");
			JOptionPane.showMessageDialog(getDemoPanel(), errorStr, getString("ConsoleManager.ErrorDialog.Title"), JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e)
		{
			System.out.println("_error:" + e.getMessage());
		}
		if (ConsoleCore.unrecoverableError)
		{
			ConsoleCore.recoveryMode = false;
		}
		else
		{
			ConsoleCore.recoveryMode = true;
		}
		System.out.println("##recoveryMode:|" + ConsoleCore.recoveryMode + "|");
	}

	/**
	 * extCode is appended directly after the code's text, e.g. code 41 gives "VoiceMail (hard
	 * exception):\n" followed by the exception message.
	 */
	public void showErrorMessageDialog(int errorCode, String extCode)
	{
		String errorStr;
		errorStr = getErrorText(errorCode) + extCode + "\n[ErrorCode:" + errorCode + "]\n";
		JOptionPane.showMessageDialog(getDemoPanel(), errorStr, getString("ConsoleManager.ErrorDialog.Title"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Both mouse handlers delegate to showPopupMenu, which opens the test menu only on a popup
	 * trigger.
	 */
	public void this_mousePressed(MouseEvent e)
	{
		ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE, "this_mousePressed");
		showPopupMenu(e);
	}

	public void this_mouseReleased(MouseEvent e)
	{
		ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE, "this_mouseReleased");
		showPopupMenu(e);
	}

	public void initializePopupMenuFrame()
	{
		try
		{
			loadPopupMenuFrame();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * popup is built only by loadPopupMenuFrame, which showConsoleManager calls.
	 */
	private void showPopupMenu(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Centers a given window.
	 * 
	 * @param window the window to be centered.
	 */
	public static void centerOnScreen(Window window)
	{
		// Centres on the environment's centre point but keeps the top-left corner inside the
		// usable area. With the centre at y = 384, a 600-pixel-high window starts at y = 84, while
		// a 900-pixel one would start at -66 and is clamped to maxBound.y.
		Point centerPt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

		Rectangle maxBound = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		int topLeftX = Math.max(centerPt.x - Math.round(window.getWidth() / 2f), maxBound.x);
		int topLeftY = Math.max(centerPt.y - Math.round(window.getHeight() / 2f), maxBound.y);

		window.setLocation(new Point(topLeftX, topLeftY));
	}

	public void invokeConsoleDownloadManager()
	{
		System.out.println("invokeConsoleDownloadManager");
	}

	public void invokeConsoleWorker()
	{
		new ConsoleWorker();
	}

	/**
	 * Replaces modelessDialog with a new dialog showing the animated process image above the info
	 * text as HTML. The Close button hides and disposes it.
	 */
	public void startModelessDialog(String title, String info)
	{
		modelessDialog = new JDialog(getFrame(), title);
		URL urlImage = getClass().getResource("/resources/images/process/p01.gif");
		String imgSrc = "<img src=\"" + urlImage + "\" >";
		String html = "<html>" + imgSrc + "<br>" + info + "</html>";
		JLabel messageText = new JLabel(html);

		messageText.setHorizontalAlignment(SwingConstants.CENTER);
		messageText.setFont(messageText.getFont().deriveFont(Font.PLAIN, 12));

		//
		// BoxLayout for button panel.
		//
		JButton button1 = new JButton("Close");
		button1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				modelessDialog.setVisible(false);
				modelessDialog.dispose();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(button1);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

		//
		// Main panel of modeless dialog, border layout.
		//
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(messageText, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.PAGE_END);
		mainPanel.setOpaque(true);
		modelessDialog.setContentPane(mainPanel);

		int dialogWidth = ConsoleCore.ConsoleModelessDialog_WIDTH;
		int dialogHeight = ConsoleCore.ConsoleModelessDialog_HEIGHT;
		modelessDialog.setSize(new Dimension(dialogWidth, dialogHeight));
		// frame is null in applet mode; setLocationRelativeTo(null) then centres the dialog on the
		// screen.
		modelessDialog.setLocationRelativeTo(frame);
		modelessDialog.setVisible(true);
	}

	/**
	 * Rebuilds only the label panel, without the Close button panel, so after an update the dialog
	 * is closed through stopModelessDialog or the window controls.
	 */
	public void updateModelessDialog(String info)
	{
		if (modelessDialog != null)
		{
			URL urlImage = getClass().getResource("/resources/images/process/p01.gif");
			String imgSrc = "<img src=\"" + urlImage + "\" >";
			String html = "<html>" + imgSrc + "<br>" + info + "</html>";
			JLabel messageText = new JLabel(html);
			messageText.setHorizontalAlignment(SwingConstants.CENTER);
			messageText.setFont(messageText.getFont().deriveFont(Font.PLAIN, 12));
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(messageText, BorderLayout.CENTER);
			mainPanel.setOpaque(true);
			modelessDialog.setContentPane(mainPanel);
		}
	}

	public void stopModelessDialog()
	{
		if (modelessDialog != null)
		{
			modelessDialog.setVisible(false);
			modelessDialog.dispose();
		}
	}

	/**
	 * Builds the HTML offer from the remote version and build. They are copied into
	 * ConsoleCore.Version only when remoteInfoAvailable is set.
	 */
	public void updateApplicationSoftwareInformation(ConsoleAuthorizationManager consoleAuthorizationManager)
	{
		remoteUpdateInfo = new String();
		remoteUpdateInfo = "<html>" + "<br>" + "Actualización disponible (ZentraServer)" + "<br>" + "Versión: "
				+ consoleAuthorizationManager.remoteVersion + "<br>" + "Build: " + consoleAuthorizationManager.remoteBuild
				+ "<br><br>" + "Pulse <b>Aceptar</b> para comenzar el proceso." + "<br>";
		if (consoleAuthorizationManager.remoteInfoAvailable)
		{
			System.out.println("remoteInfoAvailable");
			ConsoleCore.Version.RemoteVersion = consoleAuthorizationManager.remoteVersion;
			ConsoleCore.Version.RemoteBuild = consoleAuthorizationManager.remoteBuild;
		}
	}

	/**
	 * Creates a ConsoleAuthorizationManager on the event thread.
	 */
	public void execute()
	{
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new ConsoleAuthorizationManager(consoleManager);
			}
		});
	}

	/**
	 * Shows the current version beside remoteUpdateInfo. The placeholder is stored before the
	 * ConsoleAuthorizationManager is constructed, and the dialog is built afterwards, so any text
	 * the manager sets through updateApplicationSoftwareInformation during construction is the one
	 * shown.
	 */
	public void updateApplicationSoftware()
	{
		URL urlImage = getClass().getResource("/resources/images/process/p01.gif");
		String imgSrc = "<img src=\"" + urlImage + "\" >";
		String softwareInformation = "Software actual" + "<br>" + "Versión: " + ConsoleCore.Version.ConsoleManager
				+ "<br>" + "Build: " + ConsoleCore.Version.ConsoleBuild;
		String html = "<html>" + imgSrc + "<br>" + softwareInformation + "</html>";
		remoteUpdateInfo = new String(
				"<html><center><i>Buscando actualización...</i></center></html>");
		@SuppressWarnings("unused")
		ConsoleAuthorizationManager consoleAuthorizationManager = new ConsoleAuthorizationManager(this);
		JPanel mainPanel = new JPanel(new GridLayout(2, 1));
		mainPanel.setBorder(BorderFactory.createTitledBorder("Actualización de software"));
		JPanel upSubPanel = new JPanel(new GridLayout(1, 2));
		JPanel dnSubPanel = new JPanel(new GridLayout(1, 1));
		upSubPanel.add(new JLabel(html));
		dnSubPanel.add(new JLabel(remoteUpdateInfo));
		mainPanel.add(upSubPanel);
		mainPanel.add(dnSubPanel);
		Object message[] = new Object[1];
		message[0] = mainPanel;
		String[] options = {
				"Aceptar",
				"Cancelar" };
		int resultado = JOptionPane.showOptionDialog(getDemoPanel(), message, "Actualización de software",
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// "Aceptar" is option 0, equal to YES_OPTION, and starts the download worker. "Cancelar"
		// (1) and closing the dialog (-1) do nothing.
		switch (resultado)
		{
		case JOptionPane.YES_OPTION:
			showMessageOnSystemTray("El sistema está descargando una actualización.\nEspere que se complete la operación\npara aplicarla y luego reiniciar.");
			invokeConsoleWorker();
			break;
		case JOptionPane.NO_OPTION:
			if (ConsoleCore.bStartupAsApplet)
			{
				/*
				 * do nothing
				 */
			}
			break;
		}
	}

	public void showPlatformDialog()
	{
		ConsolePlatformPane dialog = new ConsolePlatformPane(getFrame());
		centerDialog(dialog);
		dialog.setVisible(true);
		ConsoleCore.bPlatformDialogVisible = true;
	}

	/**
	 * Fills the parameter rows from the current state first, so the dialog shows live values.
	 */
	public void showParametersDialog()
	{
		setParametersDialog();
		ConsoleDialogParameters dialog = new ConsoleDialogParameters(getFrame());
		centerDialog(dialog);
		dialog.setVisible(true);
		ConsoleCore.bParametersDialogVisible = true;
	}

	public void showAboutDialog()
	{
		new AboutAction(consoleManager).actionPerformed(null);
	}

	public void debugFunctionTest()
	{
		//
		// for debug purpose only
		//
		System.out.println("debugFunctionTest");
	}

	public void debugFunctionTest05()
	{
		//
		// for debug purpose only
		//
		removeGlassPane(this);
	}

	/**
	 * getDateTime yields "yyyy/MM/dd,HH:mm:ss", so characters 0 to 9 are the date, index 10 is the
	 * comma and 11 to 18 are the time.
	 */
	public void debugFunctionTest06()
	{
		//
		// for debug purpose only
		//
		String dateAndTime = getDateTime();
		String date = dateAndTime.substring(0, 10);
		String time = dateAndTime.substring(11, 19);
		System.out.println("|"+date+"|"+time+"|");
	}
	
	/**
	 * Public wrappers around the private glass-pane methods, always applied to the static
	 * consoleManager.
	 */
	public void setGlassPaneOnPanel()
	{
		setGlassPane( consoleManager, consoleManager.currentDemo );
	}

	public void removeGlassPaneOfPanel()
	{
		removeGlassPane( consoleManager );
	}

	/*
	 * Inserta un GlassPane transparente y sensible sobre un panel de tabulación que se muestra la desactivación
	 * de los controles en ese panel. Se activa/opera en modo OFF-LINE de la consola o central.
	 */
	private void setGlassPane( ConsoleManager cm, ConsoleModule module )
	{
		if (cm == null) {
			return;
		}
		if (module == null) {
			return;
		}
		// Only after startup (viewEnabled); offline ticks before that leave the panel uncovered.
		if (ConsoleCore.viewEnabled) {
			try
			{
				glassPane = new ConsoleGlassPane();
				// Adding the module to the glass pane moves it out of its tab panel, since a Swing
				// component has only one parent.
				glassPane.add( module );
				
				int x = 0;
				int y = 0;
				int width  = getWidth();
				int height = getHeight();
				// This setBounds applies to the ConsoleManager itself, keeping its current size at
				// origin 0,0.
				setBounds( x, y, width, height );
				ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#glassPane:|x="+x+"|y="+y+"|w="+width+"|h="+height+"|");
				// Index 0 puts the glass pane at the front of the child list, which Swing paints
				// on top of the other children.
				cm.add( glassPane, 0 );
				glassPane.setBounds( cm.getBounds() );
				cm.validate();
				cm.repaint();
			}
			catch (Exception e)
			{
				System.out.println("#e(setGlassPane):"+e.getMessage());
			}
		}
	}	// ToggleButtonToolBar


    /**
     * Removes the most recently created glass pane, if any, and relays out the given panel.
     */
    private void removeGlassPane(ConsoleManager m) {
        if(glassPane != null) {
            m.remove(glassPane);
        }
        m.validate();
        m.repaint();
    }	// removeGlassPane


    /**
     * Both methods set the drag-and-drop flag and then put pane 1 (the agenda tree) back into its
     * tab.
     */
    public void enableDragAndDropPhoneBook() {

        ConsoleCore.ui_behaviour.setDragAndDropAgenda = true;
        consoleManager.loadPane1();
    }	// enableDragAndDrop


    public void disableDragAndDropPhoneBook() {

        ConsoleCore.ui_behaviour.setDragAndDropAgenda = false;
        consoleManager.loadPane1();
    }	// disableDragAndDrop


    public void sortPhoneBook() {

        ((ConsoleTreePane) demo1).sortPhoneBook();

    }	// sortPhoneBook

    ////////////////////////// Console Window Manager //////////////////////////

    private void consolePaneStateChanged(WindowEvent e) {

        // On iconify the frame is also hidden when the platform value is WINDOWS_XP, and the
        // status bar is reset. Any other state change makes the frame visible.
        if (e.getNewState() == Frame.ICONIFIED) {

            // Checks platform and hides the main frame

            if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
                getFrame().setVisible(false);
            }
            // Updates the status bar
            setStatus("Esperando comando...");
        }else{
            getFrame().setVisible(true);
        }
    }	// consolePaneStateChanged


    /**
     * Turns on look-and-feel decorations for frames and dialogs before any is created, then builds
     * the first console on the default screen. That constructor does all the startup work.
     */
    public static void main(String[] args) {

        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        consoleManager = new ConsoleManager(null, GraphicsEnvironment
                .getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration());
    }	// main


    ////////////////////////// Menubar ////////////////////////////////////////

    public void updateMenuBar() {

        // Showing the menu bar also re-applies the camera item's enabled state.
        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#updMBR:|" + consoleShowMenuBar + "|");

        try {
            if (consoleShowMenuBar) {
                menuBar.setVisible(true);
                enableCameraItemOnInfoMenu();
                invalidate();
            } else {
                menuBar.setVisible(false);
            }
        } catch (Exception x) { System.out.println("e(updateMenuBar):"+x.getMessage()); }

    }	// updateMenuBar


    ////////////////////////// Statusbar //////////////////////////////////////

    public void updateStatusBar() {

        if (consoleShowStatusBar) {
            statusBarField.setVisible(true);
        } else {
            statusBarField.setVisible(false);
            invalidate();
        }

    }	// updateStatusBar


    ////////////////////////// Linebar ////////////////////////////////////////

    public void updateLineBar() {

        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#updLBR:|" + consoleShowLineBar + "|");

        if (consoleShowLineBar) {
            linebarPanel.setVisible(true);

        } else {
            linebarPanel.setVisible(false);
            invalidate();
        }

    }	// updateLineBar


    ////////////////////////// Toolbar ////////////////////////////////////////

    public void updateToolBar() {

        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#updTBR:|" + consoleShowToolBar + "|");

        if (consoleShowToolBar) {
            toolbarPanel.setVisible(true);

        } else {
            toolbarPanel.setVisible(false);
        }

    }	// updateToolBar


    /**
     * Maps consoleTabPlacement 0 to 3 onto TOP, LEFT, BOTTOM and RIGHT; other values change
     * nothing.
     */
    public void updateTabbedPane() {

        switch (consoleTabPlacement) {
            case 0: {
                tabbedPane.setTabPlacement(JTabbedPane.TOP);
                break;
            }
            case 1: {
                tabbedPane.setTabPlacement(JTabbedPane.LEFT);
                break;
            }
            case 2: {
                tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
                break;
            }
            case 3: {
                tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
                break;
            }
        }
    }


    /**
     * Order matters here. Group names are read before createMenus builds the group menu, the line
     * buttons use the EXTERNOS_MAX that getConfigPBX already set, and the tab panels must exist
     * before preloadFirstPane calls setPane.
     */
    public void initializePaneComponents(){

        //////////////////////// Main Window Components ///////////////////////

        top = new JPanel();
        top.setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);

        // MenuBar Declaration, Menu Declaration and Menu Items Declaration

        loadGroupInfo();
        menuBar = createMenus();
        top.add(menuBar, BorderLayout.NORTH);
        updateMenuBar();

        // PopupMenu Declaration

        popupMenu = createPopupMenu();

        // Linebar

        linebarPanel = new LineBarPanel();
        linebarPanel.setLayout(new BorderLayout());
        linebar = new ToggleButtonLineBar();
        linebarPanel.add(linebar, BorderLayout.CENTER);
        top.add(linebarPanel, BorderLayout.SOUTH);
        // Each bar panel listens to its own container events.
        linebarPanel.addContainerListener(linebarPanel);
        createLineBarButtons();
        updateLineBar();

        ConsoleCore.consoleStatus = ConsoleCore.STATUS_LINEBARUPDATED;
        showConsoleStatus();

        // Toolbar

        toolbarPanel = new ToolBarPanel();
        toolbarPanel.setLayout(new BorderLayout());
        toolbar = new ToggleButtonToolBar();
        toolbarPanel.add(toolbar, BorderLayout.CENTER);
        top.add(toolbarPanel, BorderLayout.CENTER);
        toolbarPanel.addContainerListener(toolbarPanel);
        createToolBarButtons();
        updateToolBar();

        //////////////////////// Main Window Panes ///////////////////////

        // Tabbed Pane
        tabbedPane = new JTabbedPane();
        add(tabbedPane, BorderLayout.CENTER);
        // The listener sits on the model, so selections made from code and by clicks both load the
        // matching pane.
        tabbedPane.getModel().addChangeListener( new TabListener() );

        //status bar
        statusBarField = new JTextField("Consola inicializada");
        statusBarField.setEditable(false);
        add(statusBarField, BorderLayout.SOUTH);
        updateStatusBar();

        // Components for Consolepane(1)
        consolePanel = new JPanel();
        consolePanel.setLayout(new BorderLayout());
        consolePanel.setBorder(new EtchedBorder());
        // Tab 0 holds the table and tabs 1 to 3 the tree, option and viewer modules. The fifth tab
        // is added only when showControlColumn is set.
        tabbedPane.addTab(getString("ConsoleTabbedPane.Label1"), null,consolePanel,getString("ConsoleTabbedPane.Tooltip1"));

        // Components for Consolepane(2)
        cnxViewPane2 = new JPanel();
        cnxViewPane2.setLayout(new BorderLayout());
        cnxViewPane2.setBorder(new EtchedBorder());
        tabbedPane.addTab(getString("ConsoleTabbedPane.Label2"), null,cnxViewPane2,getString("ConsoleTabbedPane.Tooltip2"));

        // Components for Consolepane(3)
        cnxViewPane3 = new JPanel();
        cnxViewPane3.setLayout(new BorderLayout());
        cnxViewPane3.setBorder(new EtchedBorder());
        tabbedPane.addTab(getString("ConsoleTabbedPane.Label3"), null,cnxViewPane3,getString("ConsoleTabbedPane.Tooltip3"));

        // Components for Consolepane(4)
        cnxViewPane4 = new JPanel();
        cnxViewPane4.setLayout(new BorderLayout());
        cnxViewPane4.setBorder(new EtchedBorder());
        tabbedPane.addTab(getString("ConsoleTabbedPane.Label4"), null,cnxViewPane4,getString("ConsoleTabbedPane.Tooltip4"));

        // Components for Consolepane(5)
        System.out.println("#setRPT:|" + ConsoleCore.ui_behaviour.showControlColumn + "|");
        if (ConsoleCore.ui_behaviour.showControlColumn) addViewPaneTab();

        updateTabbedPane();

    }	// initializePaneComponents


    /**
     * Appends the fifth tab; cnxViewPane5 is replaced by a new panel each time.
     */
    public void addViewPaneTab()
    {
        cnxViewPane5 = new JPanel();
        cnxViewPane5.setLayout(new BorderLayout());
        cnxViewPane5.setBorder(new EtchedBorder());
        tabbedPane.addTab(getString("ConsoleLoggerPane.name"), null,cnxViewPane5,"Reporte de servicios");
    }	// addViewPaneTab


    /**
     * Removes by index 4, the position addViewPaneTab's tab takes after the four fixed tabs.
     */
    public void removeViewPaneTab()
    {
        tabbedPane.remove( 4 );
    }	// removeViewPaneTab


    /**
     * Static access through the singleton, so consoleManager must already be set.
     */
    public static String getResourceString(String nm) {

        return consoleManager.getString(nm);
    }	// getResourceString



    /**
     * Builds every menu inside one try; an exception stops the rest and returns the bar built so
     * far. The look-and-feel, theme, mode and group menus are added only while numSSs is 0, i.e.
     * for the first console.
     */
    public JMenuBar createMenus() {

        JMenuBar mb = new JMenuBar();
        JMenu m = null;

        try{
            //////// InfoMenu Declaration //////////////////////////////////////

            mb.getAccessibleContext().setAccessibleName(
                    getString("MenuBar.accessible_description"));
            infoMenu = mb.add(new JMenu(getString("InfoMenu.info_label")));
            infoMenu.setMnemonic(getMnemonic("InfoMenu.info_mnemonic"));
            infoMenu.getAccessibleContext().setAccessibleDescription(
                    getString("InfoMenu.accessible_description"));

            // The missed-call and history items start with guiCore's flags.
            // enableMissedCallsOnInfoMenu later keeps only one of them enabled.
            infoMenuItem[1] = createMenuItem(infoMenu, "InfoMenu.missed_label", "InfoMenu.missed_mnemonic", "InfoMenu.missed_accessible_description", new InfoMissedAction( this ));
            infoMenuItem[1].setEnabled( guiCore.enableMissedCalls );

            infoMenuItem[2] = createMenuItem(infoMenu, "InfoMenu.history_label", "InfoMenu.history_mnemonic", "InfoMenu.history_accessible_description", new InfoHistoryAction( this ));
            infoMenuItem[2].setEnabled( guiCore.enableRecentCalls );

            infoMenu.addSeparator();
            infoMenuItem[3] = createMenuItem(infoMenu, "InfoMenu.message_label", "InfoMenu.message_mnemonic", "InfoMenu.message_accessible_description", new InfoMessageAction( this ));

            infoMenu.addSeparator();
            infoMenuItem[4] = createMenuItem(infoMenu, "InfoMenu.voicemail_label", "InfoMenu.voicemail_mnemonic", "InfoMenu.voicemail_accessible_description", new InfoVoiceMailAction( this ));
            infoMenuItem[5] = createMenuItem(infoMenu, "InfoMenu.camera_label", "InfoMenu.camera_mnemonic", "InfoMenu.camera_accessible_description", new InfoCameraAction( this ));



            //////// ControlMenu Declaration ///////////////////////////////////

            m = mb.add(new JMenu(getString("FileMenu.file_label")));
            m.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
            m.getAccessibleContext().setAccessibleDescription(
                    getString("FileMenu.accessible_description"));

            controlMenuItem[0] = createMenuItem(m, "FileMenu.minimize_label", "FileMenu.minimize_mnemonic", "FileMenu.minimize_accessible_description", new MinimizeAction( this ));
            m.addSeparator();
            controlMenuItem[1] = createMenuItem(m, "FileMenu.about_label", "FileMenu.about_mnemonic", "FileMenu.about_accessible_description", new AboutAction( this ));
            controlMenuItem[2] = createMenuItem(m, "FileMenu.platform_label", "FileMenu.platform_mnemonic", "FileMenu.platform_accessible_description", new PlatformAction( this ));
            controlMenuItem[3] = createMenuItem(m, "FileMenu.config_label", "FileMenu.config_mnemonic", "FileMenu.config_accessible_description", new ConfigAction( this ));
            m.addSeparator();
            controlMenuItem[4] = createMenuItem(m, "FileMenu.update_label", "FileMenu.update_mnemonic", "FileMenu.update_accessible_description", new UpdateAction( this ));

            //////// LAFMenu Declaration ////////////////////////////////////////////////////

            if (numSSs == 0 ) {

                lafMenu = mb.add(new JMenu(getString("LafMenu.laf_label")));
                lafMenu.setMnemonic(getMnemonic("LafMenu.laf_mnemonic"));

                lafMenu.getAccessibleContext().setAccessibleDescription(
                        getString("LafMenu.laf_accessible_description"));

                // Each item is enabled only when its class loads and reports itself supported, and
                // is selected when it equals currentLookAndFeel.
                createLafMenuItem(lafMenu, "LafMenu.java_label",
                        "LafMenu.java_mnemonic",
                        "LafMenu.java_accessible_description",
                        "javax.swing.plaf.metal.MetalLookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("javax.swing.plaf.metal.MetalLookAndFeel"));

                createLafMenuItem(lafMenu, "LafMenu.mac_label",
                        "LafMenu.mac_mnemonic",
                        "LafMenu.mac_accessible_description",
                        "com.sun.java.swing.plaf.mac.MacLookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("com.sun.java.swing.plaf.mac.MacLookAndFeel"));

                createLafMenuItem(lafMenu, "LafMenu.motif_label",
                        "LafMenu.motif_mnemonic",
                        "LafMenu.motif_accessible_description",
                        "com.sun.java.swing.plaf.motif.MotifLookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("com.sun.java.swing.plaf.motif.MotifLookAndFeel"));

                createLafMenuItem(lafMenu, "LafMenu.windows_label",
                        "LafMenu.windows_mnemonic",
                        "LafMenu.windows_accessible_description",
                        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"));

                createLafMenuItem(lafMenu, "LafMenu.gtk_label",
                        "LafMenu.gtk_mnemonic",
                        "LafMenu.gtk_accessible_description",
                        "com.sun.java.swing.plaf.gtk.GTKLookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"));

                createLafMenuItem(lafMenu, "LafMenu.substance_label",
                        "LafMenu.substance_mnemonic",
                        "LafMenu.substance_accessible_description",
                        "org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel")
                        .setSelected(
                                isLookAndFeelSelected("org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel"));

                //============== Themes ========================================================

                themesMenu = mb.add(new JMenu(getString("ThemesMenu.themes_label")));

                themesMenu.setMnemonic(getMnemonic("ThemesMenu.themes_mnemonic"));

                themesMenu.getAccessibleContext().setAccessibleDescription(
                        getString("ThemesMenu.themes_accessible_description"));


                /* Add themes */

                // Select first option

                createThemesMenuItem(themesMenu, "ThemesMenu.default_label",
                        "ThemesMenu.default_mnemonic",
                        "ThemesMenu.default_accessible_description",
                        new DefaultMetalTheme()).setSelected(true);


                // Other themes options

                createThemesMenuItem(themesMenu, "ThemesMenu.aqua_label", "ThemesMenu.aqua_mnemonic", "ThemesMenu.aqua_accessible_description", new ConsoleTheme01());

                createThemesMenuItem(themesMenu, "ThemesMenu.charcoal_label", "ThemesMenu.charcoal_mnemonic", "ThemesMenu.charcoal_accessible_description", new ConsoleTheme02());

                createThemesMenuItem(themesMenu, "ThemesMenu.contrast_label", "ThemesMenu.contrast_mnemonic", "ThemesMenu.contrast_accessible_description", new ConsoleTheme03());

                createThemesMenuItem(themesMenu, "ThemesMenu.emerald_label", "ThemesMenu.emerald_mnemonic", "ThemesMenu.emerald_accessible_description", new ConsoleTheme04());

                createThemesMenuItem(themesMenu, "ThemesMenu.ruby_label", "ThemesMenu.ruby_mnemonic", "ThemesMenu.ruby_accessible_description", new ConsoleTheme05());


                //============== Modes ========================================================

                modeMenu = mb.add(new JMenu(getString("ModeMenu.mode_label")));

                modeMenu.setMnemonic(getMnemonic("ModeMenu.mode_mnemonic"));

                modeMenu.getAccessibleContext().setAccessibleDescription(
                        getString("ModeMenu.mode_accessible_description"));


                // All five mode items start disabled. Default and Hotel are preselected from
                // setHotelOperationMode.
                miMode[0] = createModeMenuItem(modeMenu, "ModeMenu.on_label", "ModeMenu.on_mnemonic", "ModeMenu.on_accessible_description", new OnModeAction( this ));
                miMode[0].setEnabled(false);
                miMode[1] = createModeMenuItem(modeMenu, "ModeMenu.off_label", "ModeMenu.off_mnemonic", "ModeMenu.off_accessible_description", new OffModeAction( this ));
                miMode[1].setEnabled(false);

                miMode[2] = createModeMenuItem(modeMenu, "ModeMenu.default_label", "ModeMenu.default_mnemonic", "ModeMenu.default_accessible_description", new DefaultModeAction( this ));
                miMode[2].setSelected( ! ConsoleCore.ui_behaviour.setHotelOperationMode );
                miMode[2].setEnabled(false);

                miMode[3] = createModeMenuItem(modeMenu, "ModeMenu.hotel_label", "ModeMenu.hotel_mnemonic", "ModeMenu.hotel_accessible_description", new HotelModeAction( this ));
                miMode[3].setSelected( ConsoleCore.ui_behaviour.setHotelOperationMode );
                miMode[3].setEnabled(false);

                miMode[4] = createModeMenuItem(modeMenu, "ModeMenu.demo_label", "ModeMenu.demo_mnemonic", "ModeMenu.demo_accessible_description", new DemoModeAction( this ));
                miMode[4].setEnabled(false);

                //============== Ver Grupos

                groupMenu = mb.add(new JMenu("Grupos"));
                groupMenu.setMnemonic('G');
                groupMenu.getAccessibleContext().setAccessibleDescription("LLamadas a grupos");

                String gname = new String();
                String mlabel = new String();
                String mnemonic = new String();
                String dlabel = new String();

                // Groups 1 to 9 read names 0 to 8 from the group file. A null name takes its label
                // from the resources; otherwise the label is "G<n>:<name>", e.g. "G3:Sales".
                for(int i=1;i<10;i++)
                {
                    gname = getGroupName(i-1);

                    // Unnamed groups take their label from the resources
                    if(gname==null)
                    {
                        mlabel = "GroupMenu.g"+String.valueOf(i)+"_label";
                        mnemonic = "GroupMenu.g"+String.valueOf(i)+"_mnemonic";
                        dlabel = "GroupMenu.g"+String.valueOf(i)+"_accessible_description";

                        groupMenuItem[i] = createMenuItem(groupMenu, mlabel, mnemonic, dlabel, new GroupMenuAction( this ));
                    }
                    else{
                        mlabel = "G"+ String.valueOf(i)+":"+gname;
                        mnemonic = "GroupMenu.g"+String.valueOf(i)+"_mnemonic";
                        dlabel = "GroupMenu.g"+String.valueOf(i)+"_accessible_description";

                        groupMenuItem[i] = createGroupMenuItem(groupMenu, mlabel, mnemonic, dlabel, new GroupMenuAction( this ));
                    }
                    groupMenuItem[i].setEnabled(true);
                }
            }

            //////////////// Screen Submenu Declaration ///////////////////////////////////

            if (!isApplet()) {
                GraphicsDevice[] gd = GraphicsEnvironment
                        .getLocalGraphicsEnvironment().getScreenDevices();

                if (gd.length > 1) {	// Only with more than one screen
                    m = mb.add(new JMenu(getString("MultiMenu.multi_label")));
                    m.setMnemonic(getMnemonic("MultiMenu.multi_mnemonic"));
                    m.getAccessibleContext().setAccessibleDescription(
                            getString("MultiMenu.multi_accessible_description"));
                    // One item opens a console on every screen, followed by one item per screen
                    // index.
                    createMultiscreenMenuItem(m, MultiScreenAction.ALL_SCREENS);

                    for (int p = 0; p < gd.length; p++) {	// for Each Device
                        createMultiscreenMenuItem(m, p);
                    }
                }
            }
        }catch(Exception e){
            System.out.println("e(createMenus):"+e.getMessage());
        }
        return mb;
    }


	/**
	 * Each choice builds new ConsoleManager instances. Each runs the full startup and replaces the
	 * static consoleManager.
	 */
	class MultiScreenAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		/**
		 * -1 stands for every screen, since real screen indices start at 0.
		 */
		static final int ALL_SCREENS = -1;
		int screen;
	
		protected MultiScreenAction(ConsoleManager consoleManager, int screen) 
		{
			super("MultiScreenAction");
			this.screen = screen;
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			GraphicsDevice [] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			if (screen == ALL_SCREENS)
				for (int i = 0; i < gs.length; i++) 
					new ConsoleManager(null, gs[i].getDefaultConfiguration());
			else 
				new ConsoleManager(null, gs[this.screen].getDefaultConfiguration());
		}
	}

	/**
	 * Sets the Metal theme and refreshes everything. updateThemesMenu shows this menu only while
	 * Metal is chosen.
	 */
	class ChangeThemeAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		DefaultMetalTheme theme;
	
		protected ChangeThemeAction(ConsoleManager m, DefaultMetalTheme theme) 
		{
			super("ChangeTheme");
			this.m = m;
			this.theme = theme;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			MetalLookAndFeel.setCurrentTheme(theme);
			m.updateLookAndFeel();
	   }
	}

	/**
	 * Shows the popup centred in the enclosing panel: an 800x600 panel and a 200x120 popup give
	 * (300, 240).
	 */
	class ActivatePopupMenuAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		JPopupMenu popup;
	
		protected ActivatePopupMenuAction(ConsoleManager m, JPopupMenu popup) 
		{
			super("ActivatePopupMenu");
			this.m = m;
			this.popup = popup;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			Dimension d = getSize();
			Dimension ps = popup.getPreferredSize();
			popup.show(m, (d.width - ps.width)/2, (d.height - ps.height)/2);
	   }
	}
	
	class ChangeLookAndFeelAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		String laf;
	
		protected ChangeLookAndFeelAction(ConsoleManager m, String laf) 
		{
			super("ChangeTheme");
			this.m = m;
			this.laf = laf;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			m.setLookAndFeel(laf);
		}
	}

	/**
	 * A radio item in toolTipMenuGroup. Its mnemonic is the first character of the mnemonic
	 * resource text.
	 */
	public JMenuItem createToolTipMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      toolTipMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      return mi;
   }
	
   /**
    * A radio item in modeMenuGroup, built the same way as the tooltip items.
    */
   public JMenuItem createModeMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      modeMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      return mi;
   }
	
   /**
    * With a null action no listener is added and the item is disabled.
    */
   public JMenuItem createMenuItem(JMenu menu, String textKey,
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = menu.add(new JMenuItem(getString(textKey)));
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      if (a == null) 
         mi.setEnabled(false);
      return mi;
   }

   /**
    * Like createMenuItem, but textKey is used as the literal label rather than as a resource key.
    */
   public JMenuItem createGroupMenuItem(JMenu menu, String textKey,
    String mnemonicKey, String accessibleKey, Action a) 
	{
	   JMenuItem mi = menu.add(new JMenuItem(textKey));
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      if (a == null) 
         mi.setEnabled(false);
      return mi;
   }

   public JMenuItem createThemesMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, DefaultMetalTheme theme) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      themesMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeThemeAction(this, theme));
      return mi;
   }

   /**
    * A radio item whose enabled state depends on whether the named class can be used.
    */
   public JMenuItem createLafMenuItem(JMenu menu, 
    String textKey, String mnemonicKey, String accessibleKey, String res) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      lafMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeLookAndFeelAction(this, res));
      mi.setEnabled(isAvailableLookAndFeel(res));
      return mi;
   }

	/**
	 * Screen items use digit mnemonics: screen 2 gets VK_0 + 2, the '2' key.
	 */
	public JMenuItem createMultiscreenMenuItem(JMenu menu, int screen) 
	{
		JMenuItem mi = null;
      if (screen == MultiScreenAction.ALL_SCREENS) 
		{
         mi = menu.add(new JMenuItem(getString("MultiMenu.all_label")));
         mi.setMnemonic(getMnemonic("MultiMenu.all_mnemonic"));
         mi.getAccessibleContext().setAccessibleDescription(getString("MultiMenu.all_accessible_description"));
		} 
		else 
		{
         mi = menu.add(new JMenuItem(getString("MultiMenu.single_label")+" "+screen));
         mi.setMnemonic(KeyEvent.VK_0+screen);
          mi.getAccessibleContext().setAccessibleDescription(getString("MultiMenu.single_accessible_description")+" "+screen);
      }
      mi.addActionListener(new MultiScreenAction(this, screen));
      return mi;
   }

   /**
    * Ctrl+Space anywhere in the focused window opens this popup through ActivatePopupMenuAction.
    */
   public JPopupMenu createPopupMenu() 
	{
      JPopupMenu popup = new JPopupMenu("JPopupMenu demo");
       
      createPopupMenuItem(popup, "LafMenu.java_label", "LafMenu.java_mnemonic", 
									"LafMenu.java_accessible_description",
			                  "javax.swing.plaf.metal.MetalLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.mac_label", "LafMenu.mac_mnemonic", 
									"LafMenu.mac_accessible_description",
			                  "com.sun.java.swing.plaf.mac.MacLookAndFeel");
		createPopupMenuItem(popup, "LafMenu.motif_label", "LafMenu.motif_mnemonic", 
									"LafMenu.motif_accessible_description",
									"com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.windows_label", "LafMenu.windows_mnemonic", 
									"LafMenu.windows_accessible_description",
									"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.gtk_label", "LafMenu.gtk_mnemonic", 
									"LafMenu.gtk_accessible_description",
									"com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.substance_label", "LafMenu.substance_mnemonic", 
									"LafMenu.substance_accessible_description",
									"org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel");
      
      getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW)
          .put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
               ActionEvent.CTRL_MASK), "postMenuAction");
      getActionMap().put("postMenuAction", new ActivatePopupMenuAction(this, popup));
      return popup;
   }

   public JMenuItem createPopupMenuItem(JPopupMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, String res) 
	{
      JMenuItem mi = menu.add(new JMenuItem(getString(textKey)));
      popupMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
	   mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeLookAndFeelAction(this, res));
      mi.setEnabled(isAvailableLookAndFeel(res));
      return mi;
   }

   /**
    * Creates all five modules in tab order and resets ConsoleMutableTreeNode.bSorted before the
    * tree pane is built. demo0 is replaced, so the table pane from the constructor stays only in
    * demosVector.
    */
   public void preloadFirstPane() 
	{
		ConsoleMutableTreeNode.bSorted = false;
		demo0 = addPane(new ConsoleTablePane(this));
		demo1 = addPane(new ConsoleTreePane(this));
		demo2 = addPane(new ConsoleOptionPane(this));
		demo3 = addPane(new ConsoleViewerPane(this));
		demo4 = addPane(new ConsoleLoggerPane(this));

		if(consolePreloadFirstPane == true)
			setPane(demo0);
	}
	
	/**
	 * Empties the old table module, then creates and registers a new one. The new one reaches its
	 * tab only when loadPane0 or setPane runs.
	 */
	public void reloadPane0() 
	{
		demo0.removeAll();
		demo0 = addPane(new ConsoleTablePane(this));
		updateTablePaneView();
	}
	
	/**
	 * Each loadPaneN sets currentDemo and places that module into its tab panel.
	 */
	public void loadPane0() 
	{
		currentDemo = demo0;
		setPane(currentDemo);
	}
	
	public void loadPane1() 
	{
		currentDemo = demo1;
		setPane(currentDemo);
	}
	
	public void loadPane2() 
	{
		currentDemo = demo2;
		setPane(currentDemo);
	}
	
	public void loadPane3() 
	{
		currentDemo = demo3;
		setPane(currentDemo);
	}
	
	public void loadPane4() 
	{
		currentDemo = demo4;
		setPane(currentDemo);
	}

	/**
	 * Prints the first Length bytes of BufSalida in hex, only when dataset tracing is on. Bytes
	 * 0x12 and 0x01 print as ">>|12|01|".
	 */
	public void showBufferContent(int Length)
	{
		if((ConsoleCore.TraceInfo.dataset == false))
			return;
			
		try
		{
			System.out.printf(">>|");
			for(int ix=0; ix<Length; ++ix)
				System.out.printf("%02X|", consoleCore.toUbyte(consoleCore.BufSalida[ix])); 
			System.out.print("\n");
		}
		catch (Exception e) 
		{
			System.out.println("e(showBufferContent):|" + e.getMessage() + "|");
		}
	}

	/**
	 * Returns the stored name with every '&' removed, e.g. "R&D" gives "RD", and null for a null
	 * slot.
	 */
	public String getGroupName(int group)
	{
		String result = null;
		String s = ConsoleCore.groupNames[group];
		if(s == null)
			return result;
			
		try
		{
			StringBuffer _sb = new StringBuffer();
			for(int ix=0; ix<s.length(); ++ix)
			{
				char c = s.charAt(ix);
				if( c != '&' )
					_sb.append( c);
			}
			result = _sb.toString();
		}
		catch (Exception e) 
		{
			System.out.println("#e(getGroupName):" + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads up to ten UTF-8 lines into a fresh ten-slot array and returns how many reads ran.
	 * Reads past end of file store null but still count, so any readable file returns 10. Errors
	 * are swallowed and return the count so far, 0 for a missing file.
	 */
	public int loadGroupNames(String filename) throws IOException 
	{
		int ix;
		int n=0;
		try
		{
			ConsoleCore.groupNames = new String[10];
			LineNumberReader reader = new LineNumberReader( 
												new InputStreamReader(new FileInputStream(filename), "UTF8") );
			for (ix=0; ix<10; ++ix)
			{
				ConsoleCore.groupNames[ix] = reader.readLine( );
				++n;
			}
			reader.close();
			
		}
		catch(Exception ex)
		{
		}
		return n;	
	}

	/**
	 * Loads user/grupos.props under resURL before createMenus reads the names.
	 */
	public void loadGroupInfo()
	{
		int ix=0;
		try
		{
			String grpFilePath = resURL + "user/" + "grupos.props";
			int grpOccurs = loadGroupNames(grpFilePath);
			String extmsg = "|" + grpFilePath + "|" + grpOccurs + "|";	
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_CONFIG, "#getGRP:" + extmsg);
		}
		catch(Exception ex)
		{
			System.out.println("#ex[loadGroupInfo]:|" + ex.getMessage() + "|");
		}
	}

	/**
	 * Derives a one-byte id from the own flexible number: value*100/999 plus its last digit. For
	 * 515, 51500/999 = 51 and 51 + 5 gives 56. When bIsNexo412 is set it becomes 240 plus the last
	 * digit of that sum, here 246. processLicenseInfo compares replies against the stored result.
	 */
	public int getMiInternoReducido()
	{
		int n = 0;
		
		int _2d = consoleCore.miInternoFlexible*100/999;
		int c3 = consoleCore.miInternoFlexible%10;
		
		int miInternoReducido = _2d+c3;
		if(ConsoleCore.bIsNexo412)
		{
			// fixed base of 240 plus the last digit of the reduced number
			miInternoReducido = 240 + miInternoReducido%10;
		}
		if(ConsoleCore.bIsNexoTKX)
		{
		}	
		consoleCore.miInternoReducido = miInternoReducido;
		return miInternoReducido;	
	}

	public static void updateModelessZeroOnLicensing()
	{
		ConsoleCore.updateInfoModelessDialog(0, " CNX: license ");
	}
	
	public static void updateModelessZeroOnLoading(long sz)
	{
		String info = " CNX: started|" + "loading " + ConsoleCore.getNetworkInfo();
	}
	
	/**
	 * Shows the on-line text with network info in dialog slot 0, which the second startup task
	 * later destroys.
	 */
	public static void updateModelessZeroOnActivating()
	{
		ConsoleCore.updateInfoModelessDialog(0, " CNX: on line   " + ConsoleCore.getNetworkInfo());
	}

	/**
	 * Polls responseRequested every 100 ms for at most secs polls, so secs counts tenths of a
	 * second: 12 waits up to 1.2 s.
	 */
	public void waitResponse(boolean check, int secs)
	{
		int n=0;
		try
		{
			while( responseRequested==false && n<secs )
			{
				Thread.sleep(100);
				++n;
			}
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE, "#waitResponse<N:" + n + ">\n");
		}
		catch (Exception e) 
		{
			System.out.println("e(waitRSP):|" + e.getMessage() + "|");
		}		
	}	
		
	/**
	 * Clears rsp[infoRsp] and polls it every 100 ms for at most secs polls, so 22 waits up to 2.2
	 * s. Because the flag is cleared on entry, only a reply processed after entry ends the wait
	 * early.
	 */
	public void waitRsp(int infoRsp, int secs)
	{
		int n=0;
		try
		{
			rsp[infoRsp] = false;
			while((rsp[infoRsp] == false) && (n<secs))
			{
				Thread.sleep(100);
				++n;
			}
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE, "#wtgRSP:<idx:" + infoRsp + "|max:" + secs + "|n=" + n + ">");
		}
		catch (Exception e) 
		{
			System.out.println("#e(waitRsp):|" + e.getMessage() + "|");
		}		
	}	
		
	/**
	 * Waits up to 20 polls of 100 ms (2 s) for processLicenseInfo to raise
	 * processLicenseInfoStatus to 4, returning early as soon as validLicenseInfo turns true. A dot
	 * is printed every tenth poll, and validLicenseInfo is checked once more at the end.
	 */
	public boolean validateLicenseInfo()
	{
		boolean retco = false;
		int slots = 0;
		try
		{
			while( (consoleCore.processLicenseInfoStatus < 4) && (slots < 20) )
			{
				Thread.sleep(100);
				if((slots%10) == 0)
					System.out.print(".");
				++slots;
				
				if(ConsoleCore.validLicenseInfo == true)
				{
					retco = true;
					break;
				}
			}
			System.out.printf("#proLCS:<slots:%d>\n", slots);
			if(ConsoleCore.validLicenseInfo == true)
				retco = true;
		}	
		catch (InterruptedException e) 
		{
			System.out.println("#e(validateLicenseInfo):" + e.getMessage());
		}
		finally
		{
			System.out.println("#ff(validateLicenseInfo)");
		}
		return retco;
	}
	
	/**
	 * Waits half a second, asks for the flexible table and waits up to 22 polls. The table is
	 * rebuilt in finally even if no reply came.
	 */
	public void checkBaseFlexibles()
	{
		try
		{
			System.out.println("#chkBFX");
			Thread.sleep(500);
			requestBaseFlexibles();
			waitRsp(RSP_BASEFLEXIBLES, 22);
		}
		catch (Exception e) 
		{
			System.err.println("ex[checkBaseFlexibles]:\n" + e.getMessage());
		}
		finally
		{
			updateTablePaneView();
		}
	}

	/**
	 * In the license loop each pass sends the request and waits up to 2 s, for at most 250 passes.
	 * With the two 50 ms sleeps that is about 525 s, near nine minutes. Without a valid license
	 * the error dialog is shown and the process exits with -2.
	 */
	public void loadForm() 
	{
		int ix=0;
		
		try
		{
			// An extra second is waited during startup, and half a second more when pbxType is 2.
			if(ConsoleCore.bStartup == true)
				Thread.sleep(1000);
				
			if(ConsoleCore.PBX.pbxType == 2)
			{
				Thread.sleep(500);
				if(ConsoleCore.ui_behaviour.setProxyServerOnStartup == true)
					System.out.println("wait_a_while");
			}
			
			boolean bFlag;
			do
			{
				Thread.sleep(50);
				requestLicenseInfo();
				++ix;

				Thread.sleep(50);
				bFlag = validateLicenseInfo();
				
				System.out.println("#valLIC:<" + ConsoleCore.validLicenseInfo + "|lock:" + bFlag + ">");
			}
			while((ix < 250) && (bFlag == false));

			if(ConsoleCore.validLicenseInfo == false)
			{
				System.out.println("Terminal Disabled");
				ConsoleCore.showErrorDialog(36);
				System.exit(-2); 
			}
			
			ConsoleCore.TraceInfo.trace(8, "#proLIC:<n=" + ix + ">");

			// Then the flexible table is requested. bIsNexoTKX and bIsNexoSLX exchanges get 30
			// polls instead of 22.
			requestBaseFlexibles();

			int secs = 22;
			if(ConsoleCore.bIsNexoTKX || ConsoleCore.bIsNexoSLX)
				secs = 30;
				
			waitRsp(RSP_BASEFLEXIBLES, secs);

			// processBaseFlexibles sets bErrorPbxConfiguration when the reply length fits another
			// exchange type. The dialog depends on errorPbxCode, and codes 40 and 46 also stop the
			// timer and mute the parser here, as actionOnActivity does for 39 and 43.
			if(ConsoleCore.bErrorPbxConfiguration)
			{
				ConsoleCore.destroyInfoModelessDialog(0);
	
				ConsoleCore.errorExt = "Sistema PBX configurado: " + ConsoleCore.PBX.pbxName;
				switch(ConsoleCore.errorPbxCode)
				{
					case ERROR_PBX_CONFIGURATION1:
							showErrorDialog(ERROR_PBX_CONFIGURATION1);
						break;
	
					case ERROR_PBX_CONFIGURATION2:
							stopTimer();
							ignoreSocket = true;
							System.out.println("_ERROR_PBX_CONFIGURATION2");
							ConsoleCore.showErrorDialog(ERROR_PBX_CONFIGURATION2, ConsoleCore.errorExt);
						break;
						
					case ERROR_PBX_CONFIGURATION3:
							showErrorDialog(ERROR_PBX_CONFIGURATION3);
						break;
	
					case ERROR_PBX_CONFIGURATION4:
							stopTimer();
							ignoreSocket = true;
							System.out.println("_ERROR_PBX_CONFIGURATION4");
							ConsoleCore.showErrorDialog(ERROR_PBX_CONFIGURATION4, ConsoleCore.errorExt);
						break;
						
					default:
							showErrorDialog(ERROR_PBX_CONFIGURATION_UNKNOWN);
						break;
				}	
	
				// An unrecoverable error ends the process with -1 after the dialog.
				if(ConsoleCore.unrecoverableError)
				{
					System.out.println("##exit_on_unrecoverable_error");
					System.exit(-1); 
				}
			}
		}
		catch (Exception e) 
		{
			System.err.println("ex[LoadForm]:\n" + e.getMessage());
		}
	}
	
	/**
	 * Requests DND/divert data and waits up to 20 polls for processDndDesvios.
	 */
	public void getDesviosInfo() 
	{
		requestDndDesvios();
		waitRsp(RSP_DNDDESVIOS, 20);
	}

	/**
	 * Own numbers below 100 count as not configured. readProps stores 100 when the number cannot
	 * be parsed, and 100 passes this check.
	 */
	public void validateFlexible()
	{
		if(consoleCore.miInternoFlexible < 100)
		{
			errorCode = ERROR_MYNUMBER_NOT_FOUND;
			System.out.println(getErrorText(errorCode));
			ConsoleCore.showErrorDialog(errorCode);
		}
	}

	/**
	 * Does one full round per session: locks and alarms (skipped when pbxType is 2), then
	 * DND/diverts, each followed by a bounded wait. The bIsNexoTKX exchange gets longer waits of
	 * 40, 20 and 30 polls. The early return is outside the try, so the finally check runs only for
	 * rounds that actually start.
	 */
	public void requestExtInfo() 
	{
		if(ConsoleCore.requestExtInfoFlag == true)
			return;
			
		try
		{
			int waitBlq = 36;
			int waitDsp = 18;
			int waitDvo = 27;

			if(ConsoleCore.PBX.pbxType == ConsoleCore.NEXOTKX_PBX)
			{
				waitBlq = 40;
				waitDsp = 20;
				waitDvo = 30;
			}
			
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#reqEXT:<pbxType=" + ConsoleCore.PBX.pbxType + ">");

			validateFlexible();
			
			if(ConsoleCore.PBX.pbxType != 2)
			{
				requestBloqueosLU();
				waitRsp(RSP_BLOQUEOSLU, waitBlq);
				requestDespertadores();
				waitRsp(RSP_DESPERTADORES, waitDsp);
			}
			
			requestDndDesvios();
			waitRsp(RSP_DNDDESVIOS, waitDvo);
			
			// The flag is set only when every step ran without exception, so a failed round is
			// retried on the next tick.
			ConsoleCore.requestExtInfoFlag = true;
			System.out.println("#reqEXT:<end>");
			if(ConsoleCore.ui_behaviour.setConnectionInfo == true)
				showMessageOnSystemTray("Sistema activo en modo on-line", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e) 
		{
			System.out.println("ex[requestExtInfo]:" + e.getMessage());
		}
		finally
		{
			if(ConsoleCore.PBX.pbxType == ConsoleCore.NEXOTKX_PBX)
				checkBaseFlexibles();
		}
	}
	
	/**
	 * Reloads the missed-call list and shows its count.
	 */
	public void processMissingCalls()
	{
		readFromPendientes();
		showLLamadasPerdidas();
	}

	public void processElapsedTime() 
	{
		ConsoleCore.ConsoleElapsedTime = System.currentTimeMillis() - ConsoleCore.ConsoleStartTime;
		System.out.println("#getETM:<" + String.valueOf(ConsoleCore.ConsoleElapsedTime) + ">");
	}

	/**
	 * Clears both call-list permissions and disables their menu items after a list has been shown.
	 */
	public void disableCallsItemsOnInfoMenu()
	{
		allowMissedCalls = false;
		allowRecentCalls = false;
		infoMenuItem[1].setEnabled(false);//missedCalls
		infoMenuItem[2].setEnabled(false);//recentCalls
	}

	public void disableVMItemOnInfoMenu()
	{
		infoMenuItem[3].setEnabled(false);
	} 

	/**
	 * Enables the camera item from setCameraView and marks the camera as off screen.
	 */
	public void enableCameraItemOnInfoMenu()
	{
  		infoMenuItem[5].setEnabled(ConsoleCore.ui_behaviour.setCameraView);
		ConsoleCore.bCameraOnScreen = false;
	} 

	/**
	 * The camera item is enabled only when camera view is on and the stage is not on screen.
	 * bCameraOnScreen stores the opposite, which the tray menu reads.
	 */
	public void updateCameraItemOnInfoMenu()
	{
		System.out.printf("_onScreen:%b\n", isCameraOnScreen() );

		boolean enable = false;
		if(ConsoleCore.ui_behaviour.setCameraView == true)
			if(isCameraOnScreen() == false)
				enable = true;
		
  		infoMenuItem[5].setEnabled(enable);
  		ConsoleCore.bCameraOnScreen = !enable;
	} 

	/**
	 * Keeps the two call-list options exclusive: missed calls on means history off, and the
	 * reverse, in the fields, the guiCore flags and the menu items alike.
	 */
	public void enableMissedCallsOnInfoMenu(boolean extMissedCalls) 
	{
		if(extMissedCalls == true)
		{
			allowMissedCalls = true;
			allowRecentCalls = false;

			guiCore.enableMissedCalls = true;
			guiCore.enableRecentCalls = false;
			
			infoMenuItem[1].setEnabled(true);//missedCalls
			infoMenuItem[2].setEnabled(false);//recentCalls
		}
		else
		{
			allowMissedCalls = false;
			allowRecentCalls = true;

			guiCore.enableMissedCalls = false;
			guiCore.enableRecentCalls = true;
			
			infoMenuItem[1].setEnabled(false);//missedCalls
			infoMenuItem[2].setEnabled(true);//recentCalls
		}
	} 

	/**
	 * Also works before the menus exist. Menu items are touched only once infoMenu is built, while
	 * the guiCore flags are always updated so createMenus starts from them.
	 */
	public void enableMissedCallsOnTrayIcon(boolean extMissedCalls) 
	{
		if(infoMenu != null)
		{
			System.out.println("#enableMissedCallsOnInfoMenu");
			enableMissedCallsOnInfoMenu(extMissedCalls);
		}
		if(extMissedCalls == true)
		{
			guiCore.enableMissedCalls = true;
			guiCore.enableRecentCalls = false;
		}
		else
		{
			guiCore.enableMissedCalls = false;
			guiCore.enableRecentCalls = true;
		}
	}

	/**
	 * Nothing happens at zero. One call gives "Tiene 1 llamada perdida" and three give "Tiene 3
	 * llamadas perdidas"; afterwards the caller-id fields are cleared.
	 */
	public void showLLamadasPerdidas()
	{
	        if ( consoleCore.nPendientes > 0 ) {
			enableMissedCallsOnTrayIcon( true );
			if ( consoleCore.nPendientes == 1 )
    				consoleCore.sPendientes = "Tiene " + consoleCore.nPendientes + " llamada perdida";
			else	consoleCore.sPendientes = "Tiene " + consoleCore.nPendientes + " llamadas perdidas";

			System.out.println("sPendientes:" + consoleCore.sPendientes);
			setStatus( consoleCore.sPendientes );
                	showPermanentNotificationInfo( consoleCore.sPendientes );
			System.out.println("empty:");

			// borro el estado de caller-id
			consoleCore.nro_callerid = "";
			consoleCore.quien_callerid = "";
		}
	}

	public void showCallOnProgress( String sTermName )
	{
		setStatus( sTermName );
		showNotificationInfo( sTermName );
	}

	// Sends the given bytes to the console unchanged
	public void requestProxyPassThrough( int[] buff )
	{
		int nLen=0;

		// Each int is cut to its low byte. buff must not be longer than BufSalida.
		for( int n : buff )
       		{
	     		consoleCore.BufSalida[nLen++]=(byte)n;
		}

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestProxyPassThrough|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests BASE <--> FLEXIBLES assignament
	public void requestBaseFlexibles()
	{
		// Packet layout is header, length byte, command and arguments. The length byte counts the
		// bytes after itself: 1 here for the command alone, 2 in requestDiurnoNocturno for command
		// plus base, and 5 in requestProgDespertador.
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_BASE_FLEXIBLES;

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestBaseFlexibles|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);

		// Marks the flexible exchange as started; processBaseFlexibles marks it completed.
		consoleCore.processBaseFlexiblesStatus = ConsoleCore.PROCESS_STARTED;
	}

	// Requests DIURNO - NOCTURNO
	public void requestDiurnoNocturno()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_DIURNO_NOCTURNO;
     		// The argument is the own base position relative to ConsoleCore.INTERNO_BASE, the form
     		// used by every per-extension request.
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);

		System.out.println("<requestDiurnoNocturno|"+nLen+">");

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests programacion DNDs + DESVIO
	public void requestDndDesvios()
	{
		// Replies with command RSP_DND_DESVIOS or RSP_DND_DESVIOS2 go to processDndDesvios, which
		// sets rsp[RSP_DNDDESVIOS] and responseRequested.
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_DND_DESVIOS;

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestDndDesvios|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests BLOQUEOS LU programados
	public void requestBloqueosLU()
	{
		// Replies with command RSP_BLOQUEOS_LU go to processBloqueosLU, which sets
		// rsp[RSP_BLOQUEOSLU].
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_BLOQUEOS_LU;

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestBloqueosLU|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests los despertadores programados de la consola
	public void requestDespertadores()
	{
		// Replies with command RSP_DESPERTADORES or RSP_DESPERTADORES2 go to processDespertadores,
		// which sets rsp[RSP_DESPERTADORES].
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_DESPERTADORES;

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestDespertadores|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Envia un nuevo despertador o elimina uno existente de la consola
	public void requestProgDespertador( int base, int hora )
	{
		int nLen=0;
		int dh=0;
		int dm=0;

		// 0xffff deletes: both time bytes become 0xff. Otherwise hhmm is split and packed as BCD,
		// so 730 gives hour 7 -> 0x07 and minute 30 -> 0x30, and 2359 gives 0x23 and 0x59.
		if ( hora == 0xffff ) {
			dh = 0xff;
			dm = 0xff;
		}
		else {
			dh = hora / 100;
			dm = hora % 100;
			dh = ((dh / 10) << 4) + (dh % 10);
			dm = ((dm / 10) << 4) + (dm % 10);
		}

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x05;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DESPERTADOR;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DESPERTADOR_VALID;
     		consoleCore.BufSalida[nLen++]=(byte)(base-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)dh;
     		consoleCore.BufSalida[nLen++]=(byte)dm;

		System.out.println("<requestProgDespertador|"+nLen+">");

		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	public boolean validateDespertador( String s )
	{
		boolean b = false;

		// "####" (delete) or a time hhmm from 0000 to 2359; anything else gets the error dialog.
		if ( s.equals( "####" ) || s.matches( "([01][0-9]|2[0-3])[0-5][0-9]" ) )
			b = true;

		return b;
	}

	/**
	 * Asks for a new alarm for the row's extension. On valid input it sends the alarm, waits one
	 * second and re-reads all alarms so the table shows the change. Cancelling, or an empty
	 * answer, which equals the empty default, does nothing.
	 */
	public void setDespertador( int nromuestra )
	{
		int base = nro_internos[nromuestra].getBase();
		int flexible = nro_internos[nromuestra].getFlexible();

		try {
			String sDefaultText = new String();
			// The component text is taken from the info row given by rootRowIndex, not from slot
			// nromuestra itself.
			int row = ConsoleCore.infoCore[ nromuestra ].rootRowIndex;
			String sComponente = ConsoleCore.infoCore[ row ].service3TipText;

			System.out.println("###<"+nromuestra+"><"+row+"><"+sComponente+">" );
			String nuevaAlarma = JOptionPane.showInputDialog(
					getDemoPanel(), 
					"Habitación: " + flexible + "  despertador [" + sComponente + "]\n"
					+ "Ingrese la hora en formato hhmm\n"
					+ "ó ingrese #### para eliminarlo\n",
					sDefaultText
					);

			System.out.println("#setDespertador<"+nuevaAlarma+">");

			if ( nuevaAlarma != null )  {

				if ( ! nuevaAlarma.equals( sDefaultText ) ) {

					if ( validateDespertador( nuevaAlarma ) ) {
						int nHora;

						if ( ! nuevaAlarma.equals( "####" ) )
							nHora = Integer.valueOf( nuevaAlarma );
						else	nHora = 65535;
						System.out.println("setDespertador:<"+base+">|"+nHora+"|" );
						// "####" was turned into 65535 (0xffff), which requestProgDespertador
						// sends as a deletion.
						requestProgDespertador( base, nHora );

						try {
						Thread.sleep( 1000 );
						}
						catch ( InterruptedException e ) { }

						requestDespertadores();

						JOptionPane.showMessageDialog(getDemoPanel(), "Nuevo despertador aceptado\n");

					}
					else {
						JOptionPane.showMessageDialog(getDemoPanel(), "La hora o el formato ingresado no son válidos", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		catch ( Exception e )
		{
			System.out.println("EXCEPTION[setDespertador]:"+e.getMessage());
			JOptionPane.showMessageDialog(getDemoPanel(), "El dato ingresado no es válido", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void requestAgendaGeneral()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_AGENDA_GENERAL;

		System.out.println("<requestAgendaGeneral|"+nLen+">");
		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	/**
	 * Same layout as requestAgendaGeneral, plus the own base position.
	 */
	public void requestAgendaIndividual()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_AGENDA_INDIVIDUAL;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);

       		ConsoleCore.TraceInfo.trace( ConsoleCore.T_REQUEST, "<requestAgendaIndividual|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Uses literal bytes instead of REQUEST_HEADER: 0xFC, length 8, command 0x99 (153, the third
	 * byte isRSP_LICENSE_INFO checks on replies), the reduced id from getMiInternoReducido and the
	 * six MAC bytes.
	 */
	public void requestLicenseInfo()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xFC;
     		consoleCore.BufSalida[nLen++]=(byte)0x08;
     		consoleCore.BufSalida[nLen++]=(byte)0x99;
     		consoleCore.BufSalida[nLen++]=(byte)(getMiInternoReducido());

     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[0];
     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[1];
     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[2];
     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[3];
     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[4];
     		consoleCore.BufSalida[nLen++]=ConsoleCore.License.MAC[5];

       		ConsoleCore.TraceInfo.trace( 11, "<requestLicenseInfo|"+nLen+">" );

       		socketClient.send(consoleCore.BufSalida, nLen);

		// Set to 1 after sending. processLicenseInfo sets 4, which ends the wait in
		// validateLicenseInfo.
		consoleCore.processLicenseInfoStatus = 1;

		System.out.println("#reqLIC:<st="+consoleCore.processLicenseInfoStatus+">" );
	}

	/**
	 * nroInterno is sent as one byte, so values above 255 wrap.
	 */
	public void requestLLamaInterno(int nroInterno)
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_LLAMA_INTERNO;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(nroInterno);

		System.out.println("<requestLLamaInterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Sends two programming bytes for the own base. The Ex variant adds a third byte and uses
	 * length 5.
	 */
	public void requestEnviaProgDndDesvios( int[] buff )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DND_DESVIOS;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)buff[0];
     		consoleCore.BufSalida[nLen++]=(byte)buff[1];

		System.out.println("<requestEnviaProgDndDesvios|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEnviaProgDndDesviosEx( int[] buff )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x05;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DND_DESVIOS;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)buff[0];
     		consoleCore.BufSalida[nLen++]=(byte)buff[1];
     		consoleCore.BufSalida[nLen++]=(byte)buff[2];

		System.out.println("<requestEnviaProgDndDesviosEx|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Rewrites the status field inside the stored second programming byte and sends both bytes.
	 * Normal mode puts st in bits 3 to 6: st 2 with stored 0x81 gives 0x10 | 0x81 = 0x91. Alt mode
	 * uses the high nibble: st 2 with 0x05 gives 0x25. processDndDesvios reads infoInterno from
	 * the same bits.
	 */
	public void changeElementStatus( int nromuestra, int st )
	{
		int[] buff = new int[2];
		int base = nro_internos[nromuestra].getBase();
		int prog = base - ConsoleCore.INTERNO_BASE;

		buff[0] = prog_internos[prog].progLSB;

		if ( ConsoleCore.PBX.pbxDndAltMode == false )
			buff[1]=((st << 3) & 0x78) | (prog_internos[prog].progMSB & 0x87);
		else	buff[1]=((st << 4) & 0xf0) | (prog_internos[prog].progMSB & 0x0f);

		System.out.printf( "#changeElementStatus<base:%d|status:%d> progREQ:<%X|%X>\n", base, st, buff[0], buff[1]);

		// The DND/divert request afterwards makes the exchange's new state come back through
		// processDndDesvios.
		requestEnviaProgStatus( buff, base, st );
		requestDndDesvios();
	}

	/**
	 * Blocks the calling thread for 5 s before sending.
	 */
	public void changeDelayedElementStatus( int nromuestra, int st )
	{
		try {
		Thread.sleep( 5000 );
		}
		catch ( InterruptedException e ) { }

		changeElementStatus( nromuestra, st );
	}

	/**
	 * bIsNexoTKX and bIsNexoSLX packets add a trailing 0xff byte and use length 5; the others use
	 * length 4.
	 */
	public void requestEnviaProgStatus( int[] buff, int base, int st )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
		if ( ConsoleCore.bIsNexoTKX || ConsoleCore.bIsNexoSLX )
		{
     			consoleCore.BufSalida[nLen++]=(byte)0x05;
     			consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DND_DESVIOS;
			consoleCore.BufSalida[nLen++]=(byte)(base-ConsoleCore.INTERNO_BASE);
     			consoleCore.BufSalida[nLen++]=(byte)buff[0];
     			consoleCore.BufSalida[nLen++]=(byte)buff[1];
			consoleCore.BufSalida[nLen++]=(byte)0xff;
		}
		else
		{
     			consoleCore.BufSalida[nLen++]=(byte)0x04;
     			consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_PROG_DND_DESVIOS;
			consoleCore.BufSalida[nLen++]=(byte)(base-ConsoleCore.INTERNO_BASE);
     			consoleCore.BufSalida[nLen++]=(byte)buff[0];
     			consoleCore.BufSalida[nLen++]=(byte)buff[1];
		}                        

		System.out.printf( "<requestEnviaProgStatus|%d>", nLen );
		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	/**
	 * Sends the first two characters as digits, so "07" gives 0 and 7. A shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public void requestLLamaNroAgenda(String nroagenda)
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_LLAMA_NRO_AGENDA;
		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(nroagenda.charAt(0)-'0');
     		consoleCore.BufSalida[nLen++]=(byte)(nroagenda.charAt(1)-'0');

		System.out.println("<requestLLamaNroAgenda|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestCapturarInterno( int nromuestra )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_CAPTURAR_INTERNO;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(nro_internos[nromuestra].getBase()-ConsoleCore.INTERNO_BASE);

		System.out.println("<requestCapturarInterno|"+nLen+">captura:[" + (int)consoleCore.BufSalida[4] + "]");

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Each character becomes c - '0', then 0x0F fills up to 16 digits: "4512" is sent as 4, 5, 1,
	 * 2 followed by twelve 0x0F bytes. The length byte 0x12 (18) counts the command, the base and
	 * the 16 digit bytes.
	 */
	public void requestLLamaNroAgendaPC( String s )
	{
		int nLen=0;
		int nLenLLamada=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x12;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_LLAMA_NRO_AGENDA_PC;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);

		nLenLLamada = s.length();
		for( int n = 0 ; n < nLenLLamada ; n++ ) {
     			consoleCore.BufSalida[nLen++]=(byte)(s.charAt(n)-'0');
		}

		// Rellena con 0x0F hasta completar 16 digitos
		if ( nLenLLamada < 16 ) {
			for( int n = nLenLLamada ; n < 16 ; n++ ) {
     				consoleCore.BufSalida[nLen++]=(byte)0x0f;
			}
		}

		System.out.println("<requestLLamaNroAgendaPC|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestTomaLinea( int nroLinea )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_TOMA_LINEA;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(nroLinea);

		System.out.println("<requestTomaLinea|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Codes 1 and 2 target door 1 or 2. While ConsoleCore.bTomaPortero is set the lock is opened,
	 * otherwise the door is taken. Code 3 sends the door request with target 0 for paging, and 4
	 * toggles day/night.
	 */
	public void requestDeviceAction( int act )
	{
		switch ( act ) {
			case 1: if ( ConsoleCore.bTomaPortero == true ) {
					consoleManager.setStatus("Abre Cerradura (1)");
					consoleManager.requestAbreCerradura( 1 );
				}
				else {
					consoleManager.setStatus("Toma Portero (1)");
					consoleManager.requestTomaPortero( 1 );
				}
				break;
				
			case 2: if ( ConsoleCore.bTomaPortero == true ) {
					consoleManager.setStatus("Abre Cerradura (2)");
					consoleManager.requestAbreCerradura( 2 );
				}
				else {
					consoleManager.setStatus("Toma Portero (2)");
					consoleManager.requestTomaPortero( 2 );
				}
				break;

			case 3: consoleManager.setStatus("Busca-Personas");
				consoleManager.requestTomaPortero( 0 );
				break;

			case 4: consoleManager.setStatus("Diurno-Nocturno");
				consoleManager.requestDiurnoNocturno();
				break;
		}
	}

	public void requestTomaPortero( int targetDoor )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_TOMA_PORTERO;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(targetDoor);

		System.out.println("<requestTomaPortero|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestAbreCerradura( int targetLock )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_ABRE_CERRADURA;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(targetLock);

		System.out.println("<requestAbreCerradura|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Sends the same packet as requestEstacionar: park for the own extension.
	 */
	public void requestEstacionarExterno()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_ESTACIONAR;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);

		System.out.println("<requestEstacionarExterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEstacionar()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_ESTACIONAR;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);

		System.out.println("<requestEstacionar|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	/**
	 * Sends the same packet as requestDesestacionar, with the line as its last byte.
	 */
	public void requestDesestacionarExterno( int linea )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_DESESTACIONAR;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)linea;

		System.out.println("<requestDesestacionarExterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestDesestacionar( int lineaBase )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_DESESTACIONAR;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)lineaBase;

		System.out.println("<requestDesestacionar|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestLLamaGrupo( int grupo )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_LLAMA_GRUPO;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)(grupo);

		System.out.println("<requestLLamaGrupo|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	
	/**
	 * enabling true sends 0xc0 and false sends 0xc1. After a 2 s pause the lock table is re-read
	 * so the table shows the result.
	 */
	public void requestEnablePhoneRoom( int base, boolean enabling )
	{
		int nLen=0;
		int nEnable=0;

		if ( enabling == true )
			nEnable=0xc0;
		else	nEnable=0xc1;

     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQUEST_HEADER;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_CHECK_IN_OUT;
     		consoleCore.BufSalida[nLen++]=ConsoleCore.REQ_CHECK_IN_OUT_VALID;
     		consoleCore.BufSalida[nLen++]=(byte)(base-ConsoleCore.INTERNO_BASE);
     		consoleCore.BufSalida[nLen++]=(byte)nEnable;

       		System.out.printf( "<requestEnablePhoneRoom|%d>", nLen );
		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);

		try {
			Thread.sleep( 2000 );
		}
		catch ( InterruptedException e ) { }

		requestBloqueosLU();
	}

	public void setHotelCheckInOnRoom(int roomElementPosition) {

		setHotelCheckedInRoom(roomElementPosition);
		setHotelEnablePhoneRoom(roomElementPosition);
	}

	public void setHotelCheckOutOnRoom(int roomElementPosition) {

		setHotelCheckedOutRoom(roomElementPosition);
		setHotelDisablePhoneRoom(roomElementPosition);
	}

	/**
	 * Room states written through changeElementStatus by these helpers: 0 free clean, 1 checked
	 * out, 2 checked in, 3 occupied clean (also setHotelCleanRoom), 4 revised and 5 out of
	 * service.
	 */
	public void setHotelCheckedInRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 2);
	}

	public void setHotelCheckedOutRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 1);
	}

	public void setHotelFreeCleanRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 0);
	}

	public void setHotelOccupiedCleanRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 3);
	}
	public void setHotelCleanRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 3);
	}

	public void setHotelRevisedRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 4);
	}

	public void setHotelOutOfServiceRoom(int roomElementPosition) {

		changeElementStatus(roomElementPosition, 5);
		setHotelDisablePhoneRoom(roomElementPosition);
	}

	public void setHotelEnablePhoneRoom(int roomElementPosition) {

		int nroInterno = nro_internos[roomElementPosition].getBase();
		requestEnablePhoneRoom(nroInterno, false);
	}

	public void setHotelDisablePhoneRoom(int roomElementPosition) {

		int nroInterno = nro_internos[roomElementPosition].getBase();
		requestEnablePhoneRoom(nroInterno, true);
	}


	/**
	 * Sends a text to another console: extended header, length 3 + text length, command,
	 * destination position, own position, then one byte per character. The packet goes to the
	 * license broadcast address, which stays in socketClient.serverAddress for later sends, and
	 * beginWFC starts waiting for the confirmation.
	 */
	public void requestEnviaMensaje(int destnumber) {

		int i = 0;
		int p = 0;
		String textLabel = null;

		
		p = 0;
		textLabel = consoleManager.elementos[destnumber].labelText;
		System.out.println("#reqSND:<"+textLabel+"|"+destnumber+">");

		String input = showInputAreaForMessage(textLabel);
		if (input == null) {
			System.out.println("#reqSND:<mensaje cancelado>");
			return;
		}

		int msglen = input.length();

		consoleCore.BufSalida[p++] = ConsoleCore.REQUEST_HEADER_EXT;
		consoleCore.BufSalida[p++] = (byte) (3 + msglen);
		consoleCore.BufSalida[p++] = ConsoleCore.REQ_ENVIA_MENSAJE;

		consoleCore.BufSalida[p++] = (byte) destnumber;
		consoleCore.BufSalida[p++] = (byte) consoleCore.miInternoPosicion;

		for (i = 0; i < msglen; i++) {
			consoleCore.BufSalida[p++] = (byte) input.charAt(i);
		}

		System.out.println("#reqSND:<" + p + ">");
		showBufferContent(p);

		socketClient.serverAddress = new String(ConsoleCore.License.LicenseBroadcastAddress);

		socketClient.send(consoleCore.BufSalida, p);
	
		/* habilita recepcion de mensaje CONFIRMACION PENDIENTE de parte del interno destino */
		beginWFC(destnumber);

	}

	/**
	 * While bEnableWFC is set, processPacketInfo counts datagrams and calls endofWFC after
	 * limitWFC of them. A confirmation reply calls abortWFC first.
	 */
	public void beginWFC(int destnumber) {

		System.out.println("#begWFC");
		consoleCore.bEnableWFC = true;
		consoleCore.lastWFC = destnumber;
	}

	public void abortWFC() {

		System.out.println("#abortWFC");
		consoleCore.bEnableWFC = false;
	}

	/**
	 * Stops waiting and reports the missing confirmation for lastWFC.
	 */
	public void endofWFC() {

		System.out.println("#endWFC");
		consoleCore.bEnableWFC = false;
		processConfirmacionPerdida();
	}



	/*
	 * calcula ubicacion inicial en pantalla
	 */
	public Point getStartupLocation() {

		Point point = new Point();

		// After centring, x is moved 200 pixels right (x -= -200) and y 27 pixels up. A 1920x1080
		// screen and an 800x600 frame give x = 960 - 400 + 200 = 760 and y = 540 - 300 - 27 = 213.
		int CENTERLESS = -200;
		int DECKEDLESS = 27;

		JFrame frame = getFrame();
		GraphicsConfiguration config = frame.getGraphicsConfiguration();

		Rectangle gcBounds = config.getBounds();
		Insets osInsets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());

		Rectangle bounds = new Rectangle(gcBounds.x, gcBounds.y, gcBounds.width, gcBounds.height);

		int x = bounds.x;
		int y = bounds.y;

		// A frame wider or taller than the screen starts at that screen edge instead of being
		// centred.
		if (bounds.width < frame.getSize().width) {
			x = bounds.x;
		} else {
			x = (bounds.x + bounds.width / 2) - (frame.getSize().width / 2);
		}

		if (bounds.height < frame.getSize().height) {
			y = bounds.y;
		} else {
			y = bounds.y + bounds.height / 2 - frame.getSize().height / 2;
		}

		// The inset clamp comes before the 27-pixel shift, so y can end up to 27 pixels above the
		// inset.
		if (y < osInsets.top) {
			y = osInsets.top;
		}

		x -= CENTERLESS;
		y -= DECKEDLESS;

		point.x = x;
		point.y = y;
		return point;
	}

	
	/*
	 * update TablePane Size
	 */
	public void updateTablePaneSize() {

		// Restores size and position from ui_preferences, filling any empty value with the
		// preferred size or getStartupLocation and writing it back. It then shows the frame and
		// re-applies the look and feel. A non-numeric stored value throws and is only logged.
		try {
			int iDefaultWidth = ConsoleCore.ConsoleGUI_PREFERRED_WIDTH;
			int iDefaultHeight = ConsoleCore.ConsoleGUI_PREFERRED_HEIGHT;

			int iDefaultOrgX = 0;
			int iDefaultOrgY = 0;
			int iNewWidth = 0;
			int iNewHeight = 0;

			int iNewOriginX = 0;
			int iNewOriginY = 0;

			JFrame frame = getFrame();

			Point point = new Point();

			if (ConsoleCore.ui_preferences.widthTablePane == null || ConsoleCore.ui_preferences.widthTablePane.isEmpty()) {
				iNewWidth = iDefaultWidth;
				ConsoleCore.ui_preferences.widthTablePane = String.valueOf(iNewWidth);
			} else {
				iNewWidth = Integer.valueOf(ConsoleCore.ui_preferences.widthTablePane);
			}

			if (ConsoleCore.ui_preferences.heightTablePane == null || ConsoleCore.ui_preferences.heightTablePane.isEmpty()) {
				iNewHeight = iDefaultHeight;
				ConsoleCore.ui_preferences.heightTablePane = String.valueOf(iNewHeight);
			} else {
				iNewHeight = Integer.valueOf(ConsoleCore.ui_preferences.heightTablePane);
			}

			Point recomendado = getStartupLocation();
			iDefaultOrgX = recomendado.x;
			iDefaultOrgY = recomendado.y;

			if (ConsoleCore.ui_preferences.xTablePane == null || ConsoleCore.ui_preferences.xTablePane.isEmpty()) {
				iNewOriginX = iDefaultOrgX;
				ConsoleCore.ui_preferences.xTablePane = String.valueOf(iNewOriginX);
			} else {
				iNewOriginX = Integer.valueOf(ConsoleCore.ui_preferences.xTablePane);
			}

			if (ConsoleCore.ui_preferences.yTablePane == null || ConsoleCore.ui_preferences.yTablePane.isEmpty()) {
				iNewOriginY = iDefaultOrgY;
				ConsoleCore.ui_preferences.yTablePane = String.valueOf(iNewOriginY);
			} else {
				iNewOriginY = Integer.valueOf(ConsoleCore.ui_preferences.yTablePane);
			}
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#updTPS:<" + ConsoleCore.ui_preferences.widthTablePane + "|" + ConsoleCore.ui_preferences.heightTablePane
					+ "|" + ConsoleCore.ui_preferences.xTablePane + "|" + ConsoleCore.ui_preferences.yTablePane + ">");

			Dimension Size = new Dimension(iNewWidth, iNewHeight);
			point.x = iNewOriginX;
			point.y = iNewOriginY;
			frame.setLocation(point);

			frame.setSize(Size);
			frame.setVisible(true);

			updateLookAndFeel();

		} catch (Exception e) {
			System.out.println("e(updTPS):|" + e.getMessage() + "|");
		}
	}
	
	/**
	 * For each equipped row in view order, converts the view index to the model index through the
	 * table's sorter, then to the real extension through infoCore.realRowIndex, and rewrites the
	 * number and name.
	 */
	public void updateTablePaneContents() {

		System.out.println("<updateTablePaneContents>");
		/* actualiza vista */
		ConsoleTablePane module = (ConsoleTablePane) this.demo0;
		String labelText = null;
		int roomNumber = 0;
		for (int i = 0; i < ConsoleCore.guiInternosEnabled; i++) {

			int rowIndexView = i;
			int rowIndexModel = module.tableView.convertRowIndexToModel(rowIndexView);
			int realRowIndex = ConsoleCore.infoCore[rowIndexModel].realRowIndex;

			labelText = elementos[realRowIndex].labelText;
			roomNumber = nro_internos[realRowIndex].getFlexible();
			System.out.printf("<|%d|%d>%d|%s|>", rowIndexModel, realRowIndex, roomNumber, labelText);

			module.updateTablePaneNumberField(rowIndexModel, roomNumber);
			module.updateTablePaneNameField(rowIndexModel, labelText);

		}
	}


	/*
	 * update TablePane View
	 */
	
	public void updateTablePaneView() {

		// Rebuilds the table from all INTERNOS_MAX extensions and skips unnamed ones unless
		// showUnnamedRegisters is on. row counts shown rows, and internoEquipadoIndex counts shown
		// rows whose flexible is below FLEXIBLE_DISABLED. Names A, "" and B with the filter active
		// give rows 0 and 1 with realRowIndex 0 and 2.
		int row = 0;
		int internoEquipadoIndex = 0;
		int roomNumber = 0;

		String labelText = null;

		try {
			ConsoleTablePane module = (ConsoleTablePane) this.demo0;

			for (row = 0, internoEquipadoIndex = 0, roomNumber = 0; roomNumber < ConsoleCore.INTERNOS_MAX; roomNumber++) {

				labelText = elementos[roomNumber].labelText;

				int externalRoomNumber = nro_internos[roomNumber].getFlexible();

				/* establece indice fila sin filtros */
				ConsoleCore.infoCore[roomNumber].rootRowIndex = row;

				/* filtro: mostrar o no registros sin nombre */
				if (ConsoleCore.ui_behaviour.showUnnamedRegisters || (labelText.isEmpty() == false)) {

					/* actualiza datos NAME y NUMBER */
					module.updateTablePaneNumberField(row, externalRoomNumber);
					module.updateTablePaneNameField(row, labelText);

					/* actualiza datos STATUS */
					updateTablePaneInfo1Content(row, true);

					/* establece indice del interno real */
					ConsoleCore.infoCore[row].realRowIndex = roomNumber;

					/* avanza indice sobre fila si es interno "equipado" */
					if (externalRoomNumber < ConsoleCore.FLEXIBLE_DISABLED) {

						/* establece indice del interno "equipado" */
						ConsoleCore.infoCore[row].tableRowIndex = internoEquipadoIndex;
						internoEquipadoIndex++;
					}

					row++;
				}
			}


			// guiInternosEnabled limits the rows processDndDesvios refreshes. nInternosEquipados
			// changes only when every row is shown, which is why the startup task builds the view
			// once with unnamed rows shown before hiding them.
			ConsoleCore.guiInternosEnabled = internoEquipadoIndex;
			if (ConsoleCore.ui_behaviour.showUnnamedRegisters == true) {
				consoleCore.nInternosEquipados = internoEquipadoIndex;
			}
			
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#updTPV:<row_enabled:" + ConsoleCore.guiInternosEnabled + "|sUR:" + ConsoleCore.ui_behaviour.showUnnamedRegisters
					+ "|pbxEquipped:" + consoleCore.nInternosEquipados + ">");
			
			// Reaching this status enables checkVoiceMail and the table field updates, which
			// return early before it.
			ConsoleCore.consoleStatus = ConsoleCore.STATUS_UPDATETABLEPANEVIEWDONE;
			showConsoleStatus();

			// Only the stand-alone application resizes and shows the frame here.
			if (isExe == true) {

				updateTablePaneSize();
			}
		} catch (Exception e) {
			System.out.println("#ex[updTPV]:" + e.getMessage());
		}
	}


	/**
	 * Sets line and extension limits from a capacity code: 0x17 gives 4/12, 0x27 gives 8/24, 0x73
	 * gives 12/96 and 0xa7 gives 16/144. Other codes keep the current limits. Returns the
	 * resulting INTERNOS_MAX.
	 */
	public int auto_reconfig(int capacity) {

		int internosEnabled = 0;

		if (capacity == 0x17) { // 23
			ConsoleCore.EXTERNOS_MAX = 4;
			ConsoleCore.INTERNOS_MAX = 12;
		}

		if (capacity == 0x27) { // 39
			ConsoleCore.EXTERNOS_MAX = 8;
			ConsoleCore.INTERNOS_MAX = 24;
		}

		if (capacity == 0x73) { // 115
			ConsoleCore.EXTERNOS_MAX = 12;
			ConsoleCore.INTERNOS_MAX = 96;
		}

		if (capacity == 0xa7) { // 167
			ConsoleCore.EXTERNOS_MAX = 16;
			ConsoleCore.INTERNOS_MAX = 144;
		}

		internosEnabled = ConsoleCore.INTERNOS_MAX;

		System.out.println("##_auto_reconfig:|" + capacity + "|" + internosEnabled + "|");
		return internosEnabled;
	}

	public void updateTablePaneStatusInternos(int[] paquete) {

		// Extension states start after the 3-byte header, the EXTERNOS_MAX line bytes and 4 device
		// bytes, so with 8 lines the offset is 15.
		int offset = 3 + ConsoleCore.EXTERNOS_MAX + 4;
		int n = ConsoleCore.INTERNOS_MAX;

		int i = 0;

		try {

			int len = paquete.length;
			// Each state goes to the table, the GUI reactions and the call tracker, in that order.
			// An exception, such as from a short packet, stops the loop and is only logged.
			for (i = 0; i < n; i++) {

				consoleCore.estado_int[i] = paquete[offset + i];
				updateTablePaneStatusField(i, paquete[offset + i]);
				updateStatusPaneOnGUI(i, paquete[offset + i]);
				interpreter(i, consoleCore.estado_int[i]);

			}

		} catch (Exception e) {
			System.out.println("#uTPSI:excepted");
		}
	}

	/**
	 * Returns the last stored state of the own extension position.
	 */
	public int getMiInternoStatus() {

		int miInternoStatus = 0;
		int miInternoUnit = consoleCore.miInternoPosicion;

		miInternoStatus = consoleCore.estado_int[miInternoUnit];
		System.out.println("<getMiInterno|"+miInternoUnit+"|Status:"+miInternoStatus+">");

		return miInternoStatus;
	}



	/**
	 * Device states follow the line states at offset 3 + EXTERNOS_MAX, e.g. 11 with 8 lines, for
	 * DEVICES_MAX bytes.
	 */
	public void updateDeviceBarStatus(int[] paquete) {

		int index = 0;
		int offset = 3 + ConsoleCore.EXTERNOS_MAX;
		for (index = 0; index < ConsoleCore.DEVICES_MAX; index++) {

			updateDeviceToolBarButtonStatus(index, paquete[index + offset]);
		}

	}

	public void updateDeviceBarButtonStatus(int index, int status) {

		if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
			// no implementado
		}
	}


	/**
	 * 0 shows the idle icon, 1 and 3 the transition icon, and any other value the activated icon.
	 */
	public void updateDeviceToolBarButtonStatus(int zona, int estadoCoa) {

		switch (estadoCoa) {
		case 3:
		case 1:
			setToolBarTransitionButton(zona);
			break;
		case 0:
			setToolBarIconButton(zona);
			break;
		default:
			setToolBarActivatedButton(zona);
			break;
		}

	}


	public void showLineBarStatus() {

		int i = 0;
		System.out.printf("#LBS:");

		for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++) {
			System.out.printf("%02d|", consoleCore.estado_ext[i]);
		}
		System.out.printf("<%02X>\n", consoleCore.myParking);
	}

	/**
	 * Line states are stored even while the line bar is hidden, so ExternLineAction still sees
	 * current states; only the icon update is skipped.
	 */
	public void updateLineBarStatus(int[] paquete) {

		int i = 0;
		int offset = 3;
		try {
			int estado = 0;
			for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++) {
				estado = paquete[i + offset];
				consoleCore.estado_ext[i] = estado;

			}

			if (consoleShowLineBar == false) {
				return;
			}
			for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++) {

				updateLineBarButtonStatus(i, consoleCore.estado_ext[i]);
			}
		} catch (Exception e) {
			System.out.println("##updateLBS:" + e.getMessage());
		}

	}


	/**
	 * Bit idx of consoleCore.myParking picks cyan over blue in state 3. States 0, 4, 11, 12 and 19
	 * and unlisted values clear that bit and reset the tooltip that processParking may have set.
	 * myParking 0b0101 with idx 2 in state 0 leaves 0b0001.
	 */
	public void updateLineBarButtonStatus(int idx, int status) {

		switch (status) {
		case 0:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bgray.gif"));
			tblineButton[idx].setToolTipText("Línea " + String.valueOf(idx + 1));
			if ((consoleCore.myParking & (1 << idx)) == (1 << idx)) {
				consoleCore.myParking -= (1 << idx);
			}
			break;
		case 1:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bred.gif"));
			break;
		case 2:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bcyan.gif"));
			break;
		case 3:
			if ((consoleCore.myParking & (1 << idx)) == (1 << idx)) {
				tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bcyan.gif"));
			} else {
				tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bblue.gif"));
			}
			break;
		case 4:
		case 11:
		case 12:
		case 19:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/byellow.gif"));
			tblineButton[idx].setToolTipText("Línea " + String.valueOf(idx + 1));
			if ((consoleCore.myParking & (1 << idx)) == (1 << idx)) {
				consoleCore.myParking -= (1 << idx);
			}
			break;
		case 5:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bdrk.gif"));
			break;
		case 10:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/borg.gif"));
			break;
		case 20:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bmag.gif"));
			break;
		default:
			tblineButton[idx].setIcon(createButtonImageIcon("/resources/images/linebar/bred.gif"));
			tblineButton[idx].setToolTipText("Línea " + String.valueOf(idx + 1));
			if ((consoleCore.myParking & (1 << idx)) == (1 << idx)) {
				consoleCore.myParking -= (1 << idx);
			}
			break;
		}
	}


	/**
	 * Returns yyyyMMdd with zero padding, so month 3 and day 7 become "03" and "07".
	 */
	public String getStrDate() {

		GregorianCalendar date = new GregorianCalendar();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);

		String sMes = Integer.toString(month);
		String sDay = Integer.toString(day);
		String sAnio = Integer.toString(year);

		if (month < 10)
			sMes = "0" + sMes;
		if (day < 10)
			sDay = "0" + sDay;

		return sAnio + sMes + sDay;
	}
	
	/**
	 * Formats in a fixed GMT-03:00 zone whatever the machine's zone. Missed-call and history lines
	 * start with this text.
	 */
	private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-03:00"));
        return dateFormat.format(new Date());
    }

	/**
	 * Uses the machine's local zone; backupCallHistory adds this stamp to backup file names.
	 */
	private String getDateTimeString() {
		String strDate = new String();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(new Date());
	}

	private String getTimeString() {
		String strDate = new String();
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		strDate = dateFormat.format(new Date());
		System.out.println("dts:<"+strDate+">");
		return strDate;

	}

	/**
	 * Prompts through ConsoleLicenseManager and reads its static passValidation. Preferences are
	 * saved whatever the result.
	 */
	public boolean requestLicense() {

		boolean bPassValidation = false;

		ConsoleCore.License.Required = true;

		/* Modo normal que requiere de licencia */
		if (ConsoleCore.License.Required)
		{
			/* Solicitar Codigo de Licencia */
			new ConsoleLicenseManager();

			System.out.println("passValidation:"+ConsoleLicenseManager.passValidation);
			if (ConsoleLicenseManager.passValidation == false) {
				JOptionPane.showMessageDialog(getDemoPanel(), "Código no válido", "Verificación de Licencia", JOptionPane.WARNING_MESSAGE);
				bPassValidation = false;
			} else {
				bPassValidation = true;
			}
		}
		else /* modo libre uso - evaluacion */
		{
			bPassValidation = true;
		}

		/* Actualiza archivo preferencias de usuario en datos licencia */
		ConsoleCore.setUserPreferences();

		return bPassValidation;
	}

	/**
	 * Appends one line plus the platform separator to the missed-call file, opening and closing
	 * the file each call.
	 */
	public void writeToPendientes(String linea) {

		FileWriter fstream = null;
		BufferedWriter out = null;

		String sOutput = null;
		String strLineSeparator = null;
		String sFileName = null;
		boolean bFileBuffered = true;

		try {

			strLineSeparator = System.getProperty("line.separator");
			sFileName = resURL + ConsoleCore.MISSEDCALLS_PATHNAME;

			fstream = new FileWriter(sFileName, true);
			out = new BufferedWriter(fstream);

			if (bFileBuffered) {

				sOutput = linea + strLineSeparator;
				out.write(sOutput);
				out.flush();

				out.close();
			} else {
				sOutput = linea + strLineSeparator;
				fstream.write(sOutput);
				fstream.flush();

				fstream.close();
			}

		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
	}

	/**
	 * Opening with append false truncates the file to empty.
	 */
	public void clearMissedCalls() {

		FileWriter fstream = null;

		try {

			String sFileName = resURL + ConsoleCore.MISSEDCALLS_PATHNAME;
			fstream = new FileWriter(sFileName, false);
			fstream.flush();
			fstream.close();

			System.out.println("clearMissedCalls");
		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}

	}

	
	/**
	 * Copies the history file line by line into a new file named BACKHISTORY_PATHNAME plus a
	 * yyyyMMddHHmmss stamp and ".txt". Returns that name, or null when the history cannot be read
	 * or is empty. An empty history still leaves an empty backup file.
	 */
	public String backupCallHistory() {

		BufferedReader in = null;
		BufferedWriter out = null;
		String backupFilename = null;
		String strLineSeparator = null;
		String historyFilename=null;

		int backedLines = 0;

		try {

			strLineSeparator = System.getProperty("line.separator");
			historyFilename = resURL + ConsoleCore.CALLHISTORY_PATHNAME;

			FileReader fin = new FileReader(historyFilename);
			in = new BufferedReader(fin);

			String linea = null;
			String evento = null;

			backupFilename = resURL + ConsoleCore.BACKHISTORY_PATHNAME+getDateTimeString()+".txt";

			FileWriter fout = new FileWriter(backupFilename, true);
			out = new BufferedWriter(fout);

			while ((linea = in.readLine()) != null) {
				evento = linea + strLineSeparator;
				out.write(evento);
				out.flush();
				backedLines++;
			}

			out.close();
			fout.close();

			in.close();
			fin.close();

			System.out.println("#backupCallHistory:<" + backedLines + ">");

			if (backedLines <= 0) {

				backupFilename = null;
			}
		} catch (FileNotFoundException e) {
			System.out.println("ERROR(backupCallHistory):" + e.getMessage());
			backupFilename = null;
			
		} catch (IOException e) {
			System.out.println("ERROR(backupCallHistory):" + e.getMessage());
			backupFilename = null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) { }
		}

		return backupFilename;
		

	}
	
	
	
	
	/**
	 * Opening with append false truncates the history file.
	 */
	public void clearCallHistory() {

		FileWriter fstream = null;

		try {

			String historyFilename = resURL + ConsoleCore.CALLHISTORY_PATHNAME;
			fstream = new FileWriter(historyFilename, false);
			fstream.flush();
			fstream.close();

			System.out.println("clearCallHistory");
		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
	}

	public boolean readFromPendientes() {

		boolean hayPendiente = false;

		// The count restarts at zero on each read, so call_reg is refilled from the first slot.
		// At most the first 4096 lines, the length of call_reg, are read. A missing file returns
		// false.
		consoleCore.nPendientes = 0;
		BufferedReader in = null;

		try {

			String sFileName = resURL + ConsoleCore.MISSEDCALLS_PATHNAME;
			FileReader fin = new FileReader(sFileName);
			in = new BufferedReader(fin);

			String evento = null;

			while ((evento = in.readLine()) != null) {

				/* actualiza los pendientes en memoria */
				call_reg[consoleCore.nPendientes] = consoleCore.new call_register();
				call_reg[consoleCore.nPendientes].register = evento;
				consoleCore.nPendientes++;
				if (consoleCore.nPendientes >= ConsoleCore.CALLREGISTERS_MAX) {
					break;
				}
			}

			in.close();
			fin.close();

			if (consoleCore.nPendientes > 0) {

				hayPendiente = true;
			}

		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());

		} catch (IOException e) {
			System.out.println(e.getMessage());

		}

		return hayPendiente;
	}

	/**
	 * Appends one line to the history file, the same way writeToPendientes appends to the
	 * missed-call file.
	 */
	public void writeToLLamadas(String linea) {

		FileWriter fstream = null;
		BufferedWriter out = null;

		String sOutput = null;
		String strLineSeparator = null;
		String sFileName = null;
		boolean bFileBuffered = true;

		try {

			strLineSeparator = System.getProperty("line.separator");
			sFileName = resURL + ConsoleCore.CALLHISTORY_PATHNAME;

			fstream = new FileWriter(sFileName, true);
			out = new BufferedWriter(fstream);

			if (bFileBuffered) {

				sOutput = linea + strLineSeparator;
				out.write(sOutput);
				out.flush();

				out.close();
			} else {
				sOutput = linea + strLineSeparator;
				fstream.write(sOutput);
				fstream.flush();

				fstream.close();
			}

		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
	}

    /**
     * A Runnable that carries a payload (obj) into anonymous subclasses. The base run does
     * nothing.
     */
    class SwingSetRunnable implements Runnable {

        protected ConsoleManager consoleManager;
        protected Object obj;

        public SwingSetRunnable(ConsoleManager consoleManager, Object obj) {
            this.consoleManager = consoleManager;
            this.obj = obj;
        }

        public void run() {
        }
    }

    /**
     * Refills call_reg from the history file. From CALLREGISTERS_ALERT lines on, a status text and
     * a permanent notice are shown, worded more strongly once CALLREGISTERS_MAX is reached. The
     * alert flag is cleared again after the notice.
     */
    public boolean readFromLLamadas() {
        BufferedReader bfr;
        boolean bHasContent = false;
        FileReader fr = null;

        consoleCore.nRegistroLLamadas = 0;
        bfr = null;
        try {
            String ruta = resURL + ConsoleCore.CALLHISTORY_PATHNAME;
            fr = new FileReader(ruta);
            bfr = new BufferedReader(fr);

            String cadena;
            while ((cadena = bfr.readLine()) != null) {
                call_reg[consoleCore.nRegistroLLamadas] = consoleCore.new call_register();
                call_reg[consoleCore.nRegistroLLamadas].register = cadena;
                consoleCore.nRegistroLLamadas++;
                if (consoleCore.nRegistroLLamadas >= ConsoleCore.CALLREGISTERS_MAX) {
                    break;
                }
            }

            if (consoleCore.nRegistroLLamadas >= ConsoleCore.CALLREGISTERS_ALERT) {
                consoleCore.bHistoryOverflowAlert = true;
                System.out.println("#CALLREGISTERS: overflow alert");
            } else {
                consoleCore.bHistoryOverflowAlert = false;
            }
            bfr.close();
            fr.close();

            System.out.println("#readFromLLamadas:<" + consoleCore.nRegistroLLamadas + ">");

            if (consoleCore.bHistoryOverflowAlert) {

                consoleCore.bHistoryOverflowAlert = false;

                consoleCore.sHistoryOverflowAlert = "El Historial está próximo al límite de visualización (" + consoleCore.nRegistroLLamadas + ")";
                if (consoleCore.nRegistroLLamadas >= ConsoleCore.CALLREGISTERS_MAX) {
                    consoleCore.sHistoryOverflowAlert = "El Historial alcanzó el límite de visualización (" + consoleCore.nRegistroLLamadas + ")";
                }
                System.out.println("sHistoryOverflowAlert:" + consoleCore.sHistoryOverflowAlert);
                setStatus(consoleCore.sHistoryOverflowAlert);

                consoleCore.sHistoryOverflowAlert = "El Historial está próximo al límite de visualización en línea (" + consoleCore.nRegistroLLamadas + "). Se recomienda borrarlo desde <Config>. Previamente, realice un backup si necesita guardar esa información.";
                if (consoleCore.nRegistroLLamadas >= ConsoleCore.CALLREGISTERS_MAX) {
                    consoleCore.sHistoryOverflowAlert = "El Historial alcanzó el límite de visualización en línea (" + consoleCore.nRegistroLLamadas + "). Se requiere su borrado desde <Config>. Previamente, realice un backup si necesita guardar esa información.";
                }
                showPermanentNotificationInfo(consoleCore.sHistoryOverflowAlert); 
            }

            if (consoleCore.nRegistroLLamadas > 0) {
                bHasContent = true;
            }

        } catch (FileNotFoundException ex) {
            System.out.println("ERROR(readFromLLamadas):" + ex.getMessage());
        } catch (IOException ex) {
            System.out.println("ERROR(readFromLLamadas):" + ex.getMessage());
        }
        return bHasContent;
    }


    /**
     * Writes "timestamp,number,name" with placeholders for empty fields, so an empty number and
     * name give "<timestamp>,Desconocido,-".
     */
    public void savePendientes() {
        String timeStamp = new String();
        String strC;
        if (consoleCore.nro_callerid.isEmpty()) {
            consoleCore.nro_callerid = "Desconocido";
        }
        if (consoleCore.quien_callerid.isEmpty()) {
            consoleCore.quien_callerid = "-";
        }
        strC = getDateTime() + "," + consoleCore.nro_callerid + "," + consoleCore.quien_callerid;
        System.out.println("save:>>" + strC);
        writeToPendientes(strC);
    }

    /**
     * Sets the call-list options from whether the missed-call file has any lines.
     */
    public void openPendientes() {
        readFromPendientes();
        if (consoleCore.nPendientes > 0) {
            enableMissedCallsOnTrayIcon(true);
        } else {
            enableMissedCallsOnTrayIcon(false);
        }
    }

    /**
     * Shows "Conversando con" or "Finalizado con" the caller's name, marks CallerID.shown, and
     * adds the number when it is known.
     */
    public void showConversationInfo(boolean isConnected) {
        String strInfoStatus = "";
        String numberID = ConsoleCore.CallerID.number;
        if (isConnected) {
            ConsoleCore.CallerID.shown = true;
            strInfoStatus = "Conversando con " + ConsoleCore.CallerID.name;
        } else {
            ConsoleCore.CallerID.shown = false;
            strInfoStatus = "Finalizado con " + ConsoleCore.CallerID.name;
        }
        ConsoleCore.TraceInfo.trace(ConsoleCore.T_NOTIFICATION, "#conversationInfo:|" + strInfoStatus + "(" + numberID + ")" + "|" + isConnected + "|");
        showFloatingPane(strInfoStatus + " (" + numberID + ")");

        // For balloonInterface, slot 1 is the icon index and slot 3 the text; the other slots are
        // not passed on.
        String[] info = new String[5];
        info[0] = "1";
        info[1] = "1";
        info[2] = "Nexo ConsolaVirtual";
        if (isConnected) {

            if (!numberID.isEmpty()) {
                info[3] = strInfoStatus + "\n" + "(Conectado con " + numberID + ")";
            } else {
                info[3] = strInfoStatus + "\n" + "(Conectado)";
            }
        } else {

            if (!numberID.isEmpty()) {
                info[3] = strInfoStatus + "\n" + "(Desconectado del " + numberID + ")";
            } else {
                info[3] = strInfoStatus + "\n" + "(Desconectado)";
            }
        }
        info[4] = null;

        if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
            balloonInterface(info);
        }

    }

    /**
     * Shows the call text when connected, or that the own extension is off hook, and records the
     * state in NotificationInfo.shown.
     */
    public void showConnectionInfo(boolean isConnected) {
        String strInfoStatus = "";
        String numberID = String.valueOf(consoleCore.miInternoFlexible);
        if (isConnected) {
            ConsoleCore.NotificationInfo.shown = true;
            strInfoStatus = "Conversando con " + ConsoleCore.CallerID.name;
        } else {
            ConsoleCore.NotificationInfo.shown = false;
            strInfoStatus = "Interno " + numberID + " descolgado";
        }
        ConsoleCore.TraceInfo.trace(ConsoleCore.T_NOTIFICATION, "_connection:|" + strInfoStatus + "(" + numberID + ")" + "|" + isConnected + "|");
        showFloatingPane(strInfoStatus);

        String[] info = new String[5];
        info[0] = "1";
        info[1] = "2";
        info[2] = "Nexo ConsolaVirtual";
        info[3] = strInfoStatus;
        info[4] = null;

        if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
            balloonInterface(info);
        }

    }

    /**
     * A history line ending in ",1" is a received call. copyToCallHistory appends ",0" to missed
     * calls, and interpreter formats outgoing calls with ",3".
     */
    public void saveLLamadas() {
        String timeStamp = new String();
        String strC;
        if (consoleCore.nro_callerid.isEmpty()) {
            consoleCore.nro_callerid = "Desconocido";
        }
        if (consoleCore.quien_callerid.isEmpty()) {
            consoleCore.quien_callerid = "-";
        }
        strC = getDateTime() + "," + consoleCore.nro_callerid + "," + consoleCore.quien_callerid + ",1"; //recibida
        ConsoleCore.destroyInfoModelessDialog(1);
        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#saveLLamadas:|" + strC + "|");
        writeToLLamadas(strC);
    }

    /* Tracks the call state of our own extension (row) and of the called extension */
    public void interpreter(int row, int evento) {
        // Own extension: callstatus goes 0 -> 1 on event 1, 1 -> 2 on event 6 and 2 -> 3 on event
        // 10, and back to 0 on events 0 or 2. Another extension: event 8 while callstatus is 2
        // records it as destnumber with deststatus 1, and event 10 on destnumber sets deststatus
        // 2.
        String mynumber = "";
        if (row == consoleCore.miInternoPosicion) {
            /* ----------------------mi interno-------------------------- */
            if ((evento == 0 || evento == 2) && ConsoleCore.PhoneSet.callstatus == 3) {
                mynumber = getDestName(ConsoleCore.PhoneSet.destnumber);
                mynumber = getDateTime() + "," + mynumber + ",3";
                System.out.println("#call_out:|" + ConsoleCore.PhoneSet.destnumber + "|" + mynumber + "|");
            }

            if (evento == 1 && ConsoleCore.PhoneSet.callstatus == 0) {
                ConsoleCore.PhoneSet.callstatus = 1;
                ConsoleCore.PhoneSet.destnumber = -1;
            }

            if (evento == 0) {
                ConsoleCore.PhoneSet.callstatus = 0;
                ConsoleCore.PhoneSet.destnumber = -1;
            }

            if (evento == 2) {
                ConsoleCore.PhoneSet.callstatus = 0;
                ConsoleCore.PhoneSet.destnumber = -1;
            }

            if (evento == 6 && ConsoleCore.PhoneSet.callstatus == 1) {
                ConsoleCore.PhoneSet.callstatus = 2;
            }

            if (evento == 10 && ConsoleCore.PhoneSet.callstatus == 2) {
                ConsoleCore.PhoneSet.callstatus = 3;
            }

        } else {
            /* ----------------------otro interno------------------------- */
            if (row == ConsoleCore.PhoneSet.destnumber && evento == 10) {
                ConsoleCore.PhoneSet.deststatus = 2;
            }
            if (evento == 8 && ConsoleCore.PhoneSet.callstatus == 2) {
                ConsoleCore.PhoneSet.destnumber = row;
                ConsoleCore.PhoneSet.deststatus = 1;
            }
        }

        if (ConsoleCore.PhoneSet.deststatus == 2 && ConsoleCore.PhoneSet.callstatus == 3) {
        }
    }

    /**
     * Moves the missed calls into the history with suffix ",0", then clears the missed-call file
     * and the menu state.
     */
    public void copyToCallHistory() {
        int i;
        String linea = new String();

        readFromPendientes();
        for (i = 0; i < consoleCore.nPendientes; i++) {
            writeToLLamadas(call_reg[i].register + ",0");
        }
        System.out.println(">>>copyToCallHistory");

        consoleCore.nPendientes = 0;
        enableMissedCallsOnTrayIcon(false);
        clearMissedCalls();
    }

    /**
     * When the name is found in the tree, the number is added to the selected contact; otherwise a
     * new entry is created.
     */
    public void savePhoneOnAgenda(final String myname, final String phone) {
        System.out.println("savePhoneOnAgenda:<" + myname + ":" + phone + ">");
        String foundName = searchOnPhoneBook(myname);
        if (foundName != null) {
            System.out.println("updateNode<" + myname + ":" + phone + ">");
            ((ConsoleTreePane) demo1).insertNumberToSelectedContact(phone);
        } else {
            System.out.println("insertNode<" + myname + ":" + phone + ">");
            ((ConsoleTreePane) demo1).populateEntryOnAgenda(myname, phone);
        }
    }

    /**
     * Forces the frame on top and asks, on the event thread, for a name for the unknown number. A
     * cancelled or empty answer stores nothing.
     */
    public void processUnknownCallerID(final String phoneNumberNoFound) {

        System.out.println("#processUnknownCallerID");
        consoleManager.frame.setAlwaysOnTop(true);

        javax.swing.SwingUtilities.invokeLater(new SwingSetRunnable(this, phoneNumberNoFound) {
            @Override
            public void run() {
                String myname = (String) JOptionPane.showInputDialog(
                        consoleManager.frame,
                        "Ingrese un nombre para agendar el número:\n" + phoneNumberNoFound,
                        "Nexo ConsolaVirtual  (CallerID)",
                        JOptionPane.PLAIN_MESSAGE,
                        null, //icon
                        null,
                        "CallerID");
                if (myname != null && (myname.length() > 0)) {
                    System.out.println("#savePhoneOnAgenda:<" + myname + "><" + phoneNumberNoFound + ">");
                    consoleManager.savePhoneOnAgenda(myname, phoneNumberNoFound);
                }

            }
        }
        );
    }

    /**
     * Searches the tree pane for the text; callers pass names as well as numbers.
     */
    public String searchOnPhoneBook(String name) {
        int[] rutaAgd;
        rutaAgd = null;

        System.out.println("searchOnPhoneBook:" + name);
        String fname = ((ConsoleTreePane) demo1).searchOnTree(name);
        if (fname != null) {
            System.out.println("foundName:" + fname);
        }
        return fname;
    }

    /**
     * Only Yes returns true; No, Cancel and closing the dialog return false.
     */
    public boolean showQuestion(String strQuestion) {
        boolean bConfirmacion = false;

        int result = JOptionPane.showConfirmDialog(this.getDemoPanel(), strQuestion);
        switch (result) {
            case JOptionPane.YES_OPTION:
                bConfirmacion = true;
                break;
            case JOptionPane.NO_OPTION:
                bConfirmacion = false;
                break;
        }
        return bConfirmacion;
    }

    public void showCameraOnEvent(int nEvent) {
        /*
         * nEvent: 0 => ring
         * nEvent: 1 => dooring
         * nEvent: 2 => take
         */
        if ((consoleWebViewStage != null) && (consoleWebViewStage.isOnScreen())) {
            // Does nothing while the camera stage is already on screen.
            return;
        }
        if ((nEvent == 0) && ConsoleCore.ui_behaviour.showCameraOnRing) {
            System.out.println("#showCameraOnRing");
            viewCamera();
        }
        if ((nEvent == 1) && ConsoleCore.ui_behaviour.showCameraOnDoorRing) {
            System.out.println("#showCameraOnDoorRing");
            viewCamera();
        }
        if ((nEvent == 2) && ConsoleCore.ui_behaviour.showCameraOnTake) {
            System.out.println("#showCameraOnTake");
            viewCamera();
        }
    }

    /* Reacts in the GUI to a status change (iStatus) of the extension at iRow */
    public void updateStatusPaneOnGUI(int iRow, int iStatus) {

        // Only reports for the row equal to miInternoPosicion change anything.
        switch (iStatus) {

            case 0:
            if (iRow == consoleCore.miInternoPosicion) {
                consoleCore.bClosed = false;
                // bGap is set on the first idle report. A later idle report while bCalling, set by
                // states 8 or 9, is still on means the call ended without reaching state 10, so it
                // is counted and saved as missed.
                if (!consoleCore.bGap) {
                    consoleCore.bGap = true;
                } else if (consoleCore.bCalling) {
                    // the call ended without being answered: record it as missed
                    consoleCore.bCalling = false;
                    consoleCore.bGap = false;
                    consoleCore.nPendientes++;
                    savePendientes();
                    showLLamadasPerdidas();
                }

                // processCallerID and processCallerIDExterno clear flagCallerID. The first idle
                // report after that sets it again and may show the call-ended info; later idle
                // reports minimize the frame.
                if (!consoleCore.flagCallerID) {
                    consoleCore.flagCallerID = true;
                    if (ConsoleCore.CallerID.shown && ConsoleCore.ui_behaviour.setConnectionInfo) {
                        showConversationInfo(false);
                    }
                } else {
                    showConsolePaneMinimized();
                }
            }
            break;


            case 8:
            case 9:
            case 11:
            case 25:
            case 42:
            if (iRow == consoleCore.miInternoPosicion) {
                // States 8 and 9 set bCalling, 11 raises a door-call notice and may open the
                // camera, and 25 and 42 restore the frame.
                if (iStatus == 8 || iStatus == 9) {
                    consoleCore.bCalling = true;
                } else if (iStatus == 11) {
                    showNotificationInfo("LLamada de Portero");
                    showCameraOnEvent(1);
                } else {
                    System.out.println("getup1:" + iRow + ":" + iStatus);
                    showConsolePaneMaximized();
                }
            }
            break;


            default:
            if (iRow == consoleCore.miInternoPosicion) {
                ConsoleCore.TraceInfo.trace(ConsoleCore.T_DEVELOPMENT, "#row:" + iRow + "|st:" + iStatus + "|");

                // Status-specific reactions for the own extension. Unlisted states restore the
                // frame unless setGetUpOnPickUp is set.
                switch (iStatus) {
                    case 1:
                        ConsoleCore.NotificationInfo.shown = true;
                        if (!ConsoleCore.ui_behaviour.setGetUpOnPickUp) {
                            showConsolePaneMaximized();
                        }
                        break;

                    case 2:
                        if (ConsoleCore.ui_behaviour.setConnectionInfo && ConsoleCore.NotificationInfo.shown) {
                            showConnectionInfo(false);
                        }
                        consoleCore.bClosed = false;
                        break;

                    case 10:
                        ConsoleCore.NotificationInfo.shown = true;
                        consoleCore.bClosed = false;
                        break;

                    case 12:
                    case 20:
                    case 23:
                        consoleCore.bClosed = false;
                        break;

                    default:
                        if (!ConsoleCore.ui_behaviour.setGetUpOnPickUp) {
                            showConsolePaneMaximized();
                        }
                        break;
                }

                /* info.connected */
                if ((iStatus == 10) && consoleCore.bCalling) {
                    // State 10 after bCalling is an answered call: it is logged with saveLLamadas,
                    // and may restore the frame and show the conversation info.
                    consoleCore.bCalling = false;
                    if (ConsoleCore.ui_behaviour.setGetUpOnAnswer) {
                        showConsolePaneMaximized();
                    }

                    if (ConsoleCore.ui_behaviour.setConnectionInfo) {
                        showConversationInfo(true);
                    }

                    saveLLamadas();
                }

                // unknownCallerID is set by processCallerIDExterno when no name matched and is
                // consumed on the next report. On state 10 the number is searched again and, if
                // still unknown, the user is asked for a name.
                if (consoleCore.unknownCallerID) {
                    consoleCore.unknownCallerID = false;

                    if (iStatus == 10) {
                        String stringNumber = consoleCore.nro_callerid;
                        String foundName = searchOnPhoneBook(stringNumber);
                        if (foundName == null) {
                            processUnknownCallerID(stringNumber);
                        }
                    }
                }

                // bTomaPortero follows state 12 only; requestDeviceAction uses it to choose
                // between taking the door and opening the lock.
                if (iStatus == 12) {
                    ConsoleCore.bTomaPortero = true;
                    System.out.println("#TAKEN");
                    showCameraOnEvent(2);
                } else {
                    ConsoleCore.bTomaPortero = false;
                }
            }
            break;
        }
    }

    /**
     * Ignored until the table view has been built once.
     */
    public void updateTablePaneElementField(int row, int col) {
        if (ConsoleCore.consoleStatus < ConsoleCore.STATUS_UPDATETABLEPANEVIEWDONE) {
            return;
        }
        col++; //comenzar con 1 (col 0 es excluida)
        ConsoleTablePane componentA = (ConsoleTablePane) demo0;
        if (componentA != null) {
            componentA.updateTablePaneElementField(row, col);
        }
    }

    public void updateTablePaneStatusField(int row, int col) {
        if (ConsoleCore.consoleStatus < ConsoleCore.STATUS_UPDATETABLEPANEVIEWDONE) {
            return;
        }
        col++; //comenzar con 1 (col 0 es excluida)
        ConsoleTablePane componentA = (ConsoleTablePane) demo0;
        if (componentA != null) {
            componentA.updateTablePaneStatusField(row, col);
        }
    }

    public void updateTablePaneShowVerticalLines() {
        ((ConsoleTablePane) demo0).setShowVerticalLines(ConsoleCore.ui_behaviour.showVerticalLines);
    }

    public void updateTablePaneShowHorizontalLines() {
        ((ConsoleTablePane) demo0).setShowHorizontalLines(ConsoleCore.ui_behaviour.showHorizontalLines);
    }

    public void updateTablePaneShowColumnNames() {
        ((ConsoleTablePane) demo0).tableAggregate.getColumnHeader().setVisible(ConsoleCore.ui_behaviour.showColumnNames);
    }


    /**
     * Registers the module. On the event thread the ready status is shown once the logger pane,
     * the last entry of demos, has been added.
     */
    public ConsoleModule addPane(ConsoleModule demo) {

        demosVector.addElement(demo);
        SwingUtilities.invokeLater(new SwingSetRunnable(this, demo) {

            @Override
            public void run() {
                if (consoleShowToolBar) {
                }
                ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#addCPN:|" + obj.getClass().getName() + "|");
                if (demos[demos.length - 1].equals(obj.getClass().getSimpleName())) {
                    setStatus(getString("Status.popupMenuAccessible"));
                }
            }
        }
        );

        return demo;
    }

    /**
     * Puts the module's panel into the tab panel matched by its simple class name, then gives the
     * selected tab the module's title and tooltip.
     */
    public void setPane(ConsoleModule demo) {
        currentDemo = demo;

        JPanel panelDemo = demo.getDemoPanel();
        SwingUtilities.updateComponentTreeUI(panelDemo);
        String democlassName = demo.getClass().getSimpleName();

        if (democlassName.equals(demos[0])) {
            consolePanel.removeAll();
            consolePanel.add(panelDemo, BorderLayout.CENTER);
        }
        if (democlassName.equals(demos[1])) {
            cnxViewPane2.removeAll();
            cnxViewPane2.add(panelDemo, BorderLayout.CENTER);
        }
        if (democlassName.equals(demos[2])) {
            cnxViewPane3.removeAll();
            cnxViewPane3.add(panelDemo, BorderLayout.CENTER);
        }
        if (democlassName.equals(demos[3])) {
            cnxViewPane4.removeAll();
            cnxViewPane4.add(panelDemo, BorderLayout.CENTER);
        }
        // The logger module needs cnxViewPane5, which exists only after addViewPaneTab.
        if (democlassName.equals(demos[4])) {
            cnxViewPane5.removeAll();
            cnxViewPane5.add(panelDemo, BorderLayout.CENTER);
        }

        tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex());
        tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), demo.getName());
        tabbedPane.setToolTipTextAt(tabbedPane.getSelectedIndex(), demo.getToolTip());

        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#setCPN:|" + democlassName + "|");
    }

    /**
     * Refreshes the current module's look and feel and logs its name.
     */
    public void updatePane() {

        ConsoleModule demo = currentDemo;

        JPanel panelDemo = demo.getDemoPanel();
        SwingUtilities.updateComponentTreeUI(panelDemo);
        String democlassName = demo.getClass().getSimpleName();

        System.out.println("#updatePane:" + democlassName);
    }

    /**
     * A transparent mask removes the frame decorations. setUndecorated must run while the frame is
     * not displayable, and showConsoleManager calls this before pack().
     */
    public void updateConsoleManager() {
        ConsoleCore.enableSkinLayer = ConsoleCore.ui_behaviour.setTransparentMask;
        JFrame myFrame = getFrame();
        if (ConsoleCore.ui_behaviour.setTransparentMask) {
            System.out.println("updateConsoleManager:" + myFrame.getName());
            myFrame.setUndecorated(true);
        } else {
            myFrame.setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
        }
    }

    public void updateFrameTitle() {
        JFrame myFrame = getFrame();
        myFrame.setTitle(frameRootTitle + "  " + "[" + consoleCore.miInternoFlexible + "]");
    }

    /* Walks the component tree and removes the button described as "Cerrar"/"Close" */
    public void removeMinMaxClose(Component comp) {
        System.out.println("#scanComp:");
        // Walks the component tree. A JButton whose accessible description is "Cerrar" or "Close"
        // is removed from its parent.
        if (comp instanceof javax.swing.JButton) {
            String key = ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleName();
            String key2 = ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleDescription();
            if (key2 != null) {
                if (key == null) {
                    key = "null";
                }
                System.out.println("<" + key + "|" + key2 + ">");
                if (key2.equals("Cerrar") || key2.equals("Close")) {
                    System.out.println("removing:" + ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleComponent());
                    comp.getParent().remove(comp);
                }
            }
        }
        if (comp instanceof Container) {
            System.out.println("##container:" + ((Container) comp).getName());
            Component[] comps = ((Container) comp).getComponents();
            for (Component c : comps) {
                removeMinMaxClose(c);
            }
        }
    }

    public void updateFrameIcon(Image img) {
        JFrame myFrame = getFrame();
        myFrame.setIconImage(img);
    }
	
	/*************************************/
    /*** show consola principal **********/
    /*************************************/
    public void showConsoleManager() {
    	  // Frame mode only: sets icon and title, adds this panel to the content pane, packs,
    	  // installs move tracking, registers in screenSets and builds the test popup and the tray
    	  // welcome balloon.
    	  if(!isApplet()) {
    		  if(getFrame()!=null) {
    			  JFrame frame=getFrame();
    			  ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD,"#actMGR:|"+frame.getName()+"|");
    			  frame.setIconImage(createImageIcon("tray/tray.gif", "ConsoleGUI.SystemTray.accessible_description").getImage());
    			  frameRootTitle=getString("Frame.title");
    			  if(ConsoleCore.ConsolePlatform==ConsoleCore.Platform.LINUX)
    				  frameRootTitle="Nexo CNX/LNX";
    			  updateFrameTitle();
    			  if(guiCore.enableAlwaysOnTop) {
    			  }
    			  
    			  updateConsoleManager();
    			  
    			  frame.getContentPane().add(this, BorderLayout.CENTER);
    			  frame.pack();
    			  setTrackingPane(frame);
    			  consoleCore.bToggleVisiblePane=true;
    		  	
    		  	  // numSSs rises only here, after createMenus has run, so the first console gets
    		  	  // the full menus and the ones created later do not.
    		  	  numSSs++;
    		  	  screenSets.add(this);
	  		  	  initializePopupMenuFrame();
	  		  	  createMessageOnSystemTray();
    		  }
    	  }
    } 
    /**
     * Applets return at once. An iconified frame is restored only while autoGetUp is clear, and
     * restoring sets it, which showConsolePaneMinimized needs before it will iconify again.
     */
    public void showConsolePaneMaximized() {
      if(!isExe) return;
      try {
		JFrame frame=getFrame();
		frame.setVisible(true);
		int frameState = frame.getExtendedState();
		if(frameState==JFrame.ICONIFIED) {
			ConsoleCore.destroyInfoModelessDialog(1);
		}
		if((frameState==JFrame.ICONIFIED) && (!consoleCore.autoGetUp)) {
			frame.setExtendedState(JFrame.NORMAL);
			consoleCore.autoGetUp=true;
		}
      } catch(Exception e) {
    	  System.out.println("_error(consolePaneMaximized):"+e.getMessage());
      }
    }
    public void forceMinimizedState() {
    	JFrame frame=getFrame();
    	frame.setExtendedState(JFrame.ICONIFIED);
    }
    /**
     * Acts only after an automatic restore (autoGetUp). It iconifies, also hides the frame on
     * WINDOWS_XP, and clears the flag.
     */
    public void showConsolePaneMinimized() {
    	if(consoleCore.autoGetUp) {
      JFrame frame=getFrame();
      frame.setExtendedState(JFrame.ICONIFIED);
      if(ConsoleCore.ConsolePlatform==ConsoleCore.Platform.WINDOWS_XP) {
          frame.setVisible(false);
      }
      consoleCore.autoGetUp=false;
    	}
    }
    public void showConsoleStatus(){
		if(!ConsoleCore.TraceInfo.status) return;
    	System.out.println("##status:"+ConsoleCore.consoleStatus);
    }
    public static void s_showConsoleStatus(){
		if(!ConsoleCore.TraceInfo.status) return;
    	System.out.println("##status:"+ConsoleCore.consoleStatus);
    }
    
    /*** obtiene el Panel para dibujar en el Frame y en el Applet ***/
    public JPanel getDemoPanel() {
    	return this;
    }
    
    public synchronized void sendToServer() {
    	  System.out.println("sendToServer");
    }
    /**
     * Any stored text other than "0" counts as true, including an empty value.
     */
    public static boolean getBooleanFromParameter(int paramIndex) {
    	boolean value=false;
    	
    	if(!ConsoleCore.paramCore[paramIndex].valueText.equals("0")) value=true;
    	return value;
    }
    /**
     * Parameter index N feeds one flag, from 1 (menu bar) to 36 (process viewer); index 0 is not
     * read here.
     */
    public static void updateConfigFromParameters() {
    	ConsoleCore.ui_behaviour.showMenuBar=
    		getBooleanFromParameter(1);
    	ConsoleCore.ui_behaviour.showLineBar=
    		getBooleanFromParameter(2);
    	ConsoleCore.ui_behaviour.showStatusBar=
    		getBooleanFromParameter(3);
    	ConsoleCore.ui_behaviour.showToolTips=
    		getBooleanFromParameter(4);
    	ConsoleCore.ui_behaviour.showFilterArea=
    		getBooleanFromParameter(5);
    	ConsoleCore.ui_behaviour.showSplashScreen=
    		getBooleanFromParameter(6);
    	ConsoleCore.ui_behaviour.showToolBar=
    		getBooleanFromParameter(7);
    	ConsoleCore.ui_behaviour.showTabPlacement=
    		getBooleanFromParameter(8);
    	ConsoleCore.ui_behaviour.showNotificationWindow=
    		getBooleanFromParameter(9);
    	ConsoleCore.ui_behaviour.frameAlwaysOnTop=
    		getBooleanFromParameter(10);
    	ConsoleCore.ui_behaviour.showAllRegisters=
    		getBooleanFromParameter(11);
    	ConsoleCore.ui_behaviour.showUnnamedRegisters=
    		getBooleanFromParameter(12);
    	ConsoleCore.ui_behaviour.showControlColumn=
    		getBooleanFromParameter(13);
    	ConsoleCore.ui_behaviour.showAreaColumn=
    		getBooleanFromParameter(14);
    	ConsoleCore.ui_behaviour.showColumnNames=
    		getBooleanFromParameter(15);
    	ConsoleCore.ui_behaviour.showMinRowHeight=
    		getBooleanFromParameter(16);
    	ConsoleCore.ui_behaviour.showVerticalLines=
    		getBooleanFromParameter(17);
    	ConsoleCore.ui_behaviour.showHorizontalLines=
    		getBooleanFromParameter(18);
    	ConsoleCore.ui_behaviour.showTextColorOnly=
    		getBooleanFromParameter(19);
    	ConsoleCore.ui_behaviour.caretPrefixFilter=
    		getBooleanFromParameter(20);
    	ConsoleCore.ui_behaviour.caseSensitivePrefixFilter=
    		getBooleanFromParameter(21);
    	// Hotel mode forces unnamed rows to be shown.
    	ConsoleCore.ui_behaviour.setHotelOperationMode=
    		getBooleanFromParameter(22);
    	// si es modo hotel, entonces muestra internos no identificados
    	if(ConsoleCore.ui_behaviour.setHotelOperationMode)
    		ConsoleCore.ui_behaviour.showUnnamedRegisters=true;
    	ConsoleCore.ui_behaviour.setTransparentMask=
    		getBooleanFromParameter(23);
    	ConsoleCore.ui_behaviour.setVoiceMailAutoDetection=
    		getBooleanFromParameter(24);
    	ConsoleCore.ui_behaviour.setGetUpOnAnswer=
    		getBooleanFromParameter(25);
    	ConsoleCore.ui_behaviour.setDragAndDropAgenda=
    		getBooleanFromParameter(26);
    	ConsoleCore.ui_behaviour.setExceptionManager=
    		getBooleanFromParameter(27);
    	// Parameter 28 can only switch the proxy option on, never off, when it was already set at
    	// startup.
    	System.out.println("#getNPS:|onStartup:"+ConsoleCore.ui_behaviour.setProxyServerOnStartup+"|after:"+getBooleanFromParameter(28)+"|");
    	// only taken from the parameters when not already enabled on startup
    	if(!ConsoleCore.ui_behaviour.setProxyServerOnStartup)
    		ConsoleCore.ui_behaviour.setProxyServerOnStartup=
    			getBooleanFromParameter(28);

    		ConsoleCore.ui_behaviour.setGetUpOnPickUp=
    			getBooleanFromParameter(29);
    	ConsoleCore.ui_behaviour.setConnectionInfo=
    		getBooleanFromParameter(30);
    	ConsoleCore.ui_behaviour.setCameraView=
    		getBooleanFromParameter(31);
    	ConsoleCore.ui_behaviour.showCameraOnDoorRing=
    		getBooleanFromParameter(32);
    	ConsoleCore.ui_behaviour.showCameraOnRing=
    		getBooleanFromParameter(33);
    	ConsoleCore.ui_behaviour.closeCameraOnScreen=
    		getBooleanFromParameter(34);
    	ConsoleCore.ui_behaviour.showCameraOnTake=
    		getBooleanFromParameter(35);
    	ConsoleCore.ui_behaviour.setProcessViewer=
    		getBooleanFromParameter(36);
    }
    /**
     * Reads the parameter file into paramCore and copies the values into ui_behaviour.
     */
    public void getConfigParameters() {
		ParamConfig paramConfig=new ParamConfig(this);
		paramConfig.readParam();
		updateConfigFromParameters();
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_READINGPARAMETERS;
		showConsoleStatus();
    }
    public void setConfigParameters() {
		ParamConfig paramConfig=new ParamConfig(this);
		paramConfig.updateParam();
    }
    /**
     * Both this and getConfigInternos read the same internos.props. getConfigInternos only adds
     * status steps around the read.
     */
    public void getConfigPBX() {
		propsConfig=new PropsConfig(this);
		propsConfig.readProps();
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_GETPBXCONFIGURED;
		showConsoleStatus();
    }
    public void getConfigInternos() {
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_READINGPROPERTIES;
		showConsoleStatus();
		propsConfig=new PropsConfig(this);
		propsConfig.readProps();
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_PROPERTIESADDED;
		showConsoleStatus();
    }
    /**
     * Writes the current names and settings back to internos.props.
     */
    public void setConfigInternos() {
		PropsConfig propsConfig=new PropsConfig(this);
		propsConfig.updateProps();
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_PROPERTIESSAVED;
		showConsoleStatus();
    }
    /**
     * Writes the default file described in PropsConfig.writeProps.
     */
    public void createConfigInternos() {
		PropsConfig propsConfig=new PropsConfig(this);
		propsConfig.writeProps();
		ConsoleCore.consoleStatus=ConsoleCore.STATUS_PROPERTIESCREATED;
		showConsoleStatus();
    }
    public int getConfigMiInterno() {
    	int miInterno=0;
    	return consoleCore.miInternoFlexible;
    }
    /**
     * Finds the slot whose flexible equals the configured own number and stores its base and
     * position. The status and caller-ID handlers compare against miInternoPosicion. If no slot
     * matches, the previous values stay and no agenda is requested.
     */
    public void getMiInternoBase() {
    	int miInterno=0;
    	boolean miI_found=false;
    	miInterno=getConfigMiInterno();
    	consoleCore.miInternoFlexible=miInterno;
    	for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
    		if(nro_internos[i].getFlexible()==miInterno) {
    			consoleCore.miInternoBase=nro_internos[i].getBase();
    			consoleCore.miInternoPosicion=i;
    			miI_found=true;
    			break;
    		}
    	}
    	if(miI_found) {
    		// una sola vez
    		if(bRequestAgendaIndividual) {
    			bRequestAgendaIndividual=false;
    			if(!ConsoleCore.bIsNexo412 && !ConsoleCore.bIsNexoTKX)
    				requestAgendaIndividual();
    		}
    	} 
    } 
    /**
     * Returns the smallest positive flexible below 999, or 999 when there is none. Flexibles 515,
     * 120 and 0 give 120.
     */
    public long getLowerBound() {
    	int indexBound=0;
    	long lowerBound=0;
    	long prevLowerBound=999;// justify out of range
    	for(indexBound=0;indexBound<ConsoleCore.INTERNOS_MAX;indexBound++) {
    		long flexibleInterno=nro_internos[indexBound].getFlexible();
    		if(flexibleInterno<prevLowerBound&&flexibleInterno>0)lowerBound=prevLowerBound=flexibleInterno;
    	}
    	return prevLowerBound;
    }
    /**
     * Returns the largest flexible not above FLEXIBLES_MAX, or 0 when there is none.
     */
    public long getUpperBound() {
    	int indexBound=0;
    	long upperBound=0;
    	long nextUpperBound=0;
    	for(indexBound=0;indexBound<ConsoleCore.INTERNOS_MAX;indexBound++) {
    		long flexibleInterno=nro_internos[indexBound].getFlexible();
    		if(flexibleInterno>nextUpperBound&&flexibleInterno<=ConsoleCore.FLEXIBLES_MAX)
    			upperBound=nextUpperBound=flexibleInterno;
    	}
    	return upperBound;
    }
    public void processSortHashtable() {
    	SortHashtable sortHashtable=new SortHashtable();
    	sortHashtable.putValues(this);
    	sortHashtable.sortValues(this);
    }
    /**
     * Sets each base to its slot index, then SortHashtable reorders the enabled slots by ascending
     * flexible, each keeping the index it had. processBaseFlexibles then adds INTERNO_BASE to
     * every base.
     */
    public void processSort() {
    	int i;
    	for(i=0;i<ConsoleCore.INTERNOS_MAX;i++)
    		nro_internos[i].setBase(i);
    	processSortHashtable();
    }
    public void debugShowBuffer(int []buffSalida) {
    	for(int i=0;i<buffSalida.length;i++) {
    		System.out.printf("%d>",buffSalida[i]);
    	}
    }
	private boolean isValidInterno(int idx) {
		return idx>=0 && idx<elementos.length && elementos[idx]!=null;
	}
	/**
	 * Decodes the text after the header, destination and sender bytes when the destination is the
	 * own position; the result is only logged.
	 */
	public void processTextoAgenda(int BufEntrada[]) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		if(BufEntrada.length<5) return;
		// after the 3-byte header: destination position, sender, text
		int i_posicion=BufEntrada[i++];
		int i_interno=BufEntrada[i++];
		int tam_mens=BufEntrada.length-i;
		char []cBufAgenda=new char[tam_mens];
		if(i_posicion==consoleCore.miInternoPosicion && isValidInterno(i_interno)) {
			String deQuien=this.elementos[i_interno].labelText;
			String strMessage=new String();
			for(j=0;j<tam_mens;j++)
				cBufAgenda[j]=(char)BufEntrada[j+i];
			strMessage=new String(cBufAgenda);
	    	System.out.println("%%deQuien:<"+deQuien+">\nstrMessage:<"+strMessage+">");
		} else {
		}
		return;
	}
	/**
	 * Replies to a received message with status byte 1. processConfirmacionRecibida turns a first
	 * status byte of 0x01 into "Recibido".
	 */
	public void requestEnviaConfirmacion(int who) {
		int i=0;
		int len=1;
		int estado=1;
		String deQuien=consoleManager.elementos[who].labelText;
		System.out.println("#reqRSP:<"+deQuien+"|"+who+">");
		// header, length, command, destination, sender, status
		consoleCore.BufSalida[i++]=ConsoleCore.REQUEST_HEADER_EXT;
		consoleCore.BufSalida[i++]=(byte)(3+len);
		consoleCore.BufSalida[i++]=ConsoleCore.REQ_CONFIRMA_MENSAJE;
		consoleCore.BufSalida[i++]=(byte)who;
		consoleCore.BufSalida[i++]=(byte)consoleCore.miInternoPosicion;
		consoleCore.BufSalida[i++]=(byte)estado;
		System.out.println("#reqRSP:<"+i+">");
		showBufferContent(i);
		socketClient.serverAddress=new String(ConsoleCore.License.LicenseBroadcastAddress);
		socketClient.send(consoleCore.BufSalida,i);
	}
	/**
	 * A message for the own position is confirmed automatically, then shown as "Name [HH:mm]" with
	 * the local time.
	 */
	public void processMensajeRecibido(int BufEntrada[]) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		if(BufEntrada.length<5) return;
		// after the 3-byte header: destination position, sender, text
		int i_posicion=BufEntrada[i++];
		int i_interno=BufEntrada[i++];
		int tam_mens=BufEntrada.length-i;
		char []cBufAgenda=new char[tam_mens];
		if(i_posicion==consoleCore.miInternoPosicion && isValidInterno(i_interno)) {
			String deQuien=this.elementos[i_interno].labelText;
			String nroInterno=String.valueOf(i_interno);
			String horaActualMensaje=getTimeString();
			String deQuienLong=deQuien+" ["+horaActualMensaje+"]";
			String strMessage=new String();
			for(j=0;j<tam_mens;j++)
				cBufAgenda[j]=(char)BufEntrada[j+i];
			strMessage=new String(cBufAgenda);
	    	System.out.println("#prcMSG:<who:"+deQuienLong+"|idx:"+nroInterno+">\n#strMSG:<"+strMessage+">");
			requestEnviaConfirmacion(i_interno);
	    	showTextMessageOnSystemTray(deQuienLong,strMessage);
		} else {
		}
		return;
	}
	/**
	 * Ends the wait started by requestEnviaMensaje and shows who confirmed.
	 */
	public void processConfirmacionRecibida(int BufEntrada[]) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		if(BufEntrada.length<5) return;
		// after the 3-byte header: destination position, sender, status
		int i_posicion=BufEntrada[i++];
		int i_interno=BufEntrada[i++];
		int tam_mens=BufEntrada.length-i;
		char []cBufAgenda=new char[tam_mens];
		if(i_posicion==consoleCore.miInternoPosicion && isValidInterno(i_interno)) {
			abortWFC();
			String deQuien=this.elementos[i_interno].labelText;
			String nroInterno=String.valueOf(i_interno);
			String strMessage=new String();
			for(j=0;j<tam_mens;j++)
				cBufAgenda[j]=(char)BufEntrada[j+i];
			strMessage=new String();
			if(tam_mens>0 && cBufAgenda[0]==0x01)
				strMessage="Recibido";
	    	System.out.println("#prcCRV:<who:"+deQuien+"|idx:"+nroInterno+">\n#stsMSG:<"+strMessage+">");
	    	showConfirmationOnSystemTray(deQuien,strMessage);
		} else {
		}
		return;
	}
	/**
	 * Called by endofWFC when no confirmation arrived within limitWFC datagrams. It reports the
	 * missing confirmation for lastWFC.
	 */
	public void processConfirmacionPerdida() {
		try {
			int who=consoleCore.lastWFC;
			String deQuien=new String();
			deQuien=this.elementos[who].labelText;
			String nroInterno=String.valueOf(who);
			String strMessage="No confirma la recepción\n(Causa: PC apagada, consola inactiva o desactualizada)";
	    	System.out.println("processConfirmacionPerdida|deQuien:<"+deQuien+"|"+nroInterno+">\nstrMessage:<"+strMessage+">");
	    	showConfirmationOnSystemTray(deQuien,strMessage);
		} catch(Exception e) {
			System.out.println("#e(processCP):|"+e.getMessage()+"|");
		}
	    return;
	}
	/**
	 * Fills desviado_a from every second byte after the header. With bIsNexoTKX, part 0 covers
	 * slots 0 to 119 and part 1 slots 120 to 143; other exchanges start at slot 0. The loop also
	 * stops at the array or packet end.
	 */
	public void processNumeroDesvios(int BufEntrada[],int tamanio) {
		int i=3,j=0,k=0;
		int len=BufEntrada.length-i;
		int indice_array=0;
		int miInterno=consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE;
		int i_ini,i_fin,limit;
        if(ConsoleCore.bIsNexoTKX) {
			switch(tamanio) {
			case 0:
				i_ini=0;
				i_fin=120;
				limit=i_fin;
				break;
	        default:
				i_ini=120;
				i_fin=144;
				limit=i_fin-i_ini;
				break;
			}
        } else {
			i_ini=0; 
        	i_fin=ConsoleCore.INTERNOS_MAX;
        	limit=i_fin;
        }
        System.out.println("#proNDV:|i_max:"+i_fin+"|INT_MAX:"+ConsoleCore.INTERNOS_MAX+"|extn:"+tamanio+"|<isSLX:"+ConsoleCore.bIsNexoSLX+">");
        int Y=0;
		for(j=i_ini;Y<limit && j<prog_internos.length && i+Y*2<BufEntrada.length;j++) {
        	// Y++ moves the read position two bytes per slot, so only the first byte of each pair
        	// is read.
        	k=0x00FF&BufEntrada[i+Y++*2];
        	prog_internos[j].desviado_a=String.valueOf(k&0xFF);
		}
	}
	/**
	 * Each extension takes two bytes, prog_hi then prog_lo. Bit 7 of prog_hi and bits 0 and 1 of
	 * prog_lo select the divert mode, and the low seven bits of prog_hi hold the divert target.
	 * prog_lo also carries the tone flag (bit 2), DISA (bit 3, inverted) and the status field.
	 */
	public void processDndDesvios(int BufEntrada[],int tamanio) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		
		int len=BufEntrada.length-i;
		// Without bIsNexo412, a 24-byte body is ignored and nothing is signalled.
		if(!(ConsoleCore.bIsNexo412) && len==24) {
	        System.out.println("ERROR_PBX_CONFIGURATION3:|"+len+"|");
			return;
		}
		ConsoleCore.commandInProcess=true;
		String bufferTrabajo="";
		long strDesde=0;
		long strHasta=0;
		int indice_array=0;
		int miInterno=consoleCore.miInternoBase-ConsoleCore.INTERNO_BASE;
        String s;
		int i_ini,i_fin,limit;
		// The expected body lengths are 240, 192, 48 and 24. Other lengths are logged but still
		// processed.
		if((len!=240)&&(len!=192)&&(len!=48)&&(len!=24))
			System.err.printf("e[processDndDesvios]:Paquete de longitud incorrecta (len:%d)\n", len);
		// A negative own position, when the own base is not found, is reported on every packet but
		// does not stop processing.
		if(miInterno<0) {
			errorCode=ERROR_MYNUMBER_NOT_FOUND;	// no hay "mi" interno?
	        s = getErrorText(errorCode)+"\n[Interno "+consoleCore.miInternoFlexible+"]";
	        System.out.println(s);
	    	showMessageOnSystemTray(s);
		}
		if(ConsoleCore.bIsNexoTKX) {
			switch(tamanio) {
			case 0:
				i_ini=0;
				i_fin=120;
				limit=i_fin;
				break;
	        default:
				i_ini=120;
				i_fin=144;
				limit=i_fin-i_ini;
				break;
	    }
    } else {
		i_ini=0; 
    	i_fin=ConsoleCore.INTERNOS_MAX;
    	limit=i_fin;
    }
    System.out.println("#proDSV:|i_max:"+i_fin+"|INT_MAX:"+ConsoleCore.INTERNOS_MAX+"|extn:"+tamanio+"|<isSLX:"+ConsoleCore.bIsNexoSLX+">");
	int lastRegister=i_ini;
	for(j=0;j<limit && lastRegister<prog_internos.length && i+j*2+1<BufEntrada.length;j++) {
			int prog_hi=0x00FF&BufEntrada[i+j*2];
			int prog_lo=0x00FF&BufEntrada[i+j*2+1];
			// prog_hi 0x85 with prog_lo 0x01 gives dnd true, disa true and avi false. That sets
			// desviado, clears dnd, marks en_ocupado and sets desviado_a to "5".
			boolean dnd=((prog_hi&0x80)>>7==1)?true:false;
			boolean disa=((prog_lo&0x01)==1)?true:false;
			boolean avi=((prog_lo&0x02)>>1==1)?true:false;
			prog_internos[lastRegister].prevInfoInterno=
				prog_internos[lastRegister].infoInterno;
			
			// infoInterno comes from prog_lo bits 3 to 6 (0x78 >> 3), or from the high nibble in
			// alt mode, the bits changeElementStatus writes. prog_lo 0x91 gives 2, or 9 in alt
			// mode.
			if(!ConsoleCore.PBX.pbxDndAltMode) {
				prog_internos[lastRegister].infoInterno=((prog_lo&0x78)>>3);
			} else {
				prog_internos[lastRegister].infoInterno=((prog_lo&0xF0)>>4);
			}
	        String infoMas="";		// adicional
	    	// With none of the three mode bits set, every divert field is cleared.
	    	if(avi==false&&disa==false&&dnd==false) {
	    		infoMas+="|-V";
				prog_internos[lastRegister].desviado=false;
				prog_internos[lastRegister].dnd=false;
				prog_internos[lastRegister].en_ocupado=false;
				prog_internos[lastRegister].no_atendida=false;
				prog_internos[lastRegister].inmediato=false;
				prog_internos[lastRegister].desviado_a=new String();
	    	} else {
	    		
		    	if(avi==false) {
		    		infoMas+="|+V";
					prog_internos[lastRegister].desviado=true;
		    	}
		    	if(avi!=false) {
		    		infoMas+="|+M";
					prog_internos[lastRegister].dnd=true;
					prog_internos[lastRegister].en_ocupado=false;
					prog_internos[lastRegister].no_atendida=false;
					prog_internos[lastRegister].inmediato=false;
		    	} else {
		    		infoMas+="|-M";
					prog_internos[lastRegister].dnd=false;
		    		if(disa!=false) {
		    			if(dnd!=false) {
		    				infoMas+="|+O";
		    				prog_internos[lastRegister].en_ocupado=true;
		    				prog_internos[lastRegister].no_atendida=false;
		    				prog_internos[lastRegister].inmediato=false;
		    			} else {
		    				infoMas+="|+A";
		    				prog_internos[lastRegister].en_ocupado=false;
		    				prog_internos[lastRegister].no_atendida=true;
		    				prog_internos[lastRegister].inmediato=false;
		    			}
		    		} else {
		    			infoMas+="|+I";
		    			prog_internos[lastRegister].en_ocupado=false;
		    			prog_internos[lastRegister].no_atendida=false;
		    			prog_internos[lastRegister].inmediato=true;
		    		}
		    	}
				prog_internos[lastRegister].desviado_a=String.valueOf(prog_hi&0x7F);
	    		infoMas+="|DA:"+prog_internos[lastRegister].desviado_a;
	    	}
	    	if((prog_lo&0x04)>>2==1) {
	    		prog_internos[lastRegister].tono_aviso=true;
	    		infoMas+="|+T";
	    	} else {
	    		prog_internos[lastRegister].tono_aviso=false;
	    		infoMas+="|-T";
	    	}
	    	if((prog_lo&0x08)>>3==1) {
				prog_internos[lastRegister].disa=false;
	    		infoMas+="|-D";
	    	} else {
				prog_internos[lastRegister].disa=true;
	    		infoMas+="|+D";
	    	}
    		// The own extension's raw bytes are kept in progRCV.
    		if(lastRegister==miInterno) {
    			progRCV[0]=prog_hi;
    			progRCV[1]=prog_lo;
		    	System.out.printf("#dsvInterno:<%02X|%02X>\n",progRCV[0],progRCV[1]);
		    	System.out.printf("##infoInterno:|%02X|<%b>\n",prog_internos[lastRegister].infoInterno,ConsoleCore.PBX.pbxDndAltMode);
    		} 
    		// progLSB holds prog_hi and progMSB holds prog_lo; changeElementStatus sends them back
    		// in that order.
    		prog_internos[lastRegister].progLSB=prog_hi;
    		prog_internos[lastRegister].progMSB=prog_lo;
	    	// Only rows below guiInternosEnabled, the ones shown in the table, are refreshed.
	    	if((lastRegister)<ConsoleCore.guiInternosEnabled) {
	    		updateTablePaneElementBase(lastRegister);
	    	}
			lastRegister++;			// avanza uno
		}
		ConsoleCore.commandInProcess=false;
		// Signals both waitResponse and waitRsp(RSP_DNDDESVIOS).
		responseRequested=true;
		rsp[RSP_DNDDESVIOS]=true;
		return;
	}
	
    public String getDndDesviosInfo(int index) {
        	int esclavoBase;
        	int esclavoIndex = 0;
            String dndDesviaInfo;

            ConsoleTablePane mt = (ConsoleTablePane) demo0;
        	// Buscar el Dnd y el Desvio
            esclavoBase = nro_internos[index].getBase() - ConsoleCore.INTERNO_BASE;
            // Builds a text for the slot: an immediate divert names the target's name from column
            // 3 of the table data, and DND adds "No Molestar". Any exception keeps what was built
            // so far.
            dndDesviaInfo = "";
            // Info: Desvio
            // o No Molestar
            try {
            if(prog_internos[esclavoBase].inmediato) {
            	esclavoIndex = getIndexFromBase(Integer.valueOf(prog_internos[esclavoBase].desviado_a) + ConsoleCore.INTERNO_BASE);
            	dndDesviaInfo += "Desvío inmediato a " + (String) mt.data[esclavoIndex][3];
            }
            if(prog_internos[esclavoBase].dnd) {
            	dndDesviaInfo += "No Molestar";
            }
            } catch (Exception e) {
            	System.out.println("#e(getDndDesviosInfo):|" + e.getMessage() + "|");
            }
            return dndDesviaInfo;
    }
    
	/**
	 * Efectúa el procesamiento de la información de parking
	 * @param dataInfo
	 */
	public void processParking(int[] dataInfo) {
		int pos;
		
		int dest,line;
		// Byte 3 is the parking extension's base position and byte 4 the line. The line button's
		// tooltip names who parked it, and becomes empty when no slot has that base.
		dest=dataInfo[pos=3] + ConsoleCore.INTERNO_BASE;
		pos++;
		
		String quien;
		String quienCallerID;
		String texto = new String();

		line = dataInfo[pos++];
		for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) { 
  		  if (dest != nro_internos[i].getBase()) continue;
		  quienCallerID = elementos[i].labelText;
          consoleCore.quien_callerid = quienCallerID;

		  quien = "Int "+ nro_internos[i].getFlexible();
		  texto="Línea "+String.valueOf(line+1)+" estacionada por "+quienCallerID+"("+ quien + ")";
		  System.out.println(texto);
		
		  break;
		}
		tblineButton[line].setToolTipText(texto);
	}
	
	/**
	 * Efectúa el procesamiento del procedimiento de callerID externo
	 * @param dataInfo
	 */
	public void processCallerIDExterno(int[] dataInfo) {
		int dest;
		dest=dataInfo[3] + ConsoleCore.INTERNO_BASE;
		
		char[] nroCallerIDChars = new char [16+1];
		String nroCallerID;
		String quienCallerID;
		String texto;

		// Only packets for the own base are handled. Byte 4 is the line.
		if(dest != consoleCore.miInternoBase) {
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_TRAFFIC,"<NetworkTraffic:"+dest+">processCallerIDExterno");
			return;
		}

		int l = 0;
		boolean privado=false;
		
		texto = "LLamada por línea "+String.valueOf(dataInfo[4]+1); 
		
		// Dígitos del número a partir de la posición 5, hasta el primer código no numérico
		for(l=0;l<16;l++) {
			// Bytes 5 to 20 hold up to 16 digits and end at the first value above 9; a 14 there
			// marks a private number. 5, 5, 1, 2, 0x0F gives "5512".
			nroCallerIDChars[l] = 0;
			if (dataInfo[5+l] <= 9) {
				nroCallerIDChars[l] = (char) (dataInfo[5+l]+0x30);
			} else {
				if (dataInfo[5+l] == 14) privado=true;
				break;
			}
		}
		char[] valid_ncid = new char[l];
		for(int m=0;m<l;m++) valid_ncid[m] = nroCallerIDChars[m];
		nroCallerID = String.valueOf(valid_ncid);
		System.out.println("nroCallerID:<"+nroCallerID+"><"+l+">");
		consoleCore.nro_callerid = nroCallerID;

		if(privado) quienCallerID = "Privado";
		else {
			System.out.println("##nroCallerID:"+nroCallerID);
			quienCallerID = searchOnPhoneBook(nroCallerID);
			if(quienCallerID == null) quienCallerID="";
		}
		consoleCore.unknownCallerID=false;
		
		// No se encuentra nombre almacenado, sólo el nro.
		if (quienCallerID.isEmpty()) quienCallerID = nroCallerID;
		if (nroCallerID.isEmpty() && !quienCallerID.equals("Privado")) {
			quienCallerID = "ID:No disponible";
		}
		// When the name equals the number, meaning no phone-book match, unknownCallerID is set and
		// the name cleared, so updateStatusPaneOnGUI later offers to save the number.
		if (quienCallerID.equals(nroCallerID)) {
			consoleCore.unknownCallerID=true;
			quienCallerID = "";
		}
		consoleCore.quien_callerid = quienCallerID;
					
		// Mostrar mensaje de callerID
		texto += " "+quienCallerID;
		setCallerIDInfo(nroCallerID,quienCallerID,texto);
		
		// StatusBar
		setStatus(texto+" ("+nroCallerID+")");
		showNotification(nroCallerID,texto);
		
		// Clearing flagCallerID lets the next idle report show the call-ended info.
		consoleCore.flagCallerID=false;
	}

	/**
	 * Efectúa el procesamiento de una lista de números de la agenda
	 * @param dataInfo: Datos recibidos
	 * @param orden	  : es la parte que lo integra (0,1,2,3)
	 * 
	 * 0.- Agenda  1  - 25
	 * 1.- Agenda 26  - 50
	 * 2.- Agenda 51  - 75
	 * 3.- Agenda 76  -100
	 */
	public void processAgendaGeneral(int[] dataInfo,int orden) {
		int i,ag=0,offset,j,m,dest;
		int[] agn = new int[0x100];
		
		// Ignored until openAgenda sets bProcessResponseAG.
		if(!consoleCore.bProcessResponseAG) return;
		
		offset=2;
		
		dest=dataInfo[3] + ConsoleCore.INTERNO_BASE;
		i = ag =0;
		
		// Parts 0 and 1 need at least 203 values; parts 2 and 3 must be addressed to the own base.
		switch(orden) {
		case 0:
		case 1:
			if(dataInfo.length < 203) {
				System.out.println("\nrespuesta incompleta");
				return;
			}
			break;
		case 2:
		case 3:
			if(dest != consoleCore.miInternoBase) return;
			break;
		}
		
		System.out.println("##pAG("+orden+")");
		
		switch(orden) {
			case 0:
				i = 1;
				break;
			case 1:
				i = 26;
				break;
			case 2:
				i = 51;
				break;
			case 3:
				i = 76;
				break;
			default:
				i =1;
		}
		
		// Copiar los códigos de la agenda intercambiando cada par de bytes
		for(int k=1;k<200;k=k+2) {
				// Starting at index 3 each pair is swapped: value 4 comes before value 3, then 6
				// before 5, and so on, giving 200 entries.
				agn[ag++] = dataInfo[k+1+offset];
				agn[ag++] = dataInfo[k+offset];
		}
		
		// Cada entrada ocupa 8 bytes con dos dígitos BCD por byte
		for(ag=i,j=0;ag<=25+orden*25;ag++,j+=8) {
				// Entry ag reads eight bytes from j, high nibble then low nibble. 0 to 9 are
				// digits, 11 is '*', 12 '#' and 13 'p'; 15 ends the number, and other values end
				// it through m = 8. 0x45, 0x1F gives "451".
				consoleCore.Agenda[ag].numero = "";
				for(m=0;m<8;m++) {
					int cod = agn[m+j];
					if((cod & 0xf0)/16 <= 9)
						consoleCore.Agenda[ag].numero +=(cod & 0xf0)/16;
					else 
						if(((cod & 0xf0)/16) == 0xf) {
								break;
						}
						else
							switch((cod & 0xf0)/16) {
								case 11:
									consoleCore.Agenda[ag].numero += "*";
									break;
								case 12:
									consoleCore.Agenda[ag].numero += "#";
									break;
								case 13:
									consoleCore.Agenda[ag].numero += "p";
									break;
								default:
										m=8;
							}
					if((cod & 0xf) <= 9) {
						consoleCore.Agenda[ag].numero += (cod & 0xf);
					} else 
						if(((cod & 0x0f)) == 0xf) {
								break;
						} else
							switch(cod & 0xf) {
								case 11:
									consoleCore.Agenda[ag].numero += "*";
									break;
									
								case 12:
									consoleCore.Agenda[ag].numero += "#";
									break;
								case 13:
									consoleCore.Agenda[ag].numero += "p";
									break;
								default:
									m=8;
									break;
							}
				}
				
		} // for
		if(orden == 4) {
			System.out.println("processAgendaGeneral<orden:"+orden+">");
		}
		// After the loop, ag is one past the last entry: 26 after part 0 and 76 after part 2,
		// which mark the general and individual agendas as found.
		if(ag == 26) consoleCore.bAgendaGeneralNotFound=false;
		if(ag == 76) consoleCore.bAgendaIndividualNotFound=false;
	}

	/**
	 * Returns "Int <flexible>,<name>" for slot i, e.g. "Int 515,Reception".
	 */
	public String getDestName(int i) {
		String quien;
		String nroCallerID;

		quien = elementos[i].labelText;
  		nroCallerID = String.valueOf(nro_internos[i].getFlexible());
  		return "Int "+ nroCallerID + "," + quien;
	}
	
	/**
	 * Efectúa el procesamiento del callerID de una llamada interna
	 * @param dataInfo
	 */
	public void processCallerID(int[] dataInfo,int line) {
		int pos;
		int dest,orig;

		dest=dataInfo[pos=3] + ConsoleCore.INTERNO_BASE;
		// Only packets for the own base are handled; the camera may open for the ring.
		if(dest != consoleCore.miInternoBase) { 
			ConsoleCore.TraceInfo.trace(ConsoleCore.T_TRAFFIC,"<NetworkTraffic:processCallerID|dest:"+dest+">");
			return;
		}
		
		ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE,"#processCallerID");
		showCameraOnEvent(0);
		orig=dataInfo[++pos] + ConsoleCore.INTERNO_BASE;

		String quien = new String();
		String nroCallerID = new String();
		String texto = new String();

		for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
  		  if (orig != nro_internos[i].getBase()) continue;
		  quien = elementos[i].labelText;
		  consoleCore.quien_callerid = quien;
		  nroCallerID = String.valueOf(nro_internos[i].getFlexible());
		  nroCallerID = "Int " + nroCallerID;
		  consoleCore.nro_callerid = nroCallerID;
		  texto="LLamada de ";
		  texto+=quien;
		  switch(line) {
		  	case 8:
		  		texto+="\n(Reserva)";
		  		break;
		  	case 9:
		  		break;
		  	default:
		  		texto="Reserva de línea "+String.valueOf(line+1);
		  }
		  
		  break;
		}
		
		// Mostrar mensaje de callerID
		setCallerIDInfo(nroCallerID,quien,texto);
		
		// StatusBar
		setStatus(texto+" ("+nroCallerID+")");
		showNotification(nroCallerID,texto);
		
		consoleCore.flagCallerID=false;
	}
	
	public void setCallerIDInfo(String nro,String id,String texto) {
		ConsoleCore.CallerID.number=nro;
		ConsoleCore.CallerID.name=id;
		ConsoleCore.CallerID.text=texto;
	}
	
	/**
	 * Returns the table row (rootRowIndex) of the slot with this base, or 0 when no slot matches.
	 */
	public int getIndexFromBase(int base) {
		int index=0;
		
		for(int z=0;z<ConsoleCore.INTERNOS_MAX;z++)
				if(nro_internos[z].getBase() == base) {
					index=ConsoleCore.infoCore[z].rootRowIndex;
					break;
				}

		return index;
	}
	
	/**
	 * Efectúa el procesamiento y la actualización de lo información referente a Housekeeping
	 * @param dataInfo[]
	 */
	public void processHotelRoomStatus(int[] dataInfo) {
		int orig,pos;
		int state;
		int index;
		
		// Byte 3 is the room's base position and byte 4 its state, applied to the row's icon,
		// which is offset by 10 in hotel mode.
		orig=dataInfo[pos=3]+ConsoleCore.INTERNO_BASE;
		state=dataInfo[++pos];
		
		index = getIndexFromBase(orig);
		System.out.println("#processHotelRoomStatus("+orig+")="+state+"<"+index+">");
		
		updateTablePaneElementIcon(index,state);
	}
	
	/**
	 * Efectúa el procesamiento y la actualización de lo información referente a los flags de checkout de consola esclava con respecto a la maestra.
	 * @param dataInfo[]
	 */
	public void processBloqueosLU(int[] dataInfo) {
		int pos;
		boolean estado;

		ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE,"#proBLU");

		try {
		for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
			int index;
			pos=3+i;
		    // One byte per extension from index 3. Bit 0 set stores checkOut true with the text
		    // "L:No"; clear gives "L:Si".
		    estado = ((dataInfo[pos] & 1) == 0) ? false/*NO*/: true/*SI*/;
		    prog_internos[i].checkOut = estado;
		    String valor = estado ? "L:No" : "L:Si";
		    index=getIdxFromIndex(i);
		    ConsoleCore.infoCore[index].service1TipText = valor;
		    updateTablePaneInfo1Content(i,false);
		}
		} catch(Exception e) {
			System.out.println("_EX[PBLU]:|"+dataInfo.length+"|"+ConsoleCore.INTERNOS_MAX+"|");
			return;
		} finally {
			// The finally block signals any waiter even after an exception from a short packet.
			responseRequested=true;
			rsp[RSP_BLOQUEOSLU] = true;
		}
	}
	
	/**
	 * Actualiza la columna de información adicional (despertador | mantención | bloqueo) de un interno
	 * @param index Indice correspondiente al número de interno
	 * @param isRoot true si index ya es el índice de fila de la tabla
	 */
	public void updateTablePaneInfo1Content(int index,boolean isRoot) {
		String info1=null;
		
		try {
		if(ConsoleCore.ui_behaviour.showAreaColumn) {
			if(!isRoot) {
				index = getIdxFromIndex(index);
			}

			String service1TipText=ConsoleCore.infoCore[index].service1TipText;
			String service2TipText=ConsoleCore.infoCore[index].service2TipText;
			String service3TipText=ConsoleCore.infoCore[index].service3TipText;

			// The column reads alarm | maintenance | lock, e.g. "D:07:30 | M:- | L:Si".
			info1 = service3TipText + " | " + service2TipText + " | " + service1TipText;
			((ConsoleTablePane) demo0).updateTablePaneInfo1Field(index,info1);
		}
		} catch (Exception e) {
			System.out.println("#e(updTPI):|"+e.getMessage()+"|");
		}
	}

	/**
	 * Efectúa el procesamiento y la actualización de lo información referente a los despertadores de consola esclava con respecto a la maestra.
	 * @param dataInfo[]
	 */
	public void processDespertadores(int[] dataInfo,int type) {
		int pos;

		ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE,"#proDSP:|len:"+dataInfo.length+"|bIsNexoTKX:"+ConsoleCore.bIsNexoTKX+"|extn:"+type+"|");
		try {
			int i, m_start, m_count;
			
		// With bIsNexoTKX, type 0 covers slots 0 to 119 and type 1 slots 120 to 143; other
		// exchanges cover all slots.
		if (ConsoleCore.bIsNexoTKX) {
			if (type == 0) {
				m_start = 0;
				m_count = 120;
			}
			else {
				m_start = 120;
				m_count = 144-m_start;
			}
		}
		else {
			m_start = 0;
			m_count = ConsoleCore.INTERNOS_MAX;
		}
		pos=3;
		// Cada despertador ocupa dos bytes BCD: minutos y horas
		for(i=0;i<m_count;i++, pos+=2) {
			int mm,hh;
			boolean validTime;
			String kstr;
			int index;
			int aux;
			
		    // Each alarm is two BCD bytes, minutes then hours: 0x30, 0x07 gives 07:30. Hours from
		    // 24 or minutes from 60, such as the 0xff, 0xff that requestProgDespertador sends to
		    // delete, show "D:--:--".
		    aux=dataInfo[pos] & 0xff;
		    mm = (aux & 0xf);
		    aux>>=4;
		    mm += (aux & 0xf)*10;
		    aux=dataInfo[pos+1] & 0xff;
		    hh = (aux & 0xf);
		    aux>>=4;
		    hh += (aux & 0xf)*10;
		    validTime=false;
		    if(hh<24 && mm<60) validTime=true;
		    
		   kstr = validTime ? String.format("D:%02d:%02d",hh,mm) : "D:--:--";
		   index=getIdxFromIndex(m_start+i);
		   ConsoleCore.infoCore[index].service3TipText = kstr;
		   updateTablePaneInfo1Content(m_start+i,false);
		    
		}
		} catch(Exception e) {
			System.out.println("_ex[proDSP]:|len:"+dataInfo.length+"|ints:"+ConsoleCore.INTERNOS_MAX+"|\n"+e.getMessage());
			return;
		} finally {
			// avisar que se terminó
			responseRequested=true;
			rsp[RSP_DESPERTADORES] = true;		
		}
	}
	
	/**
	 * Efectúa el procesamiento y la actualización de lo información referente al reloj y la central.
	 * @param dataInfo[]
	 */
	public void processCentralInfo(int[] dataInfo) {
		int pos;
		int lenRaw;
		StringBuffer vPBX = new StringBuffer();
		
		pos=3;
		lenRaw = dataInfo[1];
		
	    // Bytes 3 to 8 are BCD values: minute, hour, day, month, a one-digit value shown in
	    // brackets, and a two-digit year. The version text follows, lenRaw - 7 bytes cut at the
	    // first NUL. Minute 0x45 and hour 0x09 give "09:45".
	    int tTmmRaw = dataInfo[pos++] & 0xff;
	    int tThhRaw = dataInfo[pos++] & 0xff;
	    int tTDayRaw = dataInfo[pos++] & 0xff;
	    int tTMonRaw = dataInfo[pos++] & 0xff;
	    int tTDiaRaw = dataInfo[pos++] & 0xff;
	    int tTYearRaw = dataInfo[pos++] & 0xff;	    
	    
	    int thh = (tThhRaw & 0xf);
	    tThhRaw>>=4;
	    thh += (tThhRaw & 0xf)*10;
	    
	    int tmm = (tTmmRaw & 0xf);
	    tTmmRaw>>=4;
	    tmm += (tTmmRaw & 0xf)*10;
	    
	    int day = (tTDayRaw & 0xf);
	    tTDayRaw>>=4;
	    day += (tTDayRaw & 0xf)*10;
	    
	    int mon = (tTMonRaw & 0xf);
	    tTMonRaw>>=4;
	    mon += (tTMonRaw & 0xf)*10;
	    
	    int ydia = (tTDiaRaw & 0xf);
	    tTDiaRaw>>=4;
	    ydia += (tTDiaRaw & 0xf)*10;
	    
	    int year = (tTYearRaw & 0xf);
	    tTYearRaw>>=4;
	    year += (tTYearRaw & 0xf)*10;
	    
	    // Versión de la central, terminada en 0x00
  	    for(int k=0;k<lenRaw-7;k++) {
  	    	vPBX.append((char) dataInfo[pos+k]);
  	    }
	    String vPBXStr=vPBX.toString();
	    int endIdx = vPBXStr.indexOf(0x00);
	    if(endIdx >= 0) {
			vPBXStr = String.format("%s", vPBXStr.substring(0, endIdx));
	    }

		// Date and time are stored only when the time is valid; otherwise placeholders are stored.
		boolean okHour=false;
	    if(thh<24 && tmm<60) okHour=true;
	    
	    String tTime;
	    String tDate;
	    if(okHour) {
		    tTime = String.format("%02d:%02d", thh, tmm);
		    tDate = String.format("%02d/%02d/20%02d[%01d]", day,mon,year,ydia);
	    } else {
	    	tTime = String.format("--:--");
	    	tDate = String.format("--/--/----[-]");
	    }
	    
	    ConsoleCore.PBX.pbxTime = tTime;
	    ConsoleCore.PBX.pbxDate = tDate;
	    ConsoleCore.PBX.pbxVersion = vPBXStr;
	}
	
	/**
	 * Hotel mode only. The DND/divert request is sent without waiting, so the pass uses the
	 * infoInterno values already stored, and status requests are spaced 200 ms apart.
	 */
	public void processNightAudit() {
		if(!ConsoleCore.ui_behaviour.setHotelOperationMode) return;
		requestDndDesvios();
		
			System.out.println("#processNightAudit");
			int infoInterno;
			for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
				infoInterno = prog_internos[i].infoInterno;
				// Pasar a estado 2 los internos en estado 3 o 4
				if(infoInterno==3 || infoInterno==4) {
					changeElementStatus(getIdxFromIndex(i),2);
					try { 
						Thread.sleep(200);
					} catch(InterruptedException e) { ; }
				}
			}
			
			JOptionPane.showMessageDialog(getDemoPanel(), "El proceso Night Audit ha terminado\n", "Control de Operación", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Sets bHotelReportedStatus so the same maintenance report is not reversed twice, then writes
	 * the previous state back.
	 */
	public void reverseChangeElementStatus(final int index, final int prevInfoRev, final int infoInterno) {
		System.out.println("#reverseChangeElementStatus<"+index+"|"+prevInfoRev+"|"+infoInterno +">");
		ConsoleCore.bHotelReportedStatus = true;
		changeElementStatus(index,prevInfoRev);
	}
	
	/**
	 * Calcula el estado a mostrar para un interno según su estado previo y actual, en modo hotel
	 */
	public int processChangeElementStatus(final int index,final int humanIdx) {
		int prevInfoInterno = prog_internos[index].prevInfoInterno;
		int infoInterno = prog_internos[index].infoInterno;
		int newInfoInterno = infoInterno;
				 
		// A negative table index returns the current state unchanged.
		if(humanIdx < 0) return newInfoInterno; // devolver estado actual
		
		int rootRowIndex = ConsoleCore.infoCore[humanIdx].rootRowIndex;
		
		if(ConsoleCore.ui_behaviour.setHotelOperationMode) {
			if(index==12) System.out.printf("\n###%d|%d|%d<%d>>%d>\n",index,humanIdx,rootRowIndex,prevInfoInterno,infoInterno);
			// verificar los estados de las piezas
			if (infoInterno>=6 && infoInterno<=8) {
				if(!ConsoleCore.bHotelReportedStatus) {
					// States 6 to 8 are maintenance reports. The M column gets 1 to 3 and the room
					// is put back to its previous state once, guarded by bHotelReportedStatus,
					// which clears once the previous state was a report.
					if((infoInterno == 6)) ConsoleCore.infoCore[humanIdx].service2TipText="M:1";
					if((infoInterno == 7)) ConsoleCore.infoCore[humanIdx].service2TipText="M:2";
					if((infoInterno == 8)) ConsoleCore.infoCore[humanIdx].service2TipText="M:3";
					
					reverseChangeElementStatus(humanIdx,prevInfoInterno,infoInterno);
				}
			}
			
			if (prevInfoInterno>=6 && prevInfoInterno<=8)
				ConsoleCore.bHotelReportedStatus=false;
			
			if (prevInfoInterno==0 && infoInterno==0) {
				ConsoleCore.infoCore[humanIdx].service2TipText="M:-";
			}
								
			// A room dropping to 0 from 2 becomes 3, and one dropping from 3 or 4 keeps the
			// previous state. Each change is sent after the 5 s pause in
			// changeDelayedElementStatus, on the calling thread.
			if (prevInfoInterno==2 && infoInterno==0) {
				newInfoInterno = 3;
				ConsoleCore.infoCore[humanIdx].service2TipText="M:-";
				changeDelayedElementStatus(humanIdx,newInfoInterno);
			}

			if (prevInfoInterno==3 && infoInterno==0) {
				newInfoInterno = prevInfoInterno;
				ConsoleCore.infoCore[humanIdx].service2TipText="M:-";
				changeDelayedElementStatus(humanIdx,newInfoInterno);
			}
			
			if (prevInfoInterno==4 && infoInterno==0) {
				newInfoInterno = prevInfoInterno;
				ConsoleCore.infoCore[humanIdx].service2TipText="M:-";
				changeDelayedElementStatus(humanIdx,newInfoInterno);
			}
		}
		
		return newInfoInterno;
	}

	/**
	 * Converts a slot position to a table row through its base number.
	 */
	public int getIdxFromIndex(int index) {
		return getIndexFromBase(index+ConsoleCore.INTERNO_BASE);
	}
	
	/**
	 * Computes the shown state. Hotel logic runs first; an immediate divert (21) then overrides
	 * it, and DND (20) wins when both are set.
	 */
	public void updateTablePaneElementBase(int index) {
			
		int humanIdx = getIdxFromIndex(index);
		
		int infoInterno2 = processChangeElementStatus(index,humanIdx);

		// Desvío inmediato
		if(prog_internos[index].inmediato == true) 
			infoInterno2 = 21;
		// No Molestar
		if(prog_internos[index].dnd == true)
			infoInterno2 = 20;
		
		prog_internos[humanIdx].status = infoInterno2;
		
		updateTablePaneInfo1Content(humanIdx,true);
		updateTablePaneElementIcon(humanIdx,infoInterno2);

	}
	
	/**
	 * Actualiza el icono de la vista de un interno específico
	 * @param index Indice correspondiente al número de interno
	 * @param state [estado de la habitación]
	 */
	public void updateTablePaneElementIcon(int index,int state) {
		// Hotel icons are offset by 10, so state 2 becomes 12.
		if(ConsoleCore.ui_behaviour.setHotelOperationMode) state = state+10;
		updateTablePaneElementField(index,state);
	}
	
	public void processLicenseInfo(final int[] v) {
		try {
		final int origIdx=3;
		final int maxIdx=4;
		final int pbxLicenseIdx=5;
		final int maxPBXLicenses=6;
		final int msgRespFlagIdx=7;

		int o=v[origIdx];
		
		// Ignored once a valid license is recorded, or when byte 3 is not the own reduced id.
		if(ConsoleCore.validLicenseInfo) return;
		
		if(o != consoleCore.miInternoReducido) return;
		int max=v[maxIdx];
		int pbxLic=v[pbxLicenseIdx];
		int maxLic=v[maxPBXLicenses];
		// 0x01 is response other value request
		int msgRespFlag = v[msgRespFlagIdx]; 
		ConsoleCore.License.LicenseInfo = "|" + o + "|" + max + "|" + pbxLic + "|" + maxLic + "|" + msgRespFlag + "|";
		
		boolean r=false;
		// Byte 7 equal to 1 makes the license valid. Status 4 ends validateLicenseInfo's wait
		// either way, and rsp[1] mirrors the result.
		if(msgRespFlag==1 && o==consoleCore.miInternoReducido) {
			r=true;
		} else {
			r = false;
		}
			
		ConsoleCore.validLicenseInfo = r;
		
		ConsoleCore.TraceInfo.trace(8,"\n#proLIC:<" + consoleCore.miInternoReducido + "|" + ConsoleCore.License.LicenseInfo + "|" + ConsoleCore.validLicenseInfo + ">");
		if(o>=0xf0) {
			ConsoleCore.License.LicensePack="NPSFMT";
		}
		
		consoleCore.processLicenseInfoStatus=4;
		rsp[1] = ConsoleCore.validLicenseInfo;
		
		} catch (Exception e) {
			System.out.println("#e(pLIC):|"+e.getMessage()+"|");
		}
	}

  public void showFloatingPane(String message) {
    if (ConsoleCore.ui_behaviour.showNotificationWindow == true) {
      ConsoleCore.createInfoModelessDialog(1, message);
    } 
  }

  /**
   * Only slot 1 (the icon index, parsed as int) and slot 3 (the text) are used. A non-numeric slot
   * 1 throws NumberFormatException.
   */
  public void balloonInterface(String[] datos) {
    int idx = Integer.parseInt(datos[1]);
    appTray.showMessageOnTray(datos[3], idx);
  }

  public void showNotification(String key, String txt) {
    ConsoleCore.TraceInfo.trace(ConsoleCore.T_NOTIFICATION, "showN:"+txt+"("+key+")");

    showFloatingPane(txt+" (" + key + ")");
    String datos[] = {"1", "2", "Nexo ConsolaVirtual",
                      "(LLamada entrante " + key + ")\n" + txt,
                      null};
    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
      balloonInterface(datos);
    }
  }

  public void showNotificationInfo(String txt) {
    System.out.println("showNI:<<" + txt + ">>");

    showFloatingPane(txt);
    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      txt, null
    };
    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
      balloonInterface(datos);
    }
  }

  /**
   * Same as showNotificationInfo except slot 4 is "P", which balloonInterface does not pass on.
   */
  public void showPermanentNotificationInfo(String txt) {
    System.out.println("showPNI:<<" + txt + ">>");

    showFloatingPane(txt);
    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      txt, "P"
    };
    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
      balloonInterface(datos);
    }
  }

  // ---------------------------------------------------------------------------

  public static void setCoreParameters (int typePBX) {
    System.out.println("#setCRP:|pbx:"+typePBX+"|"+ConsoleCore.getPBXName(typePBX)+"|");

    // Each of the five exchange types sets the five type flags, the line and extension limits, the
    // DND bit layout and the feature switches; an unlisted type changes nothing but the log line.
    // In order, the limits are 12/96, 8/24, 4/12, 16/144 and 8/24.
    if (typePBX == ConsoleCore.TEKNA_PBX) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = true;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 12;
      ConsoleCore.INTERNOS_MAX = 96;
      ConsoleCore.PBX.pbxType = ConsoleCore.TEKNA_PBX;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = true;
      ConsoleCore.PBX.pbxDndAltMode  = false;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = true;
      ConsoleCore.PBX.pbxAllowCamera      = true;
    }

    if (typePBX == ConsoleCore.SELENIA_PBX) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = true;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 8;
      ConsoleCore.INTERNOS_MAX = 24;
      ConsoleCore.PBX.pbxType = ConsoleCore.SELENIA_PBX;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = true;
      ConsoleCore.PBX.pbxDndAltMode  = false;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = true;
      ConsoleCore.PBX.pbxAllowCamera      = true;
    }

    if (typePBX == ConsoleCore.NEXO412_PBX) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = true;
      ConsoleCore.EXTERNOS_MAX = 4;
      ConsoleCore.INTERNOS_MAX = 12;
      ConsoleCore.PBX.pbxType = ConsoleCore.NEXO412_PBX;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = false;
      ConsoleCore.PBX.pbxDndAltMode  = true;
      ConsoleCore.PBX.pbxAllowProxyServer = true;
      ConsoleCore.PBX.pbxAllowHotelMode = false;
      ConsoleCore.PBX.pbxAllowVoiceMail   = false;
      ConsoleCore.PBX.pbxAllowCamera      = false;
    }

    if (typePBX == ConsoleCore.NEXOTKX_PBX) {
      ConsoleCore.bIsNexoTKX = true;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 16;
      ConsoleCore.INTERNOS_MAX = 144;
      ConsoleCore.PBX.pbxType = ConsoleCore.NEXOTKX_PBX;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = false;
      ConsoleCore.PBX.pbxDndAltMode  = true;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = false;
      ConsoleCore.PBX.pbxAllowCamera      = false;
    }

    if (typePBX == ConsoleCore.NEXOSLX_PBX) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = true;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 8;
      ConsoleCore.INTERNOS_MAX = 24;
      ConsoleCore.PBX.pbxType = ConsoleCore.NEXOSLX_PBX;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = true;
      ConsoleCore.PBX.pbxDndAltMode  = true;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = true;
      ConsoleCore.PBX.pbxAllowCamera      = true;
    }
  }

  /**
   * Carga los flexibles de los internos desde la respuesta.
   * WARNING flexibles se asumen en BCD
   * @param respuesta datos recibidos
   * @param extn 0: bloque desde el primer interno
   *             1: bloque desde el interno 120
   */
  public void processBaseFlexibles(int respuesta[], int extn) {
    int sector = 0;
    // Data starts after the 3-byte header. n is the body length plus 2, so the loop reads one pair
    // per extension: a 240-byte body gives n = 242 and 120 pairs, and 192, 48 and 24 give 194, 50
    // and 26.
    int badDataPacket = 3;
    int nroInt[] = new int[255];
    int conf = 0, n = 0, dev = 0;
    int operadora = 0;
    try {

      ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE, "#proBFX:|len:" + (respuesta.length - badDataPacket) + "|bIsNexoTKX:" +
                      ConsoleCore.bIsNexoTKX + "|extn:" + extn + "|");

      if (extn == 0) {
        if (respuesta.length - badDataPacket == (4 * 60)) {
          n = 242;
          if (ConsoleCore.bIsNexoTKX == false) {
            System.out.println("ERROR_PBX_CONFIGURATION4\n");
            ConsoleCore.errorPbxCode = ERROR_PBX_CONFIGURATION4;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (4 * 48)) {
          n = 194;
          if (ConsoleCore.bIsTekna == false) {
            System.out.println("ERROR_PBX_CONFIGURATION1\n");
            ConsoleCore.errorPbxCode = ERROR_PBX_CONFIGURATION1;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (2 * 24)) {
          n = 50;
          if (ConsoleCore.bIsSelenia == false && ConsoleCore.bIsNexoSLX == false) {
            System.out.println("ERROR_PBX_CONFIGURATION2\n");
            ConsoleCore.errorPbxCode = ERROR_PBX_CONFIGURATION2;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (1 * 24)) {
          n = 26;
          if (ConsoleCore.bIsNexo412 == false) {
            System.out.println("ERROR_PBX_CONFIGURATION3\n");
            ConsoleCore.errorPbxCode = ERROR_PBX_CONFIGURATION3;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (n == 0) {
          System.err.printf("#e[processBaseFlexibles]:Paquete de longitud incorrecta:" +
                            "|len:%d|\n", respuesta.length - badDataPacket);
        }

      }

      // Part 1 always reads 24 pairs, into slots 120 to 143.
      if (extn == 1) {
         n = 50;
      }

      if (ConsoleCore.bErrorPbxConfiguration==true) {
        System.out.println("#bErrorPbxConfiguration");
      }


      if (extn == 1 ) {
          conf = 60*2;
          // Each pair is a low byte of BCD tens and units and a high byte of hundreds. Bit 7 of
          // the high byte marks the operator slot and is masked off. 0x15, 0x05 gives 515, and
          // 0x20, 0x81 gives 120 and marks that slot.
          for (int i = badDataPacket; i < n; i += 2) {
            int highByte = respuesta[i + 1];
            if ((highByte & 128) == 128) {
              highByte = highByte & 0x0F;
              operadora = conf;
            }
            nroInt[dev] = respuesta[i] >> 4;
            nroInt[dev] = nroInt[dev] * 10 +
            (respuesta[i] - (nroInt[dev] * 16));
            nroInt[dev] += highByte * 100;
            dev++; // cargar la flexible
            nro_internos[conf++].setFlexible(nroInt[dev - 1]);
          }
      }

      if (extn == 0) {
        conf = 0;
        for (int i = badDataPacket; i < n; i += 2) {
          int highByte = respuesta[i + 1];
          if ( (highByte & 128) == 128) {
            highByte = highByte & 0x0F; //quitar el simbolo (128), y recuperar el numero
            operadora = conf;
          }
          nroInt[dev] = respuesta[i] >> 4;
          nroInt[dev] = nroInt[dev] * 10 + (respuesta[i] - (nroInt[dev] * 16)); //BCD
          nroInt[dev] += highByte * 100;
          dev++; // cargar la flexible
          nro_internos[conf++].setFlexible(nroInt[dev - 1]);
        }
      }

      // Operadora is taken once, from the marked slot, or slot 0 when none is marked.
      if (consoleCore.Operadora == 0) {
        consoleCore.Operadora = nro_internos[operadora].getFlexible();
      }

      // Post-processing runs after the last part: part 1 with bIsNexoTKX, part 0 otherwise.
      if ( (ConsoleCore.bIsNexoTKX == true && extn == 1) ||
          (ConsoleCore.bIsNexoTKX == false && extn == 0)
          ) {

      processSort();
      System.out.printf("#proSRT:|INTERNOS_MAX:%d|sorted:%d|\n",ConsoleCore.INTERNOS_MAX, consoleCore.sortedInternos);

      // Slots past sortedInternos and flexibles above FLEXIBLES_MAX become FLEXIBLE_DISABLED with
      // a "deshabilitado" tooltip. The others get a tooltip with flexible, base and their 1-based
      // order.
      conf = 0; sector = 0;
      for (int i = 0; i < ConsoleCore.INTERNOS_MAX; i++) {
        // processSort has reset every base to its index, so each pass gives 100 + index.
        nro_internos[conf].setBase(ConsoleCore.INTERNO_BASE + nro_internos[conf].getBase());
        // reconfigura flexibles
        if (nro_internos[conf].getFlexible() > ConsoleCore.FLEXIBLES_MAX) {
          nro_internos[conf].setFlexible(ConsoleCore.FLEXIBLE_DISABLED);
          elementos[conf].toolTipText = "deshabilitado (" + (conf + 1) + ")";
        }
        else {
          sector++; // flexible OK, se numera
          if (sector <= consoleCore.sortedInternos) {
          elementos[conf].toolTipText = "Flexible: " +
              nro_internos[conf].getFlexible() + " - Base: " +
              (nro_internos[conf].getBase()) + " (" + sector + ")";
          }
           else {
             nro_internos[conf].setFlexible(ConsoleCore.FLEXIBLE_DISABLED);
             elementos[conf].toolTipText = "deshabilitado (" + (conf + 1) + ")";
           }
        }
        ConsoleCore.infoCore[conf].toolTipText = elementos[conf].toolTipText;
        conf++;
      }
      // Now that the flexibles are known, the own base and position are looked up.
      getMiInternoBase();

      consoleCore.processBaseFlexiblesStatus = ConsoleCore.PROCESS_COMPLETED;
      rsp[RSP_BASEFLEXIBLES] = true;

      // From here on, status and central-info replies are processed.
      ignoreUpdate = false;
      }
    } catch (Exception e) {
      System.out.println("e(pBF):" + e.getMessage());
    }

  }

  /**
   * Called once per datagram. While waiting for a message confirmation it counts datagrams and
   * ends the wait after limitWFC; otherwise the counter is reset.
   */
  public void processPacketInfo() {
    try {
      if (consoleCore.bEnableWFC) {
        consoleCore.counterWFC++;
        if (consoleCore.counterWFC > consoleCore.limitWFC) {
          endofWFC();
        }
      }
      else {
        consoleCore.counterWFC = 0;
      }
      System.out.print(".");
    } catch (Exception e) {
      System.out.println("#e(processPacketInfo):|" + e.getMessage() + "|");
    }
  }

  /**
   * True for first byte 251 and third byte 153. It lets license replies through before the parser
   * threshold is reached.
   */
  public boolean isRSP_LICENSE_INFO(byte cmd[]) {
    boolean b = false;
    if (consoleCore.toUbyte(cmd[0]) == 251 &&
        consoleCore.toUbyte(cmd[2]) == 153) {
      b = true;
    }
    return b;
  }

  public void showBuffer(int[] buffer) {
    String data = "#:|";
    for (int i = 0; i < buffer.length; i++) {
      data += String.format("%02X|", buffer[i]);
    }
    System.out.printf("%s\n<%d>\n", data, buffer.length);
  }

  public void showBBuffer(byte[] buffer) {
    String data = "-->|";
    for (int i = 0; i < buffer.length; i++) {
      data += String.format("%02X|", buffer[i]);
    }
    System.out.printf("%s\n<%d>\n", data, buffer.length);
  }

  // ---------------------------------------------------------------------------

  public synchronized void parserDatagramPacket(DatagramPacket dpk, byte[] data) { // procesa datagramas recibidos

    // The method is synchronized, so datagrams are parsed one at a time. Before
    // STATUS_PARSERTHRESHOLD only license replies pass; the rest print "+" and are dropped.
    if (ignoreSocket==true) return;
    if (ConsoleCore.consoleStatus < ConsoleCore.STATUS_PARSERTHRESHOLD && !isRSP_LICENSE_INFO(data)) {
      System.out.println("+");
      return;
    }

    int response[] = new int[dpk.getLength()];

    int y, i;
    // Bytes become unsigned ints 0 to 255 before dispatch.
    for (i = 0; i < dpk.getLength(); i++) {
      response[i] = consoleCore.toUbyte(data[i]);
    }

    String tmp = "#cmd_rsp:|";

    int opcode = response[0];

    // These two flags feed the timer's online/offline check.
    ConsoleCore.lastReplyFromLAN = ConsoleCore.replyFromLAN;
    ConsoleCore.replyFromLAN = true;

    processPacketInfo();

    // Dispatches on byte 0, the header, then byte 2, the command.
    switch (opcode) {

      case ConsoleCore.RESPONSE_HEADER:
        switch (response[2]) {
          case ConsoleCore.RSP_ACTUALIZA_ESTADO:

            if (ignoreUpdate==true) {
              break;
            }

            updateLineBarStatus(response);
            updateTablePaneStatusInternos(response);
            updateDeviceBarStatus(response);

            break;
          case ConsoleCore.RSP_BASE_FLEXIBLES:
            processBaseFlexibles(response, 0);
            break;
          case ConsoleCore.RSP_CALLERID_INTERNO:
            processCallerID(response, 9);
            break;
          case ConsoleCore.RSP_AGENDA_GRAL1:
            processAgendaGeneral(response, 0);
            break;
          case ConsoleCore.RSP_AGENDA_GRAL2:
            processAgendaGeneral(response, 1);
            break;
          case ConsoleCore.RSP_AGENDA_GENERAL1:
            processAgendaGeneral(response, 2);
            break;
          case ConsoleCore.RSP_AGENDA_GENERAL2:
            processAgendaGeneral(response, 3);
            break;
          case ConsoleCore.RSP_DND_DESVIOS:
            if (ConsoleCore.bIsNexo412==false) {
            processDndDesvios(response, 0);
            } else {
              processDndDesvios(response, 0);
            }
            break;
          case ConsoleCore.RSP_DND_DESVIOS2:
            processDndDesvios(response, 1);
            break;
          case ConsoleCore.RSP_NUMERO_DESVIO:
            processNumeroDesvios(response, 0);
            break;
          case ConsoleCore.RSP_NUMERO_DESVIO2:
            processNumeroDesvios(response, 1);
            break;
          case ConsoleCore.RSP_BASE_FLEXIBLES2:
            processBaseFlexibles(response, 1);
            break;
          case ConsoleCore.RSP_CALLERID_EXTERNO:
            processCallerIDExterno(response);
            break;
          case ConsoleCore.RSP_LINEA_ESTACIONADA:
            processParking(response);
            break;
          case ConsoleCore.RSP_HOTEL_ROOM_STATUS:
            processHotelRoomStatus(response);
            break;
          case ConsoleCore.RSP_BLOQUEOS_LU:
            processBloqueosLU(response);
            break;
          case ConsoleCore.RSP_DESPERTADORES:
              processDespertadores(response, 0);
          break;
          case ConsoleCore.RSP_CENTRAL_INFO:
            if (ignoreUpdate==true) {
            break;
            }
            processCentralInfo(response);
            break;
          case 153:
            processLicenseInfo(response);
            break;
          case ConsoleCore.RSP_DESPERTADORES2:
            processDespertadores(response, 1);
            break;

          default:
           System.out.println("#proRSP:<uns|len:"+response.length+">");
          break;
        }
        break;
      case ConsoleCore.RESPONSE_HEADER_EXT:
        switch (response[2]) {
        case ConsoleCore.RSP_TEXTO_AGENDA:
            processTextoAgenda(response);
        break;
        case ConsoleCore.RSP_RECIBE_MENSAJE:
            for(int cb=0;cb<response.length;cb++) {System.out.printf("%02X|",response[cb]); }

            processMensajeRecibido(response);
        break;
        case ConsoleCore.RSP_RECIBE_CONFIRMACION:
            for(int cb=0;cb<response.length;cb++) {System.out.printf("%02X|",response[cb]); }
            processConfirmacionRecibida(response);
        break;
        default:
        	System.out.println("default:parsingResponseExtended");
        	break;
        }
        break;
      // Packets with an unknown header are logged. With the proxy option on, license packets
      // (first byte 252 or 251, third byte 153) for another reduced id are forwarded unchanged, at
      // most 16 times.
      default: {
        for (y = 0; y < response.length; y++) {
          tmp += String.format("%02X|", response[y]);
        }

        if (ConsoleCore.ui_behaviour.setProxyServerOnStartup==true) {
        byte tmpInt = (byte) consoleCore.miInternoReducido;
        if ((response[0]==252 || response[0]==251) &&
            (response[2]==153) &&
            ((byte)response[3] != tmpInt) &&
            (passThroughData==false) ) {
          System.out.printf("pass_through:|%02X|%02X|%d|\n",tmpInt,response[3],passThroughDataCounter);
          requestProxyPassThrough(response);
          passThroughDataCounter++;
          if (passThroughDataCounter>15) {
            passThroughData=true;
          }
        }
        }

        ConsoleCore.TraceInfo.trace(ConsoleCore.T_RESPONSE, tmp);
      }
    }

    if (consoleStatus == 1) {
      consoleStatus = 0;
    }

  }

  /**
   * The usage hint goes to the tray on every platform, while most other tray messages are shown
   * only on WINDOWS_XP.
   */
  public void createMessageOnSystemTray() {

    String msg = "Consola:  click izq.\nHistorial:  doble click.\nMenu:  click der.";
    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
    }

    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      msg, null
    };

    balloonInterface(datos);
  }

  /**
   * On WINDOWS_XP the text goes to a tray balloon; elsewhere a message dialog is shown.
   */
  public void showTextMessageOnSystemTray(String key, String txt) {
    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      "Mensaje de " + key + ":\n" +
                      txt, "P"
    };
    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
      balloonInterface(datos);
    }
    else {
      JOptionPane.showMessageDialog(this, datos[3]);
    }
  }

  public void showConfirmationOnSystemTray(String key, String txt) {

    String datos[] = {"1",
                      "2",
                      "Nexo ConsolaVirtual",
                      "Mensaje para " + key + ": " + txt + "\n",
                      null};

    if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
      balloonInterface(datos);
    }
    else {
      JOptionPane.showMessageDialog(this, datos[3]);
    }
  }

  /**
   * Uses the default icon index 2.
   */
  public void showMessageOnSystemTray(String txt) {
    showMessageOnSystemTray(txt, 2);
  }

  /**
   * Shown only on WINDOWS_XP; on other platforms nothing appears.
   */
  public void showMessageOnSystemTray(String txt, int icon) {
    try {
      String datos[] = {"1",
                      String.valueOf(icon),
                      "Nexo ConsolaVirtual",
                      txt, "P"};

      if (ConsoleCore.ConsolePlatform == ConsoleCore.Platform.WINDOWS_XP) {
        balloonInterface(datos);
      }
    } catch (Exception e) {
      System.out.println("e[showMessageOnSystemTray]:"+e.getMessage());
    }
  }

  public void performBeforeExit() {
    System.out.println("#performBeforeExit");
    ConsoleCore.setUserPreferences();
  }
  /**
   * Opens the online help page through ConsoleWebManager.
   */
  private void menuItemInfoActionPerformed(ActionEvent evt) {

    System.out.println("<apptray:info:1>");

    System.out.println("#appURL:|http://www.vendor.example/soporte/cnx/_index.htm|");
    ConsoleWebManager.openWebpage("http://www.vendor.example/soporte/cnx/_index.htm");
  }

  /**
   * Maps the two camera labels to 'W' and 'X'. Unmapped, they would start with 'V' and 'C', the
   * letters of the version and configuration items. Other labels pass unchanged and
   * processTrayOption uses their first letter, e.g. "Restaurar" gives 'R'.
   */
  private String getOptionOnSystemTray(String menuItem) {
    String option = menuItem;

    if (menuItem.equals("Ver cámara")) option = "W";
    if (menuItem.equals("Cerrar cámara")) option = "X";

    return option;
  }

  private void initializeAppTray() {
   appTray = new ConsoleTrayContext("Nexo ConsolaVirtual", "");
 }

 /**
  * Exits with status 0 only after the user confirms.
  */
 private void menuItemSalirActionPerformed(ActionEvent evt) {
  if (!ConsoleCore.showConfirmWarningDialog(
      "Esta operación detiene\n" + "la consola virtual.\n" +
       "Desea continuar?", "Nexo ConsolaVirtual")
      ) {
     return;
   }
   System.out.println("<cnx:stopped>");
   System.exit(0);
 }

 /**
  * Switches on the first character of the option; unknown letters do nothing.
  */
 public void processTrayOption(String opt) {

   JFrame mainFrame = getFrame();

   switch (opt.charAt(0)) {
     case 'M':
       mainFrame.setExtendedState(JFrame.ICONIFIED);
       break;
     case 'C':
       showParametersDialog();
       break;
     case 'R':
       mainFrame.setVisible(true);
       mainFrame.setExtendedState(JFrame.NORMAL);
       break;
     case 'A':
       updateApplicationSoftware();
       break;

     case 'W': //camera
       viewCamera();
       break;
     case 'X': //camera
       closeCamera();
       break;

     case 'P':
       showPlatformDialog();
       break;
     case 'I':
       menuItemInfoActionPerformed(null);
       break;
     case 'V':
       showAboutDialog();
       break;

     case 'D':
       debugFunctionTest();
       break;

     // Preferences are saved before the confirmation, so they are saved even when the exit is
     // cancelled.
     case 'S':
       performBeforeExit();
       menuItemSalirActionPerformed(null);
       break;

   }

 }

    /**
     * The action command is the button index 0 to 3, and adding 1 gives the requestDeviceAction
     * code, so button 2 gives 3 (paging).
     */
    public class ExternToolAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager = null;
        
        public ExternToolAction(ConsoleManager cm) {
            consoleManager = cm;
        }
        public void actionPerformed(ActionEvent e) {
            String s = e.getActionCommand();
            int ii = Integer.parseInt(s) + 1;
            System.out.print("ExternalTool:<" + String.valueOf(ii) + ">"); 
            switch(ii) {
	            case 1: System.out.println("P1"); break;
	            case 2: System.out.println("P2"); break;
	            case 3: System.out.println("BP"); break;
	            case 4: System.out.println("DN"); break;
            }
            consoleManager.requestDeviceAction(ii);
        } }

    /**
     * Builds the tray popup when SystemTray is supported. Each item's label decides its action
     * through getOptionOnSystemTray, so renaming an item changes what it does.
     */
    boolean initTrayComponents() {
        if (SystemTray.isSupported()) { 
        	ActionListener trayListener = new ActionListener() { 
            	public void actionPerformed(ActionEvent e) {
                    JMenuItem source = (JMenuItem) (e.getSource());
                    String optionString = source.getText();
                    ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"trayListener:|" + optionString  + "|<" + optionString.charAt(0) + ">");
                    optionString = getOptionOnSystemTray(optionString);
                    processTrayOption(optionString);
            } };
    		popupTray = new JPopupMenu();
    		trayMenuItem[0] = new JMenuItem("Restaurar");
    		trayMenuItem[0].setIcon(new ImageIcon(createImageIcon("tray/service.png","info").getImage()));
    		trayMenuItem[0].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[0]);
    		trayMenuItem[1] = new JMenuItem("Minimizar");
    		trayMenuItem[1].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[1]);
    		popupTray.addSeparator();    		
    		trayMenuItem[2] = new JMenuItem("Ver cámara");
    		trayMenuItem[2].setIcon(new ImageIcon(createImageIcon("tray/camera.png","info").getImage()));
    		trayMenuItem[2].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[2]);
    		trayMenuItem[3] = new JMenuItem("Cerrar cámara");
    		trayMenuItem[3].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[3]);
    		popupTray.addSeparator();
    		trayMenuItem[4] = new JMenuItem("Versión");
    		trayMenuItem[4].setIcon(new ImageIcon(createImageIcon("tray/version.gif","info").getImage()));    		
    		trayMenuItem[4].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[4]);
    		trayMenuItem[5] = new JMenuItem("Plataforma");
    		trayMenuItem[5].setIcon(new ImageIcon(createImageIcon("tray/status.gif","info").getImage()));
    		trayMenuItem[5].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[5]);
    		trayMenuItem[6] = new JMenuItem("Configuración");
    		trayMenuItem[6].setIcon(new ImageIcon(createImageIcon("tray/tools.png","info").getImage()));
    		trayMenuItem[6].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[6]);
    		popupTray.addSeparator();    		
    		trayMenuItem[7] = new JMenuItem("Actualizar");
    		trayMenuItem[7].setIcon(new ImageIcon(createImageIcon("tray/update.png","info").getImage()));    		
    		trayMenuItem[7].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[7]);
    		trayMenuItem[8] = new JMenuItem("Info on-line");
    		trayMenuItem[8].setIcon(new ImageIcon(createImageIcon("tray/info.gif","info").getImage()));    		    		
    		trayMenuItem[8].addActionListener(trayListener);
    		popupTray.add(trayMenuItem[8]);
            if (ConsoleCore.DEBUG_CONFIG) {
                JMenuItem xtrayMenuItem = new JMenuItem("Debug");
                xtrayMenuItem.addActionListener(trayListener);
                popupTray.add(xtrayMenuItem);
            }
            popupTray.addSeparator();
            JMenuItem trayMenuItem9 = new JMenuItem("Salir");
            trayMenuItem9.addActionListener(trayListener);
            popupTray.add(trayMenuItem9);            
            ConsoleCore.consoleStatus = ConsoleCore.STATUS_SYSTEMTRAYADDED;
            showConsoleStatus();
        	return true;
        } else {           
            System.err.println("#systemTray:not available");
            return false;
        } }

    // Pide un mensaje de texto; devuelve null si se cancela
    public String showInputForMessage() {
        String inputValue = null;
        try {
            // Repeats until the text has 1 to MESSAGE_TEXT_MAX characters. Cancelling yields null;
            // its length() call throws, the exception is caught, and null is returned.
            do {
                inputValue = JOptionPane.showInputDialog(
                                 getDemoPanel(), getString("ConsoleGUI.InputMessageDialog.Request")); 
	            // Mensaje vacío o demasiado largo:
                if (inputValue.length()==0 || inputValue.length() > ConsoleCore.MESSAGE_TEXT_MAX) {
                    JOptionPane.showMessageDialog(getDemoPanel(),
                                                  getString("ConsoleGUI.InputMessageDialog.ErrorEmpty"),
                                                  getString("ConsoleGUI.InputMessageDialog.ErrorTitle"),
                                                  JOptionPane.WARNING_MESSAGE);
                } 
            } while (inputValue.length()==0 || inputValue.length() > ConsoleCore.MESSAGE_TEXT_MAX);
        } catch (Exception x) { }
        return inputValue;
    }

    /**
     * A two-option dialog around a 5x40 text area. Only the first option, index 0 or YES_OPTION,
     * returns the text; anything else returns null, which requestEnviaMensaje treats as cancelled.
     */
    public String showInputAreaForMessage(String numericID) {
        String valor = null;
        JTextArea jta = new JTextArea(5,40);
        jta.setEditable(true);
        Object[] message = new Object[4];
        if (numericID == null) {
            message[0] = getString("ConsoleGUI.InputAreaMessageDialog.Label1");
        } else {
            message[0] = "<html>" + getString("ConsoleGUI.InputAreaMessageDialog.Label3") 
                       + "&nbsp;<b>" + numericID + "</b></html>";
        }
        message[1] = new JScrollPane(jta);
        message[2] = "\n";
        message[3] = getString("ConsoleGUI.InputAreaMessageDialog.Label2");
        final String options[] = {getString("ConsoleGUI.InputAreaMessageDialog.Option1"),
                                  getString("ConsoleGUI.InputAreaMessageDialog.Option3")};
        final int n = JOptionPane.showOptionDialog(
                          getDemoPanel(), message,
                          getString("ConsoleGUI.InputAreaMessageDialog.Title"), 
                          JOptionPane.DEFAULT_OPTION,
                          JOptionPane.INFORMATION_MESSAGE,
                          null,
                          options,
                          message[1]);
        switch (n) {
	        case JOptionPane.YES_OPTION: { 
	            valor = jta.getText();
	            break; } // close YES_CASE 
        }  
        return valor;
    }

    /**
     * Four options; index 3 has no JOptionPane constant, so the literal 3 is used.
     */
    public void showDecisionDialog() {
        //Custom button text
        Object[] message = new Object[4];

        message[0] = getString("ConsoleGUI.DecisionDialog.Message");
        message[1] = new JTextField(getString("ConsoleGUI.DecisionDialog.TextField"));
        message[2] = "\n";
        message[3] = getString("ConsoleGUI.DecisionDialog.Message2");

        final String options[] = {getString("ConsoleGUI.DecisionDialog.Option1"),
                                  getString("ConsoleGUI.DecisionDialog.Option2"),
                                  getString("ConsoleGUI.DecisionDialog.Option3"),
                                  getString("ConsoleGUI.DecisionDialog.Option4")};
        int n = JOptionPane.showOptionDialog(getDemoPanel(),
                                             message,
                                             getString("ConsoleGUI.DecisionDialog.Title"),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.INFORMATION_MESSAGE,
                                             null,
                                             options, options[0]);
        switch (n) {
	        case JOptionPane.YES_OPTION: {
	            JOptionPane.showMessageDialog(getDemoPanel(),
	                                          getString("ConsoleGUI.DecisionDialog.Response1"));
	            break; } // close YES_OPTION 
	        case JOptionPane.NO_OPTION: {
	            JOptionPane.showMessageDialog(getDemoPanel(),
	                                          getString("ConsoleGUI.DecisionDialog.Response2"));
	            break; } // close NO_OPTION 
	        case JOptionPane.CANCEL_OPTION: {
	            JOptionPane.showMessageDialog(getDemoPanel(),
	                                          getString("ConsoleGUI.DecisionDialog.Response3"));
	            break; } // close CANCEL_OPTION 
	        case 3: {
	            JOptionPane.showMessageDialog(getDemoPanel(),
	                                          getString("ConsoleGUI.DecisionDialog.Response4"));
	            break; } // close fourth option 
        } 
    }
    /**
     * Builds the splash window centred on the frame's screen; applets only get the label.
     */
    public void createSplashScreen() {
	    splashLabel = new JLabel(createImageIcon("splash/splash.jpg",
	                                             "Splash.accessible_description"));
	    if (!isApplet()) {
	    	splashScreen = new JWindow(getFrame());
	    	splashScreen.getContentPane().add(splashLabel);
	    	splashScreen.pack();
	    	Rectangle screenRect = getFrame().getGraphicsConfiguration().getBounds();
	    	splashScreen.setLocation(
	        screenRect.x + screenRect.width / 2 - splashScreen.getSize().width / 2,
	        screenRect.y + screenRect.height / 2 - splashScreen.getSize().height / 2);
	    } }

    public void showSplashScreen() {
        if (!isApplet()) {
            splashScreen.setVisible(true);
        } else {
        	add(splashLabel, BorderLayout.CENTER);
        	validate();
        	repaint();
        } }

    public void hideSplash() {
        if (!isApplet()) {
        	splashScreen.setVisible(false);
        	splashScreen = null;
        	splashLabel = null;
	    } }

    /**
     * Builds a module by reflection. The class needs a public constructor taking a ConsoleManager,
     * and failures are only logged.
     */
    void loadPane(String className) {
        setStatus(getString("Status.loading") + getString(className + ".name"));
        Object pane = null;
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> ctor = cls.getConstructor(ConsoleManager.class);
            pane = ctor.newInstance(new Object[] {this});
            addPane((ConsoleModule) pane);
        } catch (Exception e) {
            System.out.println("#e(loadPane:" + className + "):" + e.getMessage());
        } }

    /**
     * True only when the class loads, instantiates and reports itself supported on this platform.
     */
    protected boolean isAvailableLookAndFeel(String laf) {
        try {
            Class<?> lnfClass = Class.forName(laf);
            LookAndFeel newLAF = (LookAndFeel)(lnfClass.newInstance());
            return newLAF.isSupportedLookAndFeel();
        } catch(Exception e) {  }
        return false;
    }        

    // Basic Methods

    public boolean isApplet() {
        return (applet != null);
    }

    public ConsoleManagerApplet getApplet() {
        return applet;
    }

    public JFrame getFrame() { 
        return frame;
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public ToggleButtonLineBar getLineBar() {
        return linebar;
    }

    public ToggleButtonToolBar getToolBar() {
        return toolbar;
    }

    public ButtonGroup getLineBarGroup() {
        return linebarGroup;
    }

    public ButtonGroup getToolBarGroup() {
        return toolbarGroup;
    }

    /**
     * Cached on first call from the frame or the applet; null when neither exists.
     */
    public Container getContentPane() {
        if (contentPane == null) {
            if (getFrame()!=null) {
                contentPane = getFrame().getContentPane();
            } else {
                if (getApplet()!=null)
                    contentPane = getApplet().getContentPane();
            } } 
        return contentPane;
    }

    /**
     * The first frame exits the application on close, while later frames only update the shared
     * count. The window state listener hides or shows the frame on iconify.
     */
    public JFrame createFrame(GraphicsConfiguration gc) {
    	JFrame frame = new JFrame(gc);
    	if (numSSs == 0) {
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	} else {
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    numSSs--;
                    screenSets.remove(this); }
            } ); }
    	frame.addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent e) {
            	consolePaneStateChanged(e);
            } });
    	return frame;
    }    

    /**
     * Writes on the event thread, and writes nothing while the status bar is hidden.
     */
    public void setStatus(final String status) {
        // El parámetro 'this' es en realidad el ConsoleManager porque aquí no hay comunicación interna
        SwingUtilities.invokeLater(new SwingSetRunnable(this,status) {
        	public void run() {
                if (consoleShowStatusBar)
                    consoleManager.statusBarField.setText((String)obj);
        	} });
    }

    /**
     * Never returns null: a missing key gives "Could not find resource: <key>".
     */
    public String getString(String key) {
        String value = null;
        try {
            value = getResourceBundle().getString(key);
        } catch (MissingResourceException e) {
            System.out.println("java.util.MissingResourceException: "
                               + "Couldn't find value for: " + key);
        }
        if (value == null) {
            value = "Could not find resource: " + key + "  ";
        }
        return value;
    }

    public ResourceBundle getResourceBundle() {
        try {
            if (bundle==null)
                bundle = ResourceBundle.getBundle("resources.bundle.console");
        } catch (Exception e) {
            System.out.println("e[getResourceBundle]:" + e.getMessage());
            errorCode=ERROR_RESOURCES_NOT_FOUND;
            ConsoleCore.showErrorDialog(errorCode);
        }
        return bundle;
    }

    /**
     * The first character of the resource text. For a missing key that is 'C', from the fallback
     * text.
     */
    public char getMnemonic(String key) {
        return getString(key).charAt(0);
    }

    /**
     * The path is relative to /resources/images/. Returns null when the image is not found.
     */
    public ImageIcon createImageIcon(String path, String description) {
        ImageIcon icon = null;
        String imgLocation = "/resources/images/" + path;
        try {
            if (getClass().getResource(imgLocation)!=null) {
                icon = new ImageIcon(getClass().getResource(imgLocation), description);
            } else {
                System.err.println("ERROR(CMR.createImageIcon):|path:" + imgLocation + "|");
            }
        } catch (Exception e) {
            System.out.println("ERROR(cmr.CII):|" + e.getMessage() + "|");
        }
        return icon;
    }

    public void debug(String debugString) {
        if (DEBUG) {
            System.out.println(debugCounter++ + ": " + debugString);
        }
    }

    public void fixFrame(String currentLF) {
        System.out.println("#fixFrame");
        if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(currentLF)) {
            JFrame.setDefaultLookAndFeelDecorated(false);
            JDialog.setDefaultLookAndFeelDecorated(false);
        } else {
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }
    }

    /**
     * Compares references, not text. Identical literals are shared, so passing the same literal
     * again counts as no change. The choice is stored in preferences either way.
     */
    public void setLookAndFeel(String laf) {
        ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#setLAF:|" + laf + "|");
        if (currentLookAndFeel != laf) {
            currentLookAndFeel = laf;
            updateThemesMenu(laf);
        }
        ConsoleCore.ui_preferences.pLookAndFeel = currentLookAndFeel;
    }

    /**
     * Themes apply only to Metal, so the menu is shown and enabled only for that class. The look
     * and feel is re-applied only when the themes menu exists, so before createMenus, or in later
     * consoles, setLookAndFeel does not apply it.
     */
    public void updateThemesMenu(String laf) {
        if (themesMenu!=null) {
            themesMenu.setEnabled("javax.swing.plaf.metal.MetalLookAndFeel".equals(laf));
            themesMenu.setVisible("javax.swing.plaf.metal.MetalLookAndFeel".equals(laf));
            updateLookAndFeel();
        }
    }

    public String getLookAndFeel() {
        @SuppressWarnings("unused")
		String s = new String();
        return UIManager.getLookAndFeel().getClass().toString();
    }

    public boolean isLookAndFeelSelected(String laf) {
        boolean s = false;
        if (laf.compareTo(currentLookAndFeel)==0) {
            s = true;
        }
        return s;
    }

    /**
     * Applies currentLookAndFeel through UIManager, then refreshes every shown console, the frame
     * or applet and the popup. Modules not currently shown are refreshed later on the event
     * thread.
     */
    public void updateLookAndFeel() {
        try {
            UIManager.setLookAndFeel(currentLookAndFeel);
            Iterator<Object> i = screenSets.iterator();
            while (i.hasNext()) {
                ConsoleManager rb = (ConsoleManager)(i.next());
                SwingUtilities.updateComponentTreeUI(rb);
            }
            if (!isApplet()) {
                SwingUtilities.updateComponentTreeUI(getFrame());
            } else {
                SwingUtilities.updateComponentTreeUI(getApplet());
            }
            SwingUtilities.updateComponentTreeUI(popupMenu);
        } catch (Exception e) {
            System.out.println("e(uLAF):|" + currentLookAndFeel + "|" + e.getMessage());
        }
        for (int ii = 0; ii < demosVector.size(); ii++ ) {
            ConsoleModule demo = (ConsoleModule)demosVector.elementAt(ii);
            if (currentDemo != demo) {
                SwingUtilities.invokeLater(new SwingSetRunnable(this,demo) {
                    public void run() {
                        SwingUtilities.updateComponentTreeUI(((ConsoleModule)obj).getDemoPanel());
                    } });
            } } }

    /**
     * One line per extension: the bold flexible number, then the alarm and lock texts, plus the
     * status text in hotel mode. pbxDate needs at least 10 characters; otherwise the exception is
     * logged and the old report stays.
     */
    public void setHtmlReportText() {
        String number = "";
        String info = "";
        String report = "";
        try {
            System.out.println("#setHRT:|" + "ints:" + ConsoleCore.INTERNOS_MAX
                               + "|" + "htl:" + ConsoleCore.ui_behaviour.setHotelOperationMode
                               + "|");
            report = "<html><h2>Reporte del sistema <i>" + getPBXDetected() + "</i> - " 
               + ConsoleCore.PBX.pbxDate.substring(0,10) + " " + ConsoleCore.PBX.pbxTime 
               + "</h2>"
               + "<br>";
            report = report + "<pre>";
            for (int ii = 0; ii < ConsoleCore.INTERNOS_MAX; ii++) {
                number = String.valueOf(consoleManager.nro_internos[ii].getFlexible());
                ConsoleCore.infoCore[ii].statusText = 
                    ConsoleCore.getStatusText(prog_internos[ii].status);
                if (ConsoleCore.ui_behaviour.setHotelOperationMode) {
                    info = ConsoleCore.infoCore[ii].service3TipText + " | "
                       + ConsoleCore.infoCore[ii].service1TipText + " | "
                       + ConsoleCore.infoCore[ii].statusText;
                } else {
                    info = ConsoleCore.infoCore[ii].service3TipText + " | "
                       + ConsoleCore.infoCore[ii].service1TipText;
                }
                report = report + "<b>" + number + "</b> " 
                    + info
                    + "<br>";

            }
            report = report + "</pre>";
            report = report + "</html>";
            htmlReportText = report;
        } catch (Exception e) {
            System.out.println("#e(setHRT):|" + e.getMessage() + "|");
        } }

    /**
     * The action command is the 0-based line index that ExternLineAction parses; the tooltip shows
     * it 1-based.
     */
    public void addLineBarButton(int i) {
		String s = new String();
        ExternLineAction eLAction = new ExternLineAction(this);
        tblineButton[i] = getLineBar().addToggleLineButton(eLAction);
        getLineBarGroup().add(tblineButton[i]);
        s = String.valueOf(i+1);
        tblineButton[i].setToolTipText("Línea " + s);
        tblineButton[i].setActionCommand(String.valueOf(i));
        setLineBarIconButton(i);
    }
    /**
     * The action command is the 0-based button index that ExternToolAction parses.
     */
    public void addToolBarButton(int i) {
        ExternToolAction eTAction = new ExternToolAction(this);
        tbtoolButton[i] = getToolBar().addToggleToolButton(eTAction);
        getToolBarGroup().add(tbtoolButton[i]);
        tbtoolButton[i].setToolTipText(getDeviceToolBarButtonName(i));
        tbtoolButton[i].setActionCommand(String.valueOf(i));
        setToolBarIconButton(i);
    }
    public String getDeviceToolBarButtonName(int i) {
		String s = new String();
        switch(i) {
	        case 0: { s = "Portero 1"; break; }
	        case 1: { s = "Portero 2"; break; }
	        case 2: { s = "Busca-Personas"; break; }
	        case 3: { s = "Diurno-Nocturno"; break; }
	        default: { s = "Tool " + String.valueOf(i+1); break; }
        }
        return s;
    }

    protected static ImageIcon createButtonImageIcon(String path){
        URL imgURL = ConsoleManager.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find resource file: " + path);
            return null;
        } 
    }

    public void setLineBarIconButton(int i) {
        tblineButton[i].setIcon(createButtonImageIcon("/resources/images/linebar/bgray.gif"));
        tblineButton[i].setPressedIcon(createButtonImageIcon("/resources/images/linebar/bgreen.gif"));
    }
    public void setToolBarIconButton(int i) {
        switch(i) {
	        case 0: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb011.gif")); break; }
	        case 1: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb012.gif")); break; }
	        case 2: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb013.png")); break; }
	        case 3: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb014.gif")); break; }
        }
    }

	/**
	 * Reads and writes user/internos.props under resURL: the own number, two config values, and a
	 * name and area per extension. It writes into the enclosing instance's consoleCore and into
	 * the elementos of the consoleManager it was given.
	 */
	public class PropsConfig
	{
		/**
		 * The path is fixed when the object is built, so resURL must already be set.
		 */
		String propFilename = ConsoleManager.resURL + "user/internos.props";
		private ConsoleManager consoleManager = null;
		private int errorCode = 0;

		public PropsConfig(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
		}

		public PropsConfig(ConsoleCore consoleCore)
		{
			this.consoleManager = null;
		}

		public boolean existProps()
		{
			FileInputStream fi;
			boolean it_exists = false;
			try
			{
				fi = new FileInputStream(propFilename);
				if (fi != null)
					it_exists = true;
				fi.close();
			} catch (Exception e)
			{
				System.out.println("e(ePROPS):|" + e.getMessage() + "|");
			}

			return (it_exists);
		}

		/**
		 * Saves the own number, settings and every name in sorted key order; null areas are left
		 * out.
		 */
		public void updateProps()
		{
			try
			{
				int j = 0;
				String number = new String();
				SortedProperties newProperties = new SortedProperties();
				newProperties.put("MiInterno.Numero", String.valueOf(consoleCore.miInternoFlexible));
				newProperties.put("MiInterno.Config.Atendidos", String.valueOf(consoleCore.miInternoAtendidos));
				newProperties.put("MiInterno.Config.Updated", String.valueOf(consoleCore.miInternoUpdated));
				for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
				{

					newProperties
					  .put("Interno." + String.valueOf(i) + ".Nombre", consoleManager.elementos[i].labelText);
					String internoArea = "Interno." + String.valueOf(i) + ".Area";
					if (consoleManager.elementos[i].areaText != null)
						newProperties.put(internoArea, consoleManager.elementos[i].areaText);
				}
				newProperties.list(System.out);
				FileOutputStream out = new FileOutputStream(propFilename);
				newProperties.store(out, "ConsoleManager.Properties");
				out.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}

		/**
		 * Config.Updated picks the exchange type: 0 maps to setCoreParameters(1), 1 to 0, 2 to 4
		 * stay the same, and anything else maps to 0. This runs before the names are read, so the
		 * loop uses the new INTERNOS_MAX.
		 */
		public void readProps()
		{
			int j = 0;
			String number = new String();
			Properties properties = new Properties();
			try
			{
				/* Trace */
				ConsoleCore.TraceInfo.trace(ConsoleCore.T_CONFIG, "#getCFG:|" + propFilename + "|");

				FileInputStream in = new FileInputStream(propFilename);
				properties.load(in);
				in.close();
				// A missing key makes new Integer(null) throw NumberFormatException. That skips
				// the rest of the read and sets the own number to 100.
				consoleCore.miInternoFlexible = new Integer(properties.getProperty("MiInterno.Numero"));
				consoleCore.miInternoAtendidos = new Integer(properties.getProperty("MiInterno.Config.Atendidos"));
				consoleCore.miInternoUpdated = new Integer(properties.getProperty("MiInterno.Config.Updated"));
				switch (consoleCore.miInternoUpdated)
				{
					case 0:
						setCoreParameters(1);
						break;
					case 1:
						setCoreParameters(0);
						break;
					case 2:
						setCoreParameters(2);
						break;
					case 3:
						setCoreParameters(3);
						break;
					case 4:
						setCoreParameters(4);
						break;
					default:
						setCoreParameters(0);
						break;
				}
				for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
				{
					String internoNombre = "Interno." + String.valueOf(i) + ".Nombre";
					consoleManager.elementos[i].labelText = properties.getProperty(internoNombre);

					String internoArea = "Interno." + String.valueOf(i) + ".Area";
					consoleManager.elementos[i].areaText = properties.getProperty(internoArea);

				}
			} catch (FileNotFoundException e)
			{

				// A missing file shows the error and ends the process with that code.
				errorCode = ERROR_PROPERTIES_NOT_FOUND;
				System.err.println(getErrorText(errorCode));
				consoleManager.showErrorDialog(errorCode);
				System.exit(errorCode);
			} catch (NumberFormatException e)
			{
				System.err.println("readProps(NumberFormatExceptionCM):|" + e.getMessage() + "|");
				consoleCore.miInternoFlexible = 100;
			} catch (Exception e)
			{
				System.err.println("#readProps(ExceptionCM):|" + e.getMessage() + "|");
			}

		}

		/**
		 * Writes a fixed default file: own number 515, both settings 1, and 96 empty names.
		 */
		public void writeProps()
		{
			int j = 0;
			String number = new String();
			try
			{
				SortedProperties newProperties = new SortedProperties();
				newProperties.put("MiInterno.Numero", "515");
				newProperties.put("MiInterno.Config.Atendidos", "1");
				newProperties.put("MiInterno.Config.Updated", "1");
				for ( int i = 0; i < 96; i++)
					newProperties.put("Interno." + String.valueOf(i) + ".Nombre", "");
				FileOutputStream out = new FileOutputStream(propFilename);
				newProperties.store(out, "ConsoleManager.Properties");
				out.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

	/**
	 * A static class, so it works through ConsoleCore statics. Its file is user/parameters.props.
	 */
	public static class ParamConfig
	{
		String paramFilename = ConsoleManager.resURL + "user/parameters.props";
		private ConsoleManager consoleManager = null;
		private int errorCode = 0;

		public ParamConfig(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
		}

		public boolean existParam()
		{
			FileInputStream fiParam;
			boolean it_exists = false;
			try
			{
				fiParam = new FileInputStream(paramFilename);
				if (fiParam != null)
					it_exists = true;
				fiParam.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
			return (it_exists);
		}

		/**
		 * Copies each known key into paramCore, with "0" for missing keys. Any failure shows the
		 * parameters-not-found dialog.
		 */
		public void readParam()
		{
			ConsoleCore.consoleStatus = ConsoleCore.STATUS_READINGPARAMETERS;
			s_showConsoleStatus();
			try
			{
				int j = 0;
				String number = new String();
				String valueText = new String();
				Properties properties = new Properties();
				/* Trace */
				ConsoleCore.TraceInfo.trace(ConsoleCore.T_CONFIG, "#getPRM:|" + paramFilename + "|");

				FileInputStream in = new FileInputStream(paramFilename);
				properties.load(in);
				in.close();
				ConsoleCore.parametersUpdated = properties
				  .getProperty("ConsoleConfig.Parameters.Values.Updated");
				for ( int i = 0; i < ConsoleCore.PARAMETERS_MAX; i++)
				{
					String parameterKey = new String();
					String parameterKeyValue = new String();
					parameterKey = ConsoleCore.paramCore[i].keyText;
					parameterKeyValue = properties.getProperty(parameterKey);
					if (parameterKeyValue == null)
						parameterKeyValue = "0";

					ConsoleCore.paramCore[i].valueText = parameterKeyValue;

				}
				/* verbose info */
				if (ConsoleCore.debugger.debugReadParam)
				{
					properties.list(System.out);
				}
			} catch (Exception e)
			{
				errorCode = ERROR_PARAMETERS_NOT_FOUND;
				System.err.println(getErrorText(errorCode) + "|" + e.getMessage() + "|");
				if (consoleManager != null)
					ConsoleCore.showErrorDialog(errorCode);
				else

					ConsoleCore.showErrorDialog(errorCode);

			}

		}

		/**
		 * Writes the Updated marker "1" and every parameter key with an empty value.
		 */
		public void writeParam()
		{
			int j = 0;
			String number = new String();
			try
			{
				Properties newProperties = new SortedProperties();
				newProperties.put("ConsoleConfig.Parameters.Values.Updated", "1");
				for ( int i = 0; i < ConsoleCore.PARAMETERS_MAX; i++)
				{
					String pKey = new String();
					pKey = ConsoleCore.paramCore[i].keyText;

					newProperties.put(pKey, "");
				}
				FileOutputStream out = new FileOutputStream(paramFilename);
				newProperties.store(out, "ConsoleManager.Parameters");
				out.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}

		/**
		 * Writes the current Updated marker and every parameter value back to the file.
		 */
		public void updateParam()
		{
			try
			{
				int j = 0;
				String number = new String();
				SortedProperties newCoreProperties = new SortedProperties();

				newCoreProperties.put("ConsoleConfig.Parameters.Values.Updated", ConsoleCore.parametersUpdated);
				for ( int i = 0; i < ConsoleCore.PARAMETERS_MAX; i++)
				{
					String pKey = new String();
					String pKeyValue = new String();
					pKey = ConsoleCore.paramCore[i].keyText;
					pKeyValue = ConsoleCore.paramCore[i].valueText;
					newCoreProperties.put(pKey, pKeyValue);
				}
				FileOutputStream out = new FileOutputStream(paramFilename);
				newCoreProperties.store(out, "ConsoleManager.Parameters");
				out.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

	/**
	 * keys() returns the keys in sorted order. Sorting is textual, so Interno.10.Nombre comes
	 * before Interno.2.Nombre.
	 */
	@SuppressWarnings ("rawtypes")
	public static class SortedProperties extends Properties
	{
		static final long serialVersionUID = 1L;

		public SortedProperties()
		{}

		public SortedProperties(Properties properties)
		{
			super(properties);
		}

		/**
		* Returns the keys in sorted order.
		*/
		@SuppressWarnings (
		{ "unchecked" })
		public synchronized Enumeration keys()
		{
			Enumeration keysEnum = super.keys();
			Vector keyList = new Vector();
			while (keysEnum.hasMoreElements())
			{
				keyList.add(keysEnum.nextElement());
			}
			Collections.sort(keyList);
			return keyList.elements();
		}
	}

	public static class DateTimeInfo
	{
		String date;
		String time;
	}

	/**
	 * Splits getDateTime into "yyyy/MM/dd" and "HH:mm:ss", or empty strings when no instance
	 * exists.
	 */
	public static DateTimeInfo getDateTimeInfo()
	{
		DateTimeInfo date_info = new DateTimeInfo();
		if (consoleManager != null)
		{
			date_info.date = consoleManager.getDateTime().substring(0, 10);
			date_info.time = consoleManager.getDateTime().substring(11, 19);
		} else
		{
			date_info.date = "";
			date_info.time = "";
		}
		System.out.println("|" + date_info.date + "|" + date_info.time + "|");
		return date_info;
	}

	public static void getJavaVersion()
	{
		// Runs the java launcher with -fullversion and prints its error stream line by line.
		String[] params = new String[]
		{
		  "java", "-fullversion" };
		Process process = null;
		Runtime r = Runtime.getRuntime();
		try
		{
			process = r.exec(params);
			InputStream is = process.getErrorStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ( (line = br.readLine()) != null)
			{
				System.out.println(line);
			}
			// java prints its version on standard error; this then blocks until the process ends.
			process.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Checks the flags in order, so the last one that is set decides the text.
	 */
	public static String getPBXDetected()
	{
		String PBX = "";
		if ( (ConsoleCore.bIsNexoTKX) )
		{
			PBX = "Nexo CIO 144";
		}
		if ( (ConsoleCore.bIsNexoSLX) )
		{
			PBX = "Nexo SLX 24";
		}
		if ( (ConsoleCore.bIsTekna) )
		{
			PBX = "Nexo Tekna";
		}
		if ( (ConsoleCore.bIsSelenia) )
		{
			PBX = "Nexo SLX 24|Selenia 8.24";
		}
		if ( (ConsoleCore.bIsNexo412) )
		{
			PBX = "Nexo Aviu 4.12";
		}
		return PBX;
	}

	/**
	 * Fills the parameter dialog's rows from live state; rows 3, 9 and 16 are not set here.
	 */
	public void setParametersDialog()
	{

		ConsoleDialogParameters.setConfigParameterValue( 0, String
		  .valueOf(consoleCore.miInternoFlexible));
		ConsoleDialogParameters.setConfigParameterValue( 1, String
		  .valueOf(consoleCore.miInternoBase));
		ConsoleDialogParameters.setConfigParameterValue( 2, String
		  .valueOf(consoleCore.miInternoPosicion));
		ConsoleDialogParameters.setConfigParameterValue( 4, getPBXDetected());
		ConsoleDialogParameters.setConfigParameterValue( 5, String.format("%d internos",
		  consoleCore.nInternosEquipados));
		ConsoleDialogParameters.setConfigParameterValue( 6, ConsoleCore.PBX.pbxTime);
		ConsoleDialogParameters.setConfigParameterValue( 7, ConsoleCore.PBX.pbxDate);
		ConsoleDialogParameters.setConfigParameterValue( 8, ConsoleCore.PBX.pbxVersion);
		ConsoleDialogParameters.setConfigParameterValue(10, getPBXConfigured());
		ConsoleDialogParameters.setConfigParameterValue(11, ConsoleCore.License.LicenseCoreBuilding);
		ConsoleDialogParameters.setConfigParameterValue(12, ConsoleCore.License.LicenseType);
		ConsoleDialogParameters.setConfigParameterValue(13, getCNXStartedAs());
		ConsoleDialogParameters.setConfigParameterValue(14, String
		  .valueOf(ConsoleCore.ConsoleElapsedTime));
		ConsoleDialogParameters.setConfigParameterValue(15,
		  ConsoleCore.License.LicenseBroadcastAddress);
		ConsoleDialogParameters.setConfigParameterValue(17, ConsoleCore.License.LicenseMACaddress);
		ConsoleDialogParameters.setConfigParameterValue(18, ConsoleCore.License.LicenseInfo);
		ConsoleDialogParameters.setConfigParameterValue(19,
		  ConsoleCore.License.LicenseServerAddress);
		ConsoleDialogParameters.setConfigParameterValue(20, ConsoleCore.License.LicenseTimeout);
		ConsoleDialogParameters.setConfigParameterValue(21, ConsoleCore.License.LicensePack);
	}

	/**
	 * Text for the configured type from Config.Updated: 0 gives 24, 1 gives 96, 2 gives 12, 3
	 * gives 144 and 4 gives 24 extensions; other values give the unknown text.
	 */
	public String getPBXConfigured()
	{
		String PBXDetected = "PBX desconocida.";
		switch (consoleCore.miInternoUpdated)
		{
			case 0:
				PBXDetected = "24 internos máx.";
				break;

			case 1:
				PBXDetected = "96 internos máx.";
				break;

			case 2:
				PBXDetected = "12 internos máx.";
				break;

			case 3:
				PBXDetected = "144 internos máx.";
				break;

			case 4:
				PBXDetected = "24 internos máx.";
				break;

			default:
				break;

		}
		return PBXDetected;
	}

	public String getCNXStartedAs()
	{
		String cnxType = "Applet";
		if (!isApplet())
			cnxType = "Application";
		return cnxType;
	}

	/**
	 * Centres on the screen size: a 400x300 dialog on 1920x1080 goes to (760, 390).
	 */
	public static void centerDialog(Window dialog)
	{
		Dimension d = dialog.getSize();
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation(s.width / 2 - d.width / 2, s.height / 2 - d.height / 2);
	}

	/**
	 * Paints the about image under its children; the preferred size is the image size.
	 */
	class AboutPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;
		ImageIcon aboutimage = null;
		ConsoleManager consoleManager = null;

		public AboutPanel(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
			aboutimage = this.consoleManager.createImageIcon("about/about.jpg", "AboutBox.accessible_description");
			setOpaque(false);
		}

		public void paint(Graphics g)
		{
			aboutimage.paintIcon(this, g, 0, 0);
			super.paint(g);
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(aboutimage.getIconWidth(), aboutimage.getIconHeight());
		}
	}

	class InfoCameraAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		/**
		* Info Camera Server
		*/
		ConsoleManager consoleManager = null;

		protected InfoCameraAction(ConsoleManager consoleManager)
		{
			super("InfoCameraAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			System.out.println("#InfoCameraAction");
			consoleManager.viewCamera();
		}
	}

	class InfoVoiceMailAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		/**
		* Info VoiceMail Server
		*/
		ConsoleManager consoleManager = null;

		protected InfoVoiceMailAction(ConsoleManager consoleManager)
		{
			super("InfoVoiceMailAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			System.out.println("#InfoVoiceMailAction");
			consoleManager.invokeVoiceMail();
		}
	}

	/**
	 * Iconifies the enclosing console's frame.
	 */
	class MinimizeAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		ConsoleManager consoleManager = null;

		protected MinimizeAction(ConsoleManager consoleManager)
		{
			super("MinimizeAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			getFrame().setExtendedState(java.awt.Frame.ICONIFIED);
		}
	}

	/**
	 * Exits at once, without the preference save that the tray's exit does.
	 */
	class ExitAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		ConsoleManager consoleManager = null;

		protected ExitAction(ConsoleManager consoleManager)
		{
			super("ExitAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			System.exit(0);
		}
	}

	/**
	 * putValues maps each enabled flexible (at most FLEXIBLES_MAX) to its base, and a repeated
	 * flexible keeps the last base. sortValues writes the pairs back into slots 0 onward by
	 * ascending flexible and stores their count in sortedInternos. Slots 0:515 and 1:120 become
	 * 0:120 (base 1) and 1:515 (base 0).
	 */
	class SortHashtable
	{
		Hashtable<Integer, Integer> hash = new Hashtable<Integer, Integer>();
		Vector<Integer> vec = new Vector<Integer>();

		void putValues(ConsoleManager cm)
		{
			int i = 0;
			for ( int j = 0; j < ConsoleCore.INTERNOS_MAX; j++)
			{
				if (cm.nro_internos[j].getFlexible() <= ConsoleCore.FLEXIBLES_MAX)
					hash.put(cm.nro_internos[j].getFlexible(), cm.nro_internos[j].getBase());
			}
		}

		void sortValues(ConsoleManager cm)
		{
			int i = 0;
			try
			{
				cm.consoleCore.sortedInternos = 0;
				Set<Integer> set = hash.keySet();
				Iterator<Integer> itr = set.iterator();
				Vector<Integer> vecrasc = new Vector<Integer>(hash.keySet());
				Collections.sort(vecrasc);
				for (int key : vecrasc)
				{
					cm.nro_internos[i].setFlexible(key);
					cm.nro_internos[i].setBase(hash.get(key));
					i++;
				}
				cm.consoleCore.sortedInternos = i;

			} catch (Exception ex)
			{
				System.out.println("e[sortValues]:" + ex.getMessage());
			}
		}
	}

	/**
	 * Transition icon per device button; indices outside 0 to 3 are ignored.
	 */
	public void setToolBarTransitionButton(int button)
	{
		switch (button)
		{
			case 0:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb021.gif"));
			}
				break;

			case 1:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb022.gif"));
			}
				break;

			case 2:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb023.png"));
			}
				break;

			case 3:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/__tb034.gif"));
			}
				break;

			default:
			{}
				break;
		}
	}

	/**
	 * Activated icon per device button; indices outside 0 to 3 are ignored.
	 */
	public void setToolBarActivatedButton(int button)
	{
		switch (button)
		{
			case 0:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb031.gif"));
			}
				break;
			case 1:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb032.gif"));
			}
				break;
			case 2:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb033.png"));
			}
				break;
			case 3:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb034.gif"));
			}
				break;
			default:
			{}
				break;
		}
	}

	public void createToolBarButtons()
	{
		int i = 0;
		for (i = 0; i < 4; i++)
			addToolBarButton(i);
	}

	/**
	 * One button per external line, up to ConsoleCore.EXTERNOS_MAX.
	 */
	public void createLineBarButtons()
	{
		int i = 0;
		for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++)
			addLineBarButton(i);
	}

	/**
	 * Sets every row's element field to 10, the hotel default.
	 */
	public void showHotelElements()
	{
		for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
			updateTablePaneElementField(i, 10);
	}

	/**
	 * Fixed sample states on chosen rows, with the hotel set offset by 10.
	 */
	public void showDemoElements()
	{
		if (ConsoleCore.ui_behaviour.setHotelOperationMode)
		{
			updateTablePaneElementField(1, 10);
			updateTablePaneElementField(2, 11);
			updateTablePaneElementField(3, 11);
			updateTablePaneElementField(4, 15);
			updateTablePaneElementField(7, 12);
			updateTablePaneElementField(8, 12);
			updateTablePaneElementField(10, 13);
			updateTablePaneElementField(13, 14);
			updateTablePaneElementField(14, 14);
			updateTablePaneElementField(17, 11);
			updateTablePaneElementField(18, 11);
			updateTablePaneElementField(19, 11);
		} else
		{
			updateTablePaneElementField(1, 0);
			updateTablePaneElementField(2, 1);
			updateTablePaneElementField(3, 1);
			updateTablePaneElementField(4, 5);
			updateTablePaneElementField(7, 1);
			updateTablePaneElementField(8, 1);
			updateTablePaneElementField(10, 3);
			updateTablePaneElementField(13, 4);
			updateTablePaneElementField(14, 4);
			updateTablePaneElementField(17, 1);
			updateTablePaneElementField(18, 5);
			updateTablePaneElementField(19, 1);
		}
	}

	public void showDefaultElements()
	{
		for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
			updateTablePaneElementField(i, 0);
	}

	public void getSelectedMenuItem()
	{
		MenuElement[] selectedMenues = MenuSelectionManager.defaultManager().getSelectedPath();
		if (selectedMenues.length == 0)
		{}

		for ( int i = 0; i < selectedMenues.length; i++)
		{
			MenuElement menu = selectedMenues[i];
			Component c = menu.getComponent();

			if (c instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem) c;
				System.out.println("getSelectedMenuItem:" + item.getText());
			}
		}
	}

class InfoMessageAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    ConsoleManager consoleManager; 

    protected InfoMessageAction(ConsoleManager consoleManager) {
      super("InfoMessageAction");
      this.consoleManager = consoleManager;
    }
    public void actionPerformed( ActionEvent e) {
     System.out.println("#InfoMessageAction");	
    }
  }
  class InfoHistoryAction extends AbstractAction {
      private static final long serialVersionUID = 1L;
      ConsoleManager consoleManager; 
  
      protected InfoHistoryAction(ConsoleManager consoleManager) {
        super("InfoHistoryAction");
        this.consoleManager = consoleManager;
      }
      public void actionPerformed( ActionEvent e) {
       System.out.println("#InfoHistoryAction");
       consoleManager.viewRecentCalls();   
      }
    }
    class InfoMissedAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager; 
    
        protected InfoMissedAction(ConsoleManager consoleManager) {
          super("InfoMissedAction");
          this.consoleManager = consoleManager;
        }
        public void actionPerformed( ActionEvent e) {
         System.out.println("#InfoMissedAction");
         consoleManager.viewMissedCalls();  
        }
      }
    class GroupMenuAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager; 
    
        protected GroupMenuAction(ConsoleManager consoleManager) {
          super("GroupMenuAction");
          this.consoleManager = consoleManager;
        }
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem)(e.getSource());
			System.out.println("#GroupMenuAction:"
					 + "<" + source.getText() + ">"
					 + "<" + source.getText().charAt(1) + ">");
			consoleManager.requestLLamaGrupo((int)(source.getText().charAt(1)));
		}
   }
 class OffModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 

  protected OffModeAction(ConsoleManager consoleManager) {
    super("Mode Off");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   JRadioButtonMenuItem b; 
   b = (JRadioButtonMenuItem)e.getSource();	
   System.out.println("#Mode:"+b.getText());
   consoleManager.updateTablePaneStatusField(0,2);
   consoleManager.consoleCore = new ConsoleCore();
   consoleManager.requestDndDesvios();
   consoleManager.setStatus("Testing desvios...");
  }
 }
 class AuxiliarModeAction {
		ConsoleManager consoleManager;
		public AuxiliarModeAction(ConsoleManager consoleManager) {
			this.consoleManager = consoleManager;
			}
	    public void testFunctions(){
                consoleManager.showInputAreaForMessage("Name");
	        }
 }

 /**
  * Clears the hotel flag and re-applies the operation mode.
  */
 class DefaultModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("DefaultModeAction\n");

  protected DefaultModeAction(ConsoleManager consoleManager) {
    super("Mode Default");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
    ConsoleCore.ui_behaviour.setHotelOperationMode = false;
    consoleManager.setConsoleOperationMode();
  }
 }
 
 class DemoModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("DemoModeAction\n");

  protected DemoModeAction(ConsoleManager consoleManager) {
    super("Mode Demo");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   consoleManager.showMessageOnSystemTray("El sistema está operando en modo demo");	
   consoleManager.setStatus("Consola en modo demo");
   consoleManager.showDemoElements();
  }
 }
 /**
  * Sets the hotel flag and re-applies the operation mode.
  */
 class HotelModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("HotelModeAction\n");

  protected HotelModeAction(ConsoleManager consoleManager) {
    super("Mode Hotel");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   ConsoleCore.ui_behaviour.setHotelOperationMode = true;
   consoleManager.setConsoleOperationMode();
  }
 }
 class OnModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 

  protected OnModeAction(ConsoleManager consoleManager) {
    super("Mode On");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   JRadioButtonMenuItem b; 
   b = (JRadioButtonMenuItem)e.getSource();	
   System.out.println("#Mode:"+b.getText());
   consoleManager.setStatus("Consola on-line");
  }
 }
 public class SwitchToolPaneAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ConsoleManager consoleManager;
	ConsoleModule consoleModule;

	public SwitchToolPaneAction(ConsoleManager consoleManager,ConsoleModule consoleModule) {
		super(consoleModule.getName(), consoleModule.getIcon());
		this.consoleManager = consoleManager;
		this.consoleModule = consoleModule;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("toolbar pressed");
	}
 }

 /**
  * Takes name and icon from the module and shows that module when performed.
  */
 public class SwitchToPaneAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ConsoleManager consoleManager;
	ConsoleModule consoleModule;

	public SwitchToPaneAction(ConsoleManager consoleManager,ConsoleModule consoleModule) {
		super(consoleModule.getName(), consoleModule.getIcon());
		this.consoleManager = consoleManager;
		this.consoleModule = consoleModule;
	}
	public void actionPerformed(ActionEvent e) {
		consoleManager.setPane(consoleModule);
		}
 }

 /**
  * State 0 or 1 takes the line, 10 parks the call and 3 unparks the line; other states do nothing.
  */
 public class ExternLineAction extends AbstractAction {
	   private static final long serialVersionUID = 1L;
	   ConsoleManager consoleManager;
	public ExternLineAction(ConsoleManager consoleManager) {
		this.consoleManager = consoleManager;
	}
	public void actionPerformed(ActionEvent e) {
	    int idLinea = Integer.parseInt(e.getActionCommand());
		int state = consoleManager.consoleCore.estado_ext[idLinea];
	    System.out.println("#actionOverLine:<"+String.valueOf(idLinea+1)+"|st:"+state+">");
	    switch(state) {
	    case 0:
	    	consoleManager.requestTomaLinea(idLinea);
	    	setStatus("Tomando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 1:
	    	consoleManager.requestTomaLinea(idLinea);
	    	setStatus("Tomando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 10:
	    	consoleManager.requestEstacionarExterno();
	    	setStatus("Estacionando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 3:
	    	consoleManager.requestDesestacionarExterno(idLinea);
	    	setStatus("Desestacionando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    }
	}
 }
   /**
    * The tab index decides the pane. Tab 4 also rebuilds the HTML report and hands it to the
    * logger pane.
    */
   class TabListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
          try { 
		  int nSelectedIndex;
		  nSelectedIndex = ((SingleSelectionModel)e.getSource()).getSelectedIndex();
		  switch(nSelectedIndex) {
	       case 0:
	    	  loadPane0();
	    	  break;
	       case 1:
	    	  	// the general agenda tree is filled only the first time its tab is shown
	    	  	if(!consoleCore.bAgendaGeneralUpdated) {
                 System.out.println("$updateTreeAgenda");
                 ((ConsoleTreePane)demo1).populateTreeAgenda();
                 consoleCore.bAgendaGeneralUpdated = true;
	    	  	}
	    	 loadPane1();
	    	 break;
	       case 2:
		     loadPane2();
		     break;
 	       case 3:
	         loadPane3();
	         break;
	       case 4:
	    	 loadPane4();
	         setHtmlReportText();
	         ((ConsoleLoggerPane)demo4).setHtmlText();
	         break;
		  }
         } catch(Exception ex) {
           System.out.println("ex[stateChanged]:"+"|"+ex.getMessage()+"|");
         }
		}
	 }

	 class ConfigAction extends AbstractAction {
		   private static final long serialVersionUID = 1L;
		   ConsoleManager consoleManager; 

		 protected ConfigAction(ConsoleManager consoleManager) {
		   super("ConfigAction");
		   this.consoleManager = consoleManager;
		 }
		 public void actionPerformed( ActionEvent e) {
		  System.out.println("ConfigAction");	
		  showParametersDialog();
		 }
		}
	 class PlatformAction extends AbstractAction {
			   private static final long serialVersionUID = 1L;
			   ConsoleManager consoleManager; 

			 protected PlatformAction(ConsoleManager consoleManager) {
			   super("PlatformAction");
			   this.consoleManager = consoleManager;
			 }
			 public void actionPerformed( ActionEvent e) {
			  System.out.println("PlatformAction");
			  showPlatformDialog();
			 }
			}
	class UpdateAction extends AbstractAction {
				   private static final long serialVersionUID = 1L;
				   ConsoleManager consoleManager; 
				   
				 protected UpdateAction(ConsoleManager consoleManager) {
				   super("UpdateAction");
				   this.consoleManager = consoleManager;
				 }
				 public void actionPerformed( ActionEvent e) {
				   System.out.println("UpdateAction");	
				   updateApplicationSoftware();
				 }
			 	}

 /**
  * Dispatches on the first character of the item label, '1' to '6'.
  */
 class ConsoleContextualAction extends AbstractAction {
     private static final long serialVersionUID = 1L;
     ConsoleManager consoleManager; 

     protected ConsoleContextualAction(ConsoleManager consoleManager) {
         super("ConsoleContextual");
         this.consoleManager = consoleManager;
     }
     public void actionPerformed(ActionEvent e) {
     	String s;
     	JMenuItem m0;

     	m0 = (JMenuItem)e.getSource();
     	s = m0.getText();	
     	switch(s.charAt(0)) {
     	case '1':
             System.out.println(s);	
     	ConsoleCore.createInfoModelessDialog(1," LLamada entrante...");
     	break; 
     	case '2':
     		System.out.println(s);
     		ConsoleCore.modelessTextField[1].setText(" LLamada perdida...");
     	break; 
     	case '3':
     		System.out.println(s);
     	 	ConsoleCore.destroyInfoModelessDialog(1);
     	break; 
     	case '4':
     		System.out.println(s);
     		execute();
     	break;
     	case '5':
     		System.out.println(s);
     		consoleManager.debugFunctionTest05();
     	break;
     	case '6':
     		System.out.println(s);
     		ConsoleManager.this.debugFunctionTest06();
     	break; 
     	}
     }
 }

 /**
  * A double click restores the console, the right button refreshes the tray items before the
  * popup, and the left button toggles the frame through updateConsolePaneStatus.
  */
 public class TrayMouseListener extends MouseAdapter {

    public void mouseClicked(MouseEvent evt) {
	    ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"$mouseClicked");
        if (evt.getClickCount() == 2) {
        	getFrame().setVisible(true);
        	showConsolePaneMaximized();
        }
    }

    public void mouseEntered(MouseEvent evt) { }

    public void mouseReleased(MouseEvent evt) { 
		if(evt.isPopupTrigger()) { 
			popupTray.setLocation( evt.getX(), evt.getY());
			// The popup is placed at the event's coordinates and is its own invoker.
			popupTray.setInvoker( popupTray );
			popupTray.setVisible( true );
		}
    }

    public void mouseExited(MouseEvent evt) { }
    
    
    /**
     * Camera items follow bCameraOnScreen while camera view is on, and are both disabled when it
     * is off.
     */
    public void updateCameraItemsOnTrayMenu() {
	  if(ConsoleCore.ui_behaviour.setCameraView) {
		if(!ConsoleCore.bCameraOnScreen) {
			trayMenuItem[2].setEnabled(true);
			trayMenuItem[3].setEnabled(false);
		} else {
		    trayMenuItem[2].setEnabled(false);
		    trayMenuItem[3].setEnabled(true); 
		}
	  } else {
		trayMenuItem[2].setEnabled(false);  
		trayMenuItem[3].setEnabled(false);
	  }
    }
    
    /**
     * Restore and Minimize are enabled opposite each other, according to frame visibility.
     */
    public void updateTrayMenuOptions() {
    if(ConsoleCore.bScreenVisible) {
    	trayMenuItem[0].setEnabled(false);
    	trayMenuItem[1].setEnabled(true);	  
        } else {
		   trayMenuItem[0].setEnabled(true); 
		   trayMenuItem[1].setEnabled(false);
        }
    updateCameraItemsOnTrayMenu();
    }
    
    /**
     * Also calls mouseReleased, so the popup opens on platforms where the trigger comes on press.
     */
    public void mousePressed(MouseEvent evt) { 
      processContextTrayOptions(evt);
      mouseReleased(evt);
    }  
    
    public void processContextTrayOptions(MouseEvent evt) {
	 ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"$mousePressed" +"<"+consoleCore.bToggleVisiblePane+">"+
	 							"<"+evt.getButton()+">");
         ConsoleCore.bScreenVisible = getFrame().isVisible();
         ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"$bScreenVisible:"+ConsoleCore.bScreenVisible);
		 if(evt.getButton()==MouseEvent.BUTTON3) { 
			System.out.println("_contextual_menu");
	        updateTrayMenuOptions();
		 }     
		 if(evt.getButton()!=MouseEvent.BUTTON1) {
			return;
		 }
		 updateConsolePaneStatus();
		 if (((evt.getModifiers()&InputEvent.BUTTON1_MASK)!=0)
		   	&&(evt.getClickCount()==2)) {
			System.out.println("#ConsoleIcon:double_clicked");
		 }
		} 
	}

}
