package core2;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Motor orientado a objetos para el manejo de los eventos de consola
 *
 */
public class ConsoleManager extends JPanel {
	public boolean responseRequested=false;

	/**
	 * Per-reply completion flags. This class sets slot 1 (license), 3 (locks) and 4 (alarms).
	 */
	public boolean[] rsp=new boolean[16];
	
	public ConsoleCore consoleCore = new ConsoleCore();

	/**
	 * Indexed by extension position, where the base number is position + 100.
	 */
	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.estados[] prog_internos = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];

	ConsoleModule demo0;
	private JToggleButton[] tblineButton = new JToggleButton[ConsoleCore.EXTERNOS_MAX];
	
    public String getDndDesviosInfo(int index) {
        	int esclavoBase;
        	int esclavoIndex = 0;
            String dndDesviaInfo;

            ConsoleTablePane mt = (ConsoleTablePane) demo0;
        	// Buscar el Dnd y el Desvio
            esclavoBase = nro_internos[index].getBase() - 100;
            dndDesviaInfo = "";
            // Info: Desvio
            // o No Molestar
            try {
            // Both flags may apply, and their texts are joined with no separator. Any exception is
            // logged and the text built so far is returned.
            if(prog_internos[esclavoBase].inmediato) {
            	esclavoIndex = getIndexFromBase(Integer.valueOf(prog_internos[esclavoBase].desviado_a) + 100);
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
		// dataInfo[3] is the parking extension minus 100, and dataInfo[4] is the 0-based line.
		dest=dataInfo[pos=3] + 100;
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
		// When no extension matches, the tooltip is set to an empty string.
		tblineButton[line].setToolTipText(texto);
	}
	
	/**
	 * Efectúa el procesamiento del procedimiento de callerID externo
	 * @param dataInfo
	 */
	public void processCallerIDExterno(int[] dataInfo) {
		int dest;
		dest=dataInfo[3] + 100;
		
		char[] nroCallerIDChars = new char [16+1];
		String nroCallerID;
		String quienCallerID;
		String texto;

		if(dest != consoleCore.miInternoBase) {
			ConsoleCore.TraceInfo.trace(15,"<NetworkTraffic:"+dest+">processCallerIDExterno");
			return;
		}

		int l = 0;
		boolean privado=false;
		
		texto = "LLamada por línea "+String.valueOf(dataInfo[4]+1); 
		
		// Dígitos del número a partir de la posición 5, hasta el primer código no numérico
		for(l=0;l<16;l++) {
			nroCallerIDChars[l] = 0;
			if (dataInfo[5+l] <= 9) {
				nroCallerIDChars[l] = (char) (dataInfo[5+l]+0x30);
			} else {
				if (dataInfo[5+l] == 14) privado=true;
				break;
			}
		}
		// l is the digit count. It is 16 when none of the first 16 codes ends the number.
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
		// Cleared on every call and set again below when no phonebook name was found.
		consoleCore.unknownCallerID=false;
		
		// No se encuentra nombre almacenado, sólo el nro.
		if (quienCallerID.isEmpty()) quienCallerID = nroCallerID;
		if (nroCallerID.isEmpty() && !quienCallerID.equals("Privado")) {
			quienCallerID = "ID:No disponible";
		}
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
		
		if(!consoleCore.bProcessResponseAG) return;
		
		offset=2;
		
		dest=dataInfo[3] + 100;
		i = ag =0;
		
		switch(orden) {
		case 0:
		case 1:
			// Parts 0 and 1 are accepted for any destination but must carry the full payload.
			// Parts 2 and 3 are processed only when addressed to this console.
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
				// The payload starts at dataInfo[3], and each pair is stored swapped, so
				// agn[0]=dataInfo[4] and agn[1]=dataInfo[3]. The last pair read is
				// dataInfo[201..202], which is why parts 0 and 1 need 203 values.
				agn[ag++] = dataInfo[k+1+offset];
				agn[ag++] = dataInfo[k+offset];
		}
		
		// Cada entrada ocupa 8 bytes con dos dígitos BCD por byte
		for(ag=i,j=0;ag<=25+orden*25;ag++,j+=8) {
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
								// Any other high digit (10 or 14) ends the entry once this byte's
								// low digit has been handled.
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
		// The loop leaves ag one past its last entry. It is 26 only after part 0 and 76 only after
		// part 2, so only those parts clear the not-found flags.
		if(ag == 26) consoleCore.bAgendaGeneralNotFound=false;
		if(ag == 76) consoleCore.bAgendaIndividualNotFound=false;
	}

	public String getDestName(int i) {
		String quien;
		String nroCallerID;
		String sresult;

		quien = elementos[i].labelText;
  		nroCallerID = nro_internos[i].getFlexible();
  		sresult = "Int "+ nroCallerID + "," + quien;
		return sresult;
	}
	
	/**
	 * Efectúa el procesamiento del callerID de una llamada interna
	 * @param dataInfo
	 */
	public void processCallerID(int[] dataInfo,int line) {
		int pos;
		int dest,orig;

		dest=dataInfo[pos=3] + 100;
		if(dest != consoleCore.miInternoBase) { 
			ConsoleCore.TraceInfo.trace(15,"<NetworkTraffic:processCallerID|dest:"+dest+">");
			return;
		}
		
		ConsoleCore.TraceInfo.trace(12,"#processCallerID");
		showCameraOnEvent(0);
		orig=dataInfo[++pos] + 100;

		String quien = new String();
		String nroCallerID = new String();
		String texto = new String();

		// If no extension has base orig, empty strings are shown.
		for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
  		  if (orig != nro_internos[i].getBase()) continue;
		  quien = elementos[i].labelText;
		  consoleCore.quien_callerid = quien;
		  nroCallerID = nro_internos[i].getFlexible();
		  nroCallerID = "Int " + nroCallerID;
		  consoleCore.nro_callerid = nroCallerID;
		  texto="LLamada de ";
		  texto+=quien;
		  // Line 8 adds "(Reserva)" and line 9 shows only the caller. Any other value replaces the
		  // text with a 1-based line reservation message.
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
	 * Returns the table row of the first extension with this base. An unknown base yields 0, the
	 * same as row 0.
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
		
		orig=dataInfo[pos=3]+100;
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

		ConsoleCore.TraceInfo.trace(12,"#proBLU");

		try {
		for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
			int index;
			pos=3+i;
		    // Bit 0 set means checkOut is true with tip "L:No". Example: 0x01 gives "L:No" and
		    // 0x00 gives "L:Si".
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
			// Runs even after an exception, so a wait on rsp[3] is always released.
			responseRequested=true;
			rsp[3] = true;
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

			// Shown as alarm | maintenance | lock, e.g. "D:07:30 | M:- | L:Si".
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

		ConsoleCore.TraceInfo.trace(12,"#proDSP:|len:"+dataInfo.length+"|bIsNexoTKX:"+ConsoleCore.bIsNexoTKX+"|extn:"+type+"|");
		try {
			int i, m_start, m_count;
			
		// On NexoTKX, alarms come in two replies: type 0 covers extensions 0-119, and any other
		// type covers 120-143 (24 entries). Other systems send all INTERNOS_MAX extensions at
		// once.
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
			boolean kla;
			String kstr;
			int index;
			int aux;
			
		    // A minutes byte, then an hours byte, both BCD. Example: 0x30,0x07 gives "D:07:30".
		    // 0xFF decodes to 165 minutes, which shows "D:--:--".
		    aux=dataInfo[pos] & 0xff;
		    mm = (aux & 0xf);
		    aux>>=4;
		    mm += (aux & 0xf)*10;
		    aux=dataInfo[pos+1] & 0xff;
		    hh = (aux & 0xf);
		    aux>>=4;
		    hh += (aux & 0xf)*10;
		    kla=false;
		    if(hh<24 && mm<60) kla=true;
		    
		   kstr = kla ? String.format("D:%02d:%02d",hh,mm) : "D:--:--";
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
			rsp[4] = true;		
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
		
	    // Six BCD bytes in this order: minutes, hours, day, month, the bracketed value, year.
	    // Example: hours 0x23 and minutes 0x45 give "23:45".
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
	    if(endIdx > 0) {
			vPBXStr = String.format("%s", vPBXStr.substring(0, endIdx));
	    }

		boolean okHour=false;
	    if(thh<24 && tmm<60) okHour=true;
	    
	    String tTime;
	    String tDate;
	    // Only hour and minute are checked; when they pass, the date fields are printed unchecked.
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
	
	public void processNightAudit() {
		if(!ConsoleCore.ui_behaviour.setHotelOperationMode) return;
		requestDndDesvios();
		
			System.out.println("#processNightAudit");
			int infoInterno;
			for(int i=0;i<ConsoleCore.INTERNOS_MAX;i++) {
				infoInterno = prog_internos[i].infoInterno;
				// Pasar a estado 2 los internos en estado 3 o 4
				if(infoInterno==3 || infoInterno==4) {
					changeElementStatus(i,2);
					try { 
						Thread.sleep(200);
					} catch(InterruptedException e) { ; }
				}
			}
			
			JOptionPane.showMessageDialog(getDemoPanel(), "El proceso Night Audit ha terminado\n", "Control de Operación", JOptionPane.INFORMATION_MESSAGE);
	}
	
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
				 
		// A negative row index returns the current state with no side effects.
		if(humanIdx < 0) return newInfoInterno; // devolver estado actual
		
		int rootRowIndex = ConsoleCore.infoCore[humanIdx].rootRowIndex;
		
		if(ConsoleCore.ui_behaviour.setHotelOperationMode) {
			if(index==12) System.out.printf("\n###%d|%d|%d<%d>>%d>\n",index,humanIdx,rootRowIndex,prevInfoInterno,infoInterno);
			// verificar los estados de las piezas
			if (infoInterno>=6 && infoInterno<=8) {
				if(!ConsoleCore.bHotelReportedStatus) {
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
								
			// A 2→0 change displays state 3, while 3→0 and 4→0 keep the previous state. Each
			// clears the maintenance tip and schedules a delayed status change.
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
	 * Assumes the extension at position i has base i+100.
	 */
	public int getIdxFromIndex(int index) {
		return getIndexFromBase(index+100);
	}
	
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
		// Hotel mode shifts states by 10, so state 3 shows as 13.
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
		
		// Once a valid license is recorded, later replies are ignored. Only replies for this
		// console's reduced extension count.
		if(ConsoleCore.validLicenseInfo) return;
		
		if(o != consoleCore.miInternoReducido) return;
		int max=v[maxIdx];
		int pbxLic=v[pbxLicenseIdx];
		int maxLic=v[maxPBXLicenses];
		// 0x01 is response other value request
		int msgRespFlag = v[msgRespFlagIdx]; 
		ConsoleCore.License.LicenseInfo = "|" + o + "|" + max + "|" + pbxLic + "|" + maxLic + "|" + msgRespFlag + "|";
		
		boolean r=false;
		// The license is valid only when the response flag is 1.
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
}
