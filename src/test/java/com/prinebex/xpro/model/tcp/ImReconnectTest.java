package com.prinebex.xpro.model.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImReconnectTest {

    /** 保活：读空闲 10 秒发 PING，3 次没有 PONG 后第 4 次空闲关闭连接，5 秒后重连并重新登录 */
    @Test
    public void missedPongsCloseAndReopenTheLink() throws InterruptedException {
        StandIns.api();
        ImStandIn im = StandIns.im();
        ApiStandIn.User b = Session.login("13900000003", "小B");
        im.answerPings = false;

        TCPManager.connectionTCP();
        Waits.until("B logged in to IM", () -> im.logins(b.id) == 1 && TCPConnectionListener.getInstance().isConnection());

        long start = System.currentTimeMillis();
        await(60, () -> !TCPConnectionListener.getInstance().isConnection());
        assertEquals(3, im.pings());
        assertTrue(System.currentTimeMillis() - start >= 35_000);

        im.answerPings = true;
        await(20, () -> im.logins(b.id) == 2 && TCPConnectionListener.getInstance().isConnection());
        Thread.sleep(1000);
        assertEquals("one link, not two", 2, im.logins(b.id));
    }

    /** Waits.until with a longer limit (the idle timers count real seconds; a loaded machine is slow). */
    static void await(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Waits.until("a moment", () -> true);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
