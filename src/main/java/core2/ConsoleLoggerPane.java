/*
 * A console module that shows an HTML report and sends it to the print service. The constructor
 * puts the button row from createFunctionArea at the top of the panel inherited from ConsoleModule
 * and a read-only HTML editor in a scroll pane at its center, first showing a loading text. Any
 * exception during setup is only printed, which can leave the panel partly built. setHtmlText must
 * be called to load consoleManager.htmlReportText, and the Exportar button prints whatever the
 * editor holds at that moment.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConsoleLoggerPane extends ConsoleModule {

 	  private static final long serialVersionUID = 1L;

	private JPanel functionPane;
	JEditorPane html;
	
    static String resourceTitle = "ConsoleLoggerPane";
    
    ConsoleManager consoleManager;
    
    public static void main(String[] args) {
    	new ConsoleLoggerPane(null).mainImpl();
    }

    public ConsoleLoggerPane(ConsoleManager consolemanager) {
    	super(consolemanager, resourceTitle, "desktop/dt004.gif");
    	this.consoleManager = consolemanager;
    	try {
			JPanel functionArea = new JPanel(new FlowLayout(FlowLayout.LEFT));
			functionArea.add(createFunctionArea());          
			getDemoPanel().add(functionArea, BorderLayout.NORTH);
		    // The placeholder text comes from the module's resource strings until setHtmlText
		    // replaces it.
		    html = new JEditorPane("text/html", getString("ConsoleHtmlHelp.loading"));
		    html.setEditable(false);
		    JScrollPane scroller = new JScrollPane();
		    scroller.getViewport().add(html);
		    getDemoPanel().add(scroller, BorderLayout.CENTER);
		} catch (Exception e) {
			System.out.println("#e(ConsoleLoggerPane):|"+e.getMessage()+"|");
		}
    }
    
     public JPanel createFunctionArea() {
        functionPane = new JPanel(new BorderLayout());
        JButton button = new JButton("Exportar");
        button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
			try {
				System.out.println("#export_report");
				// JEditorPane.print opens the standard print dialog; printer errors are caught and
				// printed.
				html.print();
			} catch (Exception e) {
				System.out.println("#e(export_report):|"+e.getMessage()+"|");
			}
          }
        });
        functionPane.add(button,BorderLayout.WEST);
        JLabel label = new JLabel();
        label.setText("<-- exporta al servicio de impresi\u00f3n");
        // A blank label fills the center so the button and its hint sit at opposite ends.
        functionPane.add(new JLabel("          "), BorderLayout.CENTER);
        functionPane.add(label, BorderLayout.EAST);              
        return functionPane;
     }
 	 
      public void setHtmlText() {
             html.setText(consoleManager.htmlReportText); // show the report from the top
             // Moving the caret to 0 scrolls the view back to the top of the new report.
             html.setCaretPosition(0);      	 
      }

}
