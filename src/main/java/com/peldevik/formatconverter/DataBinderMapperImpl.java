/*
 * Maps layout resource IDs to binding classes for the data binding library, and maps in two other
 * directions: from root-view tag strings back to layout IDs, and from small integer property IDs
 * to their names. A static SparseIntArray turns each R.layout value into a dense local code from 1
 * to 65. getDataBinder switches on that code, checks the root view's tag against the one string
 * expected for that layout, and constructs the matching binding around the view. getLayoutId and
 * convertBrIdToString read two tables held in nested classes, and collectDependencies returns two
 * further mappers for the caller to consult as well. Unknown layouts give null or 0 rather than an
 * exception, while a known layout with a missing or wrong tag throws.
 */
package com.peldevik.formatconverter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityPicBinding;
import databinding.ActivityVipDetailBinding;
import databinding.FragmentMineBinding;
import databinding.LayoutInputNameDialogBinding;
import databinding.ActivityQuestionDetailBinding;
import databinding.ActivityXiaomiLoginBinding;
import databinding.FragmentMineTabBinding;
import databinding.LayoutWhetherSaveDialogBinding;
import databinding.ActivityAllVideoBinding;
import databinding.ActivityRechargeRecordBinding;
import databinding.CardItemBinding;
import databinding.FragmentNewHomeBinding;
import databinding.LoadingViewBinding;
import databinding.ActivityCardPackageBinding;
import databinding.ActivityRegistBinding;
import databinding.ChoosePayTypeDialogBinding;
import databinding.FragmentNewTwoHomeBinding;
import databinding.MainButtonBinding;
import databinding.ActivityCenterBinding;
import databinding.ActivityResetPasswordBinding;
import databinding.ChoseDataDialogBinding;
import databinding.FragmentQqMusicBinding;
import databinding.MergeItemBinding;
import databinding.ActivityCutAudioBinding;
import databinding.ActivityResourceVideoBinding;
import databinding.FeaturesItemBinding;
import databinding.FragmentResourceVideoBinding;
import databinding.MineTabItemBinding;
import databinding.ActivityExperienceCardBinding;
import databinding.ActivitySettingBinding;
import databinding.FragmentCardPackageTabBinding;
import databinding.InputDialogBinding;
import databinding.MoreFetrueDialogBinding;
import databinding.ActivityExtractAudioBinding;
import databinding.ActivityVideoAddMusicBinding;
import databinding.FragmentFeaturesBinding;
import databinding.ItemLayoutLocalAudioBinding;
import databinding.PicItemBinding;
import databinding.ActivityFeaturesBinding;
import databinding.ActivityVideoCompressionBinding;
import databinding.FragmentFeaturesTabBinding;
import databinding.ItemLayoutLocalFileBinding;
import databinding.RechargeDialogBinding;
import databinding.ActivityLocalAudioBinding;
import databinding.ActivityVideoDetailBinding;
import databinding.FragmentHomeBinding;
import databinding.ItemLayoutLocalQqMusicBinding;
import databinding.RechargeRecordItemBinding;
import databinding.ActivityLoginBinding;
import databinding.ActivityVideoListBinding;
import databinding.FragmentHuodongBinding;
import databinding.KefuItemBinding;
import databinding.ResourceVideoItemBinding;
import databinding.ActivityMainBinding;
import databinding.ActivityVideoPlayBinding;
import databinding.FragmentLocalAudioBinding;
import databinding.LayoutAudioConversionBottomSheetDialogBinding;
import databinding.ShowFileDialogBinding;
import databinding.ActivityMergeBinding;
import databinding.ActivityVipBinding;
import databinding.FragmentLocalFileBinding;
import databinding.LayoutAudioRingBottomSheetDialogBinding;
import databinding.VideoListItemBinding;
import databinding.ActivityNewVideoPlayBinding;
import databinding.AcctivityAuditionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static and filled in class initializers, so instances carry no fields and any
 * number of them behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 and run without gaps to 65, because SparseIntArray.get returns 0 for a
   * missing key. That leaves 0 free to mean "layout not handled here". A new layout must take the
   * next unused positive value and also get a matching put and switch case.
   */
  private static final int LAYOUT_ACCTIVITYAUDITION = 1;

  private static final int LAYOUT_ACTIVITYALLVIDEO = 2;

  private static final int LAYOUT_ACTIVITYCARDPACKAGE = 3;

  private static final int LAYOUT_ACTIVITYCENTER = 4;

  private static final int LAYOUT_ACTIVITYCUTAUDIO = 5;

  private static final int LAYOUT_ACTIVITYEXPERIENCECARD = 6;

  private static final int LAYOUT_ACTIVITYEXTRACTAUDIO = 7;

  private static final int LAYOUT_ACTIVITYFEATURES = 8;

  private static final int LAYOUT_ACTIVITYLOCALAUDIO = 9;

  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  private static final int LAYOUT_ACTIVITYMAIN = 11;

  private static final int LAYOUT_ACTIVITYMERGE = 12;

  private static final int LAYOUT_ACTIVITYNEWVIDEOPLAY = 13;

  private static final int LAYOUT_ACTIVITYPIC = 14;

  private static final int LAYOUT_ACTIVITYQUESTIONDETAIL = 15;

  private static final int LAYOUT_ACTIVITYRECHARGERECORD = 16;

  private static final int LAYOUT_ACTIVITYREGIST = 17;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 18;

  private static final int LAYOUT_ACTIVITYRESOURCEVIDEO = 19;

  private static final int LAYOUT_ACTIVITYSETTING = 20;

  private static final int LAYOUT_ACTIVITYVIDEOADDMUSIC = 21;

  private static final int LAYOUT_ACTIVITYVIDEOCOMPRESSION = 22;

  private static final int LAYOUT_ACTIVITYVIDEODETAIL = 23;

  private static final int LAYOUT_ACTIVITYVIDEOLIST = 24;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 25;

  private static final int LAYOUT_ACTIVITYVIP = 26;

  private static final int LAYOUT_ACTIVITYVIPDETAIL = 27;

  private static final int LAYOUT_ACTIVITYXIAOMILOGIN = 28;

  /**
   * Codes follow the alphabetical order of the layout names. The numbers carry no other meaning,
   * since each code is used only as a switch label and as a table value.
   */
  private static final int LAYOUT_CARDITEM = 29;

  private static final int LAYOUT_CHOOSEPAYTYPEDIALOG = 30;

  private static final int LAYOUT_CHOSEDATADIALOG = 31;

  private static final int LAYOUT_FEATURESITEM = 32;

  private static final int LAYOUT_FRAGMENTCARDPACKAGETAB = 33;

  private static final int LAYOUT_FRAGMENTFEATURES = 34;

  private static final int LAYOUT_FRAGMENTFEATURESTAB = 35;

  private static final int LAYOUT_FRAGMENTHOME = 36;

  private static final int LAYOUT_FRAGMENTHUODONG = 37;

  private static final int LAYOUT_FRAGMENTLOCALAUDIO = 38;

  private static final int LAYOUT_FRAGMENTLOCALFILE = 39;

  private static final int LAYOUT_FRAGMENTMINE = 40;

  private static final int LAYOUT_FRAGMENTMINETAB = 41;

  private static final int LAYOUT_FRAGMENTNEWHOME = 42;

  private static final int LAYOUT_FRAGMENTNEWTWOHOME = 43;

  private static final int LAYOUT_FRAGMENTQQMUSIC = 44;

  private static final int LAYOUT_FRAGMENTRESOURCEVIDEO = 45;

  private static final int LAYOUT_INPUTDIALOG = 46;

  private static final int LAYOUT_ITEMLAYOUTLOCALAUDIO = 47;

  private static final int LAYOUT_ITEMLAYOUTLOCALFILE = 48;

  private static final int LAYOUT_ITEMLAYOUTLOCALQQMUSIC = 49;

  private static final int LAYOUT_KEFUITEM = 50;

  private static final int LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG = 51;

  private static final int LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG = 52;

  private static final int LAYOUT_LAYOUTINPUTNAMEDIALOG = 53;

  private static final int LAYOUT_LAYOUTWHETHERSAVEDIALOG = 54;

  private static final int LAYOUT_LOADINGVIEW = 55;

  private static final int LAYOUT_MAINBUTTON = 56;

  private static final int LAYOUT_MERGEITEM = 57;

  private static final int LAYOUT_MINETABITEM = 58;

  private static final int LAYOUT_MOREFETRUEDIALOG = 59;

  private static final int LAYOUT_PICITEM = 60;

  private static final int LAYOUT_RECHARGEDIALOG = 61;

  private static final int LAYOUT_RECHARGERECORDITEM = 62;

  private static final int LAYOUT_RESOURCEVIDEOITEM = 63;

  private static final int LAYOUT_SHOWFILEDIALOG = 64;

  /**
   * 65 is the highest code and equals the number of entries. Both lookup tables below are also
   * created with room for 65, so the SparseIntArray does not need to grow while the static block
   * fills it.
   */
  private static final int LAYOUT_VIDEOLISTITEM = 65;

  /**
   * Keyed by the app's R.layout resource IDs, which are large and sparse ints, and valued by the
   * dense local codes above. SparseIntArray keeps its keys sorted and finds them by binary search,
   * so the order of the puts below does not matter. It is filled once in the static block and only
   * read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(65);

  static {
    // Each put pairs one layout with its code. A layout left out here makes getDataBinder return
    // null for it even if a switch case exists, because the lookup yields 0 and the switch is
    // skipped.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.acctivity_audition, LAYOUT_ACCTIVITYAUDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_video, LAYOUT_ACTIVITYALLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_card_package, LAYOUT_ACTIVITYCARDPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_center, LAYOUT_ACTIVITYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cut_audio, LAYOUT_ACTIVITYCUTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_experience_card, LAYOUT_ACTIVITYEXPERIENCECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_extract_audio, LAYOUT_ACTIVITYEXTRACTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_features, LAYOUT_ACTIVITYFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_audio, LAYOUT_ACTIVITYLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_merge, LAYOUT_ACTIVITYMERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_video_play, LAYOUT_ACTIVITYNEWVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pic, LAYOUT_ACTIVITYPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_question_detail, LAYOUT_ACTIVITYQUESTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge_record, LAYOUT_ACTIVITYRECHARGERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_regist, LAYOUT_ACTIVITYREGIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resource_video, LAYOUT_ACTIVITYRESOURCEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_add_music, LAYOUT_ACTIVITYVIDEOADDMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_compression, LAYOUT_ACTIVITYVIDEOCOMPRESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_detail, LAYOUT_ACTIVITYVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_list, LAYOUT_ACTIVITYVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_detail, LAYOUT_ACTIVITYVIPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xiaomi_login, LAYOUT_ACTIVITYXIAOMILOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_item, LAYOUT_CARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_pay_type_dialog, LAYOUT_CHOOSEPAYTYPEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chose_data_dialog, LAYOUT_CHOSEDATADIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.features_item, LAYOUT_FEATURESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_package_tab, LAYOUT_FRAGMENTCARDPACKAGETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_features, LAYOUT_FRAGMENTFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_features_tab, LAYOUT_FRAGMENTFEATURESTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_huodong, LAYOUT_FRAGMENTHUODONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_audio, LAYOUT_FRAGMENTLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_file, LAYOUT_FRAGMENTLOCALFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_tab, LAYOUT_FRAGMENTMINETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_home, LAYOUT_FRAGMENTNEWHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_two_home, LAYOUT_FRAGMENTNEWTWOHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qq_music, LAYOUT_FRAGMENTQQMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_video, LAYOUT_FRAGMENTRESOURCEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_dialog, LAYOUT_INPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_local_audio, LAYOUT_ITEMLAYOUTLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_local_file, LAYOUT_ITEMLAYOUTLOCALFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_local_qq_music, LAYOUT_ITEMLAYOUTLOCALQQMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kefu_item, LAYOUT_KEFUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_conversion_bottom_sheet_dialog, LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_ring_bottom_sheet_dialog, LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_name_dialog, LAYOUT_LAYOUTINPUTNAMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_whether_save_dialog, LAYOUT_LAYOUTWHETHERSAVEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_view, LAYOUT_LOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_button, LAYOUT_MAINBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merge_item, LAYOUT_MERGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_tab_item, LAYOUT_MINETABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_fetrue_dialog, LAYOUT_MOREFETRUEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pic_item, LAYOUT_PICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recharge_dialog, LAYOUT_RECHARGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recharge_record_item, LAYOUT_RECHARGERECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.resource_video_item, LAYOUT_RESOURCEVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_file_dialog, LAYOUT_SHOWFILEDIALOG);
    // A repeated R.layout key in these puts would overwrite the earlier code. A repeated code
    // would send two layouts to the same switch case, which would then reject one of them for its
    // tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_list_item, LAYOUT_VIDEOLISTITEM);
  }

  /**
   * Builds the binding for a single-root layout. It translates layoutId to a local code and
   * requires the root view to carry a tag. The case for that code then compares the tag with the
   * exact string recorded for the layout before constructing the binding class around the view and
   * component. Every failure after the lookup is an exception; only an unknown layoutId gives
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never put in the table comes back as 0, SparseIntArray's default for a
    // missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive codes are handled. A 0 skips straight to the final return null, so a layout
    // this mapper does not know is reported as unhandled rather than as an error.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so an unknown layout never fails on an
      // untagged view.
      final Object tag = view.getTag();
      // A null tag on a known layout throws a plain RuntimeException. This is distinct from the
      // IllegalArgumentException the cases throw for a tag that is present but does not match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every code from 1 to 65 has a case here, and every case either returns or throws. For a
      // known layout, control therefore never reaches the return null after the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCTIVITYAUDITION: {
          // The literal is on the left of equals, so a tag that is not a String simply fails the
          // comparison and reaches the throw instead of causing a ClassCastException. The same
          // literal is the key for this layout in InnerLayoutIdLookup, which keeps this check and
          // getLayoutId in step.
          if ("layout/acctivity_audition_0".equals(tag)) {
            return new AcctivityAuditionBinding(component, view);
          }
          // String concatenation converts the tag with String.valueOf, so a tag of any type can
          // appear in the message.
          throw new IllegalArgumentException("The tag for acctivity_audition is invalid. Received: " + tag);
        }
        // Code 2. As in every case, the component argument is passed to the binding constructor as
        // given, with no check here.
        case  LAYOUT_ACTIVITYALLVIDEO: {
          if ("layout/activity_all_video_0".equals(tag)) {
            return new ActivityAllVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARDPACKAGE: {
          if ("layout/activity_card_package_0".equals(tag)) {
            return new ActivityCardPackageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_card_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCENTER: {
          if ("layout/activity_center_0".equals(tag)) {
            return new ActivityCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUTAUDIO: {
          if ("layout/activity_cut_audio_0".equals(tag)) {
            return new ActivityCutAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cut_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPERIENCECARD: {
          if ("layout/activity_experience_card_0".equals(tag)) {
            return new ActivityExperienceCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_experience_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXTRACTAUDIO: {
          if ("layout/activity_extract_audio_0".equals(tag)) {
            return new ActivityExtractAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_extract_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEATURES: {
          if ("layout/activity_features_0".equals(tag)) {
            return new ActivityFeaturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_features is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALAUDIO: {
          if ("layout/activity_local_audio_0".equals(tag)) {
            return new ActivityLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Worked path for code 11: INTERNAL_LAYOUT_ID_LOOKUP maps R.layout.activity_main to 11 and
        // this case is selected. Only the exact tag "layout/activity_main_0" produces an
        // ActivityMainBinding; a view tagged "layout/activity_merge_0" throws here with that tag
        // in the message.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // activity_merge sits next to activity_main only by alphabetical order. Their tags differ,
        // so a view tagged for one layout is rejected by the other's case.
        case  LAYOUT_ACTIVITYMERGE: {
          if ("layout/activity_merge_0".equals(tag)) {
            return new ActivityMergeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWVIDEOPLAY: {
          if ("layout/activity_new_video_play_0".equals(tag)) {
            return new ActivityNewVideoPlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPIC: {
          if ("layout/activity_pic_0".equals(tag)) {
            return new ActivityPicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONDETAIL: {
          if ("layout/activity_question_detail_0".equals(tag)) {
            return new ActivityQuestionDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_question_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGERECORD: {
          if ("layout/activity_recharge_record_0".equals(tag)) {
            return new ActivityRechargeRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIST: {
          if ("layout/activity_regist_0".equals(tag)) {
            return new ActivityRegistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_regist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESOURCEVIDEO: {
          if ("layout/activity_resource_video_0".equals(tag)) {
            return new ActivityResourceVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resource_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOADDMUSIC: {
          if ("layout/activity_video_add_music_0".equals(tag)) {
            return new ActivityVideoAddMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_add_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOCOMPRESSION: {
          if ("layout/activity_video_compression_0".equals(tag)) {
            return new ActivityVideoCompressionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_compression is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEODETAIL: {
          if ("layout/activity_video_detail_0".equals(tag)) {
            return new ActivityVideoDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOLIST: {
          if ("layout/activity_video_list_0".equals(tag)) {
            return new ActivityVideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new ActivityVideoPlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPDETAIL: {
          if ("layout/activity_vip_detail_0".equals(tag)) {
            return new ActivityVipDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYXIAOMILOGIN: {
          if ("layout/activity_xiaomi_login_0".equals(tag)) {
            return new ActivityXiaomiLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_xiaomi_login is invalid. Received: " + tag);
        }
        // Code 29 is also reached from getLayoutId's result: the tag "layout/card_item_0" maps
        // back to R.layout.card_item, which the SparseIntArray turns into 29 and this case turns
        // into a CardItemBinding.
        case  LAYOUT_CARDITEM: {
          if ("layout/card_item_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSEPAYTYPEDIALOG: {
          if ("layout/choose_pay_type_dialog_0".equals(tag)) {
            return new ChoosePayTypeDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for choose_pay_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOSEDATADIALOG: {
          if ("layout/chose_data_dialog_0".equals(tag)) {
            return new ChoseDataDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chose_data_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATURESITEM: {
          if ("layout/features_item_0".equals(tag)) {
            return new FeaturesItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for features_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARDPACKAGETAB: {
          if ("layout/fragment_card_package_tab_0".equals(tag)) {
            return new FragmentCardPackageTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_package_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATURES: {
          if ("layout/fragment_features_0".equals(tag)) {
            return new FragmentFeaturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_features is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATURESTAB: {
          if ("layout/fragment_features_tab_0".equals(tag)) {
            return new FragmentFeaturesTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_features_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHUODONG: {
          if ("layout/fragment_huodong_0".equals(tag)) {
            return new FragmentHuodongBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_huodong is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALAUDIO: {
          if ("layout/fragment_local_audio_0".equals(tag)) {
            return new FragmentLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALFILE: {
          if ("layout/fragment_local_file_0".equals(tag)) {
            return new FragmentLocalFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINETAB: {
          if ("layout/fragment_mine_tab_0".equals(tag)) {
            return new FragmentMineTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWHOME: {
          if ("layout/fragment_new_home_0".equals(tag)) {
            return new FragmentNewHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWTWOHOME: {
          if ("layout/fragment_new_two_home_0".equals(tag)) {
            return new FragmentNewTwoHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_two_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQQMUSIC: {
          if ("layout/fragment_qq_music_0".equals(tag)) {
            return new FragmentQqMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qq_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCEVIDEO: {
          if ("layout/fragment_resource_video_0".equals(tag)) {
            return new FragmentResourceVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_video is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOG: {
          if ("layout/input_dialog_0".equals(tag)) {
            return new InputDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALAUDIO: {
          if ("layout/item_layout_local_audio_0".equals(tag)) {
            return new ItemLayoutLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALFILE: {
          if ("layout/item_layout_local_file_0".equals(tag)) {
            return new ItemLayoutLocalFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALQQMUSIC: {
          if ("layout/item_layout_local_qq_music_0".equals(tag)) {
            return new ItemLayoutLocalQqMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_qq_music is invalid. Received: " + tag);
        }
        case  LAYOUT_KEFUITEM: {
          if ("layout/kefu_item_0".equals(tag)) {
            return new KefuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for kefu_item is invalid. Received: " + tag);
        }
        // Long layout names get no special handling. The tag literal must still match character
        // for character, including the trailing "_0".
        case  LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG: {
          if ("layout/layout_audio_conversion_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutAudioConversionBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_conversion_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG: {
          if ("layout/layout_audio_ring_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutAudioRingBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_ring_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINPUTNAMEDIALOG: {
          if ("layout/layout_input_name_dialog_0".equals(tag)) {
            return new LayoutInputNameDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_input_name_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWHETHERSAVEDIALOG: {
          if ("layout/layout_whether_save_dialog_0".equals(tag)) {
            return new LayoutWhetherSaveDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_whether_save_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGVIEW: {
          if ("layout/loading_view_0".equals(tag)) {
            return new LoadingViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINBUTTON: {
          if ("layout/main_button_0".equals(tag)) {
            return new MainButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_button is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEITEM: {
          if ("layout/merge_item_0".equals(tag)) {
            return new MergeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MINETABITEM: {
          if ("layout/mine_tab_item_0".equals(tag)) {
            return new MineTabItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_tab_item is invalid. Received: " + tag);
        }
        // The name more_fetrue_dialog is spelled identically in the tag literal, the constant, the
        // message and InnerLayoutIdLookup. Changing it in one place only would make the tag check
        // and getLayoutId disagree.
        case  LAYOUT_MOREFETRUEDIALOG: {
          if ("layout/more_fetrue_dialog_0".equals(tag)) {
            return new MoreFetrueDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_fetrue_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PICITEM: {
          if ("layout/pic_item_0".equals(tag)) {
            return new PicItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pic_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECHARGEDIALOG: {
          if ("layout/recharge_dialog_0".equals(tag)) {
            return new RechargeDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recharge_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RECHARGERECORDITEM: {
          if ("layout/recharge_record_item_0".equals(tag)) {
            return new RechargeRecordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recharge_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RESOURCEVIDEOITEM: {
          if ("layout/resource_video_item_0".equals(tag)) {
            return new ResourceVideoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resource_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWFILEDIALOG: {
          if ("layout/show_file_dialog_0".equals(tag)) {
            return new ShowFileDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for show_file_dialog is invalid. Received: " + tag);
        }
        // Last case, for code 65. A layout added later needs its own case block here as well as
        // its table entries. Otherwise a tagged view of it would pass the lookup, match no case
        // and return null.
        case  LAYOUT_VIDEOLISTITEM: {
          if ("layout/video_list_item_0".equals(tag)) {
            return new VideoListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was missing from the lookup, because every known code returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Variant for layouts whose root is given as an array of views; only the first view's tag is
   * examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; an unknown layout skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view is inspected; the rest of the array is not read here.
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout whose first view has no tag throws a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no case labels. Once the tag check passes, every known layout falls
      // through to return null, so none of the 65 layouts is built through this array form.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a root-view tag string into the R.layout ID it belongs to, using InnerLayoutIdLookup.
   * Its result can be fed to getDataBinder, which maps that ID back to a local code.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before InnerLayoutIdLookup is touched, so a null call does not
    // initialize that nested class.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that class's static initializer, which
    // fills all 65 entries before get runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gets null from the map and is reported as 0; otherwise the Integer is
    // unboxed. 0 is the same "not found" value that getDataBinder gets from its own lookup.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a small integer property ID, or null when the ID has no entry.
   * For example, 5 gives "viewModel" and 6 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed straight back to the
    // caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers for the caller to consult alongside this one. A new list holding new
   * instances is built on every call, so a caller that keeps or changes the list does not affect
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper shipped with the AndroidX data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second dependency: the class of the same name in another package. Like the first, it is
    // created anew here because neither is cached in a field.
    result.add(new com.zalrotia.adcommon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the property-ID-to-name table in a nested class. Under Java's class initialization
   * rules, the SparseArray is therefore built only when convertBrIdToString first reads it, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 6 matches the six IDs put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Keys run consecutively from 0 to 5, so any ID outside that range has no name and
      // convertBrIdToString returns null for it.
      sKeys.put(0, "_all");
      sKeys.put(1, "baseViewModel");
      sKeys.put(2, "content");
      sKeys.put(3, "hsaChose");
      sKeys.put(4, "isAd");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Keeps the tag-to-layout table in a nested class, so the HashMap is built on the first
   * getLayoutId call with a non-null tag rather than when this mapper loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout in INTERNAL_LAYOUT_ID_LOOKUP. Keys are the exact tag strings that
     * getDataBinder checks, and values are the R.layout IDs.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(65);

    static {
      // Each key is "layout/" followed by the layout name and "_0". A tag that differs even in
      // that suffix is not found, and getLayoutId returns 0 for it.
      sKeys.put("layout/acctivity_audition_0", R.layout.acctivity_audition);
      sKeys.put("layout/activity_all_video_0", R.layout.activity_all_video);
      sKeys.put("layout/activity_card_package_0", R.layout.activity_card_package);
      sKeys.put("layout/activity_center_0", R.layout.activity_center);
      sKeys.put("layout/activity_cut_audio_0", R.layout.activity_cut_audio);
      sKeys.put("layout/activity_experience_card_0", R.layout.activity_experience_card);
      sKeys.put("layout/activity_extract_audio_0", R.layout.activity_extract_audio);
      sKeys.put("layout/activity_features_0", R.layout.activity_features);
      sKeys.put("layout/activity_local_audio_0", R.layout.activity_local_audio);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_merge_0", R.layout.activity_merge);
      sKeys.put("layout/activity_new_video_play_0", R.layout.activity_new_video_play);
      sKeys.put("layout/activity_pic_0", R.layout.activity_pic);
      sKeys.put("layout/activity_question_detail_0", R.layout.activity_question_detail);
      sKeys.put("layout/activity_recharge_record_0", R.layout.activity_recharge_record);
      sKeys.put("layout/activity_regist_0", R.layout.activity_regist);
      sKeys.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      sKeys.put("layout/activity_resource_video_0", R.layout.activity_resource_video);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_video_add_music_0", R.layout.activity_video_add_music);
      sKeys.put("layout/activity_video_compression_0", R.layout.activity_video_compression);
      sKeys.put("layout/activity_video_detail_0", R.layout.activity_video_detail);
      sKeys.put("layout/activity_video_list_0", R.layout.activity_video_list);
      sKeys.put("layout/activity_video_play_0", R.layout.activity_video_play);
      sKeys.put("layout/activity_vip_0", R.layout.activity_vip);
      sKeys.put("layout/activity_vip_detail_0", R.layout.activity_vip_detail);
      sKeys.put("layout/activity_xiaomi_login_0", R.layout.activity_xiaomi_login);
      sKeys.put("layout/card_item_0", R.layout.card_item);
      sKeys.put("layout/choose_pay_type_dialog_0", R.layout.choose_pay_type_dialog);
      sKeys.put("layout/chose_data_dialog_0", R.layout.chose_data_dialog);
      sKeys.put("layout/features_item_0", R.layout.features_item);
      sKeys.put("layout/fragment_card_package_tab_0", R.layout.fragment_card_package_tab);
      sKeys.put("layout/fragment_features_0", R.layout.fragment_features);
      sKeys.put("layout/fragment_features_tab_0", R.layout.fragment_features_tab);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_huodong_0", R.layout.fragment_huodong);
      sKeys.put("layout/fragment_local_audio_0", R.layout.fragment_local_audio);
      sKeys.put("layout/fragment_local_file_0", R.layout.fragment_local_file);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_mine_tab_0", R.layout.fragment_mine_tab);
      sKeys.put("layout/fragment_new_home_0", R.layout.fragment_new_home);
      sKeys.put("layout/fragment_new_two_home_0", R.layout.fragment_new_two_home);
      sKeys.put("layout/fragment_qq_music_0", R.layout.fragment_qq_music);
      sKeys.put("layout/fragment_resource_video_0", R.layout.fragment_resource_video);
      sKeys.put("layout/input_dialog_0", R.layout.input_dialog);
      sKeys.put("layout/item_layout_local_audio_0", R.layout.item_layout_local_audio);
      sKeys.put("layout/item_layout_local_file_0", R.layout.item_layout_local_file);
      sKeys.put("layout/item_layout_local_qq_music_0", R.layout.item_layout_local_qq_music);
      sKeys.put("layout/kefu_item_0", R.layout.kefu_item);
      sKeys.put("layout/layout_audio_conversion_bottom_sheet_dialog_0", R.layout.layout_audio_conversion_bottom_sheet_dialog);
      sKeys.put("layout/layout_audio_ring_bottom_sheet_dialog_0", R.layout.layout_audio_ring_bottom_sheet_dialog);
      sKeys.put("layout/layout_input_name_dialog_0", R.layout.layout_input_name_dialog);
      sKeys.put("layout/layout_whether_save_dialog_0", R.layout.layout_whether_save_dialog);
      sKeys.put("layout/loading_view_0", R.layout.loading_view);
      sKeys.put("layout/main_button_0", R.layout.main_button);
      sKeys.put("layout/merge_item_0", R.layout.merge_item);
      sKeys.put("layout/mine_tab_item_0", R.layout.mine_tab_item);
      sKeys.put("layout/more_fetrue_dialog_0", R.layout.more_fetrue_dialog);
      sKeys.put("layout/pic_item_0", R.layout.pic_item);
      sKeys.put("layout/recharge_dialog_0", R.layout.recharge_dialog);
      sKeys.put("layout/recharge_record_item_0", R.layout.recharge_record_item);
      sKeys.put("layout/resource_video_item_0", R.layout.resource_video_item);
      sKeys.put("layout/show_file_dialog_0", R.layout.show_file_dialog);
      // Last of the 65 entries. When a layout is added, this table, the SparseIntArray, the
      // constant list and the switch in getDataBinder must all gain an entry together. Otherwise
      // lookups in one direction succeed while the other fails.
      sKeys.put("layout/video_list_item_0", R.layout.video_list_item);
    }
  }
}
