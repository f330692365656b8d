/*
 * Pages horizontally through AI drawing drafts, one fragment per draft, starting from the list,
 * page number and position passed in by Companion.start. The list arrives as a JSON string extra
 * and is parsed back into beans in initData. initView then turns it into the adapter's first set
 * of pages. Selecting a page near the end asks the view model for the next page, and the results
 * come back through the LiveData observer and are appended. Event bus messages refresh the pages
 * of a saved drawing, and the toolbar's more button acts on the current page.
 */
package com.alneza.huitun.ui.drawing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Option;
import com.zt.commonlib.ext.Some;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDraftBoxViewModel;
import com.zt.commonlib.base.BaseActivity;

import ui.drawing.adapter.WorkPagerAdapter;

import dj.ActivityAiDrawDetailPageBinding;

import event.EventMessage;
import event.EventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import action.ListAction;

import app.drawing.detail.ArtisticDraftDetailPageFragment;


public final class AiDrawDraftDetailPageActivity extends BaseActivity<AiDrawDraftBoxViewModel, ActivityAiDrawDetailPageBinding> {
	/**
	 * Next page number to request; it grows by one only after a non-empty page has been appended.
	 */
	public int pageNo = 1;
	/**
	 * Set when a next-page request starts, so that nearby page selections don't send a second
	 * request while one is pending.
	 */
	public boolean isLoadingMore;
	public int position;
	public List<ArtisticDetailBean> drawList;
	@NotNull
	public static final AiDrawDraftDetailPageActivity.Companion Companion;
	@NotNull
	public final Lazy adapter;
	
	public AiDrawDraftDetailPageActivity() {
		super();
		// The adapter is built on first use, so initView, the menu and the event handler all share
		// the same instance.
		this.adapter = LazyKt.lazy(() -> {
			return createAdapter(this);
		});
	}
	
	@Override
	public void dismissRefreshLoading() {
		super.dismissRefreshLoading();
		// Clearing the flag lets the next near-end page selection start another request.
		this.isLoadingMore = false;
	}
	
	@Override
	public boolean useEventBus() {
		return true;
	}
	
	@Override
	public void initData(@Nullable Bundle bundle) {
		// The caller passes the last page already shown, so one is added: launched with pageNo 3,
		// the first request from here asks for page 4.
		this.pageNo = getIntent().getIntExtra("pageNo", 1) + 1;
		this.position = getIntent().getIntExtra("position", 0);
		this.drawList = JSON.parseObject(getIntent().getStringExtra("drawList"), new DrawListTypeToken());
	}
	
	@Override
	public void initListener(@Nullable Bundle bundle) {
		// Each emitted list is appended to the existing pages rather than replacing them (see
		// onDrawListLoaded).
		getViewModel().getDraftListLiveData().observe(this, list -> onDrawListLoaded(this, list));
	}
	
	@Override
	public void initStatusBar() {
		StatusBarUtil.setTransparentForImageView(getMActivity(), getToolbar());
	}
	
