package core2;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A panel that places the modules named in demos into their tab panels. The static consoleManager
 * field is used by processUnknownCallerID.
 */
public class ConsoleManager extends JPanel {

    public static ConsoleManager consoleManager = null;
    private ConsoleModule currentDemo = null;
    public ConsoleCore consoleCore = new ConsoleCore();
    /**
     * This holds up to 4096 lines. It is shared by the call history read and the pending calls
     * read.
     */
    public ConsoleCore.call_register [] call_reg = new ConsoleCore.call_register[4096];
    private ConsoleWebViewStage consoleWebViewStage = null;
    public String frameRootTitle = "";
    private boolean consoleShowToolBar = ConsoleCore.ui_behaviour.showToolBar;
    public static String resURL = new String();
    /**
     * The order matters: setPane maps index i to the i-th tab panel, and addPane reports status
     * only for the last entry.
     */
    String[] demos = {"ConsoleTablePane", "ConsoleTreePane", "ConsoleOptionPane", "ConsoleViewerPane",
            "ConsoleLoggerPane"};
    ConsoleModule demo0;
    ConsoleModule demo1;
    private Vector<Object> demosVector = new Vector<>();
    private JPanel consolePanel = null;
    private JPanel cnxViewPane2 = null;
    private JPanel cnxViewPane3 = null;
    private JPanel cnxViewPane4 = null;
    private JPanel cnxViewPane5 = null;
    private JFrame frame = null;
    private JTabbedPane tabbedPane = null;

