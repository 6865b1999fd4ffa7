/*
 * Acts as a single shared gateway for reading and changing parameter trees: nearly every method
 * names an operation as a string and passes it, with an argument array and a route flag, to
 * PFClient.doWork. The flag comes from isLocal on the ap part of a GUID or item, and some
 * operations are pinned to one route. Roots that were read or saved are kept in the static map hm,
 * and class-name lookups are kept in ClzMap and CMap, so every caller in the process shares these
 * caches. Most methods catch failures and print them, so callers see null, -1, 0 or false rather
 * than an exception.
 */
package cn.dravotec.pf;

import ADM.DSD.UBClzDSD;
import ADM.DSD.UBStyleDes;
import ADM.Factory.ABXparmServer;
import ADM.Factory.IABParmFactory;
import ADM.Factory.PMParmMsg;
import ADM.po.AFGuid;
import ADM.po.PMTreeElement_B;

import AF.lg.AFlgLogLvl;
import AF.lg.AFlgLogger;
import AF.ut.AFUtility;

import cn.dravotec.pf.client.PFClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sgi.basePi.ABTreeRoot_I;
import sgi.basePo.ABPFUtility;
import sgi.basePo.ABTreeElement_B;

public class ParmFactory implements IABParmFactory {
	//保存已经读取的参数的Map,key为guid,value为参数对象
	public static HashMap<String, PMTreeElement_B> hm = new HashMap<String, PMTreeElement_B>();
	//保存类描述与guid的对应关系，key为类描述，value为C的guid
	public static HashMap<String, String> ClzMap = new HashMap<String, String>();
	//保存Cguid与类描述的对应，key为Cguid，value为类描述
	public static HashMap<String, String> CMap = new HashMap<String, String>();
	public static HashMap<String, PMTreeElement_B> DSDMap = new HashMap<String, PMTreeElement_B>();
	/**
	 * The constructor is private, so this field is the way callers reach the instance methods and
	 * the shared caches.
	 */
	public static ParmFactory Factory = new ParmFactory();
	private static AFlgLogger InfoLog;
	static {
		try {
			// If getLogger throws, the trace is printed and InfoLog stays null for the life of the
			// class.
			InfoLog = AFlgLogger.getLogger("PF", "dubbopf");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ParmFactory() {
	}

	public void shutdown() {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用shutdown()");
		String cAppInfo = "shutdown";
		try {
			// Both routes share one try, so an exception from the local call skips the remote one.
			PFClient.doWork(cAppInfo, new Object[0], true);
			PFClient.doWork(cAppInfo, new Object[0], false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearCache() {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用clearCache()");
		// Only the routed service is told to clear; hm, ClzMap and CMap in this class keep their
		// entries.
		String cAppInfo = "clearCache";
		try {
			PFClient.doWork(cAppInfo, new Object[0], true);
			PFClient.doWork(cAppInfo, new Object[0], false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string for any input and makes no call.
	 */
	public String getGUID(String TT) {
		return "";
	}

	/**
	 * gainGuidObj splits the GUID: gainGUID gives the root part, getMem the member part, and getAp
	 * picks the route. A GUID it cannot parse gives null with no call.
	 */
	@Override
	public PMTreeElement_B getItemByGUID(String guid) {
		AFGuid go = ABPFUtility.gainGuidObj(guid);
		if (go == null)
			return null;
		String ap = go.getAp();
		String cAppInfo = "getItemByGUID";
		PMTreeElement_B result = null;
		String rootGuid = go.gainGUID();

		// On a cache miss, or when the root is cached as missing, the root is fetched once and
		// stored under the GUID the result reports, which may differ from the requested root GUID;
		// the member lookup below then runs on that fresh root.
		result = hm.get(rootGuid);
		if (result == null) {
			try {
				result = (PMTreeElement_B) PFClient.doWork(cAppInfo, new Object[]{rootGuid}, this.isLocal(ap));
				if (result == null)
					return null;
				// If the reported GUID differs from rootGuid, the entry is never found under
				// rootGuid, so each later request for rootGuid misses and fetches again.
				String newGuid = result.getGUID();
				hm.put(newGuid, result);

			} catch (Exception e) {
				// A thrown fetch is logged at FATAL and leaves result null, so the code after the
				// if/else returns null.
				AFlgLogger.writeLog(AFlgLogLvl.FATAL, InfoLog,
						"ServerFactory读取参数" + rootGuid + "时出错" +
								AFUtility.getExceptionMsg(e, 'D', -1));
				e.printStackTrace();
			}
		}else {
			// A cached root is returned directly, narrowed to the member when the GUID names one,
			// with no round trip.
			String mem = go.getMem();
			if (mem == null)
				return result;
			
			result = (PMTreeElement_B)result.gainMember(mem);
			return result;
		}
			// The miss path ends here; a GUID with a member part returns that member of the root,
			// not the root itself, and a failed fetch gives null.
			String mem = go.getMem();
			if (mem != null && result != null) {
				result = (PMTreeElement_B) result.gainMember(mem);
			}
			

		return result;

	}

	/**
	 * Accepts a DSD GUID as is, a C GUID rewritten by swapping its first character for "DSD" (for
	 * example "Cabc" becomes "DSDabc"), or a class name resolved through getDSDbyClzName. The cast
	 * means a GUID that resolves to another element type throws ClassCastException.
	 */
	public UBClzDSD getDSD(String Clz) throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getDSD(" + Clz + ")");

		if (!ABPFUtility.isGUID("DSD", Clz)) { //如果不满足DSD,则证明为C或是Clz
			if (ABPFUtility.isGUID("C", Clz)) { //如果满足C
				Clz = "DSD" + Clz.substring(1);
			}else{
				Clz = this.getDSDbyClzName(Clz);
			}
		}

		if (Clz == null)
			return null;

		return (UBClzDSD) getItemByGUID(Clz);
	}

	/**
	 * Normalises Clz the same way as the one-argument getDSD, then reads the style through
	 * getDSDbyID.
	 */
	public UBStyleDes getDSD(String Clz, String Sty) throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getDSD(" + Clz + " , " + Sty + ")");

		if (!ABPFUtility.isGUID("DSD", Clz)) {
			if (ABPFUtility.isGUID("C", Clz)) { //如果满足C
				Clz = "DSD" + Clz.substring(1);
			}else{
				Clz = this.getDSDbyClzName(Clz);
			}
		}

		if (Clz == null)
			return null;

		return getDSDbyID(Clz, Sty);

	}

	private UBStyleDes getDSDbyID(String dsdID, String sty) throws Exception {
		String guid = null;
		// A null, empty or all-blank style falls back to Main; for example dsdID "DSDabc" with sty
		// "  " gives "DSDabc,Main".
		if (sty == null || sty.trim().equals("")) {
			guid = dsdID + "," + "Main";
		}else {
			guid = dsdID + "," + sty;
		}

		return (UBStyleDes) getItemByGUID(guid);
	}

	/**
	 * Returns null if the call throws. Each returned entry is cast to PMTreeElement_B, so a list
	 * element of another type throws ClassCastException here.
	 */
	public List<ABTreeRoot_I> getAllInSys(String topType, String ap,
	                                                  String sysCode) {


		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用getAllInSys(" + ap + " , " + topType + " , " + sysCode + ")");
		long s = System.currentTimeMillis();
		String cAppInfo = "getAllInSys";
		List<ABTreeRoot_I> result = null;
		try {
			result = (List<ABTreeRoot_I>) PFClient.doWork(cAppInfo, new Object[]{topType, ap, sysCode}, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用getAllInSys(" + ap + " , " + topType + " , " + sysCode + ")用时：" + (e - s));

		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				PMTreeElement_B tree = (PMTreeElement_B) result.get(i);
				if (tree != null ) {
					AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用getAllInSys(" + ap + " , " + topType + " , " + sysCode + ") ," + tree.getGUID() + "," + tree.getText());
					// A root already in hm is kept; the copy in this list does not replace it.
					if (!hm.containsKey(tree.getGUID())) {
						hm.put(tree.getGUID(), tree);
					}

				}
			}
		}
		return result;
	}

	/**
	 * Makes the same call as getAllInSys but with no catch, no timing log and no caching, so any
	 * exception from PFClient.doWork reaches the caller.
	 */
	public List<ABTreeRoot_I> getAllInSysFrmSrv(String topType, String ap, String sysCode) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用getAllInSys(" + ap + " , " + topType + " , " + sysCode + ")");
		String cAppInfo = "getAllInSys";
		List<ABTreeRoot_I> result = null;
		result = (List<ABTreeRoot_I>) PFClient.doWork(cAppInfo, new Object[]{topType, ap, sysCode},
				this.isLocal(ap));
		return result;

	}

	/**
	 * Unlike getAllInSys, a thrown call still reaches the timing log and returns null, and nothing
	 * is put into hm.
	 */
	public List<ABTreeRoot_I> readAllInSys(String topType, String ap,
	                                                   String sysCode) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用readAllInSys(" + ap + " , " + topType + " , " + sysCode + ")");
		long s = System.currentTimeMillis();

		String cAppInfo = "readAllInSys";
		List<ABTreeRoot_I> result = null;
		try {
			result = (List<ABTreeRoot_I>) PFClient.doWork(cAppInfo, new Object[]{topType, ap, sysCode}, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				PMTreeElement_B tree = (PMTreeElement_B) result.get(i);
				if (tree != null ) {
					AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用readAllInSys(" + ap + " , " + topType + " , " + sysCode + ") ," + tree.getGUID() + "," + tree.getText());
				}
			}
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用readAllInSys(" + ap + " , " + topType + " , " + sysCode + ")用时：" + (e - s));

		return result;
	}

	public int save(ABTreeRoot_I item) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "save(" + item.gainGUID() + ")");
		long s = System.currentTimeMillis();
		// An item with a null or all-blank ID returns 2 and nothing is sent.
		if (item.getID() == null || item.getID().trim().equals("")) {
			return 2;
		}
		String cAppInfo = "save";
		// If the call throws, result stays -1 and the item is not treated as saved below.
		int result = -1;
		try {
			// A null reply fails when unboxed to int inside the try, so it also leaves -1.
			result = (Integer) PFClient.doWork(cAppInfo, new Object[]{item},
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a 0 reply counts as saved; the local save counter then rises, for example from 3 to
		// 4.
		if (result == 0)
			this.updatItem(item);

		if (result == 0) {
			// The cast runs after the remote save has succeeded, so an item that is not a
			// PMTreeElement_B throws here with the service already updated.
			hm.put(item.gainGUID(), (PMTreeElement_B) item);
			item.makeOld();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "save(" + item.gainGUID() + "),用时：" + (e - s));
		return result;
	}

	/**
	 * Changes only the in-memory item; nothing is sent to the service.
	 */
	public void updatItem(ABTreeRoot_I item) {
		int savTime = item.getSaveTime();
		item.setSaveTime(savTime + 1);
	}

	public int deleteByGuid(String guid) throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "delete(" + guid + ")");
		long s = System.currentTimeMillis();
		String cAppInfo = "deleteByGuid";
		AFGuid go = ABPFUtility.gainGuidObj(guid);
		// A GUID that gainGuidObj cannot parse is still sent, on the local route.
		boolean isLocal = true;
		if (go != null) {
			String ap = go.getAp();
			isLocal = this.isLocal(ap);
		}
		int i = -1;
		try {
			i = (Integer) PFClient.doWork(cAppInfo, new Object[]{guid}, isLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (i == 0) {
			// The entry is removed under the exact string passed in, so a cached root is only
			// dropped if guid matches its key.
			hm.remove(guid);
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "delete(" + guid + "),用时：" + (e - s));

		return i;
	}

	public int delete(ABTreeRoot_I item) {
		// item must be non-null, since gainGUID is called before the remote call.
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "delete(" + item.gainGUID() + ")");
		long s = System.currentTimeMillis();
		String cAppInfo = "delete";
		int i = -1;
		try {
			i = (Integer) PFClient.doWork(cAppInfo, new Object[]{item},
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (item != null && i == 0)
			hm.remove(item.gainGUID());

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "delete(" + item.gainGUID() + "),用时：" + (e - s));


		return i;
	}

	public void moveToSys(ABTreeRoot_I[] items, String sys) {
		String cAppInfo = "moveToSys";
		boolean isLocal = false;
		// A null or empty array is sent on the remote route; otherwise the first item's ap decides
		// the route for all items.
		if (items != null && items.length > 0)
			isLocal = this.isLocal(items[0].getAp());
		try {
			PFClient.doWork(cAppInfo, new Object[]{items, sys}, isLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void copyToSys(ABTreeRoot_I[] items, String sys) {
		String cAppInfo = "copyToSys";
		boolean isLocal = false;
		// Routes by the first item's ap, as moveToSys does; the reply is discarded.
		if (items != null && items.length > 0)
			isLocal = this.isLocal(items[0].getAp());
		try {
			PFClient.doWork(cAppInfo, new Object[]{items, sys}, isLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据类描述查DSD的GUID值
	 */
	public String getDSDbyClzName(String clz) {
		// Goes through getCIDbyClzName, so it shares that method's ClzMap cache.
		String cid = this.getCIDbyClzName(clz);
		if (cid == null)
			return null;
		// Maps a C GUID to its DSD GUID by putting "DSD" in place of the leading "C", as getDSD does.
		String dsd = "DSD" + cid.substring(1);
		return dsd;
	}

	public String getCIDbyClzName(String clz) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getCIDbyClzName(" + clz + ")");
		long s = System.currentTimeMillis();

		String cAppInfo = "getCIDbyClzName";
		// A cache hit returns before the timing log is written.
		if (ClzMap.containsKey(clz))
			return ClzMap.get(clz);
		String result = null;

		try {
			result = (String) PFClient.doWork(cAppInfo, new Object[]{clz}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null from the local route, whether no match or a caught exception, triggers the remote
		// call; an exception from that second call is not caught, reaches the caller, and leaves
		// ClzMap unchanged.
		if (result == null) {
			AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "根据后台同步类描述GUID回到前台");
			result = (String) PFClient.doWork(cAppInfo, new Object[]{clz}, false);
			AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "同步获得的GUID是：" + result);
		}
		ClzMap.put(clz, result);

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getCIDbyClzName(" + clz + "),用时：" + (e - s));
		return result;
	}

	/**
	 * 根据DSD的GUID值查类的描述
	 */
	public String getClzNameByDSD(String dsd) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getClzNameByDSD(" + dsd + ")");
		long s = System.currentTimeMillis();

		String cAppInfo = "getClzNameByDSD";
		// Prints the literal text "dsd:" to standard output on each call, without the argument.
		System.out.println("dsd:");
		AFGuid go = ABPFUtility.gainGuidObj(dsd);
		// Nothing is cached here; each call goes to the service.
		if (go == null)
			return null;
		String ap = go.getAp();
		String result = null;
		try {
			result = (String) PFClient.doWork(cAppInfo, new Object[]{dsd}, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getClzNameByDSD(" + dsd + "),用时：" + (e - s));


		return result;
	}

	public String getClzNameByCID(String cid) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getClzNameByCID(" + cid + ")");
		// Input that is not a C GUID is returned unchanged, with no call.
		if (!ABPFUtility.isGUID("C", cid))
			return cid;
		if (CMap.containsKey(cid)) {
			return CMap.get(cid);
		}

		AFGuid go = ABPFUtility.gainGuidObj(cid);
		if (go == null)
			return null;
		String ap = go.getAp();
		String cAppInfo = "getClzNameByCID";
		String result = null;

		try {
			result = (String) PFClient.doWork(cAppInfo, new Object[]{cid}, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stores the reply even when it is null or the call threw, so later calls for this cid
		// return that value from CMap.
		CMap.put(cid, result);

		return result;
	}

	public void delete(ABTreeRoot_I item, String folder)
			throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "delete(" + item.gainGUID() + "," + folder + ")");
		String cAppInfo = "delete";
		try {
			PFClient.doWork(cAppInfo, new Object[]{item, folder},
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the cached root is dropped even when the remote delete failed.
		hm.remove(item.gainGUID());
	}

	public Object read(ABTreeRoot_I item, String folder)
			throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "read(" + item.gainGUID() + "," + folder + ")");
		String cAppInfo = "read";
		Object result = null;

		try {
			// The reply is returned as received, without a cast or caching.
			result = PFClient.doWork(cAppInfo, new Object[]{item, folder},
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}


		return result;
	}

	public int save(ABTreeRoot_I item, HashMap blocks, String folder)
			throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "save(" + item.gainGUID() + "," + folder + ")");
		String cAppInfo = "save";
		// A thrown call leaves result at -1.
		int result = -1;
		try {
			// Unlike save(item), there is no ID check, no save-counter change and no cache update.
			result = (Integer) PFClient.doWork(cAppInfo, new Object[]{item, blocks, folder},
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ABXparmServer getXServer(String tt) {
		String cAppInfo = "getXServer";
		ABXparmServer result = null;
		try {
			// Always sent on the local route.
			result = (ABXparmServer) PFClient.doWork(cAppInfo, new Object[]{tt},
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getBTBidByClzName(String clz) {
		String cAppInfo = "getBTBidByClzName";
		String result = null;
		try {
			// Always sent on the local route, whatever the class name.
			result = (String) PFClient.doWork(cAppInfo, new Object[]{clz}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//编辑文件请求
	public ABTreeRoot_I editFileRequest(ABTreeRoot_I root)  throws Exception {
		String cAppInfo = "editFileRequest";
		ABTreeRoot_I result = null;
		try {
			// Routed by the root's ap; a failed call gives null.
			result = (ABTreeRoot_I) PFClient.doWork(cAppInfo, new Object[] { root }, this.isLocal(root
					.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//判断编辑文件是否上锁
	public boolean isLocked(ABTreeRoot_I root) {
		String cAppInfo = "isLocked";
		Boolean result  = null;
		try {
			result = (Boolean) PFClient.doWork(cAppInfo, new Object[] { root }, this.isLocal(root.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed call or a null result counts as not locked.
		return result != null && result;
	}

	public ABTreeRoot_I read(String topType, String ap, String sysCode, String pid)
			throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "read(" + ap + "," + topType + "," + sysCode + "," + pid + ")");
		String cAppInfo = "read";
		ABTreeRoot_I result = null;
		try {
			result = (ABTreeRoot_I) PFClient.doWork(cAppInfo,
					new Object[]{topType, ap, sysCode, pid}, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//释放文件锁
	public  void  releaseLock(ABTreeRoot_I root) {
		String cAppInfo = "releaseLock";
		try {
			// The reply is discarded, and a failure is only printed.
			PFClient.doWork(cAppInfo, new Object[] { root }, this.isLocal(root.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//文件发布
	public int doIssue(ABTreeRoot_I root)  throws Exception {
		String cAppInfo = "doIssue";
		// A thrown call leaves result at -1.
		int result = -1;
		try {
			// A null reply throws on intValue inside the try, so it too yields -1.
			result = ((Integer) PFClient.doWork(cAppInfo, new Object[] { root }, this.isLocal(root.getAp()))).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//历史格式读取历史参数文件
	public ABTreeRoot_I readHistory(String tt, String ap, String sysCode, String guid, String historyFile) throws Exception {
		String cAppInfo = "readHistory";
		ABTreeRoot_I result = null;
		try {
			// Routed by the ap argument, not by the ap inside guid.
			result = (ABTreeRoot_I) PFClient.doWork(cAppInfo, new Object[] {
					tt, ap, sysCode, guid, historyFile }, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//读取所有参数历史版本
	public List gainAllHistoryPams(String sysCode, String guid)  throws Exception {
		String cAppInfo = "gainAllHistoryPams";
		// If the call throws, the empty list is returned; if the service replies null, null is
		// returned.
		List result = new ArrayList();
		try {
			AFGuid go = ABPFUtility.gainGuidObj(guid);
			// An unparsable GUID gives null before any call.
			if (go == null){
				return null;
			}
			String ap = go.getAp();
			result = (List) PFClient.doWork(cAppInfo, new Object[] {sysCode, guid }, this.isLocal(ap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//同步获取主键
	public synchronized long getPKey(String tableName) throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getPKey(" + tableName + ")");
		long s = System.currentTimeMillis();

		String cAppInfo = "getPKey";

		long result = 0;
		try {
			result = (Long) PFClient.doWork(cAppInfo, new Object[]{tableName}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getPKey(" + tableName + "),用时：" + (e - s));

		return result;
	}

	//同步设置主键
	public synchronized void setPKey(String tableName, Long id) throws Exception {
		// id must be non-null, and the log shows id.intValue(), so a value past the int range is
		// logged truncated, for example 4294967297 logs as 1.
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "setPKey(" + tableName + "," + id.intValue() + ")");
		long s = System.currentTimeMillis();

		String cAppInfo = "setPKey";

		try {
			PFClient.doWork(cAppInfo, new Object[]{tableName, id}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "setPKey(" + tableName + "," + id.intValue() + "),用时：" + (e - s));
	}

	public String xmlFromFile(File file) throws Exception {
		String cAppInfo = "xmlFromFile";
		String result = null;
		try {
			// Always sent on the remote route.
			result = (String) PFClient.doWork(cAppInfo, new Object[]{file}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void xmlToFile(String xml, String file) throws Exception {
		String cAppInfo = "xmlToFile";
		try {
			// Always remote; a failure is only printed.
			PFClient.doWork(cAppInfo, new Object[]{xml, file}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//提供dao的时候要的读参数的接口
	public ABTreeElement_B getPamForDAO(String guid)
			throws Exception {

		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getPamForDAO(" + guid + ")");

		AFGuid go = ABPFUtility.gainGuidObj(guid);
		if (go == null)
			return null;

		String cAppInfo = "getPamForDAO";

		PMTreeElement_B result = null;

		// Looks up hm by the exact string given, member part included, not by its root part.
		if (hm.containsKey(guid)) {
			result = hm.get(guid);
			return result;
		}

		try {
			result = (PMTreeElement_B) PFClient.doWork(cAppInfo, new Object[]{guid}, false);
			// A null reply is stored too, so the next call for this guid returns null from hm
			// without a call; a thrown call stores nothing.
			hm.put(guid, result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	//提供DAO读取小参数的接口
	public ABTreeElement_B getItem(String guid) throws Exception {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getItem(" + guid + ")");
		AFGuid go = ABPFUtility.gainGuidObj(guid);
		if (go == null)
			return null;

		String cAppInfo = "getItem";
		PMTreeElement_B result = null;
		if (go.getMem() == null) { // 如果是根节点,则直接读根节点
			try {
				result = (PMTreeElement_B) PFClient.doWork
					(cAppInfo, new Object[]{guid}, this.isLocal(go.getAp()));
				hm.put(guid, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		} else { // 如果不是根节点，则取出根节点GUID
			String rootGuid = go.gainGUID();
			try {
				result = (PMTreeElement_B) PFClient.doWork
					(cAppInfo, new Object[]{rootGuid}, this.isLocal(go.getAp()));
				hm.put(rootGuid, result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (result == null)
				return null;
			return (PMTreeElement_B) result.gainMember(go.getMem());
		}
	}

	/**
	 * Nothing is cached. For a member GUID the root is read, then the message's element is
	 * replaced by that member, and a message with no element is returned unchanged.
	 */
	public PMParmMsg readForUpd(String guid, String reader){
		AFGuid go = ABPFUtility.gainGuidObj(guid);
		if (go == null)
			return null;
		String cAppInfo = "readForUpd";
		PMParmMsg result = null;
		if (go.getMem() == null) {
			try {
				result = (PMParmMsg) PFClient.doWork(cAppInfo, new Object[]{guid, reader}, this.isLocal(go.getAp()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		} else {
			String rootGuid = go.gainGUID();
			try {
				result = (PMParmMsg) PFClient.doWork(cAppInfo, new Object[]{rootGuid, reader}, this.isLocal(go.getAp()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == null)
				return null;
			if(result.getElement() == null){
				return result;
			}
			ABTreeElement_B item = result.getElement().gainMember(go.getMem());
			result.setElement(item);
			return result;
		}
	}

	//同步取主键
	public Long getSomeKey(String tableName, Integer n) throws Exception {
		// n must be non-null because the log unboxes it. Always remote; a failed call gives null.
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getSomeKey("+tableName+","+n.intValue()+")");
		String cAppInfo = "getSomeKey";
		Long result = null;
		try {
			result = (Long) PFClient.doWork(cAppInfo, new Object[] { tableName,
					n }, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * savetimes must be non-null for the log. hm is neither read nor written, so every call
	 * reaches the service.
	 */
	public ABTreeElement_B getItemByGUID(String guid, Integer savetimes) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getItemByGUID(" + guid + "," + savetimes.intValue() + ")");
		long s = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "调用getItemByGUID方法获取参数"
			+ guid + ",版本为"+savetimes);
		String cAppInfo = "getItemByGUID";
		ABTreeElement_B result = null;
		try {
			AFGuid go = ABPFUtility.gainGuidObj(guid);
			if (go == null)
				return null;
			result = (ABTreeElement_B) PFClient.doWork(cAppInfo, new Object[] {
					guid, savetimes }, this.isLocal(go.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "getItemByGUID(" + guid + "," + savetimes.intValue() + "),用时：" + (e - s));

		return result;
	}

	//保存一个对象  但不自动发布
	public int simpleSave(ABTreeRoot_I item) {
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "simpleSave(" + item.gainGUID() + ")");
		long s = System.currentTimeMillis();
		// Same contract as save(item) without the save-counter step: blank ID gives 2, failure
		// gives -1, and only 0 updates hm and marks the item old.
		if (item.getID() == null || item.getID().trim().equals("")){
			return 2;
		}
		String cAppInfo = "simpleSave";
		int result = -1;

		try {
			result = (Integer) PFClient.doWork(cAppInfo, new Object[] { item },
					this.isLocal(item.getAp()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result == 0) {
			hm.put(item.gainGUID(), (PMTreeElement_B) item);
			item.makeOld();
		}

		long e = System.currentTimeMillis();
		AFlgLogger.writeLog(AFlgLogLvl.FINE, InfoLog, "simpleSave("+item.gainGUID() +"),用时：" + (e - s));
		return result;
	}

	/**
	 * 通过服务器标识决定是否在本地执行
	 */
	public boolean isLocal(String ap){
		// Only the exact string "sd" selects the local route; null or any other value, including
		// "SD", gives false.
		if("sd".equals(ap))
			return true;
		return false;
	}
}
