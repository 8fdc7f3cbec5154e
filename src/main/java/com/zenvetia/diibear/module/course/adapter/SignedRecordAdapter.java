/*
 * Shows a list of SignedRecord entries in a RecyclerView, one row per record, with the record's
 * date, weekday and class time and, depending on sign_in, either the sign-in time or an apply
 * button whose text and color follow apply_status. The adapter keeps the caller's list and an
 * optional click listener, builds a SignedRecordHolder for every row with that listener, and binds
 * the record at each position. Only the apply button reports clicks, giving the button view and
 * the row's layout position.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.model.SignedRecord;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SignedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SignedRecord> records = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Keeps the caller's list itself; a null list makes getItemCount throw NullPointerException.
     */
    public SignedRecordAdapter(List<SignedRecord> records) {
        this.records = records;
    }

    /**
     * Holders take the listener when created, so set it before the first layout for every row to
     * see it.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        ((SignedRecordHolder) holder).bind(records.get(pos));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is one view type, so every row uses this layout and every holder is a
        // SignedRecordHolder, which keeps the cast in onBindViewHolder valid.
        v = inflater.inflate(R.layout.item_course_signed_record, parent, false);
        holder = new SignedRecordHolder(v, this.itemClickListener);
        return holder;
    }

    public static class SignedRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;

        @BindView(R.id.tv_course_time)
        CustomerTextView tv_course_time;

        @BindView(R.id.tv_signed_time)
        CustomerTextView tv_signed_time;

        @BindView(R.id.btn_apply_course)
        CustomerButton btn_apply_course;

        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.tv_course_status)
        CustomerTextView tv_course_status;

        public SignedRecordHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            btn_apply_course.setOnClickListener(this);
            // This first visibility follows the flag at creation; bind sets it again for each
            // record and hides the button for records with sign_in 1.
            if (GlobalState.isNotificationsEnabled) {
                btn_apply_course.setVisibility(View.VISIBLE);
            } else {
                btn_apply_course.setVisibility(View.GONE);
            }
            // Outside CN the button width is doubled, e.g. 70 px becomes 140 px.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_apply_course.getLayoutParams();
                params.width = params.width * 2;
                btn_apply_course.setLayoutParams(params);
            }
        }

        public void bind(SignedRecord record) {
            Context context = itemView.getContext();
            StringBuffer buff = new StringBuffer();
            buff.append(record.getDate())
                    .append(" ");
            // Unlike the class times in NewCourseListAdapter, the weekday is mapped to a string
            // resource when the country is CN and shown raw elsewhere; any value other than Sun to
            // Fri gets the Saturday resource. E.g. date D, week "mon" and class time "10:00" give
            // "D", the Monday resource, then "10:00".
            if (itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                String week = record.getWeek();
                String weekEn = week.equalsIgnoreCase("Sun") ? context.getString(R.string.txt_course_sunday) :
                        week.equalsIgnoreCase("Mon") ? context.getString(R.string.txt_course_monday) :
                                week.equalsIgnoreCase("Tue") ? context.getString(R.string.txt_course_tuesday):
                                        week.equalsIgnoreCase("Wed") ? context.getString(R.string.txt_course_wednesday):
                                                week.equalsIgnoreCase("Thu") ? context.getString(R.string.txt_course_thursday):
                                                        week.equalsIgnoreCase("Fri") ? context.getString(R.string.txt_course_friday):
                                                                context.getString(R.string.txt_course_saturday);
                buff.append(weekEn);
            } else {
                buff.append(record.getWeek());
            }
            buff.append(" ").append(record.getClass_time());
            tv_course_time.setText(buff.toString());
            // With sign_in equal to 1 the button is hidden and record_on is filled into the
            // txt_course_sign_time format string; any other value takes the else branch. This
            // branch leaves tv_course_status as an earlier bind set it.
            if (record.getSign_in() == 1) {
                btn_apply_course.setVisibility(View.GONE);
                tv_signed_time.setVisibility(View.VISIBLE);
                tv_signed_time.setText(String.format(context.getResources().getString(R.string.txt_course_sign_time), record.getRecord_on()));
                iv_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_signed_sure));
            } else {
                if (GlobalState.isNotificationsEnabled) {
                    btn_apply_course.setVisibility(View.VISIBLE);
                } else {
                    btn_apply_course.setVisibility(View.GONE);
                }
                // With is_try_class equal to 1 the grey button and try text win over apply_status,
                // and tv_course_status keeps its earlier visibility.
                if (record.getIs_try_class()==1) {
                    btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_grey_button));
                    btn_apply_course.setText(context.getResources().getString(R.string.txt_course_try));
                } else {
                    // apply_status chooses the button text and background: -1 and 0 hide the
                    // status text, 1 hides it and shows the cancel text on the red button, 2 shows
                    // the success status with a detail button, and any other value, e.g. 3, shows
                    // the cancel status with a retry button.
                    if (record.getApply_status() == -1) {
                        tv_course_status.setVisibility(View.GONE);
                        btn_apply_course.setText(context.getResources().getString(R.string.txt_course_apply_makeup));
                        btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
                    } else if (record.getApply_status() == 1) {
                        tv_course_status.setVisibility(View.GONE);
                        btn_apply_course.setText(context.getResources().getString(R.string.txt_cancel_course_apply));
                        btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_red_button));
                    } else if (record.getApply_status() == 0) {
                        tv_course_status.setVisibility(View.GONE);
                        btn_apply_course.setText(context.getResources().getString(R.string.txt_course_retry));
                        btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
                    } else if (record.getApply_status() == 2) {
                        tv_course_status.setVisibility(View.VISIBLE);
                        tv_course_status.setText(context.getResources().getText(R.string.txt_course_apply_makeup_success));
                        btn_apply_course.setText(context.getResources().getString(R.string.txt_course_detail));
                        tv_course_status.setVisibility(View.VISIBLE);
                        // setTextSize(float) takes sp, so this is 10 sp; no other branch sets the
                        // size, so a recycled holder keeps 10 sp for later records.
                        btn_apply_course.setTextSize(10);
                        btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_orange_button));
                    } else {
                        tv_course_status.setVisibility(View.VISIBLE);
                        tv_course_status.setText(context.getResources().getText(R.string.txt_course_apply_cancel));
                        btn_apply_course.setText(context.getResources().getString(R.string.txt_course_retry));
                        btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
                    }
                }
                // Every record without sign_in 1 hides the sign-in time and shows ic_signed_x,
                // undoing the signed state on a recycled holder.
                tv_signed_time.setVisibility(View.GONE);
                iv_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_signed_x));
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // The reported view is btn_apply_course, the only view given this listener; the
                // position comes from the last completed layout.
                int position = getLayoutPosition();
                this.itemClickListener.onItemClick(view, position);
            }
        }
    }
}
