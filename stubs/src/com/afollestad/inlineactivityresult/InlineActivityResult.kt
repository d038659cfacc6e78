// Small working replacement for the inline-activity-result library, which the registry does not serve:
// starts an activity for a result and hands the result to a callback instead of onActivityResult.
package com.afollestad.inlineactivityresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.startActivityForResult(
    intent: Intent,
    requestCode: Int,
    onResult: (success: Boolean, data: Intent) -> Unit
) {
    val fragment = InlineResultFragment()
    fragment.request = intent
    fragment.requestCode = requestCode
    fragment.onResult = onResult
    supportFragmentManager.beginTransaction().add(fragment, "inline_result_$requestCode").commitNow()
}

/** A headless fragment that owns one request; it removes itself once the result is in. */
class InlineResultFragment : Fragment() {
    internal var request: Intent? = null
    internal var requestCode = 0
    internal var onResult: ((Boolean, Intent) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        request?.let { startActivityForResult(it, requestCode) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != this.requestCode) return
        onResult?.invoke(resultCode == Activity.RESULT_OK, data ?: Intent())
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
