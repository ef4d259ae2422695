/*
 * Records a voice clip or imports an audio file into one fixed source file, then plays it through
 * the native engine from the "voicechanger" library with preset or hand-tuned effects, and exports
 * the processed result. Recording (through Recorder) and file picking both overwrite RECORD_PATH
 * and end in initPlayer, which rebuilds the native player and resets effects to neutral. The
 * effect grid sends preset parameters through selectEffect, and its last entry opens slider
 * controls that push values to the engine and store them in TinyDB. While playing, a Timer polls
 * the engine each second to move the seek bar; saving renders to SAVE_PATH, which is later copied
 * to a user-chosen document and deleted.
 */
package com.obravik.app

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.araujo.jordan.excuseme.ExcuseMe
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.imn.iivisu.RecorderVisualizer
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityMainBinding
import com.obravik.model.EffectModel
import com.obravik.utils.Alert
import com.obravik.utils.AnalyticsUtils
import com.obravik.utils.GooglePlay
import com.obravik.utils.LogUtil
import com.obravik.utils.TouchEffect
import com.obravik.utils.formatAsTime
import com.obravik.utils.recordFile
import com.obravik.utils.saveFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes two ad key strings to BaseActivity, handles clicks for its own views, and acts as the
 * ad-close listener that opens whichever screen the menu queued.
 */
class MainActivity : BaseActivity("BANNER_ADMOB", "INTERSTITIAL_ADMOB"), View.OnClickListener, BaseActivity.OnAdCloseListener {
    /**
     * Time in milliseconds of the last back press that showed the "press again" toast; 0 until the
     * first such press.
     */
    private var mBackPressed: Long = 0
    private lateinit var binding: ActivityMainBinding
    private lateinit var mAdapter: EffectAdapter
    /**
     * Polls the native playback position while playing; it is cancelled on stop, on player rebuild
     * and on destroy, and a new Timer is made for each play because a cancelled Timer cannot
     * schedule again.
     */
    private var mTimer: Timer? = null
    private var mCurrentIndex = 0
    /**
     * Duration in seconds as reported by the engine; written on the timer thread and read on the
     * UI thread to show remaining time.
     */
    private var mDuration = 0
    /**
     * Set to RECORD_PATH before each use, so it always names the single source clip.
     */
    private var mFileName: String? = null
    /**
     * Absolute path of the one source clip; recording and picking both replace its contents.
     */
    lateinit var RECORD_PATH: String
    /**
     * Where saveOutput writes the processed audio; the save-document result copies it out and then
     * deletes it.
     */
    lateinit var SAVE_PATH: String
    /**
     * False while the user drags the seek bar, so the timer does not move the thumb out from under
     * the finger.
     */
    private var isSeekBarRelease = true
    /**
     * Screen to open after the interstitial; set by the menu just before showInterstitial, read in
     * gotoNextScreen.
     */
    private var mScreen: SCREEN? = null
    private var recorder: Recorder? = null

    enum class SCREEN {
        ABOUT, GUIDE
    }

    /**
     * Ad-close callback: opens the activity queued in mScreen; when mScreen is still null, nothing
     * opens.
     */
    override fun gotoNextScreen() {
        if (mScreen === SCREEN.ABOUT) {
            startActivity(Intent(this@MainActivity, AboutActivity::class.java))
        } else if (mScreen === SCREEN.GUIDE) {
            startActivity(Intent(this@MainActivity, GuideActivity::class.java))
        }
    }

