// Stand-in for the outside framework's IABParmFactory: reads a parameter by GUID.
package ADM.Factory;

import ADM.po.PMTreeElement_B;

public interface IABParmFactory {
	PMTreeElement_B getItemByGUID(String guid);
}
