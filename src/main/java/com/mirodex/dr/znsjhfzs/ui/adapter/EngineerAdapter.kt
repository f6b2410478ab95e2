/*
 * Backs the engineer list. setList replaces the whole backing copy and redraws every row.
 * onBindViewHolder fills a row's three texts from its EngineerInfo. A tap calls the listener set
 * by setOnItemClickListener, and nothing happens if none was set.
 */
package com.mirodex.dr.znsjhfzs.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.bean.EngineerInfo

/**
 * Engineer list rows: name, title and intro. A tap reports the row position and its item.
 */
class EngineerAdapter : RecyclerView.Adapter<EngineerAdapter.ViewHolder>() {

    /**
     * The adapter's own list. setList clears and refills it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private val list: ArrayList<EngineerInfo> = arrayListOf()
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * notifyDataSetChanged redraws all rows, since the new list may differ in any way from the old
     * one.
     */
    fun setList(list: List<EngineerInfo>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_engineer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.title.text = item.title
        holder.intro.text = item.intro
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so the reported position reflects any
            // moves since binding. The item, by contrast, is the object captured at bind time.
            onItemClickListener?.onItemClick(holder.bindingAdapterPosition, item)
        }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val title: TextView = view.findViewById(R.id.tv_title)
        val intro: TextView = view.findViewById(R.id.tv_intro)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: EngineerInfo)
    }
}
