/*
 * Shows the user's works under a fixed title: on view setup it hides the soft keyboard and adds a
 * new works list fragment into the layout container. It loads no data and registers no listeners
 * itself, so all list behaviour lives in the fragment, and Companion.start opens it with no
 * extras.
 */
package com.alneza.huitun.ui.drawing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.alneza.huitun.R;
import com.zt.commonlib.base.BaseActivity;
import com.zt.commonlib.base.NoViewModel;

import app.drawing.detail.AiDrawWorksListFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * this Activity is a container.
 * only hold [AiDrawWorksListFragment]
 */
public final class AiDrawWorksListActivity extends BaseActivity<NoViewModel, ViewDataBinding> {
	@NotNull
	public static final AiDrawWorksListActivity.Companion Companion;
	
	@Override
	public int layoutId() {
		return R.layout.activity_ai_draw_woks_list;
	}
	
	@Override
	public void initData(@Nullable Bundle bundle) {
	}
	
	@Override
	public void initListener(@Nullable Bundle bundle) {
	}
	
	@Override
	public void initView(@Nullable Bundle bundle) {
		this.setTitle(this.getString(R.string.text_art_text_mine_works));
		KeyboardUtils.hideSoftInput(this);
		// The fragment is added in code rather than declared in the layout, into the view with id
		// layout_container.
		FragmentUtils.add(this.getSupportFragmentManager(), AiDrawWorksListFragment.Factory.create(), R.id.layout_container);
	}
	
	static {
		Companion = new AiDrawWorksListActivity.Companion();
	}
	
	public static final class Companion {
		public Companion() {
			super();
		}
		
		public final void start(@NotNull Context context) {
			Intent intent;
			intent = new Intent(context, AiDrawWorksListActivity.class);
			context.startActivity(intent);
		}
	}
}
