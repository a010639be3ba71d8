package probe;

import com.peltebex.luckycat.HostRunner;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        System.out.println("PROBE init before " + AppHelper.isInitialized());
        TestAccounts.agreeOnFirstRun();
        System.out.println("PROBE init after agree " + AppHelper.isInitialized());
        TestAccounts.signInAsMember();
        final boolean[] fired = new boolean[1];
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() { fired[0] = true; System.out.println("PROBE fired"); }
        });
        for (int i = 0; i < 200 && !fired[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("PROBE init end " + AppHelper.isInitialized() + " fired " + fired[0]);
        String own = com.peltebex.luckycat.business.manager.UserManager.getInstance().getInviteCode();
        System.out.println("PROBE own " + own + " vip " + com.peltebex.luckycat.business.manager.UserManager.getInstance().isVip());
        com.peltebex.luckycat.business.manager.InviteBindManager.bindInviteCode(own, false, false, new com.peltebex.luckycat.business.manager.InviteBindManager.BindCallback() {
            public void onSuccess(String a, String b) { System.out.println("PROBE success " + a + " " + b); }
            public void onError(String a, String b) { System.out.println("PROBE error " + a + " " + b); }
            public void onFailure() { System.out.println("PROBE failure"); }
        });
        for (int i = 0; i < 200; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }
}
