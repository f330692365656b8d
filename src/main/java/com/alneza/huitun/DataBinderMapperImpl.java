/*
 * Maps this module's Android layout resource ids to their data-binding classes and builds a
 * binding object for an inflated view. A layout id is first turned into a dense internal id from 1
 * to 80 through a sparse table. It is then sent to one of two switch methods, in blocks of fifty,
 * where the view's tag string is checked before the matching binding class is constructed. A
 * second table maps those tag strings back to layout ids, and a one-entry table turns variable id
 * 0 into a name. Three other mappers are reported as dependencies so their layouts can be bound
 * too.
 */
package com.alneza.huitun;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dj.ActivityCustomContainerNoActionBinding;
import dj.ActivityDigitalUploadBinding;
import dj.ActivitySoundCloneProtocolBinding;
import dj.FragmentAiDrawDraftDetailPageBinding;
import dj.FragmentSoundCloneCreationTwoBinding;
import dj.ViewToolbarActionViewTextBinding;
import dj.ActivityAboutUsBinding;
import dj.ActivityCustomListBinding;
import dj.ActivityDigitalUploadExampleBinding;
import dj.ActivitySplashBinding;
import dj.FragmentCreationBackgroundBinding;
import dj.LayoutArtMoreInfo2Binding;
import dj.ViewToolbarActionViewTextResetBinding;
import dj.ActivityAiChatGptDialogueBinding;
import dj.ActivityCustomWebviewBinding;
import dj.ActivityDigitalUploadExampleSelectBinding;
import dj.ActivitySystemWebviewBinding;
import dj.FragmentCreationDigitalBinding;
import dj.LayoutBottomNavCreationDetailBinding;
import dj.ActivityAiChatGptListBinding;
import dj.ActivityPriteRixListBinding;
import dj.ActivityEditPasswordBinding;
import dj.ActivityUserInfoEditBinding;
import dj.FragmentCreationDubbingBinding;
import dj.LayoutBottomNavLiveDecorationBinding;
import dj.ActivityAiDrawCreateBinding;
import dj.ActivityPriteRixNewBinding;
import dj.ActivityFeedbackBinding;
import dj.ActivityVideoExtractSuccessBinding;
import dj.FragmentCustomListBinding;
import dj.LayoutPriteRixCm001Binding;
import dj.ActivityAiDrawCreateSuccessBinding;
import dj.ActivityDigitalChoicenessBinding;
import dj.ActivityFeedbackDetailBinding;
import dj.ActivityVideoExtractUrlBinding;
import dj.FragmentPriteRixNewOneBinding;
import dj.LayoutPriteRixCm002Binding;
import dj.ActivityAiDrawDetailPageBinding;
import dj.ActivityPelraLixListBinding;
import dj.ActivityFeedbackNewBinding;
import dj.ActivityVipDetailNewBinding;
import dj.FragmentPriteRixNewTwoBinding;
import dj.Toolbar2d3039Binding;
import dj.ActivityAiDrawWoksListBinding;
import dj.ActivityDigitalLiveCreationBinding;
import dj.ActivityInviteRewardsBinding;
import dj.DialogCreationInputTextBinding;
import dj.FragmentLiveDecorationBackgroundBinding;
import dj.ToolbarPrimaryBinding;
import dj.ActivityAiDrawWorksDetailBinding;
import dj.ActivityDigitalLiveDecorationBinding;
import dj.ActivityLoginBinding;
import dj.FragmentAiChatGptDialogueBinding;
import dj.FragmentLiveDecorationStickerBinding;
import dj.ToolbarTransparentBinding;
import dj.ActivityBankCardListBinding;
import dj.ActivityDigitalLiveRoomBinding;
import dj.ActivityMainBinding;
import dj.FragmentAiChatGptListBinding;
import dj.FragmentMainCreationBinding;
import dj.ViewEmptyDataImgBinding;
import dj.ActivityBankCardNewBinding;
import dj.ActivityDigitalLiveSoundAddBinding;
import dj.ActivitySettingManagerBinding;
import dj.FragmentAiDrawCreateTextBinding;
import dj.FragmentMainHomeBinding;
import dj.ViewEmptyDataImgWrapBinding;
import dj.ActivityCashierManagerBinding;
import dj.ActivityDigitalLiveSoundBinding;
import dj.ActivitySoundCloneCreationBinding;
import dj.FragmentAiDrawDetailPageBinding;
import dj.FragmentMainMineBinding;
import dj.ViewEmptyDataTxt02Binding;
import dj.ActivityCreationDetailBinding;
import dj.ActivityDigitalSellNewBinding;
import dj.ActivitySoundCloneListBinding;
import dj.FragmentAiDrawDraftBoxBinding;
import dj.FragmentSoundCloneCreationOneBinding;
import dj.ViewLoadMoreVStyleBinding;
import dj.ActivityCreationStartBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup state lives in static tables filled once at class initialisation, so every instance
 * answers the same way and instances carry no fields of their own. Each layout appears in four
 * places that must agree: a LAYOUT_ constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a case in the
 * switch method chosen by (id - 1) / 50, and a tag entry in InnerLayoutIdLookup. If any one is
 * missing, that layout yields null or 0 instead of a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run densely from 1 to 80 in the order the layouts are registered below. 0 is
   * never used because SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder
   * treats 0 as a layout this mapper does not know.
   */
  public static final int LAYOUT_ACTIVITYABOUTUS = 1;

  public static final int LAYOUT_ACTIVITYAICHATGPTDIALOGUE = 2;

  public static final int LAYOUT_ACTIVITYAICHATGPTLIST = 3;

  public static final int LAYOUT_ACTIVITYAIDRAWCREATE = 4;

  public static final int LAYOUT_ACTIVITYAIDRAWCREATESUCCESS = 5;

  public static final int LAYOUT_ACTIVITYAIDRAWDETAILPAGE = 6;

  /**
   * The layout name is spelled woks here and works in the next constant. The tag string, the
   * R.layout name and this constant all use the spelling shown, and every lookup matches it
   * exactly.
   */
  public static final int LAYOUT_ACTIVITYAIDRAWWOKSLIST = 7;

  public static final int LAYOUT_ACTIVITYAIDRAWWORKSDETAIL = 8;

  public static final int LAYOUT_ACTIVITYBANKCARDLIST = 9;

  public static final int LAYOUT_ACTIVITYBANKCARDNEW = 10;

  public static final int LAYOUT_ACTIVITYCASHIERMANAGER = 11;

  public static final int LAYOUT_ACTIVITYCREATIONDETAIL = 12;

  public static final int LAYOUT_ACTIVITYCREATIONSTART = 13;

  public static final int LAYOUT_ACTIVITYCUSTOMCONTAINERNOACTION = 14;

  public static final int LAYOUT_ACTIVITYCUSTOMLIST = 15;

  public static final int LAYOUT_ACTIVITYCUSTOMWEBVIEW = 16;

  /**
   * The binding class built for this id is ActivityPriteRixListBinding, not a class named after
   * the layout, so search by this constant rather than by class name.
   */
  public static final int LAYOUT_ACTIVITYDIGITALCARDLIST = 17;

  public static final int LAYOUT_ACTIVITYDIGITALCARDNEW = 18;

  public static final int LAYOUT_ACTIVITYDIGITALCHOICENESS = 19;

  /**
   * The binding class built for this id is ActivityPelraLixListBinding; the tag and error text
   * still use the layout name activity_digital_human_list.
   */
  public static final int LAYOUT_ACTIVITYDIGITALHUMANLIST = 20;

  public static final int LAYOUT_ACTIVITYDIGITALLIVECREATION = 21;

  public static final int LAYOUT_ACTIVITYDIGITALLIVEDECORATION = 22;

  public static final int LAYOUT_ACTIVITYDIGITALLIVEROOM = 23;

  public static final int LAYOUT_ACTIVITYDIGITALLIVESOUND = 24;

  public static final int LAYOUT_ACTIVITYDIGITALLIVESOUNDADD = 25;

  public static final int LAYOUT_ACTIVITYDIGITALSELLNEW = 26;

  public static final int LAYOUT_ACTIVITYDIGITALUPLOAD = 27;

  public static final int LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLE = 28;

  /**
   * Constant names drop the underscores of the layout name, so
   * activity_digital_upload_example_select becomes ACTIVITYDIGITALUPLOADEXAMPLESELECT. Two layouts
   * whose names differed only in underscores would produce the same constant name and would not
   * compile.
   */
  public static final int LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLESELECT = 29;

  public static final int LAYOUT_ACTIVITYEDITPASSWORD = 30;

  public static final int LAYOUT_ACTIVITYFEEDBACK = 31;

  public static final int LAYOUT_ACTIVITYFEEDBACKDETAIL = 32;

  public static final int LAYOUT_ACTIVITYFEEDBACKNEW = 33;

  public static final int LAYOUT_ACTIVITYINVITEREWARDS = 34;

  public static final int LAYOUT_ACTIVITYLOGIN = 35;

  public static final int LAYOUT_ACTIVITYMAIN = 36;

  public static final int LAYOUT_ACTIVITYSETTINGMANAGER = 37;

  public static final int LAYOUT_ACTIVITYSOUNDCLONECREATION = 38;

  public static final int LAYOUT_ACTIVITYSOUNDCLONELIST = 39;

  public static final int LAYOUT_ACTIVITYSOUNDCLONEPROTOCOL = 40;

  public static final int LAYOUT_ACTIVITYSPLASH = 41;

  public static final int LAYOUT_ACTIVITYSYSTEMWEBVIEW = 42;

  public static final int LAYOUT_ACTIVITYUSERINFOEDIT = 43;

  public static final int LAYOUT_ACTIVITYVIDEOEXTRACTSUCCESS = 44;

  public static final int LAYOUT_ACTIVITYVIDEOEXTRACTURL = 45;

  public static final int LAYOUT_ACTIVITYVIPDETAILNEW = 46;

  public static final int LAYOUT_DIALOGCREATIONINPUTTEXT = 47;

  public static final int LAYOUT_FRAGMENTAICHATGPTDIALOGUE = 48;

  public static final int LAYOUT_FRAGMENTAICHATGPTLIST = 49;

  /**
   * Last id of the first block: (50 - 1) / 50 = 0, so this layout is built by
   * internalGetViewDataBinderLayout0.
   */
  public static final int LAYOUT_FRAGMENTAIDRAWCREATETEXT = 50;

  /**
   * First id of the second block: (51 - 1) / 50 = 1, so ids 51 through 80 are built by
   * internalGetViewDataBinderLayout1.
   */
  public static final int LAYOUT_FRAGMENTAIDRAWDETAILPAGE = 51;

  public static final int LAYOUT_FRAGMENTAIDRAWDRAFTBOX = 52;

  public static final int LAYOUT_FRAGMENTAIDRAWDRAFTDETAILPAGE = 53;

  public static final int LAYOUT_FRAGMENTCREATIONBACKGROUND = 54;

  public static final int LAYOUT_FRAGMENTCREATIONDIGITAL = 55;

  public static final int LAYOUT_FRAGMENTCREATIONDUBBING = 56;

  public static final int LAYOUT_FRAGMENTCUSTOMLIST = 57;

  /**
   * The binding class for this id is FragmentPriteRixNewOneBinding, and for the next id it is
   * FragmentPriteRixNewTwoBinding, neither named after its layout.
   */
  public static final int LAYOUT_FRAGMENTDIGITALCARDNEWONE = 58;

  public static final int LAYOUT_FRAGMENTDIGITALCARDNEWTWO = 59;

  public static final int LAYOUT_FRAGMENTLIVEDECORATIONBACKGROUND = 60;

  public static final int LAYOUT_FRAGMENTLIVEDECORATIONSTICKER = 61;

  public static final int LAYOUT_FRAGMENTMAINCREATION = 62;

  public static final int LAYOUT_FRAGMENTMAINHOME = 63;

  public static final int LAYOUT_FRAGMENTMAINMINE = 64;

  public static final int LAYOUT_FRAGMENTSOUNDCLONECREATIONONE = 65;

  public static final int LAYOUT_FRAGMENTSOUNDCLONECREATIONTWO = 66;

  /**
   * The trailing 2 belongs to the layout name layout_art_more_info_2 and is not part of any
   * numbering scheme here.
   */
  public static final int LAYOUT_LAYOUTARTMOREINFO2 = 67;

  public static final int LAYOUT_LAYOUTBOTTOMNAVCREATIONDETAIL = 68;

  public static final int LAYOUT_LAYOUTBOTTOMNAVLIVEDECORATION = 69;

  /**
   * This id and the next build LayoutPriteRixCm001Binding and LayoutPriteRixCm002Binding, whose
   * names do not follow the layout names layout_digital_card_cm001 and cm002.
   */
  public static final int LAYOUT_LAYOUTDIGITALCARDCM001 = 70;

  public static final int LAYOUT_LAYOUTDIGITALCARDCM002 = 71;

  public static final int LAYOUT_TOOLBAR2D3039 = 72;

  public static final int LAYOUT_TOOLBARPRIMARY = 73;

  public static final int LAYOUT_TOOLBARTRANSPARENT = 74;

  public static final int LAYOUT_VIEWEMPTYDATAIMG = 75;

  public static final int LAYOUT_VIEWEMPTYDATAIMGWRAP = 76;

  public static final int LAYOUT_VIEWEMPTYDATATXT02 = 77;

  public static final int LAYOUT_VIEWLOADMOREVSTYLE = 78;

  public static final int LAYOUT_VIEWTOOLBARACTIONVIEWTEXT = 79;

  /**
   * Highest internal id. Since (80 - 1) / 50 = 1, two switch methods cover the whole range; an id
   * above 100 would need a third method and a third branch in getDataBinder.
   */
  public static final int LAYOUT_VIEWTOOLBARACTIONVIEWTEXTRESET = 80;

  /**
   * Sized for its 80 entries, so the static block below fills it without growing. Keys are
   * R.layout resource ids, which do not follow the 1 to 80 numbering; values are the dense
   * internal ids above. The table is public, static and mutable, and is shared by all instances.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(80);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table.
    // Each put pairs one layout resource id with its internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_chat_gpt_dialogue, LAYOUT_ACTIVITYAICHATGPTDIALOGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_chat_gpt_list, LAYOUT_ACTIVITYAICHATGPTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_draw_create, LAYOUT_ACTIVITYAIDRAWCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_draw_create_success, LAYOUT_ACTIVITYAIDRAWCREATESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_draw_detail_page, LAYOUT_ACTIVITYAIDRAWDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_draw_woks_list, LAYOUT_ACTIVITYAIDRAWWOKSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_draw_works_detail, LAYOUT_ACTIVITYAIDRAWWORKSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_card_list, LAYOUT_ACTIVITYBANKCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_card_new, LAYOUT_ACTIVITYBANKCARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cashier_manager, LAYOUT_ACTIVITYCASHIERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_creation_detail, LAYOUT_ACTIVITYCREATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_creation_start, LAYOUT_ACTIVITYCREATIONSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_container_no_action, LAYOUT_ACTIVITYCUSTOMCONTAINERNOACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_list, LAYOUT_ACTIVITYCUSTOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_webview, LAYOUT_ACTIVITYCUSTOMWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_card_list, LAYOUT_ACTIVITYDIGITALCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_card_new, LAYOUT_ACTIVITYDIGITALCARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_choiceness, LAYOUT_ACTIVITYDIGITALCHOICENESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_human_list, LAYOUT_ACTIVITYDIGITALHUMANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_live_creation, LAYOUT_ACTIVITYDIGITALLIVECREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_live_decoration, LAYOUT_ACTIVITYDIGITALLIVEDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_live_room, LAYOUT_ACTIVITYDIGITALLIVEROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_live_sound, LAYOUT_ACTIVITYDIGITALLIVESOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_live_sound_add, LAYOUT_ACTIVITYDIGITALLIVESOUNDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_sell_new, LAYOUT_ACTIVITYDIGITALSELLNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_upload, LAYOUT_ACTIVITYDIGITALUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_upload_example, LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_upload_example_select, LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_password, LAYOUT_ACTIVITYEDITPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback_detail, LAYOUT_ACTIVITYFEEDBACKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback_new, LAYOUT_ACTIVITYFEEDBACKNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite_rewards, LAYOUT_ACTIVITYINVITEREWARDS);
    // For example, R.layout.activity_login maps to 35, which getDataBinder sends to the first
    // switch method because (35 - 1) / 50 = 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_manager, LAYOUT_ACTIVITYSETTINGMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_clone_creation, LAYOUT_ACTIVITYSOUNDCLONECREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_clone_list, LAYOUT_ACTIVITYSOUNDCLONELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_clone_protocol, LAYOUT_ACTIVITYSOUNDCLONEPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_webview, LAYOUT_ACTIVITYSYSTEMWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info_edit, LAYOUT_ACTIVITYUSERINFOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_extract_success, LAYOUT_ACTIVITYVIDEOEXTRACTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_extract_url, LAYOUT_ACTIVITYVIDEOEXTRACTURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_detail_new, LAYOUT_ACTIVITYVIPDETAILNEW);
    // Entries follow alphabetical order of layout name, which is also the order of the internal
    // ids. The order only aids reading, because SparseIntArray keeps its keys sorted by resource
    // id whatever order they are put in.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_creation_input_text, LAYOUT_DIALOGCREATIONINPUTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_chat_gpt_dialogue, LAYOUT_FRAGMENTAICHATGPTDIALOGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_chat_gpt_list, LAYOUT_FRAGMENTAICHATGPTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_draw_create_text, LAYOUT_FRAGMENTAIDRAWCREATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_draw_detail_page, LAYOUT_FRAGMENTAIDRAWDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_draw_draft_box, LAYOUT_FRAGMENTAIDRAWDRAFTBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_draw_draft_detail_page, LAYOUT_FRAGMENTAIDRAWDRAFTDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creation_background, LAYOUT_FRAGMENTCREATIONBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creation_digital, LAYOUT_FRAGMENTCREATIONDIGITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creation_dubbing, LAYOUT_FRAGMENTCREATIONDUBBING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_list, LAYOUT_FRAGMENTCUSTOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_digital_card_new_one, LAYOUT_FRAGMENTDIGITALCARDNEWONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_digital_card_new_two, LAYOUT_FRAGMENTDIGITALCARDNEWTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_decoration_background, LAYOUT_FRAGMENTLIVEDECORATIONBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_decoration_sticker, LAYOUT_FRAGMENTLIVEDECORATIONSTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_creation, LAYOUT_FRAGMENTMAINCREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_home, LAYOUT_FRAGMENTMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_clone_creation_one, LAYOUT_FRAGMENTSOUNDCLONECREATIONONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_clone_creation_two, LAYOUT_FRAGMENTSOUNDCLONECREATIONTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_art_more_info_2, LAYOUT_LAYOUTARTMOREINFO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_nav_creation_detail, LAYOUT_LAYOUTBOTTOMNAVCREATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_nav_live_decoration, LAYOUT_LAYOUTBOTTOMNAVLIVEDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_digital_card_cm001, LAYOUT_LAYOUTDIGITALCARDCM001);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_digital_card_cm002, LAYOUT_LAYOUTDIGITALCARDCM002);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_2d3039, LAYOUT_TOOLBAR2D3039);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_primary, LAYOUT_TOOLBARPRIMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_transparent, LAYOUT_TOOLBARTRANSPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty_data_img, LAYOUT_VIEWEMPTYDATAIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty_data_img_wrap, LAYOUT_VIEWEMPTYDATAIMGWRAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty_data_txt_02, LAYOUT_VIEWEMPTYDATATXT02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_load_more_v_style, LAYOUT_VIEWLOADMOREVSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_toolbar_action_view_text, LAYOUT_VIEWTOOLBARACTIONVIEWTEXT);
    // Last put. The table now holds 80 keys, matching the capacity given when it was created.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_toolbar_action_view_text_reset, LAYOUT_VIEWTOOLBARACTIONVIEWTEXTRESET);
  }

  /**
   * Returns a new list on every call, sized for its three entries. The data binding library merges
   * these mappers with this one, so layouts defined in those libraries can still resolve even
   * though they are absent from the tables here. This mapper's null and 0 results for unknown ids
   * are what let the lookup fall through to the others.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zt.commonlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a binding for a view inflated from one of this module's layouts, or null when layoutId
   * is not in the table. Example: for R.layout.fragment_main_home the lookup gives 63, (63 - 1) /
   * 50 = 1, and internalGetViewDataBinderLayout1 checks the tag and builds
   * FragmentMainHomeBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown key, so layouts from other modules come back as 0
    // and go straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before dispatch because every case compares it with its layout's expected
      // tag string; a view without a tag cannot be matched to a layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag on a known layout is a hard error rather than a null result, so the
        // failure shows up here instead of as a silently missing binding later.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 internal ids per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Integer division sends ids 1 to 50 to index 0 and ids 51 to 100 to index 1; with 80 as the
      // highest id, the table can produce no other index.
      if (methodIndex == 0) {
        return internalGetViewDataBinderLayout0(component, view, localizedLayoutId, tag);
      }
      // Ids 51 to 80 land here; for example id 80 gives (80 - 1) / 50 = 1.
      if (methodIndex == 1) {
        return internalGetViewDataBinderLayout1(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for layout ids not in the table, and would also be reached for a method index of 2
    // or more, which the current 80 ids cannot produce.
    return null;
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts only the exact tag string for
   * its layout, which ends in _0, and otherwise throws IllegalArgumentException naming the layout
   * and the tag received. A tag of another type, such as an Integer, also fails the equals check.
   * The method is public and final, so it can be called directly; ids outside 1 to 50 then fall
   * through to null.
   */
  public final ViewDataBinding internalGetViewDataBinderLayout0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYABOUTUS: {
        // The literal is the receiver of equals, so this comparison cannot throw even on a null
        // tag, though getDataBinder has already rejected null before calling here.
        if ("layout/activity_about_us_0".equals(tag)) {
          return new ActivityAboutUsBinding(component, view);
        }
        // Reaching this throw means the internal id and the view's tag disagree, for example a
        // view tagged for another layout passed together with this layout's id.
        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAICHATGPTDIALOGUE: {
        if ("layout/activity_ai_chat_gpt_dialogue_0".equals(tag)) {
          return new ActivityAiChatGptDialogueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_chat_gpt_dialogue is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAICHATGPTLIST: {
        if ("layout/activity_ai_chat_gpt_list_0".equals(tag)) {
          return new ActivityAiChatGptListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_chat_gpt_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAIDRAWCREATE: {
        if ("layout/activity_ai_draw_create_0".equals(tag)) {
          return new ActivityAiDrawCreateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_draw_create is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAIDRAWCREATESUCCESS: {
        if ("layout/activity_ai_draw_create_success_0".equals(tag)) {
          return new ActivityAiDrawCreateSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_draw_create_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAIDRAWDETAILPAGE: {
        if ("layout/activity_ai_draw_detail_page_0".equals(tag)) {
          return new ActivityAiDrawDetailPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_draw_detail_page is invalid. Received: " + tag);
      }
      // The tag compared here must use the woks spelling exactly as written; a view tagged with
      // works would fail this case and throw.
      case  LAYOUT_ACTIVITYAIDRAWWOKSLIST: {
        if ("layout/activity_ai_draw_woks_list_0".equals(tag)) {
          return new ActivityAiDrawWoksListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_draw_woks_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAIDRAWWORKSDETAIL: {
        if ("layout/activity_ai_draw_works_detail_0".equals(tag)) {
          return new ActivityAiDrawWorksDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_draw_works_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBANKCARDLIST: {
        if ("layout/activity_bank_card_list_0".equals(tag)) {
          return new ActivityBankCardListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bank_card_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBANKCARDNEW: {
        if ("layout/activity_bank_card_new_0".equals(tag)) {
          return new ActivityBankCardNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bank_card_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCASHIERMANAGER: {
        if ("layout/activity_cashier_manager_0".equals(tag)) {
          return new ActivityCashierManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cashier_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATIONDETAIL: {
        if ("layout/activity_creation_detail_0".equals(tag)) {
          return new ActivityCreationDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_creation_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATIONSTART: {
        if ("layout/activity_creation_start_0".equals(tag)) {
          return new ActivityCreationStartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_creation_start is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMCONTAINERNOACTION: {
        if ("layout/activity_custom_container_no_action_0".equals(tag)) {
          return new ActivityCustomContainerNoActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_custom_container_no_action is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMLIST: {
        if ("layout/activity_custom_list_0".equals(tag)) {
          return new ActivityCustomListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_custom_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMWEBVIEW: {
        if ("layout/activity_custom_webview_0".equals(tag)) {
          return new ActivityCustomWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_custom_webview is invalid. Received: " + tag);
      }
      // This layout's binding class is ActivityPriteRixListBinding, whose name does not follow the
      // layout name; the tag and the error message still use activity_digital_card_list.
      case  LAYOUT_ACTIVITYDIGITALCARDLIST: {
        if ("layout/activity_digital_card_list_0".equals(tag)) {
          return new ActivityPriteRixListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_card_list is invalid. Received: " + tag);
      }
      // Builds ActivityPriteRixNewBinding for the layout activity_digital_card_new; class and
      // layout names differ here as in the previous case.
      case  LAYOUT_ACTIVITYDIGITALCARDNEW: {
        if ("layout/activity_digital_card_new_0".equals(tag)) {
          return new ActivityPriteRixNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_card_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALCHOICENESS: {
        if ("layout/activity_digital_choiceness_0".equals(tag)) {
          return new ActivityDigitalChoicenessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_choiceness is invalid. Received: " + tag);
      }
      // Builds ActivityPelraLixListBinding for the layout activity_digital_human_list; the class
      // name gives no hint of the layout.
      case  LAYOUT_ACTIVITYDIGITALHUMANLIST: {
        if ("layout/activity_digital_human_list_0".equals(tag)) {
          return new ActivityPelraLixListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_human_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALLIVECREATION: {
        if ("layout/activity_digital_live_creation_0".equals(tag)) {
          return new ActivityDigitalLiveCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_live_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALLIVEDECORATION: {
        if ("layout/activity_digital_live_decoration_0".equals(tag)) {
          return new ActivityDigitalLiveDecorationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_live_decoration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALLIVEROOM: {
        if ("layout/activity_digital_live_room_0".equals(tag)) {
          return new ActivityDigitalLiveRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_live_room is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALLIVESOUND: {
        if ("layout/activity_digital_live_sound_0".equals(tag)) {
          return new ActivityDigitalLiveSoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_live_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALLIVESOUNDADD: {
        if ("layout/activity_digital_live_sound_add_0".equals(tag)) {
          return new ActivityDigitalLiveSoundAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_live_sound_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALSELLNEW: {
        if ("layout/activity_digital_sell_new_0".equals(tag)) {
          return new ActivityDigitalSellNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_sell_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALUPLOAD: {
        if ("layout/activity_digital_upload_0".equals(tag)) {
          return new ActivityDigitalUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLE: {
        if ("layout/activity_digital_upload_example_0".equals(tag)) {
          return new ActivityDigitalUploadExampleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_upload_example is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIGITALUPLOADEXAMPLESELECT: {
        if ("layout/activity_digital_upload_example_select_0".equals(tag)) {
          return new ActivityDigitalUploadExampleSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_upload_example_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITPASSWORD: {
        if ("layout/activity_edit_password_0".equals(tag)) {
          return new ActivityEditPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ActivityFeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACKDETAIL: {
        if ("layout/activity_feedback_detail_0".equals(tag)) {
          return new ActivityFeedbackDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACKNEW: {
        if ("layout/activity_feedback_new_0".equals(tag)) {
          return new ActivityFeedbackNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITEREWARDS: {
        if ("layout/activity_invite_rewards_0".equals(tag)) {
          return new ActivityInviteRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_rewards is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGMANAGER: {
        if ("layout/activity_setting_manager_0".equals(tag)) {
          return new ActivitySettingManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDCLONECREATION: {
        if ("layout/activity_sound_clone_creation_0".equals(tag)) {
          return new ActivitySoundCloneCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_clone_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDCLONELIST: {
        if ("layout/activity_sound_clone_list_0".equals(tag)) {
          return new ActivitySoundCloneListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_clone_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDCLONEPROTOCOL: {
        if ("layout/activity_sound_clone_protocol_0".equals(tag)) {
          return new ActivitySoundCloneProtocolBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_clone_protocol is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYSTEMWEBVIEW: {
        if ("layout/activity_system_webview_0".equals(tag)) {
          return new ActivitySystemWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_system_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERINFOEDIT: {
        if ("layout/activity_user_info_edit_0".equals(tag)) {
          return new ActivityUserInfoEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOEXTRACTSUCCESS: {
        if ("layout/activity_video_extract_success_0".equals(tag)) {
          return new ActivityVideoExtractSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_extract_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOEXTRACTURL: {
        if ("layout/activity_video_extract_url_0".equals(tag)) {
          return new ActivityVideoExtractUrlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_extract_url is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIPDETAILNEW: {
        if ("layout/activity_vip_detail_new_0".equals(tag)) {
          return new ActivityVipDetailNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_detail_new is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREATIONINPUTTEXT: {
        if ("layout/dialog_creation_input_text_0".equals(tag)) {
          return new DialogCreationInputTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_creation_input_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAICHATGPTDIALOGUE: {
        if ("layout/fragment_ai_chat_gpt_dialogue_0".equals(tag)) {
          return new FragmentAiChatGptDialogueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_chat_gpt_dialogue is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAICHATGPTLIST: {
        if ("layout/fragment_ai_chat_gpt_list_0".equals(tag)) {
          return new FragmentAiChatGptListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_chat_gpt_list is invalid. Received: " + tag);
      }
      // Id 50, the last case in this method; the next layout, id 51, is handled by
      // internalGetViewDataBinderLayout1.
      case  LAYOUT_FRAGMENTAIDRAWCREATETEXT: {
        if ("layout/fragment_ai_draw_create_text_0".equals(tag)) {
          return new FragmentAiDrawCreateTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_draw_create_text is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case here, which cannot happen through getDataBinder
    // because it routes only ids 1 to 50 to this method and each of them has a case.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 80 in the same way as
   * internalGetViewDataBinderLayout0: an exact match on the _0 tag string, otherwise
   * IllegalArgumentException. Ids 1 to 50 passed directly to this method fall through to null.
   */
  public final ViewDataBinding internalGetViewDataBinderLayout1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51, the first case of this block, since (51 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTAIDRAWDETAILPAGE: {
        if ("layout/fragment_ai_draw_detail_page_0".equals(tag)) {
          return new FragmentAiDrawDetailPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_draw_detail_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIDRAWDRAFTBOX: {
        if ("layout/fragment_ai_draw_draft_box_0".equals(tag)) {
          return new FragmentAiDrawDraftBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_draw_draft_box is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIDRAWDRAFTDETAILPAGE: {
        if ("layout/fragment_ai_draw_draft_detail_page_0".equals(tag)) {
          return new FragmentAiDrawDraftDetailPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_draw_draft_detail_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATIONBACKGROUND: {
        if ("layout/fragment_creation_background_0".equals(tag)) {
          return new FragmentCreationBackgroundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_creation_background is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATIONDIGITAL: {
        if ("layout/fragment_creation_digital_0".equals(tag)) {
          return new FragmentCreationDigitalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_creation_digital is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATIONDUBBING: {
        if ("layout/fragment_creation_dubbing_0".equals(tag)) {
          return new FragmentCreationDubbingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_creation_dubbing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMLIST: {
        if ("layout/fragment_custom_list_0".equals(tag)) {
          return new FragmentCustomListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_list is invalid. Received: " + tag);
      }
      // Builds FragmentPriteRixNewOneBinding for fragment_digital_card_new_one; the binding class
      // name does not follow the layout name.
      case  LAYOUT_FRAGMENTDIGITALCARDNEWONE: {
        if ("layout/fragment_digital_card_new_one_0".equals(tag)) {
          return new FragmentPriteRixNewOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_card_new_one is invalid. Received: " + tag);
      }
      // Builds FragmentPriteRixNewTwoBinding for fragment_digital_card_new_two, the counterpart of
      // the previous case.
      case  LAYOUT_FRAGMENTDIGITALCARDNEWTWO: {
        if ("layout/fragment_digital_card_new_two_0".equals(tag)) {
          return new FragmentPriteRixNewTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_digital_card_new_two is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEDECORATIONBACKGROUND: {
        if ("layout/fragment_live_decoration_background_0".equals(tag)) {
          return new FragmentLiveDecorationBackgroundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_decoration_background is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEDECORATIONSTICKER: {
        if ("layout/fragment_live_decoration_sticker_0".equals(tag)) {
          return new FragmentLiveDecorationStickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_decoration_sticker is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINCREATION: {
        if ("layout/fragment_main_creation_0".equals(tag)) {
          return new FragmentMainCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINHOME: {
        if ("layout/fragment_main_home_0".equals(tag)) {
          return new FragmentMainHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMINE: {
        if ("layout/fragment_main_mine_0".equals(tag)) {
          return new FragmentMainMineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDCLONECREATIONONE: {
        if ("layout/fragment_sound_clone_creation_one_0".equals(tag)) {
          return new FragmentSoundCloneCreationOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_clone_creation_one is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDCLONECREATIONTWO: {
        if ("layout/fragment_sound_clone_creation_two_0".equals(tag)) {
          return new FragmentSoundCloneCreationTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_clone_creation_two is invalid. Received: " + tag);
      }
      // The layout name itself ends in _2, so the full tag reads layout/layout_art_more_info_2_0;
      // only the final _0 is the tag suffix.
      case  LAYOUT_LAYOUTARTMOREINFO2: {
        if ("layout/layout_art_more_info_2_0".equals(tag)) {
          return new LayoutArtMoreInfo2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_art_more_info_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBOTTOMNAVCREATIONDETAIL: {
        if ("layout/layout_bottom_nav_creation_detail_0".equals(tag)) {
          return new LayoutBottomNavCreationDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_nav_creation_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBOTTOMNAVLIVEDECORATION: {
        if ("layout/layout_bottom_nav_live_decoration_0".equals(tag)) {
          return new LayoutBottomNavLiveDecorationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_nav_live_decoration is invalid. Received: " + tag);
      }
      // Builds LayoutPriteRixCm001Binding for layout_digital_card_cm001; the tag uses the layout
      // name, not the class name.
      case  LAYOUT_LAYOUTDIGITALCARDCM001: {
        if ("layout/layout_digital_card_cm001_0".equals(tag)) {
          return new LayoutPriteRixCm001Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_digital_card_cm001 is invalid. Received: " + tag);
      }
      // Builds LayoutPriteRixCm002Binding for layout_digital_card_cm002, paired with the previous
      // case.
      case  LAYOUT_LAYOUTDIGITALCARDCM002: {
        if ("layout/layout_digital_card_cm002_0".equals(tag)) {
          return new LayoutPriteRixCm002Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_digital_card_cm002 is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBAR2D3039: {
        if ("layout/toolbar_2d3039_0".equals(tag)) {
          return new Toolbar2d3039Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_2d3039 is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARPRIMARY: {
        if ("layout/toolbar_primary_0".equals(tag)) {
          return new ToolbarPrimaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_primary is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARTRANSPARENT: {
        if ("layout/toolbar_transparent_0".equals(tag)) {
          return new ToolbarTransparentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_transparent is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEMPTYDATAIMG: {
        if ("layout/view_empty_data_img_0".equals(tag)) {
          return new ViewEmptyDataImgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_data_img is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEMPTYDATAIMGWRAP: {
        if ("layout/view_empty_data_img_wrap_0".equals(tag)) {
          return new ViewEmptyDataImgWrapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_data_img_wrap is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEMPTYDATATXT02: {
        // The _02 is part of the layout name, and the tag adds the usual _0 after it, giving
        // view_empty_data_txt_02_0.
        if ("layout/view_empty_data_txt_02_0".equals(tag)) {
          return new ViewEmptyDataTxt02Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_data_txt_02 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLOADMOREVSTYLE: {
        if ("layout/view_load_more_v_style_0".equals(tag)) {
          return new ViewLoadMoreVStyleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_load_more_v_style is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTOOLBARACTIONVIEWTEXT: {
        if ("layout/view_toolbar_action_view_text_0".equals(tag)) {
          return new ViewToolbarActionViewTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar_action_view_text is invalid. Received: " + tag);
      }
      // Id 80, the highest internal id and the last case in either switch method.
      case  LAYOUT_VIEWTOOLBARACTIONVIEWTEXTRESET: {
        if ("layout/view_toolbar_action_view_text_reset_0".equals(tag)) {
          return new ViewToolbarActionViewTextResetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar_action_view_text_reset is invalid. Received: " + tag);
      }
    }
    // Reached only for ids with no case here; through getDataBinder that never happens, since ids
    // 51 to 80 all have cases.
    return null;
  }

  /**
   * Variant for a layout that inflates to several root views. It returns null for a null or empty
   * array and for unknown layout ids. For known ids it requires views[0] to carry a tag, throwing
   * RuntimeException if not, and then returns null, because no layout here is handled by this
   * variant.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the rest of the array is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so callers always receive null from this method.
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag such as layout/activity_login_0 into
   * R.layout.activity_login. Returns 0 for a null tag or one not in the map, the same not-found
   * value the internal table uses, which lets a caller try another mapper.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is turned away before the lookup. No entry uses a null key, so HashMap.get would return
    // null for it and the result would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup runs its static initialiser, so the map is built on the
    // first getLayoutId call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only on a non-null value, so a missing key yields 0 and never a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup. Only 0 is registered, mapped to _all, so any other id
   * returns null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table of variable-id names with a single entry, hence capacity 1. Being a nested class, it is
   * only initialised when convertBrIdToString first reads sKeys.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only id this table can resolve to a name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout-id map, the inverse of the tag strings checked in the switch methods; every tag
   * checked there has a key here. Capacity 80 rounds up to a 128-slot table with a resize
   * threshold of 96 at the default 0.75 load factor, so the 80 puts never trigger a resize.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(80);

    static {
      // Values are R.layout ids, not internal ids. The internal id is obtained separately through
      // INTERNAL_LAYOUT_ID_LOOKUP when a binding is built.
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_ai_chat_gpt_dialogue_0", R.layout.activity_ai_chat_gpt_dialogue);
      sKeys.put("layout/activity_ai_chat_gpt_list_0", R.layout.activity_ai_chat_gpt_list);
      sKeys.put("layout/activity_ai_draw_create_0", R.layout.activity_ai_draw_create);
      sKeys.put("layout/activity_ai_draw_create_success_0", R.layout.activity_ai_draw_create_success);
      sKeys.put("layout/activity_ai_draw_detail_page_0", R.layout.activity_ai_draw_detail_page);
      sKeys.put("layout/activity_ai_draw_woks_list_0", R.layout.activity_ai_draw_woks_list);
      sKeys.put("layout/activity_ai_draw_works_detail_0", R.layout.activity_ai_draw_works_detail);
      sKeys.put("layout/activity_bank_card_list_0", R.layout.activity_bank_card_list);
      sKeys.put("layout/activity_bank_card_new_0", R.layout.activity_bank_card_new);
      sKeys.put("layout/activity_cashier_manager_0", R.layout.activity_cashier_manager);
      sKeys.put("layout/activity_creation_detail_0", R.layout.activity_creation_detail);
      sKeys.put("layout/activity_creation_start_0", R.layout.activity_creation_start);
      sKeys.put("layout/activity_custom_container_no_action_0", R.layout.activity_custom_container_no_action);
      sKeys.put("layout/activity_custom_list_0", R.layout.activity_custom_list);
      sKeys.put("layout/activity_custom_webview_0", R.layout.activity_custom_webview);
      // Key and value use the layout name; the binding this layout produces is
      // ActivityPriteRixListBinding, reached through internal id 17.
      sKeys.put("layout/activity_digital_card_list_0", R.layout.activity_digital_card_list);
      sKeys.put("layout/activity_digital_card_new_0", R.layout.activity_digital_card_new);
      sKeys.put("layout/activity_digital_choiceness_0", R.layout.activity_digital_choiceness);
      sKeys.put("layout/activity_digital_human_list_0", R.layout.activity_digital_human_list);
      sKeys.put("layout/activity_digital_live_creation_0", R.layout.activity_digital_live_creation);
      sKeys.put("layout/activity_digital_live_decoration_0", R.layout.activity_digital_live_decoration);
      sKeys.put("layout/activity_digital_live_room_0", R.layout.activity_digital_live_room);
      sKeys.put("layout/activity_digital_live_sound_0", R.layout.activity_digital_live_sound);
      sKeys.put("layout/activity_digital_live_sound_add_0", R.layout.activity_digital_live_sound_add);
      sKeys.put("layout/activity_digital_sell_new_0", R.layout.activity_digital_sell_new);
      sKeys.put("layout/activity_digital_upload_0", R.layout.activity_digital_upload);
      sKeys.put("layout/activity_digital_upload_example_0", R.layout.activity_digital_upload_example);
      sKeys.put("layout/activity_digital_upload_example_select_0", R.layout.activity_digital_upload_example_select);
      sKeys.put("layout/activity_edit_password_0", R.layout.activity_edit_password);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_feedback_detail_0", R.layout.activity_feedback_detail);
      sKeys.put("layout/activity_feedback_new_0", R.layout.activity_feedback_new);
      sKeys.put("layout/activity_invite_rewards_0", R.layout.activity_invite_rewards);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_setting_manager_0", R.layout.activity_setting_manager);
      sKeys.put("layout/activity_sound_clone_creation_0", R.layout.activity_sound_clone_creation);
      sKeys.put("layout/activity_sound_clone_list_0", R.layout.activity_sound_clone_list);
      sKeys.put("layout/activity_sound_clone_protocol_0", R.layout.activity_sound_clone_protocol);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_system_webview_0", R.layout.activity_system_webview);
      sKeys.put("layout/activity_user_info_edit_0", R.layout.activity_user_info_edit);
      sKeys.put("layout/activity_video_extract_success_0", R.layout.activity_video_extract_success);
      sKeys.put("layout/activity_video_extract_url_0", R.layout.activity_video_extract_url);
      sKeys.put("layout/activity_vip_detail_new_0", R.layout.activity_vip_detail_new);
      sKeys.put("layout/dialog_creation_input_text_0", R.layout.dialog_creation_input_text);
      sKeys.put("layout/fragment_ai_chat_gpt_dialogue_0", R.layout.fragment_ai_chat_gpt_dialogue);
      sKeys.put("layout/fragment_ai_chat_gpt_list_0", R.layout.fragment_ai_chat_gpt_list);
      sKeys.put("layout/fragment_ai_draw_create_text_0", R.layout.fragment_ai_draw_create_text);
      sKeys.put("layout/fragment_ai_draw_detail_page_0", R.layout.fragment_ai_draw_detail_page);
      sKeys.put("layout/fragment_ai_draw_draft_box_0", R.layout.fragment_ai_draw_draft_box);
      sKeys.put("layout/fragment_ai_draw_draft_detail_page_0", R.layout.fragment_ai_draw_draft_detail_page);
      sKeys.put("layout/fragment_creation_background_0", R.layout.fragment_creation_background);
      sKeys.put("layout/fragment_creation_digital_0", R.layout.fragment_creation_digital);
      sKeys.put("layout/fragment_creation_dubbing_0", R.layout.fragment_creation_dubbing);
      sKeys.put("layout/fragment_custom_list_0", R.layout.fragment_custom_list);
      sKeys.put("layout/fragment_digital_card_new_one_0", R.layout.fragment_digital_card_new_one);
      sKeys.put("layout/fragment_digital_card_new_two_0", R.layout.fragment_digital_card_new_two);
      sKeys.put("layout/fragment_live_decoration_background_0", R.layout.fragment_live_decoration_background);
      sKeys.put("layout/fragment_live_decoration_sticker_0", R.layout.fragment_live_decoration_sticker);
      sKeys.put("layout/fragment_main_creation_0", R.layout.fragment_main_creation);
      sKeys.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
      sKeys.put("layout/fragment_main_mine_0", R.layout.fragment_main_mine);
      sKeys.put("layout/fragment_sound_clone_creation_one_0", R.layout.fragment_sound_clone_creation_one);
      sKeys.put("layout/fragment_sound_clone_creation_two_0", R.layout.fragment_sound_clone_creation_two);
      // Like the tag compared in its switch case, this key ends in _2_0: the layout name's own _2
      // followed by the _0 suffix.
      sKeys.put("layout/layout_art_more_info_2_0", R.layout.layout_art_more_info_2);
      sKeys.put("layout/layout_bottom_nav_creation_detail_0", R.layout.layout_bottom_nav_creation_detail);
      sKeys.put("layout/layout_bottom_nav_live_decoration_0", R.layout.layout_bottom_nav_live_decoration);
      sKeys.put("layout/layout_digital_card_cm001_0", R.layout.layout_digital_card_cm001);
      sKeys.put("layout/layout_digital_card_cm002_0", R.layout.layout_digital_card_cm002);
      sKeys.put("layout/toolbar_2d3039_0", R.layout.toolbar_2d3039);
      sKeys.put("layout/toolbar_primary_0", R.layout.toolbar_primary);
      sKeys.put("layout/toolbar_transparent_0", R.layout.toolbar_transparent);
      sKeys.put("layout/view_empty_data_img_0", R.layout.view_empty_data_img);
      sKeys.put("layout/view_empty_data_img_wrap_0", R.layout.view_empty_data_img_wrap);
      sKeys.put("layout/view_empty_data_txt_02_0", R.layout.view_empty_data_txt_02);
      sKeys.put("layout/view_load_more_v_style_0", R.layout.view_load_more_v_style);
      sKeys.put("layout/view_toolbar_action_view_text_0", R.layout.view_toolbar_action_view_text);
      // Last of the 80 entries. A layout registered in the other tables without a line here would
      // make getLayoutId return 0 for its tag.
      sKeys.put("layout/view_toolbar_action_view_text_reset_0", R.layout.view_toolbar_action_view_text_reset);
    }
  }
}
