/*
 * Connects a SubjectStatisticsActivity to its layout in the Butter Knife style. The constructor
 * looks up each required view by id and stores it in the activity's fields. It attaches click and
 * text-change listeners that forward to the activity's methods, then loads colors and pixel sizes
 * from resources into the activity. The five views that get listeners are also kept in this
 * object's own fields so unbind can detach those listeners. unbind clears all of it, and calling
 * it a second time throws.
 */
package com.zenvetia.diibear.module.assessment;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SubjectStatisticsActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields are filled. unbind sets this to null, which is how a repeated
	 * unbind is detected.
	 */
	private SubjectStatisticsActivity target;
	
	/**
	 * Views that were given listeners, kept so unbind can remove them. The watcher instance is
	 * stored because removeTextChangedListener needs the same object that was added.
	 */
	private View editSearchView;
	private View cancelView;
	private View searchIconView;
	private View levelPickView;
	private View datePickView;
	private TextWatcher editSearchTextWatcher;
	
	@UiThread
	public SubjectStatisticsActivity_ViewBinding(SubjectStatisticsActivity target) {
		// Uses the window's decor view as the root, so every id below is searched in the whole
		// activity window.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public SubjectStatisticsActivity_ViewBinding(final SubjectStatisticsActivity target, View source) {
		this.target = target;
		
		View view;
		// findRequiredViewAsType fails when the id is missing or the view has a different type;
		// the quoted text names the field in that error message.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.srlDetail = Utils.findRequiredViewAsType(source, R.id.srl_detail, "field 'srlDetail'", SwipeRefreshLayout.class);
		target.detailRV = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'detailRV'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.edit_search, "field 'etSearch' and method 'afterChanged'");
		target.etSearch = Utils.castView(view, R.id.edit_search, "field 'etSearch'", EditText.class);
		editSearchView = view;
		// Each edit is passed to the activity's afterChanged straight from onTextChanged, with the
		// CharSequence cast to Editable; the other two callbacks do nothing.
		editSearchTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				target.afterChanged(Utils.castParam(s, "onTextChanged", 0, "afterChanged",
						0, Editable.class));
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
			
			}
		};
		((TextView) view).addTextChangedListener(editSearchTextWatcher);
		// The text_cancel view is stored in the field ivSearch, typed as a TextView.
		view = Utils.findRequiredView(source, R.id.text_cancel, "field 'ivSearch' and method 'onClick'");
		target.ivSearch = Utils.castView(view, R.id.text_cancel, "field 'ivSearch'", TextView.class);
		cancelView = view;
		// DebouncingOnClickListener ignores clicks that arrive before the main thread has handled
		// the previous one, so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// All four clickable views call the same activity onClick and pass the clicked
				// view.
				target.onClick(v);
			}
		});
		target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
		view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onClick'");
		target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
		searchIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.rl_level_pick, "field 'rlLevelPick' and method 'onClick'");
		target.rlLevelPick = Utils.castView(view, R.id.rl_level_pick, "field 'rlLevelPick'", RelativeLayout.class);
		levelPickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_date_pick, "field 'rlDatePick' and method 'onClick'");
		target.rlDatePick = Utils.castView(view, R.id.rl_date_pick, "field 'rlDatePick'", RelativeLayout.class);
		datePickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
		target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
		target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
		target.imgLevelArrow = Utils.findRequiredViewAsType(source, R.id.img_level_arrow, "field 'imgLevelArrow'", ImageView.class);
		target.imgDateArrow = Utils.findRequiredViewAsType(source, R.id.img_date_arrow, "field 'imgDateArrow'", ImageView.class);
		
		// Resources are read from the source view's context. titleColor and activeColor come from
		// the same color resource, and so do normalColor and dateNormalColor.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.titleColor = ContextCompat.getColor(context, R.color.title_bg_color);
		target.activeColor = ContextCompat.getColor(context, R.color.title_bg_color);
		target.normalColor = ContextCompat.getColor(context, R.color.color_666666);
		target.dateNormalColor = ContextCompat.getColor(context, R.color.color_666666);
		target.dateActiveColor = ContextCompat.getColor(context, R.color.color_FD7751);
		
		// getDimensionPixelSize converts each dimension to whole pixels at the current screen
		// density.
		target.searchLayoutHeight = res.getDimensionPixelSize(R.dimen.dp33);
		target.searchTopHeight = res.getDimensionPixelSize(R.dimen.dp10);
		target.datePickHeight = res.getDimensionPixelSize(R.dimen.dp330);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		SubjectStatisticsActivity target = this.target;
		// target is null only after an earlier unbind, so a second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.titleBar = null;
		target.srlDetail = null;
		target.detailRV = null;
		target.etSearch = null;
		target.ivSearch = null;
		target.tvNoData = null;
		target.imgSearch = null;
		target.rlSearch = null;
		target.rlLevelPick = null;
		target.rlDatePick = null;
		target.rlFilter = null;
		target.textLevel = null;
		target.textDate = null;
		target.imgLevelArrow = null;
		target.imgDateArrow = null;
		
		((TextView) editSearchView).removeTextChangedListener(editSearchTextWatcher);
		editSearchTextWatcher = null;
		editSearchView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		searchIconView.setOnClickListener(null);
		searchIconView = null;
		levelPickView.setOnClickListener(null);
		levelPickView = null;
		datePickView.setOnClickListener(null);
		datePickView = null;
	}
}
