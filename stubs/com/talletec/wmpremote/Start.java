/*
 * The app's start under Robolectric, its host here; not part of the app and not a test (it asserts
 * nothing). Run it with: mvn -q test -Dtest=Start
 * It launches BlueConnect, taps Start, lets the PC stand-in connect, and stops on the connected
 * screen, printing each screen's visible text and writing a PNG of it under target/screens/.
 */
package com.talletec.wmpremote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talletec.wmperemote.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        show(phone, "1-connect");
        phone.tap(R.id.button1);
        show(phone, "2-waiting");
        PcStandIn pc = new PcStandIn("00:11:22:33:44:55", "Desk PC");
        pc.connectIn(phone.service());
        phone.until(() -> phone.shows(R.id.connected_gridView1));
        show(phone, "3-connected");
        System.out.println("Saved PC: " + phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastName", "") + " " + phone.app.getSharedPreferences(
                "MyPrefs_BlueConnect24_MacAddress", 0).getString("LastMAC", ""));
    }

    static void show(Phone phone, String name) throws Exception {
        View root = phone.current().getWindow().getDecorView();
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")\n" + phone.screenText());
    }
}
