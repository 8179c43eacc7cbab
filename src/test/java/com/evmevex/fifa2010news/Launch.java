package com.evmevex.fifa2010news;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import twitterstub.TimelineServer;

/**
 * Starts FIFA2010 in its host, Robolectric, playing the device's part: the Twitter stand-in, the
 * decoded sound, the wait for the timeline. Prints the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    static void prepare() throws Exception {
        TimelineServer.start();
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.evmevex.fifa2010news/" + R.raw.smallfifa),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Runs the main looper until the list holds the given number of rows or five seconds pass. */
    static void waitForRows(FIFA2010 activity, int rows) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (activity.mAdapter.getCount() < rows && System.currentTimeMillis() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launch() throws Exception {
        prepare();
        FIFA2010 activity = Robolectric.buildActivity(FIFA2010.class).setup().get();
        if (activity.mAdapter != null) {
            waitForRows(activity, 20);
            for (int i = 0; i < activity.mAdapter.getCount(); i++) {
                View row = activity.mAdapter.getView(i, null, activity.list);
                System.out.println((i + 1) + ". " + text(row, R.id.dataTV) + " | " + text(row, R.id.linkTV)
                        + " | " + text(row, R.id.dateTV));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shown = shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + " - " + shown.getMessage());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
