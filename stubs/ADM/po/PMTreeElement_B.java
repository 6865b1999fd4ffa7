// Stand-in for the outside framework's PMTreeElement_B: a parameter element, the root of a parameter or a member.
package ADM.po;

import sgi.basePi.ABTreeRoot_I;
import sgi.basePo.ABTreeElement_B;

public class PMTreeElement_B extends ABTreeElement_B implements ABTreeRoot_I {
	private String tt;
	private String ap;
	private String sys;
	private int saveTime = 0;
	private boolean isNew = true;

	public PMTreeElement_B(String id, String text, PMTreeElement_B... members) {
		super(id, text, members);
	}

	public PMTreeElement_B(String tt, String ap, String sys, String id, String text, PMTreeElement_B... members) {
		super(id, text, members);
		this.tt = tt;
		this.ap = ap;
		this.sys = sys;
	}

	public String getAp() {
		return ap;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String gainGUID() {
		return tt + "#" + ap + "#" + sys + "#" + ID;
	}

	public String getGUID() {
		return gainGUID();
	}

	public String getText() {
		return text;
	}

	public int getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}

	public void makeOld() {
		isNew = false;
	}
}