    /**
     * Order matters: both paths must be set before initPlayer reads RECORD_PATH, and initPlayer
     * sets mFileName, which the effect grid's click handler in initView later reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.app_name)
        setAdListener(this)
        // God mode skips all ad loading; the same flag also hides the purchase menu item.
        if (CoreApplication.getInstance().isGodMode()) {
            LogUtil.d("Run in god mode")
        } else {
            loadADS()
        }
        val context = applicationContext
        RECORD_PATH = context.recordFile.absolutePath
        SAVE_PATH = context.saveFile.absolutePath

        // Registers this activity with TouchEffect for the play/pause and save icons; their clicks
        // reach onClick.
        TouchEffect.attach(binding.ivStartStop, this)
        TouchEffect.attach(binding.ivSave, this)
        initPlayer()
        initView()
    }

    override fun loadADS() {
        LogUtil.d()
        loadInterstitial()
        loadBannerADMOB(binding.bannerAdViewContainer)
    }

    /**
     * Purchase is hidden in god mode; the pro item appears only when the remote MENU_PRO string is
     * non-empty, and then the guide item is pushed into the overflow to free space for it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mPurchase = menu.findItem(R.id.action_purchase)
        val mGuide = menu.findItem(R.id.action_guide)
        val mPro = menu.findItem(R.id.action_pro)
        if (mPurchase != null) {
            mPurchase.isVisible = !CoreApplication.getInstance().isGodMode()
        }
        if (mGuide != null) {
            mGuide.isVisible = true
        }
        if (mPro != null && mGuide != null) {
            if (!TextUtils.isEmpty(FirebaseRemoteConfig.getInstance().getString("MENU_PRO"))) {
                mGuide.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                mPro.isVisible = true
            } else {
                mPro.isVisible = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId
        // About and guide do not navigate directly: they record the target and show an
        // interstitial, and gotoNextScreen opens the screen.
        if (id == R.id.action_about) {
            mScreen = SCREEN.ABOUT
            showInterstitial()
            return true
        }
        if (id == R.id.action_purchase) {
            showBottomSheet()
            return true
        }
        if (id == R.id.action_guide) {
            mScreen = SCREEN.GUIDE
            showInterstitial()
            return true
        }
        if (id == R.id.action_pro) {
            // The same remote MENU_PRO string that controls the item's visibility is passed to
            // GooglePlay.open.
            GooglePlay.open(this, FirebaseRemoteConfig.getInstance().getString("MENU_PRO"))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Stops the polling task so it no longer touches the views after the activity is gone.
        if (mTimer != null) mTimer!!.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The rate dialog shows while the RATE remote flag is true and neither button has been
        // pressed; both buttons set click_rate, but dismissing the dialog by cancelling does not,
        // so it shows again on the next back press.
        if (!CoreApplication.getInstance().getTinyDB().getBoolean("click_rate")
                && FirebaseRemoteConfig.getInstance().getBoolean("RATE")) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.do_you_like))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.rate) + " 4* 5*") { dialog: DialogInterface?, id: Int ->
                        AnalyticsUtils.rateEvent(false)
                        CoreApplication.getInstance().getTinyDB().putBoolean("click_rate", true)
                        GooglePlay.open(this, packageName)
                        exit()
                    }
                    .setPositiveButton(R.string.exit) { dialog, which ->
                        CoreApplication.getInstance().getTinyDB().putBoolean("click_rate", true)
                        exit()
                    }.create().show()
        } else {
            // Double press to exit: first press at 10000 ms stores 10000; a second at 11500 exits
            // because 12000 > 11500, while one at 12500 shows the toast again and stores 12500.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                exit()
            } else {
                Toast.makeText(baseContext, R.string.msg_press_one_again, Toast.LENGTH_SHORT).show()
                mBackPressed = System.currentTimeMillis()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == binding.btnRecord.id) {
            // Recording needs RECORD_AUDIO; if the grant list lacks it the click does nothing.
            // Playback is stopped before the source file is replaced.
            ExcuseMe.couldYouGive(this)
                    .permissionFor(Manifest.permission.RECORD_AUDIO) {
                        if (it.granted.contains(Manifest.permission.RECORD_AUDIO)) {
                            stopMusic()
                            showRecordDialog()
                        }
                    }
        } else if (v.id == binding.btnPickFile.id) {
            // Playback is stopped before picking because a successful pick overwrites the file the
            // engine is playing.
            stopMusic()
            pickFile()
        } else if (v.id == binding.ivStartStop.id) {
            togglePlayMedia()
        } else if (v.id == binding.ivBack.id) {
            // Returns from the slider panel to the effect grid without changing any effect values.
            binding.cvEffect.visibility = View.VISIBLE
            binding.cvCustomize.visibility = View.GONE
        } else if (v.id == binding.tvResetAll.id) {
            binding.sbEcho.resetDefaultValue()
            binding.sbReverb.resetDefaultValue()
            binding.sbFlanger.resetDefaultValue()
            binding.sbTempo.resetDefaultValue()
            binding.sbBass.resetDefaultValue()
            binding.sbMid.resetDefaultValue()
            binding.sbTreble.resetDefaultValue()
            binding.sbPitch.resetDefaultValue()
            Alert.toast(this, "Reset done")
        } else if (v.id == binding.ivSave.id) {
            // Native rendering runs on the IO dispatcher so it does not block the UI thread; it
            // reads the source clip and writes SAVE_PATH.
            CoroutineScope(Dispatchers.IO).launch {
                mFileName = RECORD_PATH
                saveOutput(mFileName!!, SAVE_PATH)
            }
        }
    }

    /**
     * The bottom sheet cannot be cancelled, so the way out is stopping the recording, whose stop
     * callback dismisses it and reloads the player with the new clip.
     */
    private fun showRecordDialog() {
        val view = layoutInflater.inflate(R.layout.layout_record_dialog, null)
        val mVisualizer = view.findViewById<RecorderVisualizer>(R.id.visualizer)
        val timelineTextView = view.findViewById<TextView>(R.id.timeline_text_view)
        val recordButton = view.findViewById<MaterialButton>(R.id.record_button)
        val builder = BottomSheetDialog(this, R.style.BottomMsgDialog)
        builder.setContentView(view)
        builder.setCancelable(false)
        // Square root compresses amplitudes for the visualizer: an amplitude of 10000 is drawn as
        // 100, and one of 100 as 10.
        mVisualizer.setAmpNormalizer { sqrt(it.toFloat()).toInt() }
        recorder = Recorder.getInstance(applicationContext)
                .init()
        recorder!!.setOnStart { LogUtil.d() }
        recorder!!.setOnStop {
            builder.dismiss()
            initPlayer()
        }
        // The amplitude callback posts to the UI thread because it updates views; the isRecording
        // check drops updates that arrive after recording stops.
        recorder!!.setOnAmpListener { amp: Int ->  runOnUiThread {
            if (recorder!!.isRecording) {
                timelineTextView.text = recorder!!.currentTime.formatAsTime()
                mVisualizer.addAmp(amp, recorder!!.tickDuration)
            }
        } }
        recordButton.setOnClickListener { view: View? ->
            LogUtil.d()
            recorder!!.toggleRecording()
        }


        builder.show()
        // Recording starts as soon as the sheet is shown; the button's first press therefore stops
        // it.
        recorder!!.toggleRecording()

    }


