// Stand-in for the outside framework's ABParmLocalFactory: the parameter factory, keeping everything in memory.
package ADM.Factory;

import ADM.po.AFGuid;
import ADM.po.PMTreeElement_B;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import sgi.basePi.ABTreeRoot_I;
import sgi.basePo.ABPFUtility;
import sgi.basePo.ABTreeElement_B;

public class ABParmLocalFactory {
	public static ABParmLocalFactory Factory = new ABParmLocalFactory();
	private static XStream xs = new XStream();

	//key为根节点guid
	private HashMap<String, PMTreeElement_B> roots = new LinkedHashMap<String, PMTreeElement_B>();
	//已发布的版本，key为根节点guid，再按保存次数
	private HashMap<String, TreeMap<Integer, PMTreeElement_B>> history = new HashMap<String, TreeMap<Integer, PMTreeElement_B>>();
	//编辑锁，value为读者，editFileRequest的锁为null
	private HashMap<String, String> locks = new HashMap<String, String>();
	private HashMap<String, HashMap> folders = new HashMap<String, HashMap>();
	private HashMap<String, Long> keys = new HashMap<String, Long>();
	private HashMap<String, ABXparmServer> servers = new HashMap<String, ABXparmServer>();

	private PMTreeElement_B stored(String guid) {
		AFGuid go = ABPFUtility.gainGuidObj(guid);
		return go == null ? null : roots.get(go.gainGUID());
	}

	private PMTreeElement_B copy(PMTreeElement_B root) {
		return (PMTreeElement_B) xs.fromXML(xs.toXML(root));
	}

	private void publish(PMTreeElement_B root) {
		TreeMap<Integer, PMTreeElement_B> versions = history.get(root.gainGUID());
		if (versions == null) {
			versions = new TreeMap<Integer, PMTreeElement_B>();
			history.put(root.gainGUID(), versions);
		}
		versions.put(root.getSaveTime(), copy(root));
	}

	public synchronized int save(ABTreeRoot_I item) {
		item.setSaveTime(item.getSaveTime() + 1);
		simpleSave(item);
		publish((PMTreeElement_B) item);
		return 0;
	}

	public synchronized int simpleSave(ABTreeRoot_I item) {
		roots.put(item.gainGUID(), (PMTreeElement_B) item);
		return 0;
	}

	public synchronized PMTreeElement_B getItemByGUID(String guid) {
		return stored(guid);
	}

	public PMTreeElement_B getItem(String guid) {
		return getItemByGUID(guid);
	}

	public synchronized ABTreeElement_B getPamForDAO(String guid) {
		PMTreeElement_B root = stored(guid);
		String mem = root == null ? null : ABPFUtility.gainGuidObj(guid).getMem();
		return mem == null ? root : root.gainMember(mem);
	}

	public synchronized int deleteByGuid(String guid) {
		return roots.remove(guid) == null ? 1 : 0;
	}

	public int delete(ABTreeRoot_I item) {
		return deleteByGuid(item.gainGUID());
	}

	public synchronized List<ABTreeRoot_I> getAllInSys(String tt, String ap, String sys) {
		List<ABTreeRoot_I> list = new ArrayList<ABTreeRoot_I>();
		String prefix = tt + "#" + ap + "#" + sys + "#";
		for (PMTreeElement_B root : roots.values()) {
			if (root.gainGUID().startsWith(prefix))
				list.add(root);
		}
		return list;
	}

	public List<ABTreeRoot_I> readAllInSys(String tt, String ap, String sys) {
		return getAllInSys(tt, ap, sys);
	}

	public synchronized ABTreeRoot_I read(String tt, String ap, String sys, String pid) {
		return roots.get(tt + "#" + ap + "#" + sys + "#" + pid);
	}

	public synchronized void moveToSys(ABTreeRoot_I[] items, String sys) {
		toSys(items, sys, false);
	}

	public synchronized void copyToSys(ABTreeRoot_I[] items, String sys) {
		toSys(items, sys, true);
	}

