/*
 * Lets the user edit their nickname. The field is filled from LoginLiveData in onInit, cleaned up
 * as the user types, and on save sent through UserInfoRepository.editUserInfo, after which the
 * page closes. onInit uses nameEt, which is only assigned in onViewCreated, so onViewCreated must
 * run first.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.thirdlib.ToastUtil;

import com.core.utils.UIUtil;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.json.JsonObjectAgent;

public class UserEditNameFragment extends BeautyBaseFragment implements View.OnClickListener {

    private ImageView backIv;

    private TextView saveTv;

    private AppCompatEditText nameEt;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.edit_name_fragment,viewGroup,false);
    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onInit() {
        super.onInit();

        nameEt.setText(LoginLiveData.getInstance().getUserInfo().getString("nickname"));

        // 去掉首尾空格, 最多保留10个字符
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the ends and cuts the text to 10 characters; for example " abcdefghijkl"
                // becomes "abcdefghij". setText calls this watcher again, but the new text is
                // already trimmed and short, so hasChanged stays false and the repeat call stops
                // there.
                String str = s.toString();

                boolean hasChanged = false;
                // The trim check only starts on a leading or trailing space, but trim() then
                // strips every kind of end whitespace.
                if (str.startsWith(" ") || str.endsWith(" ")) {
                    str = str.trim();
                    hasChanged = true;
                }

                if(str.length() > 10){
                    hasChanged = true;
                    str = str.substring(0,10);
                }

                if (hasChanged) {
                    nameEt.setText(str);
                    // Moves the caret to the end of the replaced text so typing continues after
                    // it.
                    nameEt.setSelection(str.length());
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onViewCreated(@NotNull View view, @NonNull Bundle bundle) {
        super.onViewCreated(view, bundle);

        backIv = view.findViewById(R.id.iv_back);
        saveTv = view.findViewById(R.id.tv_save);
        nameEt = view.findViewById(R.id.et_name);

        backIv.setOnClickListener(this::onClick);
        saveTv.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View view) {

        FastClickCheck.check(view);

        // Hides the keyboard for both buttons before branching.
        UIUtil.INSTANCE.hideSoftKeyboard(view);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();

                break;

            case R.id.tv_save:
                // A name that is empty after trimming is rejected with a toast, and no request is
                // sent.
                String name = nameEt.getText().toString().trim();

                if(TextUtils.isEmpty(name)){
                    ToastUtil.e("昵称不能为空噢!");
                    return;
                }

                editName(name);
                break;
        }
    }


    private void editName(String name) {
        JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        jsonObjectAgent.put("nickname", name);

        // Only the nickname key goes in the update.
        UserInfoRepository.editUserInfo(jsonObjectAgent, new DisposableSingleObserver<thirdparty.json.JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {

                // A printable error shows its message and keeps the page open; an expired login
                // also closes the page; any other error is ignored.
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.e(e.getMessage());

                } else if (e instanceof ResponseParser.LoginInfoExpiredException) {
                    ToastUtil.e(e.getMessage());
                    finish();
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {

                // Shows the nickname the server returned before the page closes.
                nameEt.setText(jsonObjectAgent.getString("nickname"));

                Toast.makeText(getContext(), "修改成功!", Toast.LENGTH_SHORT).show();

                UIUtil.INSTANCE.hideSoftKeyboard(getView());
                finish();
            }
        });
    }
}
