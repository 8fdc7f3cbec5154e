/*
 * Binds each EpidemicInfoModel to one child row of an epidemic form in a list. It fills the text
 * fields from the model and turns the answer codes (-1 unanswered, 1 yes, other values no) into
 * selected or default icons and shown or hidden detail sections. Each editable field gets a
 * ChildTextWatcher, which reports trimmed text, the edited view and the row's layout position to
 * the one OnChildTextChangeListener set through setTextChangeListener. Taps on the choice and time
 * rows are registered as child clicks, so the adapter's item-child click callback receives them.
 * The listener must be set before rows bind, because each watcher copies it when it is created.
 */
package com.zenvetia.diibear.module.epidemic_clock.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.epidemic.EpidemicInfoModel;
import com.zenvetia.diibear.view.EditTextWithScrollView;

import java.util.List;

public class EpidemicChildAdapter extends BaseQuickAdapter<EpidemicInfoModel,BaseViewHolder> {
    /**
     * Used only to read the format string for the row title.
     */
    private Context context;
    /**
     * Copied into every watcher at bind time, so replacing it later does not reach watchers that
     * are already attached until their rows bind again.
     */
    private  OnChildTextChangeListener listener;
    public EpidemicChildAdapter(int layoutResId, @Nullable List<EpidemicInfoModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpidemicInfoModel item) {
        // With recycling off, each holder stays tied to its row, so a field being typed into is
        // not handed to another row while scrolling; rebinding the same holder still goes through
        // the watcher swap below.
        helper.setIsRecyclable(false);
        // Rows are numbered from 1: layout position 0 fills the title format with 1, and position
        // 2 fills it with 3.
        helper.setText(R.id.tv_child_title, String.format(context.getResources()
                .getString(R.string.string_epidemic_child_title), helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_child_name,item.getName());
        helper.setText(R.id.tv_child_class,item.getKlass());
        helper.setText(R.id.tv_child_address,item.getAddress());
        helper.setText(R.id.et_city,item.getPassCity());
        helper.setText(R.id.tv_in_time,item.getPassStartTime());
        helper.setText(R.id.tv_out_time,item.getPassEndTime());
        helper.setText(R.id.et_transportation,item.getTransportation());
        helper.setText(R.id.et_transportation_number,item.getTransportationNumber());
        helper.setText(R.id.et_name,item.getTouchName());
        helper.setText(R.id.et_touch_address,item.getTouchAddress());
        helper.setText(R.id.et_touch_phone,item.getTouchPhone());
        helper.setText(R.id.et_inoculation_detail,item.getNot_vaccinated_reason());

        // each editable field gets one watcher; the previous one is kept in the tag and removed first
        EditTextWithScrollView etAddress = helper.getView(R.id.tv_child_address);
        // Without removing the watcher stored in the tag, every rebind would stack another watcher
        // on the same field, and one edit would be reported several times, some with old
        // positions.
        if(etAddress.getTag() instanceof ChildTextWatcher){
            etAddress.removeTextChangedListener((ChildTextWatcher)etAddress.getTag());
        }
        // The position is fixed when the watcher is created, so every report carries the position
        // the row had at its last bind.
        ChildTextWatcher addressTextWatcher = new ChildTextWatcher(etAddress,helper.getLayoutPosition(),listener);
        etAddress.addTextChangedListener(addressTextWatcher);
        etAddress.setTag(addressTextWatcher);

        EditTextWithScrollView etCity = helper.getView(R.id.et_city);
        if(etCity.getTag() instanceof ChildTextWatcher){
            etCity.removeTextChangedListener((ChildTextWatcher)etCity.getTag());
        }
        ChildTextWatcher mCityTextWatcher = new ChildTextWatcher(etCity,helper.getLayoutPosition(),listener);
        etCity.addTextChangedListener(mCityTextWatcher);
        etCity.setTag(mCityTextWatcher);

        EditTextWithScrollView etTransportation = helper.getView(R.id.et_transportation);
        if(etTransportation.getTag() instanceof ChildTextWatcher){
            etTransportation.removeTextChangedListener((ChildTextWatcher)etTransportation.getTag());
        }
        ChildTextWatcher mTransportationTextWatcher = new ChildTextWatcher(etTransportation,helper.getLayoutPosition(),listener);
        etTransportation.addTextChangedListener(mTransportationTextWatcher);
        etTransportation.setTag(mTransportationTextWatcher);

        EditTextWithScrollView etTransportationNumber = helper.getView(R.id.et_transportation_number);
        if(etTransportationNumber.getTag() instanceof ChildTextWatcher){
            etTransportationNumber.removeTextChangedListener((ChildTextWatcher)etTransportationNumber.getTag());
        }
        ChildTextWatcher mTransportationNumberTextWatcher = new ChildTextWatcher(etTransportationNumber,helper.getLayoutPosition(),listener);
        etTransportationNumber.addTextChangedListener(mTransportationNumberTextWatcher);
        etTransportationNumber.setTag(mTransportationNumberTextWatcher);

        EditTextWithScrollView etNmae = helper.getView(R.id.et_name);
        if(etNmae.getTag() instanceof ChildTextWatcher){
            etNmae.removeTextChangedListener((ChildTextWatcher)etNmae.getTag());
        }
        ChildTextWatcher mNameTextWatcher = new ChildTextWatcher(etNmae,helper.getLayoutPosition(),listener);
        etNmae.addTextChangedListener(mNameTextWatcher);
        etNmae.setTag(mNameTextWatcher);

        EditTextWithScrollView etTouchAddress = helper.getView(R.id.et_touch_address);
        if(etTouchAddress.getTag() instanceof ChildTextWatcher){
            etTouchAddress.removeTextChangedListener((ChildTextWatcher)etTouchAddress.getTag());
        }
        ChildTextWatcher mTouchAddressTextWatcher = new ChildTextWatcher(etTouchAddress,helper.getLayoutPosition(),listener);
        etTouchAddress.addTextChangedListener(mTouchAddressTextWatcher);
        etTouchAddress.setTag(mTouchAddressTextWatcher);

        EditTextWithScrollView etTouchPhone = helper.getView(R.id.et_touch_phone);
        if(etTouchPhone.getTag() instanceof ChildTextWatcher){
            etTouchPhone.removeTextChangedListener((ChildTextWatcher)etTouchPhone.getTag());
        }
        ChildTextWatcher mTouchPhoneTextWatcher = new ChildTextWatcher(etTouchPhone,helper.getLayoutPosition(),listener);
        etTouchPhone.addTextChangedListener(mTouchPhoneTextWatcher);
        etTouchPhone.setTag(mTouchPhoneTextWatcher);

        // A new editable field needs the same remove, add and tag steps, or its edits are never
        // reported to the listener.
        EditTextWithScrollView etInoculationDetail = helper.getView(R.id.et_inoculation_detail);
        if(etInoculationDetail.getTag() instanceof ChildTextWatcher){
            etInoculationDetail.removeTextChangedListener((ChildTextWatcher)etInoculationDetail.getTag());
        }
        ChildTextWatcher mInoculationTextWatcher = new ChildTextWatcher(etInoculationDetail,helper.getLayoutPosition(),listener);
        etInoculationDetail.addTextChangedListener(mInoculationTextWatcher);
        etInoculationDetail.setTag(mInoculationTextWatcher);




        // -1 means unanswered: both icons show default and the pass details are hidden. 1 selects
        // yes and shows the details; any other value selects no and hides them.
        if(item.getHasPass()!=-1){
            if(item.getHasPass()==1){

                helper.setImageResource(R.id.iv_pass_yes,R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_pass_no,R.drawable.ic_epidemic_default);

                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.VISIBLE);
            }else{
                helper.setImageResource(R.id.iv_pass_yes,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_pass_no,R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
            }
        }else{
            helper.setImageResource(R.id.iv_pass_yes,R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_pass_no,R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
        }
        // Same three-way rule as the pass question, applied to the contact details section.
        if(item.getHasTouch()!=-1){
            if(item.getHasTouch()==1){

                helper.setImageResource(R.id.iv_touch_yes,R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_touch_no,R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.VISIBLE);
            }else{

                helper.setImageResource(R.id.iv_touch_yes,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_touch_no,R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.GONE);
            }
        }else{

            helper.setImageResource(R.id.iv_touch_yes,R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_touch_no,R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.GONE);
        }
        // The visibility is inverted here: the detail section holding the getNot_vaccinated_reason
        // text shows only when the answer is not 1 and not -1.
        if(item.getHasVaccinated()!=-1){
            if(item.getHasVaccinated()==1){

                helper.setImageResource(R.id.iv_inoculation_yes,R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_inoculation_no,R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_inoculation_detail).setVisibility(View.GONE);
            }else{

                helper.setImageResource(R.id.iv_inoculation_yes,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_inoculation_no,R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_inoculation_detail).setVisibility(View.VISIBLE);
            }
        }else{
            helper.setImageResource(R.id.iv_inoculation_yes,R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_inoculation_no,R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_inoculation_detail).setVisibility(View.GONE);
        }
        // Three exclusive options: 1 selects home, 2 doctor, 3 isolate. Any other value except -1
        // sets none of the three icons, so they keep whatever they showed before.
        if(item.getRecentDoctorStatus()!=-1){
            if(item.getRecentDoctorStatus()==1){

                helper.setImageResource(R.id.iv_recent_home,R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_recent_doctor,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_isolate,R.drawable.ic_epidemic_default);
            }else if(item.getRecentDoctorStatus() ==2) {

                helper.setImageResource(R.id.iv_recent_home,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_doctor,R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_recent_isolate,R.drawable.ic_epidemic_default);
            }else if(item.getRecentDoctorStatus() ==3){
                helper.setImageResource(R.id.iv_recent_home,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_doctor,R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_isolate,R.drawable.ic_epidemic_select);
            }
        }else{
            helper.setImageResource(R.id.iv_recent_home,R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_recent_doctor,R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_recent_isolate,R.drawable.ic_epidemic_default);
        }

        // These views are registered for the adapter's item-child click callback, so the yes/no
        // choices and the time pickers are handled by whoever sets that callback.
        helper.addOnClickListener(R.id.ll_pass_yes);
        helper.addOnClickListener(R.id.ll_pass_no);
        helper.addOnClickListener(R.id.ll_touch_yes);
        helper.addOnClickListener(R.id.ll_touch_no);
        helper.addOnClickListener(R.id.ll_recent_home);
        helper.addOnClickListener(R.id.ll_recent_doctor);
        helper.addOnClickListener(R.id.ll_recent_isolate);
        helper.addOnClickListener(R.id.rl_in_time);
        helper.addOnClickListener(R.id.rl_out_time);
        helper.addOnClickListener(R.id.ll_inoculation_yes);
        helper.addOnClickListener(R.id.ll_inoculation_no);

    }
    /**
     * Reports every text change of one field. It keeps the view so the listener can tell fields
     * apart by id, and the row position captured at bind.
     */
    public static class ChildTextWatcher implements TextWatcher {
        private View view;
        private int position;
        private OnChildTextChangeListener listener;
        public ChildTextWatcher(View v ,int position ,OnChildTextChangeListener listener){
            view = v;
            this.position = position;
            this.listener = listener;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is trimmed before it is reported: "  Lyon " arrives as "Lyon", and
            // whitespace-only text arrives as "". With no listener the change is dropped, and
            // isSecond is always false from this watcher.
            if (s.toString().trim().length() == 0) {
                if(listener!=null){
                    listener.onChildTextChanged(view,position,"",false);
                }
            } else {
                if(listener!=null){
                    listener.onChildTextChanged(view,position ,s.toString().trim(),false);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    /**
     * Receives the edited view, the row's layout position from its last bind, and the trimmed
     * text, which is never null when it comes from ChildTextWatcher.
     */
    public interface OnChildTextChangeListener{
        void onChildTextChanged(View view,int position ,String content,boolean isSecond);
    }

    /**
     * Only watchers created after this call get the new listener, so call it before data is set,
     * or rebind the rows afterwards.
     */
    public void setTextChangeListener(OnChildTextChangeListener listener) {
        this.listener = listener;
    }

}
