package core2;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class ConsoleManager extends JPanel
{

	public static ConsoleManager consoleManager = null;
	public ConsoleCore consoleCore = new ConsoleCore();
	/**
	 * Slots start as null and must be filled before PropsConfig reads or writes names.
	 */
	public ConsoleCore.elements[] elementos = new ConsoleCore.elements[ConsoleCore.INTERNOS_MAX];
	public ConsoleCore.base_flexibles[] nro_internos = new ConsoleCore.base_flexibles[ConsoleCore.INTERNOS_MAX];
	public int consoleStatus = 0;
	public static String resURL = new String();
	private JDialog aboutBox = null;

	public class PropsConfig
	{
		/**
		 * The path is fixed when the object is built, so resURL must be set before a PropsConfig
		 * is created.
		 */
		String propFilename = ConsoleManager.resURL + "user/internos.props";
		private ConsoleManager consoleManager = null;
		private int errorCode = 0;

		public PropsConfig(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
		}

		/**
		 * This constructor leaves consoleManager null, so methods that reach elementos need the
		 * other constructor.
		 */
		public PropsConfig(ConsoleCore consoleCore)
		{
			this.consoleManager = null;
		}

		/**
		 * A file that exists but cannot be opened also reports false. The failure is only logged.
		 */
		public boolean existProps()
		{
			FileInputStream fi;
			boolean it_exists = false;
			try
			{
				fi = new FileInputStream(propFilename);
				if (fi != null)
					it_exists = true;
				fi.close();
			} catch (Exception e)
			{
				System.out.println("e(ePROPS):|" + e.getMessage() + "|");
			}

			return (it_exists);
		}

		public void updateProps()
		{
			try
			{
				int j = 0;
				String number = new String();
				SortedProperties newProperties = new SortedProperties();
				newProperties.put("MiInterno.Numero", String.valueOf(consoleCore.miInternoFlexible));
				newProperties.put("MiInterno.Config.Atendidos", String.valueOf(consoleCore.miInternoAtendidos));
				newProperties.put("MiInterno.Config.Updated", String.valueOf(consoleCore.miInternoUpdated));
				for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
				{

					// Properties rejects a null value. A null labelText throws here, the exception
					// is caught below, and nothing is stored.
					newProperties
					  .put("Interno." + String.valueOf(i) + ".Nombre", consoleManager.elementos[i].labelText);
					String internoArea = "Interno." + String.valueOf(i) + ".Area";
					// An absent area is left out of the file, so readProps reads it back as null.
					if (consoleManager.elementos[i].areaText != null)
						newProperties.put(internoArea, consoleManager.elementos[i].areaText);
				}
				newProperties.list(System.out);
				newProperties.store(new FileOutputStream(propFilename), "ConsoleManager.Properties");
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}

		public void readProps()
		{
			int j = 0;
			String number = new String();
			Properties properties = new Properties();
			try
			{
				/* Trace */
				ConsoleCore.TraceInfo.trace(5, "#getCFG:|" + propFilename + "|");

				properties.load(new FileInputStream(propFilename));
				consoleCore.miInternoFlexible = new Integer(properties.getProperty("MiInterno.Numero"));
				consoleCore.miInternoAtendidos = new Integer(properties.getProperty("MiInterno.Config.Atendidos"));
				consoleCore.miInternoUpdated = new Integer(properties.getProperty("MiInterno.Config.Updated"));
				// The stored value 0 selects core parameters 1 and the stored value 1 selects core
				// parameters 0. Values 2 to 4 pass through unchanged, and any other value falls
				// back to 0.
				switch (consoleCore.miInternoUpdated)
				{
					case 0:
						setCoreParameters(1);
						break;
					case 1:
						setCoreParameters(0);
						break;
					case 2:
						setCoreParameters(2);
						break;
					case 3:
						setCoreParameters(3);
						break;
					case 4:
						setCoreParameters(4);
						break;
					default:
						setCoreParameters(0);
						break;
				}
				for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
				{
					String internoNombre = "Interno." + String.valueOf(i) + ".Nombre";
					consoleManager.elementos[i].labelText = properties.getProperty(internoNombre);

					String internoArea = "Interno." + String.valueOf(i) + ".Area";
					consoleManager.elementos[i].areaText = properties.getProperty(internoArea);

				}
			} catch (FileNotFoundException e)
			{

				// A missing internos.props file is fatal: after the dialog, the process exits with
				// status 19.
				errorCode = 19;
				System.err.println(getErrorText(errorCode));
				consoleManager.showErrorDialog(errorCode);
				System.exit(errorCode);
			} catch (NumberFormatException e)
			{
				System.err.println("readProps(NumberFormatExceptionCM):|" + e.getMessage() + "|");
				consoleCore.miInternoFlexible = 100;
			} catch (Exception e)
			{
				System.err.println("#readProps(ExceptionCM):|" + e.getMessage() + "|");
			}

		}

		public void writeProps()
		{
			int j = 0;
			String number = new String();
			try
			{
				SortedProperties newProperties = new SortedProperties();
				newProperties.put("MiInterno.Numero", "515");
				newProperties.put("MiInterno.Config.Atendidos", "1");
				newProperties.put("MiInterno.Config.Updated", "1");
				// This always writes 96 names and no areas, whatever INTERNOS_MAX is. With Updated
				// set to "1", getPBXConfigured reports "96 internos máx.".
				for ( int i = 0; i < 96; i++)
					newProperties.put("Interno." + String.valueOf(i) + ".Nombre", "");
				newProperties.store(new FileOutputStream(propFilename), "ConsoleManager.Properties");
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

	public static class ParamConfig
	{
		String paramFilename = ConsoleManager.resURL + "user/parameters.props";
		private ConsoleManager consoleManager = null;
		private int errorCode = 0;

		public ParamConfig(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
		}

		public boolean existParam()
		{
			FileInputStream fiParam;
			boolean it_exists = false;
			try
			{
				fiParam = new FileInputStream(paramFilename);
				if (fiParam != null)
					it_exists = true;
				fiParam.close();
			} catch (Exception e)
			{
				System.out.println(e);
			}
			return (it_exists);
		}

		public void readParam()
		{
			// The status is raised before the file is read, so it is shown even when reading
			// fails.
			ConsoleCore.consoleStatus = 1;
			s_showConsoleStatus();
			try
			{
				int j = 0;
				String number = new String();
				String valueText = new String();
				Properties properties = new Properties();
				/* Trace */
				ConsoleCore.TraceInfo.trace(5, "#getPRM:|" + paramFilename + "|");

				// The parameter file is read for the first 40 paramCore entries, so paramCore
				// needs at least 40.
				properties.load(new FileInputStream(paramFilename));
				ConsoleCore.parametersUpdated = properties
				  .getProperty("ConsoleConfig.Parameters.Values.Updated");
				for ( int i = 0; i < 40; i++)
				{
					String parameterKey = new String();
					String parameterKeyValue = new String();
					parameterKey = ConsoleCore.paramCore[i].keyText;
					parameterKeyValue = properties.getProperty(parameterKey);
					// A key missing from the file defaults to "0". A key present with an empty
					// value, as writeParam writes it, stays "".
					if (parameterKeyValue == null)
						parameterKeyValue = "0";

					ConsoleCore.paramCore[i].valueText = parameterKeyValue;

				}
				/* verbose info */
				if (ConsoleCore.debugger.debugReadParam)
				{
					properties.list(System.out);
				}
			} catch (Exception e)
			{
				// Unlike a missing internos.props, a failed parameter read shows error 20 but does
				// not exit.
				errorCode = 20;
				System.err.println(getErrorText(errorCode) + "|" + e.getMessage() + "|");
				if (consoleManager != null)
					ConsoleCore.showErrorDialog(errorCode);
				else

					ConsoleCore.showErrorDialog(errorCode);

			}

		}

		public void writeParam()
		{
			int j = 0;
			String number = new String();
			try
			{
				Properties newProperties = new SortedProperties();
				newProperties.put("ConsoleConfig.Parameters.Values.Updated", "1");
				for ( int i = 0; i < 40; i++)
				{
					String pKey = new String();
					pKey = ConsoleCore.paramCore[i].keyText;

					newProperties.put(pKey, "");
				}
				newProperties.store(new FileOutputStream(paramFilename), "ConsoleManager.Parameters");
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}

		public void updateParam()
		{
			try
			{
				int j = 0;
				String number = new String();
				SortedProperties newCoreProperties = new SortedProperties();

				// If the file lacked the Updated key, parametersUpdated is null here. The put then
				// throws and the file is not rewritten.
				newCoreProperties.put("ConsoleConfig.Parameters.Values.Updated", ConsoleCore.parametersUpdated);
				for ( int i = 0; i < 40; i++)
				{
					String pKey = new String();
					String pKeyValue = new String();
					pKey = ConsoleCore.paramCore[i].keyText;
					pKeyValue = ConsoleCore.paramCore[i].valueText;
					newCoreProperties.put(pKey, pKeyValue);
				}
				newCoreProperties.store(new FileOutputStream(paramFilename), "ConsoleManager.Parameters");
			} catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

	@SuppressWarnings ("rawtypes")
	public static class SortedProperties extends Properties
	{
		static final long serialVersionUID = 1L;

		public SortedProperties()
		{}

		public SortedProperties(Properties properties)
		{
			super(properties);
		}

		/**
		* Returns the keys in sorted order.
		*/
		@SuppressWarnings (
		{ "unchecked" })
		public synchronized Enumeration keys()
		{
			Enumeration keysEnum = super.keys();
			Vector keyList = new Vector();
			while (keysEnum.hasMoreElements())
			{
				keyList.add(keysEnum.nextElement());
			}
			// Keys sort as plain Strings, so "Interno.10" comes before "Interno.2". Every key must
			// be a String for the sort to succeed.
			Collections.sort(keyList);
			return keyList.elements();
		}
	}

	public static class DateTimeInfo
	{
		String date;
		String time;
	}

	public static DateTimeInfo getDateTimeInfo()
	{
		DateTimeInfo date_info = new DateTimeInfo();
		// With no static consoleManager set, both fields come back empty.
		if (consoleManager != null)
		{
			// getDateTime() must return at least 19 characters. The date is taken from characters
			// 0-9 and the time from characters 11-18.
			date_info.date = consoleManager.getDateTime().substring(0, 10);
			date_info.time = consoleManager.getDateTime().substring(11, 19);
		} else
		{
			date_info.date = "";
			date_info.time = "";
		}
		System.out.println("|" + date_info.date + "|" + date_info.time + "|");
		return date_info;
	}

	public static void getJavaVersion()
	{
		String[] params = new String[]
		{
		  "cmd /C'java -fullversion'" };
		Process process = null;
		Runtime r = Runtime.getRuntime();
		try
		{
			process = r.exec(params);
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ( (line = br.readLine()) != null)
			{
				System.out.println(line);
			}
			// This reads only standard output, and then blocks until the process ends.
			process.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String getPBXDetected()
	{
		// The checks run in order and each match overwrites the last, so when several flags are
		// set the last one wins. With no flag set, the result is "".
		String PBX = "";
		if ( (ConsoleCore.bIsNexoTKX) )
		{
			PBX = "Nexo CIO 144";
		}
		if ( (ConsoleCore.bIsNexoSLX) )
		{
			PBX = "Nexo SLX 24";
		}
		if ( (ConsoleCore.bIsTekna) )
		{
			PBX = "Nexo Tekna";
		}
		if ( (ConsoleCore.bIsSelenia) )
		{
			PBX = "Nexo SLX 24|Selenia 8.24";
		}
		if ( (ConsoleCore.bIsNexo412) )
		{
			PBX = "Nexo Aviu 4.12";
		}
		return PBX;
	}

	/**
	 * Dialog rows 3, 9 and 16 are not filled here.
	 */
	public void setParametersDialog()
	{

		ConsoleDialogParameters.setConfigParameterValue( 0, String
		  .valueOf(consoleCore.miInternoFlexible));
		ConsoleDialogParameters.setConfigParameterValue( 1, String
		  .valueOf(consoleCore.miInternoBase));
		ConsoleDialogParameters.setConfigParameterValue( 2, String
		  .valueOf(consoleCore.miInternoPosicion));
		ConsoleDialogParameters.setConfigParameterValue( 4, getPBXDetected());
		ConsoleDialogParameters.setConfigParameterValue( 5, String.format("%d internos",
		  consoleCore.nInternosEquipados));
		ConsoleDialogParameters.setConfigParameterValue( 6, ConsoleCore.PBX.pbxTime);
		ConsoleDialogParameters.setConfigParameterValue( 7, ConsoleCore.PBX.pbxDate);
		ConsoleDialogParameters.setConfigParameterValue( 8, ConsoleCore.PBX.pbxVersion);
		ConsoleDialogParameters.setConfigParameterValue(10, getPBXConfigured());
		ConsoleDialogParameters.setConfigParameterValue(11, ConsoleCore.License.LicenseCoreBuilding);
		ConsoleDialogParameters.setConfigParameterValue(12, ConsoleCore.License.LicenseType);
		ConsoleDialogParameters.setConfigParameterValue(13, getCNXStartedAs());
		ConsoleDialogParameters.setConfigParameterValue(14, String
		  .valueOf(ConsoleCore.ConsoleElapsedTime));
		ConsoleDialogParameters.setConfigParameterValue(15,
		  ConsoleCore.License.LicenseBroadcastAddress);
		ConsoleDialogParameters.setConfigParameterValue(17, ConsoleCore.License.LicenseMACaddress);
		ConsoleDialogParameters.setConfigParameterValue(18, ConsoleCore.License.LicenseInfo);
		ConsoleDialogParameters.setConfigParameterValue(19,
		  ConsoleCore.License.LicenseServerAddress);
		ConsoleDialogParameters.setConfigParameterValue(20, ConsoleCore.License.LicenseTimeout);
		ConsoleDialogParameters.setConfigParameterValue(21, ConsoleCore.License.LicensePack);
	}

	/**
	 * This reads the same miInternoUpdated as readProps. Cases 0 and 4 both report 24, and unknown
	 * values keep "PBX desconocida.".
	 */
	public String getPBXConfigured()
	{
		String PBXDetected = "PBX desconocida.";
		switch (consoleCore.miInternoUpdated)
		{
			case 0:
				PBXDetected = "24 internos máx.";
				break;

			case 1:
				PBXDetected = "96 internos máx.";
				break;

			case 2:
				PBXDetected = "12 internos máx.";
				break;

			case 3:
				PBXDetected = "144 internos máx.";
				break;

			case 4:
				PBXDetected = "24 internos máx.";
				break;

			default:
				break;

		}
		return PBXDetected;
	}

	public String getCNXStartedAs()
	{
		String cnxType = "Applet";
		if (!isApplet())
			cnxType = "Application";
		return cnxType;
	}

	/**
	 * This uses the default screen size and the dialog's current size, so size the dialog first.
	 * For example, a 1920x1080 screen and a 400x300 dialog give a location of (760, 390).
	 */
	public static void centerDialog(Window dialog)
	{
		Dimension d = dialog.getSize();
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation(s.width / 2 - d.width / 2, s.height / 2 - d.height / 2);
	}

	class AboutPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;
		ImageIcon aboutimage = null;
		ConsoleManager consoleManager = null;

		public AboutPanel(ConsoleManager consoleManager)
		{
			this.consoleManager = consoleManager;
			aboutimage = this.consoleManager.createImageIcon("about/about.jpg", "AboutBox.accessible_description");
			// Because the panel is not opaque, its background is not filled, so the icon painted
			// in paint() stays visible.
			setOpaque(false);
		}

		public void paint(Graphics g)
		{
			// The icon is drawn before super.paint so that child components appear on top of it.
			aboutimage.paintIcon(this, g, 0, 0);
			super.paint(g);
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(aboutimage.getIconWidth(), aboutimage.getIconHeight());
		}
	}

	class AboutAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		ConsoleManager consoleManager = null;

		protected AboutAction(ConsoleManager consoleManager)
		{
			super("AboutAction");
			this.consoleManager = consoleManager;
		}

		/**
		* Action: Handle about menu item.
		*/
		public void actionPerformed(ActionEvent e)
		{
			// A new about box is created only while aboutBox is null.
			if (aboutBox == null)
			{
				new ConsoleAppAbout(consoleManager);
			}
		}
	}

	class InfoCameraAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		/**
		* Info Camera Server
		*/
		ConsoleManager consoleManager = null;

		protected InfoCameraAction(ConsoleManager consoleManager)
		{
			super("InfoCameraAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			System.out.println("#InfoCameraAction");
			consoleManager.viewCamera();
		}
	}

	class InfoVoiceMailAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		/**
		* Info VoiceMail Server
		*/
		ConsoleManager consoleManager = null;

		protected InfoVoiceMailAction(ConsoleManager consoleManager)
		{
			super("InfoVoiceMailAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			System.out.println("#InfoVoiceMailAction");
			consoleManager.invokeVoiceMail();
		}
	}

	class MultiScreenAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		static final int ALL_SCREENS = -1;
		int screen;

		/**
		* MultiScreenAction
		* @param screen screen number, or ALL_SCREENS
		*/
		protected MultiScreenAction(ConsoleManager consoleManager, int screen)
		{
			super("MultiScreenAction");
			this.screen = screen;
		}

		/**
		* Action: Start applications on given screen(s).
		*/
		public void actionPerformed(ActionEvent e)
		{
			GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			// ALL_SCREENS (-1) opens one ConsoleManager per screen device. Any other value must be
			// a valid device index.
			if (this.screen == ALL_SCREENS)
			{
				for ( int i = 0; i < devices.length; i++)
					new ConsoleManager(null, devices[i].getDefaultConfiguration());
			} else
			{
				new ConsoleManager(null, devices[this.screen].getDefaultConfiguration());
			}
		}
	}

	class MinimizeAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		ConsoleManager consoleManager = null;

		protected MinimizeAction(ConsoleManager consoleManager)
		{
			super("MinimizeAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			getFrame().setExtendedState(java.awt.Frame.ICONIFIED);
		}
	}

	class ExitAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		ConsoleManager consoleManager = null;

		protected ExitAction(ConsoleManager consoleManager)
		{
			super("ExitAction");
			this.consoleManager = consoleManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			// This exits immediately and does not store props or parameters.
			System.exit(0);
		}
	}

	class SortHashtable
	{
		/**
		 * The table lives as long as this object, so repeated putValues calls accumulate entries.
		 */
		Hashtable<Integer, Integer> hash = new Hashtable<Integer, Integer>();
		Vector<Integer> vec = new Vector<Integer>();

		void putValues(ConsoleManager cm)
		{
			int i = 0;
			for ( int j = 0; j < ConsoleCore.INTERNOS_MAX; j++)
			{
				// Only extensions up to 999 are kept. If two slots share a flexible number, the
				// later slot's base overwrites the earlier one.
				if (cm.nro_internos[j].getFlexible() <= 999)
					hash.put(cm.nro_internos[j].getFlexible(), cm.nro_internos[j].getBase());
			}
		}

		/**
		 * Writes the kept extensions into slots 0..n-1 in ascending order. Slots from n upward
		 * keep their old values. For example, flexibles 203, 101 and 1500 give slot 0 = 101, slot
		 * 1 = 203 and sortedInternos = 2.
		 */
		void sortValues(ConsoleManager cm)
		{
			int i = 0;
			try
			{
				int count = 0;
				// This is reset first, so it stays 0 if the loop throws.
				cm.consoleCore.sortedInternos = count;
				Set<Integer> set = hash.keySet();
				Iterator<Integer> itr = set.iterator();
				Vector<Integer> vecrasc = new Vector<Integer>(hash.keySet());
				Collections.sort(vecrasc);
				for (int key : vecrasc)
				{
					cm.nro_internos[i].setFlexible(key);
					cm.nro_internos[i].setBase(hash.get(key));
					i++;
				}
				cm.consoleCore.sortedInternos = i;

			} catch (Exception ex)
			{
				System.out.println("e[sortValues]:" + ex.getMessage());
			}
		}
	}

	class ConsoleContextualMenuFrame extends MouseAdapter
	{
		private ConsoleManager adaptee;

		ConsoleContextualMenuFrame(ConsoleManager adaptee)
		{
			this.adaptee = adaptee;
		}

		public void mousePressed(MouseEvent e)
		{
			adaptee.this_mousePressed(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			adaptee.this_mouseReleased(e);
		}
	}

	/**
	 * Buttons must be created by createToolBarButtons before the icon setters run. Indexes outside
	 * 0-3 are ignored.
	 */
	private JToggleButton[] tbtoolButton = new JToggleButton[4];

	public void setToolBarTransitionButton(int button)
	{
		switch (button)
		{
			case 0:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb021.gif"));
			}
				break;

			case 1:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb022.gif"));
			}
				break;

			case 2:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb023.png"));
			}
				break;

			case 3:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/__tb034.gif"));
			}
				break;

			default:
			{}
				break;
		}
	}

	public void setToolBarActivatedButton(int button)
	{
		switch (button)
		{
			case 0:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb031.gif"));
			}
				break;
			case 1:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb032.gif"));
			}
				break;
			case 2:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb033.png"));
			}
				break;
			case 3:
			{
				tbtoolButton[button].setIcon(createButtonImageIcon("/resources/images/toolbar/tb034.gif"));
			}
				break;
			default:
			{}
				break;
		}
	}

	public void createToolBarButtons()
	{
		int i = 0;
		for (i = 0; i < 4; i++)
			addToolBarButton(i);
	}

	public void createLineBarButtons()
	{
		int i = 0;
		for (i = 0; i < ConsoleCore.EXTERNOS_MAX; i++)
			addLineBarButton(i);
	}

	public void showHotelElements()
	{
		for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
			updateTablePaneElementField(i, 10);
	}

	public void showDemoElements()
	{
		// The rows used here are fixed, so INTERNOS_MAX must be at least 20.
		if (ConsoleCore.ui_behaviour.setHotelOperationMode)
		{
			updateTablePaneElementField(1, 10);
			updateTablePaneElementField(2, 11);
			updateTablePaneElementField(3, 11);
			updateTablePaneElementField(4, 15);
			updateTablePaneElementField(7, 12);
			updateTablePaneElementField(8, 12);
			updateTablePaneElementField(10, 13);
			updateTablePaneElementField(13, 14);
			updateTablePaneElementField(14, 14);
			updateTablePaneElementField(17, 11);
			updateTablePaneElementField(18, 11);
			updateTablePaneElementField(19, 11);
		} else
		{
			updateTablePaneElementField(1, 0);
			updateTablePaneElementField(2, 1);
			updateTablePaneElementField(3, 1);
			updateTablePaneElementField(4, 5);
			updateTablePaneElementField(7, 1);
			updateTablePaneElementField(8, 1);
			updateTablePaneElementField(10, 3);
			updateTablePaneElementField(13, 4);
			updateTablePaneElementField(14, 4);
			updateTablePaneElementField(17, 1);
			updateTablePaneElementField(18, 5);
			updateTablePaneElementField(19, 1);
		}
	}

	public void showDefaultElements()
	{
		for ( int i = 0; i < ConsoleCore.INTERNOS_MAX; i++)
			updateTablePaneElementField(i, 0);
	}

	/**
	 * This only logs the text of every menu item on the current selection path. An empty path logs
	 * nothing.
	 */
	public void getSelectedMenuItem()
	{
		MenuElement[] selectedMenues = MenuSelectionManager.defaultManager().getSelectedPath();
		if (selectedMenues.length == 0)
		{}

		for ( int i = 0; i < selectedMenues.length; i++)
		{
			MenuElement menu = selectedMenues[i];
			Component c = menu.getComponent();

			if (c instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem) c;
				String text = item.getText();
				System.out.println("getSelectedMenuItem:" + text);
			}
		}
	}

}
