/*
 * Builds a Swing panel, derived from ConsoleModule, that lists extensions or hotel rooms in a
 * table. It has a regex filter bar above the table and a row-height slider below it. Cell values
 * live in the fixed array data behind the inner ConsoleTableModel, and the TableRowSorter sorter
 * decides which model rows are shown and in what order. Outside code pushes changes through the
 * updateTablePane*Field methods, which end in setValueAtTablePane. Mouse, Enter-key and popup-menu
 * actions turn a view row into an index for consoleManager's arrays through
 * convertRowIndexToRealRow and the infoCore mapping. The user's column order is saved as a digit
 * string when a header drag ends and is reapplied by updateTablePaneColumnOrder, which needs
 * createTable to have built tableView first.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRelation;
import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * getDemoPanel, getString, createImageIcon and mainImpl are not defined in this class, so they
 * come from ConsoleModule; getString supplies every localized header and status label used below.
 */
public class ConsoleTablePane extends ConsoleModule {
	  private static final long serialVersionUID = 1L;
	// CHANGE_QUANTITY to identify, the two differents JMenu Item
	private static final String PROP_CHANGE_QUANTITY = "CHANGE_QUANTITY";

	/**
	 * Link to the manager that owns the elementos and nro_internos arrays and the status line;
	 * main passes null, so any action that reaches it needs a real manager.
	 */
	ConsoleManager consoleManager;

	/**
	 * Built in createTable; nearly every method here dereferences it, so none of them may run
	 * before the constructor has called createTable.
	 */
	JTable tableView;
	/**
	 * Adapter over data; its setValueAt writes the array and fires no table event, so writers must
	 * repaint themselves.
	 */
	ConsoleTableModel dataModel;
	/**
	 * Installed as the table's row sorter, so view row numbers differ from model row numbers
	 * whenever a filter or sort is active; newFilter replaces its RowFilter.
	 */
	private TableRowSorter<ConsoleTableModel> sorter;
	JScrollPane scrollpane;
	/**
	 * Each edit of this field rebuilds the row filter through the document listener set in
	 * createFilterArea.
	 */
	private JTextField filterText;

	/**
	 * Regex prefix rebuilt on every newFilter call: "^" when caretPrefixFilter is set, then "(?i)"
	 * unless caseSensitivePrefixFilter is set, for example "^(?i)".
	 */
	private String preFilter;

	/**
	 * Receives the text written by outputSelection.
	 */
	private JLabel output;
	/**
	 * Holds the filter field, a spacer and the close button; it sits inside controlPanel, which is
	 * the part that gets hidden.
	 */
	private JPanel filterPane;
	// para configurar los right-click menu items que pueden editarse o no
	private boolean bCellEditingAllowed = false;
	// para proteger las columnas individuales de mover
	public boolean bColumnUpdateAllowed = true;

	Dimension origin = new Dimension(0,0);

	// input parameters
	final Object[][] data = new Object[ConsoleCore.INTERNOS_MAX][ConsoleCore.TABLEVIEW_COLUMN_MAX];
	/**
	 * Header texts in model-column order; getColumnPosition and getColumnHeaderIndex match headers
	 * against this array by text, so its order fixes the digit meanings in the saved column order.
	 */
	final String[] columnNames = { 
			getString("ConsoleTablePane.element"),
			getString("ConsoleTablePane.status"),
			getString("ConsoleTablePane.number"),
			getString("ConsoleTablePane.firstname"),
			getString("ConsoleTablePane.area"),
			getString("ConsoleTablePane.reference")
	};	

	/**
	 * Header tooltips indexed by model column, read by the header's getToolTipText, so they must
	 * stay in the same order as columnNames.
	 */
	protected String columnToolTips[] = { 
			"Estado visual", 
			"Estado de la l\u00ednea", 
			"N\u00famero flexible", 
			"Nombre del usuario o estaci\u00f3n",
			"Servicios",
			"Control"
			};

	/**
	 * getImageIcon returns these ten icons for element codes 1 to 10; each description from
	 * getString becomes the tooltip text found by getToolTipFromElement.
	 */
	ImageIcon im_n00 = createImageIcon("tablepane/a10.gif", getString("ConsoleTablePane.Element.0"));
	ImageIcon im_n01 = createImageIcon("tablepane/a12.png", getString("ConsoleTablePane.Element.1"));
	ImageIcon im_n02 = createImageIcon("tablepane/a14.png", getString("ConsoleTablePane.Element.2"));
	ImageIcon im_n03 = createImageIcon("tablepane/a13.png", getString("ConsoleTablePane.Element.3"));
	ImageIcon im_n04 = createImageIcon("tablepane/a16.png", getString("ConsoleTablePane.Element.4"));
	ImageIcon im_n05 = createImageIcon("tablepane/a15.png", getString("ConsoleTablePane.Element.5"));
	ImageIcon im_n06 = createImageIcon("tablepane/a17.png", getString("ConsoleTablePane.Element.6"));
	ImageIcon im_n07 = createImageIcon("tablepane/a18.png", getString("ConsoleTablePane.Element.7"));
	ImageIcon im_n08 = createImageIcon("tablepane/a19.png", getString("ConsoleTablePane.Element.8"));
	ImageIcon im_n09 = createImageIcon("tablepane/a20.png", getString("ConsoleTablePane.Element.9"));
	/**
	 * Returned by getImageIcon for codes 21 and 31 (this one) and 22 and 32 (the next one).
	 */
	ImageIcon im_n021 = createImageIcon("tablepane/a21.gif", getString("ConsoleTablePane.Element.21"));
	ImageIcon im_n022 = createImageIcon("tablepane/a22.gif", getString("ConsoleTablePane.Element.22"));

	/**
	 * Room-state icons that getImageIcon returns for the ConsoleCore.HotelParameters room-status
	 * constants; createTable also seeds every row with im_freeclean in hotel mode.
	 */
	ImageIcon im_freeclean = createImageIcon("hotel/h011.gif", getString("ConsoleTablePane.Element.10"));
	ImageIcon im_freedirty = createImageIcon("hotel/h012.gif", getString("ConsoleTablePane.Element.11"));
	ImageIcon im_dirty = createImageIcon("hotel/h013.gif", getString("ConsoleTablePane.Element.12"));
	ImageIcon im_clean = createImageIcon("hotel/h014.gif", getString("ConsoleTablePane.Element.13"));
	ImageIcon im_revised = createImageIcon("hotel/h015.gif", getString("ConsoleTablePane.Element.14"));
	ImageIcon im_repairing = createImageIcon("hotel/h016.gif", getString("ConsoleTablePane.Element.15"));
	/**
	 * Returned by getImageIcon for codes 17 to 20; getToolTipFromHotelElement scans codes 11 to
	 * 20, so these can supply tooltips.
	 */
	ImageIcon im_h017 = createImageIcon("hotel/h017.gif", getString("ConsoleTablePane.Element.16"));
	ImageIcon im_h018 = createImageIcon("hotel/h018.gif", getString("ConsoleTablePane.Element.17"));
	ImageIcon im_h019 = createImageIcon("hotel/h019.gif", getString("ConsoleTablePane.Element.18"));
	ImageIcon im_h020 = createImageIcon("hotel/h020.gif", getString("ConsoleTablePane.Element.19"));

	/**
	 * Every NamedColor field stays null until createStatus runs; createTable calls it first
	 * because each row is seeded with st_libre.
	 */
	NamedColor st_desconectado;
	NamedColor st_libre;
	NamedColor st_ocupado;
	NamedColor st_descolgado;
	NamedColor st_transferido;
	NamedColor st_estacionado;
	NamedColor st_nomolestar;
	NamedColor st_ausente;
	NamedColor st_llamando;
	NamedColor st_llamandoalibre;
	NamedColor st_llamado;
	NamedColor st_llamadoexterno;
	NamedColor st_conversa;
	NamedColor st_magportero;
	/**
	 * Built by createStatus but not returned by getNamedColorStatus.
	 */
	NamedColor st_reservado2;


	// Table init area;
	  
 	private boolean tableIsColumnReorderingAllowed = true;
    /**
     * Grid-line and layout flags are kept here so updateTablePaneConfiguration can push them into
     * tableView again; setShowVerticalLines and setShowHorizontalLines update them.
     */
    private boolean tableShowVerticalLines = false;
    private boolean tableShowHorizontalLines = false;
    private boolean tableAutoCreateRowSorter = false;
    /**
     * Lets the user select one contiguous block of rows at a time.
     */
    private int tableSelectionMode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
    /**
     * When one column is dragged wider, only its right-hand neighbour gives up the width.
     */
    private int tableResizeMode = JTable.AUTO_RESIZE_NEXT_COLUMN;
    /**
     * Zero spacing lets the status colour fill the whole cell.
     */
    private int tableInterCellSpacing = 0;
    private boolean tableIsRowSelectionAllowed = true;
    private boolean tableIsColumnSelectionAllowed = false;
    private boolean tableIsRowAndColumnSelectionAllowed = false;

	  /**
	   * The slider's container; its visibility follows ui_behaviour.showMinRowHeight.
	   */
	  JPanel sliderPanel;
    /**
     * Built in createSliderPanel; its listener resizes rows live while it moves.
     */
    JSlider rowHeightSlider;
    /**
     * Wraps the filter area; its visibility follows ui_behaviour.showFilterArea.
     */
    JPanel controlPanel;
	JScrollPane tableAggregate;

	String	path = "tablepane/";

