/*
 * 下载作品：Glide 把 workImage 解码成 Bitmap 后，写成 PNG 存到应用自己的图片目录，再对一条记录了宽、高和文件大小的 ImageBusinessInfo 调用
 * save()。成功后弹出文件路径、关闭弹窗并调用 onSaved；加载失败时只弹提示，弹窗保持打开。
 */
package com.alneza.huitun.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.TextView
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.ImageBusinessInfo
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.core.BottomPopupView
import storage.CacheDirUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 下载作品：保存原图到本机图片目录，并记录图片尺寸和大小（ImageBusinessInfo），完成后回调刷新
 */
class DialogDownloadChose(
    private val activity: Activity,
    private val bean: ArtisticDetailBean,
    private val userId: Long,
    private val onSaved: () -> Unit
) : BottomPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_download_chose

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_download_original).setOnClickListener { download() }
    }

    private fun download() {
        Glide.with(activity).asBitmap().load(bean.workImage).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 共享存储不可用时 getExternalFilesDir 返回 null，这时改用内部 filesDir。
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
                // 文件名由用户 id 和作品 id 组成，再次下载同一作品会覆盖原文件；例如用户 7、作品 42 得到 draw_7_42.png。
                val file = File(dir, "draw_${userId}_${bean.drawWorkId}.png")
                // PNG 是无损格式，会忽略质量参数 100；即使 compress 抛出异常，use 也会关闭输出流。
                FileOutputStream(file).use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
                ImageBusinessInfo().apply {
                    drawWorkId = bean.drawWorkId
                    itemWidth = resource.width
                    itemHeight = resource.height
                    // 在输出流关闭之后才读取文件长度，因此得到的是完整文件的大小。
                    imageSize = CacheDirUtils.formatFileSize(file.length())
                }.save()
                ToastUtils.showShort(activity.getString(R.string.text_art_download_saved, file.absolutePath))
                dismiss()
                onSaved()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ToastUtils.showShort(activity.getString(R.string.text_toast_create_fail))
            }

            // 位图只在 onResourceReady 里用到，这里没有需要清理的东西。
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
