// Stand-in for the outside framework's UBClzDSD: the data structure description of a class, one member a style.
package ADM.DSD;

import ADM.po.PMTreeElement_B;

public class UBClzDSD extends PMTreeElement_B {
	public UBClzDSD(String ap, String sys, String id, String text, UBStyleDes... styles) {
		super("DSD", ap, sys, id, text, styles);
	}
}
