package com.taltador.khubbebin;

public final class R {

    public static final class styleable {
        public static final int CoverFlow_imageHeight = 1;
        public static final int CoverFlow_imageReflectionRatio = 4;
        public static final int CoverFlow_imageWidth = 0;
        public static final int CoverFlow_reflectionGap = 3;
        public static final int CoverFlow_withReflection = 2;
        public static final int[] CoverFlow = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppBaseTheme_NoTitle = 2131296258;
        public static final int AppTheme = 2131296257;
        public static final int Theme_Transparent = 2131296259;
        public static final int Widget = 2131296260;
        public static final int Widget_ProgressBar = 2131296261;
        public static final int Widget_ProgressBar_MiniProgressBar = 2131296262;
        public static final int Widget_ProgressBar_RegularProgressBar = 2131296263;
    }

    public static final class string {
        public static final int app_name = 2131230721;
        public static final int btnFinish = 2131230727;
        public static final int developer_id = 2131230734;
        public static final int found = 2131230724;
        public static final int hiscore = 2131230733;
        public static final int hiscore_title = 2131230732;
        public static final int imageLocation = 2131230720;
        public static final int messege = 2131230730;
        public static final int pushSID = 2131230723;
        public static final int rating_market = 2131230735;
        public static final int score = 2131230725;
        public static final int success = 2131230731;
        public static final int success_title = 2131230729;
        public static final int summary = 2131230726;
        public static final int webservice_chooser = 2131230722;
        public static final int youlose = 2131230728;
    }

    public static final class raw {
        public static final int error = 2131034112;
        public static final int hit = 2131034113;
    }

    public static final class layout {
        public static final int activity_home = 2130903040;
        public static final int activity_lost = 2130903041;
        public static final int activity_next = 2130903042;
        public static final int activity_play = 2130903043;
        public static final int activity_stagepick = 2130903044;
        public static final int activity_summary = 2130903045;
        public static final int clickbanner_clickyab_holder = 2130903046;
        public static final int noti_click = 2130903047;
    }

    public static final class integer {
        public static final int errorDuration = 2131165186;
        public static final int errorNumRotations = 2131165185;
        public static final int errorsAllowed = 2131165184;
        public static final int hintsAllowed = 2131165187;
        public static final int hitCircle = 2131165189;
        public static final int levelDuration = 2131165188;
        public static final int scoreIncrement = 2131165190;
    }

    public static final class id {
        public static final int ad = 2131361829;
        public static final int btnFinish = 2131361824;
        public static final int btnMore = 2131361792;
        public static final int btnNext = 2131361800;
        public static final int btnOther = 2131361796;
        public static final int btnPlayAgain = 2131361799;
        public static final int btnRate = 2131361795;
        public static final int btnResume = 2131361797;
        public static final int btnStart = 2131361794;
        public static final int clickbanner_clickyab_holder = 2131361825;
        public static final int clickyab = 2131361827;
        public static final int coverflow = 2131361817;
        public static final int custom_notification = 2131361830;
        public static final int errorimage1 = 2131361804;
        public static final int errorimage2 = 2131361810;
        public static final int gameimage1 = 2131361802;
        public static final int gameimage2 = 2131361808;
        public static final int hintCount = 2131361816;
        public static final int hitCount = 2131361813;
        public static final int hitimage0 = 2131361809;
        public static final int hitimage1 = 2131361803;
        public static final int holder_clickyab = 2131361826;
        public static final int imgHint = 2131361815;
        public static final int imgSound = 2131361814;
        public static final int layout_ad = 2131361828;
        public static final int notification_image = 2131361831;
        public static final int notification_text = 2131361833;
        public static final int notification_title = 2131361832;
        public static final int pattern = 2131361835;
        public static final int progress = 2131361834;
        public static final int progressBar = 2131361806;
        public static final int rlayout1 = 2131361801;
        public static final int rlayout2 = 2131361807;
        public static final int rlayoutprogress = 2131361805;
        public static final int rlstatus = 2131361811;
        public static final int scoreCount = 2131361812;
        public static final int textView1 = 2131361798;
        public static final int txtDatePlayed = 2131361821;
        public static final int txtDuration = 2131361822;
        public static final int txtErrorsMade = 2131361823;
        public static final int txtLevel = 2131361819;
        public static final int txtNumDiff = 2131361820;
        public static final int txtStatus = 2131361818;
        public static final int video = 2131361793;
    }

    public static final class drawable {
        public static final int back = 2130837504;
        public static final int back_play = 2130837505;
        public static final int background_gamepick = 2130837506;
        public static final int gcm = 2130837507;
        public static final int gradient_bg = 2130837508;
        public static final int gradient_bg_hover = 2130837509;
        public static final int hint = 2130837510;
        public static final int hint_old = 2130837511;
        public static final int hiscore = 2130837512;
        public static final int hit = 2130837513;
        public static final int home = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int list_selector = 2130837516;
        public static final int miniprogressbar = 2130837517;
        public static final int miniprogressbar_bar = 2130837518;
        public static final int miniprogressbar_bg = 2130837519;
        public static final int miniprogressbar_pattern = 2130837520;
        public static final int miss = 2130837521;
        public static final int more = 2130837522;
        public static final int nexte = 2130837523;
        public static final int noti_icons_1 = 2130837524;
        public static final int noti_icons_10 = 2130837525;
        public static final int noti_icons_2 = 2130837526;
        public static final int noti_icons_3 = 2130837527;
        public static final int noti_icons_4 = 2130837528;
        public static final int noti_icons_5 = 2130837529;
        public static final int noti_icons_6 = 2130837530;
        public static final int noti_icons_7 = 2130837531;
        public static final int noti_icons_8 = 2130837532;
        public static final int noti_icons_9 = 2130837533;
        public static final int other = 2130837534;
        public static final int progressbar = 2130837535;
        public static final int progressbar_bar = 2130837536;
        public static final int progressbar_bg = 2130837537;
        public static final int progressbar_pattern = 2130837538;
        public static final int r = 2130837539;
        public static final int rate = 2130837540;
        public static final int sound = 2130837541;
        public static final int sound_mute = 2130837542;
        public static final int sound_mute_old = 2130837543;
        public static final int sound_old = 2130837544;
        public static final int start = 2130837545;
        public static final int thaihoro = 2130837546;
        public static final int video = 2130837547;
        public static final int win = 2130837548;
    }

    public static final class color {
        public static final int transparent = 2131099648;
    }

    public static final class attr {
        public static final int imageHeight = 2130771969;
        public static final int imageReflectionRatio = 2130771972;
        public static final int imageWidth = 2130771968;
        public static final int reflectionGap = 2130771971;
        public static final int withReflection = 2130771970;
    }

    public static final class anim {
        public static final int fadein = 2130968576;
        public static final int fadeout = 2130968577;
        public static final int scale_down = 2130968578;
        public static final int slide_in_top = 2130968579;
    }
}
