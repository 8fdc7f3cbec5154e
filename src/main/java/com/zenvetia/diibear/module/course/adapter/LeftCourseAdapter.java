/*
 * Lists signed records as RecyclerView rows, each showing date, weekday and class time, a status
 * line and one action button. Every row uses item_course_signed_record and SignedRecordHolder, so
 * the cast in onBindViewHolder always holds. The holder picks the button's text and background and
 * the status line from the record's trial flag and apply status. It shows the button only while
 * the shared GlobalState.isNotificationsEnabled flag is set. Taps on the button, not the row, go
 * to the adapter's listener with the row's layout position.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SignedRecord;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LeftCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SignedRecord> records = new ArrayList<>();
    private OnItemClickListener listener;

    public LeftCourseAdapter(List<SignedRecord> records) {
        this.records = records;
    }

    /**
     * Call before rows are created; each holder copies the listener once in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SignedRecordHolder) holder).bind(records.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemHolder = new SignedRecordHolder(inflater.inflate(R.layout.item_course_signed_record, parent, false), listener);
        return itemHolder;
    }




    /**
     * Static, so it holds no reference to the adapter and receives the listener through its
     * constructor.
     */
    public static class SignedRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        private OnItemClickListener listener;

        public SignedRecordHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            btn_apply_course.setOnClickListener(this);


            // The flag is shared global state, so it is read here and again in bind; each rebind
            // shows the button for the flag's current value.
            if (GlobalState.isNotificationsEnabled){
                btn_apply_course.setVisibility(View.VISIBLE);
            }
            else {
                btn_apply_course.setVisibility(View.GONE);
            }
            // Runs once per holder, so recycling never doubles the width again; a 60-pixel width
            // becomes 120.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_apply_course.getLayoutParams();
                params.width = params.width * 2;
                btn_apply_course.setLayoutParams(params);
            }
        }

        public void bind(SignedRecord record) {
            Context context = itemView.getContext();

            if (GlobalState.isNotificationsEnabled){
                btn_apply_course.setVisibility(View.VISIBLE);
            }
            else {
                btn_apply_course.setVisibility(View.GONE);
            }

            // Each bind hides the signed-time view and resets the icon, so these never depend on
            // what a recycled row showed.
            tv_signed_time.setVisibility(View.GONE);
            iv_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_sign_left_class));



            // Builds "date weekday time" with single spaces between the parts.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(record.getDate());
            stringBuffer.append(" ");
            // Under CN the week code becomes a localized day string, and other codes fall to
            // Saturday; elsewhere the code is shown as received. A null week throws.
            if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                String week = record.getWeek();
                String weekDay = "";
                if (week.equalsIgnoreCase("Sun")) {
                    weekDay = context.getString(R.string.txt_course_sunday);
                } else if (week.equalsIgnoreCase("Mon")) {
                    weekDay = context.getString(R.string.txt_course_monday);
                } else if (week.equalsIgnoreCase("Tue")) {
                    weekDay = context.getString(R.string.txt_course_tuesday);
                } else if (week.equalsIgnoreCase("Wed")) {
                    weekDay = context.getString(R.string.txt_course_wednesday);
                } else if (week.equalsIgnoreCase("Thu")) {
                    weekDay = context.getString(R.string.txt_course_thursday);
                } else if (week.equalsIgnoreCase("Fri")) {
                    weekDay = context.getString(R.string.txt_course_friday);
                } else {
                    weekDay = context.getString(R.string.txt_course_saturday);
                }
                stringBuffer.append(weekDay);
            } else {
                stringBuffer.append(record.getWeek());
            }
            stringBuffer.append(" ").append(record.getClass_time());

            tv_course_time.setText(stringBuffer.toString());


            // A trial class (flag 1) gets the grey button and the trial text, then returns before
            // the apply-status branches, so the status view and text size are not touched on this
            // path.
            if (record.getIs_try_class() == 1) {
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_grey_button));
                btn_apply_course.setText(context.getResources().getString(R.string.txt_course_try));
                return;
            }

            // Status -1 offers apply, 1 offers cancel on a red button, 0 offers retry, 2 shows the
            // success line with a detail button, and any other value shows the cancelled line with
            // retry.
            if (record.getApply_status() == -1) {
                tv_course_status.setVisibility(View.GONE);
                btn_apply_course.setText(context.getResources().getString(R.string.txt_course_apply));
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
                tv_course_status.setText(context.getResources().getText(R.string.txt_course_apply_ok));
                btn_apply_course.setText(context.getResources().getString(R.string.txt_course_detail));
                // Only this branch sets a text size; setTextSize(float) reads the value in scaled
                // pixels.
                btn_apply_course.setTextSize(10);
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_orange_button));
            } else {
                tv_course_status.setVisibility(View.VISIBLE);
                tv_course_status.setText(context.getResources().getText(R.string.txt_course_apply_cancel));
                btn_apply_course.setText(context.getResources().getString(R.string.txt_course_retry));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));

            }

        }

        /**
         * Passes the tapped button and the row's layout position to the listener, if one was set;
         * otherwise the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(v, position);
            }
        }
    }
}
