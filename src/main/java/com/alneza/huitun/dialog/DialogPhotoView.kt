/*
 * 查看大图：把传入的 Bitmap 显示在 ImageView 中，点击图片即关闭弹窗；这里不会回收该位图。
 */
package com.alneza.huitun.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.alneza.huitun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 查看大图，点击关闭
 */
class DialogPhotoView(activity: Activity, private val bitmap: Bitmap) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_photo_view

    override fun onCreate() {
        super.onCreate()
        val image = findViewById<ImageView>(R.id.iv_photo)
        image.setImageBitmap(bitmap)
        image.setOnClickListener { dismiss() }
    }
}
