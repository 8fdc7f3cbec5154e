package com.luck.picture.lib.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for PictureSelector 2.x's OptAnimationLoader (com.luck.picture.lib.anim; not in the
 * served io.github.lucksiege:pictureselector): loads an animation resource.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
