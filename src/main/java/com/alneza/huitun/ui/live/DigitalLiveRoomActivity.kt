/*
 * Shows a full-screen live room that gets one main resource and a list of work videos as JSON
 * intent extras. It asks for media and storage permissions and then has the view model load
 * resources for the main resource. The image or video lists the view model publishes become a
 * background carousel in bannerContainer. A chroma-key video view plays the work videos one after
 * another and loops. Pause and resume pass through to both players, and the back key asks for
 * confirmation before the activity closes.
 */
package com.alneza.huitun.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.FileUtils
import com.alneza.huitun.R
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveRoomViewModel
import com.alneza.huitun.widget.chromakeyvideo.ChromaKeyVideoView
import com.alneza.huitun.widget.hbannerview.hbanner.HBanner
import com.alneza.huitun.widget.hbannerview.hbanner.ImageSubView
import com.alneza.huitun.widget.hbannerview.hbanner.SubView
import com.alneza.huitun.widget.hbannerview.hbanner.VideoSubView
import com.alneza.huitun.widget.hbannerview.hbanner.VideoViewType
import com.zt.commonlib.base.BaseActivity

import dj.ActivityDigitalLiveRoomBinding

import com.zt.commonlib.ext.ConfirmDialog
import toast.ToastUtil as ToastHelper

import interceptor.PermissionInterceptor

import kotlinx.coroutines.launch

import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions as PermissionRequester

/**
 * 数字D直播间（仅只显示数字D展示直播间）
 */
class DigitalLiveRoomActivity : BaseActivity<DigitalLiveRoomViewModel, ActivityDigitalLiveRoomBinding>() {
    /**
     * Each call to setImageBanner or setVideoBanner creates a new banner here, so the last list
     * delivered decides the background. The lifecycle methods check isInitialized because no list
     * may have arrived yet.
     */
    private lateinit var bannerBackground: HBanner

    /**
     * Position in liveResourceVideoList of the work video now playing. It returns to 0 after the
     * last entry.
     */
    private var currentIndex = 0

