/*
 * Runs the app's start from Login through to a drawn Dashboard, with native graphics so that the
 * written PNG holds real pixels.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: Login opens Dashboard after 700 ms; the shown screen is written to target/dashboard.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void loginOpensDashboard() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Thread.sleep(100);
        // idleFor moves the paused main looper 800 ms, past the 700 ms delay. The real sleeps
        // around it add wall-clock time, and the last idle runs whatever was posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        assertEquals("Guest", ((TextView) dashboard.findViewById(R.id.dashboard_name)).getText().toString());
        // The decor view is drawn at the size it was laid out with. FileOutputStream does not
        // create folders, so target must already exist relative to the working directory.
        View root = dashboard.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "dashboard.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
