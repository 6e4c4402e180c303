package com.dp0086.dqzb;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The start: runs the backend stand-in over stubs/server/data, starts the manifest's launcher
 * activity (or -Dlaunch.activity=full.class.Name) under Robolectric, lets it load and prints its
 * view tree with the texts; with -Drobolectric.graphicsMode=NATIVE it also writes target/launch.png.
 *   mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * Its name does not match surefire's *Test pattern, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer server = Backend.start("stubs/server/data");
        try {
            String name = System.getProperty("launch.activity");
            Intent intent;
            // With no property, the manifest's launcher intent is used and its component gives the
            // class name; a set property names the class, and the intent carries only that
            // component.
            if (name == null || name.isEmpty()) {
                String pkg = RuntimeEnvironment.getApplication().getPackageName();
                intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
                name = intent.getComponent().getClassName();
            } else {
                intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
            }
            System.out.println("launch activity: " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // setup runs the activity through create, start, post-create, resume and visible, so
            // its views are laid out before settle lets the first replies land.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Backend.settle();
            View root = activity.getWindow().getDecorView();
            dump(root, "");
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                // The bitmap takes the decor view's laid-out size; only native graphics draws real
                // pixels, so otherwise no file is written.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("target/launch.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file.getAbsolutePath());
            }
        } finally {
            server.stop();
        }
    }

    private static void dump(View view, String indent) {
        // A view that is not visible is left out of the dump, together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids in the app's own resource package (top byte 0x7f) are named; any other id, such
        // as one made at run time, prints without a name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level indents its children by two more spaces.
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