    /**
     * Only successful results carrying an Intent are handled. Exceptions inside the coroutines go
     * to their CoroutineExceptionHandler; the surrounding try only covers launching them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            data?.let {
                when (requestCode) {
                    PICK_AUDIO_FILE -> {
                        try {
                            CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                                withContext(Dispatchers.IO) {
                                    val audioUri: Uri? = data.data
                                    if (audioUri != null) {
                                        // Copies the picked document into RECORD_PATH in 1 KB
                                        // chunks until read returns -1 (end of stream). If the
                                        // resolver gives no stream, nothing is copied, yet
                                        // "Loaded" still shows and the previous clip is reloaded.
                                        contentResolver.openInputStream(audioUri)?.use { inputStream ->
                                            val outputStream = FileOutputStream(RECORD_PATH)
                                            val buffer = ByteArray(1024)
                                            var bytesRead: Int
                                            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                                outputStream.write(buffer, 0, bytesRead)
                                            }
                                            outputStream.flush()
                                            outputStream.close()
                                        }
                                    }
                                }
                                Alert.toast(this@MainActivity, "Loaded")
                                // Runs back on the main dispatcher after the copy, rebuilding the
                                // native player for the new file.
                                initPlayer()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    REQUEST_SAVE_FILE -> {
                        try {
                            CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                                withContext(Dispatchers.IO) {
                                    // Copies the rendered file into the document the user created,
                                    // then deletes it. If SAVE_PATH does not exist nothing is
                                    // copied, but "Saved" is still shown.
                                    val output = File(SAVE_PATH)
                                    if (output.exists()) {
                                        if (output.isFile) {
                                            data.data?.let {
                                                contentResolver.openOutputStream(it)
                                            }?.use { it2 ->
                                                val inputStream = FileInputStream(output)
                                                val buffer = ByteArray(1024)
                                                var bytesRead: Int
                                                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                                    it2.write(buffer, 0, bytesRead)
                                                }
                                                inputStream.close()
                                                it2.flush()
                                                it2.close()
                                            }
                                        }
                                        // Deletion happens whenever the path exists, even if no
                                        // output stream could be opened for the chosen document.
                                        output.delete()
                                    }
                                }
                                Alert.toast(this@MainActivity, "Saved")
                                LogUtil.d("[Output] done")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.btnRecord.setOnClickListener(this)
        binding.btnPickFile.setOnClickListener(this)
        // Selecting an effect is refused with a toast when no source clip exists; otherwise only
        // the tapped entry is marked selected and the whole grid is redrawn.
        mAdapter = EffectAdapter(EFFECT_NAME, object : ItemClickListener {
            override fun OnItemClick(index: Int) {
                val exists = File(mFileName).exists()
                if (exists) {
                    for (model in EFFECT_NAME) {
                        model.setSelected(false)
                    }
                    EFFECT_NAME[index].setSelected(true)
                    mAdapter.notifyDataSetChanged()
                    selectEffect(index)
                } else {
                    Alert.toast(this@MainActivity, "No audio source")
                }
            }
        })
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setItemAnimator(DefaultItemAnimator())
        binding.recyclerView.setAdapter(mAdapter)
        TouchEffect.attach(binding.tvResetAll, this)
        TouchEffect.attach(binding.ivBack, this)
        // Each slider listener updates its label, sends the value to the engine, and stores the
        // raw progress in TinyDB under the Audio constant's name.
        binding.sbEcho.setupSeekBar(10, Audio.ECHO)
        binding.sbEcho.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbEcho.updateTitle(progress)
                onEchoValue(progress)
                CoreApplication.getInstance().getTinyDB().putInt(Audio.ECHO.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbReverb.setupSeekBar(10, Audio.REBERB)
        binding.sbReverb.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbReverb.updateTitle(progress)
                onReverbValue(progress)
                CoreApplication.getInstance().getTinyDB().putInt(Audio.REBERB.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbFlanger.setupSeekBar(10, Audio.FLANGER)
        binding.sbFlanger.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The flanger sends a tenth of the progress as a float: progress 7 becomes 0.7.
                val value = seekBar.progress.toFloat() / 10
                binding.sbFlanger.updateTitle(value)
                onFlangerValue(value)
                CoreApplication.getInstance().getTinyDB().putInt(Audio.FLANGER.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbTempo.setupSeekBar(50, Audio.TEMPO)
        binding.sbTempo.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The tempo label shows a tenth of the progress while the engine gets the raw
                // integer: progress 13 is labelled 1.3, and the neutral tempo of 10 reads 1.0.
                binding.sbTempo.updateTitle(seekBar.progress * 0.1f)
                onTempoValue(seekBar.progress)
                CoreApplication.getInstance().getTinyDB().putInt(Audio.TEMPO.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbBass.setupSeekBar(10, Audio.BASS)
        binding.sbBass.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbBass.updateTitle(binding.sbBass.value)
                // The engine takes all three bands at once, so moving any one band resends the
                // current values of the other two as well.
                onBandEQ(intArrayOf(binding.sbBass.value, binding.sbMid.value, binding.sbTreble.value))
                CoreApplication.getInstance().getTinyDB().putInt(Audio.BASS.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbMid.setupSeekBar(10, Audio.MID)
        binding.sbMid.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbMid.updateTitle(binding.sbMid.value)
                onBandEQ(intArrayOf(binding.sbBass.value, binding.sbMid.value, binding.sbTreble.value))
                CoreApplication.getInstance().getTinyDB().putInt(Audio.MID.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbTreble.setupSeekBar(10, Audio.TREBLE)
        binding.sbTreble.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbTreble.updateTitle(binding.sbTreble.value)
                onBandEQ(intArrayOf(binding.sbBass.value, binding.sbMid.value, binding.sbTreble.value))
                CoreApplication.getInstance().getTinyDB().putInt(Audio.TREBLE.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sbPitch.setupSeekBar(100, Audio.PITCH)
        binding.sbPitch.setEvent(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.sbPitch.updateTitle(progress)
                onPitchValue(progress)
                CoreApplication.getInstance().getTinyDB().putInt(Audio.PITCH.toString(), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Gate and roll toggles go straight to the engine and, unlike the sliders, are not stored
        // in TinyDB.
        binding.cbGate.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onGateValue(b)
        }
        binding.cbRoll.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onRollValue(b)
        }
    }

    /**
     * Shows the player controls and displays the clip's total length; updateTime expects
     * milliseconds.
     */
    private fun updateSong() {
        mFileName = RECORD_PATH
        binding.rlPlayerController.visibility =View.VISIBLE
        updateTime(Utils.getMusicSize(applicationContext, mFileName))
    }

