/*
 * Runs the app once under Robolectric with native graphics and prints what it shows, asserting
 * nothing. It starts the dispatcher, builds MainActivity from an ACTION_MAIN intent and lets the
 * main looper run for about eight seconds. It then prints the visible view tree and saves a PNG of
 * the window, opens the drawer and does both again. Last, it drains and prints the activities the
 * app asked to start. The print and screenshot helpers only read views, so they need a laid-out
 * decor view; Bitmap.createBitmap rejects a zero width or height.
 */
package com.ixnodor.selvedor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvedor.common.Models.HomeIntentModel;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import android.content.Intent;

/**
 * The start command (README): the stand-in API server is up (AppTestBase), SelvedorApp and its router service
 * start, then MainActivity; prints what the home screen and its drawer show, writes target/screenshots/StartApp.png and StartApp-drawer.png,
 * and names the screens the app opened by itself (the live matches, when there are some).
 * -Dlog prints the app's log. -Dpage=matches|videos|betting|competitions opens that home page. Its name is not a test name, so plain
 * `mvn test` leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Any value of -Dlog, even an empty one, sends Robolectric's shadowed Log output to
        // standard out. It is set before the activity is built so the startup log is caught too.
        if (System.getProperty("log") != null) {
            ShadowLog.stream = System.out;
        }
        System.out.println("API stand-in: " + API);
        startDispatcher();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The page name goes into a parceled HomeIntentModel under key "position" in
        // EXTRA_HOME_OBJECT, as VideosTest.openHome does; the name is passed on without being
        // checked.
        String page = System.getProperty("page");
        if (page != null) {
            HomeIntentModel model = new HomeIntentModel();
            model.setKey("position");
            model.setValue(page);
            intent.putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(model));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Each pass calls idleUntil with an already true condition, then sleeps 100 ms, so there
        // are about 80 passes in eight seconds of wall time. Results that other threads post to
        // the main looper meanwhile get run before the screen is read.
        long until = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < until) {
            idleUntil("the looper", () -> true);
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        screenshot(decor, "StartApp.png");
        // The drawer opens with animation off, so idleUntil only waits for the open state and not
        // for frames.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idleUntil("the drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
        System.out.println("The drawer:");
        // Only child 1 of the DrawerLayout is printed, the view the code treats as the drawer
        // panel.
        print(drawer.getChildAt(1), "");
        screenshot(decor, "StartApp-drawer.png");
        // The start queue is drained until nextStartedActivity returns null, so every intent
        // queued since launch is listed once.
        for (Intent started = nextStartedActivity(); started != null; started = nextStartedActivity()) {
            System.out.println("The app opened: " + started.getComponent().getShortClassName());
        }
    }

    private static void screenshot(View decor, String name) throws Exception {
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // ARGB_8888 keeps full colour and alpha in the PNG that compress writes below at quality
        // 100.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name).getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Views that are INVISIBLE or GONE, or have zero width, are skipped along with their whole
        // subtree, so the printout follows what is on screen. Zero-height views are still printed.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        // Only positive ids are looked up as resource names; View.NO_ID (-1) and 0 give no "#id"
        // part.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // The instanceof check also covers TextView subclasses such as Button and EditText, whose
        // text is printed in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
