/*
 * Keeps its own stack of content fragments alongside the FragmentManager back stack, plus a
 * separate stack of fragments placed in the right-hand drawer. pushFragment adds a fragment to the
 * content container and records it, with its simple class name, on mBackStack and mBackStackTag.
 * popFragment undoes one such push. The clean methods repeat popFragment and switch the shared
 * Common exit-animation flag off during the loop and back on at the end. onCreate must run first
 * because it creates the stacks and looks up the drawer. Drawer fragments go through
 * setDrawerLayout and popDrawerFragment and are tracked apart from the content stacks.
 */
package com.synelio.common.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.synelio.common.R;
import com.synelio.common.common.Common;
import com.synelio.common.tools.LogUtils;

import java.util.Stack;

public class BaseMainActivity extends BaseActivity {

    protected DrawerLayout mDrawerLayout;//抽屉层
    /**
     * mBackStack and mBackStackTag are always pushed and popped together, so the same depth in
     * each refers to the same fragment; the tag is that fragment's simple class name.
     */
    protected Stack<Fragment> mBackStack = null;
    /**
     * Holds drawer fragments added by setDrawerLayout, newest on top, for popDrawerFragment to
     * remove.
     */
    protected Stack<Fragment> mBackDrawerStack = null;
    protected Stack<String> mBackStackTag = null;

    protected RelativeLayout mRelTips;

