/*
 * A process-wide singleton that records to a file on a worker thread. toggleRecording flips a
 * volatile flag. Starting spawns the worker, while stopping only clears the flag, so the loop ends
 * after its current read. The worker writes a blank header, streams samples after it, then seeks
 * back and fills the header once the sample count is known. The setters swap listeners in and init
 * clears them.
 */
package com.obravik.app

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.obravik.utils.recordFile
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max

/**
 * Records the microphone into the record file as a 44100 Hz mono 16-bit PCM WAV. A worker thread
 * reads one tick of samples at a time and reports its peak amplitude; onStop runs on the main
 * thread once the file is complete.
 */
class Recorder private constructor() {
    private var file: File? = null

    /**
     * The worker also clears this when it ends, including after an exception, so the next toggle
     * starts a new take.
     */
    @Volatile
    var isRecording = false
        private set

    /** Milliseconds recorded so far. */
    @Volatile
    var currentTime = 0L
        private set

    /** Milliseconds of audio per amplitude report. */
    val tickDuration = 50

    private var onStart: () -> Unit = {}
    /**
     * Posted to the main looper; onStart runs on the toggling thread and onAmp on the worker.
     */
    private var onStop: () -> Unit = {}
    private var onAmp: (Int) -> Unit = {}

    fun init(): Recorder {
        onStart = {}
        onStop = {}
        onAmp = {}
        return this
    }

    fun setOnStart(listener: () -> Unit) {
        onStart = listener
    }

    fun setOnStop(listener: () -> Unit) {
        onStop = listener
    }

    fun setOnAmpListener(listener: (Int) -> Unit) {
        onAmp = listener
    }

    fun toggleRecording() {
        if (isRecording) {
            isRecording = false
        } else {
            isRecording = true
            // Reset before the worker starts, so readers see zero rather than the previous take's
            // length.
            currentTime = 0
            onStart()
            Thread(::record, "Recorder").start()
        }
    }

    private fun record() {
        // One tick of samples: 44100 × 50 / 1000 = 2205 shorts, 4410 bytes.
        val buffer = ShortArray(SAMPLE_RATE * tickDuration / 1000)
        val bytes = ByteBuffer.allocate(buffer.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        var samples = 0L
        try {
            // The record buffer holds at least two ticks, or the device minimum if that is larger.
            val audio = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, max(minSize, bytes.capacity() * 2))
            RandomAccessFile(file!!, "rw").use { out ->
                out.setLength(0)
                // A 44-byte placeholder; the real header replaces it at offset 0 in the finally
                // block.
                out.write(ByteArray(HEADER_SIZE))
                try {
                    audio.startRecording()
                    val start = System.nanoTime()
                    while (isRecording) {
                        val count = audio.read(buffer, 0, buffer.size)
                        // A negative count is an AudioRecord error code; the loop stops and the
                        // file keeps the samples written so far.
                        if (count < 0) break
                        bytes.clear()
                        var amp = 0
                        for (i in 0 until count) {
                            bytes.putShort(buffer[i])
                            amp = max(amp, abs(buffer[i].toInt()))
                        }
                        out.write(bytes.array(), 0, count * 2)
                        samples += count
                        currentTime = samples * 1000 / SAMPLE_RATE
                        onAmp(amp)
                        // A device's read blocks until the audio is there; a source that answers
                        // at once is held to real time.
                        val ahead = currentTime - (System.nanoTime() - start) / 1_000_000
                        // Example: after two ticks currentTime is 100 ms; if only 30 ms have
                        // passed, the worker sleeps 70 ms.
                        if (ahead > 0) Thread.sleep(ahead)
                    }
                    audio.stop()
                } finally {
                    audio.release()
                    out.seek(0)
                    // Runs even when recording stops on an error, so the header describes the
                    // samples written up to then.
                    out.write(header(samples * 2))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            isRecording = false
            // Runs after the file is closed, so onStop on the main thread can read a finished WAV.
            Handler(Looper.getMainLooper()).post { onStop() }
        }
    }

    /**
     * Fields: chunk size 36 + data, PCM format 1, one channel, 44100 Hz, byte rate 88200, block
     * align 2, 16 bits, then the data size.
     */
    private fun header(dataSize: Long): ByteArray = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt((36 + dataSize).toInt())
            .put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataSize.toInt())
            .array()

    companion object {
        private const val SAMPLE_RATE = 44100
        private const val HEADER_SIZE = 44

        @Volatile
        private var instance: Recorder? = null

        // Each call points the shared instance at the given context's record file, replacing any
        // earlier path.
        fun getInstance(context: Context): Recorder =
                (instance ?: Recorder().also { instance = it }).apply { file = context.recordFile }
    }
}
