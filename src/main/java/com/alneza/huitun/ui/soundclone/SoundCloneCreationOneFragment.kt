/*
 * Checks the clone's name and the agreement box, opens the agreement page on request, and hands a
 * valid name on by setting cloneName.
 */
package com.alneza.huitun.ui.soundclone

import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseFragment
import dj.FragmentSoundCloneCreationOneBinding
import toast.ToastUtil

/** Step one: the voice's name and the agreement. */
class SoundCloneCreationOneFragment : BaseFragment<SoundCloneViewModel, FragmentSoundCloneCreationOneBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_sound_clone_creation_one

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvProtocol.setOnClickListener { SoundCloneProtocolActivity.start(requireContext()) }
        binding.btnNext.setOnClickListener {
            val name = binding.etName.text.toString().trim()
            // The checks run in order: an empty trimmed name is reported before an unchecked box,
            // and cloneName is set only when both pass. For example, a name of two spaces trims to
            // empty and stops at the first case.
            when {
                name.isEmpty() -> ToastUtil.show(getString(R.string.text_sound_clone_name_hint))
                !binding.cbAgree.isChecked -> ToastUtil.show(getString(R.string.text_sound_clone_agree_first))
                else -> viewModel.cloneName.value = name
            }
        }
    }
}
