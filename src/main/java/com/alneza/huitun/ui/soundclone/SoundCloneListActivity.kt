/*
 * Lists the user's cloned voices by name in a RecyclerView and opens the clone creation flow. The
 * list reloads on every resume, so the latest server list is fetched each time this screen returns
 * to the front, including after creation closes.
 */
package com.alneza.huitun.ui.soundclone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zt.commonlib.base.BaseActivity
import dj.ActivitySoundCloneListBinding

/** My cloned voices (they also appear in the dubbing voice list); "clone a voice" makes a new one. */
class SoundCloneListActivity : BaseActivity<SoundCloneViewModel, ActivitySoundCloneListBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SoundCloneListActivity::class.java))
        }
    }

    /**
     * Binds only each voice's style name into the item layout.
     */
    private val adapter = object : BaseQuickAdapter<DrawStyleBean, BaseViewHolder>(R.layout.item_sound_select_list) {
        override fun convert(holder: BaseViewHolder, item: DrawStyleBean) {
            holder.setText(R.id.tv_sound_name, item.styleName)
        }
    }

    override fun layoutId(): Int = R.layout.activity_sound_clone_list

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_home_item_audio_clone))
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        // The empty view is shown whenever the adapter's list is empty.
        adapter.setEmptyView(R.layout.view_empty_data_img_wrap)
        viewModel.cloneList.observe(this) { adapter.setList(it) }
        mBinding.btnCreate.setOnClickListener { SoundCloneCreationActivity.start(this) }
    }

    override fun onResume() {
        // Loading in onResume rather than initView covers both the first show and each return from
        // another screen.
        super.onResume()
        viewModel.loadList()
    }
}
