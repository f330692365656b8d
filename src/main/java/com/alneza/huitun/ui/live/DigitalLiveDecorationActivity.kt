/*
 * Edits a live room's decoration: a layer view shows a background and sticker layers, and a bottom
 * panel with a two-page pager offers background and sticker choices. The live resource arrives as
 * a JSON intent extra and is parsed lazily; initData builds both fragments from it, and initView
 * attaches them to the pager. View-model streams feed background images, sticker selections and
 * hint text into the views. Each sticker selection, layer change and submit writes the current
 * layers to a LitePal LiveRoomConfig row keyed by soundLiveItemId and the stored userId. The
 * panel's current height decides whether a tab tap opens it, switches pages or closes it.
 */
package com.alneza.huitun.ui.live

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.alneza.huitun.R
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveDecorationViewModel
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.ext.KvStore
import dj.ActivityDigitalLiveDecorationBinding
import live.decoration.LiveDecorationBackgroundFragment
import live.decoration.LiveDecorationStickerFragment
import anim.ViewAnimator
import layer.LayerItem
import org.litepal.LitePal
import org.litepal.extension.find
import org.litepal.extension.findFirst
import widget.FragmentPagerAdapter

class DigitalLiveDecorationActivity : BaseActivity<DigitalLiveDecorationViewModel, ActivityDigitalLiveDecorationBinding>() {

