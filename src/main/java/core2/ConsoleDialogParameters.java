/*
 * Holds a table of configuration parameters that lives for the whole program, and shows it in a
 * modal dialog. Static accessors read and write the "value" column by row index. The constructor
 * builds a JTable over that array, and initComponents creates the styled header, scroll pane and
 * close button. The constructor then puts the scroll pane and an OK button in a new content pane
 * and packs it. OK and the window's close button both run updateTrayMenu and then dispose the
 * dialog.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ConsoleDialogParameters extends JDialog 
{
	ConsoleManager 		consoleManager	= null;
    /**
     * A static table of 22 rows: column 0 is the label and column 1 the value. Rows with empty
     * labels are blank spacer rows, so their indexes still count. For example, index 4 is "PBX
     * Detectada" and index 21 is "NEP LicensePack".
     */
    public static Object[][] data = 
    {
        {"Interno Flexible", ""},
        {"Interno Base", ""},
        {"Interno Indexado", ""},
        {"", ""},
        {"PBX Detectada", ""},
        {"PBX Equipada", ""},
        {"PBX Hora", ""},
        {"PBX Fecha", ""},
        {"PBX Version", ""},
        {"", ""},
        {"Consola Configurada", ""},
        {"Consola CoreBuilding", ""},
        {"Consola LicenseType", ""},
        {"Consola StartedAs", ""},
        {"Consola StartedAt", ""},
        {"Consola NetServices", ""},
        {"", ""},
        {"NEP LicenseCode", ""},
        {"NEP LicenseInfo", ""},
        {"NEP LicenseServer", ""},
        {"NEP LicenseTimeout", ""},
        {"NEP LicensePack", ""}
    };

	/**
	 * Returns the array itself, which the constructor passes to its JTable.
	 */
	public static Object[][] getConfigParameters()
	{
		return data;
	}	
	/**
	 * pos is a row index into data, from 0 to 21. A value outside that range throws
	 * ArrayIndexOutOfBoundsException. The constructor builds its table from this array, so values
	 * stored before a dialog is opened show in the "Valor" column.
	 */
	public static void setConfigParameterValue(int pos,String value)
	{
		data[pos][1] = value;
	}
	
	/**
	 * Converts the stored value with toString. A null set through the setter would therefore throw
	 * here, while the initial empty strings come back as "".
	 */
	public static String getConfigParameterValue(int pos)
	{
		return data[pos][1].toString();
	}
	
   
    private JTable table;
   	public ConsoleDialogParameters(JFrame parent) 
	{
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed. The parent
        // may be null, as in main.
        super(parent, "Nexo ConsolaVirtual Parámetros de Configuración", true);
        JPanel contentPane = new JPanel();
        
        contentPane.setLayout(new BorderLayout(3,3));
         
        String[] titles = {"Parámetro", "Valor"};
        // The column titles match the two entries of each data row.
        table = new JTable(getConfigParameters(), titles);
        
        table.setPreferredScrollableViewportSize(new Dimension(340, 396));
        table.setFillsViewportHeight(true);
        
        initComponents();
        // Must run after initComponents, which creates a new shared header label with the text
        // "Header".
        ConsoleDialogParameters.jHeaderLabel.setText("Parámetros");
        jScrollPane.setBackground(java.awt.Color.WHITE);
        // Centres the dialog over consoleManager when one is set. For example, a width of 800 and
        // a dialog width of 400 give x = 400 − 200 = 200.
        if (consoleManager!=null)
        	this.setBounds(	consoleManager.getWidth()/2-getWidth()/2,
        					consoleManager.getHeight()/2-getHeight()/2,
        					getWidth(),getHeight());
       
        // Add the scrollpane holding the table
        contentPane.add(jScrollPane, BorderLayout.NORTH);

        // Panel for buttons in Dialog
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout()); // by default, FlowLayout has hgap = 5

        // Create a button and add it to the button panel
        JButton btnClose = new JButton("OK");
        buttonPanel.add(btnClose,BorderLayout.CENTER);
        contentPane.add(Box.createRigidArea(ConsoleModule.VGAP5),BorderLayout.CENTER);
        contentPane.add(buttonPanel,BorderLayout.SOUTH);
        // Add event listener to button
        btnClose.addActionListener(new CloseListener()); 

        // Add an event listener to dialog
        addWindowListener(new CloseWindowListener());

        // EmptyBorder adds padding for contentPane 
        contentPane.setBorder(new EmptyBorder(15,15,15,15));

        // Replaces the dialog's content pane, so pack sizes the dialog from this panel: the table
        // at the top, a rigid gap and the OK button row.
        setContentPane(contentPane);
        pack();
    }

    private void updateTrayMenu(){
       if (!ConsoleCore.bStartupAsApplet){
       }
    }

    private void closeDialog(){
    }

    

    // For launching the dialog on its own
    private static void createAndShowGUI() {
        // Builds and shows the dialog with no parent. Because it is modal, this call returns only
        // after the dialog closes.
        new ConsoleDialogParameters(null).setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
  

    /**
     * OK handler: runs updateTrayMenu first, then disposes the dialog, which also ends the
     * blocking setVisible call of a modal show.
     */
    private class CloseListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
    		updateTrayMenu();
        	dispose();
  
        }
    }

    /**
     * The title-bar close button follows the same steps as OK.
     */
    private class CloseWindowListener extends WindowAdapter{
        public void windowClosing(WindowEvent e){
    		updateTrayMenu();
        	dispose();

        }
    }

    private void initComponents()
    {
        // Paints a vertical gradient from the top colour at y = 0 to the bottom colour at the
        // panel's current height, so the gradient stretches as the header is resized.
        jHeaderPanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                GradientPaint gradientPaint = new GradientPaint(0f, 0f, ConsoleAppGui.INFO_PANEL_TOP_COLOR, 0f,
                    getHeight(), ConsoleAppGui.INFO_PANEL_BOTTOM_COLOR);
                // Paints on a copy of the Graphics, then disposes it, so the paint change does not
                // carry over to later painting with the shared Graphics.
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setPaint(gradientPaint);
                g2d.fillRect(0, 0, getWidth(), getHeight());
                g2d.dispose();
            }
        };
        
        jHeaderLabel = new JLabel();
        
        jDataPanel = new JPanel();
        // Must come after the constructor creates the table, or the scroll pane would wrap null.
        // The constructor later adds this scroll pane to its content pane.
        jScrollPane = new JScrollPane(table);
        jSeparator1 = new JSeparator();
        jButtonClose = new JButton();

        jHeaderPanel.setBorder(ConsoleAppGui.DIALOG_PANEL_BORDER);
        jHeaderPanel.setPreferredSize(new Dimension(286, 30));

        jHeaderLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        jHeaderLabel.setForeground(ConsoleAppGui.SECTION_LABEL_FONT_COLOR);
        jHeaderLabel.setText("Header");
       
        GroupLayout jHeaderPanelLayout = new GroupLayout(jHeaderPanel);
        jHeaderPanel.setLayout(jHeaderPanelLayout);
        jHeaderPanelLayout.setHorizontalGroup(
            jHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jHeaderPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jHeaderLabel)
                .addContainerGap(447, Short.MAX_VALUE))
        );
        jHeaderPanelLayout.setVerticalGroup(
            jHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jHeaderLabel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
        );

        jDataPanel.setBackground(new Color(231, 233, 237));
        jDataPanel.setBorder(ConsoleAppGui.DIALOG_PANEL_BORDER);
        jDataPanel.setPreferredSize(new Dimension(276, 375));

        jScrollPane.setFont(ConsoleAppGui.DEFAULT_FONT);
   
        jSeparator1.setPreferredSize(new Dimension(50, 2));

        jButtonClose.setFont(ConsoleAppGui.DEFAULT_FONT);
        jButtonClose.setText("Aceptar");
        jButtonClose.setPreferredSize(new Dimension(90, 28));
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // Key presses on the button go to jButtonCloseKeyPressed, which handles Escape and Enter.
        jButtonClose.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jButtonCloseKeyPressed(evt);
            }
        });

        GroupLayout jDataPanelLayout = new GroupLayout(jDataPanel);
        jDataPanel.setLayout(jDataPanelLayout);
        jDataPanelLayout.setHorizontalGroup(
            jDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .addGroup(jDataPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                .addGap(6, 6, 6))
            .addGroup(GroupLayout.Alignment.TRAILING, jDataPanelLayout.createSequentialGroup()
                .addContainerGap(404, Short.MAX_VALUE)
                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );
        jDataPanelLayout.setVerticalGroup(
            jDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDataPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jHeaderPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .addComponent(jDataPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jDataPanel, GroupLayout.PREFERRED_SIZE, 406, GroupLayout.PREFERRED_SIZE))
        );
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
    	closeDialog();
    }

    /**
     * Escape calls closeDialog directly. Enter goes through doClick, so it triggers the same
     * action listener as a mouse click.
     */
    private void jButtonCloseKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
        	closeDialog();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
       		jButtonClose.doClick();
        }
    }
    private JPanel jDataPanel;
    private JPanel jHeaderPanel;
    /**
     * Static, so it is shared by every instance. Each new dialog replaces it in initComponents and
     * then sets its text.
     */
    static  JLabel jHeaderLabel;
    private JSeparator jSeparator1;
    private JButton jButtonClose;
    private JScrollPane jScrollPane;
}
