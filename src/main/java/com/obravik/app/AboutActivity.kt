package com.obravik.app

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows the app name and its version; the manifest label titles the action bar. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.tvText).text =
                getString(R.string.about_text, getString(R.string.app_name), BuildConfig.VERSION_NAME)
    }
}
