/*
 * Switches between three tab fragments inside fl_container. Each is tagged "tab" plus its index,
 * so an existing instance is found again instead of being rebuilt. current remembers the shown
 * tab; selectTab hides it, shows or adds the new one, and moves the resumed state along with it.
 * The launch helpers reuse a running instance, and onNewIntent switches tabs only when the intent
 * carries a tab extra.
 */
package com.alneza.huitun.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import creation.CreationFragment
import creation.HomeFragment
import creation.MineFragment
import dj.ActivityMainBinding

/**
 * 主页: the Home, Creation and Mine tabs (0, 1, 2); only the shown tab is resumed.
 */
class MainActivity : BaseActivity<NoViewModel, ActivityMainBinding>() {

    private val tabs by lazy { listOf(mBinding.tvTabHome, mBinding.tvTabCreation, mBinding.tvTabMine) }
    /**
     * This stays -1 until the first selectTab, so that first call has nothing to hide.
     */
    private var current = -1

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // start and startFromActivity send no extra, so bringing the activity back keeps the
        // current tab.
        if (intent.hasExtra(EXTRA_TAB)) selectTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    private fun tabFragment(index: Int): Fragment = supportFragmentManager.findFragmentByTag("tab$index")
        ?: when (index) {
            0 -> HomeFragment.create()
            1 -> CreationFragment.newInstance()
            else -> MineFragment.create()
        }

    fun selectTab(index: Int) {
        // An out-of-range index from an intent extra, such as 5, leaves the screen unchanged.
        if (index !in tabs.indices || index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) supportFragmentManager.findFragmentByTag("tab$current")?.let {
            // A maximum of STARTED pauses the hidden fragment without stopping it.
            transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        val fragment = tabFragment(index)
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment, "tab$index")
        // Committing at once makes isAdded accurate for the next switch. The state-loss variant
        // lets the switch run even after the state has been saved.
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNowAllowingStateLoss()
        current = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    companion object {
        private const val EXTRA_TAB = "tab"

        private fun intent(context: Context, tab: Int?) = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting from a non-activity context needs NEW_TASK. CLEAR_TOP together with
            // SINGLE_TOP delivers the intent to a running instance's onNewIntent instead of
            // creating a new one.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (tab != null) putExtra(EXTRA_TAB, tab)
        }

        fun start(context: Context) {
            context.startActivity(intent(context, null))
        }

        fun startFromActivity(activity: FragmentActivity) {
            activity.startActivity(intent(activity, null))
        }

        fun startWithTab(activity: FragmentActivity, index: Int) {
            activity.startActivity(intent(activity, index))
        }
    }
}
