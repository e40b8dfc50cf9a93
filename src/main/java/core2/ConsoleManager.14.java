package core2;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SingleSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ConsoleManager extends JPanel {
    public static ConsoleManager consoleManager;
    public ConsoleCore consoleCore = new ConsoleCore();
    private JPopupMenu popup;
    private JPopupMenu popupTray;
    ConsoleModule demo1;
    ConsoleModule demo4;
    /**
     * Only slots 0 to 3 are read here. They must be filled before the tray menu is updated, or
     * setEnabled throws NullPointerException.
     */
    JMenuItem[] trayMenuItem = new JMenuItem[10];
    /**
     * Despite the name, this gives a 1-pixel margin on every side. One mutable instance is shared
     * by every toolbar button, so changing its fields changes all of their margins.
     */
    static Insets zeroInsets = new Insets(1, 1, 1, 1);

class InfoMessageAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    ConsoleManager consoleManager; 

    protected InfoMessageAction(ConsoleManager consoleManager) {
      super("InfoMessageAction");
      this.consoleManager = consoleManager;
    }
    public void actionPerformed( ActionEvent e) {
     System.out.println("#InfoMessageAction");	
    }
  }
  class InfoHistoryAction extends AbstractAction {
      private static final long serialVersionUID = 1L;
      ConsoleManager consoleManager; 
  
      protected InfoHistoryAction(ConsoleManager consoleManager) {
        super("InfoHistoryAction");
        this.consoleManager = consoleManager;
      }
      public void actionPerformed( ActionEvent e) {
       System.out.println("#InfoHistoryAction");
       consoleManager.viewRecentCalls();   
      }
    }
    class InfoMissedAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager; 
    
        protected InfoMissedAction(ConsoleManager consoleManager) {
          super("InfoMissedAction");
          this.consoleManager = consoleManager;
        }
        public void actionPerformed( ActionEvent e) {
         System.out.println("#InfoMissedAction");
         consoleManager.viewMissedCalls();  
        }
      }
    class GroupMenuAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        ConsoleManager consoleManager; 
    
        protected GroupMenuAction(ConsoleManager consoleManager) {
          super("GroupMenuAction");
          this.consoleManager = consoleManager;
        }
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem)(e.getSource());
			String s = "#GroupMenuAction:"
					 + "<" + source.getText() + ">"
					 + "<" + source.getText().charAt(1) + ">"; 
			System.out.println(s);
			// This passes the character code of the second character of the item text, not its
			// digit value. For text "G3 ..." it sends 51, the code of '3', not 3. Text shorter
			// than two characters throws StringIndexOutOfBoundsException.
			consoleManager.requestLLamaGrupo((int)(source.getText().charAt(1)));
		}
   } 
  class ChangeThemeAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    ConsoleManager consoleManager; 
    DefaultMetalTheme theme; 

    protected ChangeThemeAction(ConsoleManager consoleManager,DefaultMetalTheme theme) {
      super("ChangeTheme");
      this.consoleManager = consoleManager;
      this.theme = theme; 
    }
		public void actionPerformed(ActionEvent e) {
			MetalLookAndFeel.setCurrentTheme(theme);
			consoleManager.updateLookAndFeel();
		}
 }

 class ToolTipAction extends AbstractAction {
   private static final long serialVersionUID = 1L;
   ConsoleManager consoleManager; 
   boolean status; 

   protected ToolTipAction(ConsoleManager consoleManager,boolean status) {
     super("ToolTipMenu Control");
     this.consoleManager = consoleManager;
     this.status = status; 
   }
   public void actionPerformed( ActionEvent e) {
     ToolTipManager.sharedInstance().setEnabled(status);
   }
  /**
   * This applies the stored status without an event, using the same effect as actionPerformed.
   */
  public void setStatus() {
    ToolTipManager.sharedInstance().setEnabled(status);
    }
 }
 class OffModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 

  protected OffModeAction(ConsoleManager consoleManager) {
    super("Mode Off");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   JRadioButtonMenuItem b; 
   // The source must be a JRadioButtonMenuItem, or the cast throws ClassCastException.
   b = (JRadioButtonMenuItem)e.getSource();	
   System.out.println("#Mode:"+b.getText());
   // The status field is updated while the old consoleCore is still in place. The core is then
   // replaced before requestDndDesvios, so that request runs against the fresh instance. Anything
   // still holding the previous core keeps the old state.
   consoleManager.updateTablePaneStatusField(0,2);
   consoleManager.consoleCore = new ConsoleCore();
   consoleManager.requestDndDesvios();
   consoleManager.setStatus("Testing desvios...");
  }
 }
 class AuxiliarModeAction {
		ConsoleManager consoleManager;
		public AuxiliarModeAction(ConsoleManager consoleManager) {
			this.consoleManager = consoleManager;
			}
	    public void testFunctions(){
                consoleManager.showInputAreaForMessage("Name");
	        }
 }

 class DefaultModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("DefaultModeAction\n");

  protected DefaultModeAction(ConsoleManager consoleManager) {
    super("Mode Default");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
    // The flag must be set before setConsoleOperationMode, which reads it to pick the mode.
    ConsoleCore.ui_behaviour.setHotelOperationMode = false;
    consoleManager.setConsoleOperationMode();
  }
 }
 
 class DemoModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("DemoModeAction\n");

  protected DemoModeAction(ConsoleManager consoleManager) {
    super("Mode Demo");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   consoleManager.showMessageOnSystemTray("El sistema está operando en modo demo");	
   consoleManager.setStatus("Consola en modo demo");
   consoleManager.showDemoElements();
  }
 }
 class HotelModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  public String message 
   = new String("HotelModeAction\n");

  protected HotelModeAction(ConsoleManager consoleManager) {
    super("Mode Hotel");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   // The flag must be set before setConsoleOperationMode, which reads it to pick the mode.
   ConsoleCore.ui_behaviour.setHotelOperationMode = true;
   consoleManager.setConsoleOperationMode();
  }
 }
 class OnModeAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 

  protected OnModeAction(ConsoleManager consoleManager) {
    super("Mode On");
    this.consoleManager = consoleManager; 
  }
  public void actionPerformed( ActionEvent e) {
   JRadioButtonMenuItem b; 
   b = (JRadioButtonMenuItem)e.getSource();	
   System.out.println("#Mode:"+b.getText());
   consoleManager.setStatus("Consola on-line");
  }
 }

  class ActivatePopupMenuAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    ConsoleManager consoleManager; 
    JPopupMenu popup;

    protected ActivatePopupMenuAction(ConsoleManager consoleManager,JPopupMenu popup) {
      super("ActivatePopupMenu");
      this.consoleManager = consoleManager;
      this.popup = popup;
    }
		public void actionPerformed(ActionEvent e) {
			// The size is taken from the enclosing panel, but the popup is shown relative to the
			// consoleManager field. The popup is centred only when both are the same panel. For an
			// 800x600 panel and a 200x100 popup it opens at (300,250). A popup larger than the
			// panel gets negative offsets.
			Dimension size = ConsoleManager.this.getSize();
			Dimension popupSize = popup.getPreferredSize();
			popup.show(consoleManager,
					(size.width - popupSize.width) / 2,
					(size.height - popupSize.height) / 2);
		}
 }

class ChangeLookAndFeelAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  ConsoleManager consoleManager; 
  String laf;

  protected ChangeLookAndFeelAction(
	ConsoleManager consoleManager,String laf) {
    super("ChangeTheme");
    this.consoleManager = consoleManager;
    this.laf = laf; 
  }
		public void actionPerformed(ActionEvent e) {
		consoleManager.setLookAndFeel(laf);
		}
 }
 public class SwitchToolPaneAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ConsoleManager consoleManager;
	ConsoleModule consoleModule;

	public SwitchToolPaneAction(ConsoleManager consoleManager,ConsoleModule consoleModule) {
		// The module must be non-null; its name becomes the action's text and its icon the
		// action's icon.
		super(consoleModule.getName(), consoleModule.getIcon());
		this.consoleManager = consoleManager;
		this.consoleModule = consoleModule;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("toolbar pressed");
	}
 }

 public class SwitchToPaneAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ConsoleManager consoleManager;
	ConsoleModule consoleModule;

	public SwitchToPaneAction(ConsoleManager consoleManager,ConsoleModule consoleModule) {
		super(consoleModule.getName(), consoleModule.getIcon());
		this.consoleManager = consoleManager;
		this.consoleModule = consoleModule;
	}
	public void actionPerformed(ActionEvent e) {
		consoleManager.setPane(consoleModule);
		}
 }

