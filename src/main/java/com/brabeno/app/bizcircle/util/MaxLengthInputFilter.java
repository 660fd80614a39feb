/*
 * Limits edited text to mMax characters, which defaults to 10; a constructor argument that is not
 * positive keeps 10.
 */
package com.brabeno.app.bizcircle.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthInputFilter implements InputFilter {
    private int mMax = 10;
    public MaxLengthInputFilter(){}
    public MaxLengthInputFilter(int mMax){
        if(mMax > 0)this.mMax = mMax;
    }
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left after removing the range being replaced. For example, with a limit
        // of 10, 8 existing characters and 5 inserted, keep is 2, so only the first 2 are
        // inserted. If the 2nd is a high surrogate, only 1 is inserted, so the pair is not split.
        // Returning null accepts the input unchanged.
        int keep = mMax - (dest.length() - (dend - dstart));
        if(keep <= 0){
            return "";
        }else if(keep >= end - start){
            return null;
        }else{
            keep += start;
            if(Character.isHighSurrogate(charSequence.charAt(keep -1))){
                --keep;
                if(keep == start){
                    return "";
                }
            }
            return charSequence.subSequence(start, keep);
        }
    }
}
