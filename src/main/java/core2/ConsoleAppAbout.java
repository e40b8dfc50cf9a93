/*
 * Builds and shows a non-modal dialog with the console's about image above three version labels
 * and an OK button. The dialog is stored in consoleManager.aboutBox, and a windowClosed listener
 * sets that field back to null.
 */
package core2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Caja "Acerca de" (menú Archivo y "Versión" de la bandeja): la imagen del AboutPanel y las versiones.
 * Mientras está abierta queda en aboutBox, así no se abre otra.
 */
public class ConsoleAppAbout {

	public ConsoleAppAbout(final ConsoleManager consoleManager) {
		// Passing false makes the dialog non-modal, so the console frame stays usable while it is
		// open.
		final JDialog dialog = new JDialog(consoleManager.getFrame(), ConsoleCore.AppInfo.appName + " Versión", false);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			// Both OK and the title-bar close dispose the dialog, and either way this handler then
			// runs.
			public void windowClosed(WindowEvent e) {
				consoleManager.aboutBox = null;
			}
		});

		// With 0 rows, GridLayout makes one row for each label, stacking the core, manager and
		// build versions.
		JPanel versionPane = new JPanel(new GridLayout(0, 1));
		versionPane.setBorder(new EmptyBorder(10, 15, 5, 15));
		versionPane.add(new JLabel("nexo.cnx.core " + ConsoleCore.Version.ConsoleCore));
		versionPane.add(new JLabel("nexo.cnx.manager " + ConsoleCore.Version.ConsoleManager));
		versionPane.add(new JLabel("nexo.cnx.build " + ConsoleCore.Version.ConsoleBuild));

		JPanel buttonPane = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttonPane.add(okButton);

		JPanel southPane = new JPanel(new BorderLayout());
		southPane.add(versionPane, BorderLayout.CENTER);
		southPane.add(buttonPane, BorderLayout.SOUTH);

		// AboutPanel is an inner class of ConsoleManager, so it is created through this manager
		// instance.
		dialog.getContentPane().add(consoleManager.new AboutPanel(consoleManager), BorderLayout.CENTER);
		dialog.getContentPane().add(southPane, BorderLayout.SOUTH);
		dialog.setResizable(false);
		// pack comes before setLocationRelativeTo, so the dialog is centred on the console frame
		// at its final size.
		dialog.pack();
		dialog.setLocationRelativeTo(consoleManager.getFrame());
		// Set before setVisible, so aboutBox already refers to this dialog while it is on screen.
		consoleManager.aboutBox = dialog;
		dialog.setVisible(true);
	}
}
