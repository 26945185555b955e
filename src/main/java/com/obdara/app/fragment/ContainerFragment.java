/*
 * Hosts one home page chosen by the "page_type" argument and stacks further pages on top of it
 * through its child fragment manager. The home page is added under the tag "index" and found again
 * by that tag on recreation, so it is not duplicated. Each back stack change recomputes the top
 * fragment and adjusts event bus subscriptions: the home page's bus is registered when it is alone
 * and every registered child bus is unregistered when pages are stacked. The change is then
 * forwarded to the top page. The container's own bus follows its view, registering in onCreate and
 * again in onCreateView, and unregistering in onDestroyView.
 */
package com.obdara.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdara.app.eventbus.ContainerEventBus;
import com.obdara.app.eventbus.NativeFragmentHook;
import com.obdara.app.eventbus.WebFragmentHook;
import com.m2401612744.wcs.R;

import java.util.List;

/**
 * 容器fragment，按page_type加载首页fragment
 */
public class ContainerFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

    private View rootView;
    private FragmentManager fragmentManager;
    private NativeMainFragment mainFragment;
    private NativeLinkageListFragment linkageListFragment;
    private NativeGoodsFragment goodsFragment;
    private NativeMemberFragment memberFragment;
    private WebFragment webFragment;
    /**
     * This holds the top child, or the home page when nothing is stacked. It is refreshed by
     * updateCurrentFragment.
     */
    public Fragment currentFragment;
    private ContainerEventBus eventBus;
    public boolean busy = false;

    /**
     * 容器默认添加首页的fragment
     */
    private void addIndexFragment(Fragment currentFragment) {
        // This does nothing before onCreate has set up the manager.
        if (fragmentManager == null) {
            return;
        }
        // The tag "index" is what restoredOr and onViewCreated look for.
        fragmentManager.beginTransaction().add(R.id.container_layout, currentFragment, "index").commitAllowingStateLoss();
    }

    private void updateCurrentFragment() {
        // With more than one child, the last one in the manager's list is treated as the top page.
        // For example, with the home page plus one pushed page, that page is on top.
        if (fragmentManager.getFragments().size() > 1) {
            currentFragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        } else {
            currentFragment = getFragmentByType();
        }
    }

    private void refreshEventBus() {
        List<Fragment> fragments = fragmentManager.getFragments();
        // This branch runs when only the home page remains, and it registers that page's bus if it
        // is not already registered.
        if (fragments.size() <= 1) {
            if (currentFragment instanceof WebFragment
                    && !((WebFragmentHook) ((WebFragment) currentFragment).getEventBus()).isRegistered()) {
                ((WebFragment) currentFragment).getEventBus().onCreateFragment(currentFragment);
            } else if (currentFragment instanceof NativeMainFragment
                    && !((NativeFragmentHook) ((NativeMainFragment) currentFragment).getEventBus()).isRegistered()) {
                ((NativeMainFragment) currentFragment).getEventBus().onCreateFragment(currentFragment);
            } else if (currentFragment instanceof NativeGoodsFragment
                    && !((NativeFragmentHook) ((NativeGoodsFragment) currentFragment).getEventBus()).isRegistered()) {
                ((NativeGoodsFragment) currentFragment).getEventBus().onCreateFragment(currentFragment);
            } else if (currentFragment instanceof NativeMemberFragment
                    && !((NativeFragmentHook) ((NativeMemberFragment) currentFragment).getEventBus()).isRegistered()) {
                ((NativeMemberFragment) currentFragment).getEventBus().onCreateFragment(currentFragment);
            } else if (currentFragment instanceof NativeLinkageListFragment
                    && !((NativeFragmentHook) ((NativeLinkageListFragment) currentFragment).getEventBus()).isRegistered()) {
                ((NativeLinkageListFragment) currentFragment).getEventBus().onCreateFragment(currentFragment);
            }
        } else {
            // With pages stacked, every child of the listed types whose bus is registered gets it
            // unregistered.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof WebFragment
                        && ((WebFragmentHook) ((WebFragment) fragments.get(i)).getEventBus()).isRegistered()) {
                    ((WebFragment) fragments.get(i)).getEventBus().onDestroy();
                } else if (fragments.get(i) instanceof NativeMainFragment
                        && ((NativeFragmentHook) ((NativeMainFragment) fragments.get(i)).getEventBus()).isRegistered()) {
                    ((NativeMainFragment) fragments.get(i)).getEventBus().onDestroy();
                } else if (fragments.get(i) instanceof NativeGoodsFragment
                        && ((NativeFragmentHook) ((NativeGoodsFragment) fragments.get(i)).getEventBus()).isRegistered()) {
                    ((NativeGoodsFragment) fragments.get(i)).getEventBus().onDestroy();
                } else if (fragments.get(i) instanceof NativeMemberFragment
                        && ((NativeFragmentHook) ((NativeMemberFragment) fragments.get(i)).getEventBus()).isRegistered()) {
                    ((NativeMemberFragment) fragments.get(i)).getEventBus().onDestroy();
                } else if (fragments.get(i) instanceof NativeLinkageListFragment
                        && ((NativeFragmentHook) ((NativeLinkageListFragment) fragments.get(i)).getEventBus()).isRegistered()) {
                    ((NativeLinkageListFragment) fragments.get(i)).getEventBus().onDestroy();
                }
            }
        }
    }

    public static ContainerFragment newInstance() {

        return new ContainerFragment();
    }

    public interface ContainerMarker {

    }

    /**
     * 在容器中压入一个fragment并加入回退栈
     */
    public void pushFragment(Fragment fragment) {
        // The web page's loading indicator is closed before another page covers it.
        if (currentFragment instanceof WebFragment) {
            ((WebFragment) currentFragment).dismissLoading();
        }
        if (fragmentManager != null) {
            // Only the pop animations are set, so a push appears at once while a Back animates.
            // Because the transaction is on the back stack, Back removes the page and triggers
            // onBackStackChanged.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(0, 0, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit)
                    .add(R.id.container_layout, fragment, "add")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public Fragment getCurrentFragment() {
        updateCurrentFragment();
        return currentFragment;
    }

    /**
     * 获取首页的fragment
     */
    public Fragment getFragmentByType() {
        // The mapping is 0 for web, 1 for main, 2 for goods, 3 for member and 4 for linkage list.
        // Other values return null.
        switch (pageType) {
            case 0:
                return webFragment;
            case 1:
                return mainFragment;
            case 2:
                return goodsFragment;
            case 3:
                return memberFragment;
            case 4:
                return linkageListFragment;
        }
        return null;
    }

    @Override
    public void onBackStackChanged() {
        // The top page is recomputed before subscriptions are adjusted and the change is
        // forwarded, so each step sees the current stack.
        updateCurrentFragment();
        refreshEventBus();
        if (getCurrentFragment() instanceof WebFragment) {
            ((WebFragment) currentFragment).onBackStackChanged();
        } else if (getCurrentFragment() instanceof NativeMainFragment) {
            ((NativeMainFragment) currentFragment).onBackStackChanged();
        } else if (getCurrentFragment() instanceof NativeGoodsFragment) {
            ((NativeGoodsFragment) currentFragment).onBackStackChanged();
        } else if (getCurrentFragment() instanceof NativeMemberFragment) {
            ((NativeMemberFragment) currentFragment).onBackStackChanged();
        } else if (getCurrentFragment() instanceof NativeLinkageListFragment) {
            ((NativeLinkageListFragment) currentFragment).onBackStackChanged();
        }
    }

    private int pageType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        // The arguments must be set before this point, because newInstance sets none. Page types 1
        // to 4 create native pages, and any other value creates a web page.
        pageType = getArguments().getInt("page_type", 0);
        if (pageType == 1) {
            mainFragment = restoredOr(NativeMainFragment.newInstance());
        } else if (pageType == 2) {
            goodsFragment = restoredOr(NativeGoodsFragment.newInstance());
        } else if (pageType == 3) {
            memberFragment = restoredOr(NativeMemberFragment.newInstance());
        } else if (pageType == 4) {
            linkageListFragment = restoredOr(NativeLinkageListFragment.newInstance());
        } else {
            webFragment = restoredOr(WebFragment.newInstance());
        }
        // The home page receives the container's own arguments, page_type included.
        getFragmentByType().setArguments(getArguments());
        currentFragment = getFragmentByType();

        eventBus = new ContainerEventBus();
        // The container subscribes once it is created.
        eventBus.onCreateFragment(this);
    }

    /**
     * The home fragment that the child manager brought back when this container is recreated (after
     * a rotation or a restore), else the one just created.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(T created) {
        // The child manager restores its fragments before this runs, so a home page from the
        // earlier instance is reused instead of the new one.
        Fragment restored = fragmentManager.findFragmentByTag("index");
        return restored != null ? (T) restored : created;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // The cached view is detached from its old parent, because a View can only have one
            // parent when it is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.container_fragment, container, false);
        }

        // The bus is registered in onCreate, so this runs only after onDestroyView has
        // unregistered it.
        if (eventBus != null && !eventBus.isRegistered()) {
            eventBus.onCreateFragment(this);
            // The pager rebuilt this tab: its top page subscribes again, as after a pop.
            onBackStackChanged();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container stops receiving events while it has no view.
        if (eventBus != null) {
            eventBus.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home page is added only when no page tagged "index" was restored, which keeps the
        // home page from being added twice.
        if (fragmentManager.findFragmentByTag("index") == null) {
            addIndexFragment(getFragmentByType());
        }
    }

}
