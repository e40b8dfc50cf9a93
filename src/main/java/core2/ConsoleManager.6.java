package core2;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Builds each console request in the shared consoleCore.BufSalida, always from index 0, and sends
 * it through socketClient. In every request here the second byte is the count of bytes that follow
 * it, so adding or removing a payload byte means changing that byte too. Requests must be built
 * and sent one at a time, because each one overwrites the same buffer.
 */
public class ConsoleManager extends JPanel
{
	/**
	 * requestDeviceAction calls through this static instance rather than this, so it must be set
	 * before that method runs.
	 */
	public static ConsoleManager consoleManager;

	// State of the console and the output buffer used for its requests
	public ConsoleCore consoleCore = new ConsoleCore();

	// status of each internal
	public ConsoleCore.estados[] prog_internos = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX];

	// flexible number assigned to each internal
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];

	/**
	 * Every request method sends through this client, so it must be set before the first request.
	 */
	private ConsoleSocketClient socketClient;

	public void showLLamadasPerdidas()
	{
	        // A count of zero or less leaves the status, the notification and the caller-id
	        // untouched.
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
		// Each int keeps only its low 8 bits. An empty array sends zero bytes, and an array longer
		// than BufSalida throws before anything is sent.
		int nLen=0;

		for( int n : buff )
       		{
	     		consoleCore.BufSalida[nLen++]=(byte)n;
		}

       		ConsoleCore.TraceInfo.trace( 11, "<requestProxyPassThrough|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests BASE <--> FLEXIBLES assignament
	public void requestBaseFlexibles()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)0x20;

       		ConsoleCore.TraceInfo.trace( 11, "<requestBaseFlexibles|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);

		// Set only after send returns.
		consoleCore.processBaseFlexiblesStatus = 1;
	}

	// Requests DIURNO - NOCTURNO
	public void requestDiurnoNocturno()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		// Internal numbers go on the wire as offsets from 100, so internal 105 is sent as 5.
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);

		System.out.println("<requestDiurnoNocturno|"+nLen+">");

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests programacion DNDs + DESVIO
	public void requestDndDesvios()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)0x26;

       		ConsoleCore.TraceInfo.trace( 11, "<requestDndDesvios|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests BLOQUEOS LU programados
	public void requestBloqueosLU()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)0x2a;

       		ConsoleCore.TraceInfo.trace( 11, "<requestBloqueosLU|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Requests los despertadores programados de la consola
	public void requestDespertadores()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)0x2c;

       		ConsoleCore.TraceInfo.trace( 11, "<requestDespertadores|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

	// Envia un nuevo despertador o elimina uno existente de la consola
	public void requestProgDespertador( int base, int hora )
	{
		int nLen=0;
		int dh=0;
		int dm=0;

		// 0xffff is the delete marker that setDespertador passes for "####", and it goes out as
		// 0xff 0xff.
		if ( hora == 0xffff ) {
			dh = 0xff;
			dm = 0xff;
		}
		else {
			// Hours and minutes are packed as BCD, one decimal digit per nibble. For 1945, dh=19
			// and dm=45 become 0x19 and 0x45; 730 gives 0x07 and 0x30.
			dh = hora / 100;
			dm = hora % 100;
			dh = ((dh / 10) << 4) + (dh % 10);
			dm = ((dm / 10) << 4) + (dm % 10);
		}

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x05;
     		consoleCore.BufSalida[nLen++]=(byte)0x2d;
     		consoleCore.BufSalida[nLen++]=(byte)0xa0;
     		consoleCore.BufSalida[nLen++]=(byte)((int)base-100);
     		consoleCore.BufSalida[nLen++]=(byte)dh;
     		consoleCore.BufSalida[nLen++]=(byte)dm;

		System.out.println("<requestProgDespertador|"+nLen+">");

		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	public boolean validateDespertador( String s )
	{
		boolean b = false;

		// Only the length is checked. Non-digit input such as "12ab" passes here and then throws
		// in Integer.valueOf, and the outer catch turns that into the error dialog.
		if ( s.length() == 4 )
			b = true;

		return b;
	}

	public void setDespertador( int nromuestra )
	{
		int base = nro_internos[nromuestra].getBase();
		int flexible = nro_internos[nromuestra].getFlexible();

		try {
			String sDefaultText = new String();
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

				// A cancelled dialog or input equal to the default text sends nothing.
				if ( ! nuevaAlarma.equals( sDefaultText ) ) {

					if ( validateDespertador( nuevaAlarma ) ) {
						int nHora;

						if ( ! nuevaAlarma.equals( "####" ) )
							nHora = Integer.valueOf( nuevaAlarma );
						else	nHora = 65535;
						System.out.println("setDespertador:<"+base+">|"+nHora+"|" );
						requestProgDespertador( base, nHora );

						try {
						// The one-second pause separates the programming request from the re-read
						// of the alarm list. An interrupt is swallowed and the re-read goes out
						// early.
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

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)0x21;

		System.out.println("<requestAgendaGeneral|"+nLen+">");
		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	public void requestAgendaIndividual()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=(byte)0x22;
     		consoleCore.BufSalida[nLen++]=(byte)(consoleCore.miInternoBase-100);

       		ConsoleCore.TraceInfo.trace( 11, "<requestAgendaIndividual|"+nLen+">" );

       		showBufferContent(nLen);

       		socketClient.send(consoleCore.BufSalida, nLen);
	}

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

		// Set only after send returns.
		consoleCore.processLicenseInfoStatus = 1;

		System.out.println("#reqLIC:<st="+consoleCore.processLicenseInfoStatus+">" );
	}

	public void requestLLamaInterno(int nroInterno)
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x01;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(nroInterno);

		System.out.println("<requestLLamaInterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEnviaProgDndDesvios( int[] buff )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=(byte)0x25;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		// buff must hold at least 2 elements; the Ex variant needs 3 and carries one more
     		// byte.
     		consoleCore.BufSalida[nLen++]=(byte)buff[0];
     		consoleCore.BufSalida[nLen++]=(byte)buff[1];

		System.out.println("<requestEnviaProgDndDesvios|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEnviaProgDndDesviosEx( int[] buff )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x05;
     		consoleCore.BufSalida[nLen++]=(byte)0x25;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)buff[0];
     		consoleCore.BufSalida[nLen++]=(byte)buff[1];
     		consoleCore.BufSalida[nLen++]=(byte)buff[2];

		System.out.println("<requestEnviaProgDndDesviosEx|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void changeElementStatus( int nromuestra, int st )
	{
		int[] buff = new int[2];
		int base = nro_internos[nromuestra].getBase();
		// prog_internos is indexed by the base minus 100, so base 105 uses entry 5.
		int prog = base - 100;

		buff[0] = prog_internos[prog].progLSB;

		// In the default mode st occupies bits 3 to 6, and bits 0 to 2 and 7 of progMSB are kept.
		// For st=2 and progMSB 0x83 this gives 0x10 | 0x83 = 0x93. In the alternate mode st fills
		// the high nibble over the low nibble of progMSB. Bits of st beyond those fields are
		// dropped.
		if ( ConsoleCore.PBX.pbxDndAltMode == false )
			buff[1]=((st << 3) & 0x78) | (prog_internos[prog].progMSB & 0x87);
		else	buff[1]=((st << 4) & 0xf0) | (prog_internos[prog].progMSB & 0x0f);

		System.out.printf( "#changeElementStatus<base:%d|status:%d> progREQ:<%X|%X>\n", base, st, (int)buff[0], (int)buff[1]);

		requestEnviaProgStatus( buff, base, st );
		// The DND and forwarding list is re-read right after the change is sent.
		requestDndDesvios();
	}

	public void changeDelayedElementStatus( int nromuestra, int st )
	{
		try {
		// This blocks the calling thread for five seconds. An interrupt is swallowed and the
		// change is sent early.
		Thread.sleep( 5000 );
		}
		catch ( InterruptedException e ) { }

		changeElementStatus( nromuestra, st );
	}

	public void requestEnviaProgStatus( int[] buff, int base, int st )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
		// For TKX and SLX the request is one byte longer: a trailing 0xff, with the count byte
		// raised to 5 to match.
		if ( ConsoleCore.bIsNexoTKX || ConsoleCore.bIsNexoSLX )
		{
     			consoleCore.BufSalida[nLen++]=(byte)0x05;
     			consoleCore.BufSalida[nLen++]=(byte)0x25;
			consoleCore.BufSalida[nLen++]=(byte)((int)base-100);
     			consoleCore.BufSalida[nLen++]=(byte)buff[0];
     			consoleCore.BufSalida[nLen++]=(byte)buff[1];
			consoleCore.BufSalida[nLen++]=(byte)0xff;
		}
		else
		{
     			consoleCore.BufSalida[nLen++]=(byte)0x04;
     			consoleCore.BufSalida[nLen++]=(byte)0x25;
			consoleCore.BufSalida[nLen++]=(byte)((int)base-100);
     			consoleCore.BufSalida[nLen++]=(byte)buff[0];
     			consoleCore.BufSalida[nLen++]=(byte)buff[1];
		}                        

		System.out.printf( "<requestEnviaProgStatus|%d>", nLen );
		showBufferContent( nLen );

		socketClient.send( consoleCore.BufSalida, nLen );
	}

	public void requestLLamaNroAgenda(String nroagenda)
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=(byte)0x27;
		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		// nroagenda must have at least two characters. Each one is sent as its digit value, so
     		// "07" goes out as 0 and 7, and a shorter string throws.
     		consoleCore.BufSalida[nLen++]=(byte)(nroagenda.charAt(0)-'0');
     		consoleCore.BufSalida[nLen++]=(byte)(nroagenda.charAt(1)-'0');

		System.out.println("<requestLLamaNroAgenda|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestCapturarInterno( int nromuestra )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x28;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(nro_internos[nromuestra].getBase()-100);

		// Index 4 holds the captured internal's offset byte.
		System.out.println("<requestCapturarInterno|"+nLen+">captura:[" + (int)consoleCore.BufSalida[4] + "]");

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestLLamaNroAgendaPC( String s )
	{
		int nLen=0;
		int nLenLLamada=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		// 0x12 (18) counts the offset byte and the 16 digit slots, so s must have at most 16
     		// characters for the count to hold.
     		consoleCore.BufSalida[nLen++]=(byte)0x12;
     		consoleCore.BufSalida[nLen++]=(byte)0x29;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);

		nLenLLamada = s.length();
		for( int n = 0 ; n < nLenLLamada ; n++ ) {
     			// Digits are sent as values 0 to 9, not as ASCII.
     			consoleCore.BufSalida[nLen++]=(byte)(s.charAt(n)-'0');
		}

		// Rellena con 0x0F hasta completar 16 digitos
		if ( nLenLLamada < 16 ) {
			// For "123" this adds thirteen 0x0F bytes, for 20 bytes in all.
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

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(nroLinea);

		System.out.println("<requestTomaLinea|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestDeviceAction( int act )
	{
		switch ( act ) {
			// When bTomaPortero is set, the same action opens the lock instead of taking the door.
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
				// Door 0 is used for the paging action.
				consoleManager.requestTomaPortero( 0 );
				break;

			// Act values other than 1 to 4 do nothing.
			case 4: consoleManager.setStatus("Diurno-Nocturno");
				consoleManager.requestDiurnoNocturno();
				break;
		}
	}

	public void requestTomaPortero( int targetDoor )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(targetDoor);

		System.out.println("<requestTomaPortero|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestAbreCerradura( int targetLock )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x05;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(targetLock);

		System.out.println("<requestAbreCerradura|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEstacionarExterno()
	{
		int nLen=0;

     		// Sends exactly the same bytes as requestEstacionar.
     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=(byte)0x06;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);

		System.out.println("<requestEstacionarExterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestEstacionar()
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x02;
     		consoleCore.BufSalida[nLen++]=(byte)0x06;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);

		System.out.println("<requestEstacionar|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestDesestacionarExterno( int linea )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		// Sends exactly the same bytes as requestDesestacionar; only the parameter name
     		// differs.
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x07;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)linea;

		System.out.println("<requestDesestacionarExterno|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestDesestacionar( int lineaBase )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x07;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)lineaBase;

		System.out.println("<requestDesestacionar|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	public void requestLLamaGrupo( int grupo )
	{
		int nLen=0;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x03;
     		consoleCore.BufSalida[nLen++]=(byte)0x08;
     		consoleCore.BufSalida[nLen++]=(byte)((int)consoleCore.miInternoBase-100);
     		consoleCore.BufSalida[nLen++]=(byte)(grupo);

		System.out.println("<requestLLamaGrupo|"+nLen+">" );

		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);
	}

	
	public void requestEnablePhoneRoom( int base, boolean enabling )
	{
		int nLen=0;
		int nEnable=0;

		// 0xc0 enables the room and 0xc1 disables it. The base is sent as an offset from 100,
		// after the 'U' byte.
		if ( enabling == true )
			nEnable=0xc0;
		else	nEnable=0xc1;

     		consoleCore.BufSalida[nLen++]=(byte)0xfc;
     		consoleCore.BufSalida[nLen++]=(byte)0x04;
     		consoleCore.BufSalida[nLen++]=(byte)0x2b;
     		consoleCore.BufSalida[nLen++]=(byte)'U';
     		consoleCore.BufSalida[nLen++]=(byte)(base-100);
     		consoleCore.BufSalida[nLen++]=(byte)nEnable;

       		System.out.printf( "<requestEnablePhoneRoom|%d>", nLen );
		showBufferContent(nLen);

		socketClient.send(consoleCore.BufSalida, nLen);

		try {
			// Waits two seconds after sending, then re-reads the LU blocks. An interrupt is
			// swallowed and the re-read goes out early.
			Thread.sleep( 2000 );
		}
		catch ( InterruptedException e ) { }

		requestBloqueosLU();
	}
}
