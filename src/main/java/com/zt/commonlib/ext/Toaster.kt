/*
 * Gives ToastUtil a local alias and adds toast() extensions that ignore their receiver and call
 * ToastUtil.show.
 */
package com.zt.commonlib.ext

import android.content.Context
import androidx.fragment.app.Fragment
import toast.ToastUtil

typealias Toaster = ToastUtil

fun Context.toast(text: CharSequence?) = ToastUtil.show(text)

fun Fragment.toast(text: CharSequence?) = ToastUtil.show(text)
