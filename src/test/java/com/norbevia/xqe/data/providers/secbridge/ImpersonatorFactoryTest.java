package com.norbevia.xqe.data.providers.secbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.bi.platform.moser.common.utils.MoserException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Impersonators made by the factory, on a machine without the Windows security bridge. */
class ImpersonatorFactoryTest
{
	@Test
	void closingACamImpersonatorEndsTheWorkerThreadOfItsOwnExecutor() throws Exception
	{
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		IImpersonator impersonator = ImpersonatorFactory.createCAMImpersonater("handle", 1033);
		// The task fails on its worker thread, since impersonation needs the bridge.
		assertThrows(MoserException.class, () -> impersonator.runPrivilegedTask(() -> null));
		List<Thread> workers = new ArrayList<>(Thread.getAllStackTraces().keySet());
		workers.removeAll(before);
		workers.removeIf(t -> !t.getName().startsWith("pool-"));
		assertEquals(1, workers.size());

		impersonator.close();
		workers.get(0).join(5000);
		assertFalse(workers.get(0).isAlive());
	}
}
