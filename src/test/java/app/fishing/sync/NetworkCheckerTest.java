package app.fishing.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvolio.fishing.core.MyFishing;
import com.galvolio.fishing.net.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    @Test
    public void lostNetworkRestartsTheGameFromItsLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyFishing.session = "s1";
        Thread checker = new Thread(new NetworkChecker("s1"));
        checker.start();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        checker.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.galvolio.fishing.ui.activities.MainActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Client.finish);
        MyFishing.session = null;
    }
}
