/*
 * Screen of debug switches and test entry points. onCreateView inflates the data-binding layout,
 * and bindSettings sets each switch from DebugPrefs before attaching its listener, so filling in
 * the saved state fires no handler. Switch handlers write the preference back. The two server
 * switches also show a toast and exit the app two seconds later, because their values take effect
 * on the next launch. Other rows open test screens, mock a level index, apply a skin by reflection
 * or start ImageLoadTester, whose state is cleared in onDestroy.
 */
package com.minovex.debug.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.activities.ActivityMockConfig;
import com.minovex.common.util.AppDataCleaner;
import com.minovex.common.util.FragmentHelper;
import com.minovex.databinding.ActivityDebugSettingFragmentBinding;
import com.minovex.debug.TestCommonImageItemsActivity;
import com.minovex.debug.splash.SplashRemind;
import com.minovex.debug.testresource.TestResourceFragment;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.widget.TouchFeedbackListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DebugSettingFragment extends Fragment {
    ActivityDebugSettingFragmentBinding binding;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and not attached; the fragment manager attaches the returned
        // root view.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_debug_setting_fragment, null, false);

        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnBack.setOnTouchListener(new TouchFeedbackListener(binding.ivBack));

        bindSettings();

        return binding.getRoot();
    }


    private void onBackClick(View v) {
        Activity activity = getActivity();
        activity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears ImageLoadTester's queued callbacks, counters and stored Context so a later run
        // starts fresh.
        ImageLoadTester.reset();
    }

    private void bindSettings() {
        // tinker 支持
        String tinkers = Prefs.getString("tinker_patch_install_history");
        // TextUtils.isEmpty covers both null and "", and either one shows the no-patch text.
        binding.tinkerTV.setText(TextUtils.isEmpty(tinkers) ? "未加载任何补丁" : "加载补丁记录：" + tinkers);

        //压力测试
        binding.itemCompassTest.setOnClickListener(this::onImageTestClick);
        // 清除缓存
        binding.itemCleanData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注意，上次设置的 testflag 会被清除，需要保存起来
                int onlineServer = DebugPrefs.getServerFlag();
                new AppDataCleaner().clearAllData();
                // 重新设置
                DebugPrefs.setServerFlag(onlineServer);
                ToastUtils.showLongToast("清除缓存成功, 自动退出App后, 再启动时生效!");
                //delay 2秒退出app
                v.postDelayed(PbnApplicationLike::exit, 2 * 1000);
            }
        });
        //测试按钮
        binding.itemChangedABTest.setOnClickListener(this::onTestActionClick);
        //线上环境
        binding.swOnline.setChecked(DebugPrefs.getOnlineServer() == 1);
        // Uses the same "online_server" key as swTagToScreen, so both switches start with the same
        // value. Toggling one does not redraw the other before the app exits.
        binding.swOnline.setOnCheckedChangeListener(this::onServerToggled);
        //测试服务器
        binding.swTagToScreen.setChecked(DebugPrefs.getServerFlag() == 1);
        binding.swTagToScreen.setOnCheckedChangeListener(this::onOnlineToggled);
        //关闭广告
        binding.swDisableAd.setChecked(DebugPrefs.getDisableAd() == 1);
        binding.swDisableAd.setOnCheckedChangeListener(DebugSettingFragment::onDisableAdToggled);
        //内部测试
        binding.itemDebugAd.setOnTouchListener(new TouchFeedbackListener(binding.ivDebugAd));
        // Reads DebugExitButtonManager's state, not Prefs.
        binding.swDebugAd.setChecked(DebugPrefs.isInnerEnabled() == 1);
        binding.swDebugAd.setOnCheckedChangeListener(DebugSettingFragment::onInnerToggled);
        //调试面板
        binding.itemDebugShow.setOnTouchListener(new TouchFeedbackListener(binding.ivDebugShow));
        binding.swDebugShow.setChecked(DebugPrefs.getDebugViewVisible() == 1);
        binding.swDebugShow.setOnCheckedChangeListener(this::onDebugViewToggled);
        //SDK降级
        binding.swRunAs4_4.setChecked(DebugPrefs.getRunAs44() != 0);
        binding.swRunAs4_4.setOnCheckedChangeListener(DebugSettingFragment::onRunAs44Toggled);
        //toast日志
        binding.swLogToScreen.setChecked(DebugPrefs.getLogToScreen() != 0);
        binding.swLogToScreen.setOnCheckedChangeListener(DebugSettingFragment::onLogToScreenToggled);
        //测试替换资源
        binding.toTestResource.setOnClickListener(this::onTestResourceClick);
        // 全部模拟数据
        binding.itemToTestCommonImg.setOnClickListener(this::onImageItemsClick);
        //mock 关卡
        binding.mockChallenge.setOnClickListener(this::onMockLevelClick);
        //皮肤切换
        binding.itemBuySkin.setOnClickListener(DebugSettingFragment::onSkinClick);

        // Shows the AB test group name as it is when the view is built.
        binding.infoTV.setText("内容ABTest分组为：" + AbTestHelper.getInstance().getTestName());
    }

    private void onImageTestClick(View v) {
        // ImageLoadTester ignores this call while a run is in progress.
        ImageLoadTester.showCountDialog(getActivity());
    }

    private void onTestActionClick(View v) {
        final SplashRemind remind = new SplashRemind();
        // The callback is empty, so the only effect is what runWhenReady does itself.
        remind.runWhenReady(getActivity(), new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    private void onServerToggled(CompoundButton buttonView, boolean on) {
        ToastUtils.showLongToast("自动退出App后, 再启动时生效!");
        DebugPrefs.setOnlineServer(on ? 1 : 0);
        // The exit runs 2000 ms after the toast appears. The saved value is read on the next
        // launch.
        binding.swTagToScreen.postDelayed(DebugSettingFragment::exitApp, 2 * 1000);
    }

    private static void exitApp() {
        PbnApplicationLike.exit();
    }

    private void onOnlineToggled(CompoundButton buttonView, boolean isChecked) {
        ToastUtils.showLongToast("自动退出App后, 再启动时生效!");
        DebugPrefs.setServerFlag(isChecked ? 1 : 0);
        //delay 2秒退出app
        buttonView.postDelayed(DebugSettingFragment::exitAppAfterDelay, 2 * 1000);
    }

    private static void exitAppAfterDelay() {
        PbnApplicationLike.exit();
    }


    private static void onDisableAdToggled(CompoundButton buttonView, boolean isChecked) {
        DebugPrefs.setDisableAd(isChecked ? 1 : 0);
    }

    private static void onInnerToggled(CompoundButton buttonView, boolean isChecked) {
        DebugPrefs.setInnerEnabled(isChecked ? 1 : 0);
    }

    private void onDebugViewToggled(CompoundButton buttonView, boolean isChecked) {
        // Unlike the server switches, this applies at once: setDebugView saves the flag and
        // updates the overlay on the current Activity.
        DebugHelper.setDebugView(getActivity(), isChecked);
    }

    private static void onRunAs44Toggled(CompoundButton buttonView, boolean isChecked) {
        // spoofSdkVersion is applied right away in the running process. The saved flag is what
        // DebugHelper.applyRunAs44 checks on later starts.
        DebugPrefs.setRunAs44(isChecked ? 1 : 0);
        DebugHelper.spoofSdkVersion();
    }

    private static void onLogToScreenToggled(CompoundButton buttonView, boolean isChecked) {
        DebugPrefs.setLogToScreen(isChecked ? 1 : 0);
    }

    private void onTestResourceClick(View v) {
        // Opens the resource test screen on top of this fragment through FragmentHelper.
        FragmentHelper.pushFragment(this, new TestResourceFragment(), 0, false);
    }

    private void onImageItemsClick(View v) {
        TestCommonImageItemsActivity.start(getContext());
    }

    private void onMockLevelClick(View v) {
        // The text is a 1-based level and mockLevelIndex is 0-based: "3" stores 2 and the toast
        // shows level 3. Empty or non-numeric text throws before the decrement, so -1 is stored
        // and the toast shows 0.
        int level = -1;
        try {
            String s = binding.mockChallengeEdit.getText().toString();
            level = Integer.parseInt(s);
            level--;
        } catch (Exception e) {
        }
        ActivityMockConfig.mockLevelIndex = level;
        level++;
        ToastUtils.showShortToast("mock第" + level + "关成功");
    }

    private static void onSkinClick(View v) {
        try {
            // The classes are looked up by name at run time. If a class, field or method is
            // missing, the exception is only printed and no toast appears.
            Class<?> clsSkinManager = Class.forName("com.minovex.common.skin.SkinManager");
            Class<?> clsSkinLoaderListener = Class.forName("skin.support.SkinCompatManager$SkinLoaderListener");

            Field idField = clsSkinManager.getField("SKIN_ID_HELLO_KITTY");
            Method mt = clsSkinManager.getDeclaredMethod("setAssetsSkin", idField.getType(), clsSkinLoaderListener);
            // Passes the value of SKIN_ID_HELLO_KITTY and a null listener to setAssetsSkin.
            mt.invoke(clsSkinManager, idField.get(clsSkinManager.getFields()), null);
            ToastUtils.showShortToast("皮肤设置成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
