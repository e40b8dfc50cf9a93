package core2;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Agenda de la <B>Consola</B> (segunda solapa).<br>
 * Muestra la agenda que envía la central (consoleCore.Agenda) y la agenda personal (phonebook.txt,
 * una línea "nombre,número" por número): contactos con sus números. Un doble clic sobre un número
 * lo llama; arrastrar un contacto de la central a la agenda personal lo copia allí.
 */
public class ConsoleTreePane extends ConsoleModule {
	private static final long serialVersionUID = 1L;

	ConsoleManager consoleManager;
	ConsoleMutableTreeNode root;
	ConsoleMutableTreeNode agendaNode;
	ConsoleMutableTreeNode phoneBookNode;
	DefaultTreeModel treeModel;
	JTree tree;

	public ConsoleTreePane(ConsoleManager consoleManager) {
		super(consoleManager, "ConsoleTreePane", "desktop/dt002.gif");
		this.consoleManager = consoleManager;

		// niveles: 0 raíz, 1 agenda, 2 contacto, 3 número
		root = new ConsoleMutableTreeNode(getName());
		agendaNode = new ConsoleMutableTreeNode("Agenda de la central");
		phoneBookNode = new ConsoleMutableTreeNode("Agenda personal");
		root.add(agendaNode);
		root.add(phoneBookNode);
		readPhoneBook();

		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null && path.getPathCount() == 4)
					callNumber((DefaultMutableTreeNode) path.getLastPathComponent());
			}
		});
		// the drag starts only while ui_behaviour.setDragAndDropAgenda is set
		tree.setDragEnabled(true);
		tree.setDropMode(DropMode.ON);
		tree.setTransferHandler(new ContactTransferHandler());
		expandBranches();
		getDemoPanel().add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/** Fills the exchange's branch from consoleCore.Agenda (entries with a number). */
	public void populateTreeAgenda() {
		ConsoleCore.address_book[] agenda = consoleManager.consoleCore.Agenda;
		agendaNode.removeAllChildren();
		for (int i = 0; i < agenda.length; i++) {
			if (agenda[i] != null && !agenda[i].numero.isEmpty())
				addNumber(contact(agendaNode, agenda[i].nombre), agenda[i].numero);
		}
		treeModel.nodeStructureChanged(agendaNode);
		expandBranches();
	}

	/** Finds a contact by name or by one of its numbers, selects it and returns its name, else null. */
	public String searchOnTree(String text) {
		for (ConsoleMutableTreeNode branch : new ConsoleMutableTreeNode[] { agendaNode, phoneBookNode }) {
			for (int i = 0; i < branch.getChildCount(); i++) {
				DefaultMutableTreeNode contact = (DefaultMutableTreeNode) branch.getChildAt(i);
				boolean found = contact.toString().equalsIgnoreCase(text);
				for (int j = 0; j < contact.getChildCount() && !found; j++)
					found = contact.getChildAt(j).toString().equals(text);
				if (found) {
					// the caller's number is searched from the socket thread too
					TreePath path = new TreePath(contact.getPath());
					Runnable select = () -> {
						tree.setSelectionPath(path);
						tree.scrollPathToVisible(path);
					};
					if (SwingUtilities.isEventDispatchThread())
						select.run();
					else
						SwingUtilities.invokeLater(select);
					return contact.toString();
				}
			}
		}
		return null;
	}

	/** Adds the number to the contact that searchOnTree selected and saves the phone book. */
	public void insertNumberToSelectedContact(String phone) {
		DefaultMutableTreeNode contact = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		addNumber(contact, phone);
		treeModel.nodeStructureChanged(contact);
		savePhoneBook();
	}

	/** Adds a new contact with its number to the phone book and saves it. */
	public void populateEntryOnAgenda(String name, String phone) {
		DefaultMutableTreeNode contact = contact(phoneBookNode, name);
		addNumber(contact, phone);
		treeModel.nodeStructureChanged(phoneBookNode);
		expandBranches();
		tree.setSelectionPath(new TreePath(contact.getPath()));
		savePhoneBook();
	}

	/** Sorts every level by name; contacts added later keep the order (ConsoleMutableTreeNode.bSorted). */
	public void sortPhoneBook() {
		ConsoleMutableTreeNode.bSorted = true;
		sortChildren(root);
		treeModel.reload();
		expandBranches();
	}

	private void sortChildren(DefaultMutableTreeNode node) {
		List<TreeNode> children = Collections.list(node.children());
		node.removeAllChildren();
		for (TreeNode child : children) {
			node.add((DefaultMutableTreeNode) child);
			sortChildren((DefaultMutableTreeNode) child);
		}
	}

	private DefaultMutableTreeNode contact(DefaultMutableTreeNode branch, String name) {
		ConsoleMutableTreeNode contact = new ConsoleMutableTreeNode(name);
		branch.add(contact);
		return contact;
	}

	private void addNumber(DefaultMutableTreeNode contact, String phone) {
		contact.add(new ConsoleMutableTreeNode(phone));
	}

	private void expandBranches() {
		tree.expandPath(new TreePath(agendaNode.getPath()));
		tree.expandPath(new TreePath(phoneBookNode.getPath()));
	}

	/** An exchange entry is called by its two-digit position (00..99), a phone-book number as dialled. */
	private void callNumber(DefaultMutableTreeNode number) {
		String name = number.getParent().toString();
		if (number.getParent().getParent() == agendaNode) {
			ConsoleCore.address_book[] agenda = consoleManager.consoleCore.Agenda;
			int i = 0;
			while (agenda[i] == null || !agenda[i].nombre.equals(name))
				i++;
			consoleManager.requestLLamaNroAgenda(String.format("%02d", i - 1));
		} else {
			consoleManager.requestLLamaNroAgendaPC(number.toString());
		}
		consoleManager.setStatus("LLamando a " + name);
	}

	private void readPhoneBook() {
		try (BufferedReader in = new BufferedReader(new FileReader(ConsoleManager.resURL + ConsoleCore.PHONEBOOK_PATHNAME))) {
			String linea;
			while ((linea = in.readLine()) != null) {
				String[] token = ConsoleCore.tokenize(linea, ",");
				if (token == null || token.length < 2)
					continue;
				DefaultMutableTreeNode contact = null;
				for (int i = 0; i < phoneBookNode.getChildCount(); i++) {
					if (phoneBookNode.getChildAt(i).toString().equals(token[0]))
						contact = (DefaultMutableTreeNode) phoneBookNode.getChildAt(i);
				}
				addNumber(contact != null ? contact : contact(phoneBookNode, token[0]), token[1]);
			}
		} catch (IOException e) {
			// sin agenda personal todavía
			System.out.println("#readPhoneBook:" + e.getMessage());
		}
	}

	private void savePhoneBook() {
		try (BufferedWriter out = new BufferedWriter(new FileWriter(ConsoleManager.resURL + ConsoleCore.PHONEBOOK_PATHNAME, false))) {
			for (int i = 0; i < phoneBookNode.getChildCount(); i++) {
				TreeNode contact = phoneBookNode.getChildAt(i);
				for (int j = 0; j < contact.getChildCount(); j++)
					out.write(contact + "," + contact.getChildAt(j) + System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
	}

	/** Drags a contact of the exchange's agenda onto the phone book, which copies it there. */
	class ContactTransferHandler extends TransferHandler {
		private static final long serialVersionUID = 1L;

		public int getSourceActions(JComponent c) {
			return ConsoleCore.ui_behaviour.setDragAndDropAgenda ? COPY : NONE;
		}

		protected Transferable createTransferable(JComponent c) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			return node != null && node.getParent() == agendaNode ? new StringSelection(node.toString()) : null;
		}

		public boolean canImport(TransferSupport support) {
			return support.isDrop() && support.isDataFlavorSupported(DataFlavor.stringFlavor)
				&& ((JTree.DropLocation) support.getDropLocation()).getPath() != null
				&& ((JTree.DropLocation) support.getDropLocation()).getPath().getLastPathComponent() == phoneBookNode;
		}

		public boolean importData(TransferSupport support) {
			if (!canImport(support))
				return false;
			try {
				String name = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
				for (int i = 0; i < agendaNode.getChildCount(); i++) {
					TreeNode contact = agendaNode.getChildAt(i);
					if (contact.toString().equals(name) && contact.getChildCount() > 0)
						populateEntryOnAgenda(name, contact.getChildAt(0).toString());
				}
				return true;
			} catch (Exception e) {
				System.out.println("#e(importData):|" + e.getMessage() + "|");
				return false;
			}
		}
	}
}
