/*
 * Shows one fragment at a time in a container and swaps it whenever the RadioGroup's checked
 * button changes. The constructor adds the first fragment and then registers itself as the group's
 * listener. Each check event maps the checked child's position to the fragment at the same list
 * index, adds that fragment if needed, hides every other one and records currentIndex. An optional
 * TabChangeListener is then told the new index.
 */
package com.garvizo.qysmartcity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.garvizo.qysmartcity.R;

import java.util.List;

public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener{
    /**
     * Indexed in step with the RadioGroup's children: child i selects fragment i, so both need the
     * same order and count.
     */
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private FragmentActivity activity;
    private int containerId;
    /**
     * Stays 0 until the first switch, which matches the fragment the constructor adds;
     * currentFragment and beginTabTransaction read it.
     */
    private int currentIndex;

    // constructor
    public FragmentSwitcher(FragmentActivity activity, List<Fragment> fragments, int container, RadioGroup radioGroup){
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = container;

        //默认显示第一页
        FragmentTransaction ft =
                activity.getSupportFragmentManager().beginTransaction();
        // Needs a non-empty list; only the first fragment is added now, and each of the others is
        // added on its first selection.
        ft.add(container, fragments.get(0));
        ft.commitAllowingStateLoss();

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = beginTabTransaction(i);
                // currentIndex still holds the previous tab here, so this pauses the outgoing
                // fragment before showFragment moves the index.
                currentFragment().onPause();
                if (fragment.isAdded()) {
                    fragment.onResume();
                } else {
                    ft.add(containerId, fragment);
                }
                showFragment(i);
                ft.commitAllowingStateLoss();
                if (listener != null){
                    listener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    /**
     *
     * @param position = showIndex
     */
    private void showFragment(int position){
        Fragment fragment;
        for (int i = 0; i < fragments.size(); i++){
            fragment = fragments.get(i);
            FragmentTransaction ft = beginTabTransaction(position);
            if (position == i){
                ft.show(fragment);
            }else{
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentIndex = position;
    }

    private FragmentTransaction beginTabTransaction(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // set custom animation
        if (index > currentIndex) {
            // 设置自定义动画
            ft.setCustomAnimations(
                    R.anim.alpha_in, R.anim.alpha_out);
        }else {
            // 设置自定义动画
            ft.setCustomAnimations(
                    R.anim.alpha_in, R.anim.alpha_out);
        }
        return ft;
    }

    public Fragment currentFragment(){
        return fragments.get(currentIndex);
    }

    private TabChangeListener listener;

    /**
     * Base with an empty callback, so callers override only onTabChanged; a null listener is
     * skipped in onCheckedChanged.
     */
    static class TabChangeListener {
        public void onTabChanged(RadioGroup radioGroup, int checkId, int index){}
    }

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }
}
