package core2;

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
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import netaudio.NetAudio;
import netaudio.NetAudioHardException;

import netaudiogui.MainForm;

public class ConsoleManager extends JPanel {
    
    /* singleton consoleManager */
    public static ConsoleManager consoleManager;
    /**
     * Overwritten by the constructor to match whether an applet was passed.
     */
    public static boolean isExe = true;
        
    public int counterCamera = 0;
		
    public ConsoleCore consoleCore = new ConsoleCore();
    public ConsoleCore.gui_core guiCore = consoleCore.new gui_core();
    
    private ConsoleTracePane consoleTracePane = null;
    private ConsoleVoiceMailManager consoleVoiceMailManager = null;
    private ConsoleWebBrowser consoleWebBrowser = null;
    private ConsoleWebViewStage consoleWebViewStage = null;
    
    public Timer timer1;
    
    public boolean voicemailNotified = false;
    public boolean allowMissedCalls = false;
    public boolean allowRecentCalls = true;
    
    public int consoleStatus = 0;

    private JPopupMenu popup;
    private boolean consoleSplashScreen = false;
    private boolean consoleNativeSplashScreen = true;

    /**
     * Static, so every instance shares these paths. Both initializePaths and the constructor
     * overwrite them.
     */
    public static String appURL = new String();
    public static String resURL = new String();

    ConsoleModule demo0;

    private JFrame frame = null;
    private ConsoleManagerApplet applet = null;
  
    /****************************************************************************************************************************
     * ConsoleManager
     ****************************************************************************************************************************/
	
