// Stand-in for the outside framework's PMParmMsg: a read-for-update answer holding one element.
package ADM.Factory;

import sgi.basePo.ABTreeElement_B;

public class PMParmMsg {
	private ABTreeElement_B element;

	public ABTreeElement_B getElement() {
		return element;
	}

	public void setElement(ABTreeElement_B element) {
		this.element = element;
	}
}
