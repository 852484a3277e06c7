/*
 * Builds Android InputFilters for text fields. Each filter inspects the text being inserted:
 * returning null keeps it as typed, and returning "" rejects it. The space filter instead returns
 * a cleaned copy of the input.
 */
package com.m3839.sdk.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUtils {
  /**
   * 检测用户名中的非法特殊字符
   *
   * @return InputFilter
   */
  public static InputFilter getUserNameFilter() {
    return new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
                                 Spanned dest, int dstart, int dend) {
        // Allows only ASCII letters, digits and CJK ideographs in U+4E00..U+9FA5. A paste of
        // "ab_c" is dropped as a whole rather than trimmed to "abc".
        if (!Pattern.matches("^[a-zA-Z0-9\u4E00-\u9FA5]+$", source.toString())) {
          return "";
        }
        return null;
      }
    };
  }
  
  
  
  /**
   * 输入框控制空格输入
   *
   */
   public static InputFilter inhibitSpaceFilter() {
      return new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
          // Spaces are dropped from what is typed or pasted; the rest of the text is kept.
          String input = source.subSequence(start, end).toString();
          if (input.contains(" ")) {
            return input.replace(" ", "");
          }
          return null;
        }
      };
    }
  
  
  
  
  

  /**
   * 输入框控制特殊符号与一些不知名字符
   *
   */
  public static InputFilter inhibitSpecialCharsFilter() {
    return new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
          Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
          int type = Character.getType(source.charAt(i));
          // Any surrogate half, as in an emoji outside the Basic Multilingual Plane, or any other
          // symbol rejects the whole insertion.
          if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
            return "";
          }
        }
        // Lists ASCII punctuation plus full-width and CJK punctuation, and one match rejects the
        // input: "a@b" is dropped, while "a_b" and "a-b" pass because '_' and '-' are not listed.
        String speChat = "[`~!@#$%^&*()+=|{}':;\\[\\].<>/?\uffe5\u2026\uff08\uff09\u2014\u3010\u3011\uff0c\u3002\u2018\u201d\u201c\u2019\uff1f\uff01]";
        Pattern pattern = Pattern.compile(speChat);
        Matcher matcher = pattern.matcher(source.toString());
        return matcher.find() ? "" : null;
      }
    };
  }
}
