/*
 * Hosts a vertical RecyclerView of advisers. generateAdapter must be called first: it keeps the
 * given list and attaches an AdviserAdapter with the click listeners. addItem then appends to that
 * same list and refreshes the adapter.
 */
package com.ixrafen.farzanlibrary.adviser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.adviser.adapter.AdviserAdapter
import com.ixrafen.farzanlibrary.data.model.Adviser

import java.util.ArrayList

class AdviserView : LinearLayout {
    var adviserList: ArrayList<Adviser>? = null
    var adviserAdapter: AdviserAdapter? = null

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.adviser, this)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // A fixed size lets RecyclerView skip measuring itself again when items change, and the
        // cache keeps up to 20 off-screen rows without rebinding.
        findViewById<RecyclerView>(R.id.rcv_adviser)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rcv_adviser)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_adviser)!!.setItemViewCacheSize(20)
    }

    fun generateAdapter(
        adviserList: ArrayList<Adviser>,
        onItemClickListener: AdviserInterface.OnItemClickListener?,
        onMoreClickListener: AdviserInterface.OnMoreClickListener?,
        view: View
    ) {
        this.adviserList = adviserList
        // An empty list gets its adapter too, so addItem can fill it later.
        adviserAdapter = AdviserAdapter(context, adviserList, onItemClickListener, onMoreClickListener)
        findViewById<RecyclerView>(R.id.rcv_adviser)!!.adapter = adviserAdapter

    }

    // The item goes into the list object passed to generateAdapter, so the caller's list changes
    // too; notifyDataSetChanged rebinds every row, not only the new one.
    fun addItem(adviser: Adviser) {
        if (adviserList == null) {
            throw NullPointerException("AdviserList most not be null, at first generate adapter with generateAdapter() method")
        } else {
            adviserList!!.add(adviser)
            adviserAdapter!!.notifyDataSetChanged()
        }
    }
}
