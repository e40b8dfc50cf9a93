package core2;

/**
 * Manejador de excepciones no capturadas (parámetro 27): las informa en la salida de errores
 * de la <B>Consola</B> en vez de perderlas.
 */
public class ConsoleExceptionManager {

	public static void registerExceptionManager() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				System.err.println("e(uncaught):|" + t.getName() + "|" + e + "|");
				e.printStackTrace(System.err);
			}
		});
	}
}
