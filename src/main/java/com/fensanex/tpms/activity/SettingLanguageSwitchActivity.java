/*
 * Lets the user pick Chinese, English or Japanese for the app, and restarts the UI when the pick
 * differs from the stored one. The choice is kept in the "language_switch" preference as 1, 2 or
 * 3, and reads as 0 when nothing has been saved. onCreate binds the row views, and onResume marks
 * the row that matches the preference. Each swtich* handler first marks its own row, then compares
 * the stored value with its target. When they differ, it applies the locale through I18NUtils,
 * stores the new value, calls AppManager's finishAllActivity and opens MainActivity.
 */
package com.fensanex.tpms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensanex.tpms.R;
import com.fensanex.tpms.util.AppManager;
import com.fensanex.tpms.util.I18NUtils;
import com.fensanex.tpms.util.IntentUtils;
import com.fensanex.tpms.util.LoggerUtil;
import com.fensanex.tpms.util.SharedpreferenceUtil;

import java.util.Locale;

/**
 * BaseActivity supplies mContext, used as the context when the new value is saved, and the
 * backPress hook overridden below.
 */
public class SettingLanguageSwitchActivity extends BaseActivity {
    /**
     * Row containers for the three languages; the shown code only changes the image views below.
     */
    RelativeLayout language_switch_rl_chinese,language_switch_rl_english,language_switch_rl_ja;
    /**
     * Check-mark images: the chosen row shows language_switch_item_iv_multichoose and the others
     * the _null drawable.
     */
    ImageView language_switch_iv1_chinese,language_switch_iv1_english,language_switch_iv1_ja;
    /**
     * Second indicator per row: VISIBLE for the chosen language and INVISIBLE for the other two,
     * so their layout space is kept.
     */
    ImageView language_switch_iv2_chinese,language_switch_iv2_english,language_switch_iv2_ja;
    boolean mRestart;
    /**
     * Overwritten by every swtich* call and read only within that same call, so it carries nothing
     * from one click to the next.
     */
    boolean needChangeLanguage = false;   //设置开关是否需要更换语言,中英日3种语言，
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_switch);

        // Must run before onResume calls checkBtnStatus, which dereferences every image field and
        // would throw a NullPointerException on unbound views.
        initView();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so the string is read again from the resources in use
        // at that moment.
        this.setTitle(getString(R.string.setting_LanguageSwitch));
        // Re-syncs the marks with the stored preference each time the screen comes back.
        checkBtnStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        language_switch_rl_chinese=(RelativeLayout)findViewById(R.id.language_switch_rl_chinese);
        language_switch_iv1_chinese=(ImageView)findViewById(R.id.language_switch_iv1_chinese);
        language_switch_iv2_chinese=(ImageView)findViewById(R.id.language_switch_iv2_chinese);

        language_switch_rl_english=(RelativeLayout)findViewById(R.id.language_switch_rl_english);
        language_switch_iv1_english=(ImageView)findViewById(R.id.language_switch_iv1_english);
        language_switch_iv2_english=(ImageView)findViewById(R.id.language_switch_iv2_english);

        language_switch_rl_ja=(RelativeLayout)findViewById(R.id.language_switch_rl_ja);
        language_switch_iv1_ja=(ImageView)findViewById(R.id.language_switch_iv1_ja);
        language_switch_iv2_ja=(ImageView)findViewById(R.id.language_switch_iv2_ja);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void backPress(View v)
    {

        // Closes only this screen; the language is applied in the swtich* handlers, not here.
        this.finish();

    }