    /**
     * Parsed on first access from the extra that start writes under the same key. If parsing
     * fails, the error is printed and an empty bean is used instead of crashing.
     */
    private val liveResourceBean: LiveResourceBean by lazy {
        try {
            JSON.parseObject<LiveResourceBean>(intent.getStringExtra("LiveResourceBean"), object : TypeReference<LiveResourceBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            LiveResourceBean()
        }
    }

    /**
     * If parsing fails, this falls back to an empty list. bindWorkVideo then starts nothing,
     * because getOrNull returns null for index 0.
     */
    private val liveResourceVideoList by lazy {
        try {
            JSON.parseObject<List<LiveResourceBean>>(intent.getStringExtra("LiveResourceVideoList"), object : TypeReference<List<LiveResourceBean>>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    companion object Launcher {
        /**
         * Both objects are turned into JSON strings under the keys that the lazy fields above read
         * back.
         */
        fun start(context: Context, liveResourceBean: LiveResourceBean, liveResourceVideoList: List<LiveResourceBean>) {
            val intent = Intent(context, DigitalLiveRoomActivity::class.java)
            intent.putExtra("LiveResourceBean", JSON.toJSONString(liveResourceBean))
            intent.putExtra("LiveResourceVideoList", JSON.toJSONString(liveResourceVideoList))
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_digital_live_room
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 提前解析传入的视频列表
        liveResourceVideoList.isEmpty()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        val permissions = arrayOf(
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        // Resources are loaded only when onGranted reports that every requested permission was
        // granted. A partial grant or a denial shows the no-permission toast and loads nothing.
        PermissionRequester.with(this).permission(permissions).interceptor(PermissionInterceptor()).request(object :
            PermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                // 权限全部授予后加载直播间资源
                if (all) {
                    viewModel.loadResources(liveResourceBean)
                } else {
                    ToastHelper.show(resources.getString(R.string.text_toast_no_permission))
                }
            }

            override fun onDenied(permissions: List<String>, never: Boolean) {
                ToastHelper.show(resources.getString(R.string.text_toast_no_permission))
            }
        })
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // These observers follow the activity lifecycle. Each image or video emission builds a new
        // background carousel, and each work-video emission rebinds the chroma-key player.
        viewModel.imageResources.observe(this) {
            setImageBanner(it)
        }

        viewModel.videoResources.observe(this) {
            setVideoBanner(it)
        }

        viewModel.workVideoResources.observe(this) {
            bindWorkVideo(it)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // 设置为常亮状态
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        super.onCreate(savedInstanceState)
    }

    public override fun onPause() {
        // Both players are paused before the superclass handles onPause.
        mBinding.chromaKeyVideoView.onPause()
        if (::bannerBackground.isInitialized) {
            bannerBackground.pause(0)
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // Resumes the players after the superclass handles onResume, the reverse of the order in
        // onPause.
        mBinding.chromaKeyVideoView.onResume()
        if (::bannerBackground.isInitialized) {
            bannerBackground.play(true)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 弹出提示对话框，确认后退出
        lifecycleScope.launch {
            val it = ConfirmDialog.show(
                mContext,
                resources.getString(R.string.text_dialog_hint_title),
                resources.getString(R.string.text_exit_live_room),
                resources.getString(R.string.text_btn_cancel),
                resources.getString(R.string.text_btn_exit)
            )

            // show suspends until the user chooses. Only a true result, the exit choice, finishes
            // the activity.
            if (it) {
                finish()
            }
        }
    }

    /**
     * 设置图片层背景
     */
    private fun setImageBanner(imageList: List<ResourceRoomBean>) {
        // Creates a new banner on the same container and replaces the reference that the lifecycle
        // methods use.
        bannerBackground = HBanner.create(mBinding.bannerContainer)
        val imagePathList = arrayListOf<SubView>()
        imageList.forEach {
            // Entries with a null or empty locationPath are skipped. For example, three beans with
            // one blank path give two center-cropped slides, each with duration 6000.
            if (!it.locationPath.isNullOrEmpty()) {
                imagePathList += ImageSubView.Builder(baseContext)
                    .file(FileUtils.getFileByPath(it.locationPath))
                    .gravity(ImageView.ScaleType.CENTER_CROP)
                    .duration(6000)
                    .build()
            }
        }

        bannerBackground.sources(imagePathList)
        bannerBackground.play(true)
    }

    /**
     * 设置视频层背景
     */
    private fun setVideoBanner(videoList: List<ResourceRoomBean>) {
        bannerBackground = HBanner.create(mBinding.bannerContainer)
        val videoPathList = arrayListOf<SubView>()
        videoList.forEach {
            // Same filtering as the image banner, but these slides are muted videos with a play
            // offset of 600.
            if (!it.locationPath.isNullOrEmpty()) {
                videoPathList += VideoSubView.Builder(baseContext)
                    .file(FileUtils.getFileByPath(it.locationPath))
                    .gravity(VideoViewType.CENTER)
                    .playOffset(600)
                    .isSub(false)
                    .isMute(true)
                    .build()
            }
        }

        bannerBackground.sources(videoPathList)
        bannerBackground.play(true)
    }

    /**
     * 循环播放作品视频
     */
    private fun bindWorkVideo(videoList: List<ResourceRoomBean>) {
        // Advances through liveResourceVideoList, not the videoList argument. For example, with
        // three videos, the end of index 2 gives 3, which is at least the size, so playback
        // returns to index 0 and the list loops.
        mBinding.chromaKeyVideoView.setOnVideoEndedListener(object : ChromaKeyVideoView.OnVideoEndedListener {
            override fun onVideoEnded() {
                currentIndex += 1
                if (currentIndex >= liveResourceVideoList.size) {
                    currentIndex = 0
                }
                mBinding.chromaKeyVideoView.setVideoByUrl(liveResourceVideoList[currentIndex].workVideoUrl)
            }
        })
        // Starts playback at the current index. getOrNull makes an empty list start nothing
        // instead of throwing.
        liveResourceVideoList.getOrNull(currentIndex)?.let { mBinding.chromaKeyVideoView.setVideoByUrl(it.workVideoUrl) }

        videoList.forEach {
            it.type
        }
    }

}
