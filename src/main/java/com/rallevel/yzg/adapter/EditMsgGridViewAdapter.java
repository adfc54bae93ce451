/*
 * Binds MessageSubBean entries from ListBaseAdapter's mList into grid cells, each with an icon, a
 * name and a selection marker. Icons come from a fixed drawable array picked by position, not by
 * the bean. Only beans whose isClick() is true update the marker, through choiceAnim: isSub 0
 * clears the marker and isSub 1 shows the check icon, each with a short bounce.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;

public class EditMsgGridViewAdapter extends ListBaseAdapter<MessageSubBean> {

	private LayoutInflater inflater;
	private Context con;


	/**
	 * Indexed by grid position. With 9 entries, positions past the end wrap around to the start.
	 */
	private  int[] imgs = {R.drawable.icon_application_work_notice, R.drawable.icon_application_work_todo,
			R.drawable.message_logo,R.drawable.icon_application_work_todo,
			R.drawable.message_logo,R.drawable.icon_application_work_notice,
			R.drawable.icon_application_work_todo,R.drawable.message_logo,R.drawable.icon_application_work_todo};

	public EditMsgGridViewAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.con = context;
	}

	/**
	 * A shared holder field that is reassigned on every getView call, so it is valid only during
	 * the current binding.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_grid_item, null);
			holder.adapterchoiceTrue = (TextView) convertView.findViewById(R.id.messagegrid_item_choiceimg);
			//名称
			holder.messageGridViewName = (TextView) convertView.findViewById(R.id.tvDescribe);
			//图标
			holder.messageGridViewImg = (ImageView) convertView.findViewById(R.id.ivIconOn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) (convertView.getTag());
		}

		//给图标Set值；
		holder.messageGridViewImg.setBackgroundResource(imgs[position % imgs.length]);

		final MessageSubBean app = mList.get(position);


		//给名称Set值；
		holder.messageGridViewName.setText(app.getName());

		// isSub values other than 0 or 1 leave the marker unchanged.
		if (app.isClick()) {
			if (app.getIsSub() == 0) {
				choiceAnim(holder.adapterchoiceTrue, true);
			} else if (app.getIsSub() == 1) {
				choiceAnim(holder.adapterchoiceTrue, false);
			}
		}

		return convertView;
	}


	static class ViewHolder {
		public TextView adapterchoiceTrue;
		public TextView messageGridViewName;
		public ImageView messageGridViewImg;

	}

	// 选中状态
	public void choiceAnim(View view, boolean flag) {
		// A flag of true removes the background (resource 0) and false shows the check icon.
		// Either way the view then pulses from 0.8x to 1.2x around its centre over 300 ms with a
		// bounce, and setFillAfter(false) returns it to its normal size afterwards.
		view.setBackgroundResource(flag ? 0 : R.drawable.icon_check);
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scal = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scal.setDuration(300);
		BounceInterpolator bi = new BounceInterpolator();
		scal.setInterpolator(bi);
		scal.setFillAfter(false);
		set.addAnimation(scal);
		view.startAnimation(set);
	}

}