    /**
     * Starts from neutral, then applies the current slider values; the flanger is always sent 0
     * here whatever its slider shows, and the gate and roll toggles are not reapplied.
     */
    private fun loadProfileCustom() {
        resetToNormal()
        //ECHO
        onEchoValue(binding.sbEcho.value)
        onReverbValue(binding.sbReverb.value)
        onTempoValue(binding.sbTempo.value)
        onBandEQ(intArrayOf(binding.sbBass.value, binding.sbMid.value, binding.sbTreble.value))
        onPitchValue(binding.sbPitch.value)
        onFlangerValue(0f)
    }

    /**
     * Neutral baseline: every preset in selectEffect calls this first and then overrides one or
     * two parameters.
     */
    private fun resetToNormal() {
        onEchoValue(0)
        onReverbValue(0)
        onTempoValue(10)
        onBandEQ(intArrayOf(1, 1, 1))
        onPitchValue(50)
        onFlangerValue(0f)
    }

    /**
     * Without a source file it hides the player controls and returns without creating the native
     * player. Otherwise it builds the player at the device's output sample rate and buffer size,
     * falling back to 44100 Hz and 512 frames when the platform reports none.
     */
    fun initPlayer() {
        mFileName = RECORD_PATH
        val exists = File(mFileName).exists()
        if (!exists) {
            binding.rlPlayerController.visibility =View.GONE
            return
        } else {
            updateSong()
        }
        val am = getSystemService(AUDIO_SERVICE) as AudioManager
        var sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        var buffersize = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)
        if (sampleRate == null) sampleRate = "44100"
        if (buffersize == null) buffersize = "512"
        SuperpoweredExample(sampleRate.toInt(), buffersize.toInt(), mFileName!!)
        // Any earlier playback's polling is stopped and the seek bar is rewound, because the
        // engine now holds a fresh clip.
        if (mTimer != null) mTimer!!.cancel()
        binding.seekBar.progress = 0
        resetToNormal()
    }

    /**
     * While the user drags, the label shows remaining time for the thumb position; the engine
     * seeks only on release. The timer runs at once and then every 1000 ms, reading the duration
     * on its own thread and the position on the UI thread: duration 95 and position 30 show 65
     * seconds, "01:05".
     */
    private fun updateSeekbar() {
        binding.seekBar.progress = 0
        binding.seekBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val timeRemaining = mDuration - progress
                binding.tvTime.setText(DateUtils.formatElapsedTime(timeRemaining.toLong()))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeekBarRelease = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setPositionSeconds(seekBar.progress)
                isSeekBarRelease = true
            }
        })
        if (mTimer != null) mTimer!!.cancel()
        mTimer = Timer()
        mTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mDuration = getDurationSeconds()
                binding.seekBar.max = mDuration
                runOnUiThread {
                    val progress = getPositionSeconds()
                    val timeRemaining = mDuration - progress
                    if (isSeekBarRelease) binding.seekBar.progress = progress
                    binding.tvTime.setText(DateUtils.formatElapsedTime(timeRemaining.toLong()))
                }
            }
        }, 0, 1000)
    }

    /**
     * Formats milliseconds as zero-padded mm:ss: 125000 gives 125 seconds, "02:05". Minutes of 100
     * or more print with three digits.
     */
    private fun updateTime(time: Int) {
        val seconds = time / 1000
        var mins = (seconds / 60).toString()
        var secs = (seconds % 60).toString()
        if (mins.length == 1) mins = "0$mins"
        if (secs.length == 1) secs = "0$secs"
        binding.tvTime.setText("$mins:$secs")
    }

    /**
     * The engine's isPlaying state, not the icon, decides whether this plays or pauses.
     */
    private fun togglePlayMedia() {
        try {
            if (!isPlaying()) {
                playMusic()
            } else {
                stopMusic()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playMusic() {
        onPlayPause(true)
        // A new polling timer is started on each play.
        updateSeekbar()
        binding.ivStartStop.setImageResource(R.drawable.ic_pause)
    }

    /**
     * Always cancels polling and resets the icon, but pauses the engine only if it is actually
     * playing.
     */
    private fun stopMusic() {
        if (mTimer != null) mTimer!!.cancel()
        if (isPlaying()) onPlayPause(false)
        binding.ivStartStop.setImageResource(R.drawable.ic_play)
    }

    /**
     * Indices follow the order of EFFECT_NAME. The band presets start from {0, 0, 0}, not the
     * neutral {1, 1, 1}, so "Bass" sends {2, 0, 0}, boosting one band and zeroing the other two.
     * Indices above 15 change nothing.
     */
    private fun selectEffect(index: Int) {
        LogUtil.d("Select $index")
        mCurrentIndex = index
        val eq = intArrayOf(0, 0, 0)
        when (index) {
            0 -> resetToNormal()
            1 -> {
                resetToNormal()
                eq[0] = 2
                onBandEQ(eq)
            }
            2 -> {
                resetToNormal()
                eq[1] = 2
                onBandEQ(eq)
            }
            3 -> {
                resetToNormal()
                eq[2] = 2
                onBandEQ(eq)
            }
            4 -> {
                resetToNormal(); onPitchValue(75)
            }
            5 -> {
                resetToNormal(); onEchoValue(8)
            }
            6 -> {
                resetToNormal(); onPitchValue(30)
            }
            7 -> {
                resetToNormal(); onTempoValue(13)
            }
            8 -> {
                resetToNormal(); onTempoValue(7)
            }
            9 -> {
                resetToNormal(); onReverbValue(5);
            }
            10 -> {
                resetToNormal(); //Monster
                onTempoValue(9);
                onPitchValue(25)
            }
            11 -> {
                resetToNormal(); //Alien
                onPitchValue(90);
                onEchoValue(2);
            }
            12 -> {
                resetToNormal(); //Chipmunk
                onTempoValue(20);
                onPitchValue(80)
            }
            13 -> {
                resetToNormal(); //Kid
                onPitchValue(100);
            }
            14 -> {
                resetToNormal(); //Death
                onTempoValue(6);
                onPitchValue(45);
                onEchoValue(2);
            }
            15 -> {
                // The last entry loads the slider values into the engine and swaps the grid for
                // the slider panel.
                loadProfileCustom()
                binding.cvEffect.visibility = View.GONE
                binding.cvCustomize.visibility = View.VISIBLE
            }
        }
    }


    /**
     * These helpers post to the UI thread, so they can be called from a background thread.
     */
    fun showLoadingDialog() {
        LogUtil.d()
        runOnUiThread { showLoading() }
    }

    fun showMessageDialog() {
        LogUtil.d()
        runOnUiThread {
            hideLoading()
            Alert.somethingWentWrong(this)
        }
    }

    /**
     * Opens a create-document picker with an "audio_<millis>.wav" suggested name; the result is
     * handled under REQUEST_SAVE_FILE.
     */
    fun requestSaveFile() {
        LogUtil.d()
        runOnUiThread {
            hideLoading()
            val timestamp = System.currentTimeMillis()
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "audio/*"
                putExtra(Intent.EXTRA_TITLE, "audio_$timestamp.wav")
            }
            startActivityForResult(intent, REQUEST_SAVE_FILE)
        }
    }

    /**
     * The picked document's result is handled under PICK_AUDIO_FILE, which copies it into
     * RECORD_PATH.
     */
    private fun pickFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "audio/*"
        }
        startActivityForResult(intent, PICK_AUDIO_FILE)
    }

    /**
     * Implemented in the native library loaded by the companion initializer, which runs when this
     * class is first initialized and so before any of these calls.
     */
    private external fun SuperpoweredExample(samplerate: Int, buffersize: Int, path: String)
    private external fun onEchoValue(value: Int)
    private external fun onReverbValue(value: Int)
    private external fun onFlangerValue(value: Float)
    private external fun onTempoValue(value: Int)
    private external fun onBandEQ(value: IntArray?)
    private external fun onGateValue(value: Boolean)
    private external fun onRollValue(value: Boolean)
    private external fun onPitchValue(value: Int)
    private external fun onPlayPause(play: Boolean)
    private external fun setPositionSeconds(second: Int): Int
    private external fun isPlaying(): Boolean
    private external fun getPositionPercent(): Int
    private external fun getPositionSeconds(): Int
    private external fun getDurationSeconds(): Int
    /**
     * Renders the clip at filePath with the current effects into outputPath.
     */
    private external fun saveOutput(filePath: String, outputPath: String)
    companion object {
        init {
            System.loadLibrary("voicechanger")
        }
        // Request codes that route the two document-picker results in onActivityResult.
        private const val PICK_AUDIO_FILE = 25321
        private const val REQUEST_SAVE_FILE = 10012
        // Held in the companion, so selection flags last across activity instances in the same
        // process. The order must match the indices in selectEffect, and "Normal" starts selected.
        private val EFFECT_NAME = ArrayList(listOf(
                EffectModel("Normal", R.drawable.ic_person, true),
                EffectModel("Bass", R.drawable.ic_volume),
                EffectModel("Mid", R.drawable.ic_volume), EffectModel("Treble", R.drawable.ic_volume),
                EffectModel("Helium", R.drawable.ic_helium),
                EffectModel("Echo", R.drawable.ic_echo), EffectModel("Hexafluoride", R.drawable.ic_hexa),
                EffectModel("Fast", R.drawable.ic_fast), EffectModel("Slow", R.drawable.ic_slow), EffectModel("Cave", R.drawable.ic_cave),
                EffectModel("Monster", R.drawable.ic_monster), EffectModel("Alien", R.drawable.ic_alien), EffectModel("Chipmunk", R.drawable.ic_chipmunk),
                EffectModel("Kid", R.drawable.ic_kid), EffectModel("Death", R.drawable.ic_death), EffectModel("Customize", R.drawable.ic_customize)))

    }


}
