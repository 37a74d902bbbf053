// Stand-in for the kotlin-android-extensions synthetic views of layout activity_video_cross_list (the compiler
// plugin cannot run with a current Kotlin): the properties it would generate, each a findViewById by R.id name.
package kotlinx.android.synthetic.main.activity_video_cross_list

import android.app.Activity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belrofen.module.video.R
import com.qmuiteam.qmui.widget.QMUITopBar

val Activity.topbar: QMUITopBar get() = findViewById(R.id.topbar)
val Activity.list_view: XRecyclerView get() = findViewById(R.id.list_view)
