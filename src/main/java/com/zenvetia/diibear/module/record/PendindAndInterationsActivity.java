/*
 * Hosts tab fragments in the content container, with rl_01 and rl_02 acting as tab headers.
 * setupFragments puts an InterationsFragment in fragments as its only entry. showFragment switches
 * tabs by hiding the current fragment and showing or adding the chosen one, while currentIndex
 * records which fragment is visible. onClick restyles the two header labels to mark the selected
 * tab.
 */
package com.zenvetia.diibear.module.record;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.record.fragment.InterationsFragment;
import com.zenvetia.diibear.view.TitleBar;

public class PendindAndInterationsActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleBar title_bar;
	@BindView(R.id.rl_01)
	RelativeLayout rl01;
	@BindView(R.id.rl_02)
	RelativeLayout rl02;
	@BindView(R.id.my_attenance)
	TextView myAttenance;
	@BindView(R.id.employee_attenance)
	TextView employeeAttenance;
	@BindView(R.id.label01)
	TextView label01;
	@BindView(R.id.label02)
	TextView label02;
	@BindView(R.id.content)
	FrameLayout content;

	/**
	 * Index into fragments of the visible fragment; it starts at 0, matching the fragment added
	 * first.
	 */
	private int currentIndex = 0;

	private Fragment[] fragments = {};


	@Override
	protected int getLayoutId() {
		return R.layout.activity_pending_interations;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		super.initData();
		setupFragments();
	}

	private void setupFragments() {
		InterationsFragment interationsFragment = new InterationsFragment();//互动
		fragments = new Fragment[]{
				interationsFragment
		};
		// The first fragment is added and shown directly, and the showFragment(0) call that
		// follows returns at once because currentIndex is already 0.
		getSupportFragmentManager().beginTransaction().add(R.id.content, interationsFragment).commit();
		showFragment(0);
	}

	/**
	 * Hides the visible fragment and shows the one at index, adding it to the container first if
	 * the manager does not hold it yet. Hiding instead of replacing keeps each fragment's state.
	 * Asking for the current index does nothing.
	 */
	private void showFragment(int index) {
		if (currentIndex == index) {
			//屏蔽再次调用发送fragment请求
			return;
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.hide(fragments[currentIndex]);

		if (!fragments[index].isAdded()) {
			ft.add(R.id.content, fragments[index])
					.show(fragments[index]);
		} else {
			ft.show(fragments[index]);
		}

		ft.commit();

		currentIndex = index;
	}

	@OnClick({R.id.rl_01, R.id.rl_02})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_01:
				// The tab styling is applied even when showFragment returns early, as when rl_01
				// is tapped while already selected.
				showFragment(0);
				myAttenance.setTextColor(getResources().getColor(R.color.color_262626));
				employeeAttenance.setTextColor(getResources().getColor(R.color.color_595959));
				myAttenance.setTextSize(16);
				employeeAttenance.setTextSize(14);
				label01.setVisibility(View.VISIBLE);
				label02.setVisibility(View.GONE);
				break;
			case R.id.rl_02:
				// With the single fragment built in setupFragments this condition is false, so
				// tapping rl_02 neither switches fragments nor restyles the labels.
				if (fragments.length == 2) {
					showFragment(1);
					myAttenance.setTextColor(getResources().getColor(R.color.color_595959));
					employeeAttenance.setTextColor(getResources().getColor(R.color.color_262626));
					myAttenance.setTextSize(14);
					employeeAttenance.setTextSize(16);
					label01.setVisibility(View.GONE);
					label02.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
