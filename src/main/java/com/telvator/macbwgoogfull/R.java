package com.telvator.macbwgoogfull;

/**
* Automatically generated file. DO NOT MODIFY.
*/
public final class R {
	public static final class attr {
		public static final int cuDisplayOptions = 0x7f010001;
		public static final int placementTag = 0x7f010000;
		public static final int textColor = 0x7f010002;
	}
	public static final class drawable {
		public static final int gc_overlay_spinner=0x7f020000;
		public static final int icon=0x7f020001;
		public static final int notify_panel_notification_icon_bg=0x7f020002;
		public static final int playhaven=0x7f020003;
		public static final int playhaven_badge=0x7f020004;
		public static final int playhaven_overlay=0x7f020005;
		public static final int rounded_corners=0x7f020006;
		public static final int spinner_1=0x7f020007;
		public static final int spinner_10=0x7f020008;
		public static final int spinner_11=0x7f020009;
		public static final int spinner_12=0x7f02000a;
		public static final int spinner_2=0x7f02000b;
		public static final int spinner_3=0x7f02000c;
		public static final int spinner_4=0x7f02000d;
		public static final int spinner_5=0x7f02000e;
		public static final int spinner_6=0x7F02000F;
		public static final int spinner_7=0x7F020010;
		public static final int spinner_8=0x7F020011;
		public static final int spinner_9=0x7F020012;
	}
	public static final class id {
		public static final int animation=0x7f070003;
		public static final int appIcon=0x7f07001c;
		public static final int approveCellular=0x7f07000d;
		public static final int auto=0x7f070000;
		public static final int buttonRow=0x7f070010;
		public static final int cancelButton=0x7f07000c;
		public static final int com_playhaven_android_view_Exit=0x7f070017;
		public static final int com_playhaven_android_view_Exit_button=0x7f070018;
		public static final int com_playhaven_android_view_LoadingAnimation=0x7f070019;
		public static final int com_playhaven_android_view_Overlay=0x7f07001a;
		public static final int description=0x7f070022;
		public static final int downloaderDashboard=0x7f070005;
		public static final int modal_alert_container=0x7f070013;
		public static final int modal_overlay_container=0x7f070014;
		public static final int none=0x7F070001;
		public static final int notificationLayout=0x7F07001b;
		public static final int overlay=0x7F070002;
		public static final int pauseButton=0x7F07000b;
		public static final int playhaven_activity_view=0x7F070015;
		public static final int playhaven_dialog_view=0x7F070016;
		public static final int progressAsFraction=0x7F070006;
		public static final int progressAsPercentage=0x7F070007;
		public static final int progressAverageSpeed=0x7F070009;
		public static final int progressBar=0x7F070008;
		public static final int progressTimeRemaining=0x7F07000a;
		public static final int progress_bar=0x7F070021;
		public static final int progress_bar_frame=0x7f070020;
		public static final int resumeOverCellular=0x7F070011;
		public static final int textPausedParagraph1=0x7F07000e;
		public static final int textPausedParagraph2=0x7F07000f;
		public static final int time_remaining=0x7f07001f;
		public static final int title=0x7f07001e;
		public static final int progress_text=0x7f07001d;
		public static final int statusText=0x7f070004;
		public static final int wifiSettingsButton=0x7F070012;
	}
	public static final class layout {
		public static final int downloader=0x7f030000;
		public static final int main=0x7f030001;
		public static final int modal_alert_container=0x7f030002;
		public static final int modal_overlay_container=0x7f030003;
		public static final int playhaven_activity=0x7f030004;
		public static final int playhaven_dialog=0x7f030005;
		public static final int playhaven_exit=0x7f030006;
		public static final int playhaven_loadinganim=0x7f030007;
		public static final int playhaven_overlay=0x7f030008;
		public static final int status_bar_ongoing_event_progress_bar=0x7f030009;
	}
	public static final class raw {
		public static final int amazon_gc_prototype=0x7f040000;
	}

	public static final class string {
		public static final int app_name = 0x7f060017;
		public static final int kilobytes_per_second = 0x7f060014;
		public static final int notification_download_complete = 0x7f060000;
		public static final int notification_download_failed = 0x7f060001;
		public static final int playhaven_public_api_server = 0x7f060023;
		public static final int playhaven_request_content = 0x7f060026;
		public static final int playhaven_request_iap_tracking = 0x7f060028;
		public static final int playhaven_request_open_v3 = 0x7f060024;
		public static final int playhaven_request_open_v4 = 0x7f060025;
		public static final int playhaven_request_push = 0x7f060029;
		public static final int playhaven_request_subcontent = 0x7f060027;
		public static final int state_completed = 0x7f060007;
		public static final int state_connecting = 0x7f060005;
		public static final int state_downloading = 0x7f060006;
		public static final int state_failed = 0x7f060013;
		public static final int state_failed_cancelled = 0x7f060012;
		public static final int state_failed_fetching_url = 0x7f060010;
		public static final int state_failed_sdcard_full = 0x7f060011;
		public static final int state_failed_unlicensed = 0x7f06000f;
		public static final int state_fetching_url = 0x7f060004;
		public static final int state_idle = 0x7f060003;
		public static final int state_paused_by_request = 0x7f06000a;
		public static final int state_paused_network_setup_failure = 0x7f060009;
		public static final int state_paused_network_unavailable = 0x7f060008;
		public static final int state_paused_roaming = 0x7f06000d;
		public static final int state_paused_sdcard_unavailable = 0x7f06000e;
		public static final int state_paused_wifi_disabled = 0x7f06000c;
		public static final int state_paused_wifi_unavailable = 0x7f06000b;
		public static final int state_unknown = 0x7f060002;
		public static final int text_button_cancel = 0x7F060021;
		public static final int text_button_cancel_verify = 0x7F060022;
		public static final int text_button_pause = 0x7f06001f;
		public static final int text_button_resume = 0x7f060020;
		public static final int text_button_resume_cellular = 0x7f06001a;
		public static final int text_button_wifi_settings = 0x7f06001b;
		public static final int text_paused_cellular = 0x7f060018;
		public static final int text_paused_cellular_2 = 0x7F060019;
		public static final int text_validation_complete = 0x7f06001d;
		public static final int text_validation_failed = 0x7f06001e;
		public static final int text_verifying_download = 0x7f06001c;
		public static final int time_remaining = 0x7f060015;
		public static final int time_remaining_notification = 0x7f060016;
	}
	public static final class style {
		public static final int ButtonBackground = 0x7f050005;
		public static final int GCAlert = 0x7f050001;
		public static final int GCOverlay = 0x7f050000;
		public static final int NotificationText = 0x7f050002;
		public static final int NotificationTextSecondary = 0x7f050006;
		public static final int NotificationTextShadow = 0x7f050003;
		public static final int NotificationTitle = 0x7f050004;
		public static final int com_playhaven_android_view_LoadingAnimation_indicator = 0x7f050008;
		public static final int com_playhaven_android_view_LoadingAnimation_layout = 0x7f050007;
	}
	public static final class styleable {
		public static final int[] com_playhaven_android_view_Badge = { 0x7f010000, 0x7f010002 };
		public static final int[] com_playhaven_android_view_PlayHavenView = { 0x7f010000, 0x7f010001 };
		public static final int com_playhaven_android_view_Badge_placementTag = 0;
		public static final int com_playhaven_android_view_Badge_textColor = 1;
		public static final int com_playhaven_android_view_PlayHavenView_cuDisplayOptions = 1;
		public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0;
	}

}