	@Override
	public void initView(@Nullable Bundle bundle) {
		ViewPager2 viewPager = getMBinding().viewPager;
		viewPager.setUserInputEnabled(true);
		viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		viewPager.setAdapter(getAdapter());
		viewPager.setOffscreenPageLimit(2);
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int selected) {
				super.onPageSelected(selected);
				// request the next page once the user gets close to the end of the list
				if (AiDrawDraftDetailPageActivity.this.pageNo > 0
						&& selected + 4 >= AiDrawDraftDetailPageActivity.this.getAdapter().getItemCount()) {
					// With 20 pages, selecting index 16 or later passes the check above; while
					// isLoadingMore is set, further selections send nothing until
					// dismissRefreshLoading clears it.
					if (AiDrawDraftDetailPageActivity.this.isLoadingMore) {
						Option skipped = None.INSTANCE;
					} else {
						AiDrawDraftDetailPageActivity.this.isLoadingMore = true;
						AiDrawDraftDetailPageActivity.this.getViewModel().requestDraftList(AiDrawDraftDetailPageActivity.this.pageNo);
						new Some<>(Unit.INSTANCE);
					}
				}
			}
		});
		
		// The pages must exist before the jump below; a position outside 0 to itemCount-1 skips
		// the jump and leaves the pager on its first page.
		loadDrawList(true, this.drawList);
		int itemCount = getAdapter().getItemCount();
		int current = this.position;
		if (current >= 0 && current < itemCount) {
			// Passing false jumps straight to the page without a scroll animation.
			viewPager.setCurrentItem(current, false);
		}
	}
	
	@Override
	public int layoutId() {
		return R.layout.activity_ai_draw_detail_page;
	}
	
	@Override
	public boolean onCreateOptionsMenu(@Nullable Menu menu) {
		this.getMenuInflater().inflate(com.zt.commonlib.R.menu.menu_1, menu);
		MenuItem item;
		if (menu != null) {
			item = menu.findItem(com.zt.commonlib.R.id.item_1);
		} else {
			item = null;
		}
		
		MenuItem menuDownload = item;
		if (menuDownload != null) {
			// The custom action view supplies the ImageView that gets the icon and click handler;
			// if the menu, item, action view or image is missing, the menu is left as inflated.
			menuDownload.setActionView(com.zt.commonlib.R.layout.toolbar_action_view_image);
		}
		
		ImageView moreView;
		if (menuDownload != null) {
			View actionView = menuDownload.getActionView();
			if (actionView != null) {
				moreView = (ImageView) actionView.findViewById(com.zt.commonlib.R.id.image);
			} else {
				moreView = null;
			}
		} else {
			moreView = null;
		}
		
		if (moreView != null) {
			moreView.setImageResource(R.mipmap.icon_more_whilt);
			// The adapter's current list holds the page fragments in pager order, so the visible
			// item index picks the shown draft, which is asked to request its art detail again.
			moreView.setOnClickListener(view -> {
				((ArtisticDraftDetailPageFragment) getAdapter().getDiffer().getCurrentList().get(getMBinding().viewPager.getCurrentItem()))
						.requestArtDetail(true, bean -> Unit.INSTANCE);
			});
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Subscribe
	public final void onEventMsgReceived(@NotNull EventMessage<Long> msg) {
		EventType type = msg.getType();
		if (type != EventType.DRAW_IMAGE && type != EventType.AI_TEXT && type != EventType.AI_AUDIO) {
			return;
		}
		
		// Every page whose draw work id equals the message data is refreshed, not only the first
		// match.
		if (msg.getAction() == ListAction.SAVE_DRAW_LIST) {
			Iterator iterator = this.getAdapter().getDiffer().getCurrentList().iterator();
			int index = 0;
			
			while (iterator.hasNext()) {
				int next = index + 1;
				if (Intrinsics.areEqual(((ArtisticDraftDetailPageFragment) iterator.next()).getArtDetail().getDrawWorkId(), msg.getData())) {
					this.getAdapter().refreshItem(index);
				}
				index = next;
			}
		}
	}
	
	public final WorkPagerAdapter getAdapter() {
		return (WorkPagerAdapter) this.adapter.getValue();
	}
	
	/**
	 * With clear true the new pages replace the adapter's list, otherwise they are appended; a
	 * null or empty list changes nothing.
	 */
	public final void loadDrawList(boolean clear, List<ArtisticDetailBean> draftList) {
		
		if (draftList != null && !draftList.isEmpty()) {
			ArrayList<ArtisticDraftDetailPageFragment> fragments = new ArrayList<>();
			int index = 0;
			for (ArtisticDetailBean bean : draftList) {
				// Each fragment receives its index within this batch, counting from zero.
				fragments.add(ArtisticDraftDetailPageFragment.Companion.newInstance(bean, index));
				index++;
			}
			
			Option result;
			if (clear) {
				this.getAdapter().setList(fragments);
				result = new Some<>(Unit.INSTANCE);
			} else {
				result = None.INSTANCE;
			}
			
			if (result instanceof Some) {
				((Some) result).getValue();
			} else {
				if (!Intrinsics.areEqual(result, None.INSTANCE)) {
					throw new NoWhenBranchMatchedException();
				}
				
				this.getAdapter().addData(fragments);
			}
			
		}
	}
	
	/**
	 * pageNo advances only for a non-empty result, so after an empty page the same number is
	 * requested again on the next near-end selection.
	 */
	private static void onDrawListLoaded(AiDrawDraftDetailPageActivity activity, List list) {
		Collection collection = list;
		if (collection != null && !collection.isEmpty()) {
			activity.loadDrawList(false, CollectionsKt.toMutableList(collection));
			activity.pageNo++;
		}
	}
	
	private static WorkPagerAdapter createAdapter(AiDrawDraftDetailPageActivity activity) {
		return new WorkPagerAdapter(activity);
	}
	
	static {
		Companion = new AiDrawDraftDetailPageActivity.Companion();
	}
	
	public static final class Companion {
		public Companion() {
			super();
		}
		
		/**
		 * The list is sent as a JSON string extra, which initData parses back with
		 * DrawListTypeToken; pageNo is the last page already loaded.
		 */
		public final void start(@NotNull Context context, @NotNull List<? extends ArtisticDetailBean> drawList, int pageNo, int position) {
			Intent intent = new Intent(context, AiDrawDraftDetailPageActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("pageNo", pageNo);
			intent.putExtra("drawList", JSON.toJSONString(drawList));
			context.startActivity(intent);
		}
	}
}
