package core2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the console the way ConsoleDesktop does, behind the licence check (socket layer off), and
 * helps tests read its output, answer its dialogs and see its exit code.
 */
final class ConsoleTestSupport {

	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	static volatile Integer exitStatus;

	static {
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
		// when the test JVM exits, the user folder holds the shipped settings again and the tests' mailboxes are gone
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				deleteTree(resetUserFiles().resolveSibling("vmail"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
	}

	private ConsoleTestSupport() { }

	/** The user folder the program reads and writes (under the build's resources). */
	static Path userFolder() throws Exception {
		return Paths.get(ConsoleCore.class.getResource("/resources/").toURI()).resolve("user");
	}

	/** The user folder, reset from the shipped one. */
	static Path resetUserFiles() throws Exception {
		Path user = userFolder();
		Path shipped = Paths.get("src/main/resources/resources/user");
		for (File f : user.toFile().listFiles())
			f.delete();
		for (File f : shipped.toFile().listFiles())
			Files.copy(f.toPath(), user.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		return user;
	}

	/** Deletes this folder with all it holds, if it is there. */
	static void deleteTree(Path folder) throws Exception {
		if (Files.exists(folder))
			try (Stream<Path> files = Files.walk(folder)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
	}

	/**
	 * Starts the console off-line (the licence check is not reached) and waits until its view is ready.
	 * The licence server (preference slot 18) is the exchange stand-in's address on this machine; each
	 * setting ("parameters.props ConsoleConfig.Parameter.6.Value=1") is written into the reset user file
	 * first.
	 */
	static ConsoleManager startConsole(String... settings) throws Exception {
		Path user = resetUserFiles();
		List<String> all = new ArrayList<>(List.of("preferences.props ConsoleConfig.Preference.18.Value=127.0.0.2"));
		all.addAll(List.of(settings));
		for (String setting : all) {
			Path file = user.resolve(setting.substring(0, setting.indexOf(' ')));
			String keyValue = setting.substring(setting.indexOf(' ') + 1);
			Properties props = new Properties();
			try (InputStream in = Files.newInputStream(file)) {
				props.load(in);
			}
			props.setProperty(keyValue.substring(0, keyValue.indexOf('=')), keyValue.substring(keyValue.indexOf('=') + 1));
			try (OutputStream out = Files.newOutputStream(file)) {
				props.store(out, null);
			}
		}
		ConsoleCore.enableSocketLayer = false;
		ConsoleDesktop.main(new String[0]);
		waitFor(() -> ConsoleCore.viewEnabled, 30000);
		return ConsoleManager.consoleManager;
	}

	static String output() {
		synchronized (OUTPUT) {
			return OUTPUT.toString();
		}
	}

	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + millis + " ms");
			Thread.sleep(50);
		}
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Runs the task on the EDT without waiting, for calls that open a modal dialog. */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Waits for a showing dialog that holds a button with this text, clicks it and returns the texts
	 * the dialog showed.
	 */
	static String answer(String button) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				AbstractButton b = button(w, button, true);
				if (b != null) {
					StringBuilder text = new StringBuilder();
					texts(w, text);
					SwingUtilities.invokeLater(b::doClick);
					return text.toString();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with button " + button);
	}

	/** The first component of this type inside the container. */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The button with this text inside the container, shown or not. */
	static AbstractButton button(Container container, String text) {
		return button(container, text, false);
	}

	/** The button with this text inside the container; with showing, only one that is shown. */
	private static AbstractButton button(Container container, String text, boolean showing) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && (!showing || c.isShowing()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, text, showing);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static void texts(Container c, StringBuilder out) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel)
				out.append(((JLabel) k).getText()).append('\n');
			else if (k instanceof JTextComponent)
				out.append(((JTextComponent) k).getText()).append('\n');
			else if (k instanceof JOptionPane)
				out.append(((JOptionPane) k).getMessage()).append('\n');
			if (k instanceof Container)
				texts((Container) k, out);
		}
	}

	/**
	 * From now on the program's System.exit only records its status (and throws where it is called);
	 * the test runner's own exit still goes through.
	 */
	@SuppressWarnings("removal")
	static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) { }

			@Override
			public void checkExit(int status) {
				if (StackWalker.getInstance().walk(frames -> frames.anyMatch(f -> f.getClassName().startsWith("core2.")
						&& !f.getClassName().startsWith(ConsoleTestSupport.class.getName())))) {
					exitStatus = status;
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	private static final class Tee extends OutputStream {
		private final PrintStream original;

		Tee(PrintStream original) {
			this.original = original;
		}

		@Override
		public void write(int b) {
			original.write(b);
			synchronized (OUTPUT) {
				OUTPUT.write(b);
			}
		}

		@Override
		public void write(byte[] b, int off, int len) {
			original.write(b, off, len);
			synchronized (OUTPUT) {
				OUTPUT.write(b, off, len);
			}
		}
	}
}
