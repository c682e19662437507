package com.renvanix.touch.feature.soracam;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int soracam_left_enter = 0x81010000;
		public static final int soracam_left_exit = 0x81010001;
		public static final int soracam_right_enter = 0x81010002;
		public static final int soracam_right_exit = 0x81010003;
		public static final int anime_fragment_left_out = com.renvanix.touch.R.anim.anime_fragment_left_out;
		public static final int anime_fragment_right_out = com.renvanix.touch.R.anim.anime_fragment_right_out;
		public static final int anime_fragment_start_left_in = com.renvanix.touch.R.anim.anime_fragment_start_left_in;
		public static final int anime_fragment_start_right_in = com.renvanix.touch.R.anim.anime_fragment_start_right_in;
		public static final int nav_anim_slide_in_left = com.renvanix.touch.R.anim.nav_anim_slide_in_left;
		public static final int nav_anim_slide_in_right = com.renvanix.touch.R.anim.nav_anim_slide_in_right;
		public static final int nav_anim_slide_out_left = com.renvanix.touch.R.anim.nav_anim_slide_out_left;
		public static final int nav_anim_slide_out_right = com.renvanix.touch.R.anim.nav_anim_slide_out_right;
	}

	public static final class attr {
		private attr() {
		}

		public static final int zxing_framing_rect_height = 0x81020000;
		public static final int zxing_framing_rect_width = 0x81020001;
		public static final int zxing_possible_result_points = 0x81020002;
		public static final int zxing_preview_scaling_strategy = 0x81020003;
		public static final int zxing_result_view = 0x81020004;
		public static final int zxing_scanner_layout = 0x81020005;
		public static final int zxing_use_texture_view = 0x81020006;
		public static final int zxing_viewfinder_laser = 0x81020007;
		public static final int zxing_viewfinder_laser_visibility = 0x81020008;
		public static final int zxing_viewfinder_mask = 0x81020009;
	}

	public static final class color {
		private color() {
		}

		public static final int soracam_app_base_text = 0x81030000;
		public static final int soracam_app_base_text_red = 0x81030001;
		public static final int soracam_button_blue = 0x81030002;
		public static final int soracam_button_color = 0x81030003;
		public static final int soracam_button_disabled_color = 0x81030004;
		public static final int soracam_button_selector = 0x81030005;
		public static final int soracam_error_text = 0x81030006;
		public static final int soracam_light_button_selector = 0x81030007;
		public static final int soracam_map_cross = 0x81030008;
		public static final int soracam_setup_form_textbox_background = 0x81030009;
		public static final int soracam_setup_form_textbox_border = 0x8103000a;
		public static final int soracam_setup_form_title_background = 0x8103000b;
		public static final int soracam_setup_form_title_text = 0x8103000c;
		public static final int soracam_text_input_box_selector = 0x8103000d;
		public static final int soracam_text_input_selector = 0x8103000e;
		public static final int zxing_custom_possible_result_points = 0x8103000f;
		public static final int zxing_custom_result_view = 0x81030010;
		public static final int zxing_custom_viewfinder_laser = 0x81030011;
		public static final int zxing_custom_viewfinder_mask = 0x81030012;
		public static final int zxing_possible_result_points = 0x81030013;
		public static final int zxing_result_view = 0x81030014;
		public static final int zxing_status_text = 0x81030015;
		public static final int zxing_transparent = 0x81030016;
		public static final int zxing_viewfinder_laser = 0x81030017;
		public static final int zxing_viewfinder_mask = 0x81030018;
		public static final int colorSetupScreenMessage = com.renvanix.touch.R.color.colorSetupScreenMessage;
		public static final int colorSetupScreenTitle = com.renvanix.touch.R.color.colorSetupScreenTitle;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int soracam_default_location_latitude = 0x81040000;
		public static final int soracam_default_location_longitude = 0x81040001;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int soracam_connecting = 0x81050002;
		public static final int soracam_firmware_update_dialog_background = 0x81050003;
		public static final int soracam_how_to_scan = 0x81050004;
		public static final int soracam_lock = 0x81050005;
		public static final int soracam_rotate_0 = 0x81050006;
		public static final int soracam_rotate_180 = 0x81050007;
		public static final int soracam_rotation_switch = 0x81050008;
		public static final int soracam_scanning = 0x81050009;
		public static final int soracam_setup_location = 0x8105000a;
		public static final int soracam_setup_power_anim = 0x8105000b;
		public static final int soracam_setup_reset_anim = 0x8105000c;
		public static final int soracam_setup_step1 = 0x8105000d;
		public static final int soracam_setup_step2 = 0x8105000e;
		public static final int soracam_setup_step3 = 0x8105000f;
		public static final int soracam_setup_step4 = 0x81050010;
		public static final int soracam_setup_step5 = 0x81050011;
		public static final int soracam_setup_wifi = 0x81050012;
		public static final int soracam_status_switch = 0x81050013;
		public static final int soracam_status_switch_paused = 0x81050014;
		public static final int soracam_status_switch_public = 0x81050015;
		public static final int soracam_status_tag_2 = 0x81050016;
		public static final int soracam_status_tag_3 = 0x81050017;
		public static final int soracam_status_tag_4 = 0x81050018;
		public static final int soracam_status_tag_5 = 0x81050019;
		public static final int soracam_status_tag_6 = 0x8105001a;
		public static final int soracam_assign_status_box_blue_item_background = com.renvanix.touch.R.drawable.soracam_assign_status_box_blue_item_background;
		public static final int soracam_assign_status_box_gray_item_background = com.renvanix.touch.R.drawable.soracam_assign_status_box_gray_item_background;
		public static final int soracam_assign_status_box_green_item_background = com.renvanix.touch.R.drawable.soracam_assign_status_box_green_item_background;
		public static final int soracam_assign_status_box_red_item_background = com.renvanix.touch.R.drawable.soracam_assign_status_box_red_item_background;
		public static final int soracam_assign_status_box_yellow_item_background = com.renvanix.touch.R.drawable.soracam_assign_status_box_yellow_item_background;
	}

	public static final class id {
		private id() {
		}

		public static final int about_soracam_menu = 0x81060000;
		public static final int add_button_area = 0x81060001;
		public static final int alt_message = 0x81060002;
		public static final int angle_setting_button = 0x81060003;
		public static final int angle_setting_menu = 0x81060004;
		public static final int browser = 0x81060005;
		public static final int browser_area = 0x81060006;
		public static final int button_add_another_cam = 0x81060007;
		public static final int button_area = 0x81060008;
		public static final int button_cancel = 0x81060009;
		public static final int button_close = 0x8106000a;
		public static final int button_go_to_setup = 0x8106000b;
		public static final int button_update = 0x8106000c;
		public static final int camera_direction_title = 0x8106000d;
		public static final int camera_name_remark_text = 0x8106000e;
		public static final int cancel_button = 0x8106000f;
		public static final int centerCrop = 0x81060010;
		public static final int check_firmware_version = 0x81060011;
		public static final int checkbox_confirm_policy = 0x81060012;
		public static final int confirm_button = 0x81060013;
		public static final int connect_layout = 0x81060014;
		public static final int connecting_image = 0x81060015;
		public static final int connecting_layout = 0x81060016;
		public static final int connection_error_layout = 0x81060017;
		public static final int connection_error_message = 0x81060018;
		public static final int connection_retry_button = 0x81060019;
		public static final int contact = 0x8106001a;
		public static final int content_layout = 0x8106001b;
		public static final int countdown_timer_text = 0x8106001c;
		public static final int edit_placement_menu = 0x8106001d;
		public static final int edit_profile_menu = 0x8106001e;
		public static final int fab_gps = 0x8106001f;
		public static final int fitCenter = 0x81060020;
		public static final int fitXY = 0x81060021;
		public static final int horizontal_center = 0x81060022;
		public static final int input_wifi_password = 0x81060023;
		public static final int input_wifi_password_layout = 0x81060024;
		public static final int input_wifi_ssid = 0x81060025;
		public static final int input_wifi_ssid_layout = 0x81060026;
		public static final int last_updated = 0x81060027;
		public static final int link_how_to_scan = 0x81060028;
		public static final int link_not_hearing_message = 0x81060029;
		public static final int link_policy = 0x8106002a;
		public static final int load_error_message = 0x8106002b;
		public static final int location_permission_confirm_button = 0x8106002c;
		public static final int location_permission_layout = 0x8106002d;
		public static final int location_wifi_input_button = 0x8106002e;
		public static final int main_message = 0x8106002f;
		public static final int map_lock_image = 0x81060030;
		public static final int map_view = 0x81060031;
		public static final int overlay = 0x81060032;
		public static final int overlay_area = 0x81060033;
		public static final int privacy_remark_text = 0x81060034;
		public static final int progress_mask = 0x81060035;
		public static final int qr_confirm_button = 0x81060036;
		public static final int qr_error_layout = 0x81060037;
		public static final int qr_error_message = 0x81060038;
		public static final int qr_retry_button = 0x81060039;
		public static final int qr_scan_layout = 0x8106003a;
		public static final int request_public_button = 0x8106003b;
		public static final int reset_button_layout = 0x8106003c;
		public static final int scanning = 0x8106003d;
		public static final int scroll_area = 0x8106003e;
		public static final int setting_menu = 0x8106003f;
		public static final int soracam_direction_button = 0x81060040;
		public static final int soracam_direction_text = 0x81060041;
		public static final int soracam_display_name_layout = 0x81060042;
		public static final int soracam_display_name_text = 0x81060043;
		public static final int soracam_edit_placement_button_submit = 0x81060044;
		public static final int soracam_edit_placement_form = 0x81060045;
		public static final int soracam_edit_placement_submit_area = 0x81060046;
		public static final int soracam_edit_profile_area = 0x81060047;
		public static final int soracam_edit_profile_button_submit = 0x81060048;
		public static final int soracam_edit_profile_info_remark = 0x81060049;
		public static final int soracam_edit_profile_submit_area = 0x8106004a;
		public static final int soracam_email_layout = 0x8106004b;
		public static final int soracam_email_text = 0x8106004c;
		public static final int soracam_environment_group = 0x8106004d;
		public static final int soracam_environment_inside = 0x8106004e;
		public static final int soracam_environment_outside = 0x8106004f;
		public static final int soracam_first_name_k_layout = 0x81060050;
		public static final int soracam_first_name_k_text = 0x81060051;
		public static final int soracam_first_name_layout = 0x81060052;
		public static final int soracam_first_name_text = 0x81060053;
		public static final int soracam_image = 0x81060054;
		public static final int soracam_last_name_k_layout = 0x81060055;
		public static final int soracam_last_name_k_text = 0x81060056;
		public static final int soracam_last_name_layout = 0x81060057;
		public static final int soracam_last_name_text = 0x81060058;
		public static final int soracam_lighting_image = 0x81060059;
		public static final int soracam_list = 0x8106005a;
		public static final int soracam_phone_num_text = 0x8106005b;
		public static final int soracam_qr_image = 0x8106005c;
		public static final int soracam_reset = 0x8106005d;
		public static final int soracam_reset_image = 0x8106005e;
		public static final int soracam_rotation_switch = 0x8106005f;
		public static final int soracam_setup_form = 0x81060060;
		public static final int soracam_setup_form_button_submit = 0x81060061;
		public static final int soracam_status_note = 0x81060062;
		public static final int soracam_status_switch = 0x81060063;
		public static final int soracam_status_tag = 0x81060064;
		public static final int soracam_title = 0x81060065;
		public static final int soracam_title_icon = 0x81060066;
		public static final int soracm_edit_profile_form = 0x81060067;
		public static final int status_requesting = 0x81060068;
		public static final int swipe_refresh = 0x81060069;
		public static final int text_after_link = 0x8106006a;
		public static final int thumbnail = 0x8106006b;
		public static final int title = 0x8106006c;
		public static final int top_remark_text = 0x8106006d;
		public static final int update_cautions_area = 0x8106006e;
		public static final int update_cautions_text = 0x8106006f;
		public static final int update_progress_area = 0x81060070;
		public static final int wifi_id_pass_input_layout = 0x81060071;
		public static final int wifi_input_button = 0x81060072;
		public static final int wifi_permission_confirm_button = 0x81060073;
		public static final int wifi_permission_layout = 0x81060074;
		public static final int wifi_scan_list = 0x81060075;
		public static final int wifi_scan_list_layout = 0x81060076;
		public static final int zxing_back_button = 0x81060077;
		public static final int zxing_barcode_scanner = 0x81060078;
		public static final int zxing_barcode_surface = 0x81060079;
		public static final int zxing_camera_closed = 0x8106007a;
		public static final int zxing_camera_error = 0x8106007b;
		public static final int zxing_decode = 0x8106007c;
		public static final int zxing_decode_failed = 0x8106007d;
		public static final int zxing_decode_succeeded = 0x8106007e;
		public static final int zxing_possible_result_points = 0x8106007f;
		public static final int zxing_preview_failed = 0x81060080;
		public static final int zxing_prewiew_size_ready = 0x81060081;
		public static final int zxing_status_view = 0x81060082;
		public static final int zxing_viewfinder_view = 0x81060083;
	}

	public static final class layout {
		private layout() {
		}

		public static final int dialog_soracam_firmware_update = 0x81070000;
		public static final int dialog_soracam_setup_how_to_scan = 0x81070001;
		public static final int dialog_soracam_stream = 0x81070002;
		public static final int fragment_soracam_edit_placement = 0x81070003;
		public static final int fragment_soracam_edit_profile = 0x81070004;
		public static final int fragment_soracam_edit_top = 0x81070005;
		public static final int fragment_soracam_intro = 0x81070006;
		public static final int fragment_soracam_select_list = 0x81070007;
		public static final int fragment_soracam_setup_connect = 0x81070008;
		public static final int fragment_soracam_setup_form = 0x81070009;
		public static final int fragment_soracam_setup_power = 0x8107000a;
		public static final int fragment_soracam_setup_reset_button = 0x8107000b;
		public static final int fragment_soracam_setup_wifi_input = 0x8107000c;
		public static final int fragment_soracam_setup_wifi_select = 0x8107000d;
		public static final int fragment_soracam_top = 0x8107000e;
		public static final int part_soracam_edit_placement = 0x8107000f;
		public static final int part_soracam_edit_profile = 0x81070010;
		public static final int part_soracam_wifi_list_item = 0x81070011;
		public static final int view_soracam_select_list_item = 0x81070012;
		public static final int zxing_barcode_scanner = 0x81070013;
		public static final int zxing_capture = 0x81070014;
	}

	public static final class raw {
		private raw() {
		}

		public static final int zxing_beep = 0x81080000;
	}

	public static final class string {
		private string() {
		}

		public static final int app_version = 0x81090000;
		public static final int define_zxingandroidembedded = 0x81090001;
		public static final int library_zxingandroidembedded_author = 0x81090002;
		public static final int library_zxingandroidembedded_authorWebsite = 0x81090003;
		public static final int library_zxingandroidembedded_isOpenSource = 0x81090004;
		public static final int library_zxingandroidembedded_libraryDescription = 0x81090005;
		public static final int library_zxingandroidembedded_libraryName = 0x81090006;
		public static final int library_zxingandroidembedded_libraryVersion = 0x81090007;
		public static final int library_zxingandroidembedded_libraryWebsite = 0x81090008;
		public static final int library_zxingandroidembedded_licenseId = 0x81090009;
		public static final int library_zxingandroidembedded_repositoryLink = 0x8109000a;
		public static final int soracam_button_update = 0x8109000b;
		public static final int soracam_cancel = 0x8109000c;
		public static final int soracam_close = 0x8109000d;
		public static final int soracam_confirm_policy = 0x8109000e;
		public static final int soracam_do_delete = 0x8109000f;
		public static final int soracam_edit_alert_text_change_environment = 0x81090010;
		public static final int soracam_edit_alert_text_change_placement = 0x81090011;
		public static final int soracam_edit_environment_continue = 0x81090012;
		public static final int soracam_edit_note_wifi_reconfigure = 0x81090013;
		public static final int soracam_edit_placement = 0x81090014;
		public static final int soracam_edit_placement_continue = 0x81090015;
		public static final int soracam_edit_profile = 0x81090016;
		public static final int soracam_edit_profile_info_remark = 0x81090017;
		public static final int soracam_edit_reset = 0x81090018;
		public static final int soracam_edit_reset_confirm = 0x81090019;
		public static final int soracam_edit_rotation = 0x8109001a;
		public static final int soracam_error_email_format = 0x8109001b;
		public static final int soracam_error_required_field = 0x8109001c;
		public static final int soracam_go_to_setup = 0x8109001d;
		public static final int soracam_how_to_scan = 0x8109001e;
		public static final int soracam_link_how_to_scan = 0x8109001f;
		public static final int soracam_link_not_hearing_message = 0x81090020;
		public static final int soracam_link_policy = 0x81090021;
		public static final int soracam_list_add_button = 0x81090022;
		public static final int soracam_list_heading = 0x81090023;
		public static final int soracam_list_item_title = 0x81090024;
		public static final int soracam_list_title_incomplete = 0x81090025;
		public static final int soracam_location_error_title = 0x81090026;
		public static final int soracam_location_settings_message5 = 0x81090027;
		public static final int soracam_main_about = 0x81090028;
		public static final int soracam_main_adjust_direction = 0x81090029;
		public static final int soracam_main_contact = 0x8109002a;
		public static final int soracam_main_current_state = 0x8109002b;
		public static final int soracam_main_image_paused = 0x8109002c;
		public static final int soracam_main_last_update = 0x8109002d;
		public static final int soracam_main_no_image = 0x8109002e;
		public static final int soracam_main_profile_setting = 0x8109002f;
		public static final int soracam_main_request = 0x81090030;
		public static final int soracam_main_requesting = 0x81090031;
		public static final int soracam_main_status = 0x81090032;
		public static final int soracam_message_cautions = 0x81090033;
		public static final int soracam_message_countdown = 0x81090034;
		public static final int soracam_message_estimated_time_to_completion = 0x81090035;
		public static final int soracam_message_exists_available_firmware_ver = 0x81090036;
		public static final int soracam_message_failed_to_check_update = 0x81090037;
		public static final int soracam_message_failed_to_check_update_404 = 0x81090038;
		public static final int soracam_message_failed_to_connect = 0x81090039;
		public static final int soracam_message_failed_to_get_data = 0x8109003a;
		public static final int soracam_message_failed_to_get_data_with_reason = 0x8109003b;
		public static final int soracam_message_failed_to_set_data = 0x8109003c;
		public static final int soracam_message_failed_to_set_data_with_reason = 0x8109003d;
		public static final int soracam_message_latest_firmware_ver = 0x8109003e;
		public static final int soracam_message_load_error = 0x8109003f;
		public static final int soracam_message_request_public_access = 0x81090040;
		public static final int soracam_message_requesting_public_access = 0x81090041;
		public static final int soracam_message_update_complete = 0x81090042;
		public static final int soracam_message_update_failed = 0x81090043;
		public static final int soracam_message_update_failed_with_reason = 0x81090044;
		public static final int soracam_message_waiting = 0x81090045;
		public static final int soracam_ok = 0x81090046;
		public static final int soracam_qr_error_message = 0x81090047;
		public static final int soracam_retry = 0x81090048;
		public static final int soracam_setup = 0x81090049;
		public static final int soracam_setup_connect_power_text = 0x8109004a;
		public static final int soracam_setup_connect_power_title = 0x8109004b;
		public static final int soracam_setup_form_button_edit_direction = 0x8109004c;
		public static final int soracam_setup_form_camera_environment_remark = 0x8109004d;
		public static final int soracam_setup_form_camera_name_remark = 0x8109004e;
		public static final int soracam_setup_form_camera_name_remark_text_for_biz = 0x8109004f;
		public static final int soracam_setup_form_contact_address = 0x81090050;
		public static final int soracam_setup_form_first_name = 0x81090051;
		public static final int soracam_setup_form_first_name_kana = 0x81090052;
		public static final int soracam_setup_form_inside = 0x81090053;
		public static final int soracam_setup_form_inside_for_biz = 0x81090054;
		public static final int soracam_setup_form_last_name = 0x81090055;
		public static final int soracam_setup_form_last_name_kana = 0x81090056;
		public static final int soracam_setup_form_not_completed = 0x81090057;
		public static final int soracam_setup_form_outside = 0x81090058;
		public static final int soracam_setup_form_outside_for_biz = 0x81090059;
		public static final int soracam_setup_form_phone_number = 0x8109005a;
		public static final int soracam_setup_form_phone_number_remark = 0x8109005b;
		public static final int soracam_setup_form_remark_text = 0x8109005c;
		public static final int soracam_setup_form_remark_text_for_biz = 0x8109005d;
		public static final int soracam_setup_form_required = 0x8109005e;
		public static final int soracam_setup_form_submit_error = 0x8109005f;
		public static final int soracam_setup_form_submit_note = 0x81090060;
		public static final int soracam_setup_form_title_camera_direction = 0x81090061;
		public static final int soracam_setup_form_title_camera_direction_for_biz = 0x81090062;
		public static final int soracam_setup_form_title_camera_environment = 0x81090063;
		public static final int soracam_setup_form_title_camera_location = 0x81090064;
		public static final int soracam_setup_form_title_camera_name = 0x81090065;
		public static final int soracam_setup_form_title_user_name = 0x81090066;
		public static final int soracam_setup_form_title_user_name_kana = 0x81090067;
		public static final int soracam_setup_form_user_info_remark = 0x81090068;
		public static final int soracam_setup_grant_location_permission_text = 0x81090069;
		public static final int soracam_setup_grant_location_permission_title = 0x8109006a;
		public static final int soracam_setup_grant_wifi_permission_title = 0x8109006b;
		public static final int soracam_setup_hint_input_password = 0x8109006c;
		public static final int soracam_setup_hint_input_wifi = 0x8109006d;
		public static final int soracam_setup_katakana_input_error = 0x8109006e;
		public static final int soracam_setup_not_turn_off = 0x8109006f;
		public static final int soracam_setup_push_reset_text = 0x81090070;
		public static final int soracam_setup_push_reset_title = 0x81090071;
		public static final int soracam_setup_scan_qr_text = 0x81090072;
		public static final int soracam_setup_scan_qr_title = 0x81090073;
		public static final int soracam_setup_select_2_4ghz_wifi_text = 0x81090074;
		public static final int soracam_setup_select_2_4ghz_wifi_title = 0x81090075;
		public static final int soracam_setup_wifi_scan_failure_message = 0x81090076;
		public static final int soracam_status_banned = 0x81090077;
		public static final int soracam_status_banned_note = 0x81090078;
		public static final int soracam_status_paused = 0x81090079;
		public static final int soracam_status_public = 0x8109007a;
		public static final int soracam_status_registered = 0x8109007b;
		public static final int soracam_status_registered_note = 0x8109007c;
		public static final int soracam_status_requesting = 0x8109007d;
		public static final int soracam_status_requesting_note = 0x8109007e;
		public static final int soracam_title_firmware_update = 0x8109007f;
		public static final int soracam_title_firmware_version = 0x81090080;
		public static final int soracam_url_contact = 0x81090081;
		public static final int soracam_url_for_biz_top = 0x81090082;
		public static final int soracam_url_introduction = 0x81090083;
		public static final int soracam_url_policy = 0x81090084;
		public static final int soracam_wifi_search_manual = 0x81090085;
		public static final int zxing_app_name = 0x81090086;
		public static final int zxing_button_ok = 0x81090087;
		public static final int zxing_msg_camera_framework_bug = 0x81090088;
		public static final int zxing_msg_default_status = 0x81090089;
		public static final int SoracamFirmwareUpdate_AlreadyUpToDate = com.renvanix.touch.R.string.SoracamFirmwareUpdate_AlreadyUpToDate;
		public static final int SoracamFirmwareUpdate_TimeLeft = com.renvanix.touch.R.string.SoracamFirmwareUpdate_TimeLeft;
		public static final int SoracamFirmwareUpdate_Update = com.renvanix.touch.R.string.SoracamFirmwareUpdate_Update;
		public static final int SoracamFirmwareUpdate_Update_Failure = com.renvanix.touch.R.string.SoracamFirmwareUpdate_Update_Failure;
		public static final int SoracamFirmwareUpdate_Update_Failure_Message = com.renvanix.touch.R.string.SoracamFirmwareUpdate_Update_Failure_Message;
		public static final int SoracamFirmwareUpdate_Update_Finish = com.renvanix.touch.R.string.SoracamFirmwareUpdate_Update_Finish;
		public static final int SoracamFirmwareUpdate_title = com.renvanix.touch.R.string.SoracamFirmwareUpdate_title;
		public static final int SoracamFirmwareUpdate_title_Caution = com.renvanix.touch.R.string.SoracamFirmwareUpdate_title_Caution;
		public static final int accept = com.renvanix.touch.R.string.accept;
		public static final int account_dialog_back = com.renvanix.touch.R.string.account_dialog_back;
		public static final int account_dialog_close = com.renvanix.touch.R.string.account_dialog_close;
		public static final int action_close = com.renvanix.touch.R.string.action_close;
		public static final int alert_close = com.renvanix.touch.R.string.alert_close;
		public static final int alert_location_error = com.renvanix.touch.R.string.alert_location_error;
		public static final int base_api_failure = com.renvanix.touch.R.string.base_api_failure;
		public static final int base_connect_failure = com.renvanix.touch.R.string.base_connect_failure;
		public static final int base_ok = com.renvanix.touch.R.string.base_ok;
		public static final int base_soracam_already_deleted = com.renvanix.touch.R.string.base_soracam_already_deleted;
		public static final int brarorix_connecting_error = com.renvanix.touch.R.string.brarorix_connecting_error;
		public static final int brarorix_connecting_error_with_detail = com.renvanix.touch.R.string.brarorix_connecting_error_with_detail;
		public static final int close_label = com.renvanix.touch.R.string.close_label;
		public static final int fail = com.renvanix.touch.R.string.fail;
		public static final int finish = com.renvanix.touch.R.string.finish;
		public static final int gnavi_title_mylivecam = com.renvanix.touch.R.string.gnavi_title_mylivecam;
		public static final int message_soracam_edit_profile_error_required_format = com.renvanix.touch.R.string.message_soracam_edit_profile_error_required_format;
		public static final int message_soracam_edit_profile_error_required_katakana = com.renvanix.touch.R.string.message_soracam_edit_profile_error_required_katakana;
		public static final int message_soracam_edit_profile_error_required_text = com.renvanix.touch.R.string.message_soracam_edit_profile_error_required_text;
		public static final int message_soracam_request_api_error = com.renvanix.touch.R.string.message_soracam_request_api_error;
		public static final int message_soracam_request_api_error_reason = com.renvanix.touch.R.string.message_soracam_request_api_error_reason;
		public static final int message_soracam_request_invalid = com.renvanix.touch.R.string.message_soracam_request_invalid;
		public static final int nl_correct_view_range = com.renvanix.touch.R.string.nl_correct_view_range;
		public static final int nl_soracam_policy = com.renvanix.touch.R.string.nl_soracam_policy;
		public static final int soracam_connecting_qr_code_api_error = com.renvanix.touch.R.string.soracam_connecting_qr_code_api_error;
		public static final int soracam_connecting_qr_code_api_error_with_detail = com.renvanix.touch.R.string.soracam_connecting_qr_code_api_error_with_detail;
		public static final int soracam_device_name_format = com.renvanix.touch.R.string.soracam_device_name_format;
		public static final int soracam_device_status_label_2 = com.renvanix.touch.R.string.soracam_device_status_label_2;
		public static final int soracam_device_status_label_3 = com.renvanix.touch.R.string.soracam_device_status_label_3;
		public static final int soracam_device_status_label_4 = com.renvanix.touch.R.string.soracam_device_status_label_4;
		public static final int soracam_device_status_label_5 = com.renvanix.touch.R.string.soracam_device_status_label_5;
		public static final int soracam_device_status_label_6 = com.renvanix.touch.R.string.soracam_device_status_label_6;
		public static final int soracam_edit_failure = com.renvanix.touch.R.string.soracam_edit_failure;
		public static final int soracam_edit_placement_environment_desc = com.renvanix.touch.R.string.soracam_edit_placement_environment_desc;
		public static final int soracam_edit_placement_finish_desc = com.renvanix.touch.R.string.soracam_edit_placement_finish_desc;
		public static final int soracam_failed_fetch_status = com.renvanix.touch.R.string.soracam_failed_fetch_status;
		public static final int soracam_failed_fetch_status_no_code = com.renvanix.touch.R.string.soracam_failed_fetch_status_no_code;
		public static final int soracam_failed_start_request = com.renvanix.touch.R.string.soracam_failed_start_request;
		public static final int soracam_failed_start_request_no_code = com.renvanix.touch.R.string.soracam_failed_start_request_no_code;
		public static final int soracam_firmware_version_failure = com.renvanix.touch.R.string.soracam_firmware_version_failure;
		public static final int soracam_invalid_values = com.renvanix.touch.R.string.soracam_invalid_values;
		public static final int soracam_loading = com.renvanix.touch.R.string.soracam_loading;
		public static final int soracam_message_loading = com.renvanix.touch.R.string.soracam_message_loading;
		public static final int soracam_message_paused = com.renvanix.touch.R.string.soracam_message_paused;
		public static final int soracam_message_requesting = com.renvanix.touch.R.string.soracam_message_requesting;
		public static final int soracam_no_image = com.renvanix.touch.R.string.soracam_no_image;
		public static final int soracam_profile_status_in_request = com.renvanix.touch.R.string.soracam_profile_status_in_request;
		public static final int soracam_profile_status_is_banned = com.renvanix.touch.R.string.soracam_profile_status_is_banned;
		public static final int soracam_profile_status_is_mine = com.renvanix.touch.R.string.soracam_profile_status_is_mine;
		public static final int soracam_request_failure = com.renvanix.touch.R.string.soracam_request_failure;
		public static final int soracam_reset_positive = com.renvanix.touch.R.string.soracam_reset_positive;
		public static final int soracam_reset_warning = com.renvanix.touch.R.string.soracam_reset_warning;
		public static final int soracam_screenshot_updated_time = com.renvanix.touch.R.string.soracam_screenshot_updated_time;
		public static final int soracam_setup_contact = com.renvanix.touch.R.string.soracam_setup_contact;
		public static final int soracam_setup_ssid_input_required = com.renvanix.touch.R.string.soracam_setup_ssid_input_required;
		public static final int soracam_setup_title = com.renvanix.touch.R.string.soracam_setup_title;
		public static final int soracam_status_tag_dialog_message = com.renvanix.touch.R.string.soracam_status_tag_dialog_message;
		public static final int soracam_stream_dialog_close = com.renvanix.touch.R.string.soracam_stream_dialog_close;
		public static final int soracam_stream_dialog_error = com.renvanix.touch.R.string.soracam_stream_dialog_error;
		public static final int soracam_stream_dialog_error_with_code = com.renvanix.touch.R.string.soracam_stream_dialog_error_with_code;
		public static final int soracam_title = com.renvanix.touch.R.string.soracam_title;
		public static final int title_soracam_edit_profile = com.renvanix.touch.R.string.title_soracam_edit_profile;
		public static final int title_soracam_now_setting = com.renvanix.touch.R.string.title_soracam_now_setting;
		public static final int touch_common_cancel = com.renvanix.touch.R.string.touch_common_cancel;
		public static final int touch_common_form_validation_error = com.renvanix.touch.R.string.touch_common_form_validation_error;
		public static final int touch_common_location_error = com.renvanix.touch.R.string.touch_common_location_error;
		public static final int touch_common_location_provider = com.renvanix.touch.R.string.touch_common_location_provider;
		public static final int touch_common_ok = com.renvanix.touch.R.string.touch_common_ok;
		public static final int touch_file_location_default_center_latitude = com.renvanix.touch.R.string.touch_file_location_default_center_latitude;
		public static final int touch_file_location_default_center_longitude = com.renvanix.touch.R.string.touch_file_location_default_center_longitude;
		public static final int touch_soracam_biz_remark_indoor = com.renvanix.touch.R.string.touch_soracam_biz_remark_indoor;
		public static final int touch_soracam_biz_remark_outdoor = com.renvanix.touch.R.string.touch_soracam_biz_remark_outdoor;
		public static final int touch_soracam_camera_name_remark_for_biz = com.renvanix.touch.R.string.touch_soracam_camera_name_remark_for_biz;
		public static final int touch_soracam_edit_environment_remark_for_biz = com.renvanix.touch.R.string.touch_soracam_edit_environment_remark_for_biz;
		public static final int touch_soracam_error_message = com.renvanix.touch.R.string.touch_soracam_error_message;
		public static final int touch_soracam_error_message_with_reason = com.renvanix.touch.R.string.touch_soracam_error_message_with_reason;
		public static final int touch_soracam_for_biz_oms_link_url = com.renvanix.touch.R.string.touch_soracam_for_biz_oms_link_url;
		public static final int touch_soracam_list_direction_for_biz = com.renvanix.touch.R.string.touch_soracam_list_direction_for_biz;
		public static final int touch_soracam_map_alert_message = com.renvanix.touch.R.string.touch_soracam_map_alert_message;
		public static final int touch_soracam_setup_profile_validation_format = com.renvanix.touch.R.string.touch_soracam_setup_profile_validation_format;
		public static final int touch_soracam_setup_profile_validation_no_input = com.renvanix.touch.R.string.touch_soracam_setup_profile_validation_no_input;
		public static final int touch_soracam_setup_profile_validation_wrong_input_k = com.renvanix.touch.R.string.touch_soracam_setup_profile_validation_wrong_input_k;
	}

	public static final class style {
		private style() {
		}

		public static final int SoracamBlueButtonStyle = 0x810a0000;
		public static final int SoracamButtonStyle = 0x810a0001;
		public static final int SoracamExplainTitleStyle = 0x810a0002;
		public static final int SoracamGrayButtonStyle = 0x810a0003;
		public static final int SoracamLightButtonStyle = 0x810a0004;
		public static final int SoracamSetupFormTitleTextStyle = 0x810a0005;
		public static final int SoracamTextInputHintStyle = 0x810a0006;
		public static final int SoracamTextInputStyle = 0x810a0007;
		public static final int SoracamTextInputTitleStyle = 0x810a0008;
		public static final int SoracamWhiteButtonStyle = 0x810a0009;
		public static final int SoracamWiFiPassTextInputStyle = 0x810a000a;
		public static final int zxing_CaptureTheme = 0x810a000b;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] zxing_camera_preview = {
			0x81020000, 0x81020001, 0x81020003, 0x81020006
		};

		public static final int zxing_camera_preview_zxing_framing_rect_height = 0x00000000;

		public static final int zxing_camera_preview_zxing_framing_rect_width = 0x00000001;

		public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 0x00000002;

		public static final int zxing_camera_preview_zxing_use_texture_view = 0x00000003;

		public static final int[] zxing_finder = {
			0x81020002, 0x81020004, 0x81020007, 0x81020008, 0x81020009
		};

		public static final int zxing_finder_zxing_possible_result_points = 0x00000000;

		public static final int zxing_finder_zxing_result_view = 0x00000001;

		public static final int zxing_finder_zxing_viewfinder_laser = 0x00000002;

		public static final int zxing_finder_zxing_viewfinder_laser_visibility = 0x00000003;

		public static final int zxing_finder_zxing_viewfinder_mask = 0x00000004;

		public static final int[] zxing_view = {
			0x81020005
		};

		public static final int zxing_view_zxing_scanner_layout = 0x00000000;
	}

	public static final class animator {
		private animator() {
		}

		public static final int slide_left_enter = com.renvanix.touch.R.animator.slide_left_enter;
		public static final int slide_left_exit = com.renvanix.touch.R.animator.slide_left_exit;
		public static final int slide_right_enter = com.renvanix.touch.R.animator.slide_right_enter;
		public static final int slide_right_exit = com.renvanix.touch.R.animator.slide_right_exit;
	}
}
