/*
 * Plays a one-off red heart effect: the constructor inflates the heart layout once, and each
 * animStart shows it in a full-screen popup over the given parent. The heart then flies up the
 * screen, grows and fades, and the shared listener dismisses the popup when the set ends. The
 * popupWindow field is replaced on every animStart, so dismiss() acts on the latest one.
 */
package com.zendaza.androidproject51rc.pa.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

public class AnimRedHeart {
    private Context context;
    private ImageView imageViewRedHeart;
    private PopupWindow popupWindow;
    private LinearLayout ll_main;
    public static final int TYPE_ATTENTION_CP = 1;   //关注企业
    public static final int TYPE_ATTENTION_JOB = 2;  //关注职位

    /**
     * Shared by every set that animStart builds; only the end callback acts.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            try {
                // Any exception from dismissing is swallowed, so the animation end cannot throw.
                popupWindow.dismiss();
            } catch (Exception e) {

            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public AnimRedHeart(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_main = (LinearLayout) inflater.inflate(R.layout.layout_redheart_anim, null);
        imageViewRedHeart = (ImageView) ll_main.findViewById(R.id.iv_redheartanim_redheart);
        // Placeholder so dismiss() has a window to call before animStart first runs; animStart
        // replaces it.
        popupWindow = new PopupWindow(context);
    }

    public void animStart(View parent){
        popupWindow = new PopupWindow(ll_main, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        int screenHeight = Common.getScreenHeight(context);

        // Keyframes for the heart's y: with screenHeight 1920 and a 100-pixel heart, it goes from
        // 1920 to 640 to 860, and the integer third and half round down.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(imageViewRedHeart, "y", screenHeight, screenHeight / 3, screenHeight / 2 - imageViewRedHeart.getHeight());
        ObjectAnimator sX = ObjectAnimator.ofFloat(imageViewRedHeart, "scaleX", 1.0f, 3.0f);
        ObjectAnimator sY = ObjectAnimator.ofFloat(imageViewRedHeart, "scaleY", 1.0f, 3.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageViewRedHeart, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnim);
        animatorSet.play(sX).with(sY);
        animatorSet.play(sY).with(alphaAnim);
        // With the two lines above, scaleX, scaleY and alpha all start when moveAnim ends;
        // setDuration applies to each child, so the whole effect lasts about 1400 ms.
        animatorSet.play(sX).after(moveAnim);
        animatorSet.setDuration(700);
        animatorSet.start();
        animatorSet.addListener(animatorListener);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }
}
