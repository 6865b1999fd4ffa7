/*
 * Checks key counters, an XML file round trip and a server lookup through ParmFactory.Factory,
 * with PrmServer started once per JVM by TestServer.
 */
package cn.dravotec.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that ParmFactory always sends to one side, whatever the server tag.
 */
public class ParmFactoryServerTest {
	private final ParmFactory pf = ParmFactory.Factory;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void keys() throws Exception {
		// A table starts at 1. After setPKey(10) the next key is 11. getSomeKey(5) gives 12 and
		// takes keys 12 to 16, so the next key is 17.
		assertEquals(1, pf.getPKey("keysTable"));
		pf.setPKey("keysTable", 10L);
		assertEquals(11, pf.getPKey("keysTable"));
		assertEquals(Long.valueOf(12), pf.getSomeKey("keysTable", 5));
		assertEquals(17, pf.getPKey("keysTable"));
	}

	@Test
	public void xmlFiles() throws Exception {
		File file = File.createTempFile("parm", ".xml");
		file.deleteOnExit();
		pf.xmlToFile("<parm/>", file.getPath());
		assertEquals("<parm/>", pf.xmlFromFile(file));
	}

	@Test
	public void xServer() {
		assertNotNull(pf.getXServer("C"));
	}
}
