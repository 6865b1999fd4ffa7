// Stand-in for the outside framework's AFlgLogger: hands on to java.util.logging.
package AF.lg;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AFlgLogger {
	private Logger logger;

	private AFlgLogger(Logger logger) {
		this.logger = logger;
	}

	public static AFlgLogger getLogger(String module, String name) {
		return new AFlgLogger(Logger.getLogger(module + "." + name));
	}

	public static void writeLog(AFlgLogLvl lvl, AFlgLogger log, String msg) {
		Level level = Level.SEVERE;
		if (lvl == AFlgLogLvl.FINE)
			level = Level.FINE;
		else if (lvl == AFlgLogLvl.WARNING)
			level = Level.WARNING;
		log.logger.log(level, msg);
	}
}
