/*
 * Screen that lists the public fields of the Serializable form it was opened with as text, with a
 * back button that finishes it.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hiyuyin.main.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A screen that shows what it was opened with: the fields of its form. */
public class FormActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_form);
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_form)).setText(describe(getParam()));
    }

    /** "name: value" for each field of the form that is set. */
    static String describe(Serializable form) {
        StringBuilder text = new StringBuilder();
        // getFields returns only public fields, inherited ones included; a null form gives an
        // empty string.
        for (Field field : form == null ? new Field[0] : form.getClass().getFields()) {
            try {
                Object value = field.get(form);
                // Static fields and values that are null, Integer 0 or false are skipped; a form
                // with toUserId "7" and no toNickName yields "toUserId: 7\n". A long 0 or 0.0 is
                // not equal to Integer 0, so it is shown.
                if (!Modifier.isStatic(field.getModifiers()) && value != null && !value.equals(0) && !value.equals(false)) {
                    // A Class value is shown by its simple name rather than its full name.
                    text.append(field.getName()).append(": ").append(value instanceof Class ? ((Class<?>) value).getSimpleName() : value).append('\n');
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.toString();
    }
}
