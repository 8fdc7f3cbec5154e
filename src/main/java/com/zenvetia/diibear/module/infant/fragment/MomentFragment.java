/*
 * Hosts a spinner of activity categories and swaps the matching child fragment into the
 * R.id.fragment container using the activity's support fragment manager. Each category fragment is
 * obtained through its getInstance method. currentType records which category is showing, so
 * picking the same entry again does nothing. The spinner's dropdown offset is the spinner height,
 * measured once and then cached in preferences.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.infant.adapter.ActivityTypeAdapter;
import com.zenvetia.diibear.util.PrefsUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MomentFragment extends BaseFragment {
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.rv_upload_photo)
    RecyclerView rvUploadPhoto;

    @BindView(R.id.sp_activity_type)
    AppCompatSpinner spActivityType;

    @BindView(R.id.rv_moment_camera)
    RecyclerView rvCameraList;

    @BindView(R.id.ptr_frame_camera)
    PtrFrameLayout ptrCameraFrameLayout;
    @BindView(R.id.fragment)
    FrameLayout fra_fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FoodFragment foodFragment;
    private AllFragment allFragment;
    private PicFragMent picFragment;
    private SleepFragment sleepFragment;
    private ToiletFragment toiletFragment;
    private MedicineFragment medicineFragment;
    /**
     * Starts as the "all" type to match the fragment that initData places first.
     */
    private int currentType = All_FRAGMENT;


    private static final int All_FRAGMENT = -100;
    private static final int NAP_FRAGMENT = 1;
    private static final int POTTY_FRAGMENT = 2;
    private static final int FOOD_FRAGMENT = 0;
    private static final int MEDICINE_FRAGMENT = 3;
    private static final int CAMERA_FRAGMENT = 5;
    /**
     * Becomes true once the posted height measurement has run, which stops further measurement
     * posts.
     */
    private boolean spinnerMeasured;
    /**
     * The dropdown's vertical offset; 0 means the spinner height has not been stored yet.
     */
    private int dropdownOffset;

    /**
     * String resource ids in display order; a spinner position indexes this list, and the
     * selection switch works on the resource id rather than the position.
     */
    private ArrayList<Integer> typeIds = new ArrayList<>();

    private ActivityTypeAdapter typeAdapter = new ActivityTypeAdapter(typeIds);


    private void setupSpinner() {
        typeIds.add(R.string.txt_activity_type_all);
        typeIds.add(R.string.txt_infant_menu_camera);
        typeIds.add(R.string.txt_activity_type_food);
        typeIds.add(R.string.txt_activity_type_nap);
        typeIds.add(R.string.txt_activity_type_potty);
        typeIds.add(R.string.txt_activity_type_medication);
        spActivityType.setAdapter(typeAdapter);
        dropdownOffset = PrefsUtil.getInt("common_span_height");
        // When no height is stored yet, the pre-draw listener posts a read of the spinner height
        // so it runs after layout. The offset applied below is the value at this moment, so a
        // height measured here takes effect only on a later setupSpinner call.
        if (dropdownOffset == 0) {
            spActivityType.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!spinnerMeasured) {
                                spActivityType.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dropdownOffset = spActivityType.getHeight();
                                        PrefsUtil.putInt("common_span_height", spActivityType.getHeight());
                                        spinnerMeasured = true;
                                    }
                                });
                            }
                            return true;
                        }
                    });
        }
        spActivityType.setDropDownVerticalOffset(dropdownOffset);

        spActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the spinner position into a string id; for example, position 5 gives the
                // medication entry.
                int selectedRes = typeIds.get(position);
                int oldType = currentType;
                switch (selectedRes) {
                    case R.string.txt_activity_type_all:
                        // Choosing the category already shown returns early, so no new transaction
                        // is committed.
                        if(currentType == All_FRAGMENT)return;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        allFragment = AllFragment.getInstance();
                        // replace removes whatever is in the container and adds the chosen
                        // fragment; commit schedules this rather than running it at once.
                        transaction.replace(
                                R.id.fragment,
                                allFragment);
                        transaction.commit();
                        currentType = All_FRAGMENT;
                        break;
                    case R.string.txt_infant_menu_camera:
                       if(currentType == CAMERA_FRAGMENT)return;
                        currentType = CAMERA_FRAGMENT;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        PicFragMent fragment = picFragment;
                        picFragment = PicFragMent.getInstance();
                        transaction.replace(
                                R.id.fragment,
                                picFragment);
                        transaction.commit();
                        break;
                    case R.string.txt_activity_type_food:
                        if(currentType == FOOD_FRAGMENT)return;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        foodFragment = FoodFragment.getInstance();
                        transaction.replace(
                                R.id.fragment,
                                foodFragment);
                        transaction.commit();
                        currentType = FOOD_FRAGMENT;
                        break;
                    case R.string.txt_activity_type_nap:
                        if(currentType == NAP_FRAGMENT)return;
                        currentType = NAP_FRAGMENT;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        sleepFragment = SleepFragment.getInstance();
                        transaction.replace(
                                R.id.fragment,
                                sleepFragment);
                        transaction.commit();
                        break;
                    case R.string.txt_activity_type_potty:
                        if(currentType == POTTY_FRAGMENT)return;
                        currentType = POTTY_FRAGMENT;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        toiletFragment = ToiletFragment.getInstance();
                        transaction.replace(
                                R.id.fragment,
                                toiletFragment);
                        transaction.commit();
                        break;
                    case R.string.txt_activity_type_medication:
                        // oldType still equals currentType at this point, so this is the same
                        // early-return check as in the other cases.
                        if (oldType == MEDICINE_FRAGMENT) return;
                        currentType = MEDICINE_FRAGMENT;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        medicineFragment = MedicineFragment.getInstance();
                        transaction.replace(
                                R.id.fragment,
                                medicineFragment);
                        transaction.commit();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first entry ("all") is selected.
                spActivityType.setSelection(0);
            }
        });
    }

    @Override
    protected void initData() {
        setupSpinner();
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        allFragment = AllFragment.getInstance();
        transaction.replace(
                R.id.fragment,
                allFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_monents;
    }
}
