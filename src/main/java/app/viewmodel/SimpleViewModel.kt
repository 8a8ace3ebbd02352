/*
 * Declares nothing beyond what BaseViewModel provides.
 */
package app.viewmodel

import android.app.Application

class SimpleViewModel(application: Application) : BaseViewModel(application) {

}
