package com.be.android.stopwatch;

public final class R {
    public static final class array {
        public static final int background=0x7f050006;
        public static final int background_color=0x7f050000;
        public static final int background_color_id=0x7f050001;
        public static final int background_id=0x7f050007;
        public static final int font=0x7f050004;
        public static final int font_id=0x7f050005;
        public static final int stopwatch_precision=0x7f050002;
        public static final int stopwatch_precision_id=0x7f050003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f070001;
        public static final int blue=0x7f070004;
        public static final int darkblue=0x7f070005;
        public static final int green=0x7f070002;
        public static final int red=0x7f070003;
        public static final int transparent=0x7f070006;
        public static final int white=0x7f070000;
    }
    public static final class drawable {
        public static final int background1=0x7f020000;
        public static final int background2=0x7f020001;
        public static final int btn_lap=0x7f020002;
        public static final int btn_lap_default=0x7f020003;
        public static final int btn_lap_pressed=0x7f020004;
        public static final int btn_reset=0x7f020005;
        public static final int btn_reset_default=0x7f020006;
        public static final int btn_reset_pressed=0x7f020007;
        public static final int btn_split=0x7f020008;
        public static final int btn_split_default=0x7f020009;
        public static final int btn_split_pressed=0x7f02000a;
        public static final int btn_start=0x7f02000b;
        public static final int btn_start_default=0x7f02000c;
        public static final int btn_start_pressed=0x7f02000d;
        public static final int btn_stop=0x7f02000e;
        public static final int btn_stop_default=0x7f02000f;
        public static final int btn_stop_pressed=0x7f020010;
        public static final int ic_menu_close_clear_cancel=0x7f020011;
        public static final int ic_menu_delete=0x7f020012;
        public static final int ic_menu_preferences=0x7f020013;
        public static final int ic_menu_statistic=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int stopwatch_bg=0x7f020016;
        public static final int stopwatch_btn_bg=0x7f020017;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f08000c;
        public static final int TableLayout01=0x7f080005;
        public static final int TableRow01=0x7f080006;
        public static final int ad=0x7f08000b;
        public static final int btnStopwatch1=0x7f080007;
        public static final int btnStopwatchReset1=0x7f080009;
        public static final int btnStopwatchSplit1=0x7f080008;
        public static final int lvwData=0x7f08000a;
        public static final int mainlayout=0x7f080003;
        public static final int merchants_items_view_merchant_layout=0x7f080000;
        public static final int text1=0x7f080001;
        public static final int text2=0x7f080002;
        public static final int txtStatisticDialogInfo=0x7f08000d;
        public static final int txtStatisticDialogTitle=0x7f08000e;
        public static final int txtStopwatch1=0x7f080004;
    }
    public static final class layout {
        public static final int list_items=0x7f030000;
        public static final int main=0x7f030001;
        public static final int statisticdialog=0x7f030002;
        public static final int statisticdialogtitle=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int areYouSure=0x7f06001b;
        public static final int averageTime=0x7f06001d;
        public static final int background=0x7f06000d;
        public static final int backgroundColor=0x7f060007;
        public static final int cancel=0x7f06000f;
        public static final int checkLapmode=0x7f060006;
        public static final int clear=0x7f060002;
        public static final int clearAllSplitTimes=0x7f06001a;
        public static final int deleteID=0x7f06001c;
        public static final int exit=0x7f060004;
        public static final int exitStopwatch=0x7f060017;
        public static final int fastestTime=0x7f06001e;
        public static final int font=0x7f06000b;
        public static final int lapmode=0x7f060005;
        public static final int no=0x7f060016;
        public static final int nosplittimeInTheDatabase=0x7f060018;
        public static final int only99SplitTimes=0x7f060019;
        public static final int pause=0x7f060012;
        public static final int reset=0x7f060014;
        public static final int selectBackground=0x7f06000e;
        public static final int selectBackgroundColor=0x7f060008;
        public static final int selectFont=0x7f06000c;
        public static final int selectStopwatchPrecision=0x7f06000a;
        public static final int settings=0x7f060003;
        public static final int settings_screen_name=0x7f060001;
        public static final int slowestTime=0x7f06001f;
        public static final int split=0x7f060013;
        public static final int start=0x7f060010;
        public static final int statistic=0x7f060020;
        public static final int stop=0x7f060011;
        public static final int stopwatchPrecision=0x7f060009;
        public static final int yes=0x7f060015;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int stopwatchsettings=0x7f040000;
    }
}
