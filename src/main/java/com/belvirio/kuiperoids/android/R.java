package com.belvirio.kuiperoids.android;

public final class R
{
	public static final class attr
	{
		public static final int adSize = 2130771968;
		public static final int adSizes = 2130771969;
		public static final int adUnitId = 2130771970;
		public static final int imageAspectRatio = 2130771972;
		public static final int imageAspectRatioAdjust = 2130771971;
		public static final int circleCrop = 2130771973;
		public static final int com_facebook_preset_size = 2130771984;
		public static final int com_facebook_is_cropped = 2130771985;
		public static final int com_facebook_tooltip_mode = 2130771983;
		public static final int com_facebook_logout_text = 2130771982;
		public static final int com_facebook_login_text = 2130771981;
		public static final int com_facebook_confirm_logout = 2130771980;
		public static final int com_facebook_foreground_color = 2130771974;
		public static final int com_facebook_object_id = 2130771975;
		public static final int com_facebook_object_type = 2130771976;
		public static final int com_facebook_style = 2130771977;
		public static final int com_facebook_auxiliary_view_position = 2130771978;
		public static final int com_facebook_horizontal_alignment = 2130771979;
	}

	public static final class color
	{
		public static final int com_facebook_blue = 2131099648;
		public static final int com_facebook_button_background_color = 2131099649;
		public static final int com_facebook_button_background_color_disabled = 2131099650;
		public static final int com_facebook_button_background_color_pressed = 2131099651;
		public static final int com_facebook_button_like_background_color_selected = 2131099652;
		public static final int com_facebook_button_login_silver_background_color = 2131099653;
		public static final int com_facebook_button_login_silver_background_color_pressed = 2131099654;
		public static final int com_facebook_button_send_background_color = 2131099655;
		public static final int com_facebook_button_send_background_color_pressed = 2131099656;
		public static final int com_facebook_likeboxcountview_border_color = 2131099657;
		public static final int com_facebook_likeboxcountview_text_color = 2131099658;
		public static final int com_facebook_likeview_text_color = 2131099659;
		public static final int com_facebook_share_button_text_color = 2131099660;
		public static final int common_action_bar_splitter = 2131099661;
		public static final int common_signin_btn_dark_text_default = 2131099662;
		public static final int common_signin_btn_dark_text_disabled = 2131099663;
		public static final int common_signin_btn_dark_text_focused = 2131099664;
		public static final int common_signin_btn_dark_text_pressed = 2131099665;
		public static final int common_signin_btn_default_background = 2131099666;
		public static final int common_signin_btn_light_text_default = 2131099667;
		public static final int common_signin_btn_light_text_disabled = 2131099668;
		public static final int common_signin_btn_light_text_focused = 2131099669;
		public static final int common_signin_btn_light_text_pressed = 2131099670;
		public static final int common_signin_btn_text_dark = 2131099671;
		public static final int common_signin_btn_text_light = 2131099672;
	}

	public static final class dimen
	{
		public static final int com_facebook_likeboxcountview_border_radius = 2131230720;
		public static final int com_facebook_likeboxcountview_border_width = 2131230721;
		public static final int com_facebook_likeboxcountview_caret_height = 2131230722;
		public static final int com_facebook_likeboxcountview_caret_width = 2131230723;
		public static final int com_facebook_likeboxcountview_text_padding = 2131230724;
		public static final int com_facebook_likeboxcountview_text_size = 2131230725;
		public static final int com_facebook_likeview_edge_padding = 2131230726;
		public static final int com_facebook_likeview_internal_padding = 2131230727;
		public static final int com_facebook_likeview_text_size = 2131230728;
		public static final int com_facebook_profilepictureview_preset_size_large = 2131230729;
		public static final int com_facebook_profilepictureview_preset_size_normal = 2131230730;
		public static final int com_facebook_profilepictureview_preset_size_small = 2131230731;
		public static final int com_facebook_share_button_compound_drawable_padding = 2131230732;
		public static final int com_facebook_share_button_padding_bottom = 2131230733;
		public static final int com_facebook_share_button_padding_left = 2131230734;
		public static final int com_facebook_share_button_padding_right = 2131230735;
		public static final int com_facebook_share_button_padding_top = 2131230736;
		public static final int com_facebook_share_button_text_size = 2131230737;
		public static final int com_facebook_tooltip_horizontal_padding = 2131230738;
	}

