/*
 * Feeds a list of TermInfo.ResultsBean entries to an AdapterView, one row per entry. Each row
 * shows the entry's name as the title and a subtitle built from the term and academic year. Row
 * views are reused through a holder kept in the view tag.
 */
package com.zenvetia.diibear.module.assessment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.TermInfo;

import java.util.ArrayList;

public class TermAdapter extends BaseAdapter {
	private ArrayList<TermInfo.ResultsBean> terms;
	
	public TermAdapter(ArrayList<TermInfo.ResultsBean> terms) {
		this.terms = terms;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return terms == null ? 0 : terms.size();
	}
	
	@Override
	public TermInfo.ResultsBean getItem(int i) {
		return terms.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TermViewHolder viewHolder;
		
		// A new row is inflated and its child lookups are cached in a holder. Recycled rows reuse
		// that cached holder.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_term, viewGroup, false);
			
			viewHolder = new TermViewHolder();
			viewHolder.contentLayout = view.findViewById(R.id.rlContent);
			viewHolder.titleView = view.findViewById(R.id.tvTitle);
			viewHolder.subTitleView = view.findViewById(R.id.tvSubTitle);
			viewHolder.arrowView = view.findViewById(R.id.ivArrowRight);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (TermViewHolder) view.getTag();
		}
		
		TermInfo.ResultsBean term = getItem(i);
		viewHolder.titleView.setText(term.getName());
		
		String classTerm = term.getTerm();
		// An empty or null term clears the subtitle, so a reused row does not keep text from an
		// earlier entry.
		if (TextUtils.isEmpty(classTerm)) {
			viewHolder.subTitleView.setText("");
		} else {
			// The subtitle is the term label, a space, the term, and then the year in brackets.
			// For example, term "2" and year "Y" give the label followed by " 2(Y)".
			StringBuilder sb = new StringBuilder();
			sb.append(viewGroup.getContext().getResources().getString(R.string.term)).append(" ");
			sb.append(classTerm).append("(");
			sb.append(term.getAcademic_year()).append(")");
			viewHolder.subTitleView.setText(sb.toString());
		}
		
		return view;
	}
	
	private static class TermViewHolder {
		
		RelativeLayout contentLayout;
		
		TextView titleView;
		TextView subTitleView;
		
		ImageView arrowView;
	}
}
