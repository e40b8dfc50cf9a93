package core2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Modulo de <B>Consola</B>.<br>
 * <br>
 *  Una clase para modularizar Consolas dentro de un entorno de usuarios de Consolas.
 *
 *  Si se usan recursos de cadena, se puede definir un nombre base en el parametro resourceName.<br>
 *  Las claves de cadena se forman con este nombre seguido de ".name" o ".tooltip".<br>
 */
public class ConsoleModule extends JApplet
{
	private static final long serialVersionUID = 1L;
	private final int PREFERRED_WIDTH = 258;
	private final int PREFERRED_HEIGHT = 435;
	Border loweredBorder = new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(5, 5, 5, 5));
	public static Dimension HGAP5 = new Dimension(5, 1);
	public static Dimension VGAP5 = new Dimension(1, 5);
	public static Dimension HGAP10 = new Dimension(10, 1);
	public static Dimension VGAP10 = new Dimension(1, 10);
	public static Dimension HGAP15 = new Dimension(15, 1);
	public static Dimension VGAP15 = new Dimension(1, 15);
	public JFrame frame = null;
	private ConsoleManager consoleManager = null;
	private JPanel panel = null;
	private String resourceName = null;
	private String iconPath = null; // own icon
	private ResourceBundle bundle = null;

	public ConsoleModule(ConsoleManager consoleManager)
	{
		this(consoleManager, null, null);
	}

	/**
	 * resourcebundle is used as a key prefix, not as a bundle base name. Both strings may be null.
	 */
	public ConsoleModule(ConsoleManager consoleManager, String resourcebundle, String iconpath)
	{
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		resourceName = resourcebundle;
		iconPath = iconpath;
		this.consoleManager = consoleManager;
	}

	/**
	 * Obtiene el nombre del recurso (panel).
	 *
	 * @return Devuelve el nombre de recurso local.
	 */
	public String getResourceName()
	{
		return resourceName;
	}

	/**
	 * Concept für _demos_.
	 * Jedes Demo erhält ein eigenes JPnel. Dadurch wird gewährleistet, dass jedes Demo nur seine eingenen Objekte anzeigt.
	 *
	 * @return JPanel
	 */
	public JPanel getDemoPanel()
	{
		return panel;
	}

	/**
	 * Idea para &quot;applets&quot;.<br>
	 * @return Consola Consola contenedora
	 */
	public ConsoleManager getConsoleManager()
	{
		return consoleManager;
	}

	/**
	 * Ordenar las claves en cadenas...
	 *
	 * @param key
	 * @return keystring
	 */
	public String getString(String key)
	{
		// "-console-" is a sentinel. If the bundle lookup throws, keyString keeps it and the
		// finally block falls back to ConsoleCore.getHashResourceBundle. A bundle value that is
		// literally "-console-" also takes that fallback.
		String keyString = "-console-";
		// The bundle is resolved once and then reused. A manager's bundle wins over the default
		// base name, so a null manager always reads ConsoleCore.RESOURCEBUNDLE_BASENAME.
		if (bundle == null)
		{
			if (getConsoleManager() != null)
				bundle = getConsoleManager().getResourceBundle();
			else
				bundle = ResourceBundle.getBundle(ConsoleCore.RESOURCEBUNDLE_BASENAME);
		}
		try
		{
			keyString = bundle.getString(key);
			// The return value is discarded, so only an override of getStringKey can have an
			// effect here.
			getStringKey(key, keyString);
		}
		catch (MissingResourceException e)
		{
			// resolved from the hashed resources below
		}
		catch (Exception e)
		{
			System.out.println("ERROR_EXCEPTION_GET_RESOURCE:" + e.getMessage());
		}
		finally
		{
			if (keyString.equals("-console-"))
			{
				keyString = ConsoleCore.getHashResourceBundle(key);
			}
		}
		return keyString;
	}

	/**
	 *
	 * @param key
	 * @param keystring
	 */
	public void setString(String key, String keystring)
	{
		if (bundle == null)
		{
			if (getConsoleManager() != null)
				bundle = getConsoleManager().getResourceBundle();
			else
				bundle = ResourceBundle.getBundle(ConsoleCore.RESOURCEBUNDLE_BASENAME);
		}
		try
		{
			bundle.keySet().add(key);

			getStringKey(key, bundle.getString(key));
		}
		catch (MissingResourceException e)
		{
			System.out.println("ERROR_EXCEPTION_SET_RESOURCE:|" + key + "|");
		}
		return;
	}

	/**
	 *
	 * @param key
	 * @param keystring
	 * @return String
	 */
	public String getStringKey(String key, String keystring)
	{
		return keystring;
	}

	/**
	 * Ordenar los mnemonics en cadenas...
	 *
	 * @param key
	 * @return char
	 */
	public char getMnemonic(String key)
	{
		// Uses the first character of the resolved text, so an empty string throws
		// StringIndexOutOfBoundsException.
		return (getString(key)).charAt(0);
	}

	/**
	 * Creates an ImageIcon for the given image path.
	 */
	public ImageIcon createImageIcon(final String path, final String description)
	{
		// Without a manager the path is read from the classpath under /resources/images/, e.g.
		// "x.png" becomes "/resources/images/x.png".
		if (getConsoleManager() != null)
			return getConsoleManager().createImageIcon(path, description);
		else
		{
			final String path2 = "/resources/images/" + path;
			System.out.println("createImageIcon2: " + path2);
			return new ImageIcon(getClass().getResource(path2), description);
		}
	}

	/**
	 *
	 * @return El nombre del recurso (Com. V24, Prot. ,Periféricos, System...).
	 */
	@Override
	public String getName()
	{
		// Keys are the prefix plus ".name", e.g. "serial.name". A null prefix gives "null.name".
		return getString(getResourceName() + ".name");
	}

	public Icon getIcon()
	{
		return createImageIcon(iconPath, getResourceName() + ".name");
	}

	public String getToolTip()
	{
		return getString(getResourceName() + ".tooltip");
	}

	/**
	 * El panel de recursos del comando...
	 */
	public void mainImpl()
	{
		frame = new JFrame(getName());
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(getDemoPanel(), BorderLayout.CENTER);
		// The preferred size of 258x435 must be set before pack(), which sizes the frame around
		// the panel.
		getDemoPanel().setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
		// Closing this frame ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		System.out.println("#setMOD(CM):|" + frame.getName() + "|");
		frame.pack();
		frame.setVisible(true);
	}

	protected void dispose()
	{
		System.out.println("_evDisposeModule:" + getName());
		// Exits the whole process with status -2.
		System.exit(-2);
	}

	public static void main(String argv[])
	{
		// Standalone run with no manager, so strings and icons come from the default bundle and
		// the classpath.
		new ConsoleModule(null).mainImpl();
	}

	@Override
	public void init()
	{
		// Adds the same single panel that mainImpl uses. A Swing component can sit in only one
		// container at a time.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getDemoPanel(), BorderLayout.CENTER);
	}

}
