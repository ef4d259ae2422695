/*
 * Runs the app's launcher activity under Robolectric and prints what its window shows instead of
 * asserting anything. The test resolves the launch intent of the app's own package to an activity
 * class, drives it through setup, drains the main looper, prints the package, application class,
 * activity class and toolbar title, then hands the content root to print, which walks the visible
 * view tree depth first.
 */
package com.obravik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: Robolectric, its Android host, starts the application and the launcher
 * activity that the manifest names, then this prints what the window shows. README: start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The launch intent carries only a class name, so the class is loaded and checked to be an
    // Activity before Robolectric can build it.
    Class<? extends Activity> main =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(main, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("[" + context.getPackageName() + ": " + context.getClass().getName() + ", " + main.getName() + "]");
    // Relies on the launcher activity being an AppCompatActivity with a support action bar;
    // otherwise the cast or the call throws.
    System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
    print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
  }

  private static void print(View view, String indent) {
    // A hidden or gone view is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
    if (view instanceof ViewGroup) {
      // Each level adds two spaces, so a grandchild of the content root prints four spaces in.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
