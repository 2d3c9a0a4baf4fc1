/*
 * Hosts a single profile-field editor fragment, picked by which extra key the launching Intent
 * carries, and reports back whether the edit took. onCreated tests the keys in a fixed order:
 * nickName, sign, sex, avatar, phone, zodiac. The first key present picks the fragment, and its
 * value is copied into a fresh argument Bundle under the same key. finish sets RESULT_OK only for
 * the avatar, nickname and signature fragments whose modify flag is true. It then closes the soft
 * keyboard.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.utils.InputUtils;

public class ChangeInfoEditActivity extends BaseActivity {

    /**
     * Null until onCreated matches a key. finish inspects it, so it must outlive the transaction
     * that adds it.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_container);
        Intent intent = getIntent();
        // Without an Intent there is no field to edit, so the screen closes at once.
        if (intent==null){
            finish();
            return;
        }
        // This is an else-if chain. If several keys are present, only the earliest in this order
        // is used; for example, nickName and sign together open the nickname editor.
        if(intent.hasExtra("nickName")){
            Bundle bundle = new Bundle();
            bundle.putString("nickName", intent.getStringExtra("nickName"));
            fragment = new ChangeNickNameFragment();
            fragment.setArguments(bundle);
        }else if (intent.hasExtra("sign")){
            Bundle bundle = new Bundle();
            bundle.putString("sign", intent.getStringExtra("sign"));
            fragment= new ChangeSignFragment();
            fragment.setArguments(bundle);
        }else if (intent.hasExtra("sex")) {
            Bundle bundle = new Bundle();
            // If the extra holds no int, gender defaults to 1.
            bundle.putInt("sex", intent.getIntExtra("sex",1));
            fragment= new ChangeSexFrament();
            fragment.setArguments(bundle);

        }else if (intent.hasExtra("avatar")){
            Bundle bundle = new Bundle();
            bundle.putString("avatar", intent.getStringExtra("avatar"));
            fragment= new ChangeHeadFragment();
            fragment.setArguments(bundle);

        }else if (intent.hasExtra("phone")){
            Bundle bundle = new Bundle();
            bundle.putString("phone", intent.getStringExtra("phone"));
            fragment= new ChangePhoneNumFragment();
            fragment.setArguments(bundle);
        }else if (intent.hasExtra("zodiac")){
            Bundle bundle = new Bundle();
            bundle.putString("zodiac", intent.getStringExtra("zodiac"));
            fragment = new ChangeZodiacFragment();
            fragment.setArguments(bundle);
        }
        // No key matched, so nothing is added and the container stays empty.
        if(null != fragment){
            // commitAllowingStateLoss lets the replace go through even after the activity state is
            // saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }



    @Override
    public void finish() {
        // Phone, sex and zodiac fragments are not checked here, so finish itself never sets
        // RESULT_OK for them.
        if(fragment instanceof ChangeHeadFragment && ((ChangeHeadFragment)fragment).getModifyFlag()){
            setResult(RESULT_OK);
        }
        if(fragment instanceof ChangeNickNameFragment && ((ChangeNickNameFragment)fragment).getModifyFlag()){
            setResult(RESULT_OK);
        }
        if(fragment instanceof ChangeSignFragment && ((ChangeSignFragment)fragment).getModifyFlag()){
            setResult(RESULT_OK);
        }
        // The keyboard is hidden before closing so it does not stay up over the screen underneath.
        InputUtils.closeInputSoft(this);
        super.finish();
    }
}
