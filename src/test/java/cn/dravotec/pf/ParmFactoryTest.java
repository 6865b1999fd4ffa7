/*
 * Runs every test twice, once with ap "pf" and once with "sd". Because each GUID and parameter is
 * built from ap, the two runs never share data. Each test also uses its own system name (Read,
 * Save, Del, X, Lock…) so that system listings count only that test's roots. Several tests remove
 * or inspect entries of ParmFactory.hm, a static map keyed by root GUID, to control whether a read
 * can be answered from it.
 */
package cn.dravotec.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ADM.DSD.UBClzDSD;
import ADM.DSD.UBStyleDes;
import ADM.po.PMTreeElement_B;

import cn.dravotec.pf.client.PFClient;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import sgi.basePi.ABTreeRoot_I;

/**
 * Each job through ParmFactory.Factory, for a parameter on the server ("pf") and a local one ("sd").
 */
@RunWith(Parameterized.class)
public class ParmFactoryTest {
	private final ParmFactory pf = ParmFactory.Factory;
	/**
	 * Also passed to isLocal when a test goes round the factory through PFClient, so the direct
	 * call reaches the same side.
	 */
	private final String ap;

	public ParmFactoryTest(String ap) {
		this.ap = ap;
	}

	/**
	 * Naming each run by its ap shows which side failed.
	 */
	@Parameters(name = "{0}")
	public static Object[] aps() {
		return new Object[]{"pf", "sd"};
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * The members m1 ("one") and m2 ("two") are what the member reads below look up.
	 */
	private PMTreeElement_B parm(String sys, String id) {
		return new PMTreeElement_B("P", ap, sys, id, "text " + id,
				new PMTreeElement_B("m1", "one"), new PMTreeElement_B("m2", "two"));
	}

	/**
	 * Matches the GUID the element builds. A member GUID appends a comma and the member ID.
	 */
	private String guid(String sys, String id) {
		return "P#" + ap + "#" + sys + "#" + id;
	}

	@Test
	public void read() throws Exception {
		pf.save(parm("Read", "A"));
		// Removing the hm entry means the reads below start without a kept copy of the root.
		ParmFactory.hm.remove(guid("Read", "A"));
		assertEquals("text A", pf.getItemByGUID(guid("Read", "A")).getText());
		assertEquals("two", ((PMTreeElement_B) pf.getItemByGUID(guid("Read", "A") + ",m2")).getText());
		assertEquals("text A", ((PMTreeElement_B) pf.getItem(guid("Read", "A"))).getText());
		assertEquals("m1", pf.getPamForDAO(guid("Read", "A") + ",m1").getID());
		// Passing a save time reads a published version. save raised the save time from 0 to 1, so
		// version 1 exists.
		assertEquals(1, ((ABTreeRoot_I) pf.getItemByGUID(guid("Read", "A"), 1)).getSaveTime());
	}

	@Test
	public void save() throws Exception {
		PMTreeElement_B a = parm("Save", "A");
		// save answers 0 and raises the element's own save time from 0 to 1. simpleSave stores
		// without touching it, so B reads back with 0.
		assertEquals(0, pf.save(a));
		assertEquals(1, a.getSaveTime());
		assertEquals(1, pf.read("P", ap, "Save", "A").getSaveTime());
		assertEquals(0, pf.simpleSave(parm("Save", "B")));
		assertEquals(0, pf.read("P", ap, "Save", "B").getSaveTime());
	}

	@Test
	public void delete() throws Exception {
		PMTreeElement_B a = parm("Del", "A");
		pf.save(a);
		pf.save(parm("Del", "B"));
		assertEquals(0, pf.delete(a));
		// Deleting a parameter that is already gone answers 1.
		assertEquals(1, pf.delete(a));
		assertEquals(0, pf.deleteByGuid(guid("Del", "B")));
		assertNull(pf.read("P", ap, "Del", "B"));
	}

	@Test
	public void systems() throws Exception {
		PMTreeElement_B a = parm("X", "A");
		PMTreeElement_B b = parm("X", "B");
		pf.save(a);
		pf.save(b);
		assertEquals(2, pf.getAllInSys("P", ap, "X").size());
		assertEquals(2, pf.getAllInSysFrmSrv("P", ap, "X").size());
		assertEquals(2, pf.readAllInSys("P", ap, "X").size());
		// moveToSys takes A out of X, while copyToSys leaves B in X. Afterwards X holds only B and
		// Y holds both.
		pf.moveToSys(new ABTreeRoot_I[]{a}, "Y");
		pf.copyToSys(new ABTreeRoot_I[]{b}, "Y");
		assertNull(pf.read("P", ap, "X", "A"));
		assertEquals("text B", ((PMTreeElement_B) pf.read("P", ap, "X", "B")).getText());
		assertEquals(2, pf.readAllInSys("P", ap, "Y").size());
	}

	@Test
	public void classDescriptions() throws Exception {
		// The name lookups below take only the class name, not ap, so each run needs a name of its
		// own.
		String clz = "Person" + ap;
		String cid = "C#" + ap + "#Clz#Person";
		String dsd = "DSD#" + ap + "#Clz#Person";
		// The C and BTB roots carry the class name as their text. The DSD root is tied to the
		// class by sharing system Clz and ID Person with the C root.
		pf.save(new PMTreeElement_B("C", ap, "Clz", "Person", clz));
		pf.save(new UBClzDSD(ap, "Clz", "Person", "dsd", new UBStyleDes("Main", "main"), new UBStyleDes("Edit", "edit")));
		pf.save(new PMTreeElement_B("BTB", ap, "Clz", "PersonTable", clz));
		assertEquals(cid, pf.getCIDbyClzName(clz));
		assertEquals(clz, pf.getClzNameByCID(cid));
		assertEquals(clz, pf.getClzNameByDSD(dsd));
		assertEquals(dsd, pf.getDSDbyClzName(clz));
		// getDSD gives the same DSD root whether it is given a class name, a C GUID or a DSD GUID.
		assertEquals(dsd, pf.getDSD(clz).getGUID());
		assertEquals(dsd, pf.getDSD(cid).getGUID());
		assertEquals(dsd, pf.getDSD(dsd).getGUID());
		// With a style name it gives that style member instead. An empty name gives Main, the
		// first style passed.
		assertEquals("Main", pf.getDSD(clz, "").getID());
		assertEquals("edit", pf.getDSD(cid, "Edit").getText());
		assertEquals("BTB#" + ap + "#Clz#PersonTable", pf.getBTBidByClzName(clz));
	}

	@Test
	public void locks() throws Exception {
		PMTreeElement_B a = parm("Lock", "A");
		pf.save(a);
		// The first request takes the lock and returns the parameter. A second request while the
		// lock is held returns null.
		assertEquals(guid("Lock", "A"), pf.editFileRequest(a).gainGUID());
		assertNull(pf.editFileRequest(a));
		assertTrue(pf.isLocked(a));
		pf.releaseLock(a);
		assertEquals(false, pf.isLocked(a));
		// u1 reading member m1 for update also blocks u2 from the root. u2 still gets an answer,
		// but one with no element.
		assertEquals("m1", pf.readForUpd(guid("Lock", "A") + ",m1", "u1").getElement().getID());
		assertNull(pf.readForUpd(guid("Lock", "A"), "u2").getElement());
	}

	@Test
	public void publishingAndHistory() throws Exception {
		PMTreeElement_B a = parm("Hist", "A");
		pf.save(a);
		// save made version 1 and doIssue makes version 2. Versions are listed by these numbers as
		// text.
		assertEquals(0, pf.doIssue(a));
		assertEquals(Arrays.asList("1", "2"), pf.gainAllHistoryPams("Hist", guid("Hist", "A")));
		assertEquals(2, pf.readHistory("P", ap, "Hist", guid("Hist", "A"), "2").getSaveTime());
	}

	@Test
	public void folders() throws Exception {
		PMTreeElement_B a = parm("Fold", "A");
		HashMap<String, String> blocks = new HashMap<String, String>();
		blocks.put("b1", "block");
		pf.save(a);
		// The block map is kept under the parameter plus the folder name, apart from the parameter
		// itself.
		assertEquals(0, pf.save(a, blocks, "f1"));
		assertEquals(blocks, pf.read(a, "f1"));
		pf.delete(a, "f1");
		assertNull(pf.read(a, "f1"));
		assertFalse(ParmFactory.hm.containsKey(guid("Fold", "A")));
	}

	@Test
	public void memberAfterRootIsServedFromTheCache() throws Exception {
		pf.save(parm("Cache", "A"));
		// The root is read once into hm and then deleted behind the factory through PFClient. The
		// member read must still answer "one", which it can only get from the copy kept by that
		// root read.
		ParmFactory.hm.remove(guid("Cache", "A"));
		pf.getItemByGUID(guid("Cache", "A"));
		PFClient.doWork("deleteByGuid", new Object[]{guid("Cache", "A")}, pf.isLocal(ap));
		assertEquals("one", ((PMTreeElement_B) pf.getItemByGUID(guid("Cache", "A") + ",m1")).getText());
	}

	@Test
	public void rootCachedAsMissingIsFetchedAgain() throws Exception {
		// The null answer for an absent root must not stick: after a direct save through PFClient,
		// the member read has to find the parameter.
		assertNull(pf.getItem(guid("Miss", "A")));
		PFClient.doWork("save", new Object[]{parm("Miss", "A")}, pf.isLocal(ap));
		assertEquals("one", ((PMTreeElement_B) pf.getItemByGUID(guid("Miss", "A") + ",m1")).getText());
	}

	@Test
	public void callsOnAClassOutsideTheFrameworkFail() throws Exception {
		// The anonymous subclass is a class the framework does not know. Each job below answers -1
		// or false and leaves the save time and hm untouched.
		PMTreeElement_B a = new PMTreeElement_B("P", ap, "Own", "A", "own class") {};
		assertEquals(-1, pf.save(a));
		assertEquals(-1, pf.simpleSave(a));
		assertEquals(0, a.getSaveTime());
		assertFalse(ParmFactory.hm.containsKey(a.gainGUID()));
		assertEquals(-1, pf.save(a, new HashMap(), "f1"));
		assertEquals(-1, pf.doIssue(a));
		assertFalse(pf.isLocked(a));
	}

	@Test
	public void emptyIdIsNotSaved() throws Exception {
		// A blank or empty ID is refused with code 2, and nothing reaches system Empty.
		assertEquals(2, pf.save(parm("Empty", " ")));
		assertEquals(2, pf.simpleSave(parm("Empty", "")));
		assertEquals(0, pf.getAllInSys("P", ap, "Empty").size());
	}

	@Test
	public void unparsableGuidGivesNull() throws Exception {
		// These GUIDs do not parse (too few # parts, an empty part, no # at all), and each read
		// gives null instead of throwing.
		assertNull(pf.getItemByGUID("P#" + ap + "#Bad"));
		assertNull(pf.getItem("P#" + ap + "##A"));
		assertNull(pf.getPamForDAO("noGuid"));
		assertNull(pf.readForUpd("noGuid,m1", "u1"));
		assertNull(pf.gainAllHistoryPams("Bad", "noGuid"));
	}
}
