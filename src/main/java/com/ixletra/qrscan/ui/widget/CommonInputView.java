package com.ixletra.qrscan.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sigmaplay.qrreader.barcodescanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A labelled form field: a title above a TextInputLayout, used by the create forms and the created result. */
public class CommonInputView extends LinearLayout {

    public static final class Binding {
        public final TextView tvLabel;
        public final TextInputLayout inputLayout;
        public final TextInputEditText etInput;

        Binding(LinearLayout root) {
            tvLabel = root.findViewById(R.id.tv_label);
            inputLayout = root.findViewById(R.id.input_layout);
            etInput = root.findViewById(R.id.et_input);
        }
    }

    public final Binding binding;

    public CommonInputView(Context context) {
        this(context, null);
    }

    public CommonInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_common_input, this);
        binding = new Binding(this);
    }

    public void setTitleAndHint(String title, String hint) {
        binding.tvLabel.setText(title);
        binding.etInput.setHint(hint);
    }

    public Integer getInputType() {
        return binding.etInput.getInputType();
    }

    public void setInputType(Integer type) {
        if (type != null) binding.etInput.setInputType(type);
    }

    public void setImeOptions(Integer options) {
        if (options != null) binding.etInput.setImeOptions(options);
    }

    public boolean getEtFocusable() {
        return binding.etInput.isFocusable();
    }

    public void setEtFocusable(boolean focusable) {
        binding.etInput.setFocusable(focusable);
        binding.etInput.setFocusableInTouchMode(focusable);
    }

    public String getText() {
        Editable text = binding.etInput.getText();
        return text == null ? null : text.toString();
    }

    public void setText(String text) {
        binding.etInput.setText(text);
    }

    public void appendText(String text) {
        binding.etInput.append(text);
    }

    public void setOnTextChanged(Function1<? super CharSequence, Unit> listener) {
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.invoke(s);
            }

            @Override public void afterTextChanged(Editable s) {}
        });
    }
}
