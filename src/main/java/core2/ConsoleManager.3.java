package core2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ConsoleManager extends JPanel
{
	public static ConsoleManager consoleManager; //instancia de acceso

	public boolean[] rsp = new boolean[16]; // bits de respuesta

	private ConsoleModule currentDemo = null; // demo actual

	public ConsoleCore consoleCore = new ConsoleCore(); // funciones básicas del núcleo

	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX]; // info elemento

	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX]; // flex

	public ConsoleCore.estados[] prog_internos = new ConsoleCore.estados[ConsoleCore.INTERNOS_MAX]; // programaciones

	private ConsoleSocketClient socketClient;

	public static boolean ignoreSocket = false;

	public Timer timer1; // cada 7 segundos decide cuándo ir a ver el buzón de voz
					// ó los flexibles.

	public boolean notifyOnceOnLine = false; // avisa una vez al conmutar a on-line

	public boolean notifyOnceOffLine = false; // avisa una vez al conmutar a off-line

	public boolean notifyVoiceMail = true; // detección de Voice-mail por timer

	public String remoteUpdateInfo = null; // information for software update

	public JDialog modelessDialog = null; // modeless dialog worker

	private JPopupMenu popup; // menú Popup

	private ConsoleGlassPane glassPane; // base

	private JFrame frame = null; // parent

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

	public void setTimer()
	{
		try
		{
			// The timer is created but not started. startTimer and stopTimer print the error
			// instead of throwing if this was never called.
			timer1 = new Timer(7000, new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					System.out.println(":");
					if ( ConsoleCore.viewEnabled ) {
						afterViewEnabled();
					}
					if ( ConsoleCore.ui_behaviour.setCameraView ) {
						timerForCamera();
					}
					
					// The flag flips on every 7 s tick, so voice mail and flexibles are checked
					// only on every second tick, about every 14 s. With bIsNexoTKX set it is
					// forced back to false after each flip, so they are never checked.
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

					if (ConsoleCore.enableOnOffLineWarnings)
					{
						// notifyOnceOffLine lets the off-line tray message, glass pane and status
						// run once per drop. They repeat only after the on-line branch has cleared
						// the flag.
						if ((ConsoleCore.replyFromLAN == false) && (!notifyOnceOffLine))
						{
							notifyOnceOnLine = false;
							notifyOnceOffLine = true;
							ConsoleCore.lastReplyFromLAN = ConsoleCore.replyFromLAN;
							showMessageOnSystemTray("El sistema está operando en modo off-line", 3);
							setGlassPane(consoleManager, consoleManager.currentDemo);
							setStatus( "Consola en modo off-line" );
						}
						else
						if ((ConsoleCore.lastReplyFromLAN == true) && (!notifyOnceOnLine) && (notifyOnceOffLine == true))
						{
							notifyOnceOnLine = true;
							notifyOnceOffLine = false;
							showMessageOnSystemTray("El sistema está operando en modo on-line", 1);
							removeGlassPane(consoleManager);
							setStatus( "Consola en modo on-line" );
						}
						// The flag is cleared after every tick. If no reply sets it true again
						// before the next tick, that tick takes the off-line branch.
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

	public void checkFlexibles()
	{
		int i, iHayFlexibles = 0;
		
		// Only index 0 is examined, so only the first entry's flexible value decides whether to
		// reload. nro_internos must already be filled by initializeArrays, or this throws.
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

	public static void initializeParameters()
	{
		int i;
		ConsoleCore.parametersUpdated = "0";
		// Fills exactly 40 entries, so paramCore needs at least 40 slots. Each key has the form
		// ConsoleConfig.Parameter.<i>.Value, with value "0".
		for (i = 0; i < 40; i++)
		{
			ConsoleCore.paramCore[i] = new ConsoleCore.parameters();
			ConsoleCore.paramCore[i].keyText = "ConsoleConfig.Parameter." + String.valueOf(i) + ".Value";
			ConsoleCore.paramCore[i].valueText = "0";
		}
	}

	public void initializeArrays()
	{
		int i;
		consoleCore.nro_callerid = new String("");
		consoleCore.quien_callerid = new String("");

		for (i = 0; i < 16; i++)
		{
			rsp[i] = false;
		}
		// infoCore must hold at least INTERNOS_MAX entries, as it is filled alongside the instance
		// arrays.
		for (i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
		{
			nro_internos[i] = consoleCore.new base_flexibles();
			elementos[i] = consoleCore.new elements();
			ConsoleCore.infoCore[i] = consoleCore.new elements(); // info core
			prog_internos[i] = consoleCore.new estados();
		}
		// Fills exactly 500 address book slots with placeholder names Nombre0 to Nombre499 and
		// empty numbers.
		for (i = 0; i < 500; i++)
		{
			consoleCore.Agenda[i] = consoleCore.new address_book();
			consoleCore.Agenda[i].nombre = "Nombre" + String.valueOf(i);
			consoleCore.Agenda[i].numero = "";
		}
		
		consoleCore.bMustRequestAgenda = false;
		consoleCore.bAgendaGeneralNotFound = true;
		consoleCore.bAgendaIndividualNotFound = true;

		consoleCore.nPendientes = 0; // registro pendientes
		consoleCore.nRegistroLLamadas = 0; // index registro llamadas

		consoleCore.bHistoryOverflowAlert = false; // aviso visual
		consoleCore.nInternosEquipados = 0;
	}

	public void createSocketClient()
	{
		// This value only appears in the trace line.
		boolean bSocketLayer = ConsoleCore.ui_behaviour.setProxyServerOnStartup;
		socketClient = new ConsoleSocketClient(this);
		socketClient.start();
		ConsoleCore.TraceInfo.trace(3, "#setCLT:<started|NPS:"+bSocketLayer+"|NLS:"+ConsoleCore.License.LicenseServerAddress+">");
	}

	public static String getErrorText(int nroError)
	{
		String errorStr;

		switch (nroError)
		{
		case 1:
			errorStr = "Error no especificado";
			break;
		case 2:
			errorStr = "No more handles";
			break;
		case 3:
			errorStr = "No more callbacks";
			break;
		case 4:
			errorStr = "Argument cannot be null";
			break;
		case 5:
			errorStr = "Argument not valid";
			break;
		case 6:
			errorStr = "Index out of bounds";
			break;
		case 7:
			errorStr = "Argument cannot be zero";
			break;
		case 8:
			errorStr = "Cannot get item";
			break;
		case 9:
			errorStr = "Cannot get selection";
			break;
		case 10:
			errorStr = "Imposible crear el socket.\nPuede existir otra instancia\nactiva de esta aplicación o\nestá desconectado de la red.\n";
			break;
		case 11:
			errorStr = "Cannot get item height";
			break;
		case 12:
			errorStr = "Cannot get text";
			break;
		case 13:
			errorStr = "Cannot set text";
			break;
		case 14:
			errorStr = "Item not added";
			break;
		case 15:
			errorStr = "Item not removed";
			break;
		case 16:
			errorStr = "Server IP no reconocido";
			break;
		case 17:
			errorStr = "Error de comunicación\nError socket transmitiendo datos";
			break;
		case 18:
			errorStr = "No se puede hallar el archivo especificado";
			break;
		case 19:
			errorStr = "No se puede hallar el archivo de configuración:\ninternos.props\n\n";
			break;
		case 20:
			errorStr = "No se puede hallar el archivo de parámetros.\nReconfigure sus opciones desde la solapa\n<Config> para esta actualización o ingrese\nal modo config off-line desde el inicio.\n";
			break;
		case 21:
			errorStr = "No se puede hallar el archivo de agenda";
			break;
		case 22:
			errorStr = "No se puede hallar el archivo de recursos";
			break;
		case 23:
			errorStr = "El número o la configuración\ndel interno no es válida.";
			break;
		case 24:
			errorStr = "Imposible establecer la conexión a Internet";
			break;
		case 25:
			errorStr = "La dirección URL no es válida";
			break;
		case 26:
			errorStr = "Falla la transferencia de datos a través de Internet";
			break;
		case 27:
			errorStr = "No se puede hallar el archivo de preferencias";
			break;
		case 28:
			errorStr = "No se puede escribir el archivo de preferencias";
			break;
		case 29:
			errorStr = "Imposible cargar biblioteca de funciones";
			break;
		case 32:
			errorStr = "Funcionalidad no implementada en esta plataforma";
			break;
		case 33:
			errorStr = "Falla la ejecución de un proceso (runnable)";
			break;
		case 34:
			errorStr = "Imposible acceder a la red de área local (LAN)";
			break;
		case 35:
			errorStr = "Imposible acceder a la placa de red\nZentra Ethernet & Publicity (NEP)\nó al servidor interfase de red\nZentra Proxy Server (NPS).\n\nVerificar las conexiones de red\ny la configuración del firewall:\ndebe estar habilitado el puerto 1919\n";
			break;
		case 36:
			errorStr = "No hay licencia disponible para esta terminal";
			break;
		case 37:
			errorStr = "No hay servidor de licencias disponible";
			break;
		case 38:
			errorStr = "Se detectó otra instancia\nde esta aplicación: Zentra ConsolaVirtual\nu otro componente de software\nque utiliza el mismo socket.\n\nSi el NPS está activo en este equipo\nconfigure su dirección IP como estática,\ningresando en modo off-line.\n\nVerifique los procesos en ejecución\ndesde el Administrador de tareas\ndel sistema operativo.\n";
			break;
		case 39:
			errorStr = "La central detectada: Zentra Tekna 12.96,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case 40:
			errorStr = "La central detectada: Zentra SLX 24 | Selenia 8.24,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case 41:
			errorStr = "VoiceMail (hard exception):\n";
			break;
		case 42:
			errorStr = "Imposible acceder a los servicios\nde red en este equipo.\nVerifique el dispositivo de red\ny las conexiones asociadas.";
			break;
		case 43:
			errorStr = "La central detectada: Zentra AVIU 4.12,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case 44:
			errorStr = "La central detectada: desconocida,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case 45:
			errorStr = "Esta opción de configuración\nestá disponible sólo en línea.\n";
			break;
		case 46:
			errorStr = "La central detectada: Zentra CIO 144,\nno coincide con la central configurada.\nIngresar en modo config off-line\npara cambiar el sistema PBX.\n";
			break;
		case 50:
			errorStr = "No se encuentra el recurso\ncorrespondiente al parámetro\nde configuración indicado.\n\nVerificar la versión del archivo\nde recursos instalado:\nconsole.properties (bundle).\n";
			break;
		// 123 and 138 repeat the texts of 23 and 38 with <br/> in place of \n, for HTML-rendered
		// labels.
		case 123:
			errorStr = "El número o la configuración<br/>del interno no es válida.<br/><br/>";
			break;
		case 138:
			errorStr = "Se detectó otra instancia<br/>de esta aplicación: Zentra ConsolaVirtual<br/>u otro componente de software<br/>que utiliza el mismo socket.<br/><br/>Si el NPS está activo en este equipo<br/>configure su dirección IP como estática,<br/>ingresando en modo off-line.<br/><br/>Verifique los procesos en ejecución<br/>desde el Administrador de tareas<br/>del sistema operativo.<br/>";
			break;
		// Codes with no case (for example 30, 31, 47 to 49) fall here.
		default:
			errorStr = "Error no reconocido";
		}
		return errorStr;
	}

	public void actionOnActivity(int errorCode)
	{
		System.out.println("##actionOnActivity");
		switch (errorCode)
		{
		case 39:
		// Only these two PBX-mismatch codes silence the socket and stop the 7 s timer. The other
		// mismatch codes (40, 44, 46) only show the dialog.
		case 43:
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

	public void showErrorDialog(int errorCode)
	{
		String errorStr;
		try
		{
			// This changes the look and feel for the whole application, not only this dialog.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// This runs before the dialog, so the timer is already stopped while the blocking
			// message is on screen.
			actionOnActivity(errorCode);
			errorStr = getErrorText(errorCode) + "\n[ErrorCode:" + errorCode + "]\n";
			// errorExt must not be null. Otherwise isEmpty throws, the catch skips the dialog, and
			// recoveryMode is still set below.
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
		// This runs even when building or showing the dialog failed, since it sits outside the
		// try.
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

	public void showErrorMessageDialog(int errorCode, String extCode)
	{
		String errorStr;
		// extCode is joined directly after the text with no separator, so callers supply any
		// leading newline.
		errorStr = getErrorText(errorCode) + extCode + "\n[ErrorCode:" + errorCode + "]\n";
		JOptionPane.showMessageDialog(getDemoPanel(), errorStr, getString("ConsoleManager.ErrorDialog.Title"),
				JOptionPane.ERROR_MESSAGE);
	}

	public void this_mousePressed(MouseEvent e)
	{
		ConsoleCore.TraceInfo.trace(16, "this_mousePressed");
		showPopupMenu(e);
	}

	public void this_mouseReleased(MouseEvent e)
	{
		ConsoleCore.TraceInfo.trace(16, "this_mouseReleased");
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

	private void showPopupMenu(MouseEvent e)
	{
		// The popup trigger comes on press on some platforms and on release on others, which is
		// why both mouse handlers call this. popup must already be built by loadPopupMenuFrame.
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
		Point centerPt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

		Rectangle maxBound = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		// Only the top-left is clamped to the usable area. For example, center x 960 and width
		// 2000 gives -40, which is raised to maxBound.x. A window larger than the screen can still
		// run past the right or bottom edge.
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

	public void startModelessDialog(String title, String info)
	{
		// This replaces any earlier dialog reference, so stopModelessDialog only reaches the
		// latest one.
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
		modelessDialog.setLocationRelativeTo(frame);
		modelessDialog.setVisible(true);
	}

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
			// The rebuilt content has no Close button. The dialog then closes only through
			// stopModelessDialog or its window frame.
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

	public void updateApplicationSoftwareInformation(ConsoleAuthorizationManager consoleAuthorizationManager)
	{
		remoteUpdateInfo = new String();
		remoteUpdateInfo = "<html>" + "<br>" + "Actualización disponible (ZentraServer)" + "<br>" + "Versión: "
				+ consoleAuthorizationManager.remoteVersion + "<br>" + "Build: " + consoleAuthorizationManager.remoteBuild
				+ "<br><br>" + "Pulse <b>Aceptar</b> para comenzar el proceso." + "<br>";
		// The text above is always rebuilt. The remote version and build are stored only when the
		// manager reports them available.
		if (consoleAuthorizationManager.remoteInfoAvailable)
		{
			System.out.println("remoteInfoAvailable");
			ConsoleCore.Version.RemoteVersion = consoleAuthorizationManager.remoteVersion;
			ConsoleCore.Version.RemoteBuild = consoleAuthorizationManager.remoteBuild;
		}
	}

	public void execute()
	{
		// Creation is deferred to the event dispatch thread. The static consoleManager must be
		// assigned by then.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new ConsoleAuthorizationManager(consoleManager);
			}
		});
	}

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
		// The "Buscando actualización..." placeholder is shown unless creating the manager above
		// replaced remoteUpdateInfo first.
		dnSubPanel.add(new JLabel(remoteUpdateInfo));
		mainPanel.add(upSubPanel);
		mainPanel.add(dnSubPanel);
		Object message[] = new Object[1];
		message[0] = (Object) mainPanel;
		String[] options = {
				"Aceptar",
				"Cancelar" };
		int resultado = JOptionPane.showOptionDialog(getDemoPanel(), message, "Actualización de software",
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		switch (resultado)
		{
		// With custom options, the result is the option's index: 0 (Aceptar) equals YES_OPTION and
		// 1 (Cancelar) equals NO_OPTION. Closing the window gives CLOSED_OPTION, which does
		// nothing.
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
		ConsoleDialogPlatform dialog = new ConsoleDialogPlatform(getFrame());
		centerDialog(dialog);
		dialog.setVisible(true);
		// The flag is set only once setVisible returns.
		ConsoleCore.bPlatformDialogVisible = true;
	}

	public void showParametersDialog()
	{
		setParametersDialog();
		ConsoleDialogParameters dialog = new ConsoleDialogParameters(getFrame());
		centerDialog(dialog);
		dialog.setVisible(true);
		// The flag is set only once setVisible returns.
		ConsoleCore.bParametersDialogVisible = true;
	}

	public void showAboutDialog()
	{
		// The event is unused. A new about box is created only while aboutBox is null.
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

	public void debugFunctionTest06()
	{
		//
		// for debug purpose only
		//
		String dateAndTime = getDateTime();
		// getDateTime must return at least 19 characters, or substring throws.
		String date = dateAndTime.substring(0, 10);
		String time = dateAndTime.substring(11, 19);
		System.out.println("|"+date+"|"+time+"|");
	}
	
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
		// Nothing is overlaid until the view is enabled.
		if (ConsoleCore.viewEnabled) {
			try
			{
				glassPane = new ConsoleGlassPane();
				// Adding the module to the glass pane removes it from its current parent, as AWT
				// allows a component only one parent.
				glassPane.add( module );
				
				int x = 0;
				int y = 0;
				int width  = getWidth();
				int height = getHeight();
				// This sets the bounds of this panel from its own size, not of cm. The glass pane
				// is sized to cm afterwards.
				setBounds( x, y, width, height );
				ConsoleCore.TraceInfo.trace(3, "#glassPane:|x="+x+"|y="+y+"|w="+width+"|h="+height+"|");
				// Index 0 puts the glass pane first in cm's child order, which Swing paints on top
				// of its siblings.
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
	}
}
