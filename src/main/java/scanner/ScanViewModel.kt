/*
 * Holds the Scan tab's text as read-only LiveData that starts with no value.
 */
package scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the Scan tab. */
class ScanViewModel : ViewModel() {
    val text: LiveData<String> = MutableLiveData()
}
