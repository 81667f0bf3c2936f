/*
 * Holds the Application and declares no state or behaviour of its own.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MoviesViewModel(private val app: Application) :  AndroidViewModel(app) {
}
