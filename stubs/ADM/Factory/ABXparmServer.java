// Stand-in for the outside framework's ABXparmServer: the parameter server of one top type.
package ADM.Factory;

public class ABXparmServer {
	private String tt;

	public ABXparmServer(String tt) {
		this.tt = tt;
	}
}
