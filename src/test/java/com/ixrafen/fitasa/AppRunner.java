package com.ixrafen.fitasa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.ixrafen.farzanlibrary.data.db.NinisaDatabase;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.util.MySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric the way Android does: the Application is created from the
 * manifest, the launcher activity starts, and every activity or service that the app starts is
 * created in turn while the main looper and the app's own threads run, until the app settles.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /**
     * Robolectric makes a new Application for every test, which Android never does within one
     * process: the singletons that keep the previous test's Application are cleared first.
     */
    public AppRunner() {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field volley = MySingleton.class.getDeclaredField("instance");
            volley.setAccessible(true);
            volley.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FitasaDB.INSTANCE = null;
        AppController.userData = null;
        // the phone's contacts provider, with no contacts unless a test puts some in
        PhoneContacts.rows = new String[0][];
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        NinisaDatabase.Companion.setINSTANCE(null);
        // Retrofit calls back on the main thread only on Android, which it knows by the VM name
        // when its Platform class loads; under Robolectric it would call back on OkHttp's threads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the manifest's launcher activity and lets the app settle. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names and lets the app settle. */
    public Activity launch(Intent intent) {
        start(intent);
        return settle();
    }

    /**
     * Runs the main looper and waits for the app's threads, creating what the app starts, until
     * nothing new has happened for two seconds (at most 20 seconds), longer than the splash
     * screen's one-second wait; returns the activity on top.
     */
    public Activity settle() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 2000) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands the started intents back newest first: start them oldest first.
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null)
                started.add(0, next);
            for (Intent intent : started) {
                start(intent);
                busy = true;
            }
            while ((next = shadowApp.getNextStartedService()) != null) {
                startService(next);
                busy = true;
            }
            // As on Android, a finishing activity goes only after the one it started has run its
            // posted work: what reaches it meanwhile (a reply it observes) is still delivered.
            if (started.isEmpty())
                busy |= finishFinishing();
            if (busy)
                quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** Recreates the top activity, as a configuration change does, and lets the app settle. */
    public Activity recreate() {
        activities.get(activities.size() - 1).recreate();
        return settle();
    }

    /** The activity on top: the last started one that hasn't finished. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Writes a PNG of the top activity's window to the given file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null)
            return; // an implicit intent (a browser page, a share sheet): another app's
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null)
            return;
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean finishFinishing() {
        boolean changed = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(i);
                changed = true;
            }
        }
        return changed;
    }
}
