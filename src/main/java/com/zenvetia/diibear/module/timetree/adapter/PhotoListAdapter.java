/*
 * Shows a timeline of photo groups, one list row per group, each with a month title and its photos
 * spread over two columns. getView reuses the row and its holder through the view tag. bindGroup
 * then clears both columns and inflates a fresh item view for every photo, placing each one in
 * whichever column is currently shorter so the columns grow evenly. Items also get edit state, a
 * voice badge, a day label, an optional story and a play icon for videos. They carry group and
 * child indexes in tags for the caller's click listener.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PhotoListGroup;
import com.zenvetia.diibear.model.PhotoListItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.UiUtils;

import java.util.LinkedList;

public class PhotoListAdapter extends BaseAdapter {

	private LinkedList<PhotoListGroup> groups;

	private final int columnWidth;
	private final int spacingWithoutStory;
	private final int spacingWithStory;
	private final String dayLabel;

	private View.OnClickListener clickListener;

	/**
	 * Pixel sizes and the day label are read once from the application resources, so every row
	 * shares one column width and two spacing values.
	 */
	public PhotoListAdapter(LinkedList<PhotoListGroup> groups, View.OnClickListener clickListener) {
		this.groups = groups;

		final Resources resource = App.getInstance().getResources();
		columnWidth = resource.getDimensionPixelOffset(R.dimen.dp147);
		spacingWithoutStory = resource.getDimensionPixelOffset(R.dimen.dp16);
		spacingWithStory = resource.getDimensionPixelOffset(R.dimen.dp29);
		dayLabel = resource.getString(R.string.day_for_photo_list);

		this.clickListener = clickListener;
	}

	private View inflateItemView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.
				layout_item_view, null);
	}

	/**
	 * 绑定item内容
	 */
	private void bindGroup(int groupPosition, ViewHolder holder, Context context) {
		PhotoListGroup group = getItem(groupPosition);

		// 是否是第一组数据【用于显示标题上面的分割线】
		if (groupPosition == 0) {
			// INVISIBLE hides the divider above the first title but keeps its space, so all titles
			// line up.
			holder.viewTop.setVisibility(View.INVISIBLE);
		} else {
			holder.viewTop.setVisibility(View.VISIBLE);
		}

		final String title = DateAppUtils.formatMonthYear(group.getYearMonth());
		holder.textTitle.setText(Html.fromHtml(title));

		// Rows are reused, so the previous group's item views must be removed before this group's
		// items are added.
		holder.linearLeftContent.removeAllViews();
		holder.linearRightContent.removeAllViews();

		// 左右计数
		int leftTotal = 0;
		int rightTotal = 0;

		// 开始添加，根据leftTotal和rightTotal来决定是否往哪里添加
		LinkedList<PhotoListItem> list = group.getList();
		for (int childIndex = 0; childIndex < list.size(); childIndex++) {

			final PhotoListItem object = list.get(childIndex);
			View itemView = inflateItemView(context);

			// Tags are set only when there is a listener. tag_int holds the group position and tag
			// holds the child index, so group 2's fourth photo carries 2 and 3.
			if (clickListener != null) {
				// for click
				itemView.setTag(R.id.tag_int, groupPosition); // group
				itemView.setTag(R.id.tag, childIndex); // index(child)
				itemView.setOnClickListener(clickListener);
			}

			ImageView imgPhoto = (ImageView) UiUtils.findView(itemView, R.id.img_photo);
			ImageView imgPhotoListPlay = (ImageView) UiUtils.findView(itemView, R.id.img_photo_list_play);
			ImageView imgEditMode = (ImageView) UiUtils.findView(itemView, R.id.img_edit_mode);
			TextView textVoice = (TextView) UiUtils.findView(itemView, R.id.img_voice_icon);
			TextView textDay = (TextView) UiUtils.findView(itemView, R.id.text_day);
			TextView textStory = (TextView) UiUtils.findView(itemView, R.id.text_story);
			ImageView imgLeftIcon = (ImageView) UiUtils.findView(itemView, R.id.img_left_icon);

			ImageView imgRightIcon = (ImageView) UiUtils.findView(itemView, R.id.img_right_icon);

			PhotoListItem.Source source = object.getSource();

			// 编辑
			if (object.isModify()) {
				imgEditMode.setVisibility(View.VISIBLE);
				if (object.isSelect()) {
					imgEditMode.setImageResource(R.drawable.ic_edit_child_select);
				} else {
					imgEditMode.setImageResource(R.drawable.ic_edit_child_normal);
				}
			} else {
				imgEditMode.setVisibility(View.GONE);
			}

			// 语音文件
			if (TextUtils.isEmpty(source.getAudio())) {
				textVoice.setVisibility(View.GONE);
			} else {
				textVoice.setVisibility(View.VISIBLE);

				String voiceTime = source.getVoiceTime();
				if (!TextUtils.isEmpty(voiceTime)) {
					// Only whole seconds are shown: a voiceTime of 12.5 becomes 12s and 8 becomes
					// 8s. An empty voiceTime leaves the text as inflated.
					if (voiceTime.contains(".")) {
						textVoice.setText(voiceTime.substring(0, voiceTime.indexOf(".")) + "s");
					} else {
						textVoice.setText(voiceTime + "s");
					}
				}
			}

			// 显示日期
			String dayContent = source.getCreateDate().substring(source.getCreateDate().length()-2);
			// The last two characters of createDate are taken as the day, and a leading zero is
			// dropped. With no dayLabel, an English suffix is chosen by the last digit, so 03
			// becomes 3rd and 24 becomes 24th.
			if (dayContent.startsWith("0")) {
				dayContent = dayContent.substring(1);
			}
			if (!TextUtils.isEmpty(dayLabel)) {
				dayContent += dayLabel;
			} else {
				if (dayContent.endsWith("1")) {
					dayContent += "st";
				} else if (dayContent.endsWith("2")) {
					dayContent += "nd";
				} else if (dayContent.endsWith("3")) {
					dayContent += "rd";
				} else {
					dayContent += "th";
				}
			}
			textDay.setText(dayContent);

			// scale maps the source width to columnWidth, and realHeight is height times scale.
			// Without a positive height the cell uses three quarters of columnWidth, so a 400 px
			// column gives 300 px.
			float height = source.getHeight();
			float scale = columnWidth/source.getWidth();

			if (height <= 0) {	// 使用默认固定高度
				height = columnWidth;
				scale = 0.75f;
			}
			float realHeight = height * scale;

			String story = source.getStory();
			if (!TextUtils.isEmpty(story)) {
				textStory.setVisibility(View.VISIBLE);
				textStory.setText(story);
			} else {
				textStory.setVisibility(View.GONE);
			}

			String image = source.getQiniuKey();
			// Media type 0 is shown as a still photo. Any other type gets the play icon and a
			// frame-grab query carrying columnWidth and the truncated realHeight.
			if (source.getMediaType() == 0) {
				imgPhotoListPlay.setVisibility(View.GONE);
			} else {
				imgPhotoListPlay.setVisibility(View.VISIBLE);
				image += "?vframe/jpg/offset/1/w/" + columnWidth + "/h/" + ((int) realHeight);
			}

			imgPhoto.getLayoutParams().height = (int) realHeight; // 设置图片高度
			// Ties go left, so the first item always lands left. Each total grows by realHeight
			// plus the larger spacing when a story is shown. For example, with no stories, heights
			// 300 then 200 put the first left and the second right. A third then goes right too,
			// since 200 plus spacing is still below 300 plus spacing.
			if (leftTotal > rightTotal) {
				// 往右边放置
				holder.linearRightContent.addView(itemView);
				// Right-column items show the left icon and left-column items the right one;
				// INVISIBLE keeps the hidden icon's space.
				imgRightIcon.setVisibility(View.INVISIBLE);
				imgLeftIcon.setVisibility(View.VISIBLE);
				// The compound += narrows the float sum back to int, dropping any fraction.
				rightTotal += realHeight
						+ (TextUtils.isEmpty(story) ? spacingWithoutStory
								: spacingWithStory);
			} else {
				// 往左边放置
				imgRightIcon.setVisibility(View.VISIBLE);
				imgLeftIcon.setVisibility(View.INVISIBLE);
				holder.linearLeftContent.addView(itemView);
				leftTotal += realHeight
						+ (TextUtils.isEmpty(story) ? spacingWithoutStory
								: spacingWithStory);
			}

			// image
			ImageLoader.loadImageWithSize(context, image, imgPhoto, columnWidth, (int) realHeight);
		}
	}

	@Override
	public PhotoListGroup getItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public long getItemId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.recycler_item_photo_list, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindGroup(groupPosition, holder, parent.getContext());
		return convertView;
	}

	static final class ViewHolder {
		@BindView(R.id.view_top)
		View viewTop;
		@BindView(R.id.view_bottom)
		View viewBottom;
		@BindView(R.id.img_staggered_point)
		ImageView imgStaggeredPoint;
		@BindView(R.id.text_title)
		TextView textTitle;
		@BindView(R.id.rel_year)
		RelativeLayout relYear;
		@BindView(R.id.linear_left_content)
		LinearLayout linearLeftContent;
		@BindView(R.id.linear_right_content)
		LinearLayout linearRightContent;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
