/*
 * Shows artworks as a horizontally swipeable pager, one detail fragment per bean, and keeps
 * loading more pages as the user nears the end. The caller passes in a list already loaded, as
 * JSON, together with its page number and the starting position. initData parses these extras, and
 * lazyLoadData fills the pager and jumps to the start position. The page-change callback asks the
 * view model for the next page, and the listLiveData observer appends the results and advances
 * pageNo. The loadingMore flag blocks repeat requests until dismissRefreshLoading clears it.
 */
package com.alneza.huitun.ui.drawing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import event.LocationFromType

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jaeger.library.StatusBarUtil
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDetailViewModel
import com.zt.commonlib.base.BaseActivity

import dj.ActivityAiDrawWorksDetailBinding

import ui.drawing.adapter.ArtworkPagerAdapter

import app.drawing.detail.ArtisticDetailPageFragment

class AiDrawWorksDetailActivity : BaseActivity<AiDrawDetailViewModel, ActivityAiDrawWorksDetailBinding>() {

    companion object {
        /**
         * The list travels as a JSON string, so initData must parse it back with the same bean
         * type. pageNo is the page the list came from, not the next page to fetch.
         */
        fun start(context: Context, drawList: List<ArtisticDetailBean>, pageNo: Int, position: Int, locationFromType: LocationFromType) {
            val intent = Intent(context, AiDrawWorksDetailActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("pageNo", pageNo)
            intent.putExtra("drawList", JSON.toJSONString(drawList))
            intent.putExtra("locationFromType", locationFromType)
            context.startActivity(intent)
        }
    }

    private lateinit var mDrawList: List<ArtisticDetailBean>
    /**
     * Set when a next-page request is sent and cleared only in dismissRefreshLoading, so swipes
     * made while a request is pending send no further requests.
     */
    private var loadingMore: Boolean = false
    private var position: Int = 0
    /**
     * Lazy, so the intent extra is read on first use, when intent is available.
     */
    private val locationFromType by lazy { parseLocationFromType() }

    //下一页请求页码
    private var pageNo: Int = 1

    private fun parseLocationFromType(): LocationFromType {
        // Casts directly, so a missing extra throws here rather than yielding null.
        return intent.getSerializableExtra("locationFromType") as LocationFromType
    }

    private val adapter by lazy { ArtworkPagerAdapter(this) }

    /**
     * Takes the fragment behind the visible page and asks it to load its detail, passing true and
     * a callback for the result.
     */
    private fun onMoreClick(view: View) {
        (adapter.differ.currentList[mBinding.viewPager.currentItem] as ArtisticDetailPageFragment)
            .loadDetailThen(true, ::consumeBean)
    }

    private fun consumeBean(artisticDetailBean: ArtisticDetailBean) {

    }


    /**
     * A null or empty list changes nothing. Each fragment gets its index within this batch only,
     * so an appended batch of 10 is numbered 0 to 9 again. replace swaps the whole list, otherwise
     * the batch is appended.
     */
    private fun submitDrawList(replace: Boolean, list: List<ArtisticDetailBean>?) {
        if (!list.isNullOrEmpty()) {

            val backingList = ArrayList<ArtisticDetailPageFragment>().apply {
                list.forEachIndexed { index, bean ->
                    val fragment = ArtisticDetailPageFragment.newInstance(bean, index, locationFromType)
                    add(fragment)
                }
            }
            if (replace) {
                adapter.setList(backingList)
            } else {
                adapter.addData(backingList)
            }
        }
    }

    /**
     * Only a non-empty result advances pageNo, so after an empty page the next swipe near the end
     * asks for the same page again.
     */
    private fun onDrawListChanged(list: List<ArtisticDetailBean>?) {
        if (!list.isNullOrEmpty()) {
            submitDrawList(false, list)
            pageNo++
        }
    }

    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        loadingMore = false
    }

    override fun initData(bundle: Bundle?) {
        // Adds one because the caller's page is already shown. Opened from page 1, the first
        // load-more request asks for page 2.
        pageNo = intent.getIntExtra("pageNo", 1) + 1
        position = intent.getIntExtra("position", 0)
        // mDrawList must be set here before lazyLoadData submits it.
        mDrawList = JSON.parseObject(intent.getStringExtra("drawList"), object : TypeReference<List<ArtisticDetailBean>>() {})
    }

    override fun initListener(bundle: Bundle?) {
        viewModel.listLiveData.observe(this, ::onDrawListChanged)
    }


    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(mActivity, toolbar)
    }

    override fun initView(bundle: Bundle?) {
        mBinding.viewPager.apply {
            isUserInputEnabled = true
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = this@AiDrawWorksDetailActivity.adapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Load the next page when getting close to the end of the pager
                    if (pageNo > 0 && position + 4 >= this@AiDrawWorksDetailActivity.adapter.itemCount) {
                        if (!loadingMore) {
                            loadingMore = true
                            when (locationFromType) {
                                LocationFromType.IMAGE_DRAW_LIST -> {
                                    viewModel.getMyDrawWorkList(pageNo)
                                }
                                else -> {
                                    viewModel.getMyDrawWorkList(pageNo)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_ai_draw_works_detail
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        val pager = mBinding.viewPager
        // Replaces any pages with the initial list. The jump happens only for an in-range
        // position, otherwise the pager stays at page 0, and false skips the smooth scroll.
        submitDrawList(true, mDrawList)
        val size = adapter.itemCount
        if (position >= 0 && position < size) {
            pager.setCurrentItem(position, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.zt.commonlib.R.menu.menu_1, menu)
        val item = menu?.findItem(com.zt.commonlib.R.id.item_1)
        // Replaces the menu item with a custom image view, so its clicks reach onMoreClick instead
        // of the options item callback.
        item?.setActionView(com.zt.commonlib.R.layout.toolbar_action_view_image)
        item?.actionView?.findViewById<ImageView>(com.zt.commonlib.R.id.image)?.apply {
            setImageResource(R.mipmap.icon_more_whilt)
            setOnClickListener(::onMoreClick)
        }
        return super.onCreateOptionsMenu(menu)
    }
}
