/*
 * Provides the lookup tables that link data binding pieces in the format converter app and the
 * com.zalrotia.adcommon library. getLayoutId turns a root view tag string such as
 * "layout/activity_main_0" into a layout resource id. getDataBinder takes such an id with an
 * inflated root view and returns the result of the matching binding class's static bind call,
 * passing the DataBindingComponent along unchanged. convertBrIdToString maps a numeric binding
 * variable id to its name through a fixed string array. There is no instance state: every answer
 * comes from a switch or an array, so the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.AudioActivityBinding;
import com.peldevik.formatconverter.binding2.HomeFragmentBinding;
import com.peldevik.formatconverter.binding2.AllVideoBinding;
import com.peldevik.formatconverter.binding2.LocalAudioFragmentBinding;
import com.peldevik.formatconverter.binding2.LocalFileBinding;
import com.peldevik.formatconverter.binding2.MineFragmentBinding;
import com.peldevik.formatconverter.binding2.MineTabBinding;
import com.peldevik.formatconverter.binding2.FragmentNewHomeBinding;
import com.peldevik.formatconverter.binding2.FragmentQqMusicBinding;
import com.peldevik.formatconverter.binding2.FragmentResourceVideoBinding;
import com.peldevik.formatconverter.binding2.InputDialogBinding;
import com.peldevik.formatconverter.binding2.ItemLayoutLocalAudioBinding;
import com.peldevik.formatconverter.binding2.ItemLayoutLocalFileBinding;
import com.peldevik.formatconverter.binding2.ItemLayoutLocalQqMusicBinding;
import com.peldevik.formatconverter.binding2.AudioConversionBinding;
import com.peldevik.formatconverter.binding2.LayoutAudioRingBottomSheetDialogBinding;
import com.peldevik.formatconverter.binding2.LayoutInputNameDialogBinding;
import com.peldevik.formatconverter.binding2.LayoutWhetherSaveDialogBinding;
import com.peldevik.formatconverter.binding2.LoadingViewBinding;
import com.peldevik.formatconverter.binding2.MainButtonBinding;
import com.peldevik.formatconverter.binding2.MergeItemBinding;
import com.peldevik.formatconverter.binding2.MineTabItemBinding;
import com.peldevik.formatconverter.binding2.MoreFetrueDialogBinding;
import com.peldevik.formatconverter.binding2.RechargeRecordItemBinding;
import com.peldevik.formatconverter.binding2.ResourceVideoItemBinding;
import com.peldevik.formatconverter.binding2.ShowFileDialogBinding;
import com.peldevik.formatconverter.binding2.VideoListItemBinding;
import com.peldevik.formatconverter.binding2.ActivityCutAudioBinding;
import com.peldevik.formatconverter.binding2.ActivityExtractAudioBinding;
import com.peldevik.formatconverter.binding2.ActivityFeaturesBinding;
import com.peldevik.formatconverter.binding2.ActivityLocalAudioBinding;
import com.peldevik.formatconverter.binding2.ActivityLoginBinding;
import com.peldevik.formatconverter.binding2.ActivityRegistBinding;
import com.peldevik.formatconverter.binding2.ActivityMainBinding;
import com.peldevik.formatconverter.binding2.ActivityMergeBinding;
import com.peldevik.formatconverter.binding2.ActivityNewVideoPlayBinding;
import com.peldevik.formatconverter.binding2.ActivityPicBinding;
import com.peldevik.formatconverter.binding2.ActivityRechargeRecordBinding;
import com.peldevik.formatconverter.binding2.ActivityResetPasswordBinding;
import com.peldevik.formatconverter.binding2.ActivityResourceVideoBinding;
import com.peldevik.formatconverter.binding2.ActivitySettingBinding;
import com.peldevik.formatconverter.binding2.ActivityVideoAddMusicBinding;
import com.peldevik.formatconverter.binding2.ActivityVideoCompressionBinding;
import com.peldevik.formatconverter.binding2.ActivityVideoDetailBinding;
import com.peldevik.formatconverter.binding2.ActivityVideoListBinding;
import com.peldevik.formatconverter.binding2.ActivityVideoPlayBinding;
import com.peldevik.formatconverter.binding2.ActivityVipBinding;
import com.peldevik.formatconverter.binding2.ActivityVipDetailBinding;
import com.peldevik.formatconverter.binding2.ActivityXiaomiLoginBinding;
import com.peldevik.formatconverter.binding2.ChoseDataDialogBinding;
import com.peldevik.formatconverter.binding2.FeaturesItemBinding;
import com.peldevik.formatconverter.binding2.FragmentFeaturesBinding;
import com.peldevik.formatconverter.binding2.FragmentFeaturesTabBinding;
import com.peldevik.formatconverter.binding2.ActivityQuestionDetailBinding;
import com.peldevik.formatconverter.binding2.KefuCenterBinding;
import com.peldevik.formatconverter.binding2.KefuItemBinding;
import com.peldevik.formatconverter.binding2.ActivityCardPackageBinding;
import com.peldevik.formatconverter.binding2.ActivityExperienceCardBinding;
import com.peldevik.formatconverter.binding2.FragmentCardPackageTabBinding;

/**
 * Package-private, so only code in android.databinding can reach it. It holds no fields besides a
 * constant, so any instance gives the same answers as any other.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Resolves a layout id to its generated binding by handing the view and bindingComponent to
     * that layout's static bind method and returning whatever it produces. Each case returns at
     * once, so there is no fall-through. An id with no case yields null rather than an exception.
     * For example, the id getLayoutId returns for "layout/activity_main_0" reaches the
     * R.layout.activity_main case and comes back as ActivityMainBinding.bind(view,
     * bindingComponent).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, and Java rejects duplicate labels at compile
        // time. Every layout id here is therefore distinct, and the order of the cases has no
        // effect on the result. A new layout needs its own case here and, to be found by tag, its
        // own entry in getLayoutId.
        switch (layoutId) {
                case R.layout.acctivity_audition:
                    return AudioActivityBinding.bind(view, bindingComponent);
                case R.layout.activity_base:
                    // Some layouts are bound by classes in com.zalrotia.adcommon.databinding,
                    // written with fully qualified names because none of them is imported. This
                    // one is keyed by the app's R.layout constant even though its binding class
                    // lives in the library.
                    return com.zalrotia.adcommon.databinding.ActivityBaseBinding.bind(view, bindingComponent);
                case R.layout.activity_center:
                    return KefuCenterBinding.bind(view, bindingComponent);
                case R.layout.activity_question_detail:
                    return ActivityQuestionDetailBinding.bind(view, bindingComponent);
                case R.layout.kefu_item:
                    return KefuItemBinding.bind(view, bindingComponent);
                case R.layout.activity_card_package:
                    return ActivityCardPackageBinding.bind(view, bindingComponent);
                case R.layout.activity_experience_card:
                    return ActivityExperienceCardBinding.bind(view, bindingComponent);
                case R.layout.fragment_card_package_tab:
                    return FragmentCardPackageTabBinding.bind(view, bindingComponent);
                case R.layout.activity_all_video:
                    return AllVideoBinding.bind(view, bindingComponent);
                case R.layout.activity_cut_audio:
                    return ActivityCutAudioBinding.bind(view, bindingComponent);
                case R.layout.activity_extract_audio:
                    return ActivityExtractAudioBinding.bind(view, bindingComponent);
                case R.layout.activity_features:
                    return ActivityFeaturesBinding.bind(view, bindingComponent);
                case R.layout.activity_feedback:
                    return com.zalrotia.adcommon.databinding.ActivityFeedbackBinding.bind(view, bindingComponent);
                case R.layout.activity_local_audio:
                    return ActivityLocalAudioBinding.bind(view, bindingComponent);
                case R.layout.activity_login:
                    return ActivityLoginBinding.bind(view, bindingComponent);
                case R.layout.activity_main:
                    return ActivityMainBinding.bind(view, bindingComponent);
                case R.layout.activity_merge:
                    return ActivityMergeBinding.bind(view, bindingComponent);
                case R.layout.activity_new_video_play:
                    return ActivityNewVideoPlayBinding.bind(view, bindingComponent);
                case R.layout.activity_new_webview:
                    return com.zalrotia.adcommon.databinding.ActivityNewWebviewBinding.bind(view, bindingComponent);
                case R.layout.activity_pic:
                    return ActivityPicBinding.bind(view, bindingComponent);
                case R.layout.activity_recharge_record:
                    return ActivityRechargeRecordBinding.bind(view, bindingComponent);
                case R.layout.activity_regist:
                    return ActivityRegistBinding.bind(view, bindingComponent);
                case R.layout.activity_reset_password:
                    return ActivityResetPasswordBinding.bind(view, bindingComponent);
                case R.layout.activity_resource_video:
                    return ActivityResourceVideoBinding.bind(view, bindingComponent);
                case R.layout.activity_setting:
                    return ActivitySettingBinding.bind(view, bindingComponent);
                case R.layout.activity_video_add_music:
                    return ActivityVideoAddMusicBinding.bind(view, bindingComponent);
                case R.layout.activity_video_compression:
                    return ActivityVideoCompressionBinding.bind(view, bindingComponent);
                case R.layout.activity_video_detail:
                    return ActivityVideoDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_video_list:
                    return ActivityVideoListBinding.bind(view, bindingComponent);
                case R.layout.activity_video_play:
                    return ActivityVideoPlayBinding.bind(view, bindingComponent);
                case R.layout.activity_vip:
                    return ActivityVipBinding.bind(view, bindingComponent);
                case R.layout.activity_vip_detail:
                    return ActivityVipDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_xiaomi_login:
                    return ActivityXiaomiLoginBinding.bind(view, bindingComponent);
                case R.layout.chose_data_dialog:
                    return ChoseDataDialogBinding.bind(view, bindingComponent);
                case R.layout.comment_dialog:
                    return com.zalrotia.adcommon.databinding.CommentDialogBinding.bind(view, bindingComponent);
                case R.layout.dialog_privacy:
                    return com.zalrotia.adcommon.databinding.DialogPrivacyBinding.bind(view, bindingComponent);
                // This case, and the net_error_view case further down, take their key from the
                // library's own R class rather than the app's. A changed layout id in either R
                // class changes which case matches.
                case com.zalrotia.adcommon.R.layout.empty_view:
                    return com.zalrotia.adcommon.databinding.EmptyViewBinding.bind(view, bindingComponent);
                case R.layout.features_item:
                    return FeaturesItemBinding.bind(view, bindingComponent);
                case R.layout.fragment_base:
                    return com.zalrotia.adcommon.databinding.FragmentBaseBinding.bind(view, bindingComponent);
                case R.layout.fragment_features:
                    return FragmentFeaturesBinding.bind(view, bindingComponent);
                case R.layout.fragment_features_tab:
                    return FragmentFeaturesTabBinding.bind(view, bindingComponent);
                case R.layout.fragment_home:
                    return HomeFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_local_audio:
                    return LocalAudioFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_local_file:
                    return LocalFileBinding.bind(view, bindingComponent);
                case R.layout.fragment_mine:
                    return MineFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_mine_tab:
                    return MineTabBinding.bind(view, bindingComponent);
                case R.layout.fragment_new_home:
                    return FragmentNewHomeBinding.bind(view, bindingComponent);
                case R.layout.fragment_qq_music:
                    return FragmentQqMusicBinding.bind(view, bindingComponent);
                case R.layout.fragment_resource_video:
                    return FragmentResourceVideoBinding.bind(view, bindingComponent);
                case R.layout.input_dialog:
                    return InputDialogBinding.bind(view, bindingComponent);
                case R.layout.item_layout_local_audio:
                    return ItemLayoutLocalAudioBinding.bind(view, bindingComponent);
                case R.layout.item_layout_local_file:
                    return ItemLayoutLocalFileBinding.bind(view, bindingComponent);
                case R.layout.item_layout_local_qq_music:
                    return ItemLayoutLocalQqMusicBinding.bind(view, bindingComponent);
                case R.layout.layout_audio_conversion_bottom_sheet_dialog:
                    return AudioConversionBinding.bind(view, bindingComponent);
                case R.layout.layout_audio_ring_bottom_sheet_dialog:
                    return LayoutAudioRingBottomSheetDialogBinding.bind(view, bindingComponent);
                case R.layout.layout_input_name_dialog:
                    return LayoutInputNameDialogBinding.bind(view, bindingComponent);
                case R.layout.layout_whether_save_dialog:
                    return LayoutWhetherSaveDialogBinding.bind(view, bindingComponent);
                case R.layout.loading_view:
                    return LoadingViewBinding.bind(view, bindingComponent);
                case R.layout.main_button:
                    return MainButtonBinding.bind(view, bindingComponent);
                case R.layout.merge_item:
                    return MergeItemBinding.bind(view, bindingComponent);
                case R.layout.mine_tab_item:
                    return MineTabItemBinding.bind(view, bindingComponent);
                case R.layout.more_fetrue_dialog:
                    return MoreFetrueDialogBinding.bind(view, bindingComponent);
                case com.zalrotia.adcommon.R.layout.net_error_view:
                    return com.zalrotia.adcommon.databinding.NetErrorViewBinding.bind(view, bindingComponent);
                case R.layout.recharge_record_item:
                    return RechargeRecordItemBinding.bind(view, bindingComponent);
                case R.layout.resource_video_item:
                    return ResourceVideoItemBinding.bind(view, bindingComponent);
                case R.layout.show_file_dialog:
                    return ShowFileDialogBinding.bind(view, bindingComponent);
                case R.layout.sure_dialog:
                    return com.zalrotia.adcommon.databinding.SureDialogBinding.bind(view, bindingComponent);
                case R.layout.video_list_item:
                    return VideoListItemBinding.bind(view, bindingComponent);
        }
        // Reached for any layout id without a case above, including 0, the value getLayoutId
        // returns for an unknown tag.
        return null;
    }

    /**
     * This overload for an array of root views ignores all its arguments and returns null for
     * every input, so none of the layouts listed above is bound through it.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Converts a view tag into a layout id. Each key is "layout/" followed by the layout name and
     * "_0", so "layout/kefu_item_0" returns R.layout.kefu_item. A string that differs in any
     * character returns 0, including a different numeric suffix such as "layout/kefu_item_1" or a
     * change in letter case.
     */
    int getLayoutId(String tag) {
        // This check must run before the switch, because a switch on a null String throws
        // NullPointerException. With it, a null tag returns 0 the same way an unknown tag does.
        if (tag == null) {
            return 0;
        }
        // A switch on a String matches with equals, so each tag must match exactly. Java rejects
        // duplicate string labels at compile time, which keeps every tag mapped to a single id.
        switch (tag) {
                case "layout/fragment_local_audio_0":
                    return R.layout.fragment_local_audio;
                case "layout/layout_whether_save_dialog_0":
                    return R.layout.layout_whether_save_dialog;
                case "layout/activity_video_compression_0":
                    return R.layout.activity_video_compression;
                case "layout/layout_input_name_dialog_0":
                    return R.layout.layout_input_name_dialog;
                case "layout/fragment_local_file_0":
                    return R.layout.fragment_local_file;
                case "layout/activity_vip_detail_0":
                    return R.layout.activity_vip_detail;
                case "layout/acctivity_audition_0":
                    return R.layout.acctivity_audition;
                case "layout/activity_pic_0":
                    return R.layout.activity_pic;
                case "layout/activity_all_video_0":
                    return R.layout.activity_all_video;
                case "layout/activity_vip_0":
                    return R.layout.activity_vip;
                case "layout/mine_tab_item_0":
                    return R.layout.mine_tab_item;
                case "layout/activity_regist_0":
                    return R.layout.activity_regist;
                case "layout/activity_reset_password_0":
                    return R.layout.activity_reset_password;
                case "layout/activity_setting_0":
                    return R.layout.activity_setting;
                case "layout/layout_audio_conversion_bottom_sheet_dialog_0":
                    return R.layout.layout_audio_conversion_bottom_sheet_dialog;
                case "layout/fragment_base_0":
                    return R.layout.fragment_base;
                case "layout/fragment_home_0":
                    return R.layout.fragment_home;
                case "layout/fragment_mine_0":
                    return R.layout.fragment_mine;
                case "layout/activity_video_list_0":
                    return R.layout.activity_video_list;
                case "layout/item_layout_local_audio_0":
                    return R.layout.item_layout_local_audio;
                case "layout/activity_video_play_0":
                    return R.layout.activity_video_play;
                case "layout/activity_cut_audio_0":
                    return R.layout.activity_cut_audio;
                case "layout/video_list_item_0":
                    return R.layout.video_list_item;
                case "layout/activity_features_0":
                    return R.layout.activity_features;
                case "layout/net_error_view_0":
                    // This tag and "layout/empty_view_0" return the library's R.layout constants.
                    // These match the library-keyed cases in getDataBinder, so the id round-trips
                    // between the two methods.
                    return com.zalrotia.adcommon.R.layout.net_error_view;
                case "layout/chose_data_dialog_0":
                    return R.layout.chose_data_dialog;
                case "layout/recharge_record_item_0":
                    return R.layout.recharge_record_item;
                case "layout/show_file_dialog_0":
                    return R.layout.show_file_dialog;
                case "layout/activity_video_add_music_0":
                    return R.layout.activity_video_add_music;
                case "layout/activity_extract_audio_0":
                    return R.layout.activity_extract_audio;
                case "layout/activity_login_0":
                    return R.layout.activity_login;
                case "layout/fragment_features_tab_0":
                    return R.layout.fragment_features_tab;
                case "layout/item_layout_local_qq_music_0":
                    return R.layout.item_layout_local_qq_music;
                case "layout/loading_view_0":
                    return R.layout.loading_view;
                case "layout/activity_new_video_play_0":
                    return R.layout.activity_new_video_play;
                case "layout/activity_base_0":
                    // This tag returns the app's R.layout.activity_base. getDataBinder has a case
                    // keyed by that same app constant, which binds it with the library's
                    // ActivityBaseBinding.
                    return R.layout.activity_base;
                case "layout/activity_xiaomi_login_0":
                    return R.layout.activity_xiaomi_login;
                case "layout/activity_feedback_0":
                    return R.layout.activity_feedback;
                case "layout/layout_audio_ring_bottom_sheet_dialog_0":
                    return R.layout.layout_audio_ring_bottom_sheet_dialog;
                case "layout/main_button_0":
                    return R.layout.main_button;
                case "layout/activity_merge_0":
                    return R.layout.activity_merge;
                case "layout/activity_main_0":
                    return R.layout.activity_main;
                case "layout/features_item_0":
                    return R.layout.features_item;
                case "layout/sure_dialog_0":
                    return R.layout.sure_dialog;
                case "layout/comment_dialog_0":
                    return R.layout.comment_dialog;
                case "layout/merge_item_0":
                    return R.layout.merge_item;
                case "layout/activity_local_audio_0":
                    return R.layout.activity_local_audio;
                case "layout/fragment_features_0":
                    return R.layout.fragment_features;
                case "layout/resource_video_item_0":
                    return R.layout.resource_video_item;
                case "layout/dialog_privacy_0":
                    return R.layout.dialog_privacy;
                case "layout/fragment_mine_tab_0":
                    return R.layout.fragment_mine_tab;
                case "layout/activity_video_detail_0":
                    return R.layout.activity_video_detail;
                case "layout/input_dialog_0":
                    return R.layout.input_dialog;
                case "layout/fragment_new_home_0":
                    return R.layout.fragment_new_home;
                case "layout/activity_resource_video_0":
                    return R.layout.activity_resource_video;
                case "layout/empty_view_0":
                    return com.zalrotia.adcommon.R.layout.empty_view;
                case "layout/item_layout_local_file_0":
                    return R.layout.item_layout_local_file;
                case "layout/fragment_qq_music_0":
                    return R.layout.fragment_qq_music;
                case "layout/fragment_resource_video_0":
                    return R.layout.fragment_resource_video;
                case "layout/activity_recharge_record_0":
                    return R.layout.activity_recharge_record;
                case "layout/more_fetrue_dialog_0":
                    return R.layout.more_fetrue_dialog;
                case "layout/activity_new_webview_0":
                    return R.layout.activity_new_webview;
                case "layout/activity_center_0":
                    return R.layout.activity_center;
                case "layout/activity_question_detail_0":
                    return R.layout.activity_question_detail;
                case "layout/kefu_item_0":
                    return R.layout.kefu_item;
                case "layout/activity_card_package_0":
                    return R.layout.activity_card_package;
                case "layout/activity_experience_card_0":
                    return R.layout.activity_experience_card;
                case "layout/fragment_card_package_tab_0":
                    return R.layout.fragment_card_package_tab;
        }
        // 0 marks an unknown tag. A caller needs to test for it before using the result as a
        // layout id.
        return 0;
    }

    /**
     * Maps a binding variable id to its name by using the id as an index into InnerBrLookup.sKeys.
     * For example, 5 returns "viewModel" and 0 returns "_all".
     */
    String convertBrIdToString(int id) {
        // Keeps the index inside the array instead of letting an ArrayIndexOutOfBoundsException
        // escape. The array holds six names, so ids 0 to 5 resolve, while 6 or -1 returns null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The array sits in a nested static class, so it is only built the first time
     * convertBrIdToString reads it.
     */
    private static class InnerBrLookup {
        /**
         * A name's position in this array is its id. Inserting or reordering entries shifts the id
         * of every name after that point, which changes what convertBrIdToString returns for those
         * ids.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"baseViewModel"
            ,"content"
            ,"hsaChose"
            ,"isAd"
            ,"viewModel"};
    }
}
