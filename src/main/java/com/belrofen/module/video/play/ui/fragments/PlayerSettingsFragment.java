/*
 * Builds a grouped settings list with playback, download and about sections. When the view is
 * created it reads each current value from one PlayerSettings instance, and it writes changes back
 * through put or setters. onCreateView binds the list view before initViews creates rows with
 * createItem and createSwitchItem and adds the three sections. Switch rows store their value
 * whenever the switch changes. Plain rows open a menu dialog that updates both the row's detail
 * text and the stored value. Tapping the version row counts quick taps and turns on admin mode
 * once enough arrive.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.belrofen.lib.common.util.AppInfo;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.hls.SwitchManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class PlayerSettingsFragment extends RxFragment {

    /**
     * Bound in onCreateView and cleared by unbind in onDestroyView, so it can only be used between
     * those two calls.
     */
    @BindView(R2.id.player_settings_listview)
    QMUIGroupListView mPlayerSettingsListView;
    /** 版本号连续点击次数 */
    private int adminClickCount = 0;
    /** 上一次点击版本号的时间 */
    private long lastClickTime = System.currentTimeMillis();

    private Unbinder unbinder;

    /**
     * One settings object shared by every row's listener and dialog in this fragment.
     */
    private PlayerSettings playSettings = new PlayerSettings();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_player_settings, container, false);
        // Binding has to come before initViews, because initViews creates every row through
        // mPlayerSettingsListView.
        unbinder = ButterKnife.bind(this, root);
        initViews(root);
        return root;
    }

    /**
     * Plain row whose title comes from a string resource and whose detail text shows the current
     * value; the caller attaches click handling when it adds the row to a section.
     */
    private QMUICommonListItemView createItem(int resId, String detailText) {
        QMUICommonListItemView item = mPlayerSettingsListView.createItemView(getResources().getString(resId));
        item.setOrientation(QMUICommonListItemView.HORIZONTAL);
        item.setDetailText(detailText);
        return item;
    }

    private QMUICommonListItemView createSwitchItem(int resId, String key, boolean checked) {
        QMUICommonListItemView item = mPlayerSettingsListView.createItemView(getResources().getString(resId));
        item.setOrientation(QMUICommonListItemView.HORIZONTAL);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        item.getSwitch().setChecked(checked);
        // Every change of the switch stores the new state under key, whether it comes from
        // touching the switch or from toggleSwitch on a row click.
        item.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            playSettings.put(key, isChecked);
        });
        return item;
    }

    private void initViews(final View root) {
        // Definition values are indexes into the definitions array, so they must be within its
        // bounds or the lookups in the section builders throw.
        final int currReqDefinition = playSettings.getPlayDefinition();
        final int currDlDefinition = playSettings.getDlDefinition();
        final int currDlMaxThreads = playSettings.getDlMaxThreads();

        final boolean allowDownloadMobile = playSettings.isDlAllowMobile();
        final boolean allowPlayMobile = playSettings.isPlayAllowMobile();
        final boolean useHwDecode = playSettings.isUseHwDecode();
        final boolean playCaching = playSettings.isPlayCaching();

        final String[] definitions = getResources().getStringArray(R.array.definitions);
        final String[] dlMaxThreads = getResources().getStringArray(R.array.dl_max_threads);

        final Context context = getContext();

        // 播放设置
        QMUIGroupListView.newSection(context)
                .setTitle("播放相关")
                .addItemView(createSwitchItem(R.string.allow_mobile_play, "play_allow_mobile", allowPlayMobile),
                        view -> {
                            if (view instanceof QMUICommonListItemView) {
                                toggleSwitch("play_allow_mobile", (QMUICommonListItemView) view);
                            }
                        })
                .addItemView(createSwitchItem(R.string.hw_decode, "use_hw_decode", useHwDecode),
                        view -> {
                            if (view instanceof QMUICommonListItemView) {
                                toggleSwitch("use_hw_decode", (QMUICommonListItemView) view);
                            }
                        })
                .addItemView(createSwitchItem(R.string.play_caching, "play_caching", playCaching),
                        view -> {
                            if (view instanceof QMUICommonListItemView) {
                                toggleSwitch("play_caching", (QMUICommonListItemView) view);
                            }
                        })
                .addItemView(createItem(R.string.definition, definitions[currReqDefinition]),
                        view -> {
                            // Opens the same definition menu as the download section; passing
                            // false selects the play_definition key.
                            if (view instanceof QMUICommonListItemView)
                                showDefinitionDialog(definitions, false, (QMUICommonListItemView) view);
                        })
                .addTo(mPlayerSettingsListView);

        // 下载设置
        QMUIGroupListView.newSection(context)
                .setTitle("下载相关")
                .addItemView(createSwitchItem(R.string.allow_mobile_download, "dl_allow_mobile", allowDownloadMobile),
                        view -> {
                            if (view instanceof QMUICommonListItemView) {
                                toggleSwitch("dl_allow_mobile", (QMUICommonListItemView) view);
                            }
                        })
                .addItemView(createItem(R.string.definition, definitions[currDlDefinition]),
                        view -> {
                            if (view instanceof QMUICommonListItemView)
                                showDefinitionDialog(definitions, true, (QMUICommonListItemView) view);
                        })
                .addItemView(createItem(R.string.dl_max_threads, currDlMaxThreads + ""),
                        view -> {
                            if (view instanceof QMUICommonListItemView) {
                                QMUICommonListItemView item = (QMUICommonListItemView) view;
                                QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getContext());
                                // Entries of dl_max_threads must be numeric text, because the
                                // chosen one is parsed with Integer.parseInt before it is stored.
                                builder.addItems(dlMaxThreads, (dialogInterface, position) -> {
                                    item.setDetailText(dlMaxThreads[position]);
                                    playSettings.setDlMaxThreads(Integer.parseInt(dlMaxThreads[position]));
                                    dialogInterface.dismiss();
                                });
                                builder.show();
                            }
                        })
                .addTo(mPlayerSettingsListView);

        // 关于
        QMUIGroupListView.newSection(getContext())
                .setTitle("关于")
                .addItemView(createItem(R.string.version, AppInfo.getVersionName()),
                        view -> {
                            // A gap of more than 5 seconds starts a new burst at 1. The
                            // post-increment below compares the old count, so when taps 1 to 8
                            // each come within 5 seconds of the one before, the eighth tap reads 8
                            // and admin mode turns on. Each later tap in the same burst triggers
                            // it again.
                            if (System.currentTimeMillis() - lastClickTime > 5 * 1000) {
                                adminClickCount = 1;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // 5秒内连续点击八次进入管理员模式
                            if (adminClickCount++ >= 8) {
                                ToastUtils.show("您已切换到管理员模式");
                                SwitchManager.setAdmin();
                                VideoConfig.adminMode = true;
                            }
                        })
                .addTo(mPlayerSettingsListView);


    }

    /**
     * Row clicks flip the switch themselves. toggle fires the change listener set in
     * createSwitchItem, so that listener and the put below both write the same new state.
     */
    private void toggleSwitch(String key, QMUICommonListItemView view) {
        CheckBox checkBox = view.getSwitch();
        checkBox.toggle();
        playSettings.put(key, checkBox.isChecked());
    }

    /**
     * Stores the chosen position in definitions, not its text; for example, picking the third
     * entry from a download row stores 2 under dl_definition.
     */
    private void showDefinitionDialog(String[] definitions, boolean isDownload, QMUICommonListItemView item) {
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getContext());
        builder.addItems(definitions, (dialogInterface, position) -> {
            item.setDetailText(definitions[position]);
            playSettings.put(isDownload ? "dl_definition" : "play_definition", position);
            dialogInterface.dismiss();
        });
        builder.show();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound list view, so no callback may use it after this point.
        unbinder.unbind();
    }
}
