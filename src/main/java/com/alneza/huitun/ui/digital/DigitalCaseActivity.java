/*
 * Shows a pager of case pages with a matching row of tabs: one "hot" tab and page first, then one
 * per style. Loading starts in lazyLoadData, which asks the shared AppViewModel for an institution
 * auth bean and calls loadStyleList on the view model only when its open-web-index-avatar flag is
 * non-zero. The observer registered in initListener reacts to the style list by adding tab views
 * and then rebuilding the pager items. Tabs and pages follow each other both ways: a swipe selects
 * the tab, and a user tap on a tab moves the pager.
 */
package com.alneza.huitun.ui.digital;

import a6.o_2;

import adapter.DigitalCasePagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.alneza.huitun.bean.OemInstitutionAuthBean;
import com.alneza.huitun.ui.app.AppViewModel;
import com.alneza.huitun.ui.digital.viewmodel.DigitalCaseViewModel;
import com.zt.commonlib.base.BaseActivity;

import databinding.ActivityDigitalCaseBinding;

import ext.Otherwise;
import ext.WithData;

import item.CaseStyleItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import lr.r0_2;

import style.DrawStyleHolder;

import ws.q0_2;

public final class DigitalCaseActivity extends BaseActivity<DigitalCaseViewModel, ActivityDigitalCaseBinding> {

    /**
     * Holds start, the entry point other screens call to open this activity.
     */
    public static final Companion Companion = new Companion();

    /**
     * Built on the first getPageAdapter call rather than at construction, so the adapter is
     * created once and only when the pager needs it.
     */
    public final Lazy pageAdapter;

    public DigitalCaseActivity() {
        DigitalCaseActivity activity = this;
        pageAdapter = LazyKt.lazy(() -> pageAdapter_delegate$lambda$0(activity));
    }