    companion object Starter {// 面板展开高度
        /**
         * Panel height is the app screen width divided by 2.32, truncated; for example, 1080 px
         * gives 465 px. It is computed once, when the companion is initialized.
         */
        private val panelHeight = (ScreenUtils.getAppScreenWidth() / 2.32f).toInt()

        fun start( // 启动方法：传递数字直播资源对象（序列化）
            context: Context,
            live: LiveResourceBean
        ) {
            context.startActivity(
                Intent(
                    context, DigitalLiveDecorationActivity::class.java
                ).apply {
                    // Sent as a JSON string; parseLiveResource turns it back into a bean.
                    putExtra("LiveResourceBean", JSON.toJSONString(live))
                })
        }

        private fun onSubmitClick( // 提交按钮点击：保存图层并关闭页面
            activity: DigitalLiveDecorationActivity,
            view: View
        ) {
            // Saving before finish keeps the stored layers equal to what the layer view shows at
            // submit time.
            activity.saveLayers(activity.mBinding.layerView.layerData)
            activity.finish()
        }
        /**
         * A non-null resource yields a FIT_CENTER ImageView of its thumbnail file. When res is
         * null, the chain yields null and the elvis branch installs a blank 1x1 bitmap instead.
         */
        private fun onBackgroundResource( // ViewModel回调：背景资源
            activity: DigitalLiveDecorationActivity,
            res: ResourceRoomBean?
        ) = res?.let {
            val bitmap = ImageUtils.getBitmap(it.thumbnailPath)
            ImageView(activity).apply {
                setImageBitmap(bitmap)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }?.let(activity.mBinding.layerView::setBackground)
            ?: activity.mBinding.layerView.setBackground(
                ImageView(activity).apply {
                    setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
                }
            )

        private fun onBackgroundVideos( // ViewModel回调：背景视频
            activity: DigitalLiveDecorationActivity,
            list: List<ResourceRoomBean>?
        ) {
            // Only the first video's thumbnail is used. A null or empty list falls back to the
            // 1x1 bitmap.
            if (!list.isNullOrEmpty()) {
                val bitmap = ImageUtils.getBitmap(list.first().thumbnailPath)
                activity.mBinding.layerView.setBackground(
                    ImageView(activity).apply {
                        setImageBitmap(bitmap)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                )
            } else {
                activity.mBinding.layerView.setBackground(
                    ImageView(activity).apply {
                        setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
                    }
                )
            }
        }

        private fun onStickersSelected( // ViewModel回调：选中贴纸
            activity: DigitalLiveDecorationActivity,
            list: List<ResourceRoomBean>
        ) {
            LogUtils.d("selectStickerResource triggered, resources: ${list.map { "id=${it.id}, type=${it.type}" }}")
            // The stored config for this item and user supplies the saved layer list; if there is
            // no row or no JSON, an empty list is used.
            val config =
                LitePal.where("soundLiveItemId = ? and userId = ?", activity.liveResource.soundLiveItemId.toString(), KvStore.defaultStore().decodeLong("userId").toString())
                    .findFirst<LiveRoomConfig>()
            val layers = config?.layerDataJson?.let { JSON.parseArray(it, LayerItem::class.java) } ?: emptyList()
            // Both the new sticker resources and the stored layers go to the layer view, which
            // produces the combined layerData saved next.
            activity.mBinding.layerView.setLayers(list, layers)
            activity.saveLayers(activity.mBinding.layerView.layerData) // 回调保存
        }

        private fun onLayersChanged( // 图层变化回调
            activity: DigitalLiveDecorationActivity,
            layers: List<LayerItem>
        ) = activity.saveLayers(layers)

        private fun updateHintText( // 更新提示文本
            activity: DigitalLiveDecorationActivity,
            tab: Int?
        ) {
            // Tab 1 clears the hint and tabs 2 and 3 show drag hints; null or any other value
            // leaves the text unchanged.
            when (tab) {
                1 -> activity.mBinding.tvDragHint.text = ""
                2 -> activity.mBinding.tvDragHint.text = activity.resources.getString(R.string.text_drag_video_sequence)
                3 -> activity.mBinding.tvDragHint.text = activity.resources.getString(R.string.text_drag_image_sequence)
            }
        }

        private fun parseLiveResource( // 解析传入的直播资源
            activity: DigitalLiveDecorationActivity
        ): LiveResourceBean = try {
            JSON.parseObject(
                activity.intent.getStringExtra("LiveResourceBean"), LiveResourceBeanType()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LiveResourceBean()
        }

        private fun onStickerTabClick( // 贴纸标签栏点击
            activity: DigitalLiveDecorationActivity,
            view: View
        ) = activity.selectTab(1)
        /**
         * Background is page 0 and sticker page 1, matching the order initData adds the fragments.
         */
        private fun onBackgroundTabClick( // 背景标签栏点击
            activity: DigitalLiveDecorationActivity,
            view: View
        ) = activity.selectTab(0)

        private fun onCloseClick(activity: DigitalLiveDecorationActivity, view: View) = activity.hidePanel()// 关闭按钮点击

        /**
         * Exposes the expanded height that selectTab animates to.
         */
        fun getPanelHeight() = panelHeight
    }

    /**
     * Filled in initData; the page indices used by selectTab depend on this order.
     */
    val fragments = arrayListOf<Fragment>()
    val liveResource by lazy { parseLiveResource(this) }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.tabLiveData.observe(this) { updateHintText(this, it) }
        viewModel.backgroundLiveData.observe(this) { onBackgroundResource(this, it) }
        viewModel.backgroundVideosLiveData.observe(this) { onBackgroundVideos(this, it) }
        viewModel.selectedStickersLiveData.observe(this) { onStickersSelected(this, it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.viewPager.apply {
            // notifyDataSetChanged afterwards makes the pager pick up whatever fragments the list
            // holds at that point.
            adapter = FragmentPagerAdapter(mActivity.supportFragmentManager, lifecycle, fragments)
            // Swiping is off, so pages change only through selectTab; the offscreen limit of 4
            // keeps both pages alive.
            isUserInputEnabled = false
            offscreenPageLimit = 4
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        }.let { pager ->
            (pager.adapter as FragmentPagerAdapter).notifyDataSetChanged()
        }

        mBinding.layerView.setOnLayerChanged { layers -> Starter.onLayersChanged(this, layers) }
        mBinding.btnClose.setOnClickListener { Starter.onCloseClick(this, it) }
        mBinding.tabBar.backgroundTab.setOnClickListener { Starter.onBackgroundTabClick(this, it) }
        mBinding.tabBar.stickerTab.setOnClickListener { Starter.onStickerTabClick(this, it) }
        mBinding.btnSubmit.setOnClickListener { Starter.onSubmitClick(this, it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        fragments.add(LiveDecorationBackgroundFragment.create(liveResource))
        fragments.add(LiveDecorationStickerFragment.create(liveResource))
    }

    override fun layoutId(): Int = R.layout.activity_digital_live_decoration

    /**
     * Collapses over 600 ms only when the panel is open, then clears both tab highlights in either
     * case.
     */
    fun hidePanel() {
        if (mBinding.panelLayout.layoutParams.height > 0) {
            ViewAnimator.animateHeight(
                mBinding.panelLayout, panelHeight, 0, 600
            )
        }
        resetTabs()
    }

    private fun selectTab(index: Int) { // 标签栏选中逻辑
        // Example: with the panel open on page 0, tapping background closes it, while tapping
        // sticker switches to page 1 without re-animating; while the panel is closed, either tab
        // selects its page and expands the panel.
        if (index != mBinding.viewPager.currentItem || mBinding.panelLayout.layoutParams.height <= 0) {
            resetTabs()
            when (index) {
                0 -> { // 背景标签：激活背景Fragment
                    mBinding.tabBar.ivBackground.setImageResource(R.mipmap.icon_creation_tab_background_selector)
                    mBinding.tabBar.tvBackground.setTextColor(getColorById(R.color.color_ae95e8))
                    mBinding.tvPanelTitle.text = getString(R.string.text_select_background)
                }

                1 -> { // 贴纸标签：激活贴纸Fragment
                    mBinding.tabBar.ivSticker.setImageResource(R.mipmap.icon_creation_tab_digital_selector)
                    mBinding.tabBar.tvSticker.setTextColor(getColorById(R.color.color_ae95e8))
                    mBinding.tvPanelTitle.text = getString(R.string.text_select_sticker)
                    // Posting 3 makes updateHintText show the image-sequence hint; the background
                    // branch posts nothing, so its hint stays as it was.
                    viewModel.tabLiveData.postValue(3)
                }
            }
            // Jumps without a scroll animation.
            mBinding.viewPager.setCurrentItem(index, false)

            if (mBinding.panelLayout.layoutParams.height <= 0) {
                // Expands from 0 to panelHeight over 300 ms.
                ViewAnimator.animateHeight(
                    mBinding.panelLayout, 0, Starter.getPanelHeight(), 300
                )
            }
        } else hidePanel()
    }

    /**
     * 重置标签栏状态
     */
    fun resetTabs() {
        mBinding.tabBar.ivSticker.setImageResource(R.mipmap.icon_creation_tab_digital_normal)
        mBinding.tabBar.ivBackground.setImageResource(R.mipmap.icon_creation_tab_background_normal)
        mBinding.tabBar.tvSticker.setTextColor(getColorById(R.color.color_cacaca))
        mBinding.tabBar.tvBackground.setTextColor(getColorById(R.color.color_cacaca))
    }

    /**
     * 保存图层数据到数据库
     */
    fun saveLayers(layers: List<LayerItem>) {
        // Rows are matched on item and user. With no match, a new config is built with both ids;
        // otherwise the first match is updated. bannerType falls back to 101 when the view model
        // has no value. saveOrUpdate with the same condition then updates the matching rows or
        // inserts the new one.
        LitePal.where(
            "soundLiveItemId = ? and userId = ?",
            liveResource.soundLiveItemId.toString(),
            KvStore.defaultStore().decodeLong("userId").toString()
        ).find<LiveRoomConfig>().run {
            if (isEmpty()) {
                LiveRoomConfig().apply {
                    soundLiveItemId = liveResource.soundLiveItemId
                    userId = KvStore.defaultStore().decodeLong("userId")
                    bannerType = viewModel.bannerTypeLiveData.value ?: 101
                    layerDataJson = JSON.toJSONString(layers)
                }// 补充图层数据
            } else {
                first().apply {
                    bannerType = viewModel.bannerTypeLiveData.value ?: 101
                    layerDataJson = JSON.toJSONString(layers)
                }// 补充图层数据
            }
        }.saveOrUpdate(
            "soundLiveItemId = ? and userId = ?",
            liveResource.soundLiveItemId.toString(),
            KvStore.defaultStore().decodeLong("userId").toString()
        )
    }
}
