// Stand-in for the game engine's screen: a plain activity with a text view built in code.
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import engine.GameEngine

class AppActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = applicationInfo.loadLabel(packageManager) })
        GameEngine.running = true
    }

    override fun onDestroy() {
        GameEngine.running = false
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AppActivity::class.java))
        }
    }
}
