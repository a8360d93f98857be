/*
 * Boots the app the way a launcher would: it reads the launch intent from the package manager,
 * loads the activity class it names, builds that activity through resume and visibility, and then
 * walks the window's view tree. print writes each visible text view with its text and each other
 * named leaf view with its class, indenting two spaces per level.
 */
package com.telvebex.zzdc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in its host, Robolectric (the manifest's Application, then the
 * launcher activity) and prints what the home screen shows. Run it with
 * mvn -B test -Dtest=RunApp (README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent's component names the activity class to load by reflection.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass fails fast if the launcher is not an Activity; visible() attaches the window,
        // so views report their shown state.
        Activity home = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().visible().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.getName());
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (!name.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")");
        }
        // Children print two spaces deeper than their parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
