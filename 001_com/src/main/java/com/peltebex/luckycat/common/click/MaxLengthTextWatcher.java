/*
 * Trims the text in an EditText back to maxLength by cutting the overflow from the end of the text
 * just inserted. onTextChanged records where that edit started and how many characters it added,
 * and afterTextChanged, which runs after it, uses those values to delete the extra text and reset
 * the text and cursor.
 */
package com.peltebex.luckycat.common.click;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框最大输入长度
 * 超出时从本次新增的内容中截去多余部分，并设置光标位置
 */
public class MaxLengthTextWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;
    private Context context;


    public MaxLengthTextWatcher(EditText editText, int maxLength, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    int beforeLength, changeStart = 0, insertedCount = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //得到限制前的长度
        beforeLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        insertedCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //得到限制后的长度
        int afterLength = s.length();
        if (afterLength > maxLength) {
            //本次新增的长度
            int addedLength = insertedCount;
            //超出限制的长度
            int beforeafter = afterLength - maxLength;
            //删除新增内容末尾超出的部分
            Editable s1 = s.delete(addedLength - beforeafter + changeStart, changeStart + addedLength);
            editText.setText(s1.toString());
            editText.setSelection(addedLength - beforeafter + changeStart);
        }
    }


}