	private void toSys(ABTreeRoot_I[] items, String sys, boolean keep) {
		for (ABTreeRoot_I item : items) {
			PMTreeElement_B root = keep ? roots.get(item.gainGUID()) : roots.remove(item.gainGUID());
			if (root != null) {
				root = copy(root);
				root.setSys(sys);
				roots.put(root.gainGUID(), root);
			}
		}
	}

	//类描述存放在C根节点的text中
	private String find(String tt, String text) {
		for (PMTreeElement_B root : roots.values()) {
			if (root.gainGUID().startsWith(tt + "#") && text.equals(root.getText()))
				return root.gainGUID();
		}
		return null;
	}

	public synchronized String getCIDbyClzName(String clz) {
		return find("C", clz);
	}

	public synchronized String getBTBidByClzName(String clz) {
		return find("BTB", clz);
	}

	public synchronized String getClzNameByCID(String cid) {
		PMTreeElement_B root = stored(cid);
		return root == null ? null : root.getText();
	}

	public String getClzNameByDSD(String dsd) {
		return getClzNameByCID("C" + dsd.substring(3));
	}

	public synchronized int doIssue(ABTreeRoot_I item) {
		PMTreeElement_B root = roots.get(item.gainGUID());
		if (root == null)
			return 1;
		root.setSaveTime(root.getSaveTime() + 1);
		publish(root);
		return 0;
	}

	public synchronized List<String> gainAllHistoryPams(String sys, String guid) {
		List<String> names = new ArrayList<String>();
		if (history.containsKey(guid)) {
			for (Integer saveTime : history.get(guid).keySet()) {
				names.add(String.valueOf(saveTime));
			}
		}
		return names;
	}

	public ABTreeRoot_I readHistory(String tt, String ap, String sys, String guid, String name) {
		return getItemByGUID(guid, Integer.valueOf(name));
	}

	public synchronized PMTreeElement_B getItemByGUID(String guid, Integer saveTime) {
		return history.containsKey(guid) ? history.get(guid).get(saveTime) : null;
	}

	public synchronized ABTreeRoot_I editFileRequest(ABTreeRoot_I item) {
		if (locks.containsKey(item.gainGUID()))
			return null;
		locks.put(item.gainGUID(), null);
		return roots.get(item.gainGUID());
	}

	public synchronized boolean isLocked(ABTreeRoot_I item) {
		return locks.containsKey(item.gainGUID());
	}

	public synchronized void releaseLock(ABTreeRoot_I item) {
		locks.remove(item.gainGUID());
	}

	public synchronized PMParmMsg readForUpd(String guid, String reader) {
		PMParmMsg msg = new PMParmMsg();
		if (!locks.containsKey(guid) || reader.equals(locks.get(guid))) {
			locks.put(guid, reader);
			msg.setElement(roots.get(guid));
		}
		return msg;
	}

	public synchronized int save(ABTreeRoot_I item, HashMap blocks, String folder) {
		folders.put(item.gainGUID() + "/" + folder, blocks);
		return 0;
	}

	public synchronized HashMap read(ABTreeRoot_I item, String folder) {
		return folders.get(item.gainGUID() + "/" + folder);
	}

	public synchronized void delete(ABTreeRoot_I item, String folder) {
		folders.remove(item.gainGUID() + "/" + folder);
	}

	public long getPKey(String table) {
		return getSomeKey(table, 1);
	}

	public synchronized void setPKey(String table, Long id) {
		keys.put(table, id);
	}

	//预留n个主键，返回第一个
	public synchronized Long getSomeKey(String table, Integer n) {
		long first = (keys.containsKey(table) ? keys.get(table) : 0) + 1;
		keys.put(table, first + n - 1);
		return first;
	}

	public void xmlToFile(String xml, String file) throws IOException {
		Files.write(new File(file).toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	public String xmlFromFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public synchronized ABXparmServer getXServer(String tt) {
		if (!servers.containsKey(tt))
			servers.put(tt, new ABXparmServer(tt));
		return servers.get(tt);
	}

	//内存中没有缓存，也不占用资源
	public void clearCache() {
	}

	public void shutdown() {
	}
}