public class ExternToolAction extends AbstractAction {
	   private static final long serialVersionUID = 1L;
	   ConsoleManager consoleManager;
	public ExternToolAction(ConsoleManager consoleManager) {
		this.consoleManager = consoleManager;
	}
	public void actionPerformed(ActionEvent e) {
		// The action command is a zero-based button index, so "0" becomes device 1 (P1) and "3"
		// becomes 4 (DN). A non-numeric command throws NumberFormatException. An id outside 1..4
		// only skips the label; requestDeviceAction is still called with it.
		int idButton = 1 + Integer.parseInt(e.getActionCommand());
		System.out.print("ExternalTool:<"+String.valueOf(idButton)+">");
		switch(idButton) {
		case 1:
			System.out.println("P1");
			break;
		case 2:
			System.out.println("P2");
			break; 
		case 3: 
			System.out.println("BP");
			break;
		case 4: 
			System.out.println("DN");
			break; 
		}
		consoleManager.requestDeviceAction(idButton);
	}
 }

 public class ExternLineAction extends AbstractAction {
	   private static final long serialVersionUID = 1L;
	   ConsoleManager consoleManager;
	public ExternLineAction(ConsoleManager consoleManager) {
		this.consoleManager = consoleManager;
	}
	public void actionPerformed(ActionEvent e) {
	    // The action command is a zero-based index into estado_ext. An index beyond the array
	    // throws ArrayIndexOutOfBoundsException. Messages show the one-based number, so index 0 is
	    // reported as line 1.
	    int idLinea = Integer.parseInt(e.getActionCommand());
		int state = consoleManager.consoleCore.estado_ext[idLinea];
	    System.out.println("#actionOverLine:<"+String.valueOf(idLinea+1)+"|st:"+state+">");
	    // States 0 and 1 both take the line, 10 parks it and 3 unparks it. Any other state does
	    // nothing and leaves the status text unchanged. setStatus here is the enclosing
	    // ConsoleManager's method.
	    switch(state) {
	    case 0:
	    	consoleManager.requestTomaLinea(idLinea);
	    	setStatus("Tomando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 1:
	    	consoleManager.requestTomaLinea(idLinea);
	    	setStatus("Tomando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 10:
	    	// Unlike the other cases, parking passes no line index.
	    	consoleManager.requestEstacionarExterno();
	    	setStatus("Estacionando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    case 3:
	    	consoleManager.requestDesestacionarExterno(idLinea);
	    	setStatus("Desestacionando línea "+String.valueOf(idLinea+1)+" (externa)");
	      break;
	    }
	}
 }

 class SwingSetRunnable implements Runnable {
     protected ConsoleManager consoleManager; 
     protected Object obj;
     
     public SwingSetRunnable(ConsoleManager consoleManager,Object obj) {
         this.consoleManager = consoleManager;
         this.obj = obj;
         }
     @Override
    public void run() {
		}
	}

	class LineBarPanel extends JPanel implements ContainerListener {
		private static final long serialVersionUID = 1L;
		@Override
	    public boolean contains(int x, int y) {
	        Component parent = this.getParent();
	        if (parent != null) {
	            Rectangle rect = parent.getBounds();
	            return (x >= 0) && (x < rect.width)
	                && (y >= 0) && (y < rect.height);
	        }
	        return super.contains(x, y);
	    }

	    public void componentAdded(ContainerEvent e) {
	        Container parent = e.getContainer().getParent();
	        if (parent != null) {
	            // The repaint goes two levels up from the changed container, so the container's
	            // parent must itself have a parent. Otherwise getParent() returns null and this
	            // throws NullPointerException.
	            parent.getParent().validate();
	            parent.getParent().repaint();
	        }
	    }
	    public void componentRemoved(ContainerEvent e) {
	        Container parent = e.getContainer().getParent();
	        if (parent != null) {
	            parent.getParent().validate();
	            parent.getParent().repaint();
	        }
	    }
 }

 class ToolBarPanel extends JPanel implements ContainerListener {
		private static final long serialVersionUID = 1L;
		@Override
        public boolean contains(int x, int y) {
            Component parent = this.getParent();
            if (parent != null) {
                Rectangle rect = parent.getBounds();
                return (x >= 0) && (x < rect.width)
                    && (y >= 0) && (y < rect.height);
            }
            return super.contains(x, y);
        }

        public void componentAdded(ContainerEvent e) {
            Container parent = e.getContainer().getParent();
            if (parent != null) {
                parent.getParent().validate();
                parent.getParent().repaint();
            }
        }
        public void componentRemoved(ContainerEvent e) {
            Container parent = e.getContainer().getParent();
            if (parent != null) {
                parent.getParent().validate();
                parent.getParent().repaint();
            }
        }
 }

 protected class ToggleButtonLineBar extends JToolBar {
	    private static final long serialVersionUID = 1L;
	    public ToggleButtonLineBar() {
	        super("Nexo (Líneas externas)");
	    }
	    JToggleButton addToggleLineButton(Action a) {
		      JRadioButton b = new JRadioButton();
		      b.setMargin(zeroInsets);
		      b.setAction(a);
		      add(b);
		      return b;
		      }
	    }
	   
   protected class ToggleButtonToolBar extends JToolBar {
	 private static final long serialVersionUID = 1L;
	 public ToggleButtonToolBar() {
	         super("Nexo (Ds)");
	     }
	 
	 JToggleButton addToggleToolButton(Action a) {
	       JToggleButton b = new JToggleButton();
	       b.setMargin(zeroInsets);
	       b.setAction(a);
	       add(b);
	       return b;
	     }
	 }
   class TabListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
          try { 
		  int nSelectedIndex;
		  // The listener must be registered on a SingleSelectionModel, not on the tabbed component
		  // itself. Any other source throws ClassCastException, which the catch below only prints.
		  nSelectedIndex = ((SingleSelectionModel)e.getSource()).getSelectedIndex();
		  switch(nSelectedIndex) {
	       case 0:
	    	  loadPane0();
	    	  break;
	       case 1:
	    	  	// the general agenda tree is filled only the first time its tab is shown
	    	  	if(!consoleCore.bAgendaGeneralUpdated) {
                 System.out.println("$updateTreeAgenda");
                 ((ConsoleTreePane)demo1).populateTreeAgenda();
                 // The flag is set only after populating succeeds. If populateTreeAgenda throws,
                 // the flag stays false and the tree is filled again on the next visit to the tab.
                 consoleCore.bAgendaGeneralUpdated = true;
	    	  	}
	    	 loadPane1();
	    	 break;
	       case 2:
		     loadPane2();
		     break;
 	       case 3:
	         loadPane3();
	         break;
	       case 4:
	    	 loadPane4();
	         setHtmlReportText();
	         ((ConsoleLoggerPane)demo4).setHtmlText();
	         break;
		  }
         } catch(Exception ex) {
           System.out.println("ex[stateChanged]:"+"|"+ex.getMessage()+"|");
         }
		}
	 }

	 class ConfigAction extends AbstractAction {
		   private static final long serialVersionUID = 1L;
		   ConsoleManager consoleManager; 

		 protected ConfigAction(ConsoleManager consoleManager) {
		   super("ConfigAction");
		   this.consoleManager = consoleManager;
		 }
		 public void actionPerformed( ActionEvent e) {
		  System.out.println("ConfigAction");	
		  // This calls the enclosing ConsoleManager, not the consoleManager field.
		  showParametersDialog();
		 }
		}
	 class PlatformAction extends AbstractAction {
			   private static final long serialVersionUID = 1L;
			   ConsoleManager consoleManager; 

			 protected PlatformAction(ConsoleManager consoleManager) {
			   super("PlatformAction");
			   this.consoleManager = consoleManager;
			 }
			 public void actionPerformed( ActionEvent e) {
			  System.out.println("PlatformAction");
			  showPlatformDialog();
			 }
			}
	class UpdateAction extends AbstractAction {
				   private static final long serialVersionUID = 1L;
				   ConsoleManager consoleManager; 
				   
				 protected UpdateAction(ConsoleManager consoleManager) {
				   super("UpdateAction");
				   this.consoleManager = consoleManager;
				 }
				 public void actionPerformed( ActionEvent e) {
				   System.out.println("UpdateAction");	
				   updateApplicationSoftware();
				 }
			 	}

 class ConsoleContextualAction extends AbstractAction {
     private static final long serialVersionUID = 1L;
     ConsoleManager consoleManager; 

     protected ConsoleContextualAction(ConsoleManager consoleManager) {
         super("ConsoleContextual");
         this.consoleManager = consoleManager;
     }
     public void actionPerformed(ActionEvent e) {
     	String s;
     	JMenuItem m0;

     	m0 = (JMenuItem)e.getSource();
     	s = m0.getText();	
     	// The menu text's first character selects the case ('1' to '6'); other characters do
     	// nothing. An empty text throws StringIndexOutOfBoundsException.
     	switch(s.charAt(0)) {
     	case '1':
             System.out.println(s);	
     	ConsoleCore.createInfoModelessDialog(1," LLamada entrante...");
     	break; 
     	case '2':
     		System.out.println(s);
     		// This writes to the text field of dialog slot 1, the same slot that case '1' creates
     		// and case '3' destroys.
     		ConsoleCore.modelessTextField[1].setText(" LLamada perdida...");
     	break; 
     	case '3':
     		System.out.println(s);
     	 	ConsoleCore.destroyInfoModelessDialog(1);
     	break; 
     	case '4':
     		System.out.println(s);
     		execute();
     	break;
     	case '5':
     		System.out.println(s);
     		consoleManager.debugFunctionTest05();
     	break;
     	case '6':
     		System.out.println(s);
     		ConsoleManager.this.debugFunctionTest06();
     	break; 
     	}
     }
 }

 public class TestMouseListener extends MouseAdapter {

    public void mouseClicked(MouseEvent evt) {
	    ConsoleCore.TraceInfo.trace(16,"$mouseClicked");
        // Only a double click restores the frame and maximises the console pane. A single click is
        // just traced.
        if (evt.getClickCount() == 2) {
        	getFrame().setVisible(true);
        	showConsolePaneMaximized();
        }
    }

    public void mouseEntered(MouseEvent evt) { }

    public void mouseReleased(MouseEvent evt) { 
		// The popup is opened only on release. On platforms whose popup trigger comes with the
		// press, no tray menu appears.
		if(evt.isPopupTrigger()) { 
			popupTray.setLocation( evt.getX(), evt.getY());
			popupTray.setInvoker( popupTray );
			popupTray.setVisible( true );
		}
    }

    public void mouseExited(MouseEvent evt) { }
    
    
    public void updateCameraItemsOnTrayMenu() {
	  // Items 2 and 3 are exclusive while camera view is on, following bCameraOnScreen. Both are
	  // disabled when camera view is off.
	  if(ConsoleCore.ui_behaviour.setCameraView) {
		if(!ConsoleCore.bCameraOnScreen) {
			trayMenuItem[2].setEnabled(true);
			trayMenuItem[3].setEnabled(false);
		} else {
		    trayMenuItem[2].setEnabled(false);
		    trayMenuItem[3].setEnabled(true); 
		}
	  } else {
		trayMenuItem[2].setEnabled(false);  
		trayMenuItem[3].setEnabled(false);
	  }
    }
    
    public void updateTrayMenuOptions() {
    // Items 0 and 1 are never enabled together: 0 only while the screen is hidden, 1 only while it
    // is visible.
    if(ConsoleCore.bScreenVisible) {
    	trayMenuItem[0].setEnabled(false);
    	trayMenuItem[1].setEnabled(true);	  
        } else {
		   trayMenuItem[0].setEnabled(true); 
		   trayMenuItem[1].setEnabled(false);
        }
    updateCameraItemsOnTrayMenu();
    }
    
    public void mousePressed(MouseEvent evt) { 
      processContextTrayOptions(evt);
    }  
    
    public void processContextTrayOptions(MouseEvent evt) {
         String s;
         s = "$mousePressed" +"<"+consoleCore.bToggleVisiblePane+">"+
	 							"<"+evt.getButton()+">";
	 ConsoleCore.TraceInfo.trace(16,s);
         // Visibility is read from the frame before the menu items are updated, so their enabled
         // state matches the window as it is now.
         ConsoleCore.bScreenVisible = getFrame().isVisible();
         ConsoleCore.TraceInfo.trace(16,"$bScreenVisible:"+ConsoleCore.bScreenVisible);
		 if(evt.getButton()==MouseEvent.BUTTON3) { 
			System.out.println("_contextual_menu");
	        updateTrayMenuOptions();
		 }     
		 // Only the left button goes on to refresh the console pane status. The right button has
		 // already updated the tray menu above.
		 if(evt.getButton()!=MouseEvent.BUTTON1) {
			return;
		 }
		 updateConsolePaneStatus();
		 if (((evt.getModifiers()&InputEvent.BUTTON1_MASK)!=0)
		   	&&(evt.getClickCount()==2)) {
			System.out.println("#ConsoleIcon:double_clicked");
		 }
		} 
	}
}
