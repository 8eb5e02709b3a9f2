package com.lormelio.videolist;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int layoutManager = 2130969180;
        public static final int reverseLayout = 2130969454;
        public static final int scaleType = 2130969461;
        public static final int spanCount = 2130969523;
        public static final int stackFromEnd = 2130969529;
    }

    public static final class id {
        private id() {
        }

        public static final int center = 2131362463;
        public static final int centerBottom = 2131362464;
        public static final int centerBottomCrop = 2131362465;
        public static final int centerCrop = 2131362466;
        public static final int centerInside = 2131362467;
        public static final int centerTop = 2131362468;
        public static final int centerTopCrop = 2131362469;
        public static final int endInside = 2131362585;
        public static final int fitCenter = 2131362667;
        public static final int fitEnd = 2131362668;
        public static final int fitStart = 2131362669;
        public static final int fitXY = 2131362671;
        public static final int item_touch_helper_previous_elevation = 2131362817;
        public static final int leftBottom = 2131362825;
        public static final int leftBottomCrop = 2131362826;
        public static final int leftCenter = 2131362827;
        public static final int leftCenterCrop = 2131362828;
        public static final int leftTop = 2131362829;
        public static final int leftTopCrop = 2131362830;
        public static final int none = 2131362974;
        public static final int rightBottom = 2131363044;
        public static final int rightBottomCrop = 2131363045;
        public static final int rightCenter = 2131363046;
        public static final int rightCenterCrop = 2131363047;
        public static final int rightTop = 2131363048;
        public static final int rightTopCrop = 2131363049;
        public static final int startInside = 2131363142;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131951692;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165383;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165384;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165385;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969180, 2130969454, 2130969523, 2130969529};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] scaleStyle = new int[]{2130969461};
        public static final int scaleStyle_scaleType = 0;
    }
}
