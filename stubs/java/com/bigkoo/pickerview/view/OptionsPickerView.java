package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served): one wheel, or two linked
 * wheels where the second lists the entries of the item chosen in the first.
 */
public class OptionsPickerView extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<?> items1;
    private List<? extends List<?>> items2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel1.setCyclic(false);
        wheel2.setCyclic(false);
        styleWheel(wheel1);
        styleWheel(wheel2);
        wheel2.setVisibility(View.GONE);
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showSecond(index, 0);
            }
        });
    }

    public void setPicker(List<?> items) {
        setPicker(items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(options.option1, options.option2);
    }

    /** The lists are held by reference: the wheels show what they hold when the picker opens. */
    @Override
    public void show() {
        setSelectOptions(wheel1.getCurrentItem(), wheel2.getCurrentItem());
        super.show();
    }

    public void setSelectOptions(int option1, int option2) {
        options.option1 = option1;
        options.option2 = option2;
        wheel1.setAdapter(new ArrayWheelAdapter<>(items1));
        wheel1.setCurrentItem(option1);
        showSecond(wheel1.getCurrentItem(), option2);
    }

    private void showSecond(int option1, int option2) {
        if (items2 == null) {
            return;
        }
        List<?> second = option1 < items2.size() ? items2.get(option1) : null;
        wheel2.setAdapter(new ArrayWheelAdapter<>(second));
        wheel2.setCurrentItem(option2);
    }

    /** Reports the current choice to the listener; nothing is reported while there are no items. */
    public void returnData() {
        onSubmit(null);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (items1 == null || items1.isEmpty() || options.optionsSelectListener == null) {
            return;
        }
        int option2 = items2 == null ? 0 : wheel2.getCurrentItem();
        options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), option2, 0, clickView);
    }
}
