/*
 * Backs a list of checkbox rows, one per ShortcutEntry, where each click edits that entry's
 * enabled flag in place. After each click, the listener is told whether every entry is now
 * enabled.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.dao.ShortcutEntry
import com.fenrelia.pclawgo.R

class ShortcutAdapter(val context: Context,
                      var shortcuts: List<ShortcutEntry>,
                      var listener: OnChangeListener): BaseAdapter(){

    /**
     * Returns the label string rather than the entry itself.
     */
    override fun getItem(position: Int): Any {
        val shortcut = shortcuts[position]
        return shortcut.label
    }

    override fun getCount(): Int {
       return shortcuts.count()
    }

    override fun getItemId(position: Int): Long {
        return shortcuts[position].hashCode().toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var inflatedView = view
        // A passed-in view is reused as is; inflation happens only when none is given.
        if(inflatedView == null){
            inflatedView = LayoutInflater.from(context).inflate(R.layout.shortcut_item_view, parent, false)
        }

        // Check box
        val checkbox = inflatedView!!.findViewById<AppCompatCheckBox>(R.id.shortcut_view)
        checkbox.isChecked = shortcuts[position].enabled
        checkbox.text = shortcuts[position].label
        // The row position is stored so the click handler can find which entry to update.
        checkbox.tag = position
        checkbox.setOnClickListener { clicked ->
            var shortcut = shortcuts[clicked?.tag as Int]
            shortcut.enabled = (clicked as AppCompatCheckBox).isChecked
            var allChecked = true
            // The count of disabled entries is zero only when all are enabled. For example, three
            // entries with one unchecked give 1 and report false, while an empty list reports
            // true.
            listener.onCheckedChanged(shortcuts.asSequence().
                    filter { !it.enabled && allChecked }.count() == 0)

        }

        // Label
        val label = inflatedView.findViewById<TextView>(R.id.shortcut_view)
        label.tag = position
        label.text = shortcuts[position].label


        return inflatedView
    }

    interface OnChangeListener{
        fun onCheckedChanged(isChecked: Boolean)
    }

}
