/*
 * Calls the client layers directly against the started PrmServer. doWork takes a method name, its
 * arguments and a local flag and gives the factory's answer. ayncCall takes a hand-built
 * ServiceRequest and gives a future of the response. PFService.invoke answers bad requests with
 * codes.
 */
package cn.dravotec.pf.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dravotec.pf.TestServer;
import cn.egssoft.common.service.ServiceRequest;
import cn.egssoft.common.service.ServiceResponse;
import cn.telmerix.pf.service.PFService;

import org.junit.BeforeClass;
import org.junit.Test;

public class PFClientTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void remoteCallGivesTheFactorysAnswer() {
		// Keys count per table, so the second call gives 2. Each test uses its own table so that
		// counts do not depend on test order.
		assertEquals(1L, PFClient.doWork("getPKey", new Object[]{"remoteTable"}, false));
		assertEquals(2L, PFClient.doWork("getPKey", new Object[]{"remoteTable"}, false));
	}

	@Test
	public void localCallGivesTheFactorysAnswer() {
		assertEquals(1L, PFClient.doWork("getPKey", new Object[]{"localTable"}, true));
	}

	@Test
	public void asyncCallGivesAFutureOfTheAnswer() throws Exception {
		ServiceRequest req = new ServiceRequest();
		req.setServiceId("getPKey");
		// Each argument goes to text through PFClientUtil.toString, under its index as the body
		// key.
		req.setBodyValue("0", PFClientUtil.toString("asyncTable"));
		req.setBodyValue("dataSign", 1);
		ServiceResponse res = PFClient.ayncCall(req).get();
		// Success comes back as ten zeros, with the result as text under PF_Result.
		assertEquals("0000000000", res.getRespCode());
		assertEquals(1L, PFClientUtil.fromString((String) res.getBodyValue("PF_Result")));
	}

	@Test
	public void emptyRequestAnswers9999() {
		assertEquals("9999", new PFService().invoke(null).getRespCode());
	}

	@Test
	public void unknownMethodAnswers1004AndDoWorkGivesNull() {
		ServiceRequest req = new ServiceRequest();
		req.setServiceId("noSuchMethod");
		req.setBodyValue("dataSign", 0);
		assertEquals("1004", new PFService().invoke(req).getRespCode());
		// doWork turns an unknown method's answer into null.
		assertNull(PFClient.doWork("noSuchMethod", new Object[0], false));
	}
}
