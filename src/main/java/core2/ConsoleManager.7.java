package core2;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ConsoleManager extends JPanel {
	
	public static ConsoleManager consoleManager=null;

	public static boolean isExe=true;

	public ConsoleCore consoleCore = new ConsoleCore();
	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.call_register call_reg[] = new ConsoleCore.call_register[4096];

	private ConsoleSocketClient socketClient;
	/**
	 * Read once at construction; later changes to ui_behaviour.showLineBar do not reach
	 * updateLineBarStatus.
	 */
	private boolean consoleShowLineBar = ConsoleCore.ui_behaviour.showLineBar;
	public static String resURL= new String();
	ConsoleModule demo0;
	private JToggleButton[] tblineButton = new JToggleButton[ConsoleCore.EXTERNOS_MAX];
	private JFrame frame = null;

	public void setHotelCheckInOnRoom(int roomElementPosition) {

		setHotelCheckedInRoom(roomElementPosition);
		setHotelEnablePhoneRoom(roomElementPosition);
	}

	public void setHotelCheckOutOnRoom(int roomElementPosition) {

		setHotelCheckedOutRoom(roomElementPosition);
		setHotelDisablePhoneRoom(roomElementPosition);
	}

	/**
	 * Status codes used by these setters are 0 free clean, 1 checked out, 2 checked in, 3 occupied
	 * clean and also clean, 4 revised, and 5 out of service.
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

		// Enable passes false and disable passes true as the second argument; the two methods
		// differ only in that flag.
		int nroInterno = nro_internos[roomElementPosition].getBase();
		requestEnablePhoneRoom(nroInterno, false);
	}

	public void setHotelDisablePhoneRoom(int roomElementPosition) {

		int nroInterno = nro_internos[roomElementPosition].getBase();
		requestEnablePhoneRoom(nroInterno, true);
	}


	public void requestEnviaMensaje(int destnumber) {

		int i = 0;
		int p = 0;
		String textLabel = null;

		
		p = 0;
		// The label is read through the static consoleManager, not this instance, so that field
		// must be set before a message is sent.
		textLabel = consoleManager.elementos[destnumber].labelText;
		System.out.println("#reqSND:<"+textLabel+"|"+destnumber+">");

		String input = showInputAreaForMessage(textLabel);
		if (input == null) {
			System.out.println("#reqSND:<mensaje cancelado>");
			return;
		}

		int msglen = input.length();

		// Frame layout is 0xfe, a length byte, opcode 0xa1, destination, own position, then one
		// byte per character. The length counts every byte after itself, so "hola" gives 7 and p
		// ends at 9. It fits one byte only up to 252 characters, and each character keeps just its
		// low 8 bits.
		consoleCore.BufSalida[p++] = (byte) 0xfe;
		consoleCore.BufSalida[p++] = (byte) (3 + msglen);
		consoleCore.BufSalida[p++] = (byte) 0xa1;

		consoleCore.BufSalida[p++] = (byte) destnumber;
		consoleCore.BufSalida[p++] = (byte) consoleCore.miInternoPosicion;

		for (i = 0; i < msglen; i++) {
			consoleCore.BufSalida[p++] = (byte) input.charAt(i);
		}

		System.out.println("#reqSND:<" + p + ">");
		showBufferContent(p);

		// The destination is reset to the license broadcast address before every send.
		socketClient.serverAddress = new String(ConsoleCore.License.LicenseBroadcastAddress);

		socketClient.send(consoleCore.BufSalida, p);
	
		/* habilita recepcion de mensaje CONFIRMACION PENDIENTE de parte del interno destino */
		beginWFC(destnumber);

	}

	/**
	 * Records which destination a confirmation is expected from. bEnableWFC stays true until
	 * abortWFC or endofWFC.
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
	 * Unlike abortWFC, this also runs processConfirmacionPerdida after clearing the flag.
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

		// Centres the frame on the screen of its graphics configuration, or aligns it to the left
		// or top edge when that screen is smaller. The top is kept below the top inset. Then x
		// moves 200 right and y 27 up, so y can end above the inset. A 1920x1080 screen at 0,0
		// with an 800x600 frame gives 560,240 and then 760,213.
		Point point = new Point();

		int CENTERLESS = -200;
		int DECKEDLESS = 27;

		JFrame frame = getFrame();
		GraphicsConfiguration config = frame.getGraphicsConfiguration();

		Rectangle gcBounds = config.getBounds();
		Insets osInsets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());

		Rectangle bounds = new Rectangle((int) (gcBounds.x), (int) (gcBounds.y), (int) (gcBounds.width), (int) (gcBounds.height));

		int x = bounds.x;
		int y = bounds.y;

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

		// Missing or empty preferences take the defaults and are written back, so later reads see
		// numbers. A non-numeric value throws NumberFormatException; the catch then skips moving,
		// sizing and showing the frame.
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

			// Computed every time, even when both coordinates are stored, and it depends on the
			// frame's current size.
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
			ConsoleCore.TraceInfo.trace(3, "#updTPS:<" + ConsoleCore.ui_preferences.widthTablePane + "|" + ConsoleCore.ui_preferences.heightTablePane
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
	
	public void updateTablePaneContents() {

		System.out.println("<updateTablePaneContents>");
		/* actualiza vista */
		ConsoleTablePane module = (ConsoleTablePane) this.demo0;
		String labelText = null;
		int roomNumber = 0;
		for (int i = 0; i < ConsoleCore.guiInternosEnabled; i++) {

			int rowIndexView = i;
			// The view may be sorted, so the view index is converted to a model index first.
			// realRowIndex then gives the element to read.
			int rowIndexModel = module.tableView.convertRowIndexToModel(rowIndexView);
			int realRowIndex = ConsoleCore.infoCore[rowIndexModel].realRowIndex;

			labelText = (String) elementos[realRowIndex].labelText;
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

		int row = 0;
		int internoEquipadoIndex = 0;
		int roomNumber = 0;

		String labelText = null;

		try {
			ConsoleTablePane module = (ConsoleTablePane) this.demo0;

			// row counts shown rows, internoEquipadoIndex counts shown rows whose external number
			// is below 999, and roomNumber walks every element. rootRowIndex is written for every
			// element, so a hidden one gets the index of the next shown row. realRowIndex and
			// tableRowIndex are written at the row index, mapping a shown row back to its element.
			for (row = 0, internoEquipadoIndex = 0, roomNumber = 0; roomNumber < ConsoleCore.INTERNOS_MAX; roomNumber++) {

				// A null label throws here; the catch leaves the rows before it updated and the
				// counters below unset.
				labelText = (String) elementos[roomNumber].labelText;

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
					if (externalRoomNumber < 999) {

						/* establece indice del interno "equipado" */
						ConsoleCore.infoCore[row].tableRowIndex = internoEquipadoIndex;
						internoEquipadoIndex++;
					}

					row++;
				}
			}


			// guiInternosEnabled counts only rows below 999, not every shown row, and
			// updateTablePaneContents loops over that count. nInternosEquipados is refreshed only
			// when unnamed rows are shown, since otherwise the count would skip them.
			ConsoleCore.guiInternosEnabled = internoEquipadoIndex;
			if (ConsoleCore.ui_behaviour.showUnnamedRegisters == true) {
				consoleCore.nInternosEquipados = internoEquipadoIndex;
			}
			
			ConsoleCore.TraceInfo.trace(3, "#updTPV:<row_enabled:" + ConsoleCore.guiInternosEnabled + "|sUR:" + ConsoleCore.ui_behaviour.showUnnamedRegisters
					+ "|pbxEquipped:" + consoleCore.nInternosEquipados + ">");
			
			ConsoleCore.consoleStatus = 80;
			showConsoleStatus();

			// Resizing and showing the frame happen only when isExe is set.
			if (isExe == true) {

				updateTablePaneSize();
			}
		} catch (Exception e) {
			System.out.println("#ex[updTPV]:" + e.getMessage());
		}
	}


	/**
	 * Each capacity code equals 3 + EXTERNOS_MAX + 4 + INTERNOS_MAX, which is the packet length
	 * the status parsers read. For example, 0x27 is 3 + 8 + 4 + 24 = 39. An unknown code leaves
	 * both limits as they were. Arrays already sized from the old limits keep their length.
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

		// Extension statuses follow a 3-value header, EXTERNOS_MAX line statuses and 4 device
		// statuses. With 8 lines and 24 extensions they sit at indexes 15 to 38. A short packet
		// throws inside the loop; the entries before it stay applied and the rest keep their old
		// status.
		int offset = 3 + ConsoleCore.EXTERNOS_MAX + 4;
		int n = ConsoleCore.INTERNOS_MAX;

		int i = 0;

		try {

			int len = paquete.length;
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

	public int getMiInternoStatus() {

		int miInternoStatus = 0;
		int miInternoUnit = consoleCore.miInternoPosicion;

		miInternoStatus = consoleCore.estado_int[miInternoUnit];
		System.out.println("<getMiInterno|"+miInternoUnit+"|Status:"+miInternoStatus+">");

		return miInternoStatus;
	}



	public void updateDeviceBarStatus(int[] paquete) {

		int index = 0;
		// Device zone statuses come right after the line statuses. With 8 lines they are
		// paquete[11] to paquete[14].
		int offset = 3 + ConsoleCore.EXTERNOS_MAX;
		for (index = 0; index < 4; index++) {

			updateDeviceToolBarButtonStatus(index, paquete[index + offset]);
		}

	}

	public void updateDeviceBarButtonStatus(int index, int status) {

		if (ConsoleCore.ConsolePlatform == 1) {
			// no implementado
		}
	}


	public void updateDeviceToolBarButtonStatus(int zona, int estadoCoa) {

		// Statuses 1 and 3 show the transition icon, 0 the idle icon, and any other value the
		// activated one.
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

	public void updateLineBarStatus(int[] paquete) {

		int i = 0;
		int offset = 3;
		try {
			int estado = 0;
			for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++) {
				estado = paquete[i + offset];
				consoleCore.estado_ext[i] = estado;

			}

			// Statuses are stored before this check, so estado_ext stays current even when the bar
			// is hidden.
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
	 * Bit idx of myParking marks a line parked from this console. Statuses 0, 4, 11, 12, 19 and
	 * any unlisted value clear it. Status 3 shows cyan while it is set and blue otherwise. The bit
	 * is subtracted only after testing it, so other bits are never touched.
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
	 * Returns yyyyMMdd with zero padding; month 3, day 5 give "03" and "05". MONTH is zero-based,
	 * hence the + 1.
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

		String dateStr = sAnio + sMes + sDay;

		return dateStr;
	}
	
	private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss");
        // Uses a fixed GMT-03:00 offset, independent of the host zone. The other formatters here
        // use the default zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-03:00"));
        Date date = new Date();
        return dateFormat.format(date);
    }

	private String getDateTimeString() {
		String strDate = new String();
		// Second resolution means two backups in the same second share a name, and the append-mode
		// writer then adds to the existing file.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getTimeString() {
		String strDate = new String();
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		strDate = dateFormat.format(date);
		System.out.println("dts:<"+strDate+">");
		return strDate;

	}

	public boolean requestLicense() {

		boolean bPassValidation = false;

		// Required is forced true here, so the free-use branch below never runs.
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

			// Append mode writes one line per call, flushed and closed before returning.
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

	public void clearMissedCalls() {

		FileWriter fstream = null;

		try {

			String sFileName = resURL + ConsoleCore.MISSEDCALLS_PATHNAME;
			// Opening with append false truncates the file to zero length, creating it if absent.
			fstream = new FileWriter(sFileName, false);
			fstream.flush();
			fstream.close();

			System.out.println("clearMissedCalls");
		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}

	}

	
	/**
	 * Copies the call history line by line into a timestamped file and returns its name. It
	 * returns null when the history is missing, empty or fails to read. An empty history still
	 * leaves an empty backup file. Line endings become the platform separator.
	 */
	public String backupCallHistory() {

		BufferedReader in = null;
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
			BufferedWriter out = new BufferedWriter(fout);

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
		}

		return backupFilename;
		

	}
	
	
	
	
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
		// The file may hold at most 4096 lines, the length of call_reg. A missing file returns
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

			// Same append-one-line pattern as writeToPendientes, on the call history file.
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

}
