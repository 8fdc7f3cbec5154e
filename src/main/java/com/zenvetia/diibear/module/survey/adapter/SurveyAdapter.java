/*
 * Turns each `Survey` into a list row showing the author's avatar and name, the publish date, the
 * title, the description and a filled or not-filled status badge. It keeps the activity's list by
 * reference, so each redraw shows what is in that list at the time. Rows reuse their views through
 * a `ViewHolder` kept in the view tag, and `getItemId` is just the position.
 */
package com.zenvetia.diibear.module.survey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Survey;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class SurveyAdapter extends BaseAdapter {

    /**
     * Parses plain "yyyy-MM-dd HH:mm" dates; `isoDateFormat` handles strings with T or Z. Neither
     * has a time zone set, so both parse in the device zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Loaded from resources on first use; 0 means not loaded yet.
     */
    private int filledColor, notFilledColor;

    private ArrayList<Survey> surveys;

    public SurveyAdapter(ArrayList<Survey> surveys) {
        this.surveys = surveys;
    }

    @Override
    public Survey getItem(int position) {
        return surveys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_survey, parent, false);

            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.name = (CustomerTextView) convertView.findViewById(R.id.text_name);
            holder.date = (CustomerTextView) convertView.findViewById(R.id.text_survey_date);
            holder.status = (CustomerTextView) convertView.findViewById(R.id.text_survey_status);
            holder.title = (CustomerTextView) convertView.findViewById(R.id.text_survey_title);
            holder.description = (CustomerTextView) convertView.findViewById(R.id.text_survey_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Survey survey = getItem(position);
        // An empty URL clears the avatar so that a reused row does not keep the previous survey's
        // image.
        if (!TextUtils.isEmpty(survey.getAuthorUrl()))
            ImageLoader.load(context, survey.getAuthorUrl(), holder.avatar);
        else
            Glide.with(context).clear(holder.avatar);
        // The nickname wins when present; otherwise the author name is shown.
        if(!StringUtils2.isEmpty(survey.getAuthor_nickname())){
            holder.name.setText(survey.getAuthor_nickname());
        }else{
            holder.name.setText(survey.getAuthorName());
        }

        // The model's timestamp is the fallback if the publish date fails to parse.
        long time = survey.getTimestamp();
        String dateTime = survey.getPublishDate();
        SimpleDateFormat format = dateFormat;
        // Any T or Z in the string picks the ISO pattern, e.g. "2020-01-02T03:04:05Z".
        if (dateTime.contains("T") || dateTime.contains("Z")) {
            format = isoDateFormat;
        }
        try {
            // In the ISO pattern 'Z' is a quoted literal, so the time is read as device-local, not
            // UTC.
            time = format.parse(survey.getPublishDate()).getTime();
            // Adds the device's zone offset (daylight saving included) to the parsed time; e.g.
            // at UTC+8 a parsed 03:04 is moved 8 hours later.
            time += TimeZone.getDefault().getOffset(time);
        } catch (ParseException e) {
            //ignore it
        }
        // On a parse failure this shows the timestamp from the model, unchanged.
        holder.date.setText(DateUtils2.format(time));
        holder.description.setText(survey.getDescription());

        if (survey.isFilled()) {
            // Each color is fetched only once; later rows reuse the cached value.
            if (filledColor == 0) filledColor = context.getResources().getColor(R.color.color_f96f14);
            holder.status.setText(R.string.survey_status_write);
            holder.status.setTextColor(filledColor);
            holder.status.setBackgroundResource(R.drawable.bg_survey_write);
        } else {
            if (notFilledColor == 0)
                notFilledColor = context.getResources().getColor(R.color.color_999999);
            holder.status.setText(R.string.survey_status_not_write);
            holder.status.setTextColor(notFilledColor);
            holder.status.setBackgroundResource(R.drawable.bg_survey_not_write);
        }

        holder.title.setText(survey.getTitle());

        return convertView;
    }

    /**
     * One per inflated row, stored as the row's tag, so the view lookups run only when a new row
     * is inflated.
     */
    static final class ViewHolder {
        CircleImageView avatar;
        CustomerTextView name, date, status, title, description;
    }
}
