/*
 * Robolectric tests drive MainActivity end to end. Most write an 8000 Hz mono WAV to the record
 * file, start the activity and tap tiles or controls. They then read the rendered output file and
 * check its length, zero-crossing frequency, peaks or silent runs. Save triggers the render.
 * Helpers wait on background work by polling while draining the main looper. The microphone is
 * faked through ShadowAudioRecord and cleared after each test.
 */
package com.obravik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obravik.CoreApplication;
import com.obravik.view.CustomSeekbar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Effects, customize, record, pick, play and save, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
  /**
   * Rate of every fixture file; the analysis helpers measure rendered output in the same units.
   */
  private static final int RATE = 8000;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The file the activity loads at start, so tests write it before start().
   */
  private final File record = new File(app.getFilesDir(), "record.wav");

  @After
  public void clearMicrophone() {
    // Without this, the fake source from the recording test would feed later tests.
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void fastTileIsSelectedAloneAndSaveCopiesItsRender() throws Exception {
    // One second of 300 Hz at peak 16000: 8000 samples.
    short[] input = tone(1, 300, 1);
    writeWav(record, input);
    MainActivity activity = start();
    tap(activity, 7);
    assertEquals(List.of("Fast"), selected(activity));

    IntentForResult request = save(activity);
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
    assertEquals("audio/*", request.intent.getType());
    assertTrue(request.intent.getStringExtra(Intent.EXTRA_TITLE).matches("audio_\\d+\\.wav"));
    File output = new File(app.getFilesDir(), "output.wav");
    // Tile 7 is Fast: 8000 samples render to round(8000 / 1.3) = 6154.
    assertEquals(Math.round(input.length / 1.3), samples(output).length);

    byte[] rendered = Files.readAllBytes(output.toPath());
    File chosen = File.createTempFile("chosen", ".wav");
    Uri uri = Uri.fromFile(chosen);
    // The platform's file stream fails to close on Java 17 without --add-opens java.base/java.io.
    shadowOf(app.getContentResolver()).registerOutputStream(uri, new FileOutputStream(chosen));
    // Delivering the chosen document makes the activity copy the render into it and then delete
    // output.wav.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(Arrays.equals(rendered, Files.readAllBytes(chosen.toPath())));
    assertFalse(output.exists());
  }

  @Test
  public void heliumRaisesPitchAndEchoRepeatsAQuarterSecondLater() throws Exception {
    short[] input = tone(1, 300, 1);
    writeWav(record, input);
    MainActivity activity = start();
    // Tile 4 is Helium: same sample count, with the frequency raised from 300 Hz to between 390
    // and 465 Hz.
    tap(activity, 4);
    short[] helium = render(activity);
    assertEquals(input.length, helium.length);
    double ratio = frequency(helium) / frequency(input);
    assertTrue("ratio " + ratio, ratio > 1.3 && ratio < 1.55);

    short[] burst = tone(1, 400, 1);
    // Only the first 50 ms (400 samples) carry sound, so anything later is produced by the effect.
    Arrays.fill(burst, RATE / 20, burst.length, (short) 0);
    writeWav(record, burst);
    activity = start();
    // Tile 5 is Echo: quiet from 0.1 to 0.2 s, loud again from 0.25 s, a repeat a quarter second
    // after the burst.
    tap(activity, 5);
    short[] echo = render(activity);
    assertTrue(peak(echo, 0.1, 0.2) < 100);
    assertTrue(peak(echo, 0.25, 0.3) > 5000);
  }

  @Test
  public void customizeAppliesSavedSlidersAndStoresAMovedOne() throws Exception {
    // A stored tempo of 20 must apply on load; with it the 8000 samples render to 4000.
    CoreApplication.getInstance().getTinyDB().putInt(Audio.TEMPO.toString(), 20);
    short[] input = tone(1, 300, 1);
    writeWav(record, input);
    MainActivity activity = start();
    // Tile 15 swaps the effect grid for the customize panel.
    tap(activity, 15);
    assertEquals(View.GONE, activity.findViewById(R.id.cvEffect).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cvCustomize).getVisibility());

    // Moving the bar must update its title, store 75 under Audio.PITCH and feed the next render.
    bar(activity, R.id.sbPitch).setProgress(75);
    assertEquals("Pitch: 75", ((TextView) activity.findViewById(R.id.sbPitch).findViewById(R.id.tvTitle)).getText().toString());
    assertEquals(75, CoreApplication.getInstance().getTinyDB().getIntWithDefault(Audio.PITCH.toString(), -1));
    short[] out = render(activity);
    assertEquals(input.length / 2, out.length);
    assertTrue(frequency(out) / frequency(input) > 1.3);

    // A new activity reads the stored 75 back into its slider.
    assertEquals(75, ((CustomSeekbar) start().findViewById(R.id.sbPitch)).getValue());
  }

  @Test
  public void resetAllBackGateAndRoll() throws Exception {
    for (Audio audio : Audio.values()) {
      // Every key starts at 5, so Reset all has to change each one.
      CoreApplication.getInstance().getTinyDB().putInt(audio.toString(), 5);
    }
    short[] input = tone(1, 300, 1);
    for (int i = 0; i < input.length; i++) {
      // A linear fade-in from near zero, giving the gate quiet early samples to cut.
      input[i] = (short) (input[i] * (i + 1) / input.length);
    }
    writeWav(record, input);
    MainActivity activity = start();
    tap(activity, 15);
    activity.findViewById(R.id.tvResetAll).performClick();
    assertEquals("Reset done", ShadowToast.getTextOfLatestToast());
    int[] ids = {R.id.sbEcho, R.id.sbReverb, R.id.sbFlanger, R.id.sbTempo, R.id.sbBass, R.id.sbMid, R.id.sbTreble, R.id.sbPitch};
    // Defaults in the order of ids: echo, reverb and flanger 0, tempo 10, bass, mid and treble 1,
    // pitch 50.
    int[] defaults = {0, 0, 0, 10, 1, 1, 1, 50};
    for (int i = 0; i < ids.length; i++) {
      assertEquals(defaults[i], ((CustomSeekbar) activity.findViewById(ids[i])).getValue());
    }

    activity.findViewById(R.id.cbGate).performClick();
    short[] gated = render(activity);
    assertEquals(input.length, gated.length);
    // With the gate on the length is kept, and a run of over 400 near-zero samples (50 ms)
    // appears.
    assertTrue(longestSilence(gated) > RATE / 20);

    // The gate is switched off again so only Roll shapes the next render.
    activity.findViewById(R.id.cbGate).performClick();
    activity.findViewById(R.id.cbRoll).performClick();
    short[] rolled = render(activity);
    int slice = RATE / 8;
    // Roll repeats a 1000-sample (125 ms) slice, so the first two slices match exactly.
    assertTrue(Arrays.equals(Arrays.copyOfRange(rolled, 0, slice), Arrays.copyOfRange(rolled, slice, 2 * slice)));

    activity.findViewById(R.id.ivBack).performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cvEffect).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.cvCustomize).getVisibility());
  }

  @Test
  public void recordingWritesTheMicrophoneSignalOnlyWhenPermitted() throws Exception {
    int[] next = {0};
    // Fake microphone producing a sawtooth indexed across reads, so the file can be checked sample
    // by sample against saw(i).
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) {
          data[offset + i] = saw(next[0]++);
        }
        return size;
      }
    });
    MainActivity activity = start();
    // With the permission denied, pressing Record must open no recording sheet.
    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
    activity.findViewById(R.id.btnRecord).performClick();
    int code = shadowOf(activity).getLastRequestedPermission().requestCode;
    activity.onRequestPermissionsResult(code, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_DENIED});
    idle();
    assertNull(ShadowDialog.getLatestDialog());

    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    activity.findViewById(R.id.btnRecord).performClick();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet.isShowing());
    // Waits until more than 8000 fake samples have been read.
    waitFor(() -> next[0] > RATE);
    // Stop in the sheet; the sheet closes and the player appears once the recording is finished.
    sheet.findViewById(R.id.record_button).performClick();
    View player = activity.findViewById(R.id.rlPlayerController);
    waitFor(() -> !sheet.isShowing() && player.getVisibility() == View.VISIBLE);
    short[] recorded = samples(record);
    // The recorder writes at its own 44100 Hz, not the fixture rate.
    assertEquals(44100, rate(record));
    assertTrue(recorded.length > RATE);
    for (int i = 0; i < recorded.length; i++) {
      assertEquals(saw(i), recorded[i]);
    }
  }

  @Test
  public void pickedFileIsCopiedAndLoaded() throws Exception {
    MainActivity activity = start();
    assertEquals(View.GONE, activity.findViewById(R.id.rlPlayerController).getVisibility());
    activity.findViewById(R.id.btnPickFile).performClick();
    IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
    assertEquals("audio/*", request.intent.getType());

    File picked = File.createTempFile("picked", ".wav");
    // Deleted so the first pick points at a file that does not exist.
    picked.delete();
    List<Throwable> crashes = new ArrayList<>();
    // Collects any crash on this thread during the bad pick; none and no toast are expected.
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    sleepIdling(500);
    Thread.currentThread().setUncaughtExceptionHandler(null);
    assertEquals(List.of(), crashes);
    assertNull(ShadowToast.getTextOfLatestToast());
    // 62 seconds, so the clock must read "01:02".
    writeWav(picked, tone(62, 300, 1));
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    waitFor(() -> "Loaded".equals(ShadowToast.getTextOfLatestToast()));
    // The pick is copied byte for byte into the record file.
    assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(record.toPath())));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPlayerController).getVisibility());
    assertEquals("01:02", time(activity));
  }

  @Test
  public void playCountsDownSeekMovesAndPauseStops() throws Exception {
    writeWav(record, tone(20, 300, 1));
    MainActivity activity = start();
    ImageView button = activity.findViewById(R.id.ivStartStop);
    assertEquals("00:20", time(activity));
    button.performClick();
    assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
    // The clock counts down from the length once playback starts.
    waitFor(() -> time(activity).compareTo("00:20") < 0);

    SeekBar seekBar = activity.findViewById(R.id.rlPlayerController).findViewById(R.id.seekBar);
    SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
    // Drives the seek through the listener the way a drag would: start, set, stop.
    listener.onStartTrackingTouch(seekBar);
    seekBar.setProgress(15);
    listener.onStopTrackingTouch(seekBar);
    sleepIdling(1200);
    // After seeking to 15 and playing another 1.2 s, progress must not fall back below 15.
    assertTrue("progress " + seekBar.getProgress(), seekBar.getProgress() >= 15);

    button.performClick();
    assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    // isPlaying is private, so it is reached by reflection.
    java.lang.reflect.Method isPlaying = MainActivity.class.getDeclaredMethod("isPlaying");
    isPlaying.setAccessible(true);
    assertFalse((Boolean) isPlaying.invoke(activity));
  }

  @Test
  public void missingAudioIsReported() throws Exception {
    MainActivity activity = start();
    // Tile 1 is Bass; with no record file the tap toasts and leaves it unselected.
    tap(activity, 1);
    assertEquals("No audio source", ShadowToast.getTextOfLatestToast());
    assertFalse(selected(activity).contains("Bass"));

    writeWav(record, tone(1, 300, 1));
    activity = start();
    // Removed after start, so the player is loaded but Save finds no file: the message dialog
    // shows and no document request starts.
    record.delete();
    activity.findViewById(R.id.ivSave).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertFalse(new File(app.getFilesDir(), "output.wav").exists());
  }

  // Helpers

  private static MainActivity start() {
    // setup runs create, start and resume; idle then runs the work they posted.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    return activity;
  }

  private static void tap(MainActivity activity, int index) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // Scrolling and laying out gives the tile at index a view holder before the click.
    list.scrollToPosition(index);
    layout(list);
    list.findViewHolderForAdapterPosition(index).itemView.performClick();
    idle();
  }

  private static List<String> selected(MainActivity activity) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    layout(list);
    List<String> names = new ArrayList<>();
    // Only tiles laid out as children are seen, so a selected tile off screen is not listed.
    for (int i = 0; i < list.getChildCount(); i++) {
      View tile = list.getChildAt(i);
      if (tile.isSelected()) {
        names.add(((TextView) tile.findViewById(R.id.tvName)).getText().toString());
      }
    }
    return names;
  }

  private static void layout(View view) {
    // Re-measures at the current size so pending adapter changes become child views without a real
    // frame.
    view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
    view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
  }

  private static SeekBar bar(MainActivity activity, int id) {
    return activity.findViewById(id).findViewById(R.id.seekBar);
  }

  private static String time(MainActivity activity) {
    return ((TextView) activity.findViewById(R.id.tvTime)).getText().toString();
  }

  /** Saves and returns the create-document request, the render then being at the save path. */
  private static IntentForResult save(MainActivity activity) {
    activity.findViewById(R.id.ivSave).performClick();
    IntentForResult[] request = {null};
    // The request appears only after the render has been written to output.wav.
    waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
    return request[0];
  }

  private short[] render(MainActivity activity) throws IOException {
    save(activity);
    return samples(new File(app.getFilesDir(), "output.wav"));
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void sleepIdling(long ms) throws InterruptedException {
    // Sleeps in 20 ms steps and drains the main looper after each, so posted work runs during the
    // wait.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      idle();
    }
  }

  private static void waitFor(BooleanSupplier condition) {
    // Fails after 10 seconds; each poll also drains the main looper so callbacks posted by workers
    // run.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      idle();
    }
  }

  private static short saw(int i) {
    // Ramps from -10000 in steps of 100 over 200 samples: saw(0) = -10000, saw(199) = 9900,
    // saw(200) = -10000.
    return (short) (i % 200 * 100 - 10000);
  }

  private static short[] tone(double seconds, double hz, double level) {
    short[] s = new short[(int) (seconds * RATE)];
    for (int i = 0; i < s.length; i++) {
      // Peak 16000 × level; at 300 Hz and 8000 Hz a cycle spans about 26.7 samples.
      s[i] = (short) (16000 * level * Math.sin(2 * Math.PI * hz * i / RATE));
    }
    return s;
  }

  /** Zero crossings per second over two. */
  private static double frequency(short[] s) {
    int crossings = 0;
    for (int i = 1; i < s.length; i++) {
      if ((s[i - 1] < 0) != (s[i] < 0)) {
        crossings++;
      }
    }
    // Two crossings per cycle: one second of 300 Hz gives about 600, and 600 × 8000 / 8000 / 2 =
    // 300.
    return crossings * (double) RATE / s.length / 2;
  }

  private static int peak(short[] s, double from, double to) {
    int peak = 0;
    // from and to are seconds, turned into sample indices at RATE.
    for (int i = (int) (from * RATE); i < to * RATE; i++) {
      peak = Math.max(peak, Math.abs(s[i]));
    }
    return peak;
  }

  private static int longestSilence(short[] s) {
    int longest = 0;
    for (int i = 0, run = 0; i < s.length; i++) {
      // Samples of magnitude 0 or 1 count as silent.
      run = Math.abs(s[i]) < 2 ? run + 1 : 0;
      longest = Math.max(longest, run);
    }
    return longest;
  }

  private static void writeWav(File file, short[] samples) throws IOException {
    ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    // Header: RIFF size 36 + data, PCM, one channel, RATE, byte rate RATE × 2, block align 2, 16
    // bits.
    b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16);
    b.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
    b.put("data".getBytes()).putInt(samples.length * 2);
    for (short s : samples) {
      b.putShort(s);
    }
    Files.write(file.toPath(), b.array());
  }

  private static int rate(File wav) throws IOException {
    // Bytes 24 to 27 hold the sample rate.
    return ByteBuffer.wrap(Files.readAllBytes(wav.toPath()), 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
  }

  /** The mono samples after a 44-byte header. */
  private static short[] samples(File wav) throws IOException {
    byte[] bytes = Files.readAllBytes(wav.toPath());
    // Byte 22 is the low byte of the channel count, so the file must be mono.
    assertEquals(1, bytes[22]);
    // Assumes exactly 44 header bytes before the samples.
    short[] s = new short[(bytes.length - 44) / 2];
    ByteBuffer.wrap(bytes, 44, s.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
    return s;
  }
}
