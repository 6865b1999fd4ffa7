// Stand-in for the outside framework's UBStyleDes: one style of a class's data structure description.
package ADM.DSD;

import ADM.po.PMTreeElement_B;

public class UBStyleDes extends PMTreeElement_B {
	public UBStyleDes(String id, String text) {
		super(id, text);
	}
}
