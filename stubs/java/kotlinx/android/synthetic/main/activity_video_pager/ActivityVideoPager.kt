// Stand-in for the kotlin-android-extensions synthetic views of layout activity_video_pager (the compiler plugin
// cannot run with a current Kotlin): the properties it would generate, each a findViewById by R.id name.
package kotlinx.android.synthetic.main.activity_video_pager

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belrofen.module.video.R
import com.qmuiteam.qmui.widget.QMUITopBar

val Activity.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val Activity.video_pager: ViewPager get() = findViewById(R.id.video_pager)
val Activity.pager_bg: ImageView get() = findViewById(R.id.pager_bg)
val Activity.theme_text: TextView get() = findViewById(R.id.theme_text)
