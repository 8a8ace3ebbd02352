/*
 * Writes a TimeEntry through the entry DAO and signals the result through a ViewState. setup must
 * run first, because it sets context and creates that lateinit ViewState.
 */
package app.viewmodel

import android.app.Application
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.database.DataBaseHandler
import app.accounting.ViewState
import app.dao.TimeEntry

class TimeEntryViewModel(application: Application) : BaseViewModel(application) {
    lateinit var timeEntryRepository: ViewState

    // Stores the entry in the local database and reports it as saved
    fun saveTimeEntry(timeEntry: TimeEntry) {
        val repository = timeEntryRepository
        DataBaseHandler.getInstance(context).newEntryDao().insert(timeEntry)
        // This flag is set only after insert returns. If insert throws, the flag is left as it
        // was.
        repository.loadSuccessful.value = true
    }

    override fun setup() {
        context = PCLawGoApplication.getInstance().applicationContext
        timeEntryRepository = ViewState()
    }
}