    public ConsoleManager(ConsoleManagerApplet argAppletObject, GraphicsConfiguration argGraphicsConfiguration) {
		
        try {
        
            // Set first so that code run during construction, including the queued runnables that
            // call consoleManager directly, sees this instance. If a later step throws, the
            // singleton still points at this partly built instance.
            consoleManager = this; // singleton sequence
            
            ConsoleCore.TraceInfo.trace(2,"#setMGR:<debug:" + ConsoleCore.ui_behaviour.setExceptionManager + ">");
            initializeAppTray();
            if (ConsoleCore.ui_behaviour.setExceptionManager && !ConsoleCore.bStartupAsApplet) {
                ConsoleExceptionManager.registerExceptionManager();
            }

            String _L;
            // Only the text before the first carriage return is traced, which keeps the version on
            // one trace line. A value without '\r' is used whole.
            int _n = ConsoleCore.Version.ConsoleManager.indexOf('\r');
            if ( _n != -1 ) {
                _L = ConsoleCore.Version.ConsoleManager.substring(0,_n);
            } else {
                _L = ConsoleCore.Version.ConsoleManager;
            }
            String _B;
            // The build string is cut the same way as the version above.
            _n = ConsoleCore.Version.ConsoleBuild.indexOf('\r');
            if ( _n != -1 ) {
                _B = ConsoleCore.Version.ConsoleBuild.substring(0,_n);
            } else {
                _B = ConsoleCore.Version.ConsoleBuild;
            }
            ConsoleCore.TraceInfo.trace(9,"<v:" + _L + "|b:" + _B + ">");
            
            /* set Look&Feel */
            setCurrentLookAndFeel();
            
            // A null applet means the console runs as a standalone program.
            if (argAppletObject == null) {
                isExe = true;
            } else {
                isExe = false;
                ConsoleAlphaManager.main(null);
            }
            
            // Status starts at 0. It is raised to 4 for the native splash and to 16 once the first
            // pane is added.
            ConsoleCore.consoleStatus = 0;
            showConsoleStatus();
            
            /* warnings */
            if (!ConsoleCore.enableSocketLayer && ConsoleCore.enableWarnings) {
                String _T = new String();
                _T = "enableSocketLayer: " + ConsoleCore.enableSocketLayer + "\n";
                _T += "enableMissedCalls: " + guiCore.enableMissedCalls + "\n";
                _T += "enableRecentCalls: " + guiCore.enableRecentCalls + "\n";
                _debugMessage(_T);
            }
            
            /* url(s) */
            appURL = ConsoleCore.appURL;
            resURL = ConsoleCore.resURL;
            
            initializeParameters();
            
            // Cleared before configuration is read, so the configuration step can set it again.
            consoleCore.bAgendaGeneralUpdated = false;
            
            /* startup configuration */
            getConfigParameters();
            
            /* after configuration */
            updateInnerParameters();

            /* set applet-object pointer */
            applet = argAppletObject;
            
            if (!isApplet()) { // frame
                frame = createFrame(argGraphicsConfiguration);
                // Always-on-top applies only to the standalone frame.
                if (ConsoleCore.ui_behaviour.frameAlwaysOnTop) frame.setAlwaysOnTop(true);
                initializeApp();
            }
            
            setLayout(new BorderLayout());

            consoleCore.autoGetUp = false;
            
            setPreferredSize(new Dimension(ConsoleCore.ConsoleGUI_PREFERRED_WIDTH, ConsoleCore.ConsoleGUI_PREFERRED_HEIGHT));

            /* creates splash screen */
            if (consoleSplashScreen && !consoleNativeSplashScreen) {
                createSplashScreen();
            }
            
            initializeArrays();
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    /* shows splash screen */
                    if (consoleSplashScreen) {
                        if (consoleNativeSplashScreen) {
                            ConsoleCore.consoleStatus = 4;
                            showConsoleStatus();
                            // The native splash is shown for 2000 ms.
                            ConsoleSplashScreen sssplash = new ConsoleSplashScreen(new Frame(), new ImageIcon(resURL+"images/splash/splash.gif"), 2000); // 2 sec
                            sssplash.setVisible(true);
                        } else {
                            showSplashScreen();
                        }
                    }
                }
            });
            
            // The table pane must exist before the PBX configuration is read and the socket client
            // is created.
            demo0 = addPane(new ConsoleTablePane(this)); // adds pane to the group
            ConsoleCore.consoleStatus = 16;
            showConsoleStatus();
            getConfigPBX();
            /* TCP/IP layer */
            createSocketClient();
            
            /* insert pane */
            initializePaneComponents();
            /* updates ListModel group */
            updateModelessZeroOnActivating();
            /* loads pane in ListModel group */
            preloadFirstPane();
            
            // invokeLater runs tasks in the order they are queued, so this runs after the splash
            // task above and after the panes and socket client are set up.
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

                        getConfigInternos();
                        
                        if (ConsoleCore.enableSocketLayer) {
                            loadForm();
                        }

                        /* when unnamed registers are hidden, refresh with them shown first and then hidden again */
                        if (ConsoleCore.ui_behaviour.showUnnamedRegisters) {
                            updateTablePaneView();
                        } else {
                            // The flag is set back to false, so it ends with the value it had on
                            // entry.
                            ConsoleCore.ui_behaviour.showUnnamedRegisters = true;
                            updateTablePaneView();
                            ConsoleCore.ui_behaviour.showUnnamedRegisters = false;
                            updateTablePaneView();
                        }
                        updateTablePaneShowVerticalLines();
                        updateTablePaneShowHorizontalLines();
                        
                        // The agenda is never requested for Nexo412 or NexoTKX systems, even when
                        // requested.
                        if (consoleCore.bMustRequestAgenda && !ConsoleCore.bIsNexo412 && !ConsoleCore.bIsNexoTKX) {
                            openAgenda();
                        }
                        consoleManager.processMissingCalls();

                        requestExtInfo();

                        /* hide modeless dialog (info) */
                        ConsoleCore.destroyInfoModelessDialog(0); // destroy
                        // The view counts as ready only after the info dialog has been destroyed.
                        ConsoleCore.viewEnabled = true; 
                        
                        /* view ready */
                        System.out.println("#getTMR:<exist:" + (timer1 != null) + "|run:" + timer1.isRunning() + ">");
                        // In frame mode initializeApp has already started the timer, so here it
                        // starts only if it is not already running.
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

    public void updateAppletLookAndFeel() {
        
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    System.out.println("##updateAppletLookAndFeel");
                    // Metal is applied first and the Substance skin second, so the skin is the one
                    // that takes effect.
                    setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    setLookAndFeel("org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel");
                }
        });
        
    }
    
    public void openAgenda() {
        // _mode is fixed at 0, so both agenda requests always run.
        int _mode = 0;
        System.out.println("#openAgenda");
        if (_mode == 0) {
            requestAgendaGeneral();
            requestAgendaIndividual();
        }
    }

    /**************************************************************************************************** 
     * updateContextMenuStatus-
     ****************************************************************************************************/
    
    public void updateContextMenuStatus() {
        ConsoleCore.bScreenVisible = getFrame().isVisible();
    }
    
    /**************************************************************************************************** 
     * updateConsolePaneStatus-
     ****************************************************************************************************/

    public void updateConsolePaneStatus() {
        
        // This toggles the pane: a hidden frame is shown maximized, a visible one is minimized,
        // and bToggleVisiblePane records which way it went.
        if (!getFrame().isVisible()) {
            ConsoleCore.TraceInfo.trace(16,"MouseListener:<mousePressed>");
            showConsolePaneMaximized();
            consoleCore.bToggleVisiblePane = false;
        } else {
            showConsolePaneMinimized();
            consoleCore.bToggleVisiblePane = true;
        }
        
        consoleCore.autoGetUp = false;
    }
    
    /****************************************************************************************************************************
     * invokeVoiceMail-
     ****************************************************************************************************************************/
            
    public void invokeVoiceMail() {

        // The box number is kept as a string for later voicemail calls.
        ConsoleCore.VoiceMail.vmBox = String.valueOf(consoleCore.miInternoFlexible);
        System.out.println("#vmBox:<" + ConsoleCore.VoiceMail.vmBox + ">");
        
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.out.println("ConsoleVoiceMailManager");

                String _ip = ConsoleCore.VoiceMail.vmIP;
                // A port that is not numeric throws NumberFormatException inside this event-thread
                // task, and no dialog is opened.
                int _port = Integer.valueOf(
                    ConsoleCore.VoiceMail.vmPort);
                int _vmBox = consoleCore.miInternoFlexible;
                String _encryptedText = ConsoleCore.VoiceMail.vmPass;
                String _privateKeyText = ConsoleCore.VoiceMail.vmPrivateKey;
                String _pass = ConsoleCryptoManager.decryptUsingPass(_encryptedText, _privateKeyText);

                // The password is masked in the log; only address, port and box are printed.
                System.out.println("#VM:<" + _ip + "|" + String.valueOf(_port) + "|" + String.valueOf(_vmBox) + "|" + "****" + ">");
                new MainForm(_ip, _port, _vmBox, _pass).setVisible(true);
            }
        });
        
    } // invokeVoiceMail
             
    /****************************************************************************************************************************
     * viewCamera-
     ****************************************************************************************************************************/
    
    public void viewCamera() {
        
        final String _cmIP = ConsoleCore.Camera.cmIP;
        
        System.out.printf("viewCamera:%s\n", _cmIP);

        try {
            // The view stage is created on first use and reused afterwards.
            if (consoleWebViewStage == null) {
                consoleWebViewStage = new ConsoleWebViewStage(this);
            }
            consoleWebViewStage.setURL(_cmIP);
            
            // A view that is already open is restored instead of opened again.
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
        
        final String _cmIP = ConsoleCore.Camera.cmIP;
        
        try {
            if (consoleWebBrowser == null) {
                consoleWebBrowser = new ConsoleWebBrowser(this);
            }
            consoleWebBrowser.setURL(_cmIP);
            // The browser view uses a fixed 539 by 476 size.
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
     * This only minimizes the browser view after msAfter milliseconds; the view stage is not
     * affected.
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
        
        // Startup only moves the status through 0, 4 and 16, so voicemail is not checked until the
        // status reaches 80 or more.
        if (ConsoleCore.consoleStatus < 80) {
            System.out.println("#checkVoiceMail:disabled");
            return;
        }
        
        System.out.println("#checkVoiceMail");

        ConsoleCore.VoiceMail.vmBox = String.valueOf(consoleManager.consoleCore.miInternoFlexible);
        
        try {
         
            int CheckBoxMode      = 0;
            int IsFilterCallerID  = 0;
            
            String _ip = ConsoleCore.VoiceMail.vmIP;
            int _vmBox = consoleManager.consoleCore.miInternoFlexible;
            
            String _encryptedText = ConsoleCore.VoiceMail.vmPass;
            String _privateKeyText = ConsoleCore.VoiceMail.vmPrivateKey;
            String _pass = ConsoleCryptoManager.decryptUsingPass(_encryptedText, _privateKeyText);
            // Takes the first six characters of the decrypted password and turns each into its
            // digit value, so "123456" becomes {1,2,3,4,5,6}. A password shorter than six
            // characters throws here, and the generic catch below only logs it.
            byte[] PassID = new byte[6];
            for (int I=0 ; I < PassID.length ; I++)
               PassID[I] = (byte)(_pass.charAt(I) - '0');
            NetAudio na = new NetAudio(_ip, _vmBox, PassID);
             int msgCount=na.GetUnreadMsgsIndex().length;
             boolean onVacation = na.isOnVacation();
             System.out.println("#msgCount: " + String.valueOf(msgCount) + " (onVacation:"+String.valueOf(onVacation)+")");
             
             // Notifies only on the first check that finds unread messages. This class never
             // resets voicemailNotified, so the tray message appears at most once.
             if (msgCount > 0 && !voicemailNotified) {
                 voicemailNotified = true;
                 showMessageOnSystemTray("Tiene correo de voz: " + String.valueOf(msgCount) + " mensaje(s)");
                 setStatus("Tiene correo de voz: " + String.valueOf(msgCount) + " mensaje(s)");
             }
           na.Close();
        } catch (NetAudioHardException e) {
             System.out.println("NetAudioHardException");
             // Hard voicemail errors are reported through dialog 41; any other error is only
             // logged.
             showErrorMessageDialog(41, e.getMessage());
        } catch (Exception e) {
             System.out.println("ERROR(checkVoiceMail):" + e);
        }
    }       
             
    public boolean isMissedCallsAllowed() {
        return allowMissedCalls;
    }
    
    public boolean isRecentCallsAllowed() {
        return allowRecentCalls;
    }

    public void setCallbackReferenceTo(JPanel argInstance) {
        // The cast throws ClassCastException if the argument is not a ConsoleTracePane.
        consoleTracePane = (ConsoleTracePane) argInstance;
    }
    
    public void setCallbackReferenceToVM(JFrame argInstance) {
        // The cast throws ClassCastException if the argument is not a ConsoleVoiceMailManager.
        consoleVoiceMailManager = (ConsoleVoiceMailManager) argInstance;
    }
    
    public void setCallbackReferenceToWB(JFrame argInstance) {
        // The cast throws ClassCastException if the argument is not a ConsoleWebBrowser.
        consoleWebBrowser = (ConsoleWebBrowser) argInstance;
    }
    
    public void setTrackingPane(JFrame frame) {

        // Every registered companion window is moved along with the frame. The manager frame's
        // position is then stored as strings in ui_preferences.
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
                // The size is stored as strings, matching the position fields.
                int _height = ConsoleManager.this.frame.getHeight(); // frame
                ConsoleCore.ui_preferences.widthTablePane = String.valueOf(ConsoleManager.this.frame.getWidth());
                ConsoleCore.ui_preferences.heightTablePane = String.valueOf(_height);
             }
         });

    }
	
    public void viewMissedCalls() {

        System.out.println("#viewMissedCalls");

        // A false result only prints a message, and no pane is opened.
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

        if (consoleManager.readFromLLamadas()) {
            new ConsoleTracePane(consoleManager).mainImpl();
            disableCallsItemsOnInfoMenu(); // reset info
        } else {
            showMessage("El Historial no contiene registros.\n");
        }
    
    }
	
    public void ShowSidePane() {

        System.out.println("[SidePane selected].");
        
        boolean allowPane = isMissedCallsAllowed();
        boolean allowHist = isRecentCallsAllowed();
        System.out.println("#allowPane:" + allowPane + "|allowHist:" + allowHist + "|");

        // Missed calls take precedence over recent calls. If both are disallowed, nothing opens.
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
        /**
         * Forwards mouse events from the panel to this manager's handlers.
         */
        ConsoleContextualMenuFrame(ConsoleManager adaptee) {
            this.adaptee = adaptee;
        }
        @Override
                public void mousePressed(MouseEvent e) {
            adaptee.this_mousePressed(e);
        }
        @Override
                public void mouseReleased(MouseEvent e)  {
            adaptee.this_mouseReleased(e);
        }
    }
    
    private void loadPopupMenuFrame() throws Exception {
        
            addMouseListener(new ConsoleContextualMenuFrame(this));

            popup = new JPopupMenu();

            JMenuItem menuItem;

            // Every item gets its own ConsoleContextualAction bound to this manager.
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
                appURL = ConsoleManager.class.getClass().getResource("/").toString();
                // Drops the six-character "file:/" prefix, so "file:/c:/app/" becomes "c:/app/".
                appURL = appURL.substring(6); // file:/c:/relative_path... || file:/usr/home/share/...
                resURL = ConsoleManager.class.getClass().getResource("/resources/").toString();
                resURL = resURL.substring(6);
            } else {
    	        appURL = ConsoleManagerApplet.appletCodeBase;
                resURL = ConsoleManagerApplet.appletResource;
            }
            // On platform 2 the leading slash that the substring cut off is put back, giving
            // "/usr/home/share/..." instead of "usr/home/share/...".
            if (ConsoleCore.ConsolePlatform == 2) {
                // file:/ -> /
                appURL = "/" + appURL;
                resURL = "/" + resURL;
            } 
        } catch (Exception e) {
            System.out.println("#e(initPTH):|" + e.getMessage() + "|");
            appURL = ConsoleCore.appURL;
            resURL = ConsoleCore.resURL;
        }

        ConsoleCore.TraceInfo.trace(3,"#iniPTH:|" + appURL + "|" + resURL + "|");
    }

    /**************************************************************************************************** 
     * <initializeApp>
     ****************************************************************************************************/
		
    public void initializeApp() {
        
        try {
            openPendientes();
            
            setTimer();
            startTimer();

        } catch (Exception e) {
            System.out.println("#e(initializeApp):" + e.getMessage());
        }
        
    }
    
    public void timerForCamera() {
        
        if (ConsoleCore.ui_behaviour.closeCameraOnScreen) {
            if (isCameraOnScreen()) {
                counterCamera++;
            } else {
                counterCamera = 0;
            } 
            System.out.printf("t%d", counterCamera);
            // The camera closes on the fourth consecutive call that finds it on screen. Any call
            // that finds it off screen resets the count to zero.
            if (counterCamera > 3) {
                closeCamera();
                counterCamera = 0;
            }            
        }
    }

    public void afterViewEnabled() {
        requestExtInfo();
    }

}
