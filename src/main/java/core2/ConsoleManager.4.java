package core2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class ConsoleManager extends JPanel {

    ////////////// Core Definition //////////////////////////////////////////

    static public ConsoleManager consoleManager = null; // singleton instance

    //////////////// Console Core Integration ///////////////////////////////

    public ConsoleCore.gui_core guiCore = consoleCore.new gui_core();

    ////////////////// Window State Elements ////////////////////////////////

    private boolean consoleShowMenuBar = ConsoleCore.ui_behaviour.showMenuBar;
    private boolean consoleShowLineBar = ConsoleCore.ui_behaviour.showLineBar;
    private boolean consoleShowToolBar = ConsoleCore.ui_behaviour.showToolBar;
    private boolean consoleShowStatusBar = ConsoleCore.ui_behaviour.showStatusBar;

    /**
     * true gives 2 (BOTTOM) and false gives 0 (TOP), as mapped in updateTabbedPane.
     */
    private int consoleTabPlacement = (ConsoleCore.ui_behaviour.showTabPlacement) ? 2 : 0;
    private ConsoleGlassPane glassPane = null;

    ConsoleModule demo1 = null;

    ////////////////// Window Layout Elements ////////////////////////////////

    private JPanel consolePanel = null;
    private JPanel cnxViewPane2 = null;
    private JPanel cnxViewPane3 = null;
    private JPanel cnxViewPane4 = null;
    private JPanel cnxViewPane5 = null;

    private JTextField statusBarField = null;
    private LineBarPanel linebarPanel = null;
    private ToggleButtonLineBar linebar = null;
    private ToolBarPanel toolbarPanel = null;
    private ToggleButtonToolBar toolbar = null;
    private JPanel top = null;
    private JMenuBar menuBar = null;
    private JMenu infoMenu = null;
    private JMenu groupMenu = null;
    private JMenu lafMenu = null;
    private JMenu themesMenu = null;
    private JMenu modeMenu = null;

    /**
     * createMenus fills indices 1 to 5, so index 0 holds null.
     */
    JMenuItem[] infoMenuItem = new JMenuItem[6];
    JMenuItem[] controlMenuItem = new JMenuItem[6];
    /**
     * createMenus fills indices 1 to 9, so index 0 holds null.
     */
    JMenuItem[] groupMenuItem = new JMenuItem[10];
    private JPopupMenu popupMenu = null;

    private JTabbedPane tabbedPane = null;

    /**
     * createMenus builds the look-and-feel, theme, mode and group menus only while this is 0.
     */
    private static int numSSs = 0;
    public JMenuItem[] miMode = new JMenuItem[6];


    //////////////////////// End of Element Definition ////////////////////////

    class AboutAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager;

        protected AboutAction(ConsoleManager consoleManager) {
            super("AboutAction");
            this.consoleManager = consoleManager;
        }

        public void actionPerformed(ActionEvent e) {
            // Opens the about box only if none is shown yet
            if (ConsoleManager.this.aboutBox == null) {
                new ConsoleAppAbout(consoleManager);
            }
        }

    }	// AboutAction


    /**
     * Relays its own container events to the ConsoleManager so the layout follows the line bar as
     * it floats or docks.
     */
    class LineBarPanel extends JPanel implements ContainerListener {

        private static final long serialVersionUID = 1L;

        // Accepts any point inside the parent's bounds
        public boolean contains(int x, int y) {
            Component c = getParent();
            if (c != null) {
                Rectangle r = c.getBounds();
                return (x >= 0) && (x < r.width) && (y >= 0) && (y < r.height);
            }
            else {
                return super.contains(x, y);
            }
        }

        public void componentAdded(ContainerEvent e) {
            // The event container is this panel itself, since it registers as its own listener;
            // its parent is top, and top's parent is the ConsoleManager, which is relaidout so the
            // tab pane and status bar follow the new height. Only the first level is null-checked.
            Container c = e.getContainer().getParent();
            if (c != null) {
                c.getParent().validate();
                c.getParent().repaint();
            }
        }

        public void componentRemoved(ContainerEvent e) {
            Container c = e.getContainer().getParent();
            if (c != null) {
                c.getParent().validate();
                c.getParent().repaint();
            }
        }

    }	// LineBarPanel


    /**
     * Same behaviour as LineBarPanel, for the toolbar.
     */
    class ToolBarPanel extends JPanel implements ContainerListener {

        private static final long serialVersionUID = 1L;

        // Accepts any point inside the parent's bounds
        public boolean contains(int x, int y) {
            Component c = getParent();
            if (c != null) {
                Rectangle r = c.getBounds();
                return (x >= 0) && (x < r.width) && (y >= 0) && (y < r.height);
            }
            else {
                return super.contains(x, y);
            }
        }

        public void componentAdded(ContainerEvent e) {
            Container c = e.getContainer().getParent();
            if (c != null) {
                c.getParent().validate();
                c.getParent().repaint();
            }
        }

        public void componentRemoved(ContainerEvent e) {
            Container c = e.getContainer().getParent();
            if (c != null) {
                c.getParent().validate();
                c.getParent().repaint();
            }
        }

    }	// ToolBarPanel


    protected class ToggleButtonLineBar extends JToolBar {

        private static final long serialVersionUID = 1L;

        public ToggleButtonLineBar() {
            super("Nexo (Líneas externas)");
        }

        /**
         * JRadioButton is a JToggleButton, so it fits the declared return type.
         */
        JToggleButton addToggleLineButton(Action a) {

            JRadioButton b = new JRadioButton();

            b.setMargin(zeroInsets);
            b.setAction(a);
            add(b);

            return b;
        }

    }	// ToggleButtonLineBar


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
        }

    }	// ToggleButtonToolBar


    /**
     * Validates and repaints m even when there is no glass pane to remove.
     */
    private void removeGlassPane(ConsoleManager m) {
        if(glassPane != null) {
            m.remove(glassPane);
        }
        m.validate();
        m.repaint();
    }	// removeGlassPane


    public void enableDragAndDropPhoneBook() {

        // The flag is set before loadPane1 so the rebuilt pane sees the new value.
        ConsoleCore.ui_behaviour.setDragAndDropAgenda = true;
        consoleManager.loadPane1();
    }	// enableDragAndDrop


    public void disableDragAndDropPhoneBook() {

        // The flag is set before loadPane1 so the rebuilt pane sees the new value.
        ConsoleCore.ui_behaviour.setDragAndDropAgenda = false;
        consoleManager.loadPane1();
    }	// disableDragAndDrop


    /**
     * demo1 must hold a ConsoleTreePane here; null gives NullPointerException and any other type
     * ClassCastException.
     */
    public void sortPhoneBook() {

        ((ConsoleTreePane) demo1).sortPhoneBook();

    }	// sortPhoneBook

    ////////////////////////// Console Window Manager //////////////////////////

    private void consolePaneStateChanged(WindowEvent e) {

        // Only a state exactly equal to ICONIFIED counts; a state with other bits set as well,
        // such as iconified while maximized (7), takes the else branch and shows the frame again.
        if (e.getNewState() == Frame.ICONIFIED) {

            // Checks platform and hides the main frame

            if (ConsoleCore.ConsolePlatform == 1) {
                getFrame().setVisible(false);
            }
            // Updates the status bar
            setStatus("Esperando comando...");
        }else{
            getFrame().setVisible(true);
        }
    }	// consolePaneStateChanged


    public static void main(String[] args) {

        // These flags apply only to frames and dialogs created afterwards, so they must precede
        // the constructor call below.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        // The singleton is assigned only after the constructor returns.
        consoleManager = new ConsoleManager(null, GraphicsEnvironment
                .getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration());
    }	// main


    ////////////////////////// Menubar ////////////////////////////////////////

    public void updateMenuBar() {

        ConsoleCore.TraceInfo.trace(3, "#updMBR:|" + consoleShowMenuBar + "|");

        // Exceptions, such as a null menuBar before initializePaneComponents has run, are printed
        // and not rethrown.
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

        // Needs statusBarField from initializePaneComponents; unlike updateMenuBar there is no
        // catch, so an earlier call throws NullPointerException. Here only hiding invalidates.
        if (consoleShowStatusBar) {
            statusBarField.setVisible(true);
        } else {
            statusBarField.setVisible(false);
            invalidate();
        }

    }	// updateStatusBar


    ////////////////////////// Linebar ////////////////////////////////////////

    public void updateLineBar() {

        ConsoleCore.TraceInfo.trace(3, "#updLBR:|" + consoleShowLineBar + "|");

        // Needs linebarPanel from initializePaneComponents; an earlier call throws
        // NullPointerException.
        if (consoleShowLineBar) {
            linebarPanel.setVisible(true);

        } else {
            linebarPanel.setVisible(false);
            invalidate();
        }

    }	// updateLineBar


    ////////////////////////// Toolbar ////////////////////////////////////////

    public void updateToolBar() {

        ConsoleCore.TraceInfo.trace(3, "#updTBR:|" + consoleShowToolBar + "|");

        // Needs toolbarPanel from initializePaneComponents; an earlier call throws
        // NullPointerException.
        if (consoleShowToolBar) {
            toolbarPanel.setVisible(true);

        } else {
            toolbarPanel.setVisible(false);
        }

    }	// updateToolBar


    public void updateTabbedPane() {

        // 0 to 3 map to TOP, LEFT, BOTTOM, RIGHT; any other value leaves the current placement
        // unchanged.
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


    public void initializePaneComponents(){

        //////////////////////// Main Window Components ///////////////////////

        top = new JPanel();
        // top holds the menu bar in NORTH, the toolbar in CENTER and the line bar in SOUTH, so the
        // toolbar sits between the other two.
        top.setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);

        // MenuBar Declaration, Menu Declaration and Menu Items Declaration

        loadGroupInfo();
        menuBar = createMenus();
        top.add(menuBar, BorderLayout.NORTH);
        // Runs only after menuBar is assigned on the line above.
        updateMenuBar();

        // PopupMenu Declaration

        popupMenu = createPopupMenu();

        // Linebar

        linebarPanel = new LineBarPanel();
        linebarPanel.setLayout(new BorderLayout());
        linebar = new ToggleButtonLineBar();
        linebarPanel.add(linebar, BorderLayout.CENTER);
        top.add(linebarPanel, BorderLayout.SOUTH);
        // The panel listens to its own add and remove events, which fire when the bar floats off
        // or docks again; buttons go into the bar, not the panel, so adding them fires nothing
        // here.
        linebarPanel.addContainerListener(linebarPanel);
        createLineBarButtons();
        updateLineBar();

        ConsoleCore.consoleStatus = 20;
        showConsoleStatus();

        // Toolbar

        toolbarPanel = new ToolBarPanel();
        toolbarPanel.setLayout(new BorderLayout());
        toolbar = new ToggleButtonToolBar();
        toolbarPanel.add(toolbar, BorderLayout.CENTER);
        top.add(toolbarPanel, BorderLayout.CENTER);
        // The same self-listening setup as the line bar.
        toolbarPanel.addContainerListener(toolbarPanel);
        createToolBarButtons();
        updateToolBar();

        //////////////////////// Main Window Panes ///////////////////////

        // Tabbed Pane
        tabbedPane = new JTabbedPane();
        add(tabbedPane, BorderLayout.CENTER);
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
        // Tabs are added in a fixed order, giving indices 0 to 3; the optional fifth tab lands at
        // index 4, which removeViewPaneTab relies on.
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

        // Runs last so the placement applies to the finished tab pane.
        updateTabbedPane();

    }	// initializePaneComponents


    /**
     * Each call appends another tab and replaces cnxViewPane5; removeViewPaneTab removes only the
     * one at index 4.
     */
    public void addViewPaneTab()
    {
        cnxViewPane5 = new JPanel();
        cnxViewPane5.setLayout(new BorderLayout());
        cnxViewPane5.setBorder(new EtchedBorder());
        tabbedPane.addTab(getString("ConsoleLoggerPane.name"), null,cnxViewPane5,"Reporte de servicios");
    }	// addViewPaneTab


    public void removeViewPaneTab()
    {
        // Removes the tab at index 4, which is the fifth tab appended by addViewPaneTab after the
        // four fixed ones. Call it only while that tab is present; without it this throws
        // IndexOutOfBoundsException.
        tabbedPane.remove( 4 );
    }	// removeViewPaneTab


    public static String getResourceString(String nm) {

        // Depends on the static singleton; while consoleManager is null this throws
        // NullPointerException.
        return consoleManager.getString(nm);
    }	// getResourceString



    /**
     * One try block covers the whole build: an exception stops the remaining menus, is printed,
     * and the partial bar is still returned.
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

            // Index 0 is skipped; items start at 1.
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

                // Each item is marked selected when its class matches the current look and feel.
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


                // Every mode item is created disabled.
                miMode[0] = createModeMenuItem(modeMenu, "ModeMenu.on_label", "ModeMenu.on_mnemonic", "ModeMenu.on_accessible_description", new OnModeAction( this ));
                miMode[0].setEnabled(false);
                miMode[1] = createModeMenuItem(modeMenu, "ModeMenu.off_label", "ModeMenu.off_mnemonic", "ModeMenu.off_accessible_description", new OffModeAction( this ));
                miMode[1].setEnabled(false);

                miMode[2] = createModeMenuItem(modeMenu, "ModeMenu.default_label", "ModeMenu.default_mnemonic", "ModeMenu.default_accessible_description", new DefaultModeAction( this ));
                // The default and hotel items take opposite states from the same flag, so exactly
                // one is selected.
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

                // Groups are read 0-based but stored 1-based: i = 3 reads getGroupName(2), stores
                // groupMenuItem[3] and uses the key "GroupMenu.g3_mnemonic". groupMenuItem[0]
                // stays null.
                for(int i=1;i<10;i++)
                {
                    gname = getGroupName(i-1);

                    // Unnamed groups take their label from the resources
                    if(gname==null)
                    {
                        // These are resource keys, looked up by createMenuItem, not visible text.
                        mlabel = "GroupMenu.g"+String.valueOf(i)+"_label";
                        mnemonic = "GroupMenu.g"+String.valueOf(i)+"_mnemonic";
                        dlabel = "GroupMenu.g"+String.valueOf(i)+"_accessible_description";

                        groupMenuItem[i] = createMenuItem(groupMenu, mlabel, mnemonic, dlabel, new GroupMenuAction( this ));
                    }
                    else{
                        // A named group shows its own text, e.g. "G3:" followed by the name;
                        // mnemonic and description still come from the resource keys.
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
                    // The -1 entry precedes the per-device entries 0 to n-1.
                    createMultiscreenMenuItem(m, -1);

                    for (int p = 0; p < gd.length; p++) {	// for Each Device
                        createMultiscreenMenuItem(m, p);
                    }
                }
            }
        }catch(Exception e){
            System.out.println("e(createMenus):"+e.getMessage());
        }
        return mb;
    }	// createMenus

}
