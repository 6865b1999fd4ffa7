// Stand-in for the outside framework's AFGuid: a parsed GUID.
package ADM.po;

public class AFGuid {
	private String tt;
	private String ap;
	private String guid;
	private String mem;

	public AFGuid(String tt, String ap, String guid, String mem) {
		this.tt = tt;
		this.ap = ap;
		this.guid = guid;
		this.mem = mem;
	}

	public String getTT() {
		return tt;
	}

	public String getAp() {
		return ap;
	}

	public String gainGUID() {
		return guid;
	}

	public String getMem() {
		return mem;
	}
}
