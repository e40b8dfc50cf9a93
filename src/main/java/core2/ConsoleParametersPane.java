/*
 * Builds a modal dialog that shows configuration, PBX and license values as two parallel columns
 * of labels, one for names and one for values. Every value is read once in the constructor from
 * ConsoleDialogParameters, ConsoleManager and static ConsoleCore fields, so a new instance is
 * needed to show changed values. The constructor does not show the dialog; the caller must call
 * setVisible. The OK button and the window close control both run updateTrayMenu and then dispose
 * the dialog.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Funktion<br>
 * Konsola procedure/routine preferences and info pane about basic system and license parameters values and system working info</p>
 */
public class ConsoleParametersPane
	extends JDialog
{
	public static final long serialVersionUID = 1L;

	public ConsoleParametersPane(final JFrame parent)
	{
		super(parent, "Nexo ConsolaVirtual Parámetros", true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		JPanel keysPanel = new JPanel();
		// With zero rows, GridLayout adds a row for each label. The two columns line up only
		// because every key label is added together with exactly one value label, blank spacer
		// pairs included.
		keysPanel.setLayout(new GridLayout(0, 1));
		TitledBorder titledBorder = BorderFactory.createTitledBorder("Parámetro");
		keysPanel.setBorder(titledBorder);

		JPanel valuesPanel = new JPanel();
		valuesPanel.setLayout(new GridLayout(0, 1));
		TitledBorder titledBorder2 = BorderFactory.createTitledBorder("Valor");
		valuesPanel.setBorder(titledBorder2);

		/* Parametro */
		final String consola_config_i0 = ConsoleDialogParameters.getConfigParameterValue(0);
		final String consola_config_i1 = ConsoleDialogParameters.getConfigParameterValue(1);
		final String consola_config_i2 = ConsoleDialogParameters.getConfigParameterValue(2);
		final String pbx_detected = ConsoleManager.getPBXDetected();
		final String pbx_equipped = ConsoleDialogParameters.getConfigParameterValue(5);
		final String consola_config_cc = ConsoleDialogParameters.getConfigParameterValue(10);
		final String consola_config_sa = ConsoleDialogParameters.getConfigParameterValue(13);
		// The elapsed time is shown as its plain String.valueOf text, with no unit or formatting.
		final String consola_config_sat = String.valueOf(ConsoleCore.ConsoleElapsedTime);

		keysPanel.add(new JLabel("Interno Flexible"));
		valuesPanel.add(new JLabel(consola_config_i0));
		keysPanel.add(new JLabel("Interno Base"));
		valuesPanel.add(new JLabel(consola_config_i1));
		keysPanel.add(new JLabel("Interno Indexado"));
		valuesPanel.add(new JLabel(consola_config_i2));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));

		keysPanel.add(new JLabel("PBX Detectada"));
		valuesPanel.add(new JLabel(pbx_detected));
		keysPanel.add(new JLabel("PBX Equipada"));
		valuesPanel.add(new JLabel(pbx_equipped));

		keysPanel.add(new JLabel("PBX Hora"));
		// These static PBX fields are read directly; a null value leaves the value cell blank.
		valuesPanel.add(new JLabel(ConsoleCore.PBX.pbxTime));
		keysPanel.add(new JLabel("PBX Fecha"));
		valuesPanel.add(new JLabel(ConsoleCore.PBX.pbxDate));
		keysPanel.add(new JLabel("PBX Version"));
		valuesPanel.add(new JLabel(ConsoleCore.PBX.pbxVersion));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));

		keysPanel.add(new JLabel("Consola Configurada"));
		valuesPanel.add(new JLabel(consola_config_cc));
		keysPanel.add(new JLabel("Consola CoreBuilding"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseCoreBuilding));
		keysPanel.add(new JLabel("Consola LicenseType"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseType));
		keysPanel.add(new JLabel("Consola StartedAs"));
		valuesPanel.add(new JLabel(consola_config_sa));
		keysPanel.add(new JLabel("Consola StartedAt"));
		valuesPanel.add(new JLabel(consola_config_sat));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));

		keysPanel.add(new JLabel("NEP LicenseCode"));
		// The row titled LicenseCode shows the MAC address text that ConsoleNetworkInterface
		// stores in this field.
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseMACaddress));
		keysPanel.add(new JLabel("NEP LicenseInfo"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseInfo));
		keysPanel.add(new JLabel("NEP LicenseServer"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseServerAddress));
		keysPanel.add(new JLabel("NEP LicenseTimeout"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicenseTimeout));
		keysPanel.add(new JLabel("NEP LicensePack"));
		valuesPanel.add(new JLabel(ConsoleCore.License.LicensePack));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));

		// WEST and EAST keep both columns at their preferred widths. CENTER stays empty, so any
		// extra dialog width becomes a gap between the columns.
		panel.add(keysPanel, BorderLayout.WEST);
		panel.add(valuesPanel, BorderLayout.EAST);

		/* Button */
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout());
		JButton okButton = new JButton("OK");
		// FlowLayout ignores the BorderLayout constraint and centres the single button on its own.
		buttonPane.add(okButton, BorderLayout.CENTER);
		panel.add(buttonPane, BorderLayout.SOUTH);
		okButton.addActionListener(new CloseListener());
		// A JDialog only hides on close by default, so this listener makes the close control
		// dispose the dialog just as OK does.
		this.addWindowListener(new CloseWindowListener());

		/* Border */
		panel.setBorder(new EmptyBorder(15, 15, 15, 15));

		setContentPane(panel);
		// pack must come after all rows are added, since it sizes the dialog from their preferred
		// sizes.
		pack();
	}

	private void updateTrayMenu()
	{
		if (ConsoleCore.bStartupAsApplet == false)
		{
		}
	}

	private class CloseWindowListener
		extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			updateTrayMenu();
			dispose();
		}
	}

	private class CloseListener
		implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			updateTrayMenu();
			dispose();
		}
	}
}
