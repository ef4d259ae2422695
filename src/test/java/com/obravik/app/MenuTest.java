/*
 * Robolectric tests for the main screen: title, buttons and effect grid, the About, Guide,
 * Purchase and Pro menu items, the back-press exit with and without the rating prompt, and the
 * slider titles. Each test builds its own MainActivity through start and calls idle after clicks,
 * so work posted to the main looper has run before anything is checked. Remote settings come from
 * the FirebaseRemoteConfig stub, one shared map that setDefaultsAsync writes at once, and the
 * rating answer is kept under click_rate in the app's TinyDB.
 */
package com.obravik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obravik.CoreApplication;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its menu (About, Guide, Purchase, Pro), back press and slider titles. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  /**
   * setup runs create, start, postCreate, resume and visible; idle then runs whatever those steps
   * posted.
   */
  private static MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    return activity;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * The cast relies on the action bar being the AppCompat Toolbar with id action_bar; its menu
   * holds the inflated items, hidden ones included, so their visibility can be read.
   */
  private static Menu menu(MainActivity activity) {
    return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
  }

  /**
   * Each call takes one recorded started intent off the queue; when none is left it returns null
   * and this helper throws.
   */
  private static Uri nextStartedUri(Activity activity) {
    return shadowOf(activity).getNextStartedActivity().getData();
  }

  @Test
  public void mainScreenShowsTitleButtonsAndEffectGrid() {
    MainActivity activity = start();
    assertEquals("Voice Changer", activity.getSupportActionBar().getTitle());
    assertEquals("Record", text(activity, R.id.btnRecord));
    assertEquals("Pick file", text(activity, R.id.btnPickFile));
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    assertEquals(16, grid.getAdapter().getItemCount());
    assertEquals("Normal", tileName(grid, 0));
    assertEquals("Customize", tileName(grid, 15));
  }

  /**
   * Binds a fresh holder of view type 0 at the position instead of laying the grid out, so a tile
   * that would be off screen can still be read; this relies on every tile using view type 0.
   */
  private static String tileName(RecyclerView grid, int position) {
    RecyclerView.Adapter adapter = grid.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
    adapter.bindViewHolder(holder, position);
    return ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString();
  }

  @Test
  public void aboutAndGuideOpenTheirScreens() {
    MainActivity activity = start();
    shadowOf(activity).clickMenuItem(R.id.action_about);
    idle();
    Activity about = open(shadowOf(activity).getNextStartedActivity(), AboutActivity.class);
    assertEquals("Voice Changer\nVersion " + BuildConfig.VERSION_NAME, text(about, R.id.tvText));
    shadowOf(activity).clickMenuItem(R.id.action_guide);
    idle();
    Activity guide = open(shadowOf(activity).getNextStartedActivity(), GuideActivity.class);
    assertTrue(text(guide, R.id.tvText).startsWith("1. Tap Record to record your voice"));
  }

  /**
   * Confirms the intent names the expected class, then builds that activity from the same intent
   * so its extras reach it.
   */
  private static Activity open(Intent intent, Class<? extends Activity> expected) {
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(expected, intent).setup().get();
  }

  @Test
  public void purchaseSheetAnswersUnpaidAndCloses() {
    MainActivity activity = start();
    assertTrue(menu(activity).findItem(R.id.action_purchase).isVisible());
    shadowOf(activity).clickMenuItem(R.id.action_purchase);
    idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet.isShowing());
    assertEquals("Support the app", ((TextView) sheet.findViewById(R.id.tvTitle)).getText());
    // The billing stub always answers unpaid, so donating only shows the failure toast and leaves
    // the sheet open; Close is what dismisses it.
    sheet.findViewById(R.id.btnDonate2).performClick();
    idle();
    assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
    assertTrue(sheet.isShowing());
    sheet.findViewById(R.id.btnClose).performClick();
    idle();
    assertFalse(sheet.isShowing());
  }

  @Test
  public void proShowsOnlyWhenSetAndOpensItsStorePage() {
    MainActivity activity = start();
    assertFalse(menu(activity).findItem(R.id.action_pro).isVisible());
    // MENU_PRO holds the package the item links to; invalidateOptionsMenu asks for the menu to be
    // rebuilt, and idle lets that happen before visibility is read again.
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("MENU_PRO", "com.example.pro"));
    activity.invalidateOptionsMenu();
    idle();
    assertTrue(menu(activity).findItem(R.id.action_pro).isVisible());
    shadowOf(activity).clickMenuItem(R.id.action_pro);
    assertEquals(Uri.parse("market://details?id=com.example.pro"), nextStartedUri(activity));

    // With no store app installed, only the web page answers.
    Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.pro");
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(activity).clickMenuItem(R.id.action_pro);
    assertEquals(web, nextStartedUri(activity));
  }

  @Test
  public void backAsksForRatingAndEitherButtonExits() {
    MainActivity activity = start();
    AlertDialog dialog = backToRateDialog(activity);
    // Cancelling the dialog exits it without a choice and click_rate stays false; the next back
    // press shows the dialog again.
    dialog.cancel();
    assertFalse(clickedRate());
    dialog = backToRateDialog(activity);
    assertEquals("Rate 4* 5*", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    // The negative button is the rate button: it opens the app's own store page, finishes the
    // activity and stores click_rate as true.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(Uri.parse("market://details?id=com.obravik.voice.changer"), nextStartedUri(activity));
    assertTrue(activity.isFinishing());
    assertTrue(clickedRate());

    // Reset so that the true read at the end can only come from the positive button, which
    // finishes without starting anything.
    CoreApplication.getInstance().getTinyDB().putBoolean("click_rate", false);
    MainActivity second = start();
    backToRateDialog(second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertNull(shadowOf(second).getNextStartedActivity());
    assertTrue(second.isFinishing());
    assertTrue(clickedRate());
  }

  private static AlertDialog backToRateDialog(MainActivity activity) {
    activity.onBackPressed();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Do you like this app?", ((TextView) dialog.findViewById(android.R.id.message)).getText());
    return dialog;
  }

  private static boolean clickedRate() {
    return CoreApplication.getInstance().getTinyDB().getBoolean("click_rate");
  }

  @Test
  public void withoutRatePromptBackExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
    // RATE false turns the prompt off: the stub's getBoolean parses the stored value's text, so
    // the Boolean false reads as false.
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("RATE", false));
    MainActivity activity = start();
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.msg_press_one_again), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    Thread.sleep(2100); // the app reads the wall clock, which Robolectric does not fake for it
    // More than two seconds have passed, so this counts as a first press again: it toasts once
    // more (two toasts in all), and only the immediate next press finishes the activity.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals(2, ShadowToast.shownToastCount());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void sliderTitlesShowTheirValue() {
    MainActivity activity = start();
    assertEquals("Tempo: 1.3", moveSlider(activity, R.id.sbTempo, 13));
    assertEquals("Echo: 7", moveSlider(activity, R.id.sbEcho, 7));
  }

  /**
   * Each slider is an included view with its own seekBar and tvTitle, so ids are looked up inside
   * it; setProgress runs the listener at once, which rewrites the title, so 13 on Tempo reads 1.3
   * and 7 on Echo reads 7.
   */
  private static String moveSlider(MainActivity activity, int id, int progress) {
    View slider = activity.findViewById(id);
    ((SeekBar) slider.findViewById(R.id.seekBar)).setProgress(progress);
    return ((TextView) slider.findViewById(R.id.tvTitle)).getText().toString();
  }
}
