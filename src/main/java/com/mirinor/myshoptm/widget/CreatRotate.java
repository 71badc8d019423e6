/*
 * Plays a rotation or scale animation on a given view, each loaded from the app's animation
 * resources with a linear interpolator. Start and stop of the rotation set a static flag, which
 * isAnim reads.
 */
package com.mirinor.myshoptm.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.mirinor.myshoptm.R;

public class CreatRotate {
    public Context context;
    public Animation operatingAnim;
    /**
     * Static, so all instances share it; it starts at 0, which isAnim treats as not animating.
     */
    public static int flag;
    public static int Start_Anim = 1;
    public static int Stop_Anim = 2;

    public CreatRotate(Context context) {
        this.context = context;
    }

    //开始动画
    public void startAnim(View iv) {
        // Rotation reloads the animation on each call and shows the view before starting, so a
        // hidden view becomes visible.
        flag = Start_Anim;
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(operatingAnim);
    }

    //停止动画
    public void stopAnim(View iv) {
        flag = Stop_Anim;
        iv.setVisibility(View.INVISIBLE);
        iv.clearAnimation();
    }

    /**
     * Does not touch flag, so isAnim ignores scale animations.
     */
    public void startScale(View view) {
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.scale);
        operatingAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(operatingAnim);
    }

    //获取是什么动画
    public boolean isAnim() {
        if (flag == Start_Anim) {
            return true;
        } else if (flag == Stop_Anim) {
            return false;
        }
        return false;
    }
}
