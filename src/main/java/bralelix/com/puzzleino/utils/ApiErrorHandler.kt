/*
 * Turns the two failure kinds of an API call into user feedback: a server error message is matched
 * by substring, and a thrown exception is matched by type. Messages mentioning unauthenticated
 * open LoginActivity, a credential mismatch shows a localized toast, and anything else is toasted
 * after the caller's prefix. Host-lookup and timeout exceptions open CheckInternetDialog with
 * different messages, and other throwables go to a Snackbar on rootView.
 */
package bralelix.com.puzzleino.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import bralelix.com.puzzleino.R
import bralelix.com.puzzleino.general.CheckInternetDialog
import bralelix.com.puzzleino.ui.activity.LoginActivity
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ApiErrorHandler {

    fun handleApiError(
        context: Context,
        rootView: View,
        errorMessage: String?,
        messageApiError: String,
    ) {
        // Lowercasing makes the checks case-insensitive, and the fallback toast shows the
        // lowercased text. A null message becomes empty, matches nothing, and toasts just the
        // prefix and a space.
        val errorMessage = errorMessage.orEmpty().lowercase()
        when {
            errorMessage.contains("unauthenticated") -> {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }

            errorMessage.contains("these credentials do not match our records") -> {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.error_invalid_user),
                    Toast.LENGTH_LONG
                ).show()
            }

            else -> {
                Toast.makeText(
                    context,
                    "$messageApiError $errorMessage",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun handleFailure(
        context: Context,
        rootView: View,
        throwable: Throwable,
        messageFailure: String,
    ) {
        // The two network branches cast context to Activity, so callers must pass an Activity
        // here.
        when (throwable) {
            is UnknownHostException -> CheckInternetDialog.show(
                context as Activity,
                context.resources.getString(R.string.check_the_internet_status_message)
            )

            is SocketTimeoutException -> {
                CheckInternetDialog.show(
                    context as Activity,
                    context.resources.getString(R.string.check_the_connection_server_message)
                )
            }

            else -> {
                Snackbar.make(rootView, "$messageFailure : ${throwable.localizedMessage}", Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }
}