//更换简体中文
    public void swtichChinese(View v){

        // The marks change before any check, so this row shows as chosen even when no switch
        // follows.
        language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose);
        language_switch_iv2_chinese.setVisibility(View.VISIBLE);

        language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_english.setVisibility(View.INVISIBLE);

        language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_ja.setVisibility(View.INVISIBLE);

        // Stored choice, 0 when none was saved; it also selects the locale that the condition
        // below compares against.
        int localeValue = SharedpreferenceUtil.getIntBySaveName(this, "language_switch", 0);
        // Derived from the stored value, not from the running configuration, so with value 0 the
        // outcome depends on what I18NUtils returns for type 0.
        Locale currentLocale = I18NUtils.getLocaleByType(localeValue);
        LoggerUtil.println("切换中文时，获取到的locale为" + localeValue);
        // Passes 0 for Chinese (1 for English, 2 for Japanese), one less than the value this class
        // writes to the preference.
        MyApplication.getInstance().setLocaleValue(0);
        // A switch needs both a stored value other than 1 and a derived locale that prints as
        // neither "zh" (Locale.CHINESE) nor "zh_CN". Example: stored 0 whose locale prints "zh_CN"
        // sets needChangeLanguage to true, yet no switch happens.
        needChangeLanguage = (localeValue != 1) ? true :false;
        //具体保存的时候为中文时，保存为1、英文2、日文3
        if(needChangeLanguage && !(Locale.CHINESE + "").equals(currentLocale+"")  && !"zh_CN".equals(currentLocale+"")){
            // The locale is applied first, then the value 1 is stored, and only then are the
            // activities finished and MainActivity started.
            I18NUtils.setLocale(this, 1);
            SharedpreferenceUtil.setIntBySaveName(mContext, "language_switch", 1);
            //完全退出
            AppManager.getAppManager().finishAllActivity();
            // The meaning of the boolean argument lies inside IntentUtils.
            IntentUtils.toActivity(SettingLanguageSwitchActivity.this, MainActivity.class, true);
        }

    }
//更换英文
    public void swtichEnglish(View v){

        // Same marking as swtichChinese with the English row chosen, again done before deciding
        // whether to switch.
        language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

        language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose);
        language_switch_iv2_english.setVisibility(View.VISIBLE);

        language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_ja.setVisibility(View.INVISIBLE);

        int localeValue = SharedpreferenceUtil.getIntBySaveName(this, "language_switch", 0);
        Locale currentLocale = I18NUtils.getLocaleByType(localeValue);
        LoggerUtil.println("切换英文时，获取到的locale为" + localeValue);
        // Index 1 here, against 2 in the preference.
        MyApplication.getInstance().setLocaleValue(1);
        // The target stored value is 2; the check below also skips the switch when the derived
        // locale prints as "en" (Locale.ENGLISH) or "en_US".
        needChangeLanguage = (localeValue != 2) ? true :false;
        //具体保存的时候为中文时，保存为1、英文2、日文3
        //需要切换语言
        if(needChangeLanguage && !(Locale.ENGLISH + "").equals(currentLocale+"")  && !"en_US".equals(currentLocale+"")){
            // Type 2 is both applied and stored, matching checkBtnStatus, which marks English for
            // 2.
            I18NUtils.setLocale(this, 2);
            SharedpreferenceUtil.setIntBySaveName(mContext, "language_switch", 2);
            //完全退出
            AppManager.getAppManager().finishAllActivity();
            IntentUtils.toActivity(SettingLanguageSwitchActivity.this, MainActivity.class, true);
        }

    }