    private DrawerLayout.DrawerListener mDrawerListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_main);

        mBackStack = new Stack<>();
        mBackDrawerStack = new Stack<>();
        mBackStackTag = new Stack<>();
        mDrawerLayout = (DrawerLayout) findView(R.id.dl_drawer);
        // The drawer starts locked closed, so the user cannot swipe it open; pushes and
        // setDrawerLayout re-apply the same lock.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mRelTips = (RelativeLayout) findView(R.id.rel_tips);


    }

    public void cleanBackStack() {
        if (mBackStack != null) {
            // The size is read before the loop because each popFragment shrinks mBackStack;
            // popping that many times empties it.
            int size = mBackStack.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    popFragment();
                    // The flag goes false only after the first pop, so the first pop runs with
                    // whatever value the flag had and every later pop runs with false; it is set
                    // back to true once the loop ends.
                    Common.getInstance().setmHasExitAnim(false);
                }
                Common.getInstance().setmHasExitAnim(true);
            }
        }
    }

    //弹出单条记录
    public void popFragment() {
        // Does nothing on an empty stack, so callers may ask for more pops than there are entries.
        if (mBackStack.size() != 0) {
            FragmentManager fm = getSupportFragmentManager();
            try {
                // Reverses the newest manager back-stack entry, which is the add recorded by
                // pushFragment; an exception here is printed and ignored so the explicit removal
                // below still runs.
                fm.popBackStackImmediate();//从栈顶把当前对象出栈
            } catch (Exception e) {
                e.printStackTrace();
            }
            Fragment fg = mBackStack.pop();
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(fg);
            trans.commitAllowingStateLoss();

            // The tag is popped with the fragment so both stacks keep the same depth.
            mBackStackTag.pop();
        }
    }

    //弹出多条记录，留几条
    public void cleanBackStackWithLeftNumber(int leftNumber) {
        if (mBackStack != null) {
            int size = mBackStack.size();
            if (size > 0) {
                // Runs size - leftNumber times: with 5 entries and leftNumber 2, i takes 4, 3, 2,
                // giving 3 pops and leaving 2. If leftNumber >= size, nothing is popped.
                for (int i = size - 1; i >= leftNumber; i--) {
                    popFragment();
                    Common.getInstance().setmHasExitAnim(false);
                }
                Common.getInstance().setmHasExitAnim(true);
            }
        }
    }

    /**
     * 出栈，直到指定的Fragment位于栈顶；finishTarget为true时该Fragment也一并出栈
     */
    public void cleanBackStackTo(String fgName, boolean finishTarget) {

        // Stack.search gives the 1-based distance from the top, or -1 when absent. With tags [A,
        // B, C] and C on top, search("A") is 3: finishTarget true pops 3 entries including A,
        // false pops 2 and leaves A on top. An absent name gives -1 or -2, so the loop does not
        // run. With duplicate names, the occurrence nearest the top is used.
        int position = mBackStackTag.search(fgName);
        position = finishTarget ? position : position - 1;
        for (int i = 0; i < position; i++) {
            popFragment();
            Common.getInstance().setmHasExitAnim(false);
        }
        Common.getInstance().setmHasExitAnim(true);
    }


    public boolean isFragmentInStack(String fgName) {
        // Matches by simple class name, so any fragment of that class in the stack counts.
        return mBackStackTag.contains(fgName);
    }


    /**
     * 观察栈中的最上面的一条数据
     */
    public Fragment peekFragment() {
        // Returns null on an empty stack instead of letting Stack.peek throw EmptyStackException.
        return mBackStack.size() > 0 ? mBackStack.peek() : null;
    }

    /**
     * 添加fg的同时压栈
     */
    public void pushFragment(Fragment fg) {
        FragmentManager fm = getSupportFragmentManager();//先实例化FragmentManager
        FragmentTransaction trans = fm.beginTransaction();//对Fragment进行操作，要采用FragmentTransaction
        trans.add(R.id.container_content, fg);//把要跳转的Fragment添加到Fragment容器
        // Every push uses the same entry name; popFragment pops only the newest entry, not by
        // name.
        trans.addToBackStack("myBackStack");//将当前对象压入栈中
        trans.commitAllowingStateLoss();
        // The fragment is recorded right after commitAllowingStateLoss schedules the transaction,
        // so it is on mBackStack before the transaction has actually run.
        mBackStack.push(fg);
        mBackStackTag.push(fg.getClass().getSimpleName());
        // 锁定不能滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Resolves a route path through ARouter, passes the bundle as extras and casts the result to
     * Fragment. In debug builds, an empty target or an unresolved route shows a toast; otherwise
     * it returns silently with nothing pushed.
     */
    public void pushFragment(String target, Bundle bundle) {
        if (target == null || "".equals(target)) {
            if (LogUtils.isDebug()) {
                toast(getString(R.string.arouter_mistake));
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();//先实例化FragmentManager
        FragmentTransaction trans = fm.beginTransaction();//对Fragment进行操作，要采用FragmentTransaction
        Fragment fragment = (Fragment) ARouter.getInstance().build(target).with(bundle).navigation();
        if (fragment != null) {
            trans.add(R.id.container_content, fragment);//把要跳转的Fragment添加到Fragment容器
            trans.addToBackStack("myBackStack");//将当前对象压入栈中
            trans.commitAllowingStateLoss();
            mBackStack.push(fragment);
            mBackStackTag.push(fragment.getClass().getSimpleName());
            // 锁定不能滑动
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (LogUtils.isDebug()) {
                toast(getString(R.string.arouter_notfound));
        }
    }

    /**
     * 打开右侧抽屉
     */
    public void showDrawerLayout() {
        // Opens the drawer on the right edge; its content is whatever setDrawerLayout placed in
        // dl_menu.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void hideDrawerLayout() {
        // Closes every open drawer, not only the right one.
        mDrawerLayout.closeDrawers();
    }

    /**
     * Each call adds one more fragment to dl_menu without removing earlier ones; popDrawerFragment
     * removes the newest.
     */
    public void setDrawerLayout(Fragment fragment) {
        //锁定不能滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Each call replaces the listener set by an earlier call, so each broadcast is sent once.
        if (mDrawerListener != null) {
            mDrawerLayout.removeDrawerListener(mDrawerListener);
        }
        mDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening and closing are announced as broadcasts with the actions "drawerOpened"
                // and "drawerClosed", so other components can react without holding a reference to
                // this activity.
                Intent intent = new Intent("drawerOpened");
                sendBroadcast(intent);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Intent intent = new Intent("drawerClosed");
                sendBroadcast(intent);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Kept off the manager back stack used by content pushes and tracked only in
        // mBackDrawerStack.
        fragmentTransaction.add(R.id.dl_menu, fragment);
        mBackDrawerStack.add(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void popDrawerFragment() {
        // Removes only the newest drawer fragment and does nothing when none is left.
        if (mBackDrawerStack.size() != 0) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fg = mBackDrawerStack.pop();
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(fg);
            trans.commitAllowingStateLoss();
        }
    }
}
