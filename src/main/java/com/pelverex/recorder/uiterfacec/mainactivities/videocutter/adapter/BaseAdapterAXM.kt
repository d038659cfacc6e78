/*
 * RecyclerView adapter that inflates one layout for every row and puts each list element into that
 * layout's data-binding variable. For rows bound with ItemVideoCutterRecordingBinding, it also
 * wires the preview and delete views to an ItemClickListenerAXM, passing the row's position.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter.adapter

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.BR
import com.pelverex.recorder.databinding.ItemVideoCutterRecordingBinding
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.inflate

class BaseAdapterAXM : RecyclerView.Adapter<BaseAdapterAXM.MyViewHolder> {
    private lateinit var  items:  ArrayList<*>
    private var   layoutId:Int =   0
    private   lateinit var itemClickListener: ItemClickListenerAXM
    constructor()

    constructor(items: ArrayList<*>, layoutId: Int,itemClickListener: ItemClickListenerAXM) {
        this.items = items
        this.layoutId = layoutId
        this.itemClickListener = itemClickListener
    }

    /**
     * No listener is set here, so this constructor only suits layouts whose binding is not
     * ItemVideoCutterRecordingBinding.
     */
    constructor(items: ArrayList<*>, layoutId: Int) {
        this.items = items
        this.layoutId = layoutId
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent.inflate(layoutId))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model=items[position]
        // A null element throws here, so every element must be non-null.
        holder.setBinding(model!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(private var binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {



        fun setBinding(item: Any) {
            // The layout's data variable of the generated data-binding class
            binding.setVariable(BR.data, item)
            // The new value is applied at once, so the row shows its data before RecyclerView lays
            // it out.
            binding.executePendingBindings()
            when(val current = binding){
                is ItemVideoCutterRecordingBinding ->{
                    current.preview.setOnClickListener{
                        // layoutPosition is read when the tap happens, so the index stays correct
                        // after rows move.
                        itemClickListener.onItemClick(layoutPosition)
                    }
                    current.delete.setOnClickListener{
                        itemClickListener.onItemDeleteClick(layoutPosition)
                    }

                }

            }


        }

    }

    /**
     * An out-of-range itemPosition throws before the refresh; otherwise every row is rebound.
     */
    fun checkedItem(itemPosition: Int) {
        items[itemPosition]
        notifyDataSetChanged()
    }


}
