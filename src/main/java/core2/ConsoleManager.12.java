package core2;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class ConsoleManager extends JPanel {

    public static ConsoleManager consoleManager;

    private ConsoleModule currentDemo = null;
    public ConsoleCore.estados prog_internos[] = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];
    public int consoleStatus = 0;
    public int errorCode = 1;
    private JPopupMenu popupTray;
    private boolean consoleShowStatusBar = ConsoleCore.ui_behaviour.showStatusBar;
    public static String currentLookAndFeel = null;
    private Vector<Object> demosVector = new Vector<Object>();


    private ResourceBundle bundle = null;
    private JTextField statusBarField = null;

    /**
     * One button per external line, indexed by the same zero-based value used as its action
     * command.
     */
    private JToggleButton[] tblineButton = new JToggleButton[ConsoleCore.EXTERNOS_MAX];
    private ToggleButtonLineBar linebar = null;
    private ButtonGroup linebarGroup = new ButtonGroup();

    /**
     * Four device buttons, indexed 0 to 3 as in getDeviceToolBarButtonName.
     */
    private JToggleButton[] tbtoolButton = new JToggleButton[4];
    private ToggleButtonToolBar toolbar = null;
    private ButtonGroup toolbarGroup = new ButtonGroup();

    private JMenuBar menuBar = null;
    private JMenu themesMenu = null;

    JMenuItem trayMenuItem[] = new JMenuItem[10];

    private JPopupMenu popupMenu = null;
    private JFrame frame = null;
    private JWindow splashScreen = null;
    // Si es DESAPPLET, entonces con el constructor en NULL la clase trabaja como Frame
    private ConsoleManagerApplet applet = null;

    private boolean DEBUG = true;
    private int debugCounter = 0;

    public String htmlReportText = "";
    private JLabel splashLabel = null;

    Container contentPane = null;

    /**
     * Zero means no extra frame is open; createFrame uses this to decide whether closing a frame
     * exits the JVM.
     */
    private static int numSSs = 0;
    private static Vector<Object> screenSets = new Vector<Object>();

    public class ExternToolAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager = null;
        
        public ExternToolAction(ConsoleManager cm) {
            consoleManager = cm;
        }
        public void actionPerformed(ActionEvent e) {
            String s = e.getActionCommand();
            // The action command is the zero-based index set in addToolBarButton, so ii is
            // one-based: button 0 requests device action 1. Values outside 1..4 print no device
            // tag but are still passed on.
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
     * Carries the manager and a payload into anonymous subclasses that override run; the base run
     * does nothing.
     */
    class SwingSetRunnable implements Runnable {
    	
    	protected ConsoleManager consoleManager;
    	protected Object obj;
    	
        public SwingSetRunnable(ConsoleManager cm, Object obj) {
        	this.consoleManager = cm;
            this.obj = obj;
        }
        public void run() { } 
    }

    // Inner
    protected class ToggleButtonLineBar extends JToolBar {
        private static final long serialVersionUID = 1L;        
        public ToggleButtonLineBar() {
    		super("Nexo (Líneas externas)");
        }
        /**
         * Returns a JRadioButton so line buttons look like radio buttons while still being added
         * to a ButtonGroup as toggles.
         */
        JToggleButton addToggleLineButton(Action a) {
            JToggleButton b = new JRadioButton();
            b.setMargin(zeroInsets);
            b.setAction(a);
            add(b);
            return b;
        } }

    // Inner
    protected class ToggleButtonToolBar extends JToolBar {
        private static final long serialVersionUID = 1L;        
        public ToggleButtonToolBar() {
            super("Nexo (Ds)");
        }
        JToggleButton addToggleToolButton(Action a) {
            JToggleButton b = new JToggleButton();
            b.setMargin(zeroInsets);
            b.setAction(a);
            add(b);
            return b;
        } }

    /**
     * Builds the tray popup only when a system tray exists. Returns false otherwise, leaving
     * popupTray null. The listener chooses the option from the item's text through
     * getOptionOnSystemTray.
     */
    private boolean initTrayComponents() {
        if (SystemTray.isSupported()) { 
        	ActionListener trayListener = new ActionListener() { 
            	public void actionPerformed(ActionEvent e) {
                    JMenuItem source = (JMenuItem) (e.getSource());
                    String optionString = source.getText();
                    // charAt(0) needs non-empty item text; every label here has at least one
                    // character.
                    ConsoleCore.TraceInfo.trace(16,"trayListener:|" + optionString  + "|<" + optionString.charAt(0) + ">");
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
            // The Debug item exists only with DEBUG_CONFIG. Neither it nor Salir is stored in
            // trayMenuItem, which fills slots 0 to 8.
            if (ConsoleCore.DEBUG_CONFIG) {
                JMenuItem xtrayMenuItem = new JMenuItem("Debug");
                xtrayMenuItem.addActionListener(trayListener);
                popupTray.add(xtrayMenuItem);
            }
            popupTray.addSeparator();
            JMenuItem trayMenuItem9 = new JMenuItem("Salir");
            trayMenuItem9.addActionListener(trayListener);
            popupTray.add(trayMenuItem9);            
            // The status is set only after the whole popup has been built.
            ConsoleCore.consoleStatus = 40;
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
            do {
                inputValue = JOptionPane.showInputDialog(
                                 getDemoPanel(), getString("ConsoleGUI.InputMessageDialog.Request")); 
	            // Mensaje vacío o demasiado largo:
                if (inputValue.length()==0 || inputValue.length() > 0xf9) {
                    JOptionPane.showMessageDialog(getDemoPanel(),
                                                  getString("ConsoleGUI.InputMessageDialog.ErrorEmpty"),
                                                  getString("ConsoleGUI.InputMessageDialog.ErrorTitle"),
                                                  JOptionPane.WARNING_MESSAGE);
                } 
            } while (inputValue.length()==0 || inputValue.length() > 0xf9);
        } catch (Exception x) { }
        return inputValue;
    }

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
        // Only the first option (index 0, YES_OPTION) returns the typed text. The second option or
        // closing the dialog returns null.
        switch (n) {
	        case JOptionPane.YES_OPTION: { 
	            valor = jta.getText();
	            break; } // close YES_CASE 
        }  
        return valor;
    }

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
        // showOptionDialog returns the index of the chosen option: 0, 1 and 2 match YES, NO and
        // CANCEL, and the literal 3 is the fourth option. Closing the dialog returns -1, and no
        // response is shown.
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
    public void createSplashScreen() {
	    splashLabel = new JLabel(createImageIcon("splash/splash.jpg",
	                                             "Splash.accessible_description"));
	    // Only frame mode uses a window, centred on the frame's screen. Example: a 1920x1080
	    // screen at 0,0 and a 400x300 splash give a location of 760,390. getFrame() must not be
	    // null here.
	    if (!isApplet()) {
	    	splashScreen = new JWindow(getFrame());
	    	splashScreen.getContentPane().add(splashLabel);
	    	splashScreen.pack();
	    	Rectangle screenRect = getFrame().getGraphicsConfiguration().getBounds();
	    	splashScreen.setLocation(
	        screenRect.x + screenRect.width / 2 - splashScreen.getSize().width / 2,
	        screenRect.y + screenRect.height / 2 - splashScreen.getSize().height / 2);
	    } }

    /**
     * In applet mode the label goes into this panel, and validate and repaint make it appear after
     * layout has already been done.
     */
    public void showSplashScreen() {
        if (!isApplet()) {
            splashScreen.setVisible(true);
        } else {
        	add(splashLabel, BorderLayout.CENTER);
        	validate();
        	repaint();
        } }

    /**
     * Only frame mode releases the splash. After this, showSplashScreen in frame mode needs
     * createSplashScreen to be called again first.
     */
    public void hideSplash() {
        if (!isApplet()) {
        	splashScreen.setVisible(false);
        	splashScreen = null;
        	splashLabel = null;
	    } }

    /**
     * The class must be a ConsoleModule with a public constructor that takes a ConsoleManager. The
     * status text uses the key "<className>.name". Any failure is logged and the pane is skipped.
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
     * A look and feel counts as available only if it can be instantiated and reports itself
     * supported; any exception gives false.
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
     * Cached after the first non-null result. The frame's content pane is preferred over the
     * applet's, and null is returned when neither exists.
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

    public JFrame createFrame(GraphicsConfiguration gc) {
    	JFrame frame = new JFrame(gc);
    	// While numSSs is zero, closing this frame exits the JVM. Frames created when numSSs is
    	// non-zero decrement the counter when they close.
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
     * Can be called from any thread because the update is posted to the event thread. The text is
     * dropped when the status bar is hidden.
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
     * Never returns null. A missing key yields "Could not find resource: <key>" with two trailing
     * spaces.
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

    /**
     * The bundle is loaded once and cached. On failure, errorCode becomes 22, an error dialog is
     * shown and null is returned. Later calls try the load again because bundle stays null.
     */
    public ResourceBundle getResourceBundle() {
        try {
            if (bundle==null)
                bundle = ResourceBundle.getBundle("resources.bundle.console");
        } catch (Exception e) {
            System.out.println("e[getResourceBundle]:" + e.getMessage());
            errorCode=22;
            ConsoleCore.showErrorDialog(errorCode);
        }
        return bundle;
    }

    /**
     * Uses the first character of the resource text. A missing key gives 'C' from the placeholder
     * text, and an empty value throws StringIndexOutOfBoundsException.
     */
    public char getMnemonic(String key) {
        String string = getString(key);
        return string.charAt(0);
    }

    /**
     * Paths are taken relative to /resources/images/. Returns null when the resource is missing or
     * loading fails.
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

    /**
     * The counter advances only while DEBUG is on, so the numbers are consecutive across printed
     * messages.
     */
    public void debug(String debugString) {
        if (DEBUG) {
            System.out.println(debugCounter++ + ": " + debugString);
        }
    }

    public void fixFrame(String currentLF) {
        System.out.println("#fixFrame");
        // The Windows look and feel keeps native frame and dialog decorations; every other look
        // and feel gets Swing-drawn decorations.
        if (currentLF == "com.sun.java.swing.plaf.windows.WindowsLookAndFeel") {
            JFrame.setDefaultLookAndFeelDecorated(false);
            JDialog.setDefaultLookAndFeelDecorated(false);
        } else {
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }
    }

    public void setLookAndFeel(String laf) {
        ConsoleCore.TraceInfo.trace(3, "#setLAF:|" + laf + "|");
        // The themes menu is updated only when laf differs from the stored value, but the
        // preference is recorded on every call.
        if (currentLookAndFeel != laf) {
            currentLookAndFeel = laf;
            updateThemesMenu(laf);
        }
        ConsoleCore.ui_preferences.pLookAndFeel = currentLookAndFeel;
    }

    public void updateThemesMenu(String laf) {
        if (themesMenu!=null) {
            // The themes menu is enabled and shown only for Metal. The look and feel is reapplied
            // only when the menu exists.
            themesMenu.setEnabled(laf == "javax.swing.plaf.metal.MetalLookAndFeel");
            themesMenu.setVisible(laf == "javax.swing.plaf.metal.MetalLookAndFeel");
            updateLookAndFeel();
        }
    }

    /**
     * Class.toString adds a "class " prefix, for example "class
     * javax.swing.plaf.metal.MetalLookAndFeel". The result is therefore not a plain class name.
     */
    public String getLookAndFeel() {
        @SuppressWarnings("unused")
		String s = new String();
        return UIManager.getLookAndFeel().getClass().toString();
    }

    public boolean isLookAndFeelSelected(String gf) {
        boolean s = false;
        // currentLookAndFeel starts as null, so a look and feel must be set before this is called.
        if (gf.compareTo(currentLookAndFeel)==0) {
            s = true;
        }
        return s;
    }

    /**
     * Any failure while switching is logged, and the per-module refresh below still runs.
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
        // Every module except currentDemo has its panel refreshed separately, with the work queued
        // on the event thread.
        for (int ii = 0; ii < demosVector.size(); ii++ ) {
            ConsoleModule demo = (ConsoleModule)demosVector.elementAt(ii);
            if (currentDemo != demo) {
                SwingUtilities.invokeLater(new SwingSetRunnable(this,demo) {
                    public void run() {
                        SwingUtilities.updateComponentTreeUI(((ConsoleModule)obj).getDemoPanel());
                    } });
            } } }

    public void setHtmlReportText() {
        String NR = "";
        String TN = "";
        String RD = "";
        try {
            System.out.println("#setHRT:|" + "ints:" + ConsoleCore.INTERNOS_MAX
                               + "|" + "htl:" + ConsoleCore.ui_behaviour.setHotelOperationMode
                               + "|");
            // pbxDate must hold at least 10 characters for substring(0,10). Any exception here or
            // in the loop is logged, and htmlReportText keeps its previous value because it is
            // assigned only at the end.
            RD = "<html><h2>Reporte del sistema <i>" + getPBXDetected() + "</i> - " 
               + ConsoleCore.PBX.pbxDate.substring(0,10) + " " + ConsoleCore.PBX.pbxTime 
               + "</h2>"
               + "<br>";
            RD = RD + "<pre>";
            // Builds one report row per internal line from 0 to INTERNOS_MAX-1. As a side effect
            // it refreshes infoCore[ii].statusText from prog_internos.
            for (int ii = 0; ii < ConsoleCore.INTERNOS_MAX; ii++) {
                NR = String.valueOf(consoleManager.nro_internos[ii].getFlexible());
                ConsoleCore.infoCore[ii].statusText = 
                    ConsoleCore.getStatusText(prog_internos[ii].status);
                // Hotel mode adds the status text as a third column.
                if (ConsoleCore.ui_behaviour.setHotelOperationMode) {
                    TN = ConsoleCore.infoCore[ii].service3TipText + " | "
                       + ConsoleCore.infoCore[ii].service1TipText + " | "
                       + ConsoleCore.infoCore[ii].statusText;
                } else {
                    TN = ConsoleCore.infoCore[ii].service3TipText + " | "
                       + ConsoleCore.infoCore[ii].service1TipText;
                }
                RD = RD + "<b>" + NR + "</b> " 
                    + TN
                    + "<br>";

            }
            RD = RD + "</pre>";
            RD = RD + "</html>";
            htmlReportText = RD;
        } catch (Exception e) {
            System.out.println("#e(setHRT):|" + e.getMessage() + "|");
        } }

    /**
     * i must be below EXTERNOS_MAX. The tooltip is one-based ("Línea 1" for i = 0), while the
     * action command stays zero-based.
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
     * i must be 0 to 3, the length of tbtoolButton, otherwise ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public void addToolBarButton(int i) {
        ExternToolAction eTAction = new ExternToolAction(this);
        tbtoolButton[i] = getToolBar().addToggleToolButton(eTAction);
        getToolBarGroup().add(tbtoolButton[i]);
        tbtoolButton[i].setToolTipText(getDeviceToolBarButtonName(i));
        tbtoolButton[i].setActionCommand(String.valueOf(i));
        setToolBarIconButton(i);
    }
    /**
     * Names outside 0..3 are generated one-based; for example, i = 4 gives "Tool 5".
     */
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

    /**
     * Returns null, after logging, when the resource is missing.
     */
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
    /**
     * For an index outside 0..3 no icon is set.
     */
    public void setToolBarIconButton(int i) {
        switch(i) {
	        case 0: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb011.gif")); break; }
	        case 1: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb012.gif")); break; }
	        case 2: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb013.png")); break; }
	        case 3: { tbtoolButton[i].setIcon(createButtonImageIcon("/resources/images/toolbar/tb014.gif")); break; }
        }
    }
}
