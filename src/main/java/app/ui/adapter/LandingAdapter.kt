/*
 * Shows landing entries in a RecyclerView as rows with a label and an icon, setting each row's
 * opacity from ConnectionVersionCheck. Each row view gets a LandingClickListener when it is
 * created. Binding stores the entry's id in the view tag, and the listener reads that tag at click
 * time. As a result, a recycled row always acts on the entry last bound to it.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.util.ConnectionVersionCheck
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.LandingScreenItem

class LandingAdapter(var items: List<LandingScreenItem>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
       return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only LandingViewHolder is created below, so this cast holds for every bound holder.
        holder as LandingViewHolder

        var model = items[position]

        holder.label.text=model.label
        holder.icon.setImageResource(model.drawableImage)

        // The click listener casts this tag to Int, so the id must be an Int.
        holder.itemView.tag = model.id
        // Items for which isVersionSupported returns true are drawn at half opacity, the others
        // at full opacity. The click listener ignores those same items.
        if(ConnectionVersionCheck.isVersionSupported(model.id,context)){
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }
        return
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        var view = LayoutInflater.from(parent.context).inflate(R.layout.landing_row_item,parent,false)
        // Each created view gets its own listener, which reaches back to this adapter for its
        // context.
        val listener = LandingClickListener(this@LandingAdapter)
        view.setOnClickListener(listener)
        return LandingViewHolder(view)
    }

    inner class LandingViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var label: TextView = view.findViewById(R.id.landing_item_label)
        var icon: ImageView = view.findViewById(R.id.landing_item_image)
    }
}