    /**
     * Carries the manager and one object into Swing tasks. Its own run does nothing; callers
     * override it.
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

    public boolean readFromLLamadas() {
        BufferedReader bfr;
        boolean bHasContent = false;
        FileReader fr = null;

        // The count is reset before opening, so a missing or unreadable file leaves it at 0.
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
                // The count is checked after the increment, so at most 4096 lines are loaded, into
                // indexes 0 to 4095. Without the break, line 4097 would index past the end of
                // call_reg.
                if (consoleCore.nRegistroLLamadas >= 4096) {
                    break;
                }
            }

            // The warning starts at 4096 - 80 = 4016 loaded lines. At 4096 the file may hold more
            // lines than were loaded.
            if (consoleCore.nRegistroLLamadas >= (4096-80)) {
                consoleCore.bHistoryOverflowAlert = true;
                System.out.println("#CALLREGISTERS: overflow alert");
            } else {
                consoleCore.bHistoryOverflowAlert = false;
            }
            bfr.close();
            fr.close();

            System.out.println("#readFromLLamadas:<" + consoleCore.nRegistroLLamadas + ">");

            if (consoleCore.bHistoryOverflowAlert) {

                // The flag is cleared at once so the alert is raised only once per read. The short
                // text goes to the status bar and the longer one to the permanent notification.
                consoleCore.bHistoryOverflowAlert = false;

                consoleCore.sHistoryOverflowAlert = "El Historial está próximo al límite de visualización (" + consoleCore.nRegistroLLamadas + ")";
                if (consoleCore.nRegistroLLamadas >= 4096) {
                    consoleCore.sHistoryOverflowAlert = "El Historial alcanzó el límite de visualización (" + consoleCore.nRegistroLLamadas + ")";
                }
                System.out.println("sHistoryOverflowAlert:" + consoleCore.sHistoryOverflowAlert);
                setStatus(consoleCore.sHistoryOverflowAlert);

                consoleCore.sHistoryOverflowAlert = "El Historial está próximo al límite de visualización en línea (" + consoleCore.nRegistroLLamadas + "). Se recomienda borrarlo desde <Config>. Previamente, realice un backup si necesita guardar esa información.";
                if (consoleCore.nRegistroLLamadas >= 4096) {
                    consoleCore.sHistoryOverflowAlert = "El Historial alcanzó el límite de visualización en línea (" + consoleCore.nRegistroLLamadas + "). Se requiere su borrado desde <Config>. Previamente, realice un backup si necesita guardar esa información.";
                }
                showPermanentNotificationInfo(consoleCore.sHistoryOverflowAlert); 
            }

            // This is true only if at least one line was read. An empty or missing file returns
            // false.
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


    public void savePendientes() {
        String timeStamp = new String();
        String strC;
        // Empty caller fields are replaced in consoleCore itself, so they stay replaced after the
        // save. Each record always gets three non-empty comma-separated fields.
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

    public void openPendientes() {
        readFromPendientes();
        if (consoleCore.nPendientes > 0) {
            enableMissedCallsOnTrayIcon(true);
        } else {
            enableMissedCallsOnTrayIcon(false);
        }
    }

    public void showConversationInfo(boolean isConnected) {
        String strInfoStatus = "";
        String numberID = ConsoleCore.CallerID.number;
        if (isConnected) {
            // shown is set on connect so the status 0 handler only shows the end-of-call info for
            // a call whose start was shown.
            ConsoleCore.CallerID.shown = true;
            strInfoStatus = "Conversando con " + ConsoleCore.CallerID.name;
        } else {
            ConsoleCore.CallerID.shown = false;
            strInfoStatus = "Finalizado con " + ConsoleCore.CallerID.name;
        }
        ConsoleCore.TraceInfo.trace(17, "#conversationInfo:|" + strInfoStatus + "(" + numberID + ")" + "|" + isConnected + "|");
        showFloatingPane(strInfoStatus + " (" + numberID + ")");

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

        // The floating pane is always shown. The balloon appears only when ConsolePlatform is 1.
        if (ConsoleCore.ConsolePlatform == 1) {
            balloonInterface(info);
        }

    }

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
        ConsoleCore.TraceInfo.trace(17, "_connection:|" + strInfoStatus + "(" + numberID + ")" + "|" + isConnected + "|");
        showFloatingPane(strInfoStatus);

        String[] info = new String[5];
        info[0] = "1";
        info[1] = "2";
        info[2] = "Nexo ConsolaVirtual";
        info[3] = strInfoStatus;
        info[4] = null;

        if (ConsoleCore.ConsolePlatform == 1) {
            balloonInterface(info);
        }

    }

    public void saveLLamadas() {
        String timeStamp = new String();
        String strC;
        if (consoleCore.nro_callerid.isEmpty()) {
            consoleCore.nro_callerid = "Desconocido";
        }
        if (consoleCore.quien_callerid.isEmpty()) {
            consoleCore.quien_callerid = "-";
        }
        // History records have four fields: date, number, name and a flag. The flag is 1 for
        // received, and copyToCallHistory adds 0 for missed. An example record is
        // "<date>,Desconocido,-,1".
        strC = getDateTime() + "," + consoleCore.nro_callerid + "," + consoleCore.quien_callerid + ",1"; //recibida
        ConsoleCore.destroyInfoModelessDialog(1);
        ConsoleCore.TraceInfo.trace(3, "#saveLLamadas:|" + strC + "|");
        writeToLLamadas(strC);
    }

    /* Tracks the call state of our own extension (row) and of the called extension */
    public void interpreter(int row, int evento) {
        String mynumber = "";
        if (row == consoleCore.miInternoPosicion) {
            /* ----------------------mi interno-------------------------- */
            if ((evento == 0 || evento == 2) && ConsoleCore.PhoneSet.callstatus == 3) {
                mynumber = getDestName(ConsoleCore.PhoneSet.destnumber);
                mynumber = getDateTime() + "," + mynumber + ",3";
                System.out.println("#call_out:|" + ConsoleCore.PhoneSet.destnumber + "|" + mynumber + "|");
            }

            // Own-extension state machine: 0 -> 1 on evento 1, 1 -> 2 on evento 6, 2 -> 3 on
            // evento 10. Evento 0 or 2 returns to 0 from any state and clears destnumber to -1.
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
            // Another row reporting evento 8 while our extension is in state 2 becomes the
            // destination.
            if (evento == 8 && ConsoleCore.PhoneSet.callstatus == 2) {
                ConsoleCore.PhoneSet.destnumber = row;
                ConsoleCore.PhoneSet.deststatus = 1;
            }
        }

        if (ConsoleCore.PhoneSet.deststatus == 2 && ConsoleCore.PhoneSet.callstatus == 3) {
        }
    }

