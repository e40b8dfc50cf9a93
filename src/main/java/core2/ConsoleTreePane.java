package core2;

public class ConsoleTreePane extends ConsoleModule {
	private static final long serialVersionUID = 1L;
	public ConsoleTreePane(ConsoleManager consoleManager) { super(consoleManager, "ConsoleTreePane", null); }
	public void populateTreeAgenda() { }
	public String searchOnTree(String text) { return null; }
	public void insertNumberToSelectedContact(String phone) { }
	public void populateEntryOnAgenda(String name, String phone) { }
	public void sortPhoneBook() { }
}
