/*
 * Splash screen that sets the views, ad ids and delay flag inherited from its base class, then
 * calls the base onCreate. jumpToMain opens MainActivity, passing on any push payload, unless the
 * Back2Fore extra was set; in every case the splash finishes itself.
 */
package com.belrofen.ustv.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.belrofen.lib.common.util.AppUtils
import com.belrofen.module.ad.splash.BaseSplashActivity
import com.belrofen.module.video.hls.SwitchManager
import com.belrofen.ustv.R
import java.io.Serializable

class LauncherActivity : BaseSplashActivity() {
    private var backToFore = false
    override fun jumpToMain() {
        // With Back2Fore true no new screen is started and the splash only finishes.
        if (!backToFore) {
            val intent = Intent(this, MainActivity::class.java)
            // The push_extra payload is forwarded under the same key only when the launching
            // intent carried one.
            val pushExtra: Serializable? = this.intent?.getSerializableExtra("push_extra")
            if (pushExtra != null) {
                intent.putExtra("push_extra", pushExtra)
            }
            startActivity(intent)
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_launcher_gdt)
        findViewById<ImageView>(R.id.start_img).setImageResource(R.drawable.app_launcher)
        skipText = findViewById(R.id.skip_ad)
        splashContainer = findViewById(R.id.ad_container)
        skipImage = findViewById<ImageView>(R.id.start_img)
        appId = "YOUR_AD_APP_ID"
        posId = "YOUR_AD_POS_ID"
        // The delay is enabled exactly when the ad switch reports ads as disabled.
        delayEnabled = SwitchManager.isAdEnabled().not()
        val noteView = findViewById<TextView>(R.id.copyright_note)
        noteView.text = String.format(getString(R.string.app_copyright), AppUtils.info())
        // Read before super.onCreate, like every field above, so all of them are set before the
        // base class code runs.
        backToFore = intent.getBooleanExtra("Back2Fore", false)
        super.onCreate(savedInstanceState)
    }
}