	/**
	 * Row height used when the heightTableRow preference is empty.
	 */
	final int INITIAL_ROWHEIGHT = 19;
	/**
	 * Static, so it is shared by every instance; createTable and updateTablePane overwrite it from
	 * the preference each time they run.
	 */
	static int MINIMUM_ROWHEIGHT = 12;
	
	
	/**
	 * Standalone start with no manager; mainImpl is the base-class launcher.
	 */
	public static void main(final String[] args) {
	    new ConsoleTablePane(null).mainImpl();
	  }
	
	/**
	 * constructor
	 * 
	 * @param linkConsoleManager
	 */
	public ConsoleTablePane(ConsoleManager linkConsoleManager) {
		// Passes the module's key and icon path to ConsoleModule.
		super(linkConsoleManager, "ConsoleTablePane", "desktop/dt001.gif");
		consoleManager = linkConsoleManager;

		// 2. construir UI <SUBC>
      controlPanel = new JPanel(new BorderLayout());
      // The filter area is put inside controlPanel so that hiding controlPanel hides the field and
      // its close button together.
      controlPanel.add(createFilterArea());
      getDemoPanel().add(controlPanel, BorderLayout.NORTH);
      // Applies the saved showFilterArea flag as soon as the panel exists.
      updateTablePaneFilterArea();
      
		// buildAccessibleGroup adds a MEMBER_OF relation to each Accessible in the vector; the
		// vector is cleared before each call.
		Vector<Object> accessibleChildren = new Vector<Object>();

      accessibleChildren.removeAllElements();
      buildAccessibleGroup(accessibleChildren);

      // agrega una zona para ajustar la altura de las filas (debajo de la tabla).
      
      sliderPanel = new JPanel(new BorderLayout());
      // The slider panel carries its own close button, built in createSliderPanel.
      sliderPanel.add(createSliderPanel()); // contiene cerrar
      getDemoPanel().add(sliderPanel, BorderLayout.SOUTH);
      // Hides the slider at start when showMinRowHeight is false.
      updateTablePaneSliderPanel();

      accessibleChildren.removeAllElements();
      buildAccessibleGroup(accessibleChildren);

      // agrega cuadro de variables de configuración de tabla internos y grupos       
      tableAggregate = createTable();
      getDemoPanel().add(tableAggregate, BorderLayout.CENTER);

      // Sets preferred widths from header text and sample values before the saved column order
      // moves anything.
      initColumnSizes(tableView);

      // Initialize preferences
      JPanel tablePreferences = new JPanel();
      tablePreferences.setBorder(new TitledBorder(getString("ConsoleTablePane.selection_mode")));

      // set the table configuration
      setTableControllers();
      // Reorders columns from the saved digit string; the configuration below does not depend on
      // column order.
      updateTablePaneColumnOrder();
      updateTablePaneConfiguration();

	}

	/**
	 * The null check allows calls before the slider panel has been built.
	 */
	public void updateTablePaneSliderPanel () {
		
		// Console trace of the flag being applied.
		System.out.println("#updTSP:|"+ConsoleCore.ui_behaviour.showMinRowHeight+"|");
    
		if (sliderPanel != null) sliderPanel.setVisible(ConsoleCore.ui_behaviour.showMinRowHeight);
	}

	public void updateTablePaneFilterArea () {
		
		// Same guard as the slider: controlPanel may still be null if called early.
		if (controlPanel != null) controlPanel.setVisible(ConsoleCore.ui_behaviour.showFilterArea);
	}

	/**
	 * Called from updateTablePane after display options change; showAreaColumn changes the model's
	 * column count between 4 and 5.
	 */
	public void updateTablePaneExtendedPanel () {
		
		System.out.println("#updateTablePaneExtendedPanel:|"+ConsoleCore.ui_behaviour.showAreaColumn+"|");
		
		// Recomputes preferred widths using the model's current column count, then repaints.
		initColumnSizes(tableView);
		tableView.repaint();
	}

