package com.obravik.app

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows how to use the app's controls; the manifest label titles the action bar. */
class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.tvText).setText(R.string.guide_text)
    }
}
