// Stand-in for the kotlin-android-extensions synthetic views of layout popup_dlna (the compiler plugin
// cannot run with a current Kotlin): the properties it would generate on a View, each a findViewById by R.id name.
package kotlinx.android.synthetic.main.popup_dlna.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.belrofen.module.video.R

val View.tv_title: TextView get() = findViewById(R.id.tv_title)
val View.iv_back: ImageView get() = findViewById(R.id.iv_back)
val View.iv_airplay_exit: ImageView get() = findViewById(R.id.iv_airplay_exit)
val View.ll_top_right: LinearLayout get() = findViewById(R.id.ll_top_right)
val View.iv_airplay: ImageButton get() = findViewById(R.id.iv_airplay)
val View.iv_zoom_video: ImageView get() = findViewById(R.id.iv_zoom_video)
val View.sb_media: SeekBar get() = findViewById(R.id.sb_media)
val View.tv_current_time: TextView get() = findViewById(R.id.tv_current_time)
val View.tv_total_time: TextView get() = findViewById(R.id.tv_total_time)
val View.tv_airplay_name: TextView get() = findViewById(R.id.tv_airplay_name)
val View.iv_switch: ImageView get() = findViewById(R.id.iv_switch)
val View.tv_hint: TextView get() = findViewById(R.id.tv_hint)
val View.iv_playnext: ImageView get() = findViewById(R.id.iv_playnext)
val View.tv_select_seg: TextView get() = findViewById(R.id.tv_select_seg)
val View.ib_change_source: ImageButton get() = findViewById(R.id.ib_change_source)
