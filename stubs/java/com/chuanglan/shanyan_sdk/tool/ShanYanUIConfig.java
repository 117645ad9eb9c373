/*
 * Unlike the one-key login SDK, whose built config styles the auth page it shows, this stub's
 * build only wraps the builder and nothing here reads its fields, so no setting changes any page.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

/**
 * Stand-in (one-key login SDK): how the auth page looks. The stand-in only keeps it.
 */
public class ShanYanUIConfig {
    public final Builder builder;

    ShanYanUIConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public Drawable authBackground;
        public int statusBarColor;
        public boolean navHidden;
        public Drawable logo;
        public int logoWidth;
        public int logoHeight;
        public int logoOffsetY;
        public boolean sloganHidden;
        public int numberColor;
        public int numberSize;
        public int numberOffsetY;
        public int loginButtonWidth;
        public int loginButtonHeight;
        public int loginButtonOffsetY;
        public Drawable loginButtonBackground;
        public String loginButtonText;
        public int loginButtonTextColor;
        public int loginButtonTextSize;
        public boolean loginButtonTextBold;
        public String privacyName1;
        public String privacyUrl1;
        public String privacyName2;
        public String privacyUrl2;
        public int privacyBaseColor;
        public int privacyClauseColor;
        public int privacyOffsetBottomY;
        public boolean privacyCenter;
        public int privacyTextSize;
        public String privacyTextStart;
        public String privacySeparator;
        public String privacyLastSeparator;
        public String privacyTextEnd;
        public String privacySuffix;
        public boolean privacyCheckboxShown;
        public int privacyOffsetX;
        public Drawable uncheckedImage;
        public Drawable checkedImage;
        public int checkboxWidth;
        public int checkboxHeight;
        public int checkboxMarginLeft;
        public int checkboxMarginTop;
        public int checkboxMarginRight;
        public int checkboxMarginBottom;
        public boolean privacyChecked;
        public boolean fullScreen;
        public boolean backHidden;
        public String enterAnim;
        public String exitAnim;
        public CustomViewConfig customView;

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
