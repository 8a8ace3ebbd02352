package com.fenrelia.pclawgo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.SplashActivity;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start: launches the app as Android's launcher does, on a device with Wi-Fi and the firm's
 * server replacement running, lets the splash's 2 s pass, prints the screen then showing with its
 * visible texts and saves it to target/screens/. -Dstart.login=true stores a login first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    private Activity launchAndShow(boolean storedLogin) throws Exception {
        if (storedLogin) {
            AppUtils.putPrefBoolean(Screens.app(), "login", true);
        }
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        Screens.pass(Duration.ofSeconds(2));
        Activity shown = Screens.next(splash);
        Screens.pass(Duration.ofSeconds(1));
        File png = Screens.savePng(shown.getWindow().getDecorView(), shown.getClass().getSimpleName());
        System.out.println("Screen showing: " + shown.getClass().getSimpleName() + " (saved " + png + ")");
        for (String text : Screens.texts(shown.getWindow().getDecorView())) {
            System.out.println("  | " + text);
        }
        return shown;
    }

    @Test
    public void start() throws Exception {
        boolean storedLogin = Boolean.getBoolean("start.login");
        Activity shown = launchAndShow(storedLogin);
        assertTrue(shown.getClass().getSimpleName(),
                storedLogin ? shown instanceof LandingActivity : shown instanceof LoginActivity);
    }

    @Test
    public void storedLoginOpensLanding() throws Exception {
        assertTrue(launchAndShow(true) instanceof LandingActivity);
    }
}
