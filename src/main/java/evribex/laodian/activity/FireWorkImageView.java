package evribex.laodian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

/*
 * 利用反射获取帧动画对象的当前帧，判断是否是最后一帧
 */
final class FireWorkImageView extends ImageView {
	final FireWorkActivity activity;

	public FireWorkImageView(FireWorkActivity fireWorkActivity, Context context) {
		super(context);
		this.activity = fireWorkActivity;
	}

	/**
	 * Each redraw reads AnimationDrawable's private mCurFrame by reflection. Any reflection
	 * failure is only logged, and drawing continues.
	 */
	@SuppressLint({ "NewApi", "DrawAllocation" })
	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			int currentFrameIndex = 0;
			Class<AnimationDrawable> objClass = AnimationDrawable.class;
			Field mCurFrame = objClass.getDeclaredField("mCurFrame");
			mCurFrame.setAccessible(true);
			currentFrameIndex = mCurFrame.getInt(activity.frameAnimation);

			if (currentFrameIndex == activity.frameAnimation
					.getNumberOfFrames() - 1) // 当前帧是最后一帧
			{
				activity.lastFrameDraws = activity.lastFrameDraws + 1;
				// lastFrameDraws counts redraws that land on the last frame. On the second such
				// redraw, the view is hidden and the activity closes without a transition.
				if (activity.lastFrameDraws == 2) // 动画即将播放完
				{
					setVisibility(View.GONE);

					activity.finish();
					//禁用Activity切换动画
					activity.overridePendingTransition(0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDraw(canvas);
	}
}