	public static final class drawable
	{
		public static final int com_facebook_button_background = 2130837504;
		public static final int com_facebook_button_icon = 2130837505;
		public static final int com_facebook_button_like_background = 2130837506;
		public static final int com_facebook_button_like_icon_selected = 2130837507;
		public static final int com_facebook_button_login_silver_background = 2130837508;
		public static final int com_facebook_button_send_background = 2130837509;
		public static final int com_facebook_button_send_icon = 2130837510;
		public static final int com_facebook_close = 2130837511;
		public static final int com_facebook_profile_picture_blank_portrait = 2130837512;
		public static final int com_facebook_profile_picture_blank_square = 2130837513;
		public static final int com_facebook_tooltip_black_background = 2130837514;
		public static final int com_facebook_tooltip_black_bottomnub = 2130837515;
		public static final int com_facebook_tooltip_black_topnub = 2130837516;
		public static final int com_facebook_tooltip_black_xout = 2130837517;
		public static final int com_facebook_tooltip_blue_background = 2130837518;
		public static final int com_facebook_tooltip_blue_bottomnub = 2130837519;
		public static final int com_facebook_tooltip_blue_topnub = 2130837520;
		public static final int com_facebook_tooltip_blue_xout = 2130837521;
		public static final int common_full_open_on_phone = 2130837522;
		public static final int common_ic_googleplayservices = 2130837523;
		public static final int common_signin_btn_icon_dark = 2130837524;
		public static final int common_signin_btn_icon_disabled_dark = 2130837525;
		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837526;
		public static final int common_signin_btn_icon_disabled_focus_light = 2130837527;
		public static final int common_signin_btn_icon_disabled_light = 2130837528;
		public static final int common_signin_btn_icon_focus_dark = 2130837529;
		public static final int common_signin_btn_icon_focus_light = 2130837530;
		public static final int common_signin_btn_icon_light = 2130837531;
		public static final int common_signin_btn_icon_normal_dark = 2130837532;
		public static final int common_signin_btn_icon_normal_light = 2130837533;
		public static final int common_signin_btn_icon_pressed_dark = 2130837534;
		public static final int common_signin_btn_icon_pressed_light = 2130837535;
		public static final int common_signin_btn_text_dark = 2130837536;
		public static final int common_signin_btn_text_disabled_dark = 2130837537;
		public static final int common_signin_btn_text_disabled_focus_dark = 2130837538;
		public static final int common_signin_btn_text_disabled_focus_light = 2130837539;
		public static final int common_signin_btn_text_disabled_light = 2130837540;
		public static final int common_signin_btn_text_focus_dark = 2130837541;
		public static final int common_signin_btn_text_focus_light = 2130837542;
		public static final int common_signin_btn_text_light = 2130837543;
		public static final int common_signin_btn_text_normal_dark = 2130837544;
		public static final int common_signin_btn_text_normal_light = 2130837545;
		public static final int common_signin_btn_text_pressed_dark = 2130837546;
		public static final int common_signin_btn_text_pressed_light = 2130837547;
		public static final int ic_launcher = 2130837548;
		public static final int ic_plusone_medium_off_client = 2130837549;
		public static final int ic_plusone_small_off_client = 2130837550;
		public static final int ic_plusone_standard_off_client = 2130837551;
		public static final int ic_plusone_tall_off_client = 2130837552;
		public static final int messenger_bubble_large_blue = 2130837553;
		public static final int messenger_bubble_large_white = 2130837554;
		public static final int messenger_bubble_small_blue = 2130837555;
		public static final int messenger_bubble_small_white = 2130837556;
		public static final int messenger_button_blue_bg_round = 2130837557;
		public static final int messenger_button_blue_bg_selector = 2130837558;
		public static final int messenger_button_send_round_shadow = 2130837559;
		public static final int messenger_button_white_bg_round = 2130837560;
		public static final int messenger_button_white_bg_selector = 2130837561;
	}

