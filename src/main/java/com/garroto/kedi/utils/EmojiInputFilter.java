package com.garroto.kedi.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiInputFilter extends InputFilter.LengthFilter{
    protected Pattern pattern;

    public EmojiInputFilter(int max) {
        super(max);
        pattern=Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {

        // The matcher scans the whole inserted text, not just start to end. Any match rejects the
        // entire insertion, otherwise the length limit applies.
        Matcher matcher=pattern.matcher(charSequence);
        if (matcher.find()){
            return "";
        }

        return super.filter(charSequence, start, end, spanned, dstart, dend);
    }
}
