/*
 * Shows one checkbox row per label in the date format display array, each checked from the
 * matching dateFormats entry's flag. A click first copies the checkbox state into the clicked
 * entry, then sets every entry's flag to whether it is the clicked row, redraws the list and
 * reports true to the listener. The time field of the shared row layout is hidden.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.dao.FlaggedNote
import com.fenrelia.pclawgo.R

class DateFormatAdapter(
    private val context: Context,
    var dateFormats: List<FlaggedNote>,
    private var listener: OnFormatSelectedListener
) : BaseAdapter() {

    override fun getCount(): Int {
        // The row count comes from the string array, not from dateFormats, so dateFormats needs at
        // least that many entries or getView fails on an out-of-range index.
        return context.resources.getStringArray(R.array.date_format_list_display).size
    }

    override fun getItem(position: Int): Any {
        return context.resources.getStringArray(R.array.date_format_list_display)[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are label hash codes, so two identical labels share an id.
        return context.resources.getStringArray(R.array.date_format_list_display)[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.notification_days, parent, false)

        view.findViewById<AppCompatCheckBox>(R.id.weekSelect).apply {
            isChecked = this@DateFormatAdapter.dateFormats[position].flag
            text = this@DateFormatAdapter.context.resources.getStringArray(R.array.date_format_list_display)[position]
            tag = position
            setOnClickListener {
                this@DateFormatAdapter.dateFormats[it.tag as Int].apply {
                    flag = (it as AppCompatCheckBox).isChecked
                }
                // Whatever the checkbox shows, this loop leaves only the clicked row flagged:
                // clicking the third row sets index 2 true and all others false.
                for (index in dateFormats.indices) {
                    dateFormats[index].apply {
                        flag = index == position
                    }
                }
                notifyDataSetChanged()
                listener.onFormatSelected(true)

            }
        }
        val timeView = view.findViewById<TextView>(R.id.notificationTime)
        timeView.visibility = View.GONE

        return view
    }

    interface OnFormatSelectedListener {
        fun onFormatSelected(isSelected: Boolean)
    }
}