	public static final class id
	{
		public static final int none = 2131165184;
		public static final int adjust_width = 2131165185;
		public static final int adjust_height = 2131165186;
		public static final int unknown = 2131165187;
		public static final int open_graph = 2131165188;
		public static final int page = 2131165189;
		public static final int standard = 2131165190;
		public static final int button = 2131165191;
		public static final int box_count = 2131165192;
		public static final int bottom = 2131165193;
		public static final int inline = 2131165194;
		public static final int top = 2131165195;
		public static final int center = 2131165196;
		public static final int left = 2131165197;
		public static final int right = 2131165198;
		public static final int automatic = 2131165199;
		public static final int display_always = 2131165200;
		public static final int never_display = 2131165201;
		public static final int small = 2131165202;
		public static final int normal = 2131165203;
		public static final int large = 2131165204;
		public static final int com_facebook_fragment_container = 2131165205;
		public static final int com_facebook_login_activity_progress_bar = 2131165206;
		public static final int com_facebook_body_frame = 2131165207;
		public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131165208;
		public static final int com_facebook_button_xout = 2131165209;
		public static final int com_facebook_tooltip_bubble_view_text_body = 2131165210;
		public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131165211;
		public static final int messenger_send_button = 2131165212;
	}

	public static final class integer
	{
		public static final int google_play_services_version = 2131296256;
	}

	public static final class layout
	{
		public static final int com_facebook_activity_layout = 2130968576;
		public static final int com_facebook_login_fragment = 2130968577;
		public static final int com_facebook_tooltip_bubble = 2130968578;
		public static final int messenger_button_send_blue_large = 2130968579;
		public static final int messenger_button_send_blue_round = 2130968580;
		public static final int messenger_button_send_blue_small = 2130968581;
		public static final int messenger_button_send_white_large = 2130968582;
		public static final int messenger_button_send_white_round = 2130968583;
		public static final int messenger_button_send_white_small = 2130968584;
	}

	public static final class mipmap
	{
		public static final int ic_launcher = 2130903040;
	}

	public static final class raw
	{
		public static final int gtm_analytics = 2131034112;
	}

