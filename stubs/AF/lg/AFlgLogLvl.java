// Stand-in for the outside framework's AFlgLogLvl: the log levels.
package AF.lg;

public enum AFlgLogLvl {
	FINE, WARNING, ERROR, FATAL
}