    public static final DigitalCasePagerAdapter pageAdapter_delegate$lambda$0(DigitalCaseActivity digitalCaseActivity) {
        return new DigitalCasePagerAdapter(digitalCaseActivity);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Launches with a bare intent carrying no extras; this screen gets its data from the view
         * models instead.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, DigitalCaseActivity.class));
        }
    }

    public final DigitalCasePagerAdapter getPageAdapter() {
        return (DigitalCasePagerAdapter) this.pageAdapter.getValue();
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        DigitalCaseActivity activity = this;
        AppViewModel.Companion.getInstance().checkOemInstitutionAuth(bean -> onAuthChecked(activity, bean));
    }

    /**
     * Auth callback. A zero flag skips loadStyleList, which is the only request made here that
     * feeds the style-list observer.
     */
    public static final Unit onAuthChecked(DigitalCaseActivity digitalCaseActivity, OemInstitutionAuthBean oemInstitutionAuthBean) {
        if (oemInstitutionAuthBean.getOpenWebIndexAvatar() != 0) {
            digitalCaseActivity.getViewModel().loadStyleList();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void initView(Bundle bundle) {
        setTitle(getString(R.string.text_home_digital_case));
        ViewPager2 viewPager = ((ActivityDigitalCaseBinding) getMBinding()).viewPager;
        viewPager.setUserInputEnabled(true);
        viewPager.setAdapter(getPageAdapter());
        // An offscreen limit of 2 keeps up to two pages on each side of the current one attached,
        // so nearby style pages are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // keep the selected tab in step with the swiped page
                ((ActivityDigitalCaseBinding) getMBinding()).tabLayout.v(i, true, false);
            }
        });
        DigitalCaseActivity activity = this;
        ((ActivityDigitalCaseBinding) getMBinding()).tabLayout.g(config -> configTabLayout(activity, config));
    }

    public static final Unit configTabLayout(DigitalCaseActivity digitalCaseActivity, o_2 config) {
        config.k((index, selectIndexList, reselect, fromUser) -> onTabSelected(digitalCaseActivity, (int) index, selectIndexList, (boolean) reselect, (boolean) fromUser));
        return Unit.INSTANCE;
    }

    public static final Unit onTabSelected(DigitalCaseActivity digitalCaseActivity, int i, List list, boolean reselect, boolean fromUser) {
        // The page index comes from r0_2.E2 applied to the selection list, not from the first
        // argument i.
        int selectedIndex = ((Number) r0_2.E2(list)).intValue();
        // The bounds check against getItemCount skips a tab index that has no page yet.
        // setCurrentItem is given false, so the jump to the page is not animated.
        if (fromUser) {
            // a tab tapped by the user moves the pager to the matching page
            if (selectedIndex >= 0 && selectedIndex < digitalCaseActivity.getPageAdapter().getItemCount()) {
                ((ActivityDigitalCaseBinding) digitalCaseActivity.getMBinding()).viewPager.setCurrentItem(selectedIndex, false);
            }
            Unit unit = Unit.INSTANCE;
            new WithData<>(unit);
        } else {
            Otherwise otherwise = Otherwise.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Rebuilds every pager item: a "hot" item first, then one item per style in the view model's
     * current list, each created with the given style as its last argument. The second argument to
     * CaseStyleItem.create is 1 when q0_2.f3 matches the style name against the portrait-screen
     * string, and 2 otherwise. For example, a matching current style gives 1 to every item. When
     * the list value is null, only the hot item is set.
     */
    public final void buildPageItems(DrawStyleBean drawStyleBean) {
        String styleName = drawStyleBean.getStyleName();
        String portraitScreen = getString(R.string.text_unit_money_portrait_screen);
        if (q0_2.f3(styleName, portraitScreen, false, 2, null)) {
            ArrayList<CaseStyleItem> arrayList = new ArrayList<>();
            CaseStyleItem.Factory factory = CaseStyleItem.Companion;
            DrawStyleBean drawStyleBean2 = new DrawStyleBean();
            drawStyleBean2.setStyleName(getString(R.string.text_hot));
            Unit unit = Unit.INSTANCE;
            arrayList.add(factory.create(drawStyleBean2, 1, drawStyleBean));
            List<DrawStyleBean> list = (List) ((DigitalCaseViewModel) getViewModel()).getStyleList().getValue();
            if (list != null) {
                for (DrawStyleBean drawStyleBean3 : list) {
                    arrayList.add(CaseStyleItem.Companion.create(drawStyleBean3, 1, drawStyleBean));
                }
            }
            if (!arrayList.isEmpty()) {
                getPageAdapter().setItems(arrayList);
                getPageAdapter().notifyDataSetChanged();
            }
        } else {
            ArrayList<CaseStyleItem> arrayList2 = new ArrayList<>();
            CaseStyleItem.Factory factory2 = CaseStyleItem.Companion;
            DrawStyleBean drawStyleBean4 = new DrawStyleBean();
            drawStyleBean4.setStyleName(getString(R.string.text_hot));
            Unit unit2 = Unit.INSTANCE;
            arrayList2.add(factory2.create(drawStyleBean4, 2, drawStyleBean));
            List<DrawStyleBean> list2 = (List) ((DigitalCaseViewModel) getViewModel()).getStyleList().getValue();
            if (list2 != null) {
                for (DrawStyleBean drawStyleBean5 : list2) {
                    arrayList2.add(CaseStyleItem.Companion.create(drawStyleBean5, 2, drawStyleBean));
                }
            }
            if (!arrayList2.isEmpty()) {
                getPageAdapter().setItems(arrayList2);
                getPageAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initListener(Bundle bundle) {
        DigitalCaseActivity activity = this;
        ((DigitalCaseViewModel) getViewModel()).getStyleList().observe(this, list -> onStyleListChanged(activity, list));
    }

    /**
     * Adds one centred tab for "hot" and one per style name, each with dp_20 left and dp_6 right
     * padding. Tab i then lines up with page i from buildPageItems. Each call appends to the
     * children the tab layout already holds.
     */
    public static final void onStyleListChanged(DigitalCaseActivity digitalCaseActivity, List list) {
        ViewGroup tabLayout = ((ActivityDigitalCaseBinding) digitalCaseActivity.getMBinding()).tabLayout;
        TextView textView = new TextView(digitalCaseActivity.getMContext());
        textView.setText(digitalCaseActivity.getString(R.string.text_hot));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(digitalCaseActivity.getDimensionById(com.zt.commonlib.R.dimen.dp_20), 0,
                digitalCaseActivity.getDimensionById(com.zt.commonlib.R.dimen.dp_6), 0);
        tabLayout.addView(textView);
        for (DrawStyleBean drawStyleBean : (List<DrawStyleBean>) list) {
            ViewGroup itemTabLayout = ((ActivityDigitalCaseBinding) digitalCaseActivity.getMBinding()).tabLayout;
            TextView textView2 = new TextView(digitalCaseActivity.getMContext());
            textView2.setText(drawStyleBean.getStyleName());
            textView2.setGravity(Gravity.CENTER);
            textView2.setPadding(digitalCaseActivity.getDimensionById(com.zt.commonlib.R.dimen.dp_20), 0,
                    digitalCaseActivity.getDimensionById(com.zt.commonlib.R.dimen.dp_6), 0);
            itemTabLayout.addView(textView2);
        }
        // Pages are built after the tabs, from the same list. The style passed in comes from
        // DrawStyleHolder, not from this list.
        digitalCaseActivity.buildPageItems(DrawStyleHolder.getCurrentStyle());
    }

    /**
     * Nothing is loaded here; loading starts in lazyLoadData.
     */
    @Override
    public void initData(Bundle bundle) {
    }
}
