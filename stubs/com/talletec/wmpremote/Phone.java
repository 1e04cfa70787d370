/*
 * Stand-in for the phone's operating system under Robolectric; not part of the app.
 * Robolectric leaves this part to its caller: it serves the Processings service to bindService,
 * creates it when it is bound or started and destroys it once it is stopped and unbound, brings up
 * each of the app's activities that the app starts (other intents, such as a browser page, are kept
 * in otherIntents), destroys finished activities, and idles the main looper while the app's
 * Bluetooth threads work.
 */
package com.talletec.wmpremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletec.wmperemote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedLooper;

public class Phone {
    static final long TIMEOUT_MS = 15000;

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Intents for activities outside the app: a browser, the store, Bluetooth settings. */
    final List<Intent> otherIntents = new ArrayList<>();
    ServiceController<Processings> service;
    boolean created, stopRequested;

    /**
     * A phone with Bluetooth on; the app's statics start from the connect screen. An earlier
     * phone's Bluetooth threads are ended first, as they would end with its process.
     */
    public Phone() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof BluetoothReaderThread) {
                ((BluetoothReaderThread) t).shutdown();
                try {
                    t.join(TIMEOUT_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else if (t instanceof BluetoothAcceptThread) {
                // A closed Robolectric server socket does not end a waiting accept(); a phone's does.
                ((BluetoothAcceptThread) t).cancel();
                t.interrupt();
            }
        }
        // What those threads left for the main thread and the system belongs to the earlier phone.
        ShadowPausedLooper.resetLoopers();
        while (shadowOf(app).getNextStoppedService() != null || shadowOf(app).getNextStartedActivity() != null) {
        }
        shadowOf(app).clearStartedServices();
        // The service runs in the app's process, so a bind connects at once, before the screen's
        // first layout sends anything to the PC.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        Processings.screenLayoutId = R.layout.activity_blue_connect;
        Processings.connected = false;
        Processings.clientThread = null;
        Processings.connectionThread = null;
        Processings.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(Processings.bluetoothAdapter).setEnabled(true);
        setField(Processings.class, null, "serviceRunning", false);
        newService();
    }

    void newService() {
        service = Robolectric.buildService(Processings.class);
        created = false;
        stopRequested = false;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Processings.class), service.get().onBind(null));
    }

    /** The running service (the one the app binds to). */
    public Processings service() {
        return service.get();
    }

    /** Starts the launcher screen. */
    public BlueConnect launch() {
        Intent intent = new Intent(app, BlueConnect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        settle();
        return (BlueConnect) current();
    }

    /** The screen on top: the newest activity not finishing. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** True when the screen on top holds this view. */
    public boolean shows(int viewId) {
        Activity top = current();
        return top != null && top.findViewById(viewId) != null;
    }

    /** Runs the phone until nothing more happens at once. */
    public void settle() {
        for (int i = 0; i < 20 && step(); i++) {
        }
    }

    /** Runs the phone until the condition holds, for at most TIMEOUT_MS. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the phone");
            }
            sleep(5);
        }
    }

    /** Runs the phone for the given time, as a user would wait. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(5);
        }
        settle();
    }

    boolean step() {
        boolean changed = false;
        shadowOf(Looper.getMainLooper()).idle();
        // A finished screen goes before the next one comes, so it no longer hears the PC's answers.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(i);
                changed = true;
            }
        }
        while (shadowOf(app).getNextStoppedService() != null) {
            stopRequested = true;
        }
        if (created && stopRequested && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            service.destroy();
            newService();
            changed = true;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getClassName().startsWith(Processings.class.getPackage().getName())) {
                activities.add(Robolectric.buildActivity(classOf(c), intent).setup());
            } else {
                otherIntents.add(intent);
            }
            changed = true;
        }
        boolean started = false;
        while (shadowOf(app).getNextStartedService() != null) {
            started = true;
        }
        if (!created && (started || !shadowOf(app).getBoundServiceConnections().isEmpty())) {
            service.create();
            created = true;
            changed = true;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return changed;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(ComponentName c) {
        try {
            return (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view of the current screen. */
    public void tap(int id) {
        current().findViewById(id).performClick();
        settle();
    }

    /** The text that the current screen shows, one view a line. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        collectText(current().getWindow().getDecorView(), text);
        return text.toString();
    }

    static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Class<?> type, Object owner, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
