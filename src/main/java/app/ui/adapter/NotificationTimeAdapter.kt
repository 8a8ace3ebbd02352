/*
 * Lists the week days as checkbox rows, each with a tappable notification time, backed by
 * notificationTimes indexed by row position. Checking a box updates that entry's enabled flag and
 * reports whether all days are enabled. Tapping the time opens a picker through TimeClickListener;
 * its dial moves fill pickedHour and pickedMinute, and TimeSetListener writes the final formatted
 * time back. Each time view's tag carries its position so these helper classes find the right
 * entry.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.dao.NotificationTime
import app.util.AppUtils
import com.fenrelia.pclawgo.R
import java.util.Calendar

class NotificationTimeAdapter(
    private val context: Context,
    var notificationTimes: List<NotificationTime>,
    private var listener: OnDaysChangedListener
) : BaseAdapter() {

    init {
        // A list of fewer than seven entries, including an empty one, is replaced as a whole by
        // seven fresh entries numbered 1 to 7, each with "05:00 PM" and true; the given entries
        // are dropped.
        if (notificationTimes.size < 7) {
            notificationTimes = listOf(

                NotificationTime(1, "05:00 PM", true),
                NotificationTime(2, "05:00 PM", true),
                NotificationTime(3, "05:00 PM", true),
                NotificationTime(4, "05:00 PM", true),
                NotificationTime(5, "05:00 PM", true),
                NotificationTime(6, "05:00 PM", true),
                NotificationTime(7, "05:00 PM", true))
        }
    }

    override fun getCount(): Int {
        // The count comes from the weekDays array, so notificationTimes must have at least that
        // many entries.
        return context.resources.getStringArray(R.array.weekDays).size
    }

    override fun getItem(position: Int): Any {
        return context.resources.getStringArray(R.array.weekDays)[position]
    }

    override fun getItemId(position: Int): Long {
        return context.resources.getStringArray(R.array.weekDays)[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.notification_days, parent, false)

        view.findViewById<AppCompatCheckBox>(R.id.weekSelect).apply {
            isChecked = this@NotificationTimeAdapter.notificationTimes[position].enabled
            text = this@NotificationTimeAdapter.context.resources.getStringArray(R.array.weekDays)[position]
            tag = position
            setOnClickListener {
                this@NotificationTimeAdapter.notificationTimes[it.tag as Int].apply {
                    enabled = (it as AppCompatCheckBox).isChecked
                }
                // stays true only when no day is unchecked
                var isAllEnabled = true
                // The sequence is counted before repeat runs, so the filter sees isAllEnabled
                // still true and counts every unchecked day; with days 3 and 5 unchecked the count
                // is 2 and the flag turns false.
                repeat(notificationTimes.asSequence().filter { !it.enabled && isAllEnabled }.count()) {
                    isAllEnabled = false
                }
                listener.onAllDaysChanged(isAllEnabled)
            }
        }
        val timeView = view.findViewById<TextView>(R.id.notificationTime).apply {
            // Rows are recycled, so the tag is reset on each bind to point the listeners at this
            // position.
            tag = position
            text = notificationTimes[position].time
        }
        val calendar = AppUtils.parseTimeToCalendar(notificationTimes[position].time)

        // A fresh Calendar, not the parsed one, receives the hour and minute when a time is set.
        val timeSetListener = TimeSetListener(this, Calendar.getInstance(), timeView)

        // selected is true from the moment the picker opens until a time is set. pickedHour and
        // pickedMinute then hold the hour and minute picked so far.
        if (notificationTimes[timeView.tag as Int].selected) {
            DayTimePickerDialog(
                this,
                timeView,
                context,
                timeSetListener,
                calendar,
                context,
                R.style.TimePickerTheme,
                timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false
            ).apply {
                // A pickedHour of -1, as TimeSetListener leaves it, skips restoring an unfinished
                // choice.
                if (notificationTimes[timeView.tag as Int].pickedHour > 0)
                    updateTime(
                        notificationTimes[timeView.tag as Int].pickedHour,
                        notificationTimes[timeView.tag as Int].pickedMinute
                    )
            }
        }
        timeView.setOnClickListener(TimeClickListener(this, timeView, context, timeSetListener, calendar))

        return view
    }
    interface OnDaysChangedListener{
        fun onAllDaysChanged(isAllDays : Boolean)
    }
}
