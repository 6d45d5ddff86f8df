// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry: the look of the
// one-tap authorization page. The page is never shown here, so the builder keeps nothing.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

/**
 * Each setter ignores its argument and returns the same builder, and build() returns a fresh
 * config holding no settings, unlike JVerification, whose built config carries the chosen look to
 * the authorization page.
 */
public class JVerifyUIConfig {

    public static class Builder {
        public Builder setStatusBarColorWithNav(boolean b) { return this; }
        public Builder setStatusBarTransparent(boolean b) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setNavReturnBtnOffsetX(int x) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean b) { return this; }
        public Builder enableHintToast(boolean enable, Toast toast) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyNavColor(int color) { return this; }
        public Builder setPrivacyNavReturnBtn(View view) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean b) { return this; }
        public Builder setPrivacyStatusBarTransparent(boolean b) { return this; }
        public Builder setPrivacyNavTitleTextColor(int color) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
