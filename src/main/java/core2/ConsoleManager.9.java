package core2;

import java.awt.BorderLayout;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ConsoleManager extends JPanel {

	public static ConsoleManager consoleManager = null;
	static public boolean isExe = true;
	public boolean responseRequested=false;
	/**
	 * rsp[2] is raised when a DND/forward table has been processed.
	 */
	public boolean[] rsp=new boolean[16];
	public ConsoleCore consoleCore=new ConsoleCore();
	public ConsoleCore.elements[] elementos=new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos=new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.estados[] prog_internos=new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.gui_core guiCore=consoleCore.new gui_core();
	public PropsConfig propsConfig;
	private ConsoleSocketClient socketClient;
	public boolean bRequestAgendaIndividual=true;

	public int errorCode=1;
	
	private javax.swing.JFrame frame=null;
	
	public String frameRootTitle="";

	private static int numSSs=0;
	private static Vector<Object> screenSets=new Vector<>();
	/**
	 * Raw prog_hi and prog_lo bytes of this console's own register.
	 */
	int[] progRCV=new int[2];
	
	/*************************************/
    /*** show consola principal **********/
    /*************************************/
    public void showConsoleManager() {
    	  // The frame is set up only when not running as an applet and a frame exists.
    	  if(!isApplet()) {
    		  if(getFrame()!=null) {
    			  JFrame frame=getFrame();
    			  ConsoleCore.TraceInfo.trace(3,"#actMGR:|"+frame.getName()+"|");
    			  frame.setIconImage(createImageIcon("tray/tray.gif", "ConsoleGUI.SystemTray.accessible_description").getImage());
    			  frameRootTitle=getString("Frame.title");
    			  if(ConsoleCore.ConsolePlatform==2)
    				  frameRootTitle="Nexo CNX/LNX";
    			  updateFrameTitle();
    			  if(guiCore.enableAlwaysOnTop) {
    			  }
    			  
    			  updateConsoleManager();
    			  
    			  // The panel has to be added before pack so the frame is sized to it.
    			  frame.getContentPane().add(this, BorderLayout.CENTER);
    			  frame.pack();
    			  setTrackingPane(frame);
    			  consoleCore.bToggleVisiblePane=true;
    		  	
    		  	  numSSs++;
    		  	  screenSets.add(this);
	  		  	  initializePopupMenuFrame();
	  		  	  createMessageOnSystemTray();
    		  }
    	  }
    } 
    public void showConsolePaneMaximized() {
      if(!isExe) return;
      try {
		JFrame frame=getFrame();
		frame.setVisible(true);
		int frameState = frame.getExtendedState();
		if(frameState==JFrame.ICONIFIED) {
			ConsoleCore.destroyInfoModelessDialog(1);
		}
		// The frame is restored only when iconified and autoGetUp is false. Setting autoGetUp to
		// true pairs this call with showConsolePaneMinimized.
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
    	// Minimizes regardless of autoGetUp and leaves that flag unchanged.
    	frame.setExtendedState(JFrame.ICONIFIED);
    }
    public void showConsolePaneMinimized() {
    	// The frame is minimized only if it was raised automatically. On platform 1 it is also
    	// hidden.
    	if(consoleCore.autoGetUp) {
      JFrame frame=getFrame();
      frame.setExtendedState(JFrame.ICONIFIED);
      if(ConsoleCore.ConsolePlatform==1) {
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
    public static boolean getBooleanFromParameter(int paramIndex) {
    	boolean value=false;
    	
    	// Any text other than exactly "0" counts as true. paramIndex must be a valid index into
    	// paramCore.
    	if(!ConsoleCore.paramCore[paramIndex].valueText.equals("0")) value=true;
    	return value;
    }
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
    public void getConfigParameters() {
		ParamConfig paramConfig=new ParamConfig(this);
		paramConfig.readParam();
		updateConfigFromParameters();
		ConsoleCore.consoleStatus=1;
		showConsoleStatus();
    }
    public void setConfigParameters() {
		ParamConfig paramConfig=new ParamConfig(this);
		paramConfig.updateParam();
    }
    public void getConfigPBX() {
		propsConfig=new PropsConfig(this);
		propsConfig.readProps();
		ConsoleCore.consoleStatus=18;
		showConsoleStatus();
    }
    public void getConfigInternos() {
		// The progress codes are printed through showConsoleStatus only when status tracing is on.
		ConsoleCore.consoleStatus=50;
		showConsoleStatus();
		propsConfig=new PropsConfig(this);
		propsConfig.readProps();
		ConsoleCore.consoleStatus=60;
		showConsoleStatus();
    }
    public void setConfigInternos() {
		PropsConfig propsConfig=new PropsConfig(this);
		propsConfig.updateProps();
		ConsoleCore.consoleStatus=160;
		showConsoleStatus();
    }
    public void createConfigInternos() {
		PropsConfig propsConfig=new PropsConfig(this);
		propsConfig.writeProps();
		ConsoleCore.consoleStatus=180;
		showConsoleStatus();
    }
    public int getConfigMiInterno() {
    	int miInterno=0;
    	return consoleCore.miInternoFlexible;
    }
    public void getMiInternoBase() {
    	int miInterno=0;
    	boolean miI_found=false;
    	miInterno=getConfigMiInterno();
    	consoleCore.miInternoFlexible=miInterno;
    	// The search is linear and the first register whose flexible number matches wins.
    	for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
    		if(nro_internos[i].getFlexible()==miInterno) {
    			consoleCore.miInternoBase=nro_internos[i].getBase();
    			consoleCore.miInternoPosicion=i;
    			miI_found=true;
    			break;
    		}
    	}
    	// The agenda request is made at most once, and only after this console's extension is
    	// found. If it is not found, the flag stays set and a later call retries.
    	if(miI_found) {
    		// una sola vez
    		if(bRequestAgendaIndividual) {
    			bRequestAgendaIndividual=false;
    			if(!ConsoleCore.bIsNexo412 && !ConsoleCore.bIsNexoTKX)
    				requestAgendaIndividual();
    		}
    	} 
    } 
    public long getLowerBound() {
    	int indexBound=0;
    	long lowerBound=0;
    	long prevLowerBound=999;// justify out of range
    	for(indexBound=0;indexBound<ConsoleCore.INTERNOS_MAX;indexBound++) {
    		long flexibleInterno=nro_internos[indexBound].getFlexible();
    		// This returns the smallest positive flexible number below 999, or 999 if there is
    		// none. For example, {0, 205, 120} gives 120.
    		if(flexibleInterno<prevLowerBound&&flexibleInterno>0)lowerBound=prevLowerBound=flexibleInterno;
    	}
    	return prevLowerBound;
    }
    public long getUpperBound() {
    	int indexBound=0;
    	long upperBound=0;
    	long nextUpperBound=0;
    	for(indexBound=0;indexBound<ConsoleCore.INTERNOS_MAX;indexBound++) {
    		long flexibleInterno=nro_internos[indexBound].getFlexible();
    		// This returns the largest flexible number up to 999, or 0 if there is none. For
    		// example, {205, 1000, 120} gives 205.
    		if(flexibleInterno>nextUpperBound&&flexibleInterno<=999)
    			upperBound=nextUpperBound=flexibleInterno;
    	}
    	return upperBound;
    }
    public void processSortHashtable() {
    	SortHashtable sortHashtable=new SortHashtable();
    	sortHashtable.putValues(this);
    	sortHashtable.sortValues(this);
    }
    public void processSort() {
    	int i;
    	// Each base is reset to its own index so the sort starts from identity order.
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
		// Guards the sender index taken from received frames.
		return idx>=0 && idx<elementos.length && elementos[idx]!=null;
	}
	public void processTextoAgenda(int BufEntrada[]) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		if(BufEntrada.length<5) return;
		// after the 3-byte header: destination position, sender, text
		int i_posicion=BufEntrada[i++];
		int i_interno=BufEntrada[i++];
		int tam_mens=BufEntrada.length-i;
		char []cBufAgenda=new char[tam_mens];
		// Only frames addressed to this console's position with a valid sender index are handled.
		// All others are ignored silently.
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
	public void requestEnviaConfirmacion(int who) {
		int i=0;
		int len=1;
		int estado=1;
		String deQuien=consoleManager.elementos[who].labelText;
		System.out.println("#reqRSP:<"+deQuien+"|"+who+">");
		// header, length, command, destination, sender, status
		consoleCore.BufSalida[i++]=-2;
		consoleCore.BufSalida[i++]=(byte)(3+len);
		consoleCore.BufSalida[i++]=-94;
		consoleCore.BufSalida[i++]=(byte)who;
		consoleCore.BufSalida[i++]=(byte)consoleCore.miInternoPosicion;
		consoleCore.BufSalida[i++]=(byte)estado;
		System.out.println("#reqRSP:<"+i+">");
		showBufferContent(i);
		// The destination is reset to the license broadcast address before every send.
		socketClient.serverAddress=new String(ConsoleCore.License.LicenseBroadcastAddress);
		socketClient.send(consoleCore.BufSalida,i);
	}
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
			// The delivery confirmation is sent back to the sender before the message is shown
			// locally.
			requestEnviaConfirmacion(i_interno);
	    	showTextMessageOnSystemTray(deQuienLong,strMessage);
		} else {
		}
		return;
	}
	public void processConfirmacionRecibida(int BufEntrada[]) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		if(BufEntrada.length<5) return;
		// after the 3-byte header: destination position, sender, status
		int i_posicion=BufEntrada[i++];
		int i_interno=BufEntrada[i++];
		int tam_mens=BufEntrada.length-i;
		char []cBufAgenda=new char[tam_mens];
		if(i_posicion==consoleCore.miInternoPosicion && isValidInterno(i_interno)) {
			// Any pending wait for confirmation is cancelled before the result is displayed.
			abortWFC();
			String deQuien=this.elementos[i_interno].labelText;
			String nroInterno=String.valueOf(i_interno);
			String strMessage=new String();
			for(j=0;j<tam_mens;j++)
				cBufAgenda[j]=(char)BufEntrada[j+i];
			strMessage=new String();
			// Only a first status byte of 0x01 yields "Recibido". Any other status shows an empty
			// text.
			if(tam_mens>0 && cBufAgenda[0]==0x01)
				strMessage="Recibido";
	    	System.out.println("#prcCRV:<who:"+deQuien+"|idx:"+nroInterno+">\n#stsMSG:<"+strMessage+">");
	    	showConfirmationOnSystemTray(deQuien,strMessage);
		} else {
		}
		return;
	}
	public void processConfirmacionPerdida() {
		// lastWFC indexes elementos. A bad index throws, and the catch just prints the error.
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
	public void processNumeroDesvios(int BufEntrada[],int tamanio) {
		int i=3,j=0,k=0;
		int len=BufEntrada.length-i;
		int indice_array=0;
		int miInterno=consoleCore.miInternoBase-100;
		int i_ini,i_fin,limit;
        // On TKX the packet arrives in two parts: tamanio 0 fills registers 0..119, any other
        // value fills 120..143. Other models fill all INTERNOS_MAX registers from 0.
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
		// Only every other byte is read (offsets 3, 5, 7, ...). The loop also stops at the end of
		// the packet or of prog_internos, so a short packet leaves the remaining registers
		// unchanged.
		for(j=i_ini;Y<limit && j<prog_internos.length && i+Y*2<BufEntrada.length;j++) {
        	// The 0x00FF mask keeps the value in 0..255 even if a negative byte value was stored
        	// in the int.
        	k=0x00FF&BufEntrada[i+Y++*2];
        	prog_internos[j].desviado_a=String.valueOf(k&0xFF);
		}
	}
	public void processDndDesvios(int BufEntrada[],int tamanio) {
		int i=3,j=0,k=0,l=0,m=0,n=0,o=0;
		
		int len=BufEntrada.length-i;
		// Outside Nexo412, a 24-byte payload is rejected before commandInProcess is set.
		if(!(ConsoleCore.bIsNexo412) && len==24) {
	        System.out.println("ERROR_PBX_CONFIGURATION3:|"+len+"|");
			return;
		}
		ConsoleCore.commandInProcess=true;
		String bufferTrabajo="";
		long strDesde=0;
		long strHasta=0;
		int indice_array=0;
		int miInterno=consoleCore.miInternoBase-100;
        String s;
		int i_ini,i_fin,limit;
		if((len!=240)&&(len!=192)&&(len!=48)&&(len!=24))
			System.err.printf("e[processDndDesvios]:Paquete de longitud incorrecta (len:%d)\n", len);
		// A negative miInterno only triggers a tray warning. Processing continues.
		if(miInterno<0) {
			errorCode=23;	// no hay "mi" interno?
	    	String commandError=getErrorText(errorCode);
	        s = commandError+"\n[Interno "+consoleCore.miInternoFlexible+"]";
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
	// There are two bytes per register: prog_hi, then prog_lo. The expected lengths 240, 192, 48
	// and 24 hold 120, 96, 24 and 12 registers. Any other length is only reported, and the loop
	// runs until the limit or the end of the buffer.
	for(j=0;j<limit && lastRegister<prog_internos.length && i+j*2+1<BufEntrada.length;j++) {
			int prog_hi=0x00FF&BufEntrada[i+j*2];
			int prog_lo=0x00FF&BufEntrada[i+j*2+1];
			// Bits used: dnd is bit 7 of prog_hi, disa is bit 0 of prog_lo, avi is bit 1 of
			// prog_lo. For example, hi=0x85 and lo=0x05 give dnd and disa set with avi clear, so
			// the register becomes desviado and en_ocupado with desviado_a "5" and tono_aviso set.
			boolean dnd=((prog_hi&0x80)>>7==1)?true:false;
			boolean disa=((prog_lo&0x01)==1)?true:false;
			boolean avi=((prog_lo&0x02)>>1==1)?true:false;
			prog_internos[lastRegister].prevInfoInterno=
				prog_internos[lastRegister].infoInterno;
			
			// pbxDndAltMode selects which nibble of prog_lo holds infoInterno: bits 3..6 normally,
			// bits 4..7 in alt mode. The previous value is kept in prevInfoInterno just above.
			if(!ConsoleCore.PBX.pbxDndAltMode) {
				prog_internos[lastRegister].infoInterno=((prog_lo&0x78)>>3);
			} else {
				prog_internos[lastRegister].infoInterno=((prog_lo&0xF0)>>4);
			}
	        String infoMas="";		// adicional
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
				// The target is the low 7 bits of prog_hi, because bit 7 carries the dnd flag.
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
	    	// The sense is inverted: the disa field is true when bit 3 of prog_lo is clear. It is
	    	// separate from the local disa, which comes from bit 0.
	    	if((prog_lo&0x08)>>3==1) {
				prog_internos[lastRegister].disa=false;
	    		infoMas+="|-D";
	    	} else {
				prog_internos[lastRegister].disa=true;
	    		infoMas+="|+D";
	    	}
    		// miInterno is miInternoBase-100, so this matches only when that difference is a
    		// register index. The raw bytes of this console's own register are kept in progRCV.
    		if(lastRegister==miInterno) {
    			progRCV[0]=prog_hi;
    			progRCV[1]=prog_lo;
		    	System.out.printf("#dsvInterno:<%02X|%02X>\n",progRCV[0],progRCV[1]);
		    	System.out.printf("##infoInterno:|%02X|<%b>\n",prog_internos[lastRegister].infoInterno,ConsoleCore.PBX.pbxDndAltMode);
    		} 
    		prog_internos[lastRegister].progLSB=prog_hi;
    		prog_internos[lastRegister].progMSB=prog_lo;
	    	// Registers at or beyond guiInternosEnabled are updated in the model only. Their table
	    	// rows are not refreshed.
	    	if((lastRegister)<ConsoleCore.guiInternosEnabled) {
	    		updateTablePaneElementBase(lastRegister);
	    	}
			lastRegister++;			// avanza uno
		}
		// The response flag and rsp[2] are raised only after every register has been written.
		ConsoleCore.commandInProcess=false;
		responseRequested=true;
		rsp[2]=true;
		return;
	}
}
