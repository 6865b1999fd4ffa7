// Stand-in for the outside framework's ABPFUtility: parses GUIDs of the form TT#ap#sys#ID[,member].
package sgi.basePo;

import ADM.po.AFGuid;

public class ABPFUtility {
	public static AFGuid gainGuidObj(String guid) {
		if (guid == null)
			return null;
		int comma = guid.indexOf(',');
		String root = comma < 0 ? guid : guid.substring(0, comma);
		String[] parts = root.split("#", -1);
		if (parts.length != 4)
			return null;
		for (String part : parts) {
			if (part.isEmpty())
				return null;
		}
		return new AFGuid(parts[0], parts[1], root, comma < 0 ? null : guid.substring(comma + 1));
	}

	public static boolean isGUID(String tt, String s) {
		AFGuid go = gainGuidObj(s);
		return go != null && go.getTT().equals(tt);
	}
}
