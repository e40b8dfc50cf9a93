/*
 * Builds and checks license and authorization codes, both through a modal Swing dialog and through
 * a command-line tool that issues authorization keys. The dialog constructor calls
 * createLicenseCode, which derives a license code from rootKey and encrypts it with the private
 * key twice, once as is and once with an "H" prefix, giving the two accepted authorization codes.
 * propertyChange compares the typed text against those codes and the management key.
 * createAndShowGUI reads the result after the modal dialog closes and writes it into
 * ConsoleCore.License. main checks the first argument against the management keys before
 * scheduling authDialog. verifyAuthorizationKey later rebuilds the license code from the stored
 * PublicKey to set Verified and Required.
 */
package core2;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class ConsoleLicenseManager extends JDialog implements ActionListener, PropertyChangeListener {
  static final long serialVersionUID = 1L;
  /**
   * Both icons are resolved through ConsoleDesktop's class; imgURL1 marks the prompts and imgURL2
   * the dialog that shows an issued key.
   */
  static URL imgURL1 = ConsoleDesktop.class.getResource("/resources/images/desktop/askerInfo.png");
  static URL imgURL2 = ConsoleDesktop.class.getResource("/resources/images/desktop/acceptedInfo.png");
  /**
   * Set by createLicenseCode and stored as eight hex digits in License.PublicKey by
   * createAndShowGUI, so verifyAuthorizationKey can rebuild the same license code.
   */
  public static int rootKey = 0x00;
  /**
   * Holds the accepted text only after OK passes validation; it is reset to null on rejection or
   * cancel, so null after the dialog returns means nothing was accepted.
   */
  private String typedText = null;
  private JTextField licenseField;
  private JTextField textField;
  private ConsoleDialogManager dd;
  private String authWord;
  private String authWord2;
  public String licenseCode = null;
  public static String newLicenseCode = null;
  /**
   * Both start from License.AuthorizationCode and are replaced by createLicenseCode during
   * construction, before the constructor copies them into authWord and authWord2.
   */
  public String authorizationCode = ConsoleCore.License.AuthorizationCode;
  public String authorizationCode2 = ConsoleCore.License.AuthorizationCode;
  public static boolean passValidation = false;
  public static int exitCode = 0;
  private JOptionPane optionPane;
  private String btnString1 = "Aceptar";
  private String btnString2 = "Cancelar";
  /**
   * Set by main when the hotel management key is given; authDialog then adds the "H" prefix so the
   * issued key equals the dialog's second authorization code.
   */
  public static boolean bEnableHotelOperation = false;
  // applet handling
  private ConsoleLicenseManagerApplet applet = null;

  /** Returns null if validation was canceled. */
  public String getValidatedText() {
    return typedText;
  }

  private static void createAndShowGUI() {
    JFrame frame = new JFrame("ConsoleLicenseManager");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The dialog is modal, so setVisible(true) blocks until clearAndHide hides it, and
    // getValidatedText then returns the final outcome.
    ConsoleLicenseManager lm = new ConsoleLicenseManager(frame, null);
    lm.pack();
    lm.setLocationRelativeTo(frame);
    lm.setVisible(true);
    String scanText = lm.getValidatedText();
    if (scanText != null) {
      passValidation = true;
      // A management key switches on management mode instead of being stored as the customer's
      // AuthorizationKey.
      if (scanText.equals(ConsoleCore.License.ManagementAuthorizationKey) || 
          scanText.equals(ConsoleCore.License.ManagementHotelAuthorizationKey)) {
        ConsoleCore.License.ManagementAuthorizationMode = true;
      } else {
        ConsoleCore.License.AuthorizationKey = scanText;
      }
      // %08X keeps the sign bits, e.g. -646251862 is stored as "D97AFAAA".
      ConsoleCore.License.PublicKey = String.format("%08X", rootKey);
      ConsoleCore.License.LicenseCode = newLicenseCode;
      System.out.println("PublicKey:" + ConsoleCore.License.PublicKey);
    } 
    frame.dispose();
  }
 
  public void createAndShowApplet(ConsoleLicenseManagerApplet ap) {
        System.out.println("createAndShowApplet");
    JFrame frame = new JFrame("ConsoleLicenseManager");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);        
    new ConsoleLicenseManager(frame, null).pack();
    frame.pack();
    frame.setVisible(true);
 }

  public static void authDialog() {
    ImageIcon img1 = new ImageIcon(imgURL1);
    ImageIcon img2 = new ImageIcon(imgURL2);
    JFrame dref = new JFrame();
    String input = new String();
    String offset = new String();
    // The hint line shown in the prompt depends on the mode that main chose from its argument.
    if(bEnableHotelOperation)
    offset = "(genera codigo de autorizaci\u00f3n: extendido)\n";
    else
    offset = "(genera c\u00f3digo de autorizaci\u00f3n: hotelero)\n";    
    input = (String)JOptionPane.showInputDialog(dref,
        "Ingrese el c\u00f3digo de licencia:\n"+offset, 
        "ConsoleLicenseManager",
        JOptionPane.PLAIN_MESSAGE,
        img1,
        null,//array of poss values		   
        ""); //inicial por defecto
    // A cancelled prompt (null) or empty input ends the method with no further dialog.
    if (input != null && input.length() > 0) {
      String inputLicenseCode = input;
      // The prefixed code is encrypted exactly as createLicenseCode builds authorizationCode2,
      // which the dialog accepts as extended mode and which sets EnableHotelOperation.
      if(bEnableHotelOperation) 
      inputLicenseCode = "H" + inputLicenseCode;       
      System.out.println("#LicenseCode:"+inputLicenseCode);
      // input is reused to hold the authorization key that is shown and copied.
      input = getAuthorizationKeyFromLicenseCode(inputLicenseCode);

      // set clipboard
      setClipboardInfo(input);
      String mail = "El c\u00f3digo de autorizaci\u00f3n es:\n"+input+"\n(disponible en el clipboard)\n";
      JOptionPane.showMessageDialog(dref, mail, 
      "ConsoleLicenseManager", JOptionPane.INFORMATION_MESSAGE, img2);
    }
  }

	/** Setea el contenido del clpboard via java.awt ConsoleTransferManager
	 */
	public static void setClipboardInfo(String clipboardInfo) {
		ConsoleTransferManager tsm = new ConsoleTransferManager();
		tsm.setClipboardContents(clipboardInfo);
		// The clipboard is read back after writing, so the printed value is what the clipboard
		// actually holds.
		System.out.println("#ClipboardInfo:" + tsm.getClipboardContents());
		return;
	}

  public static void main(String[] args) {
  // With no arguments args[0] throws ArrayIndexOutOfBoundsException, which the catch below reports
  // with the same denial message.
  try {
      if(args[0].equals(ConsoleCore.License.ManagementAuthorizationKey) || 
         args[0].equals(ConsoleCore.License.ManagementHotelAuthorizationKey) )  {
        if(args[0].equals(ConsoleCore.License.ManagementHotelAuthorizationKey) ) {
          bEnableHotelOperation = true;
        }
      } else {
          System.err.println("Acceso no autorizado");
          System.exit(-1);
      }
      // The network transport and user preferences are set up on the event thread before the
      // prompt opens.
      SwingUtilities.invokeLater(new Runnable() {
      public void run() {
      new ConsoleNetworkInterface(); // setup transport
      System.out.println("_step4_");
      ConsoleCore.getUserPreferences();
      authDialog(); 
      }
      });
    } catch (Exception e) {
          System.err.println("Acceso no autorizado");
    }    
  }

  public boolean isApplet(){
    return applet != null;
  }
	
  public ConsoleLicenseManagerApplet getApplet(){
	return applet;
  }	

  public ConsoleLicenseManager(ConsoleLicenseManagerApplet ap) {
	  this(ap,null);
  }

  /**
   * Only the applet is recorded; no dialog components are built, so textField and optionPane stay
   * null for instances made this way.
   */
  public ConsoleLicenseManager(ConsoleLicenseManagerApplet ap, GraphicsConfiguration config) {
	  System.out.println("<ConsoleLicenseManager:started>");
	  applet = ap;
	  if(this.isApplet()){
		System.out.println(">>applet");  
	  }
  }
  
  /**
   * JDialog's no-argument constructor runs implicitly, then createAndShowGUI builds and shows a
   * separate dialog instance.
   */
  public ConsoleLicenseManager() {
    createAndShowGUI();
  }

  /**
   * The result depends only on the input and License.PrivateKey, matching the encryption in
   * createLicenseCode; the static pass2 and license2 fields are overwritten as a side effect.
   */
  public static String getAuthorizationKeyFromLicenseCode(String input) {
    ConsoleCryptoManager.pass2 = ConsoleCore.License.PrivateKey; // set passkey
    ConsoleCryptoManager.license2 = ConsoleCryptoManager.encryptUsingPass(input, ConsoleCryptoManager.pass2);
    return ConsoleCryptoManager.license2;
  }

  public static String verifyAuthorizationKey() {
    // force negative
    ConsoleCore.License.Verified = false;
    // Parsing as long and then casting lets values above 0x7FFFFFFF round-trip: "D97AFAAA" parses
    // to 3648715434 and the cast wraps it back to -646251862, where Integer.parseInt would throw.
    int rootKey = (int)Long.parseLong(ConsoleCore.License.PublicKey, 16);
    String licenseCode = ConsoleCryptoManager.createLicenseCode(rootKey);
    ConsoleCryptoManager.pass2 = ConsoleCore.License.PrivateKey; // set passkey
    ConsoleCryptoManager.license2 = ConsoleCryptoManager.encryptUsingPass(licenseCode, ConsoleCryptoManager.pass2);
    // Only a match records the license code; a mismatch marks the license as required.
    if (ConsoleCryptoManager.license2.equals(ConsoleCore.License.AuthorizationKey)) { // coded result
      ConsoleCore.License.Verified = true;
      ConsoleCore.License.Required = false;
      ConsoleCore.License.LicenseCode = licenseCode;
    } else {
      ConsoleCore.License.Verified = false;
      ConsoleCore.License.Required = true;
    }
    return licenseCode;
  }

  public String createLicenseCode() {
    ConsoleCryptoManager.createKey();
    // The hash is then replaced by a fixed value, so every call produces the same rootKey and
    // license code.
    rootKey = ConsoleCryptoManager.key1.hashCode();
    // force test key
    rootKey = -646251862;
    System.out.printf("rootKey:%08X\n", rootKey);
    String licenseCode = ConsoleCryptoManager.createLicenseCode(rootKey);
    // Kept static so createAndShowGUI can copy it into License.LicenseCode after the dialog
    // closes.
    newLicenseCode = licenseCode;
    ConsoleCryptoManager.pass2 = ConsoleCore.License.PrivateKey; // set passkey
    ConsoleCryptoManager.license2 = ConsoleCryptoManager.encryptUsingPass(licenseCode, ConsoleCryptoManager.pass2);
    authorizationCode = ConsoleCryptoManager.license2; // set authorization1
    String licenseCode2 = "H" + licenseCode;
    ConsoleCryptoManager.license2 = ConsoleCryptoManager.encryptUsingPass(licenseCode2, ConsoleCryptoManager.pass2);  
    authorizationCode2 = ConsoleCryptoManager.license2; // set authorization2
    return licenseCode;
  }
  
  public ConsoleLicenseManager(Frame aFrame, ConsoleDialogManager d) {
    super(aFrame, true);
    dd = d;
    setTitle("ConsoleLicenseManager");
    ImageIcon img = new ImageIcon(imgURL1);
    textField = new JTextField(24);
    licenseField = new JTextField(24);
    licenseField.setBorder(null);
    licenseField.setFont(new Font("Arial",Font.BOLD,14));

    // createLicenseCode has to run before authWord and authWord2 are copied below, since it sets
    // both authorization codes.
    licenseField.setText(createLicenseCode());
    licenseField.setEditable(false);
 
    String msg = new String();
    msg = "Su c\u00f3digo de licencia es:\n";
    authWord = authorizationCode;
    authWord2 = authorizationCode2;
    Object[] array = { msg, licenseField, "Ingrese el c\u00f3digo de autorizaci\u00f3n:",
          textField };
    Object[] options = { btnString1, btnString2 };
    optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE,
        JOptionPane.YES_NO_OPTION, img, options, options[0]);
    setContentPane(optionPane);
    // Closing the window is routed through windowClosing, which sets CLOSED_OPTION; propertyChange
    // treats that like Cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });
    
    addComponentListener(new ComponentAdapter() {
        public void componentShown(ComponentEvent ce) {
          textField.requestFocusInWindow();
        }
      });

    // Pressing Enter in the input field acts as OK by setting the pane's value to the OK label.
    textField.addActionListener(this);
    optionPane.addPropertyChangeListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    optionPane.setValue(btnString1);
  }

  // This method reacts to state changes in the option pane.
  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    // The isVisible check ignores changes after the dialog is hidden; the reset to
    // UNINITIALIZED_VALUE below fires another change, which returns early at the next check.
    if (isVisible()
        && (e.getSource() == optionPane)
        && (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY
            .equals(prop))) {
      Object value = optionPane.getValue();
      if (value == JOptionPane.UNINITIALIZED_VALUE) {
        return;
      }
      // Resetting the value lets a repeated click on the same button fire a new change.
      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
      if (btnString1.equals(value)) {

        String inputString = textField.getText();
        typedText = inputString;
        String compareString = typedText;
        // If authWord is null, OK does nothing and the dialog stays open.
        if (authWord != null) {
          // Only the two derived codes and ManagementAuthorizationKey are accepted here.
          if (!authWord.equals(compareString) && !authWord2.equals(compareString) &&
              !compareString.equals(ConsoleCore.License.ManagementAuthorizationKey) ) {
            String msg = "El c\u00f3digo de autorizaci\u00f3n\n" + "ingresado no es v\u00e1lido.\n\n";
            textField.selectAll();
            JOptionPane.showMessageDialog(this, msg, "Autorizaci\u00f3n denegada",
                JOptionPane.ERROR_MESSAGE);
            // On rejection the dialog stays open with typedText cleared, so the user can retry or
            // cancel.
            typedText = null;
            textField.requestFocusInWindow();
          } else { // match!
            if(authWord.equals(compareString)) {
            System.out.println("#habilita modo hotelero");              
            }  
            if(authWord2.equals(compareString)) {
            System.out.println("#habilita modo extendido");            
            ConsoleCore.License.EnableHotelOperation = true;
            }
            if(compareString.equals(ConsoleCore.License.ManagementAuthorizationKey)) {
              System.out.println("#habilita modo support");              
            }
            clearAndHide();
          }
        }
      } else { // user closed dialog or clicked cancel
        // dd is optional; the constructor may receive null.
        if (dd != null) {
          dd.setLabel("Autorizaci\u00f3n denegada");
        }
        typedText = null;
        clearAndHide();
      }
    }
  }

  public void clearAndHide() {
    // Clearing the field leaves typedText, which was copied earlier, unchanged.
    textField.setText(null);
    setVisible(false);
  }

}
