package com.obravik.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** The recording (or picked file) that the player loads. */
val Context.recordFile: File
    get() = File(filesDir, "record.wav")

/** The rendered output that Save copies out. */
val Context.saveFile: File
    get() = File(filesDir, "output.wav")

/** Milliseconds as mm:ss. */
fun Long.formatAsTime(): String = String.format(Locale.US, "%02d:%02d", this / 60000, this / 1000 % 60)
