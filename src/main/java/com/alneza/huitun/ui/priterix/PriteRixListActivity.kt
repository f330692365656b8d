/*
 * Builds a tabbed pager of business-card template categories. lazyLoadData asks the view model for
 * the category list. Each list it posts rebuilds the tab views and the fragments list in the same
 * order, one PriteRixListFragment per category. The pager adapter holds that same fragments list,
 * so it is told to refresh after the rebuild. Selecting a tab moves the pager to the matching
 * index without animation.
 */
package com.alneza.huitun.ui.priterix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.priterix.fragment.PriteRixListFragment
import com.alneza.huitun.R
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixCategoryViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityPriteRixListBinding
import widget.FragmentPagerAdapter

/**
 * Business-card templates: one tab and one [PriteRixListFragment] page per template category;
 * "mine" opens the user's cards.
 */
class PriteRixListActivity : BaseActivity<PriteRixCategoryViewModel, ActivityPriteRixListBinding>() {

    /**
     * Shared with the pager adapter by reference; fragment i here must match tab i in the tab
     * layout.
     */
    private val fragments = arrayListOf<Fragment>()

    override fun layoutId(): Int = R.layout.activity_digital_card_list

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_digital_card_list))
        mBinding.viewPager.adapter = FragmentPagerAdapter(supportFragmentManager, lifecycle, fragments)
        mBinding.tabLayout.configTabLayoutConfig {
            onSelectIndexChange = { _, selectIndexList, _, _ ->
                mBinding.viewPager.setCurrentItem(selectIndexList.first(), false)
            }
        }
        mBinding.btnMine.setOnClickListener { PriteRixMineActivity.start(mContext) }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.categoryListData().observe(this) { list ->
            mBinding.tabLayout.removeAllViews()
            // Tabs and fragments are cleared together, so a repeated load never leaves stale pages
            // or mismatched indexes.
            fragments.clear()
            list.forEach {
                mBinding.tabLayout.addView(TextView(mContext).apply {
                    text = it.styleName
                    gravity = Gravity.CENTER
                    setPadding(30, 0, 30, 0)
                })
                fragments.add(PriteRixListFragment.newInstance(it))
            }
            mBinding.viewPager.adapter?.notifyDataSetChanged()
            // Tab 0 is selected only when the list has entries, since an empty list leaves no tab
            // to select.
            if (list.isNotEmpty()) mBinding.tabLayout.setCurrentItem(0, true, false)
        }
    }

    override fun lazyLoadData() {
        viewModel.loadCategoryList()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PriteRixListActivity::class.java))
        }
    }
}
