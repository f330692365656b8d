package com.zt.commonlib.ext

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The answer to a permission request: the granted ones (all = every one asked), or the denied ones. */
interface PermissionCallback {
    fun onGranted(permissions: List<String>, allGranted: Boolean)
    fun onDenied(permissions: List<String>, doNotAskAgain: Boolean)
}

/** What is shown before asking; the default shows nothing and asks at once. */
open class PermissionRationale

/**
 * Asks for runtime permissions from a page: PermissionHelper.with(fragment).permissions(groups)
 * .rationale(r).request(callback). Already granted ones answer at once; the rest go through the
 * system dialog (a headless child page receives the result).
 */
class PermissionHelper private constructor(private val fragment: Fragment) {

    private val asked = ArrayList<String>()

    fun permissions(groups: Array<Array<String>>): PermissionHelper = apply { groups.forEach { asked.addAll(it) } }

    fun rationale(rationale: PermissionRationale): PermissionHelper = this

    fun request(callback: PermissionCallback) {
        val ctx = fragment.requireContext()
        val missing = asked.filter { ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.onGranted(asked.toList(), true)
            return
        }
        val host = RequestFragment().also { it.callback = callback; it.asked = asked.toList() }
        fragment.childFragmentManager.beginTransaction().add(host, "permission").commitNow()
        host.requestPermissions(missing.toTypedArray(), 1)
    }

    /** Receives the system dialog's answer and removes itself. */
    class RequestFragment : Fragment() {
        var callback: PermissionCallback? = null
        var asked: List<String> = emptyList()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val ctx = requireContext()
            val granted = asked.filter { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }
            val denied = asked - granted.toSet()
            callback?.let {
                if (granted.isNotEmpty()) it.onGranted(granted, denied.isEmpty())
                if (denied.isNotEmpty()) it.onDenied(denied, denied.none { p -> shouldShowRequestPermissionRationale(p) })
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = PermissionHelper(fragment)
    }
}
