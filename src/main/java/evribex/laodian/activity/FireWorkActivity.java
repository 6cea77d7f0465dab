/*
 * Fills the screen with a semi-transparent dark frame and plays the firework frame animation in
 * it: the R.drawable.firework background of a FireWorkImageView is cast to AnimationDrawable, so
 * that drawable must be an animation list, and then started.
 */
package evribex.laodian.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alvoto.laodian.R;

public class FireWorkActivity extends Activity {

    //定义一个背景图
    private FireWorkImageView overlay;
    //顶层容器
    private FrameLayout container;
    // 动画对象
    AnimationDrawable frameAnimation;

    int lastFrameDraws = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //实例化容器
        container = new FrameLayout(this);
        //设置当前屏幕
        this.setContentView(container);
        // 设置窗口背景颜色
        container.setBackgroundColor(Color.parseColor("#99000000"));
        //设置背景图片对象
        overlay = new FireWorkImageView(this, this);

        overlay.setVisibility(View.VISIBLE);
        // 设置帧动画背景
        overlay.setBackgroundResource(R.drawable.firework);
        // 获取背景动画
        frameAnimation = (AnimationDrawable) overlay.getBackground();

        // The view has a fixed size of 720 by 1280 pixels instead of matching the screen, and sits
        // at the container's top left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(720, 1280);
        container.addView(overlay, params);

        frameAnimation.start();
    }
}
