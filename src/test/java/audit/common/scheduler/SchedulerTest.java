package audit.common.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The scheduler that the server's rights recalculation and temporary-storage reader and the agent's
 * commits register with: each block keeps the key it was given, and a long period first fires a period on.
 */
class SchedulerTest {

	@Test
	void blocksAddedTogetherKeepTheirOwnKeysAndALongPeriodWaits() throws Exception {
		Scheduler scheduler = Scheduler.getInstance();
		AtomicInteger alerts = new AtomicInteger();
		Set<Long> keys = new HashSet<>();
		for (int i = 0; i < 5; i++)
			keys.add(scheduler.addScheduleBlock(alerts::incrementAndGet, 3000000));	// about 35 days
		assertEquals(5, keys.size());
		Thread.sleep(500);
		assertEquals(0, alerts.get());
		for (long key : keys)
			scheduler.removeScheduledBlock(key);
	}
}
