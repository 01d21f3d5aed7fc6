/*
 * Drives fragment switching inside an activity: each public method fills in one shared
 * FragmentOptions object and hands it to commitTransaction. commitTransaction may first pop back
 * to a fragment of the same class, then hides or removes the current fragment, adds the new one to
 * the container and commits. Because FragmentOptions is a single lazily created instance, every
 * public method rewrites all four of its fields before each commit so that earlier settings do not
 * carry over. Only transactions with a from fragment go on the back stack, and popBackTo unwinds
 * that stack by counting the fragments above a matching class.
 */
package com.minovex.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.R;

import java.util.List;

/**
 * fragment切换调度
 */
public class FragmentHelper {

    /**
     * Animation modes read by commitTransaction; ANIM_NONE leaves the transaction's default
     * animations in place.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_FORWARD = 1;
    public static final int ANIM_BACKWARD = 2;

    /**
     * Same as addFragment aimed at the R.id.content container; remove true drops current instead
     * of hiding it.
     */
    public static void pushFragment(Fragment current, Fragment newFragment, int animType, boolean remove) {
        addFragment(current, newFragment, R.id.content, animType, remove);
    }

    /**
     * 压栈方式添加fragment
     */
    public static void addFragment(Fragment current, Fragment newFragment, int targetId, int animType, boolean remove) {
        if (current == null) {
            return;
        }
        FragmentOptions options = FragmentOptions.getInstance();
        options.animType = animType;
        options.allowStateLoss = false;
        options.skipIfExists = false; // 允许加入栈时在路径中间有重复的fragment加入操作。
        options.remove = remove;
        commitTransaction(current.getActivity(), current, newFragment, targetId, options);
    }

    /**
     * 在指定容器中添加根fragment,不加入回退栈
     *
     * @param newRootFragment 要添加的根fragment
     */
    public static void replaceRootFragment(FragmentActivity targetActivity, Fragment newRootFragment, int targetId) {
        FragmentOptions options = FragmentOptions.getInstance();
        options.animType = ANIM_NONE;
        options.allowStateLoss = false;
        options.skipIfExists = false;
        // With no from fragment the remove flag has no effect and nothing is added to the back
        // stack, so the root cannot be popped off.
        options.remove = true;
        commitTransaction(targetActivity, null, newRootFragment, targetId, options);
    }


    /**
     * 用目标fragment类型替换当前fragment
     */
    public static void replaceFragment(Fragment current, Fragment newFragment, int animType, boolean remove) {
        FragmentOptions options = FragmentOptions.getInstance();
        options.animType = animType;
        options.allowStateLoss = false;
        options.skipIfExists = false;
        options.remove = remove;
        commitTransaction(current.getActivity(), current, newFragment, R.id.content, options);
    }


    /**
     * Searches FragmentManager.getFragments() from the bottom, leaving out the top entry, for the
     * first fragment of exactly cls, then pops once for each fragment above it. For example, with
     * four fragments and a match at index 1, popDistance is 4-1-1 = 2 and popBackStackImmediate
     * runs twice. Returns true only when every counted pop ran, and false for a null class, fewer
     * than two fragments or no match.
     */
    public static boolean popBackTo(FragmentActivity activity, Class cls) {
        if (cls == null) {
            return false;
        }
        boolean ret = false;
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        int fragmentNum = fragmentList != null ? fragmentList.size() : 0;
        if (fragmentNum <= 1) {
            // 栈中没有内容可以pop了
            return false;
        }
        int popDistance = 0;
        String name = cls.getName();
        for (int i = 0; i < fragmentNum - 1; ++i) {
            Fragment cur = fragmentList.get(i);
            // Compares class names, so subclasses of cls do not match.
            if (cur != null && cur.getClass().getName().equals(name)) {
                popDistance = fragmentNum - 1 - i;
                break;
            }
        }

        if (popDistance == 0) {
            return ret;
        }

        if (popDistance > 0) {
            int popCount = 0;
            for (int j = 0; j < popDistance; ++j) {
                Fragment objFragment = fragmentList.get(fragmentNum - 1 - j);
                if (objFragment != null) {// TODO 如何确定pop操作成功
                    fm.popBackStackImmediate();
                    ++popCount;
                }
            }
            ret = (popCount == popDistance);
        }
        return ret;
    }


    private static void commitTransaction(FragmentActivity activity, Fragment from, Fragment to, int targetId, FragmentOptions options) {
        if (options == null) {
            return;
        }

        // A successful pop means the target already sits on top of the stack, so no new instance
        // is added.
        if (options.skipIfExists) {
            boolean bPop = popBackTo(activity, to.getClass());
            if (bPop) { // pop结果为true代表找到了该fragment, 不必进行其他操作
                return;
            }
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tsc = fm.beginTransaction();

        // Both modes use the platform slide animations as enter and exit, with the two swapped for
        // backward.
        if (options.animType == ANIM_BACKWARD) {
            tsc.setCustomAnimations(android.R.anim.slide_out_right, android.R.anim.slide_in_left);
        } else if (options.animType == ANIM_FORWARD) {
            tsc.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (from != null) {
            if (!options.remove) {
                tsc.hide(from);
            } else {
                tsc.remove(from);
            }
        }
        tsc.add(targetId, to, null);
        if (from != null) { // 当from为空时，不加入回退栈中
            tsc.addToBackStack(null);
        }
        try {
            if (options.allowStateLoss) {
                tsc.commitAllowingStateLoss();
            } else {
                tsc.commit();
            }
        } catch (IllegalStateException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    public static class FragmentOptions {
        public int animType = ANIM_NONE;
        public boolean remove = false;
        public boolean skipIfExists = true;
        public boolean allowStateLoss = false;

        private static FragmentOptions instance = null;

        private FragmentOptions() {

        }

        public static FragmentOptions getInstance() {
            if (instance == null) {
                instance = new FragmentOptions();
            }
            return instance;
        }
    }
}