//更换日语
    public void swtichJa(View v){

        // Japanese row chosen; the other two rows get the empty check image.
        language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

        language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
        language_switch_iv2_english.setVisibility(View.INVISIBLE);

        language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose);
        language_switch_iv2_ja.setVisibility(View.VISIBLE);

        //具体保存的时候为中文时，保存为1、英文2、日文3
        //需要切换语言
        int localeValue = SharedpreferenceUtil.getIntBySaveName(this, "language_switch", 0);
        Locale currentLocale = I18NUtils.getLocaleByType(localeValue);
        LoggerUtil.println("切换日文时，获取到的locale为" + localeValue);
        // Index 2 here, against 3 in the preference.
        MyApplication.getInstance().setLocaleValue(2);
        // Only the plain "ja" form of Locale.JAPANESE is compared below; there is no
        // region-qualified test like the "zh_CN" and "en_US" ones in the other handlers.
        needChangeLanguage = (localeValue != 3) ? true :false;
        if(needChangeLanguage && !(Locale.JAPANESE + "").equals(currentLocale+"")  ){
            I18NUtils.setLocale(this, 3);
            SharedpreferenceUtil.setIntBySaveName(mContext, "language_switch", 3);
            //完全退出
            AppManager.getAppManager().finishAllActivity();
            // Same teardown as the other handlers: all activities finished, then MainActivity
            // started.
            IntentUtils.toActivity(SettingLanguageSwitchActivity.this, MainActivity.class, true);
        }

    }

    //重启APP
    private void restartApp()
    {
        // Builds the launcher intent for this app's own package from the base context.
        Intent intent = getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP removes the activities above an existing instance of the launch activity in
        // the task, instead of stacking a new copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra "REBOOT" with the value "reboot" travels with the launch intent for the
        // started activity to read.
        intent.putExtra("REBOOT", "reboot");
        startActivity(intent);
    }

//选中状态变化
    public void checkBtnStatus(){
        // Defaults to 0 when nothing is stored, which falls through to the locale-based branch.
        int localeValue = SharedpreferenceUtil.getIntBySaveName(this, "language_switch", 0);
        // Values 1 to 3 map directly to Chinese, English and Japanese, the same values the swtich*
        // handlers save.
        if(localeValue == 1){
            language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose);
            language_switch_iv2_chinese.setVisibility(View.VISIBLE);

            language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_english.setVisibility(View.INVISIBLE);

            language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_ja.setVisibility(View.INVISIBLE);
        }else if(localeValue == 2){
            language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

            language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose);
            language_switch_iv2_english.setVisibility(View.VISIBLE);

            language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_ja.setVisibility(View.INVISIBLE);
        }else if(localeValue == 3){
            language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

            language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
            language_switch_iv2_english.setVisibility(View.INVISIBLE);

            language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose);
            language_switch_iv2_ja.setVisibility(View.VISIBLE);
        }else{              // no explicit choice saved
            // Any other value, 0 or one out of range such as 4, is marked by the locale I18NUtils
            // derives from it, compared in its toString form.
            Locale currentLocale = I18NUtils.getLocaleByType(localeValue);
            // Matches "zh" or "zh_CN"; other Chinese forms such as "zh_TW" fall to the last
            // branch, which also picks Chinese.
            if((Locale.CHINESE + "").equals(currentLocale + "") || "zh_CN".equals(currentLocale+"") ){
                language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose);
                language_switch_iv2_chinese.setVisibility(View.VISIBLE);

                language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_english.setVisibility(View.INVISIBLE);

                language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_ja.setVisibility(View.INVISIBLE);
            }else if((Locale.ENGLISH + "").equals(currentLocale + "") || "en_US".equals(currentLocale+"") ){
                language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

                language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose);
                language_switch_iv2_english.setVisibility(View.VISIBLE);

                language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_ja.setVisibility(View.INVISIBLE);
            }else if((Locale.JAPANESE + "").equals(currentLocale + "")){
                language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_chinese.setVisibility(View.INVISIBLE);

                language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_english.setVisibility(View.INVISIBLE);

                language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose);
                language_switch_iv2_ja.setVisibility(View.VISIBLE);
            }else{              // default is chinese
                // Reached for any locale not matched above, e.g. "fr" or "ja_JP", and marks
                // Chinese.
                language_switch_iv1_chinese.setImageResource(R.drawable.language_switch_item_iv_multichoose);
                language_switch_iv2_chinese.setVisibility(View.VISIBLE);

                language_switch_iv1_english.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_english.setVisibility(View.INVISIBLE);

                language_switch_iv1_ja.setImageResource(R.drawable.language_switch_item_iv_multichoose_null);
                language_switch_iv2_ja.setVisibility(View.INVISIBLE);
            }
        }

    }


}
