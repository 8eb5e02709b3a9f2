/*
 * Hosts a vertical RecyclerView for timeline entries and a frame that shows a placeholder view
 * when there is nothing to display. The constructor builds the list and the adapter, but the
 * adapter is only attached when `generateAdapter` is called. `submitList` then shows either the
 * placeholder or the entries, depending on the list and a stored preference.
 */
package com.ixrafen.farzanlibrary.timeline

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.model.TimeLine
import com.ixrafen.farzanlibrary.timeline.adapter.TimeLineAdapter

class TimeLineView : LinearLayout {

    var timeLineAdapter: TimeLineAdapter? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        inflate(context, R.layout.timeline, this)
        initRecyclerView()
        // Created after `initRecyclerView` but not attached, so `generateAdapter` must run before
        // submitted items become visible.
        timeLineAdapter = TimeLineAdapter(context)
    }


    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcv_timeline).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@TimeLineView.context, LinearLayoutManager.VERTICAL, false)
            // Keeps up to 50 off-screen rows bound, so scrolling back does not rebind them.
            setItemViewCacheSize(50)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

    }

    fun generateAdapter() {

        findViewById<RecyclerView>(R.id.rcv_timeline).adapter = timeLineAdapter
    }

    fun submitList(list: List<TimeLine>, view: View) {
        // Mode 0 is `Context.MODE_PRIVATE`. If the flag is missing, it counts as not hidden.
        val isTimeLineHidden =
            context.getSharedPreferences("main", 0).getBoolean("hideTimeline", false)
        // The placeholder is added only for an empty list while the timeline is not hidden. An
        // empty list with the flag set goes to the else branch and is submitted as is.
        if (list.isEmpty() && !isTimeLineHidden) {
            timeLineAdapter?.submitList(list)
            try {
                Log.e("View", "add view called")
                // `addView` throws if `view` already has a parent, for example when the same view
                // is passed on a second empty call. The exception is caught and printed.
                findViewById<FrameLayout>(R.id.frl_timeline_empty).addView(view)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                // Clears any placeholder before entries are shown, so it never sits alongside the
                // list.
                findViewById<FrameLayout>(R.id.frl_timeline_empty).removeAllViews()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (timeLineAdapter != null) timeLineAdapter!!.submitList(list)
        }
    }

}
