package core2;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ConsoleManager extends JPanel 
{
	public boolean responseRequested = false;
	public boolean[] rsp = new boolean[16];
	private ConsoleModule currentDemo = null;
	
	public ConsoleCore consoleCore = new ConsoleCore();
	public ConsoleCore.gui_core guiCore = consoleCore.new gui_core(); 

	public static boolean ignoreSocket = false;

	public boolean allowMissedCalls = false;
	public boolean allowRecentCalls = true;

	public int errorCode = 1;
	private boolean consolePreloadFirstPane = true;

	public static String resURL = new String();
	
	ConsoleModule demo0;
	ConsoleModule demo1;
	ConsoleModule demo2;
	ConsoleModule demo3; 
	ConsoleModule demo4;

	private JMenu infoMenu = null;
	JMenuItem [] infoMenuItem = new JMenuItem[6];

	private ButtonGroup lafMenuGroup = new ButtonGroup();
	private ButtonGroup themesMenuGroup = new ButtonGroup();
	private ButtonGroup modeMenuGroup = new ButtonGroup();
	private ButtonGroup toolTipMenuGroup = new ButtonGroup();
	private ButtonGroup popupMenuGroup = new ButtonGroup();


	class MultiScreenAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		static final int ALL_SCREENS = -1;
		int screen;
	
		protected MultiScreenAction(ConsoleManager consoleManager, int screen) 
		{
			super("MultiScreenAction");
			this.screen = screen;
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			GraphicsDevice [] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			// ALL_SCREENS (-1) opens one ConsoleManager on every screen device. Any other value
			// must be a valid device index.
			if (screen == ALL_SCREENS)
				for (int i = 0; i < gs.length; i++) 
					new ConsoleManager(null, gs[i].getDefaultConfiguration());
			else 
				new ConsoleManager(null, gs[this.screen].getDefaultConfiguration());
		}
	}

	class ChangeThemeAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		DefaultMetalTheme theme;
	
		protected ChangeThemeAction(ConsoleManager m, DefaultMetalTheme theme) 
		{
			super("ChangeTheme");
			this.m = m;
			this.theme = theme;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			MetalLookAndFeel.setCurrentTheme(theme);
			m.updateLookAndFeel();
	   }
	}

	class ActivatePopupMenuAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		JPopupMenu popup;
	
		protected ActivatePopupMenuAction(ConsoleManager m, JPopupMenu popup) 
		{
			super("ActivatePopupMenu");
			this.m = m;
			this.popup = popup;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			// getSize() reads the enclosing ConsoleManager, not m. A popup larger than the panel
			// gets negative offsets.
			Dimension d = getSize();
			Dimension ps = popup.getPreferredSize();
			popup.show(m, (d.width - ps.width)/2, (d.height - ps.height)/2);
	   }
	}
	
	class ChangeLookAndFeelAction extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		ConsoleManager m;
		String laf;
	
		protected ChangeLookAndFeelAction(ConsoleManager m, String laf) 
		{
			super("ChangeTheme");
			this.m = m;
			this.laf = laf;
		}
	
		public void actionPerformed(ActionEvent e) 
		{
			m.setLookAndFeel(laf);
		}
	}

	public JMenuItem createToolTipMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      // Radio items share a ButtonGroup, so only one item in each group is selected at a time.
      toolTipMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      return mi;
   }
	
   public JMenuItem createModeMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      modeMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      return mi;
   }
	
   public JMenuItem createMenuItem(JMenu menu, String textKey,
    String mnemonicKey, String accessibleKey, Action a) 
	{
      JMenuItem mi = menu.add(new JMenuItem(getString(textKey)));
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      // An item built without an action stays visible but disabled.
      if (a == null) 
         mi.setEnabled(false);
      return mi;
   }

   public JMenuItem createGroupMenuItem(JMenu menu, String textKey,
    String mnemonicKey, String accessibleKey, Action a) 
	{
	   // textKey is used as the literal label here. It is not looked up with getString.
	   JMenuItem mi = menu.add(new JMenuItem(textKey));
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(a);
      if (a == null) 
         mi.setEnabled(false);
      return mi;
   }

   public JMenuItem createThemesMenuItem(JMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, DefaultMetalTheme theme) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      themesMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeThemeAction(this, theme));
      return mi;
   }

   public JMenuItem createLafMenuItem(JMenu menu, 
    String textKey, String mnemonicKey, String accessibleKey, String res) 
	{
      JMenuItem mi = (JRadioButtonMenuItem)menu.add(new JRadioButtonMenuItem(getString(textKey)));
      lafMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
      mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeLookAndFeelAction(this, res));
      mi.setEnabled(isAvailableLookAndFeel(res));
      return mi;
   }

	public JMenuItem createMultiscreenMenuItem(JMenu menu, int screen) 
	{
		JMenuItem mi = null;
      if (screen == MultiScreenAction.ALL_SCREENS) 
		{
         mi = menu.add(new JMenuItem(getString("MultiMenu.all_label")));
         mi.setMnemonic(getMnemonic("MultiMenu.all_mnemonic"));
         mi.getAccessibleContext().setAccessibleDescription(getString("MultiMenu.all_accessible_description"));
		} 
		else 
		{
         mi = menu.add(new JMenuItem(getString("MultiMenu.single_label")+" "+screen));
         // VK_0..VK_9 are consecutive, so only screens 0–9 get a digit mnemonic.
         mi.setMnemonic(KeyEvent.VK_0+screen);
          mi.getAccessibleContext().setAccessibleDescription(getString("MultiMenu.single_accessible_description")+" "+screen);
      }
      mi.addActionListener(new MultiScreenAction(this, screen));
      return mi;
   }

   public JPopupMenu createPopupMenu() 
	{
      JPopupMenu popup = new JPopupMenu("JPopupMenu demo");
       
      createPopupMenuItem(popup, "LafMenu.java_label", "LafMenu.java_mnemonic", 
									"LafMenu.java_accessible_description",
			                  "javax.swing.plaf.metal.MetalLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.mac_label", "LafMenu.mac_mnemonic", 
									"LafMenu.mac_accessible_description",
			                  "com.sun.java.swing.plaf.mac.MacLookAndFeel");
		createPopupMenuItem(popup, "LafMenu.motif_label", "LafMenu.motif_mnemonic", 
									"LafMenu.motif_accessible_description",
									"com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.windows_label", "LafMenu.windows_mnemonic", 
									"LafMenu.windows_accessible_description",
									"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.gtk_label", "LafMenu.gtk_mnemonic", 
									"LafMenu.gtk_accessible_description",
									"com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
      createPopupMenuItem(popup, "LafMenu.substance_label", "LafMenu.substance_mnemonic", 
									"LafMenu.substance_accessible_description",
									"org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel");
      
      // Ctrl+Space posts the popup whenever this panel's window has focus. Calling this method
      // again replaces the bound action.
      getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW)
          .put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
               ActionEvent.CTRL_MASK), "postMenuAction");
      getActionMap().put("postMenuAction", new ActivatePopupMenuAction(this, popup));
      return popup;
   }

   public JMenuItem createPopupMenuItem(JPopupMenu menu, String textKey, 
    String mnemonicKey, String accessibleKey, String res) 
	{
      JMenuItem mi = menu.add(new JMenuItem(getString(textKey)));
      popupMenuGroup.add(mi);
      mi.setMnemonic(getMnemonic(mnemonicKey));
	   mi.getAccessibleContext().setAccessibleDescription(getString(accessibleKey));
      mi.addActionListener(new ChangeLookAndFeelAction(this, res));
      mi.setEnabled(isAvailableLookAndFeel(res));
      return mi;
   }

   public void preloadFirstPane() 
	{
		// The sort flag is cleared before the panes are built.
		ConsoleMutableTreeNode.bSorted = false;
		demo0 = addPane(new ConsoleTablePane(this));
		demo1 = addPane(new ConsoleTreePane(this));
		demo2 = addPane(new ConsoleOptionPane(this));
		demo3 = addPane(new ConsoleViewerPane(this));
		demo4 = addPane(new ConsoleLoggerPane(this));

		// The first pane is shown only when preloading is enabled. The other panes are built but
		// not shown.
		if(consolePreloadFirstPane == true)
			setPane(demo0);
	}
	
	public void reloadPane0() 
	{
		// The old table pane is emptied before a fresh one replaces demo0.
		demo0.removeAll();
		demo0 = addPane(new ConsoleTablePane(this));
		updateTablePaneView();
	}
	
	public void loadPane0() 
	{
		currentDemo = demo0;
		setPane(currentDemo);
	}
	
	public void loadPane1() 
	{
		currentDemo = demo1;
		setPane(currentDemo);
	}
	
	public void loadPane2() 
	{
		currentDemo = demo2;
		setPane(currentDemo);
	}
	
	public void loadPane3() 
	{
		currentDemo = demo3;
		setPane(currentDemo);
	}
	
	public void loadPane4() 
	{
		currentDemo = demo4;
		setPane(currentDemo);
	}

	public void showBufferContent(int Length)
	{
		if((ConsoleCore.TraceInfo.dataset == false))
			return;
			
		try
		{
			System.out.printf(">>|");
			for(int ix=0; ix<Length; ++ix)
				System.out.printf("%02X|", consoleCore.toUbyte(consoleCore.BufSalida[ix])); 
			System.out.print("\n");
		}
		catch (Exception e) 
		{
			System.out.println("e(showBufferContent):|" + e.getMessage() + "|");
		}
	}

	public String getGroupName(int group)
	{
		String result = null;
		// This lookup is outside the try block. A null groupNames array or an index outside 0–9
		// throws to the caller.
		String s = ConsoleCore.groupNames[group];
		if(s == null)
			return result;
			
		try
		{
			StringBuffer _sb = new StringBuffer();
			for(int ix=0; ix<s.length(); ++ix)
			{
				char c = s.charAt(ix);
				// Every '&' is dropped, for example "&Ventas" becomes "Ventas".
				if( c != '&' )
					_sb.append( (char)c);
			}
			result = _sb.toString();
		}
		catch (Exception e) 
		{
			System.out.println("#e(getGroupName):" + e.getMessage());
		}
		return result;
	}

	public int loadGroupNames(String filename) throws IOException 
	{
		int ix;
		int n=0;
		try
		{
			// This always replaces the array with 10 slots, even if the file cannot be opened.
			ConsoleCore.groupNames = new String[10];
			LineNumberReader reader = new LineNumberReader( 
												new InputStreamReader(new FileInputStream(filename), "UTF8") );
			for (ix=0; ix<10; ++ix)
			{
				// readLine returns null past the end of the file. A short file leaves null entries
				// but still counts them in n.
				ConsoleCore.groupNames[ix] = reader.readLine( );
				++n;
			}
			reader.close();
			
		}
		catch(Exception ex)
		{
		}
		// Failures are swallowed. A missing file returns 0 and leaves all ten names null.
		return n;	
	}

	public void loadGroupInfo()
	{
		int ix=0;
		try
		{
			// No separator is added, so resURL needs a trailing one.
			String grpFilePath = resURL + "user/" + "grupos.props";
			int grpOccurs = loadGroupNames(grpFilePath);
			String extmsg = "|" + grpFilePath + "|" + grpOccurs + "|";	
			ConsoleCore.TraceInfo.trace(5, "#getGRP:" + extmsg);
		}
		catch(Exception ex)
		{
			System.out.println("#ex[loadGroupInfo]:|" + ex.getMessage() + "|");
		}
	}

	public int getMiInternoReducido()
	{
		int n = 0;
		
		// Integer arithmetic throughout. For example, miInternoFlexible 345 gives 34500/999 = 34,
		// plus the last digit 5, so 39. With bIsNexo412 that becomes 240 + 9 = 249.
		int _2d = consoleCore.miInternoFlexible*100/999;
		int c3 = consoleCore.miInternoFlexible%10;
		
		int miInternoReducido = _2d+c3;
		if(ConsoleCore.bIsNexo412)
		{
			// fixed base of 240 plus the last digit of the reduced number
			miInternoReducido = 240 + miInternoReducido%10;
		}
		if(ConsoleCore.bIsNexoTKX)
		{
		}	
		consoleCore.miInternoReducido = miInternoReducido;
		return miInternoReducido;	
	}

	public static void updateModelessZeroOnLicensing()
	{
		ConsoleCore.updateInfoModelessDialog(0, " CNX: license ");
	}
	
	public static void updateModelessZeroOnLoading(long sz)
	{
		String info = " CNX: started|" + "loading " + ConsoleCore.getNetworkInfo();
	}
	
	public static void updateModelessZeroOnActivating()
	{
		ConsoleCore.updateInfoModelessDialog(0, " CNX: on line   " + ConsoleCore.getNetworkInfo());
	}

	public void waitResponse(boolean check, int secs)
	{
		int n=0;
		try
		{
			// Each pass sleeps 100 ms, so the longest wait is secs × 100 ms, not secs seconds. The
			// loop polls responseRequested, which this method never sets, so another thread has to
			// set it for the wait to end early.
			while( responseRequested==false && n<secs )
			{
				Thread.sleep(100);
				++n;
			}
			ConsoleCore.TraceInfo.trace(12, "#waitResponse<N:" + n + ">\n");
		}
		catch (Exception e) 
		{
			System.out.println("e(waitRSP):|" + e.getMessage() + "|");
		}		
	}	
		
	public void waitRsp(int infoRsp, int secs)
	{
		int n=0;
		try
		{
			// The slot is cleared before polling, so a reply flagged before this call is not
			// counted. infoRsp must be 0–15. A larger index throws, and the exception is caught
			// and printed without any wait.
			rsp[infoRsp] = false;
			// The longest wait is secs × 100 ms. For example, waitRsp(5, 22) gives up after about
			// 2.2 s.
			while((rsp[infoRsp] == false) && (n<secs))
			{
				Thread.sleep(100);
				++n;
			}
			ConsoleCore.TraceInfo.trace(12, "#wtgRSP:<idx:" + infoRsp + "|max:" + secs + "|n=" + n + ">");
		}
		catch (Exception e) 
		{
			System.out.println("#e(waitRsp):|" + e.getMessage() + "|");
		}		
	}	
		
	public boolean validateLicenseInfo()
	{
		boolean retco = false;
		int slots = 0;
		try
		{
			// There are at most 20 polls of 100 ms, about 2 s. The loop stops early once
			// processLicenseInfoStatus reaches 4 or the license is flagged valid. A dot is printed
			// at poll 0 and poll 10.
			while( (consoleCore.processLicenseInfoStatus < 4) && (slots < 20) )
			{
				Thread.sleep(100);
				if((slots%10) == 0)
					System.out.print(".");
				++slots;
				
				if(ConsoleCore.validLicenseInfo == true)
				{
					retco = true;
					break;
				}
			}
			System.out.printf("#proLCS:<slots:%d>\n", slots);
			// This is checked again after the loop because the flag may have been set during the
			// last sleep or after the status reached 4.
			if(ConsoleCore.validLicenseInfo == true)
				retco = true;
		}	
		catch (InterruptedException e) 
		{
			System.out.println("#e(validateLicenseInfo):" + e.getMessage());
		}
		finally
		{
			System.out.println("#ff(validateLicenseInfo)");
		}
		return retco;
	}
	
	public void checkBaseFlexibles()
	{
		try
		{
			System.out.println("#chkBFX");
			Thread.sleep(500);
			requestBaseFlexibles();
			waitRsp(5, 22);
		}
		catch (Exception e) 
		{
			System.err.println("ex[checkBaseFlexibles]:\n" + e.getMessage());
		}
		finally
		{
			// The table is refreshed even if the request or wait failed.
			updateTablePaneView();
		}
	}

	public void loadForm() 
	{
		int ix=0;
		
		try
		{
			if(ConsoleCore.bStartup == true)
				Thread.sleep(1000);
				
			if(ConsoleCore.PBX.pbxType == 2)
			{
				Thread.sleep(500);
				if(ConsoleCore.ui_behaviour.setProxyServerOnStartup == true)
					System.out.println("wait_a_while");
			}
			
			boolean bFlag;
			// There are up to 250 rounds. Each round sends a request, sleeps 100 ms in total, and
			// may spend about 2 s in validateLicenseInfo.
			do
			{
				Thread.sleep(50);
				requestLicenseInfo();
				++ix;

				Thread.sleep(50);
				bFlag = validateLicenseInfo();
				
				System.out.println("#valLIC:<" + ConsoleCore.validLicenseInfo + "|lock:" + bFlag + ">");
			}
			while((ix < 250) && (bFlag == false));

			// Startup never continues without a valid license. The process exits with -2 after the
			// dialog.
			if(ConsoleCore.validLicenseInfo == false)
			{
				System.out.println("Terminal Disabled");
				ConsoleCore.showErrorDialog(36);
				System.exit(-2); 
			}
			
			ConsoleCore.TraceInfo.trace(8, "#proLIC:<n=" + ix + ">");

			requestBaseFlexibles();

			int secs = 22;
			if(ConsoleCore.bIsNexoTKX || ConsoleCore.bIsNexoSLX)
				secs = 30;
				
			waitRsp(5, secs);

			if(ConsoleCore.bErrorPbxConfiguration)
			{
				ConsoleCore.destroyInfoModelessDialog(0);
	
				ConsoleCore.errorExt = "Sistema PBX configurado: " + ConsoleCore.PBX.pbxName;
				switch(ConsoleCore.errorPbxCode)
				{
					case 39:
							showErrorDialog(39);
						break;
	
					case 40:
							// For codes 40 and 46, the timer is stopped and socket handling is
							// suppressed before the dialog is shown.
							stopTimer();
							ignoreSocket = true;
							System.out.println("_ERROR_PBX_CONFIGURATION2");
							ConsoleCore.showErrorDialog(40, ConsoleCore.errorExt);
						break;
						
					case 43:
							showErrorDialog(43);
						break;
	
					case 46:
							stopTimer();
							ignoreSocket = true;
							System.out.println("_ERROR_PBX_CONFIGURATION4");
							ConsoleCore.showErrorDialog(46, ConsoleCore.errorExt);
						break;
						
					default:
							showErrorDialog(44);
						break;
				}	
	
				// This exit runs after whichever dialog was shown above, so the user sees the
				// message first.
				if(ConsoleCore.unrecoverableError)
				{
					System.out.println("##exit_on_unrecoverable_error");
					System.exit(-1); 
				}
			}
		}
		catch (Exception e) 
		{
			System.err.println("ex[LoadForm]:\n" + e.getMessage());
		}
	}
	
	public void getDesviosInfo() 
	{
		requestDndDesvios();
		waitRsp(2, 20);
	}

	public void validateFlexible()
	{
		if(consoleCore.miInternoFlexible < 100)
		{
			errorCode = 23;
			// The error is reported, but execution continues with the low value.
			System.out.println(getErrorText(errorCode));
			ConsoleCore.showErrorDialog(errorCode);
		}
	}

	public void requestExtInfo() 
	{
		// Once the flag is set, later calls do nothing. The flag is set only after every wait
		// below completes without an exception.
		if(ConsoleCore.requestExtInfoFlag == true)
			return;
			
		try
		{
			int waitBlq = 36;
			int waitDsp = 18;
			int waitDvo = 27;

			if(ConsoleCore.PBX.pbxType == 3)
			{
				waitBlq = 40;
				waitDsp = 20;
				waitDvo = 30;
			}
			
			ConsoleCore.TraceInfo.trace(3, "#reqEXT:<pbxType=" + ConsoleCore.PBX.pbxType + ">");

			validateFlexible();
			
			// pbxType 2 skips the blocking and wake-up requests and only asks for DND and
			// diversions.
			if(ConsoleCore.PBX.pbxType != 2)
			{
				requestBloqueosLU();
				waitRsp(3, waitBlq);
				requestDespertadores();
				waitRsp(4, waitDsp);
			}
			
			requestDndDesvios();
			waitRsp(2, waitDvo);
			
			ConsoleCore.requestExtInfoFlag = true;
			System.out.println("#reqEXT:<end>");
			if(ConsoleCore.ui_behaviour.setConnectionInfo == true)
				showMessageOnSystemTray("Sistema activo en modo on-line", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e) 
		{
			System.out.println("ex[requestExtInfo]:" + e.getMessage());
		}
		finally
		{
			// For pbxType 3 this runs even if the requests above threw. It does not run when the
			// method returned early because of the flag.
			if(ConsoleCore.PBX.pbxType == 3)
				checkBaseFlexibles();
		}
	}
	
	public void processMissingCalls()
	{
		readFromPendientes();
		showLLamadasPerdidas();
	}

	public void processElapsedTime() 
	{
		// This is in milliseconds since ConsoleStartTime.
		ConsoleCore.ConsoleElapsedTime = System.currentTimeMillis() - ConsoleCore.ConsoleStartTime;
		System.out.println("#getETM:<" + String.valueOf(ConsoleCore.ConsoleElapsedTime) + ">");
	}

	public void disableCallsItemsOnInfoMenu()
	{
		allowMissedCalls = false;
		allowRecentCalls = false;
		// infoMenuItem entries must already be filled in, or this throws a NullPointerException.
		infoMenuItem[1].setEnabled(false);//missedCalls
		infoMenuItem[2].setEnabled(false);//recentCalls
	}

	public void disableVMItemOnInfoMenu()
	{
		infoMenuItem[3].setEnabled(false);
	} 

	public void enableCameraItemOnInfoMenu()
	{
  		infoMenuItem[5].setEnabled(ConsoleCore.ui_behaviour.setCameraView);
		ConsoleCore.bCameraOnScreen = false;
	} 

	public void updateCameraItemOnInfoMenu()
	{
		System.out.printf("_onScreen:%b\n", isCameraOnScreen() );

		boolean enable = false;
		// The item is enabled only when camera view is allowed and the camera is not on screen.
		if(ConsoleCore.ui_behaviour.setCameraView == true)
			if(isCameraOnScreen() == false)
				enable = true;
		
  		infoMenuItem[5].setEnabled(enable);
  		// bCameraOnScreen also becomes true when camera view is not allowed at all.
  		ConsoleCore.bCameraOnScreen = !enable;
	} 

	public void enableMissedCallsOnInfoMenu(boolean extMissedCalls) 
	{
		// Missed and recent calls are mutually exclusive, both in the menu and in guiCore.
		if(extMissedCalls == true)
		{
			allowMissedCalls = true;
			allowRecentCalls = false;

			guiCore.enableMissedCalls = true;
			guiCore.enableRecentCalls = false;
			
			infoMenuItem[1].setEnabled(true);//missedCalls
			infoMenuItem[2].setEnabled(false);//recentCalls
		}
		else
		{
			allowMissedCalls = false;
			allowRecentCalls = true;

			guiCore.enableMissedCalls = false;
			guiCore.enableRecentCalls = true;
			
			infoMenuItem[1].setEnabled(false);//missedCalls
			infoMenuItem[2].setEnabled(true);//recentCalls
		}
	} 

	public void enableMissedCallsOnTrayIcon(boolean extMissedCalls) 
	{
		// The menu items are touched only once infoMenu exists. The guiCore flags below are set
		// either way.
		if(infoMenu != null)
		{
			System.out.println("#enableMissedCallsOnInfoMenu");
			enableMissedCallsOnInfoMenu(extMissedCalls);
		}
		if(extMissedCalls == true)
		{
			guiCore.enableMissedCalls = true;
			guiCore.enableRecentCalls = false;
		}
		else
		{
			guiCore.enableMissedCalls = false;
			guiCore.enableRecentCalls = true;
		}
	} 
}
