/*
 * Builds a Swing panel of radio-button choices that open different JOptionPane and JDialog
 * variants, and shows the user's answer in a status label at the bottom. Each chooser pane keeps
 * its own ButtonGroup. The show button's listener reads the selected action command and either
 * opens a dialog directly or calls showCustomizedDialog with a code from 1 to 6.
 * showCustomizedDialog passes the result to one of the setAnswer overloads, which write it through
 * setLabel. All dialogs share the frame given to the constructor as their parent, and the icon
 * loaded in the field initialisers.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ConsoleDialogManager extends JPanel {
    static final long serialVersionUID = 1L;
	JLabel label;
    /**
     * The image is looked up relative to the classpath root. The same ImageIcon becomes the
     * frame's window icon and the custom icon in dialog codes 5 and 6 and in the CUSTOM message
     * dialog.
     */
    URL imgUrl  = ConsoleDesktop.class.getResource("/resources/images/desktop/dt032.gif");
	ImageIcon icon = new ImageIcon(imgUrl);
    Image img = icon.getImage();
    /**
     * Parent of every dialog opened here, so each dialog is centred on and owned by this window.
     */
    JFrame frame;

    String simpleDialogDesc = "modal dialogs";
    String iconDesc = "icon message dialogs";
    String moreDialogDesc = "custom dialogs";
    
    /**
     * The frame must be non-null, since its icon image is set at once. The builders run before the
     * label exists, but their listeners only touch the label when clicked, and by then it has been
     * created.
     */
    public ConsoleDialogManager(JFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        frame.setIconImage(img);
        
        JPanel simpleOptionsPane = createSimpleDialogBox();
        JPanel moreOptionsPane = createFeatureDialogBox();
        JPanel optionsPane = createIconDialogBox();
        
        label = new JLabel("result_bar", JLabel.CENTER);
        Border padding = BorderFactory.createEmptyBorder(20,20,5,20);
        simpleOptionsPane.setBorder(padding);
        moreOptionsPane.setBorder(padding);
        optionsPane.setBorder(padding);
        // The tabbed pane gets one tab, the icon-message chooser. It fills the centre, and the
        // result label sits in the PAGE_END slot below it.
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("IconDialogs", null, optionsPane, iconDesc);
        add(tabbedPane, BorderLayout.CENTER);
        add(label, BorderLayout.PAGE_END);
        label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    }

    /**
     * Single point where dialog results reach the status label. Both setAnswer overloads and the
     * dialog listeners write through it.
     */
    void setLabel(String newText) {
        label.setText(newText);
    }


    /**
     * Resolves the path against this class, so a leading slash means the classpath root. On a
     * missing resource it logs to stderr and returns null, so callers must check for null.
     */
    protected static ImageIcon createImageIcon(String path) {
        java.net.URL imgURL = ConsoleDialogManager.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }    

	/** Show a dialog of the appropriate type. */
    public void showCustomizedDialog(int whichDialog, String message) {
        // -1 marks "no numeric answer". Codes 1, 5 and 6 leave it at -1 and fill textAnswer
        // instead, and that choice picks the setAnswer overload below.
        int answer 			= -1;
        String textAnswer 	= "";

        String title 		= "OptionDialog";
        String title2 		= "CustomizedDialog";
        // With custom option arrays, showOptionDialog returns the index of the chosen entry. In
        // case 3, "Sí" gives 0, which equals YES_OPTION and shows "Yes", and "No" gives 1, which
        // is NO_OPTION.
        Object[] options 	= {"Sí", "No"};
        Object[] options3 	= {"Sí", "No", "Cancelar"};
        Object[] options4 	= {"option1", "option2", "option3"};

        switch (whichDialog) {
            case 1:  
            	JOptionPane.showMessageDialog(frame,message); 
            	break;
        	case 2:  
        		answer = JOptionPane.showConfirmDialog(frame,
				message, title, JOptionPane.YES_NO_OPTION);
        		break;
        	case 3:  
        		// The last argument is the initially focused option, here "Sí".
        		answer = JOptionPane.showOptionDialog(frame, message, title,
			        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
			        options, options[0]); 
        		break;
        	case 4:  
        		// Index 2, "Cancelar", is focused first, and choosing it returns 2, which equals
        		// CANCEL_OPTION, so the label reads "Cancel".
        		answer = JOptionPane.showOptionDialog(frame, message, title,
			        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
			        options3, options3[2]); 
        		break;
        	case 5:  
        		// Passing an array of choices makes the dialog offer a pick list. It returns the
        		// chosen Object, cast to String, or null on cancel, and null then shows "------".
        		textAnswer = (String) JOptionPane.showInputDialog(frame,
           			"Seleccionar una opción:\n", title2,
				    JOptionPane.PLAIN_MESSAGE, icon, options4, options4[0]);
        		break;
        	case 6:  
        		// A null choice array gives a free-text field, pre-filled with "option1". The
        		// typed text comes back, or null on cancel.
        		textAnswer = (String) JOptionPane.showInputDialog(frame,
				    "Seleccionar una opción:\n", title2,
				    JOptionPane.PLAIN_MESSAGE, icon, null, options4[0]);
        		break;
		}

		//Update label with the answer.
		if (answer == -1) {
		    setAnswer(textAnswer);
		} else {
		    setAnswer(answer);
		}
	}

	/**
	 * Non-empty text is wrapped in angle brackets, so "option2" becomes "<option2>". Null or empty
	 * text gives the dash placeholder.
	 */
	public void setAnswer(String s) {
        if ((s != null) && (s.length() > 0)) {
            setLabel("<" + s + ">");
        } else {
            setLabel("------");
        }
    }

    public void setAnswer(int i) {
        switch (i) {
            // A closed dialog leaves the label as it was. Values other than 0, 1 and 2 show the
            // placeholder.
            case JOptionPane.CLOSED_OPTION: break;
            case JOptionPane.YES_OPTION:  setLabel("Yes"); break;
            case JOptionPane.NO_OPTION:   setLabel("No"); break;
            case JOptionPane.CANCEL_OPTION: setLabel("Cancel"); break;
            default: setLabel("------"); break;
        }
    }

	/**
	 * Builds the chooser for message, yes/no and yes/no/cancel dialogs. These map to codes 1 to 4
	 * of showCustomizedDialog.
	 */
	private JPanel createSimpleDialogBox() {
        final int numButtons = 4;
        JRadioButton[] radioButtons = new JRadioButton[numButtons];
        final ButtonGroup group = new ButtonGroup();

        JButton showItButton = null;

        final String DEFAULT = "default";
        final String YES_NO = "yesno";
        final String YEAH_NAH = "yeahnah";
        final String YNC = "ync"; //"YesNoCancel"

        radioButtons[0] = new JRadioButton("info");
        radioButtons[0].setActionCommand(DEFAULT);

        radioButtons[1] = new JRadioButton("Yes/No (L&F)");
        radioButtons[1].setActionCommand(YES_NO);

        radioButtons[2] = new JRadioButton("Yes/No (programming)");
        radioButtons[2].setActionCommand(YEAH_NAH);

        radioButtons[3] = new JRadioButton("Yes/No/Cancel (programming)");
        radioButtons[3].setActionCommand(YNC);
	
		for (int i = 0; i < numButtons; i++) {
		    group.add(radioButtons[i]);
		}
        // Preselecting the first button means group.getSelection() never returns null in the
        // listener. A ButtonGroup cannot be left with nothing selected by clicking.
        radioButtons[0].setSelected(true);

        showItButton = new JButton("show_message");
        showItButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          
                // The message shows the raw command, for example "message: yesno".
                String command = group.getSelection().getActionCommand();
                String message = "message: " + command.toString();
                // The comparison is by reference. It matches because the command read back is the
                // same literal passed to setActionCommand above, so any command set some other way
                // would match no branch.
                if (command == DEFAULT) {
                    showCustomizedDialog(1, message);
                } else if (command == YES_NO) {
                    showCustomizedDialog(2, message);
                } else if (command == YEAH_NAH) {
                    showCustomizedDialog(3, message);
                } else if (command == YNC) {
                    showCustomizedDialog(4, message);
                }
            }
        });
        return createPane("",radioButtons, showItButton);
    }

    /**
     * Stacks the description label and the radio buttons vertically in the PAGE_START slot, and
     * puts the show button at PAGE_END, so the buttons stay at the top when the pane grows.
     */
    private JPanel createPane(String description,
                              JRadioButton[] radioButtons,
                              JButton showButton) {
        int numChoices = radioButtons.length;
        JPanel box = new JPanel();
        JLabel label = new JLabel(description);
        box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
        box.add(label);
        for (int i = 0; i < numChoices; i++) {
            box.add(radioButtons[i]);
        }
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(box, BorderLayout.PAGE_START);
        pane.add(showButton, BorderLayout.PAGE_END);
        return pane;
    }

    /**
     * Lays the buttons out in a two-column grid. Row i holds button i and button i + n/2, so the
     * first half fills the left column.
     */
    private JPanel create2ColPane(String description,
                              JRadioButton[] radioButtons,
                              JButton showButton) {
        JLabel label = new JLabel(description);
        int numChoices = radioButtons.length;
        // With six icon buttons, cells is 3, giving the rows P|E, I|W and Q|C. Because of integer
        // division, an odd count such as 5 gives 2 rows and button 4 is not added.
        int cells = numChoices/2;
        JPanel top = new JPanel(new GridLayout(0, 2));
        for (int i = 0; i < cells; i++) {
        	top.add(radioButtons[i]);
        	top.add(radioButtons[i+cells]);
        }
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
        box.add(label);
        top.setAlignmentX(LEFT_ALIGNMENT);
        box.add(top);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(box, BorderLayout.PAGE_START);
        pane.add(showButton, BorderLayout.PAGE_END);
        return pane;
    }

    /**
     * Builds the chooser for the five standard message types plus one with the custom icon. The
     * result is shown directly, not through showCustomizedDialog.
     */
    private JPanel createIconDialogBox() {

        JButton showItButton = null;
        JRadioButton[] radioButtons = new JRadioButton[6];
        final ButtonGroup group = new ButtonGroup();

        final String PLAIN = "plain";
        final String INFO = "info";
        final String QUESTION = "question";
        final String ERROR = "error";
        final String WARNING = "warning";
        final String CUSTOM = "custom";

        radioButtons[0] = new JRadioButton("P");
        radioButtons[0].setActionCommand(PLAIN);

        radioButtons[1] = new JRadioButton("I");
        radioButtons[1].setActionCommand(INFO);

        radioButtons[2] = new JRadioButton("Q");
        radioButtons[2].setActionCommand(QUESTION);

        radioButtons[3] = new JRadioButton("E");
        radioButtons[3].setActionCommand(ERROR);

        radioButtons[4] = new JRadioButton("W");
        radioButtons[4].setActionCommand(WARNING);

        radioButtons[5] = new JRadioButton("C");
        radioButtons[5].setActionCommand(CUSTOM);

		for (int i = 0; i < 6; i++) {
		    group.add(radioButtons[i]);
		}
        radioButtons[0].setSelected(true);

        showItButton = new JButton("show_message");
        showItButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
              
                String command = group.getSelection().getActionCommand();
                String message = "message: " + command.toString();
                // The title is the command in upper case, for example "WARNING".
                String title = command.toUpperCase();
                if (command == PLAIN) {
                    JOptionPane.showMessageDialog(frame,
					        message,
					        title,
					        JOptionPane.PLAIN_MESSAGE);
                } else if (command == INFO) {
                    JOptionPane.showMessageDialog(frame,
					        message,
					        title,
					        JOptionPane.INFORMATION_MESSAGE);
                } else if (command == QUESTION) {
                    JOptionPane.showMessageDialog(frame,
					        message,
					        title,
					        JOptionPane.QUESTION_MESSAGE);
                } else if (command == ERROR) {
                    JOptionPane.showMessageDialog(frame,
                    		message,
					        title,
					        JOptionPane.ERROR_MESSAGE);
                } else if (command == WARNING) {
                    JOptionPane.showMessageDialog(frame,
                    		message,
					        title,
					        JOptionPane.WARNING_MESSAGE);
                } else if (command == CUSTOM) {
                    // Uses the information message type, but the icon argument replaces the
                    // standard information icon with the loaded image.
                    JOptionPane.showMessageDialog(frame,
					        message,
					        title,
					        JOptionPane.INFORMATION_MESSAGE,
					        icon); //custom icon
                }
            }
        });
        return create2ColPane("",radioButtons, showItButton);
    }



    /**
     * Builds the chooser for the pick-list and text-input dialogs (codes 5 and 6), a modal dialog
     * that will not close from its frame, and a modeless dialog.
     */
    private JPanel createFeatureDialogBox() {
        final int numButtons = 5;
        JRadioButton[] radioButtons = new JRadioButton[numButtons];
        final ButtonGroup group = new ButtonGroup();

        JButton showItButton = null;

        final String SHOWINPUT = "pickone";
        final String GETTEXT = "textfield";
        final String NONAUTO = "nonautooption";
        final String INPUTVALIDATION = "customoption";
        final String NONMODAL = "nonmodal";

        radioButtons[0] = new JRadioButton("Multiple choice"); 
        radioButtons[0].setActionCommand(SHOWINPUT);		
			
        radioButtons[1] = new JRadioButton("Enter some text");
        radioButtons[1].setActionCommand(GETTEXT);

        radioButtons[2] = new JRadioButton("Non-auto-closing");
        radioButtons[2].setActionCommand(NONAUTO);

        radioButtons[3] = new JRadioButton("Input-validating");
        radioButtons[3].setActionCommand(INPUTVALIDATION);

        radioButtons[4] = new JRadioButton("Modeless dialog");
        radioButtons[4].setActionCommand(NONMODAL);

		for (int i = 0; i < numButtons; i++) {
		    group.add(radioButtons[i]);
		}
        radioButtons[0].setSelected(true);

        showItButton = new JButton("Show it!");
        showItButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          
                String command = group.getSelection().getActionCommand();
                String message = "message: " + command.toString();
                if (command == SHOWINPUT) {
        		    showCustomizedDialog(5, message);
                } else if (command == GETTEXT) {
        		    showCustomizedDialog(6, message);	
                } else if (command == NONAUTO) {
		            final JOptionPane optionPane = new JOptionPane(
		                        "The only way to close this dialog is by\n"
		                        + "pressing one of the following buttons.\n"
		                        + "Do you understand?",
		                        JOptionPane.QUESTION_MESSAGE,
		                        JOptionPane.YES_NO_OPTION);
		            
		            //You can't use pane.createDialog() because that
		            //method sets up the JDialog so that it closes
		            //when a button is pressed.
		            final JDialog dialog = new JDialog(frame,
		                                "Click a button",
		                                true);
		            // The option pane becomes the whole dialog content. Pressing its buttons only
		            // changes the pane's "value" property, so hiding the dialog is left to the
		            // listener below.
		            dialog.setContentPane(optionPane);
		            // Stops the window's close button from closing the dialog. The click only
		            // reaches the windowClosing handler, which reports it in the status label.
		            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		            dialog.addWindowListener(new WindowAdapter() {
		                public void windowClosing(WindowEvent we) {
		                    setLabel(
		                        "Thwarted user attempt to close window.");
		                }
		            });
		            // The dialog is hidden only while it is showing, only for events from this
		            // pane, and only when "value" changes, which is what a button press does.
		            // Other property changes leave it open.
		            optionPane.addPropertyChangeListener(
		                new PropertyChangeListener() {
		                    public void propertyChange(PropertyChangeEvent e) {
		                        String prop = e.getPropertyName();
		        
		                        if (dialog.isVisible() 
		                         && (e.getSource() == optionPane)
		                         && ("value".equals(prop))) {
		                            dialog.setVisible(false);
		                        }
		                    }
		                });
		        
		            dialog.pack();
		            dialog.setLocationRelativeTo(frame);
		            // The dialog is modal, so this call blocks until the property listener hides
		            // it. The code after it then reads the choice that was made.
		            dialog.setVisible(true);
		        
		            // YES_OPTION is 0 and NO_OPTION is 1. Any other stored value falls through to
		            // the last message.
		            int value = (Integer) optionPane.getValue();
		            if (value == JOptionPane.YES_OPTION) {
		                setLabel("Good.");
		            } else if (value == JOptionPane.NO_OPTION) {
		                setLabel("Close the non-auto-closing dialog is not allowed.");
		            } else {
		                setLabel("Window unavoidably closed (ESC?).");
		            }
                }
                else if (command == INPUTVALIDATION) {
                } else if (command == NONMODAL) {
                    // The two-argument JDialog constructor creates a modeless dialog, so the main
                    // window stays usable. Each click makes a new, separate dialog.
                    final JDialog dialog = new JDialog(frame, "Non-Modal Dialog");
                    final JLabel label = new JLabel(
                                    "<html><p align=center>"
                                    + "This is a non-modal dialog.<br>"
                                    + "You can have one or more of these up<br>"
                                    + "and still use the main window.</html>");
                    label.setHorizontalAlignment(JLabel.CENTER);
                    Font font = label.getFont();
                    label.setFont(
                        font.deriveFont(Font.PLAIN, 12.0f));

                    JButton closeButton = new JButton("Close");
                    // The dialog is hidden and then disposed, which releases its window resources.
                    // It is not reused after that.
                    closeButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            dialog.setVisible(false);
                            dialog.dispose();
                        }
                    });
                    
                    JPanel closePanel = new JPanel();
                    closePanel.setLayout(new BoxLayout(closePanel,
                                                       BoxLayout.LINE_AXIS));
                    // The glue takes up the free width, pushing the Close button to the right
                    // edge. The border leaves a 5-pixel gap below it and to its right.
                    closePanel.add(Box.createHorizontalGlue());
                    closePanel.add(closeButton);
                    closePanel.setBorder(BorderFactory.createEmptyBorder(0,0,5,5));

                    JPanel contentPane = new JPanel(new BorderLayout());
                    contentPane.add(label, BorderLayout.CENTER);
                    contentPane.add(closePanel, BorderLayout.PAGE_END);
                    contentPane.setOpaque(true);
                    dialog.setContentPane(contentPane);

                    // A fixed 300×150 size is used instead of pack, so the HTML label wraps inside
                    // that area.
                    dialog.setSize(new Dimension(300, 150));
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);
                }
            }
        });	        
        return createPane("",radioButtons, showItButton);
    }

    
    /**
     * EXIT_ON_CLOSE ends the JVM when this frame closes. pack sizes the frame from the panel's
     * preferred size before it is shown.
     */
    private static void createAndShowGUI() {
        JFrame frame = new JFrame("ConsoleDialogManager");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.setContentPane(new ConsoleDialogManager(frame));

        frame.pack();
        frame.setVisible(true);
    }
    
    /**
     * Frame construction is queued on the Swing event dispatch thread rather than run on the main
     * thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    } 
}
