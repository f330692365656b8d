/*
 * Builds the list of home-grid entries allowed by FeatureConfig once, when the class is
 * initialized. It then binds each entry to a cell with its title and either its icon resource or a
 * remote image. The list lives in a static field, and the static getters and the Companion all
 * return that same mutable ArrayList, so a change made through one is seen through the others. The
 * static initializer reads every title from the BaseApplication instance, so that instance has to
 * exist before anything touches this class.
 */
package app.creation;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import android.text.TextUtils;
import android.widget.ImageView;

import image.ImageLoader;
import app.userconfig.FeatureConfig;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.network.Url;
import com.zt.commonlib.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;




public final class HomeItemAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {
  /**
   * Type codes identify the kind of entry and are stored in each HomeItem. They are not list
   * positions, because list order follows the static block.
   */
  public static final int TYPE_CREATION = 1;
  public static final int TYPE_AI_MANUSCRIPT = 2;
  public static final int TYPE_AI_DRAW = 3;
  public static final int TYPE_DIGITAL_CLONE = 4;
  public static final int TYPE_MOBANG = 5;
  public static final int TYPE_DIGITAL_LIVE = 6;
  public static final int TYPE_SOUND_CLONE = 7;
  public static final int TYPE_VIDEO_EXTRACT = 8;
  public static final int TYPE_DIGITAL_CARD = 9;
  public static final int TYPE_CHOICENESS = 16;
  public static final int TYPE_EXTRACTION = 17;

  @NotNull
  public static final Companion Companion = new Companion(null);

  /**
   * Filled exactly once by the static block, so feature flags that change afterwards neither add
   * nor remove entries.
   */
  @NotNull
  public static final List<HomeItem> HOME_ITEMS;
  /**
   * One fifth of the screen width, computed once per adapter instance.
   */
  public int itemHeight = (int) (ScreenUtils.getScreenWidth() / 5f);

  public HomeItemAdapter() {
    super(R.layout.item_home_item);
  }

  /**
   * Returns the same object as getItems, with a raw List type.
   */
  public static final List getHomeItems() {
    return HOME_ITEMS;
  }

  public static final List<HomeItem> getItems() {
    return HOME_ITEMS;
  }

  static {
    // Entries are appended in a fixed order unrelated to their type codes: creation, sound clone,
    // digital clone, digital card, extraction, video extract, digital live, mobang, AI draw, AI
    // manuscript, choiceness. With every flag off, the list is empty.
    List<HomeItem> list = new ArrayList();
    if (FeatureConfig.isCreationEnabled()) {
      int icon_home_item_creation = R.mipmap.icon_home_item_creation;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_creating);
      // Each block checks the fetched string for null, then adds an item built with the icon
      // constructor, leaving imageUrl and link empty.
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_CREATION, icon_home_item_creation, string));
    }

    if (FeatureConfig.isSoundCloneEnabled()) {
      int icon_home_item_sound_clone = R.mipmap.icon_home_item_sound_clone;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_audio_clone);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_SOUND_CLONE, icon_home_item_sound_clone, string));
    }

    if (FeatureConfig.isDigitalCloneEnabled()) {
      int icon_home_item_digital_human = R.mipmap.icon_home_item_digital_human;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_digital_clone);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_DIGITAL_CLONE, icon_home_item_digital_human, string));
    }
    //数字人名片
    if (FeatureConfig.isPriteRixEnabled()) {
      int icon_home_item_digital_card = R.mipmap.icon_home_item_digital_card;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_digital_card);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_DIGITAL_CARD, icon_home_item_digital_card, string));
    }

    if (FeatureConfig.isExtractionEnabled()) {
      int icon_home_item_extraction = R.mipmap.icon_home_item_extraction;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_extraction);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_EXTRACTION, icon_home_item_extraction, string));
    }

    if (FeatureConfig.isVideoExtractEnabled()) {
      int icon_home_item_video_extract = R.mipmap.icon_home_item_video_extract;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_video_extract);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_VIDEO_EXTRACT, icon_home_item_video_extract, string));
    }

    if (FeatureConfig.isDigitalLiveEnabled()) {
      int icon_home_item_digital_live = R.mipmap.icon_home_item_digital_live;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_digital_live);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_DIGITAL_LIVE, icon_home_item_digital_live, string));
    }

    if (FeatureConfig.isMoBangEnabled()) {
      int icon_home_item_mobang = R.mipmap.icon_home_item_mobang;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_moban);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      // The link is read from Url at class initialization, so a later change to that value is not
      // reflected in the list.
      String moBangLive = Url.INSTANCE.getMoBangLive();
      // The only entry built with a link. Its imageUrl is empty, so the cell still shows the icon
      // resource.
      list.add(new HomeItem(HomeItemAdapter.TYPE_MOBANG, icon_home_item_mobang, "", string, true, moBangLive));
    }

    if (FeatureConfig.isAiDrawEnabled()) {
      int icon_home_item_ai_draw = R.mipmap.icon_home_item_ai_draw;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_ai_draw);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_AI_DRAW, icon_home_item_ai_draw, string));
    }

    if (FeatureConfig.isAiManuscriptEnabled()) {
      int icon_home_item_ai_manuscript = R.mipmap.icon_home_item_ai_manuscript;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_ai_manuscript);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_AI_MANUSCRIPT, icon_home_item_ai_manuscript, string));
    }

    if (FeatureConfig.isChoicenessEnabled()) {
      int icon_home_item_digital_choiceness = R.mipmap.icon_home_item_digital_choiceness;
      String string = BaseApplication.Companion.getInstance().getString(R.string.text_home_item_digital_choiceness);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      list.add(new HomeItem(HomeItemAdapter.TYPE_CHOICENESS,  icon_home_item_digital_choiceness, string));
    }
    HOME_ITEMS = list;
  }

  @Override
  protected void convert(@NotNull BaseViewHolder holder, @NotNull HomeItem item) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(item, "item");
    // Each cell shows only the title and one image; type, enabled and link are not used in
    // binding.
    holder.setText(R.id.tv_name, item.getTitle());
    ImageView view = (ImageView)holder.getView(R.id.iv_logo);
    // TextUtils.isEmpty treats both null and "" as empty. Entries built from an icon keep imageUrl
    // at "", so they take this branch.
    if (TextUtils.isEmpty(item.getImageUrl())) {
      view.setImageResource(item.getIconRes());
    } else {
      ImageLoader.loadImage(view, getContext(), item.getImageUrl());
    }
  }

  /**
   * Gives instance-style access to the static list. The DefaultConstructorMarker constructor ignores its argument.
   */
  public static final class Companion {
    public Companion() {
    }

    @NotNull
    public final List<HomeItem> getItems() {
      // Delegates to getHomeItems, so it hands back the shared static list rather than a copy.
      List items = HomeItemAdapter.getHomeItems();
      return items;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
