/*
 * Builds a modal dialog that lists component versions, the license code, JVM, user and operating
 * system properties, the graphics environment class, and the current date and time. A four-row
 * grid at the top holds the version pairs. The other entries are split into a name column and a
 * value column that must be filled in step. All values are captured at construction. Closing by OK
 * or by the window control runs updateTrayMenu and disposes the dialog, and main shows the dialog
 * alone with a blank owner frame.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Funktion<br>
 * Konsola procedure/routine preferences and info pane about basic architecture and platform parameters values and system working info</p>
 */
public class ConsolePlatformPane
	extends JDialog
{
	public static final long serialVersionUID = 1L;

	public ConsolePlatformPane(final JFrame parent)
	{
		super(parent, "Nexo ConsolaVirtual Plataforma", true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		JPanel versionPane = new JPanel();
		// Four rows are fixed, so exactly four name and value pairs fill two columns. A fifth pair
		// would make GridLayout widen to three columns and break the pairing across rows.
		versionPane.setLayout(new GridLayout(4, 2));
		TitledBorder titledBorder = BorderFactory.createTitledBorder("Plataforma CNX");
		versionPane.setBorder(titledBorder);
		versionPane.add(new JLabel("nexo.cnx.core"));
		versionPane.add(new JLabel(ConsoleCore.Version.ConsoleCore));
		versionPane.add(new JLabel("nexo.cnx.manager"));
		versionPane.add(new JLabel(ConsoleCore.Version.ConsoleManager));
		versionPane.add(new JLabel("nexo.cnx.build"));
		versionPane.add(new JLabel(ConsoleCore.Version.ConsoleBuild));
		versionPane.add(new JLabel("nexo.cnx.license"));
		versionPane.add(new JLabel(ConsoleCore.License.LicenseCode));

		JPanel keysPanel = new JPanel();
		keysPanel.setLayout(new GridLayout(0, 1));
		TitledBorder titledBorder2 = BorderFactory.createTitledBorder("Componente");
		keysPanel.setBorder(titledBorder2);

		JPanel valuesPanel = new JPanel();
		valuesPanel.setLayout(new GridLayout(0, 1));
		TitledBorder titledBorder3 = BorderFactory.createTitledBorder("Versión / Valor");
		valuesPanel.setBorder(titledBorder3);

		keysPanel.add(new JLabel("java.version"));
		// System.getProperty returns null for a property that is not set, and the matching label
		// is then empty.
		valuesPanel.add(new JLabel(System.getProperty("java.version")));
		keysPanel.add(new JLabel("java.runtime.name"));
		valuesPanel.add(new JLabel(System.getProperty("java.runtime.name")));
		keysPanel.add(new JLabel("java.runtime.version"));
		valuesPanel.add(new JLabel(System.getProperty("java.runtime.version")));
		keysPanel.add(new JLabel("java.vm.name"));
		valuesPanel.add(new JLabel(System.getProperty("java.vm.name")));
		keysPanel.add(new JLabel("java.vm.version"));
		valuesPanel.add(new JLabel(System.getProperty("java.vm.version")));
		keysPanel.add(new JLabel("java.vm.info"));
		valuesPanel.add(new JLabel(System.getProperty("java.vm.info")));
		keysPanel.add(new JLabel("java.class.version"));
		valuesPanel.add(new JLabel(System.getProperty("java.class.version")));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));
		keysPanel.add(new JLabel("user.name"));
		valuesPanel.add(new JLabel(System.getProperty("user.name")));
		keysPanel.add(new JLabel("user.language"));
		valuesPanel.add(new JLabel(System.getProperty("user.language")));
		keysPanel.add(new JLabel("user.country"));
		valuesPanel.add(new JLabel(System.getProperty("user.country")));
		keysPanel.add(new JLabel("user.timezone"));
		valuesPanel.add(new JLabel(System.getProperty("user.timezone")));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));
		keysPanel.add(new JLabel("system.name"));
		// The rows titled system.* read the standard os.* properties.
		valuesPanel.add(new JLabel(System.getProperty("os.name")));
		keysPanel.add(new JLabel("system.version"));
		valuesPanel.add(new JLabel(System.getProperty("os.version")));
		keysPanel.add(new JLabel("system.architecture"));
		valuesPanel.add(new JLabel(System.getProperty("os.arch")));
		keysPanel.add(new JLabel("system.graphics"));
		// Shows the class name of the graphics environment implementation, which depends on the
		// platform the JVM runs on.
		valuesPanel.add(new JLabel(GraphicsEnvironment.getLocalGraphicsEnvironment().getClass().getName()));
		keysPanel.add(new JLabel("system.date"));
		// Date and time come from two separate getDateTimeInfo calls, not from one shared result.
		valuesPanel.add(new JLabel(ConsoleManager.getDateTimeInfo().date));
		keysPanel.add(new JLabel("system.time"));
		valuesPanel.add(new JLabel(ConsoleManager.getDateTimeInfo().time));
		keysPanel.add(new JLabel(""));
		valuesPanel.add(new JLabel(""));

		// NORTH spans the full width above the name and value columns.
		panel.add(versionPane, BorderLayout.NORTH);
		panel.add(keysPanel, BorderLayout.WEST);
		panel.add(valuesPanel, BorderLayout.EAST);

		/* Button */
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout());
		JButton okButton = new JButton("OK");
		buttonPane.add(okButton, BorderLayout.CENTER);
		panel.add(buttonPane, BorderLayout.SOUTH);
		okButton.addActionListener(new CloseListener());
		this.addWindowListener(new CloseWindowListener());

		/* Border */
		panel.setBorder(new EmptyBorder(15, 15, 15, 15));

		setContentPane(panel);
		pack();
	}

	private void updateTrayMenu()
	{
		if (ConsoleCore.bStartupAsApplet == false)
		{
		}
	}

	public static void main(final String argv[])
	{
		// The dialog is built on the event dispatch thread, as Swing components should be. The
		// frame f is never shown and only serves as the dialog's owner.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JFrame f = new JFrame();
				// Because the dialog is modal, setVisible does not return until the dialog is
				// closed.
				new ConsolePlatformPane(f).setVisible(true);
			}
		});
	}

	private class CloseWindowListener
		extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			// Closing by the window control follows the same order as the OK button:
			// updateTrayMenu first, then dispose.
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
