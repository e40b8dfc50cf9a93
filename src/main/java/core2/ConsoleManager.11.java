package core2;
import java.awt.event.ActionEvent;
import java.net.DatagramPacket;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Parsea los datagramas recibidos de la central. ProcesaRespuesta.</p>
 * <p>Muestra las notificaciones en la bandeja del sistema.</p>
 */
public class ConsoleManager extends JPanel {

  public ConsoleCore consoleCore = new ConsoleCore();

  /**
   * These arrays are sized from INTERNOS_MAX when the instance is created. setCoreParameters must
   * therefore run before construction, or later indexes past the old size will fail.
   */
  public ConsoleCore.elements elementos[] =  new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
  public ConsoleCore.base_flexibles nro_internos[] = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];

  public boolean passThroughData = false;
  public int passThroughDataCounter = 0;
  public static boolean ignoreUpdate = true;
  public int consoleStatus = 0;

  public void showFloatingPane(String message) {
    if (ConsoleCore.ui_behaviour.showNotificationWindow == true) {
      ConsoleCore.createInfoModelessDialog(1, message);
    } 
  }

  public void balloonInterface(String[] datos) {
    // datos[1] is parsed as the icon index, so it must hold digits. datos[3] is the text shown.
    // appTray must already be created by initializeAppTray.
    int idx = Integer.parseInt(datos[1]);
    appTray.showMessageOnTray(datos[3], idx);
  }

  public void showNotification(String key, String txt) {
    ConsoleCore.TraceInfo.trace(17, "showN:"+txt+"("+key+")");

    showFloatingPane(txt+" (" + key + ")");
    String datos[] = {"1", "2", "Nexo ConsolaVirtual",
                      "(LLamada entrante " + key + ")\n" + txt,
                      null};
    // Only platform 1 gets a tray balloon. Elsewhere the floating pane is the only notice.
    if (ConsoleCore.ConsolePlatform == 1) {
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
    if (ConsoleCore.ConsolePlatform == 1) {
      balloonInterface(datos);
    }
  }

  public void showPermanentNotificationInfo(String txt) {
    System.out.println("showPNI:<<" + txt + ">>");

    showFloatingPane(txt);
    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      txt, "P"
    };
    if (ConsoleCore.ConsolePlatform == 1) {
      balloonInterface(datos);
    }
  }

  // ---------------------------------------------------------------------------

  public static void setCoreParameters (int typePBX) {
    System.out.println("#setCRP:|pbx:"+typePBX+"|"+ConsoleCore.getPBXName(typePBX)+"|");

    // An unlisted typePBX changes nothing and leaves the previous model's flags and limits in
    // place.
    if (typePBX == 0) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = true;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 12;
      ConsoleCore.INTERNOS_MAX = 96;
      ConsoleCore.PBX.pbxType = 0;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = true;
      ConsoleCore.PBX.pbxDndAltMode  = false;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = true;
      ConsoleCore.PBX.pbxAllowCamera      = true;
    }

    if (typePBX == 1) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = true;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 8;
      ConsoleCore.INTERNOS_MAX = 24;
      ConsoleCore.PBX.pbxType = 1;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = true;
      ConsoleCore.PBX.pbxDndAltMode  = false;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = true;
      ConsoleCore.PBX.pbxAllowCamera      = true;
    }

    if (typePBX == 2) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = true;
      ConsoleCore.EXTERNOS_MAX = 4;
      ConsoleCore.INTERNOS_MAX = 12;
      ConsoleCore.PBX.pbxType = 2;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = false;
      ConsoleCore.PBX.pbxDndAltMode  = true;
      ConsoleCore.PBX.pbxAllowProxyServer = true;
      ConsoleCore.PBX.pbxAllowHotelMode = false;
      ConsoleCore.PBX.pbxAllowVoiceMail   = false;
      ConsoleCore.PBX.pbxAllowCamera      = false;
    }

    if (typePBX == 3) {
      ConsoleCore.bIsNexoTKX = true;
      ConsoleCore.bIsNexoSLX = false;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 16;
      ConsoleCore.INTERNOS_MAX = 144;
      ConsoleCore.PBX.pbxType = 3;
      ConsoleCore.PBX.pbxName = ConsoleCore.getPBXName(typePBX);
      ConsoleCore.License.EnableHotelOperation = false;
      ConsoleCore.PBX.pbxDndAltMode  = true;
      ConsoleCore.PBX.pbxAllowProxyServer = false;
      ConsoleCore.PBX.pbxAllowHotelMode = true;
      ConsoleCore.PBX.pbxAllowVoiceMail   = false;
      ConsoleCore.PBX.pbxAllowCamera      = false;
    }

    if (typePBX == 4) {
      ConsoleCore.bIsNexoTKX = false;
      ConsoleCore.bIsNexoSLX = true;
      ConsoleCore.bIsTekna = false;
      ConsoleCore.bIsSelenia = false;
      ConsoleCore.bIsNexo412 = false;
      ConsoleCore.EXTERNOS_MAX = 8;
      ConsoleCore.INTERNOS_MAX = 24;
      ConsoleCore.PBX.pbxType = 4;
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
    int badDataPacket = 3;
    int nroInt[] = new int[255];
    int conf = 0, n = 0, dev = 0;
    int operadora = 0;
    try {

      ConsoleCore.TraceInfo.trace(12, "#proBFX:|len:" + (respuesta.length - badDataPacket) + "|bIsNexoTKX:" +
                      ConsoleCore.bIsNexoTKX + "|extn:" + extn + "|");

      if (extn == 0) {
        // Each extension takes two bytes after the three header bytes, so the payload length tells
        // the PBX model. n is the exclusive loop end: 240 bytes give n = 242 and i = 3, 5 … 241,
        // which is 120 extensions. 192 gives 96, 48 gives 24 and 24 gives 12, matching the
        // INTERNOS_MAX values set in setCoreParameters.
        if (respuesta.length - badDataPacket == (4 * 60)) {
          n = 242;
          if (ConsoleCore.bIsNexoTKX == false) {
            System.out.println("ERROR_PBX_CONFIGURATION4\n");
            ConsoleCore.errorPbxCode = 46;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (4 * 48)) {
          n = 194;
          if (ConsoleCore.bIsTekna == false) {
            System.out.println("ERROR_PBX_CONFIGURATION1\n");
            ConsoleCore.errorPbxCode = 39;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (2 * 24)) {
          n = 50;
          if (ConsoleCore.bIsSelenia == false && ConsoleCore.bIsNexoSLX == false) {
            System.out.println("ERROR_PBX_CONFIGURATION2\n");
            ConsoleCore.errorPbxCode = 40;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        if (respuesta.length - badDataPacket == (1 * 24)) {
          n = 26;
          if (ConsoleCore.bIsNexo412 == false) {
            System.out.println("ERROR_PBX_CONFIGURATION3\n");
            ConsoleCore.errorPbxCode = 43;
            ConsoleCore.bErrorPbxConfiguration = true;
          }
        }
        // With n still 0 the loops below do not run, because i starts at 3, so a packet of unknown
        // length leaves every flexible unchanged.
        if (n == 0) {
          System.err.printf("#e[processBaseFlexibles]:Paquete de longitud incorrecta:" +
                            "|len:%d|\n", respuesta.length - badDataPacket);
        }

      }

      // The second block always holds 24 extensions (n = 50) and is written from index 120 on, so
      // 120 + 24 fills the 144 extensions of typePBX 3.
      if (extn == 1) {
         n = 50;
      }

      if (ConsoleCore.bErrorPbxConfiguration==true) {
        System.out.println("#bErrorPbxConfiguration");
      }


      if (extn == 1 ) {
          conf = 60*2;
          for (int i = badDataPacket; i < n; i += 2) {
            int a = respuesta[i + 1];
            // Bit 128 of the high byte marks the operator's extension. Only then is the byte
            // masked to its low nibble. An unmarked byte above 9 yields a number above 999, which
            // the final pass disables.
            if ((a & 128) == 128) {
              a = a & 0x0F;
              operadora = conf;
            }
            // The low byte is BCD, with tens in the high nibble and units in the low one. For
            // bytes 0x23 and 0x81 this gives 2 * 10 + 3 = 23, plus 1 * 100 = 123, and that slot
            // becomes the operator.
            nroInt[dev] = respuesta[i] >> 4;
            nroInt[dev] = nroInt[dev] * 10 +
            (respuesta[i] - (nroInt[dev] * 16));
            nroInt[dev] += a * 100;
            dev++; // cargar la flexible
            nro_internos[conf++].setFlexible(nroInt[dev - 1]);
          }
      }

      if (extn == 0) {
        conf = 0;
        for (int i = badDataPacket; i < n; i += 2) {
          int a = respuesta[i + 1];
          if ( (a & 128) == 128) {
            a = a & 0x0F; //quitar el simbolo (128), y recuperar el numero
            operadora = conf;
          }
          nroInt[dev] = respuesta[i] >> 4;
          nroInt[dev] = nroInt[dev] * 10 + (respuesta[i] - (nroInt[dev] * 16)); //BCD
          nroInt[dev] += a * 100;
          dev++; // cargar la flexible
          nro_internos[conf++].setFlexible(nroInt[dev - 1]);
        }
      }

      // Only the first load sets the operator. If no extension carries bit 128, operadora stays 0
      // and the first extension is taken.
      if (consoleCore.Operadora == 0) {
        consoleCore.Operadora = nro_internos[operadora].getFlexible();
      }

      // The completion step runs once all blocks of the model are in. For typePBX 3 that is after
      // block 1 (extensions 120 to 143), for the others after block 0.
      if ( (ConsoleCore.bIsNexoTKX == true && extn == 1) ||
          (ConsoleCore.bIsNexoTKX == false && extn == 0)
          ) {

      processSort();
      System.out.printf("#proSRT:|INTERNOS_MAX:%d|sorted:%d|\n",ConsoleCore.INTERNOS_MAX, consoleCore.sortedInternos);

      conf = 0; sector = 0;
      for (int i = 0; i < ConsoleCore.INTERNOS_MAX; i++) {
        // Each completion pass adds 100 to the base again, so a second pass over the same data
        // shifts every base by another 100.
        nro_internos[conf].setBase(100 + nro_internos[conf].getBase());
        // reconfigura flexibles
        if (nro_internos[conf].getFlexible() > 999) {
          nro_internos[conf].setFlexible(999);
          elementos[conf].toolTipText = "deshabilitado (" + (conf + 1) + ")";
        }
        else {
          sector++; // flexible OK, se numera
          // Valid flexibles are numbered in order. Those past the count from processSort are
          // disabled just like numbers above 999.
          if (sector <= consoleCore.sortedInternos) {
          elementos[conf].toolTipText = "Flexible: " +
              nro_internos[conf].getFlexible() + " - Base: " +
              (nro_internos[conf].getBase()) + " (" + sector + ")";
          }
           else {
             nro_internos[conf].setFlexible(999);
             elementos[conf].toolTipText = "deshabilitado (" + (conf + 1) + ")";
           }
        }
        ConsoleCore.infoCore[conf].toolTipText = elementos[conf].toolTipText;
        conf++;
      }
      getMiInternoBase();

      consoleCore.processBaseFlexiblesStatus = 4;
      // Opening ignoreUpdate here lets status packets 128 and 151 through only after the extension
      // table is built.
      rsp[5] = true;

      ignoreUpdate = false;
      }
    } catch (Exception e) {
      System.out.println("e(pBF):" + e.getMessage());
    }

  }

  public void processPacketInfo() {
    try {
      // While WFC is on, every packet counts. Passing limitWFC ends it, and turning it off resets
      // the count.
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
      // Values are printed as two hex digits each, and the count follows on its own line.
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

    // Any packet that reaches isRSP_LICENSE_INFO needs at least three bytes, since it reads
    // indexes 0 and 2.
    if (ignoreSocket==true) return;
    // Below the parser threshold only license replies get through, so the license is known before
    // anything else is parsed.
    if (ConsoleCore.consoleStatus < ConsoleCore.STATUS_PARSERTHRESHOLD && !isRSP_LICENSE_INFO(data)) {
      System.out.println("+");
      return;
    }

    // Only the received length is copied. The backing array may be longer and hold stale bytes.
    int response[] = new int[dpk.getLength()];

    int y, i;
    for (i = 0; i < dpk.getLength(); i++) {
      response[i] = consoleCore.toUbyte(data[i]);
    }

    String tmp = "#cmd_rsp:|";

    int opcode = response[0];

    // The previous flag is kept so a change in LAN reachability can be detected.
    ConsoleCore.lastReplyFromLAN = ConsoleCore.replyFromLAN;
    ConsoleCore.replyFromLAN = true;

    processPacketInfo();

    switch (opcode) {

      case 251:
        // The third byte is the subcommand within opcode 251 or 254.
        switch (response[2]) {
          case 128:

            if (ignoreUpdate==true) {
              break;
            }

            updateLineBarStatus(response);
            updateTablePaneStatusInternos(response);
            updateDeviceBarStatus(response);

            break;
          case 129:
            processBaseFlexibles(response, 0);
            break;
          case 130:
            processCallerID(response, 9);
            break;
          case 131:
            processAgendaGeneral(response, 0);
            break;
          case 132:
            processAgendaGeneral(response, 1);
            break;
          case 134:
            processAgendaGeneral(response, 2);
            break;
          case 135:
            processAgendaGeneral(response, 3);
            break;
          case 137:
            if (ConsoleCore.bIsNexo412==false) {
            processDndDesvios(response, 0);
            } else {
              processDndDesvios(response, 0);
            }
            break;
          case 138:
            processDndDesvios(response, 1);
            break;
          case 139:
            processNumeroDesvios(response, 0);
            break;
          case 140:
            processNumeroDesvios(response, 1);
            break;
          case 141:
            processBaseFlexibles(response, 1);
            break;
          case 144:
            processCallerIDExterno(response);
            break;
          case 145:
            processParking(response);
            break;
          case 148:
            processHotelRoomStatus(response);
            break;
          case 149:
            processBloqueosLU(response);
            break;
          case 150:
              processDespertadores(response, 0);
          break;
          case 151:
            if (ignoreUpdate==true) {
            break;
            }
            processCentralInfo(response);
            break;
          case 153:
            processLicenseInfo(response);
            break;
          case 154:
            processDespertadores(response, 1);
            break;

          default:
           System.out.println("#proRSP:<uns|len:"+response.length+">");
          break;
        }
        break;
      case 254:
        switch (response[2]) {
        case 160:
            processTextoAgenda(response);
        break;
        case 161:
            for(int cb=0;cb<response.length;cb++) {System.out.printf("%02X|",response[cb]); }

            processMensajeRecibido(response);
        break;
        case 162:
            for(int cb=0;cb<response.length;cb++) {System.out.printf("%02X|",response[cb]); }
            processConfirmacionRecibida(response);
        break;
        default:
        	System.out.println("default:parsingResponseExtended");
        	break;
        }
        break;
      default: {
        for (y = 0; y < response.length; y++) {
          tmp += String.format("%02X|", response[y]);
        }

        if (ConsoleCore.ui_behaviour.setProxyServerOnStartup==true) {
        // Both sides are compared as bytes, so extension values of 128 and above match their cast
        // form.
        byte tmpInt = (byte) consoleCore.miInternoReducido;
        if ((response[0]==252 || response[0]==251) &&
            (response[2]==153) &&
            ((byte)response[3] != tmpInt) &&
            (passThroughData==false) ) {
          System.out.printf("pass_through:|%02X|%02X|%d|\n",tmpInt,response[3],passThroughDataCounter);
          requestProxyPassThrough(response);
          passThroughDataCounter++;
          // At most 16 packets are forwarded: the counter reaches 16 after the sixteenth and
          // forwarding stops for good.
          if (passThroughDataCounter>15) {
            passThroughData=true;
          }
        }
        }

        ConsoleCore.TraceInfo.trace(12, tmp);
      }
    }

    // consoleStatus 1 lasts for a single parsed packet.
    if (consoleStatus == 1) {
      consoleStatus = 0;
    }

  }

  public void createMessageOnSystemTray() {

    String msg = "Consola:  click izq.\nHistorial:  doble click.\nMenu:  click der.";
    if (ConsoleCore.ConsolePlatform == 1) {
    }

    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      msg, null
    };

    // This call is made on every platform, not only on platform 1.
    balloonInterface(datos);
  }

  public void showTextMessageOnSystemTray(String key, String txt) {
    String datos[] = {"1",
                      "1",
                      "Nexo ConsolaVirtual",
                      "Mensaje de " + key + ":\n" +
                      txt, "P"
    };
    // Outside platform 1 the text falls back to a modal dialog, which blocks until it is closed.
    if (ConsoleCore.ConsolePlatform == 1) {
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

    if (ConsoleCore.ConsolePlatform == 1) {
      balloonInterface(datos);
    }
    else {
      JOptionPane.showMessageDialog(this, datos[3]);
    }
  }

  public void showMessageOnSystemTray(String txt) {
    showMessageOnSystemTray(txt, 2);
  }

  public void showMessageOnSystemTray(String txt, int icon) {
    try {
      String datos[] = {"1",
                      String.valueOf(icon),
                      "Nexo ConsolaVirtual",
                      txt, "P"};

      if (ConsoleCore.ConsolePlatform == 1) {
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

  public static boolean ignoreSocket = false;
  private void menuItemInfoActionPerformed(ActionEvent evt) {

    System.out.println("<apptray:info:1>");

    System.out.println("#appURL:|http://www.vendor.example/soporte/cnx/_index.htm|");
    ConsoleWebManager.openWebpage("http://www.vendor.example/soporte/cnx/_index.htm");
  }

  private String getOptionOnSystemTray(String menuItem) {
    String option = menuItem;

    // Other labels pass through unchanged and are dispatched by their first letter in
    // processTrayOption.
    if (menuItem.equals("Ver cámara")) option = "W";
    if (menuItem.equals("Cerrar cámara")) option = "X";

    return option;
  }

  public boolean rsp[] = new boolean[16];

  private void initializeAppTray() {
   appTray = new ConsoleTrayContext("Nexo ConsolaVirtual", "");
 }

 private void menuItemSalirActionPerformed(ActionEvent evt) {
  // The process ends only when the user confirms.
  if (!ConsoleCore.showConfirmWarningDialog(
      "Esta operación detiene\n" + "la consola virtual.\n" +
       "Desea continuar?", "Nexo ConsolaVirtual")
      ) {
     return;
   }
   System.out.println("<cnx:stopped>");
   System.exit(0);
 }


 public static ConsoleTrayContext appTray;

 public void processTrayOption(String opt) {

   JFrame mainFrame = getFrame();

   // An empty option string throws here. Unknown letters are ignored.
   switch (opt.charAt(0)) {
     case 'M':
       mainFrame.setExtendedState(JFrame.ICONIFIED);
       break;
     case 'C':
       showParametersDialog();
       break;
     case 'R':
       mainFrame.setVisible(true);
       // Zero is JFrame.NORMAL and restores the window from the iconified state.
       mainFrame.setExtendedState(0);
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

     case 'S':
       // Preferences are saved before the confirmation, so they are stored even when the user
       // cancels the exit.
       performBeforeExit();
       menuItemSalirActionPerformed(null);
       break;

   }

 }

}