    public void copyToCallHistory() {
        int i;
        String linea = new String();

        // The loop below relies on readFromPendientes leaving nPendientes entries in call_reg
        // starting at index 0. This reuses the same array that readFromLLamadas fills.
        readFromPendientes();
        for (i = 0; i < consoleCore.nPendientes; i++) {
            writeToLLamadas(call_reg[i].register + ",0");
        }
        System.out.println(">>>copyToCallHistory");

        // The count is cleared only after every pending entry is written with ",0". Then the tray
        // marker and missed list are cleared.
        consoleCore.nPendientes = 0;
        enableMissedCallsOnTrayIcon(false);
        clearMissedCalls();
    }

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

    public void processUnknownCallerID(final String phoneNumberNoFound) {

        System.out.println("#processUnknownCallerID");
        // This uses the static consoleManager, not this instance, so that field must already be
        // set. The frame is put on top before the dialog is queued so the prompt is not hidden.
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
                // Cancel returns null, and an empty name is ignored as well. Nothing is saved in
                // either case.
                if (myname != null && (myname.length() > 0)) {
                    System.out.println("#savePhoneOnAgenda:<" + myname + "><" + phoneNumberNoFound + ">");
                    consoleManager.savePhoneOnAgenda(myname, phoneNumberNoFound);
                }

            }
        }
        );
    }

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

    public boolean showQuestion(String strQuestion) {
        boolean bConfirmacion = false;

        // Cancel and closing the dialog fall through the switch and return false.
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
            // If the camera view is already on screen, no event opens it a second time.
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

        switch (iStatus) {

            case 0:
            if (iRow == consoleCore.miInternoPosicion) {
                consoleCore.bClosed = false;
                // The first status 0 only sets bGap. A missed call is counted only on a later
                // status 0 while bCalling is still set. That only happens if status 10 never
                // cleared bCalling.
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

                // The first status 0 after flagCallerID was cleared shows the end-of-call info.
                // Every later status 0 minimizes the pane instead.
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


            // Status 8 and 9 mark a call in progress. Status 11 raises the door notification and
            // camera event 1. Status 25 and 42 maximize the pane.
            case 8:
            case 9:
            case 11:
            case 25:
            case 42:
            if (iRow == consoleCore.miInternoPosicion) {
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
                ConsoleCore.TraceInfo.trace(18, "#row:" + iRow + "|st:" + iStatus + "|");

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
                    consoleCore.bCalling = false;
                    if (ConsoleCore.ui_behaviour.setGetUpOnAnswer) {
                        showConsolePaneMaximized();
                    }

                    if (ConsoleCore.ui_behaviour.setConnectionInfo) {
                        showConversationInfo(true);
                    }

                    saveLLamadas();
                }

                // The flag is cleared whatever the status, so the phone book lookup runs only if
                // the first status after it was set is 10.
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

                // bTomaPortero stays true only while the own row reports 12. Any other status in
                // this branch clears it.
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

    public void updateTablePaneElementField(int row, int col) {
        // Updates are dropped until consoleStatus reaches 80. The null check covers demo0 not yet
        // being set.
        if (ConsoleCore.consoleStatus < 80) {
            return;
        }
        col++; //comenzar con 1 (col 0 es excluida)
        ConsoleTablePane componentA = (ConsoleTablePane) demo0;
        if (componentA != null) {
            componentA.updateTablePaneElementField(row, col);
        }
    }

    public void updateTablePaneStatusField(int row, int col) {
        if (ConsoleCore.consoleStatus < 80) {
            return;
        }
        col++; //comenzar con 1 (col 0 es excluida)
        ConsoleTablePane componentA = (ConsoleTablePane) demo0;
        if (componentA != null) {
            componentA.updateTablePaneStatusField(row, col);
        }
    }

    /**
     * There is no null check here, so demo0 must already be set.
     */
    public void updateTablePaneShowVerticalLines() {
        boolean checkBox01 = ConsoleCore.ui_behaviour.showVerticalLines;
        ((ConsoleTablePane) demo0).setShowVerticalLines(checkBox01);
    }

    public void updateTablePaneShowHorizontalLines() {
        boolean checkBox02 = ConsoleCore.ui_behaviour.showHorizontalLines;
        ((ConsoleTablePane) demo0).setShowHorizontalLines(checkBox02);
    }

    public void updateTablePaneShowColumnNames() {
        boolean checkBox03 = ConsoleCore.ui_behaviour.showColumnNames;
        ((ConsoleTablePane) demo0).tableAggregate.getColumnHeader().setVisible(checkBox03);
    }


    public ConsoleModule addPane(ConsoleModule demo) {

        demosVector.addElement(demo);
        SwingUtilities.invokeLater(new SwingSetRunnable(this, demo) {

            @Override
            public void run() {
                // The trace runs later on the event thread, but the module is added to demosVector
                // at once.
                if (consoleShowToolBar) {
                }
                ConsoleCore.TraceInfo.trace(3, "#addCPN:|" + obj.getClass().getName() + "|");
                // The status message appears only when the last module in demos is added.
                if (demos[demos.length - 1].equals(obj.getClass().getSimpleName())) {
                    setStatus(getString("Status.popupMenuAccessible"));
                }
            }
        }
        );

        return demo;
    }

    public void setPane(ConsoleModule demo) {
        currentDemo = demo;

        JPanel panelDemo = demo.getDemoPanel();
        SwingUtilities.updateComponentTreeUI(panelDemo);
        String democlassName = demo.getClass().getSimpleName();

        // A module whose class name is not in demos becomes currentDemo but is placed in no panel.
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
        if (democlassName.equals(demos[4])) {
            cnxViewPane5.removeAll();
            cnxViewPane5.add(panelDemo, BorderLayout.CENTER);
        }

        // Setting the index to itself does not change the tab. The title and tooltip therefore go
        // to whichever tab is already selected. Callers must select the matching tab before
        // calling setPane.
        tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex());
        tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), demo.getName());
        tabbedPane.setToolTipTextAt(tabbedPane.getSelectedIndex(), demo.getToolTip());

        ConsoleCore.TraceInfo.trace(3, "#setCPN:|" + democlassName + "|");
    }

    public void updatePane() {

        // currentDemo is set only by setPane, so this fails if setPane has not run.
        ConsoleModule demo = currentDemo;

        JPanel panelDemo = demo.getDemoPanel();
        SwingUtilities.updateComponentTreeUI(panelDemo);
        String democlassName = demo.getClass().getSimpleName();

        System.out.println("#updatePane:" + democlassName);
    }

    public void updateConsoleManager() {
        ConsoleCore.enableSkinLayer = ConsoleCore.ui_behaviour.setTransparentMask;
        JFrame myFrame = getFrame();
        if (ConsoleCore.ui_behaviour.setTransparentMask) {
            System.out.println("updateConsoleManager:" + myFrame.getName());
            // JFrame.setUndecorated throws IllegalComponentStateException once the frame is
            // displayable. This branch only works before the frame is shown or after it is
            // disposed.
            myFrame.setUndecorated(true);
        } else {
            myFrame.setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
        }
    }

    public void updateFrameTitle() {
        JFrame myFrame = getFrame();
        // Example: root "Consola" and extension 204 give "Consola  [204]".
        myFrame.setTitle(frameRootTitle + "  " + "[" + consoleCore.miInternoFlexible + "]");
    }

    /* Walks the component tree and removes the button described as "Cerrar"/"Close" */
    public void removeMinMaxClose(Component comp) {
        System.out.println("#scanComp:");
        if (comp instanceof javax.swing.JButton) {
            String key = ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleName();
            String key2 = ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleDescription();
            if (key2 != null) {
                if (key == null) {
                    key = "null";
                }
                System.out.println("<" + key + "|" + key2 + ">");
                // Only buttons with an accessible description are checked. The name is substituted
                // only for printing.
                if (key2.equals("Cerrar") || key2.equals("Close")) {
                    System.out.println("removing:" + ((javax.swing.JButton) comp).getAccessibleContext().getAccessibleComponent());
                    comp.getParent().remove(comp);
                }
            }
        }
        if (comp instanceof Container) {
            System.out.println("##container:" + ((Container) comp).getName());
            // getComponents returns an array, so removing a button from its parent does not shift
            // this loop. A JButton is also a Container, so its children are scanned too.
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

}
