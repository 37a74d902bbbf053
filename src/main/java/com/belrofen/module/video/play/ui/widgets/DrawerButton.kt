/*
 * A text button that shows the string list held in datas in a popup list and tracks the selected
 * entry. A click copies nothing: the popup adapter takes the button's list, shows it at a spot
 * taken from the button's coordinates, and restarts a 3-second dismiss timer. Picking a row
 * updates selectedPosition, recolours every row, calls the listener and restarts the timer. The
 * dismiss runnable is posted on this view, so dismissPopup, the popup's onDismiss and detaching
 * all remove it. The listener and selected index live on the popup's adapter and are reached
 * through the chainable setters.
 */
package com.belrofen.module.video.play.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.lib.common.util.Logger
import com.belrofen.module.video.R
import com.zyyoona7.popup.BasePopup

/**
 * Text view that opens a popup list above itself; the popup closes itself 3 seconds after opening
 * or after an item is picked.
 */
class DrawerButton @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private val tag = javaClass.simpleName
    private val datas = ArrayList<String>()
    private val popup = DrawerPopup(context)
    /**
     * A single runnable instance, so removeCallbacks cancels exactly the one that was posted.
     */
    private var dismissRunnable = Runnable { popup.dismiss() }

    init {
        setOnClickListener {
            if (datas.size == 0) {
                Logger.log(tag, "data is empty!!!")
            }
            // The popup opens even with no data; the empty case is only logged. The buttons sit
            // centred in the player's bottom bar, so this view's y in the bar plus its height, taken
            // up from the screen's bottom (BOTTOM gravity), puts the list right above the button.
            popup.show(this, datas, x.toInt(), y.toInt() + height)
            scheduleDismiss()
        }
    }

    /**
     * Returns this so the setters can be chained; the listener is kept on the popup's adapter.
     */
    fun setOnDrawerItemClickListener(listener: OnDrawerItemClickListener): DrawerButton {
        popup.adapter.listener = listener
        return this
    }

    /**
     * The new entries appear the next time the popup opens, because show hands this list to the
     * adapter then.
     */
    fun setDatas(list: List<String>): DrawerButton {
        datas.clear()
        datas.addAll(list)
        return this
    }

    fun dismissPopup() {
        removeCallbacks(dismissRunnable)
        popup.dismiss()
    }

    interface OnDrawerItemClickListener {
        fun onItemClick(position: Int, text: String)
    }

    /**
     * Nothing is redrawn here; the highlight moves when show next calls notifyDataSetChanged. An
     * index outside the list highlights no row.
     */
    fun setIndex(index: Int): DrawerButton {
        popup.adapter.selectedPosition = index
        return this
    }

    fun getIndex() : Int {
        return popup.adapter.selectedPosition
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending dismiss once the view leaves the window.
        this.removeCallbacks(dismissRunnable)
    }

    /**
     * Declared inner so it can reach dismissRunnable and the button's removeCallbacks.
     */
    inner class DrawerPopup(private val context: Context) : BasePopup<DrawerPopup>() {
        override fun initAttributes() {
            setContentView(R.layout.drawer_button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val adapter = DrawerItemAdapter(ArrayList(), context)

        init {
            setContext(context)
        }

        override fun initViews(view: View, self: DrawerPopup) {
            view.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        }

        fun show(v: View, datas: ArrayList<String>, x: Int, y: Int) {
            adapter.datas = datas
            adapter.notifyDataSetChanged()
            showAtLocation(v, Gravity.BOTTOM or Gravity.START, x, y)
        }

        override fun onDismiss() {
            super.onDismiss()
            // Clears the timer whatever closed the popup, so no stale dismiss runs against a later
            // open.
            removeCallbacks(dismissRunnable)
        }

        inner class DrawerItemAdapter(var datas: ArrayList<String>, private val context: Context) : RecyclerView.Adapter<DrawerItemAdapter.DrawerItemViewHolder>() {

            var listener: DrawerButton.OnDrawerItemClickListener? = null
            /**
             * Starts at 0, so the first entry is highlighted until setIndex or a pick changes it.
             */
            var selectedPosition = 0

            override fun getItemCount(): Int {
                return datas.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerItemViewHolder {
                val root = LayoutInflater.from(context).inflate(R.layout.adapter_item_drawer_button_pop, parent, false)
                return DrawerItemViewHolder(root)
            }

            override fun onBindViewHolder(holder: DrawerItemViewHolder, position: Int) {
                holder.textView.text = datas[position]
                // The selected row is drawn in colorPrimary and every other row in white.
                holder.textView.setTextColor(if (position == selectedPosition) context.resources.getColor(R.color.colorPrimary) else context.resources.getColor(R.color.white))

                holder.root.setOnClickListener {
                    // The position is captured at bind; notifyDataSetChanged rebinds all rows so
                    // the highlight follows the pick. The timer is then restarted, keeping the
                    // popup open 3 seconds after the pick.
                    selectedPosition = position
                    notifyDataSetChanged()
                    listener?.onItemClick(position, datas[position])
                    scheduleDismiss()
                }
            }

            inner class DrawerItemViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
                val textView: TextView = itemView.findViewById(R.id.tv_name)
            }
        }
    }

    /**
     * Cancelling before posting keeps a single pending dismiss, due 3000 ms after the latest click
     * or pick.
     */
    private fun scheduleDismiss() {
        removeCallbacks(dismissRunnable)
        postDelayed(dismissRunnable, 3000)
    }
}