	public static final class string
	{
		public static final int accept = 2131361792;
		public static final int app_name = 2131361793;
		public static final int auth_google_play_services_client_facebook_display_name = 2131361794;
		public static final int auth_google_play_services_client_google_display_name = 2131361795;
		public static final int com_facebook_image_download_unknown_error = 2131361796;
		public static final int com_facebook_internet_permission_error_message = 2131361797;
		public static final int com_facebook_internet_permission_error_title = 2131361798;
		public static final int com_facebook_like_button_liked = 2131361799;
		public static final int com_facebook_like_button_not_liked = 2131361800;
		public static final int com_facebook_loading = 2131361801;
		public static final int com_facebook_loginview_cancel_action = 2131361802;
		public static final int com_facebook_loginview_log_in_button = 2131361803;
		public static final int com_facebook_loginview_log_in_button_long = 2131361804;
		public static final int com_facebook_loginview_log_out_action = 2131361805;
		public static final int com_facebook_loginview_log_out_button = 2131361806;
		public static final int com_facebook_loginview_logged_in_as = 2131361807;
		public static final int com_facebook_loginview_logged_in_using_facebook = 2131361808;
		public static final int com_facebook_send_button_text = 2131361809;
		public static final int com_facebook_share_button_text = 2131361810;
		public static final int com_facebook_tooltip_default = 2131361811;
		public static final int common_android_wear_notification_needs_update_text = 2131361812;
		public static final int common_android_wear_update_text = 2131361813;
		public static final int common_android_wear_update_title = 2131361814;
		public static final int common_google_play_services_api_unavailable_text = 2131361815;
		public static final int common_google_play_services_enable_button = 2131361816;
		public static final int common_google_play_services_enable_text = 2131361817;
		public static final int common_google_play_services_enable_title = 2131361818;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131361819;
		public static final int common_google_play_services_install_button = 2131361820;
		public static final int common_google_play_services_install_text_phone = 2131361821;
		public static final int common_google_play_services_install_text_tablet = 2131361822;
		public static final int common_google_play_services_install_title = 2131361823;
		public static final int common_google_play_services_invalid_account_text = 2131361824;
		public static final int common_google_play_services_invalid_account_title = 2131361825;
		public static final int common_google_play_services_needs_enabling_title = 2131361826;
		public static final int common_google_play_services_network_error_text = 2131361827;
		public static final int common_google_play_services_network_error_title = 2131361828;
		public static final int common_google_play_services_notification_needs_update_title = 2131361829;
		public static final int common_google_play_services_notification_ticker = 2131361830;
		public static final int common_google_play_services_sign_in_failed_text = 2131361831;
		public static final int common_google_play_services_sign_in_failed_title = 2131361832;
		public static final int common_google_play_services_unknown_issue = 2131361833;
		public static final int common_google_play_services_unsupported_text = 2131361834;
		public static final int common_google_play_services_unsupported_title = 2131361835;
		public static final int common_google_play_services_update_button = 2131361836;
		public static final int common_google_play_services_update_text = 2131361837;
		public static final int common_google_play_services_update_title = 2131361838;
		public static final int common_google_play_services_updating_text = 2131361839;
		public static final int common_google_play_services_updating_title = 2131361840;
		public static final int common_open_on_phone = 2131361841;
		public static final int common_signin_button_text = 2131361842;
		public static final int common_signin_button_text_long = 2131361843;
		public static final int create_calendar_message = 2131361844;
		public static final int create_calendar_title = 2131361845;
		public static final int decline = 2131361846;
		public static final int facebook_app_id = 2131361847;
		public static final int messenger_send_button_text = 2131361848;
		public static final int store_picture_message = 2131361849;
		public static final int store_picture_title = 2131361850;
	}

	public static final class style
	{
		public static final int GdxTheme = 2131427328;
		public static final int MessengerButton = 2131427329;
		public static final int MessengerButton_Blue = 2131427330;
		public static final int MessengerButton_Blue_Large = 2131427331;
		public static final int MessengerButton_Blue_Small = 2131427332;
		public static final int MessengerButton_White = 2131427333;
		public static final int MessengerButton_White_Large = 2131427334;
		public static final int MessengerButton_White_Small = 2131427335;
		public static final int MessengerButtonText = 2131427336;
		public static final int MessengerButtonText_Blue = 2131427337;
		public static final int MessengerButtonText_Blue_Large = 2131427338;
		public static final int MessengerButtonText_Blue_Small = 2131427339;
		public static final int MessengerButtonText_White = 2131427340;
		public static final int MessengerButtonText_White_Large = 2131427341;
		public static final int MessengerButtonText_White_Small = 2131427342;
		public static final int Theme_IAPTheme = 2131427343;
		public static final int com_facebook_button = 2131427344;
		public static final int com_facebook_button_like = 2131427345;
		public static final int com_facebook_button_send = 2131427346;
		public static final int com_facebook_button_share = 2131427347;
		public static final int com_facebook_loginview_default_style = 2131427348;
		public static final int com_facebook_loginview_silver_style = 2131427349;
		public static final int tooltip_bubble_text = 2131427350;
	}

	public static final class styleable
	{
		public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = { 2130771971, 2130771972, 2130771973 };
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int[] com_facebook_like_view = { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
		public static final int com_facebook_like_view_com_facebook_object_id = 1;
		public static final int com_facebook_like_view_com_facebook_object_type = 2;
		public static final int com_facebook_like_view_com_facebook_style = 3;
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
		public static final int[] com_facebook_login_view = { 2130771980, 2130771981, 2130771982, 2130771983 };
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
		public static final int com_facebook_login_view_com_facebook_login_text = 1;
		public static final int com_facebook_login_view_com_facebook_logout_text = 2;
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
		public static final int[] com_facebook_profile_picture_view = { 2130771984, 2130771985 };
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
	}
}
