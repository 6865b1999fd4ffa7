// Stand-in for the outside framework's AFUtility: an exception and its stack trace as text.
package AF.ut;

public class AFUtility {
	public static String getExceptionMsg(Exception e, char mode, int depth) {
		StringBuilder sb = new StringBuilder(e.toString());
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < trace.length && (depth < 0 || i < depth); i++) {
			sb.append("\n\tat ").append(trace[i]);
		}
		return sb.toString();
	}
}