	/**
	 * Builds the slider and its close button; the slider edits the height preference in memory,
	 * and only the close action writes preferences to file.
	 */
	public JPanel createSliderPanel () {
		
		AbstractAction actionCloseSlider; 			// objeto que esta parado sobre el evento
		// This local sliderPanel hides the field of the same name; the close action uses
		// ConsoleTablePane.this.sliderPanel so that it hides the outer panel, not this inner one.
		JPanel sliderPanel = new JPanel(new BorderLayout());
		int initialValue = INITIAL_ROWHEIGHT;
	
		// The stored preference is a string; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException out of the constructor.
		if (!ConsoleCore.ui_preferences.heightTableRow.isEmpty()) 
			initialValue = Integer.valueOf(ConsoleCore.ui_preferences.heightTableRow);
	
		// Range is 10 to 100; the stored height must fall inside it, because the slider's bounded
		// model rejects an initial value outside that range.
		rowHeightSlider = new JSlider(JSlider.HORIZONTAL, 10, 100, initialValue);
		rowHeightSlider.getAccessibleContext().setAccessibleName(getString("ConsoleTablePane.row_height"));

		rowHeightSlider.setToolTipText("Ajusta altura de las filas");
		// Each slider step stores the height as a string and applies it at once; nothing is
		// written to file here.
		rowHeightSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
			
				int rowHeight = source.getValue();
				ConsoleCore.ui_preferences.heightTableRow = String.valueOf(rowHeight);
				System.out.println("rowHeight:|"+rowHeight+"|");
				tableView.setRowHeight(rowHeight);
				tableView.repaint();
			}
		});

		// Close sequence: store the current row height, clear showMinRowHeight, write preferences
		// to file, update the matching option-pane button, then hide the panel, so the saved file
		// and both UIs agree.
		actionCloseSlider = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				ConsoleCore.ui_preferences.heightTableRow = String.valueOf(tableView.getRowHeight());
				ConsoleCore.ui_behaviour.showMinRowHeight = false;

				// 3. salva la configuración en archivo
				ConsoleCore.setUserPreferences();
				System.out.println("#closeSlidePanel:|height:|"+ConsoleCore.ui_preferences.heightTableRow+"|"+
						           "show:|"+ConsoleCore.ui_behaviour.showMinRowHeight+"|");				
				
				// 4.a actualiza el botón in-plugin
				((ConsoleOptionPane)consoleManager.demo2).updateShowSliderPane(ConsoleCore.ui_behaviour.showMinRowHeight);

				// 4.b actualiza el panel activo
				ConsoleTablePane.this.sliderPanel.setVisible(false);
			}
		};
	
		// Slider on the left and close button on the right of the BorderLayout.
		sliderPanel.add(rowHeightSlider, BorderLayout.WEST);
		sliderPanel.add(createCloseButton(actionCloseSlider), BorderLayout.EAST);
		
		// Returned panel is placed inside the field sliderPanel by the constructor.
		return sliderPanel;
	}
	
	/**
	 * Re-applies every display preference after options change: panel visibility, column widths,
	 * localized headers, then row height.
	 */
	public void updateTablePane () {
		
	int rowHeight;
	// The three panel updates re-read ConsoleCore.ui_behaviour, so call this after changing those
	// flags.
	updateTablePaneFilterArea();
	updateTablePaneSliderPanel();
	updateTablePaneExtendedPanel();
	// 0.a localizacion de columnas
	consoleManager.updateTablePaneShowColumnNames();
	// 0.b en principio sólo reduce el espacio vertical entre las filas
	if (!ConsoleCore.ui_preferences.heightTableRow.isEmpty()) MINIMUM_ROWHEIGHT = Integer.valueOf(ConsoleCore.ui_preferences.heightTableRow);
	else MINIMUM_ROWHEIGHT = INITIAL_ROWHEIGHT;

	
	if (ConsoleCore.ui_behaviour.showMinRowHeight) rowHeight = MINIMUM_ROWHEIGHT; // <SUBC>
	else rowHeight = MINIMUM_ROWHEIGHT;
	
	// Row height is the heightTableRow preference, or INITIAL_ROWHEIGHT (19) when the preference
	// is empty.
	tableView.setRowHeight(rowHeight);
	
	}
	
	/**
	 * Icon-only button: the action has no name, so no text appears, and the empty border with no
	 * content fill leaves just the icon.
	 */
	public JButton createCloseButton (Action action) {
		
		JButton bClose = new JButton(action);
	    bClose.setIcon(ConsoleManager.createButtonImageIcon("/resources/images/toolbar/close-std.png"));
	    bClose.setBorder(BorderFactory.createEmptyBorder());
	    bClose.setContentAreaFilled(false);
	    bClose.setToolTipText("Cierra este panel");
		return bClose;
	}
	
	/**
	 * Builds the search bar; typing refilters the table at once through newFilter, double-clicking
	 * clears the search, and the close button hides the bar.
	 */
	public JPanel createFilterArea() {
	    
		AbstractAction actionClose;
		
	    filterPane = new JPanel(new BorderLayout());
	    
	    // Twelve columns wide, placed at the west edge.
	    filterText = new JTextField(12);
	    filterText.setToolTipText("Doble-click elimina el filtro");
	    // All three document callbacks rebuild the filter, so every inserted or removed character
	    // refilters at once.
	    filterText.getDocument().addDocumentListener(new DocumentListener() {
	      public void changedUpdate(DocumentEvent e) {
	        newFilter();
	      }

	      public void insertUpdate(DocumentEvent e) {
	        newFilter();
	      }

	      public void removeUpdate(DocumentEvent e) {
	        newFilter();
	      }
	    });
	    filterText.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
				// Clearing the text fires removeUpdate, so newFilter runs with an empty search;
				// the pattern becomes just the prefix, for example "(?i)", which matches every
				// row.
				if (e.getClickCount() == 2) filterText.setText("");
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}
	    	
	    });
	    
	    
	    filterPane.add(filterText,BorderLayout.WEST);

	    // Label text set here and by outputSelection.
	    output = new JLabel();
	    output.setText("<-- búsqueda");
	    // Blank label used only as spacing between the field and the close button.
	    filterPane.add(new JLabel("          "),BorderLayout.CENTER);
	   
	    // cerrar panel (no filtro);
	    actionClose = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("#closeControlPanel:|"+ConsoleCore.ui_behaviour.showFilterArea+"|");
				
				ConsoleCore.ui_behaviour.showFilterArea = false;
				filterText.setText(""); // inicializa el texto
				((ConsoleOptionPane)consoleManager.demo2).updateShowFilterPane(ConsoleCore.ui_behaviour.showFilterArea);
				
				controlPanel.setVisible(false);
			}
		};

		// Close button at the east edge.
		filterPane.add(createCloseButton(actionClose), BorderLayout.EAST);
	    return filterPane;		
	}

	/**
	 * row is a view row from the popup menu; convertRowIndexToRealRow maps it to the index used by
	 * nro_internos and elementos, and column only appears in the log line.
	 */
	public void actionHotelCheckin(int row, int column)
	{	 
		int i = convertRowIndexToRealRow(row);		
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelCheckin:["+elem+"] ("+i+","+column+")<"+row+">["+flexible+"]");

		// The manager performs the check-in on room index i; this pane only reports the result in
		// the status line.
		consoleManager.setHotelCheckInOnRoom(i);
		
		// Status reads, for example, "Check-in (205): Room 5" for flexible number 205.
		consoleManager.setStatus("Check-in ("+flexible+"): "+elem);
	}

	/**
	 * Same row mapping as check-in; the manager performs the check-out.
	 */
	public void actionHotelCheckout(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);									
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelCheckout:["+elem+"] ("+i+","+column+")<"+row+">");									
		consoleManager.setHotelCheckOutOnRoom(i);
		
		consoleManager.setStatus("Check-out ("+flexible+"): "+elem);
	}
	
	/**
	 * Marks room i as free and clean through the manager.
	 */
	public void actionHotelCleanRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelCleanRoom:["+elem+"] ("+i+","+column+")<"+row+">");									
		consoleManager.setHotelFreeCleanRoom(i);
		
		consoleManager.setStatus("Hab.Limpia ("+flexible+"): "+elem);
	}
	
	/**
	 * Same mapping; marks an occupied room clean.
	 */
	public void actionHotelCleanOccupiedRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelCleanOccupiedRoom:["+elem+"] ("+i+","+column+")<"+row+">");
		consoleManager.setHotelOccupiedCleanRoom(i);
		
		consoleManager.setStatus("Hab.Limpia ("+flexible+"): "+elem);
	}
	
	/**
	 * Marks room i as revised through the manager.
	 */
	public void actionHotelRevisedRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelRevisedRoom:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.setHotelRevisedRoom(i);
		
		consoleManager.setStatus("Hab.Revisada ("+flexible+"): "+elem);
	}
	
	/**
	 * Puts room i out of service through the manager.
	 */
	public void actionHotelOutOfServiceRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelOutOfServiceRoom:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.setHotelOutOfServiceRoom(i);

		consoleManager.setStatus("Fuera de servicio ("+flexible+"): "+elem);
	}
	
	/**
	 * Enables the phone line of room i through the manager.
	 */
	public void actionHotelEnablePhoneRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);							
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelEnablePhoneRoom:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.setHotelEnablePhoneRoom(i);
		
		consoleManager.setStatus("Hab.Línea ("+flexible+"): "+elem);
	}
	
	/**
	 * Blocks the phone line of room i through the manager.
	 */
	public void actionHotelDisablePhoneRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelDisablePhoneRoom:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.setHotelDisablePhoneRoom(i);
		
		consoleManager.setStatus("Bloq.Línea ("+flexible+"): "+elem);
	}
	
	/**
	 * Sets a wake-up call on room i through setDespertador.
	 */
	public void actionHotelWakeupPhoneRoom(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		int flexible = consoleManager.nro_internos[i].getFlexible();
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelWakeupPhoneRoom:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.setDespertador(i);
		
		consoleManager.setStatus("Despertador ("+flexible+"): "+elem);
	}
	
	/**
	 * The row only supplies the element name for the log; processNightAudit takes no room index.
	 */
	public void actionHotelNightAudit(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);								
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionHotelNightAudit:["+elem+"] ("+i+","+column+")<"+row+">");										
		consoleManager.processNightAudit();
		
		consoleManager.setStatus("NightAudit");
	}
	
	/**
	 * Entry point for a call, used by the popup, the Enter key and double-click; all of them pass
	 * a view row.
	 */
	public void actionLLamaInterno(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionLLamaInterno:["+elem+"] ("+i+","+column+")");										
		consoleManager.requestLLamaInterno(i);
		
		consoleManager.setStatus("LLamando a "+elem);
	}
	
	/**
	 * Sets the "sending" status before the request and the "sent" status after it, so the second
	 * message replaces the first once requestEnviaMensaje returns.
	 */
	public void actionEnviaMensaje(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);						
		String elem = consoleManager.elementos[i].labelText;

		System.out.println("actionEnviaMensaje:["+elem+"] ("+i+","+column+")");
		consoleManager.setStatus("Enviando a "+elem);
		consoleManager.requestEnviaMensaje(i);
		consoleManager.setStatus("Enviado a "+elem);
	}
	
	/**
	 * Same mapping; asks the manager to capture the chosen extension.
	 */
	public void actionCapturarInterno(int row, int column)
	{
		int i = convertRowIndexToRealRow(row);
		String elem = consoleManager.elementos[i].labelText;

	   System.out.println("actionCapturarInterno:["+elem+"] ("+i+","+column+")");
		consoleManager.requestCapturarInterno(i);
		
		consoleManager.setStatus("Capturando interno de "+elem);
	}
	
	/**
	 * column arrives as a model index and is turned into a view index for editCellAt; row is
	 * already a view row.
	 */
	public void actionCellEditing(int row, int column)
	{
	   // # de columnas cambió por la selección activa de columnas.
	   int iColumn = tableView.convertColumnIndexToView(column);
	   
	   System.out.println("#actionCellEditing:<"+row+"|"+iColumn+">"+"<"+column+">");
	   // Opens isCellEditable for the name column just long enough for editCellAt to start the
	   // editor.
	   bCellEditingAllowed = true; // sólo en cell column permite cell editing
	   // editCellAt asks the model's isCellEditable, so it succeeds only for the name column while
	   // the flag is set.
	   boolean b = tableView.editCellAt(row, iColumn);

	   if (b) {
		   System.out.println("$cellEditing:"+b);
		   // Selects the edited cell; the flag is then cleared, so later clicks cannot start
		   // editing on their own.
		   tableView.changeSelection(row, iColumn, false, false);
		   bCellEditingAllowed = false;			   
	   } else {
		   System.out.println(">>actionCellEditing: La celda <"+row+"|"+iColumn+"> no puede ser editada");
	   }
	}
	
	public void actionPasteFromClipboard(int row, int column)
	{
		
	}
	
	/**
	 * Builds a regex RowFilter on the name column from the prefix and the typed text.
	 */
	private void newFilter() {
	    RowFilter<ConsoleTableModel, Object> rf = null;
	    //If current expression doesn't parse, don't update.
	    String filterTextFieldString;

	    filterTextFieldString = new String();
	    // With the caret prefix, "ana" becomes "^(?i)ana" and only matches names starting with
	    // "ana"; without it, regexFilter uses find, so "Juliana" also matches.
	    if (ConsoleCore.ui_behaviour.caretPrefixFilter) preFilter = new String("^");
	    else preFilter = new String("");
	    if (ConsoleCore.ui_behaviour.caseSensitivePrefixFilter) preFilter += new String("");
	    else preFilter += new String("(?i)");
	    filterTextFieldString = preFilter+filterText.getText();
	    System.out.println("newFilter:"+filterTextFieldString);
	    
	    // A pattern that does not parse, such as "[", returns early and keeps the previous filter,
	    // so rows do not flash while the user types.
	    try {
	      // filtra sólo sobre la columna 3 (nombre)
	      rf = RowFilter.regexFilter(filterTextFieldString,ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX);
	    } catch (PatternSyntaxException e) {
	      return;
	    }
	    // A newly set filter re-evaluates every model row against it.
	    sorter.setRowFilter(rf);
  }
	  
	// set up the preferred widths of the visible columns

	private void initColumnSizes(JTable table) {
	    // Sample values indexed by model column; there are six, one per column in columnNames.
	    Object[] dummy = { "Element", "Estado", "Nro", "Nombre Apellido", "Area", false }; // dummy name columns 
	    TableColumn column = null;

	    Component comp = null;
	    int headerWidth = 0;
	    int cellWidth = 0;
	    ConsoleTableModel model = getTableModel();

	    TableCellRenderer headerRenderer = table.getTableHeader()
	        .getDefaultRenderer();

	    // Loop bound is the model's column count, which is 4 or 5 depending on showAreaColumn.
	    int nColumn = model.getColumnCount();

	    for (int i = 0; i < nColumn; i++) {
	      column = table.getColumnModel().getColumn(i);

	      // The header renderer is called with a null table, which JTable's default header
	      // renderer accepts.
	      comp = headerRenderer.getTableCellRendererComponent(null, column.getHeaderValue(),
	          false, false, 0, 0);
	      headerWidth = comp.getPreferredSize().width;

	      // The renderer is chosen by the class of row 0's value, for example ImageIcon for the
	      // element column.
	      comp = table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent(
	          table, dummy[i], false, false, 0, i);
	      cellWidth = comp.getPreferredSize().width;

	      // Example: a header 40 pixels wide and a sample 90 pixels wide give 90.
	      column.setPreferredWidth(Math.max(headerWidth, cellWidth));
	    }

	  }
	  
	  /**
	   * Adds a MEMBER_OF relation, listing the whole set of controls, to each accessible control,
	   * so assistive tools see them as one group; non-accessible entries are skipped.
	   */
	  void buildAccessibleGroup(Vector<Object> controls) {
			int size;
			Object[] controlArray;

			size = controls.size();
			controlArray = controls.toArray();

			for (int i = 0; i < size; i++) {
				if (controls.elementAt(i) instanceof Accessible) {
					((Accessible) controls.elementAt(i)).getAccessibleContext()
							.getAccessibleRelationSet()
							.add(new AccessibleRelation(AccessibleRelation.MEMBER_OF, controlArray));
				}
			}
		}
	  
	  private void setTableControllers() {
			
	  }

	  /**
	   * Storing the flag lets updateTablePaneConfiguration re-apply it later.
	   */
	  public void setShowVerticalLines(boolean b) {
			tableShowVerticalLines = b;
			tableView.setShowVerticalLines(tableShowVerticalLines);
			tableView.repaint();
		}

		/**
		 * Same pattern for horizontal lines.
		 */
		public void setShowHorizontalLines(boolean b) {
			tableShowHorizontalLines = b;
			tableView.setShowHorizontalLines(tableShowHorizontalLines);
			tableView.repaint();
		}

	  /**
	   * Pushes the stored table settings into tableView: header reordering, grid lines, resize
	   * mode, spacing and selection rules.
	   */
	  public void updateTablePaneConfiguration () {
	
	    tableView.getTableHeader().setReorderingAllowed(tableIsColumnReorderingAllowed);
	    tableView.setShowVerticalLines(tableShowVerticalLines);
	    tableView.setShowHorizontalLines(tableShowHorizontalLines);
	    tableView.setAutoResizeMode(tableResizeMode);
	    int tableIntercellSpacing = tableInterCellSpacing;

	    // The same value is used for horizontal and vertical spacing.
	    tableView.setIntercellSpacing(new Dimension(tableIntercellSpacing, tableIntercellSpacing));

	    tableView.setSelectionMode(tableSelectionMode);
	    tableView.setRowSelectionAllowed(tableIsRowSelectionAllowed);
	    tableView.setColumnSelectionAllowed(tableIsColumnSelectionAllowed);
	    tableView.setCellSelectionEnabled(tableIsRowAndColumnSelectionAllowed);

			tableView.repaint();

		}

		/**
		 * Returns the view index of the first column whose header equals name; a missing name
		 * returns 0, which cannot be told apart from the first column.
		 */
		public int getColumnIndex(String name) {
			int columnsNumber = tableView.getColumnCount();
			int i;
			int iReturn = 0;
			String stringName = new String();
			
			for (i=0; i< columnsNumber; i++) {
				stringName = tableView.getColumnName(i);
				if (name.equals(stringName)) {
					iReturn = i;
					break;
				}
			}
			 
			 return(iReturn);
		}

		/**
		 * Turns a model column number into its current view index by looking up its header text in
		 * the view.
		 */
		public int getColumnHeaderIndex (int i) {

			return (getColumnIndex(columnNames[i]));
		}

		/**
		 * Actualiza el orden de las columnas según las preferencias del usuario
		 */

		public void 	updateTablePaneColumnOrder () {
			
			// Any failure, such as a stored order shorter than the column count, is caught below
			// and leaves the columns moved so far in place.
			try {
				String columnOrder = ConsoleCore.ui_preferences.tablePaneColumnOrder;
				int nColumn = 0, j = 0;
				
				// A null or empty preference keeps the default order.
				if (columnOrder == null || columnOrder.isEmpty()) return;
				
				// The loop runs over the view's column count, so a stored string of four digits
				// with five visible columns fails at position 4.
				nColumn = tableView.getColumnCount();
	
				System.out.println("#updateTablePaneColumnOrder:<"+columnOrder+">{"+getColumnHeaderIndex(0)+"}");
				
				for (int i=0; i<nColumn; i++) {
					// Each character of the stored order is one digit, widened from char to int
					// and offset by '0': the column shown at position i. For "120345", position 0
					// shows column 1. Only single-digit columns fit, so the scheme covers at most
					// ten columns.
					j = Integer.valueOf(columnOrder.charAt(i))-'0';

					// k is the current view index of the column whose header is columnNames[j].
					// moveColumn takes view indexes, so the column is found by name after every
					// earlier move; positions before i are already in place.
					int k = getColumnHeaderIndex(j);

					// pasa la columna de cabecera j hacia la posición i
					tableView.moveColumn(k, i);
				}
			} catch (Exception ex) {
				// Only the message is logged; the table keeps working with a partial order.
				System.out.println("e(updTPC):"+ex.getMessage());			
			}

		}
		
		/**
		 * i is a model row; the view column found here is turned back into the model column by
		 * setValueAtTablePane, so the write lands in the number column even after reordering.
		 */
		public void updateTablePaneNumberField(int i, int data) {
			
			int iColumn = tableView.convertColumnIndexToView(ConsoleCore.TABLEVIEW_NUMBER_COLUMN_INDEX);
			
			setValueAtTablePane(data,i,iColumn);
		}
		
		/**
		 * Writes a new name into the name column of model row i.
		 */
		public void updateTablePaneNameField(int i, String data) {
			
			int iColumn = tableView.convertColumnIndexToView(ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX);
			
			setValueAtTablePane(data,i,iColumn);
		}
		
		/**
		 * The area code is translated through a resource key: data "3" looks up
		 * "ConsoleTablePane.area.3" before the write.
		 */
		public void updateTablePaneAreaField(int i, String data) {
			
			int iColumn = tableView.convertColumnIndexToView(ConsoleCore.TABLEVIEW_AREA_COLUMN_INDEX);
			
			data = getString("ConsoleTablePane.area."+data);
			setValueAtTablePane(data,i,iColumn);
		}
		
		/**
		 * Writes data untranslated into the area column.
		 */
		public void updateTablePaneInfo1Field(int i, String data) {
			
			int iColumn = tableView.convertColumnIndexToView(ConsoleCore.TABLEVIEW_AREA_COLUMN_INDEX);
			
			setValueAtTablePane(data,i,iColumn);
		}
		
		/**
		 * Maps a line-status code to its NamedColor; 8 and 9 share st_llamado, and any code not
		 * listed falls to st_ocupado.
		 */
		public Object getNamedColorStatus (int data) {
			
			Object o = null;
			
			switch(data) {
				// retorna el color en función de lo recibido @ linkStatus
				case 1:
					o = st_libre;
					break;
				case 2:
					o = st_ocupado;
					break;
				case 10:
					o = st_llamadoexterno;
					break;
				case 11:
					o = st_conversa;
					break;				
				case 12:
					o = st_magportero;
					break;										
				case 0:
					o = st_desconectado;
					break;
				case 3:
					o = st_descolgado;
					break;
				case 4:
					o = st_transferido;
					break;					
				case 5:
					o = st_estacionado;
					break;
				case 6:
					o = st_llamando;
					break;				
				case 7:
					o = st_llamandoalibre;
					break;								
				case 8:
					o = st_llamado;
					break;					
				case 9:
					o = st_llamado;
					break;																		

				default:
					o = st_ocupado;
					break;
			}
			
			return (o);
		}
		
		/**
		 * Model row to view row; TableRowSorter returns -1 when the row is filtered out.
		 */
		public int convertIndex (int i) {
			
			return(tableView.convertRowIndexToView(i));
		}
		
		/**
		 * Turns an element code into its icon through getImageIcon and stores it in the element
		 * column of model row i; code 0 or an unknown code stores null, leaving the cell empty.
		 */
		public void updateTablePaneElementField(int i, int data) {

			ImageIcon icon = null;
			int iColumn = ConsoleCore.TABLEVIEW_ELEMENT_COLUMN_INDEX;
			icon = getImageIcon(data); // nro de elemento <SUBC>
			iColumn = tableView.convertColumnIndexToView(iColumn);

			int rRowIndex = 0;
			int roRowIndex = 0;
			int vRowIndex = 0;

			// el modulo i que se recibe está siempre presentado de modo flat.
			// debe ser convertir a rRowIndex (c/serán internos también) y luego convertido a vRowindex

			// simula una DB, convierte al valor index habilitado o no para la vista actual.
			rRowIndex = ConsoleCore.infoCore[i].rootRowIndex;
			// The second lookup happens only when the root index is inside the enabled rows;
			// infoCore[i] itself is read in every case, so i must be a valid infoCore index.
			if (rRowIndex < ConsoleCore.guiInternosEnabled) {
				roRowIndex = ConsoleCore.infoCore[rRowIndex].rootRowIndex;
				// convertIndex retorna idex no oculto en tableview
				vRowIndex = tableView.convertRowIndexToView(roRowIndex);
			}

			// actualiza en modelo
			
			setValueAtTablePane(icon,i,iColumn);
		}
		
		/**
		 * Unlike the element field, the status write goes to infoCore[i].rootRowIndex, not to i.
		 */
		public void updateTablePaneStatusField(int i, int data) {
			
			Object o  = null; 
			int iColumn = ConsoleCore.TABLEVIEW_STATUS_COLUMN_INDEX;
			
			// Asigna lo recibido (String,IconImage,NamedColor,etc)
			o = getNamedColorStatus(data);
			
			// View index again, because setValueAtTablePane expects a view column.
			iColumn = tableView.convertColumnIndexToView(iColumn);
			
			setValueAtTablePane(o,ConsoleCore.infoCore[i].rootRowIndex,iColumn);
		}

		/**
		 * i is a model row and j a view column, converted to its model index, so a sorted or
		 * filtered view still gets the write in the right row. Rows at or beyond
		 * guiInternosEnabled are ignored, and any exception from the write is discarded.
		 */
		public void setValueAtTablePane(Object data, int i, int j) {
			
			try {
				
				// Example: with guiInternosEnabled 40, row 40 and above are dropped without error.
				if (i>=ConsoleCore.guiInternosEnabled) return;
								
				// The model fires no change event, so the validate and repaint calls below are
				// what make the new value visible.
				dataModel.setValueAt(data,i,tableView.convertColumnIndexToModel(j));
				tableView.validate();
				tableView.repaint();
				
			} catch (Exception ex) {
		
			}
		}
		

		/**
		 * Builds the status palette; in showTextColorOnly mode the colour is drawn as text, so the
		 * free and off-hook states get colours that stay readable as text instead of background
		 * shades.
		 */
		public void createStatus () {			
			
			// color semáforo debería ser variable o predefinida y enviada?
			// SW o desde consoleProperties
			st_desconectado = new NamedColor (Color.black,getString("ConsoleTablePane.desconectado"));
			st_reservado2 	= new NamedColor (new Color(0,100,75),getString("ConsoleTablePane.reservado2")); 				
			// The mode is read only here, so after showTextColorOnly changes the palette stays as
			// it was until createStatus runs again.
			if (ConsoleCore.ui_behaviour.showTextColorOnly) {
				st_libre 	= new NamedColor (new Color(102,102,102),getString("ConsoleTablePane.libre"));					
				st_descolgado = new NamedColor (new Color(255,0,0),getString("ConsoleTablePane.descolgado"));
			} else {
				st_libre 	= new NamedColor (new Color(240,244,248),getString("ConsoleTablePane.libre"));
				st_descolgado = new NamedColor (new Color(255,255,102),getString("ConsoleTablePane.descolgado"));
			}
			st_ocupado 	= new NamedColor (Color.red.darker(),getString("ConsoleTablePane.ocupado"));
			st_transferido = new NamedColor (new Color(245,245,220),getString("ConsoleTablePane.transferido"));
			st_estacionado = new NamedColor (new Color(255,204,102),getString("ConsoleTablePane.estacionado"));
			st_nomolestar = new NamedColor (new Color(160,32,240),getString("ConsoleTablePane.nomolestar"));						

			st_ausente = new NamedColor (Color.gray,getString("ConsoleTablePane.ausente"));							

			st_llamando = new NamedColor (Color.red,getString("ConsoleTablePane.llamando"));				
			// Shares the "llamando" label with st_llamando, so the two states differ only by
			// colour.
			st_llamandoalibre = new NamedColor (Color.blue,getString("ConsoleTablePane.llamando"));		
			st_llamado = new NamedColor (Color.orange.darker(),getString("ConsoleTablePane.llamado"));		
			st_llamadoexterno = new NamedColor (Color.magenta,getString("ConsoleTablePane.llamadoexterno"));
			st_conversa = new NamedColor (Color.orange,getString("ConsoleTablePane.conversa"));					
			st_magportero = new NamedColor (Color.pink,getString("ConsoleTablePane.magportero"));					
		}
		
		/**
		 * Maps an element or room-status code to its icon; 0 and unknown codes give null, and
		 * 21/31 and 22/32 share icons. The HotelParameters constants must be compile-time
		 * constants distinct from the numeric labels, or the switch does not compile.
		 */
		public ImageIcon getImageIcon (int data) {

			ImageIcon icon = null;

			switch(data) {
			// retorna el icono en función del elemento recibido
			case 0:
				icon = null; // vacío
				break;
			case 1:
				icon = im_n00;
				break;
			case 2:
				icon = im_n01;
				break;
			case 3:
				icon = im_n02;
				break;
			case 4:
				icon = im_n03;
				break;
			case 5:
				icon = im_n04;
				break;
			case 6:
				icon = im_n05;
				break;
			case 7:
				icon = im_n06;
				break;
			case 8:
				icon = im_n07;
				break;
			case 9:
				icon = im_n08;
				break;
			case 10:
				icon = im_n09;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_FREE_CLEAN:
				icon = im_freeclean;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_FREE_DIRTY:
				icon = im_freedirty;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_OCCUPIED_DIRTY:					
				icon = im_dirty;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_OCCUPIED_CLEAN:					
				icon = im_clean;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_REVISED_CLEAN:
				icon = im_revised;
				break;
			case ConsoleCore.HotelParameters.ROOMSTATUS_OUT_OF_SERVICE:					
				icon = im_repairing;
				break;
			case 17:					
				icon = im_h017;
				break;
			case 18:					
				icon = im_h018;
				break;
			case 19:					
				icon = im_h019;
				break;
			case 20:					
				icon = im_h020;
				break;
			case 21:
				icon = im_n021;
				break;

			case 22:
				icon = im_n022;
				break;

			case 31:
				icon = im_n021;
				break;
			case 32:
				icon = im_n022;
				break;
			default:
				icon = null; 
			}
			return (icon);
		}

		
 		public void createDataArray () {			
		}


		/**
		 * Retorna la descripción del icono de elemento (0-10) que coincide con el valor
		 */

		public String getToolTipFromElement(Object i) {

        // "Normal" is returned when no icon matches, including for an empty cell.
        String returnValue = new String("Normal");
       
        ImageIcon icon = null;

      	// Scans codes 0 to 10; ImageIcon does not override equals, so a match means the cell holds
      	// the very instance held by the field, which is how updateTablePaneElementField stores it.
      	for (int j=0; j<11; j++) {
      			icon = getImageIcon(j);
      			if (icon != null && icon.equals(i)) {
      				returnValue = icon.getDescription();
      				break;
      			}
      		}
      	return (returnValue);
		}
		
		public String getToolTipFromHotelElement(Object i) {

			// Same scan for hotel icons; codes 11 to 20 are checked, so an icon reached only
			// through another code falls back to "Normal".
			String returnValue = new String("Normal");
		       
	        ImageIcon icon = null;
	
	      	for (int j=11; j<21; j++) {
	      			icon = getImageIcon(j);
	      			if (icon != null && icon.equals(i)) {
	      				returnValue = icon.getDescription();
	      				break;
	      			}
	      		}
	      	return (returnValue);		}
		

		public void getServiceText () {			
	
		}

		/**
		 * Builds the table: palette, seed rows, model, sorter, a JTable subclass with cell and
		 * header tooltips, listeners, the name editor, the Enter action, the status renderer, row
		 * height and scroll pane, in that order.
		 */
		@SuppressWarnings("serial")
		public JScrollPane createTable() {
			
			// Must come first: the seed loop below stores st_libre, which is null until this runs.
			createStatus ();  // a modo referencia en tablepane
			
			// Every one of the INTERNOS_MAX rows is seeded, so getColumnClass, which reads row 0,
			// sees an ImageIcon, a NamedColor, Strings and a Boolean; column 5 lies past
			// getColumnCount and is never shown.
			if (!ConsoleCore.ui_behaviour.setHotelOperationMode) {
				for (int i=0; i< ConsoleCore.INTERNOS_MAX; i++) {
					data[i][0] = im_n00;
					data[i][1] = st_libre;
					data[i][2] = "000";
					data[i][3] = "Nombre";
					data[i][4] = "Area";
					data[i][5] = new Boolean(true);
				}

			} else {
				for (int i=0; i< ConsoleCore.INTERNOS_MAX; i++) {
					data[i][0] = im_freeclean;
					data[i][1] = st_libre;
					data[i][2] = "000";
					data[i][3] = "Nombre";
					data[i][4] = "Area";
					data[i][5] = new Boolean(true);
				}

			}
			
			dataModel = new ConsoleTableModel();

			sorter = new TableRowSorter<ConsoleTableModel>(dataModel);

			// Anonymous subclass that gives tooltips per cell and per header.
			tableView = new JTable(dataModel){

				 public String getToolTipText(MouseEvent e) {
					 	int rIndex, rRealIndex;
		        String returnValue = null;
						Object value;
				        String tip = null;
				        java.awt.Point p  = e.getPoint();
				        // The mouse row is a view row; realIndex is the matching model row, used
				        // both for cell values and infoCore lookups.
				        rIndex = rowAtPoint(p);
				        int colIndex = convertColumnIndexToModel(columnAtPoint(p));
				        int realIndex = convertRowIndexToModel(rIndex);

				        // 1. los rowIndex de ConsoleCore se llenan con la información de DB-mapping.
				     
			        if (colIndex == ConsoleCore.TABLEVIEW_ELEMENT_COLUMN_INDEX) {
			        	
				        // Element column: the tooltip starts from the icon description, and a
				        // non-empty getDndDesviosInfo text replaces it.
				        rRealIndex = ConsoleCore.infoCore[realIndex].realRowIndex;
			        	if (ConsoleCore.ui_behaviour.setHotelOperationMode) {

			        			value = dataModel.getValueAt(realIndex, colIndex);
			        			returnValue = getToolTipFromHotelElement(value);
			        			
			        			// update tooltip a partir de la configuración de desvíos
			        			String dnd = consoleManager.getDndDesviosInfo(rRealIndex); 
			        			if (!dnd.isEmpty()) returnValue = dnd;
			        			
			        			
			        			int realRow = convertRowIndexToRealRow(rIndex);
			        			int nroFlexible = consoleManager.nro_internos[realRow].getFlexible();
			        			// Example in hotel mode: flexible 205 and description "Normal"
			        			// give "<html><b>205: Normal</b><br>" followed by the three
			        			// service tips.
			        			tip = "<html><b>"+String.valueOf(nroFlexible)+": "+returnValue+"</b><br>";
			        			tip+= ConsoleCore.infoCore[realIndex].service1TipText+"<br>"; 
			        			tip+= ConsoleCore.infoCore[realIndex].service2TipText+"<br>";
			        			tip+= ConsoleCore.infoCore[realIndex].service3TipText;
			        			tip+="</html>";

			        		} else {
				        	
				        	value = dataModel.getValueAt(realIndex, colIndex);
				        	returnValue = getToolTipFromElement(value);
				        	
			        			// update tooltip a partir de la configuración de desvíos
			        		String dnd = consoleManager.getDndDesviosInfo(rRealIndex); 
			        		if (!dnd.isEmpty()) returnValue = dnd;
	
				        	tip = returnValue; 
				        	
				        	}
			        	} // column 0
			        	else {
			        		
			        		// Number and status columns both show the toolTipText of the infoCore
			        		// entry that the model row points to.
			        		if (colIndex == ConsoleCore.TABLEVIEW_NUMBER_COLUMN_INDEX) {//Nro internal
			        			
					        	rRealIndex = ConsoleCore.infoCore[realIndex].realRowIndex;
					        	tip = ConsoleCore.infoCore[rRealIndex].toolTipText;		        		
			        		} else
				        		
			        		if (colIndex == ConsoleCore.TABLEVIEW_STATUS_COLUMN_INDEX) {//change color
					        	rRealIndex = ConsoleCore.infoCore[realIndex].realRowIndex;
					        	tip = ConsoleCore.infoCore[rRealIndex].toolTipText;		        		

			        		} else
				        	
				        if (colIndex == ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX) {//Nombre
				           // Name column shows the full name, which helps when the cell is too
				           // narrow to show all of it.
				           tip = (String)getModel().getValueAt(realIndex, ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX);
				        } else
				           tip = super.getToolTipText(e);
			        }

			        return tip;
		      }
				
				 //Implement table header tool tips.
				 protected JTableHeader createDefaultTableHeader() {
				  return new JTableHeader(columnModel) {
				   public String getToolTipText(MouseEvent e) {
				    java.awt.Point p = e.getPoint();
				    // The header tooltip maps the x position to a view column, then to its model
				    // index, so tooltips follow columns after a drag.
				    int index = columnModel.getColumnIndexAtX(p.x);
				    int realIndex = 
				          columnModel.getColumn(index).getModelIndex();
				    return columnToolTips[realIndex];
				   }
				  };
				 }
			};

			// Automatic sorter creation stays off so the explicit sorter set next, which newFilter
			// updates, is the one in use.
			tableView.setAutoCreateRowSorter(tableAutoCreateRowSorter);
			tableView.setRowSorter(sorter);

					// Updates the selection output once per finished selection change.
					tableView.getSelectionModel().addListSelectionListener(
				      new RowListener());

		    // Header listener: a press marks a column move in progress, and a release encodes the
		    // current order and saves it.
		    tableView.getTableHeader().addMouseListener(new MouseListener() {

					public void mouseClicked(MouseEvent e) {
					}

					public void mouseEntered(MouseEvent e) {
					}

					public void mouseExited(MouseEvent e) {
					}

					// bColumnUpdateAllowed stays false from press to release.
					public void mousePressed(MouseEvent e) {
						System.out.println("start_column_movement");
						bColumnUpdateAllowed = false;
					}

					public void mouseReleased(MouseEvent e) {
						
						//recorre cada una de las columHeaders y traduce el texto recibido
						// a su número de posición; luego actualiza preferencias
						String columnOrder = new String();
						String columnText = new String();
						// Columns are enumerated in view order, so the string lists model numbers
						// by position.
						Enumeration en = tableView.getTableHeader().getColumnModel().getColumns();
						
						TableColumn tableColumn;
						while (en.hasMoreElements()) {
							tableColumn = (TableColumn) en.nextElement();
							columnText = tableColumn.getHeaderValue().toString();
							// Each column adds the digit of its model index; with Nro, Element and
							// Estado leading, the string starts "201". An unknown header encodes
							// as '0'.
							columnOrder+= (char) ('0'+getColumnPosition(columnText));
						}

						// Actualiza cache and user preferences
												
						System.out.println("stop_column_movement:"+columnOrder);
						
						// Runs on every header release, including a click with no move, and writes
						// preferences to file each time.
						saveColumnOrderAsPreferences(columnOrder);
						
						bColumnUpdateAllowed = true;
					}			
			    });

			 // getColumn here takes a view index; it is the model's name column only because no
			 // reordering has happened yet at this point.
			 tableView.getColumnModel().getColumn(ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX).setCellEditor(new ConsoleTableCellEditor());
			 
			 // Enter key action: calls the extension in the selected row.
			 AbstractAction action = new AbstractAction() {

				static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt)  {

					// # actual de columnas cambió por la selección activa de columnas.
					int viewColumn = tableView.getSelectedColumn();
					int selectedRow = tableView.getSelectedRow();
					// no cell selected: nothing to call
					if (viewColumn < 0 || selectedRow < 0) return;
					String s = tableView.getColumnName(viewColumn);
					int i = selectedRow;
					// Model index of the selected column, found through its header name;
					// actionLLamaInterno logs it but does not act on it.
					int j = tableView.getColumn(s).getModelIndex();
					
					System.out.println("Enter keyAction<"+i+"><"+j+">");
			
					actionLLamaInterno(i,j);
				}			
			};

			// Bound in the table's default focused input map, so Enter places a call instead of
			// moving to the next row.
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false);
			tableView.getActionMap().put("ENTERKEY_ACTION", action);
			tableView.getInputMap().put(ks, "ENTERKEY_ACTION");

				// la columna de estado se pinta con el NamedColor recibido
				DefaultTableCellRenderer ownColorRenderer = new DefaultTableCellRenderer() {

				private static final long serialVersionUID = 1L;

					// Status cells hold NamedColor values; other values render normally through
					// super.setValue.
					public void setValue(Object value) {
					if (value instanceof NamedColor) {
						NamedColor color = (NamedColor) value;

						if (ConsoleCore.ui_behaviour.showTextColorOnly) {							
							// The renderer has already set the selected or unselected background
							// before setValue, so this keeps that background and only the text
							// takes the status colour.
							setBackground(getBackground()); // debería ser el color por default del sistema
							setForeground(color);
							setText(color.toString()); 
						} else {
							// Colour-fill mode: the cell background takes the status colour and
							// getTextColor picks black or white text for contrast.
							setBackground(color);
							setForeground(color.getTextColor());
							setText(color.toString());
						}						

					} else {
						super.setValue(value);
					}
				}
			};

			// Finds the status column by its localized header; getColumn throws
			// IllegalArgumentException if no header matches.
			TableColumn c = tableView.getColumn(getString("ConsoleTablePane.status"));
				ownColorRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			c.setCellRenderer(ownColorRenderer);
			
			// Same height rule as updateTablePane: preference value, else 19.
			if (!ConsoleCore.ui_preferences.heightTableRow.isEmpty()) 
				MINIMUM_ROWHEIGHT = Integer.valueOf(ConsoleCore.ui_preferences.heightTableRow);
			else  
				MINIMUM_ROWHEIGHT = INITIAL_ROWHEIGHT;
	
			if (ConsoleCore.ui_behaviour.showMinRowHeight) tableView.setRowHeight(MINIMUM_ROWHEIGHT);
		
			else tableView.setRowHeight(MINIMUM_ROWHEIGHT);
			// First call creates the scroll pane and, through getJTable, adds the popup and
			// double-click listener; later calls return the same pane.
			scrollpane = getJScrollPane();
			
			return scrollpane;
	 
		}

		/**
		 * Stores the order string in memory, then writes all user preferences to file.
		 */
		public void saveColumnOrderAsPreferences (String columnOrder) {
			// 4. Asigna como zona visible
			ConsoleCore.ui_preferences.tablePaneColumnOrder = columnOrder;			
			// 5. salva as user preferences
			ConsoleCore.setUserPreferences();
		}
		
		/**
		 * Model index of the header text in columnNames; an unknown text gives 0.
		 */
		public int getColumnPosition (String columnName) {

			int i = 0;
			int iReturn = 0;
	      int j = columnNames.length;
			
			for (i=0; i<j; i++)
				if (columnName.equals(columnNames[i])) {
					iReturn = i;
					break;
				}

			return (iReturn);				
		}

		/*
		 * Convertidor universal para operar sobre cualquier ElementConfig[] internOrder
		 * 1- Recibe tableViewIndex
		 * 2- Determina Id (altern/grupo/internIndex)
		 * 3- Obtiene realIndex (*posición en internOrder) y id(mommy Index)
		 */
		
		public int convertRowIndexToRealRow (int tableViewRow) {
		
		//	therow internos UI id
		//	traduce a un index internOrder
		//	traduce a globalCoreIndex y realRowIndex
			
			int flatRow = 0;
			int rootRow = 0;
			int realRow = 0;
			
			// tableViewRow is used directly as an infoCore index. Example with
			// infoCore[3].realRowIndex 7, infoCore[7].rootRowIndex 5, view row 5 mapped to model
			// row 8 and infoCore[8].realRowIndex 8: row 3 yields 8.
			flatRow = ConsoleCore.infoCore[tableViewRow].realRowIndex; // get Id
			rootRow = ConsoleCore.infoCore[flatRow].rootRowIndex;			
			
			// Here the root row is treated as a view row and turned into a model row.
			realRow = tableView.convertRowIndexToModel(rootRow);
			flatRow = ConsoleCore.infoCore[realRow].realRowIndex;
						
			return(flatRow);
		}
		
		/**
		 * Reverse mapping: follows rootRowIndex twice, then model to view; an index past infoCore
		 * falls back to row 0, and a row hidden by the filter gives -1.
		 */
		public int convertRealRowToRowIndex (int realRow) {

			int rowIndex = 0;// get valor by realRow associate to 
			
		try {
			
			rowIndex = ConsoleCore.infoCore[realRow].rootRowIndex;
			rowIndex = ConsoleCore.infoCore[rowIndex].rootRowIndex;
		
			rowIndex = tableView.convertRowIndexToView(rowIndex);
			
		} catch (ArrayIndexOutOfBoundsException e) {
			
			System.err.println("convertRealRowToRowIndex:"+e.toString());
			rowIndex = 0;
		}
			
			return (rowIndex);
			
		}

		/**
		 * Para indicar la selección actual se visualiza en output el interno
		 * seleccionado y su fila real
		 */
		private void outputSelection() {
			
			// Publishes the lead cell and selected rows and columns to consoleCore, where other
			// parts of the console read them.
			consoleManager.consoleCore.tableViewLeadSelectionRowIndex = tableView.getSelectionModel().getLeadSelectionIndex();
			consoleManager.consoleCore.tableViewLeadSelectionColumnIndex = tableView.getColumnModel().getSelectionModel().getLeadSelectionIndex();
			consoleManager.consoleCore.tableViewSelectedRows = tableView.getSelectedRows();
			consoleManager.consoleCore.tableViewSelectedColumns = tableView.getSelectedColumns();
			
			int curRow = tableView.getSelectionModel().getLeadSelectionIndex();
			
			String s = null;
			
			// The lead index is -1 when nothing is selected, which leaves the output text null.
			if (curRow >= 0) {
				
				int realRow = convertRowIndexToRealRow(curRow); 
				
				String intName = consoleManager.elementos[realRow].labelText;
				// Example: extension "Lobby" at real row 7 shows "Lobby [7]".
				s = String.format("%s [%d]", intName,realRow);
			} 
			
			if (output!= null) output.setText(s);
		}
		
		
	  /**
	   * Builds the menu for a view row and a model column in three passes. In hotel mode the
	   * element column gets the four room items and breaks; otherwise the case falls through to
	   * call, message and capture. Then come the hotel extras or "Editar", then the number items.
	   */
	  private JPopupMenu createContextMenu(final int rowIndex, int columnIndex) {

			JPopupMenu popup = new JPopupMenu();

				//COMUN A LAS DOS PARTES HOTEL / PABX
		
			switch (columnIndex) {
						// The break sits inside the if, so outside hotel mode the element column
						// falls through to the default items.
						case ConsoleCore.TABLEVIEW_ELEMENT_COLUMN_INDEX:
							// Submenu (icon*)

							if (ConsoleCore.ui_behaviour.setHotelOperationMode) {

								JMenuItem item0 = new JMenuItem();
								item0.setText("Check-in");
								item0.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										actionHotelCheckin(rowIndex,columnIndex);
									}
								});
								popup.add(item0);

								JMenuItem item5 = new JMenuItem();
								item5.setText("Check-out");
								item5.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										actionHotelCheckout(rowIndex,columnIndex);
									}
								});
								popup.add(item5);

								JMenuItem item00 = new JMenuItem();
								item00.setText("Libre+Limpia");
								item00.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										actionHotelCleanRoom(rowIndex,columnIndex);
									}
								});
								popup.add(item00);


								JMenuItem item00c = new JMenuItem();
								item00c.setText("Ocupada+Limpia");
								item00c.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										actionHotelCleanOccupiedRoom(rowIndex,columnIndex);
									}
								});
								popup.add(item00c);
								break;
							}

						default:
							
							// Submenu (icon*)

							JMenuItem item0 = new JMenuItem();
							item0.setText("LLamar");

							item0.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionLLamaInterno(rowIndex,columnIndex);
								}
							});

							popup.add(item0);

							JMenuItem item1 = new JMenuItem();
							item1.setText("Enviar mensaje");

							item1.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionEnviaMensaje(rowIndex,columnIndex);		
								}
							});

							popup.add(item1);

							JMenuItem item2 = new JMenuItem();
							item2.setText("Capturar");

							item2.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionCapturarInterno(rowIndex,columnIndex);									
								}
							});

							popup.add(item2);
						}

			// Second pass: room-service items for the element column in hotel mode, or an edit
			// entry for the name column.
			switch (columnIndex) {
					case ConsoleCore.TABLEVIEW_ELEMENT_COLUMN_INDEX:
						// Submenu (icon*)

						if (ConsoleCore.ui_behaviour.setHotelOperationMode) {

							popup.addSeparator();
							JMenuItem itemi = new JMenuItem();
							itemi.setText("Revisada");

							itemi.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelRevisedRoom(rowIndex,columnIndex);
								}
							});

							popup.add(itemi);

							JMenuItem itemi4 = new JMenuItem();
							itemi4.setText("Fuera de servicio");

							itemi4.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelOutOfServiceRoom(rowIndex,columnIndex);
								}
							});

							popup.add(itemi4);

							popup.addSeparator();
							JMenuItem item2a = new JMenuItem();
							item2a.setText("Habilitar linea");

							item2a.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelEnablePhoneRoom(rowIndex,columnIndex);
								}
							});
							popup.add(item2a);

							JMenuItem item3 = new JMenuItem();
							item3.setText("Bloquear línea");

							item3.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelDisablePhoneRoom(rowIndex,columnIndex);
								}
							});
							popup.add(item3);

							popup.addSeparator();

							JMenuItem itemi5 = new JMenuItem();
							itemi5.setText("Despertador");

							itemi5.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelWakeupPhoneRoom(rowIndex,columnIndex);
								}
							});

							popup.add(itemi5);

							popup.addSeparator();
							JMenuItem item3a = new JMenuItem();
							item3a.setText("NightAudit");

							item3a.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									actionHotelNightAudit(rowIndex,columnIndex);
								}
							});

							popup.add(item3a);
						}
						break;
					// rowIndex is a view row, which is what actionCellEditing passes to
					// editCellAt.
					case ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX:
						popup.addSeparator();
						JMenuItem item = new JMenuItem();
						item.setText("Editar");

							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									System.out.println("#celledit:<"+rowIndex+"><"+columnIndex+">");
									actionCellEditing(rowIndex,columnIndex);
								}
								  
							});	
							
					      popup.add(item);

			}
			
			
			// Third pass: number column only.
			switch (columnIndex) {
			
				case ConsoleCore.TABLEVIEW_NUMBER_COLUMN_INDEX:
						// Menu alternativo acción

						popup.addSeparator();
						ActionListener menuListener = new ActionListener() {
						  public void actionPerformed(ActionEvent event) {
						 
				        String tip = null;
				     
				        // Turns the view row into a model row, then follows realRowIndex to the
				        // entry whose toolTipText is shown in the dialog.
				        int realIndex = tableView.convertRowIndexToModel(rowIndex);
			        	
			        int rRealIndex = ConsoleCore.infoCore[realIndex].realRowIndex;
			        tip = ConsoleCore.infoCore[rRealIndex].toolTipText;

			        // simple message dialog
							JOptionPane.showMessageDialog(getDemoPanel(), tip); 
						  }
						};
					
						JMenuItem item1 = new JMenuItem();
					
						item1.setText("Nro flexible");
					
						// Both items share menuListener, which shows the same dialog for either;
						// the client property is the only thing that tells them apart.
						item1.putClientProperty(PROP_CHANGE_QUANTITY, new Integer(+1));
 						item1.addActionListener(menuListener);
					
						popup.add(item1);
					
						JMenuItem item2 = new JMenuItem();
						item2.setText("Nro base");
					
						item2.putClientProperty(PROP_CHANGE_QUANTITY, new Integer(-1));
						item2.addActionListener(menuListener);
					
						popup.add(item2);
			}
			
			return popup;
		}
	  
	  /**
	   * Creates the pane once; the null check also keeps getJTable from adding its mouse listener
	   * twice.
	   */
	  private JScrollPane getJScrollPane() {
			if (scrollpane == null) {
				scrollpane = new JScrollPane(tableView);
				scrollpane.setViewportView(getJTable());
			}
			return scrollpane;
		}
	  /**
	   * Gives initColumnSizes the model without going through the table.
	   */
	  private ConsoleTableModel getTableModel() {
			return dataModel;
		}
	  
	  /**
	   * Adds the popup and double-click handling to tableView and returns it.
	   */
	  private JTable getJTable() {
			if (tableView != null) {
				tableView.addMouseListener(new MouseAdapter() {
					private void maybeShowPopup(MouseEvent e) {
						
						// Checked on press and release because platforms differ in which event is
						// the popup trigger.
						if (e.isPopupTrigger() && tableView.isEnabled()) {
							
							Point pt = new Point(e.getX(), e.getY());
							int col = tableView.columnAtPoint(pt);
							int row = tableView.rowAtPoint(pt);
							// Convert table's column index to a model index
							String s = tableView.getColumnName(col);
							// Model index found through the header name, so the menu matches the
							// real column after reordering.
							int modelCol = tableView.getColumn(s).getModelIndex();
							
							// rowAtPoint gives -1 below the last row, and no menu opens there.
							if (row < 0 || row >= tableView.getRowCount()) {
								// We clicked off all rows
								return;
							}
							
							// Ends any open edit first, so a menu action does not run while the
							// old edit is still open.
							cancelCellEditing(); // si está en editing lo cancela
							
							System.out.println("[createContextMenu]<"+row+"|"+col+">");
							
							JPopupMenu popup = createContextMenu(row,modelCol);
							
							// Shown only when the menu has at least one item.
							if ((popup != null) && (popup.getComponentCount() > 0)) {
								popup.show(tableView, pt.x, pt.y);
							}
						}
					}

					public void mousePressed(MouseEvent e) {
						maybeShowPopup(e);
						
						// A left double-click places a call; row is a view row, converted inside
						// actionLLamaInterno.
						if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
		                   //doble click con el botón izquierdo
		                    	if (e.getClickCount() == 2) {
		                        	Point pt = new Point(e.getX(), e.getY());
		                        	int col = tableView.columnAtPoint(pt);
		                        	int row = tableView.rowAtPoint(pt);
		                        	String s = tableView.getColumnName(col);
		                        	int modelCol = tableView.getColumn(s).getModelIndex();
		                        	int i = row, j = modelCol;
		                        	ConsoleCore.TraceInfo.trace(ConsoleCore.T_USERINTERFACE,"$doubleClicked<"+i+"><"+j+">");
		                        	actionLLamaInterno(i,j);
		                    	}
						}						
					}

					public void mouseReleased(MouseEvent e) {
						maybeShowPopup(e);
					}
				});
			}
			return tableView;
		}

	  
		/**
		 * Discards the open editor's value rather than committing it.
		 */
		private void cancelCellEditing()
		{
		    CellEditor editor = tableView.getCellEditor();
		    if (editor != null)
		    {
		        System.out.println("$cancelCellEditing");
		    	editor.cancelCellEditing();
		    }
		}
	  
	/**
	 * A specialized layout manager for building rows of forms.
	 */
	class ColumnLayout implements LayoutManager {
		/**
		 * Left margin, top margin and vertical gap in pixels.
		 */
		int xInset = 5;
		int yInset = 5;
		int yGap = 2;

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * Stacks children top to bottom at their preferred sizes: with top inset 0 and heights 20
		 * and 30, they land at y 5 and y 27.
		 */
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			int y = yInset + insets.top;
			Component comp[] = parent.getComponents();
			Dimension d = null;
			for (int i = 0; i < comp.length; i++) {
				d = comp[i].getPreferredSize();
				comp[i].setSize(d.width, d.height);
				comp[i].setLocation(xInset + insets.left, y);
				y += d.height + yGap;
			}
		}

		/**
		 * Height is yInset plus the top and bottom insets plus each child's height and gap: 5 + 22
		 * + 32 = 59 for the children above. Width is the widest child plus the side insets and
		 * twice xInset.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			Dimension dim = new Dimension(insets.left + insets.right, yInset
					+ insets.top + insets.bottom);
			Component comp[] = parent.getComponents();
			Dimension d = null;
			for (int i = 0; i < comp.length; i++) {
				d = comp[i].getPreferredSize();
				dim.height += d.height + yGap;
				dim.width = Math.max(dim.width, d.width + insets.left
						+ insets.right + xInset * 2);
			}
			return dim;
		}

		/**
		 * Preferred size is the same as the minimum.
		 */
		public Dimension preferredLayoutSize(Container parent) {
			return minimumLayoutSize(parent);
		}
	}
	
	// Clase usada para los colores de estado del modelo
	class NamedColor extends Color {

		private static final long serialVersionUID = 1L;
		/**
		 * Label shown as the cell text through toString.
		 */
		String name;

		public NamedColor(Color color, String txt) {
			// Copies the RGB value; Color's int constructor makes the colour opaque.
			super(color.getRGB());
			this.name = txt;
		}
		
		/**
		 * White text unless red or green exceeds 240: (240,244,248) gives black because green is
		 * 244, (255,0,0) gives black, and (0,100,75) gives white.
		 */
		public Color getTextColor() {
			int red = this.getRed();
			int green = this.getGreen();

			if (red <= 240 && green <= 240)
				return Color.white;
			else
				return Color.black;
		}

		/**
		 * The status renderer shows this label as the cell text.
		 */
		public String toString() {
			return name;
		} 
	}
	
  private class RowListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
      // Skips the in-between events of a mouse drag, so outputSelection runs once when the
      // selection settles.
      if (event.getValueIsAdjusting()) {
        return;
      }
      outputSelection();
   }
  }
  
  public class ConsoleTableCellEditor extends AbstractCellEditor implements TableCellEditor
  {
	  static final long serialVersionUID = 1L;
	  
      int rowIndex;
	  int columnIndex;
	  /**
	   * One text field is reused for every edit.
	   */
	  JComponent component = new JTextField();

	  /**
	   * rowIndex is the view row being edited; stopCellEditing maps it to a real row.
	   */
	  public Component getTableCellEditorComponent(
	   JTable table, Object value,
	   boolean isSelected,
	   int rowIndex, int columnIndex)
	  {
       System.out.println("#getTableCellEditorComponent:<"+rowIndex+"><"+columnIndex+">");	  
   	   this.rowIndex = rowIndex;
	   this.columnIndex = columnIndex;
		    ((JTextField)component).setText((String)value);
		    return component;
	  }

	  public Object getCellEditorValue()
	  {
		  return ((JTextField)component).getText();
	  }
	  
	  /**
	   * Validates, renames the element in consoleManager, then lets the base class end editing;
	   * JTable then writes the same text into the model cell.
	   */
	  public boolean stopCellEditing()
	  {

	   String s = (String)getCellEditorValue();
	   
	   System.out.println("$stopCellEditing:"+s);

	   // Returning false keeps the editor open so the user can shorten the text.
	   if (!isValid(s))
	  {
		  return false;
	  }

	   // getValueFrom TableView and get modelView
	   int realRow = convertRowIndexToRealRow(rowIndex);

	   String intName = consoleManager.elementos[realRow].labelText;
	   
	   // Changes the label in elementos before setConfigInternos is called, so the manager sees
	   // the new name.
	   consoleManager.elementos[realRow].labelText = s;
	   
	   System.out.println("$stopCellEditing:["+intName+"] ("+realRow+","+columnIndex+") <"+s+">");
	
	   System.out.println("$$$:"+s);
	   consoleManager.setConfigInternos();
		   
	   // Fires editingStopped, on which JTable copies getCellEditorValue into the model.
	   return super.stopCellEditing();
	  }
		
	/**
	 * Accepts up to 20 characters: 20 passes and 21 fails; an empty name passes. Both outcomes
	 * write a status message.
	 */
	private boolean isValid(String dbName) {

		// sólo acepta nombres de hasta 20 caracteres
		boolean bStat = false;

		if (dbName.length() <= 20 ) {
			bStat = true;
			consoleManager.setStatus("Edición: Modificó "+dbName);
		}
		else {
			System.out.println("Error: Longitud máxima 20 caracteres");
			consoleManager.setStatus("Error: Longitud máxima 20 caracteres");
		}
		return bStat;
   }
  }
  
  /**
	 * 
	 * Equivalente a OptionsTableModel en OptionPane
	 *
	 */
	class ConsoleTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Four columns, 0 to 3, or five with the area column when showAreaColumn is set; the
		 * reference column is never counted.
		 */
		public int getColumnCount() {
	    int columnCount = 4;

			// chequea si es full para mostrar u ocultar
			if (ConsoleCore.ui_behaviour.showAreaColumn) columnCount=5;
				
	    return (columnCount);
	  }

	  /**
	   * Either all INTERNOS_MAX rows or only the first guiInternosEnabled rows, depending on
	   * showAllRegisters.
	   */
	  public int getRowCount() {
	    int rowCount = data.length;

	    if (!ConsoleCore.ui_behaviour.showAllRegisters) rowCount = ConsoleCore.guiInternosEnabled;
	    return (rowCount);
	  }

	  /**
	   * Reads the array directly; row and col are model indexes.
	   */
	  public Object getValueAt(int row, int col) {
	    return data[row][col];
	  }

	  public String getColumnName(int i) {
	    return columnNames[i];
	  }

	  /**
	   * The class comes from row 0, so row 0 must hold a non-null value of the column's usual
	   * type.
	   */
	  public Class<?> getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	  }

	  // sólo la columna de nombre es editable, y sólo mientras se edita desde el menú
	  public boolean isCellEditable(int row, int col) {
	      boolean b = false;

	      // Both conditions are needed: the name column, and the flag that actionCellEditing sets.
	      if (bCellEditingAllowed && col==ConsoleCore.TABLEVIEW_NAME_COLUMN_INDEX) {
	      b = true;
	      }
	      return (b);
	  }

	  public void setValueAt(Object value, int row, int col) {

	    // Writes only the array; no change event is fired.
	    data[row][col] = value;
	  }
	}
}
